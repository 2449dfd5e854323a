/*
 * Shows a platform AlertDialog whose only button, OK, closes it. Each method ends in showAllert.
 */
package com.pelrovel.app.ex.helper;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertDialogHelper {
    /**
     * A title may be null.
     */
    public static void showAllert(Activity activity, String title, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAllertOnlyMsg(Activity activity, String msg) {
        showAllert(activity, null, msg);
    }

    /**
     * Shows the same dialog as showAllert, with no separate success styling.
     */
    public static void showSuccessAllert(Activity activity, String title, String msg) {
        showAllert(activity, title, msg);
    }
}
