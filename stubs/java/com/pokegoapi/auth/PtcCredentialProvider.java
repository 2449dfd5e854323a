// Stands in for the game client library's username and password login.
package com.pokegoapi.auth;

import okhttp3.OkHttpClient;

public class PtcCredentialProvider extends CredentialProvider {
    public PtcCredentialProvider(OkHttpClient client, String username, String password) {
        super("username", username, "password", password);
    }
}
