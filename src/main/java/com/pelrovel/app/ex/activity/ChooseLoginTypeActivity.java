/*
 * This is the launch screen that decides where the user goes first. onCreate loads the cached
 * no-ad flag and starts a billing query that later updates it. When online and not checked in the
 * last day, it fetches a remote app-info JSON through CheckAppInfo. Every handled outcome of that
 * fetch ends in initProcess, as the offline path does directly. initProcess then auto-logs in with
 * cached credentials, jumps to manual input in simple mode, or shows the login-choice layout whose
 * click handlers open the sign-in screens.
 */
package com.pelrovel.app.ex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.pelrovel.app.ex.R;
import com.pelrovel.app.ex.ad.InterAdHelper;
import com.pelrovel.app.ex.api.PokeAPIHelper;
import com.pelrovel.app.ex.constant.Envproperty;
import com.pelrovel.app.ex.customize.BaseActivity;
import com.pelrovel.app.ex.helper.AppPromoteHelper;
import com.pelrovel.app.ex.helper.CommonHelper;
import com.pelrovel.app.ex.helper.ErrorHelper;
import com.pelrovel.app.ex.helper.LoadingHelper;
import com.pelrovel.app.ex.helper.LocalCacheHelper;
import com.pelrovel.app.ex.helper.LogHelper;
import com.pelrovel.app.ex.helper.ModeController;
import com.pelrovel.app.ex.helper.SettingHelper;
import com.pelrovel.app.ex.helper.TextReader;
import com.pelrovel.app.ex.iabUtil.IabHelper;
import com.pelrovel.app.ex.iabUtil.IabResult;
import com.pelrovel.app.ex.iabUtil.Inventory;
import com.pelrovel.app.ex.iabUtil.Purchase;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLoginTypeActivity extends BaseActivity {
    /**
     * Billing helper created in initIAP and set to null in onDestroy; the async billing callbacks
     * check it for null before using it.
     */
    private IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the version check, so the cached no-ad flag is in place and the billing
        // query is started on every startup path.
        doInitStuff();

        // Seconds since the epoch, the same unit as the cached check time, which is why 86400 (one
        // day in seconds) is the threshold.
        Long tsLong = System.currentTimeMillis()/1000;
        // Check the app info at most once a day
        if(ErrorHelper.checkInternetConnection(this) && tsLong-LocalCacheHelper.readCheckAppVersionTime(this)> 86400){
            // The time is stored before the request runs, so a failed or slow fetch is still not
            // retried until a day later.
            LocalCacheHelper.cacheCheckAppVersionTime(this,tsLong);
            // CheckAppInfo calls initProcess itself once its result is handled.
            new CheckAppInfo().execute();
        }else{
            // Offline, or already checked within the last day: choose the screen straight away.
            initProcess();
        }
    }

    private void doInitStuff(){
        constantInit();
        initIAP();
    }

    private void constantInit(){
        // Seeds the flag from the local cache so it holds a value before the billing query below
        // can answer.
        Envproperty.isNoAd = LocalCacheHelper.readIsNoAD(this);
    }

    private void initIAP(){
        mHelper = new IabHelper(this, Envproperty.base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);

        Log.e("QQQQ","xxxxxx Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.e("QQQQ","xxxxxx Setup finished.");

                // Stops if setup failed or if the activity was destroyed before setup finished,
                // since onDestroy nulls mHelper.
                if (!result.isSuccess() || mHelper == null) {
                    return;
                }

                Log.e("QQQQ","xxxx Setup successful. Querying inventory.");
                try {
                    // Queried only after a successful setup; if another async billing operation is
                    // already running, the exception is swallowed and no query is made.
                    mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            Log.e("QQQQ","xxxxxx Query inventory finished.");

                            // Have we been disposed of in the meantime? If so, quit.
                            if (mHelper == null) {
                                return;
                            }

                            // Is it a failure?
                            if (result.isFailure()) {
                                return;
                            }
                            Log.e("QQQQ","xxxxxx Query inventory was successful.");
                            // The user counts as premium only when the inventory holds a purchase
                            // of the no-ad product; a missing purchase yields false, and that
                            // result is also passed on.
                            Purchase premiumPurchase = inventory.getPurchase(Envproperty.PRUCHASE_NO_AD_ID);
                            boolean isPremium = premiumPurchase!=null;
                            Log.e("QQQQ","User is " + (isPremium ? "NO AD" : "HAS AD"));
                            SettingHelper.adaptNoAD(getBaseContext(),isPremium);
                        }
                    });
                } catch (IabHelper.IabAsyncInProgressException e) {
                }
            }
        });
    }

    private void showPromoteIOSDialog(){
        // Builds a share dialog whose button hands a plain-text subject and body to any app that
        // handles ACTION_SEND.
        new AlertDialog.Builder(this)
                .setTitle("Radar Go for IOS online!")
                .setMessage("Radar Go for iphone version is online now, tell your friend!")
                .setNegativeButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Radar Go for iphone is online!");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,"xxxxxx");
                        startActivity(sharingIntent);
                    }
                }).show();
    }

    private void initProcess(){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // Refreshes the mode flags first, because the branch below reads
        // ModeController.isSimpleMode.
        ModeController.updateMode(this);
        // There are three outcomes. With stored account info, the app auto-logs in when online and
        // shows a toast otherwise. With no account in simple mode, it opens manual input and
        // closes this screen. Otherwise it shows the login choices.
        if(PokeAPIHelper.hasLocalAccountInfo(this)){
            setContentView(R.layout.activity_choose_login_type);
            if(ErrorHelper.checkInternetConnection(this)){
                doAutoLogin();
            }else{
                Toast.makeText(this,"Need internet connection",Toast.LENGTH_LONG).show();
            }
        }else {
            if(ModeController.isSimpleMode){
                // The handler never reads its view argument, so null is passed.
                DoGetSingleIV(null);
                // Finishing removes this chooser from the back stack, so the user does not come
                // back to it from manual input.
                finish();
            }else{
                setContentView(R.layout.activity_choose_login_type);
            }
        }
    }

    private void adaptLoginView(){
        // Called from onRestart, so that returning from a login screen that stored account info
        // shows the already-signed-in container instead of the sign-in one, and the other way
        // round.
        if(PokeAPIHelper.hasLocalAccountInfo(this)){
            findViewById(R.id.already_signin_container).setVisibility(View.VISIBLE);
            findViewById(R.id.signin_container).setVisibility(View.GONE);
        }else{
            findViewById(R.id.already_signin_container).setVisibility(View.GONE);
            findViewById(R.id.signin_container).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppPromoteHelper.toScreenMasterPromotePage(this);
        adaptLoginView();
    }

    private void doAutoLogin(){
        // Checked again here because the list-page button can call this method directly. The
        // cached code, username and password are passed in that order.
        if(PokeAPIHelper.hasLocalAccountInfo(this)){
            PokeAPIHelper.toPokemonListPage(this,
                    LocalCacheHelper.readCacheCode(ChooseLoginTypeActivity.this),
                    LocalCacheHelper.readCacheUsername(ChooseLoginTypeActivity.this),
                    LocalCacheHelper.readCachePassword(ChooseLoginTypeActivity.this));
        }
    }

    /**
     * Takes a View so it can act as a click handler; the view is not used.
     */
    public void DoGoogleSingin(View view){
        chooseGoogleSigninTypeDialog();
    }

    private void chooseGoogleSigninTypeDialog(){
        // The order of these labels fixes the index tested below: 0 opens GoogleLoginActivity and
        // 1 opens GoogleAuthCodeActivity.
        String[] loginTypeItems = new String[]{getString(R.string.google_login),getString(R.string.google_auth_key)};
        AlertDialog loginTypeDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.login_with)
                .setItems(loginTypeItems,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        if(which==0){
                            Intent intent = new Intent(ChooseLoginTypeActivity.this,GoogleLoginActivity.class);
                            startActivity(intent);
                        }else if(which==1){
                            Intent intent = new Intent(ChooseLoginTypeActivity.this,GoogleAuthCodeActivity.class);
                            startActivity(intent);
                        }
                    }
                }).create();
        loginTypeDialog.show();
    }

    public void DoUsernameSignIn(View view){
        Intent intent = new Intent(this,UsernameLoginActivity.class);
        startActivity(intent);
    }

    public void DoOpenListPage(View view){
        // Reuses the auto-login path, which does nothing when no account is stored.
        doAutoLogin();
    }

    public void DoLogout(View view){
        // Clears the stored login through the helper, then closes this screen.
        PokeAPIHelper.doLogout(this);
        finish();
    }

    public void DoOpenScreenMasterPage(View view){
        // Records the click as an analytics event before opening the promote screen.
        LogHelper.logAction(mFirebaseAnalytics,"click_egg_helper");
        Intent intent = new Intent(this,PromoteActivity.class);
        startActivity(intent);
    }

    public void DoGetSingleIV(View view){
        Intent intent = new Intent(this,ManualInputActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true only when the primary ABI string is exactly "x86". Any exception while reading
     * the build fields yields false. The ABI, architecture and manufacturer values are also
     * logged.
     */
    private boolean checkX86Device(){
        try
        {
            Log.e("QQQQ","xxxxx CPU_ABI : "+Build.CPU_ABI);
            Log.e("QQQQ","xxxxx CPU_ABI2 : "+Build.CPU_ABI2);
            Log.e("QQQQ","xxxxx OS.ARCH : "+System.getProperty("os.arch"));
            Log.e("QQQQ","xxxxx MANUFACTURER : "+Build.MANUFACTURER);
            boolean isX86 = Build.CPU_ABI.equals("x86");

            if (isX86)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Warns that login is not supported and offers two ways on: one button opens a web page in a
     * viewer app, the other opens manual input.
     */
    private void downloadAsusVersionDialog(final Activity context){
        new AlertDialog.Builder(context)
                .setTitle(R.string.warning)
                .setMessage(R.string.login_not_support)
                .setPositiveButton(R.string.srandalone, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://downloads.example/appinfo/poke_apk_asus.html"));
                        startActivity(intent);
                    }
                })
                .setNeutralButton(R.string.offline_mode, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Intent intent = new Intent(context,ManualInputActivity.class);
                        startActivity(intent);
                    }
                })
                .create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true for the two items handled here; any other id takes the superclass result.
        boolean executedlResult = true;
        switch (item.getItemId()) {
            case R.id.menu_item_setting:
                SettingHelper.toSettingPage(this,false);
                break;
            case R.id.menu_item_hint:
                CommonHelper.openTextActivity(this,getString(R.string.hint), TextReader.readText(this,R.raw.hint),true);
                break;
            default:
                executedlResult = super.onOptionsItemSelected(item);
                break;
        }
        return executedlResult;
    }

    /**
     * Fetches the remote app-info JSON off the main thread. On the main thread it then applies the
     * mode switches and offers an update when one is published, ending every handled case in
     * initProcess.
     */
    private class CheckAppInfo extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute()
        {
            // Shown before the request and dismissed first thing in onPostExecute, whichever
            // branch follows.
            LoadingHelper.showLoadingDialog(ChooseLoginTypeActivity.this);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            // Five-second connect and read timeouts limit how long the loading dialog stays up
            // when the server is slow or unreachable.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5,TimeUnit.SECONDS)
                    .build();
            String url = Envproperty.serverUrl("https://updates.example/appinfo/info.json");
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // try-with-resources closes the response. Any IOException becomes the "FAIL" marker
            // that onPostExecute checks.
            try (Response response = httpClient.newCall(request).execute()) {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return "FAIL";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            LoadingHelper.dismissLoadingDialog();
            // The "FAIL" literal from doInBackground marks a network error; startup then proceeds
            // without any of the checks below.
            if(result=="FAIL"){
                initProcess();
            }else{
                try {
                    final JSONObject appInfo = new JSONObject(result);
                    // launch_type is only read when force_disable_version is present. Example:
                    // with force_disable_version "2.1" and app version "2.1", simple mode is
                    // forced and launch_type is ignored. With app version "2.2" and launch_type
                    // "force_auto", the offline success count is set instead.
                    if(appInfo.has("force_disable_version")){
                        String disableVersion = appInfo.getString("force_disable_version");
                        if(disableVersion.equals(CommonHelper.getCurrentVersionName(ChooseLoginTypeActivity.this))){
                            ModeController.isForceSimpleMode = true;
                        }else if(appInfo.has("launch_type") && appInfo.getString("launch_type").equals("force_auto")){
                            ModeController.setCacheOfflineSuccessCountToEnable(ChooseLoginTypeActivity.this);
                        }
                    }

                    // The installed versionName is compared with the published "version";
                    // getString throws if that key is missing.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    // Offer the update when the published version is newer
                    if(compareVersion(appInfo.getString("version"), version) > 0){
                        // Title, message and both button labels all come from the JSON, so a
                        // missing key throws before the dialog shows, and the catch below keeps
                        // startup going.
                        new AlertDialog.Builder(ChooseLoginTypeActivity.this)
                                .setTitle(appInfo.getString("title"))
                                .setMessage(appInfo.getString("description"))
                                .setPositiveButton(appInfo.getString("okText"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        try{
                                            // An empty actionLink makes the button just close the
                                            // dialog.
                                            if(!appInfo.getString("actionLink").equals("")){
                                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(appInfo.getString("actionLink")));
                                                startActivity(intent);
                                            }
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                        // Runs whether or not a link was opened, so startup goes
                                        // on behind the opened page.
                                        initProcess();
                                    }
                                })
                                .setNegativeButton(appInfo.getString("cancelText"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        initProcess();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        // Dismissing with back or an outside touch also continues
                                        // startup; without this no layout would ever be set on
                                        // this screen.
                                        initProcess();
                                    }
                                })
                                .show();
                    }else{
                        // The published version is the same or older, so startup continues with no
                        // dialog.
                        initProcess();
                    }
                } catch (JSONException | NumberFormatException e) {
                    // A missing key such as "version" or "title", or a version part that is no
                    // number, lands here. Startup still proceeds, and any mode flags set above are
                    // kept.
                    e.printStackTrace();
                    initProcess();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    initProcess();
                }
            }
        }
    }

    private void nativeAdmobBannerAdInit(){
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9". A missing
     * part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // Splits on literal dots; the escape is needed because a bare dot in a regex matches any
        // character.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Example: "2" against "2.0.1" compares 2,0,0 with 2,0,1 and returns negative at the
            // third part. A part that is not a number throws NumberFormatException, which the
            // caller catches.
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        // Zero only when every part matches after padding, so "1.0" and "1" are equal.
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dispose ends the billing connection. Nulling mHelper afterwards makes any callback still
        // pending see null and return early.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
        InterAdHelper.getInstance(this).clearStaticInstance();
    }
}
