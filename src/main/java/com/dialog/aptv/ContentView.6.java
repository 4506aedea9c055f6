package com.dialog.aptv;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentData;
import com.symetia.data.ScreenProperties;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Analytics;
import com.symetia.utils.Common;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class ContentView extends BaseView implements PlayerListener,
		OpenListener.OpenCallBackListener, CustomListAdapter.CustomListObserver {
	private Timer adPrepationTimer;
	private List<String> mSelectLang;
	private ImageView skiptext;
	private Timer skiptimer;
	public boolean termsDialogVisible = false;
	private RelativeLayout mVODTitleArea = null;
	private CheckBox mShowSubscribedChannelsckb = null;

	private RelativeLayout mOsdFull = null;
	private ImageView mOsdFull_ServiceImage = null;
	private TextView mOsdFull_ServiceName = null;
	private TextView mOsdFull_ServiceDesc = null;
	private LinearLayout mOsdFull_ServiceContent = null;
	private RelativeLayout mOsdMini = null;
	private ImageView mOsdMini_ServiceImage = null;
	private TextView mOsdMini_ServiceName = null;
	private TextView mOsdMini_ServiceDesc = null;

	private String mPlayerThumbnailUrlCurrent = new String("NA");
	private CarouselData mCurrentSelectedCarouselData = null;
	private HashMap<String, List<ContentData>> mServiceIdContentMap = new HashMap<String, List<ContentData>>();

	VideoViewExtn mVideoView = null;
	private VideoViewPlayer mVideoViewPlayer = null;
	private RelativeLayout mVideoBg = null;
	private RelativeLayout mAdViewBg = null;
	
	private VideoView mVideoViewAd = null;
	private TextView mPrerollFingerPrint = null;
	private TextView mClicinfo = null;
	private ImageView adplayercontrol_action = null;
	private RelativeLayout mPlayControl = null;
	private ImageView mPlayControl_Thumbnail = null;
	private RelativeLayout mPlayControlMini = null;
	private ImageView mPlayControlMini_Thumbnail = null;
	private TextView mPlayControlMini_ServiceName = null;
	private TextView mPlayControlMini_ServiceDesc = null;
	private boolean mPlayerLocked = false;
	private boolean mPlayerRotation = false;
	private ImageView mPlayerOverlayIcon = null;
	
	private long fetchInterval = 2000l;
	private int mTitleBarheight = 0;
	private boolean mPlayerLandScape = false; 

	// Message 1 refreshes the player thumbnail
	private Handler mPollHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
				{
					fetchPlayerThumbnail();
					break;
				}
				default: 
					break;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mShowSubscribedCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			applyLangaugeFilter(getSelectedLangauge(), isChecked);
		}
	};

	/**
	 * Auto launch continues only when the selected service type is null or "1"; the language list
	 * and checkbox are then applied on the main thread.
	 */
	private void continueAutoLaunch(final ScreenProperties p,AccessInfoData accessData) {
		if (p != null
				&& (p.getSelectedserviceTypeId() == null || p
						.getSelectedserviceTypeId().equalsIgnoreCase("1"))) {
			if (sessionData.getInstance().enableDebugLogs)
				Log.v("ContentView",
					"in continueAutoLaunch p.getSelectedServiceId() : "
							+ p.getSelectedServiceId());
			
			if (p.getSelectedServiceId() != null) {
			}
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				public void run() {
					mSelectLang = p.getSelectedLanguages();
					// The listener is attached before setChecked, so restoring the saved state
					// also runs the language filter when the state changes.
					mShowSubscribedChannelsckb
							.setOnCheckedChangeListener(mShowSubscribedCheckBoxListener);
					mShowSubscribedChannelsckb.setChecked(p
							.isSubscribedChecked());
				}
			});

		}
	}

	/**
	 * Fills the overlays from the first content entry of the selected service, only for live items
	 * that have at least one entry in the service map.
	 */
	private void fillFirstContentInfo() {
		if (mCurrentSelectedCarouselData != null && (mCurrentSelectedCarouselData.contentType).equalsIgnoreCase("live") ) {
			List<ContentData> ContentData = mServiceIdContentMap
					.get(mCurrentSelectedCarouselData.ServiceId);
			if (ContentData != null && ContentData.size() > 0) {
				String thumbnailImage = "";
				int networkmode = AptvEngineUtils.networkMode(mLocalContext);
				if (sessionData.getInstance().getSanpEnabled(
						sessionData.getInstance().serviceType) != null
						&& sessionData
								.getInstance()
								.getSanpEnabled(
										sessionData.getInstance().serviceType).equalsIgnoreCase(
										"true")) {
					if (networkmode == 2)
						thumbnailImage = Common
								.InsertPath(ContentData.get(0).imageUrl,
										"SnapShot", true);
					else
						thumbnailImage = Common
								.InsertPath(ContentData.get(0).imageUrl,
										"SnapShot", false);
					thumbnailImage = Common.ChangeImageExtension(
							thumbnailImage, Common.ImageNewExtension);
					mPlayerThumbnailUrlCurrent = thumbnailImage;
				} else {
					if (networkmode == 2)
						thumbnailImage = Common.getDPImageURL(
								ContentData.get(0).imageUrl, true);
					else
						thumbnailImage = Common.getDPImageURL(
								ContentData.get(0).imageUrl, false);
					// The outer check allows only live items here, so this vod branch is never
					// taken.
					if ((mCurrentSelectedCarouselData.contentType)
							.equalsIgnoreCase("vod"))
					{
						thumbnailImage = Common.ChangeImageExtension(
								thumbnailImage, Common.ImageNewExtension);
					}
				}
				
				if (sessionData.getInstance().enableDebugLogs)
					Log.v("ContentView", "SnapShot = " + thumbnailImage);
				
				mOsdFull_ServiceName
						.setText(mCurrentSelectedCarouselData.PrimaryLabel);
				mOsdMini_ServiceName
						.setText(mCurrentSelectedCarouselData.PrimaryLabel);
				mPlayControlMini_ServiceName
						.setText(mCurrentSelectedCarouselData.PrimaryLabel);
				mOsdFull_ServiceDesc
						.setText(ContentData.get(0).contentName);
				mOsdMini_ServiceDesc
						.setText(ContentData.get(0).contentName);
				mPlayControlMini_ServiceDesc
						.setText(ContentData.get(0).contentName);
				mOsdFull_ServiceContent.removeAllViews();
				LinearLayout mOSDvod = (LinearLayout) mInflater.inflate(
						R.layout.voddescription, null);
				mOsdFull_ServiceContent.addView(mOSDvod);
				TextView time1 = (TextView) mOSDvod
						.findViewById(R.id.voddesc_duration);
				time1.setText("Duration: "
						+ ContentData.get(0).length);
				TextView text1 = (TextView) mOSDvod
						.findViewById(R.id.voddesc_desc);
				text1.setText(ContentData.get(0).ContentDesc);
			}
		}
	}

	/**
	 * Fills the full and mini overlays and the mini play control for the selected carousel item,
	 * builds the guide or vod description, and schedules a thumbnail refresh; it does nothing when
	 * no item is selected.
	 */
	private void fillOSD() {
		if (mCurrentSelectedCarouselData != null) {
			try {

				String OSDServiceName = new String("");

				String OSDDescription = new String("");
				OSDServiceName = mCurrentSelectedCarouselData.PrimaryLabel;
				String OSDServiceImage = mCurrentSelectedCarouselData.ImageUrl;
				List<ContentFragment> fragList;

				String thumbnailImage = "";
				int networkmode = AptvEngineUtils.networkMode(mLocalContext);
				// The snapshot setting is read per service type; any value other than "true", null
				// included, takes the getDPImageURL path.
				if (sessionData.getInstance().getSanpEnabled(
						sessionData.getInstance().serviceType) != null
						&& sessionData
								.getInstance()
								.getSanpEnabled(
										sessionData.getInstance().serviceType).equalsIgnoreCase(
										"true")) {
					// Network mode 2 selects the variant passed as true to the path helpers; every
					// other mode uses false.
					if (networkmode == 2)
						thumbnailImage = Common
								.InsertPath(mCurrentSelectedCarouselData.ImageUrl,
										"SnapShot", true);
					else
						thumbnailImage = Common
								.InsertPath(mCurrentSelectedCarouselData.ImageUrl,
										"SnapShot", false);
					thumbnailImage = Common.ChangeImageExtension(
							thumbnailImage, Common.ImageNewExtension);
				} else {
					if (networkmode == 2)
						thumbnailImage = Common.getDPImageURL(
								mCurrentSelectedCarouselData.ImageUrl, true);
					else
						thumbnailImage = Common.getDPImageURL(
								mCurrentSelectedCarouselData.ImageUrl, false);
					if ((mCurrentSelectedCarouselData.contentType)
							.equalsIgnoreCase("vod"))
					{
						thumbnailImage = Common.ChangeImageExtension(
								thumbnailImage, Common.ImageNewExtension);
					}
				}
				
				if (sessionData.getInstance().enableDebugLogs)
					Log.v("ContentView", "SnapShot = " + thumbnailImage);

				// The content area is cleared before the guide or vod layouts are added, so
				// repeated calls do not stack old layouts.
				mOsdFull_ServiceContent.removeAllViews();

				
				if (mCurrentSelectedCarouselData != null && mCurrentSelectedCarouselData.ServiceId != null) {
					LinearLayout line;
					fragList = (List<ContentFragment>) sessionData
							.getInstance()
							.getNewNowPlaying()
							.get(mCurrentSelectedCarouselData.PrimaryLabel);
					LinearLayout mOSDLiveEpg = (LinearLayout) mInflater
							.inflate(R.layout.epglist, null);
					mOsdFull_ServiceContent.addView(mOSDLiveEpg);
					Analytics.getInstance().eventEPGEvent(mCurrentSelectedCarouselData.ServiceId);
					
					if(fragList != null && fragList.size() > 0){
						for (int i = 0; i < fragList.size(); i++)
						{
							TextView time1,text1,date;
							// The same date view is overwritten on every pass, so it ends up
							// holding the date of the last fragment in the list.
							date = (TextView) mOSDLiveEpg
									.findViewById(R.id.epglist_date);
							try{
							// Characters 0-9 of startTime are shown as the date; a start time
							// shorter than 10 characters throws, is swallowed, and leaves the date
							// view as it was.
							date.setText(fragList.get(i).startTime
									.substring(0, 10));
							Log.d("Contentname:: ", fragList.get(i).contentName);
							Log.d("StartTime:: ", fragList.get(i).startTime);
							}catch (Exception e) {
							}
							// Only the first four fragments are used: index 0 supplies the
							// description line above the guide, and indexes 1 to 3 fill the three
							// fixed guide rows; any further fragments are looped over but only
							// rewrite the date view.
							switch (i) {
							case 0:
								OSDDescription = fragList.get(0).contentName;
								Log.v("ContentView",OSDDescription);
								break;
							case 1:
								line = (LinearLayout) mOSDLiveEpg
								.findViewById(R.id.epglist_line1);
								time1 = (TextView) mOSDLiveEpg
										.findViewById(R.id.epglist_time1);
								try{
								// Characters 11-15 are taken as the clock time, so a start time of
								// the form "2000-01-01T18:30:00" shows "18:30"; shorter strings
								// throw and the time view is left unchanged.
								time1.setText(fragList.get(i).startTime
										.substring(11, 16));
								}catch (Exception e) {
								}
								text1 = (TextView) mOSDLiveEpg
										.findViewById(R.id.epglist_text1);
								text1.setText(fragList.get(i).contentName);
								line.setVisibility(View.VISIBLE);
								break;
							case 2:
								line = (LinearLayout) mOSDLiveEpg
										.findViewById(R.id.epglist_line2);
								time1 = (TextView) mOSDLiveEpg
										.findViewById(R.id.epglist_time2);
								try{
								time1.setText(fragList.get(i).startTime
										.substring(11, 16));
								}catch (Exception e) {
								}
								text1 = (TextView) mOSDLiveEpg
										.findViewById(R.id.epglist_text2);
								text1.setText(fragList.get(i).contentName);
								line.setVisibility(View.VISIBLE);
								break;
							case 3:
								line = (LinearLayout) mOSDLiveEpg
										.findViewById(R.id.epglist_line3);
								time1 = (TextView) mOSDLiveEpg
										.findViewById(R.id.epglist_time3);
								try{
								time1.setText(fragList.get(i).startTime
										.substring(11, 16));
								}catch (Exception e) {
								}
								text1 = (TextView) mOSDLiveEpg
										.findViewById(R.id.epglist_text3);
								text1.setText(fragList.get(i).contentName);
								line.setVisibility(View.VISIBLE);
								break;
							}
						}
					}
					else{
						if( !(mCurrentSelectedCarouselData.contentType).equalsIgnoreCase("vod") ){
							line = (LinearLayout) mOSDLiveEpg
							.findViewById(R.id.epglist_line1);
							TextView view,text1;
							view = (TextView) mOSDLiveEpg
									.findViewById(R.id.epglist_time1);
							try{
							view.setText("");
							}catch (Exception e) {
							}
							text1 = (TextView) mOSDLiveEpg
							.findViewById(R.id.epglist_text1);
							text1.setText("TV Guide is currently not available");
							line.setVisibility(View.VISIBLE);
							View separatorline,separatorline1,separatorline2;
							// With only the "not available" row shown, all three separator lines
							// are hidden so no dividers hang under a single row.
							separatorline = (View) mOSDLiveEpg.findViewById(R.id.line);
							separatorline.setVisibility(View.GONE);
							separatorline1 = (View) mOSDLiveEpg.findViewById(R.id.line1);
							separatorline1.setVisibility(View.GONE);
							separatorline2 = (View) mOSDLiveEpg.findViewById(R.id.line2);
							separatorline2.setVisibility(View.GONE);
						}else{
							// For vod content with no guide entries the empty guide layout is
							// removed again, so only the vod description added below is shown.
							mOsdFull_ServiceContent.removeView(mOSDLiveEpg);
						}
						
					}
				}
				// For vod content the description, service image and thumbnail computed above are
				// replaced with the carousel item's own values, and the extension change is
				// applied whichever path is chosen.
				if ((mCurrentSelectedCarouselData.contentType)
						.equalsIgnoreCase("vod")) {
					OSDDescription = mCurrentSelectedCarouselData.contentName;
					OSDServiceImage = mCurrentSelectedCarouselData.ImageUrlParent;
					thumbnailImage = mCurrentSelectedCarouselData.ImageUrl;
					int networkmode1 = AptvEngineUtils
							.networkMode(mLocalContext);
					if (sessionData.getInstance().getSanpEnabled(
							sessionData.getInstance().serviceType) != null
							&& sessionData
									.getInstance()
									.getSanpEnabled(
											sessionData.getInstance().serviceType)
									.equalsIgnoreCase("true")) {
						if (networkmode1 == 2)
							thumbnailImage = Common.InsertPath(thumbnailImage,
									"SnapShot", true);
						else
							thumbnailImage = Common.InsertPath(thumbnailImage,
									"SnapShot", false);
					} else {
						if (networkmode1 == 2)
							thumbnailImage = Common.getDPImageURL(thumbnailImage,
									true);
						else
							thumbnailImage = Common.getDPImageURL(thumbnailImage,
									false);
					}
					thumbnailImage = Common.ChangeImageExtension(thumbnailImage,
							Common.ImageNewExtension);
					
					if (sessionData.getInstance().enableDebugLogs)
						Log.v("ContentView", "SnapShot = " + thumbnailImage);

					LinearLayout mOSDvod = (LinearLayout) mInflater.inflate(
							R.layout.voddescription, null);
					mOsdFull_ServiceContent.addView(mOSDvod);
					TextView time1 = (TextView) mOSDvod
							.findViewById(R.id.voddesc_duration);
					time1.setText("Duration: "
							+ mCurrentSelectedCarouselData.contentDuration);
					String movieDesc = mCurrentSelectedCarouselData.contentDesc;

					{
						// A null or empty description is shown as a fixed "not available" text
						// instead of a blank field.
						if (mCurrentSelectedCarouselData.contentDesc != null) {
							if(mCurrentSelectedCarouselData.contentDesc.length() <1 )
								movieDesc= "Information is currently not available";
						} else {
							movieDesc = "Information is currently not available";
						}
					}

					TextView text1 = (TextView) mOSDvod
							.findViewById(R.id.voddesc_desc);
					text1.setText(movieDesc);
				}
				// Both thumbnails are reset to the default image before the new URL is stored, so
				// the previous item's picture is not shown while the new one loads.
				mPlayControlMini_Thumbnail
				.setImageResource(R.drawable.default_vodafone);
				mPlayControl_Thumbnail
				.setImageResource(R.drawable.default_vodafone);
				mPlayerThumbnailUrlCurrent = thumbnailImage;
				if (OSDServiceName != null) {
					mOsdFull_ServiceName.setText(OSDServiceName);
					mOsdMini_ServiceName.setText(OSDServiceName);
					mPlayControlMini_ServiceName.setText(OSDServiceName);
				}
				AptvLazyLoadingData lazydata;
				String ImageUrl;

				lazydata = new AptvLazyLoadingData();
				lazydata.defaultResourceId = R.drawable.default_vodafone;
				// The same image URL is built twice, once for the full overlay and once for the
				// mini overlay, each with its own loading request.
				if (networkmode == 2)

					ImageUrl = Common.getDPImageURL(OSDServiceImage, true);
				else
					ImageUrl = Common.getDPImageURL(OSDServiceImage, false);
				if ((mCurrentSelectedCarouselData.contentType)
						.equalsIgnoreCase("vod")) {
					ImageUrl = Common.ChangeImageExtension(ImageUrl,
							Common.ImageNewExtension);
				}
				lazydata.imageUrl = ImageUrl;
				lazydata.imageView = mOsdFull_ServiceImage;
				mLazyLoading.GetImage(lazydata);

				lazydata = new AptvLazyLoadingData();
				lazydata.defaultResourceId = R.drawable.default_vodafone;
				if (networkmode == 2)
					ImageUrl = Common.getDPImageURL(OSDServiceImage, true);
				else
					ImageUrl = Common.getDPImageURL(OSDServiceImage, false);
				if ((mCurrentSelectedCarouselData.contentType)
						.equalsIgnoreCase("vod")) {
					ImageUrl = Common.ChangeImageExtension(ImageUrl,
							Common.ImageNewExtension);
				}
				lazydata.imageUrl = ImageUrl;
				lazydata.imageView = mOsdMini_ServiceImage;
				mLazyLoading.GetImage(lazydata);
				mOsdFull_ServiceDesc.setText(OSDDescription);
				mOsdMini_ServiceDesc.setText(OSDDescription);
				mPlayControlMini_ServiceDesc.setText(OSDDescription);
				// Any pending thumbnail refresh is dropped before a new one is queued, so repeated
				// calls leave only one refresh pending, 3000 ms after the last call.
				mPollHandler.removeMessages(1);
				mPollHandler.sendEmptyMessageDelayed(1, 3000);
				// The interval is read after the refresh is scheduled, so it does not affect the
				// 3000 ms delay of the first refresh.
				fetchInterval = Common.changeIntervalTime(mLocalContext);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void backPressed() {
		termsDialogVisible = false;
		// While the vod title area is visible, back is handled by the content screen instead of
		// the base view.
		if (mVODTitleArea != null && mVODTitleArea.getVisibility() == View.VISIBLE) {
					backPressedOnContent();

		} else {
			super.backPressed();
		}

	}
	
	/**
	 * @see function calls for onActivity Paused
	 * @param none
	 */
	@Override
	public void activityPaused() {
		if (mVideoPlaying && (mVideoViewPlayer != null))
			mVideoViewPlayer.onPause();
		if (mVideoViewAd != null) {
			
			mVideoViewAd.pause();
			// The ad position and tracker percent are kept in shared fields, so playback can
			// continue from them later.
			Common.clickinfo_currentposition = mVideoViewAd.getCurrentPosition();
			Common.clickinfo_tracker_percent = Common.clickinfo_tracker_current_percent;
			// The prepared listener is cleared so a pending prepare does not start the ad while
			// paused.
			mVideoViewAd.setOnPreparedListener(null);
			if (skiptimer != null)
				skiptimer.cancel();
			if (adPrepationTimer != null) {
				adPrepationTimer.cancel();
				Common.trackerTimerStop();
			}
		}
	}

	/**
	 * @see function calls for onActivity Resume
	 * @param none
	 */
	@Override
	public void activityResumed() {
		if (mVideoPlaying && (mVideoViewPlayer != null))
			mVideoViewPlayer.onResume();
		if (mVideoViewAd != null) {
			adplayercontrol_action.setVisibility(View.VISIBLE);
			if (skiptext != null)
				skiptext.setVisibility(View.GONE);
			if (mPrerollFingerPrint != null)
				mPrerollFingerPrint.setVisibility(View.GONE);
			if (mClicinfo != null)
				mClicinfo.setVisibility(View.GONE);
		}

		// Without a data connection the player is closed on resume instead of resuming playback.
		if (Common.mConnectionAvailable == false) {
			Toast.makeText(mLocalContext, "Problem with data connection",
					Toast.LENGTH_SHORT).show();
			DismissProgressBar();
			closePlayer();
		}

	}

	/**
	 * @see function calls on orientation change of device
	 * @param value(is a parameter used store orientation values)
	 */
	@Override
	public void orientationChanged(int value) {
		if (!mPlayerLocked) {
			// A value of 2 is treated as landscape and any other value as portrait; nothing
			// changes while the player is locked.
			if (value == 2) {
				playerLandscape();
			} else {
				playerPortrait();
			}
		}
	}

	/**
	 * @see function calls setting the Video player to landscape mode
	 * @param none
	 */
	public void playerLandscape() {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				DismissAllPopup();
				
				showPortrait(View.GONE);
				
				// The overlay icon is shown only once playback has started, either playing now or
				// past 500 ms, and only while the media controller is hidden.
				if (mVideoView.isPlaying()
						|| mVideoView.getCurrentPosition() > 500) {
					if (!mVideoViewPlayer.IsMediaControllerVisible()) {
						mPlayerOverlayIcon.setVisibility(View.VISIBLE);
					}
				}
				mOsdFull.setVisibility(View.GONE);
				mOsdMini.setVisibility(View.GONE);
				mPlayControl.setVisibility(View.GONE);
				mPlayControlMini.setVisibility(View.GONE);
				mVideoViewPlayer.hideMediaController();
				((Activity) mLocalContext).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				
				// Width and height are swapped from the initial portrait size so the video fills
				// the rotated screen, less the title bar height.
				mVideoBg.setLayoutParams(new RelativeLayout.LayoutParams(
					Common.getInitalPortraitHeight(), Common
							.getInitalPortraitWidth()-mTitleBarheight));
				mVideoBg.requestLayout();
				
				mAdViewBg.setLayoutParams(new RelativeLayout.LayoutParams(
						Common.getInitalPortraitHeight(), Common
								.getInitalPortraitWidth()-mTitleBarheight));
						mAdViewBg.requestLayout();
				
				mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(
						Common.getInitalPortraitHeight(), Common
								.getInitalPortraitWidth()-mTitleBarheight));
				
				mVideoView.requestLayout();
				mVideoView.resizeVideo(Common.getInitalPortraitHeight(), Common
						.getInitalPortraitWidth()-mTitleBarheight);
				
				mPlayerLandScape = true;
				if (sessionData.getInstance().banneradEnabled) {
					if(((MainActivity) mLocalContext).adviewLayout != null)
						((MainActivity) mLocalContext).adviewLayout.setVisibility(View.GONE);
				
				}
				mPlayerRotation = true;
			}
		});

	}
}
