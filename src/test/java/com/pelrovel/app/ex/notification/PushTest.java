/*
 * Feeds data messages to MyFirebaseMessagingService as if they came on the Pokemon topic for a
 * fixed spot, and reads each posted notification's title and text. setUp turns on both
 * notification flags, clears FCMHelper's cached content, picks English names and fixes now in
 * seconds so expiry times can be offset from it. A Pokemon message near the spot posts once the
 * location is registered through FCMHelper.registerFCMTopic. Each message lacking that, sent too
 * near its expiry, too far away, malformed, repeated or with the preference off posts nothing.
 */
package com.pelrovel.app.ex.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages through MyFirebaseMessagingService, and FCMHelper's topic registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One fixed point is used both for the topic messages arrive on and for registering the
     * location.
     */
    private static final double LAT = 37.5665, LNG = 126.978;
    private final Context app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;
    private long now;

    @Before
    public void setUp() {
        Envproperty.isUserEnableNotification = true;
        Envproperty.shouldEnableNotification = true;
        FCMHelper.cachedNotificationContent = null;
        PokemonNameHelper.changeLanguage(app, PokemonNameHelper.LANGUAGE_ENG);
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // In seconds, to match the message timestamps.
        now = System.currentTimeMillis() / 1000;
    }

    private void push(String json) {
        // The JSON travels as the "message" data field of a message on the spot's Pokemon topic.
        service.onMessageReceived(new RemoteMessage.Builder("/topics/" + LocationHelper.getPokeTopic(LAT, LNG))
                .addData("message", json).build());
    }

    private String pokemon(String id, long expire, double lat) {
        // IVs 15/14/13 sum to 42 of 45, which shows as 93.3%.
        return "{\"encounter_id\":\"" + id + "\",\"pokemon_id\":25,\"expire_timestamp\":" + expire + ",\"lat\":" + lat
                + ",\"lng\":126.98,\"atk_iv\":15,\"def_iv\":14,\"sta_iv\":13}";
    }

    private List<String> shown() {
        List<String> out = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One "title | text" entry for each posted notification.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            out.add(n.extras.getString(Notification.EXTRA_TITLE) + " | " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        return out;
    }

    @Test
    public void generalPokemonAndRaidMessagesPostNotifications() {
        // Registering first caches the location, which the Pokemon message needs in order to post.
        FCMHelper.registerFCMTopic(app, LAT, LNG);
        push("{\"title\":\"Community day\",\"text\":\"Starts at noon\"}");
        push(pokemon("enc-1", now + 20 * 60 + 1, 37.57));
        push("{\"external_id\":\"raid-1\",\"pokemon_id\":150,\"time_end\":" + (now + 60 * 60 + 1)
                + ",\"lat\":37.56,\"lng\":126.97}");
        List<String> shown = shown();
        assertEquals(3, shown.size());
        assertEquals("Community day | Starts at noon", shown.get(0));
        assertTrue(shown.get(1), shown.get(1).matches(
                "IV 93.3% Pikachu around you \\| Disappears in (20 min 0|19 min 5\\d) sec \\(\\d\\d:\\d\\d gone\\)"));
        assertTrue(shown.get(2), shown.get(2).matches(
                "Raid nearby \\| Disappears in (15 min 0|14 min 5\\d) sec （\\d\\d:\\d\\d hatch）"));
    }

    @Test
    public void eachRefusalReasonPostsNothing() {
        // Sent before any registration, so there is no location to compare against.
        push(pokemon("no-location", now + 3600, LAT));
        FCMHelper.registerFCMTopic(app, LAT, LNG);
        // Only 10 minutes are left on this one.
        push(pokemon("soon", now + 10 * 60, LAT));
        // Latitude 35.68 is far from the registered spot.
        push(pokemon("far", now + 3600, 35.68));
        push("{\"encounter_id\":\"bad\",\"pokemon_id\":25}");
        push("not json");
        // Wrong topic and no data at all.
        service.onMessageReceived(new RemoteMessage.Builder("/topics/x").build());
        assertTrue(shown().isEmpty());

        push(pokemon("twice", now + 3600, LAT));
        // The same encounter id a second time posts nothing new.
        push(pokemon("twice", now + 3600, LAT));
        assertEquals(1, shown().size());

        // With the show-notification preference off, a valid message posts nothing.
        LocalCacheHelper.cacheBooleanPref(app, LocalCacheHelper.PREF_SHOULD_SHOW_NOTIFICATION, false);
        push(pokemon("off", now + 3600, LAT));
        assertEquals(1, shown().size());
    }

    @Test
    public void topicRegistrationUsesS2CellKeysAndCachesLocation() {
        // Before any registration the distance comes back as 1000000.
        assertEquals(1000000f, LocationHelper.getDistance(app, LAT, LNG), 0f);
        FCMHelper.registerFCMTopic(app, LAT, LNG);
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        assertTrue(topics.toString(), topics.contains("poke_1_22233211011"));
        // The raid topic's key is the Pokemon topic's key with two more digits.
        assertTrue(topics.toString(), topics.contains("raids_1_2223321101131"));
        // Registration cached the location, so a point about 545 m away measures so, within 5 m.
        assertEquals(545, LocationHelper.getDistance(app, 37.5701, 126.9822), 5);

        Envproperty.isUserEnableNotification = false;
        FCMHelper.registerFCMTopic(app, 35.68, 139.655);
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("poke_3_00003013211"));
        // With the user's notifications off no topic is subscribed for the new spot, but its
        // location is still cached, so the distance to it is 0.
        assertEquals(0, LocationHelper.getDistance(app, 35.68, 139.655), 1);
    }
}
