/*
 * Shows the promote layout and sets a boolean preference, which makes
 * AppPromoteHelper.toScreenMasterPromotePage stop opening this page.
 */
package com.pelrovel.app.ex.activity;

import android.os.Bundle;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.LocalCacheHelper;

/**
 * Introduces the egg-hatching helper app.
 */
public class PromoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        LocalCacheHelper.cacheBooleanPref(this, LocalCacheHelper.PREF_PROMOTE_SCREEN_MASTER_TAG, true);
    }
}
