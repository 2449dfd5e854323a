/*
 * Receives FCM messages and turns the data payload's "message" JSON into a local notification.
 * Text that contains both "title" and "text" is shown directly. Other text is parsed as a raid (if
 * it contains "external_id") or as a spawn. It is shown only after shouldShowNotification passes
 * its checks in order: the user preference, the duplicate key, at least 15 minutes before the end
 * time, and a distance within 10000 meters of the cached position.
 */
package com.pelrovel.app.ex.notification;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.DateTimeUtils;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.radar.RadarHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The minimum number of minutes that must remain before the end timestamp; items ending sooner
     * are dropped.
     */
    public static final int NOTIFICATION_REMAIN_TIME_MINUTE = 15;
    /**
     * The maximum distance in meters between an item and the cached user position.
     */
    public static final int NOTIFICATION_RANGE_METER = 10000;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e("QQQQ", "xxxxxxxx Message recieved From: " + remoteMessage.getFrom());

        // Only the data payload leads to a notification; a notification payload is only logged.
        if (remoteMessage.getData().size() > 0) {
            Log.e("QQQQ", "xxxxxxxx Message data payload: " + remoteMessage.getData());

            // A missing "message" key gives null from the map, which showNotification ignores.
            showNotification(getBaseContext(), remoteMessage.getData().get("message"));
        }
        if (remoteMessage.getNotification() != null) {
            Log.e("QQQQ", "xxxxxxxx Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private static void showGeneralNotification(Context context, String message) {
        try {
            // A missing key or text that is not a JSON object throws JSONException, which is
            // printed, and nothing is shown.
            JSONObject data = new JSONObject(message);
            String title = data.getString("title");
            String body = data.getString("text");
            NotificationHelper.showNormalNotification(context, title, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isRaidNotification(String message) {
        // This is a substring test on the raw JSON text, so "external_id" anywhere in it, even
        // inside a value, selects the raid path.
        if(message.contains("external_id")) {
            return true;
        } else {
            return false;
        }
    }

    ////// customized notification
    public static void showNotification(Context context, String message) {

        if (message != null) {
            // These are substring tests on the raw text rather than key lookups, so these words
            // appearing anywhere route the message to the general path.
            if (message.contains("title") && message.contains("text")) {
                showGeneralNotification(context, message);
            } else {
                try {
                    JSONObject obj = new JSONObject(message);
                    String notificationUniqueKey = null;
                    int pokeId = 0;
                    long disappearTime = 0;
                    double lat = 0;
                    double lng = 0;
                    double perfection = 0;

                    // Raid payloads read no IV fields, so perfection stays 0. Spawn payloads need
                    // sta_iv, atk_iv and def_iv, and any missing key throws before any check runs.
                    if(isRaidNotification(message)) {
                        notificationUniqueKey = obj.getString("external_id");
                        pokeId = obj.getInt("pokemon_id");
                        // Both end timestamps are in seconds, because shouldShowNotification
                        // multiplies them by 1000 before comparing them with the current time in
                        // milliseconds.
                        disappearTime = obj.getLong("time_end");
                        lat = obj.getDouble("lat");
                        lng = obj.getDouble("lng");
                    } else {
                        notificationUniqueKey = obj.getString("encounter_id");
                        pokeId = obj.getInt("pokemon_id");
                        disappearTime = obj.getLong("expire_timestamp");
                        lat = obj.getDouble("lat");
                        lng = obj.getDouble("lng");
                        perfection = PokemonHelper.getPerfection(obj.getInt("sta_iv"), obj.getInt("atk_iv"), obj.getInt("def_iv"));
                    }

                    if (shouldShowNotification(context, notificationUniqueKey, pokeId, disappearTime, lat, lng)) {
                        String title = null;
                        String content = null;

                        if(isRaidNotification(message)) {
                            title = context.getString(R.string.notification_raid);
                            content = RadarHelper.getHatchTimeStr(context, disappearTime);
                        } else {
                            String poke = PokemonNameHelper.getPokemonDisplayNameById(context, "" + pokeId);
                            // With perfection 97.8, the title reads "IV 97.8% ", then the display
                            // name, then the around_you string.
                            title = "IV " + perfection + "% " + poke + " " + context.getString(R.string.around_you);
                            content = RadarHelper.getDisappearTimeStr(context, disappearTime);
                        }
                        NotificationHelper.showNormalNotification(context, title, content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean shouldShowNotification(Context context, String notificationUniqueKey, int pokeId, long disappearTime, double lat, double lng) {
        // Re-reads the preference (default true) and writes it into the shared Envproperty flag,
        // which FCMHelper.registerFCMTopic also checks.
        Envproperty.isUserEnableNotification = LocalCacheHelper.readBooleanPref(context, "PREF_SHOULD_SHOW_NOTIFICATION", true);
        if(!Envproperty.isUserEnableNotification) {
            Log.e("QQQQ", "xxxxxxx not show notification .. pref");
            return false;
        }

        // Created lazily on first use. Because it is held in a static field, its entries last only
        // as long as the process.
        if (FCMHelper.cachedNotificationContent == null) {
            FCMHelper.cachedNotificationContent = new ArrayList<>();
        }

        // handle duplicate
        if (FCMHelper.cachedNotificationContent.contains(getNotificationUniqueKey(notificationUniqueKey))) {
            Log.e("QQQQ", "xxxxxxx not show notification .. duplicate");
            return false;
        } else {
            // The key is recorded before the time and distance checks, so an item rejected for
            // timing or range is also treated as a duplicate if it arrives again.
            FCMHelper.cachedNotificationContent.add(getNotificationUniqueKey(notificationUniqueKey));
        }

        // is it about to disappear
        long currentTime = DateTimeUtils.getCurrentTimeMillis();
        // Example: with the end at 1,000,600 s and now at 1,000,000,000 ms, 600,000 ms remain,
        // which is under the 900,000 ms limit, so the item is dropped. Exactly 900,000 ms passes.
        if (disappearTime * 1000 - currentTime < (NOTIFICATION_REMAIN_TIME_MINUTE * 1000 * 60)) {
            Log.e("QQQQ", "xxxxxxx current time " + currentTime);
            Log.e("QQQQ", "xxxxxxx disappear time " + disappearTime * 1000);
            Log.e("QQQQ", "xxxxxxx not show notification .. time " + (disappearTime * 1000 - currentTime) / 60000);
            return false;
        }

        // is it within a certain range
        float dis = LocationHelper.getDistance(context, lat, lng);
        // An uncached position gives 1000000 from getDistance, so no item is shown until FCMHelper
        // has stored coordinates.
        if (dis > NOTIFICATION_RANGE_METER) {
            Log.e("QQQQ", "xxxxxxx not show notification .. distance " + dis);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the key unchanged; the duplicate list stores and compares the raw external_id or
     * encounter_id.
     */
    private static String getNotificationUniqueKey(String notificationUniqueKey) {
        return notificationUniqueKey;
    }
}
