/*
 * Drives the manual IV calculator through its form and result screen. setUp launches the app so
 * the form is the first activity, after resetting the static state the results depend on. search
 * fills the form, taps Get IV and hands back the started intent, and AppHost.start turns that
 * intent into the result activity, whose views texts and rows read. The other tests call
 * PokemonHelper, MoveHelper and MoveRankingListAdapter directly to pin the level, rating,
 * suggestion, colour and move-name rules the screens show.
 */
package com.pelrovel.app.ex.iv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovel.app.ex.AppHost;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.PokeInfoActivity;
import com.pelrovel.app.ex.adapter.MoveRankingListAdapter;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.LocaleHelper;
import com.pelrovel.app.ex.helper.ModeController;
import com.pelrovel.app.ex.helper.MoveHelper;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.pojo.MoveRankingPojo;
import com.pelrovel.app.ex.pojo.TrainerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manual IV calculator: the form, the result screen and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualIvTest {
    private StubServer server;
    /**
     * The first activity the app opens; every search call in a test fills and taps this same form.
     */
    private Activity form;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // An English default locale fixes number formatting such as "66.7%" in the texts compared
        // below.
        Locale.setDefault(Locale.ENGLISH);
        ModeController.isSimpleMode = true;
        Envproperty.isNoAd = false;
        TrainerInfo.profile = null;
        // The trainer profile and the cached Pokemon list are static, so a result kept from an
        // earlier test would leak into this one.
        PokeInfoActivity.cachedPmList = null;
        PokemonNameHelper.changeLanguage(RuntimeEnvironment.getApplication(), PokemonNameHelper.LANGUAGE_ENG);
        form = AppHost.launch();
        // Clearing what launch started leaves search's getNextStartedActivityForResult to see only
        // the intent its own click starts.
        shadowOf(form).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sampleBulbasaurShowsItsFitsMovesAndEvolution() throws Exception {
        Activity res = AppHost.start(search("Bulbasaur", "555", "56", "3000", true));
        assertEquals("Bulbasaur|CP 555|HP 56|66.7%|66.7 - 62.2%|64.4%|67|B|So-so|Lv.40 Max 905（100%IV 981）",
                texts(res, R.id.name, R.id.cp, R.id.hp, R.id.perfection, R.id.perfection_range, R.id.average_iv,
                        R.id.poke_iv_big, R.id.conclusion_wording, R.id.suggestion_text, R.id.max_cp_40));
        // Blue is the colour for the So-so wording, matching the 79.9/79.9 row of the rules test.
        assertEquals(color(R.color.blue_500), ((TextView) res.findViewById(R.id.suggestion_text)).getCurrentTextColor());
        // Every set that fits CP 555 and HP 56 at levels 21 to 22.5, worked out from base stats 118/118/90.
        assertEquals(Arrays.asList("21.5|13|15|2|66.7%", "21.5|14|14|1|64.4%", "21.5|14|13|2|64.4%", "21.5|15|11|2|62.2%"),
                rows(res, R.id.iv_list));
        // The refine button is hidden on this result, while the unticked search in the next test
        // has it to click.
        assertEquals(View.GONE, res.findViewById(R.id.refine_btn).getVisibility());
        assertEquals(Arrays.asList("Vine Whip|Best|Grass|dps 11.7", "Tackle|Normal|dps 10.0"), rows(res, R.id.quick_move_list));
        assertEquals("Sludge Bomb|Best|Poison|dps 34.8", rows(res, R.id.main_move_list).get(0));
        // A single attack ranking row for the Pokemon's best pair, ranked A.
        assertEquals(Arrays.asList("Vine Whip|Sludge Bomb|A"), rows(res, R.id.moves_ranking_atk));
        assertEquals(1, rows(res, R.id.moves_ranking_def).size());

        ListView quick = res.findViewById(R.id.quick_move_list);
        // Tapping the first quick move opens a support-library dialog with a non-empty list.
        quick.performItemClick(quick.getChildAt(0), 0, 0);
        android.support.v7.app.AlertDialog strong = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(strong.isShowing() && strong.getListView().getCount() > 0);
        ((PokeInfoActivity) res).DoShowMoveRatingDialog(null);
        assertEquals(res.getString(R.string.not_good), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // share: asks for storage, then offers the screenshot through a chooser; a refusal only tells why
        shadowOf(res).clickMenuItem(R.id.menu_item_share);
        // Share first asks for storage; the request code 2909 must be echoed back in the results
        // fed in below.
        ShadowActivity.PermissionsRequest ask = shadowOf(res).getLastRequestedPermission();
        assertEquals(2909, ask.requestCode);
        // A denial only shows the request_storage toast and starts no chooser.
        res.onRequestPermissionsResult(2909, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(res.getString(R.string.request_storage), ShadowToast.getTextOfLatestToast());
        // The permission is granted on the shadow app as well, so a later check for it passes, and
        // the granted result then starts the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        res.onRequestPermissionsResult(2909, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(res).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", send.getType());
        // The stream is the saved screenshot.png, sent as an image through the chooser.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("screenshot.png"));

        View evolution = res.findViewById(R.id.envolved_cp_container1);
        // The first evolution row shows the evolved CP as a range, here 895 to 894.
        assertEquals("Ivysaur   CP: 895 - 894", ((TextView) res.findViewById(R.id.envolved_cp_text1)).getText().toString());
        evolution.performClick();
        // Tapping the evolution row starts another result screen for Ivysaur at CP 895, with the
        // same 4 candidate rows.
        Activity evolved = AppHost.start(shadowOf(res).getNextStartedActivity());
        assertEquals("Ivysaur|CP 895", texts(evolved, R.id.name, R.id.cp));
        assertEquals(4, rows(evolved, R.id.iv_list).size());
    }

    @Test
    public void refineKeepsOnlyTheCandidatesThatFitHalfALevelUp() throws Exception {
        Intent request = search("Bulbasaur", "543", "56", "3000", false);
        Activity res = AppHost.start(request);
        // Unticked, CP 543 fits 11 sets across the dust tier's levels.
        assertEquals(11, rows(res, R.id.iv_list).size());
        res.findViewById(R.id.refine_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // Confirming refine finishes the result screen with a result for the form.
        assertTrue(res.isFinishing());
        // The result is handed to the form by hand, so its handling runs as it would when the
        // screen closes.
        shadowOf(form).receiveResult(request, shadowOf(res).getResultCode(), shadowOf(res).getResultIntent());

        // In refine mode the form keeps the name, empties CP, HP and dust, relabels the button and
        // ticks powered up.
        assertEquals("Bulbasaur||||Get refined IV", texts(form, R.id.edittext_name, R.id.edittext_cp, R.id.edittext_hp,
                R.id.edittext_dust, R.id.get_iv_btn));
        assertTrue(((CheckBox) form.findViewById(R.id.power_up_checkbox)).isChecked());
        res = AppHost.start(search(null, "555", "56", "3000", true));
        // The refined result shows the earlier CP 543 again, not the CP 555 just typed.
        assertEquals("Bulbasaur|CP 543", texts(res, R.id.name, R.id.cp));
        // Only the level 21.0 sets whose IVs also fit CP 555 half a level higher are kept: 13/15/2
        // and 14/13/2 both appear at 21.5 in the first test.
        assertEquals(Arrays.asList("21.0|13|15|2|66.7%", "21.0|14|13|2|64.4%"), rows(res, R.id.iv_list));

        // back without refining leaves refine mode
        shadowOf(form).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Get IV", texts(form, R.id.get_iv_btn));
        assertFalse(((CheckBox) form.findViewById(R.id.power_up_checkbox)).isChecked());
    }

    @Test
    public void formAlertsForMissingInputOrNoMatchAndRetriesPoweredUp() throws Exception {
        // Each row spoils one field: an empty name, a CP of 0, a non-numeric HP and an empty dust.
        String[][] missing = {{"", "555", "56", "3000"}, {"Bulbasaur", "0", "56", "3000"},
                {"Bulbasaur", "555", "abc", "3000"}, {"Bulbasaur", "555", "56", ""}};
        for (String[] in : missing) {
            // A null return means no result screen was started.
            assertNull(search(in[0], in[1], in[2], in[3], true));
            assertEquals(form.getString(R.string.missing_input), alert());
        }
        // Omanyte's sample fits at levels 20.5 to 22 only, not at the 3500 tier's 23 to 24.5
        assertNull(search("Omanyte", "731", "51", "3500", true));
        assertEquals(form.getString(R.string.no_iv_matched), alert());
        // An unknown name reports no match, not missing input.
        assertNull(search("Missingno", "555", "56", "3000", true));
        assertEquals(form.getString(R.string.no_iv_matched), alert());

        // not ticked: nothing fits at the whole levels 21 and 22, the powered-up retry finds 21.5
        assertNotNull(search("bulbasaur", "555", "56", "3000", false));
        // The retry leaves the same 4 candidates the ticked search found at 21.5.
        assertEquals(4, PokemonHelper.getAllPokemonsArr().size());
        // a single candidate still has its evolution
        PokemonHelper.updateAllPokeArrForEnvolved(new ArrayList<>(PokemonHelper.getAllPokemonsArr().subList(0, 1)));
        // Evolution for id "2" is Ivysaur, even when only one candidate is kept.
        assertEquals("Ivysaur", PokemonHelper.getAllEnvolvedPokeArr(form, "2").get(0).getName());
        // Dust maps to levels: 200 unticked gives whole levels 1 and 2, and 3500 ticked gives the
        // half steps 23 to 24.5.
        assertEquals(Arrays.asList(1.0, 2.0), PokemonHelper.getPossibleLvArrFromDust(form, 200, false));
        assertEquals(Arrays.asList(23.0, 23.5, 24.0, 24.5), PokemonHelper.getPossibleLvArrFromDust(form, 3500, true));
        assertEquals(Arrays.asList(39.0, 40.0), PokemonHelper.getPossibleLvArrFromDust(form, 10000, false));
    }

    @Test
    public void germanNameIsFoundAndMoveNamesFollowTheUiLanguage() throws Exception {
        // Both are set, because the name lookup follows the Pokemon name language while move names
        // follow the UI locale.
        PokemonNameHelper.changeLanguage(form, PokemonNameHelper.LANGUAGE_GERMAN);
        LocaleHelper.setLocale(form, "de");
        Activity res = AppHost.start(search("Bisasam", "555", "56", "3000", true));
        assertEquals("Bisasam|Bisaknosp   CP: 895 - 894", texts(res, R.id.name, R.id.envolved_cp_text1));
        assertEquals("Rankenhieb", ((TextView) ((ListView) res.findViewById(R.id.quick_move_list)).getChildAt(0)
                .findViewById(R.id.move_trans_name)).getText().toString());
    }

    @Test
    public void ratingSuggestionColourAndMoveNameRules() {
        // Each value sits on a rating boundary: 0.399 is still D, 0.4 and 0.599 are C, and 0.6
        // starts B.
        String[] ratings = {"D", "C", "C", "B", "A", "S", "SS", "SSS"};
        double[] at = {0.399, 0.4, 0.599, 0.6, 0.8, 0.9, 0.95, 1.0};
        for (int i = 0; i < at.length; i++) {
            assertEquals(ratings[i], PokemonHelper.getRatingFromIV(at[i]));
        }
        // best, worst, wording, colour
        Object[][] cases = {{30.0, 30.0, R.string.a_trash, R.color.a_little_dark_gray}, {50.0, 40.0, R.string.weak_not_good, R.color.red_500},
                {79.9, 79.9, R.string.so_so, R.color.blue_500}, {100.0, 100.0, R.string.perfect, R.color.orange_A700},
                {95.6, 80.0, R.string.nearly_perfect, R.color.orange_A700}, {91.1, 80.0, R.string.genius, R.color.purple_400},
                {90.0, 71.0, R.string.good_to_power_up, R.color.green_500}, {90.0, 70.0, R.string.might_have_potential, R.color.green_200}};
        // A single view is reused, and its colour is read right after each update.
        TextView view = new TextView(form);
        for (Object[] c : cases) {
            double best = (Double) c[0], worst = (Double) c[1];
            assertEquals(form.getString((Integer) c[2]), PokemonHelper.getSuggestionText(form, best, worst));
            PokemonHelper.updateTextColorByIV(form, view, best, worst);
            assertEquals(color((Integer) c[3]), view.getCurrentTextColor());
        }
        // Hyphens and trailing words don't block a match, "unrecognized" matches any move, and two
        // different moves don't match.
        assertTrue(MoveHelper.isMoveNameMatched("Mud-Slap fast", "Mud Slap"));
        assertTrue(MoveHelper.isMoveNameMatched("Mud Slap", "Mud-Slap (old)"));
        assertTrue(MoveHelper.isMoveNameMatched("unrecognized", "Tackle"));
        assertFalse(MoveHelper.isMoveNameMatched("Vine Whip", "Tackle"));
        // For id 1 only Sludge Bomb is a best move, as the first test's lists show, so one of the
        // two counts as best.
        assertEquals("1/2", MoveHelper.getBestMoveMatchStr(form, "1", "Tackle", "Sludge Bomb"));
        // an id or a type that the data lacks gives no moves and no dialog
        assertTrue(MoveHelper.getMoveArrById(form, "9999", true).isEmpty());
        assertNull(MoveHelper.getStrongAgainstList(form, "Shadow"));

        // a row recycled for a pair that isn't the Pokemon's own loses the highlight
        MoveRankingPojo own = new MoveRankingPojo(), other = new MoveRankingPojo();
        own.setQuickMove("Vine Whip");
        own.setMainMove("Sludge Bomb");
        own.setRanking("A");
        other.setQuickMove("Tackle");
        other.setMainMove("Power Whip");
        other.setRanking("B");
        MoveRankingListAdapter ranks = new MoveRankingListAdapter(form, new ArrayList<>(Arrays.asList(own, other)), "Vine Whip", "Sludge Bomb");
        // Row 0's view is passed back as the recycled view for row 1, so the highlight it got as
        // the Pokemon's own pair has to be cleared.
        View row = ranks.getView(1, ranks.getView(0, null, null), null);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.findViewById(R.id.move_ranking_item_container).getBackground()).getColor());
    }

    /**
     * Fills the form (a null name keeps the one shown), taps Get IV and returns the result screen's
     * intent, or null when none was started.
     */
    private Intent search(String name, String cp, String hp, String dust, boolean poweredUp) {
        // ids and values are kept in the same order, so a null value skips exactly its own field.
        int[] ids = {R.id.edittext_name, R.id.edittext_cp, R.id.edittext_hp, R.id.edittext_dust};
        String[] values = {name, cp, hp, dust};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((TextView) form.findViewById(ids[i])).setText(values[i]);
            }
        }
        ((CheckBox) form.findViewById(R.id.power_up_checkbox)).setChecked(poweredUp);
        form.findViewById(R.id.get_iv_btn).performClick();
        ShadowActivity.IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        // Checking request code 111 makes sure the intent is the result screen's and not something
        // else the click started.
        assertEquals(111, next.requestCode);
        return next.intent;
    }

    private String alert() {
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing after each read means a repeated check that finds no new dialog fails on
        // isShowing.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /**
     * Reads one text per id, in the order given, joined by "|".
     */
    private static String texts(Activity activity, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return String.join("|", out);
    }

    /** Each row of a list as the user sees it, its shown texts joined by "|". */
    private static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with no view to recycle, so every row counts, not
            // just those laid out on screen.
            out.add(String.join("|", AppHost.shownTexts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private int color(int id) {
        return ContextCompat.getColor(form, id);
    }
}
