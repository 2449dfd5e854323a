/*
 * Small helpers that open the settings screen, open the fan page through an ACTION_VIEW intent,
 * and set the no-ad flag.
 */
package com.pelrovel.app.ex.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelrovel.app.ex.activity.SettingActivity;
import com.pelrovel.app.ex.constant.Envproperty;

public class SettingHelper {
    public static void toSettingPage(Context context,boolean isFromOffLine){
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("FROM_OFFLINE", isFromOffLine);
        context.startActivity(intent);
    }

    public static void toFacebookFanPage(Context mContext) {
        // Returns without opening anything when the network check fails.
        if(!ErrorHelper.checkNetworkWithToast(mContext))return;
        String url = "http://www.facebook.com/example.fanpage";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        mContext.startActivity(i);
    }

    public static void adaptNoAD(Context context,boolean isNoAD){
        // Updates the in-memory flag and also persists it through LocalCacheHelper, so the two
        // stay in step.
        Envproperty.isNoAd=isNoAD;
        LocalCacheHelper.cacheIsNoAD(context,isNoAD);
    }
}
