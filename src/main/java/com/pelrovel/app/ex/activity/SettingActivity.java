/*
 * Runs a settings screen: its switches save boolean preferences through LocalCacheHelper and copy
 * them into static Envproperty flags, and its public Do methods take a View, as click handlers do.
 * It also handles in-app billing for the no-ad item. onCreate sets the title, wires the views in
 * uiInit and then creates the IabHelper in initIAP. That helper is shared by the purchase and
 * inventory methods, receives activity results in onActivityResult, and is disposed of and nulled
 * in onDestroy. Language choices save the new setting and then restart MapsActivity so that it
 * shows the change.
 */
package com.pelrovel.app.ex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.AlertDialogHelper;
import com.pelrovel.app.ex.helper.CommonHelper;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.LocaleHelper;
import com.pelrovel.app.ex.helper.ModeController;
import com.pelrovel.app.ex.helper.PokemonNameHelper;
import com.pelrovel.app.ex.helper.SettingHelper;
import com.pelrovel.app.ex.iabUtil.IabHelper;
import com.pelrovel.app.ex.iabUtil.IabResult;
import com.pelrovel.app.ex.iabUtil.Inventory;
import com.pelrovel.app.ex.iabUtil.Purchase;
import com.pelrovel.app.ex.radar.MapsActivity;
import com.pelrovel.app.ex.radar.PointHelper;

public class SettingActivity extends BaseActivity {

