// Stands in for the game client library: logs in at the stand-in game server named by pelrovel.server.
package com.pokegoapi.api;

import com.pokegoapi.api.inventory.Inventories;
import com.pokegoapi.api.inventory.PokeBank;
import com.pokegoapi.api.player.PlayerProfile;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.api.pokemon.PokemonId;
import com.pokegoapi.api.pokemon.PokemonMeta;
import com.pokegoapi.api.pokemon.PokemonMetaRegistry;
import com.pokegoapi.auth.CredentialProvider;
import com.pokegoapi.exceptions.LoginFailedException;
import com.pokegoapi.exceptions.RemoteServerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PokemonGo {
    private final OkHttpClient client;
    private PlayerProfile profile;
    private Inventories inventories;

    public PokemonGo(OkHttpClient client) {
        this.client = client;
    }

    public void login(CredentialProvider credentials) throws LoginFailedException, RemoteServerException {
        String server = System.getProperty("pelrovel.server");
        // With the property unset, login fails with RemoteServerException; the library itself
        // reads no such property.
        if (server == null) {
            throw new RemoteServerException("no game server set");
        }
        Request request = new Request.Builder().url(server + "login")
                .post(RequestBody.create(MediaType.get("application/json"), credentials.getBody())).build();
        String body;
        int code;
        try (Response response = client.newCall(request).execute()) {
            code = response.code();
            body = response.body().string();
        } catch (IOException e) {
            throw new RemoteServerException(e.toString());
        }
        try {
            if (code == 401 || code == 403) {
                throw new LoginFailedException(new JSONObject(body).optString("error", body));
            }
            if (code < 200 || code > 299) {
                throw new RemoteServerException("HTTP " + code);
            }
            JSONObject answer = new JSONObject(body);
            JSONObject p = answer.getJSONObject("profile");
            JSONObject species = answer.getJSONObject("species");
            JSONArray arr = answer.getJSONArray("pokemons");
            List<Pokemon> pokemons = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject pm = arr.getJSONObject(i);
                JSONObject s = species.getJSONObject(String.valueOf(pm.getInt("pokemonId")));
                PokemonMetaRegistry.put(PokemonId.forNumber(pm.getInt("pokemonId")), new PokemonMeta(
                        s.getInt("baseAttack"), s.getInt("baseDefense"), s.getInt("baseStamina")));
                pokemons.add(new Pokemon(pm, s.getInt("candy")));
            }
            profile = new PlayerProfile(p.getInt("level"), p.getInt("stardust"));
            inventories = new Inventories(new PokeBank(pokemons));
        } catch (JSONException e) {
            throw new RemoteServerException("bad answer: " + e.getMessage());
        }
    }

    public PlayerProfile getPlayerProfile() {
        return profile;
    }

    public Inventories getInventories() {
        return inventories;
    }
}
