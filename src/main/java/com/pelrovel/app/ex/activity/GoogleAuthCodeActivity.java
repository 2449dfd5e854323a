/*
 * Reads a Google auth code typed by the user and passes it to GoogleLoginActivity.loginWithCode,
 * which caches it and opens the Pokemon list; blank input only shows the missing-input alert.
 */
package com.pelrovel.app.ex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.AlertDialogHelper;

/**
 * Signs in with a Google auth code that the user types in.
 */
public class GoogleAuthCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_auth_code);
    }

    /**
     * Public and taking a View, so the layout can bind it as a click handler. The code is trimmed,
     * so input of only spaces counts as missing.
     */
    public void DoLogin(View view) {
        String code = ((EditText) findViewById(R.id.edittext_code)).getText().toString().trim();
        if (code.length() == 0) {
            AlertDialogHelper.showAllertOnlyMsg(this, getString(R.string.missing_input));
            return;
        }
        GoogleLoginActivity.loginWithCode(this, code);
    }
}
