/*
 * Answers move questions for entries keyed by an id, using two bundled JSON resources that are
 * parsed on first use and kept in static fields. An id leads to its entry in the move data, and
 * from there to the mainMove and quickMove arrays, the bestMoveSet and bestDefMoveSet objects, or
 * the moveSets rankings. The best offensive moves are taken from the A-rated offensive ranking
 * sets. Names from different sources are compared through isMoveNameMatched, which strips a
 * suffix, hyphens and case. Most JSON failures print a stack trace and return an empty value or
 * null instead of throwing.
 */
package com.pelrovel.app.ex.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.pojo.MovePojo;
import com.pelrovel.app.ex.pojo.MoveRankingPojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveHelper {
    /**
     * Null until the first getAllMoveObj call, then holds the parsed move_data_v6 object for the
     * life of the process.
     */
    private static JSONObject allMoveObj = null;
    // 任何地方
    public static String[] everywherePokemon = new String[] {
        "10", "13", "14", "15", "16", "19", "20", "21", "41", "98", "161", "163", "165", "167", "177", "194", "220", "316"
    };
    // 常见守方
    public static String[] comDefensePokemon = new String[] {
        "143", "131", "149", "134",
        "59", "130", "89", "103", "136",
        "6", "80", "3", "112", "76", "68", "65", "94",
        "62", "127", "135", "139", "99", "142", "157", "160", "169", "181", "196", "199", "208", "210", "212", "214", "217", "229", "230", "232", "233", "242", "248",
    };
    /**
     * Cache for move_property_v3, filled by getJSONObjByAttr on its first successful call.
     */
    private static JSONObject movePropertyObj = null;

    /**
     * A parse failure returns a fresh empty object and leaves the cache null, so the next call
     * tries to read the resource again.
     */
    private static JSONObject getAllMoveObj(Context context) {
        try {
            if (allMoveObj == null) allMoveObj = new JSONObject(TextReader.readText(context, R.raw.move_data_v6));
            return allMoveObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
    /**
     * Resolves the name to an id through PokemonHelper, then does the same lookup as
     * getMoveObjById.
     */
    private static JSONObject getMoveObjByName(Context context, String pkmName) {
        String pkmId = PokemonHelper.getIdByName(context, pkmName);
        return getMoveObjById(context, pkmId);
    }
    private static JSONObject getMoveObjById(Context context, String pkmId) {
        try {
            JSONObject allMove = getAllMoveObj(context);
            // An id missing from the data makes get throw a JSONException, which is turned into a
            // null return.
            return (JSONObject) allMove.get(pkmId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * isMianMove true reads the mainMove array and false reads quickMove; the result is null when
     * the entry or the array is missing.
     */
    private static JSONArray getMoveSetById(Context context, String pkmId, boolean isMianMove) {
        String key = "mainMove";
        if (!isMianMove) key = "quickMove";
        try {
            JSONObject obj = getMoveObjById(context, pkmId);
            if (obj == null) return null;
            return obj.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    // get bestMoves
    private static JSONObject getBestMoveObjById(Context context, String pkmId) {
        try {
            JSONObject obj = getMoveObjById(context, pkmId);
            if (obj == null) return null;
            return obj.getJSONObject("bestMoveSet");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Follows the same pattern as the bestMoveSet lookup but reads bestDefMoveSet; the result is
     * null when the entry or the key is missing.
     */
    private static JSONObject getBestDefMoveObjById(Context context, String pkmId) {
        try {
            JSONObject obj = getMoveObjById(context, pkmId);
            if (obj == null) return null;
            return obj.getJSONObject("bestDefMoveSet");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts how many of the two given moves match the A-rated offensive list: a matching quick
     * move and a non-matching main move give "1/2". Each isBestOffMove call rebuilds that list,
     * and any exception, such as a null move name, yields "".
     */
    public static String getBestMoveMatchStr(Context context, String pkmId, String quickMoveName, String mainMoveName) {
        try {
            int bestQuickCount = 0;
            int bestMainCount = 0;

            if (MoveHelper.isBestOffMove(context, pkmId, quickMoveName)) {
                bestQuickCount += 1;
            }
            if (MoveHelper.isBestOffMove(context, pkmId, mainMoveName)) {
                bestMainCount += 1;
            }

            int allCount = bestQuickCount + bestMainCount;
            return allCount + "/2";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The flags come from two sources: offence from the A-rated ranking sets, defence from
     * bestDefMoveSet. A missing entry, move set or best set, or a missing key in either best set,
     * makes the whole result an empty list.
     */
    public static ArrayList<MovePojo> getMoveArrById(Context context, String pkmId, boolean isMianMove) {
        String key = "mainMove";
        try {
            if (!isMianMove) key = "quickMove";
            JSONArray jsonArr = getMoveSetById(context, pkmId, isMianMove);
            JSONObject bestMoveObj = getBestMoveObjById(context, pkmId);
            JSONObject bestDefMoveObj = getBestDefMoveObjById(context, pkmId);
            if (jsonArr == null || bestMoveObj == null || bestDefMoveObj == null) {
                return new ArrayList<MovePojo>();
            }
            // getString throws when the best set lacks this key, and the catch below then returns
            // an empty list.
            String bestDefMove = bestDefMoveObj.getString(key);
            String bestOffMove = bestMoveObj.getString(key);
            ArrayList<MovePojo> moveArr = new ArrayList<>();

            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject  obj = jsonArr.getJSONObject(i);
                MovePojo pojo = new MovePojo(obj);
                if (MoveHelper.isBestOffMove(context, pkmId, pojo.getMoveName())) {
                    pojo.setBestOffMove(true);
                }
                if (MoveHelper.isMoveNameMatched(pojo.getMoveName(), bestDefMove)) {
                    pojo.setBestDefMove(true);
                }
                // Every best offensive move is inserted at index 0, so several of them end up in
                // reverse order: with A and C best in [A, B, C], the result is [C, A, B].
                if (pojo.isBestOffMove()) {
                    // 放在最前面
                    moveArr.add(0, pojo);
                } else {
                    moveArr.add(pojo);
                }
            }
            return moveArr;
        } catch (JSONException e) {
            e.printStackTrace();
        };
        return new ArrayList<MovePojo>();
    }

    /**
     * "unrecognized" matches any best move. Otherwise both sides are normalised before comparing:
     * "mud-slap fast" becomes "mud slap" and "Hyper Beam (old)" becomes "hyper beam". The removals
     * are case-sensitive, so " Fast" and "(OLD)" stay in the string.
     */
    public static boolean isMoveNameMatched(String moveName, String bestDefMove) {
        if (moveName.equals("unrecognized")) {
            return true;
        }
        String processed = moveName.replace(" fast", "").replace("-", " ").toLowerCase().trim();
        String defMoveName = bestDefMove.replace("-", " ").replace("(old)", "").toLowerCase().trim();

        if (processed.equals(defMoveName)) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order, so any text containing "0", such as "0/2", turns gray. Text matching
     * none of the cases, such as "" from a failed getBestMoveMatchStr, keeps its current colour.
     */
    public static void updateMoveTextColor(Context context, TextView txtMoveMatch) {
        String txt = txtMoveMatch.getText().toString();
        if (txt.contains("0")) {
            txtMoveMatch.setTextColor(context.getResources().getColor(R.color.gray));
        } else if (txt.contains("1/2")) {
            txtMoveMatch.setTextColor(context.getResources().getColor(R.color.green_500));
        } else if (txt.contains("2/2")) {
            txtMoveMatch.setTextColor(context.getResources().getColor(R.color.orange_A700));
        }
    }

    // 哪些自己这个属性很強
    public static ArrayList<String> getStrongAgainstList(Context context, String attrName) {
        try {
            // Null for an unknown type or a JSON error. Only ids found in comDefensePokemon are
            // listed, the double-strength ones first with a "（2x）" suffix.
            JSONObject jsonObject = getJSONObjByAttr(context, attrName);
            if (jsonObject == null) {
                return null;
            }
            ArrayList<String> list = new ArrayList<>();

            if (jsonObject.has("strongAgainstDouble")) {
                JSONArray arr = jsonObject.getJSONArray("strongAgainstDouble");
                for (int i = 0; i < arr.length(); i++) {
                    if (isCommonDefensePkm(arr.getString(i))) {
                        String title = PokemonNameHelper.getPokemonDisplayNameById(context, arr.getString(i));
                        list.add(title + "（2x）");
                    }
                }
            }
            if (jsonObject.has("strongAgainst")) {
                JSONArray arr = jsonObject.getJSONArray("strongAgainst");
                for (int i = 0; i < arr.length(); i++) {
                    if (isCommonDefensePkm(arr.getString(i))) {
                        String titile = PokemonNameHelper.getPokemonDisplayNameById(context, arr.getString(i));
                        list.add(titile);
                    }
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * A null list shows nothing, while an empty list still opens a dialog with no items.
     */
    public static void showStrongVsDialog(Activity act, String moveTypeName) {
        ArrayList<String> list = getStrongAgainstList(act, moveTypeName);
        if (list == null) {
            return;
        }
        String[] items = list.toArray(new String[list.size()]);

        AlertDialog dialog = new AlertDialog.Builder(act)
                .setTitle(R.string.strong_vs)
                .setItems(items, null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The OK listener does nothing, so the button only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Linear scan with exact string equality, so "06" does not match "6".
     */
    public static boolean isCommonDefensePkm(String pkmId) {
        for (int i = 0; i < comDefensePokemon.length; i++) {
            if (comDefensePokemon[i].equals(pkmId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same exact-match scan as isCommonDefensePkm, but over everywherePokemon.
     */
    public static boolean isEverywherePkm(String pkmId) {
        for (int i = 0; i < everywherePokemon.length; i++) {
            if (everywherePokemon[i].equals(pkmId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The type name is upper-cased before the lookup, so "fire" and "Fire" reach the same key. It
     * returns null for an unknown type or a parse failure, and a failed parse leaves the cache
     * null so the next call tries again.
     */
    public static JSONObject getJSONObjByAttr(Context context, String typeName) {
        try {
            if (movePropertyObj == null) {
                movePropertyObj = new JSONObject(TextReader.readText(context, R.raw.move_property_v3));
            }
            typeName = typeName.toUpperCase();
            return movePropertyObj.getJSONObject(typeName);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing entry or moveSets gives an empty object, so both readers below fall into their own
     * catch and return empty arrays.
     */
    private static JSONObject getMoveRankingSetJsonByID(Context context, String pokemon) {
        try {
            return getAllMoveObj(context).getJSONObject(pokemon).getJSONObject("moveSets");
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
    public static JSONArray getOffRankingJsonArrByID(Context context, String pokemon) {
        try {
            return getMoveRankingSetJsonByID(context, pokemon).getJSONArray("offensiveMoveSet");
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
    /**
     * Reads the key spelled "deffensiveMoveSet", which must match the resource as written.
     */
    public static JSONArray getDefRankingJsonArrByID(Context context, String pokemon) {
        try {
            return getMoveRankingSetJsonByID(context, pokemon).getJSONArray("deffensiveMoveSet");
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
    // A级だけ
    public static ArrayList<String> getBestOffRankingMoves(Context context, String pokemon) {
        // Collects distinct quick and charge move names into one list, taken only from sets whose
        // rating equals "A" exactly. For example, sets A:X/Y, A:X/Z and B:W/V give [X, Y, Z]. A
        // JSON error on any set discards the partial list.
        try {
            ArrayList<String> list = new ArrayList<>();
            JSONArray arr = getOffRankingJsonArrByID(context, pokemon);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (obj.getString("ratings").equals("A")) {
                    String quickMove = obj.getString("quickMoves");
                    if (!list.contains(quickMove)) list.add(quickMove);
                    String mainMove = obj.getString("chargeMoves");
                    if (!list.contains(mainMove)) list.add(mainMove);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    /**
     * Rebuilds the A-rated list on every call and returns true on the first normalised match.
     * Through isMoveNameMatched, "unrecognized" always counts as best.
     */
    public static boolean isBestOffMove(Context context, String pokemon, String moveName) {
        ArrayList<String> bestMoves = MoveHelper.getBestOffRankingMoves(context, pokemon);
        for (int i = 0; i < bestMoves.size(); i++) {
            if (MoveHelper.isMoveNameMatched(moveName, bestMoves.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * isOffensive true reads the offensive sets and false the defensive ones. A JSON error on any
     * element discards the entries already built.
     */
    public static ArrayList<MoveRankingPojo> getMoveRankingArrById(Context context, String pokemon, boolean isOffensive) {
        try {
            JSONArray arr = null;
            if (isOffensive) {
                arr = getOffRankingJsonArrByID(context, pokemon);
            } else {
                arr = getDefRankingJsonArrByID(context, pokemon);
            }

            ArrayList<MoveRankingPojo> list = new ArrayList<>();
            // Keeps the data's order and copies each rating string unchanged.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                MoveRankingPojo pojo = new MoveRankingPojo();
                pojo.setMainMove(obj.getString("chargeMoves"));
                pojo.setQuickMove(obj.getString("quickMoves"));
                pojo.setRanking(obj.getString("ratings"));
                list.add(pojo);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