	/**
	 * Billing helper created in initIAP and set to null in onDestroy; the asynchronous inventory
	 * callbacks check it for null to detect that the screen has been torn down while they were
	 * pending.
	 */
	private IabHelper mHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);
		
		ActionBar bar = getSupportActionBar();
		if(bar != null) {
			// The title is the app name, a space and the version name, so the user can see which
			// build is running.
			bar.setTitle(getString(R.string.app_name) + " " + CommonHelper.getCurrentVersionName(this));
		}
		
		// Both init steps call findViewById, so they must run after setContentView.
		uiInit();
		initIAP();
	}

	private void uiInit() {

        Switch switchIV = (Switch) findViewById(R.id.switch_show_iv);
        // The switch starts from the in-memory flag, not from the stored preference; the listener
        // writes both, so they stay equal after each toggle.
        switchIV.setChecked(Envproperty.shouldShowIV);
        switchIV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference makes the choice survive a restart, and the static flag makes it
                // take effect at once for code that reads Envproperty.
                LocalCacheHelper.cacheBooleanPref(getBaseContext(), "PREF_SHOULD_SHOW_IV", isChecked);
                Envproperty.shouldShowIV = isChecked;
            }
        });

        // When notifications are disabled for the whole app, the switch is hidden and gets no
        // listener, so the stored user choice is left as it was.
        if(Envproperty.shouldEnableNotification) {
            Switch notificationSwitch = (Switch) findViewById(R.id.switch_notification);
            notificationSwitch.setChecked(Envproperty.isUserEnableNotification);

            notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LocalCacheHelper.cacheBooleanPref(getBaseContext(), "PREF_SHOULD_SHOW_NOTIFICATION", isChecked);
                    Envproperty.isUserEnableNotification = isChecked;
                }
            });
        } else {
            findViewById(R.id.switch_notification).setVisibility(View.GONE);
        }

		ImageView icon = (ImageView) findViewById(R.id.setting_icon);
		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap raises a stored counter and then re-reads it. The toast shows only when
				// the count is exactly 10, so it appears once. Taps 11 to 49 do nothing, and every
				// tap from the 50th on opens the key dialog.
				ModeController.addReportUnlockCount(SettingActivity.this);
				if (ModeController.readReportUnlockCount(getBaseContext()) == 10) {
					Toast.makeText(getBaseContext(), "Report unlocked", Toast.LENGTH_SHORT).show();
				}

				if (ModeController.readReportUnlockCount(getBaseContext()) >= 50) {
					showHonorPointCrackDialog();
				}
			}
		});
	}

	private void showHonorPointCrackDialog() {

		final EditText taskEditText = new EditText(this);
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage("Key").setView(taskEditText)
				.setPositiveButton("Go", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String key = taskEditText.getText().toString();
						
						// The typed text is passed as entered, even when empty, with a fixed
						// amount of 50. Cancel has no listener, so it only closes the dialog.
						PointHelper.addSpecificHonorPointToUser(50, key);
					}
				}).setNegativeButton("Cancel", null).create();
		dialog.show();
	}

	private void initIAP() {
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, Envproperty.base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(false);

		Log.e("QQQQ", "xxxxxx Starting setup.");
		// Setup runs asynchronously. DoPurchaseNoad catches any exception from launching a
		// purchase, so a tap that comes before setup ends is reported as a failed purchase.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.e("QQQQ", "xxxxxx Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					return;
				}
			}
		});

		// When no-ad is already active, the purchase button is hidden so the item cannot be bought
		// twice from here.
		if (Envproperty.isNoAd) {
			findViewById(R.id.purchase_noad).setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the billing service which items the user owns and sets the no-ad state from the answer.
	 * If another async billing call is running, the exception is swallowed and nothing changes.
	 */
	private void queryPurchasedItem() {
		 if (mHelper != null) {
			// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
		 	Log.e("QQQQ", "xxxx Setup successful. Querying inventory.");
		 	try {
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				        Log.e("QQQQ", "xxxxxx Query inventory finished.");

						// Have we been disposed of in the meantime? If so, quit.
						if (mHelper == null) return;

						if (result.isFailure()) {
							// handle error here
							return;
						}

						Log.e("QQQQ", "xxxxxx Query inventory was successful.");

						// does the user have the premium upgrade?
						Purchase pruchaseNoAdPrucahse = inventory.getPurchase(Envproperty.PRUCHASE_NO_AD_ID);
						// Any purchase record for the no-ad id counts as premium. When there is
						// none, adaptNoAD gets false, so this query can also turn ads back on.
						final boolean mIsPremium = (pruchaseNoAdPrucahse != null);
						Log.e("QQQQ", "User is " + (mIsPremium ? "NO AD" : "HAS AD"));
						SettingHelper.adaptNoAD(getBaseContext(), mIsPremium);
				    }
				});
			} catch (IabHelper.IabAsyncInProgressException e) {
				// another async operation is in progress
			}
		 }
	}

	public void DoGoToAutoMode(View view) {
		// Logs out first and then finishes, so the user does not return to this screen afterwards.
		PokeAPIHelper.doLogout(this);
		finish();
	}

	public void DoSendEmail(View view) {
		// The mail subject is the report title followed by the version name, which tells apart
		// reports from different builds.
		CommonHelper.sendMail(this, getString(R.string.email_report_title) + " " + CommonHelper.getCurrentVersionName(this), getString(R.string.email_report));
		finish();
	}
	
	/**
	 * Call this to reset IAP purchase item
	 */
	private void DoConsume() {
		 // Works in two chained async steps: the consume call is made only from inside the
		 // inventory callback, after the query has succeeded. If the second call is rejected
		 // because another operation is running, its stack trace is printed.
		 if (mHelper != null) {
			// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
			Log.e("QQQQ", "xxxx Setup successful. Querying inventory.");
			try {
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				        Log.e("QQQQ", "xxxxxx Query inventory finished.");

						// Have we been disposed of in the meantime? If so, quit.
						if (mHelper == null) return;

						if (result.isFailure()) {
							// handle error here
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
				// another async operation is in progress
			}
		 }
	}

	 public void DoShareAPP(View view) {
		 // The body is the fixed sentence, the share link and a trailing newline.
		 String sharedBody = "Download this app to find Pokemons！" + Envproperty.APP_SHARE_LINK + "\n";
	        
		 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		 sharingIntent.setType("text/plain");
		 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_this_app));
		 sharingIntent.putExtra(Intent.EXTRA_TEXT , sharedBody);
	        
		 // Wrapping the intent in a chooser makes the system show the app picker each time.
		 startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_this_app)));
	 }
	 
	public void DoPurchaseNoad(View view) {
		// billing stuffs
		try {
			// 10001 is the request code. The purchase result comes back through onActivityResult,
			// where mHelper matches it and calls this listener.
			mHelper.launchPurchaseFlow(this, Envproperty.PRUCHASE_NO_AD_ID, 10001,   
				new IabHelper.OnIabPurchaseFinishedListener() {
					public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

						if (result.isFailure()) {
							Log.d("QQQQ", "xxxxx Error purchasing: " + result);
							return;
						}
						else {
							Log.d("QQQQ", "xxxxx Success purchasing: " + purchase.getSku());
							// Only the no-ad id turns ads off and shows the message; a success for
							// any other id is only logged.
							if (purchase.getSku().equals(Envproperty.PRUCHASE_NO_AD_ID)) {
								SettingHelper.adaptNoAD(getBaseContext(), true);
								AlertDialogHelper.showAllertOnlyMsg(SettingActivity.this, getString(R.string.no_ad_msg));
							}
						}
					}
				}, "");
		} catch (Exception e) {
			// Any exception while starting the flow, such as a setup still running or another
			// operation in progress, ends here with a message that nothing was charged.
			e.printStackTrace();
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
	 * Saves the name language and then starts MapsActivity with CLEAR_TOP. If MapsActivity is
	 * already in the task, the activities above it, including this one, are closed.
	 */
	private void changeLanguage(String pokemonNameLanguage) {
		PokemonNameHelper.changeLanguage(this, pokemonNameLanguage);

		Intent newActivity = new Intent(this, MapsActivity.class);
		newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newActivity);
	}

	public void DoChangeNameLanguage(View view) {
		String[] arr = getResources().getStringArray(R.array.name_language_arr);

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.change_name_language))
				.setItems(arr, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						// The index is the position in name_language_arr, so the order of that
						// array must match these branches. An index above 7 does nothing.
						if (item == 0) {
							changeLanguage(PokemonNameHelper.LANGUAGE_ENG);
						} else if (item == 1) {
							changeLanguage(PokemonNameHelper.LANGUAGE_T_CHINESE);
						} else if (item == 2) {
							changeLanguage(PokemonNameHelper.LANGUAGE_S_CHINESE);
						} else if (item == 3) {
							changeLanguage(PokemonNameHelper.LANGUAGE_GERMAN);
						} else if (item == 4) {
							changeLanguage(PokemonNameHelper.LANGUAGE_JAPAN);
						} else if (item == 5) {
							changeLanguage(PokemonNameHelper.LANGUAGE_FRENCH);
						} else if (item == 6) {
							changeLanguage(PokemonNameHelper.LANGUAGE_RUSSIAN);
						} else if (item == 7) {
							changeLanguage(PokemonNameHelper.LANGUAGE_KOREAN);
						}
					}
				}).create();
		dialog.show();
	}

	private void changeNameLanguage(String pokemonNameLanguage) {
		PokemonNameHelper.changeLanguage(this, pokemonNameLanguage);
	}

	public void DoChangeUILanguage(View view) {
		String[] arr = getResources().getStringArray(R.array.ui_language_arr);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.change_language))
				.setItems(arr, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Each branch sets both the UI locale and the matching name language. The
						// branch order must follow ui_language_arr.
						if (item == 0) {
							LocaleHelper.setLocale(SettingActivity.this, "en");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_ENG);
						} else if (item == 1) {
							LocaleHelper.setLocale(SettingActivity.this, "zh");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_T_CHINESE);
						} else if (item == 2) {
							LocaleHelper.setLocale(SettingActivity.this, "de");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_GERMAN);
						} else if (item == 3) {
							LocaleHelper.setLocale(SettingActivity.this, "it");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_IT);
						} else if (item == 4) {
							LocaleHelper.setLocale(SettingActivity.this, "es");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_ES);
						} else if (item == 5) {
							LocaleHelper.setLocale(SettingActivity.this, "pt");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_PT);
						} else if (item == 6) {
							LocaleHelper.setLocale(SettingActivity.this, "ja");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_JAPAN);
						} else if (item == 7) {
							LocaleHelper.setLocale(SettingActivity.this, "fr");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_FRENCH);
						} else if (item == 8) {
							LocaleHelper.setLocale(SettingActivity.this, "ru");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_RUSSIAN);
						}else if (item == 9) {
							LocaleHelper.setLocale(SettingActivity.this, "uk");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_UK);
						}else if (item == 10) {
							LocaleHelper.setLocale(SettingActivity.this, "nl");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_NL);
						}else if (item == 11) {
							LocaleHelper.setLocale(SettingActivity.this, "ko");
                            changeNameLanguage(PokemonNameHelper.LANGUAGE_KOREAN);
						}

						// The relaunch runs for every tapped item, even an index that matched no
						// branch, so the map reloads with any new locale.
						doLaunchApp();
					}
				}).create();
		dialog.show();
	}

	private void doLaunchApp() {
		Intent newActivity = new Intent(this, MapsActivity.class);
		// NEW_TASK together with CLEAR_TOP starts MapsActivity fresh at the top of its task, with
		// the activities above it removed.
		newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(newActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		
		// dispose can throw if an async billing call is still running. The field is nulled either
		// way, so pending inventory callbacks see null and return.
		if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
		mHelper = null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (mHelper != null) {
	    	// handleActivityResult returns true when the result belongs to its purchase flow.
	    	// Other results go on to the superclass.
	    	if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	    		super.onActivityResult(requestCode, resultCode, data);
	    	}
	    }
	}
}
