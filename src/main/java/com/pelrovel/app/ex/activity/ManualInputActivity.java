/*
 * Screen for manual IV lookup: the user types a name, CP, HP and dust cost, and the code searches
 * for matching records through PokemonHelper. When matches exist it opens PokeInfoActivity for a
 * result. The returned Intent then switches the screen into or out of refine mode, which later
 * searches pass back in. The same screen can also start FloatWindowService, going through the
 * overlay-permission settings page first on API 23 and above. It can also open an account-based
 * list page, and it shows banner and interstitial ads.
 */
package com.pelrovel.app.ex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.ad.InterAdHelper;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.floating_window.FloatWindowService;
import com.pelrovel.app.ex.floating_window.MyWindowManager;
import com.pelrovel.app.ex.helper.AlertDialogHelper;
import com.pelrovel.app.ex.helper.CommonHelper;
import com.pelrovel.app.ex.helper.ErrorHelper;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.ModeController;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.helper.SettingHelper;
import com.pelrovel.app.ex.pojo.PokemonPojo;

import java.util.ArrayList;

public class ManualInputActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult when opening the overlay settings page, and matched again
     * in onActivityResult to recognise that return.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    private static final int NOTIFICATION_ID = 1500;

    private AutoCompleteTextView nameText;
    private EditText cpText;
    private EditText hpText;
    private EditText dustText;
    private Button getIVBtn;
    private CheckBox powerUpCheckBox;

    /**
     * Starts false and is changed only by adaptIsRefineUI; DoGetIV forwards it to both
     * PokemonHelper searches, so it decides which kind of search runs.
     */
    private boolean isRefine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_input);

        uiInit();

        // ad
        adInit();
    }

    /**
     * Must run after setContentView, since every field is looked up by id; the field references it
     * stores are used by all the getters and by adaptIsRefineUI.
     */
    private void uiInit() {

        // Outside simple mode the container holding the all-IV button is shown and the email entry
        // is hidden instead.
        if (!ModeController.isSimpleMode) {
            findViewById(R.id.get_all_iv_btn_container).setVisibility(View.VISIBLE);
            findViewById(R.id.write_email).setVisibility(View.GONE);
        }
        // name
        String[] autoKeywords = PokemonNameHelper.getNameAutoCompleteStringArr(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_dropdown_item_1line, autoKeywords);
        nameText = findViewById(R.id.edittext_name);
        // With a threshold of 1, name suggestions drop down as soon as one character is typed.
        nameText.setThreshold(1);
        nameText.setAdapter(adapter);
        // Each field wipes its text whenever it gains focus, so tapping back into a filled field
        // discards the old value rather than letting it be edited.
        nameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    nameText.setText("",TextView.BufferType.EDITABLE);
                }
            }
        });

        // cp
        cpText = findViewById(R.id.edittext_cp);
        cpText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    cpText.setText("",TextView.BufferType.EDITABLE);
                }
            }
        });

        // hp
        hpText = findViewById(R.id.edittext_hp);
        hpText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hpText.setText("",TextView.BufferType.EDITABLE);
                }
            }
        });

        // dust
        dustText = findViewById(R.id.edittext_dust);
        dustText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dustText.setText("",TextView.BufferType.EDITABLE);
                }
            }
        });

        // get iv btn
        getIVBtn = findViewById(R.id.get_iv_btn);

        // power up checkbox
        powerUpCheckBox = findViewById(R.id.power_up_checkbox);
    }

    public void DoGetIV(View view){
        Bundle newParams = new Bundle();
        newParams.putString("activity", "main");
        newParams.putString("action", "DoGetIV");
        boolean isPowerUped = false;
        if(powerUpCheckBox.isChecked()) {
            isPowerUped = true;
        }
        String name = getName();
        int cp = getCP();
        int hp = getHP();
        int dust = getDust();

        // The int getters turn empty or non-numeric text into 0, so a field like CP "abc" or an
        // empty dust field ends up here with the missing_input alert, the same as a typed 0.
        if (name == null || name.length() == 0 || cp == 0 || hp == 0 || dust == 0) {
            AlertDialogHelper.showAllertOnlyMsg(this, getString(R.string.missing_input));
            return;
        }

        // The first search uses the checkbox state; the getters are read again here rather than
        // reusing the local values checked above.
        ArrayList<PokemonPojo> arr = PokemonHelper.getAllPokemonsArr(this, getName(), getCP(), getHP(), getDust(), isPowerUped, isRefine);
        if (arr == null || arr.size() == 0) {
            // When the first search finds nothing, it is repeated with the power-up flag forced to
            // true. With the box unchecked, this lets a powered-up match still be found; with it
            // checked, the retry is the same query again.
            arr = PokemonHelper.getAllPokemonsArr(this, getName(), getCP(), getHP(), getDust(), true, isRefine);// 查询包括PowerUp的

            if (arr == null || arr.size()== 0) {
                // Leaving refine mode before the alert means the next attempt runs as a normal
                // search with the button label reset.
                if (isRefine) adaptIsRefineUI(false);
                AlertDialogHelper.showAllertOnlyMsg(this, getString(R.string.no_iv_matched));
                return;
            }
        }

        // found.
        toResultActivity();
    }

    /**
     * The matched list from DoGetIV is not put on the Intent; the request code lets
     * onActivityResult tell this return apart from the overlay settings return.
     */
    private void toResultActivity() {
        Intent intent = new Intent(this, PokeInfoActivity.class);
        startActivityForResult(intent, PokemonHelper.DETAIL_PAGE_CALLBACK);
        ModeController.addCacheOfflineSuccessCount(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DETAIL_PAGE_CALLBACK is the request code used by toResultActivity.
        // OVERLAY_PERMISSION_REQ_CODE must stay different from it, or the two results would be
        // confused.
        if (requestCode == PokemonHelper.DETAIL_PAGE_CALLBACK) {
            Log.e("QQQQ", "xxxxxxx result page callback..");
            // Only the presence of the IS_REFINE extra counts, not its value. Any other return,
            // including a null Intent from pressing back, resets the screen to normal mode.
            if (data != null && data.hasExtra("IS_REFINE")) {
                adaptIsRefineUI(true);
            } else {
                adaptIsRefineUI(false);
            }
        } else if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // The overlay check is repeated after the settings page closes, because the user may
            // have left without granting it. If it is still denied, a toast is shown and the
            // service is not started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Spanned textSpan;
                    // The two-argument Html.fromHtml exists from API 24; older versions use the
                    // single-argument form.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textSpan = Html.fromHtml(getString(R.string.request_mini_ball), Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        textSpan = Html.fromHtml(getString(R.string.request_mini_ball));
                    }
                    Toast.makeText(this, textSpan, Toast.LENGTH_LONG).show();
                } else {
                    startFloatWindowService();
                }
            }
        }
    }

    /**
     * Entering refine mode clears CP, HP and dust but keeps the name, and ticks power-up. Leaving
     * it only restores the label and unticks power-up, so the typed values stay.
     */
    private void adaptIsRefineUI(boolean _isRefine) {
        this.isRefine = _isRefine;
        if(_isRefine) {
            cpText.setText("");
            hpText.setText("");
            dustText.setText("");

            getIVBtn.setText(R.string.get_refine_iv);
            powerUpCheckBox.setChecked(true);
        } else {
            getIVBtn.setText(R.string.get_iv);

            powerUpCheckBox.setChecked(false);
        }
    }

    private void addTestText() {
        this.nameText.setText("Bulbasaur");
        this.cpText.setText("555");
        this.hpText.setText("56");
        this.dustText.setText("3000");
        this.powerUpCheckBox.setChecked(true);
    }

    /**
     * Empty text is already returned as "", so the result is the field text unchanged; DoGetIV
     * still checks for null and empty.
     */
    private String getName() {
        String name = this.nameText.getText().toString();
        if (name == null || name.length() == 0) {
            name = "";
        }
        return name;
    }

    /**
     * Integer.parseInt throws on empty text or values beyond int range, for example "99999999999",
     * and both cases return 0. A signed value like "-5" parses and is returned as -5.
     */
    private int getCP() {
        int ret = 0;
        try {
            ret = Integer.parseInt(this.cpText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private int getHP() {
        int ret = 0;
        try {
            ret = Integer.parseInt(this.hpText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private int getDust() {
        int ret = 0;
        try {
            ret = Integer.parseInt(this.dustText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void ShowChooseDustDialog() {
        final String[] dustArr = getResources().getStringArray(R.array.dust_cost_arr);

        new AlertDialog.Builder(this)
                .setTitle("DUST COST")
                .setItems(dustArr, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        ManualInputActivity.this.dustText.setText(dustArr[which]);
                    }
                })
                .create()
                .show();
    }

    /**
     * Existing login state is cleared through PokeAPIHelper before the service starts.
     * Settings.canDrawOverlays is only available from API 23, so older versions start the service
     * directly.
     */
    public void DoStartSmartBall(View view) {
        Bundle newParams = new Bundle();
        newParams.putString("activity", "main");
        newParams.putString("action", "SmartBall");
        // sign out
        PokeAPIHelper.doLogout(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestFloatWindowPermission();
        } else {
            startFloatWindowService();
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestFloatWindowPermission() {
        // When permission is missing, the system overlay settings page is opened for this package.
        // The service then starts, or a toast is shown, only once onActivityResult sees
        // OVERLAY_PERMISSION_REQ_CODE.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        } else {
            startFloatWindowService();
        }
    }

    /**
     * Called from three places: directly below API 23, directly when permission is already
     * granted, and after the settings page returns with permission. Each call starts the service
     * and shows the hint dialog.
     */
    private void startFloatWindowService() {
        Intent intent = new Intent(this, FloatWindowService.class);
        // The input window type is passed to FloatWindowService.
        intent.putExtra(MyWindowManager.FLOAT_WINDOW_TYPE_TAG, MyWindowManager.FLOAT_WINDOW_TYPE_INPUT);
        startService(intent);

        // 顯示提示
        AlertDialogHelper.showAllertOnlyMsg(this, getString(R.string.ball_hint));
    }

    /**
     * Nothing is requested when Envproperty.isNoAd is set or the layout has no ad view. Otherwise
     * the listener shows the view only after a successful load and hides it on failure.
     */
    private void adInit() {
        // ad
        if (!Envproperty.isNoAd) {
            final AdView adView = findViewById(R.id.ad_view);
            if (adView != null) {
                adView.setAdListener(new AdListener() {

                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(View.GONE);
                    }

                });
                adView.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Nothing happens beyond the helper's dialog when the network check fails. With saved account
     * info, the cached code, username and password are passed straight to the list page. Without
     * it, the login-type chooser opens.
     */
    public void DoGetAllIV(View view) {
        if (ErrorHelper.checkNetworkWithDialog(this)) {

            Bundle newParams = new Bundle();
            newParams.putString("activity", "main");
            newParams.putString("action", "DoGetAllIV");

            boolean hasLocalAccountInfo = PokeAPIHelper.hasLocalAccountInfo(this);
            if (hasLocalAccountInfo) {
                PokeAPIHelper.toPokemonListPage(this,
                        LocalCacheHelper.readCacheCode(this),
                        LocalCacheHelper.readCacheUsername(this),
                        LocalCacheHelper.readCachePassword(this));
            } else {
                Intent intent = new Intent(this, ChooseLoginTypeActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs each time the activity comes back from being stopped, for example returning from
     * PokeInfoActivity or the settings page, so an interstitial show is attempted on every such
     * return.
     */
    protected void onRestart() {
        super.onRestart();

        // ad
        InterAdHelper.getInstance(this).showInterAd();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_page, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the settings item is handled here; any other id goes to the superclass so its handling
     * is kept.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_item_setting:
                SettingHelper.toSettingPage(this, true);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The subject is the report title, a space, the current version name and the word "offline",
     * for example "Report 1.2 offline" if the title were "Report".
     */
    public void DoSendEmail(View view) {
        CommonHelper.sendMail(this,
                getString(R.string.email_report_title) + " " + CommonHelper.getCurrentVersionName(this) + " offline",
                getString(R.string.email_report));
    }
}
