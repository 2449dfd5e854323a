// Stands in for the game client library's Google auth-code login.
package com.pokegoapi.auth;

import okhttp3.OkHttpClient;

public class GoogleUserCredentialProvider extends CredentialProvider {
    public static final String REDIRECT_URI = "http://localhost/oauth2callback";
    public static final String LOGIN_URL = "https://accounts.google.com/o/oauth2/auth?redirect_uri="
            + REDIRECT_URI + "&response_type=code&scope=openid%20email";

    /**
     * The client is ignored; the library exchanges the code for tokens here.
     */
    public GoogleUserCredentialProvider(OkHttpClient client, String authCode) {
        super("code", authCode);
    }
}
