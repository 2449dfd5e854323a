/*
 * Static pool of native express ad views for a list. The load method requests LIST_NATIVE_SIZE
 * views and adds each one to the pool only when it finishes loading. getListNativeView hands them
 * out round-robin. getListCountWithAd gives the list length once one ad slot is added per
 * LIST_NATIVE_INTERAL items.
 */
package com.pelrovel.app.radargo.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pokegoapi.api.pokemon.Pokemon;

import java.util.ArrayList;

public class NativeAdHelper {

    public static final int LIST_NATIVE_INTERAL = 5;
    public static final int LIST_NATIVE_SIZE = 4;

    /**
     * Holds only the views that loaded successfully, in the order they finished, so it can hold
     * fewer than 4.
     */
    public static ArrayList<NativeExpressAdView> listNativeViewPool;
    /**
     * Round-robin cursor, shared across callers. It is not reset on reload, but getListNativeView
     * wraps it.
     */
    public static int listNativeCachePosition = 0;

    /**
     * list item native express ad
     */
    public static void loadListNativeExpressAds(Context context){
        if (listNativeViewPool == null) {
            listNativeViewPool = new ArrayList<>();
        }else{
            listNativeViewPool.clear();
        }

        // run() is called rather than start(), so this loop executes on the calling thread. Only
        // the load requests complete later.
        Thread prepare_view_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LIST_NATIVE_SIZE; i++) {
                    final NativeExpressAdView adView = new NativeExpressAdView(context);
                    // AdSize takes density-independent pixels, so each view is 360 by 100 dp.
                    AdSize adSize = new AdSize(360, 100);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId("YOUR_ADMOB_NATIVE_AD_UNIT_ID");
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("QQQQ", "xxxxx list native loaded");
                            listNativeViewPool.add(adView);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("QQQQ", "xxxxx list native onAdFailedToLoad");
                        }
                    });
                    AdRequest.Builder builder = new AdRequest.Builder();
                    adView.loadAd(builder.build());
                }
            }
        });
        prepare_view_thread.run();
    }

    /**
     * Requires a non-empty pool, so call hasListNative first. Example: with 3 views and the cursor
     * at 3, the cursor wraps to 0, view 0 is returned and the cursor becomes 1.
     */
    public static View getListNativeView(){
        if(listNativeCachePosition>=listNativeViewPool.size()){
            listNativeCachePosition=0;
        }
        View nativeView = listNativeViewPool.get(listNativeCachePosition);
        listNativeCachePosition++;
        return nativeView;
    }

    public static boolean hasListNative(){
        return (listNativeViewPool != null && listNativeViewPool.size() != 0);
    }

    /**
     * Integer division adds one slot per full 5 items. For example, 12 Pokemon give 12 + 12/5 = 14
     * rows, while 4 Pokemon give 4.
     */
    public static int getListCountWithAd(ArrayList<Pokemon> pmList){
        int count = pmList.size();
        count += pmList.size()/ LIST_NATIVE_INTERAL;
        return count;
    }

}
