/*
 * Builds the large floating panel that lists the signed-in account's Pokemon and starts loading
 * that list as soon as it is constructed. The constructor inflates the layout, copies the root's
 * declared size into static fields that MyWindowManager reads to size the window, and wires the
 * close, minimize, pin, refresh and open-app controls. Loading runs PokemonLoginTask, which logs
 * in on a background thread with cached credentials and then, on the UI thread, either shows a
 * retry message or fills the RecyclerView. Window handling is delegated to MyWindowManager, and
 * the shouldPin flag decides whether a touch outside the panel minimizes it.
 */
package com.pelrovel.app.ex.floating_window;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.ChooseLoginTypeActivity;
import com.pelrovel.app.ex.adapter.PokeRecyclerAdapter;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pokegoapi.api.pokemon.Pokemon;

import java.util.ArrayList;

/**
 * 大浮框
 * 显示精灵列表
 *
 */
public class FloatWindowPokemonView extends LinearLayout {

    /**
     * 浮框的宽度
     */
    public static int viewWidth;

    /**
     * 浮框的高度
     */
    public static int viewHeight;
    /**
     * Stays null unless ads are enabled and the layout contains the ad view; set by adInit.
     */
    private AdView adView  = null;

    private Context mContext;
    private View containerView;
    /**
     * Starts true, so outside touches are ignored until the user taps the unpin control; read by
     * onTouchEvent.
     */
    private boolean shouldPin = true;

