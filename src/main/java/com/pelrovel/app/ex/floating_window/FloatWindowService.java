package com.pelrovel.app.ex.floating_window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the floating windows' process alive and shows the small ball of the given type.
 */
public class FloatWindowService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = intent == null ? MyWindowManager.FLOAT_WINDOW_TYPE_INPUT
                : intent.getIntExtra(MyWindowManager.FLOAT_WINDOW_TYPE_TAG, MyWindowManager.FLOAT_WINDOW_TYPE_INPUT);
        MyWindowManager.createSmallWindow(getApplicationContext(), type);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
