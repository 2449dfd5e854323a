package com.pelrovel.app.ex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.ad.NativeAdHelper;
import com.pelrovel.app.ex.adapter.PokeRecyclerAdapter;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.exceptions.LoginFailedException;

import java.util.ArrayList;

/**
 * The account's Pokemon. Signs in off the main thread with the credentials it is given.
 */
public class PokemonListActivity extends BaseActivity {
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokemon_list);
        loadingText = (TextView) findViewById(R.id.poke_info_loading_view);
        if (!Envproperty.isNoAd) {
            NativeAdHelper.loadListNativeExpressAds(this);
        }
        Intent intent = getIntent();
        new PokemonLoginTask(intent.getStringExtra(PokeAPIHelper.EXTRA_CODE),
                intent.getStringExtra(PokeAPIHelper.EXTRA_USERNAME),
                intent.getStringExtra(PokeAPIHelper.EXTRA_PASSWORD)).execute();
    }

    private class PokemonLoginTask extends AsyncTask<Void, Void, ArrayList<Pokemon>> {
        private final String code;
        private final String account;
        private final String password;
        private Exception error;

        PokemonLoginTask(String code, String account, String password) {
            this.code = code;
            this.account = account;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            loadingText.setText(R.string.loading);
        }

        @Override
        protected ArrayList<Pokemon> doInBackground(Void... params) {
            try {
                // A code takes precedence, as in the smart ball's Pokemon window.
                if (code != null && code.length() != 0) {
                    return PokeAPIHelper.doPokemonLoginWithCode(PokemonListActivity.this, code, true);
                }
                return PokeAPIHelper.doPokemonLoginWithAccount(PokemonListActivity.this, account, password, true);
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Pokemon> pokemons) {
            if (pokemons == null) {
                loadingText.setText(error instanceof LoginFailedException ? R.string.login_failed : R.string.no_internet);
                return;
            }
            loadingText.setVisibility(View.GONE);
            boolean isSimpleView = LocalCacheHelper.readIsSimpleView(PokemonListActivity.this);
            RecyclerView listView = (RecyclerView) findViewById(R.id.pokemon_listview);
            listView.setLayoutManager(isSimpleView ? new GridLayoutManager(PokemonListActivity.this, 3)
                    : new LinearLayoutManager(PokemonListActivity.this));
            listView.setAdapter(new PokeRecyclerAdapter(PokemonListActivity.this, pokemons, isSimpleView, false));
        }
    }
}
