package com.symetia.view;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvdmimpl.AptvDMImpl;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.ellavik.android.engine.helper.aptvparserimpl.AptvParserImpl;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.dialog.aptv.R;
import com.symetia.net.AptvPushNotificationImpl;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkMonitor;

/**
 * Subclasses get the engine helpers and the connectivity monitor. The monitor is created in
 * onCreate and listens only while the activity is resumed.
 */
public class BaseActivity extends Activity{ // base class for all the activities 

	public AptvEngineImpl mSgduEngine=null;
	public AptvDMImpl mDownloadManager=null;
	public AptvPushNotificationImpl mPushNotification=null;
	public AptvParserImpl mParser=null;
	public AptvLazyLoadingImpl mLazyloading=null;
	private NetworkMonitor mNetworkMoniter=null;

	public Context mLocalContext=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) { //activity on create call back
		// The helpers are built before super.onCreate, so subclasses can use them as soon as their
		// own onCreate runs.
		mLocalContext=this;
		mSgduEngine = new AptvEngineImpl (this);
		mDownloadManager=new AptvDMImpl(this);
		mPushNotification=new AptvPushNotificationImpl(this);
		mParser=new AptvParserImpl(this);
		mLazyloading=new AptvLazyLoadingImpl(this);
		super.onCreate(savedInstanceState); //calling super on create
		DisplayMetrics display=new DisplayMetrics(); //getting display matric to obtain screen densitiy for better image loading 
		getWindowManager().getDefaultDisplay().getMetrics(display);
		// The density is stored in a shared field so that image loading elsewhere can read it.
		Common.screenDensity=display.densityDpi;
		// Intialising network mointer to obtain network change intents  
		mNetworkMoniter=new NetworkMonitor(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered against this activity while it is in the foreground, so it
		// has to be unregistered in onPause, or hidden activities receive the intents too.
		mNetworkMoniter.registerReceivers(); //registering network monitor 
	}

	@Override
	protected void onPause() {
		mNetworkMoniter.deRegisterReceivers(); //deregistering  network monitor 
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * onBackPressed calls finish and then super.onBackPressed, which finishes again. closeHandles
	 * can therefore run twice, guarded only by the null checks.
	 */
	@Override
	public void finish() {//on finish callback
		closeHandles();
		super.finish();
	}
	private void closeHandles(){
		// While closing this handles are removed 

		if(mSgduEngine!=null){
			mSgduEngine.DeRegisterCallBacks();
		}
		if(mDownloadManager!=null){
			mDownloadManager.DeRegisterCallBacks();
		}

	}
	//prepare gallery attribute to the gallery views in the screen ratio
	public void  prepareGallery(){
		try{
			Gallery channelList=(Gallery)findViewById(R.id.showlist);
			DisplayMetrics dim=new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dim);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)channelList.getLayoutParams();
			int reslt=(int)getResources().getDimension(R.dimen.channel_gallery_iteam_width);
			int leftspc=(int)getResources().getDimension(R.dimen.gallery_leftspacing);
			// The negative left margin is width minus item width minus spacing. For example, a 480
			// px width with a 200 px item and 20 px spacing gives a left margin of -260. If the
			// showlist view is missing, the empty catch leaves the gallery unconfigured.
			mlp.setMargins(-(dim.widthPixels-reslt-leftspc), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
			channelList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					ItemClicked(arg2);
				}
			});

			channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					ItemSelected(arg2);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}});
		}
		catch(Exception ex){
			//catching exception 
		}
	}

	/**
	 * These are hooks for subclasses. By default they do nothing.
	 */
	public void ItemSelected(int id){
		//item selected call back 
	}
	public void ItemClicked(int id){
		//items clicked call back 
	}
	@Override
	public void onBackPressed() { //calling base class on back pressed method
		finish();
		super.onBackPressed();
	}
	/**
	 * Shows a one button dialog; the cancel button is hidden. With close true, pressing Ok
	 * releases the engine callbacks and then closes the app.
	 */
	public void ShowAlert(String heading,String message,String ButtonText,int iconresId, final boolean close){
		//showing alerts to user 
		try{
			final CustomDialog dialog = new CustomDialog(this);
			dialog.setContentView(R.layout.versionupdate);
			Button okButton = (Button) dialog.findViewById(R.id.okButton);
			Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
			okButton.setText(ButtonText);
			cancelButton.setVisibility(View.GONE);
			TextView titletext=(TextView)dialog.findViewById(R.id.titletext);
			titletext.setText(heading);
			TextView tipText = (TextView)dialog.findViewById(R.id.tipText);
			tipText.setText(message);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					try{
						// WiFi is turned back on only if the stored launch value is true and
						// connectivityValue is not 2. The stored value must be a Boolean; any
						// other type throws, and the catch ignores it.
						if(sessionData.getInstance().objectHolder.get("isWifiEnabled")!=null){
							Log.i("NM","in okButton");
							final Boolean WifiWasOnAtLaunch	=(Boolean) sessionData.getInstance().objectHolder.get("isWifiEnabled");
							// 2: no connection
							if (WifiWasOnAtLaunch && Common.connectivityValue(mLocalContext)!=2)
							{
								WifiManager wm = (WifiManager)mLocalContext.getSystemService(Context.WIFI_SERVICE);
								wm.setWifiEnabled(true);
							}
						}
					}
					catch (Exception ex){
						ex.printStackTrace();
					}
					try{
						if(close){
							closeHandles();
							AptvEngineUtils.closeApp();
						}
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.setCancelable(false);
			dialog.show();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
