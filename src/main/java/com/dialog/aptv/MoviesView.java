/*
 * Runs the movie-browsing screen: it fills a Gallery carousel with paged movie results, shows the
 * details of the selected movie, and plays the chosen stream in an embedded player that can also
 * go full screen in landscape. The constructor builds two filter lists from the session's
 * recommendation data, and init plus registerClickActions wire the views before the thumbnail poll
 * starts. Pressing play runs getMoviewDetails, then checkSubscription, then playChannel,
 * showQualityPopup and processAccessUrl, and then either the preroll ad path (fetchAdInfo,
 * prepareAd, startPlayerAd, closeAd) or prepareAccessUrl directly, ending in startPlayer.
 * Buffering callbacks hide the splash screen and call playerStarted. State is shared through
 * fields such as mCurrentSelectedCarouselData, mActualData, mPageIndex and mLoadinginProcess, and
 * through sessionData's objectHolder, which caches per-movie details under the service id.
 */
package com.dialog.aptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ellavik.android.engine.aidl.AptvDMListener.OnDemandFetchListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.ResultListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.StoreListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener.SubscriptionListener;
import com.ellavik.android.engine.data.bo.AccessFragment;
import com.ellavik.android.engine.data.bo.AptvMovieGenreOrderData;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.PurchaseDataFragment;
import com.ellavik.android.engine.data.bo.PurchaseItemFragment;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.result.AptvMovieGenreData;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvImageCaching;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.ErrorManagerData;
import com.symetia.data.GenericAdData;
import com.symetia.data.MovieResultScreenData;
import com.symetia.data.PackageData;
import com.symetia.data.ScreenProperties;
import com.symetia.data.StateData;
import com.symetia.data.SubscriptionSet;
import com.symetia.data.ViewHolder;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.media.VideoViewPlayer.StreamType;
import com.symetia.utils.Analytics;
import com.symetia.utils.AsyncPostRequest;
import com.symetia.utils.AccessFragInner;
import com.symetia.utils.Common;
import com.symetia.utils.MOUTracker;
import com.symetia.utils.NetworkManager;
import com.symetia.utils.NetworkManager.OnWiFiStatusChangeListener;
import com.symetia.view.MovieSettingsDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen view that also receives player callbacks, the list adapter's observer calls and the
 * advanced-search dialog's action callback, so the player, the carousel and the search dialog all
 * call back into this one object.
 */
