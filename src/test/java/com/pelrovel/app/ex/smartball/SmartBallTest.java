/*
 * Robolectric tests of the smart ball's floating windows, which MyWindowManager adds as views to
 * the window manager: the small ball, the input window and the Pokemon list window. setUp starts a
 * StubServer and resets the static state the windows read, including MyWindowManager's window
 * fields by reflection. tearDown closes every window and stops the server, so each test begins
 * with no window attached. Tests find a window by asking the shadow window manager for a view of
 * its class, drive it with synthetic touches, clicks and key events, and then check visibility,
 * toasts and the intents recorded as started. Which big window opens depends on both the ball's
 * type and whether an account is cached.
 */
package com.pelrovel.app.ex.smartball;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovel.app.ex.AppHost;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.ChooseLoginTypeActivity;
import com.pelrovel.app.ex.activity.ManualInputActivity;
import com.pelrovel.app.ex.activity.PokeInfoActivity;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.floating_window.FloatWindowInputView;
import com.pelrovel.app.ex.floating_window.FloatWindowPokemonView;
import com.pelrovel.app.ex.floating_window.FloatWindowService;
import com.pelrovel.app.ex.floating_window.FloatWindowSmallBallView;
import com.pelrovel.app.ex.floating_window.MyWindowManager;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.ModeController;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.pojo.TrainerInfo;
import com.pelrovel.app.radargo.reciever.NotificationBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart ball's floating windows, with the stand-in game server's sample account.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBallTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // MyWindowManager keeps its windows and its window manager in static fields, which survive
        // between tests; clearing them means no view built for an earlier test's application is
        // still held.
        for (String name : new String[]{"smallWindow", "inputWindow", "pokemonWindow", "mWindowManager"}) {
            Field field = MyWindowManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // The first null is the target object, which a static field ignores.
            field.set(null, null);
        }
        // Static app state starts from one baseline per test: simple mode, no trainer profile, no
        // cached list, isNoAd off, English names (the tests expect names such as Pidgey) and
        // overlay permission granted, which starting the ball checks.
        ModeController.isSimpleMode = true;
        TrainerInfo.profile = null;
        PokeInfoActivity.cachedPmList = null;
        Envproperty.isNoAd = false;
        PokemonNameHelper.changeLanguage(app, "en");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        MyWindowManager.doCloseAllWindows(app);
        server.stop();
    }

    /** The window of this type that the window manager holds, or null. */
    private <T extends View> T window(Class<T> type) {
        // The shadow keeps every view added to the window manager and not yet removed; the first
        // one of the asked class is returned.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private boolean noFloatingWindow() {
        return window(FloatWindowSmallBallView.class) == null && window(FloatWindowInputView.class) == null
                && window(FloatWindowPokemonView.class) == null;
    }

    /**
     * Down time and event time are the same, and the meta state is 0; with no offset set, the raw
     * coordinates equal x and y, whichever pair the view reads.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Tests cache the password pokeball for an account whose list loads, and wrong for one whose
     * fetch fails.
     */
    private void cacheAccount(String password) {
        LocalCacheHelper.cacheUsername(app, "trainer");
        LocalCacheHelper.cachePassword(app, password);
    }

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric keeps started activities in a queue; each call takes the oldest one out, or
     * gives null when none is left.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void smartBallStartsDragsAndOpensTheInputWindow() throws Exception {
        cacheAccount("pokeball");
        ManualInputActivity manual = AppHost.start(new Intent(app, ManualInputActivity.class));
        // With overlay permission granted, starting the ball shows the hint dialog and records the
        // service start rather than asking for the permission.
        manual.DoStartSmartBall(null);
        assertFalse(PokeAPIHelper.hasLocalAccountInfo(app));
        assertEquals(app.getString(R.string.ball_hint),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Robolectric only records startService, so the service is built from that intent by hand;
        // startCommand with flags 0 and start id 1 is what brings up the ball window.
        Intent service = shadowOf(manual).getNextStartedService();
        Robolectric.buildService(FloatWindowService.class, service).create().startCommand(0, 1);
        View ball = window(FloatWindowSmallBallView.class);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // Dragging from (10, 10) to (70, 90) moves the finger by 60 across and 80 down, so the
        // layout position must move by exactly that, and a release after a drag must not open the
        // input window.
        int x = params.x;
        int y = params.y;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 70, 90);
        touch(ball, MotionEvent.ACTION_UP, 70, 90);
        assertEquals(x + 60, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        assertEquals(y + 80, ((WindowManager.LayoutParams) ball.getLayoutParams()).y);
        assertNull(window(FloatWindowInputView.class));
        // A down and up at the same point is a tap: the ball hides and the input window shows.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(View.VISIBLE, window(FloatWindowInputView.class).getVisibility());

        // Without overlay permission the ball asks the settings screen for it by
        // startActivityForResult. Both results come back cancelled, yet only the second, after
        // permission is granted, starts the service, so the code rechecks the permission rather
        // than trusting the result code.
        ShadowSettings.setCanDrawOverlays(false);
        manual.DoStartSmartBall(null);
        Intent request = shadowOf(manual).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        shadowOf(manual).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.request_mini_ball), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manual).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(manual).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(service.filterEquals(shadowOf(manual).getNextStartedService()));
    }

    @Test
    public void inputWindowFindsTheIVsAndOpensTheResult() throws Exception {
        // With no account cached, the input type opens the input window;
        // pokemonWindowListsTheCachedAccount shows the same calls opening the Pokemon window once
        // an account is cached.
        MyWindowManager.createSmallWindow(app, MyWindowManager.FLOAT_WINDOW_TYPE_INPUT);
        MyWindowManager.openBigWindow(app);
        View ball = window(FloatWindowSmallBallView.class);
        View input = window(FloatWindowInputView.class);
        View getIV = input.findViewById(R.id.get_iv_btn);
        getIV.performClick();
        assertEquals(app.getString(R.string.missing_input), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.edittext_name)).setText("Pidgey");
        ((EditText) input.findViewById(R.id.edittext_cp)).setText("999");
        ((EditText) input.findViewById(R.id.edittext_hp)).setText("40");
        ((EditText) input.findViewById(R.id.edittext_dust)).setText("1300");
        // CP 999 with these other values matches no IV, so the click only toasts and starts
        // nothing.
        getIV.performClick();
        assertEquals(app.getString(R.string.no_iv_matched), ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());

        ((EditText) input.findViewById(R.id.edittext_cp)).setText("164");
        // CP 164 matches: the input window hides, the ball comes back and the result screen is
        // started, marked as coming from the ball.
        getIV.performClick();
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.VISIBLE, ball.getVisibility());
        Intent result = nextActivity();
        assertEquals("SMART_BALL", result.getStringExtra("FROM"));
        Activity info = AppHost.start(result);
        assertEquals("Pidgey", text(info.getWindow().getDecorView(), R.id.name));
        assertEquals(View.GONE, info.findViewById(R.id.refine_btn).getVisibility());

        MyWindowManager.openBigWindow(app);
        assertEquals(View.VISIBLE, input.getVisibility());
        // The input window consumes the back key and hides itself; the close button instead
        // removes every window and stops FloatWindowService.
        assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, input.getVisibility());
        MyWindowManager.openBigWindow(app);
        input.findViewById(R.id.close_container).performClick();
        assertTrue(noFloatingWindow());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pokemonWindowListsTheCachedAccount() throws Exception {
        cacheAccount("pokeball");
        MyWindowManager.createSmallWindow(app, MyWindowManager.FLOAT_WINDOW_TYPE_INPUT);
        MyWindowManager.openBigWindow(app);
        View ball = window(FloatWindowSmallBallView.class);
        View window = window(FloatWindowPokemonView.class);
        AppHost.loaded(window);
        RecyclerView list = (RecyclerView) window.findViewById(R.id.pokemon_listview);
        RecyclerView.Adapter first = list.getAdapter();
        assertEquals(8, first.getItemCount());
        assertEquals(View.GONE, window.findViewById(R.id.poke_info_loading_view).getVisibility());
        // Refreshing first shows the loading text; once loaded, the list gets a new adapter rather
        // than an updated first one, with the same eight items.
        window.findViewById(R.id.get_iv_btn).performClick();
        assertEquals(app.getString(R.string.loading), text(window, R.id.poke_info_loading_view));
        AppHost.loaded(window);
        assertNotSame(first, list.getAdapter());
        assertEquals(8, list.getAdapter().getItemCount());

        // Pinned at first: an outside touch keeps it; unpinned, it minimizes.
        touch(window, MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertEquals(View.VISIBLE, window.getVisibility());
        window.findViewById(R.id.unpin_container).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.pin_container).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.unpin_container).getVisibility());
        touch(window, MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertEquals(View.GONE, window.getVisibility());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Reopening after the outside touch shows the same window, still unpinned; clicking pin
        // restores the pinned state.
        MyWindowManager.openBigWindow(app);
        window.findViewById(R.id.pin_container).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.unpin_container).getVisibility());

        // Clicking the item at adapter position 1 sends that position and the SMART_BALL marker to
        // the info screen and hides the window; that screen then shows Dratini.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent info = nextActivity();
        assertEquals(1, info.getIntExtra("position", -1));
        assertEquals("SMART_BALL", info.getStringExtra("FROM"));
        assertEquals(View.GONE, window.getVisibility());
        assertEquals("Dratini", text(AppHost.start(info).getWindow().getDecorView(), R.id.name));

        MyWindowManager.openBigWindow(app);
        window.findViewById(R.id.open_app_btn).performClick();
        assertEquals(ChooseLoginTypeActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(View.GONE, window.getVisibility());

        // A wrong cached password makes the refresh fail, and the loading view then shows the
        // click_recent_to_retry text instead of a list.
        cacheAccount("wrong");
        MyWindowManager.openBigWindow(app);
        window.findViewById(R.id.get_iv_btn).performClick();
        AppHost.loaded(window);
        assertEquals(app.getString(R.string.click_recent_to_retry), text(window, R.id.poke_info_loading_view));
    }

    @Test
    public void closeBroadcastClosesEveryWindow() {
        MyWindowManager.createSmallWindow(app, MyWindowManager.FLOAT_WINDOW_TYPE_INPUT);
        MyWindowManager.openBigWindow(app);
        // Each broadcast copies the class-targeted intent before adding the type extra, and idle
        // runs the main looper so the receiver has finished before the check. Type 5 leaves the
        // input window up; type 111 removes all three windows.
        Intent broadcast = new Intent(app, NotificationBroadcastReceiver.class);
        app.sendBroadcast(new Intent(broadcast).putExtra("type", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, window(FloatWindowInputView.class).getVisibility());
        app.sendBroadcast(new Intent(broadcast).putExtra("type", 111));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(noFloatingWindow());
    }

    @Test
    public void windowManagerPicksKeepsAndDestroysWindows() throws Exception {
        // The Pokemon type opens the Pokemon window even with no account cached.
        MyWindowManager.createSmallWindow(app, MyWindowManager.FLOAT_WINDOW_TYPE_POKEMON);
        MyWindowManager.openBigWindow(app);
        View pokemon = window(FloatWindowPokemonView.class);
        AppHost.loaded(pokemon);
        assertNull(window(FloatWindowInputView.class));
        // Minimizing keeps the window: reopening shows the same instance, visible again.
        MyWindowManager.doMinimizeLargeWindows(app);
        MyWindowManager.openBigWindow(app);
        assertSame(pokemon, window(FloatWindowPokemonView.class));
        assertEquals(View.VISIBLE, pokemon.getVisibility());
        MyWindowManager.doCloseAllWindows(app);
        assertTrue(noFloatingWindow());

        MyWindowManager.createSmallWindow(app, MyWindowManager.FLOAT_WINDOW_TYPE_INPUT);
        MyWindowManager.openBigWindow(app);
        View input = window(FloatWindowInputView.class);
        ((EditText) input.findViewById(R.id.edittext_name)).setText("Eevee");
        // Minimizing keeps the same input view, so typed text survives; closing all windows
        // discards it, and the next input window is a new, empty one.
        MyWindowManager.doMinimizeLargeWindows(app);
        MyWindowManager.openBigWindow(app);
        assertSame(input, window(FloatWindowInputView.class));
        assertEquals("Eevee", text(input, R.id.edittext_name));
        MyWindowManager.doCloseAllWindows(app);
        MyWindowManager.createSmallWindow(app, MyWindowManager.FLOAT_WINDOW_TYPE_INPUT);
        MyWindowManager.openBigWindow(app);
        assertNotSame(input, window(FloatWindowInputView.class));
        assertEquals("", text(window(FloatWindowInputView.class), R.id.edittext_name));
    }
}
