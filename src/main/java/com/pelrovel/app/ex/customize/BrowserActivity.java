/*
 * Shows one web page inside the app in a WebView, with an optional banner ad and a horizontal
 * progress bar driven by page-load progress. The URL comes from the launching intent's "URL"
 * extra, JavaScript is off, and tapped links load in the same view. The WebViewClient and
 * onKeyDown share the isBackClicked flag and the view's tag, which holds the last URL that was not
 * about:blank. When an about:blank page finishes, it is skipped during back navigation and
 * replaced by the remembered page otherwise.
 */
package com.pelrovel.app.ex.customize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.constant.Envproperty;

public class BrowserActivity extends BaseActivity {
    private ProgressBar horizontalProgress;
    private WebView myWebView;
    private String LOG_TAG = "AndroidWebViewActivity";
    /**
     * Set by onKeyDown just before goBack and cleared at the end of every onPageFinished, so it
     * marks only the load caused by the back key.
     */
    private boolean isBackClicked = false;
    /**
     * Default page, which onCreate overwrites with the intent's "URL" extra whenever an intent is
     * present.
     */
    private String url = "http://google.com";
    private AdView adView = null;
    private void adInit() {
        // With ads disabled, adView stays null and the layout's ad view is left as the layout
        // defines it.
        if (Envproperty.isNoAd) return;
        adView = (AdView) findViewById(R.id.ad_view);
        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner becomes visible only once an ad has loaded, and a failed load
                    // hides it so it takes no space.
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_page);
        adInit();
        Intent thisIntent = getIntent();
        if (thisIntent != null) {
            url = getIntent().getStringExtra("URL");
        }

        horizontalProgress = (ProgressBar) findViewById(R.id.horizontal_progressbar);
        myWebView = (WebView) findViewById(R.id.webView1);
        final WebSettings webSettings = myWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With JavaScript off, page scripts do not run in this view and cannot open new windows.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        //allow pinch to zoom
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            myWebView.getSettings().setBuiltInZoomControls(true);
            // Pinch zoom works while the on-screen zoom buttons stay hidden.
            myWebView.getSettings().setDisplayZoomControls(false);
        }


        myWebView.setWebViewClient(new WebViewClient() {
            // Override page so it's load on my view only
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the tapped link in this WebView itself instead of handing it to another
                // app.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the bar and resets it to zero each time a page starts, and
                // onProgressChanged then advances it.
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if ("about:blank".equals(url)) {
                    if (view.getTag() != null) {
                        if (!isBackClicked) {
                            view.loadUrl(view.getTag().toString());
                        }
                    }
                }
                // If back lands on about:blank, the view steps back once more to skip the blank
                // entry, and any other URL becomes the new tag.
                if ("about:blank".equals(url)) {
                    if (isBackClicked) {
                        view.goBack();
                    }
                } else {
                    view.setTag(url);
                }
                // Cleared after each finished page so that a later blank page is not mistaken for
                // a back step.
                isBackClicked = false;
                hideProgress();
            }
        });

        myWebView.setWebChromeClient(new MyWebChromeClient());
        myWebView.loadUrl(url);

    }

    private void hideProgress() {
        if (horizontalProgress != null) {
            horizontalProgress.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (horizontalProgress != null) {
            horizontalProgress.setVisibility(View.VISIBLE);
            horizontalProgress.setProgress(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            // Flags this navigation so that onPageFinished can skip a blank history entry it
            // reaches.
            isBackClicked = true;
            myWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }


    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Alerts are logged and confirmed at once, so no dialog is shown.
            Log.d(LOG_TAG, message);
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The WebView reports progress from 0 to 100, which matches the bar's default maximum.
            horizontalProgress.setProgress(progress);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (myWebView != null) {
                // Child views are removed and the WebView is destroyed before the activity goes,
                // and the field is nulled so that no later call reaches the destroyed view.
                myWebView.removeAllViews();
                myWebView.destroy();
                myWebView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}
