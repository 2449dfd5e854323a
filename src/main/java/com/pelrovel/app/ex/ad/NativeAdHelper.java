/*
 * Builds a small shared pool of native express ad views and hands them out in turn, so ads can be
 * mixed into list rows. loadListNativeExpressAds empties the pool and requests LIST_NATIVE_SIZE
 * views; each view joins the pool only when its ad loads. hasListNative tells whether any view is
 * ready, getListNativeView cycles through the ready views, and getListCountWithAd gives the row
 * count with ad slots added.
 */
package com.pelrovel.app.ex.ad;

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

    public static final int LIST_NATIVE_SIZE = 4;
    public static final int LIST_NATIVE_INTERAL = 5;
    public static ArrayList<NativeExpressAdView> listNativeViewPool;
    /**
     * Index of the next view that getListNativeView returns; it wraps to zero once it reaches the
     * pool size.
     */
    public static int listNativeCachePosition = 0;

    public static void loadListNativeExpressAds(Context context) {
        if (listNativeViewPool == null) {
            listNativeViewPool = new ArrayList<>();
        } else {
            listNativeViewPool.clear();
        }

        Thread loadListAdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LIST_NATIVE_SIZE; i++) {
                    final NativeExpressAdView adView = new NativeExpressAdView(context);
                    AdSize adSize = new AdSize(360, 100);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
                    adView.setAdListener(new AdListener(){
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
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }
        });
        // run() executes the loop on the caller's thread, so the views are created and requested
        // there.
        loadListAdThread.run();
    }

    public static View getListNativeView() {
        // The pool must hold at least one view, which hasListNative checks; with an empty pool,
        // get(0) throws.
        if (listNativeCachePosition >= listNativeViewPool.size()) {
            listNativeCachePosition = 0;
        }
        View view = listNativeViewPool.get(listNativeCachePosition);
        listNativeCachePosition++;
        return view;
    }

    public static boolean hasListNative() {
        return listNativeViewPool != null && listNativeViewPool.size() != 0;
    }

    public static int getListCountWithAd(ArrayList<Pokemon> pmList) {
        // Adds one ad slot per LIST_NATIVE_INTERAL items, rounded down: 12 items give 12 + 12 / 5
        // = 14 rows.
        return pmList.size() + (pmList.size() / LIST_NATIVE_INTERAL);
    }
}
