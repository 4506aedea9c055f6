/*
 * Runs the app's main tabbed screen. onCreate turns the session's promoData tab items into one
 * BaseView per tab. The tab row, search, overflow menu and back key then call switchView or
 * LaunchSettingsView, which swap what contentLayout shows between a shared loading view, an error
 * view and the chosen view's own view. mCurrentIndex and mPreviousIndex point into viewList and
 * tabItemList in parallel, and mPreviousEnabledScreen remembers the tab to return to when a search
 * or settings overlay closes. Background sources all feed results back into the current view: EPG
 * polling on a main-looper handler, connectivity broadcasts, a banner-ad XML request, search and
 * pack lookups, and a server-assisted share flow.
 */
package com.dialog.aptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.result.AptvRecommendationData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvepgimpl.AptvEpgImpl;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.data.AccessInfoData;
import com.symetia.data.Applicationbg;
import com.symetia.data.BannerAdData;
import com.symetia.data.ScreenProperties;
import com.symetia.data.SettingsCarouselData;
import com.symetia.data.StateData;
import com.symetia.listeners.TabItemListener;
import com.symetia.listeners.ViewChangeListener;
import com.symetia.net.AptvPushNotificationImpl;
import com.symetia.utils.Analytics;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkMonitor;
import com.symetia.utils.StringEscapeUtils;
import com.symetia.view.CustomDialog;
import com.symetia.view.MovieSettingsDialog;
import com.symetia.view.StartTipDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * Application logic class.
 * 
 */
public class MainActivity extends Activity implements TabItemListener,ViewChangeListener{

	/**
	 * Both are static, so they outlive any one instance; showAnswerToast overwrites them with the
	 * package's icon resource id and label, and -1 is the icon value before that runs.
	 */
	private static int ICON_POPUP=-1;
	private static String APP_NAME="";
	
	/**
	 * The only message code mPollHandler acts on; fetchEPG posts it again after each fetch, which
	 * keeps polling going.
	 */
	private static final int POLLEPG=0x02;
	/**
	 * Spinner used by the share flow, kept apart from mProgressDialog, which OnLaunchProgressBar
	 * and OnDismissProgressBar manage.
	 */
	ProgressDialog progressDialog;
	private boolean isSettings = false;
	 
	/**
	 * Running counter written into each settings row's "itemIndex" value; every prepare*Screen
	 * method resets it to 0 before adding its rows, so indices start at 0 on each page.
	 */
	int mItemIndex = 0;
	private Context mContext;
	
	/**
	 * These two values serve three roles: the status the connectivity receiver computes, the
	 * message code sent to mConnectionHandler, and the argument passed to each view's
	 * dataConnectivity.
	 */
	private  static final int CONNECTED=1;
	private static final int DISCONNECTED=2;
	
	/**
	 * Index of the shown tab in both viewList and tabItemList. It stays -1 until prepareScreens
	 * gets a tab list, and every lifecycle forwarder checks for -1 before it indexes viewList.
	 */
	private int mCurrentIndex = -1;
	private String User_type1=null;
	/**
	 * Tab index saved when search results or a settings page take over contentLayout, so back,
	 * exit or the overlay's back arrow can switch to it again.
	 */
	private int mPreviousEnabledScreen = -1;
	/**
	 * Tab whose view was loaded last; it receives viewDidUnLoad before the next view loads.
	 */
	private int mPreviousIndex = -1;
	private NetworkMonitor mNetworkMoniter;
	
	/**
	 * Holds one entry per tab item in tab order. Carousel tabs all share mCoursalView and Movies
	 * tabs share mMoviesView, so the same object can sit at several indices, while each
	 * Recommendation tab gets a fresh view.
	 */
	private List<BaseView> viewList = new ArrayList<BaseView>();
	
	private TabRow mTabrow;
	
	/**
	 * Created lazily by addViews and reused for every Carousel and Movies tab; OnAppExit and
	 * getPlayingServicename ask them about playback directly.
	 */
	private ContentView mCoursalView = null;
	private MoviesView mMoviesView = null;
	private RecommendationView mRecommendationView = null;
	
	/**
	 * Inflated once in onCreate with no parent and added to or removed from contentLayout as each
	 * screen loads or fails.
	 */
	private View mLoadingContentView = null;
	private View mErrorContentView = null;
	private LinearLayout contentLayout = null;
	private ScrollView mContentScrollView = null;
	
	private ImageView mMoreOptionsButton = null;
	private ImageView mShareButton = null;
	private ImageView mSearchButton = null;
	private LinearLayout mSearchBack = null;
	LinearLayout adviewLayout = null;
	private RelativeLayout mSearchLayout = null;
	private EditText searchBox = null;
	private ImageView mSearchBoxRight = null;
	/**
	 * searchCourosel holds the rows built by the last search. maptoSort maps each row, used as a
	 * key, to its SERVICE_TYPE_ID string so orderSearchResults can regroup the rows by type.
	 */
	List<HashMap<String,String>> searchCourosel=new ArrayList<HashMap<String,String>>();
	HashMap<Object, String> maptoSort = new HashMap<Object, String>();
	private RelativeLayout mSettingsLayout = null;
	private LinearLayout mSettingsBack = null;
	private TextView mSettingsTextView = null;
	public BannerAdData mbannerAdData = null;
	/**
	 * Replaced in prepareScreens by promoData's list; its positions match viewList, and switchView
	 * reads the service type and label for the current tab from it.
	 */
	List<AptvRecommendationData.tabItem>  tabItemList = new ArrayList<AptvRecommendationData.tabItem>();
	
	private PopupWindow mPopupWindow = null;
	/**
	 * Every popup shown is added here so OnDismissAllPopup can close them all, while mPopupWindow
	 * refers only to the most recent one.
	 */
	private List<PopupWindow> mPopupWindowList = new ArrayList<PopupWindow>();
	private ProgressDialog mProgressDialog = null;
	private SettingsView mSettingView = null;
	private View mChildView = null;
	public String notification_Id=null;
	private AptvEpgImpl mEpg = null;
	/**
	 * Default is 15 minutes in milliseconds (15*60*1000 = 900000); onCreate replaces it with the
	 * fetchepginterval resource, read as minutes.
	 */
	private long fetchInterval = 15*60*1000;
	/**
	 * Starts at CONNECTED, so the first broadcast is forwarded only if the network is down; after
	 * that only changes of state are passed on.
	 */
	int lastSentNetworkStatus = CONNECTED;
	
