/*
 * Decides the subscriber's mobile number at launch, then hands off to the splash screen. onCreate
 * first asks for permissions, then shows terms from an asset until they are accepted.
 * configureDetails then fills the shared sessionData singleton from manifest metadata, resources,
 * the intent extras and the telephony service. Depending on the configured approach it asks a
 * server for the number (dummyMsisdnRequestTask), falls back to a one-time-password screen
 * (firstTimeMsisdnRequest, sendPassword, callGetOTPRequest, verifyOtpRequest), or goes straight to
 * checkConnection. Successful paths store IMSI and MSISDN through the engine and reach
 * proceedWithConnection, directly or via checkConnection. The package-named preference file
 * carries TERMS, OTP_USER_TYPEFLAG, ISDIALOGUSER and APTV_OTP_USER_MSISDN between launches.
 */
package com.dialog.aptv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bolts.AppLinks;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvParserListener;
import com.ellavik.android.engine.data.bo.ApplicationSettings;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvparserimpl.AptvParserImpl;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.utils.Analytics;
import com.symetia.utils.AsyncPostRequest;
import com.symetia.utils.AsyncStringRequest;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkManager;
import com.symetia.utils.NetworkMonitor;
import com.symetia.view.CustomDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AptvNew extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback  {

	/**
	 * Set to "0" when the terms are accepted and written under TERMS; onCreate reads that key, and
	 * "0" skips the terms dialog on later launches.
	 */
	String CheckTerms;

	public static final String PREF_FILE_NAME = "UTM_SOURCE";
	/**
	 * Opens the same package-named file as the other editors in this class, so
	 * APTV_OTP_USER_MSISDN sits beside TERMS, OTP_USER_TYPEFLAG and ISDIALOGUSER.
	 */
	private SharedPreferences mymsisdnPref; /// msisdn from get code preferences

	/**
	 * Request code passed to requestPermissions from onCreate and ShowPermissionsAlert;
	 * onRequestPermissionsResult acts only on results that carry it.
	 */
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS  = 112;

	/**
	 * Registered in onCreate for the wifi approach or in proceedWithConnection for nonwifi;
	 * onDestroy unregisters it only when one was created.
	 */
	private NetworkMonitor mNetworkMoniter;
	/**
	 * Created in configureDetails, so it stays null until terms are accepted; the launch methods
	 * check for null before deregistering callbacks.
	 */
	private AptvEngineImpl mSgduEngine = null; //Required for sgdu communication
	/**
	 * Stays null until startTimer runs; cancelTimer catches and logs the exception raised when no
	 * timer exists.
	 */
	private Timer mTimer = null;
	/**
	 * verifySIM sets this to false only when the saved IMSI equals the current subscriber ID.
	 */
	private boolean simchanged = true;
	/**
	 * Saved number read by verifySIM from APPLICATIONCONFIGTABLE; it stays null when no row comes
	 * back, and it is sent to the get_msisdn lookup and the wallet check.
	 */
	String msisdn = null;

	private TelephonyManager telephonyManager;

	private EditText msisdnfromuser, codefromuser;
	private TextView msisdninlayout;
	private Button continuebtn;
	private String coderequestvalue = null;
	private String getcoderesponsevalue;
	/**
	 * Number sent with code verification: taken from the get-code response, from the getcodeTask
	 * tokens, or from the saved 9-digit number when the OTP screen is pre-filled.
	 */
	private String msisdnfromgetcodexml = null;
	private String continueresponsevalue;
	private String entermsisdnvalueis = null;
	private String entercodevalueis = null;
	private String messagevalue = null;
	private String enterednumber = null;
	private String msisdnfromxml = null;
	/**
	 * User type returned by a successful verification, persisted as OTP_USER_TYPEFLAG for the next
	 * launch's routing.
	 */
	private String usertypeflagfromresponse = null;

	public String usertypeflag = null;

	/**
	 * Shared by all request paths; each new request replaces the reference, so only the most
	 * recent progress dialog can be dismissed through it.
	 */
	ProgressDialog progressDialog;
	AlertDialog alertDialog;
	AlertDialog dummyRequstDialog;

	private String dummyReruestResponseValue;
	private String msisdnfromdummyReruest = null;
	private String msisdnValuefromdummyReruest = null;
	/**
	 * Becomes true when Send Password is pressed; Resend and Verify use it to tell the user to
	 * send a password first.
	 */
	boolean isSendpassordClicked = false;

	private String getverifywalletresponse;

	private boolean changedtoMobileNetwork = false;

	/**
	 * First character of the saved OTP_USER_TYPEFLAG; when no flag is saved it keeps its earlier
	 * value, and User_type1 is built from whatever it holds.
	 */
	char User_type2;

	SharedPreferences myPref;

	/**
	 * TERMS value read in onCreate and reused by onRequestPermissionsResult to choose between
	 * configureDetails and the terms dialog.
	 */
	String lastSavedItem = null;
	private TextView mSettingsTextView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static Common paths point into the app's private files directory; they are set first
		// so that any later code reading Common sees them.
		Common.serializationCarousalPath = getFilesDir()+"/"+"Dialog_save_object.bin";
		Common.serializationLangaugePath = getFilesDir()+"/"+"Dialog_save_object1.bin";
		Common.serializationAccessBandwidthPath = getFilesDir()+"/"+"Dialog_save_object2.bin";
		Common.serializationApplicationBg = getFilesDir()+"/"+"Dialog_save_object3.bin";

		Common.approachWifi = getString(R.string.approach);
		Common.testWithWiFi = false;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width takes the smaller side and height the larger, whatever the orientation: a
		// 1920x1080 landscape reading gives width 1080 and height 1920.
		Common.setInitalPortraitWidth((dm.widthPixels > dm.heightPixels)? dm.heightPixels :dm.widthPixels);
		Common.setInitalPortraitHeight((dm.widthPixels > dm.heightPixels)? dm.widthPixels :dm.heightPixels);

		SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// "0" means the terms were accepted on an earlier launch; null means they never were.
		lastSavedItem = myrefs.getString("TERMS", lastSavedItem);



		mymsisdnPref = getSharedPreferences(this.getPackageName(),Context.MODE_PRIVATE);

		Log.i("NM", " lastSavedItem in TERMS :"+lastSavedItem);
		//---AppLinks---
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		// The inbound app-link target is only logged; it does not change the flow.
		if (targetUrl != null) {
			Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
		}

		// Missing permissions come first, and the permission callback repeats the same TERMS check
		// once they are granted; otherwise "0" goes straight to configureDetails and any other
		// value shows the terms.
		if(!Common.hasPermissions(this, Common.permissionsList())){
			ActivityCompat.requestPermissions(this, Common.permissionsList(), REQUEST_ID_MULTIPLE_PERMISSIONS);
		}else if(lastSavedItem != null && lastSavedItem.equalsIgnoreCase("0")){
			configureDetails();
		}else {
			showtermsandconditions();
		}
		super.onCreate(savedInstanceState);

		AppApplication.getFacebookLogger().logEvent("In aptv new");

		//Network checking mechanism
		//If starting point is wifi screen then we will register a receiver to track this state value.
		if(getString(R.string.approach).equalsIgnoreCase("wifi")){
			// The wifi approach registers the monitor here; the nonwifi approach registers it
			// later in proceedWithConnection.
			mNetworkMoniter = new NetworkMonitor(this);
			mNetworkMoniter.registerReceivers();
		}

	}

	/**
	 * Shows the terms asset in a dialog. Accept stores TERMS "0" and continues into
	 * configureDetails; Cancel or the back key finishes the activity. Any read error is swallowed,
	 * and the dialog is still shown with whatever text was read, possibly none.
	 */
	private void showtermsandconditions()

	{
		String msg="";
		try
		{
			InputStream myInput = getAssets().open("termsandconditions.txt");
			byte []buffer = new byte[1024];

			int length;
			// Each read gets a fresh zero-filled 1 KB buffer that is converted whole, so a short
			// final chunk adds NUL characters after the text, and trim strips them from the end.
			while ((length = myInput.read(buffer))>0)
			{
				final String s=new String(buffer);
				msg = msg+s;
				buffer = new byte[1024];
			}
			msg = msg.trim();
			myInput.close();
		} catch (Exception e){}
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setTitle("TERMS AND CONDITIONS");
		alt_bld.setMessage(msg);

		alt_bld.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Remember that the terms were accepted

				CheckTerms="0";
				SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myrefs.edit();
				prefsEditor.putString("TERMS", CheckTerms);
				// apply writes in the background; configureDetails does not read TERMS, so it need
				// not wait for the write.
				prefsEditor.apply();
				configureDetails();


			}
		});


		alt_bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Cancelling with the back key is treated like the Cancel button.
		alt_bld.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();

			}
		});
		alt_bld.setCancelable(true);

		alt_bld.show();
	}



	@Override
	protected void onDestroy() {
		// The monitor exists only if onCreate (wifi) or proceedWithConnection (nonwifi) created
		// it.
		if(mNetworkMoniter != null){
			mNetworkMoniter.deRegisterReceivers();
		}
		super.onDestroy();
	}
	/**
	 * Public entry points for AptvEngineUtils.gotoMethod, which receives the method name as a
	 * string, so renaming these means changing those strings too.
	 */
	public void alias_launchAdvScreen(){

		launchAdvScreen();
	}

	public void alias_launchHomeScreen(){

		launchHomeScreen();
	}

	/**
	 * Fills sessionData, then picks how to find the number from the approach string. wifi checks
	 * the saved SIM, then proceeds directly when is_hardcoded_msisdn is set and asks the server
	 * otherwise. nonwifi always asks the server. Any other value goes straight to checkConnection.
	 * It is called only after permissions are granted and terms accepted, because the telephony
	 * reads need them.
	 */
	private void configureDetails (){

		// verifySIM and every SaveData call on the config table use this engine, so it has to
		// exist before either runs.
		mSgduEngine = new AptvEngineImpl(this);
		sessionData.getInstance().enableDebugLogs = false;
		// Both start as empty strings; mode is replaced from resources below unless the metadata
		// block throws before reaching it.
		sessionData.getInstance().msisdn = new String();
		sessionData.getInstance().mode = new String();


		try {
			// Wifi state is stored under isWifiEnabled; a failure is only logged.
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(getApplicationContext().WIFI_SERVICE);
			sessionData.getInstance().objectHolder.put("isWifiEnabled", wifiManager.isWifiEnabled());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Extras come from a notification launch. With no extras, b is null, the first put throws,
		// and the catch skips every notification key. The question and answer are stored only when
		// the question is longer than one character and the answer is non-empty.
		Bundle b = getIntent().getExtras();
		try {
			sessionData.getInstance().objectHolder.put("notificationactiontype", b.getString("ACTION_TYPE"));
			sessionData.getInstance().objectHolder.put("notificationserviceid", b.getString("SERVICE_ID"));
			sessionData.getInstance().objectHolder.put("notificationid", b.getString("NOTIFICATION_ID"));
			Analytics.getInstance().eventNotificationOpen(b.getString("PRIMARY_DESC"), Analytics.GA_EVENT_ACTION_GCM_Opened);
			String questiontext = b.getString("UNI_DESC");
			String Answertext = b.getString("UNI_SEC_DESC");
			if (questiontext!=null && Answertext!= null && questiontext.length()>1 && Answertext.length()>0){
				sessionData.getInstance().objectHolder.put("notificationquestion", questiontext);
				sessionData.getInstance().objectHolder.put("notificationanswer", Answertext);

			}
			sessionData.getInstance().objectHolder.put("notificationlanguage", b.getString("language"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fills imei, which the OTP requests send, plus operator, model and mcc/mnc.
		setSimDetails();

		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

			// If the manifest has no meta-data, aBundle is null and the first getString throws, so
			// mode and all URLs in this block stay unset.
			Bundle aBundle = ai.metaData;


			sessionData.getInstance().setSguIp(aBundle.getString("sgduip"));

			sessionData.getInstance().mode = getString(R.string.mode);

			if(sessionData.getInstance().enableDebugLogs){
				Log.i("mode", "sessionData.getInstance().mode is" +sessionData.getInstance().mode);
			}

			String NotificationIp = aBundle.getString("notificationip");
			// Registration and unregistration share the same endpoint path.
			sessionData.getInstance().notificationRegRequestUrl = "http://" + NotificationIp + "/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest";

			sessionData.getInstance().notificationUnRegRequestUrl = "http://" + NotificationIp + "/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest";
			sessionData.getInstance().feedbackResponseRequestUrl = "http://" + NotificationIp + "/APTV3_NOTIFPUSH_MANGMT/FeedBack";
			sessionData.getInstance().adurl = "http://" + getString(R.string.adip) + "/APTV3_ADSERVER/ZoneAdRequest.action?zoneId=";
			Common.CGRequest = "http://" + getString(R.string.config_ip) + "/CGRequestDetails/CGRequest";


		} catch (Exception e) {
			e.printStackTrace();
		}

		sessionData.getInstance().applicationStartTime = System.currentTimeMillis();


		// Push Notification
		sessionData.getInstance().pushNotificationAccountId = getString(R.string.pushNotificationAccountId);
		if(sessionData.getInstance().enableDebugLogs){
			Log.d("Aptv", "pushNotificationAccountId " + sessionData.getInstance().pushNotificationAccountId);
		}

		// The wifi and nonwifi branches both set msisdnTag, which checkConnection tests; the
		// multi-mode branch does not.
		if (getString(R.string.approach).equalsIgnoreCase("wifi")) {

			sessionData.getInstance().msisdnTag = getString(R.string.msisdnTag);

			verifySIM();

			// the msisdn lookup is skipped when the msisdn is hardcoded

			if (getResources().getBoolean(R.bool.is_hardcoded_msisdn)){

				proceedWithConnection();
			}else{
				dummyMsisdnRequest();
			}

		} else if (getString(R.string.approach).equalsIgnoreCase("nonwifi")) {
			sessionData.getInstance().msisdnTag = getString(R.string.msisdnTag);

			verifySIM();
			dummyMsisdnRequest();
		} else { //Multi Mode (wifi)

			// Multi mode skips the SIM check and the server lookup.
			checkConnection();
		}

    }



	/**
	 * Makes the placeholder layout the activity content and starts the background number lookup;
	 * the result is handled in the task's onPostExecute.
	 */
	private void dummyMsisdnRequest() {
		try
		{
			dummyRequstDialog = new AlertDialog.Builder(this).create();
			View dialog_layout  = getLayoutInflater().inflate(R.layout.dummydialoglayout, null);

			new dummyMsisdnRequestTask().execute();
			dummyRequstDialog.setView(dialog_layout);

			dummyRequstDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});




			setContentView(dialog_layout);
		}	catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Runs senddummyMsisdnRequest on a worker thread and routes on the raw response text on the
	 * main thread.
	 */
	private class dummyMsisdnRequestTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... strings) {


			try{
				// doInBackground runs on a worker thread, so the progress dialog is created
				// through runOnUiThread.
				AptvNew.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog = ProgressDialog.show(AptvNew.this, "", "Processing", true);

					}
				});
				msisdnfromdummyReruest = senddummyMsisdnRequest();
				Log.i("NM", "msisdnfromdummyReruest is   :"+msisdnfromdummyReruest);


			}	catch (Exception e){
				e.printStackTrace();
			}

			if (progressDialog != null)
				progressDialog.dismiss();


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (progressDialog !=null)
				progressDialog.dismiss();


			// Branch order matters. The marker words are tested before the last branch treats the
			// whole response as the number, so a response containing NOMSISDN, FAILED or Access
			// Denied is never stored as an MSISDN. An empty response matches no branch and leaves
			// the placeholder screen up. A null response shows an alert that closes the app.
			String msisdnfromdummyReruestresponse = msisdnfromdummyReruest;
			if(msisdnfromdummyReruestresponse == null)
			{
				ShowAlert(getString(R.string.NetworkError), getString(R.string.couldnotconnect), getString(R.string.oktest), -1, true);

			}



			else if (msisdnfromdummyReruestresponse.contains("NOMSISDN"))
			{
				// Read details from preferences

				if(msisdn!= null){
					// NOMSISDN with a number from verifySIM: the saved user type chooses the
					// route. This local lastSavedItem hides the field of the same name.
					String lastSavedItem = null;
					SharedPreferences myPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
					User_type = myPrefs.getString("OTP_USER_TYPEFLAG", null);


					lastSavedItem = myPrefs.getString("ISDIALOGUSER", lastSavedItem);

					// verifyOtpRequest and continueTask write ISDIALOGUSER "0", which clears
					// isDialogUser; a missing or different value sets it true.
					if(lastSavedItem != null && lastSavedItem.equalsIgnoreCase("0")){
						AppApplication.isDialogUser = false;

					}else{
						AppApplication.isDialogUser = true;

					}

					if(User_type != null){
						// Only the first character of the saved flag is compared, so "0", "O" and
						// "3" are matched by their first letter.
						User_type2 = User_type.charAt(0);
					}
					User_type1 = String.valueOf(User_type2);
					Log.i("usertypefromresponse", "kslaKSHJKHB" +User_type);
					// Type O or 0 proceeds without verifying again; the direct-number branch below
					// saves "0" for this.
					if(User_type1.equalsIgnoreCase("O") || User_type1.equalsIgnoreCase("0")){
						proceedWithConnection();

					}
					else if (User_type1.equalsIgnoreCase("3")){
						// Type 3 clears the stored IMSI and MSISDN and sends the user to the OTP
						// screen.
						HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
						columnname_columnvalue.put("IMSI", null);
						columnname_columnvalue.put("MSISDN", null);
						mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);
						firstTimeMsisdnRequest();
					} else{

						// Any other type checks the wallet with the saved number. A response equal
						// to SUCCESS (any case) proceeds; anything else clears the stored number
						// and opens the OTP screen.
						String verifywalleturl = "http://"+getString(R.string.config_ip)+"/DialogOTTCharger/WalletVerifier?msisdn="+msisdn;
						AsyncStringRequest asyncStringRequest = new AsyncStringRequest(verifywalleturl);
						asyncStringRequest.execute();
						asyncStringRequest.setOnResponseListener(new AsyncStringRequest.ResponseListener() {
							@Override
							public void setStringData(String stringResponse) {
								if (stringResponse.equalsIgnoreCase("SUCCESS")){
									Log.i("wallet_response","SUCCESS");
									proceedWithConnection();
								}
								else{
									Log.i("verifywalletresponse", "failure");
									HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
									columnname_columnvalue.put("IMSI", null);
									columnname_columnvalue.put("MSISDN", null);
									mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);
									firstTimeMsisdnRequest();

								}
							}
						});

					}

				}else{
					// No saved number: clear the stored pair and ask the user to log in with a
					// password.
					HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
					columnname_columnvalue.put("IMSI", null);
					columnname_columnvalue.put("MSISDN", null);
					mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);
					firstTimeMsisdnRequest();

				}



			}else if(msisdnfromdummyReruestresponse.contains("FAILED"))
			{
				// FAILED responses are semicolon-separated; each pass reads two tokens and keeps
				// the second, so "FAILED;Try later" sets Error_Code_message to "Try later".
				StringTokenizer stringTokenizer = new StringTokenizer(msisdnfromdummyReruestresponse, ";");

				while (stringTokenizer.hasMoreElements())
				{
					stringTokenizer.nextElement().toString();
					Error_Code_message = stringTokenizer.nextElement().toString();
				}

				// The stored IMSI and MSISDN are cleared before the alert, which closes the app
				// when dismissed.
				HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
				columnname_columnvalue.put("IMSI", null);
				columnname_columnvalue.put("MSISDN", null);
				mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);

				ShowAlert(getString(R.string.IPcheck), Error_Code_message,
						getString(R.string.oktest), -1, true);

			}else if(msisdnfromdummyReruestresponse.contains("Access Denied"))
			{

				ShowAlert(getString(R.string.IPcheck), Error_Code_message,
						getString(R.string.oktest), -1, true);

			}
			else if(msisdnfromdummyReruestresponse != null && msisdnfromdummyReruestresponse.length() > 0){


				// Any other non-empty response is taken as the number itself.
				sessionData.getInstance().msisdn = msisdnfromdummyReruestresponse;

				//Save settings for next launch
				telephonyManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );

				HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
				columnname_columnvalue.put("IMSI", telephonyManager.getSubscriberId());
				SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myrefs.edit();
				// Flag "0" makes the next launch's NOMSISDN branch proceed directly; commit writes
				// synchronously before the connection check.
				prefsEditor.putString("OTP_USER_TYPEFLAG", "0");
				prefsEditor.commit();

				columnname_columnvalue.put("MSISDN", sessionData.getInstance().msisdn);
				mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);




				checkConnection();





			}


		}


	}



	/**
	 * Builds the OTP login screen and sets it as the activity content: number field, Send
	 * Password, Resend, code field and Verify. isDialogUser is cleared as soon as this screen
	 * opens.
	 */
	private void firstTimeMsisdnRequest() {
		try
		{
			AppApplication.isDialogUser = false;

			alertDialog = new AlertDialog.Builder(this).create();

			View dialog_layout  = getLayoutInflater().inflate(R.layout.dialoglayout, null);


			msisdnfromuser = (EditText) dialog_layout.findViewById(R.id.text1);
			msisdninlayout = (TextView) dialog_layout.findViewById(R.id.mobileno);

			msisdnfromuser.setText("");


			final Button getcodebtn = (Button) dialog_layout.findViewById(R.id.button1);
			getcodebtn.setText("Send Password");

			codefromuser = (EditText) dialog_layout.findViewById(R.id.text2);
			codefromuser.setText("");  // code field stays disabled until a password is sent
			// The code field is blocked three ways, by disabling it, giving it no input type and
			// making it unfocusable; sendPassword or the pre-fill below undoes all three.
			codefromuser.setEnabled(false);
			codefromuser.setInputType(InputType.TYPE_NULL);
			codefromuser.setFocusable(false);

			codefromuser.setFocusableInTouchMode(false);

			continuebtn = (Button) dialog_layout.findViewById(R.id.button2);
			continuebtn.setText("Verify");

			WebView entermobileno = (WebView) dialog_layout.findViewById(R.id.entermobileno);
			entermobileno.setVerticalScrollBarEnabled(false);
			entermobileno.loadData(getString(R.string.loginGetMobileNoLbl), "text/html", "utf-8");
			WebView enterpwd = (WebView) dialog_layout.findViewById(R.id.enterpwd);
			enterpwd.setVerticalScrollBarEnabled(false);
			enterpwd.loadData(getString(R.string.loginGetPwdLbl), "text/html", "utf-8");
			final TextView resendpassword = (TextView) dialog_layout.findViewById(R.id.resendpassword);

			// The country code is read once from the layout text and passed to every sendPassword
			// call.
			final String countrycodeStr = ((TextView)dialog_layout.findViewById(R.id.countrycode)).getText().toString();

			getcodebtn.setOnClickListener(new OnClickListener() {
				@Override

				public void onClick(View v)
				{

					// The flag is set before validation, so it stays true even when the number is
					// then rejected.
					isSendpassordClicked = true;
					sendPassword(countrycodeStr);

				}
			});

			resendpassword.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if(isSendpassordClicked)
					{
						// Resend clears any typed code, so a code from the earlier send is not
						// verified against the new one.
						entercodevalueis = codefromuser.getText().toString();
						if(entercodevalueis != null && entercodevalueis.length() > 0)
						{
							codefromuser.setText("");
						}
						sendPassword(countrycodeStr);

					}
					else{
						Toast.makeText(AptvNew.this, getString(R.string.clicksendpas), Toast.LENGTH_LONG).show();

					}
				}
			});

			continuebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Only checks that the number field is not empty; verification itself sends
					// msisdnfromgetcodexml, not this text.
					enterednumber = msisdnfromuser.getText().toString();

					if(!enterednumber.equalsIgnoreCase(""))
					{
						entercodevalueis = codefromuser.getText().toString();
						if(entercodevalueis != null && entercodevalueis.length() > 0)
						{
							verifyOtpRequest();

							messagevalue = "";
						}
						else if(!isSendpassordClicked)
						{
							Toast.makeText(AptvNew.this, getString(R.string.clicksendpas), Toast.LENGTH_LONG).show();
						}

						else{
							wrongcodeentered();
						}
					}else{
						notvalidPhonenumber();

					}

				}
			});


			alertDialog.setView(dialog_layout);



			alertDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});

			// The layout is the activity content; alertDialog holds the same view so a successful
			// verification can dismiss it.
			setContentView(dialog_layout);


			String otp_user_msisdn = null;
			otp_user_msisdn = mymsisdnPref.getString("APTV_OTP_USER_MSISDN", otp_user_msisdn);
			if(sessionData.getInstance().enableDebugLogs){
				Log.d("AptvNew", "otp_user_msisdn:" + otp_user_msisdn+"*");
			}

			// A saved 9-digit number from an earlier successful send, stored without country code,
			// restores the screen with the code field enabled, so a code already received can be
			// entered. "0", null or any other length leaves a fresh screen.
			if(otp_user_msisdn != null && !otp_user_msisdn.equalsIgnoreCase("0") && otp_user_msisdn.length() == 9){
				codefromuser.setEnabled(true);
				codefromuser.setInputType(InputType.TYPE_CLASS_TEXT);
				codefromuser.setFocusable(true);
				codefromuser.setFocusableInTouchMode(true);
				codefromuser.setVisibility(View.VISIBLE);
				continuebtn.setVisibility(View.VISIBLE);
				msisdnfromuser.setText(otp_user_msisdn);
				codefromuser.requestFocus();
				msisdnfromgetcodexml = otp_user_msisdn;
			}



		}	catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Drops one leading 0, prefixes the country code, and sends only when the result is all digits
	 * and exactly 11 long. Example: "0" plus nine digits becomes nine digits, and a two-digit code
	 * makes 11, which is sent. Ten digits without the 0 make 12, which is rejected.
	 */
	public void sendPassword(String countryCode){
		entermsisdnvalueis = msisdnfromuser.getText().toString();
		if(entermsisdnvalueis.startsWith("0")){
			entermsisdnvalueis=entermsisdnvalueis.substring(1);
		}
		if(!entermsisdnvalueis.equalsIgnoreCase(""))
		{
			entermsisdnvalueis = countryCode+entermsisdnvalueis;
			if(sessionData.getInstance().enableDebugLogs){
				Log.i("AptvNew", "entermsisdnvalueis  after adding country code :" + entermsisdnvalueis);
			}
			if(entermsisdnvalueis.matches("^[0-9]+$")) {

				if (entermsisdnvalueis.length() == 11)
				{

					// Shows the full number and enables code entry right away, before the server
					// replies.
					msisdninlayout.setText(entermsisdnvalueis);
					callGetOTPRequest();
					codefromuser.setEnabled(true);
					codefromuser.setInputType(InputType.TYPE_CLASS_TEXT);
					codefromuser.setFocusable(true);
					codefromuser.setFocusableInTouchMode(true);

				}
				else
				{
					notvalidPhonenumber();
				}

			}else if(!entermsisdnvalueis.matches("^[0-9]+$")
					|| entermsisdnvalueis.length() < 10
					|| entermsisdnvalueis.length() > 13)
			{
				notvalidPhonenumber();
			}
		}
		else
		{
			notvalidPhonenumber();
		}

	}

	/**
	 * Posts JSON msisdn and imei to get_code. Status code "000" with SUCCESS keeps the returned
	 * number for verification and shows the server message; pressing Ok saves the entered number.
	 * A null response shows an alert that closes the app. Missing status fields show the
	 * wrong-code dialog, and other statuses toast the server message.
	 */
	private void callGetOTPRequest() {
		try {

			// Called from a click handler on the main thread, where runOnUiThread runs the dialog
			// creation at once.
			AptvNew.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog = ProgressDialog.show(AptvNew.this, "", "Processing", true);

				}
			});

		}	catch (Exception e){
			e.printStackTrace();
		}

		JSONObject object = new JSONObject();

		try {
			object.put("msisdn", entermsisdnvalueis);
			object.put("imei", sessionData.getInstance().imei);

			final AsyncPostRequest asyncPost = new AsyncPostRequest(getString(R.string.get_code), object, true);
			asyncPost.execute();
			asyncPost.setOnResponseListener(new AsyncPostRequest.ResponseListener() {
				@Override
				public void setStringData(String stringResponse) {

					if(sessionData.getInstance().enableDebugLogs){
						Log.d("getCodeResponse", stringResponse);
					}

					if (progressDialog != null)
						progressDialog.dismiss();

					if(stringResponse == null)
					{
						ShowAlert(getString(R.string.NetworkError), getString(R.string.RequestResponseMsg2), getString(R.string.oktest), -1, true);

					}

					else if( Common.checkStatus(stringResponse) == null || Common.checkStatusCode(stringResponse) == null){
						wrongcodeentered();
					}
					else{

						if(Common.checkStatusCode(stringResponse).equalsIgnoreCase("000") && (Common.checkStatus(stringResponse).equalsIgnoreCase("SUCCESS") ))
						{
							msisdnfromgetcodexml = Common.getMsisdn(stringResponse);

							AlertDialog.Builder builder = new AlertDialog.Builder(AptvNew.this);
							builder.setMessage(Common.checkMessage(stringResponse))
									.setCancelable(false)
									.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											if(sessionData.getInstance().enableDebugLogs){
												Log.i("AptvNew", "saving msisdn for the successfull getting OTP code");
											}

											SharedPreferences.Editor editor = mymsisdnPref.edit();
											// Keeps the last nine characters: 11-digit
											// "12345678901" becomes "345678901", the length
											// firstTimeMsisdnRequest checks before pre-filling.
											editor.putString("APTV_OTP_USER_MSISDN",entermsisdnvalueis.substring(entermsisdnvalueis.length() - 9));
											if(sessionData.getInstance().enableDebugLogs){
												Log.i("AptvNew", " msisdn is :" + entermsisdnvalueis.substring(entermsisdnvalueis.length() - 9));
											}
											editor.commit();


											String otp_user_msisdn = null;
											otp_user_msisdn = mymsisdnPref.getString("APTV_OTP_USER_MSISDN",otp_user_msisdn);

											Log.i("AptvNew", " lastSavedItem in number :"+otp_user_msisdn);

										}
									});
							AlertDialog alert = builder.create();
							alert.setTitle("Alert");
							alert.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {

								}
							});
							alert.show();



						}
						else
						{
							Toast.makeText(AptvNew.this, Common.checkMessage(stringResponse), Toast.LENGTH_LONG).show();

						}

					}
				}
			});


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts JSON msisdn, imei and code to check_code. On status "000" with SUCCESS it saves the
	 * returned user type, then, when a number also came back, stores it with the IMSI, dismisses
	 * the OTP screen, marks ISDIALOGUSER "0" and runs checkConnection.
	 */
	private void verifyOtpRequest() {
		try {
			AptvNew.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog = ProgressDialog.show(AptvNew.this, "", "Processing", true);

				}
			});

			JSONObject object = new JSONObject();
			try {
				object.put("msisdn", msisdnfromgetcodexml);
				object.put("imei", sessionData.getInstance().imei);
				object.put("code", entercodevalueis);

				AsyncPostRequest asyncPost = new AsyncPostRequest(getString(R.string.check_code), object, true);
				asyncPost.execute();
				asyncPost.setOnResponseListener(new AsyncPostRequest.ResponseListener() {
					@Override
					public void setStringData(String stringResponse) {
						if(sessionData.getInstance().enableDebugLogs){
							Log.d("getCodeResponse", stringResponse);
						}
						if (progressDialog != null)
							progressDialog.dismiss();
						if( stringResponse == null)
						{
							ShowAlert(getString(R.string.NetworkError), getString(R.string.RequestResponseMsg2), getString(R.string.oktest), -1, true);

						}

						else if( Common.checkStatus(stringResponse) == null || Common.checkStatusCode(stringResponse) == null){
						}
						else{
							if(Common.checkStatusCode(stringResponse).equalsIgnoreCase("000") && (Common.checkStatus(stringResponse).equalsIgnoreCase("SUCCESS") ))
							{
								msisdnfromxml = Common.getMsisdn(stringResponse);
								usertypeflagfromresponse = Common.getUserType(stringResponse);

								SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
								SharedPreferences.Editor prefsEditor = myrefs.edit();
								// The user type is saved even when the response has no number.
								prefsEditor.putString("OTP_USER_TYPEFLAG", usertypeflagfromresponse);
								prefsEditor.commit();

								if(msisdnfromxml != null)
								{
									msisdnfromxml=msisdnfromxml.trim();

									sessionData.getInstance().msisdn = msisdnfromxml;

									//Save settings for next launch
									telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

									HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
									columnname_columnvalue.put("IMSI", telephonyManager.getSubscriberId());
									columnname_columnvalue.put("MSISDN", sessionData.getInstance().msisdn);
									mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);


									alertDialog.dismiss();
									AppApplication.isDialogUser = false;
									String lastSavedItem = "0";
									SharedPreferences myreferecs = getSharedPreferences(getPackageName(),MODE_PRIVATE);
									SharedPreferences.Editor prefssEditor = myreferecs.edit();
									prefssEditor.putString("ISDIALOGUSER", lastSavedItem);
									prefssEditor.commit();

									checkConnection();

								}

							}
							else
							{
								Toast.makeText(AptvNew.this, Common.checkMessage(stringResponse), Toast.LENGTH_LONG).show();

							}
						}

					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}



		}	catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same toast for an empty, non-numeric or wrong-length number.
	 */
	public void notvalidPhonenumber() {
		Toast.makeText(AptvNew.this, getString(R.string.EnterMobile), Toast.LENGTH_LONG).show();

	}

	/**
	 * Informational only; Close just dismisses it and leaves the OTP screen as it was.
	 */
	protected void wrongcodeentered() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(getString(R.string.PasswordIncorrect))
				.setCancelable(false)
				.setNeutralButton("Close",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.setTitle(getString(R.string.Wrongcode));
		alert11.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		alert11.show();

	}




	/**
	 * Reads the saved IMSI and MSISDN row. With a row, a saved IMSI of "0" or one that differs
	 * from the current subscriber ID sets simchanged true, and a match sets it false. With no row,
	 * msisdn and simchanged are left unchanged. Any exception is ignored.
	 */
	private void verifySIM(){

		telephonyManager = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );

		try{
			List<String> columnNames = new ArrayList<String>();
			columnNames.add("IMSI");
			columnNames.add("MSISDN");
			BaseFragment frag = mSgduEngine.GetDetail("APPLICATIONCONFIGTABLE", null, null, columnNames);

			if(frag != null){
				ApplicationSettings appsettings = (ApplicationSettings) frag;

				// Prefixing with "" turns a null column into the text "null", so msisdn is
				// non-null whenever a row exists.
				String savedIMSI = "" +  appsettings.imsi;
				msisdn = "" +  appsettings.msisdn;

				if(sessionData.getInstance().enableDebugLogs)

					Log.d("Network", "savedIMSI =  " + savedIMSI  + " actualIMSI = " +  telephonyManager.getSubscriberId());
				if(savedIMSI.equalsIgnoreCase("0")){
					simchanged = true;
				}

				else if(savedIMSI != null && savedIMSI.length() > 0 && savedIMSI.equalsIgnoreCase(telephonyManager.getSubscriberId())){
					simchanged = false;
				}
				else{
					simchanged = true;
				}



			}



		} catch (Exception ignored){


		}




	}



	/**
	 * Stops the timeout timer and progress bar, reads the advert settings row asynchronously into
	 * sessionData, and launches the home screen from the callback. IMSI and CURRENT_VERSION are
	 * requested, but only the three advert fields are copied.
	 */
	private void proceedWithConnection() {
		cancelTimer();
		dismissProgressBar();
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("ADVFLAG");
		columnNames.add("ADVDURATION");
		columnNames.add("TIMESTAMP");
		columnNames.add("CURRENT_VERSION");
		columnNames.add("IMSI");

		if(sessionData.getInstance().enableDebugLogs)
			Log.d("Aptv", "onCreate ad duaration " + sessionData.getInstance().headerAdDuration);

			mSgduEngine.GetDetailAsync("APPLICATIONCONFIGTABLE", null, null, columnNames, new AptvEngineListener.DetailListener() {

				@Override
				public void Detail(BaseFragment arg0) {

					if(arg0 != null)
					{

						ApplicationSettings appsettings = (ApplicationSettings) arg0;

						sessionData.getInstance().headerAdFlag = appsettings.advflag;
						sessionData.getInstance().headerTimeStamp = appsettings.timestamp;
						sessionData.getInstance().headerAdDuration = appsettings.advduration;

					}



					// The home screen launches even when no row came back, keeping whatever advert
					// values sessionData held.
					AptvEngineUtils.gotoMethod("alias_launchHomeScreen",AptvNew.this);

				}
			});




		// For nonwifi this registers the monitor right after starting the async read, so it may
		// run before the launch callback.
		if (getString(R.string.approach).equalsIgnoreCase("nonwifi")) {
			Log.d("SN", "proceed with connection nonwifi");
			mNetworkMoniter = new NetworkMonitor(this);
			mNetworkMoniter.registerReceivers();
		}

	}

	/**
	 * When msisdnTag is null, a connectivity value of 2 shows the wifi warning and anything else
	 * proceeds; a set tag always proceeds.
	 */
	private void checkConnection(){

		if(sessionData.getInstance().msisdnTag == null){
			try {

				if(Common.connectivityValue(AptvNew.this) == 2){
					showConnectionWarning();

				}else{

					proceedWithConnection();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			proceedWithConnection();
		}



	}

	/**
	 * One-shot timer: after 10000 ms, unless proceedWithConnection cancels it first, the timeout
	 * alert is posted to the main looper, because TimerTask runs on its own thread.
	 */
	private void startTimer(){

		try {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask(){

				@Override
				public void run() {

					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {

						@Override
						public void run() {
							showTimeoutAlert();
						}
					});
				}
			}, 10000);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void cancelTimer(){

		try {
			mTimer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown when the wifi switch-off did not lead to proceedWithConnection within the timer. Ok
	 * requests wifi on, finishes the activity and closes the app; the dialog cannot be cancelled.
	 */
	private void showTimeoutAlert(){

		final CustomDialog dialog = new CustomDialog(AptvNew.this);
		dialog.setContentView(R.layout.versionupdate);

		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		okButton.setText("Ok");
		cancelButton.setText("No");
		cancelButton.setVisibility(View.GONE);

		TextView title = (TextView) dialog.findViewById(R.id.titletext);
		title.setText("Info");
		TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
		tipText.setText(getString(R.string.couldnotconnect));



		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					dialog.dismiss();
					NetworkManager nm = new NetworkManager(AptvNew.this);
					nm.switchonWifi(new NetworkManager.OnWiFiStatusChangeListener() {

						@Override
						public void OnChangeListener(int value) {

						}
					});

					finish();
					//close the app
					AptvEngineUtils.closeApp();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Ok asks NetworkManager to turn wifi off, shows a progress bar and starts the timeout; a
	 * status callback of 2 proceeds, which cancels both. Exit finishes the activity and closes the
	 * app.
	 */
	private void showConnectionWarning(){

		final CustomDialog dialog = new CustomDialog(AptvNew.this);
		dialog.setContentView(R.layout.versionupdate);

		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		okButton.setText("Ok");
		cancelButton.setText("Exit");

		TextView title = (TextView) dialog.findViewById(R.id.titletext);
		title.setText("Info");
		TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
		tipText.setText(getString(R.string.wifiWarning));

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					dialog.dismiss();
					NetworkManager nm = new NetworkManager(AptvNew.this);
					nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {

						@Override
						public void OnChangeListener(int value) {
							if(value == 2){
								proceedWithConnection();
							}

						}
					});

					showProgressBar();
					startTimer();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
				//close the app
				AptvEngineUtils.closeApp();
			}
		});

		dialog.setCancelable(false);
		dialog.show();

	}


	private ProgressDialog mProgressDialog = null;
	/**
	 * Dismisses any earlier bar first so only one is shown; the new one cannot be cancelled by the
	 * user.
	 */
	public void showProgressBar(){
		if(mProgressDialog != null)
			mProgressDialog.dismiss();

		mProgressDialog = ProgressDialog.show(AptvNew.this, "", "Please wait...", true, false);
	}
	public void dismissProgressBar(){
		if(mProgressDialog != null)
			mProgressDialog.dismiss();
	}



	/**
	 * Parses the gzip asset into fragments, saves them, then saves TIMESTAMP and CURRENT_VERSION
	 * to the config row, then ends the process. Each save starts only from the previous listener.
	 * The method returns true right away, before the async work ends and even after an exception.
	 */
	private boolean dbPreparation(){

		try {
			InputStream inputStream = getAssets().open("3680406218");

			AptvParserImpl parser = new AptvParserImpl(this);
			// Fragments are saved through this local engine, while the config row goes through
			// mSgduEngine, which configureDetails must already have created.
			final AptvEngineImpl engine = new AptvEngineImpl(this);

			parser.StartGZParsing(inputStream, new AptvParserListener.GzListener() {
				@Override
				public void parsingDone(List<BaseFragment> fragList) {

					//Save Data

					engine.SaveData(fragList, new AptvEngineListener.StoreListener() {

						@Override
						public void Saved() {
							if(sessionData.getInstance().enableDebugLogs){
								Log.d("Aptv", "saved fragments in db");
							}

							//Save timestamp
							PackageInfo pInfo = null;
							try {
								pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							String currentVersionString = null;

							if(pInfo != null)
								currentVersionString = pInfo.versionName;

							HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
							// The stored TIMESTAMP is the same string as the asset name opened
							// above.
							columnname_columnvalue.put("TIMESTAMP", "3680406218");
							columnname_columnvalue.put("CURRENT_VERSION", currentVersionString);

							mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue, new AptvEngineListener.StoreListener() {

								@Override
								public void Saved() {

									if(sessionData.getInstance().enableDebugLogs){
										Log.d("Aptv", "saved timestamp in db");
									}
									// System.exit(0) ends the whole process once the timestamp is
									// saved.
									System.exit(0);
									finish();
								}
							});
						}
					});

				}

				@Override
				public void parsingError(int arg0) {

				}

				@Override
				public void parsingStatus(int position, int fileLength) {
					if(sessionData.getInstance().enableDebugLogs){
						Log.d("Aptv", "Parsing " + position + " of " + fileLength);
					}
				}
			});
		} catch (Exception e) {

			if(sessionData.getInstance().enableDebugLogs){
				Log.e("Aptv", "Exception while preparing offline db " +e.getMessage());
			}

			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Turns on debug logs and replaces msisdn, push account, msisdn tag and the recording URLs
	 * with values from manifest meta-data; a missing bundle stops at the first getString.
	 */
	public void DebugVersion(){

		sessionData.getInstance().enableDebugLogs = true;

		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

			Bundle aBundle = ai.metaData;
			String recordingIp  = aBundle.getString("recordingip");
			sessionData.getInstance().msisdn = aBundle.getString("msisdn");
			sessionData.getInstance().pushNotificationAccountId = aBundle.getString("pushNotificationAccountId");
			sessionData.getInstance().msisdnTag = aBundle.getString("msisdnTag");

			sessionData.getInstance().programRecordRequestUrl = "http://" + recordingIp + "/recording/record/recordProgramAction.action";
			sessionData.getInstance().programDeleteRequestUrl = "http://" + recordingIp + "/recording/record/deleteProgramAction.action";
			sessionData.getInstance().listOfRecordedClipsRequestUrl = "http://" + recordingIp + "/recording/record/watchProgramsAction.action";
			sessionData.getInstance().WeekEpgRequestUrl = "http://" + recordingIp + "/recording/epg/whatsOnIndia.action";


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deregisters engine callbacks before leaving so the engine does not call back into this
	 * finished activity, then swaps to the advert screen.
	 */
	public void launchAdvScreen(){

		if(sessionData.getInstance().enableDebugLogs)
			Log.d("Aptv", "launchAdvScreen ad duaration " + sessionData.getInstance().headerAdDuration);

		if(mSgduEngine != null)
			mSgduEngine.DeRegisterCallBacks();

		//Go to advscreen..

		Intent advscreen= new Intent(this, AdvScreen.class);
		startActivity(advscreen);
		finish();

	}

	/**
	 * Same hand-off as launchAdvScreen, but to SplashActivty; reached through
	 * alias_launchHomeScreen from proceedWithConnection and showWebview.
	 */
	public void launchHomeScreen(){

		if(sessionData.getInstance().enableDebugLogs)
			Log.d("Aptv", "launchHomeScreen");

		if(mSgduEngine != null)
			mSgduEngine.DeRegisterCallBacks();

		//Go to home

		Intent homescreen= new Intent(this, SplashActivty.class);
		startActivity(homescreen);
		finish();


	}

	String User_type1=null, User_type=null;
	/**
	 * Sent as the mode parameter of the consent URL in showWebview.
	 */
	String Utm_source="TEST";
	int mItemIndex = 0;
	/**
	 * Set from a FAILED lookup response and shown in the FAILED and Access Denied alerts.
	 */
	String Error_Code_message = null;
	public  static String  getwalletsendCodeRequest(String msisdn, String getcodeurl)
	{
		String walletsencoderequesturl = getcodeurl;

		walletsencoderequesturl = walletsencoderequesturl+""+"?msisdn="+msisdn+"&"+"imei="+sessionData.getInstance().imei;
		StringBuffer strBuf = new StringBuffer(walletsencoderequesturl);



		return strBuf.toString();
	}

	public static String  getwalletsendCodeVerificationRequest(String code, String msisdnfromgetcodexml2, String checkcodeurl)
	{
		String walletsencodeverificationrequesturl = checkcodeurl;
		walletsencodeverificationrequesturl=walletsencodeverificationrequesturl+""+"?msisdn="+msisdnfromgetcodexml2+"&"+"imei="+sessionData.getInstance().imei+"&"+"code="+code;

		StringBuffer strBuf = new StringBuffer(walletsencodeverificationrequesturl);
		return strBuf.toString();
	}


	/**
	 * Fills device fields in sessionData: operator, OS, app name and version, model, IMEI and
	 * mcc/mnc. The telephony part is in one try, so one failure skips the fields after it.
	 */
	public void setSimDetails(){
		sessionData.getInstance().operator = getString(R.string.operatorName);

		sessionData.getInstance().osName = "AND";
		sessionData.getInstance().osVersion = android.os.Build.VERSION.RELEASE;

		sessionData.getInstance().appName = getString(R.string.app_name);

		sessionData.getInstance().headerAppVersion = ""+AptvEngineUtils.applicationVersion(AptvNew.this);

		String model = Build.MODEL;
		if(model != null){
			// Spaces and hyphens are removed: model "AB 12-C" is stored as "AB12C".
			model = model.replaceAll(" ", "");
			model = model.replaceAll("-", "");
			sessionData.getInstance().phoneModel = model;
		}

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		try {
			String imei = "";

			// Falls back to ANDROID_ID when the device ID is null or empty.
			imei = telephonyManager.getDeviceId();

			if(imei == null || imei.length()==0){
				imei =  Settings.Secure.getString(AptvNew.this.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			sessionData.getInstance().imei = imei;


			if(sessionData.getInstance().enableDebugLogs)
				Log.e("ContentView", "IMEI = " + sessionData.getInstance().imei);



			//Setting mcc, mnc
			String networkOptr = telephonyManager.getSimOperator();

			// The SIM operator string is split after three characters: "12345" gives mcc "123" and
			// mnc "45"; a shorter string throws, which the catch logs.
			sessionData.getInstance().mcc = networkOptr.substring(0, 3);
			sessionData.getInstance().mnc = networkOptr.substring(3);
		} catch (Exception e) {
			e.printStackTrace();

			if(sessionData.getInstance().enableDebugLogs)
				Log.e("Aptv", "Exception while accessing telephony properties");
		}
	}
	/**
	 * Blocking GET to get_code built by getwalletsendCodeRequest, with spaces turned into %20. It
	 * must run off the main thread, as Android rejects network calls there. Returns the body, or
	 * null on an IOException while reading.
	 */
	public String parsewalletsendCodeRequest(String msisdn)
	{
		String walletsendcoderequesturl = getwalletsendCodeRequest(msisdn, getString(R.string.get_code));
		walletsendcoderequesturl = walletsendcoderequesturl.replaceAll(" ", "%20");
		URL url = null;
		try {
			url = new URL(walletsendcoderequesturl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection)url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Connect timeout of 60000 ms, one minute; no read timeout is set.
		conn.setConnectTimeout(60000);
		conn.setRequestProperty("aContentType","application/x-www-form-urlencoded");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		try {
			getcoderesponsevalue = readInputStreamAsString(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			getcoderesponsevalue = null;
		}

		return getcoderesponsevalue;
	}

	public String parsewalletsendCodeVerificationRequest(String code, String msisdnfromgetcodexml2)

	{
		// Same blocking GET pattern against check_code, carrying the code as well; the body or
		// null goes to continueresponsevalue.
		String walletsendcoderequesturl = getwalletsendCodeVerificationRequest(code, msisdnfromgetcodexml2, getString(R.string.check_code));
		walletsendcoderequesturl = walletsendcoderequesturl.replaceAll(" ", "%20");
		URL url = null;
		try {
			url = new URL(walletsendcoderequesturl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection)url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		conn.setConnectTimeout(60000);
		conn.setRequestProperty("aContentType","application/x-www-form-urlencoded");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		try {
			continueresponsevalue = readInputStreamAsString(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			continueresponsevalue = null;
		}
		return continueresponsevalue;

	}

	//	Function to read the response from the server
	public String readInputStreamAsString(InputStream in)
			throws IOException {



		// Copies the stream byte by byte into memory and decodes it with the platform default
		// charset; the stream is not closed here.
		BufferedInputStream bis = new BufferedInputStream(in);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int result = bis.read();
		while(result != -1) {
			byte b = (byte)result;
			buf.write(b);
			result = bis.read();
		}



		return buf.toString();
	}


	/**
	 * Thin wrapper kept for the background task, which calls it from doInBackground.
	 */
	public String sendCodeRequest(String value) {



		return parsewalletsendCodeRequest(value);
	}

	public String sendCodeVerificationRequest(String value, String msisdnfromgetcodexml2)

	{


		return parsewalletsendCodeVerificationRequest(value, msisdnfromgetcodexml2);
	}





	/**
	 * Blocking lookup against get_msisdn using the saved number and the first character of the
	 * saved user type. Parameters are joined with a comma, not &: msisdn "123" and flag "3" give
	 * "?client_msisdn=123,user_type=3", and a null msisdn is sent as the text "null". Returns the
	 * body, or null on a read error.
	 */
	private String senddummyMsisdnRequest()
	{

		SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		User_type =  myrefs.getString("OTP_USER_TYPEFLAG", null);
		if(User_type != null){
			User_type2 = User_type.charAt(0);
		}
		User_type1 = String.valueOf(User_type2);

		Log.i("usertypefromresponse", "kslaKSHJKHB" +User_type);

		String dummyMsisdnRequesturl1 = (getString(R.string.get_msisdn));
		String dummyMsisdnRequesturl = dummyMsisdnRequesturl1
				+"?"+"client_msisdn="+msisdn+","+"user_type="+User_type1;

		Log.i("NM", "dummyMsisdnRequesturl  :"+dummyMsisdnRequesturl);

		dummyMsisdnRequesturl = dummyMsisdnRequesturl.replaceAll(" ", "%20");

		URL url = null;
		try {
			url = new URL(dummyMsisdnRequesturl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection)url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		conn.setConnectTimeout(1 * 60000);

		conn.setRequestProperty("aContentType","application/x-www-form-urlencoded");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		try {
			dummyReruestResponseValue = readInputStreamAsString(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			dummyReruestResponseValue = null;
			Log.i("NM", "dummyReruestResponseValue  Exception");
		}


		return dummyReruestResponseValue;
	}





	/**
	 * Single-button alert on the shared versionupdate layout; the button label always comes from
	 * oktest. With close true, dismissing also calls AptvEngineUtils.closeApp, which every
	 * network-failure call here requests.
	 */
	public void ShowAlert(String heading, String message, String ButtonText,
			int iconresId, final boolean close) {
		try {

			CustomDialog dialog = new CustomDialog(this);
			dialog.setContentView(R.layout.versionupdate);

			Button okButton = (Button) dialog.findViewById(R.id.okButton);
			Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
			okButton.setText(getString(R.string.oktest));
			cancelButton.setVisibility(View.GONE);

			TextView title = (TextView) dialog.findViewById(R.id.titletext);
			title.setText(heading);
			TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
			tipText.setText(message);



			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					dialog.dismiss();

					if(close){
						AptvEngineUtils.closeApp();

					}


				}
			});
			dialog.show();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Return the string identifying the relative size of the density of a
	 * display on a device.
	 */
	private static String getDensityName(Context context) {
		// Maps density to the highest bucket it reaches: 2.625 gives "xhdpi", 1.0 gives "mdpi",
		// 0.75 gives "ldpi".
		float density = context.getResources().getDisplayMetrics().density;

		if (density >= 4.0) {

			return "xxxhdpi";
		}
		if (density >= 3.0) {



			return "xxhdpi";
		}
		if (density >= 2.0) {

			return "xhdpi";
		}
		if (density >= 1.5) {

			return "hdpi";
		}
		if (density >= 1.0) {

			return "mdpi";
		}

		return "ldpi";

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only READ_PHONE_STATE decides the outcome. If granted, the same TERMS branching as
		// onCreate runs; if denied, an alert re-requests the permissions when Ok is pressed,
		// repeating until granted.
		if(requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS){
			if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED){

				if(lastSavedItem != null && lastSavedItem.equalsIgnoreCase("0")){
					configureDetails();
				}else {
					showtermsandconditions();
				}

				Log.d("TAG", "@@@ PERMISSIONS grant");
			}else {
				ShowPermissionsAlert(getString(R.string.permission_text), getString(R.string.permission_warning_text), getString(R.string.oktest), -1, true);

				Log.d("TAG", "@@@ PERMISSIONS Denied");
			}
		}

	}

	/**
	 * Same layout as ShowAlert, but with close true, Ok asks for the permission list again instead
	 * of closing the app.
	 */
	public void ShowPermissionsAlert(String heading, String message, String ButtonText,
							int iconresId, final boolean close) {
		try {

			CustomDialog dialog = new CustomDialog(this);
			dialog.setContentView(R.layout.versionupdate);

			Button okButton = (Button) dialog.findViewById(R.id.okButton);
			Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
			okButton.setText(getString(R.string.oktest));
			cancelButton.setVisibility(View.GONE);

			TextView title = (TextView) dialog.findViewById(R.id.titletext);
			title.setText(heading);
			TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
			tipText.setText(message);



			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					dialog.dismiss();

					if(close){
						ActivityCompat.requestPermissions(AptvNew.this, Common.permissionsList(), REQUEST_ID_MULTIPLE_PERMISSIONS);

					}


				}
			});
			dialog.show();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a full-screen dialog with a JavaScript-enabled WebView on the consent URL built from
	 * Utm_source and the session msisdn. Any navigation to a URL containing NEWWAPReqHandler
	 * launches the home screen.
	 */
	public void showWebview()

	{
		try
		{
			CustomDialog dialog = new CustomDialog(AptvNew.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.promowebview);
			String url = "http://"+ getResources().getString(R.string.config_ip)+"/AppPromotions/"+"consentRequest?mode="+Utm_source+"&msisdn="+sessionData.getInstance().msisdn;

			WebView view = (WebView)dialog.findViewById(R.id.webView1);
			view.getSettings().setJavaScriptEnabled(true);

			view.loadUrl(url);

			view.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.contains("NEWWAPReqHandler")) {
						AptvEngineUtils.gotoMethod("alias_launchHomeScreen", AptvNew.this);
					}
					// Returning false lets the WebView load every URL itself, including the one
					// that triggered the launch.
					return false;
				}

				@Override
				public void onPageFinished(WebView view, String url)
				{


				}
			});


			dialog.show();
			Window window = dialog.getWindow();
			// The full-screen size is applied after show, once the dialog's window has been set
			// up.
			window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);


		}	catch (Exception e)	{
			e.printStackTrace();

		}

	}

	/**
	 * Background GET to get_code. A response starting with SUCCESS is read in groups of three
	 * semicolon-separated tokens, keeping the second as the number; on Ok its last nine characters
	 * are saved. FAILED shows a retry toast, and other text shows the wrong-code dialog.
	 */
	private class getcodeTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... strings) {


			try{
				AptvNew.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog = ProgressDialog.show(AptvNew.this, "", "Processing", true);

					}
				});
				coderequestvalue = sendCodeRequest(entermsisdnvalueis);
			}	catch (Exception e){
				e.printStackTrace();
			}

			if (progressDialog != null)
				progressDialog.dismiss();


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (progressDialog != null)
				progressDialog.dismiss();


			String msisdnfromgetcoderesponse = coderequestvalue;
			if(coderequestvalue == null)
				ShowAlert(getString(R.string.NetworkError), getString(R.string.RequestResponseMsg2), getString(R.string.oktest), -1, true);



			else if(msisdnfromgetcoderesponse != null && msisdnfromgetcoderesponse.length() > 0)
			{

				if (coderequestvalue.startsWith("SUCCESS"))
				{

					StringTokenizer stringTokenizer = new StringTokenizer(msisdnfromgetcoderesponse, ";");

					while (stringTokenizer.hasMoreElements())
					{
						stringTokenizer.nextElement().toString();
						msisdnfromgetcodexml = stringTokenizer.nextElement().toString(); stringTokenizer.nextElement().toString();

					}




					AlertDialog.Builder builder = new AlertDialog.Builder(AptvNew.this);
					builder.setMessage("You will receive password through SMS, please check inbox.")
							.setCancelable(false)
							.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if(sessionData.getInstance().enableDebugLogs){
										Log.i("AptvNew", "saving msisdn for the successfull getting OTP code");
									}

									SharedPreferences.Editor editor = mymsisdnPref.edit();
									editor.putString("APTV_OTP_USER_MSISDN",msisdnfromgetcodexml.substring(msisdnfromgetcodexml.length() - 9));
									if(sessionData.getInstance().enableDebugLogs){
										Log.i("AptvNew", " msisdn is :" + msisdnfromgetcodexml.substring(msisdnfromgetcodexml.length() - 9));
									}
									editor.commit();


									String otp_user_msisdn = null;
									otp_user_msisdn = mymsisdnPref.getString("APTV_OTP_USER_MSISDN",otp_user_msisdn);

									Log.i("AptvNew", " lastSavedItem in number :"+otp_user_msisdn);

								}
							});
					AlertDialog alert = builder.create();
					alert.setTitle("Alert");
					alert.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {

						}
					});
					alert.show();
				}


				else if (coderequestvalue.startsWith("FAILED"))
				{
					Toast.makeText(AptvNew.this, "Sorry for inconvenience. Please try after some time.", Toast.LENGTH_LONG).show();
				}

				else{
					wrongcodeentered();
				}

			}
			else
			{
				wrongcodeentered();
			}
		}

	}

	/**
	 * Background GET to check_code. SUCCESS or EXPIRED first removes the saved OTP number, so the
	 * next OTP screen is not pre-filled. SUCCESS is read as "SUCCESS;number;flag", and the flag is
	 * saved before the number is stored as in verifyOtpRequest. EXPIRED asks the user to resend,
	 * and anything else shows a retry toast.
	 */
	private class continueTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... strings) {


			try{
				AptvNew.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog = ProgressDialog.show(AptvNew.this, "", "Processing", true);

					}
				});
				messagevalue = sendCodeVerificationRequest(entercodevalueis, msisdnfromgetcodexml);
			}	catch (Exception e){
				e.printStackTrace();
			}

			if (progressDialog != null)
				progressDialog.dismiss();


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (progressDialog != null)
				progressDialog.dismiss();
			String str = messagevalue;


			if(messagevalue == null)
			{
				ShowAlert(getString(R.string.NetworkError), getString(R.string.RequestResponseMsg2), getString(R.string.oktest), -1, true);

			}




			else if( str != null && str.length() > 0)
			{
				if(messagevalue.startsWith("SUCCESS") || messagevalue.startsWith("EXPIRED")){
					SharedPreferences.Editor editor = mymsisdnPref.edit();
					editor.remove("APTV_OTP_USER_MSISDN");
					editor.commit();
				}

				if (messagevalue.startsWith("SUCCESS"))
				{
					StringTokenizer stringTokenizer = new StringTokenizer(str, ";");

					while (stringTokenizer.hasMoreElements())
					{
						stringTokenizer.nextElement().toString();
						msisdnfromxml = stringTokenizer.nextElement().toString();
						usertypeflagfromresponse    = stringTokenizer.nextElement().toString();
						SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myrefs.edit();
						prefsEditor.putString("OTP_USER_TYPEFLAG", usertypeflagfromresponse);
						prefsEditor.commit();
					}
					if (msisdnfromxml != null)
					{
						msisdnfromxml=msisdnfromxml.trim();

						sessionData.getInstance().msisdn = msisdnfromxml;

						//Save settings for next launch
						telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

						HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
						columnname_columnvalue.put("IMSI", telephonyManager.getSubscriberId());
						columnname_columnvalue.put("MSISDN", sessionData.getInstance().msisdn);
						mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);


						alertDialog.dismiss();
						AppApplication.isDialogUser = false;
						String lastSavedItem = "0";
						SharedPreferences myrefs = getSharedPreferences(getPackageName(),MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myrefs.edit();
						prefsEditor.putString("ISDIALOGUSER", lastSavedItem);
						prefsEditor.commit();

						checkConnection();

					}


				}


				else if (messagevalue.startsWith("EXPIRED"))
				{

					Toast.makeText(AptvNew.this, "Your Password got expired. Please click Resend Password option again.", Toast.LENGTH_LONG).show();

				}
				else
				{
					Toast.makeText(AptvNew.this, "Sorry for inconvenience. Please try after some time.", Toast.LENGTH_LONG).show();

				}


			} //end of lenght >0
			else
			{
				Toast.makeText(AptvNew.this, "Sorry for inconvenience. Please try after some time.", Toast.LENGTH_LONG).show();

			}
		} // end of on post execc

	}
}
