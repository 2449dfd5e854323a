// Stands in for the game client library's credentials: holds the JSON sent to the login endpoint.
package com.pokegoapi.auth;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CredentialProvider {
    private final JSONObject body = new JSONObject();

    protected CredentialProvider(String... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getBody() {
        return body.toString();
    }
}
