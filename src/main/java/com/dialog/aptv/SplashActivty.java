/*
 * Runs the startup sequence behind the splash screen: it compares the stored config row with the
 * app version, replaces the database from assets when the app is newer, authenticates through a
 * timestamp request, fetches purchase records the device lacks, saves server header values and
 * builds home-screen data before opening MainActivity. Each step ends in an asynchronous engine
 * callback that starts the next, mostly through AptvEngineUtils.gotoMethod with an alias_ method
 * name, so the steps must run in that order. The steps pass state through the networkHeader,
 * accountEnquiry, msisdn and imsi fields and the sessionData singleton, whose objectHolder map
 * carries recommendation and carousel data. A separate AsyncTask fetches a movies config in
 * parallel and stores its keys in SharedPreferences.
 */
package com.dialog.aptv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.aidl.AptvDMListener;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvParserListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener;
import com.ellavik.android.engine.data.bo.ApplicationSettings;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.bo.PreviewFragment;
import com.ellavik.android.engine.data.bo.PurchaseDataFragment;
import com.ellavik.android.engine.data.bo.PurchaseItemFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;
import com.ellavik.android.engine.data.result.AptvRecommendationData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.subscription.AptvSubscriptionImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.data.Applicationbg;
import com.symetia.utils.Analytics;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkManager;
import com.symetia.view.BaseActivity;
import com.symetia.view.CustomDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * SplashActivty
 * 
 * Splash screen Activity which check authenticate user and setup the data for 
 * homescreen
 */
public class SplashActivty extends BaseActivity {
	/**
	 * Status label on the splash layout. updateStatusText, copyNewDb, checkAuthentication and
	 * doFetchMissingPurchaseItem overwrite it as the sequence moves on.
	 */
	public TextView textView = null;
	/**
	 * Set in the checkAuthentication callback just before doFindMissingPurchaseItem is dispatched.
	 * That method and its async callback read it, so it must be non-null by then.
	 */
	private AptvAccountEnquiryResult accountEnquiry = null;
	/**
	 * Shows the splash, then starts two independent flows: the movies config task and the database
	 * check chain that ends in MainActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		// If a serialized Applicationbg can be loaded, its bitmap becomes the layout background
		// and the default splash image is hidden. Any exception here is swallowed, which leaves
		// the default image in place.
		try {   // to set the applicationbg image
			Applicationbg appbg =(Applicationbg)Common.loadSerializedObject(Common.serializationApplicationBg);
			if(appbg!=null){
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.Mainlay);
				Drawable d = new BitmapDrawable(appbg.getBitmap());
				if(d!=null){
					((ImageView)findViewById(R.id.splashscreenimageView1)).setVisibility(View.GONE);
					layout.setBackgroundDrawable(d);
				}
			}
		} catch (Exception e) {
		}
		
		textView = (TextView) findViewById(R.id.textView1);
		Analytics.getInstance().browseSplashScreen(this);
		// The movies config result is only written to SharedPreferences in onPostExecute. Nothing
		// in the startup chain waits for it.
		new getmoviesconfigTask().execute();

		//check previous DB is available or as not 
		AptvEngineUtils.gotoMethod("alias_doDbUpgradeCheck", SplashActivty.this);
	}

	/**
	 * Back is consumed: it returns true and shows the exit prompt from Common.showExit instead of
	 * closing the splash. Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean value = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.showExit(SplashActivty.this);
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	/**
	 * Maps the statusCode values 0 to 4 from the timestamp response to progress labels. Any other
	 * value leaves the current text unchanged.
	 */
	private void updateStatusText(int status) {
		switch (status) {
		case 0:
			textView.setText("Connecting to server..");
			break;
		case 1:
			textView.setText("Connected to server..");
			break;
		case 2:
			textView.setText("Processing Updates..");
			break;
		case 3:
			textView.setText("Processing Authentication..");
			break;
		case 4:
			textView.setText("About to launch..");
			break;
		default:
			break;
		}
	}

	
	/**
	 * A method to check compare current version of the application
	 * and existing db version 
	 */
	public void doDbUpgradeCheck() {
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("HomeScreen", "doDbUpgradeCheck");
		// The installed app version as a float. It is compared below with the CURRENT_VERSION
		// stored in the config row.
		float currentAppVersion = AptvEngineUtils.applicationVersion(SplashActivty.this);
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("CURRENT_VERSION");
		columnNames.add("TIMESTAMP");
		columnNames.add("IMSI");
		columnNames.add("MSISDN");
		
		// Reads the config row asynchronously. The callback decides between copying the asset
		// database and going straight to the timestamp request.
		mSgduEngine.GetDetailAsync("APPLICATIONCONFIGTABLE",
				null, null, columnNames,
				new AptvEngineListener.DetailListener() {

					@Override
					public void Detail(BaseFragment fragment) {
						// When no row comes back, the saved version stays 0.0. Any positive app
						// version then wins the comparison below, so the database is copied, and
						// the msisdn and imsi fields stay null for copyNewDb.
						float currentSavedVersion = 0.0f;
						if(fragment!=null){
							ApplicationSettings appsettings = (ApplicationSettings) fragment;
							currentSavedVersion = appsettings.version;
							// The stored numeric identifiers are kept as decimal strings in
							// fields. copyNewDb writes them back after the database file is
							// replaced.
							msisdn= ""+appsettings.msisdn;
							imsi= ""+appsettings.imsi;
							if (sessionData.getInstance().enableDebugLogs)
							Log.d("HomeScreen", "doDbUpgradeCheck"+ sessionData.getInstance().headerTimeStamp);
							// Loads the stored timestamp into the session. removeExpiredData uses
							// it until prepareHomeScreen replaces it with the server header value.
							sessionData.getInstance().headerTimeStamp =appsettings.timestamp;
							
						}
						if (sessionData.getInstance().enableDebugLogs) {
							Log.d("HomeScreen", "doDbUpgradeCheck currentAppVersion ="
									+ currentAppVersion);
							Log.d("HomeScreen", "doDbUpgradeCheck currentSavedVersion ="
									+ currentSavedVersion);	
						}
						
						// For example, app 2.1 against saved 2.0 copies the database. Equal
						// versions, such as 2.0 and 2.0, skip the copy.
						if (currentAppVersion > currentSavedVersion)
							AptvEngineUtils.gotoMethod("alias_copyNewDb", SplashActivty.this);
						else
							// db is up to date, continue with the timestamp request
							AptvEngineUtils.gotoMethod("alias_doTimeStampRequest", SplashActivty.this);

					}
				});
	}
   
