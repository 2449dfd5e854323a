/*
 * Sends Firebase Analytics events whose string parameters are carried in a Bundle. logPref reads
 * two settings through LocalCacheHelper and logs each as an event name of its own.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Use to log
 */
public class LogHelper {
    public static void logActionEvent(FirebaseAnalytics mFirebaseAnalytics, String page, String action, String value) {
        Bundle params = new Bundle();
        params.putString("page", page);
        params.putString("action", action);
        params.putString("value", value);
        mFirebaseAnalytics.logEvent("logActionEvent", params);
    }

    public static void logPrefEvent(FirebaseAnalytics mFirebaseAnalytics, String prefType, String value) {
        Bundle params = new Bundle();
        params.putString("pref_type", prefType);
        params.putString("value", value);
        mFirebaseAnalytics.logEvent("logPrefEvent", params);
    }

    /**
     * Logs an event with no parameters, using the caller's string as the event name.
     */
    public static void logAction(FirebaseAnalytics mFirebaseAnalytics, String action_name) {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(action_name, params);
    }

    public static void logPref(Context context, FirebaseAnalytics mFirebaseAnalytics) {
        // Event names come from settings: simple view gives "grid", otherwise "list"; an unset
        // sort type gives "sort_type_SORT_TYPE_RECENT".
        logAction(mFirebaseAnalytics, (LocalCacheHelper.readIsSimpleView(context) ? "grid" : "list"));
        logAction(mFirebaseAnalytics, "sort_type_" + LocalCacheHelper.readSortType(context));
    }

}
