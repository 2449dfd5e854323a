/*
 * Decides whether the app stays in simple mode and holds the result in static fields shared by the
 * whole process. It also keeps two counters in LocalCacheHelper's PREF_SETTINGS file. updateMode
 * reads the offline-success count, PokeAPIHelper's account check and the sign-in cache; any of
 * these can clear isSimpleMode, and nothing here sets it back to true. A login found in the cache
 * also raises the stored count to 10, so later updateMode calls clear the flag from the count
 * alone.
 */
package com.pelrovel.app.ex.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelrovel.app.ex.api.PokeAPIHelper;

/**
 * total controller
 */
public class ModeController {
    public static boolean isSimpleMode = true;
    public static boolean isForceSimpleMode = false;
    public static int reportUnlockCount = -1;

    /**
     * Reflects only the state stored when it is called. The flag is cleared when local account
     * info exists or the count exceeds 5; for example, six addCacheOfflineSuccessCount calls
     * starting from nothing stored give 6.
     */
    public static void updateMode(Context context) {
        int count = readCacheOfflineSuccessCount(context);
        if (PokeAPIHelper.hasLocalAccountInfo(context) || count > 5) {
            isSimpleMode = false;
        }

        if (LocalCacheHelper.hasLoginChacheBefore(context)) {
            isSimpleMode = false;
            setCacheOfflineSuccessCountToEnable(context);
        }
    }

    // stores a count above the threshold checked in updateMode
    public static void setCacheOfflineSuccessCountToEnable(Context context) {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            // Overwrites rather than adds, so a count already above 10 is lowered to 10, which is
            // still above the threshold of 5.
            settingsEditor.putInt(LocalCacheHelper.PREF_TAG_OFFLINE_SUCCESS_COUNT, 10);
            settingsEditor.commit();
        }
    }

    public static void addCacheOfflineSuccessCount(Activity context) {
        if (context != null) {
            // Read, increment, then write the stored count; a missing key reads as 0, so the first
            // call stores 1.
            int cacheCount = readCacheOfflineSuccessCount(context);
            cacheCount++;

            SharedPreferences setting = context.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putInt(LocalCacheHelper.PREF_TAG_OFFLINE_SUCCESS_COUNT, cacheCount);
            settingsEditor.commit();
        }
    }

    public static int readCacheOfflineSuccessCount(Context context) {
        int count = 0;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(LocalCacheHelper.PREF_TAG_OFFLINE_SUCCESS_COUNT)) {
                count = setting.getInt(LocalCacheHelper.PREF_TAG_OFFLINE_SUCCESS_COUNT, 0);
            }
        }
        return count;
    }

    public static void setReportUnlockCount(Activity context, int count) {
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            // Stores the count as given, replacing any earlier value.
            settingsEditor.putInt(LocalCacheHelper.PREF_TAG_REPORT_UNLOCK_COUNT, count);
            settingsEditor.commit();
        }
    }

    public static void addReportUnlockCount(Activity context) {
        if (context != null) {
            // Same read, increment and write as the offline count, starting from 0 when nothing is
            // stored.
            int cacheCount = readReportUnlockCount(context);
            cacheCount++;

            SharedPreferences setting = context.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = setting.edit();

            settingsEditor.putInt(LocalCacheHelper.PREF_TAG_REPORT_UNLOCK_COUNT, cacheCount);
            settingsEditor.commit();
        }
    }

    public static int readReportUnlockCount(Context context) {
        // Defaults to 0 when the context is null or the key was never written.
        int count = 0;
        if (context != null) {
            SharedPreferences setting = context.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE);
            if (setting.contains(LocalCacheHelper.PREF_TAG_REPORT_UNLOCK_COUNT)) {
                count = setting.getInt(LocalCacheHelper.PREF_TAG_REPORT_UNLOCK_COUNT, 0);
            }
        }
        return count;
    }
}
