/*
 * Floating-window form where the user enters a name with autocomplete, CP, HP and dust values,
 * plus a power-up checkbox, and then asks for an IV lookup. The button runs doGetIV, which reads
 * the fields through parsing getters and calls PokemonHelper.getAllPokemonsArr. If nothing
 * matches, it retries with power-up forced on, and on a match it minimizes the windows and opens
 * PokeInfoActivity. The close and back controls, the back key and opening an ad all go through
 * MyWindowManager to close or minimize the floating windows. The constructor inflates the layout
 * and records its size in static fields before wiring up the form and the ads.
 */
package com.pelrovel.app.ex.floating_window;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.activity.PokeInfoActivity;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.helper.PokemonHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.pojo.PokemonPojo;

import java.util.ArrayList;

public class FloatWindowInputView extends LinearLayout {

    /**
     * Record height of this view.
     */
    public static int viewHeight;
    /**
     * Record width of this view.
     */
    public static int viewWidth;

    /**
     * The context the view was built with, used for the toasts, the autocomplete adapter, the
     * window manager calls and starting the result activity.
     */
    private Context mContext;

    private AutoCompleteTextView nameText;
    private EditText cpText;
    private EditText hpText;
    private EditText dustText;
    private Button getIVBtn;
    private AdView adView = null;
    private CheckBox powerUpCheckBox;

    private void adInit() {
        if (Envproperty.isNoAd) return;
        adView = (AdView) findViewById(R.id.ad_view);
        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Opening the ad minimizes the floating windows.
                    FloatWindowInputView.this.doMinimize(mContext);
                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }

    private void doMinimize(Context context) {
        MyWindowManager.doMinimizeLargeWindows(context);
    }

    private void doClose(Context context) {
        MyWindowManager.doCloseAllWindows(context);
    }

    private void uiInit() {
        String[] arr = PokemonNameHelper.getNameAutoCompleteStringArr(mContext);
        ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<String>
                (mContext, android.R.layout.simple_dropdown_item_1line, arr);
        nameText = (AutoCompleteTextView) findViewById(R.id.edittext_name);
        // Suggestions appear after the first typed character.
        nameText.setThreshold(1);
        nameText.setAdapter(autoCompleteAdapter);
        nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus clears the field, so each entry starts empty, and the three
                    // number fields below behave the same way.
                    nameText.setText("", TextView.BufferType.EDITABLE);
                }
            }
        });

        cpText = (EditText) findViewById(R.id.edittext_cp);
        cpText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cpText.setText("", TextView.BufferType.EDITABLE);
                }
            }
        });

        hpText = (EditText) findViewById(R.id.edittext_hp);
        hpText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hpText.setText("", TextView.BufferType.EDITABLE);
                }
            }
        });

        dustText = (EditText) findViewById(R.id.edittext_dust);
        dustText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dustText.setText("", TextView.BufferType.EDITABLE);
                }
            }
        });

        getIVBtn = (Button) findViewById(R.id.get_iv_btn);
        getIVBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetIV();
            }
        });
        powerUpCheckBox = (CheckBox) findViewById(R.id.power_up_checkbox);
    }

    private void doGetIV() {
        boolean powerUp = false;
        boolean isForRefine = false;
        if (powerUpCheckBox.isChecked()) {
            powerUp = true;
        }
        String name = getName();
        int cp = getCP();
        int hp = getHP();
        int dust = getDust();
        // Each getter returns 0 or "" for blank or non-numeric input, so a CP of "abc" stops here
        // with the missing-input toast, and an entered 0 is treated the same way.
        if (name.length() == 0 || cp == 0 || hp == 0 || dust == 0) {
            Toast.makeText(mContext, R.string.missing_input,
                    Toast.LENGTH_LONG).show();
        } else {
            // The first lookup uses the checkbox state, and isForRefine is false on this path.
            ArrayList<PokemonPojo> arr = PokemonHelper.getAllPokemonsArr(mContext, getName(),
                    getCP(), getHP(), getDust(), powerUp, isForRefine);

            // A null or empty result is retried with power-up on. If the box was already checked,
            // the same query runs a second time.
            if (arr == null || arr.size() == 0) {
                //try again with powered up true
                arr = PokemonHelper.getAllPokemonsArr(mContext, getName(),
                        getCP(), getHP(), getDust(), true, isForRefine);
                if (arr == null || arr.size() == 0) {
                    Toast.makeText(mContext, R.string.no_iv_matched,
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Only a FROM extra goes into the intent, and arr itself is not passed.
            toResultActivity();
        }
    }

    private String getName() {
        String name = nameText.getText().toString();
        // Empty input yields "", which doGetIV treats as missing.
        if (name == null || name.length() == 0) {
            name = "";
        }
        return name;
    }

    private int getCP() {
        int cp = 0;
        try {
            // Any text that parseInt rejects becomes 0, including an empty field or a value beyond
            // int range such as "99999999999".
            cp = Integer.parseInt(cpText.getText().toString());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            cp = 0;
        }
        return cp;
    }

    private int getHP() {
        int hp = 0;
        try {
            hp = Integer.parseInt(hpText.getText().toString());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            hp = 0;
        }
        return hp;
    }

    private int getDust() {
        int dust = 0;
        try {
            dust = Integer.parseInt(dustText.getText().toString());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            dust = 0;
        }
        return dust;
    }

    private void addTestText() {
        nameText.setText("Omanyte");
        cpText.setText("731");
        hpText.setText("51");
        dustText.setText("3500");
        powerUpCheckBox.setChecked(true);
    }

    public FloatWindowInputView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.float_window_hand_input, this);
        View view = findViewById(R.id.big_window_layout);
        // Taken from the inflated root's layout params, so the values are whatever the layout
        // declares, and each new instance overwrites these static fields.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        View closeDoneViewContainer = findViewById(R.id.close_container);
        View closeBackViewContainer = findViewById(R.id.back_container);
        // The close control shuts all floating windows, while the back control only minimizes
        // them.
        closeDoneViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClose(context);
            }
        });
        closeBackViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doMinimize(context);
            }
        });
        // uiInit runs after inflation because it looks up the inflated child views.
        uiInit();
        adInit();

    }

    private void toResultActivity() {
        doMinimize(mContext);
        Intent intent = new Intent(this.mContext, PokeInfoActivity.class);
        // The new-task flag is needed because mContext may not be an activity, and the windows
        // have already been minimized.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FROM", "SMART_BALL");
        mContext.startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed here and minimizes the windows instead of being passed on. This
        // runs for both the key-down and key-up events.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.e("QQQQ", "xxxxxx KEYCODE_BACK");
            doMinimize(mContext);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
