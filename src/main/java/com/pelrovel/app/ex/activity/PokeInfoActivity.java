/*
 * Displays the appraisal details of a Pokémon on a single scrolling screen: CP, HP, IV perfection
 * range, evolutions, moves and power-up costs. dataInit fills arr, bestPojo and worstPojo from one
 * of three sources, chosen in this order: a serialized "pokemon" extra, a "position" index into
 * the static cachedPmList, or PokemonHelper's full list sorted by perfection. uiInit then writes
 * every view from bestPojo and worstPojo, and DoGoPrevious and DoGoNext repeat the same
 * updateDataWithPosition then uiInit sequence to page through cachedPmList. isOffline, derived
 * only from the launching intent, switches the power-up section and the bottom action bars. A menu
 * item captures the window to a PNG and shares it, asking for storage permission first on newer
 * platforms.
 */
package com.pelrovel.app.ex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.adapter.IvListAdapter;
import com.pelrovel.app.ex.adapter.MoveListAdapter;
import com.pelrovel.app.ex.adapter.MoveRankingListAdapter;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.customize.BrowserActivity;
import com.pelrovel.app.ex.helper.ModeController;
import com.pelrovel.app.ex.helper.MoveHelper;
import com.pelrovel.app.ex.helper.PermissionHelper;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.helper.PowerUpHelper;
import com.pelrovel.app.ex.helper.SortHelper;
import com.pelrovel.app.ex.pojo.MovePojo;
import com.pelrovel.app.ex.pojo.PokemonPojo;
import com.pelrovel.app.ex.pojo.TrainerInfo;
import com.pokegoapi.api.pokemon.Pokemon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity whose state lives in instance fields that dataInit or updateDataWithPosition set before
 * uiInit reads them.
 */
public class PokeInfoActivity extends BaseActivity {

    /**
     * Entries shown on this screen; the code treats index 0 as the best and the last index as the
     * worst, so a one-entry list makes both the same object.
     */
    private ArrayList<PokemonPojo> arr;

    /**
     * Shared across every instance of this screen; the "position" extra and cachedPosition index
     * into it, and nothing in this class assigns it.
     */
    public static ArrayList<Pokemon> cachedPmList = null;
    private TextView currentCP, currentHP, maxCPCurrent, maxCP40, name ,
            perfection , perfectionConclusionText , perfectionRangeText , averagePerfectionText ,
            pokeIvBig , suggestionText  , dateText ;


    private ImageView pokeImage;
    private Button refineBtn;

    private PokemonPojo worstPojo, bestPojo;

    /**
     * Stays -1 unless the screen was opened with a "position" extra, and getCurrentPokemon returns
     * null while it is -1.
     */
    private int cachedPosition = -1;
    /**
     * Set by saveBitmap and read by shareIt, so the save step must run before the share step.
     */
    private File imagePath;

