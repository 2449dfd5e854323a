/*
 * Converts move identifiers into display names. A numeric index becomes an enum constant, then a
 * lower-case English name, and that name is looked up in the move_l10n JSON, which holds one
 * object per language code keyed by English name. The JSON and the list of English names are
 * parsed once and cached in static fields. Failed lookups give "" or null instead of throwing.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.radar.PogoMoveAPIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MoveTranslationHelper {
    private static JSONObject moveTransJsonObj = null;
    /**
     * Built from the keys of the "ja" language object in move_l10n.
     */
    private static ArrayList enMoveNameList = null;

    private static JSONObject getMoveTansJsonObj(Context context) {
        try {
            if (moveTransJsonObj == null)
                moveTransJsonObj = new JSONObject(TextReader.readText(context, R.raw.move_l10n));
            return moveTransJsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Built once and then reused. If "ja" is missing, the method returns null and leaves the cache
     * null, so a later call tries again.
     */
    private static ArrayList getMoveEnNameArr(Context context) {
        if (enMoveNameList != null) return enMoveNameList;
        try {
            JSONObject obj = getMoveTansJsonObj(context);
            JSONObject jaMoveObj = (JSONObject) obj.get("ja");
            Iterator<String> it = jaMoveObj.keys();
            enMoveNameList = new ArrayList();
            while (it.hasNext()) {
                String moveName = it.next();
                enMoveNameList.add(moveName);
            }
            return enMoveNameList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An unknown index returns "". Otherwise the enum constant name is reshaped, so a name like
     * A_B_FAST becomes "a b".
     */
    public static String getMoveEnNameFromIndex(Context context, int index) {
        PogoMoveAPIHelper.PokemonMove pokemonMove = PogoMoveAPIHelper.PokemonMove.forNumber(index);
        if (pokemonMove == null) return "";
        else {
            String moveEnName = pokemonMove.name();
            moveEnName = moveEnName.replaceAll("_FAST", "")
                    .replaceAll("_", " ")
                    .toLowerCase();
            return moveEnName;
        }
    }

    /**
     * Any tag containing "zh" collapses to "zh", and a device language containing "es" replaces
     * whatever localLang was passed. The language's keys are scanned one by one because the match
     * ignores case. A missing language or name returns "".
     */
    public static String getTranslationMoveName (Context context, String enName, String localLang) {
        try {
            if (localLang != null && localLang.contains("zh")) localLang = "zh";
            String deviceLanguage = Locale.getDefault().getLanguage();
            if(deviceLanguage.contains("es")) {
                localLang = "es";
            }
            JSONObject transObj = getMoveTansJsonObj(context);
            if (transObj.has(localLang)) {
                JSONObject moveNameObj = transObj.getJSONObject(localLang);
                Iterator<String> it = moveNameObj.keys();
                while(it.hasNext()) {
                    String key = it.next();
                    if (key.equalsIgnoreCase(enName)) {
                        return moveNameObj.getString(key);
                    }
                }
                return "";
            } else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
