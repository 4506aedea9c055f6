package com.dialog.aptv;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.BaseData;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentData;
import com.symetia.data.ScreenProperties;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Analytics;
import com.symetia.utils.Common;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContentView extends BaseView implements PlayerListener,OpenListener.OpenCallBackListener,CustomListAdapter.CustomListObserver {

	
	private Gallery mGallery = null;

	private CheckBox mShowSubscribedChannelsckb = null;
	private RelativeLayout mOsdFull = null;
	private RelativeLayout mOsdMini = null;

	private CustomListAdapter mListadapter = null;

	private CarouselData mCurrentSelectedCarouselData = null;
	private CarouselData mCurrentPlayingCarouselData = null;
	private HashMap<String, ContentData> mContentIdContentMap = new HashMap<String, ContentData>();

	VideoViewExtn mVideoView = null;
	private VideoViewPlayer mVideoViewPlayer = null;
	private RelativeLayout mVideoBg = null;
	private RelativeLayout mAdViewBg = null;

	private RelativeLayout mPlayControl = null;
	private RelativeLayout mPlayControlMini = null;

	private ImageView mPlayerLock = null;
	private boolean mPlayerRotation = false;

	private RelativeLayout mPlayerSplashControl = null;
	private ImageView mPlayerOverlayIcon = null;

	private ViewGroup.LayoutParams mDefaultLayout_VideoBg = null;
	private ViewGroup.LayoutParams mDefaultLayout_Video = null;
	private WindowManager.LayoutParams mWindowsAttributes = null;

	private RelativeLayout mDataView = null;
	RelativeLayout mTitleLogo = null;
	TabRow mTabrow = null;
	static String contenttypeAnalytics;
	private String selectedserviceTypeId = new String();

	private String mHighlightedServiceID = new String();
	private String mPlayingServiceID = new String();
	private String mPlayingContentID = new String();
	String mPlayingServiceName = new String();
	private String mPlayingServiceIDBandwidth = new String();
	private String mPlayingPriceCategory = new String();
	private String mSelectedScreenType = new String();

	private boolean mAutoItemSelectedAfterLaunch = false;
	private ScreenProperties mAutoLaunchProperties = null;

	private AccessInfoData mAutoLaunchAccessData = null;

	private int mPerBuffer = 0;

	private boolean mPlayerLandScape = false;
	


	private ErrorManager mErrorManager = null;


	private CompoundButton.OnCheckedChangeListener mShowSubscribedCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			applyLangaugeFilter(getSelectedLangauge(), isChecked);
		}
	};

	


	public void playerStarted() {
		DismissAllPopup();
		((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		mPlayerOverlayIcon.setVisibility(View.VISIBLE);

		mOsdFull.setVisibility(View.GONE);
		mOsdMini.setVisibility(View.GONE);
		mPlayControl.setVisibility(View.GONE);

		mVideoPlaying = true;
	}

	public void playerPortrait() {

		// All view changes are posted to the main looper, so this method may be called from a
		// player callback on any thread.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				DismissAllPopup();
				showPortrait(View.VISIBLE);
				ProgressBar progressBar = (ProgressBar) mParentView.findViewById(R.id.playerprogressbar);


			if(sessionData.getInstance().banneradEnabled){
				if(((MainActivity)mLocalContext).adviewLayout!=null){
					((MainActivity)mLocalContext).adviewLayout.setVisibility(View.VISIBLE);
				}
			}

				mPlayerLock.setVisibility(View.GONE);


				// Treat the video as started once it is playing or past 500 ms; the same threshold
				// is used in switchToMini and onBufferingUpdate.
				if((mVideoView.isPlaying() || mVideoView.getCurrentPosition() > 500))
				{
					mOsdFull.setVisibility(View.GONE);
					mOsdMini.setVisibility(View.GONE);


				}else if(mPlayerSplashControl.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE ){
					mPlayControl.setVisibility(View.GONE);
					mOsdMini.setVisibility(View.GONE);

				}else{
					mPlayControl.setVisibility(View.VISIBLE);
					mOsdMini.setVisibility(View.VISIBLE);
				}
				mVideoViewPlayer.hideMediaController();
				mPlayerLandScape = false;
				mPlayerRotation = false;
				mVideoBg.setLayoutParams(mDefaultLayout_VideoBg);
				mVideoBg.requestLayout();

				mAdViewBg.setLayoutParams(mDefaultLayout_VideoBg);
				mAdViewBg.requestLayout();

				mVideoView.setLayoutParams(mDefaultLayout_Video);
				mVideoView.requestLayout();
				int portWidth = Common.getInitalPortraitWidth();
				// Portrait video height is 2.8/4 of the initial portrait width, e.g. a width of
				// 480 gives 336.
				double portHeight = (2.8 * portWidth) / 4;
				mVideoView.resizeVideo(portWidth, (int) Math.round(portHeight));

				// restore the saved window attributes
				((Activity) mLocalContext).getWindow().setAttributes(mWindowsAttributes);
			}
		});
	}

	
	@Override
	public void viewDidUnLoad() {
		// Screens showing search results ("1") are not written to the cache, so the last normal
		// screen state is kept for the next launch.
		if (mCurrentSelectedCarouselData == null || mCurrentSelectedCarouselData.searchresults == null
				|| !mCurrentSelectedCarouselData.searchresults.equalsIgnoreCase("1")) {
			saveData();
		}
		cleanUp();
		super.viewDidUnLoad();
	}

	
	private void saveData() {
		ScreenProperties p = new ScreenProperties();

		p.setHighlightedServiceId(mHighlightedServiceID);

		p.setSelectedServiceId(mPlayingServiceID);
		p.setSelectedBandwidth(mPlayingServiceIDBandwidth);
		p.setSelectedPriceCategory(mPlayingPriceCategory);
		p.setSelectedServiceName(mPlayingServiceName);

		p.setSelectedLanguages(getSelectedLangauge());
		p.setSelectedserviceTypeId(selectedserviceTypeId);
		p.setSubscribedChecked(mShowSubscribedChannelsckb.isChecked());

		Common.updateCache(mSelectedScreenType, p);
	}

	private void applyLastSavedChanges(ScreenProperties savedproperties,AccessInfoData accessinfo) {
		mAutoItemSelectedAfterLaunch = false;
		mAutoLaunchProperties = null;
		mAutoLaunchAccessData = null;

		ScreenProperties p = savedproperties;
		if (p == null) {
			p = Common.getCacheInfo(mSelectedScreenType);
		}

		// Restoring needs cached or passed properties and either no adapter or an adapter whose
		// data is loaded.
		if (p != null && (mListadapter == null || mListadapter.getData() != null)) {

			Log.e("ContentView", "applyLastSavedChanges saved langauges = " + p.getSelectedLanguages());

			// Detach the listener while restoring the checkbox so that setChecked does not run
			// applyLangaugeFilter on its own; the filter is applied once, explicitly, on the next
			// lines with the saved languages.
			mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
			mShowSubscribedChannelsckb.setChecked(p.isSubscribedChecked());
			// Reattach the listener only after the restored state is set, so later user taps
			// filter again.
			mShowSubscribedChannelsckb.setOnCheckedChangeListener(mShowSubscribedCheckBoxListener);
			applyLangaugeFilter(p.getSelectedLanguages(), p.isSubscribedChecked());

			if (p.getHighlightedServiceId() != null) {
				for (int i = 0; i < mListadapter.getData().size(); i++) {
					CarouselData carousel = (CarouselData) mListadapter.getData().get(i);
					if (carousel != null && carousel.ServiceId != null
							&& carousel.ServiceId.equalsIgnoreCase(p.getHighlightedServiceId())) {
						if(sessionData.getInstance().enableDebugLogs){
							Log.d("ContentView", "applayLastsavedChanges    Common.autoPlayNotifNRecomm:" + Common.autoPlayNotifNRecomm+ "*");
						}
						
						// The auto-play flag is consumed here, so only the first matching launch
						// after it is set auto-selects the item.
						if(Common.autoPlayNotifNRecomm){
							mAutoItemSelectedAfterLaunch = true;
							Common.autoPlayNotifNRecomm = false;
						}
						
						// These fields carry the restore request until the gallery selection set
						// below is handled; the method clears them all at its start.
						mAutoLaunchProperties = p;
						if(sessionData.getInstance().enableDebugLogs){
							Log.d("ContentView", "p.getSelectedServiceName() :" + p.getSelectedServiceName()+
									"p.getSelectedserviceTypeId() :"+ p.getSelectedserviceTypeId());
						}
						mAutoLaunchAccessData = accessinfo;
						mGallery.requestFocusFromTouch();
						mGallery.setSelection(i);
						break;
					}
				}
			}
		}
	}

	
	private void quickLaunch(final ScreenProperties p,final AccessInfoData accessdata) {

		String localBandwidth = p.getSelectedBandwidth();
		boolean showqualitypopup =false;
		// In automatic mode a bandwidth is chosen without asking; otherwise every stream is
		// collected and the user picks from a quality popup.
		if (Common.getBandWidthStatus("Always select automatically")) {
			// A saved bandwidth wins; the quality settings are only consulted when none was saved.
			// The values are "500" for high, "200" for medium and "50" for low.
			if (localBandwidth == null) {
				if (Common.getBandWidthStatus("High Quality")) {
					localBandwidth = "500";
				} else if (Common.getBandWidthStatus("Medium Quality")) {
					localBandwidth = "200";

				} else if (Common.getBandWidthStatus("Low Quality")) {
					localBandwidth = "50";
				}else if (Common.getBandWidthStatus("Always select automatically")
						|| accessdata.accessType.equalsIgnoreCase("1")) {
					localBandwidth = "200";
				}
			}
			// If no bandwidth could be chosen, nothing is launched; this happens before the
			// progress bar is shown, so there is nothing to dismiss.
			if (localBandwidth == null) {
				return;
			}
		} else {
			showqualitypopup = true;
		}
		final String bandwidthfinal = localBandwidth;
		final boolean showqualitypopupfinal = showqualitypopup;
		ShowProgressBar();
		
		@SuppressWarnings("unchecked")
		final HashMap<String, String> freeServices = (HashMap<String, String>) 
		  				sessionData.getInstance().objectHolder
						.get("freeServices");
		
		mSgduEntgine.GetSubscribedDetails(p.getSelectedServiceId(), p.getSelectedPriceCategory(),
				new AptvEngineListener.ResultListener() {

					@Override
					public void ResultSet(List<HashMap<String, String>> resultSet) {


					// Continue when the subscription lookup returns rows, or when a free-services
					// map exists and neither the service id nor the price category is listed in
					// it. Otherwise only the progress bar is dismissed.
					if ((resultSet != null && resultSet.size() > 0) ||
							(freeServices!=null && !freeServices.containsKey(p.getSelectedServiceId()) && !freeServices.containsKey(p.getSelectedPriceCategory()) )) {
							DismissProgressBar();
							final List<AccessInfoData> accesslist = new ArrayList<AccessInfoData>();
							sessionData.getInstance().serviceType = p.getSelectedserviceTypeId();
							if(sessionData.getInstance().enableDebugLogs){
								Log.d("ContentView ", "ServiceType:  "+ sessionData.getInstance().serviceType );
							}
							mSgduEntgine.GetCircleSpecficAccessURL(p.getSelectedServiceId(), new AptvEngineListener.ResultListener() {

								@Override
								public void ResultSet(List<HashMap<String, String>> dataset) {

									// Without access data the URLs come from the circle-specific
									// lookup; with access data they come from the cached content
									// links for that service.
									if (accessdata == null) {

										if (dataset != null) {
											for (int i = 0; i < dataset.size(); i++) {
												// With the popup every entry that has a URL is kept;
												// without it only entries whose bandwidth equals the
												// chosen one are kept.
												if (showqualitypopupfinal) {
													AccessInfoData data = new AccessInfoData();
													data.serviceId = p.getSelectedServiceId();
													data.contentId = null;
													data.serviceName= p.getSelectedServiceName();
													data.serviceTypeId = p.getSelectedserviceTypeId();
													if(sessionData.getInstance().enableDebugLogs){
														Log.d("ContentView ", " in if quickLaunch  serviceType####:"+ p.getSelectedserviceTypeId()+
																"*  getSelectedServiceName:"+ p.getSelectedServiceName()+"*");
													}
													data.priceCategory = p.getSelectedPriceCategory();
													data.accessType = dataset.get(i).get(
															"ACCESS_TYPE_ID");
													data.accessUrl = dataset.get(i).get(
															"ACCESS_SERVICEURL");
													data.accessBandwidth = dataset.get(i).get(
															"BANDWIDTHREQUIREMENT");
													data.isAdEnabled = p.getIsAdEnabledRocmm() ;
													if (data.accessUrl != null) {
														accesslist.add(data);
													}

												} else if (bandwidthfinal.equalsIgnoreCase(dataset.get(i).get(
														"BANDWIDTHREQUIREMENT"))) {
													AccessInfoData data = new AccessInfoData();
													data.serviceId = p.getSelectedServiceId();
													data.contentId = null;
													if(sessionData.getInstance().enableDebugLogs){
													Log.d("ContentView ", "in else quickLaunch  serviceType####:"+ p.getSelectedserviceTypeId()+
															"*  getSelectedServiceName:"+ p.getSelectedServiceName()+"*");
													}
													data.serviceName= p.getSelectedServiceName();
													data.serviceTypeId = p.getSelectedserviceTypeId();
													data.priceCategory = p.getSelectedPriceCategory();
													data.accessType = dataset.get(i).get(
															"ACCESS_TYPE_ID");
													data.accessUrl = dataset.get(i).get(
															"ACCESS_SERVICEURL");
													data.accessBandwidth = dataset.get(i).get(
															"BANDWIDTHREQUIREMENT");
													data.isAdEnabled = p.getIsAdEnabledRocmm() ;
													if (data.accessUrl != null) {
														accesslist.add(data);
													}

												}												
											}
										}	
									} else {

										// The content map is keyed by service id. A missing entry
										// shows the toast and returns before the progress bar
										// check below.
										ContentData contentdata = mContentIdContentMap.get(accessdata.serviceId);
										if (contentdata == null) {
											Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
											return;
										}
										// Each available link becomes one entry with a fixed
										// bandwidth label: low "50", medium "200", high "500", in
										// that order.
										if (contentdata.lowlink != null) {
											AccessInfoData data = new AccessInfoData();
											data.serviceId = p.getSelectedServiceId();
											data.contentId = contentdata.ContentID;
											data.serviceTypeId = accessdata.serviceTypeId;
											data.priceCategory = p.getSelectedPriceCategory();
											data.serviceName = p.getSelectedServiceName();
											data.accessType = contentdata.accessType;
											data.accessUrl = contentdata.lowlink;
											data.accessBandwidth = "50";
											data.isAdEnabled =accessdata.isAdEnabled;
											accesslist.add(data);
										}
										if (contentdata.mediumlink != null) {
											AccessInfoData data = new AccessInfoData();
											data.serviceId = p.getSelectedServiceId();
											data.contentId = contentdata.ContentID;
											data.serviceTypeId = accessdata.serviceTypeId;
											data.priceCategory = p.getSelectedPriceCategory();
											data.serviceName = p.getSelectedServiceName();
											data.accessType = contentdata.accessType;
											data.accessUrl = contentdata.mediumlink;
											data.accessBandwidth = "200";
											data.isAdEnabled =accessdata.isAdEnabled;
											accesslist.add(data);
										}
										if (contentdata.highlink != null) {
											AccessInfoData data = new AccessInfoData();
											data.serviceId = p.getSelectedServiceId();
											data.contentId = contentdata.ContentID;
											data.serviceTypeId = accessdata.serviceTypeId;
											data.priceCategory = p.getSelectedPriceCategory();
											data.serviceName = p.getSelectedServiceName();
											data.accessType = contentdata.accessType;
											data.accessUrl = contentdata.highlink;
											data.accessBandwidth = "500";
											data.isAdEnabled =accessdata.isAdEnabled;
											accesslist.add(data);
										}

									}

									// An empty list means no stream matched, so the user is told
									// and loading stops.
									if (accesslist.size() < 1) {
										Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
										DismissProgressBar();
									} else {
										// When the service being played is the highlighted one,
										// the selected carousel item is reused; otherwise the
										// adapter data is searched by service id.
										if (p.getSelectedServiceId() != null
												&& p.getSelectedServiceId().equalsIgnoreCase(
														p.getHighlightedServiceId())) {
											mCurrentPlayingCarouselData = mCurrentSelectedCarouselData;
										} else {
											// Any failure while searching leaves
											// mCurrentPlayingCarouselData unchanged and is only
											// printed.
											try{
												if(mListadapter != null && mListadapter.mBaseData != null){
													Iterator basedataset = mListadapter.mBaseData.datalist.iterator();
													while (basedataset.hasNext()){
														BaseData data = (BaseData) basedataset.next();
												
														CarouselData carouseldata = (CarouselData) data;											
														if (carouseldata != null  && carouseldata.ServiceId != null
															&& carouseldata.ServiceId.equalsIgnoreCase(p.getSelectedServiceId())) {
														mCurrentPlayingCarouselData = carouseldata;
														break;
														}
													}
												}
											}catch(Exception e){
												e.printStackTrace();
											}
											
										}

										// Only the first entry is used when no popup is shown. An
										// ad is fetched first when ads are enabled for the service
										// type, the entry allows them ("1") and the pad duration
										// for the current network mode is positive.
										if (showqualitypopupfinal) {
											showQualityPopup(accesslist);
										} else if ( sessionData.getInstance().getAdEnabled(sessionData.getInstance().serviceType)!=null
												&& sessionData.getInstance().getAdEnabled(sessionData.getInstance().serviceType).equalsIgnoreCase("true")
												&& accesslist.get(0).isAdEnabled!= null
												&& accesslist.get(0).isAdEnabled.equalsIgnoreCase("1")
												&& sessionData.getInstance().getAdPadduration(sessionData.getInstance().serviceType,AptvEngineUtils.networkMode(mLocalContext))>0){
											
											fetchAdInfo(accesslist.get(0));
										}else {
										 prepareAccessUrl(accesslist.get(0));
										}
									}
								}
							});
						}else{
							DismissProgressBar();
						} 
					}
				});
	}

	/**
	 * Shows or hides the portrait-only chrome together; the same visibility value is applied to
	 * all four views.
	 */
	private void showPortrait(int visibilty) {
		mDataView.setVisibility(visibilty);
		mTitleLogo.setVisibility(visibilty);
		mOsdMini.setVisibility(visibilty);
		mTabrow.setVisibility(visibilty);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	public void switchToMini() {
		// While the splash is shown both play controls stay hidden; a started video is handed to
		// the thumbnail handler (message 2); otherwise the full play control is shown.
		if(mPlayerSplashControl.getVisibility() == View.VISIBLE){
			mPlayControl.setVisibility(View.GONE);
			mPlayControlMini.setVisibility(View.GONE);
		}else if((mVideoView.isPlaying() || mVideoView.getCurrentPosition() > 500)) {
			mThumbnailViewHandler.sendEmptyMessage(2);
		}else{
			mPlayControl.setVisibility(View.VISIBLE);
			mPlayControlMini.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int perBuffer) {

		if(sessionData.getInstance().enableDebugLogs){
			Log.d("ContentView", "onBuffering status = " + perBuffer);

		}

		// Keep the highest buffer percentage seen; a lower report never moves the shown value
		// back.
		if(mPerBuffer <= perBuffer ){
			mPerBuffer = perBuffer;
		}

		UpdateBufferPercentage();

		int currentseekposition = mVideoView.getCurrentPosition();
		// A negative position is treated as 510 so it passes the 500 ms check below and only
		// isPlaying decides.
		if(currentseekposition  < 0  ){
			currentseekposition =  510;
		}

		if(mVideoView.isPlaying()  && currentseekposition  > 500 ){
			hidePlayerSplashScreen(true);
			playerStarted();
			// Deregistering stops further buffering callbacks, so playerStarted runs once per
			// session.
			mVideoViewPlayer.deregisteronBufferingUpdate();
		}
	}

	
	/**
	 * Does nothing if no player was created.
	 */
	void closePlayer() {
		if (mVideoViewPlayer != null) {
			
			ProgressBar progressBar = (ProgressBar) mParentView.findViewById(R.id.playerprogressbar);
			progressBar.setVisibility(View.INVISIBLE);
			
			hidePlayerSplashScreen(true);
			mVideoPlaying = false;
			mVideoViewPlayer.closeSession();
			mVideoViewPlayer.deregisteronBufferingUpdate();
			
			switchToMini();
			playerPortrait();
			((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Empty strings, not null, mark that nothing is playing, so later string comparisons
			// stay null-free.
			mPlayingServiceID = new String();
			mPlayingContentID = new String();
			mPlayerOverlayIcon.setVisibility(View.INVISIBLE);
			refreshPlayIcon();
		}
	}

	@Override
	public void dataConnectivity(int value) {
		// Connectivity is marked available for every value except 2, which closes the player first
		// and then marks it unavailable.
		Common.mConnectionAvailable = true;
		if (value == 2) {
			closePlayer();
			Common.mConnectionAvailable = false;
		}
		super.dataConnectivity(value);
	}

	@Override
	public boolean onError(MediaPlayer mp, int arg1, int arg2) {

		mVideoPlaying = false;
		
		if(mVideoViewPlayer != null){
			// The player's error data is queued before the session is closed.
			mErrorManager.addQueue(mVideoViewPlayer.GetErrorData());
			mVideoViewPlayer.closeSession();
		}
		Analytics.getInstance().unableToPlay(contenttypeAnalytics, mPlayingServiceName);
		hidePlayerSplashScreen(true);
		mVideoViewPlayer.deregisteronBufferingUpdate();
		switchToMini();
		playerPortrait();
		((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mPlayingServiceID = new String();
		mPlayingContentID = new String();
		refreshPlayIcon();
		mPlayerOverlayIcon.setVisibility(View.INVISIBLE);
		// Returning false lets the MediaPlayer also report completion, so onCompletion may run the
		// same teardown after this.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
			hidePlayerSplashScreen(true);
			mVideoPlaying = false;
			mVideoViewPlayer.closeSession();
			mVideoViewPlayer.deregisteronBufferingUpdate();
			switchToMini();
			playerPortrait();
			((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mPlayingServiceID = new String();
			mPlayingContentID = new String();
			mPlayerOverlayIcon.setVisibility(View.INVISIBLE);
			refreshPlayIcon();
	}
	

	

}