	/**
	 * A method to copying new Db from application assets
	 */
	
	public void copyNewDb() {
		// Runs on the main thread inside the DB check callback and blocks it while the asset files
		// are copied.
		textView.setText("Upgrading data after first installation..");
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("HomeScreen", "copyNewDb");
		try {
			// Each asset under files/ is streamed to the path returned by getDatabasePath for
			// APTV_DB.db, overwriting what is there. Any exception is swallowed, so the chain
			// continues with whatever database file exists.
			String[] files = this.getAssets().list("files");// Array containing files from the assets/files// directory
			InputStream myInput;
			String outFileName;
			int lenght = files.length;// Copy source file to dest file
			for (int i = 0; i < lenght; i++) {
				myInput = this.getAssets().open("files/" + files[i]);
				outFileName = getDatabasePath("APTV_DB.db").toString();
				OutputStream myOutput = new FileOutputStream(outFileName);
				byte[] buffer = new byte[4196];
				int length;
				// Copies in blocks of up to the buffer size until read stops returning a positive
				// count.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			}
		} catch (Exception exp) {
		}
		
		// delete the existing push notification message alert status.
	    // when user installed new version we had to reset push message alert to nor received
		
		SharedPreferences myPref = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		Log.d("SN","copyNewDb>>>>>"+myPref.getString(getString(R.string.SettingScreenNotificationSelection) , null) + "*");
		String statusOfpush = null;
		boolean statusMessage =false;
		// The push status is stored under the SettingScreenNotificationSelection key. Only the two
		// exact registration result strings, compared ignoring case, cause it to be removed. A
		// null or any other value is kept.
		statusOfpush = myPref.getString(getString(R.string.SettingScreenNotificationSelection), statusOfpush);
		if(statusOfpush!=null && (statusOfpush.equalsIgnoreCase("Registraion is Successful")||statusOfpush.equalsIgnoreCase("DeRegistraion is Successful"))){
		statusMessage=true;
		}
        if(statusMessage){
        	// commit writes synchronously, so the log on the next lines already sees the key
        	// removed.
        	SharedPreferences.Editor editor = myPref.edit();
        	editor.remove( getString(R.string.SettingScreenNotificationSelection)); 
            editor.commit();
            Log.d("SN","after removed>>>>>"+myPref.getString(getString(R.string.SettingScreenNotificationSelection) , null) + "*");
        }
     	// Carries the IMSI and MSISDN read in doDbUpgradeCheck into the replaced database. If that
     	// read found no row, both values are null here.
     	HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
		columnname_columnvalue.put("IMSI", imsi);
		columnname_columnvalue.put("MSISDN", msisdn);
		mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("TIMESTAMP");
		columnNames.add("IMSI");
		columnNames.add("MSISDN");
		
		// Re-reads the config row from the new database so that headerTimeStamp comes from it. The
		// chain moves on to the timestamp request whether or not a row is found.
		mSgduEngine.GetDetailAsync("APPLICATIONCONFIGTABLE",
				null, null, columnNames,
				new AptvEngineListener.DetailListener() {

					@Override
					public void Detail(BaseFragment fragment) {
						if(fragment!=null){
							ApplicationSettings appsettings = (ApplicationSettings) fragment;
							sessionData.getInstance().headerTimeStamp =appsettings.timestamp;
							// These locals shadow the msisdn and imsi fields and are only logged.
							long msisdn=appsettings.msisdn;
							long imsi=appsettings.imsi;
							Log.i("NM", "copyNewDb   msisdn "+msisdn+" imsi   "+imsi);
						}
						AptvEngineUtils.gotoMethod("alias_doTimeStampRequest", SplashActivty.this);//call method after succefully copied db 
					
					}
				});
			
	}

	   /**
	    * The alias_ methods are the targets named by string in the AptvEngineUtils.gotoMethod
	    * calls. Each one forwards to the step it names.
	    */
	   public void alias_doFindMissingPurchaseItem(){
		    doFindMissingPurchaseItem();
		   
	   }
	
    //alias methods
	public void alias_doDbUpgradeCheck(){
		doDbUpgradeCheck();
	}
	public void alias_saveSessionData(){
		saveSessionData();
	}
	public void alias_copyNewDb(){
		copyNewDb();
	}
	/**
	 * When the approach string resource equals "wifi", ignoring case, the stored MSISDN is loaded
	 * first through doVerifyMSISDN. Any other value goes straight to checkAuthentication.
	 */
	public void alias_doTimeStampRequest(){
		if(getString(R.string.approach).equalsIgnoreCase("wifi"))
			doVerifyMSISDN();
		else
			checkAuthentication();
	}
	public void alias_prepareHomeScreen(){
		prepareHomeScreen();
	}
	
	/**
	 * A method to prepare homesreen
	 */
	public HashMap<String,String> networkHeader=null;
	/**
	 * Needs networkHeader, which the completed timestamp response sets in checkAuthentication. It
	 * copies header values into sessionData, saves them to the config row, and after the save
	 * either offers an upgrade or continues to the home screen data.
	 */
	public void prepareHomeScreen(){
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("HomeScreen", "prepareHomeScreen");
		int parseValue;
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("HomeScreen", "before saving ad Duration value " + sessionData.getInstance().headerAdDuration);
		// Each numeric header goes through convertStringtoInt, and a result of -1 is stored as 0.
		// For example, an adDuration of -1 becomes 0, while 15 stays 15.
		parseValue = AptvEngineUtils.convertStringtoInt(networkHeader.get("adDuration"));
		parseValue = (parseValue == -1) ? 0 : parseValue;
		sessionData.getInstance().headerAdDuration = parseValue;
		parseValue =AptvEngineUtils.convertStringtoInt(networkHeader.get("adFlag"));
		parseValue = (parseValue == -1) ? 0 : parseValue;
		sessionData.getInstance().headerAdFlag = parseValue;
		parseValue = AptvEngineUtils.convertStringtoInt(networkHeader.get("padDuration"));
		parseValue = (parseValue == -1) ? 0 : parseValue;
		sessionData.getInstance().headerPrerollAdDuration = parseValue;
		// String headers are copied as they are. A key missing from the map gives null.
		sessionData.getInstance().headerLang=networkHeader.get("lang");
		sessionData.getInstance().headerMandatory=networkHeader.get("mandatory");
		sessionData.getInstance().headerPrkey=networkHeader.get("prkey");
		sessionData.getInstance().headerRegion=networkHeader.get("region");
		sessionData.getInstance().headerHttpFlag=networkHeader.get("isHttpSupport");
		if(sessionData.getInstance().enableDebugLogs){
			Log.i("SN", "isHttpSupport:"+sessionData.getInstance().headerHttpFlag);
			Toast.makeText(mLocalContext, "isHttpSupport is>>>:"+sessionData.getInstance().headerHttpFlag, Toast.LENGTH_LONG).show();
		}
		sessionData.getInstance().headerUrl=networkHeader.get("url");
		// The server timestamp replaces the one read from the database. resumeui passes this value
		// to removeExpiredData.
		sessionData.getInstance().headerTimeStamp = AptvEngineUtils.convertStringtoLong(networkHeader.get("timestamp"));
		sessionData.getInstance().objectHolder.put("promoSubsciption",networkHeader.get("promoSubsciption"));

		// Persists the ad settings, MSISDN, timestamp, version and appConfig to the config row.
		// CURRENT_VERSION takes headerAppVersion from sessionData, which this method does not set.
		HashMap<String, String> columnname_columnvalue = new HashMap<String, String>();
		columnname_columnvalue.put("ADVDURATION", "" + sessionData.getInstance().headerAdDuration);
		columnname_columnvalue.put("ADVFLAG", "" + sessionData.getInstance().headerAdFlag);
		columnname_columnvalue.put("MSISDN", sessionData.getInstance().msisdn);
		columnname_columnvalue.put("PADDURATION", "" + sessionData.getInstance().headerPrerollAdDuration);
		columnname_columnvalue.put("TIMESTAMP", "" + sessionData.getInstance().headerTimeStamp);
		columnname_columnvalue.put("CURRENT_VERSION",""+ sessionData.getInstance().headerAppVersion);
		columnname_columnvalue.put("APPCONFIG", ""+ sessionData.getInstance().appConfig);

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("HomeScreen", "prepareHomeScreen saving data " + columnname_columnvalue);

		mSgduEngine.SaveData("APPLICATIONCONFIGTABLE",columnname_columnvalue,
				new AptvEngineListener.StoreListener() {

					@Override
					public void Saved() {
						// The server version from the header is compared with the installed one.
						// For example, header "2.3" against app 2.2 shows the upgrade dialog with
						// upgradeText, while equal or lower goes to resumeui.
						if(AptvEngineUtils.convertStringtoFloat(networkHeader.get("version")) > AptvEngineUtils.applicationVersion(SplashActivty.this))//invoking upgrade message if available 
							showUpgrade(networkHeader.get("upgradeText"));

						else
							resumeui();
					}
				});



	}
	

	
	/**
	 * A method to saving values to session data
	 */
	public void saveSessionData() {
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("HomeScreen", "saveSessionData");

		 // Asks the engine to remove expired data using headerTimeStamp. Only after that save
		 // callback does prepareHomeScreen run.
		 mSgduEngine.removeExpiredData(sessionData.getInstance().headerTimeStamp, new AptvEngineListener.StoreListener() {

			@Override
			public void Saved() {
				AptvEngineUtils.gotoMethod("alias_prepareHomeScreen", SplashActivty.this);
			}
		});
	}	
	
	
	public  void doIpCheckRequest(){
		URL url = null;
		String ipcheckurl = null,ipforrem = "";
		  		InputStream inputStream=null;
		try {
			// To get set ip no file is Application Manifest file
			PackageManager          pm;
			ApplicationInfo       app;

			pm = mLocalContext.getPackageManager();
			app = pm.getApplicationInfo(mLocalContext.getPackageName(), PackageManager.GET_META_DATA);
			// If the meta-data lookup throws, the exception is swallowed and the host stays an
			// empty string.
			ipforrem=app.metaData.getString("sgduip");
			
		} catch (Exception e) {
		}
		
		ipcheckurl = "http://"+ipforrem+"/IPCheck/checkIP";
		if(sessionData.getInstance().enableDebugLogs)	Log.i("NM", "ipcheckurl :"+ipcheckurl);
		try {
			long parseLong=-1;
			url = new URL(ipcheckurl);
			HttpURLConnection conn = null;
			try {
				// If openConnection throws, conn stays null. The next line then throws, and the
				// outer catch shows the alert.
				conn =  (HttpURLConnection) url.openConnection();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			conn.setConnectTimeout(60000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			
			try {
				// A failed getInputStream leaves inputStream null, which leads to the else branch
				// and the alert.
				inputStream = conn.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(inputStream!=null){
            InputStreamReader in = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(in);
            StringBuilder buf = new StringBuilder();
            String str;
            try {
				// Lines are joined without separators, so a body of "1\n" becomes "1" before
				// parsing.
				while((str=reader.readLine())!=null){
				    buf.append(str);
				}
            
	            try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            
            	String response = buf.toString();
            	
            if( response!=null){
            	// For example, "0" leads to the alert and "5" to saveSessionData. A non-numeric
            	// body throws NumberFormatException, which is caught below.
            	parseLong= Long.parseLong(response);			
            } 
            if(parseLong==0){
            		ShowAlert(mLocalContext.getString(R.string.NetworkError),
        					mLocalContext.getString(R.string.CloseAppNotDialogNetwork),
        					mLocalContext.getString(R.string.AccountEnquiryYesButton),
        		   -1,true);
            		
            	}else {
            		saveSessionData();
            	}	
            
			} catch (NumberFormatException e) {
				e.printStackTrace();
            	ShowAlert(mLocalContext.getString(R.string.NetworkError),
    					mLocalContext.getString(R.string.CloseAppNotDialogNetwork),
    					mLocalContext.getString(R.string.AccountEnquiryYesButton),
    		   -1,true);
				
			} catch (IOException e) {
				e.printStackTrace();
            	ShowAlert(mLocalContext.getString(R.string.NetworkError),
    					mLocalContext.getString(R.string.CloseAppNotDialogNetwork),
    					mLocalContext.getString(R.string.AccountEnquiryYesButton),
    		   -1,true);
				
			} catch (NullPointerException e) {
				e.printStackTrace();
            	ShowAlert(mLocalContext.getString(R.string.NetworkError),
    					mLocalContext.getString(R.string.CloseAppNotDialogNetwork),
    					mLocalContext.getString(R.string.AccountEnquiryYesButton),
    		   -1,true);
				
			} catch (Exception e) {
				e.printStackTrace();
            	ShowAlert(mLocalContext.getString(R.string.NetworkError),
    					mLocalContext.getString(R.string.CloseAppNotDialogNetwork),
    					mLocalContext.getString(R.string.AccountEnquiryYesButton),
    		   -1,true);
				
			}}else{
				ShowAlert(mLocalContext.getString(R.string.NetworkError),
    					mLocalContext.getString(R.string.CloseAppNotDialogNetwork),
    					mLocalContext.getString(R.string.AccountEnquiryYesButton),
    		   -1,true);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ShowAlert(mLocalContext.getString(R.string.NetworkError),
					mLocalContext.getString(R.string.CloseAppNotDialogNetwork),
					mLocalContext.getString(R.string.AccountEnquiryYesButton),
		   -1,true);
		}catch (Exception e) {
			ShowAlert(mLocalContext.getString(R.string.NetworkError),
					mLocalContext.getString(R.string.CloseAppNotDialogNetwork),
					mLocalContext.getString(R.string.AccountEnquiryYesButton),
		   -1,true);
		}
		
	}
	
	//Reads the stored MSISDN from the application config table.
	private void doVerifyMSISDN(){

		// Reads the config row synchronously. A stored MSISDN of 0 counts as absent and clears the
		// session tag.
		boolean isValidMSISDN = false;

		try {

			//check whether the MSISDN already saved in the storage
			List<String> columnNames = new ArrayList<String>();
			columnNames.add("MSISDN");
			BaseFragment frag=mSgduEngine.GetDetail("APPLICATIONCONFIGTABLE", null, null, columnNames);
			if(frag!=null){
				ApplicationSettings appsettings = (ApplicationSettings) frag;
				if(appsettings.msisdn!=0){
					isValidMSISDN = true;
					if(sessionData.getInstance().enableDebugLogs)
						Log.d("Network", "savedMSISDN =  "+appsettings.msisdn);
					
					sessionData.getInstance().msisdn =""+appsettings.msisdn;
					sessionData.getInstance().msisdnTag = getString(R.string.msisdnTag);
				}
				else sessionData.getInstance().msisdnTag = null;
			}


			if (!isValidMSISDN)
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("Network", "no last saved MSISDN");
		} catch (Exception e) {
		}

		//hardcoded MSISDN, for testing only
				if(getResources().getBoolean(R.bool.is_hardcoded_msisdn)){
					// When the is_hardcoded_msisdn bool resource is true, the MSISDN comes from
					// the current_msisdn string resource with the tag "x-msisdn", overriding
					// anything read from storage.
					sessionData.getInstance().msisdn = getResources().getString(R.string.current_msisdn);
					sessionData.getInstance().msisdnTag = "x-msisdn";
					AppApplication.isDialogUser = false;
					isValidMSISDN = true;
				}

		// Both outcomes continue to checkAuthentication.
		if(!isValidMSISDN)
			checkAuthentication();
		else
			checkAuthentication();
	}
	
	/**
	 * Account Enquiry Request to find MSISDN
	 */
	private void doAccountEnquiry(){
		// Sets the SGU IP from the config_ip resource and sends an account enquiry. A null result,
		// a network code other than 200, or a null or empty MSISDN shows the connection alert.
		// Otherwise the MSISDN is saved and Wi-Fi is switched on before authentication.
		try {
			String configIp = getString(R.string.config_ip);
			sessionData.getInstance().setSguIp(configIp);
		} catch (Exception exp) {
		}
		// The tag stays cleared until a valid MSISDN arrives in the response.
		sessionData.getInstance().msisdnTag = null;

		AptvSubscriptionImpl subscription = new AptvSubscriptionImpl(mLocalContext);

		subscription.sendAccountEnquiryRequest(null, new AptvSubscriptionListener.AccountEnquiryListener() {
			@Override
			public void accountEnquiryResponse(AptvAccountEnquiryResult data) {
				if(data == null)
					ShowAlert(mLocalContext.getString(R.string.NetworkError),
							mLocalContext.getString(R.string.couldnotconnect),
							mLocalContext.getString(R.string.oktest),
							-1,true);
				else{
					int networkStatus = data.networkErrCode;
					if(networkStatus != 200){
						ShowAlert(mLocalContext.getString(R.string.NetworkError),
								mLocalContext.getString(R.string.couldnotconnect),
								mLocalContext.getString(R.string.oktest),
								-1,true);
					}

					else{
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("Network", "saving MSISDN  at first launch=  "+data.msisdn);
						// Treats null and the empty string alike as no MSISDN.
						if(data.msisdn == null ||
								(data.msisdn != null && data.msisdn.length()<1)){
							ShowAlert(mLocalContext.getString(R.string.NetworkError),
									mLocalContext.getString(R.string.couldnotconnect),
									mLocalContext.getString(R.string.oktest),
									-1,true);
						}
						else{
							HashMap<String,String> columnname_columnvalue = new HashMap<String, String>();
							columnname_columnvalue.put("MSISDN", data.msisdn);
							sessionData.getInstance().msisdn = data.msisdn;
							sessionData.getInstance().msisdnTag = getString(R.string.msisdnTag);
							//saving MSISDN for future reference
							mSgduEngine.SaveData("APPLICATIONCONFIGTABLE", columnname_columnvalue);
							// after MSISDN fetch Do Authentication.
							NetworkManager nm=new NetworkManager(mLocalContext);
							// checkAuthentication runs only when the listener reports 1. Any other
							// value ends the flow here.
							nm.switchonWifi(new NetworkManager.OnWiFiStatusChangeListener() {

							@Override
							public void OnChangeListener(int value) {
								if(value==1){
									checkAuthentication();
								}
							}
						});
						}
					}

				}
			}


		});
	}

	/**
	 * Account Enquiry Request to verify user account
	 */
	private void checkAuthentication() {
		// Registers for push on every call, then sends the timestamp request whose completed
		// response drives the rest of startup.
		textView.setText("Connecting to the server...");
		
		//register push 
		mPushNotification.registerForPush();
		if(getString(R.string.approach).equalsIgnoreCase("wifi"))
		{
			// In the wifi approach, a 9-digit MSISDN gets "94" prepended, so "123456789" becomes
			// "94123456789". Other lengths are left unchanged.
			if(sessionData.getInstance().msisdn.length()==9){
				sessionData.getInstance().msisdn = "94" +sessionData.getInstance().msisdn;
			}
			else{
				String contactNumber = sessionData.getInstance().msisdn;
			}
			sessionData.getInstance().msisdnTag = getResources().getString(R.string.msisdnTag);
		}	
		// The callback carries a completed flag. Calls made before completion only update the
		// status label.
		mDownloadManager.newTimeStampRequest(new AptvDMListener.newTimeStampListener() {


			@Override
			public void Response(List<BaseFragment> movieSectionList,
					AptvAccountEnquiryResult data, int networkStatus,
					HashMap<String, String> networkHeader, int statusCode,
					boolean completed) {
				// Status code -1 shows an Authentication alert with the "nrmu" header text, or
				// "Not Valid" when that header is null or empty.
				if(statusCode==-1){
					
					String msgfromheader= networkHeader.get("nrmu");
					if(msgfromheader==null || msgfromheader.length()<1){
						msgfromheader="Not Valid";
					}
					ShowAlert("Authentication",
							msgfromheader,
							mLocalContext.getString(R.string.oktest),
							-1,true);
				
				}else{
					updateStatusText(statusCode);
					// A call counts as successful when statusCode is 0 or networkStatus is 200.
					// Anything else shows the connection alert.
					if(statusCode == 0 || networkStatus == 200){
						if(completed){

							// Stored for prepareHomescreenData, which iterates it without a null
							// check.
							sessionData.getInstance().objectHolder.put("recommendationData",movieSectionList);

							// Both the header map and the account result are needed to continue.
							// Otherwise a network error alert is shown.
							if(networkHeader!=null && data!=null){ //it means that this is timstamp response and we have to navigation to main screen
								SplashActivty.this.networkHeader =networkHeader;
								// Because && binds tighter than ||, the test passes for
								// globalStatusCode 0 when data is non-null, or for 132. Any other
								// code shows showAccountEnquiryFail.
								if(data==null || 
										(data!=null && data.globalStatusCode == 0 || data.globalStatusCode==132)){ //0 means success.,132 means no value for provided option
									accountEnquiry = data;
									// The session MSISDN is replaced by the one from the response,
									// with the same 9-digit prefix rule as above.
									sessionData.getInstance().msisdn = data.msisdn;
									if(data.msisdn.length()==9){
										sessionData.getInstance().msisdn = "94" +data.msisdn;
									}
									if(sessionData.getInstance().msisdn !=null){
										try {
											// The user id is the encrypted MSISDN. If encryption
											// throws, it falls back to a fixed string of zeros.
											AppApplication.userid = AptvEngineUtils.doEncrypt(sessionData.getInstance().msisdn);
										} catch (Exception e) {
											AppApplication.userid = "0000000000";
										}
									}
									AptvEngineUtils.gotoMethod("alias_doFindMissingPurchaseItem", SplashActivty.this);
								}
								else showAccountEnquiryFail();
							}
						
						
							else{
								ShowAlert(mLocalContext.getString(R.string.NetworkError),
										mLocalContext.getString(R.string.couldnotconnect),
										mLocalContext.getString(R.string.oktest),
										-1,true);
							}
							

						}

					}else{
						ShowAlert(mLocalContext.getString(R.string.NetworkError),
								mLocalContext.getString(R.string.couldnotconnect),
								mLocalContext.getString(R.string.oktest),
								-1,true);
		
					}
					
				}

			}
		});
	
	}


	/**
	 * Reuses the versionupdate layout as a one-button dialog. OK dismisses it, finishes this
	 * activity and calls AptvEngineUtils.closeApp.
	 */
	private void showAccountEnquiryFail() {

		final CustomDialog dialog = new CustomDialog(SplashActivty.this);
		dialog.setContentView(R.layout.versionupdate);

		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		okButton.setText(getString(R.string.AccountEnquiryYesButton));
		cancelButton.setVisibility(View.GONE);
		TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
		titletext.setText(getString(R.string.AccountEnquiryTitle));
		TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
		tipText.setText(getString(R.string.AccountEnquiryMessage));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
					SplashActivty.this.finish();
					AptvEngineUtils.closeApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialog.show();

	}

	/**
	 * The message starts as the default prompt and becomes the mandatory text when headerMandatory
	 * is "Y". Server text longer than one character overrides both, so "" or "x" keeps the earlier
	 * message.
	 */
	private void showUpgrade(String s) {
		Log.e("Perf","Start version update");
		String message = "An updated version of the application is present.Do you wish to download ?";
		boolean mandatoryUpdate = false;
		if (sessionData.getInstance().headerMandatory != null
				&& sessionData.getInstance().headerMandatory.equalsIgnoreCase("Y")) {
			message = "Your application is getting upgraded to new version.";
			mandatoryUpdate = true;
		}
		if (s != null && s.length() > 1) {
			message = s;
		}

		final CustomDialog dialog = new CustomDialog(SplashActivty.this);
		dialog.setContentView(R.layout.versionupdate);

		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		// A mandatory update shows no cancel button.
		if (mandatoryUpdate) {
			cancelButton.setVisibility(View.GONE);
		}
		TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
		tipText.setText(message);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					// OK records TERMS as "1", opens headerUrl with ACTION_VIEW when it is
					// non-null, then finishes and closes the app.
					SharedPreferences myrefs = SplashActivty.this.getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myrefs.edit();
					prefsEditor.putString("TERMS", "1");		
					prefsEditor.commit();
					
					if (sessionData.getInstance().headerUrl != null) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(sessionData.getInstance().headerUrl.trim()));
						startActivity(i);
					}
					dialog.dismiss();
					SplashActivty.this.finish();
					AptvEngineUtils.closeApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Cancel is available only for optional updates. It continues startup through resumeui.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Log.e("Perf","Start version update continue");
				resumeui();
			}
		});
		// An optional dialog can only be left through its buttons. A mandatory one is cancelable,
		// and any dismissal, including Back or OK, finishes the activity and closes the app.
		dialog.setCancelable(false);
		if (mandatoryUpdate) {
			dialog.setCancelable(true);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					try {
						dialog.dismiss();
						SplashActivty.this.finish();
						AptvEngineUtils.closeApp();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		dialog.show();

	}

	/**
	 * Finds the purchase items from the account enquiry response whose globalIDRef, compared
	 * ignoring case, is not among the stored PURCHASE_ITEM ids. If any are missing they are
	 * fetched, and every other path goes on to saveSessionData.
	 */
	public void doFindMissingPurchaseItem(){
		
		if((accountEnquiry.responseItem != null )&&( accountEnquiry.responseItem.size()>0))	{
			final List<PurchaseItemFragment> missingPurchaseItem=new ArrayList<PurchaseItemFragment>();

			//get all value from PURCHASE_ITEM
			List<String> columnNames = new ArrayList<String>();
			columnNames.add("PURCHASEITEM_ID_NAME");
			mSgduEngine.GetDetailsAsync("PURCHASE_ITEM", columnNames, null, null,
								new AptvEngineListener.DetailsListener() {

									@Override
									public void Details(List<BaseFragment> plist) {
										if(plist!=null){
											// Each response item is checked against every stored
											// row. For example, response refs A and B against
											// stored A leave only B as missing.
											for (int j = 0; j < accountEnquiry.responseItem.size(); j++) {
												boolean itempresent=false;
												for (int i = 0; i < plist.size(); i++) {
													
													PurchaseItemFragment frag=(PurchaseItemFragment)plist.get(i);
													if (frag.purchaseItemIdName != null && frag.purchaseItemIdName.equalsIgnoreCase(accountEnquiry.responseItem.get(j).globalIDRef)) {
													// no need to be added in item
														itempresent=true;
														break;
													}
													
												}
												if(!itempresent){
													PurchaseItemFragment pi = new PurchaseItemFragment();
													// Builds a placeholder per missing item: globalIDRef
													// is the id, purchaseDataidRef goes into
													// purchaseItemName, and start and end times become
													// the validity window.
													pi.purchaseItemIdName = accountEnquiry.responseItem.get(j).globalIDRef;
													pi.purchaseItemName = accountEnquiry.responseItem.get(j).purchaseDataidRef;
													pi.validFrom = accountEnquiry.responseItem.get(j).startTime;
													pi.validto = accountEnquiry.responseItem.get(j).endTime;
													missingPurchaseItem.add(pi);
												}
											}

											if(missingPurchaseItem.size() >0){
												// Need to update Missing Purchase
										    	Handler h = new Handler(Looper.getMainLooper());
								    			h.post(new Runnable() {
													
													@Override
													public void run() {
														doFetchMissingPurchaseItem(missingPurchaseItem);
													}
												});
												
											}
											else
												AptvEngineUtils.gotoMethod("alias_saveSessionData", SplashActivty.this);
										}
											
										else
											
											AptvEngineUtils.gotoMethod("alias_saveSessionData", SplashActivty.this);
									}

					});
			
		}else
			AptvEngineUtils.gotoMethod("alias_saveSessionData", SplashActivty.this);
	}
	
	
	/**
	 * Requests the missing ids from the download manager and GZ-parses the payload. Matching
	 * parsed PURCHASE_ITEM and PURCHASE_DATA fragments take the validity window from the
	 * placeholders and are saved. Every outcome ends in saveSessionData, so a failed fetch does
	 * not stop startup.
	 */
	void doFetchMissingPurchaseItem(final List<PurchaseItemFragment> missingPurchaseItem){

		textView.setText("Get updates for missing data...");
		if(sessionData.getInstance().enableDebugLogs)
			Log.d("HomeScreen", "doFetchMissingPurchaseItem");
		
	 List<String> pItems = new ArrayList<String>();
	 for (int i = 0; i < missingPurchaseItem.size(); i++) {
		 pItems.add(missingPurchaseItem.get(i).purchaseItemIdName ); 
		}
		mDownloadManager.movieMissingPurchaseItems(pItems,new AptvHttpEngineListener() {

			@Override
			public void PayLoad(InputStream aStream) {
				
				if(aStream !=null){
					mParser.StartGZParsing(aStream, new AptvParserListener.GzListener() {

						@Override
						public void parsingDone(List<BaseFragment> data) {
							if((data !=null )&& (data.size()>0)){
								if(sessionData.getInstance().enableDebugLogs)
									Log.d("HomeScreen", "doFetchMissingPurchaseItem data found::"+data.size());
								
								List<BaseFragment> listToSave=new ArrayList<BaseFragment>() ;
								for (int i = 0; i < missingPurchaseItem.size(); i++) {
									
									for (int j = 0; j < data.size(); j++) {
										if(data.get(j).fragmentType == "PURCHASE_ITEM"){
											if(((PurchaseItemFragment)data.get(j)).purchaseItemIdName.equalsIgnoreCase(missingPurchaseItem.get(i).purchaseItemIdName)){
												PurchaseItemFragment pi =(PurchaseItemFragment) data.get(j);
												pi.validFrom = missingPurchaseItem.get(i).validFrom;
												pi.validto = missingPurchaseItem.get(i).validto;
												pi.saveData = true;
												listToSave.add(pi);
												if(sessionData.getInstance().enableDebugLogs)Log.d("HomeScreen", "PurchaseItemFragment"+pi.globalPurchaseItemId);
											}
										}
										else if(data.get(j).fragmentType == "PURCHASE_DATA"){
											// PURCHASE_DATA rows are matched on purchaseItemName,
											// which doFindMissingPurchaseItem filled from
											// purchaseDataidRef.
											if(((PurchaseDataFragment)data.get(j)).purchaseIdName.equalsIgnoreCase(missingPurchaseItem.get(i).purchaseItemName)){
												PurchaseDataFragment pd =(PurchaseDataFragment) data.get(j);
												pd.validfrom = missingPurchaseItem.get(i).validFrom;
												pd.validto = missingPurchaseItem.get(i).validto;
												pd.saveData = true;
												listToSave.add(pd);
												if(sessionData.getInstance().enableDebugLogs)Log.d("HomeScreen", "PurchaseDataFragment"+pd.purchaseIdName);
											}
										}
									}
								}
								// Only the matched fragments are saved. Parsed fragments with no
								// matching placeholder are dropped.
								if(sessionData.getInstance().enableDebugLogs)
									Log.d("HomeScreen", "number of item to save"+listToSave.size());
								//SAVE DATA
								mSgduEngine.SaveData(listToSave, new AptvEngineListener.StoreListener() {

									@Override
									public void Saved() {
										if(sessionData.getInstance().enableDebugLogs)
											Log.d("HomeScreen", "doFetchMissingPurchaseItem data saved");
										AptvEngineUtils.gotoMethod("alias_saveSessionData", SplashActivty.this);
									}
								});
								
							}else
								AptvEngineUtils.gotoMethod("alias_saveSessionData", SplashActivty.this);
							
						}

						// Progress reports are ignored. A parse error goes straight on to
						// saveSessionData.
						@Override
						public void parsingStatus(int status, int networkStatus) {
						}

						@Override
						public void parsingError(int errorCode) {
							AptvEngineUtils.gotoMethod("alias_saveSessionData", SplashActivty.this);
						}
					});

				}else
					AptvEngineUtils.gotoMethod("alias_saveSessionData", SplashActivty.this);

			}

			@Override
			public void Header(HashMap<String, String> httpHeaders) {
				
			}

			@Override
			public void connectionResponse(int responseCode) {

			}

		});


	}
	
	/**
	 * Removes expired content using the header timestamp, then builds the home screen data in the
	 * save callback.
	 */
	public void resumeui() {
		
		//Removing Expired Content before preparing the home screen data.
		mSgduEngine.removeExpiredData(sessionData.getInstance().headerTimeStamp, new AptvEngineListener.StoreListener() {

			@Override
			public void Saved() {
				Log.e("Perf","removeExpiredData");
				prepareHomescreenData();
			}
		});
		
	}
	
	/**
	 * Finishes after starting MainActivity, so Back from there does not return to the splash.
	 */
	private void continueui(){
		Log.e("Perf","End");
		Intent i = new Intent(SplashActivty.this, MainActivity.class);
		startActivity(i);
		finish();
	}
	private void prepareCarouselData() {
		
	}
	

	private void processAuthenticaton(HashMap<String, String> networkHeader) {
	}
	
	/**
	 * On a worker thread, sorts recommendationData into the promo object and lists of CONTENT and
	 * PREVIEW_DATA fragments and builds the carousel. It then returns to the main thread to launch
	 * MainActivity. A null recommendationData would throw in the loop.
	 */
	private void prepareHomescreenData() {
		Thread t = new Thread() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				List<BaseFragment> result = (List<BaseFragment>) sessionData.getInstance().objectHolder.get("recommendationData");
				
				List<ContentFragment> contentfragments=new ArrayList<ContentFragment>();
				List<PreviewFragment> previewfragments=new ArrayList<PreviewFragment>();
				for (BaseFragment obj : result) {
					
					if(obj.fragmentType.equalsIgnoreCase("Recommendation")){
						AptvRecommendationData obj1 = (AptvRecommendationData)obj;
						// With several Recommendation fragments, each one overwrites promoData and
						// the last one is kept.
						sessionData.getInstance().objectHolder.put("promoData",obj1);
					}
					else if(obj.fragmentType.equalsIgnoreCase("CONTENT")){
						ContentFragment pobj = (ContentFragment) obj;
						contentfragments.add(pobj);
					}
					else if(obj.fragmentType.equalsIgnoreCase("PREVIEW_DATA")){
						PreviewFragment prevobj = (PreviewFragment) obj;
						previewfragments.add(prevobj);
					}
					
				}
				 sessionData.getInstance().objectHolder.put("promoContent",contentfragments);
				 sessionData.getInstance().objectHolder.put("promoPreview",previewfragments);
				 
				// Runs on this worker thread, so its synchronous GetDetail lookups stay off the
				// main thread.
				fillHomescreenCarousal();
		    	Handler h = new Handler(Looper.getMainLooper());
		    	Analytics.getInstance().eventServiceGuideUpdated();
		    	
    			// continueui is posted to the main looper because it starts an activity and
    			// finishes this one.
    			h.post(new Runnable() {
					
					@Override
					public void run() {
						continueui();
					}
				});
			}

		};
		t.start();
	}
	
