/*
 * Maps Pokémon numbers to display names and names back to numbers, using JSON name arrays read
 * from raw resources in which the array index is the number minus one. The chosen language is read
 * once from LocalCacheHelper into cacheLanguage. The matching name array is parsed lazily into a
 * static field and stays there until changeLanguage clears and reloads it. A separate English
 * array backs getPokemonDisplayEnNameById. Name lookup and autocomplete combine PokemonHelper's
 * name list with the localized list, which is left empty when the language is English.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;
import android.util.Log;

import com.pelrovel.app.ex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class PokemonNameHelper {

    public static String LANGUAGE_ENG="en";
    public static String LANGUAGE_GERMAN="de";
    public static String LANGUAGE_FRENCH="fr";
    public static String LANGUAGE_JAPAN="ja";

    public static String LANGUAGE_T_CHINESE="zh_t";
    public static String LANGUAGE_S_CHINESE="zh_s";

    public static String LANGUAGE_RUSSIAN="ru";
    public static String LANGUAGE_KOREAN="ko";

    public static String LANGUAGE_IT="it";
    public static String LANGUAGE_PT="pt";
    public static String LANGUAGE_ES="es";
    public static String LANGUAGE_UK="uk";
    public static String LANGUAGE_NL="nl";

    /**
     * Localized names for whichever language was loaded first; null means not yet loaded or the
     * last parse failed.
     */
    private static JSONArray pokemonDispNameArr;
    private static JSONArray pokemonDispEnNameArr;

    /**
     * Null until the first getLanguage call fills it; changeLanguage overwrites it directly.
     */
    public static String cacheLanguage;

    /**
     * Matches by substring of the device locale's language code, tested in this order. Any "zh"
     * locale yields traditional Chinese, and codes with no branch, such as "it", fall back to
     * English.
     */
    public static String getLanguageStrByDefault(){
        String language = Locale.getDefault().getLanguage();
        Log.e("QQQQ", "xxxxxxx defaultLanguage "+language);
        if (language.contains("en")){
           return LANGUAGE_ENG;
        }else if (language.contains("zh")){
            return LANGUAGE_T_CHINESE;
        }else if (language.contains("de")){
            return LANGUAGE_GERMAN;
        }else if (language.contains("fr")) {
            return LANGUAGE_FRENCH;
        }else if (language.contains("ja")) {
            return LANGUAGE_JAPAN;
        }else if (language.contains("ru")) {
            return LANGUAGE_RUSSIAN;
        }else if (language.contains("ko")) {
            return LANGUAGE_KOREAN;
        }
        return LANGUAGE_ENG;
    }

    /**
     * The id is parsed and shifted to a zero-based index, so "25" reads element 24. optString
     * gives "" past the end of the array, and a non-numeric id is caught and also gives "".
     */
    public static String getPokemonDisplayNameById(Context context,String pmId){
        if(pmId.equals("3000")){
            return "Boss";
        }
        try {
            return getPokemonDispNameArr(context, PokemonNameHelper.getLanguage(context)).optString(Integer.parseInt(pmId) - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getPokemonDisplayEnNameById(Context context,String pmId){
        try {
            return getPokemonDispEnNameArr(context).optString(Integer.parseInt(pmId) - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the persisted language only on the first call, then serves the static copy.
     */
    public static String getLanguage(Context context){
        if (cacheLanguage==null){
            cacheLanguage=LocalCacheHelper.readCacheLanguage(context);
        }
        return cacheLanguage;
    }

    public static void changeLanguage(Context context,String lang){
        LocalCacheHelper.cacheLanguage(context,lang);
        cacheLanguage=lang;
        // The array must be cleared first, because getPokemonDispNameArr returns any loaded array
        // without looking at its language argument.
        pokemonDispNameArr =null;
        pokemonDispNameArr=getPokemonDispNameArr(context,lang);
    }

    /**
     * Lazily parses the English resource once. The local variable shadows the field and stays null
     * if parsing fails, so the next call retries.
     */
    private static JSONArray getPokemonDispEnNameArr(Context context){
        JSONArray pokemonDispEnNameArr = null;
        try {
            if (PokemonNameHelper.pokemonDispEnNameArr ==null){
                PokemonNameHelper.pokemonDispEnNameArr =new JSONArray(TextReader.readText(context, R.raw.en));
            }
            pokemonDispEnNameArr = PokemonNameHelper.pokemonDispEnNameArr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pokemonDispEnNameArr;
    }

    private static JSONArray getPokemonDispNameArr(Context context,String language){
        try {
            // The language argument is consulted only here. Constants with no branch below, such
            // as LANGUAGE_IT or LANGUAGE_NL, load the English array.
            if (pokemonDispNameArr ==null){
                Log.e("QQQQ","xxxxxxx language arr: "+language);
                if (language.equals(LANGUAGE_ENG)) {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.en));
                }else if (language.equals(LANGUAGE_GERMAN)) {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.de));
                }else if (language.equals(LANGUAGE_FRENCH)) {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.fr));
                }else if (language.equals(LANGUAGE_JAPAN)) {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.ja));
                }
                else if (language.equals(LANGUAGE_T_CHINESE)) {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.zh_hant));
                }
                else if (language.equals(LANGUAGE_S_CHINESE)) {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.zh_hans));
                }
                else if (language.equals(LANGUAGE_RUSSIAN)) {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.ru));
                }
                else if (language.equals(LANGUAGE_KOREAN)) {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.ko));
                  }
                else {
                    pokemonDispNameArr = new JSONArray(TextReader.readText(context, R.raw.en));
                }
            }
            return pokemonDispNameArr;
        } catch (JSONException e) {
            // On a parse failure the field stays null, and callers receive null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Matches in PokemonHelper's list take precedence over localized ones; a match at index 0
     * gives "1". When neither list holds the name, the index -1 becomes "0".
     */
    public static String getIdFromNameWithLocaleConsidered(Context context,String name){
        String id="";
        String[] pmNames= PokemonHelper.getPMNameArray(context);
        String[] localeNames= getPMNameArrayByLocale(context);

        int indexInPm= getPositionInArr(name,pmNames);
        if (indexInPm!=-1){
            id=""+(indexInPm+1);
            return id;
        }else {
            int indexInLocaleName= getPositionInArr(name,localeNames);
            id=""+(indexInLocaleName+1);
            return id;
        }

    }

    /**
     * Case-insensitive linear search. The first match wins, and -1 means not found. Neither name nor
     * any element may be null.
     */
    public static int getPositionInArr(String name,String[] arr){
        for (int i=0;i<arr.length;i++){
            if (name.toLowerCase().equals(arr[i].toLowerCase())){
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies element by element. If any element can't be read as a string, the result is an empty
     * array rather than a partial one.
     */
    public static String[] getStringArrFromJSONArr(JSONArray arr){
        try {
            List<String> list=new ArrayList<>();
            for (int i=0;i<arr.length();i++){
                list.add(arr.getString(i));
            }
            return list.toArray(new String[list.size()]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new String[]{};
    }

    /**
     * For English the localized list is left empty, so callers see only PokemonHelper's names.
     */
    private static String[] getPMNameArrayByLocale(Context context) {
        if (getLanguage(context).equals(LANGUAGE_ENG)){
            return new String[]{};
        }else {
            JSONArray arr= getPokemonDispNameArr(context, getLanguage(context));
            return getStringArrFromJSONArr(arr);
        }
    }

    public static String[] getNameAutoCompleteStringArr(Context context){
        String[] pmNames= PokemonHelper.getPMNameArray(context);
        String[] localeNames= getPMNameArrayByLocale(context);

        return mergeTwoStringArr(pmNames,localeNames);
    }

    /**
     * Keeps first's elements ahead of second's and does not drop duplicates.
     */
    private static String[] mergeTwoStringArr(String[] first,String[] second){
        List<String> both = new ArrayList<String>(first.length + second.length);
        Collections.addAll(both, first);
        Collections.addAll(both, second);
        return both.toArray(new String[both.size()]);
    }
}
