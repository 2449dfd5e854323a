package com.pelrovel.app.ex.helper;

import android.app.Activity;
import android.content.Intent;

import com.pelrovel.app.ex.activity.PromoteActivity;

public class AppPromoteHelper {
    /**
     * Opens the promote page only if it was never shown (PromoteActivity marks it shown).
     */
    public static void toScreenMasterPromotePage(Activity activity) {
        if (!LocalCacheHelper.readBooleanPref(activity, LocalCacheHelper.PREF_PROMOTE_SCREEN_MASTER_TAG, false)) {
            activity.startActivity(new Intent(activity, PromoteActivity.class));
        }
    }
}
