/*
 * Turns coordinates into topic names and measures distance from the cached user position. For a
 * topic, it finds the S2 cell that contains the point, takes that cell's ancestor at a fixed
 * level, and encodes it as the face digit plus one digit per level. FCMHelper uses the two topic
 * builders when subscribing. getDistance depends on the float coordinates that FCMHelper stores.
 */
package com.pelrovel.app.ex.notification;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.common.geometry.S2CellId;
import com.google.common.geometry.S2LatLng;
import com.pelrovel.app.ex.helper.LocalCacheHelper;

public class LocationHelper {

    public static String getPokeTopic(double lat, double lng) {
        S2CellId s2cellid = S2CellId.fromLatLng(S2LatLng.fromDegrees(lat, lng));
        // poke topics use s2 level 11 cells
        S2CellId paCellId = s2cellid.parent(11);

        String s2Key = s2IdToKey(paCellId.id(), 11);
        String result = "poke_" + s2Key;
        Log.e("QQQQ", "xxxxxxxx poke topic: " + result);
        return result;
    }

    public static String getRaidTopic(double lat, double lng) {
        Log.e("QQQQ", "xxxxxxx " +"https://api.example/key?" + "lat=" + lat + "&lng=" + lng);

        S2CellId s2cellid = S2CellId.fromLatLng(S2LatLng.fromDegrees(lat, lng));
        // raid topics use s2 level 13 cells
        S2CellId paCellId = s2cellid.parent(13);

        String s2Key = s2IdToKey(paCellId.id(), 13);
        String result = "raids_" + s2Key;
        Log.e("QQQQ", "xxxxxxxx raid topic: " + result);

        return result;
    }

    /**
     * An S2 cell id stores 3 face bits and then two bits per level from the top, so each bit pair
     * becomes one digit from 0 to 3. For example, a face-2 id whose first pairs are 01 and 11
     * begins "2_13".
     */
    private static String s2IdToKey(long s2Id, int level) {

        String s2IdInBinary = Long.toBinaryString(s2Id);

        // add leading 0
        int padding = Long.SIZE - s2IdInBinary.length();
        // Long.toBinaryString drops leading zeros, so faces 0 to 3 (top bit 0) must be padded to
        // 64 characters; without this, the fixed offsets below would read the wrong bits.
        for (int i = 0; i < padding; i++) {
            s2IdInBinary = "0" + s2IdInBinary;
        }

        // parse
        int face = Integer.parseInt(s2IdInBinary.substring(0, 3), 2);
        String level_part = "";
        int start_location = 3;

        // At level 11 this reads bits 3 through 24 and yields 11 digits; at level 13 it yields 13
        // digits.
        for (int i = 0; i < level; i++) {
            level_part += Integer.parseInt(s2IdInBinary.substring(start_location, start_location + 2), 2);
            start_location += 2;
        }

        return face + "_" + level_part;
    }


    // if the phone location hasn't been cached, return a large distance
    public static float getDistance(Context context, double lat, double lng) {

        double userLat = LocalCacheHelper.readFloatPref(context, "PREF_CURRENT_LATITUDE", 0f);
        double userLng = LocalCacheHelper.readFloatPref(context, "PREF_CURRENT_LONGITUDE_", 0f);
        // A stored 0 is taken to mean "not cached", so a user exactly on the equator or the prime
        // meridian also gets the 1000000 fallback.
        if (userLat == 0 || userLng == 0) {
            return 1000000;
        } else {
            return getDistanceBetweenTwoPoints(userLat, userLng, lat, lng);
        }
    }

    private static float getDistanceBetweenTwoPoints(double lat1
            , double lon1
            , double lat2
            , double lon2) {
        try {
            float[] results = new float[2];
            // distanceBetween writes the distance in meters into results[0]. Any exception falls
            // back to 1000000, which exceeds the service's 10000-meter range.
            Location.distanceBetween(lat1, lon1, lat2, lon2, results);
            return results[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1000000;
    }
}
