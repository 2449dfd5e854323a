/*
 * Exercises PointHelper's honor points and post counts against the root of FirebaseDatabase, and
 * the settings icon's tap counter. setUp empties the whole tree, resets MapsActivity's dialog flag
 * and ModeController's unlock count, and builds a SettingActivity to use as context. Database
 * callbacks arrive on the main looper, so idle runs after writes and reads. stored reads one path
 * once, and honorDialog opens the honor dialog and returns its title and message.
 */
package com.pelrovel.app.ex.radar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.SettingActivity;
import com.pelrovel.app.ex.helper.ModeController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Honor points in the database stand-in: PointHelper's dialogs, transactions and counts, and the
 * settings icon's unlock toast and key dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HonorPointTest {
    private final DatabaseReference db = FirebaseDatabase.getInstance().getReference();
    private SettingActivity activity;

    @Before
    public void setUp() {
        // Writing null at the root removes what earlier tests stored.
        db.setValue(null);
        MapsActivity.isHonorPointDialogShown = false;
        ModeController.reportUnlockCount = -1;
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String honorDialog(String user) {
        // The dialog appears only once the database read comes back, hence the idle.
        PointHelper.doGetUserHonor(activity, user);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage();
    }

    private long stored(String path) {
        // A one-element array lets the anonymous listener hand its value back.
        final long[] value = {-1};
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing value becomes -1, so it can't be confused with a stored 0.
                value[0] = snapshot.getValue() == null ? -1 : snapshot.getValue(Long.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Running the looper delivers the single read before the value is returned.
        idle();
        return value[0];
    }

    @Test
    public void honorDialogShowsPointsArrowUnlockAndShields() {
        // A user with nothing stored gets the egg title and 0 points.
        assertEquals("Let's find eggs! | Honor points: 0", honorDialog("newbie"));
        assertTrue(MapsActivity.isHonorPointDialogShown);

        db.child("users/ash/honor_point").setValue(30);
        // The arrow runs from the last cached value, 0, to the stored 30.
        assertEquals("Good job! | Honor points:  0 → 30\n\nWrong reports lower your honor points.", honorDialog("ash"));
        db.child("users/ash/honor_point").setValue(120);
        // Going from 30 to 120 unlocks reporting and gives +2 shields.
        assertEquals("Good job! | Honor points:  30 → 120\n\nWrong reports lower your honor points."
                + "\n\nYou unlocked reporting!\nReward: +2 shield(s)", honorDialog("ash"));
        // The unlock also sets the stored unlock count to 10.
        assertEquals(10, ModeController.readReportUnlockCount(activity));
        // With no change since the last dialog, the points show as a single 120 with no arrow.
        assertTrue(honorDialog("ash").startsWith("Good job! | Honor points:  120\n"));
        assertEquals(120, PointHelper.readCachedHonorPoint(activity));
    }

    @Test
    public void transactionsChangeStoredPoints() {
        PointHelper.addHonorPointToUser("misty");
        PointHelper.addHonorPointToUser("misty");
        // One idle after both transactions lands both, so 0 + 1 + 1 = 2.
        idle();
        assertEquals(2, stored("users/misty/honor_point"));
        // Transactions add to what's there: 2 - 5 gives -3, and a missing value plus 5 gives 5.
        PointHelper.addSpecificHonorPointToUser(-5, "misty");
        PointHelper.addSpecificHonorPointToUser(5, "brock");
        assertEquals(-3, stored("users/misty/honor_point"));
        assertEquals(5, stored("users/brock/honor_point"));
        // setSpecific overwrites instead of adding.
        PointHelper.setSpecificHonorPointToUser(40, "misty");
        assertEquals(40, stored("users/misty/honor_point"));
    }

    @Test
    public void correctCountsAndReporterHonorFeedSnippet() {
        assertTrue(PointHelper.neverReportOnThisPost(activity, "post-7"));
        // Each call adds one to the post's count; after the first this activity counts as having
        // reported on the post.
        PointHelper.addCorrectCountToPost(activity, "post-7");
        idle();
        PointHelper.addCorrectCountToPost(activity, "post-7");
        idle();
        assertEquals(2, stored("posts/post-7/correct_count"));
        assertFalse(PointHelper.neverReportOnThisPost(activity, "post-7"));
        assertEquals("post-7", PointHelper.getPostIDFromJson("{\"post_id\":\"post-7\"}"));
        // A JSON object without post_id gives an empty string.
        assertEquals("", PointHelper.getPostIDFromJson("{}"));

        db.child("users/gary/honor_point").setValue(60);
        // These load the post's count and the reporter's honor into the values the snippet is
        // built from.
        PointHelper.doUpdatePostCorrectCountToMap("post-7");
        PointHelper.doUpdateReporterHonorToMap("gary");
        idle();
        long end = System.currentTimeMillis() / 1000 + 3600;
        // The end time is an hour ahead, so the snippet gets the count and honor lines.
        PokemonGeoPojo boss = new PokemonGeoPojo(activity, 150, 1, 2, 0, 0, end, 5, "Gym", null, -1, -1, 0, 0, 0,
                "", "gary", "x", "post-7", "gary", 0);
        assertTrue(PointHelper.getSnippetWithCorrectCount(activity, boss)
                .endsWith("\n\nCorrect reports: 2\nReporter honor: 60"));
        PokemonGeoPojo noEnd = new PokemonGeoPojo(activity, 150, 1, 2, 0, 0, 0, 5, "Gym", null, -1, -1, 0, 0, 0,
                "", "gary", "x", "post-7", "gary", 0);
        // With an end time of 0 the snippet is returned as it stands.
        assertEquals(noEnd.getSnippet(), PointHelper.getSnippetWithCorrectCount(activity, noEnd));
    }

    @Test
    public void settingIconUnlocksAtTenthTapAndKeyDialogAddsFiftyPoints() {
        View icon = activity.findViewById(R.id.setting_icon);
        // Nine taps show no toast; the tenth shows the unlock toast.
        for (int i = 1; i <= 9; i++) {
            icon.performClick();
        }
        assertNull(ShadowToast.getLatestToast());
        icon.performClick();
        assertEquals("Report unlocked", ShadowToast.getTextOfLatestToast());
        for (int i = 11; i <= 49; i++) {
            icon.performClick();
        }
        // Taps 11 to 49 open no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        db.child("users/key-42/honor_point").setValue(7);
        // The 50th tap opens the key dialog; the key entered names a user, and confirming adds 50
        // to their 7 points, giving 57.
        icon.performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText key = findEditText((ViewGroup) dialog.getWindow().getDecorView());
        key.setText("key-42");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(57, stored("users/key-42/honor_point"));
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child
                    : child instanceof ViewGroup ? findEditText((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
