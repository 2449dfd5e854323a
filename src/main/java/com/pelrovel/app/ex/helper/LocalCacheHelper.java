/*
 * Persists app settings, sign-in values and a few counters in Android SharedPreferences through
 * static write/read pairs that share key constants. Most settings go to the PREF_SETTINGS file,
 * sign-in values to PREF_NAME_SIGNIN, and the version-check time to its own file named after its
 * key. Each writer opens the file, puts one value and calls commit(). Each reader falls back to a
 * fixed default when the context is null or the key is absent. ModeController and LogHelper use
 * the same PREF_SETTINGS file through these constants, so a key must keep one value type for every
 * caller.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalCacheHelper {

    // key store
    public static final String PREF_SETTINGS = "PREF_SETTINGS";
    public static final String PREF_CURRENT_LATITUDE = "PREF_CURRENT_LATITUDE";
    public static final String PREF_CURRENT_LONGITUDE_ = "PREF_CURRENT_LONGITUDE_";
    public static final String PREF_SHOULD_SHOW_NOTIFICATION = "PREF_SHOULD_SHOW_NOTIFICATION";
    public static final String PREF_SHOULD_SHOW_IV = "PREF_SHOULD_SHOW_IV";
    public static final String PREF_TAG_LANGUAGE = "PREF_TAG_LANGUAGE";
    public static final String PREF_TAG_SORT_TYPE = "PREF_TAG_SORT_TYPE";
    public static final String PREF_IS_SIMPLE_VIEW_TAG = "PREF_IS_SIMPLE_VIEW_TAG";
    public static final String PREF_IS_NOAD_TAG = "PREF_IS_NOAD_TAG";
    public static final String PREF_PROMOTE_SCREEN_MASTER_TAG = "PREF_PROMOTE_SCREEN_MASTER_TAG";
    public static final String PREF_TAG_FILTER_TYPE = "PREF_TAG_FILTER_TYPE";
    public static final String PREF_TAG_FILTER_TYPE_GYM = "PREF_TAG_FILTER_TYPE_GYM";
    public static final String PREF_TAG_FILTER_TYPE_GYM_INFO = "PREF_TAG_FILTER_TYPE_GYM_INFO";
    public static final String PREF_TAG_POKE_FILTER_ARR = "PREF_TAG_POKE_FILTER_ARR";
    public static final String PREF_IS_RAID = "PREF_IS_RAID";
    public static final String PREF_SEARCH_TYPE = "PREF_SEARCH_TYPE";
    public static final String PREF_TAG_APP_VERSION_CHECK_TIME = "PREF_TAG_APP_VERSION_CHECK_TIME";
    /**
     * Values stored under PREF_SEARCH_TYPE; readSearchType falls back to SEARCH_TYPE_RADAR (2),
     * and readGYMFilterType falls back to SEARCH_TYPE_GYM (3).
     */
    public static final int SEARCH_TYPE_RAID = 1;
    public static final int SEARCH_TYPE_RADAR = 2;
    public static final int SEARCH_TYPE_GYM = 3;
    /**
     * Launch type is stored as an int; readLaunchActionType returns PREF_LAUNCH_TYPE_AUTO (0) when
     * nothing is stored, and isLaunchTypeInput tests for 1.
     */
    public static final String PREF_LAUNCH_TYPE_TAG = "PREF_LAUNCH_TYPE_TAG";
    public static final int PREF_LAUNCH_TYPE_AUTO = 0;
    public static final int PREF_LAUNCH_TYPE_INPUT = 1;

    // auth
    public static final String PREF_NAME_SIGNIN = "PREF_NAME_SIGNIN";
    public static final String PREF_TAG_USERNAME = "PREF_TAG_USERNAME";
    public static final String PREF_TAG_PASSWORD = "PREF_TAG_PASSWORD";
    public static final String PREF_TAG_CODE = "PREF_TAG_CODE";
    /**
     * Key in PREF_SETTINGS whose value is a JSON object string whose keys act as a set of reported
     * post IDs.
     */
    public static final String PREF_CACHE_REPORTED_POST_ID = "PREF_CACHE_REPORTED_POST_ID";

    public static final String PREF_TAG_REFRESH_CLICK_COUNT = "PREF_TAG_REFRESH_CLICK_COUNT";
    /**
     * Read and written by ModeController's report-unlock methods, in PREF_SETTINGS.
     */
    public static final String PREF_TAG_REPORT_UNLOCK_COUNT = "PREF_TAG_REPORT_UNLOCK_COUNT";

    /**
     * ModeController compares this count with 5 in updateMode and may overwrite it with 10.
     */
    public static final String PREF_TAG_OFFLINE_SUCCESS_COUNT = "PREF_TAG_OFFLINE_SUCCESS_COUNT";

    // login
    public static boolean hasLoginChacheBefore(Context context) {

        SharedPreferences prefSignin = context.getSharedPreferences(PREF_NAME_SIGNIN, Context.MODE_PRIVATE);
        // Tests only that a key is present, so a stored empty username or code still counts as an
        // earlier login; either key alone is enough.
        return prefSignin != null && (prefSignin.contains(PREF_TAG_CODE) || prefSignin.contains(PREF_TAG_USERNAME));
    }

    /**
     * Stores the language string in PREF_SETTINGS; a null context makes this do nothing, the same
     * guard every writer here uses.
     */
    public static void cacheLanguage(Context context, String language) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putString(PREF_TAG_LANGUAGE, language);
            // commit() writes to disk before returning, on the calling thread, as in every writer
            // in this class.
            settingsEditor.commit();
        }
    }

    /**
     * Returns the stored language, else the default from PokemonNameHelper; that default is
     * computed first, so a null context returns it unchanged.
     */
    public static String readCacheLanguage(Context context) {
        String defaultLanguage = PokemonNameHelper.getLanguageStrByDefault();
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_TAG_LANGUAGE)) {
                defaultLanguage = setting.getString(PREF_TAG_LANGUAGE, defaultLanguage);
                Log.e("QQQQ", "xxxxxxx defaultLanguage cache return: " + defaultLanguage);
            }
            Log.e("QQQQ", "xxxxxxx defaultLanguage final return: " + defaultLanguage);
        }
        return defaultLanguage;
    }

    /**
     * True only when the stored launch type equals PREF_LAUNCH_TYPE_INPUT (1); a null context or
     * no stored value yields AUTO (0) and so false.
     */
    public static boolean isLaunchTypeInput(Context context) {

        int type = readLaunchActionType(context);
        return type == LocalCacheHelper.PREF_LAUNCH_TYPE_INPUT;
    }

    /**
     * Stores any int as given; nothing limits it to the AUTO or INPUT values.
     */
    public static void cacheLaunchActionType(Context context, int launchType) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putInt(PREF_LAUNCH_TYPE_TAG, launchType);
            settingsEditor.commit();
        }
    }

    /**
     * Returns AUTO (0) unless a value is stored; any other stored number is returned as is, and
     * isLaunchTypeInput treats it as not input.
     */
    public static int readLaunchActionType(Context context) {
        int launchType = PREF_LAUNCH_TYPE_AUTO;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_LAUNCH_TYPE_TAG)) {
                launchType = setting.getInt(PREF_LAUNCH_TYPE_TAG, PREF_LAUNCH_TYPE_AUTO);
            }
        }
        return launchType;
    }

    /**
     * Username, password and code are each stored as a string in PREF_NAME_SIGNIN, one key per
     * value.
     */
    public static void cacheUsername(Context context, String usernameStr) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_NAME_SIGNIN, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putString(PREF_TAG_USERNAME, usernameStr);
            settingsEditor.commit();
        }
    }

    /**
     * Returns "" for a null context or a missing key; the password and code readers below follow
     * the same rule.
     */
    public static String readCacheUsername(Context context) {
        String username = "";
        if (context == null) {
            return username;
        }

        SharedPreferences setting = context.getSharedPreferences(PREF_NAME_SIGNIN, Context.MODE_PRIVATE);
        if (setting.contains(PREF_TAG_USERNAME)) {
            username = setting.getString(PREF_TAG_USERNAME, "");
        }
        return username;
    }

    public static void cachePassword(Context context, String password) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_NAME_SIGNIN, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putString(PREF_TAG_PASSWORD, password);
            settingsEditor.commit();
        }
    }

    public static String readCachePassword(Context context) {
        String password = "";
        if (context == null) {
            return password;
        }

        SharedPreferences setting = context.getSharedPreferences(PREF_NAME_SIGNIN, Context.MODE_PRIVATE);
        if (setting.contains(PREF_TAG_PASSWORD)) {
            password = setting.getString(PREF_TAG_PASSWORD, "");
        }
        return password;
    }

    public static void cacheCode(Context context, String code) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_NAME_SIGNIN, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putString(PREF_TAG_CODE, code);
            settingsEditor.commit();
        }
    }

    /**
     * An empty result means either no code is stored or an empty string was stored; callers cannot
     * tell the two apart.
     */
    public static String readCacheCode(Context context) {
        String code = "";
        if (context == null) {
            return code;
        }

        SharedPreferences setting = context.getSharedPreferences(PREF_NAME_SIGNIN, Context.MODE_PRIVATE);
        if (setting.contains(PREF_TAG_CODE)) {
            code = setting.getString(PREF_TAG_CODE, "");
        }
        return code;
    }

    /**
     * Stores the time in a preferences file of its own, named after the key, not in PREF_SETTINGS.
     */
    public static void cacheCheckAppVersionTime(Context context, Long checkTime) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_TAG_APP_VERSION_CHECK_TIME, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            // putLong takes a primitive, so checkTime is unboxed here; a null Long would throw
            // NullPointerException.
            settingsEditor.putLong(PREF_TAG_APP_VERSION_CHECK_TIME, checkTime);
            settingsEditor.commit();
        }
    }

    /**
     * Reads from the same separate file that cacheCheckAppVersionTime writes, and returns a Long
     * of 0 when no time has been stored.
     */
    public static Long readCheckAppVersionTime(Context context) {
        SharedPreferences setting = context.getSharedPreferences(PREF_TAG_APP_VERSION_CHECK_TIME, Context.MODE_PRIVATE);
        if (setting.contains(PREF_TAG_APP_VERSION_CHECK_TIME)) {
            return setting.getLong(PREF_TAG_APP_VERSION_CHECK_TIME,new Long(0));
        } else {
            return new Long(0);
        }
    }

    public static void cacheSortType(Context context, String sortTypeStr) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putString(PREF_TAG_SORT_TYPE, sortTypeStr);
            settingsEditor.commit();
        }
    }

    /**
     * Falls back to the string "SORT_TYPE_RECENT" when the context is null or nothing is stored;
     * LogHelper.logPref puts this value into an event name.
     */
    public static String readSortType(Context context) {
        String sortTypeStr = "SORT_TYPE_RECENT";
        if (context == null) {
            return sortTypeStr;
        }

        SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
        if (setting.contains(PREF_TAG_SORT_TYPE)) {
            sortTypeStr = setting.getString(PREF_TAG_SORT_TYPE, "SORT_TYPE_RECENT");
        }
        return sortTypeStr;
    }

    public static void cacheIsSimpleView(Context context, boolean isSimpleView) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putBoolean(PREF_IS_SIMPLE_VIEW_TAG, isSimpleView);
            settingsEditor.commit();
        }
    }

    /**
     * Defaults to false; LogHelper.logPref logs "grid" when this is true and "list" otherwise.
     */
    public static boolean readIsSimpleView(Context context) {
        boolean isSimpleView = false;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_IS_SIMPLE_VIEW_TAG)) {
                isSimpleView = setting.getBoolean(PREF_IS_SIMPLE_VIEW_TAG, false);
            }
        }
        return isSimpleView;
    }

    public static void cacheIsNoAD(Context context, boolean isNoad) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putBoolean(PREF_IS_NOAD_TAG, isNoad);
            settingsEditor.commit();
        }
    }

    /**
     * Defaults to false when the context is null or the flag was never stored.
     */
    public static boolean readIsNoAD(Context context) {
        boolean isNoad = false;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_IS_NOAD_TAG)) {
                isNoad = setting.getBoolean(PREF_IS_NOAD_TAG, false);
            }
        }
        return isNoad;
    }


    public static void cacheFilterType(Context context, int filterType) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putInt(PREF_TAG_FILTER_TYPE, filterType);
            settingsEditor.commit();
        }
    }

    /**
     * Defaults to 0 when the context is null or nothing is stored.
     */
    public static int readFilterType(Context context) {
        int filterType = 0;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_TAG_FILTER_TYPE)) {
                filterType = setting.getInt(PREF_TAG_FILTER_TYPE, 0);
            }
        }
        return filterType;
    }

    /**
     * Writes under PREF_TAG_FILTER_TYPE_GYM. The GYM methods below use a different key,
     * PREF_TAG_FILTER_TYPE_GYM_INFO, so the two values are kept independently.
     */
    public static void cacheRaidFilterType(Context context, int filterType) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putInt(PREF_TAG_FILTER_TYPE_GYM, filterType);
            settingsEditor.commit();
        }
    }

    /**
     * Defaults to 0, read from the same PREF_TAG_FILTER_TYPE_GYM key that cacheRaidFilterType
     * writes.
     */
    public static int readRaidFilterType(Context context) {
        int filterType = 0;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_TAG_FILTER_TYPE_GYM)) {
                filterType = setting.getInt(PREF_TAG_FILTER_TYPE_GYM, 0);
            }
        }
        return filterType;
    }

    public static void cacheGYMFilterType(Context context, int filterType) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putInt(PREF_TAG_FILTER_TYPE_GYM_INFO, filterType);
            settingsEditor.commit();
        }
    }

    /**
     * Unlike the other filter readers, this one defaults to SEARCH_TYPE_GYM (3) instead of 0.
     */
    public static int readGYMFilterType(Context context) {
        int filterType = LocalCacheHelper.SEARCH_TYPE_GYM;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_TAG_FILTER_TYPE_GYM_INFO)) {
                filterType = setting.getInt(PREF_TAG_FILTER_TYPE_GYM_INFO, LocalCacheHelper.SEARCH_TYPE_GYM);
            }
        }
        return filterType;
    }

    /**
     * Stores the caller's text without parsing it, and readPokeFilterArr returns it verbatim, so
     * the string must already be a valid JSON array.
     */
    public static void cachePokeFilterArr(Context context, String pokemonArrJSONString) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putString(PREF_TAG_POKE_FILTER_ARR, pokemonArrJSONString);
            settingsEditor.commit();
        }
    }

    /**
     * Defaults to "[]", so a caller that parses the result as a JSON array gets an empty array
     * when nothing is stored.
     */
    public static String readPokeFilterArr(Context context) {
        String pokeArrJSONStr = "[]";
        if (context == null) {
            return pokeArrJSONStr;
        }

        SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
        if (setting.contains(PREF_TAG_POKE_FILTER_ARR)) {
            pokeArrJSONStr = setting.getString(PREF_TAG_POKE_FILTER_ARR, "[]");
        }
        return pokeArrJSONStr;
    }

    public static void cacheIsRaid(Context context, boolean isRaid) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putBoolean(PREF_IS_RAID, isRaid);
            settingsEditor.commit();
        }
    }

    /**
     * Defaults to true, unlike the other boolean readers in this class.
     */
    public static boolean readIsRaid(Context context) {
        boolean isRaid = true;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_IS_RAID)) {
                isRaid = setting.getBoolean(PREF_IS_RAID, true);
            }
        }
        return isRaid;
    }

    public static void cacheSearchType(Context context, int searchType) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putInt(PREF_SEARCH_TYPE, searchType);
            settingsEditor.commit();
        }
    }

    /**
     * Defaults to SEARCH_TYPE_RADAR (2) when the context is null or nothing is stored.
     */
    public static int readSearchType(Context context) {
        int defaultSearchType = SEARCH_TYPE_RADAR;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(PREF_SEARCH_TYPE)) {
                defaultSearchType = setting.getInt(PREF_SEARCH_TYPE, defaultSearchType);
            }
        }
        return defaultSearchType;
    }


    /**
     * Generic boolean writer for any key the caller supplies, in PREF_SETTINGS. readBooleanPref
     * reads the same file, so a tag must be read with the same type it was written with.
     */
    public static void cacheBooleanPref(Context context, String tag, boolean enable) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putBoolean(tag, enable);
            settingsEditor.commit();
        }
    }

    public static boolean readBooleanPref(Context context, String tag, boolean defaultValue) {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(tag)) {
                // The parameter is replaced only when the key exists; SharedPreferences throws
                // ClassCastException if the value stored under tag is not a boolean.
                defaultValue = setting.getBoolean(tag, defaultValue);
            }
        }
        return defaultValue;
    }

    public static void cacheFloatPref(Context context, String tag, float data) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putFloat(tag, data);
            settingsEditor.commit();
        }
    }

    public static float readFloatPref(Context context, String tag, float defaultValue) {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(tag)) {
                // Same rule as readBooleanPref: the default is returned unless a float is stored
                // under tag.
                defaultValue = setting.getFloat(tag, defaultValue);
            }
        }
        return defaultValue;
    }


    public static void cacheIntPref(Context context, String tag, int data) {

        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putInt(tag, data);
            settingsEditor.commit();
        }
    }

    public static int readIntPref(Context context, String tag, int defaultValue) {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(tag)) {
                // Same rule as readBooleanPref: the default is returned unless an int is stored
                // under tag.
                defaultValue = setting.getInt(tag, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Adds postID as a key with an empty-string value to the stored JSON object, using the object
     * as a set. Example: with "{}" stored and postID "42", the stored value becomes {"42":""}; a
     * second call with "42" finds the key and writes nothing.
     */
    public static void cacheReportedPostIDJSON(Context context, String postID) {

        if (context != null) {
            try {
                // Starts from the stored object, or from "{}" when none exists, so the first ID
                // creates the object.
                String archivedString = readReportedPostIDJSON(context);
                JSONObject objJSON = new JSONObject(archivedString);
                if(!objJSON.has(postID)) {
                    objJSON.put(postID,"");
                    String updatedJSONstring = objJSON.toString();
                    SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
                    SharedPreferences.Editor settingsEditor = setting.edit();

                    settingsEditor.putString(PREF_CACHE_REPORTED_POST_ID, updatedJSONstring);
                    settingsEditor.commit();

                }
            } catch (JSONException e) {
                // If the stored text is not a JSON object, the stack trace is printed and nothing
                // is written, so the stored value stays as it was.
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the stored object text, or "{}" for a null context or a missing key;
     * cacheReportedPostIDJSON parses this to test membership.
     */
    public static String readReportedPostIDJSON(Context context) {
        String idJSONstring = "{}";
        if (context == null) {
            return idJSONstring;
        }

        SharedPreferences setting = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
        if (setting.contains(PREF_CACHE_REPORTED_POST_ID)) {
            idJSONstring = setting.getString(PREF_CACHE_REPORTED_POST_ID, "{}");
        }
        return idJSONstring;
    }
}
