/*
 * On creation, starts PokemonLoginTask with the code, username and password extras from the
 * launching intent. The task signs in on a background thread. On success it stores the result in
 * pokemons and calls showList; on failure it writes a login-failed or no-internet message into the
 * loading text. showList builds a new adapter each time. The menu handlers change a cached setting
 * and call showList again, and the search box filters the current adapter. All of them do nothing
 * while adapter is null, that is, until the first load succeeds. The sort type and view mode are
 * kept through LocalCacheHelper, not in fields.
 */
package com.pelrovel.app.ex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.ad.NativeAdHelper;
import com.pelrovel.app.ex.adapter.PokeRecyclerAdapter;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.SortHelper;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.exceptions.LoginFailedException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The account's Pokemon. Signs in off the main thread with the credentials it is given. Its menu
 * picks the sort type, switches grid and list and searches by name once the list has loaded.
 */
public class PokemonListActivity extends BaseActivity {
    // In the order of R.array.sort_type_arr.
    private static final String[] SORT_TYPES = {SortHelper.SORT_TYPE_RECENT, SortHelper.SORT_TYPE_NAME,
            SortHelper.SORT_TYPE_NAME_CP, SortHelper.SORT_TYPE_NUMBER, SortHelper.SORT_TYPE_NUMBER_CP,
            SortHelper.SORT_TYPE_IV, SortHelper.SORT_TYPE_CP, SortHelper.SORT_TYPE_MAXCP, SortHelper.SORT_TYPE_FAVORITE};
    /**
     * Shows progress, then the error text; it is hidden once the Pokemon have loaded.
     */
    private TextView loadingText;
    /**
     * Null until the login task succeeds. Because adapter is only set after this, the adapter !=
     * null checks keep showList from running on a null list.
     */
    private ArrayList<Pokemon> pokemons;
    /**
     * Null until the first showList, so the handlers use it as the loaded flag; it is replaced on
     * every showList.
     */
    private PokeRecyclerAdapter adapter;
    /**
     * Set when the menu is created, which can happen before or after loading ends, so showList
     * checks it for null.
     */
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokemon_list);
        loadingText = (TextView) findViewById(R.id.poke_info_loading_view);
        // Ads load only when the no-ad flag, read from preferences at app start, is off.
        if (!Envproperty.isNoAd) {
            NativeAdHelper.loadListNativeExpressAds(this);
        }
        Intent intent = getIntent();
        // The login screens pass "" for the credentials they don't use; the task decides which set
        // to sign in with.
        new PokemonLoginTask(intent.getStringExtra(PokeAPIHelper.EXTRA_CODE),
                intent.getStringExtra(PokeAPIHelper.EXTRA_USERNAME),
                intent.getStringExtra(PokeAPIHelper.EXTRA_PASSWORD)).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list_page, menu);
        // The title shows the sort type currently stored.
        menu.findItem(R.id.menu_item_sort).setTitle(SortHelper.getPickerTitleFromSortType(this));
        searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The text was already filtered as it changed.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // Filter.filter works off the main thread and publishes its results to the
                    // adapter later.
                    adapter.getFilter().filter(newText);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_sort:
                if (adapter != null) {
                    // indexOf gives -1 when the stored type is not in SORT_TYPES, and -1 leaves no
                    // item checked in the dialog.
                    int checked = Arrays.asList(SORT_TYPES).indexOf(LocalCacheHelper.readSortType(this));
                    new AlertDialog.Builder(this).setSingleChoiceItems(R.array.sort_type_arr, checked, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is a position in R.array.sort_type_arr, so SORT_TYPES must
                            // match that array's order and length, or the wrong type is stored or
                            // the index overflows.
                            LocalCacheHelper.cacheSortType(PokemonListActivity.this, SORT_TYPES[which]);
                            // Rebuilding the list applies the new sort type; the menu title is
                            // refreshed afterwards to match.
                            showList();
                            item.setTitle(SortHelper.getPickerTitleFromSortType(PokemonListActivity.this));
                            dialog.dismiss();
                        }
                    }).show();
                }
                return true;
            case R.id.menu_item_view:
                if (adapter != null) {
                    // Flips the stored mode between grid and list before rebuilding, so the choice
                    // persists across launches.
                    LocalCacheHelper.cacheIsSimpleView(this, !LocalCacheHelper.readIsSimpleView(this));
                    showList();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the loaded Pokemon as a grid (simple view) or a list, in the stored sort order, filtered
     * by the text still in the search box.
     */
    private void showList() {
        boolean isSimpleView = LocalCacheHelper.readIsSimpleView(this);
        RecyclerView listView = (RecyclerView) findViewById(R.id.pokemon_listview);
        // The grid has 3 columns.
        listView.setLayoutManager(isSimpleView ? new GridLayoutManager(this, 3) : new LinearLayoutManager(this));
        adapter = new PokeRecyclerAdapter(this, pokemons, isSimpleView, false);
        listView.setAdapter(adapter);
        // A new adapter starts unfiltered, so any query still in the search box is applied again.
        // An empty query is skipped.
        if (searchView != null && searchView.getQuery().length() != 0) {
            adapter.getFilter().filter(searchView.getQuery());
        }
    }

    /**
     * Signs in on AsyncTask's worker thread and reports back on the main thread. Any exception
     * becomes a null result, with the cause kept in error.
     */
    private class PokemonLoginTask extends AsyncTask<Void, Void, ArrayList<Pokemon>> {
        private final String code;
        private final String account;
        private final String password;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the write visible
         * to the main thread.
         */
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
                    // isForceLogin is passed as true.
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
        protected void onPostExecute(ArrayList<Pokemon> result) {
            if (result == null) {
                // LoginFailedException shows the login-failed text. Any other exception,
                // RemoteServerException included, shows the no-internet text.
                loadingText.setText(error instanceof LoginFailedException ? R.string.login_failed : R.string.no_internet);
                return;
            }
            // The loading text is hidden only on success; after a failure it stays with its
            // message.
            loadingText.setVisibility(View.GONE);
            pokemons = result;
            showList();
        }
    }
}
