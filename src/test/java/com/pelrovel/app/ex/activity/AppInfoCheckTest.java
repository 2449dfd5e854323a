/*
 * Checks the app-info read at start, where a body for appinfo/info.json is served and the app is
 * launched, then the test asserts which activity opens first, what dialog shows and how
 * ModeController's flags change. setUp starts a new StubServer and resets ModeController's static
 * flags, because statics outlive a single test. tearDown stops the server so the next test starts
 * from a fresh one. The info helper gives every test the same title, texts and empty action link,
 * so each test varies only the version and any extra fields.
 */
package com.pelrovel.app.ex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.pelrovel.app.ex.AppHost;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.ModeController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ChooseLoginTypeActivity's once-a-day read of appinfo/info.json from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoCheckTest {
    /**
     * Started anew in setUp and stopped in tearDown, except where a test stops it early on
     * purpose.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Both flags are static, so a value left by an earlier test, such as the force flag set
        // below, would change where start goes.
        ModeController.isSimpleMode = true;
        ModeController.isForceSimpleMode = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The extra text is spliced in right after the actionLink field, so it must begin with a
     * comma; for example ",\"launch_type\":\"force_auto\"" yields
     * ...\"actionLink\":\"\",\"launch_type\":\"force_auto\"}.
     */
    private static String info(String version, String extra) {
        return "{\"version\":\"" + version + "\",\"title\":\"New radar\",\"description\":\"Version 2.0 is out.\","
                + "\"okText\":\"Get it\",\"cancelText\":\"Not now\",\"actionLink\":\"\"" + extra + "}";
    }

    @Test
    public void newerVersionShowsUpdateDialogAndCancelContinuesStart() throws Exception {
        server.put("appinfo/info.json", info("2.0", ""));
        Activity first = AppHost.launch();
        assertEquals(ChooseLoginTypeActivity.class, first.getClass());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New radar", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 2.0 is out.", shadowOf(dialog).getMessage().toString());
        assertEquals("Get it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Nothing is started while the update dialog is up, so start waits for the user's choice.
        assertNull(shadowOf(first).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted before the finishing and start
        // checks read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertEquals(ManualInputActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Resetting the shadow makes a null result below mean no dialog was shown on the second
        // launch, not that none was shown since the first.
        ShadowAlertDialog.reset();
        first = AppHost.launch();
        // The second launch on the same day skips the check and goes straight to manual input,
        // since setUp chose simple mode.
        assertEquals("checked once a day", ManualInputActivity.class, first.getClass());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionPartsCompareAsNumbers() throws Exception {
        server.put("appinfo/info.json", info("1.10", ""));
        // As strings "1.10" sorts before "1.9", but compared part by part as numbers 10 is greater
        // than 9, so the info counts as newer and the dialog shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        assertEquals(ChooseLoginTypeActivity.class, AppHost.launch().getClass());
        assertEquals("New radar", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void updateButtonAndBackKeyAlsoContinueStart() throws Exception {
        // The action link is filled in here so the positive button has something to open.
        server.put("appinfo/info.json", info("2.0", "").replace("\"actionLink\":\"\"", "\"actionLink\":\"https://example.org/iv\""));
        ModeController.setCacheOfflineSuccessCountToEnable(RuntimeEnvironment.getApplication());
        // The chooser is built directly instead of through AppHost.launch, so its lifecycle can be
        // driven by hand below.
        ActivityController<ChooseLoginTypeActivity> chooser = Robolectric.buildActivity(ChooseLoginTypeActivity.class).setup();
        AppHost.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The update button opens the action link as the started intent's data.
        assertEquals("https://example.org/iv", shadowOf(chooser.get()).getNextStartedActivity().getDataString());
        // back from the browser
        chooser.pause().stop().restart().start().resume();
        assertTrue(AppHost.shownTexts(chooser.get().getWindow().getDecorView())
                .contains(chooser.get().getString(R.string.sign_in_username)));

        // the back key on the next day's dialog
        LocalCacheHelper.cacheCheckAppVersionTime(chooser.get(), 0L);
        // With the cached check time set to 0, a day has passed, so this new chooser reads the
        // info and shows the dialog again.
        Activity next = Robolectric.buildActivity(ChooseLoginTypeActivity.class).setup().get();
        AppHost.settle();
        // cancel() is what the back key does to a dialog, and start still goes on to the sign-in
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shownTexts(next.getWindow().getDecorView()).contains(next.getString(R.string.sign_in_username)));
    }

    @Test
    public void matchingForceDisableVersionSetsForceSimpleMode() throws Exception {
        // force_disable_version names the same version the info reports, which sets the force flag
        // and sends start to manual input.
        server.put("appinfo/info.json", info("1.0", ",\"force_disable_version\":\"1.0\""));
        assertEquals(ManualInputActivity.class, AppHost.launch().getClass());
        assertTrue(ModeController.isForceSimpleMode);
    }

    @Test
    public void launchTypeForceAutoOpensChooser() throws Exception {
        // A force_disable_version of 0.9 does not match, so the flag stays false, while
        // launch_type force_auto opens the chooser even though setUp chose simple mode.
        server.put("appinfo/info.json", info("1.0", ",\"force_disable_version\":\"0.9\",\"launch_type\":\"force_auto\""));
        Activity first = AppHost.launch();
        assertEquals(ChooseLoginTypeActivity.class, first.getClass());
        assertFalse(ModeController.isForceSimpleMode);
        assertTrue(AppHost.shownTexts(first.getWindow().getDecorView()).contains(first.getString(R.string.sign_in_username)));
    }

    @Test
    public void failedReadContinuesStart() throws Exception {
        String closed = System.getProperty("pelrovel.server");
        server.stop();
        // The address read before stop() is put back, so the app still targets the now-closed
        // server and the read fails.
        System.setProperty("pelrovel.server", closed);
        assertEquals(ManualInputActivity.class, AppHost.launch().getClass());
    }
}
