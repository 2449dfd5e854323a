/*
 * Drives the sign-in screens, the account list, the detail screen, export, sorting and the
 * power-up and pojo helpers under Robolectric, against a StubServer whose sample account holds
 * eight Pokemon. setUp resets the static fields of several classes, switches names to English and
 * marks today's app-info check as done, so that no test depends on what an earlier one left
 * behind. Screens are started through AppHost, which waits for background tasks to finish. The
 * private helpers find and click views by their shown text and return whatever screen a click
 * started. A list is awaited through its loading text, and filter results are awaited by polling
 * the adapter's row count.
 */
package com.pelrovel.app.ex.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.pelrovel.app.ex.AppHost;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.ChooseLoginTypeActivity;
import com.pelrovel.app.ex.activity.ManualInputActivity;
import com.pelrovel.app.ex.activity.PokeInfoActivity;
import com.pelrovel.app.ex.activity.PokemonListActivity;
import com.pelrovel.app.ex.ad.NativeAdHelper;
import com.pelrovel.app.ex.adapter.PokeRecyclerAdapter;
import com.pelrovel.app.ex.api.ExportApiHelper;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.ModeController;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.helper.PowerUpHelper;
import com.pelrovel.app.ex.helper.SortHelper;
import com.pelrovel.app.ex.pojo.PokemonPojo;
import com.pelrovel.app.ex.pojo.TrainerInfo;
import com.pokegoapi.api.pokemon.Pokemon;
import com.pokegoapi.auth.GoogleUserCredentialProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, the account's list, position mode, auto-login and export, against the stand-in
 * game server's sample account (trainer / pokeball / 4/sample-auth-code).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInListTest {
    private StubServer server;
    /**
     * Used to reach preferences and strings, and as the context for the helper calls.
     */
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // These statics keep their values from one test to the next, so each test sets them to a
        // known state before it runs.
        ModeController.isSimpleMode = true;
        ModeController.isForceSimpleMode = false;
        TrainerInfo.profile = null;
        PokeInfoActivity.cachedPmList = null;
        NativeAdHelper.listNativeViewPool = null;
        Envproperty.isNoAd = false;
        // English names let the assertions match texts such as "Snorlax" and "Eevee".
        PokemonNameHelper.changeLanguage(app, "en");
        // The once-a-day app-info check is done for today.
        LocalCacheHelper.cacheCheckAppVersionTime(app, System.currentTimeMillis() / 1000);
    }

    @After
    public void tearDown() {
        server.stop();
        // Tests that change the mode flag put it back here, so the next setUp starts from simple
        // mode even if a test fails halfway.
        ModeController.isSimpleMode = true;
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given text
     * exactly, or null when no view in the tree shows it.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view showing the text and starts the screen it opened, if any. */
    private static Activity click(Activity screen, int text) throws Exception {
        // When no view shows the text, find returns null and this line throws, which fails the
        // test at the missing label.
        find(screen.getWindow().getDecorView(), screen.getString(text)).performClick();
        // The settle lets background work and posted messages finish before the test asks whether
        // an activity was started.
        AppHost.settle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A null result means the click stayed on the same screen, and the tests assert this when
        // input is missing.
        return next == null ? null : AppHost.start(next);
    }

    private static List<String> texts(Activity screen) {
        return AppHost.shownTexts(screen.getWindow().getDecorView());
    }

    private static String alert() {
        // Uses the most recent AlertDialog, so the caller must have just triggered one; with no
        // dialog shown, this throws.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static RecyclerView list(Activity screen) throws Exception {
        // The loading text stays until the login and fetch are done, so the adapter is only read
        // after that.
        AppHost.loaded(screen.getWindow().getDecorView());
        RecyclerView view = (RecyclerView) screen.findViewById(R.id.pokemon_listview);
        // The sample account has eight Pokemon, so a list with even one ad row fails here.
        assertEquals(8, view.getAdapter().getItemCount());
        return view;
    }

    private static Intent listIntent(String username, String password) {
        // Carries an empty code together with the given username and password.
        return new Intent(RuntimeEnvironment.getApplication(), PokemonListActivity.class)
                .putExtra(PokeAPIHelper.EXTRA_CODE, "").putExtra(PokeAPIHelper.EXTRA_USERNAME, username)
                .putExtra(PokeAPIHelper.EXTRA_PASSWORD, password);
    }

    private ArrayList<Pokemon> account() throws Exception {
        // Logs in directly without any screen; the returned list is in account order, and the
        // calls also fill the TrainerInfo statics.
        return PokeAPIHelper.doPokemonLoginWithAccount(app, "trainer", "pokeball", true);
    }

    @Test
    public void usernameSignInShowsTheAccountsPokemon() throws Exception {
        // Called before the launch, so the chooser comes up with this cached state already in
        // place.
        ModeController.setCacheOfflineSuccessCountToEnable(app);
        Activity chooser = AppHost.launch();
        assertEquals(ChooseLoginTypeActivity.class, chooser.getClass());
        Activity login = click(chooser, R.string.sign_in_username);
        // Tapping login with both fields empty starts nothing and shows the missing_input alert
        // instead.
        assertNull(click(login, R.string.login));
        assertEquals(app.getString(R.string.missing_input), alert());

        ((EditText) login.findViewById(R.id.edittext_username)).setText("trainer");
        ((EditText) login.findViewById(R.id.edittext_password)).setText("pokeball");
        Activity page = click(login, R.string.login);
        // A successful login stores the username and password that were entered.
        assertEquals("trainer", LocalCacheHelper.readCacheUsername(app));
        assertEquals("pokeball", LocalCacheHelper.readCachePassword(app));
        // No simple-view flag is stored, so the list opens as a plain list and not as a grid.
        assertFalse(list(page).getLayoutManager() instanceof GridLayoutManager);
        List<String> shown = texts(page);
        // Newest first (the stored sort type's default); row 0 is a Pokemon, not an ad.
        assertEquals("Snorlax", shown.get(shown.indexOf("CP 2299") - 1));
        assertTrue(shown.indexOf("Snorlax") < shown.indexOf("Dratini"));
        // A row with a nickname shows the nickname first and the species name right after it.
        assertEquals("Eevee", shown.get(shown.indexOf("Sparky") + 1));
    }

    @Test
    public void googleDialogEntriesSignInWithTheCode() throws Exception {
        ModeController.setCacheOfflineSuccessCountToEnable(app);
        // Stored before the launch, so this sign-in opens the grid view sorted by CP.
        LocalCacheHelper.cacheIsSimpleView(app, true);
        LocalCacheHelper.cacheSortType(app, SortHelper.SORT_TYPE_CP);
        Activity chooser = AppHost.launch();
        click(chooser, R.string.google_login);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The second dialog entry opens the page where a code is typed; the first entry, used
        // further down, opens the web sign-in.
        shadowOf(dialog).clickOnItem(1);
        Activity codePage = AppHost.start(shadowOf(chooser).getNextStartedActivity());
        assertNull(click(codePage, R.string.login));
        assertEquals(app.getString(R.string.missing_input), alert());
        ((EditText) codePage.findViewById(R.id.edittext_code)).setText("4/sample-auth-code");
        Activity page = click(codePage, R.string.login);
        // The entered code is cached after login, the same way the username and password are on
        // the other path.
        assertEquals("4/sample-auth-code", LocalCacheHelper.readCacheCode(app));
        assertTrue(list(page).getLayoutManager() instanceof GridLayoutManager);
        List<String> shown = texts(page);
        // Sorted by CP, so the 2299 row comes before the 629 row.
        assertTrue(shown.indexOf("CP 2299") < shown.indexOf("CP 629"));

        click(chooser, R.string.google_login);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity google = AppHost.start(shadowOf(chooser).getNextStartedActivity());
        WebView web = (WebView) google.findViewById(R.id.login_webview);
        assertEquals(GoogleUserCredentialProvider.LOGIN_URL, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Any page other than the redirect returns false, so the WebView keeps loading it by
        // itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://accounts.google.com/signin/v2"));
        LocalCacheHelper.cacheUsername(app, "trainer");
        // The redirect URI with a code parameter is taken over, and the code,
        // "4%2Fsample-auth-code" with its slash URL-encoded, is used to sign in.
        assertTrue(client.shouldOverrideUrlLoading(web,
                GoogleUserCredentialProvider.REDIRECT_URI + "?code=4%2Fsample-auth-code"));
        // Signing in by code clears a cached username, so the two kinds of login are not both
        // stored.
        assertEquals("", LocalCacheHelper.readCacheUsername(app));
        // The screen the WebView started loads the same eight-row list.
        list(AppHost.start(shadowOf(google).getNextStartedActivity()));
    }

    /** The CPs of the rows the list shows, in order, once the count is as expected (a filter answers later). */
    private static String cps(RecyclerView rows, int count) throws Exception {
        // Polls for up to 500 × 20 ms, or ten seconds, idling the main looper each time; if the
        // count never matches, the current rows are returned anyway, and the caller's assertion on
        // the string reports the difference.
        for (int i = 0; i < 500 && rows.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The order read here is the adapter's own list, so it is independent of how many rows
        // RecyclerView has laid out.
        return cps(((PokeRecyclerAdapter) rows.getAdapter()).getPmList());
    }

    private static String cps(List<Pokemon> pokemons) {
        StringBuilder cps = new StringBuilder();
        for (Pokemon pm : pokemons) {
            // A comma goes only between entries, so [2299, 629] gives "2299,629" and an empty list
            // gives "".
            cps.append(cps.length() == 0 ? "" : ",").append(pm.getCp());
        }
        return cps.toString();
    }

    @Test
    public void listMenuSortsSwitchesViewAndSearchesByName() throws Exception {
        Activity page = AppHost.start(listIntent("trainer", "pokeball"));
        RecyclerView rows = list(page);
        Menu menu = shadowOf(page).getOptionsMenu();
        // With no stored sort type, the menu title shows the Recent order.
        assertEquals("Recent", menu.findItem(R.id.menu_item_sort).getTitle().toString());
        SearchView search = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        search.setQuery("pid", false);
        // The returned string is not needed here; the call only waits until the filter has
        // applied.
        cps(rows, 2);
        search.setQuery("", false);
        cps(rows, 8);
        menu.performIdentifierAction(R.id.menu_item_sort, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 0);
        assertEquals("CP", menu.findItem(R.id.menu_item_sort).getTitle().toString());
        // Highest CP first across all eight rows.
        assertEquals("2299,629,554,460,390,333,198,164", cps(rows, 8));
        // a later search, once cleared, keeps the chosen order
        search.setQuery("e", false);
        // Only three names contain "e", and they keep their CP order.
        assertEquals("460,333,164", cps(rows, 3));
        search.setQuery("", false);
        assertEquals("2299,629,554,460,390,333,198,164", cps(rows, 8));

        // the view switch keeps the text in the search box
        search.setQuery("pid", false);
        assertEquals("333,164", cps(rows, 2));
        menu.performIdentifierAction(R.id.menu_item_view, 0);
        // The view switch swaps in a grid layout manager without clearing the filter.
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("333,164", cps(rows, 2));
        search.setQuery("", false);
        assertEquals("2299,629,554,460,390,333,198,164", cps(rows, 8));

        // a relaunch keeps the order and the view
        Activity again = AppHost.start(listIntent("trainer", "pokeball"));
        // The relaunch reads the stored view and sort type back, so the grid and the CP order
        // return without any menu action.
        assertTrue(list(again).getLayoutManager() instanceof GridLayoutManager);
        assertEquals("CP", shadowOf(again).getOptionsMenu().findItem(R.id.menu_item_sort).getTitle().toString());
        assertEquals("2299,629,554,460,390,333,198,164", cps(list(again), 8));
    }

    @Test
    public void rowOpensPositionModeWithPowerUpCosts() throws Exception {
        RecyclerView rows = list(AppHost.start(listIntent("trainer", "pokeball")));
        // The first row in the newest-first order is Snorlax.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        // The row passes its list position to the detail screen.
        assertEquals(0, next.getIntExtra("position", -1));
        Activity info = AppHost.start(next);
        List<String> shown = texts(info);
        // Snorlax, level 24.5, IVs 13/11/14; trainer level 25 with 150000 stardust, 12 candy.
        assertEquals("Snorlax", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertTrue(shown.contains("CP 2299") && shown.contains("HP 220") && shown.contains("84.4%"));
        int[] ids = {R.id.power_up_cost_trainer_level, R.id.power_up_cost_candy_you_have_text,
                R.id.power_up_cost_stardust_you_have_text, R.id.power_up_cost_candy_trainer_text,
                R.id.power_up_cost_stardust_trainer_text, R.id.power_up_cost_candy_max_text,
                R.id.power_up_cost_stardust_max_text};
        // Paired with ids by index, so both arrays must keep the same length and the same order.
        String[] costs = {"Lv. 25", "12", "150000", "13", "15500", "238", "207500"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(costs[i], ((TextView) info.findViewById(ids[i])).getText().toString());
        }
        for (String move : new String[]{"Zen Headbutt", "Lick", "Hyper Beam"}) {
            View row = find(info.getWindow().getDecorView(), move);
            // Climbs from the move's text up to its row in the ListView, so that do_have_img is
            // looked up only inside that row.
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            // Its own moves (Lick, Hyper Beam) are marked.
            assertEquals(move, move.equals("Zen Headbutt") ? View.GONE : View.VISIBLE,
                    row.findViewById(R.id.do_have_img).getVisibility());
        }

        // Next and previous change the shown Pokemon in place, following the list order in which
        // Dratini comes after Snorlax.
        click(info, R.string.next);
        assertEquals("Dratini", ((TextView) info.findViewById(R.id.name)).getText().toString());
        click(info, R.string.previous);
        assertEquals("Snorlax", ((TextView) info.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void listAdRowsLeaveEveryPokemonInItsPlace() throws Exception {
        Activity page = AppHost.start(listIntent("trainer", "pokeball"));
        RecyclerView rows = list(page);
        // One ad view in the pool; switching the view then rebuilds the adapter with a single ad
        // row, which makes nine items.
        NativeAdHelper.listNativeViewPool.add(new NativeExpressAdView(page));
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menu_item_view, 0);
        PokeRecyclerAdapter adapter = (PokeRecyclerAdapter) rows.getAdapter();
        assertEquals(9, adapter.getItemCount());
        List<String> shown = new ArrayList<>();
        RecyclerView.ViewHolder sixth = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is created and bound by hand, so rows outside the laid-out area are
            // checked as well.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            sixth = i == 6 ? row : sixth;
            for (String text : AppHost.shownTexts(row.itemView)) {
                if (text.startsWith("CP ")) {
                    shown.add(text.substring(3));
                }
            }
        }
        // The CPs read row by row match the Pokemon list exactly, so the ad row takes the place of
        // no Pokemon.
        assertEquals(cps(adapter.getPmList()), String.join(",", shown));
        sixth.itemView.performClick();
        // The ad row sits above adapter position 6, so that row maps back to list index 5.
        assertEquals(5, shadowOf(page).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void cachedAccountLogsInOnRelaunchUntilLogout() throws Exception {
        LocalCacheHelper.cacheUsername(app, "trainer");
        // With both values cached, the chooser starts the list on its own as soon as it is set up.
        LocalCacheHelper.cachePassword(app, "pokeball");
        ActivityController<ChooseLoginTypeActivity> chooser =
                Robolectric.buildActivity(ChooseLoginTypeActivity.class).setup();
        AppHost.settle();
        Intent auto = shadowOf(chooser.get()).getNextStartedActivity();
        assertEquals("trainer", auto.getStringExtra(PokeAPIHelper.EXTRA_USERNAME));
        list(AppHost.start(auto));
        Activity manual = AppHost.start(new Intent(app, ManualInputActivity.class));
        // With an account stored, get_all_iv leads straight to the list.
        assertEquals(PokemonListActivity.class, click(manual, R.string.get_all_iv).getClass());

        // Brings the same chooser back to the resumed state before logout is clicked.
        chooser.pause().stop().restart().start().resume();
        click(chooser.get(), R.string.logout);
        assertTrue(chooser.get().isFinishing());
        // Logout finishes the chooser and removes the stored account.
        assertFalse(PokeAPIHelper.hasLocalAccountInfo(app));
        Activity relaunch = AppHost.launch();
        assertEquals(ChooseLoginTypeActivity.class, relaunch.getClass());
        // After logout the chooser no longer starts the list by itself.
        assertNull(shadowOf(relaunch).getNextStartedActivity());
        // Without an account, the same button now leads to the chooser.
        assertEquals(ChooseLoginTypeActivity.class, click(manual, R.string.get_all_iv).getClass());
    }

    @Test
    public void refusedOrUnreachableLoginShowsAMessage() throws Exception {
        Activity page = AppHost.start(listIntent("trainer", "wrong"));
        AppHost.loaded(page.getWindow().getDecorView());
        // The server refuses the wrong password, and the page shows login_failed instead of a
        // list.
        assertTrue(texts(page).contains(app.getString(R.string.login_failed)));
        assertNull(((RecyclerView) page.findViewById(R.id.pokemon_listview)).getAdapter());
        // the list menu does nothing without a list
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menu_item_sort, 0);
        shadowOf(page).getOptionsMenu().performIdentifierAction(R.id.menu_item_view, 0);
        assertNull(ShadowDialog.getLatestDialog());
        // With no list, the view item toggles nothing and the stored simple-view flag stays false.
        assertFalse(LocalCacheHelper.readIsSimpleView(app));
        // Points the server address at a local port where the login request fails, so the page
        // shows no_internet instead of login_failed.
        System.setProperty("pelrovel.server", "http://127.0.0.1:9/");
        page = AppHost.start(listIntent("trainer", "pokeball"));
        AppHost.loaded(page.getWindow().getDecorView());
        assertTrue(texts(page).contains(app.getString(R.string.no_internet)));
    }

    @Test
    public void exportPostsTheListUnderTheDeviceId() throws Exception {
        ArrayList<Pokemon> pokemons = account();
        String json = ExportApiHelper.getPokemonDataJson(app, pokemons);
        JSONObject doc = new JSONObject(json);
        // One entry for each of the eight Pokemon.
        assertEquals(8, doc.getJSONArray("data").length());
        // Entry 3 is the nicknamed Eevee, the same one that account().get(3) returns in the pojo
        // test.
        JSONObject sparky = doc.getJSONArray("data").getJSONObject(3).getJSONObject("inventoryItemData")
                .getJSONObject("pokemonData");
        assertEquals("Sparky", sparky.getString("nickname"));
        assertEquals("EEVEE", sparky.getString("pokemonId"));
        assertEquals(629, sparky.getInt("cp"));
        assertEquals(15, sparky.getInt("individualAttack"));

        // A bare activity is enough as the context for the post.
        ExportApiHelper.doPostPokemonData(Robolectric.setupActivity(Activity.class), pokemons);
        boolean answered = false;
        for (int i = 0; i < 500 && !answered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Success is seen only through the log line under this tag, so the loop polls the log
            // for up to ten seconds.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QQQQ")) {
                answered |= item.msg.contains("onSuccess");
            }
        }
        assertTrue(answered);
        // No alert means the post did not end in an error dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        String id = Uri.parse(ExportApiHelper.getExportLink(app)).getQueryParameter("id");
        // The id in the export link and the id sent in the JSON must be the same.
        assertEquals(id, doc.getString("id"));
        // a fresh install gets an id of its own
        app.getSharedPreferences("export", Context.MODE_PRIVATE).edit().clear().commit();
        assertNotEquals(id, Uri.parse(ExportApiHelper.getExportLink(app)).getQueryParameter("id"));
        URL url = new URL(System.getProperty("pelrovel.server") + "userdata?id=" + Uri.encode(id));
        try (InputStream in = url.openStream()) {
            // The delimiter "\\A" makes next() read the whole stream as one token, so the stored
            // body must match the posted JSON character for character.
            assertEquals(json, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void sortTypesOrderTheListAndUnknownFallsBackToRecent() throws Exception {
        ArrayList<Pokemon> pokemons = account();
        // An extra Pokemon with only an id and a CP of 500, which shows where missing data sorts:
        // it ends up last in the recent, IV, favorite and max CP orders.
        pokemons.add(new Pokemon(new JSONObject("{pokemonId:16,cp:500}"), 0));
        // Each pair holds a sort type and its expected CP order; an unknown type gives the same
        // order as recent.
        String[][] orders = {
                {SortHelper.SORT_TYPE_RECENT, "2299,198,629,460,333,164,390,554,500"},
                {"SORT_TYPE_UNKNOWN", "2299,198,629,460,333,164,390,554,500"},
                {SortHelper.SORT_TYPE_IV, "333,629,2299,554,460,390,164,198,500"},
                {SortHelper.SORT_TYPE_CP, "2299,629,554,500,460,390,333,198,164"},
                {SortHelper.SORT_TYPE_NAME, "390,198,460,333,164,500,554,2299,629"},
                {SortHelper.SORT_TYPE_NAME_CP, "390,198,460,500,333,164,554,2299,629"},
                {SortHelper.SORT_TYPE_NUMBER, "390,333,164,500,554,629,460,2299,198"},
                {SortHelper.SORT_TYPE_NUMBER_CP, "390,500,333,164,554,629,460,2299,198"},
                {SortHelper.SORT_TYPE_FAVORITE, "554,333,629,2299,460,390,164,198,500"},
                {SortHelper.SORT_TYPE_MAXCP, "2299,629,460,390,554,198,333,164,500"}};
        for (String[] order : orders) {
            // orderBySortType takes the sort type from the cache and not from a parameter, so it
            // is stored before each call.
            LocalCacheHelper.cacheSortType(app, order[0]);
            // Each call sorts a fresh copy, so no order builds on the one before.
            assertEquals(order[0], order[1], cps(SortHelper.orderBySortType(app, new ArrayList<>(pokemons))));
        }
    }

    @Test
    public void powerUpSumsEachHalfLevelUpToTheTrainerCap() {
        // From level 20 to trainer level 21 (cap 22.5): levels 20 to 22 at 2, 2, 3, 3, 3 candy.
        assertEquals(13, PowerUpHelper.getCandyCostForLv(app, 20, 21));
        // The dust for the same five steps adds up to 14000.
        assertEquals(14000, PowerUpHelper.getDustCostForLv(app, 20, 21));
        // Past level 40 the table ends and those steps cost nothing.
        assertEquals(15, PowerUpHelper.getCandyCostForLv(app, 40, 40));
        assertEquals(10000, PowerUpHelper.getDustCostForLv(app, 40, 40));
    }

    @Test
    public void pojoFromAnAccountPokemon() throws Exception {
        Pokemon sparky = account().get(3);
        // The account() call also set the trainer's level and stardust that the pojo reads.
        assertEquals(25, TrainerInfo.getTrainerLV());
        assertEquals(150000, TrainerInfo.getCurrentDust());
        PokemonPojo pojo = new PokemonPojo(app, sparky);
        assertEquals("Sparky", pojo.getName());
        assertEquals("EEVEE", pojo.getOriName());
        assertEquals("133", pojo.getPkID());
        assertEquals(629, pojo.getCp());
        assertEquals(78, pojo.getHp());
        assertEquals(23.0, pojo.getLv(), 0);
        assertEquals(3500, pojo.getDust());
        assertEquals("15/14/13", pojo.getAtkIV() + "/" + pojo.getDefIV() + "/" + pojo.getStaIV());
        // (15 + 14 + 13) / 45 = 42 / 45 ≈ 0.933, which gives 93.3.
        assertEquals(93.3, pojo.getPerfection(), 0);
        assertEquals("Tackle/Last Resort", pojo.getFirstMoveName() + "/" + pojo.getSecondMoveName());
        assertEquals(957, pojo.getMaxCP());
        assertEquals(969, pojo.getAll15MaxCP());
        // The expected text is formatted in the default time zone, the same way the pojo does it,
        // so the test passes in any zone.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(1474588800000L)), pojo.getCreateTime());
    }
}
