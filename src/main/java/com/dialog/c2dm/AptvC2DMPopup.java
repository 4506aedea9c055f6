/*
 * Shows one scheduled or pushed notification as both a status-bar notification and a dialog that
 * cannot be cancelled, then records what the user chose. onCreate reads manifest meta-data and
 * intent extras, and lets a stored record override most extras. If the stored trigger time is more
 * than a minute from now, it reschedules and finishes without showing anything. Otherwise the
 * display type decides whether to fetch an image, fetch audio, use a local font and treat the text
 * as a question. These steps chain through async callbacks and normally end with AddtoNotification
 * and then showAlert. The dialog buttons cancel the notification, may blacklist the program key,
 * save feedback and schedule the next alarm, and may subscribe, launch the app or show an answer
 * before finishing.
 */
package com.dialog.c2dm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener;
import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.BlacklistNotification;
import com.ellavik.android.engine.data.bo.FeedBackStatus;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvImageCaching;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.helper.subscription.AptvSubscriptionImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.dialog.aptv.R;
import com.symetia.utils.StringEscapeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stops lint warnings about newer API levels for the whole class, such as the Notification.Builder
 * calls in AddtoNotification.
 */
@SuppressLint("NewApi")
public class AptvC2DMPopup  extends Activity {

	/**
	 * Holds a string code. "1" to "4" choose the main button label in showAlert, and "3"/"4" also
	 * allow the subscription request and show the secondary description without the " Starting at
	 * " prefix.
	 */
	private String mActionType = null;
	private String mNotificationSecondaryDescription = null;
	private String mNotificationPrimaryDescription = null;
	private String mNotificationProgramKey = null;
	private String mSeriveID = null;
	/**
	 * A value of 1 marks a prefetched notification: the button clicks and the trigger-time
	 * mismatch then save feedback and schedule the next alarm. It is 0 when the PREFETCH extra is
	 * absent, since getInt defaults to 0.
	 */
	private int mPreFetch;

	/**
	 * These links are only passed on into the launch intent extras TWO_GLINK, THREE_GLINK and
	 * WF_LINK. This class never opens them.
	 */
	private String m2glink = null;
	private String m3glink = null;
	private String mWifilink = null;

	/**
	 * Comes from the PACKAGETYPE extra. When true, the dialog shows OK or Know More instead of
	 * launch labels, the OK click does not start the app, and the question answer can be shown.
	 */
	private boolean mApplicationAlreadyRunning;
	/**
	 * Serves as both the status-bar notification id and the PendingIntent request code. The dialog
	 * buttons therefore cancel exactly the notification that AddtoNotification posted.
	 */
	private int mNotificationHashCode;

	private Drawable imgdrawable;
	private ScrollView m_Scroll;

	/** VOD specific details ***/
	private String mNotificationContentId=null;
	private String mNotificationContentName=null;



	private String mNotificationId = null;

	private Context mContext = null;
	/**
	 * Stored record looked up by notification id. When present, its values replace most extras,
	 * and the feedback and blacklist records are built from it. When null, both records are
	 * skipped.
	 */
	private AptvNotifications mData =null;
	NotificationManager mNotificationManager = null;
	/**
	 * Set when the trigger-time check has already called finish(), so the display work is not
	 * started.
	 */
	private Boolean mInvalidEntry = false;
	/**
	 * Static fields filled from the package label and icon on each onCreate. They serve as the
	 * dialog title, the notification title and the icons.
	 */
	private static String APP_NAME = "";
	private static int ICON_POPUP = -1;

	private String mPitemID=null;
	private String mPdataID=null;


	private Bundle mBundle = null;

	/**
	 * English defaults. AddtoNotification overwrites them with localized string resources for any
	 * positive language before showAlert reads them. SUBSCRIBELABEL stays final and English
	 * because the OK handler matches the button text against "Subscribe".
	 */
	private String DONTREMIND = "Dont remind me about this";
	private String LAUNCHLABEL = "Launch App";
	private String PLAYLABEL = "Watch";
	private final String SUBSCRIBELABEL = "Subscribe";
	private String OKLABEL = "Ok";
	private String IGNORELABEL = "Ignore";
	private String KNOWMORELABEL="To Know More";
	/**
	 * Overwritten with the device densityDpi each time showAlert runs, and used to pick the image
	 * height.
	 */
	public static int screenDensity=DisplayMetrics.DENSITY_DEFAULT;
	/**
	 * Holds the decoded or cached image. If it is null, showAlert shows the default notification
	 * drawable instead.
	 */
	Bitmap notiImgbitmap=null;
	public String Imageurl=null;
	private String mNotiImageUrl=null;
	private int mlanguage=-1;
	private String mUniDescription=null;
	private String mUniSecDescription=null;
	/**
	 * Code from the DISP_TYPE extra. ValidateNotificationDisplayType checks it against four lists
	 * to set the flags below.
	 */
	private int mDisplayType=-1;
	private String mNotiAudioUrl=null;
	private String mDisplayLanguage=null;
	/**
	 * Flags shared across the async download steps and the final display calls. They are set from
	 * the display type and later changed by download outcomes.
	 */
	private boolean downloadImage=false,downloadAudio=false,isAudiofiledownloaded=false,isVernacular=false,isquestion=false;
	private boolean fontnotsupported=false;
	/**
	 * Last path segment of the audio URL. AddtoNotification looks for this name under Soundfile on
	 * external storage.
	 */
	private String audiofilename=null;

	/**
	 * Both values are in milliseconds. DownloadFile passes TIMEOUT_CONNECTION to setReadTimeout
	 * and TIMEOUT_SOCKET to setConnectTimeout.
	 */
	private final int TIMEOUT_CONNECTION = 5000;
	private final int TIMEOUT_SOCKET = 30000;


	private Notification mnotification=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Gated by the session debug flag. Several later Log calls in this class are not gated.
		if(sessionData.getInstance().enableDebugLogs) Log.d("C2DM","Entered AptvC2DMPopup@@@@@");



		/* load the configuration from the package */
		try
		{
			// The application's manifest meta-data supplies the server host and msisdn values. Any
			// failure here, such as absent meta-data leaving mBundle null, is printed and skipped,
			// so the session URLs keep their earlier values. mBundle is read again by
			// getErrorCode.
			ApplicationInfo ai = getPackageManager().getApplicationInfo( getPackageName(), PackageManager.GET_META_DATA );
			mBundle = ai.metaData;
			String NotificationIp = mBundle.getString("notificationip");
			sessionData.getInstance().msisdn = mBundle.getString("msisdn");
			sessionData.getInstance().msisdnTag = mBundle.getString("msisdnTag");
			sessionData.getInstance().notificationRegRequestUrl = "http://" +NotificationIp+ "/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest";
			sessionData.getInstance().notificationUnRegRequestUrl = "http://" +NotificationIp+ "/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest";
			sessionData.getInstance().feedbackResponseRequestUrl = "http://" +NotificationIp+ "/APTV3_NOTIFPUSH_MANGMT/FeedBack";
		}
		catch (Exception e)
		{
			e.printStackTrace();	
		}
		mApplicationAlreadyRunning = false;