	/**
	 * For each channel in each promo section, looks up its service by SERVICE_ID_NAME and skips
	 * channels with no match. It builds one row map per remaining channel and stores the list
	 * under homecouroseldata, which is empty when no promo data exists.
	 */
	private void fillHomescreenCarousal() {
		List<HashMap<String,String>> datatoCourosel = new ArrayList<HashMap<String,String>>();
		 AptvRecommendationData promodata =(AptvRecommendationData)sessionData.getInstance().objectHolder.get("promoData");
		 // This braceless if controls the whole for loop below.
		 if (promodata != null && promodata.sectionList != null)
		
		for (AptvRecommendationData.section sectionItem : promodata.sectionList) {
			List<String> columnNames = new ArrayList<String>();
			columnNames.add("SERVICE_TYPE_ID");
			columnNames.add("SERVICE_ID_NAME");
			columnNames.add("SERVICE_NAME");
			columnNames.add("GENRE");
			columnNames.add("SEC_GENRE");
			columnNames.add("PDR_ID1");
			columnNames.add("EMERGENCY");
			columnNames.add("FLAG1");
			columnNames.add("FLAG2");
			columnNames.add("EPGENABLED");
			columnNames.add("LANGAUGE");
			
			List<String> previewcolumnNames = new ArrayList<String>();
			previewcolumnNames.add("PICTUREURI");
		
			List<AptvRecommendationData.channel> channelList = sectionItem.sectionList;
			for (int i = 0; i < channelList.size(); i++) {
				
				ServiceFragment serviceInfo = (ServiceFragment)mSgduEngine.GetDetail("SERVICES", "SERVICE_ID_NAME", channelList.get(i).serviceId, columnNames);
				HashMap<String,String> dataset=new HashMap<String, String>();
				if(serviceInfo!=null){//avoid data if service info not found.
				    
					dataset.put("SERVICE_ID_NAME", channelList.get(i).serviceId);
					dataset.put("SERVICE_NAME", serviceInfo.serviceName);
					dataset.put("SERVICE_TYPE_ID", serviceInfo.serviceTypeId);
					// GENRE holds the section name. The service's own genre is kept under
					// actualgenre.
					dataset.put("GENRE",sectionItem.name);
					dataset.put("actualgenre",serviceInfo.genre);
					dataset.put("SEC_GENRE", serviceInfo.sec_genre);
					dataset.put("EMERGENCY", serviceInfo.emergency);
					
					// A serviceTypeId of "4" forces FLAG1 to "1". Other types keep the stored
					// flag1.
					if ( serviceInfo.serviceTypeId.equalsIgnoreCase("4")) {
						dataset.put("FLAG1","1");
					}else {
						dataset.put("FLAG1",serviceInfo.flag1);
					}
					// FLAG2 and EPGENABLED both take the epgEnabled value.
					dataset.put("FLAG2", serviceInfo.epgEnabled);
					dataset.put("PRICECATEGORY_VALUE", serviceInfo.priceCategoryValue);
					dataset.put("COUNT","0");
					dataset.put("EPGENABLED", serviceInfo.epgEnabled);
					dataset.put("LANGAUGE", serviceInfo.audioLanguage);
				
				
					// PICTUREURI is added only when a preview row matches the service's
					// previewId1.
					PreviewFragment previewfrag=(PreviewFragment)mSgduEngine.GetDetail("PREVIEW_DATA", "PDR_ID_NAME", serviceInfo.previewId1, previewcolumnNames);
					if (previewfrag != null) {
						dataset.put("PICTUREURI", previewfrag.pictureUrl);
					}
					
					dataset.put("eposideinfo", "0");
					dataset.put("playingnow","");
					dataset.put("homeresults","1");
					datatoCourosel.add(dataset);
				}
				
			}
		}			

		sessionData.getInstance().objectHolder.put("homecouroseldata", datatoCourosel);
	}
	
