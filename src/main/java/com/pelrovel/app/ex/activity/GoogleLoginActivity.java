/*
 * Loads Google's sign-in page in a WebView with JavaScript on and checks each URL the page
 * navigates to. When a URL starts with the library's redirect URI and carries a non-empty code
 * parameter, the load is stopped and loginWithCode runs. loginWithCode caches the code, clears any
 * cached username and password, starts the Pokemon list with the code and closes the calling
 * screen. GoogleAuthCodeActivity uses the same method for a code typed by hand.
 */
package com.pelrovel.app.ex.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pokegoapi.auth.GoogleUserCredentialProvider;

/**
 * Shows Google's sign-in page and takes the auth code from the page it redirects to.
 */
public class GoogleLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_login);
        WebView webView = (WebView) findViewById(R.id.login_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only redirect URLs are parsed; any other URL gives null and falls through to a
                // normal load.
                String code = url.startsWith(GoogleUserCredentialProvider.REDIRECT_URI)
                        ? Uri.parse(url).getQueryParameter("code") : null;
                if (code == null || code.length() == 0) {
                    // Returning false lets the WebView load the URL itself, so navigation between
                    // the sign-in pages goes on.
                    return false;
                }
                loginWithCode(GoogleLoginActivity.this, code);
                return true;
            }
        });
        webView.loadUrl(GoogleUserCredentialProvider.LOGIN_URL);
    }

    /**
     * Caches the code as the account, in place of any username, and opens the list page.
     */
    static void loginWithCode(Activity activity, String code) {
        // Emptying the username and password leaves the code as the only cached account.
        LocalCacheHelper.cacheUsername(activity, "");
        LocalCacheHelper.cachePassword(activity, "");
        LocalCacheHelper.cacheCode(activity, code);
        PokeAPIHelper.toPokemonListPage(activity, code, "", "");
        // Finishing removes the calling screen from the back stack, so Back from the list does not
        // return to sign-in.
        activity.finish();
    }
}