	/**
	 * Ids for the activity-managed dialogs built in onCreateDialog.
	 */
	private int mMovieSettingsDialogId = 103;
	private int mStartupTipDialogId = 104;
	private List<String> subscribedPackList = new ArrayList<String>();
	/**
	 * Static gate for onCreate: setup runs only while it is false and sets it true; a create that
	 * finds it true only sets it back to false, and onDestroy also clears it.
	 */
	public static boolean flag=false;
	private Facebook mFacebook;
	private String[] mPermissions;
	private SessionListener mSessionListener = new SessionListener();
	/**
	 * Static toggle read by shareMessageFb: when it is 1 a period is appended to the message and
	 * it becomes 0, otherwise it becomes 1, so consecutive posts alternate between "text." and
	 * "text".
	 */
	public static  int stat =1;
	private TextView msisdnin;
	private SharedPreferences myrefs;
	String servicename = null;
	/**
	 * Handles various configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Only the shown view hears about rotation; an exception from that view is logged and does
		// not stop the superclass call.
		if(mCurrentIndex != -1){
			try{
				viewList.get(mCurrentIndex).orientationChanged(newConfig.orientation);
			}catch (Exception e) {
				Log.i("exceptionmainactivity","onConfigurationChanged"+e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Lays out the screen, builds the tabs and settings listeners, starts EPG polling and network
	 * listening, and then picks a startup path from the stored user-type flag. All of it is inside
	 * the MainActivity.flag check, so it runs only on a create that finds the flag false.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("MainActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mContext = this;
		if(!MainActivity.flag){
			
			MainActivity.flag=true;
		
		
		// Inflated without a parent because they are attached to and detached from contentLayout
		// by hand later.
		LayoutInflater mInflater = LayoutInflater.from(this);
		mLoadingContentView = mInflater.inflate(R.layout.loadingcontentview, null);
		mErrorContentView = mInflater.inflate(R.layout.errorview,null);
		
		mTabrow = (TabRow) findViewById(R.id.tabrow);
		mMoreOptionsButton = (ImageView) findViewById(R.id.applicationmoreoptions);
		mShareButton = (ImageView)findViewById(R.id.applicationsharelogo);
		mSearchButton = (ImageView) findViewById(R.id.applicationsearchlogo);
		mSearchBack = (LinearLayout)findViewById(R.id.applicationback_search);
		
		mSearchLayout = (RelativeLayout) findViewById(R.id.searchexpanded);
		mSearchLayout.setVisibility(View.GONE);
		searchBox = (EditText) findViewById(R.id.searchtext);
		// The search icon sits on the left while the box is empty; the text watcher in
		// prepareSettings removes it once text is typed and restores it when the box empties.
		searchBox.setCompoundDrawablesWithIntrinsicBounds(
			    this.getResources().getDrawable(R.drawable.androidui_actionbar_search),
			    null,
			    null,
			    null
		);
		mSearchBoxRight = (ImageView)findViewById(R.id.searchBoxRight);
		mSearchBoxRight.setVisibility(View.INVISIBLE);
		
		msisdnin = (TextView) findViewById(R.id.msisdnformuser);
		msisdnin.setText(sessionData.getInstance().msisdn);
		
		mSettingsLayout = (RelativeLayout) findViewById(R.id.settingsexpanded);
		mSettingsLayout.setVisibility(View.GONE);
		mSettingsBack = (LinearLayout)findViewById(R.id.applicationback_settings);
		
		mSettingsTextView = (TextView)findViewById(R.id.settingstitle);
		
		// preCookInfo is called on a fresh engine before any tab is built; mEpg is kept because
		// every poll reuses it.
		AptvEngineImpl engine = new AptvEngineImpl(this);
		engine.preCookInfo();
		mEpg = new AptvEpgImpl(this);
		
		// Portrait is fixed, and OnLaunchPopUp sizes its full-screen popup from
		// Common.getInitalPortraitHeight.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		
		contentLayout = (LinearLayout) findViewById(R.id.contentView);
		mContentScrollView = (ScrollView) findViewById(R.id.contentViewScroll);
		
		// prepareScreens uses mTabrow, contentLayout and mLoadingContentView, and prepareSettings
		// attaches listeners to the views looked up above, so both must run after those lookups.
		prepareScreens();
		prepareSettings();
		
		sendNotificationRequest();
		// For example, a resource value of "15" gives 15*60*1000 = 900000 ms. The first poll fires
		// after one second, and each fetchEPG schedules the next one at this interval.
		fetchInterval = (Common.parseInt(getString(R.string.fetchepginterval))*60*1000);
		mPollHandler.sendEmptyMessageDelayed(POLLEPG, 1000);
		
		// A notification question stored in the session means its answer is shown as a toast at
		// launch.
		if (null != sessionData.getInstance().objectHolder.get("notificationquestion"))
		{showAnswerToast();}
		
		 // Only the first character of the stored OTP_USER_TYPEFLAG is used. With no stored value
		 // and no hardcoded MSISDN, User_type2 keeps its default char, which matches none of the
		 // cases below, so the final else branch runs.
		 myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		 User_type=myrefs.getString("OTP_USER_TYPEFLAG", null);
		if(User_type!=null){
		 User_type2 = User_type.charAt(0);
		}
		// The is_hardcoded_msisdn resource forces '0', so the stored flag is ignored and the
		// startup-tip branch runs.
		if(getResources().getBoolean(R.bool.is_hardcoded_msisdn)){
			User_type2 = '0';
		}
		User_type1 = String.valueOf(User_type2);
		
		if(User_type1==null){
			showerrorWalletcreation(this);
			showStartup();
			AppApplication.isDialogUser=true;
		}else if(User_type1.equalsIgnoreCase("O") || User_type1.equalsIgnoreCase("0"))
		{
			// "O" and "0" both lead here; isDialogUser true later makes launchSettings hide the
			// Balance and Recharge menu items.
			showStartup();
			AppApplication.isDialogUser=true;
		}else if(User_type1.equalsIgnoreCase("1"))
		{      	    	
			// A stored "1" opens the Recharge page at once and then stores "2", so the next launch
			// takes the "2" branch and shows the startup tip instead.
			LaunchSettingsView(Common.Recharge);
			AppApplication.isDialogUser=false;
			SharedPreferences.Editor prefsEditor = myrefs.edit();
			prefsEditor.putString("OTP_USER_TYPEFLAG", "2");
			prefsEditor.commit();
		}
		else if(User_type1.equalsIgnoreCase("2"))
		{
			// "2" clears isDialogUser, so Balance and Recharge stay in the overflow menu.
			AppApplication.isDialogUser=false;
			showStartup();
		}else if(User_type1.equalsIgnoreCase("3"))
		{
			// "3", like any unmatched value in the else branch, stores "3" and shows the
			// wallet-creation dialog, whose only button closes the app.
			SharedPreferences.Editor prefsEditor = myrefs.edit();
			prefsEditor.putString("OTP_USER_TYPEFLAG", "3");
			prefsEditor.commit();
			showerrorWalletcreation(this);
			AppApplication.isDialogUser=false;
		}else{
			SharedPreferences.Editor prefsEditor = myrefs.edit();
			prefsEditor.putString("OTP_USER_TYPEFLAG", "3");
			prefsEditor.commit();
			showerrorWalletcreation(this);
			AppApplication.isDialogUser=false;
			
		}
//		Check for Banner Ad settings
		if(sessionData.getInstance().banneradEnabled){
			// The request turns banneradEnabled off on a non-200 reply, an unusable body or a
			// parse error, so the flag then reflects whether a banner is showing.
			bannerAdRquest();
		}
		

		// Registered here for the life of the screen; only the Yes and Rate buttons of showExit
		// unregister it.
		registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		// Its receivers are attached in onResume and detached in onPause, not here.
		mNetworkMoniter = new NetworkMonitor(this);
		
		// The same launch event name goes to both analytics loggers; the AppsFlyer event carries
		// an empty value map.
		AppEventsLogger logger = AppApplication.getFacebookLogger();
		logger.logEvent(Common.FB_MAIN_ACTIVITY_LAUNCH);
		
		Map<String,Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(mContext, Common.FB_MAIN_ACTIVITY_LAUNCH, eventValue);
		
		}else
		{
			// A create that finds the flag already set skips all setup and only resets the flag,
			// leaving the screen with just its layout.
			MainActivity.flag=false;
		}
	}
	String User_type = null;
	private char User_type2;
	/**
	 * Reads the notification language, question and answer from the session objectHolder; the
	 * toast text is built from the answer alone, prefixed with " Ans: ".
	 */
	public void showAnswerToast()
	{
		String language = (String) sessionData.getInstance().objectHolder.get("notificationlanguage");
	
	
		Log.d("devlog","language"+language);
		
		try {
			ApplicationInfo appinfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
			ICON_POPUP=appinfo.icon;
			APP_NAME=""+getApplicationContext().getPackageManager().getApplicationLabel(appinfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		
	
		// unescapeJava turns escape sequences in the stored text into real characters; the +""
		// concatenation turns an absent entry into the text "null" before unescaping.
		String Questn = StringEscapeUtils.unescapeJava(sessionData.getInstance().objectHolder.get("notificationquestion")+"");
		String ans = StringEscapeUtils.unescapeJava(sessionData.getInstance().objectHolder.get("notificationanswer")+"");
		String msg =new String();
		if (null != language && language.length() > 1)
		{
			Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), language);
		}
		
		msg = " Ans: "+ans;
		
		showanswer(msg,language);
	}
	/**
	 * Builds the toast view by hand: a 200 by 200 pixel TextView with white 24sp text on a fixed
	 * background colour. A language value longer than one character is used as an asset path for a
	 * typeface.
	 */
	private void showanswer(String msg,String language)
	{
	

	    final TextView tx=new TextView(this);

	    // Creates Layout Parameters for TextView
	    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams
	                    (200,200);

	    layoutParams.gravity=Gravity.BOTTOM;
	    layoutParams.setMargins(0, 5, 0, 100);

	    tx.setLayoutParams(layoutParams);
	    tx.setTextSize(24.0f);
	    tx.setTextColor(Color.WHITE);
	    tx.setBackgroundColor(Color.parseColor("#EB191E"));
	    tx.setText(msg);
	    if (null != language && language.length() > 1)
		{
			Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), language);
			if (null != tf)
			{
				tx.setTypeface(tf);
			}
		}
	    // A Toast with a custom view ignores makeText styling, so gravity, duration and the view
	    // are all set here, with the toast offset 100 pixels from the bottom.
	    final Toast toast = new Toast(this);
		toast.setGravity(Gravity.BOTTOM,0,100);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(tx);
		toast.show();
	}
	/**
	 * Asks the ad server for one banner, then either parses and shows it or turns banners off for
	 * the session; both callbacks come from AptvHttpEngineImpl.doGet.
	 */
	private void bannerAdRquest() 
	 {
			 

			  // The host and the op parameter come from the adip and adoperatornumber string
			  // resources.
			  String adUrl = "http://"+getString(R.string.adip)+"/APTV3_ADSERVER/BannerAdRequest.action?op="+ mContext.getString(R.string.adoperatornumber);

				if(sessionData.getInstance().enableDebugLogs)	Log.d("banner","adUrl:"+adUrl);
				AptvHttpEngineImpl http = new AptvHttpEngineImpl(mContext);
			
				http.doGet(adUrl, new AptvHttpEngineListener() {
					
					// Any response code other than 200 is treated as "no banner" for the session.
					public void connectionResponse(int responseCode) {
						if(sessionData.getInstance().enableDebugLogs)	Log.d("banner","adResponseCode:"+responseCode);
						if(responseCode != 200){
							//No Banner Ads
							sessionData.getInstance().banneradEnabled = false;
						}
					}
					
					// Callbacks are deregistered only when a body arrives; a null stream leaves
					// the listener registered and changes nothing.
					public void PayLoad(InputStream inData) {
						if (inData != null) {
						
							try{
								mbannerAdData = parseBannerAdResponse(inData);
							
							if(mbannerAdData != null){
								showBannerAd();
							}else{
								sessionData.getInstance().banneradEnabled  = false;
							}
							
									}catch (Exception e) {
										sessionData.getInstance().banneradEnabled  = false;
									}
							http.DeRegisterCallBacks();
						}
					}
					
					public void Header(HashMap<String, String> header_key_values) {										
						
					}
				});
			}
	 
	/**
	 * Walks the ad XML with a pull parser. Each recognised start tag runs an inner do-while that
	 * consumes events up to its own end tag, so a url tag is read as image URL inside media but as
	 * click URL inside clickinfo. Returns null when adresponse's status is not "success",
	 * otherwise the filled BannerAdData; parse errors are thrown to the caller.
	 */
	public static BannerAdData parseBannerAdResponse(InputStream is) throws XmlPullParserException,IOException,Exception {
		Log.d("SN", "parseAdresponse started");
		
		XmlPullParserFactory xmlfactory = XmlPullParserFactory.newInstance();
		   XmlPullParser parser = xmlfactory.newPullParser();
		   parser.setInput(is, null);
		 
		  BannerAdData banneradData = new BannerAdData();
		  
		   // Calling next() first moves past START_DOCUMENT to the first real event.
		   int et = parser.next();
			while(et != XmlPullParser.END_DOCUMENT){
					  if(et == XmlPullParser.START_TAG && "adresponse".equalsIgnoreCase(parser.getName())){
						// A missing status attribute makes parseStringAttribute return null, so
						// the comparison throws out of this method and bannerAdRquest's catch
						// turns banners off.
						String adStatus = parseStringAttribute(parser, "status");
						if(!adStatus.equalsIgnoreCase("success"))
			              {
							if(sessionData.getInstance().enableDebugLogs)	Log.d("banner","Invalid Ad response...");
			            	  banneradData = null;
			            	  break;
			              }
					  }else if(et == XmlPullParser.START_TAG && "media".equalsIgnoreCase(parser.getName())){
			            	  banneradData.mediaType = parseStringAttribute(parser, "type");
			            	  // Reads children until the closing media tag or end of document;
			            	  // nextText returns each element's text and leaves the parser on that
			            	  // element's end tag.
			            	  do{
			            		  et = parser.next();
			              		if(et == XmlPullParser.START_TAG && "url".equalsIgnoreCase(parser.getName())){
			              			banneradData.adImageUrl = parser.nextText().toString();
			              			if(sessionData.getInstance().enableDebugLogs)	Log.d("banner", "url :"+banneradData.adImageUrl);
			              		}else if(et == XmlPullParser.START_TAG && "alt".equalsIgnoreCase(parser.getName())){
			            			  banneradData.adText = parser.nextText().toString();
					        		  if(sessionData.getInstance().enableDebugLogs)	Log.d("banner", "alt :"+banneradData.adText);
					        	  }
			            	  } while(et != XmlPullParser.END_DOCUMENT && !(et==XmlPullParser.END_TAG && "media".equalsIgnoreCase(parser.getName())));
			              }else if(et == XmlPullParser.START_TAG && "clickinfo".equalsIgnoreCase(parser.getName())){
			            	  do{
			            		  et = parser.next();
			              		  if(et == XmlPullParser.START_TAG && "url".equalsIgnoreCase(parser.getName())){
			              			  banneradData.clickInfoUrl = parser.nextText().toString();
			              			  if(sessionData.getInstance().enableDebugLogs)	Log.d("banner", "url :"+banneradData.clickInfoUrl);
			              		  }
			              	 } while(et != XmlPullParser.END_DOCUMENT && !(et==XmlPullParser.END_TAG && "clickinfo".equalsIgnoreCase(parser.getName())));
				              	}else if(et == XmlPullParser.START_TAG && "impressions".equalsIgnoreCase(parser.getName())){
				              		// The count attribute is kept as text; every impression
				              		// element's text is appended in document order.
				              		banneradData.impressionsCount = parseStringAttribute(parser, "count");
				            		banneradData.impressions = new ArrayList<String>();
				            		do{
			            			  et = parser.next();
			              		  if(et == XmlPullParser.START_TAG && "impression".equalsIgnoreCase(parser.getName())){
			              			banneradData.impressions.add(parser.nextText().toString());
				              			
				              		  }
				              		
			              	  }while(et != XmlPullParser.END_DOCUMENT && !(et==XmlPullParser.END_TAG && "impressions".equalsIgnoreCase(parser.getName())));
				            		for(int i=0;i<banneradData.impressions.size();i++){
				            		if(sessionData.getInstance().enableDebugLogs)	Log.d("banner", "impressions :"+banneradData.impressions.get(i));
				            	}
			              	
			              }else if(et == XmlPullParser.START_TAG && "apalyatrackingevents".equalsIgnoreCase(parser.getName())){
				            	  banneradData.trackingEventsCount = parseStringAttribute(parser, "count");
				            	  do{
					            			  et = parser.next();
					              		  if(et == XmlPullParser.START_TAG && "tracking".equalsIgnoreCase(parser.getName())){
					              			// BTracking is an inner class, so each entry needs an
					              			// enclosing BannerAdData instance.
					              			BannerAdData.BTracking trackingObj = new BannerAdData().new BTracking();
					              			trackingObj.trackEvent = parseStringAttribute(parser, "event");
					              			trackingObj.trackUrl = parser.nextText().toString();
					              			// Entries are keyed by their event attribute, so a
					              			// repeated event replaces the earlier one;
					              			// showBannerAd later looks up "show" and "click".
					              			banneradData.trackingevents.put(trackingObj.trackEvent, trackingObj);
					              			  if(sessionData.getInstance().enableDebugLogs)	Log.d("banner", "trackUrl :"+trackingObj.trackUrl);
					              			
					              		  }
					              	  }while(et != XmlPullParser.END_DOCUMENT && !(et==XmlPullParser.END_TAG && "apalyatrackingevents".equalsIgnoreCase(parser.getName())));
			              }
			              // After an inner loop the parser sits on that element's end tag, so this
			              // next() moves on to the following sibling.
			              et = parser.next();
					}
		   
		return banneradData;
	}

	/**
	 * Trims the attribute value; an absent attribute comes back as null.
	 */
	static String parseStringAttribute(XmlPullParser parser, String attributeName) {
		String value =  parser.getAttributeValue(null,attributeName);
		return ((value != null) ? value.trim() : value);
	}
	
	/**
	 * Shows the parsed banner only when it has an image URL. The image loads with caching and
	 * local saving off, the impression list and the "show" tracking URL are sent at once, and a
	 * tap sends the "click" tracker before opening clickInfoUrl with ACTION_VIEW.
	 */
	private void showBannerAd(){
		if(mbannerAdData.adImageUrl != null){
			//banner ad enabled
			adviewLayout = (LinearLayout)findViewById(R.id.banneradView);
			ImageView adimge = (ImageView) findViewById(R.id.addimage);
			// ImageView.setAlpha(int) uses a 0 to 255 scale, so 190 leaves the banner about three
			// quarters opaque.
			adimge.setAlpha(190);
			AptvLazyLoadingImpl localLazyLoading1 = new AptvLazyLoadingImpl(mContext);
			AptvLazyLoadingData lazydata2 = new AptvLazyLoadingData();
		
	   	        if(mbannerAdData.adImageUrl != null)
	   	        {
	   	        	String imageUrl = mbannerAdData.adImageUrl;
	   	        	lazydata2.savelocally = false;
				lazydata2.cacheenabled = false;
				lazydata2.imageUrl = imageUrl;
				lazydata2.imageView = adimge;
				localLazyLoading1.GetImage(lazydata2);
				BannerAdData.sendImpressionsList(mbannerAdData.impressions,mContext);
				BannerAdData.sendSingleImpressions(mbannerAdData.trackingevents.get("show").trackUrl,mContext);
				adimge.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BannerAdData.sendTracker(mbannerAdData.trackingevents.get("click").trackUrl,mContext);
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(mbannerAdData.clickInfoUrl));
						((Activity)mContext).startActivity(i);
					}
				});
	   	        }
		
		}
	}
	/**
	 * Clearing the static flag lets the next onCreate run the full setup again.
	 */
	@Override
	protected void onDestroy() {
		MainActivity.flag=false;
		super.onDestroy();
	}
	
	/**
	 * Shows the startup tip through the managed dialog id only when promoData has a textType and a
	 * textMessage longer than two characters.
	 */
	public void showStartup()
	{
		AptvRecommendationData promodata = (AptvRecommendationData) sessionData.getInstance().objectHolder.get("promoData");
		if(promodata != null)
		{
			if(promodata.textMessage != null && promodata.textMessage.length() > 2 && promodata.textType != null)
			{
				showDialog(mStartupTipDialogId);
			}
		}
	}
	
	/**
	 * Registers for push notifications unless the stored result under
	 * SettingScreenNotificationSelection equals, ignoring case, one of the two success strings
	 * checked below. Each response string is stored, so a later launch skips the request only if
	 * that stored reply was one of those strings.
	 */
	private void sendNotificationRequest(){
		SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		boolean lastSavedMessageAlertStatus = false;
		String lastSavedItem = null;
		AptvPushNotificationImpl mPushNotification = new AptvPushNotificationImpl(this);
		lastSavedItem = myrefs.getString(getString(R.string.SettingScreenNotificationSelection),lastSavedItem);
		if(lastSavedItem != null && (lastSavedItem.equalsIgnoreCase("Registraion is Successful") || lastSavedItem.equalsIgnoreCase("DeRegistraion is Successful"))){
			lastSavedMessageAlertStatus = true;
		}
			if(!lastSavedMessageAlertStatus){
			// Any failure while saving the response is swallowed, so the next launch simply tries
			// again.
			mPushNotification.sendNotificationRequest(1,false,new AptvEngineListener.NotificationListener() {
				
				public void Response(String responseString, int responseCode) {
					if(sessionData.getInstance().enableDebugLogs)	Log.d("MainActivity", "Response****:"+responseString);
					
					try{
						SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = myrefs.edit();
						prefsEditor.putString(getString(R.string.SettingScreenNotificationSelection), responseString);
						prefsEditor.commit();
					}catch(Exception e){
				}
			}
			});
			}
	}
	
	/**
	 * Starts a now-playing request and, when results arrive, refreshes mRecommendationView if one
	 * exists. The next poll is scheduled at once, before any result, so a slow or failed request
	 * does not stop the cycle that onCreate started.
	 */
	public void fetchEPG(){
		mEpg.startNewNowPlayingRequest(new AptvEngineListener.ResultListener() {
			
			public void ResultSet(List<HashMap<String, String>> key_value) {
				try{
					if(mRecommendationView != null){
						mRecommendationView.fillUI();
					}
					
				}catch (Exception e) {
					Log.i("exceptionmainactivity","fetchEPG"+e.getLocalizedMessage());
					e.printStackTrace();
				}
				
			}
		});	
		mPollHandler.sendEmptyMessageDelayed(POLLEPG, fetchInterval);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("MainActivity", "onRestart");
	}
	
	@Override
	protected void onResume() {
		// the network monitor listens only while this screen is in front, as in BaseActivity
		if(mNetworkMoniter != null){
			mNetworkMoniter.registerReceivers();
		}
		// Airplane mode shows the network alert with close set to true, so pressing OK closes the
		// app; otherwise the shown view is told the activity resumed.
		if(isAirplaneModeOn(mContext)){
			ShowAlert(mContext.getString(R.string.NetworkError), mContext.getString(R.string.RequestResponseMsg2), mContext.getString(R.string.oktest),-1,true);
		}else{
			if(mCurrentIndex != -1){
				try{
					if(viewList !=null && viewList.size() >0){
					viewList.get(mCurrentIndex).activityResumed();
					}else if(viewList.isEmpty() || viewList == null){
						ShowAlert(mContext.getString(R.string.NetworkError), mContext.getString(R.string.RequestResponseMsg2), mContext.getString(R.string.oktest),-1,true);
					}
				}catch (Exception e) {
					Log.i("exceptionmainactivity","onResume"+e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}
			
		super.onResume();
	}
	
	/**
	 * Views hear about the pause before the network monitor stops listening and before the
	 * superclass call.
	 */
	@Override
	protected void onPause() {
		
		if(mCurrentIndex != -1){
			try{
				if(viewList !=null && viewList.size() >0){
					viewList.get(mCurrentIndex).activityPaused();
				}
			}catch (Exception e) {
				Log.i("exceptionmainactivity","onPause"+e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		if(mNetworkMoniter != null){
			mNetworkMoniter.deRegisterReceivers();
		}
		super.onPause();
	}


	/**
	 * Reduces connectivity broadcasts to CONNECTED or DISCONNECTED: no active network, or one that
	 * is not connected, counts as DISCONNECTED. Only a change from lastSentNetworkStatus is passed
	 * to mConnectionHandler, so repeated broadcasts with the same state are dropped.
	 */
	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
        	try {
        	      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        	      NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
        	      int status = DISCONNECTED;
        	      if(currentNetworkInfo != null){
        	    	  if(currentNetworkInfo.isConnected()){
        	    		  status = CONNECTED;
        	    	  }
        	      }else{
        	    	  status = DISCONNECTED;
        	      }
        	      
        	      if(lastSentNetworkStatus != status){
        	    	  lastSentNetworkStatus = status;
        	    	  mConnectionHandler.sendEmptyMessage(status);
        	      }
				
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
	};
	
	
	/**
	 * Bound to the main looper, so fetchEPG and the view refresh it triggers run on the UI thread.
	 */
	private Handler mPollHandler = new Handler(Looper.getMainLooper()){

		 @Override
          public void handleMessage(Message msg) {
              switch (msg.what) {
              case POLLEPG:
            	  // In networkMode 2 the weekly EPG URL is rebuilt before each fetch from the
            	  // manifest meta-data key "wifiip", on port 8080.
            	  if(AptvEngineUtils.networkMode(MainActivity.this)==2){
            		ApplicationInfo ai = null;
            		try {
            			ai = getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            		} catch (PackageManager.NameNotFoundException e) {
            			e.printStackTrace();
            		}
            		String wifiIp = ai.metaData.getString("wifiip");
            		sessionData.getInstance().WeekEpgRequestUrl = "http://"+wifiIp+":8080/recording/epg/whatsOnIndia.action";
            	  }
            	  fetchEPG();
            	  break;
              }

          }
    };
    
    /**
     * Passes each status change to the shown view on the main thread; exceptions from the view are
     * logged and do not stop later messages.
     */
    private Handler mConnectionHandler = new Handler(Looper.getMainLooper()){
    	public void handleMessage(android.os.Message msg) {
    		try {
    			switch (msg.what) {
    		case CONNECTED:
    			if(mCurrentIndex != -1){
    				try{
    					viewList.get(mCurrentIndex).dataConnectivity(CONNECTED);
    				}catch (Exception e) {
    					Log.i("exceptionmainactivity","connected"+e.getLocalizedMessage());
    					e.printStackTrace();
    				}
    			}
    			break;
    		case DISCONNECTED:
    			if(mCurrentIndex != -1){
    				try{
    					viewList.get(mCurrentIndex).dataConnectivity(DISCONNECTED);
    				}catch (Exception e) {
    					Log.i("exceptionmainactivity","disconnected"+e.getLocalizedMessage());
    				}
    			}
    			break;

    		default:
    			break;
    		}
    			
			} catch (Exception e) {
			}
    		
    	};
    };
    
    /**
     * Reads the global airplane-mode setting; any non-zero value means on, and 0 is the default
     * when the setting is absent.
     */
    private boolean isAirplaneModeOn(Context context) { 
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0; 
    } 
    /**
     * Wires the header controls: back arrows for settings and search, the search box and its clear
     * button, the overflow menu and the share button.
     */
    private void prepareSettings() {
    	mSettingsBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// contentLayout was cleared for the settings page, so the saved tab has to be
				// reloaded through switchView rather than just shown again.
				mCurrentIndex = mPreviousEnabledScreen;
				switchView();
				mSettingsLayout.setVisibility(View.GONE);
				mMoreOptionsButton.setVisibility(View.VISIBLE);				
			}
		});
    	
    	// Clearing the box also fires the text watcher, which hides this button again.
    	mSearchBoxRight.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
			searchBox.setText("");
			searchBox.setCompoundDrawablesWithIntrinsicBounds(MainActivity.this.getResources().getDrawable(R.drawable.androidui_actionbar_search), null, null, null);
			}
		});
    	
		mMoreOptionsButton.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				DimBackground(true);
				launchSettings();
			}
		});
		
		mShareButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				showShareOptions("Home");
			}
		});
		
		// A tab is restored only if a search result saved one in mPreviousEnabledScreen; otherwise
		// the search bar simply closes.
		mSearchBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(mPreviousEnabledScreen != -1){
					mCurrentIndex = mPreviousEnabledScreen;
					switchView();
				}
				mSearchLayout.setVisibility(View.GONE);		
			}
		});
		
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Analytics.getInstance().browseSearchScreen(MainActivity.this);
				mSearchLayout.setVisibility(View.VISIBLE);
			}
		});
		
		searchBox.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				searchBox.setText("");
				
			}
		});
		
		// The search icon and the clear button swap places by emptiness: text present hides the
		// icon and shows the clear button, and an empty box does the reverse.
		searchBox.addTextChangedListener(new TextWatcher() {
			
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(searchBox.getText().toString().length() !=0){
					searchBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
								    null, null);
						
						mSearchBoxRight.setVisibility(View.VISIBLE);
						
				}else{
						searchBox.setCompoundDrawablesWithIntrinsicBounds(MainActivity.this.getResources().getDrawable(R.drawable.androidui_actionbar_search), null, null, null);
						
						mSearchBoxRight.setVisibility(View.INVISIBLE);
						
				}
				
			}
			
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
				// Accepts a null event, as sent for IME actions, or a key-up, so a hardware Enter
				// key runs the search once on release rather than on both down and up. It always
				// returns true, consuming the action.
				if((event != null && event.getAction() == KeyEvent.ACTION_UP) || event == null) {
		        
					if(searchBox.getText().toString().length() !=0){
		        	
		        	MakeSearch(searchBox.getText().toString());
					}else if(searchBox.getText().toString().length() == 0){
						Toast.makeText(MainActivity.this,"No Search Criteria Entered",Toast.LENGTH_SHORT).show();
					}
					// hideKeyboard also empties the box, so the query text is gone once the search
					// is sent.
					hideKeyboard();
					
		        }
				return true;
			}
		});
	}
	
	/**
	 * Clears the box, then posts the soft-keyboard hide to the main looper so it runs after the
	 * current event has been handled.
	 */
	private void hideKeyboard(){
		searchBox.setText("");
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			
			public void run() {
				try{
					InputMethodManager inputManager = (InputMethodManager)MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
    /**
     * Builds and shows the overflow menu as a popup anchored to the menu button; each item opens a
     * settings page through LaunchSettingsView.
     */
    private void launchSettings() {
    	
    	mMoreOptionsButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
	    
	    LayoutInflater inflater =  LayoutInflater.from(this);
	   
			
		View popupView = inflater.inflate(R.layout.overflowmenu, null);
		
		View overflowmenu_packageItem = popupView.findViewById(R.id.packageItem);
		overflowmenu_packageItem.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				
	            OnLaunchProgressBar();
				
				// The progress dialog is shown first, and the page load is posted so it runs on a
				// later pass of the main thread's message queue.
				Handler h = new Handler(Looper.getMainLooper()); 
				h.post(new Runnable() { 
					public void run() { 
						LaunchSettingsView(Common.Packages);
					}
				});
					
			}
		});
		
		View overflowmenu_settignsItem = popupView.findViewById(R.id.settignsItem);
		overflowmenu_settignsItem.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				
				LaunchSettingsView(Common.Settings);
			}
		});
		
		View overflowmenu_helpItem = popupView.findViewById(R.id.helpItem);
		overflowmenu_helpItem.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				
				LaunchSettingsView(Common.Help);
			}
		});
		
		View overflowmenu_contactusItem = popupView.findViewById(R.id.contactusItem);
		overflowmenu_contactusItem.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				
				LaunchSettingsView(Common.Contactus);
			}
		});
		
		View overflowmenu_BalanceItem = popupView.findViewById(R.id.balanceenquiryitem);
		// isDialogUser, set from the user-type flag in onCreate, hides Balance and Recharge;
		// otherwise they open their settings pages.
		if(!AppApplication.isDialogUser){
		overflowmenu_BalanceItem.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				
				LaunchSettingsView(Common.Balance);
			}
		});
	    }else{
	    	overflowmenu_BalanceItem.setVisibility(View.GONE);
	    }
		
		View overflowmenu_aboutItem = popupView.findViewById(R.id.aboutItem);
		overflowmenu_aboutItem.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				
				LaunchSettingsView(Common.About);
			}
		});
		
		View overflowmenu_walletItem = popupView.findViewById(R.id.RechargeItem);
		if(!AppApplication.isDialogUser){
		overflowmenu_walletItem.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				
				LaunchSettingsView(Common.Recharge);
			}
		});
		}else{
			overflowmenu_walletItem.setVisibility(View.GONE);
		}
		
		OnLaunchPopUp(popupView,mMoreOptionsButton);
	}
    
    
    
    /**
     * Runs a catalogue search and shows the hits as a carousel in the current view. Each hit
     * becomes a row with fixed keys; for example, SERVICE_TYPE_ID "4" gets GENRE "Videos" and
     * FLAG1 "1", "1" gets GENRE "Live TV", and any other type takes its GENRE from
     * SERVICE_TYPE_NAME. Every row carries COUNT "0" and searchresults "1".
     */
    public void MakeSearch(String searchstring){
    	if(searchstring != null){
		    	// Every % in the query becomes @ before it is sent to the engine.
		    	searchstring = searchstring.replaceAll("%","@");
		}
    	searchCourosel.clear();
    	maptoSort.clear();
    	Analytics.getInstance().eventSearch(searchstring, true);
    	AptvEngineImpl engine = new AptvEngineImpl(this);
		engine.GetSearch(searchstring, new AptvEngineListener.ResultListener() {
			
			public void ResultSet(List<HashMap<String, String>> key_value) {
				
				 if(key_value != null){
                	 
					 for(int i=0;i<key_value.size();i++){
						HashMap<String,String> dataset = new HashMap<String,String>();
						dataset.put("SERVICE_ID_NAME",key_value.get(i).get("SERVICE_ID_NAME"));
						dataset.put("SERVICE_NAME",key_value.get(i).get("SERVICE_NAME"));
						dataset.put("SERVICE_TYPE_ID",key_value.get(i).get("SERVICE_TYPE_ID"));
						
						// Each result must carry SERVICE_TYPE_ID, because the comparison is made
						// on that value directly.
						if(key_value.get(i).get("SERVICE_TYPE_ID").equalsIgnoreCase("1")){
							dataset.put("GENRE","Live TV");
						}else if(key_value.get(i).get("SERVICE_TYPE_ID").equalsIgnoreCase("4")){
							dataset.put("GENRE","Videos");
						}else{
							dataset.put("GENRE",key_value.get(i).get("SERVICE_TYPE_NAME"));
						}
						
						dataset.put("actualgenre",key_value.get(i).get("GENRE"));
						dataset.put("SEC_GENRE",key_value.get(i).get("SEC_GENRE"));
						dataset.put("EMERGENCY",key_value.get(i).get("EMERGENCY"));
						if(key_value.get(i).get("SERVICE_TYPE_ID").equalsIgnoreCase("4")){
							
							dataset.put("FLAG1","1");
						}else{
							
							dataset.put("FLAG1",key_value.get(i).get("FLAG1"));
						}
						
						dataset.put("FLAG2",key_value.get(i).get("FLAG2"));
						dataset.put("PRICECATEGORY_VALUE",key_value.get(i).get("PRICECATEGORY_VALUE"));
						dataset.put("COUNT","0");
						dataset.put("EPGENABLED", key_value.get(i).get("EPGENABLED"));
						dataset.put("LANGAUGE",key_value.get(i).get("LANGAUGE"));
						dataset.put("PICTUREURI", key_value.get(i).get("PICTUREURI"));
						dataset.put("eposideinfo", "0");
						
						dataset.put("searchresults", "1");
						
						searchCourosel.add(dataset);
						// Rows are themselves the keys, so two rows with identical contents count
						// as one entry in maptoSort.
						maptoSort.put(dataset, key_value.get(i).get("SERVICE_TYPE_ID"));
					 }
				
					}
				
					// The current tab is saved before its view switches to results, so the search
					// back arrow and OnAppExit can restore it; an empty result only shows a toast.
					if(searchCourosel.size()>0){
						mPreviousEnabledScreen =  mCurrentIndex;
						orderSearchResults();
						getView(mCurrentIndex).switchtoCarousal(searchCourosel,null,-1,null, null);
					}else{
						Toast.makeText(MainActivity.this,"No Search Results Found",Toast.LENGTH_SHORT).show();
					}
			}
		});
    }
    /**
     * Rebuilds searchCourosel grouped by tab type. The TreeMap gathers promoData's tab types in
     * ascending numeric order with duplicates merged. For each type it appends every row whose
     * SERVICE_TYPE_ID string matches, so tab types {0,1,4} and hits of types 4,1,4 give the order
     * 1,4,4. Rows whose type matches no tab are dropped, and rows of the same type follow HashMap
     * iteration order.
     */
    private void orderSearchResults() {
		SortedMap<Integer, String> sortedservicetypes = new TreeMap<Integer, String>();
		
		AptvRecommendationData promodata = (AptvRecommendationData) sessionData.getInstance().objectHolder.get("promoData");
		// Regrouping happens only when promoData and its sectionList are present; otherwise the
		// search order is kept.
		if(promodata != null && promodata.sectionList !=null){
			for(AptvRecommendationData.tabItem sectionItem :promodata.tabItemList){
				sortedservicetypes.put(sectionItem.type, sectionItem.type+"");
			}
		
		if(sortedservicetypes != null && sortedservicetypes.size()>0){

			searchCourosel.clear();
			int value1;
			String value2;
			Iterator<Map.Entry<Integer, String>> sortedvalue = sortedservicetypes.entrySet().iterator();
			while(sortedvalue.hasNext()){
				Map.Entry<Integer, String> m = sortedvalue.next();
				value1 = (Integer) m.getKey();
				value2 = (String) m.getValue();
				value2 = String.valueOf(value1);
				final Iterator<Map.Entry<Object, String>> entries = maptoSort.entrySet().iterator();
				
				while (entries.hasNext()) {
					final Map.Entry<Object, String> entry = entries.next();
					if(value2.equalsIgnoreCase(entry.getValue())){
						searchCourosel.add((HashMap) entry.getKey());
						Log.e("searchsorting","sorting data for ="+value2);
					}
					}
				}
			}
		}
		
	}

	/**
	 * Closes only the most recent popup and forgets it; older popups stay listed for
	 * OnDismissAllPopup.
	 */
	public void OnDismissPopup() {
		if(mPopupWindow !=null){
			
			mPopupWindowList.remove(mPopupWindow);
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	/**
	 * With no parent, the popup is sized to contentLayout's width and to the initial portrait
	 * height less the title-bar and alrtextraheight dimensions, and anchored to the tab row. With
	 * a parent, it wraps its content and hangs from that parent. Either way it is focusable, and a
	 * hidden tab row moves the anchor to dummyview.
	 */
	public void OnLaunchPopUp(View v, View parent) {
        View main;
        if (parent == null) {
            main = (View) mTabrow;
        } else {
            main = parent;
        }
        if(parent == null){
        	int heighttoreduce=(int)this.getResources().getDimension(R.dimen.alrtextraheight)+(int)this.getResources().getDimension(R.dimen.titlebarheight);
        	
        	mPopupWindow = new PopupWindow(v, contentLayout.getLayoutParams().width,Common.getInitalPortraitHeight()-heighttoreduce,true);	
        	
        }else{
        	mPopupWindow = new PopupWindow(v,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
        }
        
        // Each popup is listed before it is shown, so OnDismissAllPopup can reach it even after
        // mPopupWindow points elsewhere.
        mPopupWindowList.add(mPopupWindow);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            // On any dismissal the menu button loses its white highlight and the shown view is
            // told through popwindowdismissed.
            public void onDismiss() {
                DimBackground(false);
                mMoreOptionsButton.setBackgroundDrawable(null);
                if(mCurrentIndex != -1){
                	try{
                		if(viewList !=null && viewList.size() >0){
                			viewList.get(mCurrentIndex).popwindowdismissed();
                		}
                	}catch (Exception e) {
						Log.i("exceptionmainactivity","setOnDismissListener"+e.getLocalizedMessage());
						e.printStackTrace();
					}
                }
            }
        });
        // PopupWindow needs a non-null background for outside touches to dismiss it, hence the
        // empty BitmapDrawable.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        if(mTabrow.getVisibility() == View.VISIBLE){
			mPopupWindow.showAsDropDown(main);	
		}else{
			View dummyview = (View) findViewById(R.id.dummyview);
			mPopupWindow.showAsDropDown(dummyview);
		}
    }
	
	private void DimBackground(boolean value){
	}
	
	/**
	 * Builds the tabs from promoData and loads the first screen. Type 0 gets a RecommendationView,
	 * types 25 and 15 the shared MoviesView, and any other type the shared ContentView; every
	 * non-zero type's label is also stored under "servicetypemodifiednames". A notification with
	 * action type "2" and a service id instead opens the carousel with that service highlighted.
	 */
	private void prepareScreens() {
		AptvRecommendationData promodata = (AptvRecommendationData) sessionData.getInstance().objectHolder.get("promoData");
		HashMap<String, String> serviceTypeName = new HashMap<String, String>();
		if(promodata !=null){
			tabItemList = promodata.tabItemList;
		}
		// Without a tab list mCurrentIndex stays -1, so resume, pause, back and connectivity
		// forwarding all stay off for this screen.
		if(tabItemList == null){
			Toast  toast = Toast.makeText(this, "Invalid data from server", Toast.LENGTH_LONG);
			toast.show();
		}else{
			mCurrentIndex = 0;
			mPreviousIndex = 0;
			for(int i=0; i < tabItemList.size(); i++){
				
					if(tabItemList.get(i).type == 0){
						addViews(Common.ViewType.Recommandation,tabItemList.get(i).label);
					}else if((tabItemList.get(i).type == 25) || (tabItemList.get(i).type == 15)){
						 serviceTypeName.put(""+tabItemList.get(i).type,tabItemList.get(i).label);
						addViews(Common.ViewType.Movies,tabItemList.get(i).label);
					}else{
						serviceTypeName.put(""+tabItemList.get(i).type,tabItemList.get(i).label);
						addViews(Common.ViewType.Carousel,tabItemList.get(i).label);
					}
			
				// The starting tab is the last one marked highlightedTab "yes", or tab 0 if none
				// is marked.
				if(tabItemList.get(i).highlightedTab != null && tabItemList.get(i).highlightedTab.equalsIgnoreCase("yes")){
					mCurrentIndex = i;
				}
			}
			
			sessionData.getInstance().objectHolder.put("servicetypemodifiednames", serviceTypeName);
			mTabrow.setTabItemListener(this);
			String actionType = (String) sessionData.getInstance().objectHolder.get("notificationactiontype");
			String service_ID = (String) sessionData.getInstance().objectHolder.get("notificationserviceid");
			notification_Id = (String) sessionData.getInstance().objectHolder.get("notificationid");
			if(sessionData.getInstance().enableDebugLogs)	Log.d("MainActivity","service_ID:"+service_ID+"*  actionType:"+actionType+"*");
			// Common.autoPlayNotifNRecomm is set whenever the notification asks to open a service,
			// even if the lookup below finds nothing.
			if((actionType != null) &&(actionType.equals("2"))&& (service_ID != null)){
				Common.autoPlayNotifNRecomm = true;
				List<String> serviceColumn = new ArrayList<String>();
				serviceColumn.add("SERVICE_TYPE_ID");
				serviceColumn.add("SERVICE_NAME");
				serviceColumn.add("GENRE");
				serviceColumn.add("SERVICE_ID_NAME");
				serviceColumn.add("PRICECATEGORY_VALUE");
				AptvEngineImpl engine = new AptvEngineImpl(this);
				List<BaseFragment> serviceList = engine.GetDetails("SERVICES", "SERVICE_ID_NAME", service_ID, serviceColumn);
				if(serviceList != null && serviceList.size()>0){
					ServiceFragment sf = (ServiceFragment) serviceList.get(0);
					// getCrousalView also moves mCurrentIndex to the first ContentView tab, so the
					// load below targets that tab.
					ContentView view  = (ContentView) getCrousalView();
					if(view !=null){
						if(getView(mPreviousIndex) !=null){
							getView(mPreviousIndex).viewDidUnLoad();
						}
						try{
							// Any failure to detach the first child falls back to clearing
							// contentLayout, so the loading view is never stacked on old content.
							removeViewAnimation(contentLayout.getChildAt(0));
						}catch (Exception e) {
							contentLayout.removeAllViews();
						}
						
						contentLayout.addView(mLoadingContentView);
						StateData data = new StateData();
						data.setServiceType(""+sf.serviceTypeId);
						getView(mCurrentIndex).viewDidLoad();
						ScreenProperties  properties = new ScreenProperties();
						properties.setHighlightedServiceId(sf.serviceIdName);
						// networkMode 0 selects bandwidth "50" and every other mode "200".
						if( AptvEngineUtils.networkMode(this) == 0){
							properties.setSelectedBandwidth("50");
						}else{
							properties.setSelectedBandwidth("200");
						}
						
						properties.setSelectedPriceCategory(sf.priceCategoryValue);
						properties.setSelectedServiceId(sf.serviceIdName);
						properties.setSelectedServiceName(sf.serviceName);
						properties.setSelectedServiceType(sf.serviceTypeId+"");
						properties.setSelectedserviceTypeId(""+sf.serviceTypeId);
						if(sessionData.getInstance().enableDebugLogs)	Log.d("ContentView ", "properties.getSelectedserviceTypeId() :"+properties.getSelectedserviceTypeId());
						((ContentView)getView(mCurrentIndex)).load(data,properties);
						
						mPreviousIndex = mCurrentIndex;
					}
				}else{
					// An unknown service falls back to a normal load of the chosen tab.
					switchView();
				}
			}else{
				switchView();
			}
		}
	}
	
	
	/**
	 * Adds the tab title first and the view second, so the tab at each position matches viewList;
	 * a null tab row adds neither.
	 */
	private void addViews(Common.ViewType type,String title){
		if(mTabrow != null){
			mTabrow.addTab(title);
			
			BaseView view = null;
			switch (type) {
			case Recommandation :
				mRecommendationView = new RecommendationView(this);
				view =  mRecommendationView;
				break;

			case Carousel:
				if(mCoursalView == null){
					mCoursalView = new ContentView(this);
				}
				view = mCoursalView;
				break;
			case Movies:
				if(mMoviesView == null){
					mMoviesView = new MoviesView(this);
				}
				view = mMoviesView;
				break;
			default:
				break;
			}
			
			if(view !=null){
				view.setViewReadyListener(this);
				viewList.add(view);
			}
		}
	}
	
	/**
	 * Returns null for any index outside viewList, including -1, so callers can test the result
	 * instead of catching.
	 */
	private BaseView getView(int index){
		return (index < viewList.size() && index >= 0)?viewList.get(index):null;
	}
	
	/**
	 * Finds the first ContentView in viewList and, as a side effect, makes its position
	 * mCurrentIndex; returns null and leaves mCurrentIndex alone when there is none.
	 */
	private BaseView getCrousalView(){
		BaseView view = null;
		for(int i=0;i<viewList.size();i++){
			if(viewList.get(i) instanceof ContentView){
				view = viewList.get(i);
				mCurrentIndex = i;
				break;
			}
		}
		return view;
	}
	
	/**
	 * Moves contentLayout to the tab at mCurrentIndex: focus the tab, unload the previous view,
	 * show the loading view and load the new view with the tab's service type. The new view later
	 * calls OnViewReady to replace the loading view. Any exception is shown to the user as a
	 * toast.
	 */
	public void switchView(){
		try {
			mTabrow.focusTab(mCurrentIndex, true);
			// The unload comes before the load because one shared ContentView or MoviesView can be
			// both the previous and the next view.
			if(getView(mPreviousIndex) !=null){
				getView(mPreviousIndex).viewDidUnLoad();
			}
			
			try{
				removeViewAnimation(contentLayout.getChildAt(0));
			}catch (Exception e) {
				contentLayout.removeAllViews();
			}
			// The tracker timer stops before the next screen starts loading.
			Common.trackerTimerStop();
			contentLayout.addView(mLoadingContentView);
			StateData data = new StateData();
			data.setServiceType(""+tabItemList.get(mCurrentIndex).type);
			getView(mCurrentIndex).viewDidLoad();
			sessionData.getInstance().serviceType = data.getServiceType();
			getView(mCurrentIndex).load(data);
			
			
			// Recorded only after a successful load, so the next switch unloads the right view.
			mPreviousIndex = mCurrentIndex;
			Analytics.getInstance().eventNavigationItemSelected(this, tabItemList.get(mCurrentIndex).label);
		} catch (Exception e) {
			Toast.makeText(this,""+e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
	}
	/**
	 * A tab tap closes the search and settings overlays and the keyboard before switching.
	 */
	public void OnItemClicked(int itemIndex) {
		mSearchLayout.setVisibility(View.GONE);
		mSettingsLayout.setVisibility(View.GONE);
		mMoreOptionsButton.setVisibility(View.VISIBLE);
		hideKeyboard();
		mCurrentIndex = itemIndex;
		switchView();
	}

	/**
	 * Called by a view when its load finishes. An error code of -1 clears contentLayout and shows
	 * the error view; any other code adds the current view's own view in place of the loading
	 * view.
	 */
	public void OnViewReady(int error) {
		hideKeyboard();
		contentLayout.removeView(mLoadingContentView);
		if(error == -1){
			contentLayout.removeAllViews();
			contentLayout.addView(mErrorContentView);
		}else{
			addViewAnimation(getView(mCurrentIndex).getView());
		}
		
		
	}
	/**
	 * Handles a view's request to move to the carousel, the only type acted on. focusItem is a tab
	 * type, not a position: with tab types [0,3,25], focusItem 25 focuses position 2, and a type
	 * with no match leaves the loop at the last position. Each row is also reduced to a one-entry
	 * map from SERVICE_ID_NAME to SERVICE_TYPE_ID for loadFromHome.
	 */
	public void OnSwitchtoView(Common.ViewType type,List<HashMap<String, String>> obj, List<BaseFragment> list, int focusItem,ScreenProperties properties , AccessInfoData accessData) {
		switch (type) {
		case Carousel:
			getCrousalView();
			mTabrow.disableFocus();
			
			if(focusItem != -1){
				int i=-1;
				for( AptvRecommendationData.tabItem item : tabItemList){
					i++;
					if(item.type == focusItem){
						break;
					}
				}
				
				mTabrow.focusTab(i, true);
			}
			
			if(getView(mPreviousIndex) !=null){
				getView(mPreviousIndex).viewDidUnLoad();
			}
			
			try{
				removeViewAnimation(contentLayout.getChildAt(0));
			}catch (Exception e) {
				contentLayout.removeAllViews();
			}
			
			contentLayout.addView(mLoadingContentView);
			StateData data = new StateData();
			
			data.setServiceType(""+tabItemList.get(mCurrentIndex).type);
			getView(mCurrentIndex).viewDidLoad();
			List<HashMap<String, String>> servicetype = new ArrayList<HashMap<String,String>>();
		for(int i=0;i<obj.size();i++){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(obj.get(i).get("SERVICE_ID_NAME"),obj.get(i).get("SERVICE_TYPE_ID"));
		servicetype.add(map);
		}
			((ContentView)getView(mCurrentIndex)).loadFromHome(obj ,list,properties , accessData,servicetype);
			mPreviousIndex = mCurrentIndex;
			break;

		default:
			break;
		}
	}


	

	/**
	 * Replaces the tab content with one settings page. The popup closes, the current tab is saved
	 * in mPreviousEnabledScreen, and the single SettingsView is loaded behind the loading view.
	 * For every category but packs, its row list is built right away and displayed.
	 */
	public void LaunchSettingsView(String settingCategory) {
		OnDismissPopup();
		// Dropping this reference means EPG poll results no longer refresh a recommendation view
		// while settings are shown.
		mRecommendationView = null;
		mMoreOptionsButton.setVisibility(View.GONE);
		mSettingsLayout.setVisibility(View.VISIBLE);
		mPreviousEnabledScreen = mCurrentIndex;
		mTabrow.disableFocus();
		contentLayout.removeAllViews();
		
		// One SettingsView is created and reused for every category.
		if(mSettingView == null){
			mSettingView = new SettingsView(this);
			mSettingView.setViewReadyListener(this);
		}
		
		contentLayout.addView(mLoadingContentView);
		
		StateData data = new StateData();
		mSettingView.viewDidLoad();
		mSettingView.load(data);
		
		List<HashMap<String, String>> key_value = new ArrayList<HashMap<String,String>>();
		
		if(settingCategory.equalsIgnoreCase(Common.Packages)){
			mSettingsTextView.setText("Packs");
			// the packs list is loaded asynchronously by preparePackagesScreen
			preparePackagesScreen(key_value);
		}else{
			if(settingCategory.equalsIgnoreCase(Common.Settings)){
				mSettingsTextView.setText("Settings");
				prepareSettingsScreen(key_value);
			}else if(settingCategory.equalsIgnoreCase(Common.Help)){
				mSettingsTextView.setText("Help");
				prepareHelpScreen(key_value);
			}else if(settingCategory.equalsIgnoreCase(Common.Contactus)){
				mSettingsTextView.setText("Contact Us");
				prepareContactusScreen(key_value);
			}else if(settingCategory.equalsIgnoreCase(Common.About)){
				mSettingsTextView.setText("About");
				prepateAboutusScreen(key_value);
			}else if(settingCategory.equalsIgnoreCase(Common.Recharge)){
		    	mSettingsTextView.setText("Recharge");
		    	prepareWalletRechargeScreen(key_value);
		    }else if(settingCategory.equalsIgnoreCase(Common.Balance)){
		    	mSettingsTextView.setText("Balance Enquiry");
		    	prepareBalanceEnquiryScreen(key_value);
		    }
			
			Analytics.getInstance().eventNavigationItemSelected(this, settingCategory);
			
			// The rows reach SettingsView wrapped in SettingsCarouselData, and the category
			// decides how it lays them out.
			SettingsCarouselData settingsdata = new SettingsCarouselData(key_value);
			mSettingView.loadwithDataList(settingsdata,settingCategory);
			contentLayout.removeAllViews();
			contentLayout.addView(mSettingView.getView());
		}
	}


	/**
	 * Adds a single About row with itemIndex 0 when the package info can be read; if that lookup
	 * fails the list stays empty.
	 */
	private void prepateAboutusScreen(List<HashMap<String, String>> keyValue) {
		
		HashMap<String,String> dataset = new HashMap<String,String>();
		PackageInfo pInfo = null;
		dataset.put("groupname",Common.About);
		try{
			pInfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		  if(pInfo != null) {
             ApplicationInfo ai = null;
             try {
        		 ai = getPackageManager().getApplicationInfo(getPackageName(), 0 );
           } catch (PackageManager.NameNotFoundException e) {
          }
             mItemIndex = 0;
            String  s = (String)(ai != null ?getPackageManager().getApplicationLabel(ai):"(unknown)"); 
             dataset.put("itemname",Common.About);
 			dataset.put("itemimage",Common.About);
 			dataset.put("subgroupname","Settings");
 			dataset.put("itemIndex", mItemIndex+"");
 			mItemIndex++;
 			keyValue.add(dataset);
		 }
	}


	/**
	 * Builds two Contact Us rows: ContactDetails at itemIndex 0 and Feedback at itemIndex 1.
	 */
	private void prepareContactusScreen(List<HashMap<String, String>> keyValue) {

		mItemIndex = 0;
		HashMap<String, String> dataset = new HashMap<String, String>();
		HashMap<String, String> dataset1 = new HashMap<String, String>();

		dataset.put("groupname", Common.Contactus);
		dataset.put("itemname", Common.ContactDetails);
		dataset.put("itemimage", Common.ContactDetails);
		dataset.put("subgroupname", "Settings");
		dataset.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset);

		dataset1.put("groupname", Common.Contactus);
		dataset1.put("itemname", Common.Feedback);
		dataset1.put("itemimage", Common.Feedback);
		dataset1.put("subgroupname", "Settings");
		dataset1.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset1);
		
		
	
	}
	
	/**
	 * Builds one Balance row at itemIndex 0.
	 */
	private void prepareBalanceEnquiryScreen(List<HashMap<String, String>> keyValue) {

		mItemIndex = 0;
		HashMap<String, String> dataset = new HashMap<String, String>();
		HashMap<String, String> dataset1 = new HashMap<String, String>();

		dataset.put("groupname", Common.Balance);
		dataset.put("itemname", Common.Balance);
		dataset.put("itemimage", Common.Balance);
		dataset.put("subgroupname", "Settings");
		dataset.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset);
		
	
	}
	/**
	 * Builds one Recharge row at itemIndex 0.
	 */
	private void prepareWalletRechargeScreen(List<HashMap<String, String>> keyValue) {

		mItemIndex = 0;
		HashMap<String, String> dataset = new HashMap<String, String>();
		HashMap<String, String> dataset1 = new HashMap<String, String>();

		dataset.put("groupname", Common.Recharge);
		dataset.put("itemname", Common.Recharge);
		dataset.put("itemimage", Common.Recharge);
		dataset.put("subgroupname", "Settings");
		dataset.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset);
		
	
	}

	/**
	 * Builds three Help rows in order: Indicators, FAQs and PrivacyPolicy at indices 0, 1 and 2.
	 */
	private void prepareHelpScreen(List<HashMap<String, String>> keyValue) {

		mItemIndex = 0;
		HashMap<String, String> dataset = new HashMap<String, String>();
		HashMap<String, String> dataset1 = new HashMap<String, String>();
		HashMap<String, String> dataset2 = new HashMap<String, String>();
		HashMap<String, String> dataset3 = new HashMap<String, String>();

		dataset.put("groupname", Common.Help);
		dataset.put("itemname", Common.Indicators);
		dataset.put("itemimage", Common.Indicators);
		dataset.put("subgroupname", "Settings");
		dataset.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset);

		dataset2.put("groupname", Common.Help);
		dataset2.put("itemname", Common.FAQs);
		dataset2.put("itemimage", Common.FAQs);
		dataset2.put("subgroupname", "Settings");
		dataset2.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset2);

		dataset3.put("groupname", Common.Help);
		dataset3.put("itemname", Common.PrivacyPolicy);
		dataset3.put("itemimage", Common.PrivacyPolicy);
		dataset3.put("subgroupname", "Settings");
		dataset3.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset3);
	
	}

	/**
	 * Builds three Settings rows in order: language, video quality and notifications at indices 0,
	 * 1 and 2.
	 */
	private void prepareSettingsScreen(List<HashMap<String, String>> keyValue) {
		mItemIndex = 0;
		HashMap<String, String> dataset = new HashMap<String, String>();
		HashMap<String, String> dataset1 = new HashMap<String, String>();
		HashMap<String, String> dataset2 = new HashMap<String, String>();

		dataset.put("groupname", "Settings");
		dataset.put("itemname", Common.Settings_Language);
		dataset.put("itemimage", Common.Settings_Language);
		dataset.put("subgroupname", "Settings");
		dataset.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset);

		dataset1.put("groupname", "Settings");
		dataset1.put("itemname", Common.Settings_VideoQuality);
		dataset1.put("itemimage", Common.Settings_VideoQuality);
		dataset1.put("subgroupname", "Settings");
		dataset1.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset1);

		dataset2.put("groupname", "Settings");
		dataset2.put("itemname", Common.Settings_Notifications);
		dataset2.put("itemimage", Common.Settings_Notifications);
		dataset2.put("subgroupname", "Settings");
		dataset2.put("itemIndex", mItemIndex + "");
		mItemIndex++;
		keyValue.add(dataset2);
		
		
	}

	/**
	 * Builds the packs page. When promo subscription is "Enabled" a Subscription Code row comes
	 * first at index 0. Purchase items then arrive through a callback; closed items are skipped,
	 * and each open one is marked subscribed or not by a synchronous SUBSCRIPTION_DETAILS lookup.
	 * Combo packs are listed before single packs, but indices follow arrival order, so a single A
	 * then a combo B get 0 and 1 yet show as B, A.
	 */
	private void preparePackagesScreen(List<HashMap<String, String>> key_value) {
		
		OnLaunchProgressBar();
		
		String promocode = (String) sessionData.getInstance().objectHolder.get("promoSubsciption");
		mItemIndex = 0;
		if(promocode != null && promocode.equalsIgnoreCase("Enabled"))
		{
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("groupname",Common.Packages);
			data.put("issubscribed","false");
			data.put("subgroupname","Subscription Code");
			data.put("itemimage",Common.Promocode);
			data.put("itemIndex", mItemIndex+"");
			
			mItemIndex++;
			
			key_value.add(data);
		}
		
		AptvEngineImpl engine = new AptvEngineImpl(this);
		
		List<String> purchaseItemfieldnames  = new ArrayList<String>();
		purchaseItemfieldnames.add("SERVICE_REFERENCE_ID");
		purchaseItemfieldnames.add("PURCHASEITEM_ID_NAME");
		purchaseItemfieldnames.add("IMAGEURL");
		purchaseItemfieldnames.add("COMBOPACK");
		purchaseItemfieldnames.add("PURCHASEITEM_NAME");
		purchaseItemfieldnames.add("PITEM_CLOSED");
		
		// The result callback fills the same key_value list that LaunchSettingsView passed in.
		engine.GetCustomDetails("PURCHASE_ITEM", null, null, purchaseItemfieldnames,new AptvEngineListener.ResultListener() {
			
			public void ResultSet(List<HashMap<String, String>> aAvailablePackages) {
				
				
				if(aAvailablePackages != null){
					
					List<HashMap<String, String>> singleDataList = new ArrayList<HashMap<String,String>>();
					List<HashMap<String, String>> comboDataList = new ArrayList<HashMap<String,String>>();
					for(HashMap<String, String> map : aAvailablePackages){
						// Only the text "true", ignoring case, marks a pack closed; a missing
						// PITEM_CLOSED value keeps it.
						if(map.get("PITEM_CLOSED") !=null && map.get("PITEM_CLOSED").equalsIgnoreCase("true")){
							if(sessionData.getInstance().enableDebugLogs)	Log.e("ContentView","Pack "+map.get("PURCHASEITEM_ID_NAME")+" is closed");
							continue;
						}
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("groupname",Common.Packages);
						data.put("itemname",map.get("PURCHASEITEM_NAME"));
						data.put("itemimage",map.get("IMAGEURL"));
						data.put("pitemid", map.get("PURCHASEITEM_ID_NAME"));
						data.put("serviceId", map.get("SERVICE_REFERENCE_ID"));
						data.put("pitemname", map.get("PURCHASEITEM_ID_NAME"));
						Log.i("NM","dataStoreValues.PURCHASEITEM_ID_NAME PURCHASEITEM_ID_NAME");
						data.put("itemIndex", mItemIndex+"");
						
						mItemIndex++;
						
						List<String> fieldnames = new ArrayList<String>();
						fieldnames.add("PITEM_REF_NAME");
						fieldnames.add("PDATA_REF_NAME");
						
						
						// A subscription record for this pack id marks it subscribed and keeps the
						// first record's PDATA_REF_NAME.
						List<HashMap<String, String>> reskey_value = engine.GetCustomDetailsSync("SUBSCRIPTION_DETAILS",map.get("PURCHASEITEM_ID_NAME"),"PITEM_REF_NAME",fieldnames);
						if(reskey_value != null && reskey_value.size() >0){
							
							data.put("issubscribed","true");
							data.put("subscribedpadata",reskey_value.get(0).get("PDATA_REF_NAME"));
							
							Log.e("ContentView","Pack Available "+map.get("PURCHASEITEM_ID_NAME is subscribed"));
						}else{
							data.put("issubscribed","false");
						}
						
						// A single pack's image is replaced by the picture of the first service it
						// references, when that service is found.
						String packType = map.get("COMBOPACK");
						if(packType !=null && packType.equalsIgnoreCase("true")){
							data.put("subgroupname","Combo");
							comboDataList.add(data);
						}else{
							data.put("subgroupname","Single");
							
							fieldnames.clear();
							fieldnames.add("SERVICE_REF_ID_NAME");
							
							List<HashMap<String, String>> serviceIds = engine.GetCustomDetailsSync("SERVICE_REFERENCE",map.get("PURCHASEITEM_ID_NAME"),"SPURCHASEITEM_ID_NAME",fieldnames);
							if(serviceIds != null && serviceIds.size()>0){
								List<HashMap<String, String>> localresult = engine.GetService(serviceIds.get(0).get("SERVICE_REF_ID_NAME"));
								if(localresult != null && localresult.size()>0){
									data.put("itemimage", localresult.get(0).get("PICTUREURI"));
								}
							}
							
							singleDataList.add(data);
						}
					}
					
					for(HashMap<String, String> item : comboDataList){
						key_value.add(item);
					}
					for(HashMap<String, String> item : singleDataList){
						key_value.add(item);
					}
					
				}
				
				// A promo row alone is enough to show the page. With nothing at all, a toast
				// appears and the current view gets backPressed.
				if(key_value.size()>0){
					SettingsCarouselData settingsdata = new SettingsCarouselData(key_value);
					mSettingView.loadwithDataList(settingsdata,Common.Packages);
					contentLayout.removeAllViews();
					contentLayout.addView(mSettingView.getView());
				}else{
					Toast.makeText(MainActivity.this,"No Packs Available",Toast.LENGTH_SHORT).show();
					
					OnDismissProgressBar();
					if(mCurrentIndex !=-1){
			        	try{
			        		viewList.get(mCurrentIndex).backPressed();
		             	}catch (Exception e) {
		             		Log.i("exceptionmainactivity","keydown"+e.getLocalizedMessage());
		             		e.printStackTrace();
		             	}
			        }
				}
				
				OnDismissProgressBar();
				
			}
		});
	}




	
	/**
	 * Attaches the view to contentLayout directly; any exception, such as the view already having
	 * a parent, is printed and ignored.
	 */
	public void	addViewAnimation(View view){
		try {
		
			contentLayout.addView(view);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Detaches the view from contentLayout; exceptions are printed and ignored.
	 */
	public void	removeViewAnimation(View view){
		try {
			
			contentLayout.removeView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the wallet-creation error with a single button that closes the app; the cancel button
	 * is hidden, so there is no way to go back.
	 */
	public void showerrorWalletcreation(Context context ) {
		final CustomDialog dialog = new CustomDialog(this);			
		dialog.setContentView(R.layout.versionupdate);
		Button okButton = (Button)dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		cancelButton.setVisibility(View.GONE);
		okButton.setText("Yes");
		TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
		titletext.setText("WalletCreation Error");
		TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
		tipText.setText(getString(R.string.ErrorinWalletCreation));
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View arg0) {
				AptvEngineUtils.closeApp();
			}
		});
			
			
		
		dialog.show();	
	}
	/**
	 * Shows the close prompt with Yes, No and Rate App. Yes and Rate both re-enable Wi-Fi when it
	 * was on at launch and connectivityValue is not 2, save a snapshot of the app background,
	 * unregister the connectivity receiver, save settings and cache, finish the activity and close
	 * the app. Rate also stores RATEAPP "1" and opens the store page.
	 */
	public void showExit(Context context ) {
		final CustomDialog dialog = new CustomDialog(this);			
		dialog.setContentView(R.layout.versionupdate);
		Button okButton = (Button)dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		Button RateButton = (Button) dialog.findViewById(R.id.RateButton);
		okButton.setText("Yes");
		cancelButton.setText("No");
		RateButton.setText("Rate App");
		SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		String lastSavedItem = null;
		// After the store page has been opened once, RATEAPP is "1" and the Rate button is hidden.
		lastSavedItem = myrefs.getString("RATEAPP",lastSavedItem);
		if(lastSavedItem != null && lastSavedItem.equalsIgnoreCase("1")){
			RateButton.setVisibility(View.GONE);
		}else{
			RateButton.setVisibility(View.VISIBLE);
		}
		
		TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
		titletext.setText("Close");
		TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
		tipText.setText(getString(R.string.AppClosing));
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
						public void onClick(View arg0) {
							
							try{
								// isWifiEnabled is a Boolean stored in the session at launch; when
								// it is absent, Wi-Fi is left untouched.
								if(sessionData.getInstance().objectHolder.get("isWifiEnabled") != null){
								boolean WifiWasOnAtLaunch = ((Boolean)sessionData.getInstance().objectHolder.get("isWifiEnabled")).booleanValue();
								if(WifiWasOnAtLaunch){
									int connValue = Common.connectivityValue(context);
									if(connValue != 2){
										WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
										mWifiManager.setWifiEnabled(true);
									}
									
								}
								}
								}catch (Exception e) {
									try {
										e.printStackTrace();
								} catch (Exception e2){
									e2.printStackTrace();
								}
									}
							try{
								try{
									// The drawing cache gives a bitmap of the current background,
									// which Common.saveObject stores inside an Applicationbg.
									RelativeLayout applicationbg = (RelativeLayout) findViewById(R.id.applicationmainbg);
									applicationbg.setDrawingCacheEnabled(true);
									Bitmap bm = applicationbg.getDrawingCache();
									if(bm != null){
										Applicationbg bg = new Applicationbg();
										bg.setBitmap(bm);
										Common.saveObject(bg);
									}
									// The receiver is unregistered inside the same try, so a
									// failure in the snapshot skips the unregister but not the
									// saves that follow.
									unregisterReceiver(mConnReceiver);
								}catch (Exception e) {
									e.printStackTrace();
								}
								Common.saveSettings();
								Common.saveCacheInformation();
								
								dialog.dismiss();
								
								try {
									((Activity) context).finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
								AptvEngineUtils.closeApp();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					});
					
					cancelButton.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							dialog.dismiss();
						}
					});
			
					RateButton.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							Toast.makeText(mContext, "Rate this app", Toast.LENGTH_LONG).show();
							try{
								try{
									if(sessionData.getInstance().objectHolder.get("isWifiEnabled") != null){
										boolean WifiWasOnAtLaunch = ((Boolean)sessionData.getInstance().objectHolder.get("isWifiEnabled")).booleanValue();
									if(WifiWasOnAtLaunch){
										int connValue = Common.connectivityValue(context);
										if(connValue != 2){
											WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
											mWifiManager.setWifiEnabled(true);
										}
										
									}
									}
								}catch (Exception e) {
											e.printStackTrace();
									}
									try{
										RelativeLayout applicationbg = (RelativeLayout) findViewById(R.id.applicationmainbg);
										applicationbg.setDrawingCacheEnabled(true);
										Bitmap bm = applicationbg.getDrawingCache();
										if(bm != null){
											Applicationbg bg = new Applicationbg();
											bg.setBitmap(bm);
											Common.saveObject(bg);
										}
										unregisterReceiver(mConnReceiver);
									}catch (Exception e) {
										e.printStackTrace();
									}
									Common.saveSettings();
									Common.saveCacheInformation();
									
									dialog.dismiss();
									
									try {
										((Activity) context).finish();
									} catch (Exception e) {
										e.printStackTrace();
									}
									try{
										// The market URI names this app's package, and the RATEAPP
										// flag is written before the store is opened.
										Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.dialog.aptv"));
										String RatedApp = "1";
										SharedPreferences myrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
										SharedPreferences.Editor prefsEditor = myrefs.edit();
										prefsEditor.putString("RATEAPP", RatedApp);
										prefsEditor.commit();
										startActivity(viewIntent);
									}catch (Exception e) {
										
									
											Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...",
											Toast.LENGTH_LONG).show();
											e.printStackTrace();
									}
									AptvEngineUtils.closeApp();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					});
			
		
		dialog.show();	
	}
	
	/**
	 * Handle back button and pass event to individual screens.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean value;
		
		// Back is always consumed and passed to the shown view, which decides whether to go back
		// inside itself or ask the activity to exit; with no tab, back does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			value = true;
			if(mCurrentIndex !=-1){
				try{
					viewList.get(mCurrentIndex).backPressed();
				}catch (Exception e) {
					Log.i("exceptionmainactivity","keydown"+e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
			
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
	/**
	 * Dismisses any progress dialog still showing before opening a new indeterminate,
	 * non-cancelable one, so at most one is ever on screen.
	 */
	public void OnLaunchProgressBar() {
		try {
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
			}
			mProgressDialog = ProgressDialog.show(this,"","Please wait...",true,false);
			
		} catch (Exception e) {
		}
	}

	public void OnDismissProgressBar() {
		 try {
			if(mProgressDialog != null){
				 mProgressDialog.dismiss();
			 }
		} catch (Exception e) {
		}
	}
	
	/**
	 * Closes every popup that OnLaunchPopUp recorded and empties the list.
	 */
	public void OnDismissAllPopup() {
		try {
			for(PopupWindow window :mPopupWindowList){
				window.dismiss();
			}
			mPopupWindowList.clear();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Removes both touch listeners set by OnResumeChildScroll, so the scroll view intercepts
	 * gestures as usual again.
	 */
	public void OnRemoveChildScroll(){
		mContentScrollView.setOnTouchListener(null);
		if(mChildView != null){
			mChildView.setOnTouchListener(null);
			mChildView = null;
		}
	}

	
	/**
	 * Lets a child scroll inside mContentScrollView. A touch on the child asks the scroll view not
	 * to intercept, and a touch on the scroll view itself allows interception again. Both
	 * listeners return false, so the touch still reaches its normal handlers.
	 */
	public void OnResumeChildScroll(View v){
		mChildView = v;
		mContentScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			
			public boolean onTouch(View v, MotionEvent event) {
				
				mContentScrollView.requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		
		mChildView.setOnTouchListener(new View.OnTouchListener() {
			
			
			public boolean onTouch(View v, MotionEvent event) {
				mContentScrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}
	
	/**
	 * Shows a one-button alert; with close set, pressing OK dismisses it and then closes the whole
	 * app.
	 */
	public void ShowAlert(String heading, String message, String ButtonText ,int iconresId , boolean close ){
		 CharSequence msg = (CharSequence) message;
			try{	
				final CustomDialog dialog = new CustomDialog(this);			
				dialog.setContentView(R.layout.versionupdate);
				Button okButton = (Button)dialog.findViewById(R.id.okButton);
				Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
				okButton.setText(getString(R.string.oktest));
				cancelButton.setVisibility(View.GONE);
				TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
				titletext.setText(heading);
				TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
				 tipText.setText(msg);
								
				okButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						dialog.dismiss();
						if(close){
						AptvEngineUtils.closeApp();
						}
					}
				});
				
				
				dialog.show();	
				
				
		}catch (Exception e) {
			e.printStackTrace();
		}
		
}
	
	public void showStartupTipDialog(){
	}

	
	public void OnShowMovieSettingDialog() {
		showDialog(mMovieSettingsDialogId);
		
	}
	
	/**
	 * Called only the first time each managed dialog id is shown; the activity caches the result,
	 * so the tip text is set only once per activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == mMovieSettingsDialogId){
			Dialog dialog = new MovieSettingsDialog(this);
			((MovieSettingsDialog)dialog).SetListener(mMoviesView);
       
			return dialog;
		}else if(id == mStartupTipDialogId){
			// promoData must be in the session here; showStartup checks it before asking for this
			// id.
			Dialog dialog = new StartTipDialog(this);
			AptvRecommendationData promodata = (AptvRecommendationData) sessionData.getInstance().objectHolder.get("promoData");
			((StartTipDialog)dialog).setTip(promodata.textMessage);
			((StartTipDialog)dialog).prepareUi();
			return dialog;
		}else{
	        return super.onCreateDialog(id);
		}
		
    }
	
	public void OnDismmissMovieSettingDialog() {
		dismissDialog(mMovieSettingsDialogId);
	}
	/**
	 * Back-at-top-level handling, in this order: close settings and reload the saved tab, close
	 * search and restore the saved tab, stop full-screen carousel playback, stop full-screen movie
	 * playback, and only then ask whether to exit.
	 */
	public void OnAppExit() {
		
		
		if(mSettingsLayout.getVisibility() == View.VISIBLE){
			
			mCurrentIndex = mPreviousEnabledScreen;
			switchView();
			mSettingsLayout.setVisibility(View.GONE);
			mMoreOptionsButton.setVisibility(View.VISIBLE);
		}else if(mSearchLayout.getVisibility() == View.VISIBLE){
			if(mPreviousEnabledScreen != -1){
				mCurrentIndex = mPreviousEnabledScreen;
				switchView();
			}
			mSearchLayout.setVisibility(View.GONE);	
		}else if((mCoursalView !=null && mCoursalView.isVideoPlaying()) && mTabrow.getVisibility() == View.GONE){
			// A hidden tab row together with playback is taken as full-screen playing, so back
			// stops the player instead of exiting.
			mCoursalView.closePlayer();
		}else if((mMoviesView !=null && mMoviesView.isVideoPlaying()) && mTabrow.getVisibility() == View.GONE){
			mMoviesView.closePlayer();
		}else{
		showExit(this);
		}
	}
	


	/**
	 * Offers a one-item share list; choosing item 0 starts the Facebook share.
	 */
	public void showShareOptions(String from) {
		 final String[] bandwidth = {"FaceBook"};
			
	    	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
	    	builder.setItems(bandwidth, new DialogInterface.OnClickListener() {
			
	    		   public void onClick(DialogInterface dialog, int item) {
	    			   switch (item) {
					case 0:
						facebookFunction();
						break;
	    			   }
	    		   }
	    		});
	    	builder.setTitle("Share on...");
	    	AlertDialog alert = builder.create();
	    	alert.show();
	    	
	}
	
	
	/**
	 * Logs the share, creates the spinner and the legacy Facebook session, then asks the server
	 * for the link and message to share through SendFacebookRequest.
	 */
	private void facebookFunction()
	{
	    Analytics.getInstance().createSocialGA("FaceBook", "share", "trivia");
		Analytics.getInstance().eventSocialEvent("FaceBook");
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		initFB();
		try {
			servicename = getPlayingServicename();
			new SendFacebookRequest().execute();
		}catch (Exception e){
			e.printStackTrace();
			Dismisprogress();
		}
		
	}

	/**
	 * Returns the playing service name only once playback is past 500 ms, checking the carousel
	 * before movies; otherwise null, and the share request then carries no service name.
	 */
	private String getPlayingServicename() {

		String mPlayingServiceName = null;

		if (mCoursalView != null && mCoursalView.isVideoPlaying() && mCoursalView.mVideoView.getCurrentPosition() > 500)
		{
			mPlayingServiceName = mCoursalView.mPlayingServiceName;
		}
		else if (mMoviesView != null && mMoviesView.isVideoPlaying() && mMoviesView.mVideoView.getCurrentPosition() > 500)
		{
			mPlayingServiceName = mMoviesView.mPlayingServiceName;
		}
				
		return mPlayingServiceName;
	}
	
	
	/**
	 * Restores a saved session into a new legacy Facebook object and registers SessionListener for
	 * auth and logout events.
	 */
	private void initFB(){
		mFacebook = new Facebook(getString(R.string.facebook_app_id));
		 SessionStore.restore(mFacebook, this);
		 mPermissions = new String[] {"publish_stream"};
		 SessionEvents.addAuthListener(mSessionListener);
	     SessionEvents.addLogoutListener(mSessionListener);

	}
	
	public void Showprogress()
	{
		if(progressDialog!=null)
		{
			progressDialog.show();
		}
	}
	
	public void Dismisprogress()
	{
		if(progressDialog!=null)
		{
		progressDialog.dismiss();
		}
	}	
	
	 /**
	  * Shows a spinner on the UI thread, then posts the message from the background thread through
	  * shareMessageFb.
	  */
	 private class FbTask extends AsyncTask<String, Void, Void> {
	    	
	    
	    	
			@Override
			protected Void doInBackground(String... message) {

				try {
					
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog = ProgressDialog.show(mContext, "", "Processing", true);
						}
					});
					shareMessageFb();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(progressDialog !=null){
					progressDialog.dismiss();
				}
				return null;
			}
	    	
	    }
	 
	 /**
	  * Handles the legacy login dialog: success starts FbTask, and each failure kind reports to
	  * SessionEvents and shows its own string resource.
	  */
	 private final class LoginDialogListener implements Facebook.DialogListener {

			public void onComplete(Bundle values) {

				SessionEvents.onLoginSuccess();

				new FbTask().execute();

			}

			public void onFacebookError(FacebookError error) {
				SessionEvents.onLoginError(error.getMessage());
				Toast.makeText(MainActivity.this,
						MainActivity.this.getString(R.string.FB2),
						Toast.LENGTH_LONG).show();
			}

			public void onError(DialogError error) {
				SessionEvents.onLoginError(error.getMessage());
				Toast.makeText(MainActivity.this,
						MainActivity.this.getString(R.string.FB3),
						Toast.LENGTH_LONG).show();
			}

			public void onCancel() {
				SessionEvents.onLoginError("Action Canceled");
				Toast.makeText(MainActivity.this,
						MainActivity.this.getString(R.string.FB4),
						Toast.LENGTH_LONG).show();
			}
	  
	 }
	 
	 /**
	  * Saves the Facebook session when authorisation succeeds and clears it when logout finishes,
	  * so initFB can restore it on the next share.
	  */
	 private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

			public void onAuthSucceed() {
				SessionStore.save(mFacebook, MainActivity.this);

			}

			public void onAuthFail(String error) {
				Toast.makeText(MainActivity.this, "Authorize failed! ",
						Toast.LENGTH_LONG).show();
			}

			public void onLogoutBegin() {
				Toast.makeText(MainActivity.this, "Authorize logout begin! ",
						Toast.LENGTH_LONG).show();
			}

			public void onLogoutFinish() {
				SessionStore.clear(MainActivity.this);
				Toast.makeText(MainActivity.this, "Authorize logout finish! ",
						Toast.LENGTH_LONG).show();

			}

	  }
	 /**
	  * Filled by SendFacebookRequest from the server's reply and read by shareOnFB and
	  * shareMessageFb.
	  */
	 public String urltopost = null;
	 String urltopostfrmserveer = null, messagefrmserver = null;
	/**
		 * Async task to send request FB data to server.
		 */
		private class SendFacebookRequest extends AsyncTask<String, Void, String> {
			
			String postresponce;
		
			/**
			 * Runs on a background thread. It calls the FacebookOTARequest endpoint on the
			 * config_ip host, adding the playing service name as sn with spaces written as %20.
			 * The reply's LINK and MESSAGE texts are then stored before the share dialog is
			 * opened.
			 */
			protected String doInBackground(String... params) {
				
				String getserviceurltoupload = "http://" + getString(R.string.config_ip) + "/FacebookOTARequest/";
				String servicename = getPlayingServicename();
				
				if(servicename != null){
					getserviceurltoupload =getserviceurltoupload +"?sn="+ servicename.replaceAll(" ","%20");
				}
				URL url = null;
				try {
					url = new URL(getserviceurltoupload);
					System.out.println("URL to post " + url.toString());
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
				conn.setRequestProperty("aContentType","application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				
				try {
					postresponce = Common.readInputStreamAsString(conn.getInputStream());
					if(sessionData.getInstance().enableDebugLogs)	Log.i("ContentView", "consentReruestResponseValue  : " + postresponce);
					
					// Takes the trimmed text between the tags, so a reply of "<LINK> abc
					// </LINK><MESSAGE>Hi</MESSAGE>" gives "abc" and "Hi". When LINK is absent,
					// substring gets -1 as its end and throws, and the catch shows the FB1 toast.
					int ind1 = postresponce.indexOf("<LINK>");
					int ind2 = postresponce.indexOf("</LINK>");
					try{
					 urltopostfrmserveer = postresponce.substring(ind1 + "<LINK>".length(), ind2);
					 urltopostfrmserveer=urltopostfrmserveer.trim();
					
					 ind1 = postresponce.indexOf("<MESSAGE>");
					 ind2 = postresponce.indexOf("</MESSAGE>");
					 // With neither MESSAGE tag present, the toast is posted and the substring
					 // below then throws into the same catch.
					 if (ind1 == -1 && ind2 == -1){
						runOnUiThread(new Runnable() {
							public void run() {
						Toast msg=Toast.makeText(MainActivity.this,
								MainActivity.this.getString(R.string.FB1),
								Toast.LENGTH_LONG);
						msg.show();
							}
						});
					 }
					 messagefrmserver = postresponce.substring(ind1 + "<MESSAGE>".length(), ind2);
					 messagefrmserver=messagefrmserver.trim();
					}catch (Exception e)
					{
						runOnUiThread(new Runnable() {
							public void run() {
						 Toast msg=Toast.makeText(MainActivity.this,
									MainActivity.this.getString(R.string.FB1),
									Toast.LENGTH_LONG);
						 msg.show();
							}
						});
					}
					 Log.i("FB"," urltopostfrmserveer :"+urltopostfrmserveer+": messagefrmserver :"+messagefrmserver+":");
					 
					 // A link read on an earlier share is still present here if this reply had
					 // none.
					 if (urltopostfrmserveer != null){
						urltopost = urltopostfrmserveer;
					 } 
					 else{
						runOnUiThread(new Runnable() {
							public void run() {
						 Toast msg=Toast.makeText(MainActivity.this,
									MainActivity.this.getString(R.string.FB1),
									Toast.LENGTH_LONG);
						 msg.show();
							}
						});
					}
					
					 shareOnFB();
				}
				
				catch (IOException e) {
					e.printStackTrace();
					postresponce = null;
					 if(sessionData.getInstance().enableDebugLogs)	Log.i("ContentView", "consentRequesturl  Exception");
					Dismisprogress();
				}
				
				return postresponce;
				
			}


	}
	 
	
	/**
	 * Opens the SDK share dialog with the server's link and message as a quote, if the device can
	 * show link content; the result callbacks do nothing.
	 */
	private void shareOnFB(){
		
		CallbackManager callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
		    @Override
		    public void onSuccess(Sharer.Result result) {
		        
		    }

		    @Override
		    public void onCancel() {
		        
		    }

		    @Override
		    public void onError(FacebookException error) {
		        
		    }
		});

		if (ShareDialog.canShow(ShareLinkContent.class)) {
		    ShareLinkContent linkContent = new ShareLinkContent.Builder()
		        .setContentUrl(Uri.parse(urltopostfrmserveer))
		        .setQuote(messagefrmserver)
		        .build();

		    shareDialog.show(linkContent);
		  
		}
			
	}	

	/**
	 * Posts the message and link to me/feed through the legacy request API. A null reply, an empty
	 * reply, one containing "error" or any exception counts as failure.
	 */
	private void shareMessageFb( )
	{		

				try {
							Bundle parameters = new Bundle();
							String message = messagefrmserver;
						    
						    
						    if(stat==1){	
						     message =  message +".";
						     stat = 0;
						    }
						    else{
						    	stat = 1;
						    }
							
							
							Log.i("NM"," Message is to post :"+message);
							parameters.putString("message", message);
							parameters.putString("link", urltopostfrmserveer);
							String response = mFacebook.request("me/feed", parameters, "POST");
							Log.i("NM", "Response  :"+response);
							
							if (response == null) {
								showPostStatus(false);
								} 
							else if (response.equals("") || response.contains("error")) 
							{
								showPostStatus(false);
							} 
							else {
								showPostStatus(true);
							}						
				}catch (Exception f) {
					showPostStatus(false);
				}			
			
		}			
			
			
/**
 * Each outcome gets a toast on the UI thread, because the caller runs on a background thread.
 */
private void showPostStatus(boolean result){
		
		final boolean res = result;
		
		runOnUiThread(new Runnable() {
			
			public void run() {
				if (res) {
					Toast msg=Toast.makeText(MainActivity.this,
							MainActivity.this.getString(R.string.FB5),
							Toast.LENGTH_LONG);
					msg.show();
				}else{
					Toast msg=Toast.makeText(MainActivity.this,
							"Error occured in posting your message",
							Toast.LENGTH_LONG);
					msg.show();
				}
				
			}
		});
		

		
		
	}


}
