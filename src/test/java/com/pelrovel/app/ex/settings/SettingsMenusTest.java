/*
 * Robolectric tests of start-up routing, both settings screens (the ex package and the radargo
 * one), the chooser menus, the hint, promote and browser screens, ads and the no-ad purchase.
 * setUp starts a StubServer and resets every static flag the tests touch, namely simple mode,
 * forced simple mode, no-ad, notification and IV display. It also clears the trainer profile and
 * recorded test purchases, because these fields outlive a single test. Shared helpers fill and
 * submit the manual IV form, click a list-dialog entry, unwrap a chooser intent and check an
 * intent aimed at MapsActivity. The activities the tests start are launched through AppHost, which
 * also settles pending work between steps.
 */
package com.pelrovel.app.ex.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pelrovel.app.ex.AppHost;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.ChooseLoginTypeActivity;
import com.pelrovel.app.ex.activity.ManualInputActivity;
import com.pelrovel.app.ex.activity.PromoteActivity;
import com.pelrovel.app.ex.activity.SettingActivity;
import com.pelrovel.app.ex.ad.InterAdHelper;
import com.pelrovel.app.ex.ad.NativeAdHelper;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.customize.BrowserActivity;
import com.pelrovel.app.ex.customize.TextOnlyActivity;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.LocaleHelper;
import com.pelrovel.app.ex.helper.ModeController;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.helper.TextReader;
import com.pelrovel.app.ex.iabUtil.IabHelper;
import com.pelrovel.app.ex.pojo.TrainerInfo;
import com.pelrovel.app.ex.radar.MapsActivity;
import com.pokegoapi.api.pokemon.Pokemon;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start routing, both settings screens, the menus, the small screens, ads and the no-ad purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenusTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // English default locale keeps the compared screen texts in English.
        Locale.setDefault(Locale.ENGLISH);
        ModeController.isSimpleMode = true;
        ModeController.isForceSimpleMode = false;
        Envproperty.isNoAd = false;
        Envproperty.shouldEnableNotification = true;
        Envproperty.shouldShowIV = true;
        Envproperty.isUserEnableNotification = true;
        TrainerInfo.profile = null;
        // Cleared before and after each test, so the no-ad test starts unpaid and its recorded
        // purchase does not reach later tests.
        IabHelper.clearPurchasesForTest();
        PokemonNameHelper.changeLanguage(app, PokemonNameHelper.LANGUAGE_ENG);
    }

    @After
    public void tearDown() {
        server.stop();
        IabHelper.clearPurchasesForTest();
    }

    @Test
    public void startRoutingFollowsSearchCountAndPastAccount() throws Exception {
        // With nothing cached yet, the launcher opens the manual IV form.
        Activity form = AppHost.launch();
        assertEquals(ManualInputActivity.class, form.getClass());
        // Four recorded successes plus the search below make five, still short of the sixth that
        // switches modes.
        for (int i = 0; i < 4; i++) {
            ModeController.addCacheOfflineSuccessCount(form);
        }
        Activity res = AppHost.start(search(form));
        // The fifth search shows no dialog and keeps simple mode.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(ModeController.isSimpleMode);
        // The ad container is hidden but already holds an AdView as its first child.
        assertEquals(View.GONE, res.findViewById(R.id.ad_container).getVisibility());
        assertTrue(((ViewGroup) res.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        form = AppHost.launch();
        assertEquals(ManualInputActivity.class, form.getClass());

        // the sixth successful search turns on perfect mode, once
        AppHost.start(search(form));
        assertEquals("Perfect mode ENABLED!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(ModeController.isSimpleMode);
        // After dismissing, a seventh search shows no new dialog, so the switch is announced only
        // once.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppHost.start(search(form));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // With the count now past the threshold, resetting simple mode makes the launcher open the
        // login chooser instead of the form.
        ModeController.isSimpleMode = true;
        Activity chooser = AppHost.launch();
        assertEquals(ChooseLoginTypeActivity.class, chooser.getClass());
        assertTrue(AppHost.shownTexts(chooser.getWindow().getDecorView()).contains(app.getString(R.string.iv_calculator)));

        ModeController.isSimpleMode = true;
        // Settings preferences are wiped, then a username and password are cached before logout,
        // so the launcher sees a past account.
        app.getSharedPreferences(LocalCacheHelper.PREF_SETTINGS, Context.MODE_PRIVATE).edit().clear().commit();
        LocalCacheHelper.cacheUsername(app, "trainer");
        LocalCacheHelper.cachePassword(app, "pokeball");
        PokeAPIHelper.doLogout(app);
        assertEquals(ChooseLoginTypeActivity.class, AppHost.launch().getClass());
        // After this the success count reads 10.
        assertEquals(10, ModeController.readCacheOfflineSuccessCount(app));
    }

    @Test
    public void settingsSwitchesAndLanguageDialogs() throws Exception {
        Activity form = AppHost.launch();
        shadowOf(form).clickMenuItem(R.id.menu_item_setting);
        Intent open = shadowOf(form).getNextStartedActivity();
        // Opening settings from the offline form marks the intent with FROM_OFFLINE set to true.
        assertTrue(open.getBooleanExtra("FROM_OFFLINE", false));
        SettingActivity s = AppHost.start(open);
        // The action bar title joins the app name and version.
        assertEquals("IV Radar 1.0", s.getSupportActionBar().getTitle());

        s.findViewById(R.id.switch_show_iv).performClick();
        s.findViewById(R.id.switch_notification).performClick();
        assertFalse(Envproperty.shouldShowIV || Envproperty.isUserEnableNotification);
        // The default passed is true, so a false result proves each switch wrote its preference.
        assertFalse(LocalCacheHelper.readBooleanPref(app, LocalCacheHelper.PREF_SHOULD_SHOW_IV, true));
        assertFalse(LocalCacheHelper.readBooleanPref(app, LocalCacheHelper.PREF_SHOULD_SHOW_NOTIFICATION, true));

        // Expected codes in the order the name-language dialog lists them; each pick restarts
        // MapsActivity with CLEAR_TOP.
        String[] names = {"en", "zh_t", "zh_s", "de", "ja", "fr", "ru", "ko"};
        for (int i = 0; i < names.length; i++) {
            s.DoChangeNameLanguage(null);
            pick(i);
            assertEquals(names[i], PokemonNameHelper.getLanguage(app));
            assertMaps(shadowOf(s).getNextStartedActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The last pick was Korean, so id 1 now reads in Korean.
        assertEquals("이상해씨", PokemonNameHelper.getPokemonDisplayNameById(app, "1"));
        String[] ui = {"en", "zh", "de", "it", "es", "pt", "ja", "fr", "ru", "uk", "nl", "ko"};
        // Choosing a UI language also sets the name language, with zh becoming zh_t; these
        // restarts add NEW_TASK as well.
        String[] uiNames = {"en", "zh_t", "de", "it", "es", "pt", "ja", "fr", "ru", "uk", "nl", "ko"};
        for (int i = 0; i < ui.length; i++) {
            s.DoChangeUILanguage(null);
            pick(i);
            assertEquals(ui[i], LocaleHelper.getCachedLanguage(app));
            assertEquals(uiNames[i], PokemonNameHelper.getLanguage(app));
            assertMaps(shadowOf(s).getNextStartedActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Activity later = AppHost.start(new Intent(app, PromoteActivity.class));
        // An activity started afterwards picks up the cached Korean locale.
        assertEquals("ko", later.getResources().getConfiguration().getLocales().get(0).getLanguage());

        Envproperty.shouldEnableNotification = false;
        s = AppHost.start(new Intent(app, SettingActivity.class));
        // With notifications unavailable the notification switch is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.switch_notification).getVisibility());
    }

    @Test
    public void chosenAppLanguageShowsTheFormInIt() throws Exception {
        SettingActivity s = AppHost.start(new Intent(app, SettingActivity.class));
        // Each pair holds a dialog position and the form text expected in that language: 2 is
        // German, 11 Korean, 0 English.
        String[][] choices = {{"2", "IV berechnen"}, {"11", "IV 계산"}, {"0", "Get IV"}};
        for (String[] choice : choices) {
            s.DoChangeUILanguage(null);
            pick(Integer.parseInt(choice[0]));
            Activity form = AppHost.start(new Intent(app, ManualInputActivity.class));
            assertTrue(choice[1], AppHost.shownTexts(form.getWindow().getDecorView()).contains(choice[1]));
        }
    }

    @Test
    public void settingsShareMailFanPageLogoutAndAutoMode() throws Exception {
        SettingActivity s = AppHost.start(new Intent(app, SettingActivity.class));
        s.DoShareAPP(null);
        // Sharing goes through a chooser whose inner intent is plain text containing the share
        // link.
        Intent share = chosen(s);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Envproperty.APP_SHARE_LINK));
        s.DoJoinFacebook(null);
        assertEquals("http://www.facebook.com/example.fanpage", shadowOf(s).getNextStartedActivity().getDataString());
        // With no active network the fan-page action starts nothing and shows the no-internet
        // toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s.DoJoinFacebook(null);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        // A cached auth code counts as local account info; logout and auto mode both remove it,
        // and auto mode also finishes the screen.
        LocalCacheHelper.cacheCode(app, "4/sample-auth-code");
        s.DoLogout(null);
        assertFalse(PokeAPIHelper.hasLocalAccountInfo(app));
        LocalCacheHelper.cacheCode(app, "4/sample-auth-code");
        s.DoGoToAutoMode(null);
        assertFalse(PokeAPIHelper.hasLocalAccountInfo(app));
        assertTrue(s.isFinishing());

        // A new settings screen, since the previous one finished; the feedback mail goes through a
        // chooser as SENDTO with the version in the subject.
        s = AppHost.start(new Intent(app, SettingActivity.class));
        s.DoSendEmail(null);
        Intent mail = chosen(s);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Feedback 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(s.isFinishing());
    }

    @Test
    public void noAdPurchaseStaysUnpaidUntilTheBillingServiceHoldsOne() throws Exception {
        SettingActivity s = AppHost.start(new Intent(app, SettingActivity.class));
        // With no purchase owned, buying shows no alert and leaves no-ad off in both the static
        // flag and the cache.
        s.DoPurchaseNoad(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Envproperty.isNoAd || LocalCacheHelper.readIsNoAD(app));
        com.pelrovel.app.radargo.activity.SettingActivity old = AppHost.start(
                new Intent(app, com.pelrovel.app.radargo.activity.SettingActivity.class));
        old.DoPurchaseNoad(null);
        assertFalse(Envproperty.isNoAd);
        AppHost.start(new Intent(app, ChooseLoginTypeActivity.class));
        assertFalse(Envproperty.isNoAd);
        // While unpaid, showInterAd returns false from the helpers of both packages; once no-ad is
        // on, both return true.
        assertFalse(InterAdHelper.getInstance(s).showInterAd());
        assertFalse(com.pelrovel.app.radargo.ad.InterAdHelper.getInstance(s).showInterAd());

        // the account owns the purchase: the launcher's inventory query turns ads off
        IabHelper.recordPurchaseForTest(Envproperty.PRUCHASE_NO_AD_ID);
        AppHost.start(new Intent(app, ChooseLoginTypeActivity.class));
        assertTrue(Envproperty.isNoAd && LocalCacheHelper.readIsNoAD(app));
        assertTrue(InterAdHelper.getInstance(s).showInterAd());
        assertTrue(com.pelrovel.app.radargo.ad.InterAdHelper.getInstance(s).showInterAd());
        s = AppHost.start(new Intent(app, SettingActivity.class));
        // Once paid, the purchase button is hidden and the result screen's ad container stays
        // empty.
        assertEquals(View.GONE, s.findViewById(R.id.purchase_noad).getVisibility());
        Activity res = AppHost.start(search(AppHost.launch()));
        assertEquals(0, ((ViewGroup) res.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void radargoSettingsWorkThroughTheExClasses() throws Exception {
        com.pelrovel.app.radargo.activity.SettingActivity s = AppHost.start(
                new Intent(app, com.pelrovel.app.radargo.activity.SettingActivity.class));
        // The radargo settings screen shows the same title, share text, language choices, logout
        // and mail subject as the ex screen.
        assertEquals("IV Radar 1.0", s.getSupportActionBar().getTitle());
        s.DoShareAPP(null);
        assertTrue(chosen(s).getStringExtra(Intent.EXTRA_TEXT).contains(Envproperty.APP_SHARE_LINK));
        s.DoChangeNameLanguage(null);
        pick(3);
        assertEquals("de", PokemonNameHelper.getLanguage(app));
        assertMaps(shadowOf(s).getNextStartedActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
        s.DoChangeUILanguage(null);
        pick(6);
        assertEquals("ja", LocaleHelper.getCachedLanguage(app));
        assertMaps(shadowOf(s).getNextStartedActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        LocalCacheHelper.cacheCode(app, "4/sample-auth-code");
        s.DoLogout(null);
        assertFalse(PokeAPIHelper.hasLocalAccountInfo(app));
        s.DoSendEmail(null);
        assertEquals("Feedback 1.0", chosen(s).getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(s.isFinishing());
    }

    @Test
    public void chooserMenusHintAndPromotePage() throws Exception {
        // Raising the success count makes the chooser reachable; settle runs its pending start-up
        // work.
        ModeController.setCacheOfflineSuccessCountToEnable(app);
        ActivityController<ChooseLoginTypeActivity> c = Robolectric.buildActivity(ChooseLoginTypeActivity.class).setup();
        AppHost.settle();
        ChooseLoginTypeActivity chooser = c.get();
        shadowOf(chooser).clickMenuItem(R.id.menu_item_setting);
        Intent settings = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The default given is true, so false shows the chooser sets FROM_OFFLINE itself.
        assertFalse(settings.getBooleanExtra("FROM_OFFLINE", true));

        shadowOf(chooser).clickMenuItem(R.id.menu_item_hint);
        AppCompatActivity hint = AppHost.start(shadowOf(chooser).getNextStartedActivity());
        assertEquals(TextOnlyActivity.class, hint.getClass());
        assertEquals("Hint", hint.getSupportActionBar().getTitle());
        String shown = ((TextView) hint.findViewById(R.id.main_text)).getText().toString();
        // The hint shows the raw hint file rendered as HTML, so no tags such as <p> remain.
        assertEquals(Html.fromHtml(TextReader.readText(app, R.raw.hint)).toString(), shown);
        assertTrue(shown.startsWith("How to check IVs") && !shown.contains("<p>"));

        // the button opens the promote page once per tap, and the return after it opens nothing
        chooser.DoOpenScreenMasterPage(null);
        Activity promote = AppHost.start(shadowOf(chooser).getNextStartedActivity());
        assertEquals(app.getString(R.string.promote_text), ((TextView) promote.findViewById(R.id.promote_text)).getText().toString());
        // A full pause-to-resume cycle after the promote page starts nothing.
        c.pause().stop().restart().start().resume();
        assertNull(shadowOf(chooser).getNextStartedActivity());
        // returning to the chooser opens it while it was never shown
        LocalCacheHelper.cacheBooleanPref(app, LocalCacheHelper.PREF_PROMOTE_SCREEN_MASTER_TAG, false);
        // With the promote flag reset to false, the same cycle opens the promote page again.
        c.pause().stop().restart().start().resume();
        assertEquals(PromoteActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browserLoadsItsUrlWithProgressAndListAdsFollowTheirCounts() throws Exception {
        String url = "https://pokemon.gameinfo.io/pokemon/1-bulbasaur";
        BrowserActivity b = AppHost.start(new Intent(app, BrowserActivity.class).putExtra("URL", url));
        WebView web = b.findViewById(R.id.webView1);
        ProgressBar bar = b.findViewById(R.id.horizontal_progressbar);
        // The browser loads the URL passed in its "URL" extra.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        // Once the page has started and progress reports 60, the bar is visible at 60; when the
        // page finishes, the bar is hidden.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(60, bar.getProgress());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, bar.getVisibility());

        NativeAdHelper.loadListNativeExpressAds(b);
        com.pelrovel.app.radargo.ad.NativeAdHelper.loadListNativeExpressAds(b);
        AppHost.settle();
        // Loading list ads in this setup leaves no list ad in either package's helper.
        assertFalse(NativeAdHelper.hasListNative() || com.pelrovel.app.radargo.ad.NativeAdHelper.hasListNative());
        ArrayList<Pokemon> twelve = new ArrayList<>(Collections.nCopies(12, (Pokemon) null));
        // Twelve items give a count of 14 with ad rows included, while four items in the radargo
        // helper give 4, with no ad row.
        assertEquals(14, NativeAdHelper.getListCountWithAd(twelve));
        assertEquals(4, com.pelrovel.app.radargo.ad.NativeAdHelper.getListCountWithAd(new ArrayList<>(twelve.subList(0, 4))));
        NativeExpressAdView one = new NativeExpressAdView(b), two = new NativeExpressAdView(b);
        NativeAdHelper.listNativeViewPool.add(one);
        NativeAdHelper.listNativeViewPool.add(two);
        // From position 0 the pool hands out its views in turn and wraps after the second back to
        // the first.
        NativeAdHelper.listNativeCachePosition = 0;
        assertSame(one, NativeAdHelper.getListNativeView());
        assertSame(two, NativeAdHelper.getListNativeView());
        assertSame(one, NativeAdHelper.getListNativeView());
        // The pool is static, so it is emptied to keep these views out of later tests.
        NativeAdHelper.listNativeViewPool.clear();
    }

    /**
     * Fills the manual form with fixed values, submits it and returns the intent it started, which
     * the caller launches as the result screen.
     */
    private Intent search(Activity form) {
        ((TextView) form.findViewById(R.id.edittext_name)).setText("Bulbasaur");
        ((TextView) form.findViewById(R.id.edittext_cp)).setText("555");
        ((TextView) form.findViewById(R.id.edittext_hp)).setText("56");
        ((TextView) form.findViewById(R.id.edittext_dust)).setText("3000");
        ((CheckBox) form.findViewById(R.id.power_up_checkbox)).setChecked(true);
        form.findViewById(R.id.get_iv_btn).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    private static void pick(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the given position, with the same number as row id, on the newest dialog's list;
        // no row view is passed.
        dialog.getListView().performItemClick(null, item, item);
    }

    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Checks the started intent is a chooser and returns the intent wrapped in its
        // EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertMaps(Intent intent, int flags) {
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        // Masking with the expected flags lets extra flags pass while requiring every expected one
        // to be set.
        assertEquals(flags, intent.getFlags() & flags);
    }
}
