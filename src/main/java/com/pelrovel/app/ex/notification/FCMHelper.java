/*
 * Subscribes the device to two Firebase Cloud Messaging topics built from the user's coordinates,
 * but only when both Envproperty notification flags are set. It then stores the coordinates in
 * preferences, where LocationHelper.getDistance reads them back. The static
 * cachedNotificationContent list starts null and is created and filled by
 * MyFirebaseMessagingService to suppress duplicates.
 */
package com.pelrovel.app.ex.notification;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.LocalCacheHelper;

import java.util.ArrayList;

public class FCMHelper {

    public static ArrayList<String> cachedNotificationContent = null;

    public static void registerFCMTopic(Context context, double userLat, double userLng) {

        if (Envproperty.isUserEnableNotification && Envproperty.shouldEnableNotification) {
            FirebaseMessaging.getInstance().subscribeToTopic(LocationHelper.getPokeTopic(userLat, userLng));
            FirebaseMessaging.getInstance().subscribeToTopic(LocationHelper.getRaidTopic(userLat, userLng));
        }

        // The coordinates are cached even when subscription is skipped, and the float cast drops
        // some precision that later distance checks inherit.
        LocalCacheHelper.cacheFloatPref(context, "PREF_CURRENT_LATITUDE", (float)userLat);
        LocalCacheHelper.cacheFloatPref(context, "PREF_CURRENT_LONGITUDE_", (float)userLng);
    }
}
