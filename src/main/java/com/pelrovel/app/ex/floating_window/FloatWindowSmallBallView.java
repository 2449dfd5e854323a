/*
 * Inflates the small-ball layout and follows touches on it. A press records the finger's screen
 * position and the window position. A move beyond the system touch slop drags the window by
 * updating mParams through the WindowManager. A release without a drag asks MyWindowManager to
 * open the big window. setParams must be given the window's layout params before the first touch,
 * because every touch case reads or writes mParams.
 */
package com.pelrovel.app.ex.floating_window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelrovel.app.ex.R;

/**
 * The small floating ball. Dragging moves it; a tap opens the big window.
 */
public class FloatWindowSmallBallView extends LinearLayout {

    /**
     * Static, so it can be read without an instance; each new ball overwrites it with the width
     * its layout declares.
     */
    public static int viewWidth;
    public static int viewHeight;

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    /**
     * Finger position in screen coordinates at the press. Moves are applied as offsets from here,
     * so rounding does not add up over many events.
     */
    private float downRawX, downRawY;
    /**
     * Window position at the press, to which each move's offset is added.
     */
    private int downX, downY;
    /**
     * Once set, it stays true until the next press, so later small moves keep dragging and the
     * release does not count as a tap.
     */
    private boolean isDragged;

    public FloatWindowSmallBallView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        View view = findViewById(R.id.small_window_layout);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = mParams.x;
                downY = mParams.y;
                isDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Moves shorter than the touch slop still count as a tap.
                if (isDragged || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isDragged = true;
                    // Example: pressed with the window at x 40 and the finger at raw x 100; the
                    // finger at 130 puts the window at 70.
                    mParams.x = downX + (int) dx;
                    mParams.y = downY + (int) dy;
                    windowManager.updateViewLayout(this, mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDragged) {
                    MyWindowManager.openBigWindow(getContext());
                }
                break;
        }
        // Consuming every event, the press included, makes the view receive the following MOVE and
        // UP events.
        return true;
    }
}