public class MoviesView extends BaseView implements PlayerListener,
		CustomListAdapter.CustomListObserver, MovieSettingsDialog.OnMovieAdvanceSearchAction {

	private TextView adLoading;
	/**
	 * One-shot timer started by prepareAd that closes the ad if the ad is not prepared within the
	 * preroll duration. It is cancelled in onPrepared, activityPaused and closeAd.
	 */
	private Timer adPrepationTimer;
	private ProgressBar adProgressBar;
	private GenericAdData genericAdData;
	private List<String> mSelectLang;
	/**
	 * Text form of mRemaingTime, set in getRemaiTime and shown as viewing minutes left.
	 */
	public String minutesremainning;
	String pitemidforactivityresult;
	/**
	 * Set by delayedSubscriptionRequest together with the item id below.
	 * delayedSubscriptionResponseParsing compares the pair against one specific pack to choose
	 * which success message to show.
	 */
	String purchaseDataId_nowsubscribing;
	String purchaseItemId_nowsubscribing;
	private ImageView skiptext;
	/**
	 * Repeating one-second timer that counts Common.clickinfo_skiptime_flag up until the ad's skip
	 * button is shown.
	 */
	private Timer skiptimer;
	/**
	 * Result of Common.sendConsentURLRequest. Null raises an alert, a "SUCCESS" prefix continues
	 * to the terms or subscription step, and a "FAILED" prefix shows the reason carried after the
	 * semicolon.
	 */
	private String consentURLRequestResponse = null;
	private String responseValue;
	boolean networkchangebeforeconsent = false;
	private CustomListAdapter mListadapter = null;
	/**
	 * True after playerLandscape and false after playerPortrait. onPlayerRotationClick reads it to
	 * decide which way to flip the screen.
	 */
	private boolean mPlayerRotation = false;
	/**
	 * Shared by startTimer and startmediacontrolTimer, so starting one replaces the reference held
	 * for the other.
	 */
	private Timer mTimer = null;
	/**
	 * Keeps showTermsofuseText to one open dialog at a time. While it is set, a pack tap in
	 * subscriptionitem treats consent as already given instead of sending another consent request.
	 */
	public boolean termsDialogVisible = false;
	
	private LinearLayout mGenreTitleBackground = null;
	private LinearLayout mItemSelectedLayout = null;
	private ImageView mItemSelectedBackground = null;
	private LinearLayout mLangaugeFilter = null;
	private LinearLayout mAdvanceSearchFilter = null;
	/**
	 * Set while a basic or advanced search is in flight and cleared in its callback.
	 * fetchBasicResults, fetchAdvanceResults and loadMore skip new requests while it is true.
	 */
	private boolean mLoadinginProcess = false;
	private RelativeLayout mGenreArea = null;
	private RelativeLayout mVODTitleArea = null;
	private TextView mVODTitle = null;
	private TextView mSelectedItemTitle = null;
	private ImageView mSelectedItemStarIcon = null;
	private Gallery mGallery = null;
	private LinearLayout mNocontentview = null;
	private TextView mNocontentviewText = null;
	/**
	 * Last gallery child passed to processItemSelected; replaced on every selection.
	 */
	private View mPreviousSelectedGalleryItem = null;
	private TextView mShowSubscribedTextLabel = null;
	private CheckBox mShowSubscribedChannelsckb = null;
	
	private RelativeLayout mOsdFull = null;
	private ImageView mOsdFull_ServiceImage = null;
	private TextView mOsdFull_ServiceName = null;
	private TextView mOsdFull_ServiceDesc = null;
	private ImageView mOsdFull_ServiceMore = null;
	private ImageView mOsdFull_ServiceFav = null;
	private LinearLayout mOsdFull_ServiceContent = null;

	private RelativeLayout mOsdMini = null;
	private ImageView mOsdMini_ServiceImage = null;
	private TextView mOsdMini_ServiceName = null;
	private TextView mOsdMini_ServiceDesc = null;
	private ImageView mOsdMini_ServiceMore = null;
	private ImageView mOsdMini_ServiceFav = null;

	private CustomListAdapter mEPGListadapter = null;
	
	/**
	 * "NA" marks that there is no thumbnail to fetch. fetchPlayerThumbnail copies
	 * mPlayerThumbnailUrlCurrent, which fillOSD sets, into this field at each poll, so a late
	 * download reply can tell whether the selection has changed since the request was made.
	 */
	private String mPlayerThumbnailUrl = new String("NA");
	private String mPlayerThumbnailUrlCurrent = new String("NA");
	private MovieResultScreenData mCurrentSelectedCarouselData = null;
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
	private ImageView mPlayControl_Play = null;
	private RelativeLayout mPlayControlMini = null;
	private ImageView mPlayerLock = null;
	private boolean mPlayerLocked = false;
	private ImageView mPlayControlMini_Thumbnail = null;
	private ImageView mPlayControlMini_Play = null;
	private ImageView mPlayControlMini_Expand = null;
	private TextView mPlayControlMini_ServiceName = null;
	private TextView mPlayControlMini_ServiceDesc = null;
	private TextView mViewingminutsLeft = null;

	private RelativeLayout mPlayerSplashControl = null;
	private TextView mPlayerSplashChannelname = null;
	private ImageView mPlayerSplashChannelImage = null;
	private TextView mPlayerBufferPercentage = null;
	private TextView mPlayerSplashSelectedNetwork = null;
	private TextView mPlayerSplashFooter = null;
	private ImageView mPlayerOverlayIcon = null;
	/**
	 * Portrait layout params captured in init after sizing; playerPortrait puts them back after
	 * landscape mode replaced them.
	 */
	private ViewGroup.LayoutParams mDefaultLayout_VideoBg = null, mDefaultLayout_Video = null;
	/**
	 * Window attributes captured in the constructor before any landscape change; playerPortrait
	 * restores them.
	 */
	private WindowManager.LayoutParams mWindowsAttributes = null;

	/**
	 * leftFilter holds "ALL" followed by sub-genre names in ascending weight order; rightFilter
	 * holds "ALL" followed by top-level genre names. The selected entries are passed to
	 * fetchBasicResults as searchcategory and language.
	 */
	private List<String> leftFilter = new ArrayList<String>();
	private List<String> rightFilter = new ArrayList<String>();
	private String leftfiletselected = new String();
	private String rightfiletselected = new String();

	private RelativeLayout mDataView = null;
	RelativeLayout mTitleLogo = null;
	TabRow mTabrow = null;
	/**
	 * Fragments gathered across every page of the current search. A page-1 response clears it,
	 * later pages append to it, and the whole list is rewrapped for the adapter each time.
	 */
	private List<BaseFragment> mActualData = new ArrayList<BaseFragment>();
	
	private boolean mToggleButton = true;
	/**
	 * Delay in milliseconds between thumbnail polls: 2000 at first, then whatever
	 * Common.changeIntervalTime returns once fillOSD has run.
	 */
	private long fetchInterval = 2000L;
	/**
	 * One-based page number for the current search. Every new search resets it to 1 and loadMore
	 * increments it.
	 */
	private int mPageIndex = 1;
	private String mSelectedServiceName = new String();
	private String mSelectedServiceID = new String(); 
	private String mHighlightedServiceID = new String();
	private String mPlayingServiceID = new String();
	private String mPlayingContentID = new String();
	private String mPlayingServiceIDBandwidth = new String();
	private String mPlayingPriceCategory = new String();
	/**
	 * Static so that the static stopMOUTracking can report which service was playing.
	 */
	static String mPlayingServiceName = new String();
	private String mSelectedGenre = new String();
	private String mSelectedServiceType = new String();
	private String mSelectedServiceImageUrl = new String();
	/**
	 * Taken from the last fetch callback's moreFragmentsAvailable; loadMore requests another page
	 * only while it is true.
	 */
	private boolean mMoreContentAvailable = true;
	private int mItemClickPosition = -1;
	private int mItemSelectionPosition = -1;
	private int mPerBuffer = 0;
	private int mTitleBarheight = 0;
	private boolean mPlayerLandScape = false;
	private View.OnClickListener subscriptionitem = null;
	private View.OnClickListener subscriptionmore = null;
	List<PurchaseItemFragment> mPItemFrag = new ArrayList<PurchaseItemFragment>();
	List<PurchaseDataFragment> mPDataFrag = new ArrayList<PurchaseDataFragment>();
	private List<MovieResultScreenData> mDatalist = new ArrayList<MovieResultScreenData>();
	private ErrorManager mErrorManager = null;
	private ErrorManagerData mErrorData = null;
	/**
	 * Remaining subscription minutes from getRemaiTime: 0 is handled as expired, -1 as a lookup
	 * failure, and any other value is shown and signed into the stream parameters.
	 */
	public long mRemaingTime = 0;
	public String viewingminutesleft = null;
	private LinearLayout mbannerAdBlankspace = null;
	
	/**
	 * True after an advanced search, so loadMore continues with fetchAdvanceResults rather than
	 * fetchBasicResults. Every basic-filter change sets it back to false.
	 */
	private boolean mShowAdvanceResults = false;
	
	/**
	 * Runs on the main looper. SHOWTHUMBNAIL swaps the large play control for the mini control and
	 * queues FADEOUTTHUMBNAIL 10000 ms later; FADEOUTTHUMBNAIL hides the mini control. A touch on
	 * the video sends FADEOUTTHUMBNAIL straight away.
	 */
	private Handler mThumbnailViewHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWTHUMBNAIL:
				if (mVideoViewPlayer != null
						&& mVideoViewPlayer.IsMediaControllerVisible()) {
					mVideoViewPlayer.hideMediaController();
				}
				mPlayControl.setVisibility(View.GONE);
				mPlayControlMini.setVisibility(View.VISIBLE);
				mPlayControlMini_Play.bringToFront();
				Message localmessage = mThumbnailViewHandler
						.obtainMessage(FADEOUTTHUMBNAIL);
				mThumbnailViewHandler.sendMessageDelayed(localmessage, 10000);
				break;
			case FADEOUTTHUMBNAIL:
				mPlayControlMini.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};
	/**
	 * Self-rescheduling thumbnail loop: each POLLTHUMBNAIL runs fetchPlayerThumbnail, which queues
	 * the next message after fetchInterval. fillOSD removes any pending message before queuing a
	 * fresh one, so only one loop runs.
	 */
	private Handler mPollHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POLLTHUMBNAIL:
				fetchPlayerThumbnail();
				break;
			}
		}
	};

	/**
	 * Kept in fields, rather than as inline listeners, so movetofirst can detach them around a
	 * programmatic setSelection and then attach them again.
	 */
	private OnItemClickListener mItemClicklistener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ItemClicked(view, position);
		}
	};
	private OnItemSelectedListener mItemSelectListener = new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			ItemSelected(parent, view, position, id);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Message codes: POLLTHUMBNAIL is for mPollHandler; SHOWTHUMBNAIL and FADEOUTTHUMBNAIL are for
	 * mThumbnailViewHandler.
	 */
	private static final int POLLTHUMBNAIL = 1;
	private static final int SHOWTHUMBNAIL = 2;
	private static final int FADEOUTTHUMBNAIL = 3;
	/**
	 * Static analytics values written in startPlayer and read by stopMOUTracking.
	 */
	private static String PlayingServiceNameAnalytics;
	private static String contenttypeAnalytics;
	/**
	 * Static so that stopMOUTracking can finish and report it. startPlayer creates one only when
	 * the field is null, and stopMOUTracking sets it back to null.
	 */
	static MOUTracker mouTracker = null;
	
	/**
	 * Builds the filter lists from cached session data and then prepares the views. Field
	 * initialisers such as the handlers and list fields have already run before this body starts.
	 */
	public MoviesView(Context context) {
		super(context);
		mErrorManager = new ErrorManager(mLocalContext);
		// The current window attributes are saved before any rotation so that playerPortrait can
		// restore the window exactly.
		mWindowsAttributes = ((Activity) mLocalContext).getWindow()
				.getAttributes();
		mParentView = mInflater.inflate(R.layout.moviecontentlayout, null);
		// Reads the recommendation fragments cached in session under "recommendationData". Only
		// the first matching genre fragment is used, because the loop breaks after handling it.
		List<BaseFragment> fragments = (List<BaseFragment>) sessionData
				.getInstance().objectHolder.get("recommendationData");
		HashMap<String, AptvMovieGenreData> movieSecGenre = new HashMap<String, AptvMovieGenreData>();
		for (BaseFragment frag : fragments) {
			if (frag.fragmentType == "MovieGenreData") {
				AptvMovieGenreOrderData data = (AptvMovieGenreOrderData) frag;
				if (data.data != null && data.data.size() > 0) {
					// "ALL" goes first in both lists and starts out as the selected value, so the
					// first fetch in load is unfiltered.
					leftFilter.add("ALL");
					rightFilter.add("ALL");
					leftfiletselected = "ALL";
					rightfiletselected = "ALL";
					for (AptvMovieGenreData moviedata : data.data) {
						rightFilter.add(moviedata.name);
						// Sub-genres are gathered in a map keyed by name. If two genres share a
						// sub-genre name, the entry seen later replaces the earlier one.
						if (moviedata.subGenres != null) {
							for (int i = 0; i < moviedata.subGenres.size(); i++) {
								AptvMovieGenreData secGenre = (AptvMovieGenreData) moviedata.subGenres
										.get(i);
								movieSecGenre.put(secGenre.name, secGenre);
							}
						}
					}
				}
				break;
			}
		}
		// Sorts the sub-genre weights in ascending order and adds names in that order. For
		// example, A with weight 5 and B with weight 2 give leftFilter = ALL, B, A.
		List<Integer> secGenreKeyAsInteger = new ArrayList<Integer>();
		for (AptvMovieGenreData data : movieSecGenre.values()) {
			secGenreKeyAsInteger.add(data.weight);
		}
		Collections.sort(secGenreKeyAsInteger);
		for (int index : secGenreKeyAsInteger) {
			for (AptvMovieGenreData data : movieSecGenre.values()) {
				if (data.weight == index) {
					leftFilter.add(data.name);
					movieSecGenre.remove(data);
				}
			}
		}
		// Title bar height in pixels; playerLandscape subtracts it from the video height.
		mTitleBarheight = (int) mLocalContext.getResources().getDimension(
				R.dimen.titlebarheight);
		// init must run before registerClickActions, because the listeners are attached to views
		// that init looks up. The poll message starts the thumbnail loop, which idles while the
		// URL is still "NA".
		init();
		registerClickActions();
		mPollHandler.sendEmptyMessage(POLLTHUMBNAIL);
	}

	@Override
	public void init() {
		// New lazy loader for images; loadwithDataList creates another one when it first builds
		// the adapter.
		mLazyLoading = new AptvLazyLoadingImpl(mLocalContext);
		mTitleLogo = (RelativeLayout) ((Activity) mLocalContext)
				.findViewById(R.id.titlelogo);
		mDataView = (RelativeLayout) mParentView
				.findViewById(R.id.servicecontroler);
		mTabrow = (TabRow) ((Activity) mLocalContext).findViewById(R.id.tabrow);
		mGallery = (Gallery) mParentView.findViewById(R.id.showlist);
		mNocontentview = (LinearLayout) mParentView
				.findViewById(R.id.nocontentLayout);
		mNocontentviewText = (TextView) mParentView
				.findViewById(R.id.nocontentTextview);
		// The gallery reports selection only after a fling settles, not for every item that passes
		// by, so processItemSelected is not run repeatedly during a fling.
		mGallery.setCallbackDuringFling(false);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) mLocalContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mGallery
				.getLayoutParams();
		int width = (int) mLocalContext.getResources()
				.getDimension(R.dimen.channel_gallery_iteam_width);
		int spacing = (int) mLocalContext.getResources()
				.getDimension(R.dimen.gallery_leftspacing);
		// The left margin is set to minus (screen width − item width − left spacing). For example,
		// 480, 150 and 10 pixels give a margin of -320.
		mlp.setMargins(-(metrics.widthPixels - (width) - spacing), // left margin
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

		mItemSelectedLayout = (LinearLayout) mParentView.findViewById(R.id.itemSelectedLayout);
		mItemSelectedBackground = (ImageView) mParentView.findViewById(R.id.galleryselector);
		mItemSelectedBackground.setImageResource(R.drawable.carousal_currentmovieitem_overlay);

		mGenreTitleBackground = (LinearLayout) mParentView
				.findViewById(R.id.genreselector);
		mSelectedItemStarIcon = (ImageView) mParentView
				.findViewById(R.id.channel_genre_fav);
		mSelectedItemTitle = (TextView) mParentView
				.findViewById(R.id.chammel_genre_name_hedding);

		mLangaugeFilter = (LinearLayout) mParentView
				.findViewById(R.id.langaugeselection);
		mAdvanceSearchFilter = (LinearLayout) mParentView
				.findViewById(R.id.movieadvancesearchlayout);
		
		mGenreArea = (RelativeLayout) mParentView
				.findViewById(R.id.generselectioninner);
		mVODTitleArea = (RelativeLayout) mParentView
				.findViewById(R.id.vodheadingselection);
		mVODTitle = (TextView) mParentView.findViewById(R.id.vodheading);
		
		mShowSubscribedTextLabel = (TextView) mParentView.findViewById(R.id.showsubscribedchannelstv);
		// Label for the checkbox whose listener switches between the subscribed-only fetch and the
		// filtered fetch.
		mShowSubscribedTextLabel.setText("Show only my subscribed movies");
		mShowSubscribedChannelsckb = (CheckBox) mParentView.findViewById(R.id.showsubscribedchannelsckb);


		mOsdFull = (RelativeLayout) mParentView.findViewById(R.id.osdfull);
		mOsdFull_ServiceImage = (ImageView) mParentView
				.findViewById(R.id.osdfull_serviceimage);
		mOsdFull_ServiceName = (TextView) mParentView
				.findViewById(R.id.osdfull_servicename);
		mOsdFull_ServiceDesc = (TextView) mParentView
				.findViewById(R.id.osdfull_dec);
		mOsdFull_ServiceMore = (ImageView) mParentView
				.findViewById(R.id.osdfull_more);
		mOsdFull_ServiceFav = (ImageView) mParentView
				.findViewById(R.id.osdfull_fav);
		mOsdFull_ServiceContent = (LinearLayout) mParentView.findViewById(R.id.osdfull_content);

		mOsdMini = (RelativeLayout) mParentView.findViewById(R.id.osdmini);
		mOsdMini_ServiceImage = (ImageView) mParentView
				.findViewById(R.id.osdmini_serviceimage);
		mOsdMini_ServiceName = (TextView) mParentView
				.findViewById(R.id.osdmini_servicename);
		mOsdMini_ServiceDesc = (TextView) mParentView
				.findViewById(R.id.osdmini_dec);
		mOsdMini_ServiceMore = (ImageView) mParentView
				.findViewById(R.id.osdmini_more);
		mOsdMini_ServiceFav = (ImageView) mParentView
				.findViewById(R.id.osdmini_fav);

		mVideoView = (VideoViewExtn) mParentView
				.findViewById(R.id.videoPlayer);
		mVideoView.setBackgroundColor(Color.TRANSPARENT);
		int i = (int) mLocalContext.getResources().getDimension(
				R.dimen.videoheight);
		// The video box has a 4:3 ratio based on the initial portrait width, for example 480 gives
		// 480 × 360. Integer division happens before Math.round.
		int height = Math.round(Common.getInitalPortraitWidth() * 3 / 4);
		mVideoView.resizeVideo(Common.getInitalPortraitWidth(), height);

		mVideoBg = (RelativeLayout) mParentView
				.findViewById(R.id.videoplayerContainer);
		mAdViewBg = (RelativeLayout) mParentView.findViewById(R.id.adView);
		// The video container, the ad container, the play control, the full OSD and its thumbnail
		// are all given the same width and height, so these overlays line up exactly.
		mVideoBg.setLayoutParams(new RelativeLayout.LayoutParams(Common
				.getInitalPortraitWidth(), height));
		mAdViewBg.setLayoutParams(new RelativeLayout.LayoutParams(Common
				.getInitalPortraitWidth(), height));
		LinearLayout.LayoutParams lp_ServiceContent = new LinearLayout.LayoutParams(Common.getInitalPortraitWidth(), height);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(lp_ServiceContent);
		// Places the description content below the OSD description text.
		p.addRule(RelativeLayout.BELOW, R.id.osdfull_dec);
		mOsdFull_ServiceContent.setLayoutParams(p);

		// Read back after the explicit sizing above, so that playerPortrait restores these
		// portrait sizes.
		mDefaultLayout_VideoBg = (ViewGroup.LayoutParams) mVideoBg
				.getLayoutParams();
		mDefaultLayout_Video = (ViewGroup.LayoutParams) mVideoView
				.getLayoutParams();

		mPlayControl = (RelativeLayout) mParentView
				.findViewById(R.id.playercontrol);
		mPlayControl.setLayoutParams(new RelativeLayout.LayoutParams(Common
				.getInitalPortraitWidth(), height));
		mOsdFull.setLayoutParams(new RelativeLayout.LayoutParams(Common
				.getInitalPortraitWidth(), height));
		mPlayControl_Thumbnail = (ImageView) mParentView
				.findViewById(R.id.playercontrol_thumbnail);
		mPlayControl_Thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(
				Common.getInitalPortraitWidth(), height));
		mPlayControl_Play = (ImageView) mParentView
				.findViewById(R.id.playercontrol_action);

		mPlayControlMini = (RelativeLayout) mParentView
				.findViewById(R.id.playercontrol_mini);
		mPlayerLock = (ImageView) mParentView.findViewById(R.id.playerlockbutton);
		mPlayControlMini_Thumbnail = (ImageView) mParentView
				.findViewById(R.id.playercontrolmini_thumbnail);
		mPlayControlMini_Play = (ImageView) mParentView
				.findViewById(R.id.playercontrolmini_play);
		mPlayControlMini_Expand = (ImageView) mParentView
				.findViewById(R.id.playercontrolmini_collapse);
		mPlayControlMini_ServiceName = (TextView) mParentView
				.findViewById(R.id.playercontrolmini_servicename);
		mPlayControlMini_ServiceDesc = (TextView) mParentView
				.findViewById(R.id.playercontrolmini_servicedesc);

		mPlayerSplashControl = (RelativeLayout) mParentView
				.findViewById(R.id.player_splash_control);
		mPlayerSplashChannelname = (TextView) mParentView
				.findViewById(R.id.player_splash_channelname);
		mPlayerSplashChannelImage = (ImageView) mParentView
				.findViewById(R.id.player_splash_channel);
		mPlayerBufferPercentage = (TextView) mParentView
				.findViewById(R.id.player_buffer_status);
		mPlayerSplashSelectedNetwork = (TextView) mParentView
				.findViewById(R.id.player_splash_selectednetwork);
		mPlayerSplashFooter = (TextView) mParentView
				.findViewById(R.id.player_splash_footer);

		mPlayerOverlayIcon = (ImageView) mParentView
				.findViewById(R.id.playeroverlayicon);
		mViewingminutsLeft = (TextView) mParentView
				.findViewById(R.id.viewingminutesleft);
		mVideoView.requestLayout();
		mbannerAdBlankspace = (LinearLayout) mParentView.findViewById(R.id.blankspace);
		// Reserves blank space for the banner only when banner ads are enabled in session.
		if(sessionData.getInstance().banneradEnabled)
			mbannerAdBlankspace.setVisibility(View.VISIBLE);
		// The ad area stays invisible until fetchAdInfo shows it; closeAd hides it again.
		mAdViewBg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the highlight backgrounds that the filter click listeners set before opening a popup,
	 * then lets the base class finish the dismissal.
	 */
	public void popwindowdismissed() {
		mGenreTitleBackground.setBackgroundDrawable(null);
		mLangaugeFilter.setBackgroundDrawable(null);
		super.popwindowdismissed();
	}

	private void setSelectedNetworkText(String str) {
		mPlayerSplashSelectedNetwork.setText(str);
	}

	/**
	 * true shows the ready state (large play control and mini OSD, splash hidden). false shows
	 * only the buffering splash. startPlayer passes false; buffering progress, errors, completion
	 * and close pass true.
	 */
	private void hidePlayerSplashScreen(boolean value) 
	{
		if (value) 
		{
			mPlayerSplashControl.setVisibility(View.GONE);
			mPlayControlMini.setVisibility(View.GONE);
			mPlayControl.setVisibility(View.VISIBLE);
			mOsdMini.setVisibility(View.VISIBLE);
		}
		else 
		{
			mPlayerSplashControl.setVisibility(View.VISIBLE);
			mPlayControlMini.setVisibility(View.GONE);
			mPlayControl.setVisibility(View.GONE);
			mOsdMini.setVisibility(View.GONE);
		}
	}
	private void setChannelNameP(String name)
	{
		mPlayerSplashChannelname.setText(name);
	}
	/**
	 * Network mode 2 sets the boolean flag of Common.getDPImageURL. The extension is then swapped
	 * to Common.ImageNewExtension, and the lazy loader shows the default drawable until the image
	 * arrives.
	 */
	private void setChannelImageP(String imageUrl)
	{
		AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
		lazydata.defaultResourceId = R.drawable.default_vodafone;
		String ImageUrl;
		if (AptvEngineUtils.networkMode(mLocalContext) == 2)
			ImageUrl = Common.getDPImageURL(imageUrl, true);
		else
			ImageUrl = Common.getDPImageURL(imageUrl, false);
		ImageUrl = Common.ChangeImageExtension(ImageUrl,Common.ImageNewExtension);
		lazydata.imageUrl = ImageUrl;
		lazydata.imageView = mPlayerSplashChannelImage;
		mLazyLoading.GetImage(lazydata);
	}
	private void UpdateBufferPercentage()
	{
		// Shows the highest buffering percentage reported so far, because onBufferingUpdate never
		// lowers mPerBuffer.
		String loadingMsg = "Buffering " + mPerBuffer + "%";
		mPlayerBufferPercentage.setText(loadingMsg);
	}
	/**
	 * Resets player, checkbox, paging and overlays before the base class loads the view, so that
	 * no playback or old labels carry over.
	 */
	@Override
	public void viewDidLoad()
	{
		cleanUp();
		super.viewDidLoad();
	}

	/**
	 * Writes to the mini thumbnail when the large play control is GONE, otherwise to the large
	 * one. A null bitmap, from a failed or stale fetch, shows the default drawable.
	 */
	private void updateThumbnail(Bitmap bmp) {
		ImageView view = mPlayControl_Thumbnail;
		if (mPlayControl.getVisibility() == View.GONE) {
			view = mPlayControlMini_Thumbnail;
		}
		if (bmp == null) {
			view.setImageResource(R.drawable.default_vodafone);
		} else {
			view.setImageBitmap(bmp);
		}
	}
	/**
	 * Copies the latest URL, then looks in the image cache under the absolute value of its
	 * hashCode, the same key downloadImage stores under. A cache hit updates the thumbnail and
	 * queues the next poll at once. A miss issues an HTTP GET, and the next poll is queued from
	 * PayLoad; with the "NA" URL it only queues the next poll.
	 */
	private void fetchPlayerThumbnail() {
		mPlayerThumbnailUrl = mPlayerThumbnailUrlCurrent;
		if (mPlayerThumbnailUrl != null
				&& !mPlayerThumbnailUrl.equalsIgnoreCase("NA")) {
			Bitmap bm = null;
			int hashcode = mPlayerThumbnailUrl.hashCode();
			if (hashcode < 0) {
				hashcode = hashcode * -1;
			}
			if (AptvImageCaching.getInstance().cache != null
					&& AptvImageCaching.getInstance().cache.get(hashcode) != null) {
				bm = AptvImageCaching.getInstance().get(hashcode);
			}
			if (bm != null) {
				updateThumbnail(bm);
				mPollHandler.sendEmptyMessageDelayed(POLLTHUMBNAIL,
						fetchInterval);
			} else {
				// Drops callbacks from any earlier request on the shared HTTP manager before this
				// GET is registered.
				mHttpManager.DeRegisterCallBacks();
				mHttpManager.doGet(mPlayerThumbnailUrl,
						new AptvHttpEngineListener() {
							public void connectionResponse(int responseCode) {
								if (responseCode != HttpURLConnection.HTTP_OK) {
									updateThumbnail(null);
								}
							}

							public void PayLoad(InputStream is) {
								try {
									// If fillOSD switched to another movie while this download was
									// running, the stream is discarded and the default image is
									// shown instead of the old movie's frame.
									if (mPlayerThumbnailUrlCurrent
											.equalsIgnoreCase(mPlayerThumbnailUrl)) {
										if (is != null) {
											downloadImage task = new downloadImage();
											task.execute(new InputStream[] { is });
										} else {
											updateThumbnail(null);
										}
									} else {
										updateThumbnail(null);
									}
								} catch (Exception exception) {

								}
								// Runs after the try block, so the loop continues even when
								// decoding could not be started.
								mPollHandler.sendEmptyMessageDelayed(
										POLLTHUMBNAIL, fetchInterval);
							}

							public void Header(
									HashMap<String, String> header_key_values) {

							}
						});
			}
		} else {
			mPollHandler.sendEmptyMessageDelayed(POLLTHUMBNAIL, fetchInterval);
		}
	}
	/**
	 * Returns the screen to its idle state: portrait orientation, player session closed, checkbox
	 * cleared, page 1, empty labels, overlays reset and the playing identifiers cleared.
	 */
	public void cleanUp() {
		((Activity) mLocalContext)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (mVideoViewPlayer != null) {
			mVideoViewPlayer.closeSession();
		}
		// The listener is detached while the checkbox is cleared, so clearing it does not trigger
		// a new fetch; it is attached again afterwards. The same three-step pattern appears before
		// each filter fetch.
		mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
		mShowSubscribedChannelsckb.setChecked(false);
		mShowSubscribedChannelsckb.setOnCheckedChangeListener(mSubscribedCheckBoxListener);
		mVideoPlaying = false;
		mListadapter = null;
		mPageIndex = 1;
		mPerBuffer = 0;
		enableNoContent(false);
		mOsdFull_ServiceName.setText("");
		mOsdMini_ServiceName.setText("");
		mPlayControlMini_ServiceName.setText("");
		mOsdFull_ServiceDesc.setText("");
		mOsdMini_ServiceDesc.setText("");
		mPlayControlMini_ServiceDesc.setText("");
		mOsdFull.setVisibility(View.GONE);
		mPlayerLock.setVisibility(View.GONE);
		mPlayerLocked = false;
		mPlayerLock.setImageResource(R.drawable.icon_unlocked);
		mPlayControlMini.setVisibility(View.GONE);
		mPlayControl.setVisibility(View.VISIBLE);
		mOsdMini.setVisibility(View.VISIBLE);
		mPlayerSplashControl.setVisibility(View.GONE);
		mVODTitleArea.setVisibility(View.GONE);
		mGenreArea.setVisibility(View.VISIBLE);
		hidePlayerSplashScreen(true);
		// Drops pending HTTP callbacks, such as a thumbnail download for the screen being cleaned
		// up.
		mHttpManager.DeRegisterCallBacks();
		mPlayingServiceID = new String();
		mPlayingPriceCategory = new String();
		mPlayingServiceIDBandwidth = new String();
		mPlayingServiceName = new String();
		mHighlightedServiceID = new String();
		mPlayerOverlayIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * true hides the gallery and the selection frame and shows the no-content panel; false does
	 * the opposite.
	 */
	public void enableNoContent(boolean value) {
		if (!value) {
			mGallery.setVisibility(View.VISIBLE);
			mNocontentview.setVisibility(View.GONE);
			mItemSelectedLayout.setVisibility(View.VISIBLE);
		} else {
			mGallery.setVisibility(View.INVISIBLE);
			mNocontentview.setVisibility(View.VISIBLE);
			mItemSelectedLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Null state data reports viewReady(-1) and fetches nothing. Otherwise the view fetches page 1
	 * with the current filters and reports viewReady(0) without waiting for the reply.
	 */
	@Override
	public void load(StateData data) {
		if (data == null) {
			viewReady(-1);
		} else {
			// Passing null tears down any running ad without starting content playback.
			closeAd(null);
			mMoreContentAvailable = false;
			mPageIndex = 1;
			mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
			mShowSubscribedChannelsckb.setChecked(false);
			mShowSubscribedChannelsckb.setOnCheckedChangeListener(mSubscribedCheckBoxListener);
			fetchBasicResults(leftfiletselected, rightfiletselected, null, mPageIndex, null);
			viewReady(0);
		}
	}

	/**
	 * Clears the playing-movie id in session first. Empty or null data shows the no-content
	 * message. The first non-empty load creates the adapter; later loads swap the adapter's data
	 * and re-select an item: item 0 on page 1, otherwise the last selected position (for example
	 * it stays on 27 after page 3 arrives).
	 */
	@SuppressWarnings("unchecked")
	public void loadwithDataList(MovieResultScreenData data) {
		sessionData.getInstance().objectHolder.put("playingmovieid", null);
		if (data == null) {
			prepareNoChannelMsg(" No Movies are Available");
		} else {
			if (data.datalist == null || data.datalist.size() == 0) {
				prepareNoChannelMsg(" No Movies are Available");
			} else {
				if (mListadapter == null) 
				{
					data.SetInflater(mInflater);
					mLazyLoading = new AptvLazyLoadingImpl(mLocalContext);
					mListadapter = new CustomListAdapter(mLocalContext);
					mListadapter.setListObserver(this);
					mListadapter.setData(data);
					mListadapter.setLazyloader(mLazyLoading);
					mGallery.setAdapter(mListadapter);
					enableNoContent(false);
				} 
				else 
				{
					enableNoContent(false);
					mListadapter.changeData(data);
					movetofirst(mPageIndex == 1 ? 0 : mItemSelectionPosition);
				}
			}
		}
	}

	/**
	 * Posted to the main looper. The listeners are detached so setSelection does not fire
	 * ItemSelected; processItemSelected is then called directly with a null view, which makes it
	 * read the item from the adapter's list. If any step throws, the gallery falls back to
	 * position 0.
	 */
	private void movetofirst(final int position) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				int movetopos = position;
				Log.i("NM", "MoviesView.movetofirst(...).new Runnable() {...}.run() position :"+position);
				try {
					if (position == 0)
						movetopos = 0;
					mGallery.setOnItemClickListener(null);
					mGallery.setOnItemSelectedListener(null);
					mGallery.setSelection(movetopos, true);
					mGallery.setOnItemClickListener(mItemClicklistener);
					mGallery.setOnItemSelectedListener(mItemSelectListener);
					processItemSelected(null, movetopos);
				} catch (Exception e) {
					if(sessionData.getInstance().enableDebugLogs)
						Log.e("MoviesView", "Exception while positioning the selected item");
					try {
						mGallery.setSelection(0, true);
					} catch (Exception ex) {
						// just catch for skipping exception
					}
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityPaused() 
	{
		// Only a running main stream is paused; an idle player is left alone.
		if (mVideoPlaying && mVideoViewPlayer != null) 
			mVideoViewPlayer.onPause();
		if (mVideoViewAd != null) 
		{
			mVideoViewAd.pause();
			// The ad's position and tracking percentage are saved in Common so that a later
			// onPrepared can seek back to this point when clickinfo_flag is set.
			Common.clickinfo_currentposition = mVideoViewAd.getCurrentPosition();
			Common.clickinfo_tracker_percent = Common.clickinfo_tracker_current_percent;
			// The prepared listener is removed and the skip and timeout timers are cancelled, so
			// none of them fire while the activity is paused.
			mVideoViewAd.setOnPreparedListener(null);
			if (skiptimer != null) 
				skiptimer.cancel();
			if (adPrepationTimer != null) 
			{
				adPrepationTimer.cancel();
				Common.trackerTimerStop();
			}
		}
		
	}

	@Override
	public void activityResumed() 
	{
		// After a pause, ad playback is not restarted here. The replay control is shown instead
		// (its click runs prepareAd again), and the skip, fingerprint and click-info overlays are
		// hidden.
		if (mVideoPlaying && mVideoViewPlayer != null) 
			mVideoViewPlayer.onResume();
		if (mVideoViewAd != null) 
		{
			
			adplayercontrol_action.setVisibility(View.VISIBLE);
			if (skiptext != null) 
				skiptext.setVisibility(View.GONE);
			if (mPrerollFingerPrint != null) 
				mPrerollFingerPrint.setVisibility(View.GONE);
			if (mClicinfo != null) 
				mClicinfo.setVisibility(View.GONE);
		}
		// Common.mConnectionAvailable is set to false by dataConnectivity with value 2, so a
		// resume after that closes the player.
		if(!Common.mConnectionAvailable)
		{
			Toast.makeText(mLocalContext, "Problem with data connection",Toast.LENGTH_SHORT).show();
			closePlayer();
		}
	}

	public void registerClickActions() {
		// Toggles between a fixed landscape orientation (locked) and sensor rotation (unlocked),
		// and flips mPlayerLocked afterwards. While locked, orientationChanged,
		// onPlayerRotationClick and resumeTimer leave the orientation alone.
		mPlayerLock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(mPlayerLocked){
					((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					mPlayerLock.setImageResource(R.drawable.icon_unlocked);
				}
				else {
					((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mPlayerLock.setImageResource(R.drawable.icon_locked);
				}
				mPlayerLocked = !mPlayerLocked;
			}
		});

		
		mGenreTitleBackground.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The highlight is cleared again in popwindowdismissed.
				mGenreTitleBackground.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
				LaunchLeftFilterPopUp();
			}
		});
		mLangaugeFilter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LaunchRightFilterPopUp();
			}
		});
		mAdvanceSearchFilter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((MainActivity) mLocalContext).OnShowMovieSettingDialog();
			}
		});
		mOsdFull_ServiceMore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mOsdFull.setVisibility(View.GONE);
				// Throughout this class, "playing or position past 500 ms" counts as playback
				// having started. Here it decides whether collapsing the full OSD reveals the mini
				// play control or the mini OSD.
				if (mVideoView.isPlaying() || mVideoView.getCurrentPosition() > 500)
				{
					mPlayControlMini.setVisibility(View.VISIBLE);
					mPlayControlMini_Play.bringToFront();
				}
				else
				{
					mOsdMini.setVisibility(View.VISIBLE);
				}
			}
		});
		mOsdMini_ServiceMore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mOsdFull.setVisibility(View.VISIBLE);
				mOsdMini.setVisibility(View.GONE);
			}
		});
		mPlayControlMini_Expand.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mOsdFull.setVisibility(View.VISIBLE);
				mPlayControlMini.setVisibility(View.GONE);
			}
		});
		mPlayControl_Play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Starting playback always unlocks rotation. The play flow starts only while the
				// full OSD is hidden, so a tap through the description panel is ignored.
				mPlayerLocked = false;
				mPlayerLock.setImageResource(R.drawable.icon_unlocked);
				if (mOsdFull.getVisibility() != View.VISIBLE) {
					getMoviewDetails();
				}
			}
		});
		mPlayControlMini_Play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mOsdFull.getVisibility() != View.VISIBLE) {
					getMoviewDetails();
				}
			}
		});
		
		// Inline listeners that call the same methods as the field listeners; movetofirst later
		// replaces them with the field versions.
		mGallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemClicked(view, position);
			}
		});
		mGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, final View view,
					final int position, long id) {
				ItemSelected(parent, view, position, id);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mVODTitleArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mVODTitleArea.setVisibility(View.GONE);
				mGenreArea.setVisibility(View.VISIBLE);
			}
		});
		mOsdFull_ServiceFav.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
		mOsdMini_ServiceFav.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
		
		// Touches are passed to the player only after playback has started. In landscape the lock
		// icon is shown together with the media controller and hidden after 5 s by
		// startmediacontrolTimer. Returning false leaves the event for the view's own handling.
		mVideoView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (mVideoView != null
						&& (mVideoView.isPlaying() || mVideoView
								.getCurrentPosition() > 500)) 
				{
					mVideoViewPlayer.onTouchEvent(event);
					mThumbnailViewHandler.sendEmptyMessage(FADEOUTTHUMBNAIL);
					if(mPlayerLandScape){
						if (mPlayerLock.getVisibility() == View.GONE) {
							if (mVideoViewPlayer.IsMediaControllerVisible()) {
								mPlayerLock.setVisibility(View.VISIBLE);
								startmediacontrolTimer();
							}
						} else {
							mPlayerLock.setVisibility(View.GONE);
						}
					}
					
				}
				return false;
			}
		});
		// Tap on a pack row. A subscriptionType of null or "0" needs no consent, so it goes to the
		// terms dialog, or straight to subscribing when there are no terms. Other types send a
		// consent request first, except while the terms dialog is open, where consent counts as
		// given.
		subscriptionitem = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
					DismissPopup();
					ViewHolder hold = (ViewHolder) v.getTag();
					PackageData curdat = (PackageData) hold.data;
					
					if(sessionData.getInstance().enableDebugLogs)
					Log.i("NM", "curdat.termsandconditions :"+curdat.termsandconditions
						      +"curdat.subscriptionType : "+curdat.subscriptionType);
						
					if (curdat != null) {
						if(curdat.subscriptionType == null ||
								curdat.subscriptionType.equalsIgnoreCase("0")){
							DismissProgressBar();
								if (curdat.termsandconditions != null)
									showTermsofuseText(curdat);
								else 
									sendSubscriptionRequest(curdat.purchaseItemId, curdat.purchaseDataId, null);
							
						}
						else {
							if(termsDialogVisible)
							{
								consentURLRequestResponse = "SUCCESS";
							}
							else {
								consentURLRequestResponse = Common.sendConsentURLRequest(curdat.purchaseItemId, curdat.purchaseDataId);	
							}
							DismissProgressBar();
								if (consentURLRequestResponse == null) {
									((MainActivity) mLocalContext)
									.ShowAlert(
											"Alert",
											((MainActivity) mLocalContext)
													.getString(R.string.RequestResponseMsg2),
											((MainActivity) mLocalContext)
													.getString(R.string.oktest),
											-1, false);
								}						
								else if (consentURLRequestResponse != null && consentURLRequestResponse.startsWith("SUCCESS")) {
								if (curdat.termsandconditions != null)
									showTermsofuseText(curdat);
								else {
									sendSubscriptionRequest(curdat.purchaseItemId, curdat.purchaseDataId, null);
								}
							} else if(consentURLRequestResponse != null && consentURLRequestResponse.startsWith("FAILED")){
								// The tokens are read in pairs, and the second token of the last
								// pair is kept: "FAILED;reason" leaves responseValue = "reason".
								StringTokenizer stringTokenizer = new StringTokenizer(consentURLRequestResponse, ";");
								while (stringTokenizer.hasMoreElements()) {
									stringTokenizer.nextElement().toString();
									responseValue = stringTokenizer.nextElement().toString();
								}
								DismissAllPopup();
								Toast.makeText(mLocalContext, ""+responseValue, Toast.LENGTH_LONG).show();
							}
							
						}
						
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Tap on a pack's more control; opens the pack detail popup for that row's PackageData.
		subscriptionmore = new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ViewHolder hold = (ViewHolder) v.getTag();
					PackageData curdat = (PackageData) hold.data;
					if (curdat != null) {
						showpackDetails(curdat);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	public void viewDidUnLoad() {
		super.viewDidUnLoad();
	}

	
	/**
	 * Builds one radio button per left-filter entry and pre-checks the current one, compared
	 * case-insensitively. Picking an entry stores it, closes the popup, leaves advanced-search
	 * mode, clears the subscribed checkbox and fetches page 1 with both filters.
	 */
	private void LaunchLeftFilterPopUp() {
		View popupView = mInflater.inflate(R.layout.moviefilterpopu, null);
		LinearLayout mLangaugeItemLayout = (LinearLayout) popupView.findViewById(R.id.filterlist);
		for (int i = 0; i < leftFilter.size(); i++) {
			View checkboxitem = mInflater.inflate(R.layout.radiobuttonitem, null);
			RadioButton rb = (RadioButton) checkboxitem.findViewById(R.id.radiobutton1);
			rb.setText(leftFilter.get(i));
			if (leftfiletselected.equalsIgnoreCase(leftFilter.get(i)))
				rb.setChecked(true);
			rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					leftfiletselected = ("" + buttonView.getText());
					DismissPopup();
					mMoreContentAvailable = false;
					mPageIndex = 1;
					mShowAdvanceResults = false;
					mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
					mShowSubscribedChannelsckb.setChecked(false);
					mShowSubscribedChannelsckb.setOnCheckedChangeListener(mSubscribedCheckBoxListener);
					fetchBasicResults(leftfiletselected, rightfiletselected, null, mPageIndex, null);
				}
			});
			mLangaugeItemLayout.addView(checkboxitem);
		}
		// The popup is anchored to the genre header, which the click listener has already
		// highlighted.
		LaunchMainPopup(popupView, mGenreTitleBackground);
	}

	/**
	 * Same flow as the left-filter popup but for rightFilter, stored in rightfiletselected. Here
	 * the header is highlighted by this method itself rather than by the click listener.
	 */
	private void LaunchRightFilterPopUp() {
		View popupView = mInflater.inflate(R.layout.moviefilterpopu, null);
		LinearLayout mLangaugeItemLayout = (LinearLayout) popupView.findViewById(R.id.filterlist);
		for (int i = 0; i < rightFilter.size(); i++) {
			View checkboxitem = mInflater.inflate(R.layout.radiobuttonitem, null);
			RadioButton rb = (RadioButton) checkboxitem.findViewById(R.id.radiobutton1);
			rb.setText(rightFilter.get(i));
			if (rightfiletselected.equalsIgnoreCase(rightFilter.get(i)))
				rb.setChecked(true);
			rb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					rightfiletselected = ("" + buttonView.getText());
					DismissPopup();
					mMoreContentAvailable = false;
					mPageIndex = 1;
					mShowAdvanceResults = false;
					mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
					mShowSubscribedChannelsckb.setChecked(false);
					mShowSubscribedChannelsckb.setOnCheckedChangeListener(mSubscribedCheckBoxListener);
					fetchBasicResults(leftfiletselected, rightfiletselected, null, mPageIndex, null);
				}
			});
			mLangaugeItemLayout.addView(checkboxitem);
		}
		mLangaugeFilter.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
		LaunchMainPopup(popupView, mLangaugeFilter);
	}
	
	/**
	 * Checked fetches page 1 with no filters and subscribedMovies "1". Unchecked fetches page 1
	 * again with the current left and right filters. Both paths leave advanced-search mode.
	 */
	private CompoundButton.OnCheckedChangeListener mSubscribedCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				mMoreContentAvailable = false;
				mPageIndex = 1;
				mShowAdvanceResults = false;
				fetchBasicResults(null, null, null, mPageIndex, "1");
			} else {
				mMoreContentAvailable = false;
				mPageIndex = 1;
				mShowAdvanceResults = false;
				fetchBasicResults(leftfiletselected, rightfiletselected, null, mPageIndex, null);
			}

		}
	};

	/**
	 * Shows the progress bar, then hides it at once and drops the request if another load is
	 * running. In the callback, a page-1 reply clears mActualData and sets the large play
	 * control's visibility by whether anything came back. Any other response code shows a toast on
	 * page 1 only. The new fragments are appended, and the whole list is rebuilt into the adapter.
	 */
	public void fetchBasicResults(String searchcategory, String language, String sortOption, int pageIndex, String subscribedMovies) {
		
		if(sessionData.getInstance().enableDebugLogs)
			Log.d("MovieHomeScreen", "fetchBasicResults");
		ShowProgressBar();
		if (mLoadinginProcess) {
			DismissProgressBar();
		} else {
			mLoadinginProcess = true;
			mDownloadManager.fetchMovieSplSearch(searchcategory, language, sortOption, pageIndex, subscribedMovies, new OnDemandFetchListener() {
						public void fragments(List<BaseFragment> list, boolean moreFragmentsAvailable, int responsecode) {
							mLoadinginProcess = false;
							mMoreContentAvailable = moreFragmentsAvailable;
							if (mPageIndex == 1) {
								boolean noContentFound = false;
								if (list == null) {
									noContentFound = true;
								} else if (list.size() == 0) {
									noContentFound = true;
								}
								if (noContentFound) {
									mPlayControl_Play.setVisibility(View.INVISIBLE);
									Toast.makeText(mLocalContext, "No movies found", Toast.LENGTH_SHORT).show();
								}else{
									mPlayControl_Play.setVisibility(View.VISIBLE);
								}
								// Page 1 replaces the list and later pages extend it: 15 items on
								// page 1 plus 15 on page 2 put 30 items in the carousel.
								mActualData.clear();
							}
							if (responsecode != 200) {
								if (mPageIndex == 1)
									Toast.makeText(mLocalContext, "Network error! please try again later", Toast.LENGTH_SHORT).show();
								DismissProgressBar();
							} else {
								if (list != null) {
									for (BaseFragment frag : list) {
										mActualData.add(frag);
									}
									MovieResultScreenData data = new MovieResultScreenData(mActualData);
									data.SetInflater(mInflater);
									loadwithDataList(data);
									mListadapter.notifyDataSetChanged();
									try {
										// A small synthetic fling on the gallery after new data
										// arrives; any exception it throws is printed and ignored.
										mGallery.onFling(null, null, 1.5f, 0);
									} catch (Exception e) {
										e.printStackTrace();
									}
									DismissProgressBar();
								} else
									DismissProgressBar();
							}
						}
					});
		}
	}

	/**
	 * Starts content playback for one chosen stream. It records the playing identifiers, writes
	 * the splash text for the bandwidth and network, and saves state. It then looks up the
	 * subscribed purchase ids and signs streaming parameters. accessType "1" hands the URL to an
	 * external viewer. Network mode 2 and the default case play directly, while subscription type
	 * "131" first fetches the remaining minutes.
	 */
	private void prepareAccessUrl(final AccessInfoData data) {
				try {
			if (mErrorManager != null) {
				// A null entry is queued on the error manager before the new attempt; any failure
				// here is ignored.
				mErrorManager.addQueue(null);
			}
		} catch (Exception e3) {
		}

				if (data == null) {
					Toast.makeText(mLocalContext, " No url to play",
							Toast.LENGTH_LONG).show();
				} else if (data.serviceId == null) {
					Toast.makeText(mLocalContext, " No url to play",
							Toast.LENGTH_LONG).show();
				} else {
					// Ends and reports minute tracking for the previous stream before its
					// identifiers are overwritten.
					stopMOUTracking();
					mPlayingServiceID = data.serviceId;
					mPlayingPriceCategory = data.priceCategory;
					mPlayingServiceIDBandwidth = data.accessBandwidth;
					mPlayingServiceName = data.serviceName;
					refreshPlayIcon();
					String networkMessage = new String("Playing ");
					// Bandwidth codes match those set in playChannel. For example, "200" on mode 1
					// without 4G gives "Playing high quality on 3G Network".
					if (data.accessBandwidth.equalsIgnoreCase("50")) {
						networkMessage += "low quality ";
					} else if (data.accessBandwidth.equalsIgnoreCase("200")) {
						networkMessage += "high quality ";
					} else if (data.accessBandwidth.equalsIgnoreCase("500")) {
						networkMessage += "wifi quality ";
					}

					String footerMessage = new String();
					// The network mode sets both the splash text and sessionData.playquality; 0
					// also adds a tip in the footer.
					switch (AptvEngineUtils.networkMode(mLocalContext)) {
					case 0:
						networkMessage += "on 2G Network";
																		sessionData.getInstance().playquality = 0;
																		footerMessage="Tip: For better video quality use 3G or 4G";
						break;
					case 1:
						if (AptvEngineUtils.isNetwork4G()) {
							networkMessage += "on 4G Network";
						} else {
							networkMessage += "on 3G Network";
						}
						// A run of spaces clears any earlier tip text.
						footerMessage = "                                            ";
																		sessionData.getInstance().playquality = 1;
						break;
					case 2:
						networkMessage += "on WiFi Network";
						footerMessage = "                                            ";
																	sessionData.getInstance().playquality = 2;
						break;
					default:
						break;
					}
					mPlayerSplashSelectedNetwork.setText(networkMessage);
					mPlayerSplashFooter.setText(footerMessage);
					saveData();
					ShowProgressBar();
					// Only the first subscribed row is used. Without rows, the purchase ids and
					// subscription type stay as empty strings.
					mSgduEntgine.GetSubscribedDetails(data.serviceId,
							data.priceCategory, new ResultListener() {
								public void ResultSet(
										List<HashMap<String, String>> key_value) {
									DismissProgressBar();
									String purchaseItem = new String();
									String purchaseData = new String();
									String subscriptionType = new String();
									if (key_value != null
											&& key_value.size() > 0) {
										purchaseData = key_value.get(0).get(
												"PURCHASEDATA_ID_NAME");
										purchaseItem = key_value.get(0).get(
												"PURCHASEITEM_ID_NAME");
										subscriptionType = key_value.get(0).get(
												"SUBSCRIPTION_TYPE");

									}
									if(sessionData.getInstance().enableDebugLogs){
										Log.e("ContentView",
												"purchaseData :" + purchaseData);
										Log.e("ContentView",
												"purchaseItem :" + purchaseItem);
										Log.e("ContentView",
												"subscriptionType :" + subscriptionType);
									}
									String token = null;

									try {
										token = AptvEngineUtils.getStreamingParams(
												mLocalContext, data.accessUrl,
												data.serviceName, data.serviceTypeId,
												purchaseItem, purchaseData,
												data.contentName, null, data.accessType);
									} catch (SignatureException e2) {
										e2.printStackTrace();
									}
									// accessType "1" opens the URL from
									// Common.getStreamingParamsWAP with an ACTION_VIEW intent
									// instead of the embedded player.
									if(data.accessType!= null && 
											data.accessType.equalsIgnoreCase("1")){
										String token1 = Common.getStreamingParamsWAP(data.accessUrl,data.serviceId);
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(token1));
										((Activity) mLocalContext).startActivity(i);
										
									}        
																	
									else{
									
									
									if (data.contentId != null
											&& data.contentId.length() > 0) {
									} 
									// Common.connectivityValue 2 plays without the viewing-minutes
									// label.
									if (Common
											.connectivityValue(mLocalContext) == 2) 
									{
										try {
											token = AptvEngineUtils.getStreamingParams(
													mLocalContext, data.accessUrl,
													data.serviceName,
													data.serviceTypeId, purchaseItem,
													purchaseData, data.contentName, null, data.accessType);
										} catch (SignatureException e1) {
											e1.printStackTrace();
										}
										mViewingminutsLeft.setVisibility(View.INVISIBLE);
										try {
											startPlayer(token, data);
										} catch (Exception e) {
											if(sessionData.getInstance().enableDebugLogs)
												Log.e("ContentView","Exception" + e.getMessage());
											e.printStackTrace();
										}
									}
									else if( subscriptionType.equalsIgnoreCase("131")){
										// fetch the remaining subscription time
										// and pass it as part of the token
									if(sessionData.getInstance().enableDebugLogs)
										Log.e("ContentView","subscriptionType  :"
												+ subscriptionType);
												getRemaiTime(token, data);
									}
									else 
									{
										try {
											token = AptvEngineUtils.getStreamingParams(mLocalContext, data.accessUrl, data.serviceName,data.serviceTypeId, purchaseItem, purchaseData,data.contentName, null, data.accessType);
										} catch (SignatureException e1) {
											e1.printStackTrace();
										}
										mViewingminutsLeft.setVisibility(View.INVISIBLE);
										try {
											startPlayer(token, data);
										} catch (Exception e) {
											if(sessionData.getInstance().enableDebugLogs)
												Log.e("ContentView","Exception" + e.getMessage());
											e.printStackTrace();
										}


										
									}
									}
								}

								
							});

				}
			

		

	}

	/**
	 * Looks up the purchase ids for the current carousel selection (null when there are no rows)
	 * and then asks for the remaining time. 0 deletes the local subscription row and shows an
	 * expiry alert, and -1 shows a network error. Any other value is shown as viewing minutes and
	 * passed to getStreamingParams before startPlayer runs.
	 */
	public void getRemaiTime(final String token, final AccessInfoData data) {

		mSgduEntgine.GetSubscribedDetails(mCurrentSelectedCarouselData.ServiceId,
						
						mCurrentSelectedCarouselData.priceCategoryValue, new ResultListener() {
							public void ResultSet(
									List<HashMap<String, String>> resultSet) {
								String purchaseData = new String();
								String purchaseItem = new String();
								if (resultSet != null && resultSet.size() > 0) {
									if (resultSet != null && resultSet.size() > 0) {
										purchaseData = resultSet.get(0).get(
												"PURCHASEDATA_ID_NAME");
										purchaseItem = resultSet.get(0).get(
												"PURCHASEITEM_ID_NAME");
									}
								} else {
									purchaseData = null;
									purchaseItem = null;
								}
								final String pItemIdname = purchaseItem;
								final String purchaseDataName = purchaseData;
								getRemaningSubscriptionTime(purchaseItem, purchaseData,
										new OnRemaningTime() {
											public void remaingTime(long remaingtime) {
												mRemaingTime = remaingtime;
												minutesremainning = String.valueOf(mRemaingTime);
												DismissProgressBar();
												
												if(mRemaingTime == 0){                                      //Subscription expired
												if (pItemIdname != null) {
													mSgduEntgine.DeleteDetails("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME", pItemIdname);
												}
									
												((MainActivity) mLocalContext).ShowAlert("Alert", mLocalContext.getString(R.string.subscriptionexpired), mLocalContext.getString(R.string.oktest), -1, false);
												}
												else if(mRemaingTime==-1){                          //Something went wrong.
													((MainActivity) mLocalContext).ShowAlert(mLocalContext.getString(R.string.NetworkError),mLocalContext.getString(R.string.NetworkError1),mLocalContext.getString(R.string.oktest),-1,false);
												}
												else {
													if(minutesremainning!=null){
														viewingminutesleft = "Viewing Minutes Left : "+minutesremainning;
														mViewingminutsLeft.setText(viewingminutesleft);
														
													}	
												mViewingminutsLeft.setVisibility(View.VISIBLE);
												
												String token = null;
												try {
													token = AptvEngineUtils.getStreamingParams(mLocalContext,
															data.accessUrl, data.serviceName,
															data.serviceTypeId, pItemIdname,
															purchaseDataName, data.contentName, ""
																	+ mRemaingTime,data.accessType);
												} catch (SignatureException e1) {
													e1.printStackTrace();
												}
												startPlayer(token, data);
												}
											}
										});
							}
						});
	}
	
	
	/**
	 * Error data is recorded before anything else, so a null URL leaves only that behind and plays
	 * nothing. Otherwise the view shows the splash screen and then creates and opens the player on
	 * the first call, or reuses it with setUri on later calls. It then attaches listeners, the
	 * progress bar and the minute tracker.
	 */
	@SuppressWarnings("unchecked")
	private void startPlayer(String url, final AccessInfoData data) 
	{
		mErrorData = new ErrorManagerData();
		mErrorData.serviceName = data.serviceName;
		mErrorData.contentName = data.contentName;
		mErrorData.url = url;
		if (url != null) 
		{
			// Saved so that onPlayerQualityClick can reopen the quality choice for the movie that
			// was last played.
			sessionData.getInstance().objectHolder.put("lastplayedaccessinfomovie", mCurrentSelectedCarouselData);
			hidePlayerSplashScreen(false);
			mPerBuffer = 0;
			setChannelImageP(mCurrentSelectedCarouselData.ImageUrl);
			setChannelNameP(mCurrentSelectedCarouselData.PrimaryLabel);
			mVideoView.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(url);
			mVideoPlaying = false;
			mPlayerLocked = false;
			mPlayerLock.setImageResource(R.drawable.icon_unlocked);
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("MovieView", "Url to play=" + uri);
				Toast.makeText(mLocalContext, "URL:" + url, Toast.LENGTH_LONG).show();
			}
			StreamType streamType = StreamType.VOD;
			contenttypeAnalytics = "Movies";
			PlayingServiceNameAnalytics = data.serviceName;
			if (mVideoViewPlayer == null) 
			{
				mVideoViewPlayer = new VideoViewPlayer(mVideoView,mLocalContext, uri, streamType);
				try
				{
					mVideoViewPlayer.openVideo();
				}catch(Exception e)
				{
					Log.i("SRT","Exception"+e.getMessage());
					e.printStackTrace();
				}
			} else {
				mVideoViewPlayer.setUri(uri, streamType);
			}
			mVideoViewPlayer.setPlayerListener(this);
			// stopMOUTracking in prepareAccessUrl nulls the tracker before this runs, so each new
			// playback normally gets a fresh tracker.
			if (mouTracker == null)
			{
				mouTracker = new MOUTracker(mVideoView, mLocalContext);
				mouTracker.start();
			}
			ProgressBar progressBar = (ProgressBar) mParentView.findViewById(R.id.playerprogressbar);
			progressBar.setVisibility(View.INVISIBLE);
			mVideoViewPlayer.setProgressBarView(progressBar);
			mVideoViewPlayer.SetErrorData(mErrorData);
			// Checked after setup, so losing the connection mid-setup closes the player at once.
			if(!Common.mConnectionAvailable)
			{
				Toast.makeText(mLocalContext, "Problem with data connection",Toast.LENGTH_SHORT).show();
				closePlayer();
			}
		}
	}

	/**
	 * Uses the given movie, or the current selection when it is null, and reads its cached
	 * MovieDetails. It does nothing when there are no cached details. A low link containing the
	 * marker substring is opened outside the app. Otherwise each non-null link becomes one
	 * AccessInfoData tagged "50", "200" or "500" for low, medium and high.
	 */
	private void playChannel(MovieResultScreenData lastsaveddata) {
		DismissProgressBar();
		MovieResultScreenData locallastsaveddata = mCurrentSelectedCarouselData;
		if (lastsaveddata != null) {
			locallastsaveddata = lastsaveddata;
		}
		if (locallastsaveddata != null) {
			final MovieResultScreenData localdata = locallastsaveddata;
			MovieDetails curselMovieDetails = (MovieDetails) sessionData
					.getInstance().objectHolder.get(localdata.ServiceId);
			if (curselMovieDetails != null) {
				if(curselMovieDetails.lowlink!=null && curselMovieDetails.lowlink.contains("iflix")){
					String str = curselMovieDetails.lowlink;
					// Tries an external ACTION_VIEW first. If that throws, the URL opens in
					// MovieWebView under the "SERVICE_ID_NAME" extra.
					try{
	            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
	            	((Activity) mLocalContext).startActivity(browserIntent);
	            }catch(Exception e){
	            	pitemidforactivityresult = "0";
	            	Intent i = new Intent(mLocalContext, MovieWebView.class);
					Bundle b = new Bundle();
					b.putString("SERVICE_ID_NAME", str);
					i.putExtras(b);
					((Activity) mLocalContext).startActivity(i);
	            }
				}else{
				List<AccessInfoData> accesslist = new ArrayList<AccessInfoData>();
				if (curselMovieDetails.lowlink != null) {
					AccessInfoData data = new AccessInfoData();
					data.serviceId = localdata.ServiceId;
					data.priceCategory = localdata.priceCategoryValue;
					data.serviceName = localdata.PrimaryLabel;
					data.serviceTypeId = localdata.ServiceTypeId;
					data.priceCategory = localdata.priceCategoryValue;
					data.accessType = curselMovieDetails.accessType;
					data.accessUrl = curselMovieDetails.lowlink;
					data.accessBandwidth = "50";
					data.isAdEnabled = localdata.isAdEnabled;
					accesslist.add(data);
				}
				if (curselMovieDetails.mediumlink != null) {
					AccessInfoData data = new AccessInfoData();
					data.serviceId = localdata.ServiceId;
					data.priceCategory = localdata.priceCategoryValue;
					data.serviceName = localdata.PrimaryLabel;
					data.serviceTypeId = localdata.ServiceTypeId;
					data.priceCategory = localdata.priceCategoryValue;
					data.accessType = curselMovieDetails.accessType;
					data.accessUrl = curselMovieDetails.mediumlink;
					data.accessBandwidth = "200";
					data.isAdEnabled = localdata.isAdEnabled;
					accesslist.add(data);
				}
				if (curselMovieDetails.highlink != null) {
					AccessInfoData data = new AccessInfoData();
					data.serviceId = localdata.ServiceId;
					data.priceCategory = localdata.priceCategoryValue;
					data.serviceName = localdata.PrimaryLabel;
					data.serviceTypeId = localdata.ServiceTypeId;
					data.priceCategory = localdata.priceCategoryValue;
					data.accessType = curselMovieDetails.accessType;
					data.accessUrl = curselMovieDetails.highlink;
					data.accessBandwidth = "500";
					data.isAdEnabled = localdata.isAdEnabled;
					accesslist.add(data);
				}
				showQualityPopup(accesslist);
			}
		}
		}

	}

	/**
	 * Shows one row per available bandwidth: "500" high, "200" medium, and any other non-null
	 * value low. With the saved automatic setting, or when the first entry's accessType is "1",
	 * the popup is skipped. In that case network mode 0 picks "50" and every other mode picks
	 * "200".
	 */
	private void showQualityPopup(final List<AccessInfoData> data) {
		View popupView = mInflater.inflate(R.layout.qualitypopup, null);
		LinearLayout lowlink = (LinearLayout) popupView
				.findViewById(R.id.quality_lowlink);
		LinearLayout mediumlink = (LinearLayout) popupView
				.findViewById(R.id.quality_mediumlink);
		LinearLayout highlink = (LinearLayout) popupView
				.findViewById(R.id.quality_highlink);
		RadioButton auto = (RadioButton) popupView
				.findViewById(R.id.quality_settings);
		RadioButton lowlink_button = (RadioButton) popupView
				.findViewById(R.id.quality_lowlink_radio);
		RadioButton mediumlink_button = (RadioButton) popupView
				.findViewById(R.id.quality_mediumlink_radio);
		RadioButton highlink_button = (RadioButton) popupView
				.findViewById(R.id.quality_highlink_radio);

		for (AccessInfoData localdata : data) {
			if (localdata.accessBandwidth != null) {
				if (localdata.accessBandwidth.equalsIgnoreCase("500"))
					highlink.setVisibility(View.VISIBLE);
				else if (localdata.accessBandwidth.equalsIgnoreCase("200"))
					mediumlink.setVisibility(View.VISIBLE);
				else
					lowlink.setVisibility(View.VISIBLE);
			}
		}
		auto.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Choosing automatic saves the preference, so later plays skip this popup.
				Common.putBandWidthSettings("Always select automatically", true);
				if (AptvEngineUtils.networkMode(mLocalContext) == 2)
					processAccessUrl(data, "200");
				else if (AptvEngineUtils.networkMode(mLocalContext) == 0)
					processAccessUrl(data, "50");
				else
					processAccessUrl(data, "200");

			}
		});
		lowlink_button.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				processAccessUrl(data, "50");
			}
		});
		mediumlink_button
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						processAccessUrl(data, "200");
					}
				});
		highlink_button
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						processAccessUrl(data, "500");
					}
				});
		if (Common.getBandWidthStatus("Always select automatically") == true || data.get(0).accessType.equalsIgnoreCase("1")) {
			if (AptvEngineUtils.networkMode(mLocalContext) == 2) 
			{
				processAccessUrl(data, "200");
			} 
			else if (AptvEngineUtils.networkMode(mLocalContext) == 0) 
			{
				processAccessUrl(data, "50");
			}
			else 
			{
				processAccessUrl(data, "200");
			}
		} 
		else 
		{
			LaunchMainPopup(popupView, null);
		}
	}

	/**
	 * Picks the last entry whose bandwidth equals the choice. If none matches, a freshly
	 * constructed AccessInfoData is passed on. A preroll ad runs only when all four conditions
	 * hold: ads are enabled for the service type, the item's isAdEnabled is "1", the ad duration
	 * for the current network is positive, and the capability value is "true". Otherwise playback
	 * starts directly.
	 */
	private void processAccessUrl(List<AccessInfoData> data,
			String selectedBandwidth) {
		AccessInfoData selecteddata = new AccessInfoData();
		for (AccessInfoData localdata : data) {
			if (localdata.accessBandwidth != null) {
				if (localdata.accessBandwidth.equalsIgnoreCase(selectedBandwidth)) {
					selecteddata = localdata;
				}
			}
		}

		DismissPopup();
		
		if(sessionData.getInstance().enableDebugLogs)
			Log.d("vdopia", "processAccessUrl  serviceType:" + sessionData.getInstance().serviceType + "*");
		if(sessionData.getInstance().getAdEnabled(sessionData.getInstance().serviceType) != null 
				&& sessionData.getInstance().getAdEnabled(sessionData.getInstance().serviceType).equalsIgnoreCase("true") 
				&& selecteddata.isAdEnabled != null
				&& selecteddata.isAdEnabled.equalsIgnoreCase("1")
				&& sessionData.getInstance().getAdPadduration(sessionData.getInstance().serviceType, AptvEngineUtils.networkMode(mLocalContext)) > 0)
		{
			fetchAdInfo(selecteddata);
		}
		else
		{
			if(sessionData.getInstance().enableDebugLogs)
				Log.d("vdopia", "Ads disabled in capabilities");
			prepareAccessUrl(selecteddata);
		}	
	}
	

	


	/**
	 * Stores the tapped position and the selected id for the adapter, then refreshes the list. A
	 * tap does not start playback; that needs the play control.
	 */
	private void ItemClicked(View view, int arg2) {
		mItemClickPosition = arg2;
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder != null) {
			MovieResultScreenData data = (MovieResultScreenData) holder.data;

			if(data!=null) {
				sessionData.getInstance().objectHolder.put("carousalItemselectedId", data.ServiceId);
				Log.i("NM", "carousalItemselectedId :"+data.ServiceId);
			}

			
			mListadapter.notifyDataSetChanged();
			
			if (data != null
					&& mItemClickPosition == mItemSelectionPosition) {
			}
		}
	}

	private void moveToNext() {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				try {
					// Post-increment: the gallery selects the current position and the field then
					// moves one ahead, so starting at 4 selects 4 and leaves 5.
					mGallery.setSelection(mItemSelectionPosition++, true);
				} catch (Exception e) {
				}
			}
		});
	}

	private void ItemSelected(AdapterView<?> arg0, View arg1, final int arg2,
			long arg3) {
		processItemSelected(arg1, arg2);
	}

	/**
	 * A null view means the item comes from the adapter's list at that position, as movetofirst
	 * uses. Otherwise it comes from the view's tag; a view without a tag is a placeholder and is
	 * ignored. The service type's display name is then looked up for analytics, and the title,
	 * OSD, description panel, play controls and saved state are refreshed. All exceptions are
	 * swallowed.
	 */
	private void processItemSelected(final View arg1, final int arg2) 
	{
		try {
			
			mItemSelectionPosition = arg2;
			MovieResultScreenData curdata;
			if (arg1 == null) {
				curdata = (MovieResultScreenData) ((List) mListadapter.getData())
						.get(arg2);
			} else {
				TextView gname = (TextView) arg1
						.findViewById(R.id.chammel_genre_name);
				if (gname != null) {
					gname.setVisibility(View.INVISIBLE);
				}
				ViewHolder vh = (ViewHolder) arg1.getTag();
				if (vh == null) {
					if(sessionData.getInstance().enableDebugLogs)
						Log.w("ContentView", "dummy item highlighted");
					return;
				}
				curdata = (MovieResultScreenData) vh.data;
			}
			if (curdata != null) {
				if (curdata == null) {
					if(sessionData.getInstance().enableDebugLogs)
						Log.w("MoviesView", "dummy item highlighted");
				} else {
					mCurrentSelectedCarouselData = curdata;
					@SuppressWarnings("unchecked")
					HashMap<String, String> serviceTypeName =(HashMap)sessionData.getInstance().objectHolder.get("servicetypemodifiednames");
					String selectedserviceTypeName = null;
					// The service-type id is matched case-insensitively by scanning the keys
					// instead of using a direct get.
					for (String key : serviceTypeName.keySet())
					{
						if(key.equalsIgnoreCase(mCurrentSelectedCarouselData.ServiceTypeId))
						{
							selectedserviceTypeName = serviceTypeName.get(key);
						}
					}	
					// Analytics receives the position counted from 1.
					Analytics.getInstance().eventNavigationItemBrowsed(selectedserviceTypeName, null, mItemSelectionPosition + 1);
					sessionData.getInstance().objectHolder.put("carousalItemselectedId", mCurrentSelectedCarouselData.ServiceId);

					mListadapter.notifyDataSetChanged();

					try {
						mHighlightedServiceID = mCurrentSelectedCarouselData.ServiceId;
						if (curdata.PrimaryLabel != null && curdata.PrimaryLabel.equalsIgnoreCase("My Favorites")) 
							mSelectedItemStarIcon.setVisibility(View.VISIBLE);
						else 
							mSelectedItemStarIcon.setVisibility(View.GONE);
						mSelectedItemTitle.bringToFront();
						mSelectedItemTitle.invalidate();

					} catch (Exception e) {
						e.printStackTrace();
					}

					if (mPreviousSelectedGalleryItem != null) 
					{
						TextView view = (TextView) mPreviousSelectedGalleryItem.findViewById(R.id.chammel_genre_name);
						ViewHolder vhpr = (ViewHolder) mPreviousSelectedGalleryItem.getTag();
						if (vhpr != null) 
						{
							MovieResultScreenData data = (MovieResultScreenData) vhpr.data;
						}
					}
					mPreviousSelectedGalleryItem = arg1;
					TextView gname = (TextView) arg1.findViewById(R.id.chammel_genre_name);
					if (gname != null) 	
						gname.setVisibility(View.INVISIBLE);
					// fillOSD runs before fillFullmoviewInfo, so the description panel ends up
					// with the category and artist view rather than the one fillOSD adds.
					fillOSD();
					fillFullmoviewInfo();
					switchToMini();
					saveData();
				}
			}
		} catch (Exception e) 
		{
			
		}
	}

	/**
	 * Hides or shows everything around the video (data area, title logo, mini OSD, tab row) for
	 * the landscape and portrait layouts.
	 */
	private void showPortrait(int visibilty) {
		mDataView.setVisibility(visibilty);
		mTitleLogo.setVisibility(visibilty);
		mOsdMini.setVisibility(visibilty);
		mTabrow.setVisibility(visibilty);
	}

	public void onSeekComplete(MediaPlayer mp) {

	}

	/**
	 * While the splash screen is visible, both play controls are hidden. Before playback has
	 * started, the large control is shown. After that, SHOWTHUMBNAIL brings up the mini control,
	 * which fades out after 10 s.
	 */
	public void switchToMini() {
		if (mPlayerSplashControl.getVisibility() == View.VISIBLE) 
		{
			mPlayControl.setVisibility(View.GONE);
			mPlayControlMini.setVisibility(View.GONE);
		} 
		else 
		{
			if (!mVideoView.isPlaying() && mVideoView.getCurrentPosition() <= 500) 
			{
				mPlayControl.setVisibility(View.VISIBLE);
				mPlayControlMini.setVisibility(View.GONE);
			}
			else 
			{
				mThumbnailViewHandler.sendEmptyMessage(SHOWTHUMBNAIL);
			}
		}
	}

	public void onBufferingUpdate(MediaPlayer mp, int perBuffer) 
	{
		// Keeps the highest value, so 40 followed by 35 still shows 40%.
		if (mPerBuffer <= perBuffer)
			mPerBuffer = perBuffer;
		UpdateBufferPercentage();
		int currentseekposition = mVideoView.getCurrentPosition();
		if (currentseekposition < 0)
		{
			currentseekposition = currentseekposition * 510;
		}
		// The first update after playback passes 500 ms hides the splash screen and marks the
		// stream as started. Deregistering makes this happen once per stream.
		if (mVideoView.isPlaying() && currentseekposition > 500) {
			hidePlayerSplashScreen(true);
			playerStarted();
			mVideoViewPlayer.deregisteronBufferingUpdate();
		}
	}

	/**
	 * Does nothing until a player exists. Otherwise it closes the session, returns to portrait,
	 * clears the playing ids and refreshes the list's playing marker.
	 */
	void closePlayer() 
	{
		if (mVideoViewPlayer != null) 
		{
			ProgressBar progressBar = (ProgressBar) mParentView.findViewById(R.id.playerprogressbar);
			progressBar.setVisibility(View.INVISIBLE);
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

	/**
	 * Value 2 closes the player and marks the connection as unavailable; any other value marks it
	 * as available. The base class is told in both cases.
	 */
	public void dataConnectivity(int value) {
		Common.mConnectionAvailable = true;
		if(value == 2)
		{
			closePlayer();
			Common.mConnectionAvailable = false;
		}
		super.dataConnectivity(value);
	}

	/**
	 * Queues the player's error data, reports the failure to analytics and returns the screen to
	 * portrait with no playing service. It returns false.
	 */
	public boolean onError(MediaPlayer mp, int arg1, int arg2) {
		mVideoPlaying = false;
		if (mVideoViewPlayer != null) {
			mErrorManager.addQueue(mVideoViewPlayer.GetErrorData());
		}
		Analytics.getInstance().unableToPlay(contenttypeAnalytics, mPlayingServiceName);
		hidePlayerSplashScreen(true);
		mVideoViewPlayer.deregisteronBufferingUpdate();
		switchToMini();
		playerPortrait();
		((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mPlayingServiceID = new String();
		refreshPlayIcon();
		return false;
	}

	/**
	 * Closes the session and returns the UI to portrait with no playing service, the same way
	 * onError does, except that no error is queued.
	 */
	public void onCompletion(MediaPlayer mp) {
		mVideoPlaying = false;
		hidePlayerSplashScreen(true);
		mVideoViewPlayer.closeSession();
		mVideoViewPlayer.deregisteronBufferingUpdate();
		mPlayerOverlayIcon.setVisibility(View.INVISIBLE);
		switchToMini();
		playerPortrait();
		((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mPlayingServiceID = new String();
		refreshPlayIcon();
	}

	/**
	 * Posted to the main looper. It shows the banner and the surrounding views again, and sets the
	 * play controls by whether playback had started. It also restores the saved layouts, the 4:3
	 * video size and the window attributes, and clears the landscape and rotation flags.
	 */
	public void playerPortrait() {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				if(sessionData.getInstance().banneradEnabled )
				{
					if(((MainActivity) mLocalContext).adviewLayout != null)
						 ((MainActivity) mLocalContext).adviewLayout.setVisibility(View.VISIBLE);
				}
				DismissAllPopup();
				showPortrait(View.VISIBLE);
				ProgressBar progressBar = (ProgressBar) mParentView.findViewById(R.id.playerprogressbar);
				mPlayerLock.setVisibility(View.GONE);
				// Before playback, the large control and mini OSD stay hidden while the splash
				// screen or progress bar is up, so they do not cover the buffering state.
				if (!mVideoView.isPlaying() && mVideoView.getCurrentPosition() <= 500) {
					if (mPlayerSplashControl.getVisibility() == View.VISIBLE
							|| progressBar.getVisibility() == View.VISIBLE) {
						mPlayControl.setVisibility(View.GONE);
						mOsdMini.setVisibility(View.GONE);
					} else {
						mPlayControl.setVisibility(View.VISIBLE);
						mOsdMini.setVisibility(View.VISIBLE);
					}
				} else {
					mOsdFull.setVisibility(View.GONE);
					mOsdMini.setVisibility(View.GONE);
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
				mVideoView.resizeVideo(Common.getInitalPortraitWidth(), Math.round(Common.getInitalPortraitWidth() * 3/ 4));
				((Activity) mLocalContext).getWindow().setAttributes(mWindowsAttributes);
			}
		});
	}

	/**
	 * Publishes the playing id (empty when nothing plays) under "playingmovieid", then refreshes
	 * the adapter on the main thread.
	 */
	private void refreshPlayIcon() {
		sessionData.getInstance().objectHolder.put("playingmovieid", mPlayingServiceID);
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				mListadapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Once playback has begun, the screen may follow the sensor and all overlays on the video are
	 * hidden.
	 */
	public void playerStarted() {
		DismissAllPopup();
		((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		mPlayerOverlayIcon.setVisibility(View.VISIBLE);
		mOsdFull.setVisibility(View.GONE);
		mOsdMini.setVisibility(View.GONE);
		mPlayControl.setVisibility(View.GONE);
		mVideoPlaying = true;
	}

	/**
	 * Saves the highlighted and playing service ids, bandwidth, price category, name and checkbox
	 * state to the cache under "Mo".
	 */
	private void saveData() {
		ScreenProperties p = new ScreenProperties();
		p.setHighlightedServiceId(mHighlightedServiceID);
		p.setSelectedServiceId(mPlayingServiceID);
		p.setSelectedBandwidth(mPlayingServiceIDBandwidth);
		p.setSelectedPriceCategory(mPlayingPriceCategory);
		p.setSelectedServiceName(mPlayingServiceName);
		p.setSubscribedChecked(mShowSubscribedChannelsckb.isChecked());
		if(sessionData.getInstance().enableDebugLogs)
			Log.e("ContentView", "Saving highlighted service " + mHighlightedServiceID);
		Common.updateCache("Mo", p);
	}

	/**
	 * Rebuilds the description panel with the category, the description (or a fallback text when
	 * it is null or empty) and the artist line.
	 */
	private void fillFullmoviewInfo() {

		if (mCurrentSelectedCarouselData != null) {
			
			mOsdFull_ServiceContent.removeAllViews();
			LinearLayout mOSDvod = (LinearLayout) mInflater.inflate(R.layout.voddescription, null);
			mOsdFull_ServiceContent.addView(mOSDvod);
			TextView time1 = (TextView) mOSDvod.findViewById(R.id.voddesc_duration);
			time1.setText(mCurrentSelectedCarouselData.category);
			TextView text1 = (TextView) mOSDvod.findViewById(R.id.voddesc_desc);
			
			String movieDesc = mCurrentSelectedCarouselData.description;
			if(mCurrentSelectedCarouselData.description != null)
			{
				if(mCurrentSelectedCarouselData.description.length() < 1)
					movieDesc =  "Information is currently not available";
			}
			else
				movieDesc =  "Information is currently not available";
			text1.setText(movieDesc + " \n Stars: \n " + mCurrentSelectedCarouselData.artist);
		}
	}

	/**
	 * Picks the thumbnail URL: the snapshot path when snapshots are enabled for the service type,
	 * otherwise the display image path, with the network-mode flag and the extension swap applied.
	 * It then fills the names, duration and poster images for the OSD and mini control and
	 * restarts the thumbnail poll after 3000 ms.
	 */
	private void fillOSD() {
		if (mCurrentSelectedCarouselData != null) {
			try {
				String OSDServiceName = new String("");
				String OSDDescription = new String("");
				OSDServiceName = mCurrentSelectedCarouselData.PrimaryLabel;
				String s = mCurrentSelectedCarouselData.ImageUrl;
				String thumbnailImage = "";
				int networkmode = AptvEngineUtils.networkMode(mLocalContext);
								if (sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType) != null
										&& sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType).equalsIgnoreCase("true")) {
										if (networkmode == 2)
												thumbnailImage = Common.InsertPath(mCurrentSelectedCarouselData.ImageUrl,"SnapShot", true);
										else
												thumbnailImage = Common.InsertPath(mCurrentSelectedCarouselData.ImageUrl,"SnapShot", false);
										
											}
										else{
								
												if (networkmode == 2)
														thumbnailImage = Common.getDPImageURL(mCurrentSelectedCarouselData.ImageUrl, true);
												else
														thumbnailImage = Common.getDPImageURL(mCurrentSelectedCarouselData.ImageUrl, false);
			
										}
										thumbnailImage = Common.ChangeImageExtension(thumbnailImage,Common.ImageNewExtension);
										mOsdFull_ServiceContent.removeAllViews(); 
										String movieDesc = mCurrentSelectedCarouselData.description;
										if(mCurrentSelectedCarouselData.description != null)
										{
											if(mCurrentSelectedCarouselData.description.length() < 1)
												movieDesc =  "Information is currently not available";
										}
										else
											movieDesc =  "Information is currently not available";
										
										OSDDescription = movieDesc + " \n Stars: \n" + mCurrentSelectedCarouselData.artist;
										String OSDServiceImage = mCurrentSelectedCarouselData.ImageUrl;
										if (sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType) != null
												&& sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType).equalsIgnoreCase("true")) {
												if (networkmode == 2)
														thumbnailImage = Common.InsertPath(mCurrentSelectedCarouselData.ImageUrl,"SnapShot", true);
												else
														thumbnailImage = Common.InsertPath(mCurrentSelectedCarouselData.ImageUrl,"SnapShot", false);
												
													}
												else{
						
														if (networkmode == 2)
																thumbnailImage = Common.getDPImageURL(mCurrentSelectedCarouselData.ImageUrl, true);
														else
																thumbnailImage = Common.getDPImageURL(mCurrentSelectedCarouselData.ImageUrl, false);
													}
												thumbnailImage = Common.ChangeImageExtension(thumbnailImage,Common.ImageNewExtension);
												LinearLayout mOSDvod = (LinearLayout) mInflater.inflate(R.layout.voddescription, null);
										            mOsdFull_ServiceContent.addView(mOSDvod);
										            TextView time1 = (TextView) mOSDvod.findViewById(R.id.voddesc_duration);
										            time1.setText(mCurrentSelectedCarouselData.language);
										            TextView text1 = (TextView) mOSDvod.findViewById(R.id.voddesc_desc);
										            text1.setText(mCurrentSelectedCarouselData.PrimaryLabel);
												    // Both thumbnails are reset to the default at once,
												    // so the previous movie's frame is not shown while
												    // the poll fetches the new one.
												    mPlayControlMini_Thumbnail.setImageResource(R.drawable.default_vodafone);
												    mPlayControl_Thumbnail.setImageResource(R.drawable.default_vodafone);
												    // This URL is what the next poll fetches, and it is
												    // the URL a pending download is checked against.
												    mPlayerThumbnailUrlCurrent = thumbnailImage;
													mOsdFull_ServiceName.setText(" Duration: "+mCurrentSelectedCarouselData.duration);
													mOsdMini_ServiceName.setText(" Duration: "+mCurrentSelectedCarouselData.duration);
													mPlayControlMini_ServiceName.setText(OSDServiceName);
													AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
													lazydata.defaultResourceId = R.drawable.default_vodafone;
													String ImageUrl;
													if (networkmode == 2)
														ImageUrl = Common.getDPImageURL(OSDServiceImage,true);
													else
														ImageUrl = Common.getDPImageURL(OSDServiceImage,false);
													ImageUrl = Common.ChangeImageExtension(ImageUrl,Common.ImageNewExtension);
													lazydata.imageUrl = ImageUrl;
													lazydata.imageView = mOsdFull_ServiceImage;
													mLazyLoading.GetImage(lazydata);
						
													AptvLazyLoadingData lazydata1 = new AptvLazyLoadingData();
													lazydata1.defaultResourceId = R.drawable.default_vodafone;
													if (networkmode == 2)
														ImageUrl = Common.getDPImageURL(OSDServiceImage,true);
													else
														ImageUrl = Common.getDPImageURL(OSDServiceImage,false);
													ImageUrl = Common.ChangeImageExtension(ImageUrl,Common.ImageNewExtension);
													lazydata1.imageUrl = ImageUrl;
													lazydata1.imageView = mOsdMini_ServiceImage;
													mLazyLoading.GetImage(lazydata1);
						
													// OSD description
													if(sessionData.getInstance().enableDebugLogs)
														Log.e("MoviesView", "Updated Description1:" + OSDDescription);
						
													mOsdFull_ServiceDesc.setText(OSDServiceName);
													mOsdMini_ServiceDesc.setText(OSDServiceName);
													mPlayControlMini_ServiceDesc.setText(OSDServiceName);
													// Any queued poll is removed first, so that
													// restarting the poll does not start a second loop.
													mPollHandler.removeMessages(POLLTHUMBNAIL);
													mPollHandler.sendEmptyMessageDelayed(POLLTHUMBNAIL,3000);
													// Runs after the poll is queued, so the new interval
													// applies from the poll after next.
													fetchInterval = Common.changeIntervalTime(mLocalContext);

											    } catch (Exception e) 
												{
														e.printStackTrace();
												}
				}
}

	/**
	 * Cached details for the selected service go straight to checkSubscription. Otherwise the
	 * details are fetched, split into purchase-data, purchase-item and access fragments, turned
	 * into stream links and subscription sets, and cached under the service id before
	 * checkSubscription runs. A failed or empty reply only hides the progress bar.
	 */
	private void getMoviewDetails() {
		ShowProgressBar();
		MovieDetails curselMovieDetails = null;
		if (mCurrentSelectedCarouselData.ServiceId != null)
			curselMovieDetails = (MovieDetails) sessionData.getInstance().objectHolder.get(mCurrentSelectedCarouselData.ServiceId);
		if (curselMovieDetails != null) 
		{
			checkSubscription();
		}
		else 
		{
			// These lists are shared with delayedSubscriptionResponseParsing, which later searches
			// them for the fragments to save after subscribing.
			mPItemFrag.clear();
			mPDataFrag.clear();
			mDownloadManager.movieDetais(
					mCurrentSelectedCarouselData.ServiceId,
					new OnDemandFetchListener() {
						public void fragments(
								List<BaseFragment> fragmentlist,
								boolean moreFragmentsAvailable,
								int responsecode) {
							if (responsecode != 200) {
								DismissProgressBar();
							} else {
								if (fragmentlist == null
										|| fragmentlist.size() == 0) {
									if(sessionData.getInstance().enableDebugLogs)
										Log.d("MoviesView", "no fragments available ");
									DismissProgressBar();
								} else {
									if(sessionData.getInstance().enableDebugLogs)
										Log.d("MoviesView",
											"fragments after parsing ");
									MovieDetails curdetails = new MovieDetails();
									curdetails.serviceId = mCurrentSelectedCarouselData.ServiceId;
									
									List<AccessFragment> AccessFrag = new ArrayList<AccessFragment>();
									int i = 0;
									for (i = 0; i < fragmentlist.size(); i++) {
										if (fragmentlist
												.get(i).fragmentType == "PURCHASE_DATA") {
											PurchaseDataFragment curdat = (PurchaseDataFragment) (fragmentlist
													.get(i));
											mPDataFrag.add(curdat);
										} else if (fragmentlist
												.get(i).fragmentType == "PURCHASE_ITEM") {
											PurchaseItemFragment curitm = (PurchaseItemFragment) (fragmentlist
													.get(i));
											mPItemFrag.add(curitm);
										} else if (fragmentlist.get(i).fragmentType == "ACCESS") {
											AccessFrag.add((AccessFragment) fragmentlist.get(i));
										}
									}
									
									HashMap<Integer, HashMap<Integer, String>> key_value_all = new HashMap<Integer, HashMap<Integer, String>>();
									List<AccessFragInner> accessFragInnerList = new ArrayList<AccessFragInner>();
									for(AccessFragment acc_frag : AccessFrag)
									{
										
										// Keeps access entries for this service whose circle list
										// contains the session region framed by commas, or ",0,".
										// For example ",3,7," matches region 7, and ",0," matches
										// any region. accessType is taken from the last entry
										// kept.
										if (acc_frag.serviceRefId.equalsIgnoreCase(mCurrentSelectedCarouselData.ServiceId)) 
										{
											if (acc_frag.circleId.indexOf("," + sessionData.getInstance().headerRegion + ",") != -1 || acc_frag.circleId.indexOf(",0,") != -1 ) 
											{
												
													curdetails.accessType = acc_frag.accessType;
												
											String s = "" + acc_frag.bandwidth;
											
												AccessFragInner obj = new AccessFragInner();
												obj.bandwidthrequirment = acc_frag.bandwidth;
												obj.access_type_id = acc_frag.accessTypeId;
												obj.access_serviceurl = acc_frag.accessServiceUrl;
												accessFragInnerList.add(obj);
												
											}
										}
									}
									// Groups the kept entries as bandwidth → (access type id →
									// URL). Two 200 entries with types 2 and 5 give {200: {2: u1,
									// 5: u2}}; repeated bandwidths are skipped after their first
									// pass.
									for (AccessFragInner list : accessFragInnerList)
									{
										if(key_value_all.get(list.bandwidthrequirment) == null)
										{
											HashMap<Integer, String> key_value_access = new HashMap<Integer, String>();
											for(AccessFragInner list2 : accessFragInnerList)
											{
												if(list.bandwidthrequirment == list2.bandwidthrequirment)
												{
													key_value_access.put(list2.access_type_id, list2.access_serviceurl);
												}
											}
											key_value_all.put(list.bandwidthrequirment, key_value_access);
										}
									}
									
									Set<Integer> s = key_value_all.keySet();
								    Iterator<Integer> itr = s.iterator();
				
								    List<String> acctype_list_fromDevice = new ArrayList<String>();
									while(itr.hasNext())
									{
										Integer bandwidth = itr.next();
										
										if(sessionData.getInstance().enableDebugLogs)
											Log.d("Common", "fetching urls of serviceType:" + sessionData.getInstance().serviceType + "*");
										// The device capability "vod" is a comma list of access
										// type ids in order of preference. For each bandwidth, the
										// first id that has a URL wins, so "5,2" picks u2 from the
										// example above.
										HashMap<String, String> key_value = AptvEngineUtils.getDeviceCapability(sessionData.getInstance().serviceType, "vod");
										if(key_value.get("vod")!= null)
										{
											String acctype_order = key_value.get("vod");
											String acctype_order_list[] = acctype_order.split(",");
											for(int n=0;n<acctype_order_list.length;n++)
											{
												if(acctype_order_list[n].length()>0 
														&& key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n]))!=null
														)
												{
														
														// Bandwidth 500 fills the high link, 50 or 0 the low
														// link, and any other value the medium link. Each
														// URL is decrypted first.
														if(bandwidth.intValue() == 500)
														{
															curdetails.highlink = AptvEngineUtils.doDecrypt(key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n])));
														}
														else if(bandwidth.intValue() == 50 || bandwidth.intValue() == 0 || bandwidth == null)
														{
															curdetails.lowlink = AptvEngineUtils.doDecrypt(key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n])));
														}
														else
														{
															curdetails.mediumlink = AptvEngineUtils.doDecrypt(key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n])));
														}
														if(sessionData.getInstance().enableDebugLogs)
															Log.d("Common", "Sort ordered Bandwidth:" + bandwidth + " accesstype:" + acctype_order_list[n] + "  url:" + AptvEngineUtils.doDecrypt(key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n]))));
														break;
												}
											}
										}
									}
									
									// A subscription set is built for each pair of a purchase-data
									// fragment and an open purchase item (closed "false") whose id
									// matches the data's item reference and whose service list
									// contains this movie. The display text is the item name, a
									// space and the data description.
									for (i = 0; i < mPDataFrag.size(); i++) {
										for (int j = 0; j < mPItemFrag.size(); j++) {
											
											if (mPItemFrag.get(j).purchaseItemClosed != null && 
													mPItemFrag.get(j).purchaseItemClosed.equalsIgnoreCase("false")
													) {
												if (mPItemFrag.get(j).purchaseItemIdName != null && 
														mPItemFrag.get(j).purchaseItemIdName.equalsIgnoreCase(mPDataFrag.get(i).purchaseItemRedId)
														) {
													boolean itempresent = false;
													
													if (mPItemFrag.get(j).serviceRefList!=null) {
														for (int k = 0; k < mPItemFrag.get(j).serviceRefList.size(); k++) {
															
															if (mPItemFrag.get(j).serviceRefList.get(k).equalsIgnoreCase(
																	mCurrentSelectedCarouselData.ServiceId
																	)) {
																itempresent = true;
																break;
															}
														}														
													}
													if(itempresent) {
														SubscriptionSet set = new SubscriptionSet();
														set.purchaseDataId = mPDataFrag
																.get(i).purchaseIdName;
														set.purchaseItemId = mPItemFrag.get(j).purchaseItemIdName;
														set.displayString = mPItemFrag
																.get(j).purchaseItemName
																+ " "
																+ mPDataFrag.get(i).description;
														set.termsandconditions = mPDataFrag
																.get(i).tocText;
														set.subscriptionType = ""+mPDataFrag
																.get(i).subscriptionType;
														
														curdetails.SubscriptionList.add(set);
													}

												}
											}
											
										}
										
									}
									// Cached, so playing this movie again skips the details
									// request.
									sessionData.getInstance().objectHolder.put(mCurrentSelectedCarouselData.ServiceId, curdetails);
									checkSubscription();
								}
							}
						}
					});
		}
	}
	
	/**
	 * Asks the store which packs could unlock this service. A null result is taken as nothing left
	 * to buy and plays at once. Otherwise the rows are merged with the cached subscription sets,
	 * skipping any set whose item and data ids already match case-insensitively. The pack list
	 * popup is then built on the main thread, with each row wired to subscriptionitem.
	 */
	public void showpacks() {
		
		MovieDetails curselMovieDetails = (MovieDetails) sessionData.getInstance().objectHolder.get(mCurrentSelectedCarouselData.ServiceId);
		if (curselMovieDetails == null) 
		{
			DismissProgressBar();
		} 
		else 
		{
			
			
			final List<SubscriptionSet> movieSubscriptionList = curselMovieDetails.SubscriptionList;
			if(sessionData.getInstance().enableDebugLogs)
				Log.d("MoviesView",	"checkSubscription getting the details");
			mSgduEntgine.GetDetailsToSubscribe(mCurrentSelectedCarouselData.ServiceId,
							mCurrentSelectedCarouselData.priceCategoryValue,
							new ResultListener() {
								public void ResultSet(
										List<HashMap<String, String>> key_value) {
									if (key_value == null) {
										if(sessionData.getInstance().enableDebugLogs)
											Log.d("MoviesView",	"checkSubscription GetDetailsToSubscribe sending subscription success");
										playChannel(null);
									} 
									else 
									{
										final List<SubscriptionSet> localSubscriptionList = new ArrayList<SubscriptionSet>();
										int listsize = key_value.size();
										for (int i = 0; i < listsize; i++) {
											SubscriptionSet data = new SubscriptionSet();

											data.purchaseItemId = key_value.get(i)
													.get("PURCHASEITEM_ID_NAME");
											data.purchaseDataId = key_value.get(i)
													.get("PURCHASEDATA_ID_NAME");
											data.displayString = key_value.get(i)
													.get("PURCHASEITEM_NAME");
											data.purchaseDataDec = key_value.get(i).get(
													"DESCRIPTION");
											data.termsandconditions= key_value.get(i).get(
													"TOU_TERMSOFUSETEXT");
											if(sessionData.getInstance().enableDebugLogs)
												Log.d("MoviesView",	"channel not subscribed the details are PItem "
															+ data.purchaseItemId
															+ " Pdata "
															+ data.purchaseDataId
															+ " Package "
															+ data.displayString);
											localSubscriptionList.add(data);
										}
										if (movieSubscriptionList != null) 
										{

											listsize = movieSubscriptionList.size();
											for (int j = 0; j < listsize; j++) 
											{
												boolean itempresent = false;
												int nestedlistsize = localSubscriptionList.size();
												for (int i = 0; i < nestedlistsize; i++) 
												{
													if (localSubscriptionList
															.get(i).purchaseItemId != null
															&& localSubscriptionList
																	.get(i).purchaseDataId != null
															&& localSubscriptionList
																	.get(i).purchaseItemId
																	.equalsIgnoreCase(movieSubscriptionList.get(j).purchaseItemId)
															&& localSubscriptionList
																	.get(i).purchaseDataId
																	.equalsIgnoreCase(movieSubscriptionList.get(j).purchaseDataId)) 
													{
														itempresent = true;
														break;
													}
												}
												if (!itempresent) 
												{
													localSubscriptionList.add(movieSubscriptionList
															.get(j));
												}
											}
										}

										Handler h = new Handler(
												Looper.getMainLooper());
										h.post(new Runnable() {
											public void run() {
												PackageData data = new PackageData(
														localSubscriptionList,
														mSgduEntgine, subscriptionmore, null);
												View popupView = mInflater.inflate(R.layout.subscriptionlist, null);
												TextView tv = (TextView) popupView.findViewById(R.id.servicename);
												tv.setText(mCurrentSelectedCarouselData.PrimaryLabel + " is available with the following packs:");
												LinearLayout lv = (LinearLayout) popupView.findViewById(R.id.packlist);
												CustomListAdapter packListadapter = new CustomListAdapter(mLocalContext);
												data.SetInflater(mInflater);
												packListadapter.setData(data);
												if (data.datalist != null) {
													for (int i = 0; i < data.datalist
															.size(); i++) {
														View view = (View) packListadapter
																.getView(i, null,
																		null);
														view.setOnClickListener(subscriptionitem);
														lv.addView(view);
													}
													DismissProgressBar();
													LaunchMainPopup(popupView,
															null);
												} else {
													DismissProgressBar();
													// With no pack rows to show, playback goes ahead
													// instead of showing an empty popup.
													playChannel(null);
												}
											}
										});
									}
								}
							});
		}
	}

	/**
	 * POSTs the service id and msisdn to the check-subscription URL. SUCCESS with code "000"
	 * plays; FAILED with "150" falls back to the local subscription store; any other status shows
	 * the packs. A null reply shows a retry toast, and a reply without status fields only hides
	 * the progress bar.
	 */
	public void checkSubscription() {
		MovieDetails curselMovieDetails = (MovieDetails) sessionData.getInstance().objectHolder.get(mCurrentSelectedCarouselData.ServiceId);
		if (curselMovieDetails == null) {
			DismissProgressBar();
		} else {
			ShowProgressBar();
			JSONObject object = new JSONObject();
			try {
				object.put("ser_id", mCurrentSelectedCarouselData.ServiceId);
				object.put("msisdn", sessionData.getInstance().msisdn);
				AsyncPostRequest asyncPostRequest = new AsyncPostRequest(mLocalContext.getString(R.string.check_subscription),object, true);
				asyncPostRequest.execute();
				asyncPostRequest
				.setOnResponseListener(new AsyncPostRequest.ResponseListener() {
					
					public void setStringData(
							String stringResponse) {
						DismissProgressBar();
						if(stringResponse != null)
						{
							Log.d("Response", stringResponse);
							if(Common.checkStatus(stringResponse) != null 
									&& Common.checkStatusCode(stringResponse) != null)
							{
								if(Common.checkStatus(stringResponse).equalsIgnoreCase("SUCCESS") && Common.checkStatusCode(stringResponse).equalsIgnoreCase("000"))
								{
									playChannel(null);
								}else if(Common.checkStatus(stringResponse).equalsIgnoreCase("FAILED") && Common.checkStatusCode(stringResponse).equalsIgnoreCase("150"))
								{
									checkLocalSubscribtion();
								}else
								{
									showpacks();
								}
							}
						}else
						{
							Toast.makeText(mLocalContext, "Please try again", Toast.LENGTH_LONG).show();
						}
						
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Plays when the local store holds a subscription row for this service and price category,
	 * otherwise shows the packs.
	 */
	private void checkLocalSubscribtion()
	{
		mSgduEntgine.GetSubscribedDetails(mCurrentSelectedCarouselData.ServiceId,
				mCurrentSelectedCarouselData.priceCategoryValue,
				new ResultListener() {
					public void ResultSet(
							List<HashMap<String, String>> resultSet) {
						if (resultSet != null&& resultSet.size() > 0) {
							if(sessionData.getInstance().enableDebugLogs)
								Log.d("MoviesView",	"checkSubscription  GetSubscribedDetails sending subscription success");
							playChannel(null);
						} else {
							showpacks();
						}
					}
				});
	}
	
	/**
	 * A network code other than 200 shows a connection alert. Otherwise the matching item and data
	 * fragments are marked for saving with the reply's validity window and stored as a pair.
	 * Response code 0 maps every service of the item to the item id in "subscribedServices", shows
	 * success, refreshes the list and plays. Other codes show the mapped error, and null data
	 * shows a subscription alert.
	 */
	public void delayedSubscriptionResponseParsing(
			AptvSubscriptionEnquiryResult data, String purchaseDataId) {
		DismissProgressBar();
		if (data != null && data.networkErrCode != 200) {
			((MainActivity) mLocalContext)
					.ShowAlert(
							((MainActivity) mLocalContext)
									.getString(R.string.NetworkError),
							mLocalContext.getString(R.string.couldnotconnect),
							mLocalContext.getString(R.string.oktest),
							-1, false);
		} else if (data != null) {
			PurchaseItemFragment itemFragtoSave=null;
			for (PurchaseItemFragment itemFrag : mPItemFrag) {
				if (itemFrag.purchaseItemIdName
						.equalsIgnoreCase(data.purchaseItem)) {
					itemFragtoSave = itemFrag;
					itemFragtoSave.saveData = true;
					itemFragtoSave.validFrom = data.startTime;
					itemFragtoSave.validto = data.endTime;
					break;
				}
			}
			PurchaseDataFragment dataFragtoSave = null;
			for (PurchaseDataFragment dataFrag : mPDataFrag) {
				if (dataFrag.purchaseIdName
						.equalsIgnoreCase(purchaseDataId)) {
					dataFragtoSave = dataFrag;
					dataFragtoSave.saveData = true;
					dataFragtoSave.validfrom = data.startTime;
					dataFragtoSave.validto = data.endTime;
					break;
				}
			}
			// Nothing is stored unless both halves of the purchase were found.
			if(itemFragtoSave != null)
			{
				if(dataFragtoSave != null)
				{
					List<BaseFragment> baseFrag = new ArrayList<BaseFragment>();
					baseFrag.add(itemFragtoSave);
					baseFrag.add(dataFragtoSave);
					mSgduEntgine.SaveData(baseFrag,  new StoreListener() {
						public void Saved() {
							if(sessionData.getInstance().enableDebugLogs)
								Log.e("MoviesView", "Susbscribed Packs saved ");
						}
					});
				}
			}
			
			if (data.responseCode == 0) 
			{
				@SuppressWarnings("unchecked")
				HashMap<String, String> subscribed_services = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedServices");
				if (subscribed_services == null)
					subscribed_services = new HashMap<String, String>();
				if( itemFragtoSave != null && itemFragtoSave.serviceRefList!=null)
					for (final String serviceID : itemFragtoSave.serviceRefList) 
					{
						subscribed_services.put(serviceID, itemFragtoSave.purchaseItemIdName);
					}
				sessionData.getInstance().objectHolder.put("subscribedServices", subscribed_services);
					
				Toast toast;
				// The one pack pair compared here gets its own success message; every other pack
				// shares the standard message.
				if(purchaseDataId_nowsubscribing.equalsIgnoreCase("MV_PDATA_810") &&
				   purchaseItemId_nowsubscribing.equalsIgnoreCase("MV_PITEM_810")) {
					 toast = Toast.makeText(
							mLocalContext,
							((MainActivity) mLocalContext)
									.getString(R.string.SuccesfullySubscribed_iflix),
									60000);
				}
				else {
					toast = Toast.makeText(
							mLocalContext,
							((MainActivity) mLocalContext)
									.getString(R.string.SuccesfullySubscribed),
									30000);
				}
				toast.show();
				if (mListadapter != null) {
					mListadapter.notifyDataSetChanged();
				}
				playChannel(null);
			} else {
				Toast.makeText(mLocalContext,Common.GetErrorMessage(mLocalContext, data.responseCode),Toast.LENGTH_SHORT).show();
			}

		} else {
			((MainActivity) mLocalContext).ShowAlert(
							((MainActivity) mLocalContext)
									.getString(R.string.Subscription),
							((MainActivity) mLocalContext)
									.getString(R.string.subscriptionproblem),
							mLocalContext.getString(R.string.oktest),
							-1, false);
		}

	}

	/**
	 * Builds the subscription URL with the session mode and a user type chosen by AppApplication's
	 * flag, and records the ids being subscribed. When WiFi was switched off for this request, it
	 * is switched back on before the reply is parsed.
	 */
	public void delayedSubscriptionRequest(String purchaseItemId,
			String purchaseDataId, String requestData, boolean networkChanged) {
		String url = sessionData.getInstance().subscriptionRequestUrl + "?mode="+ sessionData.getInstance().mode;
		
		purchaseItemId_nowsubscribing = purchaseItemId;
		purchaseDataId_nowsubscribing = purchaseDataId;

		if(!AppApplication.isDialogUser){
			url = url + "&uType=OTT_USER";
		}else{
			url = url + "&uType=DIALOG_USER"; 
		}
		
		mSubscriptionImpl.sendSubscriptionRequest(purchaseItemId, purchaseDataId, url, null,
				new SubscriptionListener() {
					public void subscriptionResponse(
							AptvSubscriptionEnquiryResult data) {
						if (networkChanged) {
							NetworkManager nm = new NetworkManager(mLocalContext);
							nm.switchonWifi(new OnWiFiStatusChangeListener() {
								public void OnChangeListener(int value) {
									delayedSubscriptionResponseParsing(data, purchaseDataId);
								}
							});
						} else {
							delayedSubscriptionResponseParsing(data, purchaseDataId);
						}
					}
				});
	}

	/**
	 * Shows pack details only when the pack has an item id. Its subscribe button runs the same
	 * consent, terms and subscribe chain as subscriptionitem, but always sends the consent
	 * request. The summary uses counts and plurals: liveCount "3" and vodCount "1" give "3 Live TV
	 * Channels, 1 Video Channel".
	 */
	public void showpackDetails(final PackageData data) {
		if (data.purchaseItemId != null) {
			View popupView = (View) mInflater.inflate(
					R.layout.packdetails, null);
			Button sendSub = (Button) popupView.findViewById(R.id.subscribe);
			  sendSub.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DismissAllPopup();
					ShowProgressBar();
					if(sessionData.getInstance().enableDebugLogs)
					Log.i("NM", "data.termsandconditions :"+data.termsandconditions
							      +"data.subscriptionType : "+data.subscriptionType);
				   		if(data.subscriptionType == null ||
							data.subscriptionType.equalsIgnoreCase("0")){
							DismissProgressBar();
							if (data.termsandconditions != null)
								showTermsofuseText(data);
								else 
								sendSubscriptionRequest(data.purchaseItemId, data.purchaseDataId, null);
						}else{
							consentURLRequestResponse = Common.sendConsentURLRequest(data.purchaseItemId, data.purchaseDataId);	
							DismissProgressBar();
							if (consentURLRequestResponse == null) {
								((MainActivity) mLocalContext)
								.ShowAlert(
										"Alert",
										((MainActivity) mLocalContext)
												.getString(R.string.RequestResponseMsg2),
										((MainActivity) mLocalContext)
												.getString(R.string.oktest),
										-1, false);
							}						
							else if (consentURLRequestResponse != null && consentURLRequestResponse.startsWith("SUCCESS")) {
							if (data.termsandconditions != null)
								showTermsofuseText(data);
							else {
								sendSubscriptionRequest(data.purchaseItemId, data.purchaseDataId, null);
							}
						} else if(consentURLRequestResponse != null && consentURLRequestResponse.startsWith("FAILED")){
							StringTokenizer stringTokenizer = new StringTokenizer(consentURLRequestResponse, ";");
							while (stringTokenizer.hasMoreElements()) {
								stringTokenizer.nextElement().toString();
								responseValue = stringTokenizer.nextElement().toString();
							}
							DismissAllPopup();
							Toast.makeText(mLocalContext, ""+responseValue, 30000).show();
						}
							
							
						}
				}
			});
			TextView packname = (TextView) popupView.findViewById(R.id.packname);
			packname.setText(data.displayString);
			TextView packdec = (TextView) popupView
					.findViewById(R.id.packdec);
			String decString = "";
			int tempflag = 0;
			
			if(data.liveCount != null)
			{
				// liveCount and vodCount are parsed as integers only to choose singular or plural.
				int  livechannelcount = Integer.parseInt(data.liveCount);
				if(livechannelcount > 1)
					decString += data.liveCount+ " Live TV Channels";
				else
					decString += data.liveCount + " Live TV Channel";
				tempflag = 1;
			}
			if(data.vodCount != null)
			{
				String temp1 = " ";
				if(tempflag == 1)
					temp1 = ", ";
				int vodchannelcount = Integer.parseInt(data.vodCount);
				if(vodchannelcount > 1)
					decString +=  temp1 + data.vodCount+ " Video Channels";
				else
					decString += temp1  + data.vodCount+ " Video Channel";
			}
			if(data.purchaseDataDec != null )
			decString += " " + data.purchaseDataDec;
			packdec.setText(decString);
			final LinearLayout inneritem = (LinearLayout) popupView
					.findViewById(R.id.detailedlist);
			// Collects the distinct service type ids and then the pack's services. Each type gets
			// a section listing its matching service names numbered from 1, with headings "Live TV
			// channels:" for "1", "Videos:" for "4", or the type name. When the pack has no
			// service rows, a follow-up lookup runs and the popup is not shown.
			mSgduEntgine.GetDistinctServiceTypes(new ResultListener() {
				public void ResultSet(
						List<HashMap<String, String>> serviceTypeList) {
					if (serviceTypeList != null
							&& serviceTypeList.size() != 0) {
						final List<String> serviceTypes = new ArrayList<String>();
						for (int i = 0; i < serviceTypeList.size(); i++) {
							boolean itempresent = false;
							for (int j = 0; j < serviceTypes.size(); j++) {
								if (serviceTypes
										.get(j)
										.equalsIgnoreCase(
												serviceTypeList
														.get(i)
														.get("SERVICE_TYPE_ID"))) {
									itempresent = true;
									break;
								}
							}
							if (!itempresent) {
								serviceTypes.add(serviceTypeList.get(i).get(
										"SERVICE_TYPE_ID"));
							}
						}
						
						mSgduEntgine.GetPackDetails(data.purchaseItemId,
								new ResultListener() {
									public void ResultSet(
											List<HashMap<String, String>> key_value) {
										if (key_value == null
												|| key_value.size() == 0) {
											List<String> fieldnames = new ArrayList<String>();
											fieldnames
													.add("PITEM_REF_NAME");
											mSgduEntgine
													.GetCustomDetails(
															"SUBSCRIPTION_DETAILS",
															data.purchaseItemId,
															"PITEM_REF_NAME",
															fieldnames,
															new ResultListener() {
																public void ResultSet(
																		List<HashMap<String, String>> key_value) {
																	
																}
															});
										} else {
											String toDisplay = new String();
											
											for (int j = 0; j < serviceTypes
													.size(); j++) {
												View inneritem1 = (View) mInflater
														.inflate(
																R.layout.packdetails_inner,
																null);
												TextView tv = (TextView) inneritem1
														.findViewById(R.id.itemtitle);
												LinearLayout items = (LinearLayout) inneritem1
														.findViewById(R.id.detailedlist);

												boolean alreadyPrinted = false;
												int listcount = 0; 
												for (int i = 0; i < key_value
														.size(); i++) {
													if(key_value.get(i).get("PACKSUBSCRIBED").equalsIgnoreCase("1")){
														
													}
													if (serviceTypes
															.get(j)
															.equalsIgnoreCase(
																	key_value
																			.get(i)
																			.get(
																					"SERVICE_TYPE_ID"))) {
																	if (!alreadyPrinted) {

																toDisplay += "\n";
																		
																		if (serviceTypes.get(j)
																			.equalsIgnoreCase(
																				"1")) {
																	toDisplay += "TV:\n";
						                                             tv.setText("Live TV channels:");
																		} else if (serviceTypes.get(j)
																			.equalsIgnoreCase(
																				"4")) {
																	toDisplay += "VIDEOS:\n";
																			tv.setText("Videos:");
																		} else 
																		{
																	toDisplay += key_value.get(i).get("SERVICE_TYPE_NAME")+ ":\n";
																	                    tv.setText(key_value.get(i).get("SERVICE_TYPE_NAME")+" :");
																		}
																alreadyPrinted = true;
																listcount = 1;
																	} else 
																{
																		listcount++;
																	}
																	toDisplay += listcount
																		+ ". ";
																	toDisplay += key_value
																		.get(i)
																		.get("SERVICE_NAME");
																	toDisplay += "\n";
																	
																	View inneritem_text = (View) mInflater
																		.inflate(
																				R.layout.packdetails_inner_item,
																				null);
                                                                    TextView tvinner = (TextView) inneritem_text
																		.findViewById(R.id.itemservicename);
																	tvinner
																		.setText(" "
																				+ listcount
																				+ ". "
																				+ key_value
																						.get(i)
																						.get("SERVICE_NAME"));
																	items.addView(inneritem_text);
																
																}
															
														
														}
												inneritem.addView(inneritem1);
											}

									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										public void run() {
											LaunchMainPopup(popupView, null);
										}
									});
								}
							}
						});
					}

				}
			});
		}
	}

	/**
	 * Rotation events are ignored while locked; 2 switches to landscape and any other value to
	 * portrait.
	 */
	@Override
	public void orientationChanged(int value) 
	{
		if(!mPlayerLocked){
			if (value == 2)
				playerLandscape();
			else
				playerPortrait();
		}
	}

	/**
	 * Posted to the main looper. It hides the surrounding views, overlays and banner and swaps the
	 * box to portrait height by portrait width minus the title bar: 480 × 800 with a 50 px bar
	 * gives 800 × 430. The overlay icon appears only when playback has started and the media
	 * controller is hidden.
	 */
	public void playerLandscape() 
	{
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				DismissAllPopup();
				showPortrait(View.GONE);
				if ((mVideoView.isPlaying() || mVideoView.getCurrentPosition() > 500)
						&& !mVideoViewPlayer.IsMediaControllerVisible()) {
					mPlayerOverlayIcon.setVisibility(View.VISIBLE);
				}
				mOsdFull.setVisibility(View.GONE);
				mOsdMini.setVisibility(View.GONE);
				mPlayControl.setVisibility(View.GONE);
				mPlayControlMini.setVisibility(View.GONE);
				mVideoViewPlayer.hideMediaController();
				((Activity) mLocalContext).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				mVideoBg.setLayoutParams(new RelativeLayout.LayoutParams(Common
						.getInitalPortraitHeight(), Common
						.getInitalPortraitWidth() - mTitleBarheight));
				mVideoBg.requestLayout();
				mAdViewBg.setLayoutParams(new RelativeLayout.LayoutParams(Common
						.getInitalPortraitHeight(), Common
						.getInitalPortraitWidth() - mTitleBarheight));
				mAdViewBg.requestLayout();
				
				mVideoView
						.setLayoutParams(new RelativeLayout.LayoutParams(
								Common.getInitalPortraitHeight(),
								Common.getInitalPortraitWidth()
										- mTitleBarheight));
				mVideoView.requestLayout();
				mVideoView.resizeVideo(Common.getInitalPortraitHeight(),
						Common.getInitalPortraitWidth() - mTitleBarheight);

				mPlayerLandScape = true;
				
				if(sessionData.getInstance().banneradEnabled )
				{
					if(((MainActivity) mLocalContext).adviewLayout != null)
						((MainActivity) mLocalContext).adviewLayout.setVisibility(View.GONE);
				}
				
				mPlayerRotation = true;	
			}
		});
	}

	/**
	 * Shows the no-content panel with the given text in place of the gallery.
	 */
	public void prepareNoChannelMsg(String displayMsg) {
		enableNoContent(true);
		mNocontentviewText.setText(displayMsg);
	}


	/**
	 * Requests the next page only when more content is available and no load is running. It
	 * continues the same kind of search that produced the current results.
	 */
	@Override
	public void loadMore() {
		if (mMoreContentAvailable && !mLoadinginProcess) {
			mPageIndex++;
			if(mShowAdvanceResults)
			{
				mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
				mShowSubscribedChannelsckb.setChecked(false);
				mShowSubscribedChannelsckb.setOnCheckedChangeListener(mSubscribedCheckBoxListener);
				fetchAdvanceResults();
			}
			else
				fetchBasicResults(leftfiletselected, rightfiletselected, null, mPageIndex, null);
		}
	}

	/**
	 * Decodes the downloaded thumbnail off the main thread. onPostExecute runs on the main thread,
	 * shows the bitmap and caches it under the absolute hash of the URL current at that moment,
	 * the key fetchPlayerThumbnail looks up.
	 */
	public class downloadImage extends AsyncTask<InputStream, Void, Void> {

		private Bitmap bitmap = null;

		@Override
		protected Void doInBackground(InputStream... params) {
			bitmap = null;
			bitmap = BitmapFactory.decodeStream(params[0]);
			return null;
		}

		protected void onPostExecute(Void result) {
			updateThumbnail(bitmap);
			int hashcode = mPlayerThumbnailUrl.hashCode();
			if (hashcode < 0) {
				hashcode = hashcode * -1;
			}
			AptvImageCaching.getInstance().put(hashcode, bitmap);
			super.onPostExecute(result);
		}
	}

	/**
	 * Opens the terms dialog once at a time. OK subscribes, and Cancel hides the progress bar.
	 * Because the dialog is not cancelable, only these two buttons close it and reset
	 * termsDialogVisible.
	 */
	public void showTermsofuseText(final PackageData data) {
		try {
			if (!termsDialogVisible) 
			{
				termsDialogVisible = true;
				final Dialog dialog = new Dialog(mLocalContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.versionupdate);
				Button okButton = (Button) dialog.findViewById(R.id.okButton);
				Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
				okButton.setText("Ok");
				cancelButton.setText("Cancel");
				TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
				titletext.setText(Common.Termsoftext);
				TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
				tipText.setText(data.termsandconditions);
				okButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							dialog.dismiss();
							termsDialogVisible = false;
							sendSubscriptionRequest(data.purchaseItemId,
									data.purchaseDataId, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DismissProgressBar();
						termsDialogVisible = false;
						dialog.dismiss();
					}
				});
				dialog.setCancelable(false);
				dialog.show();
			}
		}
		catch (Exception e) {
			termsDialogVisible = false;
			e.printStackTrace();
		}
	}
	/**
	 * When resources set approach to "wifi" and switchnetwork to "true" and the device is on
	 * connectivity 2, WiFi is switched off and the session address reset before subscribing.
	 * networkChanged is then true, so WiFi is switched back on before the reply is handled.
	 */
	public void sendSubscriptionRequest(final String purchaseItemId,
			final String purchaseDataId, final String requestData) {
		ShowProgressBar();
		if (mLocalContext.getString(R.string.approach)
				.equalsIgnoreCase("wifi")
				&& mLocalContext.getString(R.string.switchnetwork)
						.equalsIgnoreCase("true")) {
			if (Common
					.connectivityValue(mLocalContext) == 2) {
				networkchangebeforeconsent = true;
				NetworkManager nm = new NetworkManager(mLocalContext);
				nm.switchoffWifi(new OnWiFiStatusChangeListener() {
					public void OnChangeListener(int value) {
						try {
							sessionData.getInstance().setSguIp(
									mLocalContext
											.getString(R.string.config_ip));
						} catch (Exception e) {
						}
						delayedSubscriptionRequest(purchaseItemId,
								purchaseDataId, requestData, true);
					}
				});
			} else {
				delayedSubscriptionRequest(purchaseItemId,
						purchaseDataId, requestData, false);
			}

		} else {
			delayedSubscriptionRequest(purchaseItemId,
					purchaseDataId, requestData, false);
		}
	}

	

	@Override
	public void onPlayerQualityClick() 
	{
		// Reopens the quality choice for the movie that startPlayer last saved.
		playChannel((MovieResultScreenData) sessionData.getInstance().objectHolder.get("lastplayedaccessinfomovie"));
	}

	/**
	 * While unlocked, forces the opposite orientation and relayouts the screen, then startTimer
	 * gives control back to the sensor after 3 s.
	 */
	@Override
	public void onPlayerRotationClick() 
	{
		if(!mPlayerLocked){
			if(sessionData.getInstance().enableDebugLogs)
				Log.d("MoviesView", "onPlayerRotationClick: " + mPlayerRotation);
			if(mPlayerRotation)
			{
				((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				playerPortrait();
				startTimer();
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("MoviesView", "onPlayerRotationClick: " + mPlayerRotation);
			}
			else
			{
				((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				playerLandscape();
				startTimer();
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("MoviesView", "onPlayerRotationClick: " + mPlayerRotation);
			}
		}
	}
	/**
	 * After 3000 ms, posts resumeTimer to the main thread. The new timer replaces mTimer.
	 */
	private void startTimer() {
		try {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				public void run() {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						public void run() {
							resumeTimer();
						}
					});
				}
			}, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the orientation to the sensor unless the lock was turned on in the meantime.
	 */
	private void resumeTimer() {
		try
		{
			if(!mPlayerLocked){
			((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the search dialog, starts again at page 1 with an empty list, clears the subscribed
	 * checkbox without triggering a fetch, and runs the advanced search.
	 */
	@Override
	public void OnAdvanceSearchAction() 
	{
		dismissDialog();
		mPageIndex = 1;
		mActualData.clear();
		mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
		mShowSubscribedChannelsckb.setChecked(false);
		mShowSubscribedChannelsckb.setOnCheckedChangeListener(mSubscribedCheckBoxListener);
		fetchAdvanceResults();
	}
	
	/**
	 * Reads the search criteria from objectHolder and asks for pages of "15". It handles the reply
	 * like the basic fetch, but does not touch the play control, notify the adapter or nudge the
	 * gallery. When a load is already running, the progress bar is left showing.
	 */
	public void fetchAdvanceResults()
	{
		mShowAdvanceResults = true;
		ShowProgressBar();
		if (!mLoadinginProcess) 
		{
			mLoadinginProcess = true;
			mDownloadManager.fetchMovieAdvanceSearch(
					(String)sessionData.getInstance().objectHolder.get("MovieSearchMovieName"),
					(String)sessionData.getInstance().objectHolder.get("MovieSearchArtists"),
					(String)sessionData.getInstance().objectHolder.get("MovieSearchLanguage"),
					(String)sessionData.getInstance().objectHolder.get("MovieSearchGenre"),
				    (String)sessionData.getInstance().objectHolder.get("MovieSearchRating"), 
				    (String)sessionData.getInstance().objectHolder.get("MovieSearchSort"),
					mPageIndex, "15", 
					new OnDemandFetchListener() 
					{
						public void fragments(List<BaseFragment> list, boolean moreFragmentsAvailable, int responsecode) 
						{
							mLoadinginProcess = false;
							mMoreContentAvailable = moreFragmentsAvailable;
							if (mPageIndex == 1) 
							{
								boolean noContentFound = false;
								if (list == null) {
									noContentFound = true;
								} else if (list.size() == 0) {
									noContentFound = true;
								}
								if (noContentFound) {
									Toast.makeText(mLocalContext, "No movies found", Toast.LENGTH_SHORT).show();
								}
								mActualData.clear();
							}
							if (responsecode != 200) 
							{
								DismissProgressBar();
								if (mPageIndex == 1)
									Toast.makeText(mLocalContext, "Network error! please try again later", Toast.LENGTH_SHORT).show();
							} 
							else 
							{
								if (list != null) 
								{
									for (BaseFragment frag : list) 
									{
										mActualData.add(frag);
									}
									MovieResultScreenData data = new MovieResultScreenData(mActualData);
									data.SetInflater(mInflater);
									loadwithDataList(data);
									DismissProgressBar();
								} 
								else
									DismissProgressBar();
							}
						}
					});
		}
	}

	/**
	 * Stops any current stream, swaps the video area for the ad area and requests an ad for this
	 * service. A non-200 response closes the ad, which goes on to play the content. A body is
	 * parsed into genericAdData and passed to prepareAd; a parse failure also closes the ad.
	 */
	public void fetchAdInfo(final AccessInfoData data)
	{
		closePlayer_Ad();	
		mVideoBg.setVisibility(View.INVISIBLE);
		mOsdMini.setVisibility(View.GONE);
		mAdViewBg.setVisibility(View.VISIBLE);
		adplayercontrol_action = (ImageView)mParentView.findViewById(R.id.adplayercontrol_action);
		adplayercontrol_action.setVisibility(View.GONE);
		adProgressBar = (ProgressBar) mParentView.findViewById(R.id.adProgressBar);
		String adUrl = "http://"+mLocalContext.getString(R.string.adip)+"/APTV3_ADSERVER/adRequest.action?SID=" + data.serviceId + "&Mode=APP_CLIENT&op=" +  mLocalContext.getString(R.string.adoperatornumber);
		if(sessionData.getInstance().enableDebugLogs)
			Log.d("vdopia", "adUrl:" + adUrl);
		final AptvHttpEngineImpl http = new AptvHttpEngineImpl(mLocalContext);
		http.doGet(adUrl, new AptvHttpEngineListener() {
			public void connectionResponse(int responseCode) 
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("vdopia", "adResponseCode:" + responseCode);
				if (responseCode != HttpURLConnection.HTTP_OK) 
				{
					closeAd(data);
				}
			}
			public void PayLoad(InputStream inputStream)
			{
				if(inputStream != null)
				{
					try 
					{
						genericAdData = Common.parseAdResponse(inputStream);
						prepareAd(data);
					} catch (Exception e)
					{
						closeAd(data);
						e.printStackTrace();
					}
					http.DeRegisterCallBacks();
				}
			}
			public void Header(
					HashMap<String, String> header_key_values) 
			{
								
			}
		});
	}
	/**
	 * Starts the timeout timer: the preroll duration is in seconds, so 10 gives 10000 ms. On
	 * expiry it sends the "timeout" secondary tracker once and closes the ad. The skip button
	 * starts hidden; pressing it sends each "click" tracker once before closing. Without an ad
	 * URL, the ad closes at once.
	 */
	public void prepareAd(final AccessInfoData data)
	{
		int localPrerollAdDuration = sessionData.getInstance().getAdPadduration(sessionData.getInstance().serviceType, AptvEngineUtils.networkMode(mLocalContext));
		if(sessionData.getInstance().enableDebugLogs)
			Log.d("vdopia", "prepareAd>>> localPrerollAdDuration:" + localPrerollAdDuration);
		adPrepationTimer = new Timer();
		adPrepationTimer.schedule(new TimerTask() 
		{
			public void run()
			{
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new Runnable()
				{
					public void run() 
					{
						if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia", "ad prepation time expired");
						if(genericAdData.secondaryTrackingevents.containsKey("timeout"))
						{
							if(!genericAdData.secondaryTrackingevents.get("timeout").send){
								if(sessionData.getInstance().enableDebugLogs)
									Log.d("vdopia", "sending ellavik tracker of: timeout");
								GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("timeout").trackUrl, mLocalContext);
								genericAdData.secondaryTrackingevents.get("timeout").send = true;
							}
						}	
						closeAd(data);
					}
				});
			}
		}, localPrerollAdDuration * 1000);
		skiptext = (ImageView) mParentView.findViewById(R.id.adSkip);
		skiptext.setVisibility(View.GONE);

		skiptext.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(genericAdData.trackingevents.containsKey("click"))
				{
					if(!genericAdData.trackingevents.get("click").send){
						GenericAdData.sendTracker(genericAdData.trackingevents.get("click").trackUrl, mLocalContext);
						genericAdData.trackingevents.get("click").send = true;
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("vdopia", "sending close tracker");
					}
				}
				if(genericAdData.secondaryTrackingevents.containsKey("click"))
				{
					if(!genericAdData.secondaryTrackingevents.get("click").send){
						GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("click").trackUrl, mLocalContext);
						genericAdData.secondaryTrackingevents.get("click").send = true;
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("vdopia", "sending close ellavik tracker");
					}
				}
				closeAd(data);
			}
		});
        adLoading = (TextView)mParentView.findViewById(R.id.textView1);
	 	adLoading.setVisibility(View.VISIBLE);
	 	if(genericAdData.adUrl != null)
	 	   startPlayerAd(genericAdData.adUrl,data);
	 	else{
	 		if(sessionData.getInstance().enableDebugLogs)
	 			Log.d("vdopia", "player exit2. Need to close the Ad");
	 		closeAd(data);
	 	}
	}
	/**
	 * Plays the ad. Completion sends the "100" trackers once and closes; an error stops playback
	 * and closes. On prepare, the timeout is cancelled, the remaining skip time is computed,
	 * impressions and start trackers are sent unless returning from the click page, the timed
	 * trackers start and the overlay text is shown. A duration of -1 closes the ad.
	 */
	public void startPlayerAd(String url, final AccessInfoData data) 
	{
		if(sessionData.getInstance().enableDebugLogs)
			Log.d("vdopia", "startPlayer start with url::" + url + "*");
		if(url == null)
			closeAd(data);
		mVideoViewAd = (VideoView) mParentView.findViewById(R.id.advideoPlayer);
		mVideoViewAd.setVisibility(View.VISIBLE);
		mVideoViewAd.setVideoURI(Uri.parse(url));
		mVideoViewAd.requestFocus();
		mVideoViewAd.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) 
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("vdopia", "startPlayer onCompletion");
				if(genericAdData.trackingevents.containsKey("100"))
				{
					if(!genericAdData.trackingevents.get("100").send){
						GenericAdData.sendTracker(genericAdData.trackingevents.get("100").trackUrl, mLocalContext);
						genericAdData.trackingevents.get("100").send = true;
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("vdopia", "sending complete tracker");
					}
				}
				if(genericAdData.secondaryTrackingevents.containsKey("100"))
				{
					if(!genericAdData.secondaryTrackingevents.get("100").send){
						GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("100").trackUrl, mLocalContext);
						genericAdData.secondaryTrackingevents.get("100").send = true;
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("vdopia", "sending complete ellavik tracker");
					}		
				}
				closeAd(data);
			}
		});
		mVideoViewAd.setOnErrorListener(new OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				mVideoViewAd.stopPlayback();
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("vdopia", "startPlayer setOnErrorListener");
				closeAd(data);
				return true;
			}
		});
		mVideoViewAd.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) 
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("vdopia", "startPlayer onPrepared");
				if (adPrepationTimer != null)
					adPrepationTimer.cancel();
				if(genericAdData.skipTime != null)
				{
					try
					{
						// Remaining skip time is the ad's skip time minus the seconds already
						// counted before a pause: skipTime "5" with 2 counted leaves 3. The
						// counter then restarts at 0.
						Common.clickinfo_skiptime_remain = Integer.parseInt(genericAdData.skipTime) - Common.clickinfo_skiptime_flag;
						genericAdData.skipTime = ""+Common.clickinfo_skiptime_remain;
						Common.clickinfo_skiptime_flag = 0;
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					skiptimer = new Timer();
					try
					{
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("vdopia", "started the ad skip timer value " + Common.clickinfo_skiptime_remain);
						skiptimer.schedule(new TimerTask(){
							public void run()
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() 
								{
									public void run() 
									{
										if(sessionData.getInstance().enableDebugLogs)
											Log.d("vdopia", "skip time:" + Common.clickinfo_skiptime_remain + "  skip time counted:" + Common.clickinfo_skiptime_flag);
										// The counter rises once per tick until it equals the
										// remaining time. With 3 remaining, the button appears on
										// the fourth tick, about 4 s after prepare.
										if(Common.clickinfo_skiptime_flag == Common.clickinfo_skiptime_remain)
										{
											skiptext = (ImageView)mParentView.findViewById(R.id.adSkip);
											skiptext.setVisibility(View.VISIBLE);
											skiptimer.cancel();
										}
										else
											Common.clickinfo_skiptime_flag++;
									}
								});
								
							}
						},1000,1000);
						
					}catch(Exception e)
					{
						if(sessionData.getInstance().enableDebugLogs)
							Log.e("vdopia", "exception while creating ad skip timer");
						e.printStackTrace();
					}
				}
				adProgressBar.setVisibility(View.GONE);
				adLoading.setVisibility(View.GONE);
				TextView txtview = (TextView)mParentView.findViewById(R.id.textView1);
				txtview.setVisibility(View.GONE);
				mPrerollFingerPrint = (TextView) mParentView.findViewById(R.id.fingerprint1);
				adplayercontrol_action.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						adplayercontrol_action.setVisibility(View.GONE);
						if(adProgressBar != null)
						   adProgressBar.setVisibility(View.VISIBLE);
						// The replay control shown after a resume starts the whole ad preparation
						// again for the same content.
						prepareAd(data);
					}
				});
				mClicinfo = (TextView)mParentView.findViewById(R.id.clickinfo);
				mClicinfo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("vdopia", "need to open click url in native browser");
						if(genericAdData.clickInfoUrl != null)
						{
							// The flag tells the next onPrepared to skip impressions and start
							// trackers and to seek to the saved position.
							Common.clickinfo_flag = true;
							if(genericAdData.secondaryTrackingevents.containsKey("onclick"))
							{
								if(sessionData.getInstance().enableDebugLogs)
									Log.d("vdopia", "sending ellavik tracker of onclick");
								GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("onclick").trackUrl, mLocalContext);
								genericAdData.secondaryTrackingevents.get("onclick").send = true;
							}	
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(genericAdData.clickInfoUrl));
							((Activity) mLocalContext).startActivity(i);
						}
					}
				});
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("vdopia", "clickinfo_flag:" + Common.clickinfo_flag +" clickinfo_currentposition:" + Common.clickinfo_currentposition);
				if(!Common.clickinfo_flag)
				{
					if(sessionData.getInstance().enableDebugLogs)
						Log.d("vdopia", "sending impressesions" );
					GenericAdData.sendImpressions(genericAdData.impressions, mLocalContext);
				}
				if(Common.clickinfo_flag)
					mVideoViewAd.seekTo(Common.clickinfo_currentposition);
				mVideoViewAd.start();
				int adDuration = mVideoViewAd.getDuration();
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("vdopia", "adDuration:" + adDuration);
                	if(adDuration != -1)
                	{
						long madDuration = adDuration;
						if(!Common.clickinfo_flag && genericAdData.trackingevents.containsKey("0"))
						{
							if(!genericAdData.trackingevents.get("0").send)
							{
								if(sessionData.getInstance().enableDebugLogs)
									Log.d("vdopia", "sending tracker of:" + "0");
								GenericAdData.sendTracker(genericAdData.trackingevents.get("0").trackUrl, mLocalContext);
								genericAdData.trackingevents.get("0").send = true;
							}
						}
						if(!Common.clickinfo_flag && genericAdData.secondaryTrackingevents.containsKey("0"))
						{
							if(!genericAdData.secondaryTrackingevents.get("0").send)
							{
								if(sessionData.getInstance().enableDebugLogs)
									Log.d("vdopia", "sending ellavik tracker of:" + "0");
								GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("0").trackUrl, mLocalContext);
								genericAdData.secondaryTrackingevents.get("0").send = true;
							}		
						}
						Common.trackerTimerStart(madDuration, genericAdData, mLocalContext,mVideoViewAd);

						if (mPrerollFingerPrint != null) 
						{
							mPrerollFingerPrint.setVisibility(View.VISIBLE);
							mPrerollFingerPrint.setText(genericAdData.adText); 
						}
						if (mClicinfo != null) 
						{
							mClicinfo.setVisibility(View.VISIBLE);
							mClicinfo.setText(genericAdData.clickInfoText);
						}
                 	    }
						else
						{
							closeAd(data);
						}	   
			}
		});
		if(sessionData.getInstance().enableDebugLogs)
			Log.d("vdopia", "startPlayer end");
	}
	/**
	 * Restores the video area, hides the ad overlays and stops the ad video. It resets the
	 * progress and loading views to visible for the next ad, cancels the timers and clears all ad
	 * counters in Common. A non-null data then starts the content through prepareAccessUrl; null
	 * only tears the ad down.
	 */
	private void closeAd(AccessInfoData data) 
	{
		mVideoBg.setVisibility(View.VISIBLE);
		mAdViewBg.setVisibility(View.INVISIBLE);

		if (mPrerollFingerPrint != null) 
		{
			mPrerollFingerPrint.setVisibility(View.GONE);
		}
		mPrerollFingerPrint = null;
		if (mClicinfo != null) 
		{
			mClicinfo.setVisibility(View.GONE);
		}
		mClicinfo = null;
		if(adProgressBar != null) 
			adProgressBar.setVisibility(View.VISIBLE);
		if(adLoading != null)
			adLoading.setVisibility(View.VISIBLE);
		if(skiptext != null)
			skiptext.setVisibility(View.GONE);

		if (mVideoViewAd != null) 
		{
			mVideoViewAd.stopPlayback();
			mVideoViewAd.setVisibility(View.GONE);
			mVideoViewAd = null;
		}
		if (adPrepationTimer != null)
			adPrepationTimer.cancel();
		Common.trackerTimerStop();
		Common.clickinfo_skiptime_flag = 0;
		Common.clickinfo_skiptime_remain = 0;
		Common.clickinfo_currentposition = -1;
		Common.clickinfo_flag = false;
		Common.clickinfo_tracker_percent = 0;
		Common.clickinfo_tracker_current_percent = 0;
		if(skiptimer != null)
			skiptimer.cancel();
		if(data != null) 
			prepareAccessUrl(data);
	}

	
	/**
	 * Stops the current stream before an ad without changing orientation or layout, unlike
	 * closePlayer.
	 */
	private void closePlayer_Ad() 
	{
		if (mVideoViewPlayer != null) 
		{
			ProgressBar progressBar = (ProgressBar) mParentView.findViewById(R.id.playerprogressbar);
			progressBar.setVisibility(View.INVISIBLE);
			mPlayerSplashControl.setVisibility(View.GONE);
			mPlayControlMini.setVisibility(View.GONE);
			mVideoPlaying = false;
			mVideoViewPlayer.closeSession();
			mVideoViewPlayer.deregisteronBufferingUpdate();
			mPlayingServiceID = new String();
			mPlayingContentID = new String();
			mPlayerOverlayIcon.setVisibility(View.INVISIBLE);
			refreshPlayIcon();
		}
	}
	/**
	 * Hides the player lock icon 5000 ms after the media controller appeared.
	 */
	private void startmediacontrolTimer() {
		try {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {

				public void run() {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						public void run() {

							cancelmediacontrolTimer();
						}
					});
				}
			}, 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * In landscape, the lock icon ends up hidden whatever the controller shows. The shared timer
	 * is then cancelled.
	 */
	private void cancelmediacontrolTimer() {
		try {
			
			if(mPlayerLandScape){
			if (mPlayerLock.getVisibility() == View.VISIBLE) {
				if (!mVideoViewPlayer.IsMediaControllerVisible()) {
					mPlayerLock.setVisibility(View.GONE);
				}else {
					mPlayerLock.setVisibility(View.GONE);
				}
			}	else {
					mPlayerLock.setVisibility(View.GONE);
				}
			}
			if (mTimer != null) {
				mTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Stops the minute tracker, reports the played seconds with the content type and service name
	 * to analytics, and clears it so the next startPlayer creates a new one.
	 */
	public static void stopMOUTracking() {
		if (mouTracker != null) {
			mouTracker.stoppedAt();
			Analytics.getInstance().eventPlayedContent(contenttypeAnalytics, mPlayingServiceName,
					(int) mouTracker.getTotalPlayedTimeInSeconds());
			Log.i("NM", "PlayingServiceNameAnalytics: "+PlayingServiceNameAnalytics);
			mouTracker = null;
		}

	}
}
