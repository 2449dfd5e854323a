package com.pelrovel.app.ex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelrovel.app.ex.activity.PokemonListActivity;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.MoveTranslationHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.pojo.TrainerInfo;
import com.pokegoapi.api.PokemonGo;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.auth.CredentialProvider;
import com.pokegoapi.auth.GoogleUserCredentialProvider;
import com.pokegoapi.auth.PtcCredentialProvider;
import com.pokegoapi.exceptions.LoginFailedException;
import com.pokegoapi.exceptions.RemoteServerException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.OkHttpClient;

/**
 * Signs in to the game account and turns its Pokemon into display texts.
 */
public class PokeAPIHelper {
    public static final String EXTRA_CODE = "EXTRA_CODE";
    public static final String EXTRA_USERNAME = "EXTRA_USERNAME";
    public static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";

    /**
     * True when an auth code, or a username with a password, is cached.
     */
    public static boolean hasLocalAccountInfo(Context context) {
        return LocalCacheHelper.readCacheCode(context).length() != 0
                || (LocalCacheHelper.readCacheUsername(context).length() != 0
                && LocalCacheHelper.readCachePassword(context).length() != 0);
    }

    /**
     * Empties the cached credentials. The keys stay, so LocalCacheHelper.hasLoginChacheBefore
     * still tells that an account was cached once.
     */
    public static void doLogout(Context context) {
        LocalCacheHelper.cacheCode(context, "");
        LocalCacheHelper.cacheUsername(context, "");
        LocalCacheHelper.cachePassword(context, "");
        TrainerInfo.profile = null;
    }

    public static void toPokemonListPage(Activity activity, String code, String username, String password) {
        Intent intent = new Intent(activity, PokemonListActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_PASSWORD, password);
        activity.startActivity(intent);
    }

    /**
     * Signs in with a Google auth code and returns the account's Pokemon. Blocks, so call it off
     * the main thread. isForceLogin is not used: every call signs in afresh.
     */
    public static ArrayList<Pokemon> doPokemonLoginWithCode(Context context, String code, boolean isForceLogin)
            throws LoginFailedException, RemoteServerException {
        OkHttpClient http = new OkHttpClient();
        return doPokemonLogin(http, new GoogleUserCredentialProvider(http, code));
    }

    public static ArrayList<Pokemon> doPokemonLoginWithAccount(Context context, String account, String password, boolean isForceLogin)
            throws LoginFailedException, RemoteServerException {
        OkHttpClient http = new OkHttpClient();
        return doPokemonLogin(http, new PtcCredentialProvider(http, account, password));
    }

    private static ArrayList<Pokemon> doPokemonLogin(OkHttpClient http, CredentialProvider credentials)
            throws LoginFailedException, RemoteServerException {
        PokemonGo go = new PokemonGo(http);
        go.login(credentials);
        TrainerInfo.profile = go.getPlayerProfile();
        return new ArrayList<>(go.getInventories().getPokebank().getPokemons());
    }

    /**
     * The nickname when the player gave one, else the species name in the chosen language.
     */
    public static String getPokemonDisplayName(Context context, Pokemon pm) {
        String nickname = pm.getNickname();
        if (nickname != null && nickname.length() != 0) {
            return nickname;
        }
        return PokemonNameHelper.getPokemonDisplayNameById(context, "" + pm.getPokemonId().getNumber());
    }

    /**
     * The species' name in the game's protocol, e.g. "BULBASAUR".
     */
    public static String getPokemonOriName(Pokemon pm) {
        return pm.getPokemonId().name();
    }

    /**
     * The species name under a nickname, or "" when the Pokemon has none.
     */
    public static String getPokemonAdditionalDisplayName(Context context, Pokemon pm) {
        String nickname = pm.getNickname();
        if (nickname == null || nickname.length() == 0) {
            return "";
        }
        return PokemonNameHelper.getPokemonDisplayNameById(context, "" + pm.getPokemonId().getNumber());
    }

    public static String getDisplayCreateDate(Pokemon pm) {
        return formatCreateTime(pm, "yyyy/MM/dd");
    }

    public static String getDisplayCreateTime(Pokemon pm) {
        return formatCreateTime(pm, "HH:mm");
    }

    public static String getDisplayCreateDateTime(Pokemon pm) {
        return formatCreateTime(pm, "yyyy/MM/dd HH:mm");
    }

    private static String formatCreateTime(Pokemon pm, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(pm.getCreationTimeMs()));
    }

    public static String getDisplayQuickMoveName(Pokemon pm) {
        return getDisplayMoveName(pm.getMove1());
    }

    public static String getDisplayMainMoveName(Pokemon pm) {
        return getDisplayMoveName(pm.getMove2());
    }

    /**
     * Title-cased words of the move id, e.g. MUD_SLAP_FAST gives "Mud Slap", the form of the
     * names in res/raw/move_data_v6. An unknown move gives "".
     */
    private static String getDisplayMoveName(int move) {
        StringBuilder name = new StringBuilder();
        for (String word : MoveTranslationHelper.getMoveEnNameFromIndex(null, move).split(" ")) {
            if (word.length() != 0) {
                name.append(name.length() == 0 ? "" : " ")
                        .append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return name.toString();
    }

    /**
     * The IV ratio as a whole percentage, e.g. 0.8222 gives "82%".
     */
    public static String getDisplayIV(Pokemon pm) {
        return Math.round(pm.getIvRatio() * 100) + "%";
    }
}