		// The extras may be null. The first getString then throws inside the inner try, and every
		// extra-backed field keeps its declared default.
		Bundle b = getIntent().getExtras();
		try {



			// Icon and label are resolved before any display step, because the download callbacks
			// and the dialog read APP_NAME and ICON_POPUP.
			ApplicationInfo appinfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_META_DATA).applicationInfo;
			ICON_POPUP = appinfo.icon;
			APP_NAME = "" + getApplicationContext().getPackageManager().getApplicationLabel(appinfo);

			mContext = this;

			try
			{
				// Bundle getters return 0, false or null for absent keys. A present bundle without
				// DISP_TYPE therefore gives display type 0, which is in the image list, whereas a
				// null bundle leaves -1, which matches no list.
				mNotificationId = b.getString("NOTIFICATION_ID");
				mApplicationAlreadyRunning = b.getBoolean("PACKAGETYPE");
				mPreFetch = b.getInt("PREFETCH");
				mActionType = b.getString("ACTION_TYPE");
				mNotificationPrimaryDescription = b.getString("PRIMARY_DESC");
				mNotificationSecondaryDescription = b.getString("SECONDARY_DESC");
				mNotificationProgramKey = b.getString("PROGRAM_KEY");
				mSeriveID = b.getString("SERVICE_ID");
				mNotificationHashCode = b.getInt("HASHCODE");
				mPitemID = b.getString("PITEM_ID");
				mPdataID = b.getString("PDATA_ID");

				m2glink= b.getString("TWO_GLINK");
				m3glink= b.getString("THREE_GLINK");
				mWifilink = b.getString("WF_LINK");

				mNotificationContentId=b.getString("NOTIF_VOD_CONTENT_ID");
				mNotificationContentName=b.getString("NOTIF_VOD_CONTENT_NAME");

				mNotiImageUrl=b.getString("IMG_LINK");
				mNotiAudioUrl=b.getString("AUDIO_LINK");
				mlanguage=b.getInt("LANGUAGE");
				mDisplayType=b.getInt("DISP_TYPE");
				mUniDescription = b.getString("UNI_DESC");


				mUniSecDescription = b.getString("UNI_SEC_DESC");


				if(sessionData.getInstance().enableDebugLogs)
				{
					Log.d("SN", "m2glink:"+m2glink+"*");
					Log.d("SN", "m3glink:"+m3glink);
					Log.d("SN", "mWifilink:"+mWifilink);
					Log.d("SN", "mNotificationContentId:"+mNotificationContentId);
					Log.d("SN", "mNotificationContentName:"+mNotificationContentName);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			mInvalidEntry = false;
			// The stored record replaces action, descriptions, program key, service id, prefetch
			// flag, links and VOD content. Display type, language, image and audio URLs and the
			// unicode descriptions still come only from the extras.
			mData =AptvEngineUtils.getNotificationData(mContext, mNotificationId);


			if(mData!=null)
			{
				mActionType = mData.mActionType;
				mNotificationSecondaryDescription = mData.mSecondaryDescription;
				mNotificationPrimaryDescription = mData.mPrimaryDescription;
				mNotificationProgramKey = mData.mProgramKey;
				mSeriveID = mData.mServiceId;
				mPreFetch = mData.mPrefetchNotification;
				m2glink= mData.lowlinkurlfornotification;
				m3glink= mData.highlinkurlfornotification;
				mWifilink = mData.wifilinkurlfornotification;

				mNotificationContentId=mData.notificationvodcontentid;
				mNotificationContentName=mData.notificationvodcontentname;


				Log.d("checking", "m2glink" + m2glink+m3glink + m3glink);
				// Absolute distance between now and the stored next trigger time, with up to 60000
				// ms allowed. Example: trigger at 12:00:00 and now 12:01:30 gives diff 90000, and
				// 90000 - 60000 = 30000 > 0, so nothing is shown and the next alarm is scheduled.
				// At 12:00:45 the notification is shown.
				long diff = (System.currentTimeMillis() - mData.mNextTriggerTime);
				if (diff < 0) 
					diff = diff * -1;
				//A tolerance of 1 minute is given .........
				if ((diff - 60000) > 0) {
					if(sessionData.getInstance().enableDebugLogs)Log.d("C2DM", "AptvC2DMPopup.Got a time difference scheduling for next event");
					// Only prefetched records save feedback (ignored = 1) and reschedule. Passing
					// null makes sheduleAlarmForNxtNotification do nothing.
					if (mPreFetch == 1)sheduleAlarmForNxtNotification(mData, mContext, false,1);
					else sheduleAlarmForNxtNotification(null, mContext, false,1);
					// finish() does not end this method, so mInvalidEntry is what stops
					// ValidateNotificationDisplayType from running below.
					finish();
					mInvalidEntry=true;
				}
			}
			if(!mInvalidEntry)
				ValidateNotificationDisplayType();
		}  catch (Throwable e) {
			e.printStackTrace();
		}

		// super.onCreate runs last, after the display chain has started. The activity sets no
		// content view, so the dialog is its only visible UI.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Turns the display type into the download, language and question flags, then starts the
	 * matching step: the image step, the audio step, or an immediate notification and dialog.
	 */
	private void ValidateNotificationDisplayType(){
		// One code can appear in several lists. Example: type 14 is in all four, so image, audio,
		// language and question all apply. Type 5 fetches image and audio only, type 3 only marks
		// a question, and codes in no list, such as -1, show the text directly.
		Integer displayImgList[]={0,4,5,6,10,11,12,14};
		Integer displayAudioList[]={2,5,7,9,10,11,13,14};
		Integer displayLanguage[]={1,4,7,8,10,12,13,14};
		Integer displayQuestion[]={3,6,8,9,11,12,13,14};

		// Arrays.asList over Integer[] boxes mDisplayType, and contains compares the values with
		// equals.
		if(Arrays.asList(displayImgList).contains(mDisplayType))
			downloadImage=true;

		if(Arrays.asList(displayAudioList).contains(mDisplayType))
			downloadAudio=true;


		if(Arrays.asList(displayQuestion).contains(mDisplayType))
			isquestion=true;

		if(Arrays.asList(displayLanguage).contains(mDisplayType)){
			isVernacular=true;
			// FetchLanguage can clear isVernacular again when the language is 0 or has no bundled
			// font.
			FetchLanguage();
		}

		// The image step continues to audio or display by itself, so the two branches below are
		// meant for types with no image.
		if(downloadImage)
			dwnldImage();

		if(!downloadImage && downloadAudio){
			dwnldAudio();
		}

		// With neither download requested, the notification and the dialog are created
		// synchronously here.
		if(!downloadImage && !downloadAudio){
			AddtoNotification(mNotificationPrimaryDescription,mActionType,mSeriveID,mNotificationId);
			showAlert(mNotificationPrimaryDescription,APP_NAME,mNotificationSecondaryDescription,mActionType,mSeriveID,mNotificationId);
		}
	}


	/**
	 * 
	 * Retrieve font Info 
	 * 
	 */
	private void FetchLanguage(){

		// Only codes 3 and 5 get a font asset path. Code 0 turns vernacular handling off, and any
		// other code is marked unsupported and also turns it off. AddtoNotification still picks
		// localized labels for 1, 2 and 4 because it keys on mlanguage alone.
		switch (mlanguage) {
		case 0:
			isVernacular=false;
			break;
		case 3:
			mDisplayLanguage="fonts/tam.ttf";
			break;
		case 5:
			mDisplayLanguage="fonts/sinhala.ttf";
			break;
		default:
			fontnotsupported=true;
			isVernacular=false;
			break;
		}
}

	/**
	 * Gets the image from the shared bitmap cache or over HTTP, then hands over to the audio step
	 * or to display.
	 */
	private void dwnldImage(){

		if(sessionData.getInstance().enableDebugLogs){
			Log.d("C2DM:Cache", "dwnldimage as downloadimage is true ");
		}
		// With no image URL, downloadImage is cleared so showAlert leaves out the image view. The
		// chain then moves straight to the audio step.
		if(mNotiImageUrl == null){
			downloadImage=false;
			// SInce the Download Request cant proceed skip it for time being.
			dwnldAudio();
			if(sessionData.getInstance().enableDebugLogs){
				Log.d("C2DM:Cache", "Imageurl null: ");
			}
		}
		else{
			if(mNotiImageUrl != null){
				Imageurl=mNotiImageUrl;
			}
			if(sessionData.getInstance().enableDebugLogs){
				Log.d("C2DM:Cache", "Imageurl : " +Imageurl);
			}
			final AptvHttpEngineImpl http = new AptvHttpEngineImpl(mContext);
			Bitmap bmap=null;

			// The shared cache is prepared on first use and sized from the memory class. Example:
			// a class of 64 gives 1024*1024*64/8 = 8388608 bytes. If that throws, a fixed 16 MB /
			// 8 = 2097152 is used.
			if(AptvImageCaching.getInstance().cache == null)
			{
				try {
					// Get the cache memory class
					final int memClass = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

					// Use 1/8th of cache for our lruCache 
					final int cacheSize = 1024 * 1024 * memClass / 8;

					AptvImageCaching.getInstance().prepareCache(cacheSize);
					AptvImageCaching.getInstance().clear();

				} catch (Exception e) { // Incase of OUT OF Memory we want to be sure that application should not get destroyed.
					if(sessionData.getInstance().enableDebugLogs)
						Log.e("C2DM", "Exception in creating LazyLoading Object Creation");
					final int cacheSize = (16 * 1024 * 1024) / 8;

					AptvImageCaching.getInstance().prepareCache(cacheSize);
					AptvImageCaching.getInstance().clear();
					e.printStackTrace();
				}
			}

			// The cache key is the URL's String hash made non-negative, for example -1234 becomes
			// 1234. downloadImage.onPostExecute computes the key the same way, and the two must
			// stay identical for cache hits.
			int hashcode=Imageurl.hashCode();
			if(hashcode<0) hashcode*=-1;

			if(AptvImageCaching.getInstance().cache !=null){
				if(AptvImageCaching.getInstance().cache.get(hashcode) != null){
					bmap = AptvImageCaching.getInstance().get(hashcode);
				}
			}
			// A cache hit skips the network and continues the chain synchronously.
			if(bmap != null){
				notiImgbitmap=bmap;
				Log.d("C2DM:Cache", "Already in Cache"+Imageurl);
				if(downloadAudio)
					dwnldAudio();
				else{
					AddtoNotification(mNotificationPrimaryDescription, mActionType, mSeriveID, mNotificationId);
					showAlert(mNotificationPrimaryDescription,APP_NAME,mNotificationSecondaryDescription,mActionType,mSeriveID,mNotificationId);
				}

			}
			else{

				// Earlier callbacks are removed before issuing the new GET with a timeout of 30.
				http.DeRegisterCallBacks();
				http.setTimeout(30);
				Log.d("C2DM:Cache", "Not Existed in Cache downloading again"+Imageurl);
				http.doGet(Imageurl, new AptvHttpEngineListener() {

					@Override
					public void connectionResponse(int responseCode) {

						// A non-200 status continues without an image. notiImgbitmap stays null
						// while downloadImage stays true, so the dialog shows the default
						// drawable.
						if(responseCode!=200){
							Log.d("C2DM:Cache", "img dwnl failed"+responseCode);

							if(downloadAudio)
								dwnldAudio();
							else{
								AddtoNotification(mNotificationPrimaryDescription,mActionType,mSeriveID,mNotificationId);
								showAlert(mNotificationPrimaryDescription,APP_NAME,mNotificationSecondaryDescription,mActionType,mSeriveID,mNotificationId);
							}
						}

					}

					@Override
					public void PayLoad(InputStream is) {
						// The stream is decoded on a background thread by the AsyncTask. A null
						// payload starts nothing.
						if (is != null)
						{
							try {
								downloadImage task = new downloadImage();
								task.execute(is);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void Header(HashMap<String, String> headers) {

					}
				});
			}
		}
	}

	/**
	 * Decodes the HTTP payload off the main thread, then on the main thread stores the bitmap in
	 * the cache and continues to audio or display.
	 */
	public class downloadImage extends AsyncTask<InputStream, Void, Void> {


		private Bitmap bitmap = null;


		@Override
		protected  Void doInBackground(InputStream... param) {
			bitmap = null;
			InputStream is = param[0];

			// decodeStream returns null for data it cannot decode. In that case nothing is cached
			// and the default drawable is shown.
			bitmap= BitmapFactory.decodeStream(is);	

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, which is why the dialog can be built directly
			// from here.
			notiImgbitmap=bitmap;
			if(notiImgbitmap!=null){
				int hashcode=Imageurl.hashCode();
				if(hashcode<0) hashcode*=-1;
				Log.d("C2DM:Cache", "Putting in Cache"+Imageurl);
				AptvImageCaching.getInstance().put(hashcode, bitmap);
			}

			if(downloadAudio)
				dwnldAudio();
			else{
				AddtoNotification(mNotificationPrimaryDescription,mActionType,mSeriveID,mNotificationId);
				showAlert(mNotificationPrimaryDescription,APP_NAME,mNotificationSecondaryDescription,mActionType,mSeriveID,mNotificationId);
			}

			super.onPostExecute(result);
		}

	}


	/**
	 * Without an audio URL, the flag is cleared and the notification and dialog appear at once.
	 * Otherwise the file is fetched in the background and display follows in
	 * FetchAudio.onPostExecute.
	 */
	private void dwnldAudio(){

		Log.d("C2DM:Cache", "dwnld Audio ");

		if(mNotiAudioUrl == null){
			downloadAudio=false;
			AddtoNotification(mNotificationPrimaryDescription,mActionType,mSeriveID,mNotificationId);
			showAlert(mNotificationPrimaryDescription,APP_NAME,mNotificationSecondaryDescription,mActionType,mSeriveID,mNotificationId);
		}
		else{
			FetchAudio da= new FetchAudio();
			da.execute();
		}

	}

	/**
	 * Downloads the audio on a background thread and then displays on the UI thread, whether or
	 * not the download worked. isAudiofiledownloaded decides the notification sound.
	 */
	class FetchAudio extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Example: "a/b/tone.mp3" gives index 3 and filename "tone.mp3". With no slash,
			// lastIndexOf returns -1 and the whole string is used.
			int audiofilenameindex = mNotiAudioUrl.lastIndexOf("/");
			audiofilename= mNotiAudioUrl.substring(audiofilenameindex+1);
			Log.d("C2DM:Cache", " audiofilename "+audiofilename);
			//Check if File exists on the Memory

			if(mNotiAudioUrl!=null)
				DownloadFile(mNotiAudioUrl,audiofilename);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("C2DM:Cache", " onPostExecute ");
			AddtoNotification(mNotificationPrimaryDescription,mActionType,mSeriveID,mNotificationId);
			showAlert(mNotificationPrimaryDescription,APP_NAME,mNotificationSecondaryDescription,mActionType,mSeriveID,mNotificationId);
		}

	}

	/**
	 * Prepares the shared cache with the same sizing and fallback as dwnldImage, and derives a
	 * non-negative hash of the URL by the same rule.
	 */
	public void Cachedwnldfile(String fileURL,String filename){

		int hashcode=0;
		if(AptvImageCaching.getInstance().cache == null)
		{
			try {
				// Get the cache memory class
				final int memClass = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

				// Use 1/8th of cache for our lruCache 
				final int cacheSize = 1024 * 1024 * memClass / 8;

				AptvImageCaching.getInstance().prepareCache(cacheSize);
				AptvImageCaching.getInstance().clear();

			} catch (Exception e) { // Incase of OUT OF Memory we want to be sure that application should not get destroyed.
				if(sessionData.getInstance().enableDebugLogs)
					Log.e("C2DM", "Exception in creating LazyLoading Object Creation");
				final int cacheSize = (16 * 1024 * 1024) / 8;

				AptvImageCaching.getInstance().prepareCache(cacheSize);
				AptvImageCaching.getInstance().clear();
				e.printStackTrace();
			}
		}

		hashcode=fileURL.hashCode();
		if(hashcode<0) hashcode*=-1;
	}


	/**
	 * Saves the file into a Soundfile directory on external storage and sets isAudiofiledownloaded
	 * when a usable file is present afterwards. The flag starts false, so every failure path
	 * leaves the default sound.
	 */
	public void DownloadFile(String fileURL, String fileName) {



		isAudiofiledownloaded=false;

		try {
			String state;
			state = Environment.getExternalStorageState();
			// If storage is not mounted, nothing is written and the flag stays false.
			if (Environment.MEDIA_MOUNTED.equals(state)) {

				final 	String Tones_DIR ="Soundfile";
				String RootDir= Environment.getExternalStorageDirectory()+ File.separator + Tones_DIR;

				try {
					File RootFile=new File(RootDir);

					// mkdir creates only the last directory level, which suffices because the
					// external storage root already exists when mounted.
					if(!RootFile.exists())
						RootFile.mkdir();

				} catch (Exception e) {
					e.printStackTrace();
				}


				String outputfile=RootDir+"/"+fileName;
				File outfile=new File(outputfile);

				// A new name is created empty first. An existing file longer than one byte counts
				// as already downloaded and skips the network, while a 0 or 1 byte file is
				// downloaded again.
				if(!outfile.exists()){
					outfile.createNewFile();
				}
				else if(outfile.length()>1){
					// File already exist may be this check is not correct need to think some other ways
					Log.d("C2DM:Cache", " Audio file already exist "+outfile);
					isAudiofiledownloaded=true;
					return;
				}

				URL url = new URL(fileURL);
				System.currentTimeMillis();
				Log.d("C2DM:Cache", " Audio download beginning: "+fileURL);

				/* Open a connection to that URL. */
				URLConnection ucon = url.openConnection();
				ucon.setReadTimeout(TIMEOUT_CONNECTION );
				ucon.setConnectTimeout(TIMEOUT_SOCKET);

				/*
				 * Define InputStreams to read from the URLConnection.
				 */
				InputStream is = ucon.getInputStream();





				// On a copy IOException the partial file is deleted, so a truncated file longer
				// than one byte is not later reused as complete.
				try {
					FileOutputStream fos = new FileOutputStream(outfile);
					CopyStream(is, fos);	
					fos.close();
					isAudiofiledownloaded=true;
				} catch (FileNotFoundException e) {
					Log.d("C2DM:Cache", " Audio download failed: "+e.toString());
					isAudiofiledownloaded=false;
					e.printStackTrace();
				}catch (IOException e) {
					isAudiofiledownloaded=false;
					outfile.delete();
					Log.d("C2DM:Cache", " Audio download failed: "+e.toString());
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			isAudiofiledownloaded=false;
			Log.d("C2DM:Cache", " Audio download failed: "+e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Copies 1024-byte chunks until read returns -1, writing only count bytes so the last short
	 * chunk is not padded. Neither stream is closed here, and an IOException is logged and
	 * rethrown to the caller.
	 */
	public void CopyStream(InputStream is, OutputStream os) throws IOException
	{
		try{
			final int buffer_size=1024;
			byte[]bytes=new byte[buffer_size];
			for(;;)
			{
				int count=is.read(bytes, 0, buffer_size);
				if(count==-1)
					break;
				os.write(bytes, 0, count);
			}
		}
		catch(IOException ex){Log.d("C2DM:Cache", " Copying audio stream failed: "+ex.toString()); throw ex;}
	}



	/**
	 * Posts the status-bar notification and, before that, localizes the shared labels and may
	 * replace the primary description. Because showAlert reads those fields, this must run first.
	 * Null text skips everything, including localization.
	 */
	private void AddtoNotification(String text,String action_Type,String service_Id,String notification_Id) {
		if(sessionData.getInstance().enableDebugLogs)Log.d("C2DM", "AptvC2DMPopup.AddtoNotification");
		if (text != null)
		{


			String Launchtext,ignoretext,oktext,playtext,donotremindtext,knowmoretext;

			// Only the labels come from the language switch. Codes 1 to 5 read string resources,
			// and any other code keeps the current English fields.
			switch(mlanguage){

			case 1:
				Launchtext=getString(R.string.HindiLaunchText);
				ignoretext=getString(R.string.HindiIgnoreText);
				oktext=getString(R.string.HindiOKText);
				playtext=getString(R.string.HindiPlayText);
				donotremindtext=getString(R.string.HindiDontRemindText);
				knowmoretext=getString(R.string.HindiKnowmoreText);	
				break;

			case 2:

				Launchtext=getString(R.string.TeluguLaunchText);
				ignoretext=getString(R.string.TeluguIgnoreText);
				oktext=getString(R.string.TeluguOKText);
				playtext=getString(R.string.TeluguPlayText);
				donotremindtext=getString(R.string.TeluguDontRemindText);
				knowmoretext=getString(R.string.TeluguKnowmoreText);
				break;	
			case 3:

				Launchtext=getString(R.string.TamilLaunchText);
				ignoretext=getString(R.string.TamilIgnoreText);
				oktext=getString(R.string.TamilOKText);
				playtext=getString(R.string.TamilPlayText);
				donotremindtext=getString(R.string.TamilDontRemindText);
				knowmoretext=getString(R.string.TamilKnowmoreText);
				break;	

			case 4:
				Launchtext=getString(R.string.MarathiLaunchText);
				ignoretext=getString(R.string.MarathiIgnoreText);
				oktext=getString(R.string.MarathiOKText);
				playtext=getString(R.string.MarathiPlayText);
				donotremindtext=getString(R.string.MarathiDontRemindText);
				knowmoretext=getString(R.string.MarathiKnowmoreText);	
				break;	

			case 5:
				Launchtext=getString(R.string.SinhalaLaunchText);
				ignoretext=getString(R.string.SinhalaIgnoreText);
				oktext=getString(R.string.SinhalaOKText);
				playtext=getString(R.string.SinhalaPlayText);
				donotremindtext=getString(R.string.SinhalaDontRemindText);
				knowmoretext=getString(R.string.SinhalaKnowmoreText);
				break;

			default:
				Launchtext=LAUNCHLABEL;
				ignoretext=IGNORELABEL;
				oktext = OKLABEL;
				playtext = PLAYLABEL;
				donotremindtext = DONTREMIND;  
				knowmoretext=KNOWMORELABEL ;
				break;	
			}
			String unicodetext = StringEscapeUtils.unescapeJava(mUniDescription);  

			// For vernacular or language 0, the unescaped unicode description replaces the field
			// the dialog shows. The notification still uses text, the value passed in before this
			// replacement.
			if(isVernacular || mlanguage==0){
				if(unicodetext != null)
					mNotificationPrimaryDescription=unicodetext;
			}

			// Labels are overwritten for any positive language. For example, mlanguage 1 switches
			// to the Hindi resources even though FetchLanguage marked its font unsupported.
			if(isVernacular || mlanguage > 0){
				LAUNCHLABEL=Launchtext;
				IGNORELABEL=ignoretext;
				OKLABEL = oktext;
				PLAYLABEL = playtext;
				DONTREMIND = donotremindtext;  
				KNOWMORELABEL=knowmoretext;
			}

			CharSequence tickerText = text;
			long when = System.currentTimeMillis();


			Context context = getApplicationContext();
			CharSequence contentTitle = APP_NAME;
			CharSequence contentText = text;
			Intent notificationIntent;

			// If getLaunchIntentForPackage returns null, putExtras throws and the catch below
			// skips posting the notification.
			try {
				notificationIntent = getApplicationContext().getPackageManager()
						.getLaunchIntentForPackage(getApplicationContext()
								.getPackageName());

				// These extras match those the OK button sends, except for the unicode
				// descriptions and the font path.
				Bundle b = new Bundle();
				b.putString("ACTION_TYPE", action_Type);
				b.putString("SERVICE_ID", service_Id);
				b.putString("NOTIFICATION_ID",notification_Id);
				b.putString("TWO_GLINK",m2glink);
				b.putString("THREE_GLINK",m3glink);
				b.putString("WF_LINK", mWifilink);

				b.putString("NOTIF_VOD_CONTENT_ID", mNotificationContentId);
				b.putString("NOTIF_VOD_CONTENT_NAME", mNotificationContentName);

				notificationIntent.putExtras(b);
				// FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code take these
				// new extras instead of keeping old ones.
				PendingIntent contentIntent = PendingIntent.getActivity(this, mNotificationHashCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
				.setSmallIcon(ICON_POPUP).setWhen(when);
				Notification notification = builder.build();

				// The custom sound is used only if the file exists and this run's download or
				// existing-file check succeeded. Otherwise the default sound bit is added.
				File sdCardRoot = Environment.getExternalStorageDirectory();
				File myDir = new File(sdCardRoot, "Soundfile/"+audiofilename);
				String Path= myDir.getAbsolutePath();
				if(myDir.exists() && isAudiofiledownloaded){

					if(sessionData.getInstance().enableDebugLogs){
						Log.d("C2DM:Cache", " downloaded audio file exist: " +Path);
					}
					Uri soundfile = Uri.parse("file://"+myDir.getAbsolutePath());					
					notification.sound = soundfile;
				}else{
					notification.defaults |=  Notification.DEFAULT_SOUND;
				}

				// Assigning rather than OR-ing replaces any flags set by the builder with
				// auto-cancel, so tapping the notification removes it.
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				mnotification=notification;
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(mNotificationHashCode, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}


		}


	}

	/**
	 * Builds and shows the dialog from the fields set earlier, and wires OK and Ignore. Both
	 * buttons end by dismissing and finishing. Null text shows nothing and leaves the activity
	 * open.
	 */
	private void showAlert(String text,String appName,String secondaryDes,String action_Type,String service_Id,String notification_Id) {
		if(sessionData.getInstance().enableDebugLogs)Log.d("C2DM", "AptvC2DMPopup.showAlert");
		if (text != null)
		{
			AlertDialog alert = new AlertDialog.Builder(this).create() ;
			LinearLayout mlinearLay=null;
			mlinearLay = new LinearLayout(this);
			mlinearLay.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mlinearLay.setOrientation(LinearLayout.VERTICAL);

			final  ProgressBar	progressBar = new ProgressBar(this);
			LinearLayout.LayoutParams progressBarlayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			progressBarlayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
			progressBarlayoutParams.setMargins(0, 5, 0, 15);
			progressBar.setLayoutParams(progressBarlayoutParams);

			progressBar.setVisibility(ProgressBar.GONE);


			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenDensity= metrics.densityDpi;

			// Image height in pixels by density: low 80, medium or default 100, high 200, anything
			// else 250. For example, a density of 320 gets 250.
			int height=80;
			try{

				String densityValue = new String();
				if(DisplayMetrics.DENSITY_LOW == screenDensity) height=80;
				else if(DisplayMetrics.DENSITY_MEDIUM == screenDensity || DisplayMetrics.DENSITY_DEFAULT == screenDensity) height=100;
				else if(DisplayMetrics.DENSITY_HIGH == screenDensity) height=200;
				else height=250;
			}catch (Exception e) {
				e.printStackTrace();
			}


			ImageView resImage= new ImageView(this);
			LinearLayout.LayoutParams resImagelayoutParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height);
			resImagelayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
			resImagelayoutParams.setMargins(0, 5, 0, 5);
			resImage.setLayoutParams(resImagelayoutParams);

			// The image view is only added when downloadImage is still true. A failed download
			// then shows the default drawable.
			if(notiImgbitmap!=null) {
				resImage.setImageBitmap(notiImgbitmap);
			}
			else {
				resImage.setImageResource(R.drawable.default_notification);
			}	
			resImage.setVisibility(ProgressBar.VISIBLE);

			final 	TextView responseText = new TextView(this);
			LinearLayout.LayoutParams responseTextlayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			responseTextlayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
			responseTextlayoutParams.setMargins(0, 5, 0, 5);
			responseText.setLayoutParams(responseTextlayoutParams);
			responseText.setTextSize(16);
			responseText.setVisibility(TextView.GONE);
			responseText.setTextColor(Color.WHITE);



			//answermessage is used to show ans
			String answermessage=new String();

			Typeface face=null;

			// A font is only loaded for vernacular languages with a positive code, which
			// FetchLanguage limits to 3 and 5, the only codes with a font path.
			if(isVernacular && mlanguage > 0){
				face= Typeface.createFromAsset(getApplicationContext().getAssets(), mDisplayLanguage);
			}

			CheckBox mcheckBox =new CheckBox(this);

			mcheckBox.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if(face !=null)
				mcheckBox.setTypeface(face);
			mcheckBox.setText(DONTREMIND);





			// Information from the Uni Sec Description is Applicable only if you have seen the question. 
			// Other wise there shud be extra info.
			if(mApplicationAlreadyRunning && isquestion && mUniSecDescription != null && mUniSecDescription.length()>0 && (isVernacular|| mlanguage<1))
			{
				answermessage="Ans: "+StringEscapeUtils.unescapeJava(mUniSecDescription);

				TextView seondaryText= new TextView(this);
				LinearLayout.LayoutParams seondaryTextlayoutParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				seondaryTextlayoutParams.gravity= Gravity.RIGHT;
				seondaryTextlayoutParams.setMargins(0, 5, 0, 5);
				seondaryText.setLayoutParams(seondaryTextlayoutParams);
				seondaryText.setTextSize(16);
				seondaryText.setTextColor(Color.WHITE);
				seondaryText.setText(answermessage);

				if(face !=null)
					seondaryText.setTypeface(face);


			}

			else if(mNotificationSecondaryDescription!= null && mNotificationSecondaryDescription.length()>0)
			{ 
				String message=null;

				if("3".equals(mActionType)|| "4".equals(mActionType))
					message=mNotificationSecondaryDescription; 
				else message=" Starting at "+mNotificationSecondaryDescription;


				TextView seondaryText= new TextView(this);
				LinearLayout.LayoutParams seondaryTextlayoutParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				seondaryTextlayoutParams.gravity=Gravity.CENTER_HORIZONTAL;
				seondaryTextlayoutParams.setMargins(0, 5, 0, 5);
				seondaryText.setLayoutParams(seondaryTextlayoutParams);

				seondaryText.setTextSize(16);
				seondaryText.setTextColor(Color.WHITE);


				seondaryText.setText(message);
				mlinearLay.addView(seondaryText);
			}

			String answer=answermessage;


			//responseText default visibility is GONE
			mlinearLay.addView(responseText);
			mlinearLay.addView(progressBar);


			if(downloadImage)
				mlinearLay.addView(resImage);

			//Add Don't remind me about this check box only if its pre-fetch and has a program key.
			if( mPreFetch == 1 && mNotificationProgramKey!= null && mNotificationProgramKey.length()>1)
				mlinearLay.addView(mcheckBox);

			// The dialog cannot be cancelled, so only the two buttons close it, and both also
			// finish the activity.
			alert.setCancelable(false);	
			alert.setTitle(APP_NAME);
			// For Question its Fetched from UniDesctiption
			if(mApplicationAlreadyRunning && isquestion)
				alert.setMessage(StringEscapeUtils.unescapeJava(mNotificationPrimaryDescription));
			else
				alert.setMessage(mNotificationPrimaryDescription);

			if(sessionData.getInstance().enableDebugLogs)Log.d("C2DM", "Notification Primary Description:"+mNotificationPrimaryDescription);

			alert.setIcon(ICON_POPUP);

			// Example: action "2", not running and not a question gives Watch. When running, it
			// becomes OK. Action "3" stays Subscribe even when running, and any question becomes
			// Know More.
			String actionType=LAUNCHLABEL;

			if(mActionType != null)
			{

				if (mActionType.equals("1"))
				{
					// action :1 for launch app
					actionType=LAUNCHLABEL;
				}
				else if (mActionType.equals("2") )
				{
					actionType=PLAYLABEL;
				}
				else if (mActionType.equals("3") )
				{
					actionType = SUBSCRIBELABEL;
				}
				else if (mActionType.equals("4") )
				{
					actionType = SUBSCRIBELABEL;
				}

			}


			if(mActionType!=null && isquestion){
				actionType = KNOWMORELABEL;
			}
			//if same notification add during app open, then "ok" will be displayed.;
			if(mApplicationAlreadyRunning && (!"3".equals(mActionType)) && (!"4".equals(mActionType))) {

				if(isquestion){
					actionType = KNOWMORELABEL;
				}
				else{
					actionType=OKLABEL;
				}
			}


			LinearLayout mButtonLayout= new LinearLayout(this);
			LinearLayout.LayoutParams buttonlayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			buttonlayoutParams.setMargins(0, 5, 0, 5);

			mButtonLayout.setLayoutParams(buttonlayoutParams);
			mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
			mButtonLayout.setGravity(Gravity.CENTER);

			Button OkButton=new Button(this);
			Button CancelButton = new Button(this);
			mButtonLayout.addView(OkButton);
			mButtonLayout.addView(CancelButton);
			mlinearLay.addView(mButtonLayout);

			m_Scroll= new ScrollView(this);
			m_Scroll.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			m_Scroll.addView(mlinearLay);
			alert.setView(m_Scroll);


			OkButton.setText(actionType);
			if(face !=null)
				OkButton.setTypeface(face);
			OkButton.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {

					// mNotificationManager is assigned at the end of showAlert, right after
					// show(), so it is set by the time either button can be clicked.
					if(mNotificationManager != null) {

						try {
							mNotificationManager.cancel(mNotificationHashCode);
						}
						catch (Exception e) {
							e.printStackTrace();
							if(sessionData.getInstance().enableDebugLogs)Log.d("C2DM", "Exception in canceling Notificaton mNotificationHashCode: "+mNotificationHashCode);
						}

					}

					//saveBlackListedPrkey - adding to data base indicating user dont want to recieved notification for that program key .
					boolean isChecked=false;
					// The blacklist entry is saved before the program-key check. Clearing
					// isChecked afterwards only affects the feedback record.
					if(mcheckBox.isChecked()){
						isChecked=true;
						saveBlackListedPrkey(mData,mContext);
					}

					if(mNotificationProgramKey== null ||( mNotificationProgramKey != null && mNotificationProgramKey.length()<1))
					{
						isChecked=false;
					}

					// A prefetched notification records feedback with ignored = 0 and schedules
					// the next alarm, then still falls through to the launch step.
					if(	mPreFetch == 1 )
					{
						// finding next trigger time and sheduling the alarm for the fetched Notification

						sheduleAlarmForNxtNotification(mData,mContext,isChecked,0);
					}
					else
					{
						String okButtonlabelText=OkButton.getText().toString();
						// The text only reads "Subscribe" for action "3"/"4" when the notification
						// is not a question, because questions relabel the button to Know More.
						if(("3".equals(mActionType)|| "4".equals(mActionType)) && mPitemID != null && mPdataID != null &&
								okButtonlabelText.equalsIgnoreCase("Subscribe"))
						{
							AptvSubscriptionImpl mSubs = new AptvSubscriptionImpl(mContext);
							progressBar.setVisibility(ProgressBar.VISIBLE);
							OkButton.setEnabled(false);
							CancelButton.setEnabled(false);
							// The callback may arrive on a non-UI thread, so the view changes are
							// posted to a Handler on the main looper.
							mSubs.sendSubscriptionRequest(mPitemID, mPdataID, null,null, new AptvSubscriptionListener.SubscriptionListener() {

								@Override
								public void subscriptionResponse(AptvSubscriptionEnquiryResult data) 
								{

									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {

										@Override
										public void run() {
											progressBar.setVisibility(ProgressBar.GONE);
											responseText.setVisibility(TextView.VISIBLE);		

											if(mApplicationAlreadyRunning)
												responseText.setText("Please close and open the "+APP_NAME+" for the data to get reflected.");
											else
												responseText.setText(getErrorCode(data));	

											// The button is relabelled away from Subscribe, so a
											// second click skips this branch and launches or
											// finishes. Example: action "4", not running, gives
											// Watch.
											String actionType=LAUNCHLABEL;

											if(action_Type.equals("4") )
												actionType=PLAYLABEL;
											if(mApplicationAlreadyRunning)
												actionType = OKLABEL;
											OkButton.setText(actionType);	
											OkButton.setEnabled(true);
											CancelButton.setEnabled(true);
										}
									});


								}
							});
							// Returns without dismissing so the user can read the subscription
							// result in the dialog.
							return;
						}

					}

					try 
					{
						Intent notificationIntent;

						// When the app is not running, it is started in a new task with the
						// routing extras plus the unicode descriptions and the font path under
						// "language".
						if(!mApplicationAlreadyRunning)
						{
							notificationIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
							Bundle b = new Bundle();
							b.putString("ACTION_TYPE", action_Type);
							b.putString("SERVICE_ID", service_Id);
							b.putString("NOTIFICATION_ID",notification_Id);

							b.putString("TWO_GLINK",m2glink);
							b.putString("THREE_GLINK",m3glink);

							b.putString("WF_LINK", mWifilink);

							b.putString("NOTIF_VOD_CONTENT_ID", mNotificationContentId);
							b.putString("NOTIF_VOD_CONTENT_NAME", mNotificationContentName);


							b.putString("UNI_DESC",mUniDescription);
							b.putString("UNI_SEC_DESC",mUniSecDescription);
							b.putString("language",mDisplayLanguage);

							notificationIntent.putExtras(b);
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(notificationIntent);
						}
						else if(isquestion && mUniSecDescription != null && mUniSecDescription.length()>1
								&& answer!=null && answer.length()>0){

							showanswer(answer);
						}


					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}

					alert.dismiss();
					finish();
				}
			});


			CancelButton.setText(IGNORELABEL);
			if(face !=null)
				CancelButton.setTypeface(face);
			// Ignore cancels the notification and blacklists like OK, but records ignored = 1,
			// never launches, and never subscribes.
			CancelButton.setOnClickListener(new android.view.View.OnClickListener() {


				@Override
				public void onClick(View v) {

					if(mNotificationManager != null)
					{
						try
						{
							mNotificationManager.cancel(mNotificationHashCode);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}



					boolean isChecked=false;
					if(mcheckBox.isChecked()){
						isChecked=true;
						saveBlackListedPrkey(mData,mContext);
					}
					if(mNotificationProgramKey== null ||( mNotificationProgramKey != null && mNotificationProgramKey.length()<1))
					{
						isChecked=false;
					}

					if(	mPreFetch == 1 )
					{
						sheduleAlarmForNxtNotification(mData,mContext,isChecked,1);
					}
					alert.dismiss();
					finish();
				}
			}); 

			alert.show();

			// The dialog's message TextView only exists after show(), which is why the font is
			// applied here.
			if(isVernacular && mlanguage > 0){
				TextView textView=(TextView) alert.findViewById(android.R.id.message);
				Typeface face2= Typeface.createFromAsset(getApplicationContext().getAssets(), mDisplayLanguage);
				textView.setTypeface(face2);	

			}

			String ns = Context.NOTIFICATION_SERVICE;
			mNotificationManager = (NotificationManager) getSystemService(ns);
		} 

	}

	/**
	 * Shows the answer as a long toast in a 200x200 pixel red box with size 24 text. The font is
	 * used whenever mDisplayLanguage is set.
	 */
	private void showanswer(String answer){


		TextView answerText= new TextView(this);
		LinearLayout.LayoutParams answerTextlayoutParams= new LinearLayout.LayoutParams(200,200);
		answerTextlayoutParams.gravity=Gravity.BOTTOM;
		answerTextlayoutParams.setMargins(0, 5, 0, 100);
		answerText.setLayoutParams(answerTextlayoutParams);
		answerText.setTextSize(24);
		answerText.setTextColor(Color.WHITE);
		answerText.setBackgroundColor(Color.parseColor("#EB191E"));
		answerText.setText(answer);
		if(mDisplayLanguage!=null && mDisplayLanguage.length()>1)
		{
			Typeface face= Typeface.createFromAsset(getApplicationContext().getAssets(), mDisplayLanguage);

			if(face !=null)
				answerText.setTypeface(face);
		}

		Toast toast = new Toast(this);
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(answerText);
		toast.show();
	}

	/**
	 * Maps a subscription response code to a message read from manifest meta-data. Null data or an
	 * unlisted code keeps the default sentence. A listed code whose key is absent yields null, as
	 * Bundle.getString does.
	 */
	private String getErrorCode(AptvSubscriptionEnquiryResult data) {

		String response = "Sorry, we were not able to process your request.";
		if (data != null) {
			switch (data.responseCode) {
			case 0:
				response = mBundle.getString("RequestResponseMsg0");
				break;
			case 1:
				response = mBundle.getString("RequestResponseMsg1");
				break;
			case 2:
				response = mBundle.getString("RequestResponseMsg2");
				break;
			case 3:
				response = mBundle.getString("RequestResponseMsg3");
				break;
			case 11:
				response = mBundle.getString("RequestResponseMsg11");
				break;
			case 128:
				response = mBundle.getString("RequestResponseMsg128");
				break;
			case 129:
				response = mBundle.getString("RequestResponseMsg129");
				break;
			case 133:
				response = mBundle.getString("RequestResponseMsg133");
				break;
			case 134:
				response = mBundle.getString("RequestResponseMsg134");
				break;
			case 135:
				response = mBundle.getString("RequestResponseMsg135");
				break;
			case 136:
				response = mBundle.getString("RequestResponseMsg136");
				break;
			case 137:
				response = mBundle.getString("RequestResponseMsg137");
				break;
			case 150:
				response = mBundle.getString("RequestResponseMsg150");
				break;
			case 151:
				response = mBundle.getString("RequestResponseMsg151");
				break;
			case 152:
				response = mBundle.getString("RequestResponseMsg152");
				break;
			case 153:
				response = mBundle.getString("RequestResponseMsg153");
				break;
			case 158:
				response = mBundle.getString("RequestResponseMsg158");
				break;
			case 159:
				response = mBundle.getString("RequestResponseMsg159");
				break;

			default:
				break;
			}
		}
		return response;
	}	


	/**
	 * Saves one BLACKLIST_TABLE record linking the notification id to its program key. Null data
	 * saves nothing.
	 */
	private void saveBlackListedPrkey(final AptvNotifications data, final Context context) {
		if(data!=null)
		{
			final AptvEngineImpl mEngine = new AptvEngineImpl(context);
			final BlacklistNotification blackListedData = new BlacklistNotification();
			blackListedData.notificationID = data.mNotificationId;
			blackListedData.programKey = data.mProgramKey;
			blackListedData.fragmentType = "BLACKLIST_TABLE";
			List<BaseFragment> fragment = new ArrayList<BaseFragment>();
			fragment.add(blackListedData);
			mEngine.SaveData(fragment, new AptvEngineListener.StoreListener() {

				@Override
				public void Saved() {
					Log.d("C2DM", "upDateDB:Saved blacklist key "+blackListedData.programKey);
				}
			});

		}
	}

	/**
	 * Chains four async steps: save a FEEDBACKTABLE record, refresh the notification database,
	 * fetch the next valid notification, and set its one-time alarm. Feedback is sent at the end.
	 * Null data, which onCreate passes for non-prefetched records, does nothing.
	 */
	private void sheduleAlarmForNxtNotification(final AptvNotifications data, final Context context,boolean isChecked,final int ignored) {
		if(data!=null)
		{
			try 
			{
				// The don't-remind status is stored as "1" or "0", and ignored is stored as a
				// string: "0" from OK, "1" from Ignore and from the trigger-time mismatch.
				String mDntRemindStatus=new String();

				if(isChecked)
					mDntRemindStatus="1";
				else
					mDntRemindStatus="0";

				FeedBackStatus mFeedbackData = new FeedBackStatus();
				mFeedbackData.mFeedbacksentStatus ="0";
				mFeedbackData.mDontRemindStatus = mDntRemindStatus;
				mFeedbackData.mNotificationId  = data.mNotificationId;
				mFeedbackData.mIgnored =""+ignored;
				mFeedbackData.fragmentType = "FEEDBACKTABLE";

				List<BaseFragment> fragment = new ArrayList<BaseFragment>();
				fragment.add(mFeedbackData);	
				final AptvEngineImpl mEngine = new AptvEngineImpl(context);
				mEngine.SaveData(fragment,new AptvEngineListener.StoreListener() {				
					@Override
					public void Saved() 
					{

						
						if(sessionData.getInstance().enableDebugLogs)Log.d("C2DM", "saveFeedBackStatus:SaveData");
						mEngine.RefreshNotificationDb(data, context, false,new AptvEngineListener.StoreListener() {

							@Override
							public void Saved() 
							{
								mEngine.GetValidNextNotification (new AptvEngineListener.NotificationDetailListener() {

									@Override
									public void NotificationDetails(HashMap<String, String> data)
									{

										if(data!=null)
										{
											try 
											{
												// If NEXTTRIGGER_TIME is missing or not a number,
												// the inner catch keeps 0 and the alarm is still set
												// with time 0.
												long millesecond=0;
												try{
												millesecond = Long.parseLong(data.get("NEXTTRIGGER_TIME"));
												}catch (Exception e) {
													e.printStackTrace();												}
													AptvEngineUtils.setOneTimeAlarm(millesecond,data.get("NOTIFICATION_ID"),context);
											} 
											catch (NumberFormatException e)
											{
												if(sessionData.getInstance().enableDebugLogs)Log.e("C2DM", "Exception sheduleAlarmForNxtNotification:GetValidNextNotification::" +e.getMessage());
												e.printStackTrace();
											}	
										}
										// Feedback is sent whether or not a next notification was
										// found.
										AptvEngineUtils.sendFeedbackResponse(context);
									}
								});

							}
						});
					}
				});


			}
			catch (Exception e)
			{
				if(sessionData.getInstance().enableDebugLogs)Log.e("C2DM", "Exception saveFeedBackStatus:" +e.getMessage());
				e.printStackTrace();
			}

		}
	}

}