	/**
	 * Reads SN_DEL.txt from the external storage root when storage is available, or otherwise from
	 * the download cache directory. It returns the contents as a string, or "File not found" when
	 * the file is absent. An IOException returns whatever was read before it.
	 */
	private String readLocalTextfile() { 
		boolean hasSD = AptvEngineUtils.hasStorage(true);
		String filepath = new String();
		if(hasSD){
			filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
			filepath = Environment.getDownloadCacheDirectory().getAbsolutePath();
		}	
		filepath = filepath + File.separator + "SN_DEL.txt";
		Log.d("SN","fullPath:"+filepath);
		File file = new File(filepath);
		String message ;
		if(file.exists()){
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				InputStream in = new BufferedInputStream(new FileInputStream(file));
				int b;
				// Copies one byte per read until end of stream (-1).
				int count = in.read();
				while (count  != -1) {
					b = count;
					out.write(b);
					count = in.read();
				}
				in.close();
			} catch (IOException e) {}	
			
			message = out.toString();
		}
		else{
			 message = "File not found";
		}
		return message;
	}
	
	//get Movies config request 
		private String movieConfigresponsevalue;
		/**
		 * Filled by doDbUpgradeCheck and written back by copyNewDb.
		 */
		private String msisdn,imsi;
		private String movieConfigvalue;
		/**
		 * The only keys onPostExecute stores from the movies config response.
		 */
		private static final List<String> MOVIES_CONFIG_KEYS = Arrays.asList("IFLIX_ENABLED", "BANNER_IMAGE_URL", "REDIRECTION_URL");
		public String sendMoviesConfigRequest() {
			return parsesendMoviesConfigRequest();
		}

		/**
		 * Returns the given URL string unchanged.
		 */
		public static String getMoviesConfigRequest(String strURL) {
			StringBuffer strBuf = new StringBuffer(strURL);
			return strBuf.toString();
		}

		/**
		 * Runs on the AsyncTask background thread. The URL comes from the get_movies_config
		 * resource, and an IOException while reading returns null. Exceptions not caught here
		 * reach doInBackground, which catches them and leaves movieConfigvalue null.
		 */
		public String parsesendMoviesConfigRequest() {

			String requesturl = getMoviesConfigRequest(getString(R.string.get_movies_config));
			// Only spaces are encoded, so "a b" becomes "a%20b".
			requesturl = requesturl.replaceAll(" ", "%20");
			URL url = null;
			try {
				url = new URL(requesturl);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			conn.setConnectTimeout(60 * 1000);
			conn.setRequestProperty("aContentType", "application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			try {
				movieConfigresponsevalue = readInputStreamAsString(conn.getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
				movieConfigresponsevalue = null;
			}

			return movieConfigresponsevalue;
		}



		/**
		 * Reads byte by byte until -1 and decodes with the platform default charset. The stream is
		 * not closed here.
		 */
		public String readInputStreamAsString(InputStream in)throws IOException {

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
		 * doInBackground keeps the network call off the main thread. onPostExecute writes the
		 * parsed result to SharedPreferences on the main thread.
		 */
		private class getmoviesconfigTask extends AsyncTask<String, Void, Void> {



			@Override
			protected Void doInBackground(String... params) {

				try {
					movieConfigvalue=sendMoviesConfigRequest();			
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}


			@Override
			protected void onPostExecute(Void result) {

				// A null result, or one containing "False", "false" or "FALSE" anywhere, disables
				// the feature and clears both URLs.
				if(movieConfigvalue==null || 
						movieConfigvalue.contains("False") ||movieConfigvalue.contains("false") || movieConfigvalue.contains("FALSE")){
				

					SharedPreferences myrefs = SplashActivty.this.getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myrefs.edit(); 
					prefsEditor.putString("IFLIX_ENABLED","false");
					prefsEditor.putString("BANNER_IMAGE_URL",null);
					prefsEditor.putString("REDIRECTION_URL",null);
					prefsEditor.commit();
				}
				else{

					try {
						// Expects at most three ";"-separated KEY=value pairs, such as
						// "IFLIX_ENABLED=true;BANNER_IMAGE_URL=img;REDIRECTION_URL=page". A fourth
						// token overflows the array and is caught before anything is saved. Fewer
						// tokens leave null slots that throw after earlier pairs are saved.
						String[] params_response=new String[3];
						int j=0;
						StringTokenizer stringTokenizer = new StringTokenizer(movieConfigvalue,";");
						while(stringTokenizer.hasMoreElements())
						{
							String	nextElement = stringTokenizer.nextElement().toString();

							params_response[j]=nextElement;
							j++;
						}
						for(String ss:params_response){
							//split "="
							String[] separated = ss.split("=");
							// Pairs whose key is not in MOVIES_CONFIG_KEYS are skipped.
							if (!MOVIES_CONFIG_KEYS.contains(separated[0])) {
								continue;
							}
							SharedPreferences myrefs = SplashActivty.this.getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
							SharedPreferences.Editor prefsEditor = myrefs.edit();				
							// The value is the text between the first and second "=", so "K=a=b"
							// stores "a". A pair with no value, such as "K=", throws and stops the
							// remaining pairs.
							prefsEditor.putString(separated[0], separated[1]);
							prefsEditor.commit();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}


			}
		}


}
