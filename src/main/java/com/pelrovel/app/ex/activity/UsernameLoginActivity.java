/*
 * Takes a username and password. When both are filled in, it clears any cached Google code, caches
 * the two, opens the Pokemon list with them and closes itself.
 */
package com.pelrovel.app.ex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.AlertDialogHelper;
import com.pelrovel.app.ex.helper.LocalCacheHelper;

/**
 * Signs in with a game account's username and password.
 */
public class UsernameLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username_login);
    }

    public void DoLogin(View view) {
        String username = ((EditText) findViewById(R.id.edittext_username)).getText().toString().trim();
        // The password is used exactly as typed, while the username is trimmed.
        String password = ((EditText) findViewById(R.id.edittext_password)).getText().toString();
        if (username.length() == 0 || password.length() == 0) {
            AlertDialogHelper.showAllertOnlyMsg(this, getString(R.string.missing_input));
            return;
        }
        // One account at a time: a cached code would take precedence over these credentials.
        LocalCacheHelper.cacheCode(this, "");
        // Together with the emptied code, this makes hasLocalAccountInfo see a
        // username-and-password account.
        LocalCacheHelper.cacheUsername(this, username);
        LocalCacheHelper.cachePassword(this, password);
        // An empty code makes the list's login task sign in with the username and password.
        PokeAPIHelper.toPokemonListPage(this, "", username, password);
        // Back from the list then skips this screen.
        finish();
    }
}
