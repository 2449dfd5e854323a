/*
 * Robolectric tests that drive MapsActivity against a StubServer started before each test, with
 * English Pokémon names and a GPS last-known fix at LAT/LNG placed in the shadow LocationManager.
 * Each test reaches the map either through the settings name-language dialog or through a direct
 * intent. It then gets the GoogleMap through the map helper, which idles the main looper, and
 * compares marker titles, positions, camera and menu actions. Tests that call grant before
 * starting the activity see the map at once. The one that does not must answer the permission
 * request itself. The last test opens RadarHelper's filter dialog and checks what each of its
 * three buttons stores and shows.
 */
package com.pelrovel.app.ex.radar;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelrovel.app.ex.AppHost;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.SettingActivity;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.notification.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radar map against the stand-in server, and RadarHelper's filter dialog on it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarMapTest {
    /**
     * The fixed point the map is expected to centre on and to use for the raid topic and distance
     * checks.
     */
    private static final double LAT = 37.5665, LNG = 126.978;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Started anew in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // The server must be up before any activity starts, because the map fetches markers during
        // start-up.
        server = StubServer.start();
        // These notification flags are static fields that live across tests, so each test sets
        // them again here rather than inheriting them.
        Envproperty.isUserEnableNotification = true;
        Envproperty.shouldEnableNotification = true;
        // English names make marker titles such as "Pidgey" and "Pikachu" predictable.
        PokemonNameHelper.changeLanguage(app, PokemonNameHelper.LANGUAGE_ENG);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        // The fix is stamped with the current time; its coordinates are what the first test
        // expects as camera target.
        here.setTime(System.currentTimeMillis());
        // The shadow returns this fix for the GPS provider; the no-fix test replaces it with null.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Grants both location permissions up front; tests that skip this see MapsActivity request
     * them.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * getMapAsync delivers its callback through the main looper, so the one-element array lets the
     * anonymous callback hand the map out, and idle() runs the pending task before returning; if
     * no callback ran, null comes back.
     */
    private static GoogleMap map(MapsActivity maps) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * Titles are collected in getMarkers order, so an index found in this list also indexes
     * getMarkers, as the Pidgey lookup relies on.
     */
    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void languageActionOpensMapWithNearbyMarkersAndMenu() throws Exception {
        grant();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Opens the name-language list; clicking position 0 picks its first entry, and the
        // activity then starts MapsActivity, which AppHost.start launches.
        settings.DoChangeNameLanguage(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        MapsActivity maps = AppHost.start(shadowOf(settings).getNextStartedActivity());
        GoogleMap map = map(maps);

        List<String> titles = titles(map);
        assertEquals(10, titles.size());
        assertTrue(titles.containsAll(Arrays.asList(
                "Pidgey", "Rattata", "Eevee", "Pikachu", "Zubat", "Magikarp", "Weedle", "Dratini", "Unown", "Castform")));
        Marker pidgey = map.getMarkers().get(titles.indexOf("Pidgey"));
        assertEquals(37.5701, pidgey.getPosition().latitude, 1e-9);
        // The regex accepts ages from 2 min 5 sec to 2 min 9 sec, so a few seconds between fetch
        // and check still pass.
        assertTrue(pidgey.getSnippet(), pidgey.getSnippet().matches("2 min [5-9] sec ago"));
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-9);
        // The camera is expected on the fix at zoom 13, with no easing left over.
        assertEquals(13f, map.getCameraPosition().zoom, 0f);
        // The subscribed topics must contain the raid topic computed for this same latitude and
        // longitude.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(LocationHelper.getRaidTopic(LAT, LNG)));
        assertTrue(LocationHelper.getDistance(maps, LAT, LNG) < 1);

        shadowOf(maps).clickMenuItem(R.id.menu_item_refresh);
        AppHost.settle();
        assertEquals(10, map.getMarkers().size());
        // After refresh there are still ten markers, but the old Pidgey object is gone, so refresh
        // replaces markers instead of keeping them.
        assertFalse(map.getMarkers().contains(pidgey));

        shadowOf(maps).clickMenuItem(R.id.menu_item_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionIsAskedRefusalToastsGrantShowsMap() throws Exception {
        // No grant here, so the activity asks for permissions; fine location comes first in the
        // request.
        MapsActivity maps = AppHost.start(new Intent(app, MapsActivity.class));
        String[] asked = shadowOf(maps).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both permissions come back denied under request code 111, which should only produce the
        // toast checked next.
        maps.onRequestPermissionsResult(111, asked, denied);
        assertEquals("Please allow this permission to show map", ShadowToast.getTextOfLatestToast());
        // A refresh while permission is denied must not throw; nothing else is checked for it.
        shadowOf(maps).clickMenuItem(R.id.menu_item_refresh);
        AppHost.settle();

        grant();
        // Once the permission really is granted, the same callback with granted results loads the
        // ten markers.
        maps.onRequestPermissionsResult(111, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHost.settle();
        assertEquals(10, map(maps).getMarkers().size());
    }

    @Test
    public void noLocationFixFetchesOnceAroundTheDefaultPoint() throws Exception {
        grant();
        // A null last-known fix makes the map fall back to its default point.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MapsActivity maps = AppHost.start(new Intent(app, MapsActivity.class));
        GoogleMap map = map(maps);
        assertEquals(10, map.getMarkers().size());
        String[] asked = shadowOf(maps).getLastRequestedPermission().requestedPermissions;
        // A later granted-permission callback keeps the count at ten, so no second batch of
        // markers is added.
        maps.onRequestPermissionsResult(111, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHost.settle();
        assertEquals(10, map.getMarkers().size());
    }

    @Test
    public void unreachableServerLeavesMapEmpty() throws Exception {
        // The address is read before stopping and written back afterwards, so the app still
        // targets it while nothing listens there.
        String closed = System.getProperty("pelrovel.server");
        server.stop();
        System.setProperty("pelrovel.server", closed);
        grant();
        MapsActivity maps = AppHost.start(new Intent(app, MapsActivity.class));
        GoogleMap map = map(maps);
        // With no server the map has no markers, the camera still sits on the fix and the activity
        // stays open.
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(LNG, map.getCameraPosition().target.longitude, 1e-9);
        assertFalse(maps.isFinishing());
    }

    @Test
    public void filterDialogOkStoresCheckedIdsAndRefreshes() throws Exception {
        grant();
        MapsActivity maps = AppHost.start(new Intent(app, MapsActivity.class));
        GoogleMap map = map(maps);
        RadarHelper.showPokeFilterDialog(maps);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Running the looper lets the dialog lay out its list rows before they are read.
        frames();
        ListView list = (ListView) dialog.findViewById(R.id.poke_filter_list);
        // One row per Pokémon; row 24 holds #25, so a row's position is the Pokémon id minus one.
        assertEquals(386, list.getChildCount());
        View row = list.getChildAt(24);
        assertEquals("#25  Pikachu", ((TextView) row.findViewById(R.id.poke_text)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.poke_img);
        // The icon loads in the background, so the loop sleeps real time and runs frames, giving
        // up after 250 tries of 20 ms (about 5 s).
        for (int i = 0; i < 250 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            frames();
        }
        assertNotNull(icon.getDrawable());
        list.performItemClick(row, 24, 0);
        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());

        // Clearing the map first means any markers counted after OK come from the refresh that OK
        // triggers.
        map.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // OK stores the checked ids as a JSON array of strings and sets filter type 4.
        assertEquals("[\"25\"]", LocalCacheHelper.readPokeFilterArr(maps));
        assertEquals(4, LocalCacheHelper.readFilterType(maps));
        assertEquals(10, map.getMarkers().size());

        RadarHelper.showPokeFilterDialog(maps);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        list = (ListView) dialog.findViewById(R.id.poke_filter_list);
        PokeFilterAdapter adapter = (PokeFilterAdapter) list.getAdapter();
        // Reopening reads the stored filter back, so #25 starts checked.
        assertTrue(adapter.getItem(24).isChecked());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel empties the stored filter and unchecks the adapter item as well.
        assertEquals("[]", LocalCacheHelper.readPokeFilterArr(maps));
        assertFalse(adapter.getItem(24).isChecked());
        frames();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button moves the list to position 251 and leaves the dialog open.
        assertEquals(251, list.getSelectedItemPosition());
        assertTrue(dialog.isShowing());
    }

    /**
     * Advances the main looper by 100 ms of looper time, running whatever falls due in that span.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
