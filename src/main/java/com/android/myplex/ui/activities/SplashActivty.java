/*
 * Splash screen that drives startup as a chain of asynchronous callbacks, each of which starts the
 * next step. The chain runs through a stored-version check, a bundled-database copy when the
 * installed version is newer, the msisdn setup, server authentication, purchase-item
 * reconciliation, a data sync, saving the server parameters, an optional upgrade prompt, a second
 * sync and recommendation processing, and it ends by opening MainActivity. The steps share state
 * through the fields configResponse, responseParams, imsi and msisdn, and through the AppSession
 * singleton, notably imsi, msisdnTag, timestamp and sessionData. A failed authentication falls
 * back to fetchUserInfo, which reloads the config and opens MainActivity directly. An external
 * campaign flag replaces the whole chain with a user-info request.
 */
package com.android.myplex.ui.activities;

import common.util.AlarmScheduler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.ApplicationController;
import com.dialog.aptv.R;

import tv.app.core.ui.base.AccountEnquiryCallback;
import tv.app.core.ui.base.BaseActivity;
import tv.app.core.ui.base.CampaignCallback;
import tv.app.core.ui.base.UserInfoCallback;
import tv.app.core.ui.dialog.DialogHelper;
import tv.app.core.util.AnalyticsUtils;
import tv.app.core.util.AppPreferences;
import tv.app.core.util.HttpRequestTask;
import tv.app.core.util.WalletVerifyRequest;
import tv.app.core.analytics.Analytics2;
import tv.sdk.media.client.callback.ApiCallback;
import tv.sdk.media.client.callback.ConfigCallback;
import tv.sdk.media.client.callback.DataCallback;
import tv.sdk.media.client.callback.ListCallback;
import tv.sdk.media.client.callback.ResultCallback;
import tv.sdk.media.client.callback.StreamCallback;
import tv.sdk.media.client.callback.TaskCallback;
import tv.sdk.media.client.model.record.ConfigRecord;
import tv.sdk.media.client.model.record.ContentRecord;
import tv.sdk.media.client.model.record.DataRecord;
import tv.sdk.media.client.model.record.PreviewRecord;
import tv.sdk.media.client.model.record.PurchaseData;
import tv.sdk.media.client.model.record.PurchaseItem;
import tv.sdk.media.client.model.record.ServiceRecord;
import tv.sdk.media.client.model.response.ConfigResponse;
import tv.sdk.media.client.model.response.PromoData;
import tv.sdk.media.client.model.session.AppSession;
import tv.sdk.media.client.net.config.ConfigLoader;
import tv.sdk.media.client.net.config.ConfigLoaderThread;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivty extends BaseActivity {

    /**
     * Startup progress label. authenticate, showStatus, upgradeDatabase and fetchMissingData all
     * overwrite it.
     */
    public TextView statusText = null;

    /**
     * Set only after authentication returns result code 0 or 132. fetchPurchaseItems and
     * ContentCallback read its purchaseItems, so they must not run before that point.
     */
    public ConfigResponse configResponse = null;
    /**
     * Parameters from the authentication response. prepareHomeScreen and its save callback read
     * keys such as adDuration, timestamp and version from this map, so prepareHomeScreen must only
     * run after authenticate has stored it.
     */
    public HashMap<String, String> responseParams = null;
    /**
     * String copies of the stored config row's values, taken in checkAppVersion; upgradeDatabase
     * writes them back to the table after the database file copy. Both stay null when no row was
     * found.
     */
    public String imsi;
    public String msisdn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        statusText = (TextView) findViewById(R.id.textView1);
        Analytics2.getInstance().attach(this);
        AppPreferences appPreferences = AppPreferences.getInstance();
        // Campaign tracking runs only once a campaign has been submitted. Its response is handled
        // by CampaignCallback, and it does not hold up the rest of startup.
        if (appPreferences.prefs.getBoolean("is_campaign_submitted", appPreferences.defaultCampaignSubmitted)) {
            AppPreferences preferences = AppPreferences.getInstance();
            String campaignUrl = preferences.prefs.getString("campaign_url", preferences.defaultCampaignUrl);
            StringBuilder completeUrl = new StringBuilder();
            // Query string: the tracking base URL, then OP, msisdn taken from AppSession.imsi, an
            // empty imsi, imei, mcc, mnc, the URL-encoded campaign url as utm_source, and the
            // model name, all joined by &.
            completeUrl.append(getResources().getString(R.string.campaign_tracking_url))
                    .append("OP=" + getResources().getString(R.string.adoperatornumber))
                    .append("&msisdn=" + AppSession.getInstance().imsi)
                    .append("&imsi=")
                    .append("&imei=" + AlarmScheduler.getDeviceId(SplashActivty.this))
                    .append("&mcc=" + AppSession.getInstance().mcc)
                    .append("&mnc=" + AppSession.getInstance().mnc)
                    .append("&utm_source=" + AnalyticsUtils.urlEncode(campaignUrl))
                    .append("&m=" + AlarmScheduler.getModelName());
            WalletVerifyRequest verifyRequest = new WalletVerifyRequest(completeUrl.toString(), this);
            verifyRequest.execute();
            verifyRequest.callback = new CampaignCallback(this);
        }

        /**
         * check first call fron external campaign
         */
        if (AppPreferences.getInstance().getExternalCampaignFlag() != null &&
                AppPreferences.getInstance().getExternalCampaignFlag().equals("true")) {
            // External campaign path: posts the stored msisdn as a JSON body such as
            // {"msisdn":"123"} to the promo URL. UserInfoCallback receives the reply, and
            // checkAppVersion is not called on this path.
            String externalUrl = AppPreferences.getInstance().getPromoUrl();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msisdn", AppPreferences.getInstance().getMsisdn());
                HttpRequestTask requestTask = new HttpRequestTask(externalUrl, jsonObject.toString(), true, this);
                requestTask.execute();
                requestTask.callback = new UserInfoCallback(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Normal path: startup continues from the asynchronous stored-version check.
            checkAppVersion();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so the default back behaviour never runs
        // on this screen. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // block the back key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Fallback after a failed authentication: force-reloads the config, stores its msisdn into
     * AppSession.imsi and the config table, then opens MainActivity. A failure to read the
     * config_ip resource is ignored.
     */
    public final void fetchUserInfo() {
        try {
            //Store the configured IP address
            AppSession.getInstance().setConfigIp(getString(R.string.config_ip));

        } catch (Exception ignore) {

        }
        //Disable the msisdn tag
        AppSession.getInstance().msisdnTag = null;

        //Load the config and get the MSISDN
        ConfigLoader configLoader = new ConfigLoader(this.context);
        // Runs when ConfigLoaderThread delivers the config. MainActivity opens even when config is
        // null, but AppSession and the table are updated only for a non-null config.
        ConfigCallback callback = new ConfigCallback() {
            @Override
            public void onConfig(ConfigResponse config) {

                if(config!=null){
                    if (config.msisdn != null) {
                        // A 9-character msisdn gets "94" prepended, so "123456789" becomes
                        // "94123456789". Other lengths are stored unchanged.
                        if (config.msisdn.length() == 9) {
                            //normalize imsi for 9 size string
                            AppSession.getInstance().imsi = "94" + config.msisdn;
                        } else {
                            AppSession.getInstance().imsi =config.msisdn;
                        }
                    }

                    //Enable the msisdnTag header
                    AppSession.getInstance().msisdnTag = getString(R.string.msisdnTag);

                    // Only MSISDN is written. When config.msisdn was null, AppSession.imsi keeps
                    // its earlier value and that value is what gets saved.
                    HashMap configData = new HashMap();
                    configData.put("MSISDN", AppSession.getInstance().imsi);
                    dataManager.saveRow("APPLICATIONCONFIGTABLE", configData);
                }
                // Runs for every config result, so the app leaves the splash whether or not an
                // msisdn was found.
                openMainActivity();
            }
        };

        configLoader.forceRefresh = true;
        // With a null endpoint no thread starts, so neither the config callback nor
        // openMainActivity runs.
        if (configLoader.endpoint != null) {
            (new ConfigLoaderThread(configLoader, null, callback)).start();
        }
    }

    public final void openMainActivity() {
        // finish() closes the splash once MainActivity has been started, so back navigation cannot
        // return to it.
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Loads the stored config row asynchronously and compares its saved version with the installed
     * app version. A newer installed version leads to upgradeDatabase; otherwise startup goes to
     * checkWifiConfig. Both paths lead on to checkWifiConfig and then authenticate.
     */
    public void checkAppVersion() {
        final float currentAppVersion = AlarmScheduler.getAppVersion(this);
        List<String> fields = new ArrayList<>();
        fields.add("CURRENT_VERSION");
        fields.add("TIMESTAMP");
        fields.add("IMSI");
        fields.add("MSISDN");
        dataManager.loadRowsAsync("APPLICATIONCONFIGTABLE", null, null, fields, new ResultCallback() {
            @Override
            public void onResult(DataRecord record) {
                // When no row is found the saved version stays 0.0, so any positive app version
                // triggers the upgrade. Installed 2.1 against saved 2.0 upgrades; equal versions
                // skip it.
                float currentSavedVersion = 0.0f;
                if (record != null) {
                    //get current saved version from db
                    ConfigRecord configRecord = (ConfigRecord) record;
                    currentSavedVersion = configRecord.version;
                    // These string copies are kept so upgradeDatabase can write them back after
                    // replacing the database file.
                    msisdn = "" + configRecord.msisdn;
                    imsi = "" + configRecord.imsi;
                    if (AppSession.getInstance().isDebug) {
                        String msg = "doDbUpgradeCheck" + AppSession.getInstance().timestamp;
                    }
                    //save current timestamp to variable to be populated after applcation update
                    AppSession.getInstance().timestamp = configRecord.timestamp;
                }
                if (AppSession.getInstance().isDebug) {
                    String msg = "doDbUpgradeCheck currentAppVersion =" + currentAppVersion;
                    msg = "doDbUpgradeCheck currentSavedVersion =" + currentSavedVersion;
                }
                if (currentAppVersion > currentSavedVersion) {
                    upgradeDatabase();
                } else {
                    checkWifiConfig();
                }
            }
        });
        return;
    }

    /**
     * For the "wifi" approach, loads the msisdn saved in the config table, or the hard-coded
     * resource msisdn, into AppSession.imsi and sets a header tag. This lets authenticate send the
     * msisdn. Every branch ends in authenticate.
     */
    public void checkWifiConfig() {

        if (getString(R.string.approach).equalsIgnoreCase("wifi")) {
            int noSignInFound = 0;

            try {
                List<String> fetch = new ArrayList();
                fetch.add("MSISDN");
                // This is a blocking read. Any exception is swallowed, which leaves imsi and
                // msisdnTag as they were.
                DataRecord record = dataManager.loadRow("APPLICATIONCONFIGTABLE", null, null, fetch);
                if (record != null) {
                    ConfigRecord configRecord = (ConfigRecord) record;
                    //Get the savedMSISDN
                    if (configRecord.msisdn != 0) {
                        noSignInFound = 1;

                        //Store the saved msisdn in the session
                        if (AppSession.getInstance().isDebug) {

                            String msg = "savedMSISDN =  " + configRecord.msisdn;
                        }

                        // The numeric msisdn becomes text through concatenation, so 94123456789
                        // becomes "94123456789".
                        AppSession.getInstance().imsi = configRecord.msisdn + "";
                        AppSession.getInstance().msisdnTag = getString(R.string.msisdnTag);

                    } else {
                        AppSession.getInstance().msisdnTag = null;
                    }
                }
            } catch (Exception e) {
            }
            // When this resource flag is set it overrides any saved value. imsi becomes the
            // resource msisdn, which is also stored in AppPreferences; the tag is set to a fixed
            // "x-msisdn", and ApplicationController.isReady is set to false.
            boolean getFromRes = getResources().getBoolean(R.bool.is_hardcoded_msisdn);
            if (getFromRes) {
                noSignInFound = 1;
                String retrievedMSISDN = getResources().getString(R.string.current_msisdn);
                AppSession.getInstance().imsi = retrievedMSISDN;
                AppSession.getInstance().msisdnTag = "x-msisdn";
                ApplicationController.isReady = false;
                AppPreferences.getInstance().setMsisdn(getResources().getString(R.string.current_msisdn));
            }
            if (noSignInFound == 0) {
                authenticate();
            } else {
                authenticate();
            }
        } else {
            authenticate();
        }
    }

    /**
     * Requests the config from the server through fetcher and routes startup on the ApiCallback
     * result. For the "wifi" approach it first normalises AppSession.imsi and sets the header tag.
     * imsi must be non-null there, because its length is read.
     */
    public final void authenticate() {
        statusText.setText("Connecting to the server...");
        if (getString(R.string.approach).equalsIgnoreCase("wifi")) {
            // "123456789" becomes "94123456789"; values of any other length keep their value.
            if (AppSession.getInstance().imsi.length() == 9) {
                AppSession.getInstance().imsi = "94" + AppSession.getInstance().imsi;

            } else {
                AppSession.getInstance().imsi = AppSession.getInstance().imsi;
            }
            AppSession.getInstance().msisdnTag = getResources().getString(R.string.msisdnTag);
        }
        // Routing: requestCode -1 shows an alert and stops. requestCode 0 or errorCode 200, with
        // authenticated true and response result code 0 or 132, goes on to fetchPurchaseItems. Any
        // other result code shows the account-enquiry dialog. All remaining cases set the error
        // state and fall back to fetchUserInfo.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(List<DataRecord> recommendations, ConfigResponse response, int errorCode, HashMap<String, String> params, int requestCode, boolean authenticated) {
                if (requestCode == -1) {
                    // The alert text comes from the "nrmu" param, or "Not Valid" when that param
                    // is missing or empty. params must be non-null on this path.
                    String restrict = params.get("nrmu");
                    if (restrict == null || restrict.length() < 1) {
                        restrict = "Not Valid";
                    }
                    showAlert("Authentication", restrict, ((SplashActivty) context).getString(R.string.oktest), true);
                    return;
                }
                // The status label is updated for request codes 0 to 4 before the result is
                // judged.
                showStatusFor(SplashActivty.this, requestCode);
                // If the call succeeds but authenticated is false, startup falls back to
                // fetchUserInfo.
                if (requestCode == 0 || errorCode == 200) {
                    if (authenticated) {
                        AppPreferences.getInstance().setErrorState(false);
                        // Kept in sessionData for loadRecommendations, which reads this list after
                        // both syncs.
                        AppSession.getInstance().sessionData.put("recommendationData", recommendations);
                        if (params != null && response != null) {
                            // Saved before the result-code check, so responseParams is set even
                            // when the account-enquiry dialog is shown.
                            responseParams = params;
                            int code = response.resultCode;
                            if (code == 0 || code == 132) {
                                configResponse = response;
                                if (AppSession.getInstance().imsi != null) {
                                    try {
                                        // appKey is derived from the imsi that was sent, before
                                        // imsi is replaced by the server's msisdn. If parsing
                                        // throws, a fixed fallback key is used.
                                        ApplicationController.appKey = AlarmScheduler.parse(AppSession.getInstance().imsi);
                                    } catch (Exception ignore) {
                                        ApplicationController.appKey = "0000000000";
                                    }
                                    // imsi now takes response.msisdn, which may be null. A
                                    // 9-character value gets "94" prepended.
                                    AppSession.getInstance().imsi = response.msisdn;
                                    if (response.msisdn != null && response.msisdn.length() == 9) {
                                        AppSession.getInstance().imsi = "94" + response.msisdn;

                                    }
                                }
                                fetchPurchaseItems();
                            } else {
                                // Reached for any result code other than 0 or 132. Startup
                                // continues only through AccountEnquiryCallback.
                                String msg = getString(R.string.AccountEnquiryMessage) + "\n Please download new app from Play Store";
                                String title = getString(R.string.AccountEnquiryTitle);
                                String option = getString(R.string.AccountEnquiryYesButton);
                                DialogHelper.DialogCallback dealCallback = new AccountEnquiryCallback(SplashActivty.this);
                                DialogHelper.showDialog(SplashActivty.this, msg, title, option, dealCallback);
                            }
                        } else {
                            AppPreferences.getInstance().setErrorState(true);
                            fetchUserInfo();

                        }
                    } else {
                        AppPreferences.getInstance().setErrorState(true);
                        fetchUserInfo();
                    }
                    return;
                } else {
                    // Failed request: sets the error state, falls back to fetchUserInfo, resets
                    // analytics and logs the error code.
                    AppPreferences.getInstance().setErrorState(true);
                    fetchUserInfo();
                    Analytics2.getInstance().reset();
                    AnalyticsUtils.logError(SplashActivty.this.context, errorCode, "No message", "WEB-3");
                }
            }
        };
        fetcher.requestConfig(callback);
    }

    public static void showStatusFor(final SplashActivty mainActivty, final int requestCode) {
        mainActivty.showStatus(requestCode);
    }

    /**
     * Maps request codes 0 to 4 to label text; any other code leaves the label unchanged.
     */
    public final void showStatus(final int requestCode) {
        switch (requestCode) {
            case 0:
                statusText.setText("Connecting to server..");
                break;
            case 1:
                statusText.setText("Connected to server..");
                break;
            case 2:
                statusText.setText("Processing Updates..");
                break;
            case 3:
                statusText.setText("Processing Authentication..");
                break;
            case 4:
                statusText.setText("About to launch..");
                break;
        }
    }

    /**
     * Syncs data from the session timestamp, then calls prepareHomeScreen. It is reached when
     * there are no purchase items, when none are missing, or after the fetched purchase records
     * have been saved or found empty.
     */
    public void proceedAfterSync() {
        final TaskCallback dataCallback = new TaskCallback() {
            @Override
            public void onComplete() {
                prepareHomeScreen();
            }
        };
        dataManager.syncSince(AppSession.getInstance().timestamp, dataCallback);
    }

    /**
     * Copies server parameters from responseParams into AppSession and saves them to the config
     * table with the msisdn, version and app config. It then either shows the upgrade prompt or
     * continues to proceedToHome.
     */
    public void prepareHomeScreen() {
        if (AppSession.getInstance().isDebug) {
            String msg = "before saving ad Duration value " + AppSession.getInstance().adDuration;
        }
        // A -1 from toInt becomes 0; any other value, including other negatives, is kept. The same
        // rule applies to adFlag and padDuration.
        int adDuration = AlarmScheduler.toInt(responseParams.get("adDuration"));
        if (adDuration == -1) {
            adDuration = 0;
        }
        AppSession.getInstance().adDuration = adDuration;
        int adFlag = AlarmScheduler.toInt(responseParams.get("adFlag"));
        if (adFlag == -1) {
            adFlag = 0;
        }
        AppSession.getInstance().adFlag = adFlag;
        int padDuration = AlarmScheduler.toInt(responseParams.get("padDuration"));
        if (padDuration == -1) {
            padDuration = 0;
        }
        AppSession.getInstance().padDuration = padDuration;
        AppSession.getInstance().lang = responseParams.get("lang");
        AppSession.getInstance().mandatory = responseParams.get("mandatory");
        AppSession.getInstance().prkey = responseParams.get("prkey");
        AppSession.getInstance().region = responseParams.get("region");
        AppSession.getInstance().isHttpSupport = responseParams.get("isHttpSupport");
        if (AppSession.getInstance().isDebug) {
            String msg = "isHttpSupport:" + AppSession.getInstance().isHttpSupport;
            Toast.makeText(context, "isHttpSupport is>>>:" + AppSession.getInstance().isHttpSupport, Toast.LENGTH_LONG).show();
        }
        AppSession.getInstance().url = responseParams.get("url");
        // An absent or non-numeric timestamp makes parseLong throw, which leaves 0. That 0 becomes
        // the session timestamp used by the next sync.
        long ts = 0L;
        try {
            ts = Long.parseLong(responseParams.get("timestamp"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppSession.getInstance().timestamp = ts;

        AppSession.getInstance().sessionData.put("promoSubsciption", responseParams.get("promoSubsciption"));


        // All values are stored as strings. MSISDN is the imsi as possibly replaced by the server
        // msisdn in authenticate.
        final HashMap configData = new HashMap();
        configData.put("ADVDURATION", "" + AppSession.getInstance().adDuration);
        configData.put("ADVFLAG", AppSession.getInstance().adFlag + "");
        configData.put("MSISDN", AppSession.getInstance().imsi);
        configData.put("PADDURATION", AppSession.getInstance().padDuration + "");
        configData.put("TIMESTAMP", AppSession.getInstance().timestamp + "");
        configData.put("CURRENT_VERSION", AppSession.getInstance().currentVersion + "");
        configData.put("APPCONFIG", AppSession.getInstance().appConfig + "");
        if (AppSession.getInstance().isDebug) {
            String msg = "prepareHomeScreen saving data " + configData;
        }
        dataManager.saveRowAsync("APPLICATIONCONFIGTABLE", configData, new TaskCallback() {
            @Override
            public void onComplete() {
                //Proceed after checking upgrade details
                if (AlarmScheduler.toFloat(responseParams.get("version")) > AlarmScheduler.getAppVersion(SplashActivty.this)) {
                    showUpgradeDialog(responseParams.get("upgradeText"));
                } else {
                    proceedToHome();
                }
            }
        });
    }

    /**
     * A mandatory flag of "Y", in any case, gives a single-button dialog whose confirmation opens
     * AppSession.url and finishes the activity, so startup does not continue. Otherwise the user
     * chooses between Later, which goes on to proceedToHome, and Upgrade now. An upgrade text
     * longer than one character replaces the default message.
     */
    public final void showUpgradeDialog(String UpdateText) {
        boolean isMandatory = false;
        String msg = "An updated version of the application is present.Do you wish to download ?";
        if (AppSession.getInstance().mandatory != null) {
            if (AppSession.getInstance().mandatory.equalsIgnoreCase("Y")) {
                msg = "Your application is getting upgraded to new version.";
                isMandatory = true;
            }
        }
        if (UpdateText != null && UpdateText.length() > 1) {
            msg = UpdateText;
        }
        if (isMandatory) {
            String title = "New Version available";
            String option = "ok";
            DialogHelper.DialogCallback dealCallback = new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(String EnteredText) {
                    try {
                        // TERMS is set to "1" in the package-named preferences. commit writes
                        // synchronously, so the value is stored before the activity finishes.
                        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("TERMS", "1");
                        editor.commit();
                        if (AppSession.getInstance().url != null) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The URL is trimmed before parsing; when it is null no view intent is
                            // sent, but the activity still finishes.
                            i.setData(Uri.parse(AppSession.getInstance().url.trim()));
                            startActivity(i);
                        }
                        finish();
                        AlarmScheduler.clearCache();
                    } catch (Exception ng) {
                        ng.printStackTrace();
                    }
                }
            };
            DialogHelper.showDialog(SplashActivty.this, title, msg, option, dealCallback);
        } else {
            String title = "New Version available";
            String firstOption = "Later";
            String secondOption = "Upgrade now";
            DialogHelper.ChoiceCallback callback = new DialogHelper.ChoiceCallback() {
                @Override
                public void onConfirm() {
                    try {
                        // Same steps as the mandatory confirmation: store TERMS, open
                        // AppSession.url, finish and clear the cache, without reaching
                        // proceedToHome.
                        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("TERMS", "1");
                        editor.commit();
                        if (AppSession.getInstance().url != null) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(AppSession.getInstance().url.trim()));
                            startActivity(i);
                        }
                        finish();
                        AlarmScheduler.clearCache();
                    } catch (Exception ng) {
                        ng.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    proceedToHome();
                }
            };
            DialogHelper.showDialog(SplashActivty.this, msg, title, firstOption, secondOption, callback);
        }
    }

    /**
     * Second sync from the session timestamp, which prepareHomeScreen has just set from the server
     * params, followed by loadRecommendations.
     */
    public void proceedToHome() {
        final TaskCallback dataCallback = new TaskCallback() {
            @Override
            public void onComplete() {
                loadRecommendations();
            }
        };
        dataManager.syncSince(AppSession.getInstance().timestamp, dataCallback);
    }

    /**
     * Copies every asset under files/ to the APTV_DB.db database path and clears some stored FCM
     * status values. It then writes the remembered imsi and msisdn into the config table, reloads
     * the timestamp into AppSession and continues with checkWifiConfig.
     */
    public void upgradeDatabase() {
        statusText.setText("Upgrading data after first installation..");
        //Copy the bundled database files from the assets
        try {
            // Any failure while listing, reading or writing the assets is swallowed, and startup
            // continues.
            String[] files = getAssets().list("files");
            for (String name : files) {
                InputStream ins = getAssets().open("files/" + name);
                final String outFileName = getDatabasePath("APTV_DB.db").toString();
                OutputStream fs = new FileOutputStream(outFileName);
                byte[] buf = new byte[4196];
                int len;
                while ((len = ins.read(buf)) > 0) {
                    fs.write(buf, 0, len);
                }
                fs.flush();
                fs.close();
                ins.close();
            }
        } catch (Exception ex) {
        }
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String msg = "copyNewDb>>>>>" + prefs.getString(getString(R.string.SettingsFCMNotificationSelection), null) + "*";

        String debug = prefs.getString(getString(R.string.SettingsFCMNotificationSelection), null);
        // The stored FCM selection is removed only when it equals one of two specific status
        // strings, compared without regard to case.
        if (debug != null && (debug.equalsIgnoreCase("Registraion is Successful") || debug.equalsIgnoreCase("DeRegistraion is Successful"))) {
            SharedPreferences.Editor exit = prefs.edit();
            exit.remove(getString(R.string.SettingsFCMNotificationSelection));
            exit.apply();
            msg = "after removed>>>>>" + prefs.getString(getString(R.string.SettingsFCMNotificationSelection), null) + "*";
        }
        // Written after the copy so that the values read in checkAppVersion are kept in the table.
        // They are null when checkAppVersion found no row.
        HashMap configData = new HashMap();
        configData.put("IMSI", imsi);
        configData.put("MSISDN", msisdn);
        dataManager.saveRow("APPLICATIONCONFIGTABLE", configData);
        List<String> fields = new ArrayList<>();
        fields.add("TIMESTAMP");
        fields.add("IMSI");
        fields.add("MSISDN");
        // Reloads the timestamp so that the sync in proceedAfterSync starts from the stored value.
        dataManager.loadRowsAsync("APPLICATIONCONFIGTABLE", null, null, fields, new ResultCallback() {
            @Override
            public void onResult(DataRecord record) {
                if (record != null) {
                    ConfigRecord configRecord = (ConfigRecord) record;
                    AppSession.getInstance().timestamp = configRecord.timestamp;
                    String msg = "copyNewDb   msisdn " + configRecord.msisdn + " imsi   " + configRecord.imsi;

                }
                checkWifiConfig();
            }
        });
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onDataReady() {

    }

    /**
     * Runs on a background thread and sorts the recommendation records saved by authenticate by
     * recordType. A "Recommendation" record becomes promoData, with the last one kept; CONTENT and
     * PREVIEW_DATA records go into the promoContent and promoPreview lists. buildHomeCourse then
     * runs on the same thread, and MainActivity opens on the main thread.
     */
    public final void loadRecommendations() {
        Thread dataThread = new Thread() {
            @Override
            public void run() {
                ContentRecord promoContent;
                PreviewRecord promoPreview;
                // This is the list stored by authenticate. It must be non-null, and each record's
                // recordType must be non-null.
                List<DataRecord> result = (List<DataRecord>) AppSession.getInstance().sessionData.get("recommendationData");
                List<ContentRecord> promoContents = new ArrayList<ContentRecord>();
                List<PreviewRecord> promoPreviews = new ArrayList<PreviewRecord>();
                for (DataRecord record : result) {
                    if (record.recordType.equalsIgnoreCase("Recommendation")) {
                        AppSession.getInstance().sessionData.put("promoData", (PromoData) record);
                    } else if (record.recordType.equalsIgnoreCase("CONTENT")) {
                        promoContent = (ContentRecord) record;
                        promoContents.add(promoContent);
                    } else if (record.recordType.equalsIgnoreCase("PREVIEW_DATA")) {
                        promoPreview = (PreviewRecord) record;
                        promoPreviews.add(promoPreview);
                    }
                }

                AppSession.getInstance().sessionData.put("promoContent", promoContents);
                AppSession.getInstance().sessionData.put("promoPreview", promoPreviews);
                // Runs after the loop because buildHomeCourse reads the promoData stored there.
                buildHomeCourse();
                //Open the main screen on the UI thread
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        openMainActivity();
                    }
                };
                mainHandler.post(myRunnable);
            }
        };
        dataThread.start();
    }

    /**
     * With configured purchase items, requests PURCHASE_ITEM rows keyed by PURCHASEITEM_ID_NAME
     * and hands them to ContentCallback, which collects the missing items into list. With none,
     * goes straight to proceedAfterSync.
     */
    public void fetchPurchaseItems() {
        if (configResponse.purchaseItems != null && configResponse.purchaseItems.size() > 0) {
            final List list = new ArrayList();
            List<String> params = new ArrayList();
            params.add("PURCHASEITEM_ID_NAME");
            DataCallback contentCallback = new ContentCallback(this, list);
            dataManager.saveRowsAsync("PURCHASE_ITEM", params, null, null, contentCallback);
        } else {
            proceedAfterSync();
        }
    }

    /**
     * Requests streams for the missing item ids and parses them. PURCHASE_ITEM records are matched
     * by itemId and PURCHASE_DATA records by dataId against the missing list, without regard to
     * case. Matches get the configured start and end dates and selected set to true, and are saved
     * before proceedAfterSync.
     */
    public void fetchMissingData(final List<PurchaseItem> list) {
        statusText.setText("Get updates for missing data...");
        List<String> dataIds = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            // Only itemIds are requested; dataId is used later to match PURCHASE_DATA records.
            dataIds.add(list.get(i).itemId);
        }
        fetcher.fetchStreams(dataIds, new StreamCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onStream(InputStream stream) {
                // A null stream, or a parse result that is null or empty, skips the save and goes
                // straight to proceedAfterSync.
                if (stream != null) {
                    dataParser.parse(stream, new ListCallback() {
                        @Override
                        public void onList(List<DataRecord> records) {
                            if (records != null && records.size() > 0) {
                                if (AppSession.getInstance().isDebug) {
                                    String msg = "doFetchMissingPurchaseItem data found::" + records.size();
                                }
                                List<DataRecord> purchaseList = new ArrayList();

                                // For each missing item every parsed record is checked. A matched
                                // record object is updated in place with that item's dates before
                                // it is added.
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < records.size(); j++) {
                                        if (records.get(j).recordType == "PURCHASE_ITEM") {
                                            if (((PurchaseItem) records.get(j)).itemId.equalsIgnoreCase(list.get(i).itemId)) {
                                                PurchaseItem purchaseItem = (PurchaseItem) records.get(j);
                                                purchaseItem.startDate = list.get(i).startDate;
                                                purchaseItem.endDate = list.get(i).endDate;
                                                purchaseItem.selected = true;
                                                purchaseList.add(purchaseItem);
                                                if (AppSession.getInstance().isDebug) {
                                                    String msg = "PurchaseItemFragment" + purchaseItem.title;
                                                }
                                            }
                                        } else if (records.get(j).recordType == "PURCHASE_DATA") {
                                            if (((PurchaseData) records.get(j)).dataId.equalsIgnoreCase(list.get(i).dataId)) {
                                                PurchaseData purchaseData = (PurchaseData) records.get(j);
                                                purchaseData.startDate = list.get(i).startDate;
                                                purchaseData.endDate = list.get(i).endDate;
                                                purchaseData.selected = true;
                                                purchaseList.add(purchaseData);
                                                if (AppSession.getInstance().isDebug) {
                                                    String msg = "PurchaseDataFragment" + purchaseData.dataId;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (AppSession.getInstance().isDebug) {
                                    String msg = "number of item to save" + purchaseList.size();
                                }
                                TaskCallback taskCallback = new TaskCallback() {
                                    @Override
                                    public void onComplete() {
                                        proceedAfterSync();
                                    }
                                };
                                // proceedAfterSync runs only after this save completes.
                                dataManager.saveRows(purchaseList, taskCallback);
                            } else {
                                proceedAfterSync();
                            }
                        }
                    });
                } else {
                    proceedAfterSync();
                }
            }

            @Override
            public void onStatus(HashMap<String, String> stringStringHashMap) {

            }
        });
    }


    /**
     * Builds one map per service referenced by the promo groups. Each service is looked up in the
     * SERVICES table by SERVICE_ID_NAME, and its picture in PREVIEW_DATA by the service's pdrId;
     * the list is stored as homecouroseldata. Services not found in the table are skipped, and
     * promoData must be set because its groups are read.
     */
    public final void buildHomeCourse() {
        List<HashMap<String, String>> groupLabels = new ArrayList<HashMap<String, String>>();
        //GroupData
        PromoData promoData = (PromoData) AppSession.getInstance().sessionData.get("promoData");
        List<PromoData.Group> groupList = promoData.groups;
        if (groupList != null) {
            for (PromoData.Group groupData : groupList) {
                List<String> params = new ArrayList<String>();
                params.add("SERVICE_TYPE_ID");
                params.add("SERVICE_ID_NAME");
                params.add("SERVICE_NAME");
                params.add("GENRE");
                params.add("SEC_GENRE");
                params.add("PDR_ID1");
                params.add("EMERGENCY");
                params.add("FLAG1");
                params.add("FLAG2");
                params.add("EPGENABLED");
                params.add("LANGAUGE");
                List<String> params1 = new ArrayList<String>();
                params1.add("PICTUREURI");
                List<PromoData.ServiceRef> services = groupData.services;
                for (int j = 0; j < services.size(); j++) {
                    ServiceRecord sr = (ServiceRecord) dataManager.loadRow("SERVICES", "SERVICE_ID_NAME", services.get(j).serviceIdName, params);
                    HashMap<String, String> groupData1 = new HashMap<String, String>();
                    if (sr != null) {
                        groupData1.put("SERVICE_ID_NAME", services.get(j).serviceIdName);
                        groupData1.put("SERVICE_NAME", sr.serviceName);
                        groupData1.put("SERVICE_TYPE_ID", sr.serviceTypeId);
                        groupData1.put("GENRE", groupData.genre);
                        groupData1.put("actualgenre", sr.actualGenre);
                        groupData1.put("SEC_GENRE", sr.secGenre);
                        groupData1.put("EMERGENCY", sr.emergency);

                        // Service type "4" always gets FLAG1 "1"; other types keep their stored
                        // flag1.
                        if (sr.serviceTypeId.equalsIgnoreCase("4")) {
                            groupData1.put("FLAG1", "1");
                        } else {
                            groupData1.put("FLAG1", sr.flag1);
                        }
                        groupData1.put("FLAG2", sr.flag2);
                        groupData1.put("PRICECATEGORY_VALUE", sr.priceCategory);
                        groupData1.put("COUNT", "0");
                        // EPGENABLED takes sr.flag2, the same value stored under FLAG2.
                        groupData1.put("EPGENABLED", sr.flag2);
                        groupData1.put("LANGAUGE", sr.language);
                        PreviewRecord pr1 = (PreviewRecord) dataManager.loadRow("PREVIEW_DATA", "PDR_ID_NAME", sr.pdrId, params1);
                        if (pr1 != null) {
                            // PICTUREURI is added only when a preview row exists for the service's
                            // pdrId.
                            groupData1.put("PICTUREURI", pr1.pictureUri);
                        }
                        // Fixed defaults for every entry: episode info "0", an empty playingnow
                        // and homeresults "1".
                        groupData1.put("eposideinfo", "0");
                        groupData1.put("playingnow", "");
                        groupData1.put("homeresults", "1");
                        groupLabels.add(groupData1);
                    }
                }
            }
        }
        // Stored even when empty, as happens when groups is null or no service is found.
        AppSession.getInstance().sessionData.put("homecouroseldata", groupLabels);
    }

}
