/*
 * Keeps one instance each of three overlay windows (the small ball, the login input and the
 * Pokemon list), plus their layout params, in static fields, and adds, hides or removes them
 * through one cached WindowManager. Each create method adds its view on the first call and
 * afterwards only makes the existing view visible again. Removing with needDestroy false hides the
 * view and keeps it, while true removes it and drops the instance. openBigWindow and
 * doMinimizeLargeWindows switch between the small window and one large window, and
 * doCloseAllWindows destroys all three and stops FloatWindowService.
 */
package com.pelrovel.app.ex.floating_window;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.pelrovel.app.ex.api.PokeAPIHelper;

/**
 * 用于控制在屏幕上添加或移除悬浮窗
 *
 */
public class MyWindowManager {

    /**
     * 小悬浮窗View的实例
     */
    private static FloatWindowSmallBallView smallWindow;

    /**
     * 大悬浮窗View的实例
     */
    private static FloatWindowInputView inputWindow;

    /**
     * Null until createPokemonWindow runs, and null again after a destroying remove.
     */
    private static FloatWindowPokemonView pokemonWindow;

    /**
     * 小悬浮窗View的参数
     */
    private static LayoutParams smallWindowParams;

    /**
     * 大悬浮窗View的参数
     */
    private static LayoutParams inputWindowParams;

    /**
     * Kept after the view is destroyed, so a recreated panel reuses these params.
     */
    private static LayoutParams pokemonWindowParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager mWindowManager;


    /**
     * Defaults to the input type; only createSmallWindow changes it, and openBigWindow reads it to
     * choose which large window to open.
     */
    private static int floatingWindowType = MyWindowManager.FLOAT_WINDOW_TYPE_INPUT;
    public static final String FLOAT_WINDOW_TYPE_TAG = "FLOAT_WINDOW_TYPE_TAG";
    public static final int FLOAT_WINDOW_TYPE_INPUT = 0;
    public static final int FLOAT_WINDOW_TYPE_POKEMON = 1;


    /**
     * 创建一个小悬浮窗。初始位置为屏幕的右侧、距顶部三分之一高度处。
     *
     * @param context 必须为应用程序的Context.
     */
    public static void createSmallWindow(Context context, int _floatingWindowType) {
        // Stored before the null check, so even re-showing an existing small window updates the
        // type.
        floatingWindowType = _floatingWindowType;
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallBallView(context);
            // Params are built once and then kept. A first call places the ball at x = screen
            // width and y = a third of the height; for example, a 1080x1920 screen gives (1080,
            // 640).
            if (smallWindowParams == null) {
                smallWindowParams = new LayoutParams();
                smallWindowParams.type = LayoutParams.TYPE_PHONE;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // NOT_FOCUSABLE leaves key input with whatever is underneath, and NOT_TOUCH_MODAL
                // lets touches outside the ball reach the windows behind it.
                smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_NOT_FOCUSABLE;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = FloatWindowSmallBallView.viewWidth;
                smallWindowParams.height = FloatWindowSmallBallView.viewHeight;
                smallWindowParams.x = screenWidth;
                smallWindowParams.y = screenHeight / 3;
            }
            smallWindow.setParams(smallWindowParams);
            windowManager.addView(smallWindow, smallWindowParams);
        } else {
            smallWindow.setVisibility(View.VISIBLE);
            smallWindow.bringToFront();
        }
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeSmallWindow(Context context, boolean needDestroy) {
        if (smallWindow != null) {
            // A destroying remove detaches the view from the window manager and clears the
            // instance so the next create builds a new one. A plain remove only sets it to GONE.
            if (needDestroy) {
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(smallWindow);
                smallWindow = null;
            } else {
                smallWindow.setVisibility(View.GONE);
            }
        }
    }