    public FloatWindowPokemonView(final Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.float_window_pokemon_info, this);
        View view = findViewById(R.id.poke_container_root);
        containerView = view;
        // Taken from the layout params as declared in XML, before any layout pass. Every new
        // instance overwrites these statics, and MyWindowManager reads them right after
        // construction to size the window.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        View closeContainer = findViewById(R.id.close_container);
        View backContainer = findViewById(R.id.back_container);
        closeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doClose(context);
            }
        });
        backContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doMinimize(context);
            }
        });
        View pinContainer = findViewById(R.id.pin_container);
        View unpinContainer = findViewById(R.id.unpin_container);
        pinContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doPin(context);
            }
        });
        unpinContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doUnpin(context);
            }
        });
        // The first load starts here, before MyWindowManager has added this view to the window.
        uiInit();
        doRefresh();
    }

    /**
     * Runs from each task's onPreExecute, so every refresh sets a new listener and requests a new
     * ad. The ad is made visible only after it loads and is hidden on failure. Opening an ad
     * minimizes the panel to the small window.
     */
    private void adInit() {
        if (Envproperty.isNoAd == false) {
            adView = (AdView) findViewById(R.id.ad_view);
            if (adView != null) {
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(VISIBLE);

                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(GONE);
                    }
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        doMinimize(mContext);
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

    }


    private void doMinimize(Context context) {
        MyWindowManager.doMinimizeLargeWindows(context);
    }

    private void doClose(Context context) {
        MyWindowManager.doCloseAllWindows(context);
    }

    /**
     * The pin and unpin controls swap visibility, so only the control that changes the current
     * state is shown.
     */
    private void doPin(Context context) {
        shouldPin = true;
        findViewById(R.id.pin_container).setVisibility(GONE);
        findViewById(R.id.unpin_container).setVisibility(VISIBLE);
    }

    private void doUnpin(Context context) {
        shouldPin = false;
        findViewById(R.id.pin_container).setVisibility(VISIBLE);
        findViewById(R.id.unpin_container).setVisibility(GONE);
    }

    private void uiInit() {
        ImageButton refreshBtn = (ImageButton) findViewById(R.id.get_iv_btn);
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //do refresh data
                doRefresh();
            }
        });
        Button openAppBtn = (Button) findViewById(R.id.open_app_btn);
        openAppBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doLaunchApp();
            }
        });
    }

    /**
     * NEW_TASK is required when starting an activity from a context that is not an Activity.
     * CLEAR_TOP clears activities above an existing login activity in the task. The panel is then
     * minimized to the small window.
     */
    private void doLaunchApp() {
        Intent i = new Intent(mContext, ChooseLoginTypeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
        doMinimize(mContext);
    }

    /**
     * A new task is built on each call because an AsyncTask instance can run only once. It uses
     * the cached code, username and password, with isForceLogin false.
     */
    private void doRefresh() {
        PokemonLoginTask task = new PokemonLoginTask(
                LocalCacheHelper.readCacheCode(mContext)
                , LocalCacheHelper.readCacheUsername(mContext)
                , LocalCacheHelper.readCachePassword(mContext),
                false);

        task.execute((Void) null);
    }

    /**
     * Back is consumed and minimizes the panel; every other key goes to the normal dispatch. The
     * pokemon window's params omit FLAG_NOT_FOCUSABLE, which lets key events reach this view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                Log.e("QQQQ", "xxxxxx KEYCODE_BACK");
                doMinimize(mContext);
                result = true;
                break;
        }
        if (!result) {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * ACTION_OUTSIDE arrives because the window is added with FLAG_WATCH_OUTSIDE_TOUCH. Returning
     * false leaves every touch unconsumed by this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                if (shouldPin == false)
                    doMinimize(getContext());
                break;
        }
        return false;
    }

    /**
     * Logs in off the UI thread and returns the account's Pokemon. It shows a loading text
     * beforehand and a list or a retry prompt afterwards.
     */
    public class PokemonLoginTask extends AsyncTask<Void, Void, ArrayList<Pokemon>> {
        private String code;
        private String account;
        private String password;
        private TextView loadingText;
        private boolean isForceLogin = true;

        public PokemonLoginTask(String mCode, String mAccount, String mPassword, boolean _isForceLogin) {
            code = mCode;
            account = mAccount;
            password = mPassword;
            isForceLogin = _isForceLogin;
            // Looked up on the UI thread while the task is constructed, so the background step
            // never touches views.
            loadingText = (TextView) findViewById(R.id.poke_info_loading_view);
        }

        @Override
        protected void onPreExecute() {
            adInit();
            loadingText.setText(R.string.loading);
            loadingText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            ArrayList<Pokemon> pokemons = null;
            try {
                // A non-empty code takes priority; otherwise login falls back to the cached
                // account and password.
                if(code != null && code.length() != 0) {
                    pokemons = PokeAPIHelper.doPokemonLoginWithCode(mContext, code, false);
                } else {
                    pokemons = PokeAPIHelper.doPokemonLoginWithAccount(mContext, account, password, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure becomes an empty list, which onPostExecute handles like a missing
                // result by showing the retry prompt.
                pokemons = new ArrayList<>();
            }
            return pokemons;
        }

        @Override
        protected void onPostExecute(ArrayList pokemons) {
            // On null or empty, the loading text stays visible with a retry prompt, and the
            // refresh button starts a new task. On success the text is hidden and the list is
            // (re)built.
            if (pokemons == null || pokemons.size() == 0) {
                loadingText.setText(R.string.click_recent_to_retry);

            } else {
                findViewById(R.id.poke_info_loading_view).setVisibility(GONE);
                initListView(pokemons);
            }

            super.onPostExecute(pokemons);
        }
    }
    /**
     * Runs after each successful load and replaces the adapter and layout manager. Both branches
     * build the same adapter; the simple-view preference only chooses a three-column grid or a
     * single vertical list.
     */
    private void initListView(ArrayList<Pokemon> pokemons) {
        boolean isSimpleView = LocalCacheHelper.readIsSimpleView(getContext());
        PokeRecyclerAdapter adapter;
        RecyclerView listView;
        if (isSimpleView) {
            adapter = new PokeRecyclerAdapter(getContext(), pokemons, isSimpleView, true);
            listView = (RecyclerView) findViewById(R.id.pokemon_listview);
            listView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        } else {
            adapter = new PokeRecyclerAdapter(getContext(), pokemons, isSimpleView, true);
            listView = (RecyclerView) findViewById(R.id.pokemon_listview);
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        listView.setAdapter(adapter);
    }

}
