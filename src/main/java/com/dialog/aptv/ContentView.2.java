package com.dialog.aptv;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavik.android.engine.aidl.AptvDMListener;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvImageCaching;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentData;
import com.symetia.data.CustomDataList;
import com.symetia.data.ScreenProperties;
import com.symetia.data.StateData;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentView extends BaseView  implements PlayerListener, OpenListener.OpenCallBackListener, CustomListAdapter.CustomListObserver {

	/*ui*/
	private RelativeLayout mOsdFull = null;
	private RelativeLayout mOsdMini = null;
	
	List<CustomDataList> mEpgDataList = new ArrayList<CustomDataList>();
	
	/*player reference and view's*/
	private VideoViewPlayer mVideoViewPlayer = null;
	private RelativeLayout mPlayControl = null; // full screen
	private ImageView mPlayControl_Thumbnail = null;
	private RelativeLayout mPlayControlMini = null;
	private ImageView mPlayControlMini_Thumbnail = null;
	private ImageView mPlayerLock = null;

	private boolean mPlayerLocked = false;
	private RelativeLayout mPlayerSplashControl = null;
	private ImageView mPlayerOverlayIcon = null;
	

	private long fetchInterval = 2000;

	/*paging related*/
	private int mPageIndex = 1;

	/*content related flags*/
	
	private String mSelectedServiceType = new String();
	private String mSelectedScreenType = new String();
	private boolean mMoreContentAvailable = false;
	private boolean mAutoItemSelectedAfterLaunch = false;
	private ScreenProperties mAutoLaunchProperties = null;
	private AccessInfoData mAutoLaunchAccessData = null;

	private int mPerBuffer = 0;
	private List<HashMap<String, String>> mActualData = null;
	private CarouselData mActualCarouselData = null;
	private CarouselData mSortedCarouselData = null;
	
	/*helper class*/
		private Handler mPollHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					fetchPlayerThumbnail();
					break;

				default:
					break;
				}
			}
		};
	/*listeners*/
		private AdapterView.OnItemClickListener mItemClicklistener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemClicked(view, position);
			}
		};
		
		/*filters*/
		private CompoundButton.OnCheckedChangeListener mShowSubscribedCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				/*apply language and show-only-subscribed*/
				applyLangaugeFilter(getSelectedLangauge(), isChecked);
			}
		};
		public void load(StateData data, ScreenProperties properties) {
			if (data == null) {
				viewReady(-1);
			} else {
				mSelectedServiceType = data.getServiceType();
				mSelectedScreenType = mSelectedServiceType;
				// Service type "1" is the TV path. It goes straight to fetchServices and turns off
				// more-content paging. Every other type first loads one content item per service,
				// then fetches services.
				if (data.getServiceType().equalsIgnoreCase("1")) 
				{
					backpressedoncontentflag = false;
					mMoreContentAvailable = false;// Special Case for TV
					fetchServices(data.getServiceType(), properties);
				} else { /*for On-demand*/
					fetchEpisodeInfo(data.getServiceType(), properties);
				}
			}
		}
		
		@Override
		public void load(StateData data) {
			if (data == null) {
				viewReady(-1);
			} else {
				closeAd(null);
				mSelectedServiceType = data.getServiceType();
				mSelectedScreenType = mSelectedServiceType;
				if (data.getServiceType().equalsIgnoreCase("1")) 
				{
					backpressedoncontentflag = false;
					mMoreContentAvailable = false;// Special Case for TV
					fetchServices(data.getServiceType(), null);
					mShowSubscribedTextLabel.setText("Show only my subscribed channels");
					
				} else { /*for On-demand*/
					if (data.getServiceType().equalsIgnoreCase("4")) {
						mShowSubscribedTextLabel.setText("Show only my subscribed video channels");
					}
					fetchEpisodeInfo(data.getServiceType(), null);
				}
			}
		}
		boolean backpressedoncontentflag = false;
		private void fetchEpisodeInfo(final String serviceType, final ScreenProperties properties) {
			List<BaseFragment> savedlist = (List<BaseFragment>) sessionData.getInstance().objectHolder.get("onecontentlist");
			if(savedlist == null){
			ShowProgressBar();
			mDownloadManager.fetchOneContentPerService(null, new AptvDMListener.OnDemandFetchListener() {

				@Override
				public void fragments(List<BaseFragment> list, boolean moreFragmentsAvailable, int entitlementstatus) {
					// The fetched list is cached under "onecontentlist", so later loads call
					// prepareContentMap directly without another download.
					sessionData.getInstance().objectHolder.put("onecontentlist", list);
					Common.prepareContentMap(list, mContentIdContentMap, mServiceIdContentMap,null);
					fetchServices(serviceType, properties);
				}
			});
			}else{
				Common.prepareContentMap(savedlist, mContentIdContentMap, mServiceIdContentMap,null);
				fetchServices(serviceType, properties);
			}
		}

		private void parseOneContentInfo(List<HashMap<String, String>> dataset, boolean dontAdd) {
			HashMap<String, String> contentcount = (HashMap<String, String>) sessionData.getInstance().objectHolder
					.get("contentcount");
			for (HashMap<String, String> map : dataset) {
				if (contentcount != null) {
					// The episode info is looked up by the map's SERVICE_ID_NAME in the session
					// "contentcount" map. If there is no count map, the key is left untouched.
					map.put("eposideinfo", contentcount.get(map.get("SERVICE_ID_NAME")));
				}
				// Only the service-fetch path passes true. It keeps the original GENRE under
				// "actualgenre", presumably so that it survives later changes to GENRE.
				if (dontAdd) {
					map.put("actualgenre", map.get("GENRE"));
				}
			}
		}
		private void fetchServices(final String serviceType, final ScreenProperties properties) {
			mSgduEntgine.GetOrderedServicesAsync(serviceType, new AptvEngineListener.ResultListener() {
				
				@Override
				public void ResultSet(List<HashMap<String, String>> dataset) {
					CarouselData data = null;
					// A null dataset still reaches loadwithDataList as null data, which reports
					// viewReady(-1).
					if(dataset != null){
						parseOneContentInfo(dataset, true);
					List<HashMap<String, String>> list = Common.processFav(dataset);
					mActualData = list;
					data = new CarouselData(list);
					data.SetInflater(mInflater);
					}
					// Engine callbacks are deregistered as soon as the result arrives, so a later
					// result cannot reload this view.
					mSgduEntgine.DeRegisterCallBacks();
					mActualCarouselData = data;
					loadwithDataList(data, properties,null);
				}
			});	
			
		}
		public void loadFromHome(final List<HashMap<String, String>> dataset, final List<BaseFragment> list, final ScreenProperties properties,
				final AccessInfoData accessData,final List<HashMap<String, String>> servicetype) {
			if (dataset == null) {
				viewReady(-1);
			} else if(dataset != null && dataset.size() ==0){
				viewReady(-1);
			}else {
				closeAd(null);
				// Only the first entry is checked to decide whether the whole dataset came from a
				// search.
				String fromsearchresult = dataset.get(0).get("searchresults");
				if(fromsearchresult != null && fromsearchresult.equalsIgnoreCase("1")){
					mGenreTitleText.setText("Sections");
					mShowSubscribedTextLabel.setText("Show only my subscribed items");
				}
				
				final List<BaseFragment> savedlist = (List<BaseFragment>) sessionData.getInstance().objectHolder.get("onecontentlist");
				Common.autoPlayNotifNRecomm = true;
				if(savedlist == null){
					ShowProgressBar();
				mDownloadManager.fetchOneContentPerService(null, new AptvDMListener.OnDemandFetchListener() {
					
					@Override
					public void fragments(List<BaseFragment> locallist, boolean moreFragmentsAvailable, int entitlementstatus) {
						sessionData.getInstance().objectHolder.put("onecontentlist", locallist);
						// Inside this callback the content maps are built from the caller's list,
						// not from the freshly fetched locallist. locallist is only cached.
						Common.prepareContentMap(list, mContentIdContentMap, mServiceIdContentMap,servicetype);
						List<HashMap<String, String>> localdataset = Common.processFav(dataset);
						parseOneContentInfo(localdataset, false);
						mActualData = localdataset;
						CarouselData data = new CarouselData(localdataset);
						data.SetInflater(mInflater);
						/*DeRegister status*/
						mSgduEntgine.DeRegisterCallBacks();
						mActualCarouselData = data;
						loadwithDataList(data, properties,accessData);
					}
				});
				}else{
					Common.prepareContentMap(savedlist, mContentIdContentMap, mServiceIdContentMap,servicetype);
					List<HashMap<String, String>> localdataset = Common.processFav(dataset);
					parseOneContentInfo(localdataset, false);
					mActualData = localdataset;
					CarouselData data = new CarouselData(localdataset);
					data.SetInflater(mInflater);
					/*DeRegister status*/
					mSgduEntgine.DeRegisterCallBacks();
					mActualCarouselData = data;
					loadwithDataList(data, properties,accessData);
					
				}

			}
		}

		private void loadwithDataList(CarouselData data, ScreenProperties properties, AccessInfoData accessData) {
			
			// Only a non-null carousel with a non-empty datalist is loaded. Null or empty data
			// hides the progress bar and reports viewReady(-1).
			if (data != null && ((data != null && data.datalist != null)) && !(data != null && data.datalist != null  && data.datalist.size() == 0)) {
				/*initialize the objects*/
				mLazyLoading = new AptvLazyLoadingImpl(mLocalContext);
				mListadapter = new CustomListAdapter(mLocalContext);
				mEPGListadapter = new CustomListAdapter(mLocalContext);
				
				// Adapters and the lazy loader are rebuilt on every load, so no state from a
				// previous screen carries over.
				mListadapter.setListObserver(null);
			
				mListadapter.setData(data);
				mListadapter.setLazyloader(mLazyLoading);
				
				/*load the carousel*/
				mGallery.setAdapter(mListadapter);
				DismissProgressBar();
                viewReady(0);

				/*kick off player thumbnail load*/
				mPollHandler.sendEmptyMessage(1);
				
				
				// Search results are marked by "searchresults" = "1" on the first item. Saved
				// language and subscription changes are then skipped, and the screen type becomes
				// "search".
				CarouselData firstData = (CarouselData) data.datalist.get(0);
                if (firstData != null && firstData.searchresults != null
                        && firstData.searchresults.equalsIgnoreCase("1")) {
                    mSelectedScreenType = "search"; // search results skip the last saved changes
                } else {
                    applyLastSavedChanges(properties, accessData);
                }
			}else{
				DismissProgressBar();
				viewReady(-1);
			}
		}
		
		private List<String> mSelectLang;
		
		private List<String> getSelectedLangauge() {
			List<String> languages;
			// Selected languages come from the cached properties for the current screen type. If
			// none are cached, a new empty list is stored in mSelectLang and returned.
			ScreenProperties p = Common.getCacheInfo(mSelectedScreenType);
			if (p != null) {
				languages = p.getSelectedLanguages();
			} else {
				mSelectLang = new ArrayList<String>();
				languages = mSelectLang;
			}
			return languages;
		}

		/*browse/download related*/
		private void movetofirst(final int position) {
			final Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				
				@Override
				public void run() {
					
					int movetopos = position;
					try{
					
					
					// The gallery position is remapped by service id when the adapter knows it.
					// Otherwise the passed position is used as is.
					if(((CarouselData)mListadapter.mBaseData).IdPosition.get(mCurrentSelectedCarouselData.ServiceId) != null){
						movetopos = ((CarouselData)mListadapter.mBaseData).IdPosition.get(mCurrentSelectedCarouselData.ServiceId);
					}
					if(sessionData.getInstance().enableDebugLogs){
						Log.e("CarouselData", "dervied position for "+mCurrentSelectedCarouselData.PrimaryLabel+" = "+movetopos);
					}
					
					// Listeners are detached around setSelection so the programmatic move does not
					// fire a click or selection callback. processItemSelected is then called once,
					// explicitly.
					mGallery.setOnItemClickListener(null);
					mGallery.setOnItemSelectedListener(null);
					mGallery.setSelection(movetopos, true);
					mGallery.requestFocusFromTouch();
					
					mGallery.setOnItemClickListener(mItemClicklistener);
					mGallery.setOnItemSelectedListener(mItemSelectListener);
					
					processItemSelected(null, movetopos);
					}catch(Exception e){
						if(sessionData.getInstance().enableDebugLogs){
						Log.e("ContentView", "Exception while positioning the selected item "+movetopos);
						}
					}
				}
			});

		}

		private CheckBox mShowSubscribedChannelsckb = null;

		private String mPlayerThumbnailUrl = new String("NA");
		private String mPlayerThumbnailUrlCurrent = new String("NA");

		private void fetchPlayerThumbnail() {
			// The URL is copied before the request so that PayLoad can compare it with
			// mPlayerThumbnailUrlCurrent and detect that the selection changed mid-request.
			mPlayerThumbnailUrl = mPlayerThumbnailUrlCurrent;
			// A null or "NA" URL means there is nothing to show yet. The method reschedules itself
			// every fetchInterval ms (2000) and does not stop polling.
			if (mPlayerThumbnailUrl == null || mPlayerThumbnailUrl.equalsIgnoreCase("NA")) {
				mPollHandler.sendEmptyMessageDelayed(1, fetchInterval);
				return;
			}
			Bitmap bm = null;
			// The cache is read for "vod" content, or when the snapshot flag for the current
			// service type is missing or not "true". For live snapshots with the flag set, the
			// cache is skipped so every poll fetches a fresh image.
			if(mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod") || sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType) == null || !sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType).equalsIgnoreCase("true")){
				// The cache key is the absolute value of the URL's hashCode, and onPostExecute
				// derives it the same way. For example, a hash of -731 and a hash of 731 share the
				// key 731. Integer.MIN_VALUE stays negative after negation.
				int hashcode = mPlayerThumbnailUrl.hashCode();
				if(hashcode < 0){
					hashcode *= -1;
				}
				if(AptvImageCaching.getInstance().cache != null){
				if(AptvImageCaching.getInstance().cache.get(hashcode) != null){
					bm = AptvImageCaching.getInstance().get(hashcode);
				}}
			}
			
			
			
			if(bm != null){
				updateThumbnail(bm);
				// schedule the next poll
				mPollHandler.sendEmptyMessageDelayed(1, fetchInterval);
			}else{
			// Previous HTTP callbacks are dropped before the new doGet, so only one snapshot
			// request reports back at a time.
			mHttpManager.DeRegisterCallBacks();
			if(sessionData.getInstance().enableDebugLogs){
				Log.i("snapshot", "snapshot url:"+mPlayerThumbnailUrl);
			}
			mHttpManager.doGet(mPlayerThumbnailUrl, new AptvHttpEngineListener() {

				@Override
				public void connectionResponse(int responseCode) {
					if (responseCode == 200) {
					} else {
						updateThumbnail(null);
					}
				}

				@Override
				public void Header(HashMap<String, String> headers) {
				}

				@Override
				public void PayLoad(InputStream instream) {
					try {
						// The payload is decoded only if the selected URL has not changed since
						// this request was sent. Otherwise a late response for an earlier item
						// would overwrite the thumbnail of the newly selected one.
						if (mPlayerThumbnailUrlCurrent.equalsIgnoreCase(mPlayerThumbnailUrl) && instream != null) {
							downloadImage task = new downloadImage();
							task.execute(instream);
						} else {
							updateThumbnail(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// schedule the next poll
					mPollHandler.sendEmptyMessageDelayed(1, fetchInterval);
				}
			});
			}
			
		}
		public class downloadImage extends AsyncTask<InputStream, Void, Void> {

			private Bitmap bitmap = null;

			@Override
			protected Void doInBackground(InputStream... arg0) {
				bitmap = null;
				// decodeStream runs on the AsyncTask worker thread, so the network stream is never
				// decoded on the main looper. A stream that fails to decode leaves bitmap null,
				// and onPostExecute then shows the default image.
				bitmap = BitmapFactory.decodeStream(arg0[0]);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				updateThumbnail(bitmap);
				// Only "vod" thumbnails are cached, keyed as in fetchPlayerThumbnail. Live
				// snapshots change between polls, so they are never stored.
				if(mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod")){
				int hashcode = mPlayerThumbnailUrl.hashCode();
				if(hashcode < 0){
					hashcode *= -1;
				}
				AptvImageCaching.getInstance().put(hashcode, bitmap);
				}
				super.onPostExecute(result);
			}
		}

		private void updateThumbnail(Bitmap bmp) {
			ImageView view = mPlayControl_Thumbnail;
			// Whichever play control is visible gets the image. When the full-screen control is
			// GONE, the mini thumbnail is used instead.
			if (mPlayControl.getVisibility() == View.GONE) {
				view = mPlayControlMini_Thumbnail;
			}
			if (bmp == null) {
				view.setImageResource(R.drawable.default_vodafone);
			} else {
				view.setImageBitmap(bmp);
			}
		}

		
		/*Header related*/
		private TextView mGenreTitleText = null;
		private LinearLayout mItemSelectedLayout = null;
		private boolean mLoadinginProcess = false;
		private boolean mContentMainDataLoaded = true;

		// For carousel supportive methods
		private RelativeLayout mGenreArea = null;
		private RelativeLayout mVODTitleArea = null;
		private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
		private Gallery mGallery = null;

		private LinearLayout mNocontentview = null;
		private TextView mShowSubscribedTextLabel = null;
		private CustomListAdapter mListadapter = null;
		private CustomListAdapter mEPGListadapter = null;
		
		private CarouselData mCurrentSelectedCarouselData = null;
		private CarouselData mCurrentPlayingCarouselData = null;
		private HashMap<String, List<ContentData>> mServiceIdContentMap = new HashMap<String, List<ContentData>>();
		private HashMap<String, ContentData> mContentIdContentMap = new HashMap<String, ContentData>();

		/*state related*/
		public void cleanUp() {
			
			
			
			((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			/* Stop the players video */
			if (mVideoViewPlayer != null) {
				mVideoViewPlayer.closeSession();
			}
			mAutoItemSelectedAfterLaunch = false;
			mAutoLaunchProperties = null;
			mAutoLaunchAccessData = null;
			
			mGenreTitleText.setText("Genres");
			mShowSubscribedTextLabel.setText("Show only my subscribed channels");
			/* clean common objects */
			mVideoPlaying = false;
			mLoadinginProcess = false;
			mContentMainDataLoaded = true;
			
			// Reset to unchecked with the listener detached, so the clear does not trigger a
			// language filter pass.
			mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
			mShowSubscribedChannelsckb.setChecked(false);
			mShowSubscribedChannelsckb.setOnCheckedChangeListener(mShowSubscribedCheckBoxListener);
			mSortedCarouselData = null;
			mPageIndex = 1;
			mPerBuffer = 0;
			mActualCarouselData = null;
			mCurrentPlayingCarouselData = null;
			
			checkBoxList.clear();
			mEpgDataList.clear();
			mServiceIdContentMap.clear();
			mContentIdContentMap.clear();
			
			mPlayerLock.setVisibility(View.GONE);
			mPlayerLocked = false;
			mPlayerLock.setImageResource(R.drawable.icon_unlocked);

			enableNoContent(false);
			mPlayerOverlayIcon.setVisibility(View.INVISIBLE);
			mOsdFull.setVisibility(View.GONE);
			mPlayControlMini.setVisibility(View.GONE);
			mPlayControl.setVisibility(View.VISIBLE);
			mOsdMini.setVisibility(View.VISIBLE);
			mPlayerSplashControl.setVisibility(View.GONE);
			mVODTitleArea.setVisibility(View.GONE);
			mGenreArea.setVisibility(View.VISIBLE);

			hidePlayerSplashScreen(true);
			mActualData = null;

			/* Clean Request related */
			mPollHandler.removeMessages(1);
			mHttpManager.DeRegisterCallBacks();

			/* player helper related */
			mPlayingServiceID = new String();
			mPlayingPriceCategory = new String();
			mPlayingServiceIDBandwidth = new String();
			selectedserviceTypeId = new String();
			mPlayingServiceName = new String();
			mHighlightedServiceID = new String();
		}

		public void enableNoContent(boolean value) {
			if (value == false) {
				mGallery.setVisibility(View.VISIBLE);
				mNocontentview.setVisibility(View.GONE);
				mItemSelectedLayout.setVisibility(View.VISIBLE);
				mOsdMini.setVisibility(View.VISIBLE);
				// Restoring content always returns the player to mini mode.
				switchToMini();

			} else {
				mPlayControl.setVisibility(View.INVISIBLE);
				mPlayControlMini.setVisibility(View.INVISIBLE);
				mOsdFull.setVisibility(View.INVISIBLE);
				mOsdMini.setVisibility(View.INVISIBLE);
				mGallery.setVisibility(View.INVISIBLE);
				mNocontentview.setVisibility(View.VISIBLE);
				mItemSelectedLayout.setVisibility(View.INVISIBLE);
			}
		}

		private void changeCheckStatus(String tagName,boolean checkstatus){
			try{
			for(CheckBox box :checkBoxList){
				// Checkbox tags must be Strings. A box with a missing tag throws, and the
				// exception is swallowed, which ends the search silently.
				if(((String) box.getTag()).equalsIgnoreCase(tagName)){
					box.setOnCheckedChangeListener(null);
					box.setChecked(checkstatus);
					box.setOnCheckedChangeListener(mLanguageCheckedListener);
					break;
				}
			}
			}catch(Exception e){
				
			}
		}
		
		private void selectAllLangauge(boolean checkstatus) {
			// Index 0 is skipped. The first checkbox is left as it is, and only the rest follow
			// checkstatus.
			for (int i = 1; i < checkBoxList.size(); i++) {
				// Each box is toggled with its listener removed, so a bulk change does not fire
				// per-language callbacks.
				checkBoxList.get(i).setOnCheckedChangeListener(null);
				checkBoxList.get(i).setChecked(checkstatus);
				checkBoxList.get(i).setOnCheckedChangeListener(mLanguageCheckedListener);
			}
		}
		
		private String mHighlightedServiceID = new String();
		private String mPlayingServiceID = new String();
		private String mPlayingPriceCategory = new String();
		private String mPlayingServiceIDBandwidth = new String();
		private String selectedserviceTypeId = new String();
		String mPlayingServiceName = new String();

	}
