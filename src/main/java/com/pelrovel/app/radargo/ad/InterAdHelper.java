/*
 * Shared holder for a single interstitial ad. Creating it starts an ad load right away.
 * showInterAd shows the ad if it is ready and then requests the next one. clearStaticInstance
 * drops the shared instance so a later getInstance starts again with a new activity.
 */
package com.pelrovel.app.radargo.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelrovel.app.ex.constant.Envproperty;

public class InterAdHelper {
    private static InterAdHelper instance;

    private Activity context;

    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Creates the instance only once. Later calls return it and ignore their activity argument, so
     * the first activity stays as the ad context.
     */
    public static InterAdHelper getInstance(Activity mContext){
        if(instance==null){
            instance = new InterAdHelper(mContext);
        }

        return instance;
    }

    public InterAdHelper(Activity mContext){
        this.context = mContext;

        loadAdmobInter();
    }

    /**
     * Returns true when the no-ad flag is set, even though nothing is shown. Otherwise it returns
     * true only if a loaded ad was actually shown.
     */
    public boolean showInterAd(){
        boolean isShowAd = true;
        if(!Envproperty.isNoAd){
            try {
                if(admobInterstitial!=null && admobInterstitial.isLoaded()){
                    admobInterstitial.show();
                    // An ad shows once, so the next one starts loading now.
                    loadAdmobInter();
                }else {
                    isShowAd = false;
                }
            }catch (Exception ex){
                ex.printStackTrace();
                isShowAd = false;
            }
        }
        return isShowAd;
    }

    public void destroy(){
        if(admobInterstitial!=null){
            admobInterstitial = null;
        }
    }

    /**
     * Replaces any earlier listener. It has an effect only while the interstitial exists, which
     * the constructor ensures until destroy or clear runs.
     */
    public void setCallbackLinstener(AdListener listener){
        if(admobInterstitial!=null){
            admobInterstitial.setAdListener(listener);
        }
    }

    /**
     * The ad object and its unit ID are created only on the first call. Each call sends a fresh
     * load request on that same object.
     */
    private void loadAdmobInter(){
        if(admobInterstitial==null){
            admobInterstitial = new InterstitialAd(context);
            admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        }

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Must be called only while a shared instance exists. Otherwise instance.destroy() throws a
     * NullPointerException.
     */
    public void clearStaticInstance(){
        context = null;
        admobInterstitial = null;
        instance.destroy();
        instance = null;
        destroy();
    }

}
