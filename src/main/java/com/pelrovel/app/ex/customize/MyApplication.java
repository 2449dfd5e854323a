package com.pelrovel.app.ex.customize;

import android.app.Application;

import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.LocalCacheHelper;

/**
 * Loads the stored switches into Envproperty once per process, before any screen reads them.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Envproperty.isNoAd = LocalCacheHelper.readIsNoAD(this);
        Envproperty.shouldShowIV = LocalCacheHelper.readBooleanPref(this, LocalCacheHelper.PREF_SHOULD_SHOW_IV, true);
        Envproperty.isUserEnableNotification = LocalCacheHelper.readBooleanPref(this, LocalCacheHelper.PREF_SHOULD_SHOW_NOTIFICATION, true);
    }
}