    private boolean isFromSmartBall = false ;
    /**
     * Never reset, so only the first global layout pass after creation scrolls to the top, however
     * many listeners scrollToTop has registered.
     */
    private boolean isScrollToTopOnce = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokeinfo);

        // Order matters: uiInit reads the fields dataInit fills, and finishes the screen if
        // bestPojo is still null.
        dataInit();
        uiInit();
        adInit();
        // The dialog appears only when the stored count equals exactly 6; show() does not block,
        // so isSimpleMode is set to false straight away whatever the user chooses, and only the
        // negative button logs out.
        if (ModeController.readCacheOfflineSuccessCount(this) == 6) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.good_job)
                    .setMessage(getString(R.string.perfect_mode) + " ENABLED!")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {}}).setNegativeButton(getString(R.string.perfect_mode), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    PokeAPIHelper.doLogout(PokeInfoActivity.this);
                }}).create().show();
            // uiInit has already run by this point, so the image-loading check in uiInit used the
            // mode value from before this assignment.
            ModeController.isSimpleMode = false ;
        }
    }

    private void dataInit() {

        // A "pokemon" extra takes precedence over "position"; either one yields a single-entry
        // list, so the refine button and offline range text end up hidden.
        if(getIntent()!=null && getIntent().hasExtra("pokemon")){
            PokemonPojo mPojo = (PokemonPojo) getIntent().getSerializableExtra("pokemon");
            arr = new ArrayList<>();
            arr.add(mPojo);
        } else if (getIntent()!=null && getIntent().hasExtra("position")){
            // The default of 0 is never used because hasExtra was checked; updateDataWithPosition
            // also sets cachedPosition, but only when the index is in range.
            cachedPosition = getIntent().getIntExtra("position" , 0);
            updateDataWithPosition(cachedPosition);
        } else {
            arr = PokemonHelper.getAllPokemonsArr();
            if(arr == null){
                finish();
            }
            // With no extras, the screen shows every candidate from PokemonHelper, reordered by
            // SortHelper so that the first entry is taken as the best.
            arr = SortHelper.orderByPerfection(arr);
        }
        if(arr!=null && arr.size()!=0) {
            bestPojo = arr.get(0);
            worstPojo = arr.get(arr.size() - 1);
        }

        Intent intent = getIntent() ;
        if(intent!=null){
            // Coming from "SMART_BALL" keeps the refine button hidden even when the IV spread is
            // wide.
            if(intent.hasExtra("FROM") &&
                    intent.getStringExtra("FROM").equals("SMART_BALL")){
                isFromSmartBall = true ;
            }
        }
    }
    /**
     * Also called again after each previous/next step, so every view is looked up and rewritten
     * from the current bestPojo and worstPojo.
     */
    private void uiInit() {
        if(bestPojo== null){
            finish();
        } else {

            // With one entry there is no range to explain, so the offline explanation block is
            // removed.
            if (arr.size() == 1) {
                findViewById(R.id.offline_mode_text_container).setVisibility(View.GONE);
            }

            currentCP = (TextView) findViewById(R.id.cp);
            currentHP = (TextView) findViewById(R.id.hp);
            maxCPCurrent = (TextView) findViewById(R.id.max_cp_current);
            maxCP40 = (TextView) findViewById(R.id.max_cp_40);
            name = (TextView) findViewById(R.id.name);
            perfectionRangeText = (TextView) findViewById(R.id.perfection_range);
            perfectionConclusionText = (TextView) findViewById(R.id.conclusion_wording);
            averagePerfectionText = (TextView) findViewById(R.id.average_iv);
            perfection = (TextView) findViewById(R.id.perfection);
            pokeImage = (ImageView) findViewById(R.id.poke_image);
            refineBtn = (Button) findViewById(R.id.refine_btn);
            suggestionText = (TextView) findViewById(R.id.suggestion_text) ;
            dateText = (TextView) findViewById(R.id.capture_date) ;
            pokeIvBig = (TextView) findViewById(R.id.poke_iv_big) ;

            powerUpSectionInit();

            currentCP.setText("CP " + bestPojo.getCp());
            currentHP.setText("HP " + bestPojo.getHp());
            int lv = TrainerInfo.getTrainerLV() ;
            // A trainer level of 0 hides the current-level line. For example, at level 20 it reads
            // "Lv.20 Max X（100%IV Y）", where X and Y come from scaling getMaxCP and getAll15MaxCP
            // to level 20.
            if(lv!=0){
                maxCPCurrent.setVisibility(View.VISIBLE);
                maxCPCurrent.setText("Lv." + lv + " Max " + PokemonHelper.getMaxCPforTrainerLv(lv, bestPojo.getMaxCP()) + "（100%IV " + PokemonHelper.getMaxCPforTrainerLv(lv, bestPojo.getAll15MaxCP()) + "）");
            } else {
                maxCPCurrent.setVisibility(View.GONE);
            }

            maxCP40.setText("Lv.40 Max " + bestPojo.getMaxCP() + "（100%IV " + bestPojo.getAll15MaxCP() + "）");

            name.setText(bestPojo.getName());

            perfection.setText(bestPojo.getPerfection() + "%");

            // Perfection is held as a percentage, so 82.2 is passed to the rating lookup as 0.822.
            perfectionConclusionText.setText(PokemonHelper.getRatingFromIV(bestPojo.getPerfection() / 100.0));

            // The colour is chosen from both ends of the range, not only from the best value.
            PokemonHelper.updateTextColorByIV(this , perfectionConclusionText , bestPojo.getPerfection() , worstPojo.getPerfection());

            // Reads best first, for example "91.1 - 77.8%"; with a single entry both numbers are
            // equal.
            perfectionRangeText.setText(bestPojo.getPerfection() + " - " + worstPojo.getPerfection() + "%");
            averagePerfectionText.setText(PokemonHelper.getAveragePerfection() + "%");

            String time = bestPojo.getCreateTime() ;
            // An empty capture time hides the date label.
            if(time.length()!=0) {
                dateText.setText(time) ;
                dateText.setVisibility(View.VISIBLE);
            } else {
                dateText.setVisibility(View.GONE);
            }

            // In simple mode the large image is not requested, and the view keeps whatever it held
            // before.
            if(!ModeController.isSimpleMode) {
                Glide.with(this).load(bestPojo.getLargeImg()).into(pokeImage);
            }


            initIVList(arr);

            String id = bestPojo.getPkID();
            // When the pojo has no id, it is looked up from the original name; the move lists skip
            // work when the result is "-1".
            if (id == null || id.length() == 0) {
                id = PokemonHelper.getIdByName(this, bestPojo.getOriName());
            }

            initMoveList(id);

            initMoveRankingList(id);

            // The refine button appears only when best minus worst is at least 10 points: 91 and
            // 84 differ by 7, so it is hidden, while 91 and 78 differ by 13, so it is shown. A
            // single entry differs by 0, so the button is always hidden.
            if (bestPojo.getPerfection() - worstPojo.getPerfection() < 10 ||
                    isFromSmartBall) {

                refineBtn.setVisibility(View.GONE);
            } else {
                refineBtn.setVisibility(View.VISIBLE);
            }

            // Rounded for the large label, so 82.5 shows as "83".
            pokeIvBig.setText("" + Math.round(bestPojo.getPerfection()));
            suggestionText.setText(PokemonHelper.getSuggestionText(this , bestPojo.getPerfection() , worstPojo.getPerfection()));
            PokemonHelper.updateTextColorByIV(this , pokeIvBig , bestPojo.getPerfection() , worstPojo.getPerfection());
            PokemonHelper.updateTextColorByIV(this , suggestionText , bestPojo.getPerfection() , worstPojo.getPerfection());


            /**
             * Init evolution text
             */

            if (bestPojo != null && arr.size()==1 ) {
                try {

                    // Id "133" fills three evolution rows, for ids "134", "135" and "136"; any
                    // other id fills only the first row with the id the helper returns. An
                    // exception here is caught so that the bottom bar setup below still runs.
                    if (bestPojo.getPkID().equals("133")) {
                        TextView text1 = (TextView) findViewById(R.id.envolved_cp_text1);
                        View textContainer1 = findViewById(R.id.envolved_cp_container1);
                        ImageView img1 = (ImageView) findViewById(R.id.envolved_cp_img1);
                        initEvloveTextForAutoMode("134", text1, textContainer1,img1);

                        TextView text2 = (TextView) findViewById(R.id.envolved_cp_text2);
                        View textContainer2 = findViewById(R.id.envolved_cp_container2);
                        ImageView img2 = (ImageView) findViewById(R.id.envolved_cp_img2);
                        initEvloveTextForAutoMode("135", text2, textContainer2,img2);

                        TextView text3 = (TextView) findViewById(R.id.envolved_cp_text3);
                        View textContainer3 = findViewById(R.id.envolved_cp_container3);
                        ImageView img3 = (ImageView) findViewById(R.id.envolved_cp_img3);
                        initEvloveTextForAutoMode("136", text3, textContainer3,img3);

                        } else {
                        TextView text = (TextView) findViewById(R.id.envolved_cp_text1);
                        View textContainer = findViewById(R.id.envolved_cp_container1);
                        ImageView img1 = (ImageView) findViewById(R.id.envolved_cp_img1);
                        String evolvedId = PokemonHelper.getEvolvedIdByOriId(this, bestPojo.getPkID());
                        initEvloveTextForAutoMode(evolvedId, text, textContainer,img1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(bestPojo != null && worstPojo!= null && arr.size() > 1 ) {
                try {

                    if (bestPojo.getPkID().equals("133")) {
                        TextView text1 = (TextView) findViewById(R.id.envolved_cp_text1);
                        View textContainer1 = findViewById(R.id.envolved_cp_container1);
                        initEvloveTextForHandInputMode("134", text1, textContainer1);

                        TextView text2 = (TextView) findViewById(R.id.envolved_cp_text2);
                        View textContainer2 = findViewById(R.id.envolved_cp_container2);
                        initEvloveTextForHandInputMode("135", text2, textContainer2);

                        TextView text3 = (TextView) findViewById(R.id.envolved_cp_text3);
                        View textContainer3 = findViewById(R.id.envolved_cp_container3);
                        initEvloveTextForHandInputMode("136", text3, textContainer3);

                        } else {
                        TextView text = (TextView) findViewById(R.id.envolved_cp_text1);
                        View textContainer = findViewById(R.id.envolved_cp_container1);
                        String evolvedId = PokemonHelper.getEvolvedIdByOriId(this, bestPojo.getPkID());
                        initEvloveTextForHandInputMode(evolvedId, text, textContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The two bottom bars are mutually exclusive: position mode shows the auto-mode bar,
            // and every other mode shows the offline bar.
            if(!isOffline()) {
                findViewById(R.id.automode_bottom_action_container).setVisibility(View.VISIBLE);
                findViewById(R.id.offline_bottom_action_container).setVisibility(View.GONE);
            } else {
                findViewById(R.id.automode_bottom_action_container).setVisibility(View.GONE);
                findViewById(R.id.offline_bottom_action_container).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Computes one evolved pojo from bestPojo; a null result hides both this row and the shared
     * evolution container. Because each call sets the shared container, its final visibility is
     * whatever the last call chose.
     */
    private void initEvloveTextForAutoMode(String evolvedId, final TextView evolvedCPText, final View textContainer , ImageView img) {
        PokemonPojo evolvedResult = PokemonHelper.getEnvolvedPojo(this, bestPojo, evolvedId);

        if(evolvedResult == null){
            findViewById(R.id.envolved_cp_container_all).setVisibility(View.GONE);
            textContainer.setVisibility(View.GONE);
        } else {

            // The clone gives the click listener its own copy to pass to the next info page.
            final PokemonPojo envolvedPojo = evolvedResult.clone();



            if (envolvedPojo != null) {
                findViewById(R.id.envolved_cp_container_all).setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.VISIBLE);
                evolvedCPText.setText(PokemonNameHelper.getPokemonDisplayNameById(this, evolvedId) + "   CP: " + envolvedPojo.getCp());

                String imgLink = PokemonHelper.getPokeImageLinkById(evolvedId);
                Glide.with(this).load(imgLink).into(img);

                textContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PokemonHelper.toInfoPageByPojo(PokeInfoActivity.this, envolvedPojo);
                    }
                });
            }
        }
    }

    /**
     * On hand-input mode
     */
    private void initEvloveTextForHandInputMode(String evolvedId, final TextView evolvedCPText, final View textContainer ) {
        // Needs more than one evolved candidate; with null or a single entry this method changes
        // nothing, so the row keeps its layout default.
        final ArrayList<PokemonPojo> envolvedArr = PokemonHelper.getAllEnvolvedPokeArr(this, evolvedId);

        if(envolvedArr!=null && envolvedArr.size() >1 ) {
            PokemonPojo bestEnvolvedPojo = envolvedArr.get(0).clone() ;
            PokemonPojo worstEnvolvedPojo = envolvedArr.get(envolvedArr.size() -1 ).clone() ;

            findViewById(R.id.envolved_cp_container_all).setVisibility(View.VISIBLE);
            textContainer.setVisibility(View.VISIBLE);
            // Shows the CP of the first and last evolved candidates, for example "…   CP: 812 -
            // 744".
            evolvedCPText.setText(PokemonNameHelper.getPokemonDisplayNameById(this , evolvedId) +  "   CP: " + bestEnvolvedPojo.getCp() + " - " + worstEnvolvedPojo.getCp());

            textContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new screen has no extras, so its dataInit takes the third branch and
                    // reads the list from PokemonHelper.getAllPokemonsArr(), after the evolved
                    // list has been handed to PokemonHelper here.
                    PokemonHelper.updateAllPokeArrForEnvolved(envolvedArr);
                    Intent intent = new Intent(PokeInfoActivity.this, PokeInfoActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Returns the API object behind the current position; an index out of range throws, and that
     * exception is caught so the method returns null.
     */
    private Pokemon getCurrentPokemon(){
        try {
            boolean isExist = cachedPmList != null;
            isExist &= cachedPosition != -1;
            if (isExist) {
                return cachedPmList.get(cachedPosition);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null ;
    }

    private void powerUpSectionInit() {

        // Offline modes have no API Pokémon or trainer data, so the whole cost block is hidden.
        if(isOffline()){
            findViewById(R.id.power_up_cost_container).setVisibility(View.GONE);
        } else {

            try {

                TextView powerUpTrainerLvText = (TextView) findViewById(R.id.power_up_cost_trainer_level);
                TextView powerUpTrainerCandyCostText = (TextView) findViewById(R.id.power_up_cost_candy_trainer_text);
                TextView powerUpTrainerStardustCostText = (TextView) findViewById(R.id.power_up_cost_stardust_trainer_text);
                TextView powerUpYouHaveCandyCostText = (TextView) findViewById(R.id.power_up_cost_candy_you_have_text);
                TextView powerUpYouHaveStardustCostText = (TextView) findViewById(R.id.power_up_cost_stardust_you_have_text);
                TextView powerUpMaxCandyCostText = (TextView) findViewById(R.id.power_up_cost_candy_max_text);
                TextView powerUpMaxStardustCostText = (TextView) findViewById(R.id.power_up_cost_stardust_max_text);

                // Candy and stardust currently owned
                Pokemon pm = getCurrentPokemon();
                // Owned candy and stardust are filled only when the position's API object exists;
                // otherwise those labels keep their layout text.
                if(pm!=null){
                    int currentCandy = pm.getCandy() ;
                    int currentDust = TrainerInfo.getCurrentDust() ;

                    powerUpYouHaveCandyCostText.setText(currentCandy + "");
                    powerUpYouHaveStardustCostText.setText(currentDust + "");
                }

                // Cost up to the trainer level
                int targetTranierlv = TrainerInfo.getTrainerLV();
                // Both cost rows start from the best candidate's level; the second row targets
                // level 39.0 regardless of the trainer's level.
                double currentPmLv = bestPojo.getLv();

                powerUpTrainerLvText.setText("Lv. " + targetTranierlv);
                powerUpTrainerCandyCostText.setText(PowerUpHelper.getCandyCostForLv(this , currentPmLv , targetTranierlv) + "");
                powerUpTrainerStardustCostText.setText(PowerUpHelper.getDustCostForLv(this , currentPmLv , targetTranierlv) + "");

                // Cost up to the maximum level
                powerUpMaxCandyCostText.setText(PowerUpHelper.getCandyCostForLv(this , currentPmLv , 39.0) + "");
                powerUpMaxStardustCostText.setText(PowerUpHelper.getDustCostForLv(this , currentPmLv , 39.0) + "");
            } catch (Exception e){
                e.printStackTrace();
                // Any failure while filling the block hides the entire block instead of leaving it
                // half filled.
                findViewById(R.id.power_up_cost_container).setVisibility(View.GONE);
            }
        }
    }

    private void initIVList(ArrayList<PokemonPojo> ivArr) {

        try {
            ListView ivList = (ListView) findViewById(R.id.iv_list);
            IvListAdapter adapter = new IvListAdapter(this, ivArr);
            ivList.setAdapter(adapter);
            // The listener is empty, so tapping an IV row does nothing.
            ivList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            // The list sits inside a ScrollView, so its height is fixed to the full content size
            // instead of scrolling on its own.
            setListViewHeightBasedOnItems(ivList);
            ivList.setFocusable(false);
            // Registers a listener that resets the outer scroll position after layout, because
            // resizing the list can move it.
            scrollToTop();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initMoveList(String id) {

        if(!id.equals("-1")) {
            try {

                final ListView quickMoveList = (ListView) findViewById(R.id.quick_move_list);
                // The false flag selects quick moves and the true flag below selects main moves;
                // each adapter also receives the Pokémon's own move name for that slot.
                final MoveListAdapter quickAdapter = new MoveListAdapter(this, MoveHelper.getMoveArrById(this, id, false), bestPojo.getFirstMoveName());
                quickMoveList.setAdapter(quickAdapter);
                quickMoveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Tapping a move opens a dialog driven only by that move's attribute.
                        String attr = ((MovePojo) quickAdapter.getItem(i)).getMoveAttribute();
                        MoveHelper.showStrongVsDialog(PokeInfoActivity.this, attr);
                    }
                });

                setListViewHeightBasedOnItems(quickMoveList);

                final ListView mainMoveList = (ListView) findViewById(R.id.main_move_list);
                final MoveListAdapter mainAdapter = new MoveListAdapter(this, MoveHelper.getMoveArrById(this, id, true), bestPojo.getSecondMoveName());
                mainMoveList.setAdapter(mainAdapter);
                mainMoveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String attr = ((MovePojo) mainAdapter.getItem(i)).getMoveAttribute();
                        MoveHelper.showStrongVsDialog(PokeInfoActivity.this, attr);
                    }
                });

                setListViewHeightBasedOnItems(mainMoveList);

                quickMoveList.setFocusable(false);
                mainMoveList.setFocusable(false);

                scrollToTop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initMoveRankingList(String id) {
        if(!id.equals("-1")) {
            try {
                ListView atkMoveList = (ListView) findViewById(R.id.moves_ranking_atk);
                // The true flag produces the attack ranking and false the defence ranking; both
                // receive the Pokémon's current pair of moves.
                MoveRankingListAdapter atkAdapter = new MoveRankingListAdapter(this, MoveHelper.getMoveRankingArrById(this, id, true), bestPojo.getFirstMoveName(), bestPojo.getSecondMoveName());
                atkMoveList.setAdapter(atkAdapter);

                setListViewHeightBasedOnItems(atkMoveList);

                ListView defMoveList = (ListView) findViewById(R.id.moves_ranking_def);
                MoveRankingListAdapter defAdapter = new MoveRankingListAdapter(this, MoveHelper.getMoveRankingArrById(this, id, false), bestPojo.getFirstMoveName(), bestPojo.getSecondMoveName());
                defMoveList.setAdapter(defAdapter);

                setListViewHeightBasedOnItems(defMoveList);

                atkMoveList.setFocusable(false);
                defMoveList.setFocusable(false);

                scrollToTop();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sizes a ListView to show every row: each row is measured with an UNSPECIFIED spec, the
     * heights are summed and the dividers are added. For example, 3 rows of 48px with a 2px
     * divider give 144 + 2×2 = 148px. An empty adapter gives 0 on KitKat and later.
     */
    public static void setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0 ;

            // Below KitKat rows are not measured, and a fixed 200dp is used whatever the row
            // count.
            if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                totalItemsHeight += dpToPx(200) ;
            } else {
                for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                    View item = listAdapter.getView(itemPos, null, listView);

                    item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalItemsHeight += item.getMeasuredHeight();
                }
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * Math.max(0, numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Requires that the list already has layout params, meaning it has been inflated
            // inside a parent.
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
        }
    }

    private static int dpToPx(int dp) {
        // Uses the system display density, and the cast truncates: 200dp at 1.5 gives 300px, and
        // 25dp at 1.5 gives 37px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void scrollToTop(){
        final ScrollView mainScroll = (ScrollView)findViewById(R.id.main_scroll_view);
        final ViewTreeObserver vto = mainScroll.getViewTreeObserver();

        // Each call adds another listener that is never removed; after the flag is set they all do
        // nothing, so paging scrolls explicitly instead.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if(!isScrollToTopOnce) {
                    mainScroll.scrollTo(0, 0);
                    isScrollToTopOnce = true ;
                }
            }

        });
    }


    /**
     * Takes a View parameter, the signature Android requires for an XML onClick handler.
     */
    public void DoTryAnother(View view) {
        finish();
    }

    /**
     * Hands back result code DETAIL_PAGE_CALLBACK with IS_REFINE set to true, then closes, only
     * after the user confirms the dialog.
     */
    public void DoRefine(View view){

        new AlertDialog.Builder(this)
                .setTitle(R.string.to_be_accurate)
                .setMessage(R.string.suggest_using_perfect_mode)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The result code is PokemonHelper.DETAIL_PAGE_CALLBACK rather than
                        // RESULT_OK, so the caller has to match on that value.
                        Intent intent = new Intent() ;
                        intent.putExtra("IS_REFINE" , true) ;
                        setResult(PokemonHelper.DETAIL_PAGE_CALLBACK, intent);
                        finish();
                    }}).create().show();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the share item; every other item is passed to the superclass.
        boolean result = true ;
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                shareScreenShot();
                break;
            default:
                result = super.onOptionsItemSelected(item) ;
        }
        return result ;
    }

    private void toPokemonInfoPage(PokemonPojo pojo) {
        // Opens the pojo's info link inside BrowserActivity through the "URL" extra.
        String url = pojo.getInfoLink() ;
        Intent intent = new Intent(this , BrowserActivity.class) ;
        intent.putExtra("URL" , url) ;
        startActivity(intent);
    }


    /**
     * Ad-unit related
     */

    private void nativeAdmobBannerAdInit(){

    }

    private NativeAd nativeAd ;
    private void adInit() {
        // Both ad setups are skipped when Envproperty.isNoAd is set.
        if(!Envproperty.isNoAd) {

            initAdmobBanner();

            createNativeAd();
        }
    }


    private void initAdmobBanner() {
        final ViewGroup adContainer = (ViewGroup)findViewById(R.id.ad_container);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id_banner));
        adView.setAdSize(AdSize.BANNER);
        // The view is added before any ad loads; container visibility follows the load result
        // through the listener below.
        adContainer.addView(adView);
        if(adView!=null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adContainer.setVisibility(View.GONE);
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void createNativeAd() {

    }

    /**
     * Rebuilds the data as a single entry from cachedPmList. An index outside the list leaves
     * every field unchanged, so pressing previous at position 0 asks for -1 and uiInit simply
     * redraws entry 0.
     */
    private void updateDataWithPosition(int position){
        try {
            if (cachedPmList != null && position>=0 && position < cachedPmList.size()) {
                Pokemon oriPm = cachedPmList.get(position);
                // A fresh pojo is built from the API object each time, so earlier copies are not
                // reused.
                PokemonPojo mPojo = new PokemonPojo(this, oriPm);
                cachedPosition = position;
                arr = new ArrayList<>();
                arr.add(mPojo);
                if (arr != null && arr.size() != 0) {
                    bestPojo = arr.get(0);
                    worstPojo = arr.get(arr.size() - 1);
                }

                Intent intent = getIntent();
                // Re-reads the same launch intent so that isFromSmartBall matches dataInit after
                // paging.
                if (intent != null) {
                    if (intent.hasExtra("FROM") &&
                            intent.getStringExtra("FROM").equals("SMART_BALL")) {
                        isFromSmartBall = true;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void DoGoPrevious(View view) {
        updateDataWithPosition(cachedPosition - 1);
        // uiInit must follow so the views reflect the new bestPojo; this variant animates the
        // scroll back to the top.
        uiInit();
        final ScrollView mainScroll = (ScrollView) findViewById(R.id.main_scroll_view);
        mainScroll.smoothScrollTo(0, 0);
    }

    public void DoShowMoveRatingDialog(View view) {
        try {
            ListView atkMoveList = (ListView) findViewById(R.id.moves_ranking_atk);
            // Takes the summary from the attack ranking adapter; when that list has no adapter the
            // call throws, the exception is caught and no dialog appears.
            String moveRating = ((MoveRankingListAdapter) atkMoveList.getAdapter()).getMoveRatingStr();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.move_summary)
                    .setMessage(Html.fromHtml("<big>" + moveRating + "</big>"))
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }

                    }).create().show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void DoGoNext(View view) {
        // Same steps as DoGoPrevious, except that the jump to the top is instant.
        updateDataWithPosition(cachedPosition + 1);
        uiInit();
        final ScrollView mainScroll = (ScrollView) findViewById(R.id.main_scroll_view);
        mainScroll.scrollTo(0,0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // Asks for both storage permissions at once; the code 2909 is matched in
        // onRequestPermissionsResult, and if write access is already held the share proceeds
        // immediately.
        if (!PermissionHelper.canWrite(this)) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);
        } else {
            doShareScreenShot();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 2909: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doShareScreenShot();
                } else {
                    Spanned message = Html.fromHtml(getString(R.string.request_storage));
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void shareScreenShot() {
        // Runtime permission is requested only from Android M onward; older versions share
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        } else {
            doShareScreenShot();
        }

    }

    private void doShareScreenShot() {

        // Order matters: saveBitmap sets imagePath, which shareIt then reads.
        Bitmap bitmap = takeScreenshot();
        saveBitmap(bitmap);
        shareIt();
    }

    private Bitmap takeScreenshot() {
        // The root view covers the whole window, so the capture includes the toolbar and the ad
        // container.
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    private void saveBitmap(Bitmap bitmap) {
        // Always the same file at the root of external storage, so each share overwrites the
        // previous image.
        imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    private void shareIt() {
        // A file: Uri pointing at the saved PNG is attached as the stream and offered through the
        // system chooser.
        Uri uri = Uri.fromFile(imagePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My pokemon！");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "shared from Radar Go");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_screenshot)));
    }

    private boolean isOffline(){
        // Depends only on the launch intent, so paging never changes it; the "pokemon" extra mode
        // and the full-list mode both count as offline.
        return getIntent()==null || !getIntent().hasExtra("position");
    }
}
