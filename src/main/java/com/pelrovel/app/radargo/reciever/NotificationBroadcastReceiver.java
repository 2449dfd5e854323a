/*
 * Logs every broadcast it receives and calls MyWindowManager.doCloseAllWindows only when the
 * broadcast carries an integer "type" extra equal to 111; all other broadcasts are logged and
 * ignored.
 */
package com.pelrovel.app.radargo.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrovel.app.ex.floating_window.MyWindowManager;

public class NotificationBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("QQQQ", "xxxxxx onReceive broadcast");

        if (intent.hasExtra("type")) {

            // The default of 0 is used if the "type" extra is not an int, so such a broadcast
            // closes nothing.
            int type = intent.getIntExtra("type", 0);
            if (type == 111) {
                // erase all the windows
               MyWindowManager.doCloseAllWindows(context);
            }
        }

    }
}
