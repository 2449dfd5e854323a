/*
 * Settings screen that offers an in-app purchase to remove ads, language switching for Pokemon
 * names and for the UI, sharing, a feedback email, logout and a link to a fan page. The billing
 * helper is created in onCreate and its setup runs asynchronously. The purchase flow uses request
 * code 10001, and its result comes back through onActivityResult into
 * mHelper.handleActivityResult. onDestroy disposes the helper and sets it to null, and the async
 * inventory callbacks check for that null before doing anything. The public Do… methods take a
 * View, the signature Android uses for layout onClick handlers.
 */
package com.pelrovel.app.radargo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.AlertDialogHelper;
import com.pelrovel.app.ex.helper.CommonHelper;
import com.pelrovel.app.ex.helper.LocaleHelper;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.helper.SettingHelper;
import com.pelrovel.app.ex.iabUtil.IabHelper;
import com.pelrovel.app.ex.iabUtil.IabResult;
import com.pelrovel.app.ex.iabUtil.Inventory;
import com.pelrovel.app.ex.iabUtil.Purchase;
import com.pelrovel.app.ex.radar.MapsActivity;

public class SettingActivity extends BaseActivity {

    /**
     * Billing helper for this screen. It is null before onCreate and after onDestroy, so every use
     * checks it or catches the failure.
     */
    private IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is the app name, a space, then the installed version name.
            actionBar.setTitle(getString(R.string.app_name) + " " + CommonHelper.getCurrentVersionName(this));
        }
        // Runs after setContentView because initIAP looks up the purchase button with
        // findViewById.
        initIAP();
    }

    private void initIAP() {
        mHelper = new IabHelper(this, Envproperty.base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);

        Log.e("QQQQ", "xxxxxx Starting setup.");
        // Setup finishes asynchronously, and its listener only logs, so nothing else here waits
        // for the result.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.e("QQQQ", "xxxxxx Setup finished.");

                if (!result.isSuccess()) {
                    return;
                }
            }
        });

        // This check does not wait for billing setup. It hides the buy button based on the stored
        // no-ad flag alone.
        if (Envproperty.isNoAd) {
            findViewById(R.id.purchase_noad).setVisibility(View.GONE);
        }
    }

    /**
     * Asks the store for owned items. The user counts as ad-free exactly when a purchase exists
     * for the no-ad SKU, and that answer is passed to SettingHelper.adaptNoAD. If another async
     * billing call is already running, the exception is swallowed and nothing is updated.
     */
    private void queryPurchasedItem() {
        // check if user has purchased something, and adapt the UI properly ...
        if (mHelper != null) {
            Log.e("QQQQ", "xxxx Setup successful. Querying inventory.");
            try {
                mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        Log.e("QQQQ", "xxxxxx Query inventory finished.");

                        // Have we been disposed of in the meantime? If so, quit.
                        if (mHelper == null) return;

                        // Is it a failure?
                        if (result.isFailure()) {
                            return;
                        }

                        Log.e("QQQQ", "xxxxxx Query inventory was successful.");
                        Purchase premiumPurchase = inventory.getPurchase(Envproperty.PRUCHASE_NO_AD_ID);
                        // getPurchase gives null when the SKU is not owned, so a null result means
                        // ads stay on.
                        boolean isNoAd = (premiumPurchase != null);

                        Log.e("QQQQ", "User is " + (isNoAd ? "NO AD" : "HAS AD"));

                        SettingHelper.adaptNoAD(getBaseContext(), isNoAd);
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
            }
        }
    }

    /**
     * Logs out through PokeAPIHelper and closes this screen.
     */
    public void DoGoToAutoMode(View view) {
        PokeAPIHelper.doLogout(this);
        finish();
    }

    /**
     * The email subject is the report title followed by the version name, so reports identify the
     * build. This screen closes right after the mail app is launched.
     */
    public void DoSendEmail(View view) {
        CommonHelper.sendMail(this,
                getString(R.string.email_report_title) + " " + CommonHelper.getCurrentVersionName(this),
                getString(R.string.email_report));
        finish();
    }

    /**
     * Queries the inventory and then consumes the no-ad purchase, which lets the same SKU be
     * bought again. The consume callback does nothing, so the stored no-ad state is left
     * unchanged.
     */
    private void DoConsume() {
        if (mHelper != null) {
            Log.e("QQQQ", "xxxx Setup successful. Querying inventory.");
            try {
                mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        Log.e("QQQQ", "xxxxxx Query inventory finished.");

                        // Have we been disposed of in the meantime? If so, quit.
                        if (mHelper == null) return;

                        // Is it a failure?
                        if (result.isFailure()) {
                            return;
                        }

                        Log.e("QQQQ", "xxxxxx Query inventory was successful.");

                        try {
                            mHelper.consumeAsync(inventory.getPurchase(Envproperty.PRUCHASE_NO_AD_ID), new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                }
                            });
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
            }
        }
    }


    /**
     * Builds a plain-text share message from a fixed sentence plus the share link, then always
     * shows the system chooser rather than a default app.
     */
    public void DoShareAPP(View view) {
        String sbMessage = "Download this app to find Pokemons！" + Envproperty.APP_SHARE_LINK + "\n";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_this_app));
        sendIntent.putExtra(Intent.EXTRA_TEXT, sbMessage);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_this_app)));
    }


    /**
     * Starts the no-ad purchase with request code 10001 and an empty developer payload. The
     * outcome reaches the listener only after onActivityResult forwards the result to mHelper.
     */
    public void DoPurchaseNoad(View view) {

        try {
            mHelper.launchPurchaseFlow(
                    this,
                    Envproperty.PRUCHASE_NO_AD_ID,
                    10001,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            if (result.isFailure()) {
                                // Handle error
                                Log.d("QQQQ", "xxxxx Error purchasing: " + result);
                                return;
                            } else {
                                Log.d("QQQQ", "xxxxx Success purchasing: " + purchase.getSku());
                                // Ad-free state is granted only when the returned SKU matches the
                                // no-ad ID.
                                if (purchase.getSku().equals(Envproperty.PRUCHASE_NO_AD_ID)) {
                                    SettingHelper.adaptNoAD(getBaseContext(), true);
                                    AlertDialogHelper.showAllertOnlyMsg(SettingActivity.this, getString(R.string.no_ad_msg));
                                }
                            }
                        }
                    },
                    ""
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception from starting the flow ends up here, including a null mHelper or
            // another billing call still in progress.
            AlertDialogHelper.showAllertOnlyMsg(SettingActivity.this, "Purchase failed. You won't be charged.");
        }
    }

    public void DoJoinFacebook(View view) {
        SettingHelper.toFacebookFanPage(this);
    }

    public void DoLogout(View view) {
        PokeAPIHelper.doLogout(this);
    }

    /**
     * Stores the chosen name language, then reopens MapsActivity. CLEAR_TOP finishes the
     * activities above an existing MapsActivity, including this one, so the map reloads its names.
     */
    private void changeLanguage(String target) {
        PokemonNameHelper.changeLanguage(this, target);

        // refresh page
        Intent intent = new Intent(this, MapsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The dialog index maps by position to the entries of name_language_arr, so the resource array
     * must keep this order. An index above 7 changes nothing and does not reopen the map.
     */
    public void DoChangeNameLanguage(View view) {
        String[] languageArr = getResources().getStringArray(R.array.name_language_arr);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.change_name_language))
                .setItems(languageArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            changeLanguage(PokemonNameHelper.LANGUAGE_ENG);
                        } else if (which == 1) {
                            changeLanguage(PokemonNameHelper.LANGUAGE_T_CHINESE);
                        } else if (which == 2) {
                            changeLanguage(PokemonNameHelper.LANGUAGE_S_CHINESE);
                        } else if (which == 3) {
                            changeLanguage(PokemonNameHelper.LANGUAGE_GERMAN);
                        } else if (which == 4) {
                            changeLanguage(PokemonNameHelper.LANGUAGE_JAPAN);
                        } else if (which == 5) {
                            changeLanguage(PokemonNameHelper.LANGUAGE_FRENCH);
                        } else if (which == 6) {
                            changeLanguage(PokemonNameHelper.LANGUAGE_RUSSIAN);
                        } else if (which == 7) {
                            changeLanguage(PokemonNameHelper.LANGUAGE_KOREAN);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Indexes 0 through 11 map by position to ui_language_arr. Any other index leaves the locale
     * as it is but still relaunches the app.
     */
    public void DoChangeUILanguage(View view) {
        String[] languageArr = getResources().getStringArray(R.array.ui_language_arr);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.change_language))
                .setItems(languageArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // items
                        if (which == 0) {
                            LocaleHelper.setLocale(SettingActivity.this, "en");
                        } else if (which == 1) {
                            LocaleHelper.setLocale(SettingActivity.this, "zh");
                        } else if (which == 2) {
                            LocaleHelper.setLocale(SettingActivity.this, "de");
                        } else if (which == 3) {
                            LocaleHelper.setLocale(SettingActivity.this, "it");
                        } else if (which == 4) {
                            LocaleHelper.setLocale(SettingActivity.this, "es");
                        } else if (which == 5) {
                            LocaleHelper.setLocale(SettingActivity.this, "pt");
                        } else if (which == 6) {
                            LocaleHelper.setLocale(SettingActivity.this, "ja");
                        } else if (which == 7) {
                            LocaleHelper.setLocale(SettingActivity.this, "fr");
                        } else if (which == 8) {
                            LocaleHelper.setLocale(SettingActivity.this, "ru");
                        } else if (which == 9) {
                            LocaleHelper.setLocale(SettingActivity.this, "uk");
                        } else if (which == 10) {
                            LocaleHelper.setLocale(SettingActivity.this, "nl");
                        } else if (which == 11) {
                            LocaleHelper.setLocale(SettingActivity.this, "ko");
                        }
                        // Called for every choice, so the new locale takes effect in a freshly
                        // started MapsActivity.
                        doLaunchApp();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * NEW_TASK together with CLEAR_TOP brings MapsActivity to the front and clears the activities
     * stacked above it.
     */
    private void doLaunchApp() {
        Intent intent = new Intent(SettingActivity.this, MapsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            try {
                // dispose can throw if an async billing operation is still running. Either way the
                // field is cleared below, so pending callbacks see null and return early.
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the request belongs to billing, such as the 10001
        // purchase. Only unclaimed results reach super.
        if (mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
