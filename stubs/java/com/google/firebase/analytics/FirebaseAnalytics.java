// Stand-in for Firebase Analytics: logging an event does nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Shared instance whose logEvent drops events that Firebase would queue for upload.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }
}
