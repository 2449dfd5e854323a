/*
 * Turns a list of Pokemon into a JSON payload tagged with a per-install id and posts it to a fixed
 * endpoint. It also offers a link and a dialog for viewing the result on the web.
 * doPostPokemonData drives the path: getPokemonDataJson wraps one getSinglePokemonJson object per
 * Pokemon in a data array beside the id from getUniqueID, and HttpRestClient.postJSON sends the
 * text. The stored id is the state the payload and getExportLink share, so the link carries the
 * same id as the post. Server replies are only logged, and failures with a status of 300 or more
 * raise an error dialog.
 */
package com.pelrovel.app.ex.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.pelrovel.app.ex.helper.AlertDialogHelper;
import com.pelrovel.app.ex.http.HttpRestClient;
import com.pokegoapi.api.pokemon.Pokemon;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportApiHelper {
    /**
     * The endpoint every doPostPokemonData call posts to.
     */
    public static final String POKE_POST_URI = "https://api.armyviewer.example/userdata";

    public static void postInventory(String jsonString) {

    }

    public static String getInventoryJson(List<Pokemon> pokeList){
        return "";
    }

    /**
     * Nests the fields as {"inventoryItemData":{"pokemonData":{...}}}. If a put throws
     * JSONException, the error is printed and the object is returned as far as it got, which is {}
     * because the outer put comes last.
     */
    public static JSONObject getSinglePokemonJson(Context context, Pokemon pk){
        JSONObject _result = new JSONObject();
        try {
            JSONObject pokemonData = new JSONObject();

            pokemonData.put("weightKg", pk.getWeightKg());
            pokemonData.put("move1", pk.getMove1());
            pokemonData.put("fromFort", pk.getFromFort());
            pokemonData.put("pokemonId", pk.getPokemonId());
            pokemonData.put("stamina", pk.getStamina());
            pokemonData.put("individualAttack", pk.getIndividualAttack());
            pokemonData.put("cp", pk.getCp());
            pokemonData.put("creationTimeMs", pk.getCreationTimeMs());
            pokemonData.put("id", pk.getId());
            pokemonData.put("staminaMax", pk.getMaxStamina());
            pokemonData.put("heightM", pk.getHeightM());
            pokemonData.put("cpMultiplier", pk.getCpMultiplier());
            pokemonData.put("pokeball", pk.getPokeball());
            pokemonData.put("individualStamina", pk.getIndividualStamina());
            pokemonData.put("move2", pk.getMove2());
            pokemonData.put("capturedCellId", pk.getCapturedS2CellId());
            pokemonData.put("individualDefense", pk.getIndividualDefense());
            // The nickname field carries the display name from PokeAPIHelper, not a raw field of
            // the Pokemon.
            pokemonData.put("nickname", PokeAPIHelper.getPokemonDisplayName(context, pk));

            JSONObject inventoryItemData = new JSONObject();
            inventoryItemData.put("pokemonData", pokemonData);

            _result.put("inventoryItemData", inventoryItemData);
        }catch(JSONException e){
            e.printStackTrace();
        }

        return _result;
    }

    /**
     * Builds {"id": ..., "data": [...]}, with one entry per Pokemon in list order; an empty list
     * gives an empty data array.
     */
    public static String getPokemonDataJson(Context context, ArrayList<Pokemon> pokeList){
        JSONArray arr = new JSONArray();
        for(int i = 0; i < pokeList.size() ; i ++){
            arr.put(getSinglePokemonJson(context, pokeList.get(i)));
        }
        JSONObject temp = new JSONObject();
        try {
            temp.put("id", getUniqueID(context));
            temp.put("data", arr);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return temp.toString();
    }

    /**
     * A random id, made on the first call and kept in this install's preferences, so no two
     * installs share one.
     */
    public static String getUniqueID(Context context){
        SharedPreferences setting = context.getSharedPreferences("export", Context.MODE_PRIVATE);
        String result = setting.getString("id", "");
        // getString returns its default when nothing is saved yet, so only the first call makes a
        // UUID; commit writes it before returning, and later calls read it back.
        if(result.length() == 0){
            result = UUID.randomUUID().toString();
            setting.edit().putString("id", result).commit();
        }
        return result;
    }

    public static String getExportLink(Context context){
        // Uses the same stored id that getPokemonDataJson puts in the posted payload.
        return "https://armyviewer.example/userdata/?id="+getUniqueID(context);
    }

    public static void doPostPokemonData(final Activity activity, ArrayList<Pokemon> pokeList){

        String jsonString = getPokemonDataJson(activity, pokeList);

        // Logs the whole payload at error level before sending.
        Log.e("QQQQ", "xxxxxxx doPostPokemonData... "+jsonString);

        // JsonHttpResponseHandler calls the overload that matches how the reply parses, whether as
        // an object, an array or a plain string.
        HttpRestClient.postJSON(activity, POKE_POST_URI, jsonString , new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);

                Log.e("QQQQ","xxxxxxx onSuccess 11"+response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response)
            {
                super.onSuccess(statusCode, headers, response);

                Log.e("QQQQ","xxxxxxx onSuccess 22 "+statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response)
            {
                super.onSuccess(statusCode, headers, response);
                Log.e("QQQQ","xxxxxxx onSuccess 33"+statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject object) {
                super.onFailure(statusCode, headers, throwable, object);
                Log.e("QQQQ","xxxxxxx onFailure 11"+statusCode);
                // A failure with a status under 300, such as 0, is only logged; codes of 300 or
                // more also show the alert on the given activity.
                if(statusCode >= 300){
                    AlertDialogHelper.showAllert(activity, "ERROR", "Something wrong! Please try later.");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                super.onFailure(statusCode, headers, responseString, t);
                Log.e("QQQQ","xxxxxxx onFailure 22"+statusCode);
                if(statusCode >= 300){
                    AlertDialogHelper.showAllert(activity, "ERROR", "Something wrong! Please try later.");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("QQQQ","xxxxxxx onFailure 33"+statusCode);
                if(statusCode >= 300){
                    AlertDialogHelper.showAllert(activity, "ERROR", "Something wrong! Please try later.");
                }
            }
        });
    }

    public static void showExportResultDialog(final Activity acitivty){
        // Built and shown at once on the given activity, with a title, a message and a single
        // Share button.
        AlertDialog ad = new AlertDialog.Builder(acitivty)
                .setTitle("View on web？")
                .setMessage("Click share and get the link to see your army on web")
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        ad.show();
    }
}
