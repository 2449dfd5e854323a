/*
 * Builds plain notifications that close when tapped and posts each one under a fresh id from a
 * static counter, so a new notification appears beside earlier ones instead of replacing them.
 */
package com.pelrovel.app.ex.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.pelrovel.app.ex.R;

public class NotificationHelper {
    /**
     * Lives only in memory, so it restarts at 0 with the process and new ids can then match older
     * notifications that are still shown.
     */
    private static int notificationId = 0;

    /**
     * Posts a notification; each call gets its own id, so earlier ones stay.
     */
    public static void showNormalNotification(Context context, String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pre-increment makes the first id 1.
        manager.notify(++notificationId, builder.build());
    }
}
