// Stand-in for the Google Mobile Ads SDK's native express view: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context, null);
    }
}
