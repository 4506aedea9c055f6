/*
 * Drives a channel and video browsing screen. It loads services through the engine and shows them
 * in a horizontal gallery with language, subscription and genre filters. It fills an on-screen
 * info panel for the highlighted item and plays the chosen stream in an embedded player, sometimes
 * after a preroll ad. Loading runs load or loadFromHome, then loadwithDataList, which installs the
 * adapter and restores the last saved selection; each gallery selection runs processItemSelected.
 * Playback goes from checkSubscription to playChannel, showQualityPopup and processAccessUrl,
 * optionally through fetchAdInfo and closeAd, then prepareAccessUrl and startPlayer. Engine and
 * network answers arrive through callbacks, so fields such as the selected and playing carousel
 * items carry state between these steps.
 */
package com.dialog.aptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import com.ellavik.android.engine.aidl.AptvDMListener;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvImageCaching;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.ellavik.android.engine.helper.subscription.AptvSubscriptionImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.BaseData;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentData;
import com.symetia.data.CustomDataList;
import com.symetia.data.ErrorManagerData;
import com.symetia.data.GenericAdData;
import com.symetia.data.PackageData;
import com.symetia.data.ScreenProperties;
import com.symetia.data.StateData;
import com.symetia.data.ViewHolder;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Analytics;
import com.symetia.utils.AsyncPostRequest;
import com.symetia.utils.Common;
import com.symetia.utils.MOUTracker;
import com.symetia.utils.NetworkManager;
import java.io.InputStream;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists channel carousels with language and genre filters, keeps favourites, and turns
 * a selected service's access data into a playback request. The playing and highlighted IDs are
 * copied into the session object holder and into the per-screen cache so the selection can be
 * restored later.
 *
 * Content view displays content details and the list of channels in a particular genre.
 */
