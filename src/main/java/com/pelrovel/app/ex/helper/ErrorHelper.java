/*
 * Tests connectivity through ConnectivityManager's active network. Two variants also tell the user
 * when offline, by toast or by dialog, and return the same flag so callers can stop early.
 */
package com.pelrovel.app.ex.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.pelrovel.app.ex.R;

public class ErrorHelper {
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a toast when offline. Returns whether the network is up.
     */
    public static boolean checkNetworkWithToast(Context context) {
        boolean isConnected = checkInternetConnection(context);
        if (!isConnected) {
            // A toast needs only a Context; the dialog variant needs an Activity.
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return isConnected;
    }

    /**
     * Shows a dialog when offline. Returns whether the network is up.
     */
    public static boolean checkNetworkWithDialog(Activity activity) {
        boolean isConnected = checkInternetConnection(activity);
        if (!isConnected) {
            AlertDialogHelper.showAllertOnlyMsg(activity, activity.getString(R.string.no_internet));
        }
        return isConnected;
    }
}
