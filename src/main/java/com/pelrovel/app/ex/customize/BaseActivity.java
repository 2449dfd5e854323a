/*
 * Shared base for the app's activities. On create it turns on the action bar's up arrow,
 * initializes the mobile ads SDK and stores a Firebase Analytics instance in a protected field for
 * subclasses. It also wraps the base context through LocaleHelper before the activity uses it, and
 * pressing the up arrow finishes the activity.
 */
package com.pelrovel.app.ex.customize;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrovel.app.ex.helper.LocaleHelper;

public class BaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, so subclasses can use it only after their call to super.onCreate.
     */
    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = ((MyApplication) getApplication());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource looked up later resolves against the context
        // that LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate reports this id, and it is consumed here by
            // finishing the activity rather than by passing it on.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
