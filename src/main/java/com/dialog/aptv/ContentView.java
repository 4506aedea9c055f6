package com.dialog.aptv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.subscription.AptvSubscriptionImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentData;
import com.symetia.data.CustomDataList;
import com.symetia.data.ErrorManagerData;
import com.symetia.data.GenericAdData;
import com.symetia.data.ScreenProperties;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Common;
import com.symetia.utils.MOUTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class ContentView extends BaseView implements PlayerListener,
		OpenListener.OpenCallBackListener, CustomListAdapter.CustomListObserver {

	private static final int POLLTHUMBNAIL = 1;
	private static final int SHOWTHUMBNAIL = 2;
	private static final int FADEOUTTHUMBNAIL = 3;
	static MOUTracker mouTracker = null;
	static String contenttypeAnalytics;
	static String contenttNameAnalytics;
	static String PlayingServiceNameAnalytics;
	private String responseValue;
	private String consentURLRequestResponse = null;
	private Timer mTimer = null;
	private GestureDetector mGestureDetector = null;
	boolean backpressedoncontentflag = false;
	public boolean termsDialogVisible = false;

	// TitleBar layout parameters
	private LinearLayout mGenreTitleBackground = null;
	private TextView mGenreTitleText = null;
	private LinearLayout mItemSelectedLayout = null;
	private ImageView mItemSelectedBackground = null;
	private LinearLayout mLangaugeFilter = null;
	private List<String> mSelectLang;

	private boolean mLoadinginProcess = false;
	private boolean mContentMainDataLoaded = true;

	private RelativeLayout mGenreArea = null;
	private RelativeLayout mVODTitleArea = null;
	private TextView mVODTitle = null;
	private TextView mSelectedItemTitle = null;
	private ImageView mSelectedItemStarIcon = null;

	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	// Gallery module
	private Gallery mGallery = null;
	// No content Module
	private LinearLayout mNocontentview = null;
	private TextView mNocontentviewText = null;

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
	private String mPlayerThumbnailUrl = new String("NA");
	private String mPlayerThumbnailUrlCurrent = new String("NA");

	// List adapter and its data
	private CustomListAdapter mListadapter = null;
	List<CustomDataList> mEpgDataList = new ArrayList<CustomDataList>();
	private List<HashMap<String, String>> mActualData = null;
	private List<HashMap<String, String>> mActualDataReference = null;
	private CarouselData mActualCarouselData = null;
	private CarouselData mSortedCarouselData = null;
	private CarouselData mCurrentSelectedCarouselData = null;
	private CarouselData mCurrentPlayingCarouselData = null;
	// Map serviceId with Service content data
	private HashMap<String, List<ContentData>> mServiceIdContentMap = new HashMap<String, List<ContentData>>();
	private HashMap<String, ContentData> mContentIdContentMap = new HashMap<String, ContentData>();

	// Video view player and controls
	VideoViewExtn mVideoView = null;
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
	private boolean mPlayerLocked = false;
	private boolean mPlayerRotation = false;
	private RelativeLayout mPlayerSplashControl = null;
	private TextView mPlayerSplashChannelname = null;
	private ImageView mPlayerSplashChannelImage = null;
	private TextView mPlayerBufferPercentage = null;
	private TextView mPlayerSplashSelectedNetwork = null;
	private TextView mPlayerSplashFooter = null;
	private TextView mViewingminutsLeft = null;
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

	private int mPageIndex = 1;
	private String mSelectedServiceName = new String();
	private String mSelectedServiceID = new String();
	String pitemidforactivityresult;
	private String selectedserviceTypeId = new String();
	private String mHighlightedServiceID = new String();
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
	private boolean mMoreContentAvailable = false;
	private boolean mAutoItemSelectedAfterLaunch = false;
	private ScreenProperties mAutoLaunchProperties = null;
	private AccessInfoData mAutoLaunchAccessData = null;

	private int mItemClickPosition = -1;
	private int mItemSelectionPosition = -1;
	private int mPerBuffer = 0;

	private int mTitleBarheight = 0;
	private boolean mPlayerLandScape = false;

	private View.OnClickListener subscriptionitem = null;
	private View.OnClickListener subscriptionmore = null;
	private ErrorManager mErrorManager = null;
	private ErrorManagerData mErrorData = null;

	public long mRemaingTime = 0;
	public String viewingminutesleft = null;

	public boolean networkchangebeforeconsent = false;

	public AptvSubscriptionImpl mSubscriptionImpl = null;
	private GenericAdData genericAdData;
	private int height;
	private LinearLayout mbannerAdBlankspace = null;
	private Timer skiptimer;
	private ImageView skiptext;
	private Timer adPrepationTimer;
	private ProgressBar adProgressBar;
	private TextView adLoading;

	public String resetToFirstContentName = null;

	public HashMap<String, String> mVodServiceAdFlag = new HashMap<String, String>();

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
		mGallery.setCallbackDuringFling(false);
		mGallery.setSoundEffectsEnabled(true);

		// Find height and width of screen, in pixels
		int width = 0;
		int height = 0;
		int gallery_item_width = 0;
		int left_Spacing = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		// A freshly constructed DisplayMetrics has not been filled from the display yet, so this
		// comparison sees only its default fields; the local width and height set here are not
		// read later in this method.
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
		gallery_item_width = (int) (((Activity) mLocalContext).getResources()
				.getDimension(R.dimen.channel_gallery_iteam_width));
		left_Spacing = (int) (((Activity) mLocalContext).getResources()
				.getDimension(R.dimen.gallery_leftspacing));
		// A negative left margin shifts the gallery so its first item lands at the left spacing
		// instead of the centre. Example: a 480 px wide screen with a 150 px item and a 20 px
		// spacing gives a left margin of -(480 - 150 - 20) = -310 px.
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
		// The resource value read here is overwritten two lines below, so the video height never
		// depends on R.dimen.videoheight.
		float scale = ((int) mLocalContext.getResources().getDimension(
				R.dimen.videoheight));
		// The video area keeps a 2.8:4 (0.7) height-to-width ratio of the initial portrait width.
		// Example: a width of 480 gives 2.8 * 480 / 4.0 = 336.0, which rounds to 336 px.
		double video_view_height = 2.8 * Common.getInitalPortraitWidth()
				/ 4.0;
		scale = (int) Math.round(video_view_height);
		mVideoView.resizeVideo(Common.getInitalPortraitWidth(), (int) scale);
		mVideoBg = (RelativeLayout) mParentView
				.findViewById(R.id.videoplayerContainer);
		mAdViewBg = (RelativeLayout) mParentView.findViewById(R.id.adView);
		// The player background, ad view, play control, full OSD and thumbnail each get their own
		// LayoutParams of the same size, so that one view never shares a params object with
		// another.
		RelativeLayout.LayoutParams scaleLayout = new RelativeLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		RelativeLayout.LayoutParams scaleLayout1 = new RelativeLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		mVideoBg.setLayoutParams(scaleLayout);
		mAdViewBg.setLayoutParams(scaleLayout1);
		LinearLayout.LayoutParams lp_ServiceContent = new LinearLayout.LayoutParams(
				Common.getInitalPortraitWidth(), (int) scale);
		// The full OSD content is placed below the OSD description and sized like the video area.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				lp_ServiceContent);
		p.addRule(RelativeLayout.BELOW, R.id.osdfull_dec);
		mOsdFull_ServiceContent.setLayoutParams(p);

		// Save defaults for video player bg and video player
		mDefaultLayout_VideoBg = mVideoBg.getLayoutParams();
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
		
		// The blank space is only made visible when banner ads are on; otherwise it keeps the
		// visibility set in the layout.
		if(sessionData.getInstance().banneradEnabled)
			mbannerAdBlankspace.setVisibility(View.VISIBLE);
		  
		// The ad view has already been sized above, but it stays hidden until an ad is shown.
		mAdViewBg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void popwindowdismissed(){
		// The highlight backgrounds on the genre title and the language filter are cleared before
		// the base class handles the popup dismissal.
		mGenreTitleBackground.setBackgroundDrawable(null);
		mLangaugeFilter.setBackgroundDrawable(null);
		super.popwindowdismissed();
	}
	private void setSelectedNetworkText(String mValue) {
		mPlayerSplashSelectedNetwork.setText(mValue);
	}

	/**
	 * A value of true hides the splash and shows the full play control and mini OSD. A value of
	 * false shows only the splash and hides the mini and full controls and the mini OSD.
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

	private void setChannelImageP(String imageUrl) {
		AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
		lazydata.defaultResourceId = R.drawable.default_vodafone;
		String ImageUrl;

		// When network mode is 2, the boolean variant of the image URL is requested; every other
		// mode uses the false variant.
		if (AptvEngineUtils.networkMode(mLocalContext) == 2) {
			ImageUrl = Common.getDPImageURL(imageUrl, true);
		} else {
			ImageUrl = Common.getDPImageURL(imageUrl, false);
		}
		// This needs mCurrentSelectedCarouselData and its contentType to be set before it is
		// called. VOD entries also get their image extension replaced.
		if (mCurrentSelectedCarouselData.contentType
				.equalsIgnoreCase("vod")) {
			ImageUrl = Common.ChangeImageExtension(ImageUrl,
					Common.ImageNewExtension);
		}
		lazydata.imageUrl = ImageUrl;
		lazydata.imageView = mPlayerSplashChannelImage;
		mLazyLoading.GetImage(lazydata);
	}

	private void UpdateBufferPercentage() {

		// Shows the last stored buffer level, for example "Buffering 45%".
		String loadingMsg = "Buffering " + mPerBuffer + "%";
		mPlayerBufferPercentage.setText(loadingMsg);
	}

	/**
	 * Runs on the main looper, because it changes view visibility.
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
				// Removing the pending fade-out first restarts the 10 s timer on each
				// SHOWTHUMBNAIL, so the mini control only hides once it has gone 10 s without
				// being shown again.
				mThumbnailViewHandler.removeMessages(FADEOUTTHUMBNAIL);
				mPlayControl.setVisibility(View.GONE);
				mPlayControlMini.setVisibility(View.VISIBLE);
				// The play button is kept above the mini thumbnail so that it stays tappable.
				mPlayControlMini_Play.bringToFront();
				Message mm_FADEOUTTHUMBNAIL = obtainMessage(FADEOUTTHUMBNAIL);
				mThumbnailViewHandler.sendMessageDelayed(mm_FADEOUTTHUMBNAIL,
						10 * 1000);
				break;
			case FADEOUTTHUMBNAIL:
				// INVISIBLE rather than GONE keeps the mini control's space in the layout.
				mPlayControlMini.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	/**
	 * Each POLLTHUMBNAIL message triggers a single thumbnail fetch; any repeat polling has to be
	 * scheduled by sending a new message.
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

	private CompoundButton.OnCheckedChangeListener mLanguageCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			try {
				// Unchecking any box, including the "all" box itself, always unchecks the "all"
				// box first.
				if (!arg1) {
					changeCheckStatus(Common.ALLLANGUAGE, arg1);
				}
				// The tag of each language checkbox holds its group name; the "all" box is
				// identified by Common.ALLLANGUAGE.
				String grpName = (String) arg0.getTag();
				if (grpName != null
						&& grpName.equalsIgnoreCase(Common.ALLLANGUAGE)) {
					selectAllLangauge(arg1);
				} else {
					// Sync the "all" box when every other box has the same state
					boolean need_change_all_status = true;
					// The "all" box is set to the new state only when every other box already
					// matches it. For example, checking the last unchecked language also checks
					// "all". Each box in checkBoxList needs a non-null tag, or the comparison
					// throws.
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
	 * Toggling the subscribed-channels box applies the filter again, using the current language
	 * selection and the new checkbox state.
	 */
	private CompoundButton.OnCheckedChangeListener mShowSubscribedCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			applyLangaugeFilter(getSelectedLangauge(), arg1);
		}
	};

	@Override
	public void viewDidLoad() {
		// The old state is cleaned up before the base class loads the view again.
		cleanUp();
		super.viewDidLoad();
	}

}
