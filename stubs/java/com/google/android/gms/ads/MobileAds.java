// Stand-in for the Google Mobile Ads SDK: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    // Nothing to start: there is no ad service here.
    public static void initialize(Context context, String appId) {
    }
}