public class ContentView extends BaseView implements PlayerListener,
		OpenListener.OpenCallBackListener, CustomListAdapter.CustomListObserver {

	/**
	 * Message codes for the two main-thread handlers: POLLTHUMBNAIL drives mPollHandler, the other
	 * two drive mThumbnailViewHandler. Several calls send the raw values 1, 2 and 3 instead of
	 * these names, so the numbers must stay in step with the constants.
	 */
	private static final int POLLTHUMBNAIL = 1;
	private static final int SHOWTHUMBNAIL = 2;
	private static final int FADEOUTTHUMBNAIL = 3;
	/**
	 * Static, so one tracker is shared by every instance. startPlayer creates it only when it is
	 * null and stopMOUTracking clears it, so one tracker covers one playback until the next stream
	 * or an outside stop reports the played time.
	 */
	static MOUTracker mouTracker = null;
	/**
	 * Content type name, content name and service name that stopMOUTracking reports. startPlayer
	 * overwrites them only after stopping the previous tracker, so each report carries the names
	 * of the stream that was just watched.
	 */
	static String contenttypeAnalytics;
	static String contenttNameAnalytics;
	static String PlayingServiceNameAnalytics;
	/**
	 * Last message parsed from a FAILED consent response; both subscription click paths show it as
	 * a toast.
	 */
	private String responseValue;
	/**
	 * Answer of the consent request. It is set to the literal SUCCESS without sending a request
	 * while the terms dialog is open, so a second consent is never asked for the same purchase.
	 */
	private String consentURLRequestResponse = null;
	private Timer mTimer = null;
	private GestureDetector mGestureDetector = null;
	/**
	 * Set by backPressedOnContent and consumed by applyLangaugeFilter, which then restores
	 * mActualData from mActualDataReference before filtering; load resets it for service type 1.
	 */
	boolean backpressedoncontentflag = false;
	/**
	 * True while the terms dialog from showTermsofuseText is on screen. It stops a second dialog
	 * from opening and makes both subscription click paths skip another consent request.
	 */
	public boolean termsDialogVisible = false;

	// TitleBar layout parameters
	private LinearLayout mGenreTitleBackground = null;
	private TextView mGenreTitleText = null;
	private LinearLayout mItemSelectedLayout = null;
	private ImageView mItemSelectedBackground = null;
	private LinearLayout mLangaugeFilter = null;
	/**
	 * Languages picked in the language popup. getSelectedLangauge replaces it with a new empty
	 * list when the current screen has no cached properties.
	 */
	private List<String> mSelectLang;

	/**
	 * Guards fetchVOD against overlapping page requests: set before the download call and cleared
	 * in its callback. loadMore asks for the next page only while it is false.
	 */
	private boolean mLoadinginProcess = false;
	/**
	 * True while the channel list, not a service's video list, is showing. A fetchVOD answer that
	 * arrives while it is true is dropped after hiding the progress bar.
	 */
	private boolean mContentMainDataLoaded = true;

	private RelativeLayout mGenreArea = null;
	private RelativeLayout mVODTitleArea = null;
	private TextView mVODTitle = null;
	private TextView mSelectedItemTitle = null;
	private ImageView mSelectedItemStarIcon = null;

	/**
	 * Checkboxes of the language popup in display order. Whenever the list is not empty, index 0
	 * is the all-languages box, which selectAllLangauge relies on when it starts at index 1.
	 */
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	// Gallery module
	private Gallery mGallery = null;
	// No content Module
	private LinearLayout mNocontentview = null;
	private TextView mNocontentviewText = null;

	/**
	 * Gallery item view selected before the current one; processItemSelected gives it back its
	 * genre label when the selection moves on.
	 */
	private View mPreviousSelectedGalleryItem = null;

	// Show subscribed channel
	private TextView mShowSubscribedTextLabel = null;
	private CheckBox mShowSubscribedChannelsckb = null;

	// OSD parameters
	// Full OSD in portraite mode
	private RelativeLayout mOsdFull = null;
	private ImageView mOsdFull_ServiceImage = null;
	private TextView mOsdFull_ServiceName = null;
	private TextView mOsdFull_ServiceDesc = null;
	private ImageView mOsdFull_ServiceMore = null;
	private ImageView mOsdFull_ServiceFav = null;
	private LinearLayout mOsdFull_ServiceContent = null;

	// Mini OSD in landscape mode
	private RelativeLayout mOsdMini = null;
	private ImageView mOsdMini_ServiceImage = null;
	private TextView mOsdMini_ServiceName = null;
	private TextView mOsdMini_ServiceDesc = null;
	private ImageView mOsdMini_ServiceMore = null;
	private ImageView mOsdMini_ServiceFav = null;

	// EPG list adapter and player thumbnail urls
	private CustomListAdapter mEPGListadapter = null;
	/**
	 * URL of the thumbnail request in flight, copied from mPlayerThumbnailUrlCurrent when a poll
	 * starts. The literal NA means no URL yet and makes the poll wait.
	 */
	private String mPlayerThumbnailUrl = new String("NA");
	/**
	 * Thumbnail URL for the item now highlighted, written by fillOSD and fillFirstContentInfo. A
	 * download that finishes while the two URLs differ is thrown away.
	 */
	private String mPlayerThumbnailUrlCurrent = new String("NA");

	// List adapter and its data
	private CustomListAdapter mListadapter = null;
	List<CustomDataList> mEpgDataList = new ArrayList<CustomDataList>();
	/**
	 * Raw rows behind the current list. Filters, favourite processing and the video list all
	 * rebuild CarouselData from these maps. While a video list shows it holds content rows, so
	 * mActualDataReference keeps the channel rows for the way back.
	 */
	private List<HashMap<String, String>> mActualData = null;
	/**
	 * Channel rows that produced the last non-empty filter result; applyLangaugeFilter returns to
	 * them after a back press from a video list.
	 */
	private List<HashMap<String, String>> mActualDataReference = null;
	/**
	 * Unfiltered carousel built from the engine result. The genre popup and the back path fall
	 * back to it when no filter result exists.
	 */
	private CarouselData mActualCarouselData = null;
	/**
	 * Last non-empty filter or favourite result; null when no filter has been applied yet or the
	 * last filter matched nothing.
	 */
	private CarouselData mSortedCarouselData = null;
	/**
	 * Item last selected in the gallery; playback, favourites and the info panel act on it.
	 */
	private CarouselData mCurrentSelectedCarouselData = null;
	/**
	 * Item whose stream is playing or being started. startPlayer returns without playing when it
	 * is null.
	 */
	private CarouselData mCurrentPlayingCarouselData = null;
	// Map serviceId with Service content data
	private HashMap<String, List<ContentData>> mServiceIdContentMap = new HashMap<String, List<ContentData>>();
	/**
	 * Both content maps are filled by Common.prepareContentMap: one keyed by service id with that
	 * service's contents, one keyed by content id. playChannel, quickLaunch and
	 * fillFirstContentInfo read them to find stream links and descriptions.
	 */
	private HashMap<String, ContentData> mContentIdContentMap = new HashMap<String, ContentData>();

	// Video view player and controls
	VideoViewExtn mVideoView = null;
	/**
	 * Created by the first startPlayer and then reused through setUri for every later stream.
	 */
	private VideoViewPlayer mVideoViewPlayer = null;

	private RelativeLayout mVideoBg = null;
	private RelativeLayout mAdViewBg = null;
	private VideoView mVideoViewAd = null;
	private TextView mPrerollFingerPrint = null;
	private TextView mClicinfo = null;
	private ImageView adplayercontrol_action = null;
	// Over all background for play control
	private RelativeLayout mPlayControl = null;
	private ImageView mPlayControl_Thumbnail = null;
	private ImageView mPlayControl_Play = null;
	// Over all background for play control when scrolling is active
	private RelativeLayout mPlayControlMini = null;
	private ImageView mPlayControlMini_Thumbnail = null;
	private ImageView mPlayControlMini_Play = null;
	private ImageView mPlayControlMini_Expand = null;
	private TextView mPlayControlMini_ServiceName = null;
	private TextView mPlayControlMini_ServiceDesc = null;
	private ImageView mPlayerLock = null;
	/**
	 * While locked, orientationChanged and the rotation button leave the player layout alone; the
	 * lock button also fixes the activity orientation.
	 */
	private boolean mPlayerLocked = false;
	/**
	 * True in landscape after playerLandscape and false after playerPortrait;
	 * onPlayerRotationClick uses it to switch to the other orientation.
	 */
	private boolean mPlayerRotation = false;
	private RelativeLayout mPlayerSplashControl = null;
	private TextView mPlayerSplashChannelname = null;
	private ImageView mPlayerSplashChannelImage = null;
	private TextView mPlayerBufferPercentage = null;
	private TextView mPlayerSplashSelectedNetwork = null;
	private TextView mPlayerSplashFooter = null;
	private TextView mViewingminutsLeft = null;
	/**
	 * Remaining viewing minutes as text, from the last getRemaiTime answer.
	 */
	public String minutesremainning;

	// Image view representing player overlay
	private ImageView mPlayerOverlayIcon = null;

	// Player layout parameters
	private ViewGroup.LayoutParams mDefaultLayout_VideoBg = null;
	private ViewGroup.LayoutParams mDefaultLayout_Video = null;

	// Player title bar parameters
	private WindowManager.LayoutParams mWindowsAttributes = null;

	// Data view cotents - Adapters and other
	private RelativeLayout mDataView = null;

	RelativeLayout mTitleLogo = null;
	TabRow mTabrow = null;
	// Params
	private long fetchInterval = 2000;

	/**
	 * Page of the video list to fetch. It is reset to 1 when a service's videos are opened and
	 * incremented by loadMore.
	 */
	private int mPageIndex = 1;
	private String mSelectedServiceName = new String();
	private String mSelectedServiceID = new String();
	/**
	 * Set to 0 when a store link can't be opened with a view intent and the app's web view is used
	 * instead.
	 */
	String pitemidforactivityresult;
	private String selectedserviceTypeId = new String();
	/**
	 * Service id of the gallery item under the selector. It is saved as the highlighted id, so
	 * applyLastSavedChanges can select the same item again later.
	 */
	private String mHighlightedServiceID = new String();
	/**
	 * Ids of the stream being played. closePlayer, onError and onCompletion reset them to empty
	 * strings, and refreshPlayIcon copies them into the session object holder.
	 */
	private String mPlayingServiceID = new String();
	private String mPlayingContentID = new String();
	String mPlayingServiceName = new String();
	private String mPlayingServiceIDBandwidth = new String();
	private String mPlayingPriceCategory = new String();
	private String mSelectedGenre = new String();
	private String mSelectedServiceType = new String();
	private String mSelectedScreenType = new String();
	private String mSelectedServiceImageUrl = new String();
	CarouselData curdata;
	/**
	 * Set from the last video page answer. loadMore fetches more only while it is true, and load
	 * clears it for live TV.
	 */
	private boolean mMoreContentAvailable = false;
	/**
	 * One-shot flag set by applyLastSavedChanges. The next processItemSelected clears it and
	 * continues the automatic launch with the two saved values below.
	 */
	private boolean mAutoItemSelectedAfterLaunch = false;
	private ScreenProperties mAutoLaunchProperties = null;
	private AccessInfoData mAutoLaunchAccessData = null;

	/**
	 * Positions of the last click and the last selection, -1 before any. ItemClicked opens a
	 * service's videos only when both match, that is on a tap on the item that is already
	 * selected.
	 */
	private int mItemClickPosition = -1;
	private int mItemSelectionPosition = -1;
	/**
	 * Highest buffering percentage seen for the current stream; startPlayer resets it to 0.
	 */
	private int mPerBuffer = 0;

	private int mTitleBarheight = 0;
	/**
	 * Set by playerLandscape; the video touch handler and cancelmediacontrolTimer use it to show
	 * or hide the orientation lock.
	 */
	private boolean mPlayerLandScape = false;

	/**
	 * Click handlers for pack rows, built in registerClickActions. showpacks attaches the first to
	 * each row and hands the second to PackageData.
	 */
	private View.OnClickListener subscriptionitem = null;
	private View.OnClickListener subscriptionmore = null;
	private ErrorManager mErrorManager = null;
	private ErrorManagerData mErrorData = null;

	/**
	 * Remaining subscription time from getRemaiTime; the values 0 and -1 each select their own
	 * branch there.
	 */
	public long mRemaingTime = 0;
	public String viewingminutesleft = null;

	/**
	 * Set when sendSubscriptionRequest switches Wi-Fi off before sending a subscription request.
	 */
	public boolean networkchangebeforeconsent = false;

	public AptvSubscriptionImpl mSubscriptionImpl = null;
	/**
	 * Parsed ad response shared by prepareAd, startPlayerAd and their timers and listeners. Its
	 * tracking events carry a send flag, so most trackers are sent once.
	 */
	private GenericAdData genericAdData;
	private int height;
	private LinearLayout mbannerAdBlankspace = null;
	/**
	 * Skip countdown, plus a timer that ends the ad when it is not prepared in time; closeAd and
	 * activityPaused cancel both.
	 */
	private Timer skiptimer;
	private ImageView skiptext;
	private Timer adPrepationTimer;
	private ProgressBar adProgressBar;
	private TextView adLoading;

	public String resetToFirstContentName = null;

	/**
	 * Ad flag of the service whose videos were last opened. ItemClicked keeps a single entry, and
	 * playChannel copies it to video items that have no flag of their own.
	 */
	public HashMap<String, String> mVodServiceAdFlag = new HashMap<String, String>();

	/**
	 * Inflates the screen layout before init, because init looks up every widget inside
	 * mParentView and in the activity. registerClickActions must follow init, since it attaches
	 * listeners to those widgets. The window attributes captured here are put back by
	 * playerPortrait.
	 */
	public ContentView(Context context) {
		super(context);
		mErrorManager = new ErrorManager(mLocalContext);
		mWindowsAttributes = ((Activity) mLocalContext).getWindow()
				.getAttributes();
		mParentView = mInflater.inflate(R.layout.contentlayout, null);

		// Get titlebar height
		mTitleBarheight = ((int) mLocalContext.getResources().getDimension(
				R.dimen.titlebarheight));

		// Init and register functions
		init();
		registerClickActions();
		mSubscriptionImpl = new AptvSubscriptionImpl(context);
	}

	/**
	 * Looks up and sizes the widgets. The player, ad area, play control, its thumbnail, the full
	 * info panel and its content block all get the same box: the initial portrait width, with 0.7
	 * of it as height. A width of 480 pixels gives round(2.8 × 480 / 4) = 336 pixels of height.
	 */
	@Override
	public void init() {
		// Title bar
		mTitleLogo = (RelativeLayout) ((Activity) mLocalContext)
				.findViewById(R.id.titlelogo);
		
		mDataView = (RelativeLayout) mParentView
				.findViewById(R.id.servicecontroler);
		mTabrow = (TabRow) ((Activity) mLocalContext).findViewById(R.id.tabrow);

		// Gallery - holds tiled images of all services
		mGallery = (Gallery) mParentView.findViewById(R.id.showlist);
		mNocontentview = (LinearLayout) mParentView
				.findViewById(R.id.nocontentLayout);
		mNocontentviewText = (TextView) mParentView
				.findViewById(R.id.nocontentTextview);
		// Selection callbacks are not sent during a fling, so ItemSelected runs once, when the
		// gallery settles on an item.
		mGallery.setCallbackDuringFling(false);
		mGallery.setSoundEffectsEnabled(true);

		// Find height and width of screen, in pixels
		int width = 0;
		int height = 0;
		int gallery_item_width = 0;
		int left_Spacing = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		if (metrics.widthPixels > metrics.heightPixels) {
			height = metrics.heightPixels;
		} else {
			width = metrics.widthPixels;
		}

		((Activity) mLocalContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// Shift the gallery left so the first item sits at the left spacing
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mGallery
				.getLayoutParams();
		// Shifts the gallery left by the screen width minus one item width and the left spacing,
		// so the first item sits at the spacing. A 480-pixel screen with 120-pixel items and 20
		// pixels of spacing gives a left margin of -340.
		gallery_item_width = (int) (mLocalContext.getResources()
				.getDimension(R.dimen.channel_gallery_iteam_width));
		left_Spacing = (int) (mLocalContext.getResources()
				.getDimension(R.dimen.gallery_leftspacing));
		mlp.setMargins(-(metrics.widthPixels - gallery_item_width
				- left_Spacing), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

		// Selected item indicator
		mItemSelectedLayout = (LinearLayout) mParentView
				.findViewById(R.id.itemSelectedLayout);
		mItemSelectedBackground = (ImageView) mParentView
				.findViewById(R.id.galleryselector);

		// Genre title
		mGenreTitleBackground = (LinearLayout) mParentView
				.findViewById(R.id.genreselector);
		mGenreTitleText = (TextView) mParentView
				.findViewById(R.id.genreselectordisplaytext);

		// Langauge selection
		mSelectedItemStarIcon = (ImageView) mParentView
				.findViewById(R.id.channel_genre_fav);
		mSelectedItemTitle = (TextView) mParentView
				.findViewById(R.id.chammel_genre_name_hedding);

		mLangaugeFilter = (LinearLayout) mParentView
				.findViewById(R.id.langaugeselection);

		mGenreArea = (RelativeLayout) mParentView
				.findViewById(R.id.generselectioninner);
		mVODTitleArea = (RelativeLayout) mParentView
				.findViewById(R.id.vodheadingselection);
		mVODTitle = (TextView) mParentView.findViewById(R.id.vodheading);

		mShowSubscribedTextLabel = (TextView) mParentView
				.findViewById(R.id.showsubscribedchannelstv);
		mShowSubscribedChannelsckb = (CheckBox) mParentView
				.findViewById(R.id.showsubscribedchannelsckb);
		mShowSubscribedChannelsckb.setVisibility(View.VISIBLE);

		// OSD portoile mode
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
		mOsdFull_ServiceContent = (LinearLayout) mParentView
				.findViewById(R.id.osdfull_content);

		// OSD landscape mode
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

		// Player and other controls
		mVideoView = (VideoViewExtn) mParentView.findViewById(R.id.videoPlayer);
		mVideoView.setBackgroundColor(0x00000000);
		float scale = ((int) mLocalContext.getResources().getDimension(
				R.dimen.videoheight));
		// The player height is 2.8/4 of the initial portrait width, the same ratio playerPortrait
		// applies again when it restores the player.
		double video_view_height = 2.8 * Common.getInitalPortraitWidth()
				/ 4.0;
		scale = (int) Math.round(video_view_height);
		mVideoView.resizeVideo(Common.getInitalPortraitWidth(), (int) scale);
		mVideoBg = (RelativeLayout) mParentView
				.findViewById(R.id.videoplayerContainer);
		mAdViewBg = (RelativeLayout) mParentView.findViewById(R.id.adView);
		RelativeLayout.LayoutParams scaleLayout = new RelativeLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		RelativeLayout.LayoutParams scaleLayout1 = new RelativeLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		mVideoBg.setLayoutParams(scaleLayout);
		mAdViewBg.setLayoutParams(scaleLayout1);
		LinearLayout.LayoutParams lp_ServiceContent = new LinearLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				lp_ServiceContent);
		p.addRule(RelativeLayout.BELOW, R.id.osdfull_dec);
		mOsdFull_ServiceContent.setLayoutParams(p);

		// Save defaults for video player bg and video player
		mDefaultLayout_VideoBg = mVideoBg.getLayoutParams();
		// The saved layout params are put back by playerPortrait after landscape replaced them
		// with full-screen ones.
		mDefaultLayout_Video = mVideoView.getLayoutParams();

		mPlayControl = (RelativeLayout) mParentView
				.findViewById(R.id.playercontrol);
		RelativeLayout.LayoutParams scaleLayout2 = new RelativeLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		mPlayControl.setLayoutParams(scaleLayout2);

		RelativeLayout.LayoutParams scaleLayout3 = new RelativeLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		mOsdFull.setLayoutParams(scaleLayout3);

		mPlayControl_Thumbnail = (ImageView) mParentView
				.findViewById(R.id.playercontrol_thumbnail);
		RelativeLayout.LayoutParams scaleLayout4 = new RelativeLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		mPlayControl_Thumbnail.setLayoutParams(scaleLayout4);
		mPlayControl_Play = (ImageView) mParentView
				.findViewById(R.id.playercontrol_action);
		mPlayerLock = (ImageView) mParentView.findViewById(R.id.playerlockbutton);
		mPlayControlMini = (RelativeLayout) mParentView
				.findViewById(R.id.playercontrol_mini);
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

		mbannerAdBlankspace = (LinearLayout) mParentView
				.findViewById(R.id.blankspace);
		
		// Keeps blank space below the content when the session has banner ads enabled.
		if(sessionData.getInstance().banneradEnabled)
			mbannerAdBlankspace.setVisibility(View.VISIBLE);
		  
		// The ad area stays hidden until fetchAdInfo shows it; closeAd hides it again.
		mAdViewBg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the highlight that the genre and language buttons set when their popups opened, then
	 * lets the base class finish the dismissal.
	 */
	@Override
	public void popwindowdismissed(){
		mGenreTitleBackground.setBackgroundDrawable(null);
		mLangaugeFilter.setBackgroundDrawable(null);
		super.popwindowdismissed();
	}
	private void setSelectedNetworkText(String mValue) {
		mPlayerSplashSelectedNetwork.setText(mValue);
	}

	/**
	 * true shows the normal play control and mini info panel and hides the splash. false shows the
	 * connecting splash alone, the state startPlayer enters before the stream starts buffering.
	 */
	private void hidePlayerSplashScreen(boolean state) {
		if (state == true) {
			mPlayerSplashControl.setVisibility(View.GONE);
			mPlayControlMini.setVisibility(View.GONE);
			mPlayControl.setVisibility(View.VISIBLE);
			mOsdMini.setVisibility(View.VISIBLE);
		} else {
			mPlayerSplashControl.setVisibility(View.VISIBLE);
			mPlayControlMini.setVisibility(View.GONE);
			mPlayControl.setVisibility(View.GONE);
			mOsdMini.setVisibility(View.GONE);
		}
	}

	private void setChannelNameP(String mName) {
		mPlayerSplashChannelname.setText(mName);
	}

	/**
	 * Loads the channel image for the splash through the lazy loader, showing the default drawable
	 * until it arrives. Network mode 2 asks Common.getDPImageURL for its true variant, and vod
	 * items also get their extension changed. The type is read from the selected item, not the
	 * playing one.
	 */
	private void setChannelImageP(String imageUrl) {
		AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
		lazydata.defaultResourceId = R.drawable.default_vodafone;
		String ImageUrl;

		if (AptvEngineUtils.networkMode(mLocalContext) == 2) {
			ImageUrl = Common.getDPImageURL(imageUrl, true);
		} else {
			ImageUrl = Common.getDPImageURL(imageUrl, false);
		}
		if (mCurrentSelectedCarouselData.contentType
				.equalsIgnoreCase("vod")) {
			ImageUrl = Common.ChangeImageExtension(ImageUrl,
					Common.ImageNewExtension);
		}
		lazydata.imageUrl = ImageUrl;
		lazydata.imageView = mPlayerSplashChannelImage;
		mLazyLoading.GetImage(lazydata);
	}

	/**
	 * Shows mPerBuffer as text, for example "Buffering 45%".
	 */
	private void UpdateBufferPercentage() {

		String loadingMsg = "Buffering " + mPerBuffer + "%";
		mPlayerBufferPercentage.setText(loadingMsg);
	}

	/**
	 * Runs on the main looper. SHOWTHUMBNAIL swaps the full play control for the mini one and
	 * schedules FADEOUTTHUMBNAIL ten seconds later. Any pending fade is removed first, so each
	 * show restarts the full ten seconds; the fade only hides the mini control.
	 */
	private Handler mThumbnailViewHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWTHUMBNAIL:
				if (mVideoViewPlayer != null) {
					if (mVideoViewPlayer.IsMediaControllerVisible() == true) {
						mVideoViewPlayer.hideMediaController();
					}
				}
				mThumbnailViewHandler.removeMessages(FADEOUTTHUMBNAIL);
				mPlayControl.setVisibility(View.GONE);
				mPlayControlMini.setVisibility(View.VISIBLE);
				mPlayControlMini_Play.bringToFront();
				Message mm_FADEOUTTHUMBNAIL = obtainMessage(FADEOUTTHUMBNAIL);
				mThumbnailViewHandler.sendMessageDelayed(mm_FADEOUTTHUMBNAIL,
						10 * 1000);
				break;
			case FADEOUTTHUMBNAIL:
				mPlayControlMini.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	/**
	 * Main-thread poll for the player thumbnail. Each POLLTHUMBNAIL message runs one fetch, and
	 * fetchPlayerThumbnail schedules the next one itself.
	 */
	private Handler mPollHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case POLLTHUMBNAIL:
				fetchPlayerThumbnail();
				break;
			}
		}
	};

	/**
	 * Keeps the all-languages box in step with the others. Unchecking any box unchecks
	 * all-languages, and toggling all-languages sets every other box to match. Toggling another
	 * box sets all-languages to the new state when every other box now agrees. Exceptions are
	 * swallowed.
	 */
	private CompoundButton.OnCheckedChangeListener mLanguageCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			try {
				// An unchecked box means not every language is picked, so all-languages goes off
				// first. changeCheckStatus detaches this listener while it does so, which keeps
				// the handler from running again.
				if (!arg1) {
					changeCheckStatus(Common.ALLLANGUAGE, arg1);
				}
				String grpName = (String) arg0.getTag();
				if (grpName != null
						&& grpName.equalsIgnoreCase(Common.ALLLANGUAGE)) {
					selectAllLangauge(arg1);
				} else {
					// Sync the "all" box when every other box has the same state
					boolean need_change_all_status = true;
					// With three languages all checked, unchecking one hits a mismatch at the
					// first box that differs, so all-languages keeps the value set above. Checking
					// it again makes all three true, and all-languages is turned on.
					for (CheckBox box : checkBoxList) {
						String temp_group_name = (String) box.getTag();
						if (!temp_group_name.equalsIgnoreCase(Common.ALLLANGUAGE)) {
							if (box.isChecked() != arg1) {
								need_change_all_status = false;
								break;
							}
						}
					}
					if (need_change_all_status) {
						changeCheckStatus(Common.ALLLANGUAGE, arg1);
					}
				}
			} catch(Exception e) {
			}
		}
	};

	/**
	 * Clicks and selections go through these named fields so movetofirst can remove and reattach
	 * the same instances around a programmatic selection.
	 */
	private AdapterView.OnItemClickListener mItemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ItemClicked(view, position);
		}
	};

	private AdapterView.OnItemSelectedListener mItemSelectListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			ItemSelected(parent, view, position, id);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/**
	 * Filters the list again with the saved or current languages whenever the subscribed-only box
	 * changes. cleanUp and applyLastSavedChanges detach it while they set the box, so their
	 * changes cause no filtering.
	 */
	private CompoundButton.OnCheckedChangeListener mShowSubscribedCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			applyLangaugeFilter(getSelectedLangauge(), arg1);
		}
	};

	/**
	 * Resets all state before the base class shows the view, so a reused instance starts from a
	 * clean screen.
	 */
	@Override
	public void viewDidLoad() {
		cleanUp();
		super.viewDidLoad();
	}

		/**
		 * Variant that carries saved screen properties into the load; null state data reports
		 * failure through viewReady(-1). Service type "1" loads the services directly, and any
		 * other type first needs the one-content-per-service list.
		 */
		public void load(StateData data, ScreenProperties properties) {
			if (data == null) {
				viewReady(-1);
			} else {
				mSelectedServiceType = data.getServiceType();
				mSelectedScreenType = mSelectedServiceType;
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
		
		/**
		 * Same dispatch without saved properties. It also closes any ad without starting content,
		 * and sets the subscribed-only label for types "1" and "4".
		 */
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
		/**
		 * Reuses the one-content-per-service list cached in the session under onecontentlist, so
		 * only the first load downloads it and caches it before building the content maps. Either
		 * way the service list is fetched after the maps exist, because later item selection and
		 * playback read them.
		 */
		private void fetchEpisodeInfo(final String serviceType, final ScreenProperties properties) {
			List<BaseFragment> savedlist = (List<BaseFragment>) sessionData.getInstance().objectHolder.get("onecontentlist");
			if(savedlist == null){
			ShowProgressBar();
			mDownloadManager.fetchOneContentPerService(null, new AptvDMListener.OnDemandFetchListener() {

				@Override
				public void fragments(List<BaseFragment> list, boolean moreFragmentsAvailable, int entitlementstatus) {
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

		/**
		 * Annotates each row in place. eposideinfo gets the count from the session's contentcount
		 * map, keyed by the row's SERVICE_ID_NAME, and when dontAdd is true actualgenre copies
		 * GENRE. fetchServices passes true, loadFromHome false.
		 */
		private void parseOneContentInfo(List<HashMap<String, String>> dataset, boolean dontAdd) {
			HashMap<String, String> contentcount = (HashMap<String, String>) sessionData.getInstance().objectHolder
					.get("contentcount");
			for (HashMap<String, String> map : dataset) {
				if (contentcount != null) {
					map.put("eposideinfo", contentcount.get(map.get("SERVICE_ID_NAME")));
				}
				if (dontAdd) {
					map.put("actualgenre", map.get("GENRE"));
				}
			}
		}
		/**
		 * Asks the engine for the ordered services of the type. A null result reaches
		 * loadwithDataList as null and ends in viewReady(-1). Otherwise the rows are annotated,
		 * passed through Common.processFav and kept as mActualData before the carousel is built.
		 * Engine callbacks are deregistered once the answer is in.
		 */
		private void fetchServices(final String serviceType, final ScreenProperties properties) {
			mSgduEntgine.GetOrderedServicesAsync(serviceType, new AptvEngineListener.ResultListener() {
				
				@Override
				public void ResultSet(List<HashMap<String, String>> dataset) {
					CarouselData data = null;
					if(dataset != null){
						parseOneContentInfo(dataset, true);
					List<HashMap<String, String>> list = Common.processFav(dataset);
					mActualData = list;
					data = new CarouselData(list);
					data.SetInflater(mInflater);
					}
					mSgduEntgine.DeRegisterCallBacks();
					mActualCarouselData = data;
					loadwithDataList(data, properties,null);
				}
			});	
			
		}
		/**
		 * Loads rows handed over from another screen; a null or empty list fails at once. A first
		 * row flagged searchresults 1 relabels the genre button and the checkbox.
		 * Common.autoPlayNotifNRecomm is set true so applyLastSavedChanges will start the
		 * highlighted item. As in fetchEpisodeInfo, the one-content list is downloaded only when
		 * the session has none.
		 */
		public void loadFromHome(final List<HashMap<String, String>> dataset, final List<BaseFragment> list, final ScreenProperties properties,
				final AccessInfoData accessData,final List<HashMap<String, String>> servicetype) {
			if (dataset == null) {
				viewReady(-1);
			} else if(dataset != null && dataset.size() ==0){
				viewReady(-1);
			}else {
				closeAd(null);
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

		/**
		 * Installs a fresh lazy loader and adapters, signals viewReady(0), starts the thumbnail
		 * poll and then restores the saved state. A null carousel or an empty data list reports
		 * viewReady(-1) instead. Search results skip the restore and switch the cache key to
		 * search, so their selection never overwrites the one saved for the real screen.
		 */
		private void loadwithDataList(CarouselData data, ScreenProperties properties, AccessInfoData accessData) {
			
			if (data != null && ((data != null && data.datalist != null)) && !(data != null && data.datalist != null  && data.datalist.size() == 0)) {
				/*initialize the objects*/
				mLazyLoading = new AptvLazyLoadingImpl(mLocalContext);
				mListadapter = new CustomListAdapter(mLocalContext);
				mEPGListadapter = new CustomListAdapter(mLocalContext);
				
				// The list observer is cleared here; only fetchVOD sets it to this view.
				mListadapter.setListObserver(null);
			
				mListadapter.setData(data);
				mListadapter.setLazyloader(mLazyLoading);
				
				/*load the carousel*/
				mGallery.setAdapter(mListadapter);
				DismissProgressBar();
                viewReady(0);

				/*kick off player thumbnail load*/
				mPollHandler.sendEmptyMessage(1);
				
				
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
		
		/**
		 * Returns the languages cached for the current screen key. Without cached properties it
		 * stores a new empty list in mSelectLang and returns that.
		 */
		private List<String> getSelectedLangauge() {
			List<String> languages;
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
			// Posts to the main thread a fresh selection of the selected item after the list data
			// changed. The position comes from the new data's IdPosition map when that map knows
			// the selected service id; otherwise the passed position is used.
			final Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				
				@Override
				public void run() {
					
					int movetopos = position;
					try{
					
					
					if(((CarouselData)mListadapter.mBaseData).IdPosition.get(mCurrentSelectedCarouselData.ServiceId) != null){
						movetopos = ((CarouselData)mListadapter.mBaseData).IdPosition.get(mCurrentSelectedCarouselData.ServiceId);
					}
					if(sessionData.getInstance().enableDebugLogs){
						Log.e("CarouselData", "dervied position for "+mCurrentSelectedCarouselData.PrimaryLabel+" = "+movetopos);
					}
					
					// The gallery listeners are detached around setSelection, and
					// processItemSelected is called directly with a null view, so the selection
					// work runs once and reads the item from the adapter.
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

		/**
		 * One thumbnail poll step. With no URL, or the literal NA, it only retries after
		 * fetchInterval. For vod items, or when snapshots are off for the session's service type,
		 * a bitmap cached under the URL's hash code is used. Live snapshots skip the cache, so the
		 * same URL is fetched again for a fresh image; downloads are decoded off the main thread.
		 */
		private void fetchPlayerThumbnail() {
			mPlayerThumbnailUrl = mPlayerThumbnailUrlCurrent;
			if (mPlayerThumbnailUrl == null || mPlayerThumbnailUrl.equalsIgnoreCase("NA")) {
				mPollHandler.sendEmptyMessageDelayed(1, fetchInterval);
				return;
			}
			Bitmap bm = null;
			if(mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod") || sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType) == null || !sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType).equalsIgnoreCase("true")){
				// The cache key is the URL hash code with its sign dropped, so -42 and 42 share
				// the key 42; downloadImage stores bitmaps under the same rule.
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
			// Callbacks of earlier requests on the shared HTTP manager are deregistered before the
			// new request goes out.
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
						// The image is kept only while the highlighted URL still equals the
						// requested one. If the selection moved during the download, the default
						// image is shown instead.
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
		/**
		 * Decodes the payload stream on a background thread and shows the bitmap on the main
		 * thread. Vod images are also cached under the same non-negative hash key that
		 * fetchPlayerThumbnail reads. A stream that fails to decode gives null and the default
		 * image.
		 */
		public class downloadImage extends AsyncTask<InputStream, Void, Void> {

			private Bitmap bitmap = null;

			@Override
			protected Void doInBackground(InputStream... arg0) {
				bitmap = null;
				bitmap = BitmapFactory.decodeStream(arg0[0]);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				updateThumbnail(bitmap);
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

		/**
		 * Puts the image into the full play control, or into the mini one when the full one is
		 * gone; null shows the default drawable.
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

		/*state related*/
		public void cleanUp() {
			
			
			
			((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			/* Stop the players video */
			if (mVideoViewPlayer != null) {
				// Stops any player session. The rest of the method resets labels, flags, data,
				// maps and visibility to the state of a first load.
				mVideoViewPlayer.closeSession();
			}
			// The pending automatic launch is dropped so a stale launch can't fire on the next
			// selection.
			mAutoItemSelectedAfterLaunch = false;
			mAutoLaunchProperties = null;
			mAutoLaunchAccessData = null;
			
			mGenreTitleText.setText("Genres");
			mShowSubscribedTextLabel.setText("Show only my subscribed channels");
			/* clean common objects */
			mVideoPlaying = false;
			mLoadinginProcess = false;
			mContentMainDataLoaded = true;
			
			// The subscribed-only box is unchecked with its listener off, so the reset causes no
			// filtering.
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
			// The thumbnail poll is stopped, then HTTP callbacks are detached, so no thumbnail
			// update reaches a cleared screen.
			mHttpManager.DeRegisterCallBacks();

			/* player helper related */
			mPlayingServiceID = new String();
			mPlayingPriceCategory = new String();
			mPlayingServiceIDBandwidth = new String();
			selectedserviceTypeId = new String();
			mPlayingServiceName = new String();
			mHighlightedServiceID = new String();
		}

		/**
		 * false shows the gallery and the selector and picks the play control through
		 * switchToMini. true hides the player controls, info panels and gallery and shows the
		 * no-content area.
		 */
		public void enableNoContent(boolean value) {
			if (value == false) {
				mGallery.setVisibility(View.VISIBLE);
				mNocontentview.setVisibility(View.GONE);
				mItemSelectedLayout.setVisibility(View.VISIBLE);
				mOsdMini.setVisibility(View.VISIBLE);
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

		/**
		 * Sets the first box whose tag matches, ignoring case, with its listener detached so
		 * mLanguageCheckedListener ignores the programmatic change. A box without a tag makes the
		 * comparison throw, and the rest of the loop is skipped silently.
		 */
		private void changeCheckStatus(String tagName,boolean checkstatus){
			try{
			for(CheckBox box :checkBoxList){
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
		
		/**
		 * Index 0 is the all-languages box, so only the language boxes are set, each with its
		 * listener detached.
		 */
		private void selectAllLangauge(boolean checkstatus) {
			for (int i = 1; i < checkBoxList.size(); i++) {
				checkBoxList.get(i).setOnCheckedChangeListener(null);
				checkBoxList.get(i).setChecked(checkstatus);
				checkBoxList.get(i).setOnCheckedChangeListener(mLanguageCheckedListener);
			}
		}


	// Launch popupwindow for language selection
		private void LaunchLangaugePopUp(){
			// Builds and shows the language popup. The distinct audio languages of all services
			// are read from the engine once and cached in the session under
			// ContentViewLanguageList; with no languages the popup is not shown.
			List<String> languageList=(List<String>)sessionData.getInstance().objectHolder.get("ContentViewLanguageList");
			if(languageList==null)
			{
				languageList=new ArrayList<String>();
				List<String> columnNames=new ArrayList<String>();				
				columnNames.add("LANGAUGE");
				List<BaseFragment> list=mSgduEntgine.GetDetails("SERVICES", null, null, columnNames);
				// Keying a map by language removes duplicates; a null language is dropped in the
				// next loop.
				HashMap<String, String> languagemap=new HashMap<String,String>();
				for(BaseFragment fragment:list)
				{
					 ServiceFragment serviceInfo=(ServiceFragment)fragment;
				     languagemap.put(serviceInfo.audioLanguage,serviceInfo.audioLanguage);
				}
				for(Map.Entry<String, String> lang:languagemap.entrySet())
				{
					if(lang.getKey()!=null)
					languageList.add(lang.getKey());
				}	
				sessionData.getInstance().objectHolder.put("ContentViewLanguageList", languageList);
			}
			
			if(languageList.size()==0) return;
			
		final 	View popupView = mInflater.inflate(R.layout.languagepopup,null);
			final  LinearLayout mLangaugeItemLayout=(LinearLayout)popupView.findViewById(R.id.langaugelist);	
			// Order: sorted, then the language matching the session header language moved to the
			// front, then languages with a saved selected status ahead of the rest. With Tamil,
			// English and Hindi, header hindi and English selected: sorting gives English, Hindi,
			// Tamil; the header match gives Hindi, English, Tamil; English's status gives English,
			// Hindi, Tamil.
			Collections.sort(languageList);
			List<String> sortedLang=new ArrayList<String>();
			boolean matchFound=false;
			int  matchIndex=0;
			for(int index=0; index<languageList.size();index++)
			{
				if(languageList.get(index).toLowerCase().equalsIgnoreCase(sessionData.getInstance().headerLang))
				{
					matchFound=true;
					matchIndex=index;
					break;
				}
			}
			
			if(matchFound)
				sortedLang.add(languageList.get(matchIndex));
			
			for(int index=0; index<languageList.size();index++)
			{
				if(matchFound && index==matchIndex)continue;
				sortedLang.add(languageList.get(index));
			}
			
			
			List<String> selectionsortedLang=new ArrayList<String>();
			for(String lang:sortedLang)
			{
				if(Common.getLangaugeStatus(lang))
				{
					selectionsortedLang.add(lang);
				}
			}
			
			for(String lang:sortedLang)
			{
				if(!selectionsortedLang.contains(lang))
				{
					selectionsortedLang.add(lang);
				}
			}
			
			// The box list is rebuilt on each opening: the all-languages box first, then one box
			// per language with the language as both text and tag.
			checkBoxList.clear();
          View checkboxitem=mInflater.inflate(R.layout.langaugeitem,null);
          CheckBox box=(CheckBox)checkboxitem.findViewById(R.id.checkBox1);
          box.setTag(Common.ALLLANGUAGE);
          box.setText(Common.ALLLANGUAGE);
          box.setOnCheckedChangeListener(mLanguageCheckedListener);
          checkBoxList.add(box);
			mLangaugeItemLayout.addView(checkboxitem);
			
			for(int index=0; index<selectionsortedLang.size();index++)
			{
				checkboxitem=mInflater.inflate(R.layout.langaugeitem,null);
				CheckBox box1=(CheckBox)checkboxitem.findViewById(R.id.checkBox1);
				box1.setText(selectionsortedLang.get(index));
				box1.setTag(selectionsortedLang.get(index));
				box1.setOnCheckedChangeListener(mLanguageCheckedListener);
				checkBoxList.add(box1);
				mLangaugeItemLayout.addView(checkboxitem);
			}
			
			// Checks boxes from the cached selection. An empty cached list checks the first box,
			// all-languages, whose listener then checks every language too; each cached name
			// checks its own box. Without a cache every language box is checked, but the
			// all-languages box is not.
			ScreenProperties localproperties=Common.getCacheInfo(mSelectedScreenType);
			if(localproperties!=null)
			{
				if(localproperties.getSelectedLanguages().size()==0)
				{
					try{
					Iterator<CheckBox> iterator=checkBoxList.iterator();
					if(iterator.hasNext())
					{
						
						CheckBox box1=iterator.next();
					    box1.setChecked(true);
					    box1.setOnCheckedChangeListener(mLanguageCheckedListener);
				
					}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
		       for(String tagName:localproperties.getSelectedLanguages())
		        	changeCheckStatus(tagName,true);
			}else
				selectAllLangauge(true);	
	       
			Button languageSelected=(Button)popupView.findViewById(R.id.languageSelected);
			languageSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			        
					// On confirm, collects the text of every checked box, all-languages included
					// when checked. An empty pick shows an error toast and keeps the popup open.
					// Otherwise the filter is applied and the pick is cached with the current ids
					// under the screen key.
					mSelectLang=new ArrayList<String>();
			if(!(checkBoxList.size()==0))
			mSelectLang.clear();
			for (CheckBox box1 :checkBoxList)
			{
				if(box1.isChecked())
					mSelectLang.add((String) box1.getText());						
			}
			if(mSelectLang.size()==0){
				
				Toast.makeText(mLocalContext, "Invalid Selection", Toast.LENGTH_LONG).show();
				}
			else{
				applyLangaugeFilter(mSelectLang,mShowSubscribedChannelsckb.isChecked());
				mLangaugeFilter.setBackgroundDrawable(null);
				/*********Caching the Selection********/
				ScreenProperties p=new ScreenProperties();
				p.setHighlightedServiceId(mHighlightedServiceID);
				p.setSelectedServiceId(mPlayingServiceID);
				p.setSelectedserviceTypeId(selectedserviceTypeId);
				p.setSelectedBandwidth(mPlayingServiceIDBandwidth);
				p.setSelectedPriceCategory(mPlayingPriceCategory);
				p.setSelectedServiceName(mPlayingServiceName);
				p.setSelectedLanguages(mSelectLang);
				p.setSubscribedChecked(mShowSubscribedChannelsckb.isChecked());
				Common.updateCache(mSelectedScreenType, p);
				
				DismissPopup();
			}
				}
			});
			// The button stays highlighted until popwindowdismissed or a confirmed pick clears it.
			mLangaugeFilter.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
			LaunchMainPopup(popupView, mLangaugeFilter);
		}
		
		// Launch popup for genre
		private void LaunchGenrePopUp(){
			// Lists the genres of the filtered carousel, or of the full one when no filter result
			// exists; nothing opens before data has loaded.
			if(mActualCarouselData==null)
			return;
		final 	View popupView = mInflater.inflate(R.layout.genrepopup,null);
			ListView genrelistView=(ListView)popupView.findViewById(R.id.genrelist);
			CustomListAdapter genreadapter=new CustomListAdapter(mLocalContext);
			if(mSortedCarouselData!=null)
			genreadapter.setGenreData(mSortedCarouselData);
			else
			genreadapter.setGenreData(mActualCarouselData);	
			genrelistView.setAdapter(genreadapter);
			
			
			genrelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					
					ViewHolder holder=(ViewHolder) arg1.getTag();
					if(holder!=null)
					{
					BaseData itemdat=holder.data;
					CarouselData curdat=null;
					try{
						curdat=(CarouselData)itemdat;
					}catch (Exception e) {
					}
					// Picking a genre moves the gallery to that genre's first position when the
					// position lies inside the list and is not -1.
					if(mListadapter.getData()!=null &&
							mListadapter.getData().size()>curdat.genrePosition)
					{	if(curdat!=null && curdat.genrePosition!=-1){
							mGallery.requestFocusFromTouch();
							mGallery.setSelection(curdat.genrePosition);
					}
					mGenreTitleBackground.setBackgroundDrawable(null);
					}
					}
					DismissPopup();
				}
			});
			
			LaunchMainPopup(popupView, mGenreTitleBackground);
		}
		
		// Add or remove favorite
		private void editFavorite() {
			// Toggles the highlighted service's favourite in the engine and updates both star
			// icons.
			if(mSgduEntgine.IsFavorite(mCurrentSelectedCarouselData.ServiceId))
			{
				mSgduEntgine.RemoveFavorite(mCurrentSelectedCarouselData.ServiceId);
				mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourite);
				mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourite);
				Toast.makeText(mLocalContext, "Favourite Removed", Toast.LENGTH_SHORT).show();
				
			}else {
				mSgduEntgine.AddFavorite(mCurrentSelectedCarouselData.ServiceId);
				mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourited);
				mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourited);
				Toast.makeText(mLocalContext, "Favourite Set", Toast.LENGTH_SHORT).show();
			}
			
			// For items other than vod, the list is rebuilt from the filtered rows, or from all
			// rows when no filter result exists, and passed through Common.processFav. movetofirst
			// then finds the same service by id in the new data.
			if(!(( mCurrentSelectedCarouselData.contentType!=null && mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod"))))
			{
	
			List<HashMap<String,String>>  sortedDataList=null;
			
			if(mSortedCarouselData!=null)
			{
				if(mSortedCarouselData.datalist!=null && mSortedCarouselData.datalist.size()!=0)
				 sortedDataList=new ArrayList<HashMap<String,String>>();
				
				for(BaseData data:mSortedCarouselData.datalist)
				{
					CarouselData localdata=(CarouselData)data;
					sortedDataList.add(localdata.getRawData());	
				}
				
			
			}
			CarouselData sorteddata=null;
			if(sortedDataList!=null)
			{
				sortedDataList=Common.processFav(sortedDataList);
				sorteddata=new CarouselData(sortedDataList);
			}else {
				mActualData=Common.processFav(mActualData);
				sorteddata=new CarouselData(mActualData);
			}	
			sorteddata.SetInflater(mInflater);
			mSortedCarouselData=sorteddata;
		    enableNoContent(false);
		    mListadapter.changeData(sorteddata);
		    movetofirst(mItemSelectionPosition);
			}
		}
		
		/**
		 * Publishes the playing service id and service type to the session object holder, plus the
		 * content id when one is set, then redraws the list on the main thread. After a stop the
		 * ids are empty strings, so the entries are blanked rather than removed. The else branch
		 * leaves an earlier content id in place.
		 */
		private void refreshPlayIcon()
		{
			if(mPlayingContentID!=null &&  mPlayingContentID.length() != 0)
			{
				sessionData.getInstance().objectHolder.put("playingid", mPlayingServiceID);
		    	sessionData.getInstance().objectHolder.put("playingidcontant", mPlayingContentID);
		    	sessionData.getInstance().objectHolder.put("playingidservicetype", selectedserviceTypeId);
			}
			else 
			{
				sessionData.getInstance().objectHolder.put("playingid", mPlayingServiceID);
		    	sessionData.getInstance().objectHolder.put("playingidservicetype", selectedserviceTypeId);
			}
			Handler h=new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				
				@Override
				public void run() {
					mListadapter.notifyDataSetChanged();
				}
			});
		}
		
		
	    /**
	     * Turns one access entry into playback. The bandwidth picks the splash text and the
	     * session play quality: 50 gives low and 0, 200 high and 1, 500 wifi and 2. The network
	     * mode adds the network name and a footer tip. The service's subscription row then decides
	     * how the stream is played.
	     */
	    private void prepareAccessUrl(AccessInfoData data){
	    	
	    	// Null is passed to the error manager's queue before each attempt; onError is where
	    	// real error data is queued.
	    	try{			
				if(mErrorManager!=null)
					mErrorManager.addQueue(null);
				} catch (Exception e) {
				}
	    	
	    	if(data==null) {
				Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
			}
			else if(data.serviceId==null){
				Toast.makeText(mLocalContext," No url to play", Toast.LENGTH_LONG).show();
			}
			else
			{
				String networkMessage=new String("Playing ");
				// A bandwidth outside these three leaves the text at "Playing " and the play
				// quality unchanged.
				if(data.accessBandwidth.equalsIgnoreCase("50"))
				{
				   networkMessage=networkMessage+"low quality ";
				   sessionData.getInstance().playquality = 0;
				}
				else if(data.accessBandwidth.equalsIgnoreCase("200"))
				{  
				   networkMessage=networkMessage+"high quality ";
				   sessionData.getInstance().playquality = 1;
				}
				else if(data.accessBandwidth.equalsIgnoreCase("500"))
				{  
				   networkMessage=networkMessage+"wifi quality ";
				   sessionData.getInstance().playquality = 2;
				}
											
				String footerMessage =new String();
				// 0: 2G, 1: 3G/4G, 2: WiFi
				switch (AptvEngineUtils.networkMode(mLocalContext)) {
				case 0:
					networkMessage=networkMessage+"on 2G Network";
					footerMessage="Tip: For better video quality use 3G or 4G";
					break;
	
				case 1:
	                      if(AptvEngineUtils.isNetwork4G())
	            	         networkMessage=networkMessage+"on 4G Network";
	                       else	 
	                       networkMessage=networkMessage+"on 3G Network";  
				           footerMessage="                                            ";
					break;
	
				case 2:
					networkMessage=networkMessage+"on WiFi Network";
					footerMessage="                                            ";
					break;
	
				default:
					break;
				}				
				mPlayerSplashSelectedNetwork.setText(networkMessage);
				mPlayerSplashFooter.setText(footerMessage);
				ShowProgressBar();
				mSgduEntgine.GetSubscribedDetails(data.serviceId, data.priceCategory, new AptvEngineListener.ResultListener() {
					
					@Override
					public void ResultSet(List<HashMap<String, String>> key_value) {
					DismissProgressBar();
					String purchaseItem=new String();
					String purchaseData=new String();
					String subscriptionType=new String();	
					// Without a subscription row the three values stay empty strings, so the type
					// check below takes the plain playback branch.
					if(key_value!=null && key_value.size()>0){
						 purchaseData=key_value.get(0).get("PURCHASEDATA_ID_NAME");
						 purchaseItem= key_value.get(0).get("PURCHASEITEM_ID_NAME");
						 subscriptionType=key_value.get(0).get("SUBSCRIPTION_TYPE");
					}
					
					if(sessionData.getInstance().enableDebugLogs)
					{
						Log.e("ContentView","purchaseData :"+ purchaseData);
						Log.e("ContentView","purchaseItem :"+ purchaseItem);
						Log.e("ContentView","subscriptionType :"+ subscriptionType);
						Log.e("ContentView","accessUrl :"+ data.accessUrl);
						Log.e("ContentView","accessBandwidth :"+ data.accessBandwidth);
						Log.e("ContentView","accessType :"+ data.accessType);
						Log.e("ContentView","data.serviceName :"+ data.serviceName);
						Log.e("ContentView","data.serviceTypeId:"+ data.serviceTypeId);
						Log.e("ContentView","data.contentName:"+ data.contentName);						
					}

					// A signing failure leaves the token null, and startPlayer then returns
					// without playing.
					String token = null;
					try {
						token = AptvEngineUtils.getStreamingParams(mLocalContext, data.accessUrl, data.serviceName, data.serviceTypeId, purchaseItem, purchaseData, data.contentName, null,data.accessType);
						if(sessionData.getInstance().enableDebugLogs)
							Log.e("ContentView","first token :"+token+"");
					} catch (SignatureException e) {
						e.printStackTrace();
						if(sessionData.getInstance().enableDebugLogs)
						{
							Log.e("ContentView","Exception"+e.getMessage());
							Log.e("ContentView","url with token :"+token);
						}

					}

					// Access type 1 opens the stream outside the app. Connectivity value 2 plays
					// straight away, subscription type 131 first asks for the remaining time, and
					// anything else plays.
					if(data.accessType != null && data.accessType.equalsIgnoreCase("1")) {	

						String token1 = Common.getStreamingParamsWAP(data.accessUrl, data.serviceId);
						
						if(sessionData.getInstance().enableDebugLogs)
							Log.e("ContentView", "url with token1 "+token1);
						
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(token1));
						((Activity)mLocalContext).startActivity(i);
					}
					else 
					{
						boolean contentEnabled=false;
						if(data.contentId!=null && data.contentId.length()>0)
							contentEnabled=true;
						
						// Each playing branch signs the token again with the same arguments before
						// starting the player. The remaining-time branch passes the token on, but
						// getRemaiTime signs its own.
						if (Common.connectivityValue(mLocalContext) == 2) {
	
							try {
								token = AptvEngineUtils.getStreamingParams(mLocalContext, data.accessUrl, data.serviceName, data.serviceTypeId, purchaseItem, purchaseData, data.contentName, null,data.accessType);
							} catch (SignatureException e) {
								e.printStackTrace();
							}
		
							if(sessionData.getInstance().enableDebugLogs)
								Log.e("ContentView", "url with token "+token);
							
							mViewingminutsLeft.setVisibility(View.INVISIBLE);
		                    try
		                    {
		                    	startPlayer(token,contentEnabled,data);
		                    }catch (Exception e) {
		    					if(sessionData.getInstance().enableDebugLogs)
		    						Log.e("ContentView","Exception"+e.getMessage());
		    					e.printStackTrace();
		    				}
		                    
						}
						else 
						{
							if(subscriptionType.equalsIgnoreCase("131"))
							{
								if(sessionData.getInstance().enableDebugLogs)
									Log.e("ContentView","subscriptionType  :"+ subscriptionType);

								getRemaiTime(token,contentEnabled,data);

							}
							else 
							{
								if(sessionData.getInstance().enableDebugLogs)
									Log.e("ContentView","data.accessUrl : "+data.accessUrl +" data.serviceName :"+data.serviceName);
																					
								try {
									token = AptvEngineUtils.getStreamingParams(mLocalContext, data.accessUrl, data.serviceName, data.serviceTypeId, purchaseItem,purchaseData, data.contentName, null,data.accessType);
								} catch (SignatureException e) {
									e.printStackTrace();
									
								}
								
								if(sessionData.getInstance().enableDebugLogs)
									Log.e("ContentView", "url with token "+token);
								
								mViewingminutsLeft.setVisibility(View.INVISIBLE);
			                    try
			                    {
			                    	startPlayer(token,contentEnabled,data);
			                    }catch (Exception e) {
			    					if(sessionData.getInstance().enableDebugLogs)
			    						Log.e("ContentView","Exception"+e.getMessage());
			    					e.printStackTrace();
			    				}
							}						
						}
					}
					}
				});				
			}

	    }

    /**
     * Looks up the subscription again for the selected item, asks the base class for the remaining
     * time of that purchase and branches on the answer. The token passed in is not used; each
     * branch signs a new one.
     */
    public void getRemaiTime(final String token, final boolean contentenabled, final AccessInfoData data){

        mSgduEntgine.GetSubscribedDetails(mCurrentSelectedCarouselData.ServiceId, mCurrentSelectedCarouselData.priceCategoryValue, new AptvEngineListener.ResultListener() {

            @Override
            public void ResultSet(List<HashMap<String, String>> resultSet) {

                String purchaseData = new String();
                String purchaseItem = new String();

                // Without rows both ids become null rather than empty strings, so the delete below
                // is skipped for an unknown purchase.
                if (resultSet != null && resultSet.size() > 0) {
                    if (resultSet != null && resultSet.size() > 0) {
                        purchaseData = resultSet.get(0).get("PURCHASEDATA_ID_NAME");
                        purchaseItem = resultSet.get(0).get("PURCHASEITEM_ID_NAME");
                    }
                }
                else{
                    purchaseData = null;
                    purchaseItem = null;
                }

                final String pItemIdname = purchaseItem;
                final String purchaseDataName = purchaseData;


                getRemaningSubscriptionTime(purchaseItem, purchaseData, new BaseView.OnRemaningTime() {
                    @Override
                    public void remaingTime(long remaingtime) {
                        mRemaingTime = remaingtime;
                        minutesremainning=String.valueOf(mRemaingTime);
                        DismissProgressBar();
                        // no time left: the subscription has expired
                        if (mRemaingTime == 0L)
                        {
                            if(pItemIdname!=null)
                            {
                                mSgduEntgine.DeleteDetails("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME", pItemIdname);
                            }



                            ((MainActivity)mLocalContext).ShowAlert("Alert", mLocalContext.getString(R.string.subscriptionexpired) , mLocalContext.getString(R.string.oktest), -1, false);
                        }
                        else if(mRemaingTime == -1L){
                            // -1 hides the minutes label and plays with "-1" passed into the
                            // streaming parameters.
                            mViewingminutsLeft.setVisibility(View.INVISIBLE);
                            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView","getRemaiTime");
                            String token = null;
                            try
                            {
                                token = AptvEngineUtils.getStreamingParams(mLocalContext,

                                        data.accessUrl,
                                        data.serviceName,
                                        data.serviceTypeId,
                                        pItemIdname,
                                        purchaseDataName,
                                        data.contentName,
                                        ""+mRemaingTime,
                                        data.accessType);
                            }
                            catch (SignatureException e) {
                                e.printStackTrace();
                            }
                            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView", "url with token " + token);

                            if ((data.accessType != null) && data.accessType.equalsIgnoreCase("1"))
                            {
                                String token1 = Common.getStreamingParamsWAP(data.accessUrl , data.serviceId);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(token1));
                                ((Activity)mLocalContext).startActivity(i);
                            }
                            else
                            {
                                boolean contentEnabled = false;
                                if(data.contentId != null && data.contentId.length() > 0) {
                                    contentEnabled = true;
                                }
                                try{
                                    startPlayer(token, contentEnabled, data);
                                }
                                catch(Exception e ){
                                    if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView", "Exception" +  e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            // Any other value shows, for example, "Viewing Minutes Left : 42" and
                            // plays with no time in the parameters.
                            if (minutesremainning != null)
                            {
                                viewingminutesleft="Viewing Minutes Left : "+minutesremainning;
                                mViewingminutsLeft.setText(viewingminutesleft);

                            }
                            mViewingminutsLeft.setVisibility(View.VISIBLE);
                            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView","getRemaiTime");
                            String token = null;

                            try
                            {
                                token = AptvEngineUtils.getStreamingParams(mLocalContext,
                                        data.accessUrl,
                                        data.serviceName,
                                        data.serviceTypeId,
                                        pItemIdname,
                                        purchaseDataName,
                                        data.contentName,
                                        null,
                                        data.accessType);
                            }
                            catch (SignatureException e) {
                                e.printStackTrace();
                            }
                            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView","url with token " + token);

                            // In this branch access type 1 opens the signed token itself, whereas
                            // the other paths open the result of Common.getStreamingParamsWAP.
                            if ((data.accessType != null) &&  data.accessType.equalsIgnoreCase("1"))
                            {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(token));
                                ((Activity)mLocalContext).startActivity(i);
                            }
                            else
                            {
                                boolean contentEnabled = false;
                                if(data.contentId != null && data.contentId.length() > 0) {
                                    contentEnabled = true;
                                }

                                try{
                                    startPlayer(token, contentEnabled, data);
                                }
                                catch(Exception e ){
                                    if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView", "Exception" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                });
            }
        });


    }

    /**
     * Starts the embedded player for a signed URL. The error data is filled first so the player
     * can report against it. The playing ids are then recorded, published and saved, the splash
     * shows the channel image and name, and the player is created or pointed at the new URI.
     */
    private void startPlayer(String url, boolean contentEnabled, AccessInfoData data) {

        mErrorData = new ErrorManagerData();
        mErrorData.serviceName = data.serviceName;
        mErrorData.contentName = data.contentName;
        mErrorData.url = url;



        // Returns before any playing state changes when there is no URL or no playing item, so the
        // previous ids stay as they were.
        if(url == null || mCurrentPlayingCarouselData == null) {
            return;
        }

        // The stream played so far is reported before the analytics names below change to the
        // new one.
        stopMOUTracking();

        mPlayingServiceID = data.serviceId;
        mPlayingContentID = data.contentId;
        mPlayingPriceCategory = data.priceCategory;
        mPlayingServiceIDBandwidth = data.accessBandwidth;
        mPlayingServiceName = data.serviceName;
        PlayingServiceNameAnalytics=mPlayingServiceName;
        selectedserviceTypeId=data.serviceTypeId;

        refreshPlayIcon();

        // Search results are not saved, in line with processItemSelected and viewDidUnLoad.
        if (mCurrentPlayingCarouselData != null) {
            if (mCurrentPlayingCarouselData.searchresults != null) {
                if (!mCurrentPlayingCarouselData.searchresults.equalsIgnoreCase("1")) {
                    saveData();
                }
            } else {
                saveData();
            }
        }

        // launchfromseek goes back to 0, so the next playChannel uses the item's own content
        // unless the quality button sets it to 1. The last service and content ids stored here are
        // what that button replays.
        sessionData.getInstance().objectHolder.put("launchfromseek", "0");
        sessionData.getInstance().objectHolder.put("lastplayedaccessinfo", mCurrentPlayingCarouselData.ServiceId);
        sessionData.getInstance().objectHolder.put("lastplayedaccessinfocontent", data.contentId);

        hidePlayerSplashScreen(false);

        mPerBuffer = 0;

        setChannelImageP(mCurrentPlayingCarouselData.ImageUrl);
        setChannelNameP(mCurrentPlayingCarouselData.PrimaryLabel);

        mVideoView.setVisibility(View.VISIBLE);

        Uri uri = Uri.parse("rtsp://203.0.113.10:554/AAJTAK_QVGA.sdp");
        Uri uri1 = Uri.parse("rtsp://203.0.113.11:554/playlists/bollywood-action_qcif.hpl.3gp");
        mPlayerLocked = false;
        mPlayerLock.setImageResource(R.drawable.icon_unlocked);

        Uri uri2 = Uri.parse(url);
        if(sessionData.getInstance().enableDebugLogs) {
            Log.e("ContentView", "url to play " + url);
            Toast.makeText(mLocalContext, url, Toast.LENGTH_LONG).show();
        }

        // An entry with a content id plays as a VOD stream; any other entry plays as a live
        // stream.
        VideoViewPlayer.StreamType type = VideoViewPlayer.StreamType.LIVE;
        if (contentEnabled == true) {
            type = VideoViewPlayer.StreamType.VOD;
        }


        // The player is built and opened only once; later streams reuse it through setUri, while
        // the listener and error data are set again on every call.
        if(mVideoViewPlayer == null){
            mVideoViewPlayer = new VideoViewPlayer(mVideoView, mLocalContext,  uri2, type);


            try {
                mVideoViewPlayer.openVideo();
            } catch (Exception e) {
                Log.i("SRT", "Exception" + e.getMessage());
                e.printStackTrace();
            }
        } else{

            mVideoViewPlayer.setUri(uri2,type);
        }

        mVideoViewPlayer.setPlayerListener(this);


        ProgressBar progressBar = (ProgressBar)mParentView.findViewById(R.id.playerprogressbar);
        progressBar.setVisibility(View.INVISIBLE);
        // Finds the display name of the service type, ignoring case, in the session map
        // servicetypemodifiednames for analytics.
        HashMap<String, String> serviceTypeName = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("servicetypemodifiednames");


        String selectedserviceTypeName = null;

        Iterator<String> it = serviceTypeName.keySet().iterator();
        while (it.hasNext()) {
            String serviceTypeId = it.next();

            if (serviceTypeId.equalsIgnoreCase(selectedserviceTypeId)) {
                selectedserviceTypeName = serviceTypeName.get(serviceTypeId);
            }


        }
        contenttypeAnalytics = selectedserviceTypeName;
        contenttNameAnalytics = data.contentName;

        // A tracker starts only when none exists. stopMOUTracking above has just cleared the
        // previous one, so each started stream gets a new tracker.
        if(mouTracker == null) {

            mouTracker = new MOUTracker(mVideoView,mLocalContext);
            mouTracker.start();
        }

        mVideoViewPlayer.setProgressBarView(progressBar);

        mVideoViewPlayer.SetErrorData(mErrorData);

        // With the connection flag down, the stream is closed right after setup and a toast
        // explains why.
        if(!Common.mConnectionAvailable) {
            Toast.makeText(mLocalContext, "Problem with data connection", Toast.LENGTH_SHORT).show();
            closePlayer();
        }
    }

    /**
     * Switches the screen to the video list of the selected service and asks for one page of its
     * contents. The progress bar shows only for page 1, and no request starts while one is in
     * flight.
     */
    private void fetchVOD() {
        mShowSubscribedChannelsckb.setVisibility(View.INVISIBLE);
        mShowSubscribedTextLabel.setVisibility(View.INVISIBLE);
        mListadapter.setListObserver(ContentView.this);
        mVODTitle.setText(mSelectedServiceName);
        mVODTitleArea.setVisibility(View.VISIBLE);
        mGenreArea.setVisibility(View.GONE);

        if(mPageIndex == 1){
            ShowProgressBar();
        }

        if(!mLoadinginProcess){
            mLoadinginProcess = true;
            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView", "fetchVOD mPageIndex= "+ mPageIndex +" mMoreContentAvailable =" + mMoreContentAvailable);

            Log.d("RECOMMENDATION VOD", "Primary label " + mSelectedServiceName);
            Log.d("RECOMMENDATION VOD", "actual genre " + mSelectedGenre);
            Log.d("RECOMMENDATION VOD", "ServiceTypeId " + mSelectedServiceType);

            mDownloadManager.fetchVOD(mSelectedServiceName,
                    mSelectedGenre,
                    mPageIndex,
                    mSelectedServiceType,
                    new AptvDMListener.OnDemandFetchListener() {
                        @Override
                        public void fragments(List<BaseFragment> fragmentlist, boolean moreFragmentsAvailable, int networkStatus) {
                            // mContentMainDataLoaded turns true when the user goes back to the
                            // channels, so a late answer is dropped here.
                            if(mContentMainDataLoaded) {
                                DismissProgressBar();
                            } else {
                                Analytics.getInstance().eventBrowsedRelatedVideos(mSelectedServiceName);

                                mLoadinginProcess = false;
                                mMoreContentAvailable = moreFragmentsAvailable;

                                // An empty first page returns to the channel list. The filtered
                                // rows, or all rows when no filter result exists, become a
                                // carousel again and the old selection is restored, as in
                                // backPressedOnContent.
                                if(mPageIndex == 1){
                                    boolean noContentFound = false;
                                    if(fragmentlist == null) {
                                        noContentFound = true;
                                    } else if(fragmentlist.size() == 0){
                                        noContentFound = true;
                                    }

                                    if(noContentFound){
                                        mShowSubscribedChannelsckb.setVisibility(View.VISIBLE);
                                        mShowSubscribedTextLabel.setVisibility(View.VISIBLE);
                                        Toast.makeText(mLocalContext, " No content found", Toast.LENGTH_LONG).show();
                                        mContentMainDataLoaded = true;
                                        mVODTitleArea.setVisibility(View.GONE);
                                        mGenreArea.setVisibility(View.VISIBLE);

                                        if(mSortedCarouselData != null) {
                                            if(mActualData == null) {
                                                mActualData = new ArrayList<HashMap<String, String>>();
                                            }
                                            mActualData.clear();
                                            List<BaseData> objectlist = mSortedCarouselData.getDatalist();
                                            for (BaseData carouselData : objectlist) {
                                                mActualData.add(((CarouselData)carouselData).getRawData());
                                            }
                                        mActualData = Common.processFav(mActualData);
                                            mSortedCarouselData = new CarouselData(mActualData);
                                            mSortedCarouselData.SetInflater(mInflater);
                                            mListadapter.changeData(mSortedCarouselData);
                                            movetofirst(mItemSelectionPosition);
                                        } else {
                                            if(mActualData == null) {
                                                mActualData = new ArrayList<HashMap<String, String>>();
                                            }
                                            mActualData.clear();
                                            List<BaseData> objectlist = mActualCarouselData.getDatalist();
                                            for (BaseData carouselData : objectlist) {
                                                mActualData.add(((CarouselData)carouselData).getRawData());
                                            }
                                        mActualData = Common.processFav(mActualData );
                                            mActualCarouselData = new CarouselData(mActualData);
                                            mActualCarouselData.SetInflater(mInflater);
                                            mListadapter.changeData(mActualCarouselData);
                                            movetofirst(mItemSelectionPosition);
                                        }

                                        DismissProgressBar();
                                        return;

                                    }
                                }

                                if(sessionData.getInstance().enableDebugLogs)Log.v("ContentView", "fetchVOD mMoreContentAvailable= "+ mMoreContentAvailable);

                                // Page 1 starts a new row list. Later pages keep adding to
                                // mActualData, which at that point holds the earlier pages.
                                if(mPageIndex == 1 && fragmentlist != null && fragmentlist.size() > 0) {
                                    mActualData = new ArrayList<HashMap<String,String>>();
                                }

                                List<HashMap<String,String>> datalist = mActualData;
                                if(fragmentlist != null && fragmentlist.size() > 0) {
                                    Common.prepareContentMap(fragmentlist, mContentIdContentMap,  mServiceIdContentMap,null);

                                    if(datalist == null) {
                                        datalist = new ArrayList<HashMap<String, String>>();
                                    }

                                    // One row per content listed for the selected service in the
                                    // content map. Each row carries the service name, image and
                                    // genre of the selected item and is typed vod.
                                    List<ContentData> contentdatalist = mServiceIdContentMap.get(mSelectedServiceID);
                                    for (ContentData contentData : contentdatalist) {
                                        HashMap<String, String > map = new HashMap<String, String>();
                                        map.put("SERVICE_NAME", mSelectedServiceName);
                                        map.put("contentname", contentData.contentName);
                                        map.put("contentduration", contentData.length);
                                        map.put("parentimageurl", mSelectedServiceImageUrl);
                                        map.put("contentdescription", contentData.ContentDesc);
                                        map.put("SERVICE_TYPE_ID", mSelectedServiceType);
                                        map.put("SERVICE_ID_NAME", mSelectedServiceID);
                                        map.put("contentid", contentData.ContentID);
                                        map.put("GENRE", mCurrentSelectedCarouselData.actualGenre);
                                        map.put("PICTUREURI", contentData.imageUrl);
                                        map.put("contenttype", "vod");
                                        datalist.add(map);
                                    }
                                }

                                // With nothing to show, the genre area returns in place of the
                                // video heading.
                                if(datalist == null || datalist.size() <= 0) {
                                    mVODTitleArea.setVisibility(View.GONE);
                                    mGenreArea.setVisibility(View.VISIBLE);

                                } else {
                                    mActualData = datalist;
                                    //Only VOD
                                    CarouselData sorteddata = new CarouselData(datalist);
                                    sorteddata.SetInflater(mInflater);
                                    enableNoContent(false);
                                    mListadapter.changeData(sorteddata);
                                }
                                DismissProgressBar();
                            }
                        }
                    });
        }
    }

    /**
     * Collects the stream entries for an item and hands them to showQualityPopup. With a null id
     * the selected item plays. Otherwise the item with that service id is looked up in the current
     * list, and nothing happens when it is absent.
     */
    private void playChannel(String lastPlayedServiceId) {

        CarouselData locallastsaveddata = mCurrentSelectedCarouselData;
        mCurrentPlayingCarouselData = mCurrentSelectedCarouselData;

        if (lastPlayedServiceId != null) {

            mCurrentPlayingCarouselData = null;
            locallastsaveddata = null;

            try {
                if (mListadapter != null && mListadapter.mBaseData != null) {
                    for (BaseData data : mListadapter.mBaseData.datalist) {
                        CarouselData carouseldata = (CarouselData) data;
                        if (carouseldata != null && carouseldata.ServiceId != null
                                && carouseldata.ServiceId.equalsIgnoreCase(lastPlayedServiceId)) {
                            locallastsaveddata = carouseldata;
                            mCurrentPlayingCarouselData = carouseldata;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (locallastsaveddata != null) {
            final CarouselData localdata = locallastsaveddata;
            // Live items without content use the engine's access URLs for the service. Every other
            // item uses the low, medium and high links of one content, labelled 50, 200 and 500.
            if (localdata.contentType.equalsIgnoreCase("live")
                    && !localdata.ContentEnabled.equalsIgnoreCase("1")) {

                sessionData.getInstance().serviceType = localdata.ServiceTypeId;
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "in if condiction ServiceType:  "
                            + sessionData.getInstance().serviceType);

                final List<AccessInfoData> accesslist = new ArrayList<AccessInfoData>();

                mSgduEntgine.GetCircleSpecficAccessURL(localdata.ServiceId,
                        new AptvEngineListener.ResultListener() {
                            @Override
                            public void ResultSet(List<HashMap<String, String>> dataset) {

                                if (dataset != null) {
                                    for (int i = 0; i < dataset.size(); i++) {
                                        AccessInfoData data = new AccessInfoData();
                                        data.serviceId = localdata.ServiceId;
                                        data.contentId = localdata.ContentId;
                                        data.serviceName = localdata.PrimaryLabel;
                                        data.serviceTypeId = localdata.ServiceTypeId;
                                        data.priceCategory = localdata.priceCategoryValue;
                                        data.accessType = dataset.get(i).get("ACCESS_TYPE_ID");
                                        data.accessUrl = dataset.get(i).get("ACCESS_SERVICEURL");
                                        data.accessBandwidth = dataset.get(i).get(
                                                "BANDWIDTHREQUIREMENT");
                                        data.isAdEnabled = localdata.isAdEnabled;
                                        // Only rows that have an access URL are kept.
                                        if (data.accessUrl != null) {
                                            accesslist.add(data);
                                        }
                                    }
                                }

                                if (accesslist.size() < 1) {
                                    Toast.makeText(mLocalContext, " No url to play",
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    // A first URL on the Google Play store opens with a view
                                    // intent. If no activity takes it, the app's web view opens
                                    // it, with the URL passed under SERVICE_ID_NAME.
                                    if (accesslist.get(0).accessUrl != null
                                            && accesslist.get(0).accessUrl
                                                    .contains("play.google.com")) {
                                        String localurl = accesslist.get(0).accessUrl;

                                        try {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(localurl));
                                            ((Activity) mLocalContext).startActivity(browserIntent);
                                        } catch (Exception e) {
                                            pitemidforactivityresult = "0";
                                            Intent i = new Intent(mLocalContext, MovieWebView.class);
                                            Bundle b = new Bundle();
                                            b.putString("SERVICE_ID_NAME", localurl);
                                            i.putExtras(b);
                                            ((Activity) mLocalContext).startActivity(i);
                                        }
                                    } else
                                        showQualityPopup(accesslist);
                                }
                            }

                        });
            } else {

                sessionData.getInstance().serviceType = localdata.ServiceTypeId;
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "in else condition ServiceType:  "
                            + sessionData.getInstance().serviceType);

                ContentData contentdata = null;

                String lastplayed = null;

                // After the quality button, launchfromseek is 1 and the last played content id is
                // used, so the same content restarts at another quality. Otherwise the item's own
                // content id is used, falling back to the service's first content.
                if (sessionData.getInstance().objectHolder.get("launchfromseek") != null
                        && ((String) sessionData.getInstance().objectHolder.get("launchfromseek"))
                                .equalsIgnoreCase("1")) {
                    lastplayed = (String) sessionData.getInstance().objectHolder
                            .get("lastplayedaccessinfocontent");
                }

                if (lastplayed != null) {
                    contentdata = mContentIdContentMap.get(lastplayed);
                } else {
                    contentdata = mContentIdContentMap.get(localdata.ContentId);
                }

                if (contentdata == null) {
                    List<ContentData> datalist = mServiceIdContentMap.get(localdata.ServiceId);
                    if (datalist != null && datalist.size() > 0) {
                        contentdata = datalist.get(0);
                    }
                }

                if (contentdata == null) {
                    Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
                    return;
                }

                final List<AccessInfoData> accesslist = new ArrayList<AccessInfoData>();

                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "contentdata.lowlink:" + contentdata.lowlink + "*");
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "contentdata.mediumlink:" + contentdata.mediumlink + "*");
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "contentdata.highlink:" + contentdata.highlink + "*");

                // A low link to the store, or to the other host named here, leaves the app the
                // same way as above.
                if (contentdata.lowlink != null
                        && (contentdata.lowlink.contains("play.google.com") || contentdata.lowlink
                                .contains("viutube"))) {
                    String localurl = contentdata.lowlink;

                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(localurl));
                        ((Activity) mLocalContext).startActivity(browserIntent);
                    } catch (Exception e) {
                        pitemidforactivityresult = "0";
                        Intent i = new Intent(mLocalContext, MovieWebView.class);
                        Bundle b = new Bundle();
                        b.putString("SERVICE_ID_NAME", localurl);
                        i.putExtras(b);
                        ((Activity) mLocalContext).startActivity(i);
                    }

                } else {

                    // Video items copy the ad flag saved when their service was opened, when they
                    // have none of their own.
                    if (localdata.isAdEnabled == null
                            && mVodServiceAdFlag.containsKey(localdata.ServiceId)) {
                        localdata.isAdEnabled = mVodServiceAdFlag.get(localdata.ServiceId);
                    }

                    if (contentdata.lowlink != null) {

                        AccessInfoData data = new AccessInfoData();
                        data.serviceId = localdata.ServiceId;
                        data.contentId = contentdata.ContentID;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.serviceName = localdata.PrimaryLabel;
                        data.serviceTypeId = localdata.ServiceTypeId;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.accessType = contentdata.accessType;
                        data.accessUrl = contentdata.lowlink;
                        data.accessBandwidth = "50";
                        data.isAdEnabled = localdata.isAdEnabled;
                        accesslist.add(data);
                    }

                    if (contentdata.mediumlink != null) {

                        AccessInfoData data = new AccessInfoData();
                        data.serviceId = localdata.ServiceId;
                        data.contentId = contentdata.ContentID;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.serviceName = localdata.PrimaryLabel;
                        data.serviceTypeId = localdata.ServiceTypeId;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.accessType = contentdata.accessType;
                        data.accessUrl = contentdata.mediumlink;
                        data.accessBandwidth = "200";
                        data.isAdEnabled = localdata.isAdEnabled;
                        accesslist.add(data);
                    }

                    if (contentdata.highlink != null) {

                        AccessInfoData data = new AccessInfoData();
                        data.serviceId = localdata.ServiceId;
                        data.contentId = contentdata.ContentID;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.serviceName = localdata.PrimaryLabel;
                        data.serviceTypeId = localdata.ServiceTypeId;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.accessType = contentdata.accessType;
                        data.accessUrl = contentdata.highlink;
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
     * Displays quality popup
     *
     * @param data Media data which is to be played
     */
    private void showQualityPopup(final List<AccessInfoData> data) {

        // An empty list only shows a toast. Otherwise one row per available bandwidth becomes
        // visible, with any value other than 500 or 200 counted as low.
        if (data != null && data.size() == 0) {
            Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
        } else {

            /* Inflate quality popup */
            final View popupView = mInflater.inflate(R.layout.qualitypopup, null);

            LinearLayout lowlink = (LinearLayout) popupView.findViewById(R.id.quality_lowlink);
            LinearLayout mediumlink = (LinearLayout) popupView.findViewById(R.id.quality_mediumlink);
            LinearLayout highlink = (LinearLayout) popupView.findViewById(R.id.quality_highlink);

            RadioButton auto = (RadioButton) popupView.findViewById(R.id.quality_settings);

            RadioButton lowlink_button = (RadioButton) popupView.findViewById(R.id.quality_lowlink_radio);
            RadioButton mediumlink_button = (RadioButton) popupView.findViewById(R.id.quality_mediumlink_radio);
            RadioButton highlink_button = (RadioButton) popupView.findViewById(R.id.quality_highlink_radio);

            for (AccessInfoData localdata : data) {
                if (localdata.accessBandwidth == null)
                    continue;

                if (localdata.accessBandwidth.equalsIgnoreCase("500")) {
                    highlink.setVisibility(View.VISIBLE);
                } else if (localdata.accessBandwidth.equalsIgnoreCase("200")) {
                    mediumlink.setVisibility(View.VISIBLE);
                } else {
                    lowlink.setVisibility(View.VISIBLE);
                }
            }

            // Each radio button plays its bandwidth. The auto button also saves the automatic
            // setting and plays the 200 entry.
            auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    Common.putBandWidthSettings("Always select automatically", true);
                    processAccessUrl(data, "200");
                }
            });

            lowlink_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    processAccessUrl(data, "50");
                }
            });

            mediumlink_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    processAccessUrl(data, "200");
                }
            });

            highlink_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    processAccessUrl(data, "500");
                }
            });

            /* If automatic selection is set */
            if (Common.getBandWidthStatus("Always select automatically")
                    || data.get(0).accessType.equalsIgnoreCase("1")) {
                // Automatic mode, or a first entry whose access type is 1, skips the popup and
                // plays the 200 entry straight away.
                processAccessUrl(data, "200");
            }

            /* Otherwise let the user pick the quality */
            else {
                LaunchMainPopup(popupView, null);
            }
        }
    }

    /**
     * Picks the access entry with the given bandwidth and starts playback,
     * fetching ad info first when ads are enabled
     *
     * @param data          List of Media files available
     * @param accessBitrate Access bitrate to be selected
     */
    private void processAccessUrl(final List<AccessInfoData> data, String accessBitrate) {

        // Starts as an empty entry, so without a match the flow carries on with blank fields; with
        // several matches the last one wins.
        AccessInfoData selecteddata = new AccessInfoData();

        /* Filter data based on bandwidth */
        for (AccessInfoData localdata : data) {
            if (localdata.accessBandwidth == null)
                continue;

            if (localdata.accessBandwidth.equalsIgnoreCase(accessBitrate)) {
                selecteddata = localdata;
            }
        }

        DismissPopup();

        if (sessionData.getInstance().enableDebugLogs) {
            Log.d("vdopia", "processAccessUrl  serviceType:"
                    + sessionData.getInstance().serviceType + "* isAdEnabled:"
                    + selecteddata.isAdEnabled + "*");
            Log.d("vdopia", "serviceId:" + selecteddata.serviceId
                    + "selecteddata.serviceTypeId :" + selecteddata.serviceTypeId);
        }

        // A preroll runs only when ads are on for the session's service type, the entry's ad flag
        // is 1 and the preroll duration set for the current network mode is above 0. Otherwise
        // playback starts directly.
        if (sessionData.getInstance().getAdEnabled(sessionData.getInstance().serviceType) != null
                && sessionData.getInstance().getAdEnabled(sessionData.getInstance().serviceType)
                        .equalsIgnoreCase("true")
                && selecteddata.isAdEnabled != null
                && selecteddata.isAdEnabled.equalsIgnoreCase("1")
                && sessionData.getInstance().getAdPadduration(
                        sessionData.getInstance().serviceType,
                        AptvEngineUtils.networkMode(mLocalContext)) > 0) {
            fetchAdInfo(selecteddata);
        } else {
            if (sessionData.getInstance().enableDebugLogs) {
                Log.d("vdopia", "Ads disabled in capabilities");
            }

            prepareAccessUrl(selecteddata);
        }
    }

    /**
     * Called to handle clicks on channel in channel list
     *
     * @param view     View item in channel list
     * @param position position of item in channel list
     */
    private void ItemClicked(View view, int position) {
        try {

            // The click position is stored first so the comparison below sees this click.
            mItemClickPosition = position;

            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null)
                return;
            CarouselData data = (CarouselData) holder.data;

            // Holds last selected channel id
            if (data != null && data.contentType.equalsIgnoreCase("vod")) {
                sessionData.getInstance().objectHolder.put("carousalItemselectedId",
                        data.ContentId);
            } else {
                sessionData.getInstance().objectHolder.put("carousalItemselectedId",
                        data.ItemIndex);
            }

            mListadapter.notifyDataSetChanged();

            // Only a tap on the item that is already selected, for a service with ContentEnabled
            // 1, opens its videos. A first tap only selects, through the gallery's selection
            // listener.
            if (data != null && data.ContentEnabled != null
                    && data.ContentEnabled.equalsIgnoreCase("1")
                            && mItemClickPosition == mItemSelectionPosition) {

                mSelectedServiceType = data.ServiceTypeId;
                mSelectedServiceName = data.PrimaryLabel;
                mSelectedGenre = data.actualGenre;
                mSelectedServiceID = data.ServiceId;
                mSelectedServiceImageUrl = data.ImageUrl;

                mPageIndex = 1;
                mContentMainDataLoaded = false;
                mLoadinginProcess = false;

                fetchVOD();

                // Only the opened service's ad flag is kept; playChannel reads it back for that
                // service's videos.
                mVodServiceAdFlag.clear();

                mVodServiceAdFlag.put(data.ServiceId, data.isAdEnabled);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the item after the current one on the main thread; the selection listener then runs
     * processItemSelected for it.
     */
    private void moveToNext() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {

            @Override
            public void run() {
                int position = mItemSelectionPosition;
                position = position + 1;
                try {
                    mGallery.requestFocusFromTouch();
                    mGallery.setSelection(position, true);
                } catch (Exception e) {
                    Log.e("ContentView", "exception while highlighting the next item " + position);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Item selected listener for channel list
     *
     * @param arg0     AdapterView
     * @param view     View item
     * @param position Position if the item
     * @param arg3     ID of the item
     */
    private void ItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
        Log.e("ContentView", "ItemSelected");
        try {
            processItemSelected(view, position);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Item selection service
     *
     * @param view     View item
     * @param position Position if the item
     */
    private void processItemSelected(View view, int position) {

        try {
            TextView gname = null;

            // The position is stored so later list rebuilds can return to it through movetofirst.
            mItemSelectionPosition = position;

            CarouselData curdata = null;

            // A null view comes from movetofirst and reads the item from the adapter; a real view
            // carries it in its ViewHolder tag. A String tag marks a view without an item, which
            // is ignored.
            if (view == null) {
                curdata = (CarouselData) mListadapter.getData().get(position);
            } else {
                gname = (TextView) view.findViewById(R.id.chammel_genre_name);
                Object tag = (Object) view.getTag();
                if (tag instanceof String) {
                    return;
                }
                if (gname != null) {
                    gname.setVisibility(View.INVISIBLE);
                }

                ViewHolder vh = (ViewHolder) view.getTag();
                if (vh == null)
                    return;
                curdata = (CarouselData) vh.data;
            }

            if (curdata == null)
                return;

            mCurrentSelectedCarouselData = curdata;

            // Finds the display name of the item's service type, ignoring case, and reports the
            // browse event with a 1-based position.
            HashMap<String, String> serviceTypeName = (HashMap<String, String>) sessionData
                    .getInstance().objectHolder.get("servicetypemodifiednames");
            String selectedserviceTypeName = null;
            for (String key : serviceTypeName.keySet()) {
                if (key
                        .equalsIgnoreCase(mCurrentSelectedCarouselData.ServiceTypeId)) {
                    selectedserviceTypeName = serviceTypeName.get(key);
                }
            }
            Analytics.getInstance()
             .eventNavigationItemBrowsed(selectedserviceTypeName,
                            mCurrentSelectedCarouselData.actualGenre,
                        (mItemSelectionPosition + 1));

            // Holds last selected channel id
            if (mCurrentSelectedCarouselData.contentType != null
                    && mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod")) {
                sessionData.getInstance().objectHolder.put("carousalItemselectedId",
                        mCurrentSelectedCarouselData.ContentId);
            } else {
                sessionData.getInstance().objectHolder.put("carousalItemselectedId",
                        mCurrentSelectedCarouselData.ItemIndex);
            }

            mListadapter.notifyDataSetChanged();

            try {
                // The heading shows the item's RightFilter text, with a star when that text is My
                // Favourites; vod items show no heading.
                mHighlightedServiceID = mCurrentSelectedCarouselData.ServiceId;

                // starred icon flag
                if (curdata.RightFilter != null) {
                    if (curdata.RightFilter.equalsIgnoreCase("My Favourites")) {
                        mSelectedItemStarIcon.setVisibility(View.VISIBLE);
                    } else {
                        mSelectedItemStarIcon.setVisibility(View.GONE);
                    }
                } else {
                    mSelectedItemStarIcon.setVisibility(View.GONE);
                }

                // channel name text
                if (curdata.RightFilter != null) {
                    mSelectedItemTitle.setText(curdata.RightFilter);
                } else {
                    mSelectedItemTitle.setText("");
                }

                if (mCurrentSelectedCarouselData.contentType != null
                        && mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod")) {
                    mSelectedItemTitle.setText("");
                }

                mSelectedItemTitle.bringToFront();
                mSelectedItemTitle.invalidate();

                // For vod the favourite icon asks the engine; other items use their own isFavorite
                // flag, where 1 means favourite.
                if (mCurrentSelectedCarouselData.contentType != null
                        && mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod")) {
                    if (mSgduEntgine.IsFavorite(mCurrentSelectedCarouselData.ServiceId)) {
                        mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourited);
                        mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourited);
                    } else {
                        mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourite);
                        mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourite);
                    }
                } else {
                    if (curdata.isFavorite != null
                            && curdata.isFavorite
                                    .equalsIgnoreCase("1")) {

                        mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourited);
                        mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourited);

                    } else {
                        mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourite);
                        mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourite);
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // fillOSD runs first and fillFirstContentInfo second, so for live items with content
            // the first content's name, description and image URL replace what fillOSD wrote.
            fillOSD();
            fillFirstContentInfo();

            switchToMini();

            if (mCurrentSelectedCarouselData != null
                    && mCurrentSelectedCarouselData.searchresults != null
                    && mCurrentSelectedCarouselData.searchresults.equalsIgnoreCase("1")) {
                // Do not save data in this case.
            } else {
                saveData();
            }

            // Continues an automatic launch once only, right after applyLastSavedChanges selected
            // the saved item.
            if (mAutoItemSelectedAfterLaunch) {
                mAutoItemSelectedAfterLaunch = false;
                continueAutoLaunch(mAutoLaunchProperties, mAutoLaunchAccessData);
            }

            // The genre label shows only on the first item of each genre. The previous item gets
            // its label back when it is such an item, and the new selection hides its own label.
            if (mPreviousSelectedGalleryItem != null) {

                gname = (TextView) mPreviousSelectedGalleryItem.findViewById(R.id.chammel_genre_name);

                ViewHolder vhpr = (ViewHolder) mPreviousSelectedGalleryItem.getTag();
                if (vhpr != null) {

                    CarouselData curdatapr = (CarouselData) vhpr.data;

                    if (curdatapr != null) {
                        if (curdatapr.genreBackground == R.drawable.background_first) {
                            gname.setVisibility(View.VISIBLE);
                        } else {
                            gname.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            mPreviousSelectedGalleryItem = view;

            if (view != null) {
                gname = (TextView) view.findViewById(R.id.chammel_genre_name);
            }

            if (gname == null)
                return;

            gname.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
        }
    }

	/**
	 * Auto launch continues only when the selected service type is null or "1": the service is
	 * launched, and the language list and checkbox are then applied on the main thread.
	 */
	private void continueAutoLaunch(final ScreenProperties p,AccessInfoData accessData) {
		if (p != null
				&& (p.getSelectedserviceTypeId() == null || p
						.getSelectedserviceTypeId().equalsIgnoreCase("1"))) {
			if (sessionData.getInstance().enableDebugLogs)
				Log.v("ContentView",
					"in continueAutoLaunch p.getSelectedServiceId() : "
							+ p.getSelectedServiceId());
			
			// The saved service is relaunched only when a selected service id was saved.
			if (p.getSelectedServiceId() != null) {
				quickLaunch(p, accessData);
			}
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				public void run() {
					mSelectLang = p.getSelectedLanguages();
					mShowSubscribedChannelsckb
							.setOnCheckedChangeListener(mShowSubscribedCheckBoxListener);
					mShowSubscribedChannelsckb.setChecked(p
							.isSubscribedChecked());
				}
			});

		}
	}

	/**
	 * For live items with content, shows the first content's name, duration and description, and
	 * sets the poll URL to its image.
	 */
	private void fillFirstContentInfo() {
		if (mCurrentSelectedCarouselData != null && (mCurrentSelectedCarouselData.contentType).equalsIgnoreCase("live") ) {
			List<ContentData> ContentData = mServiceIdContentMap
					.get(mCurrentSelectedCarouselData.ServiceId);
			if (ContentData != null && ContentData.size() > 0) {
				String thumbnailImage = "";
				int networkmode = AptvEngineUtils.networkMode(mLocalContext);
				// With snapshots on, the URL is the image path with a SnapShot segment and a
				// changed extension. Otherwise it comes from Common.getDPImageURL, with network
				// mode 2 choosing its true variant.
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
	 * Fills both info panels and the mini play control for the selected item: name, description,
	 * service image through the lazy loader, and a programme guide for items with a service id. It
	 * also sets the poll URL, resets both thumbnails to the default image and restarts the poll.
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
				if (sessionData.getInstance().getSanpEnabled(
						sessionData.getInstance().serviceType) != null
						&& sessionData
								.getInstance()
								.getSanpEnabled(
										sessionData.getInstance().serviceType).equalsIgnoreCase(
										"true")) {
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

				mOsdFull_ServiceContent.removeAllViews();

				
				if (mCurrentSelectedCarouselData != null && mCurrentSelectedCarouselData.ServiceId != null) {
					LinearLayout line;
					// The guide comes from the session's now-playing map keyed by the item's
					// label. Entry 0 is the current programme and becomes the description, entries
					// 1 to 3 fill the three upcoming rows, and later entries are ignored.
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
							// The date label takes characters 0 to 9 of the start time and each
							// row's time takes characters 11 to 15. A start time that is too short
							// throws inside the try and leaves the label unchanged. The date ends
							// up coming from the last entry read.
							date = (TextView) mOSDLiveEpg
									.findViewById(R.id.epglist_date);
							try{
							date.setText(fragList.get(i).startTime
									.substring(0, 10));
							Log.d("Contentname:: ", fragList.get(i).contentName);
							Log.d("StartTime:: ", fragList.get(i).startTime);
							}catch (Exception e) {
							}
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
						// Without guide entries, live items show one row saying the guide is
						// unavailable, with the separators hidden; vod items drop the block.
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
							separatorline = (View) mOSDLiveEpg.findViewById(R.id.line);
							separatorline.setVisibility(View.GONE);
							separatorline1 = (View) mOSDLiveEpg.findViewById(R.id.line1);
							separatorline1.setVisibility(View.GONE);
							separatorline2 = (View) mOSDLiveEpg.findViewById(R.id.line2);
							separatorline2.setVisibility(View.GONE);
						}else{
							mOsdFull_ServiceContent.removeView(mOSDLiveEpg);
						}
						
					}
				}
				// Vod items replace the description, image and poll URL with the content's own,
				// using the parent image for the panel. They show duration and description, with a
				// stock text when the description is empty or null.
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
				// Pending polls are cleared first, so one poll loop runs however often the
				// selection changes; the first poll comes after 3 seconds and later ones use
				// Common.changeIntervalTime.
				mPollHandler.removeMessages(1);
				mPollHandler.sendEmptyMessageDelayed(1, 3000);
				fetchInterval = Common.changeIntervalTime(mLocalContext);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Back from a video list returns to the channel list; otherwise the base class handles it. The
	 * terms flag is reset either way.
	 */
	@Override
	public void backPressed() {
		termsDialogVisible = false;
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
		// Pauses the content player while it plays. An ad is paused, and its position and tracker
		// progress go into Common so it can resume at the same point; the prepared listener is
		// removed and both ad timers are cancelled, which also freezes the skip count.
		if (mVideoPlaying && (mVideoViewPlayer != null))
			mVideoViewPlayer.onPause();
		if (mVideoViewAd != null) {
			
			mVideoViewAd.pause();
			Common.clickinfo_currentposition = mVideoViewAd.getCurrentPosition();
			Common.clickinfo_tracker_percent = Common.clickinfo_tracker_current_percent;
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
		// On resume the ad is not restarted: only its play button shows, and a click on it runs
		// prepareAd again. The ad overlays are hidden, and a lost connection closes the player.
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
		// Value 2 selects landscape and any other value portrait; nothing changes while the
		// orientation lock is on.
		if (!mPlayerLocked) {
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
		// On the main thread, hides everything but the player and gives the player, its background
		// and the ad area a full-screen box: the initial portrait height as width, and the
		// portrait width minus the title bar as height. A 480 by 800 portrait screen with a
		// 50-pixel title bar gives 800 by 430.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				DismissAllPopup();
				
				showPortrait(View.GONE);
				
				// The overlay icon shows only once the stream is playing or past 500 ms and the
				// media controller is hidden.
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
				
				// Banner ads are hidden in landscape; playerPortrait shows them again.
				mPlayerLandScape = true;
				if (sessionData.getInstance().banneradEnabled) {
					if(((MainActivity) mLocalContext).adviewLayout != null)
						((MainActivity) mLocalContext).adviewLayout.setVisibility(View.GONE);
				
				}
				mPlayerRotation = true;
			}
		});

	}

	


	/**
	 * Runs once buffering shows real playback. The activity follows the sensor from here on, so
	 * turning the device switches between the two player layouts.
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
	 * Restores the portrait screen on the main thread. The player gets its saved layout and the
	 * 0.7 height ratio again, and the window gets its saved attributes back.
	 */
	public void playerPortrait() {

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


				// Playing or past 500 ms hides both panels, a visible splash or spinner hides the
				// play control, and otherwise the play control and mini panel come back.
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
				double portHeight = (2.8 * portWidth) / 4;
				mVideoView.resizeVideo(portWidth, (int) Math.round(portHeight));

				// restore the saved window attributes
				((Activity) mLocalContext).getWindow().setAttributes(mWindowsAttributes);
			}
		});
	}

	
	/**
	 * Saves the selection unless the item came from a search, then cleans up before the base class
	 * unloads.
	 */
	@Override
	public void viewDidUnLoad() {
		if (mCurrentSelectedCarouselData == null || mCurrentSelectedCarouselData.searchresults == null
				|| !mCurrentSelectedCarouselData.searchresults.equalsIgnoreCase("1")) {
			saveData();
		}
		cleanUp();
		super.viewDidUnLoad();
	}

	
	/**
	 * Writes the selection state into the cache under the screen key: the highlighted id, the
	 * playing id with its bandwidth, price category, name and type, the languages and the
	 * subscribed-only box. Each call replaces what Common.updateCache holds for that key.
	 */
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

	/**
	 * Restores the checkbox, language filter and highlighted item from the given properties, or
	 * from the cache when none are given. When the highlighted id is in the list the gallery
	 * selects it, and the selection listener then runs processItemSelected.
	 */
	private void applyLastSavedChanges(ScreenProperties savedproperties,AccessInfoData accessinfo) {
		mAutoItemSelectedAfterLaunch = false;
		mAutoLaunchProperties = null;
		mAutoLaunchAccessData = null;

		ScreenProperties p = savedproperties;
		if (p == null) {
			p = Common.getCacheInfo(mSelectedScreenType);
		}

		if (p != null && (mListadapter == null || mListadapter.getData() != null)) {

			Log.e("ContentView", "applyLastSavedChanges saved langauges = " + p.getSelectedLanguages());

			// The box is set with its listener off because applyLangaugeFilter runs right after
			// with the same value.
			mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
			mShowSubscribedChannelsckb.setChecked(p.isSubscribedChecked());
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
						
						// The flag is consumed here, so only the first restore after loadFromHome
						// starts playback automatically.
						if(Common.autoPlayNotifNRecomm){
							mAutoItemSelectedAfterLaunch = true;
							Common.autoPlayNotifNRecomm = false;
						}
						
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

	
	/**
	 * Replays the saved service without user input. With automatic bandwidth on, the saved
	 * bandwidth is used, or one chosen from the quality settings: high 500, medium 200, low 50,
	 * else 200. With automatic bandwidth off, every entry is collected and the quality popup is
	 * shown.
	 */
	private void quickLaunch(final ScreenProperties p,final AccessInfoData accessdata) {

		String localBandwidth = p.getSelectedBandwidth();
		boolean showqualitypopup =false;
		if (Common.getBandWidthStatus("Always select automatically")) {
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


					// Goes ahead when a subscription row exists, or when the free-services map
					// holds neither the service id nor its price category; otherwise it only hides
					// the progress bar.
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

									// Without handed-over access data, the engine's URLs for the
									// service are used, kept only at the chosen bandwidth unless
									// the popup will show. With access data, the links of the
									// content found under accessdata.serviceId are used at 50, 200
									// and 500.
									if (accessdata == null) {

										if (dataset != null) {
											for (int i = 0; i < dataset.size(); i++) {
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

										ContentData contentdata = mContentIdContentMap.get(accessdata.serviceId);
										if (contentdata == null) {
											Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
											return;
										}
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

									if (accesslist.size() < 1) {
										Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
										DismissProgressBar();
									} else {
										// The playing item is the selected one when the saved
										// service is also the highlighted one; otherwise it is
										// looked up by service id in the list.
										if (p.getSelectedServiceId() != null
												&& p.getSelectedServiceId().equalsIgnoreCase(
														p.getHighlightedServiceId())) {
											mCurrentPlayingCarouselData = mCurrentSelectedCarouselData;
										} else {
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

										// The first collected entry plays, after a preroll when
										// the same ad conditions as in processAccessUrl hold.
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
	 * One switch for the views that landscape hides: data area, title logo, mini panel and tab
	 * row.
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

	/**
	 * Picks the play control: none while the splash is up, the mini control through SHOWTHUMBNAIL
	 * once playback is past 500 ms, and the full control otherwise.
	 */
	public void switchToMini() {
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

	/**
	 * Shows the highest buffering percentage reported so far, so a drop from 60 to 40 still shows
	 * 60. Once the view is playing and past 500 ms, the splash goes, playerStarted runs and
	 * buffering updates are deregistered.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int perBuffer) {

		if(sessionData.getInstance().enableDebugLogs){
			Log.d("ContentView", "onBuffering status = " + perBuffer);

		}

		if(mPerBuffer <= perBuffer ){
			mPerBuffer = perBuffer;
		}

		UpdateBufferPercentage();

		// A negative position counts as 510, so the check below depends only on isPlaying.
		int currentseekposition = mVideoView.getCurrentPosition();
		if(currentseekposition  < 0  ){
			currentseekposition =  510;
		}

		if(mVideoView.isPlaying()  && currentseekposition  > 500 ){
			hidePlayerSplashScreen(true);
			playerStarted();
			mVideoViewPlayer.deregisteronBufferingUpdate();
		}
	}

	
	/**
	 * Stops the stream when a player exists and returns the screen to portrait with the play
	 * control; the playing ids are cleared and the blanked ids published.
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
			mPlayingServiceID = new String();
			mPlayingContentID = new String();
			mPlayerOverlayIcon.setVisibility(View.INVISIBLE);
			refreshPlayIcon();
		}
	}

	/**
	 * Value 2 closes the player and marks the connection as lost; any other value marks it as
	 * available.
	 */
	@Override
	public void dataConnectivity(int value) {
		Common.mConnectionAvailable = true;
		if (value == 2) {
			closePlayer();
			Common.mConnectionAvailable = false;
		}
		super.dataConnectivity(value);
	}

	/**
	 * Queues the player's error data, closes the session, reports the failure to analytics and
	 * resets the screen the same way as closePlayer.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int arg1, int arg2) {

		mVideoPlaying = false;
		
		if(mVideoViewPlayer != null){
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
		return false;
	}

	/**
	 * Ends playback when the stream finishes, with the same reset as closePlayer.
	 */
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
	/**
	 * Returns from a video list to the channels. The flag makes the next applyLangaugeFilter start
	 * from mActualDataReference again.
	 */
	private void backPressedOnContent() {
		backpressedoncontentflag = true;
		mShowSubscribedChannelsckb.setVisibility(View.VISIBLE);
		mShowSubscribedTextLabel.setVisibility(View.VISIBLE);

		mContentMainDataLoaded = true;
		mVODTitleArea.setVisibility(View.GONE);
		mGenreArea.setVisibility(View.VISIBLE);
		// The channel carousel, filtered or full, is rebuilt from its raw rows through
		// Common.processFav, and the previous item is selected again by service id.
		if (mSortedCarouselData != null) {

			if (mActualData == null) {
				mActualData = new ArrayList<HashMap<String, String>>();
			}
			mActualData.clear();
			for (BaseData data : mSortedCarouselData.getDatalist()) {
				mActualData.add(((CarouselData) data).getRawData());
			}
			mActualData = Common.processFav(mActualData);
			mSortedCarouselData = new CarouselData(mActualData);
			mSortedCarouselData.SetInflater(mInflater);
			mListadapter.changeData(mSortedCarouselData);
			movetofirst(mItemSelectionPosition);

		} else {
			if (mActualData == null) {
				mActualData = new ArrayList<HashMap<String, String>>();
			}
			mActualData.clear();
			for (BaseData data : mActualCarouselData.getDatalist()) {
				mActualData.add(((CarouselData) data).getRawData());
			}

			mActualData = Common.processFav(mActualData);
			mActualCarouselData = new CarouselData(mActualData);
			mActualCarouselData.SetInflater(mInflater);
			mListadapter.changeData(mActualCarouselData);
			movetofirst(mItemSelectionPosition);
		}
	}
	public void fetchEpgData(CarouselData curdat) {}
	@Override
	public void OnOpenAction(View v) {
	}

	/**
	 * Shows the no-content area with a message built from the languages, for example "No channels
	 * available for Hindi,Tamil." With subscribed-only on and no languages it reads "You have not
	 * subscribed to any channels.". No comma goes before the all-languages entry.
	 */
	public void prepareNoChannelMsg(List<String> languageList) {
		try {
			enableNoContent(true);
			String displayMsg = new String();
			if (mShowSubscribedChannelsckb.isChecked()) {
				displayMsg = "You have not subscribed to any channels";
			} else {
				displayMsg = "No channels available";
			}
			int count = 0;

			if (languageList.size() != 0) {
				displayMsg += " for ";
			}
			for (String str : languageList) {

				if (count != 0 && !str.equalsIgnoreCase(Common.ALLLANGUAGE)) {
					displayMsg += ",";
				}
				displayMsg += str;
				count++;
			}
			displayMsg += ".";
			mNocontentviewText.setText(displayMsg);
		} catch (Exception e) {
		}
	}
	public void registerClickActions() {

		// Touches on the gallery go to the gesture detector and are not consumed, so the gallery
		// still scrolls; a fling clears the heading.
		mGestureDetector = new GestureDetector(new MyGestureDetector());

		mGallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		mPlayerLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				// The raw values are the platform's landscape (0) and sensor (4) orientation
				// constants: locking fixes landscape, and unlocking lets the sensor decide again.
				if (mPlayerLocked) {
					((Activity) mLocalContext).setRequestedOrientation(4);
					mPlayerLock.setImageResource(R.drawable.icon_unlocked);

				} else {
					((Activity) mLocalContext).setRequestedOrientation(0);
					mPlayerLock.setImageResource(R.drawable.icon_locked);
				}
				mPlayerLocked = !mPlayerLocked;
			}
		});

		mGenreTitleBackground.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				mGenreTitleBackground
						.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
				LaunchGenrePopUp();
			}
		});

		mLangaugeFilter.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {

				LaunchLangaugePopUp();
			}
		});

		// Collapsing the full panel returns to the mini panel when nothing plays, or to the mini
		// play control during playback.
		mOsdFull_ServiceMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				mOsdFull.setVisibility(View.GONE);
				if (!(mVideoView.isPlaying() || mVideoView
						.getCurrentPosition() > 500)) {
					mOsdMini.setVisibility(View.VISIBLE);
				} else {
					mPlayControlMini.setVisibility(View.VISIBLE);
					mPlayControlMini_Play.bringToFront();

				}
			}
		});

		mOsdMini_ServiceMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				mOsdFull.setVisibility(View.VISIBLE);
				mOsdMini.setVisibility(View.GONE);

			}
		});

		mPlayControlMini_Expand.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				mOsdFull.setVisibility(View.VISIBLE);
				mPlayControlMini.setVisibility(View.GONE);

			}
		});
		// Starting playback resets the orientation lock. Play is ignored while the full panel is
		// open, and the same goes for the mini play button.
		mPlayControl_Play.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				mPlayerLocked = false;
				mPlayerLock.setImageResource(R.drawable.icon_unlocked);
				if (mOsdFull.getVisibility() != View.VISIBLE) {
					checkSubscription();
				}
			}
		});

		mPlayControlMini_Play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (mOsdFull.getVisibility() != View.VISIBLE) {
					checkSubscription();
				}

			}
		});
		mGallery.setOnItemClickListener(mItemClicklistener);
		mGallery.setOnItemSelectedListener(mItemSelectListener);
		mVODTitleArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				backPressedOnContent();
			}
		});
		mOsdFull_ServiceFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				editFavorite();
			}

		});

		mOsdMini_ServiceFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				editFavorite();
			}

		});
		// During playback a touch goes to the player's controller and hides the mini play control
		// at once. In landscape it also shows the lock for five seconds while the controller is
		// visible, or hides the lock. Returning false lets the view handle the touch too.
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (mVideoView != null
						&& (mVideoView.isPlaying() || mVideoView
								.getCurrentPosition() > 500)) {
					mVideoViewPlayer.onTouchEvent(event);
					mThumbnailViewHandler.sendEmptyMessage(3);
					if (mPlayerLandScape) {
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

		// Pack row click. Packs whose subscription type is not 0 need consent first, unless the
		// terms dialog is already open. No answer shows an alert, SUCCESS moves on to the terms
		// dialog or straight to the request, and FAILED shows the response message. Type 0 packs
		// skip consent.
		subscriptionitem = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DismissPopup();
					ViewHolder hold = (ViewHolder) v.getTag();
					PackageData curdat = (PackageData) hold.data;
					if (sessionData.getInstance().enableDebugLogs) {
						Log.i("NM", "curdat.termsandconditions :"
								+ curdat.termsandconditions
								+ "curdat.subscriptionType : "
								+ curdat.subscriptionType);
					}
					if (curdat != null) {
						if (curdat.subscriptionType != null
								&& !(curdat.subscriptionType
										.equalsIgnoreCase("0"))) {
							if (termsDialogVisible) {
								consentURLRequestResponse = "SUCCESS";
							} else {
								consentURLRequestResponse = Common
										.sendConsentURLRequest(
												curdat.purchaseItemId,
												curdat.purchaseDataId);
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
								return;
							} else if (consentURLRequestResponse != null
									&& consentURLRequestResponse
											.startsWith("SUCCESS")) {
								if (curdat.termsandconditions != null) {
									showTermsofuseText(curdat);
								} else {
									sendSubscriptionRequest(
											curdat.purchaseItemId,
											curdat.purchaseDataId, null,
											curdat.displayString,
											curdat.purchaseDataDec);
								}

							} else if (consentURLRequestResponse != null
									&& consentURLRequestResponse
											.startsWith("FAILED")) {
								StringTokenizer stringTokenizer = new StringTokenizer(
										consentURLRequestResponse, ";");
								// tokens come in pairs; the second of each pair is kept
								while (stringTokenizer.hasMoreElements()) {
									stringTokenizer.nextElement().toString();
									// For "FAILED;reason" the loop runs once and keeps reason.
									responseValue = stringTokenizer
											.nextElement().toString();
								}
								DismissAllPopup();
								Toast.makeText(mLocalContext,
										"" + responseValue, Toast.LENGTH_LONG)
										.show();
							}
						} else {
							DismissProgressBar();
							if (curdat.termsandconditions != null) {
								showTermsofuseText(curdat);
							} else {
								sendSubscriptionRequest(curdat.purchaseItemId,
										curdat.purchaseDataId, null,
										curdat.displayString,
										curdat.purchaseDataDec);
							}
						}

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};

		subscriptionmore = new View.OnClickListener() {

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
	/**
	 * A fling over the gallery clears the heading and star, since the selection is about to
	 * change.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				mSelectedItemStarIcon.setVisibility(View.GONE);
				mSelectedItemTitle.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * Filters the raw rows by language, and by the session's subscribedServices map when
	 * subscribed-only is on. An empty result clears mSortedCarouselData and shows the no-content
	 * message. Otherwise the new list shows, its rows are kept for the back path, and the
	 * selection is restored by service id.
	 */
	private void applyLangaugeFilter(List<String> selectedLangauges,
			boolean showOnlySubscribedChannels) {
		mShowSubscribedChannelsckb.setVisibility(View.VISIBLE);
		mShowSubscribedTextLabel.setVisibility(View.VISIBLE);
		if (backpressedoncontentflag && mActualDataReference != null) {
			mActualData = mActualDataReference;
			backpressedoncontentflag = false;
		}

		mActualData = Common.processFav(mActualData);

		HashMap<String, String> subscribedServices = (HashMap<String, String>) sessionData
				.getInstance().objectHolder.get("subscribedServices");
		CarouselData sorteddata;
		if (showOnlySubscribedChannels) {
			sorteddata = Common.filterBy(selectedLangauges,
					subscribedServices, mActualData);
		} else {
			sorteddata = Common.filterBy(selectedLangauges, mActualData);
		}

		sorteddata.SetInflater(mInflater);
		if (sorteddata.datalist == null
				|| (sorteddata.datalist != null && sorteddata.datalist.size() == 0)) {
			mSortedCarouselData = null;
			prepareNoChannelMsg(selectedLangauges);
		} else {
			enableNoContent(false);
			mSortedCarouselData = sorteddata;
			mActualDataReference = mActualData;
			mListadapter.changeData(sorteddata);
			movetofirst(mItemSelectionPosition);
		}
	}
	/**
	 * Fetches the next page of the video list, only when the server reported more and no page is
	 * loading.
	 */
	@Override
	public void loadMore() {
		if (mMoreContentAvailable && !mLoadinginProcess) {
			mPageIndex++;
			fetchVOD();
		}
	}

	
	/**
	 * Asks the subscription service whether the user may watch the selected service, posting its
	 * id and the session's number. SUCCESS with code 000 plays at once, FAILED with 150 falls back
	 * to the local subscription table, and any other pair shows the packs. A null answer asks the
	 * user to retry; an answer missing status or code does nothing more.
	 */
	public void checkSubscription() {
		// The selected item becomes the playing one before the asynchronous answer, so startPlayer
		// has an item even if the selection moves in the meantime.
		mCurrentPlayingCarouselData = mCurrentSelectedCarouselData;
		ShowProgressBar();
		JSONObject postdata = new JSONObject();
		try {
			postdata.put("ser_id", mCurrentSelectedCarouselData.ServiceId);
			postdata.put("msisdn", sessionData.getInstance().msisdn);
			AsyncPostRequest subscriptiontask = new AsyncPostRequest(
					mLocalContext.getString(R.string.check_subscription),
					postdata, true);
			subscriptiontask.execute(new String[0]);
			subscriptiontask.setOnResponseListener(new AsyncPostRequest.ResponseListener() {
				@Override
				public void setStringData(String stringResponse) {
					DismissProgressBar();

					if (stringResponse != null) {
						if (Common.checkStatus(stringResponse) != null
								&& Common.checkStatusCode(stringResponse) != null) {
							if (Common.checkStatus(stringResponse)
									.equalsIgnoreCase("SUCCESS")
									&& Common.checkStatusCode(stringResponse)
											.equalsIgnoreCase("000")) {
								playChannel(null);
							} else if (Common.checkStatus(stringResponse)
									.equalsIgnoreCase("FAILED")
									&& Common.checkStatusCode(stringResponse)
											.equalsIgnoreCase("150")) {
								checkLocalSubscribtion();
							} else {
								showpacks();

							}
						}
					} else {
						Toast.makeText(mLocalContext, "Please try again",
								Toast.LENGTH_LONG).show();
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A local subscription row plays the service; without one the packs are shown.
	 */
	private void checkLocalSubscribtion() {
		ShowProgressBar();
		mSgduEntgine.GetSubscribedDetails(mCurrentSelectedCarouselData.ServiceId,
				mCurrentSelectedCarouselData.priceCategoryValue,
				new AptvEngineListener.ResultListener() {
					@Override
					public void ResultSet(List<HashMap<String, String>> resultSet) {
						if (resultSet != null && resultSet.size() > 0) {
							DismissProgressBar();
							playChannel(null);
						} else {
							showpacks();
						}
					}
				});
	}
	/**
	 * Lists the packs that offer the selected service as rows in a popup, each row using
	 * subscriptionitem as click handler. With no pack data the service plays straight away.
	 */
	public void showpacks() {
		mSgduEntgine
				.GetDetailsToSubscribe(mCurrentSelectedCarouselData.ServiceId,
						mCurrentSelectedCarouselData.priceCategoryValue,
						new AptvEngineListener.ResultListener() {

							@Override
							public void ResultSet(
									List<HashMap<String, String>> key_value) {
								if (key_value == null) {
									DismissProgressBar();
									playChannel(null);
								} else {
									PackageData data = new PackageData(
											key_value, mSgduEntgine,
											subscriptionmore);
									View popupView = mInflater.inflate(
											R.layout.subscriptionlist, null);
									TextView tv = (TextView) popupView
											.findViewById(R.id.servicename);
									tv.setText(mCurrentSelectedCarouselData.PrimaryLabel
											+ " is available with the following packs:");
									LinearLayout lv = (LinearLayout) popupView
											.findViewById(R.id.packlist);

									CustomListAdapter packListadapter = new CustomListAdapter(
											mLocalContext);

									data.SetInflater(mInflater);
									packListadapter.setData(data);
									if (data.datalist != null) {
										for (int i = 0; i < data.datalist
												.size(); i++) {
											View view = packListadapter
													.getView(i, null, null);
											view.setOnClickListener(subscriptionitem);
											lv.addView(view);
										}
										DismissProgressBar();
										LaunchMainPopup(popupView, null);
									} else {
										DismissProgressBar();
										playChannel(null);
									}
								}
							}
						});
	}

	/**
	 * Handles the subscription answer. A network code other than 200 shows a connection error.
	 * Null records a failed payment and shows a problem alert. Response code 0 records success,
	 * redraws the list and plays the selected service, and any other code shows its text from
	 * Common.GetErrorMessage.
	 */
	public void delayedSubscriptionResponseParsing(
			AptvSubscriptionEnquiryResult data, String displayString, String purchaseDataDec) {
		DismissProgressBar();
		if (data != null && data.networkErrCode != 200) {
			((MainActivity) mLocalContext).ShowAlert(
					mLocalContext.getString(R.string.NetworkError),
					((MainActivity) mLocalContext)
							.getString(R.string.couldnotconnect),
					mLocalContext.getString(R.string.oktest), -1, false);
			return;
		}
		if (data == null) {
			Analytics.getInstance().payments(false, displayString, purchaseDataDec);
			((MainActivity) mLocalContext).ShowAlert(
					mLocalContext.getString(R.string.Subscription),
					((MainActivity) mLocalContext)
							.getString(R.string.subscriptionproblem),
					mLocalContext.getString(R.string.oktest), -1, false);
			return;
		}
		if (data.responseCode == 0) {

			Toast toast = Toast.makeText(
					mLocalContext,
					((MainActivity) mLocalContext)
							.getString(R.string.SuccesfullySubscribed),
					Toast.LENGTH_LONG);
			toast.show();
			Analytics.getInstance().payments(true, displayString, purchaseDataDec);
			if (mListadapter != null) {
				mListadapter.notifyDataSetChanged();
			}

			playChannel(null);
		} else {
			Toast.makeText(mLocalContext,
					Common.GetErrorMessage(mLocalContext, data.responseCode),
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Sends the purchase with a URL built from the session's request URL and mode, the user type
	 * and the notification id, or NONE when there is none, for example
	 * base?mode=m&uType=OTT_USER&nid=NONE.
	 */
	public void delayedSubscriptionRequest(final String purchaseItemId, final String purchaseDataId, String requestData, final boolean networkChanged, final String displayString, final String purchaseDataDec){
		String url = sessionData.getInstance().subscriptionRequestUrl + "?mode=" + sessionData.getInstance().mode;

		if(!AppApplication.isDialogUser){
			url = url + "&uType=OTT_USER";
		} else{
			url = url + "&uType=DIALOG_USER";
		}

		String notification_Id = (String)sessionData.getInstance().objectHolder.get("notificationid");

		if(notification_Id!=null){
			url = url + "&nid="+notification_Id;
		}
		else{
			url = url + "&nid=NONE";
		}

		mSubscriptionImpl.sendSubscriptionRequest(purchaseItemId, purchaseDataId, url, null, new AptvSubscriptionListener.SubscriptionListener() {


			@Override
			public void subscriptionResponse(final AptvSubscriptionEnquiryResult data) {
				// When Wi-Fi was switched off for the request, it is switched on again and the
				// answer is parsed only after that.
				if(networkChanged){

					NetworkManager nm = new NetworkManager(mLocalContext);
					nm.switchonWifi(new NetworkManager.OnWiFiStatusChangeListener() {

						@Override
						public void OnChangeListener(int value) {
							delayedSubscriptionResponseParsing(data, displayString,purchaseDataDec);
						}
					});
				}else{
					delayedSubscriptionResponseParsing(data, displayString,purchaseDataDec);
				}
			}

		});

	}


	/**
	 * When the string resources select the wifi approach with network switching on and the
	 * connectivity value is 2, Wi-Fi is switched off and the subscription IP is reset from config
	 * before the request; otherwise the request goes out at once.
	 */
	public void sendSubscriptionRequest(final String purchaseItemId, final String purchaseDataId, final String requestData, final String displayString, final String purchaseDataDec) {
		ShowProgressBar();
		if(mLocalContext.getString(R.string.approach).equalsIgnoreCase("wifi") && mLocalContext.getString(R.string.switchnetwork).equalsIgnoreCase("true")){
			if(Common.connectivityValue(mLocalContext)==2){
				networkchangebeforeconsent = true;
				NetworkManager nm = new NetworkManager(mLocalContext);
				nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {

					@Override
					public void OnChangeListener(int value) {

						/*
						 * Change Subscription IP After Switching
						 */

						try{

							sessionData.getInstance().setSguIp(mLocalContext.getString(R.string.config_ip));

						}catch (Exception ex){

						}
						delayedSubscriptionRequest(purchaseItemId, purchaseDataId, requestData, true, displayString,purchaseDataDec);

					}
				});

			}else{
				delayedSubscriptionRequest(purchaseItemId, purchaseDataId, requestData, false, displayString,purchaseDataDec);
			}
		}else{
			delayedSubscriptionRequest(purchaseItemId, purchaseDataId, requestData, false, displayString,purchaseDataDec);
		}

	}



	/**
	 * Builds the detail popup for a pack that has an id: its name, a summary of channel counts and
	 * one section per service type listing the pack's services. The Subscribe button runs the same
	 * consent and terms steps as a pack row.
	 */
	public void showpackDetails(final PackageData data){



		if(data.purchaseItemId!=null){

			final View popupView = mInflater.inflate(R.layout.packdetails, null);
			Button sendSub = (Button) popupView.findViewById(R.id.subscribe);
			sendSub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					DismissAllPopup();

					ShowProgressBar();

					if(sessionData.getInstance().enableDebugLogs){
						Log.i("NM", "data.termsandconditions :"+data.termsandconditions+
								"data.subscriptionType : "+data.subscriptionType);
					}

					if(data.subscriptionType!=null && !data.subscriptionType.equalsIgnoreCase("0")){

						/*
						 * Send Consent URL Request
						 */

						/*
						 *  If the terms and conditions popup is already visible, treat consent as successful
						 *  and do not send a second consent request.
						 */

						if(termsDialogVisible)
							consentURLRequestResponse = "SUCCESS";
						else
							consentURLRequestResponse = Common.sendConsentURLRequest(data.purchaseItemId, data.purchaseDataId);

						DismissProgressBar();

						if(consentURLRequestResponse == null){

							((MainActivity)mLocalContext).ShowAlert("Alert",
									mLocalContext.getString(R.string.RequestResponseMsg2),
									mLocalContext.getString(R.string.oktest), -1, false);


						}else if(consentURLRequestResponse != null && consentURLRequestResponse.startsWith("SUCCESS")){

							if(data.termsandconditions != null){
								showTermsofuseText(data);
							}else{
								sendSubscriptionRequest(data.purchaseItemId, data.purchaseDataId,null,data.displayString,data.purchaseDataDec );
							}


						}else if(consentURLRequestResponse != null && consentURLRequestResponse.startsWith("FAILED")){

							StringTokenizer stringTokenizer = new StringTokenizer(consentURLRequestResponse,";");

							while(stringTokenizer.hasMoreElements()) {

								stringTokenizer.nextElement().toString();
								responseValue = stringTokenizer.nextElement().toString();
							}
							DismissAllPopup();
							Toast.makeText(mLocalContext, ""+responseValue, Toast.LENGTH_LONG).show();

						}

					}else{
						DismissProgressBar();

						if (data.termsandconditions!=null) {
							showTermsofuseText(data);
						}else{
							sendSubscriptionRequest(data.purchaseItemId, data.purchaseDataId,null,data.displayString,data.purchaseDataDec);
						}
					}


				}
			});

			TextView packname = (TextView) popupView.findViewById(R.id.packname);
			packname.setText(data.displayString);

			TextView packdec = (TextView) popupView.findViewById(R.id.packdec);



			// Summary example: liveCount 3, vodCount 1 and the description extra give "3 Live TV
			// Channels, 1 Video Channel extra". Without liveCount the video part starts with a
			// space.
			String decString = "";
			int tempflag = 0;
			if(data.liveCount!=null){
				int livechannelcount = Integer.parseInt(data.liveCount);
				if(livechannelcount>1)
					decString = decString+data.liveCount+" Live TV Channels";
				else 
					decString = decString+data.liveCount+" Live TV Channel";

				tempflag = 1;

			}

			if(data.vodCount!=null){
				String temp1 = " ";
				if(tempflag==1)
					temp1 = ", ";
				int vodchannelcount = Integer.parseInt(data.vodCount);
				if(vodchannelcount>1)
					decString = decString+temp1+data.vodCount+" Video Channels";
				else 
					decString = decString+temp1+data.vodCount+" Video Channel";
			}
			if(data.purchaseDataDec!=null){
				decString = decString + " " + data.purchaseDataDec;
			}
			packdec.setText(decString);
			final LinearLayout inneritem = (LinearLayout) popupView.findViewById(R.id.detailedlist);
			mSgduEntgine.GetDistinctServiceTypes(new AptvEngineListener.ResultListener() {

				@Override
				public void ResultSet(final List<HashMap<String, String>> serviceTypeList) {
					if(serviceTypeList!=null && serviceTypeList.size()!=0){
						final List<String> serviceTypes = new ArrayList<String>();

						// Distinct service type ids, compared ignoring case and kept in first-seen
						// order.
						for(int i=0;i<serviceTypeList.size();i++){
							boolean itempresent = false;

							for(int j=0;j<serviceTypes.size();j++){
								if(serviceTypes.get(j).equalsIgnoreCase(serviceTypeList.get(i).get("SERVICE_TYPE_ID"))){
									itempresent = true;
									break;
								}
							}
							if(!itempresent){
								serviceTypes.add(serviceTypeList.get(i).get("SERVICE_TYPE_ID"));
							}
						}
						mSgduEntgine.GetPackDetails(data.purchaseItemId, new AptvEngineListener.ResultListener() {

							@Override
							public void ResultSet(final List<HashMap<String, String>> key_value) {
								if(key_value!=null && key_value.size()!=0){
									String toDisplay = new String();
									// Per type, matching services are numbered from 1 and added as
									// rows, and types with no match are left out. Types 1 and 4
									// get fixed titles; others use the SERVICE_TYPE_NAME of their
									// first service.
									for(int j=0;j<serviceTypes.size();j++){
										final View inneritem1 = mInflater.inflate(R.layout.packdetails_inner, null);
										TextView tv = (TextView) inneritem1.findViewById(R.id.itemtitle);
										LinearLayout items = (LinearLayout) inneritem1.findViewById(R.id.detailedlist);
										boolean alreadyPrinted = false;
										boolean itemadded = false;
										int listcount = 0;
										for(int i=0;i<key_value.size();i++){
											if(key_value.get(i).get("PACKSUBSCRIBED").equalsIgnoreCase("1"));
											if(serviceTypes.get(j).equalsIgnoreCase(key_value.get(i).get("SERVICE_TYPE_ID"))){
												if(!alreadyPrinted){
													toDisplay = toDisplay + "\n";

													if(serviceTypes.get(j).equalsIgnoreCase("1")){
														toDisplay = toDisplay+"TV:\n";
														tv.setText("Live TV channels:");
													}
													else if(serviceTypes.get(j).equalsIgnoreCase("4")){
														toDisplay = toDisplay+"VIDEOS:\n";
														tv.setText("Videos:");
													}
													else{
														toDisplay = toDisplay+key_value.get(i).get("SERVICE_TYPE_NAME")+":\n";
														tv.setText(key_value.get(i).get("SERVICE_TYPE_NAME")+" :");
													}
													alreadyPrinted = true;
													listcount = 1;
												}else{

													listcount++;
												}
												toDisplay = toDisplay + listcount+". ";

												toDisplay = toDisplay + key_value.get(i).get("SERVICE_NAME");

												toDisplay=toDisplay+"\n";

												final View inneritem_text = mInflater.inflate(R.layout.packdetails_inner_item, null);
												TextView tvinner = (TextView) inneritem_text.findViewById(R.id.itemservicename);
												tvinner.setText(" "+listcount+". "+key_value.get(i).get("SERVICE_NAME"));
												items.addView(inneritem_text);
												itemadded  = true;
											}
										}
										if(itemadded){
											inneritem.addView(inneritem1);
										}
									}
									// The popup is opened through a post to the main thread.
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										
										@Override
										public void run() {
											LaunchMainPopup(popupView, null);											
										}
									});
									
								}else{

									List<String> fieldnames = new ArrayList<String>();
									fieldnames.add("PITEM_REF_NAME");
									mSgduEntgine.GetCustomDetails("SUBSCRIPTION_DETAILS", data.purchaseItemId, "PITEM_REF_NAME", fieldnames, new AptvEngineListener.ResultListener() {

										@Override
										public void ResultSet(List<HashMap<String, String>> key_value) {
											if(key_value!=null && key_value.size()>0){
											}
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
	 * Shows the pack's terms in a dialog that can't be cancelled, at most one at a time. OK sends
	 * the subscription request and Cancel only closes; the flag is reset on either button or when
	 * building the dialog fails.
	 */
	public void showTermsofuseText(final PackageData data){

		try{

			if(!termsDialogVisible){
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


				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{

							termsDialogVisible = false;

							dialog.dismiss();

							sendSubscriptionRequest(data.purchaseItemId, data.purchaseDataId,null,data.displayString,data.purchaseDataDec );

						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						termsDialogVisible = false;
						DismissProgressBar();	
						dialog.dismiss();
					}
				});

				dialog.setCancelable(false);
				dialog.show();
			}
		}catch (Exception e) {
			termsDialogVisible = false;
			e.printStackTrace();
		}

	}


	/**
	 * Replays the last played service with launchfromseek set to 1, so playChannel reuses the last
	 * played content and offers its qualities again.
	 */
	@Override
	public void onPlayerQualityClick() {

		String serviceID = (String) sessionData.getInstance().objectHolder.get("lastplayedaccessinfo");
		sessionData.getInstance().objectHolder.put("launchfromseek", "1");
		playChannel(serviceID);
	}


	/**
	 * Switches between portrait and landscape unless the lock is on. startTimer hands the forced
	 * orientation back to the sensor three seconds later.
	 */
	@Override
	public void onPlayerRotationClick() {
		if(!mPlayerLocked){
			Log.d("ContentView", "onPlayerRotationClick: "+mPlayerRotation);
			if(mPlayerRotation){
				((Activity)mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				playerPortrait();
				startTimer();
				Log.d("ContentView", "onPlayerRotationClick: "+mPlayerRotation);
			}else{
				((Activity)mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				playerLandscape();
				startTimer();		
				Log.d("ContentView", "onPlayerRotationClick: "+mPlayerRotation);
			}
		}
	}


	/**
	 * Hides the lock icon five seconds after it was shown, through a post to the main thread.
	 */
	private void startmediacontrolTimer() {
		try {
			mTimer = new Timer();

			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {					
						@Override
						public void run() {
							cancelmediacontrolTimer();						
						}
					});
				}
			}, 5000);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In landscape every branch hides the lock, and the timer is then cancelled.
	 */
	private void cancelmediacontrolTimer() {
		try {
			if(mPlayerLandScape){
				if(mPlayerLock.getVisibility()==View.VISIBLE){
					if(!mVideoViewPlayer.IsMediaControllerVisible()){
						mPlayerLock.setVisibility(View.GONE);
					}
					else{
						mPlayerLock.setVisibility(View.GONE);

					}
				}
				else{
					mPlayerLock.setVisibility(View.GONE);

				}
			}

			if (mTimer != null) {
				mTimer.cancel();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After three seconds the activity follows the sensor again, unless the lock was turned on by
	 * then.
	 */
	private void startTimer() {
		try {
			
			mTimer = new Timer();

			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						
						@Override
						public void run() {							
							resumeTimer();						
						}
					});
				}
			}, 3000);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void resumeTimer() {
		try {
			
			if(!mPlayerLocked){
				((Activity)mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Requests a preroll for the entry's service. Any running content stream is closed and the ad
	 * area replaces the player. A status other than 200 skips the ad and plays the content; a
	 * payload is parsed into genericAdData and prepared, and a parse error also falls back to the
	 * content.
	 */
	public void fetchAdInfo(final AccessInfoData data){


		closePlayer_Ad();
		mVideoBg.setVisibility(View.INVISIBLE);
		mOsdMini.setVisibility(View.GONE);
		mAdViewBg.setVisibility(View.VISIBLE);

		adplayercontrol_action = (ImageView) mParentView.findViewById(R.id.adplayercontrol_action);
		adplayercontrol_action.setVisibility(View.GONE);

		adProgressBar = (ProgressBar) mParentView.findViewById(R.id.adProgressBar);

		// The request URL is built from string resources for the host and operator, plus the
		// service id.
		String adUrl = "http://"+mLocalContext.getString(R.string.adip)+"/APTV3_ADSERVER/adRequest.action?SID="+data.serviceId+"&Mode=APP_CLIENT&op="+mLocalContext.getString(R.string.adoperatornumber);
		
		if(sessionData.getInstance().enableDebugLogs){
			Log.d("vdopia", "adUrl:" + adUrl);
		}
		final AptvHttpEngineImpl http = new AptvHttpEngineImpl(mLocalContext);
		http.doGet(adUrl, 
				new AptvHttpEngineListener() {

					@Override
					public void connectionResponse(int responseCode) {

						if(sessionData.getInstance().enableDebugLogs){
							Log.d("vdopia", "adResponseCode:" + responseCode);
						}
						if(responseCode==200){

						}else{
							closeAd(data);
						}

					}

					@Override
					public void PayLoad(InputStream indata) {
						if(indata!=null){
							try {
								genericAdData = Common.parseAdResponse(indata);
								prepareAd(data);
							} catch (Exception e) {
								closeAd(data);
								e.printStackTrace();
							}
							http.DeRegisterCallBacks();
						}
					}

					@Override
					public void Header(HashMap<String, String> header_key_values) {

					}
				});		

	}


	/**
	 * Starts a timer for the set preroll duration in seconds, so a duration of 5 gives 5000 ms. If
	 * the ad is not prepared by then, the timeout tracker is sent once and the content plays
	 * instead. Without an ad URL the content plays at once.
	 */
	public void prepareAd(final AccessInfoData accessInfo)
	{
		int localPrerollAdDuration = sessionData.getInstance().getAdPadduration (
				sessionData.getInstance().serviceType,
				AptvEngineUtils.networkMode(mLocalContext) );

		if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","prepareAd>>> localPrerollAdDuration:"+localPrerollAdDuration);

		// close the ad if it is not prepared in time
		adPrepationTimer = new Timer();
		adPrepationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new Runnable() {
					@Override
					public void run() {
						if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia", "ad prepation time expired");

						// send tracker url - time out
						if (genericAdData.secondaryTrackingevents.containsKey("timeout") &&
								!genericAdData.secondaryTrackingevents.get("timeout").send)
						{
							if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending ellavik tracker of: timeout" );
							GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("timeout").trackUrl, mLocalContext);
							genericAdData.secondaryTrackingevents.get("timeout").send = true;
						}

						closeAd(accessInfo);

					}
				});

			}}, localPrerollAdDuration*1000);


		skiptext = (ImageView) mParentView.findViewById(R.id.adSkip);
		skiptext.setVisibility(View.GONE);

		// The skip button sends the click trackers that are not yet sent and then ends the ad,
		// which starts the content.
		skiptext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// click tracker
				if (genericAdData.trackingevents.containsKey("click") &&
						!genericAdData.trackingevents.get("click").send) {
					GenericAdData.sendTracker(genericAdData.trackingevents.get("click").trackUrl,
							mLocalContext);
					genericAdData.trackingevents.get("click").send = true;

					if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending close tracker" );
				}
				if (genericAdData.secondaryTrackingevents.containsKey("click") &&
						!genericAdData.secondaryTrackingevents.get("click").send)
				{
					GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("click").trackUrl,
							mLocalContext);
					genericAdData.secondaryTrackingevents.get("click").send = true;
					if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending close ellavik tracker" );
				}
				closeAd(accessInfo);
			}
		});
		adLoading = (TextView) mParentView.findViewById(R.id.textView1);
		adLoading.setVisibility(View.VISIBLE);
		if (genericAdData.adUrl != null)
		{
			startPlayerAd(genericAdData.adUrl, accessInfo);
		}
		else
		{
			// close ad and open url if any
			if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","player exit2. Need to close the Ad");
			closeAd(accessInfo);
		}

	}



	/**
	 * Plays the ad video in its own view. Completion sends the 100 trackers and ends the ad, and
	 * an error also ends it; both continue to the content through closeAd.
	 */
	public void startPlayerAd(String adURL,final AccessInfoData accessInfo) {
		if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","startPlayer start with url::"+adURL+"*");
		if(adURL == null)
		{
			closeAd(accessInfo);
			return;
		}


		mVideoViewAd = (VideoView) mParentView.findViewById(R.id.advideoPlayer);
		mVideoViewAd.setVisibility(View.VISIBLE);
		mVideoViewAd.setVideoURI(Uri.parse(adURL));

		mVideoViewAd.requestFocus();
		mVideoViewAd.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","startPlayer onCompletion");

				// complete tracker
				if (genericAdData.trackingevents.containsKey("100") &&
						!genericAdData.trackingevents.get("100").send) {
					GenericAdData.sendTracker(genericAdData.trackingevents.get("100").trackUrl,
							mLocalContext);
					genericAdData.trackingevents.get("100").send = true;
					if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending complete tracker" );
				}

				// send tracker url - complete
				if (genericAdData.secondaryTrackingevents.containsKey("100") &&
						!genericAdData.secondaryTrackingevents.get("100").send) {
					GenericAdData.sendTracker(
							genericAdData.secondaryTrackingevents.get("100").trackUrl, mLocalContext);
					genericAdData.secondaryTrackingevents.get("100").send = true;
					if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending complete ellavik tracker");
				}

				closeAd(accessInfo);
			}});

		mVideoViewAd.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mVideoViewAd.stopPlayback();
				if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","startPlayer setOnErrorListener");
				closeAd(accessInfo);
				return true;
			}

		});

		// Preparation cancels the timeout, starts the skip countdown, shows the overlays and
		// starts playback, resuming at the saved position when returning from the click page.
		mVideoViewAd.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","startPlayer onPrepared");
				if (adPrepationTimer != null)
				{
					adPrepationTimer.cancel();
				}

				if (genericAdData.skipTime != null)
				{
					try
					{
						// Skip seconds still left: the skip time minus the seconds already
						// counted, which survive a pause in Common. A skip time of 5 with 3
						// counted before a pause leaves 2 after resume, and that becomes the new
						// skip time.
						Common.clickinfo_skiptime_remain = Integer.parseInt(genericAdData.skipTime) - Common.clickinfo_skiptime_flag;
						genericAdData.skipTime = ""+Common.clickinfo_skiptime_remain;
						Common.clickinfo_skiptime_flag = 0;
					} catch  (Exception e)
					{
						e.printStackTrace();
					}

					// count seconds until the skip button may be shown
					skiptimer = new Timer();
					try
					{
						if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","started the ad skip timer value "+Common.clickinfo_skiptime_remain);
						// Ticks every second after a one-second delay; each tick adds one until
						// the count equals the time left, then the next tick shows the skip
						// button. With 5 seconds the count reaches 5 on the fifth tick and the
						// button shows on the sixth.
						skiptimer.schedule(new TimerTask() {
							@Override
							public void run() {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","skip time:" + Common.clickinfo_skiptime_remain+
												"  skip time counted:"+Common.clickinfo_skiptime_flag);

										if(Common.clickinfo_skiptime_flag==Common.clickinfo_skiptime_remain)
										{
											skiptext=(ImageView) mParentView.findViewById(R.id.adSkip);
											skiptext.setVisibility(View.VISIBLE);
											skiptimer.cancel();
										}
										else
										{
											Common.clickinfo_skiptime_flag++;
										}
									}
								});
							}}, 1000L, 1000L);
					}
					catch (Exception e)
					{
						if(sessionData.getInstance().enableDebugLogs)Log.e("vdopia","exception while creating ad skip timer");
						e.printStackTrace(); }
				}


				adProgressBar.setVisibility(View.GONE);
				adLoading.setVisibility(View.GONE);

				TextView txtview = (TextView) mParentView.findViewById(R.id.textView1);
				txtview.setVisibility(View.GONE);

				// overlay fingerprint on preroll
				mPrerollFingerPrint = (TextView) mParentView.findViewById(R.id.fingerprint1);

				adplayercontrol_action.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adplayercontrol_action.setVisibility(View.GONE);
						if (adProgressBar != null)
						{
							adProgressBar.setVisibility(View.VISIBLE);
						}
						prepareAd(accessInfo);
					}
				});

				mClicinfo = (TextView) mParentView.findViewById(R.id.clickinfo);
				// Click info opens the ad's click URL outside the app and sets the click flag, so
				// the next preparation seeks back instead of sending impressions and start
				// trackers again.
				mClicinfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","need to open click url in native browser");
						if(genericAdData.clickInfoUrl!=null)
						{
							Common.clickinfo_flag=true;
							if (genericAdData.secondaryTrackingevents.containsKey("onclick"))
							{
								if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending ellavik tracker of onclick");
								GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("onclick").trackUrl, mLocalContext);
								genericAdData.secondaryTrackingevents.get("onclick").send = true;
							}
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(genericAdData.clickInfoUrl));
							((Activity)mLocalContext).startActivity(i);

						}
					}
				});


				if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","clickinfo_flag:"+Common.clickinfo_flag+" clickinfo_currentposition:"+Common.clickinfo_currentposition);
				// Impressions and start trackers go out only on a first run, not after a return
				// from the click page.
				if(!Common.clickinfo_flag)
				{
					if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending impressesions");
					GenericAdData.sendImpressions(genericAdData.impressions, mLocalContext);
				}
				// resume where the ad was left after opening the click url
				if(Common.clickinfo_flag)
				{
					mVideoViewAd.seekTo(Common.clickinfo_currentposition);

				}

				mVideoViewAd.start();

				int adDuration=mVideoViewAd.getDuration();

				if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia", "adDuration:"+adDuration);
				// A duration of -1 means no video and ends the ad; otherwise
				// Common.trackerTimerStart follows progress over the ad's length.
				if(adDuration != -1)
				{
					long madDuration = adDuration;
					if(!Common.clickinfo_flag)
					{
						if (genericAdData.trackingevents.containsKey("0")  &&
								!genericAdData.trackingevents.get("0").send)
						{
							if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending tracker of:0" );
							GenericAdData.sendTracker(genericAdData.trackingevents.get("0").trackUrl, mLocalContext);
							genericAdData.trackingevents.get("0").send = true;

						}
					}

					if (!Common.clickinfo_flag &&
							genericAdData.secondaryTrackingevents.containsKey("0") &&
							!genericAdData.secondaryTrackingevents.get("0").send)
					{
						if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending ellavik tracker of:0");
						GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("0").trackUrl, mLocalContext);
						genericAdData.secondaryTrackingevents.get("0").send = true;
					}
					Common.trackerTimerStart(madDuration, genericAdData, mLocalContext, mVideoViewAd);

					// fingerprint
					if (mPrerollFingerPrint != null)
					{
						mPrerollFingerPrint.setVisibility(View.VISIBLE);
						mPrerollFingerPrint.setText(genericAdData.adText);
					}

					// click info
					if (mClicinfo != null)
					{
						mClicinfo.setVisibility(View.VISIBLE);
						mClicinfo.setText(genericAdData.clickInfoText);
					}
				}
				// no video found
				else
				{
					closeAd(accessInfo);
				}
			}
		});

		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("vdopia", "startPlayer end");
		}
	}

	/**
	 * Hides the ad and resets every ad overlay, both timers and the shared click and skip counters
	 * in Common, so the next ad starts fresh. Content plays when an entry is given; load passes
	 * null to clean up only.
	 */
	private void closeAd(AccessInfoData accessInfo) {
		mVideoBg.setVisibility(View.VISIBLE);
		mAdViewBg.setVisibility(View.INVISIBLE);

		// close fingerprint
		if (mPrerollFingerPrint != null)
		{
			mPrerollFingerPrint.setVisibility(View.GONE);
		}
		mPrerollFingerPrint = null;
		// close click info
		if (mClicinfo != null)
		{
			mClicinfo.setVisibility(View.GONE);
		}
		mClicinfo = null;
		if (adProgressBar != null)
		{
			adProgressBar.setVisibility(View.VISIBLE);
		}
		if (adLoading != null)
		{
			adLoading.setVisibility(View.VISIBLE);
		}
		if (skiptext != null)
		{
			skiptext.setVisibility(View.GONE);
		}

		if (mVideoViewAd !=null)
		{
			mVideoViewAd.stopPlayback();
			mVideoViewAd.setVisibility(View.GONE);
			mVideoViewAd = null;
		}

		if (adPrepationTimer != null)
		{
			adPrepationTimer.cancel();
		}


		Common.trackerTimerStop();
		// reset ad skip state
		Common.clickinfo_skiptime_flag=0;
		Common.clickinfo_skiptime_remain=0;
		Common.clickinfo_currentposition = -1;
		Common.clickinfo_flag = false;
		Common.clickinfo_tracker_percent = 0;
		Common.clickinfo_tracker_current_percent = 0;


		if (skiptimer != null)
		{
			skiptimer.cancel();
		}

		// hook the content now instead of the ad
		if (accessInfo != null)
		{
			prepareAccessUrl(accessInfo);
		}
	}


	/**
	 * Like closePlayer but leaves orientation and layout as they are, because the ad area takes
	 * the player's place.
	 */
	private void closePlayer_Ad() {
		if (mVideoViewPlayer != null) {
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
	 * Reports the played seconds of the last stream to analytics under the names recorded by
	 * startPlayer, then drops the tracker so the next startPlayer creates a new one. It does
	 * nothing when no tracker exists.
	 */
	public static void stopMOUTracking()
	{
		if (mouTracker != null)
		{
			mouTracker.stoppedAt();
			Analytics.getInstance().eventPlayedContent(contenttypeAnalytics,
					PlayingServiceNameAnalytics,
					(int) mouTracker.getTotalPlayedTimeInSeconds());
			Log.i("NM", "PlayingServiceNameAnalytics: " + PlayingServiceNameAnalytics);
			mouTracker = null;
		}
	}
}
