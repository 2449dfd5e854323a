/*
 * Keeps one interstitial ad per process. The ad starts loading as soon as the helper is built and
 * loads again after each show. Callers get the shared helper through getInstance, may attach a
 * listener, and call showInterAd to display an ad that is ready. clearStaticInstance drops the
 * helper and its ad.
 */
package com.pelrovel.app.ex.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelrovel.app.ex.constant.Envproperty;

public class InterAdHelper {

	private static InterAdHelper instance;

	private Activity context;
	private InterstitialAd admobInterstitial;

	/**
	 * Only the first call's Activity is kept. Later calls return that same helper and ignore their
	 * argument until clearStaticInstance resets the field.
	 */
	public static InterAdHelper getInstance(Activity mContext) {
		if (instance == null) {
			instance = new InterAdHelper(mContext);
		}
		return instance;
	}

	public InterAdHelper(Activity mContext) {
	    this.context = mContext;
	    loadAdmobInter();
	}

	public boolean showInterAd() {
	    // Stays true when Envproperty.isNoAd is set, so callers treat the no-ad mode as if an ad
	    // had been shown; it turns false only when no ad is ready or showing throws.
	    boolean hasAd = true;
		if (!Envproperty.isNoAd) {
			try {
			    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
			        admobInterstitial.show();
			        // An ad shows once, so the next one starts loading now.
			        loadAdmobInter();
                } else {
			        hasAd = false;
                }
			} catch (Exception e) {
                hasAd = false;
				e.printStackTrace();
			}
		}
		return hasAd;
	}

	public void destroy() {
		if (admobInterstitial != null) {
			admobInterstitial = null;
		}
	}

	public void setCallbackLinstener(AdListener adCallback) {
        if (admobInterstitial != null) {
            admobInterstitial.setAdListener(adCallback);
        }
	}

	private void loadAdmobInter() {
	    if (admobInterstitial == null) {
            admobInterstitial = new InterstitialAd(this.context);
            admobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
	}

	public void clearStaticInstance() {
	    this.context = null;
	    this.admobInterstitial = null;
	    instance.destroy();
	    instance = null;
	    destroy();
    }
}