    public static void createPokemonWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        if (pokemonWindow == null) {
            pokemonWindow = new FloatWindowPokemonView(context);
            if (pokemonWindowParams == null) {
                pokemonWindowParams = new LayoutParams();
                // Centers the panel horizontally at the top of the screen: a 1080 screen and a 900
                // view give x = 540 - 450 = 90. viewWidth is set by the constructor just above, so
                // the view must be built before these params.
                pokemonWindowParams.x = screenWidth / 2 - FloatWindowPokemonView.viewWidth / 2;
                pokemonWindowParams.y = 0;
                pokemonWindowParams.type = LayoutParams.TYPE_PHONE;
                // WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE to the panel, which it uses to
                // minimize when unpinned. Leaving out NOT_FOCUSABLE lets the panel receive the
                // back key.
                pokemonWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                pokemonWindowParams.format = PixelFormat.RGBA_8888;
                pokemonWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                pokemonWindowParams.width = FloatWindowPokemonView.viewWidth;
                pokemonWindowParams.height = FloatWindowPokemonView.viewHeight;
            }
            windowManager.addView(pokemonWindow, pokemonWindowParams);
        } else {
            pokemonWindow.setVisibility(View.VISIBLE);
            pokemonWindow.bringToFront();
        }
    }

    /**
     * 将大悬浮窗从屏幕上移除。
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removePokemonWindow(Context context, boolean needDestroy) {
        // Hiding keeps the panel and its loaded list, while destroying means the next create
        // builds a new panel, which starts a new login.
        if (pokemonWindow != null) {
            if (needDestroy) {
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(pokemonWindow);
                pokemonWindow = null;
            } else {
                pokemonWindow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建输入用户名及密码的悬浮窗。初始位置为屏幕的中部。
     *
     * @param context 必须为应用程序的Context.
     */
    public static void createInputWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (inputWindow == null) {
            inputWindow = new FloatWindowInputView(context);
            if (inputWindowParams == null) {
                inputWindowParams = new LayoutParams();
                // Centers the window: a 1080x1920 screen and an 800x600 view give (140, 660).
                // Flags stay at none, so this window takes focus and, being touch-modal, consumes
                // touches outside itself.
                inputWindowParams.x = screenWidth / 2 - FloatWindowInputView.viewWidth / 2;
                inputWindowParams.y = screenHeight / 2 - FloatWindowInputView.viewHeight / 2;
                inputWindowParams.type = LayoutParams.TYPE_PHONE;
                inputWindowParams.format = PixelFormat.RGBA_8888;
                inputWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                inputWindowParams.width = FloatWindowInputView.viewWidth;
                inputWindowParams.height = FloatWindowInputView.viewHeight;
            }
            windowManager.addView(inputWindow, inputWindowParams);
        } else {
            inputWindow.setVisibility(View.VISIBLE);
            inputWindow.bringToFront();
        }
    }

    /**
     * 将大悬浮窗从屏幕上移除。
     *
     * @param context 必须为应用程序的Context.
     */
    public static void removeInputWindow(Context context, boolean needDestroy) {
        if (inputWindow != null) {
            if (needDestroy) {
                WindowManager windowManager = getWindowManager(context);
                windowManager.removeView(inputWindow);
                inputWindow = null;
            } else {
                inputWindow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否有大悬浮窗（输入窗或精灵窗）在显示.
     *
     *
     * @return 有大悬浮窗在显示返回true，没有的话返回false。
     */
    public static boolean isBigWindowShowing() {
        // Checks visibility as well as existence, because minimized windows are kept but hidden.
        return (inputWindow != null && inputWindow.getVisibility() == View.VISIBLE) || (pokemonWindow != null && pokemonWindow.getVisibility() == View.VISIBLE);
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context 必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // Created from the first context passed in; later calls return it and ignore their
        // context.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public static void openBigWindow(Context context) {
        // The input window opens only when no account info is stored and the type is not POKEMON.
        // For example, the INPUT type with stored account info still opens the list.
        if (!PokeAPIHelper.hasLocalAccountInfo(context) && floatingWindowType != FLOAT_WINDOW_TYPE_POKEMON) {
            MyWindowManager.createInputWindow(context);
        } else {
            MyWindowManager.createPokemonWindow(context);
        }
        // The small window is hidden, not destroyed, so minimizing can show it again at its last
        // params.
        MyWindowManager.removeSmallWindow(context, false);

    }

    /**
     * All three views are destroyed, so the next open rebuilds them, but their params stay cached.
     * The backing service is stopped as well.
     */
    public static void doCloseAllWindows(Context context) {
        MyWindowManager.removeSmallWindow(context, true);
        MyWindowManager.removeInputWindow(context, true);
        MyWindowManager.removePokemonWindow(context, true);

        Intent intent = new Intent(context, FloatWindowService.class);
        context.stopService(intent);
    }

    /**
     * The large windows are hidden, not destroyed, so reopening the list shows the data already
     * loaded without a new login. The stored type is passed back in, which leaves it unchanged.
     */
    public static void doMinimizeLargeWindows(Context context) {
        MyWindowManager.removeInputWindow(context, false);
        MyWindowManager.removePokemonWindow(context, false);
        MyWindowManager.createSmallWindow(context, MyWindowManager.floatingWindowType);
    }
}
