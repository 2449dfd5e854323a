// Stand-in for the Google Mobile Ads SDK's interstitial: it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    // No ad server is asked, so the unit id goes unused.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    // Like the real SDK, showing an ad that is not loaded does nothing.
    public void show() {
    }
}
