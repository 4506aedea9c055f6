/*
 * Runs the app's home screen: a tabbed pager of content carousels, a navigation drawer, a toolbar
 * search and filter, and a draggable player panel with a top and a bottom fragment. onCreate reads
 * the stored user type flag, builds the tabs from the cached promo data (or from built-in
 * defaults), wires the search, drawer and panel listeners, and then starts the repeating EPG
 * refresh and the notification, dynamic-link and rating checks. Secondary screens such as search,
 * filter, favourites, filtered lists and details are pushed over the pager through pushFragment2
 * and removed through removeFragment. Those two methods keep fragmentStack and currentFragment in
 * step, and onBackPressed relies on that pair to decide what a back press closes.
 */
package com.android.myplex.ui.activities;

import a.t.x;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.myplex.ApplicationController;
import com.android.myplex.model.CardData;
import com.android.myplex.ui.views.RatingbarCustom;
import com.dialog.aptv.R;
import com.facebook.appevents.AppEventsLogger;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import app.client.core.analytics.Analytics2;
import app.client.core.model.CarouselData;
import app.client.core.model.ContentItem;
import app.client.core.model.RatingConfig;
import app.client.core.model.RatingConfigResponse;
import app.client.core.model.ServiceListResponse;
import app.client.core.notification.NotificationRegistrar;
import app.client.core.ui.activity.AutoCloseTask;
import app.client.core.ui.activity.BaseActivity;
import app.client.core.ui.activity.DetailFetchCallback;
import app.client.core.ui.activity.DrawerToggleImpl;
import app.client.core.ui.activity.FcmTokenSuccessListener;
import app.client.core.ui.activity.InitSearchRunnable;
import app.client.core.ui.activity.LogoutConfirmListener;
import app.client.core.ui.activity.MenuItemClickListener;
import app.client.core.ui.activity.RatingNotNowListener;
import app.client.core.ui.activity.RatingRateClickListener;
import app.client.core.ui.activity.RestoreClosedLeftAction;
import app.client.core.ui.activity.RestoreClosedRightAction;
import app.client.core.ui.activity.RestoreMaximizedAction;
import app.client.core.ui.activity.RestoreMinimizedAction;
import app.client.core.ui.activity.SearchCloseListener;
import app.client.core.ui.activity.SearchFocusListener;
import app.client.core.ui.activity.SearchOpenListener;
import app.client.core.ui.activity.SearchQueryListener;
import app.client.core.ui.adapter.ContentRecord;
import app.client.core.ui.adapter.DrawerAdapter;
import app.client.core.ui.adapter.HomePagerAdapter;
import app.client.core.ui.fragment.BaseFragment;
import app.client.core.ui.fragment.BottomPanelFragment;
import app.client.core.ui.fragment.DetailFragment;
import app.client.core.ui.fragment.DialogHelper;
import app.client.core.ui.fragment.FavouritesFragment;
import app.client.core.ui.fragment.FilterFragment;
import app.client.core.ui.fragment.ListFragment;
import app.client.core.ui.fragment.NavFragment;
import app.client.core.ui.fragment.OtherFragment;
import app.client.core.ui.fragment.SearchFragment2;
import app.client.core.ui.fragment.TopPanelFragment;
import app.client.core.util.AnalyticsUtils;
import app.client.core.util.DeviceUtils;
import app.client.core.util.HttpRequestTask;
import app.client.core.util.PrefUtils;
import app.data.local.store.callback.EpgCallback;
import app.data.local.store.storage.db.DbHelper;
import app.data.local.store.storage.promo.PromoData;
import app.data.local.store.storage.record.ServiceRecord;
import app.data.local.store.storage.session.AppSession;
import app.data.local.store.sync.epg.EpgFetchTask;
import app.data.local.store.sync.epg.EpgRefresher;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import viewpagerindicator.CustomViewPager;
import viewpagerindicator.TabPageIndicator;

public class MainActivity extends BaseActivity implements DrawerAdapter.DrawerItemListener{
	public static final String TAG = MainActivity.class.getSimpleName();
	public TabPageIndicator tabIndicator;
	public CustomViewPager viewPager;
	public HomePagerAdapter homePagerAdapter;
	public DraggablePanel draggablePanel;
	public TopPanelFragment topFragment;
	public BottomPanelFragment bottomFragment;
	public RelativeLayout timeshiftHelpLayout;
	public ImageView accountImage;
	public TextView mobileNoText;
	public DraggableListener panelListener;

	/**
	 * Saved under "draggable_panel_state" and read back in onRestoreInstanceState to choose which
	 * restore action to post.
	 */
	public enum PanelState implements Serializable {
		MINIMIZED,
		MAXIMIZED,
		CLOSED_AT_LEFT,
		CLOSED_AT_RIGHT
	}

	/**
	 * Index of the currently selected tab
	 **/
	public  int selectedPageIndex;
	public SearchFragment2 searchFragment;
	public FilterFragment filterFragment;
	public ImageView appLogo;
	public BaseFragment currentFragment;
	public String otpUserType = null;
	public String userType = null;
	public char userTypeFlag;
	/**
	 * Mirrors the fragments added by pushFragment2; removeFragment pops it and resets
	 * currentFragment to the new top, or to null once it is empty.
	 */
	public Stack<BaseFragment> fragmentStack = new Stack<>();

	public Menu optionsMenu;
	public EpgRefresher epgRefresher = null;
	/**
	 * The 15-minute start value is replaced in onCreate by the interval read from resources, so it
	 * only applies before onCreate runs.
	 */
	public long epgIntervalMillis = 15*60*1000;
	public TextView charCountView;
	/**
	 * Installed on the draggable panel in onCreate; every callback first or last forwards to
	 * panelListener when one has been set through setPanelListener.
	 */
	public DraggableListener panelCallback = new DraggableListener() {
		@Override
		public void a() {
			if (panelListener != null)
				panelListener.a();
			String TAG1 = TAG + 1;
		}
		// Unlocks the drawer, forwards, then clears the bottom content, stops playback and hides
		// the panel through hideDraggablePanel.
		@Override
		public void b() {
			String TAG1 = TAG + 2;
			unlockDrawer();
			if (panelListener != null)
				panelListener.b();
			hideDraggablePanel();
		}

		// Unlike b and d, this callback leaves the panel visible and only unlocks the drawer.
		@Override
		public void c() {
			if (panelListener != null)
				panelListener.c();
            unlockDrawer();
			String TAG1 = TAG + 3;
		}

		// Same tail as b: drawer unlocked and the panel torn down through hideDraggablePanel,
		// which also reruns checkAppRating.
		@Override
		public void d() {
			String TAG1 = TAG + 4;
			unlockDrawer();
			if (panelListener != null)
				panelListener.d();
			hideDraggablePanel();
		}
	};
	public Toolbar toolbar;
	public SearchView searchView;
	public DrawerLayout drawerLayout;
	public ActionBarDrawerToggle drawerToggle;
	public DrawerAdapter drawerAdapter;
	public RecyclerView drawerList;
	public List<String> drawerItems;
	public List<PromoData.PromoTab> carouselInfoList;
	public boolean drawerEnabled = false;
	public SearchView.SearchAutoComplete searchTextView;
	public AppEventsLogger facebookLogger;
	/**
	 * Static entry point that forwards to mapContentInfo, which edits the passed maps in place.
	 */
	public static void refreshContentInfo(MainActivity activity, List<HashMap<String, String>> list,
			boolean fromSubscribe) {
		activity.mapContentInfo(list, fromSubscribe);
	}

	/**
	 * Starts at 1, so the first back press that reaches the exit path already raises it to 2 and
	 * shows the exit toast.
	 */
	public int retryCountValue = 1;
	public Context context;
	/**
	 * True until the exit toast is shown; while it is false, the next qualifying back press kills
	 * the process.
	 */
	public boolean canExitOnBack = true;

	/**
	 * Does nothing without the help layout. Otherwise it requests orientation value 1, locks the
	 * player controls, shows the overlay and starts the ten-second hideHelpRunnable cycle; any
	 * touch on the overlay ends it through hideTimeshiftHelp.
	 */
	public void showTimeshiftHelp() {
		if (timeshiftHelpLayout == null) {
			return;
		}
		if (context != null) {
			((BaseActivity) context).setOrientation(1);
		}
		topFragment.lockControls();
		timeshiftHelpLayout.setVisibility(View.VISIBLE);
		handler.postDelayed(hideHelpRunnable, 10000);
		timeshiftHelpLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideTimeshiftHelp();
				return true;
			}
		});
	}

	/**
	 * Created on the thread that builds the activity, which is the main thread, so posted
	 * runnables touch views safely.
	 */
	public Handler handler = new Handler();

	/**
	 * Refreshes the player progress and then re-posts itself every 10000 ms, so it keeps running
	 * until hideTimeshiftHelp removes it with removeCallbacks.
	 */
	public Runnable hideHelpRunnable = new Runnable() {
		@Override
		public void run() {
			if(topFragment!=null){
				if(topFragment.playerController!=null)
					topFragment.playerController.refreshProgress();
			}
			handler.postDelayed(hideHelpRunnable, 10000);
		}};

	/**
	 * Registered on the tab indicator in onCreate; keeps selectedPageIndex in step with the
	 * visible page.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectedPageIndex = position;
			updateToolbarForPage();
			if (optionsMenu != null) {
				// Resets the filter icon to its normal drawable on every page change.
				setFilterIcon(R.drawable.red_filter);
			}
			// Assumes "promoData" is in the session cache; onCreate ensures this because
			// buildDefaultTabs stores it whenever the cache held none. Only pages whose tab has
			// carousel type 0 are refreshed here.
			if (((PromoData) AppSession.getInstance().cache.get("promoData")).tabs.get(position).carouselType == 0) {
				homePagerAdapter.setCurrentPage(position);
				homePagerAdapter.refresh();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	};

	/**
	 * Start-up order matters: the user type is resolved first, because the drawer entries built
	 * later depend on it, and the EPG cycle, notification routing and dynamic links run last, once
	 * the views and the panel exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		DeviceUtils.isOnline(this);
			// Only the first character of the stored flag is used; with no stored value
			// userTypeFlag keeps the char default, which matches none of the branches below and
			// lands in the final else.
			otpUserType = getSharedPreferences(getPackageName(), 0).getString("OTP_USER_TYPEFLAG", null);
			if (otpUserType != null) {
				userTypeFlag = otpUserType.charAt(0);
			}
		// This resource flag overrides whatever was stored and forces the "0" branch.
		if (getResources().getBoolean(R.bool.is_hardcoded_msisdn)) {
			userTypeFlag = '0';
		}
		userType = String.valueOf(userTypeFlag);
		if (userType == null) {
			showWalletError();
			ApplicationController.isReady = true;
		} else if (userType.equalsIgnoreCase("O") || userType.equalsIgnoreCase("0")) {
			ApplicationController.isReady = true;
			PrefUtils.getInstance().setUserTypeFlag(0);
		} else if (userType.equalsIgnoreCase("1")) {
			ApplicationController.isReady = false;
			SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
			editor.putString("OTP_USER_TYPEFLAG", "2");
			editor.apply();
			PrefUtils.getInstance().setUserTypeFlag(2);
		} else if (userType.equalsIgnoreCase("2")) {
			ApplicationController.isReady = false;
			PrefUtils.getInstance().setUserTypeFlag(2);
		} else if (userType.equalsIgnoreCase("3")) {
			SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
			editor.putString("OTP_USER_TYPEFLAG", "3");
			editor.apply();
			showWalletError();
			ApplicationController.isReady = false;
			PrefUtils.getInstance().setUserTypeFlag(3);
		} else {
			SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
			editor.putString("OTP_USER_TYPEFLAG", "3");
			editor.apply();
			showWalletError();
			ApplicationController.isReady = false;
			PrefUtils.getInstance().setUserTypeFlag(3);
		}
		
		tabIndicator = (TabPageIndicator) findViewById(R.id.tabs);
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
		timeshiftHelpLayout = (RelativeLayout) findViewById(R.id.layout_timeshift_help_screen);
		accountImage = (ImageView) findViewById(R.id.my_account_img);
		mobileNoText = (TextView) findViewById(R.id.mobile_no_text);
		FragmentManager fm = getSupportFragmentManager();
		List<CarouselData> listCarouselData = new ArrayList<>();
		PromoData promoData = (PromoData) AppSession.getInstance().cache.get("promoData");
		// Each cached promo tab becomes one CarouselData, so the pager order matches the tab list
		// order.
		if (promoData != null && promoData.tabs != null) {
			for (PromoData.PromoTab tab : promoData.tabs) {
				CarouselData carouselData = new CarouselData();
				carouselData.injectTabData(tab);
				listCarouselData.add(carouselData);
			}
		}
		// With no cached tabs, or an empty tab list, the defaults are used. If the cache holds
		// promo data whose tab list is empty, buildDefaultTabs keeps that data and this list stays
		// empty.
		if (listCarouselData.size() == 0) {
			listCarouselData = buildDefaultTabs();
		}

		homePagerAdapter = new HomePagerAdapter(fm, this, listCarouselData);
		viewPager.setAdapter(homePagerAdapter);
		// Swiping between pages is disabled; pages change only through the tab indicator or
		// selectTab.
		viewPager.setPagingEnabled(false);
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		tabIndicator.setBackground(getResources().getDrawable(
				R.drawable.toolbar_background));
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setCurrentItem(0);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
		toolbar.setBackground(getResources().getDrawable(
				R.drawable.toolbar_background));
		appLogo = (ImageView) findViewById(R.id.app_logo);
		toolbar.inflateMenu(R.menu.main_settings);
		optionsMenu = toolbar.getMenu();
		MenuItem searchItem = optionsMenu.findItem(R.id.action_search);
		searchItem.setVisible(true);

		// Color every menu title white
		for (int i = 0; i < optionsMenu.size(); i++) {
			MenuItem item = optionsMenu.getItem(i);
			CharSequence title = item.getTitle();
			SpannableString s = new SpannableString(title);
			int themeColor = getResources().getColor(R.color.white_100);
			s.setSpan(new ForegroundColorSpan(themeColor), 0, s.length(), 0);
			item.setTitle(s);
		}
		// The search widget's own button, text field and close button are restyled here, found
		// through the appcompat view ids.
		searchView = (SearchView) searchItem.getActionView();
		ImageView mSearchImage = searchView.findViewById(R.id.search_button);
		mSearchImage.setImageResource(R.drawable.red_searach_icon);
		toolbar.hideOverflowMenu();
		searchTextView = searchView.findViewById(R.id.search_src_text);
		ImageView clearView = searchView.findViewById(R.id.search_close_btn);
		// Disabling the close button and clearing its image keeps the user from clearing the query
		// with it.
		clearView.setEnabled(false);
		clearView.setImageDrawable(null);
		if(searchTextView != null) {
			String searchEditText = "<i>" + "Enter keyword to search" + "</i>";
			searchTextView.setTextColor(getResources().getColor(R.color.white));
			searchTextView.setHint(Html.fromHtml(searchEditText));
			searchTextView.setHintTextColor(getResources().getColor(R.color.white_80));
		}
		searchView.requestFocus();
		invalidateOptionsMenu();
		if (searchView != null) {
			// InitSearchRunnable is posted rather than run directly, so it executes after onCreate
			// returns.
			new Handler().post(new InitSearchRunnable(this));
			searchView.setOnSearchClickListener(new SearchOpenListener(this));
			searchView.setOnCloseListener(new SearchCloseListener(this));
			searchView.setOnQueryTextListener(new SearchQueryListener(this));
			searchView.setOnQueryTextFocusChangeListener(new
					SearchFocusListener(this));
		}

		toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));

		draggablePanel.setDraggableListener(panelCallback);
		// Always true on a fresh create, since both fields start null; it builds the two panel
		// fragments and links them to each other and to this activity.
		if (topFragment == null || bottomFragment == null) {
			bottomFragment = new BottomPanelFragment();
			bottomFragment.setArguments(null);

			bottomFragment.context = this;
			bottomFragment.activity = this;

			topFragment = new TopPanelFragment();
			topFragment.setArguments(null);

			topFragment.context = this;
			topFragment.activity = this;
			topFragment.bottomFragment = bottomFragment;
		}

		draggablePanel.setFragmentManager(getSupportFragmentManager());
		// Parameters for panel size
		draggablePanel.setTopFragment(topFragment);
		draggablePanel.setBottomFragment(bottomFragment);
		draggablePanel.setClickToMaximizeEnabled(true);
		// The panel's scale factors are read as raw float values from dimension resources, not as
		// pixel sizes.
		final TypedValue valueX = new TypedValue();
		getResources().getValue(R.dimen.x_scale_factor, valueX, true);
		final float xScaleFactor = valueX.getFloat();

		final TypedValue valueY = new TypedValue();
		getResources().getValue(R.dimen.y_scale_factor, valueY, true);
		final float yScaleFactor = valueY.getFloat();
		draggablePanel.setScreenWidth(ApplicationController.getDataManager().screenWidth);
		draggablePanel.setXScaleFactor(xScaleFactor);
		draggablePanel.setYScaleFactor(yScaleFactor);
		draggablePanel.setTopFragmentMarginRight((int) getResources()
				.getDimensionPixelSize(R.dimen.top_fragment_margin_right));
		draggablePanel
				.setTopFragmentMarginBottom((int) getResources()
						.getDimensionPixelSize(
								R.dimen.top_fragment_margin_bottom));
		draggablePanel.setEnableHorizontalAlphaEffect(false);
		draggablePanel.d();
		draggablePanel.setTopViewWidth(ApplicationController.getDataManager().screenWidth);
		draggablePanel.setTopFragmentResize(true);
		// The panel starts hidden; showDetailPanel makes it visible when content is opened.
		draggablePanel.setVisibility(View.GONE);
		// The top fragment gets the panel reference and supplies the panel's view callback, so
		// both must be set before the panel is used.
		topFragment.draggablePanel = draggablePanel;
		if (draggablePanel != null) {
			draggablePanel.setDraggableViewCallbackListener(topFragment.draggableViewCallback);
		}
		topFragment.lockControls();
		PromoData promoData1 = (PromoData) AppSession.getInstance().cache.get("promoData");
		carouselInfoList = new ArrayList<>();
		drawerItems = new ArrayList<>();
		if (promoData1 != null) {
			carouselInfoList = promoData1.tabs;
			// Tab titles go into the drawer first, only when the "tabs in drawer" preference is
			// exactly "true"; that ordering lets onItemSelected map drawer positions below the tab
			// count straight to pager pages.
			if (PrefUtils.getInstance().getTabsInDrawer() != null && PrefUtils.getInstance().getTabsInDrawer().equals("true")) {
				for (PromoData.PromoTab tab : promoData1.tabs) {
					drawerItems.add(tab.title);
				}
			}
		}
		viewPager.setOffscreenPageLimit(3);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		if (getSupportActionBar() != null) {
			getSupportActionBar().c(true);
			getSupportActionBar().d(true);
		}
		if (drawerLayout != null && toolbar != null) {
			drawerToggle = new DrawerToggleImpl(this, this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
			drawerLayout.addDrawerListener(drawerToggle);
			drawerToggle.syncState();
		}
		drawerList = (RecyclerView) findViewById(R.id.recycleviewDrawerList);
		tabIndicator.setOnPageChangeListener(pageChangeListener);

		// The remaining drawer entries follow the tab titles in a fixed order. Favourites appear
		// unless the hide preference holds a value other than "false", recharge only for user type
		// "1", and logout only when the stored is_wifi_user flag is true.
		if (drawerList != null) {
			drawerItems.add(getResources().getString(R.string.My_Tv_Account));
			drawerItems.add(getResources().getString(R.string.Packages));
			if (PrefUtils.getInstance().getHideFavourites() == null || PrefUtils.getInstance().getHideFavourites().equals("false")) {
				drawerItems.add("My Favourites");
			}
			drawerItems.add(getResources().getString(R.string.contact_us));
			drawerItems.add(getResources().getString(R.string.App_Settings));
			drawerItems.add(getResources().getString(R.string.menu_about));
			drawerItems.add(getResources().getString(R.string.menu_help));
			if (userType.equalsIgnoreCase("1")) {
				drawerItems.add(context.getResources().getString(R.string.recharge));
			}
			PrefUtils prefUtils = PrefUtils.getInstance();
			if (prefUtils.preferences.getBoolean("is_wifi_user", prefUtils.defaultWifiUser)) {
				drawerItems.add(context.getResources().getString(R.string.logout_text));
			}
			drawerAdapter = new DrawerAdapter(drawerItems, this);
			Context rContext = getApplicationContext();
			LinearLayoutManager layoutManager = new LinearLayoutManager(rContext);

			drawerList.setHasFixedSize(true);
			drawerList.setLayoutManager(layoutManager);
			drawerList.setItemAnimator(new DefaultItemAnimator());
			drawerList.setAdapter(drawerAdapter);
			drawerAdapter.listener = this;
			homePagerAdapter.refresh();
		}
		// drawerEnabled is set to true right before the check, so this path always unlocks the
		// drawer.
		drawerEnabled = true;
		if (drawerEnabled)
			unlockDrawer();
		else {
			lockDrawer();
			toolbar.setNavigationIcon(null);
		}
		if (getResources().getBoolean(R.bool.facebook_enable)) {
			facebookLogger = ApplicationController.appEventsLogger;
			facebookLogger.logEvent("Main Activity Launched");
		}

			// Needs accountImage and mobileNoText, which were looked up above.
			setupAccountView();

		 epgRefresher = new EpgRefresher(this);
			String EPGAlaramInterval = getString(R.string.fetchepginterval);
			int epgRefreshInMinute = 10;

			// A non-numeric resource value leaves the 10-minute fallback, which gives 10 * 60 *
			// 1000 = 600000 ms below.
			try {
				epgRefreshInMinute = Integer.parseInt(EPGAlaramInterval);
			} catch (Exception e) {
				// keep the default interval
			}

			// Computed in int before widening to long, so a value above 35791 minutes would
			// overflow.
			epgIntervalMillis = epgRefreshInMinute * 60 * 1000;
			// First EPG cycle after one second; each later cycle is scheduled by startEpgRefresh
			// itself.
			epgHandler.sendEmptyMessageDelayed(2, 1000);
		SharedPreferences prefs = getSharedPreferences(getPackageName(), 0);
		NotificationRegistrar rg = new NotificationRegistrar(this);
		boolean isAlreadyNotificationSubScribe = false;
		String notificationSubscription = prefs.getString(getString(R.string.SettingsFCMNotificationSelection),
				null);
		// The subscription counts as already handled when the stored status equals either of these
		// two exact strings, compared ignoring case.
		if (notificationSubscription != null && (notificationSubscription.equalsIgnoreCase("Registraion is Successful")
				|| notificationSubscription.equalsIgnoreCase("DeRegistraion is Successful"))) {
			isAlreadyNotificationSubScribe = true;
		}
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener(MainActivity.this, new FcmTokenSuccessListener(MainActivity.this,
						isAlreadyNotificationSubScribe, rg));
		handleNotificationAction();
		handleDynamicLinks();
		checkAppRating();
	}

	/**
	 * Shows the session's mobile number when known; tapping the account image closes the drawer
	 * and opens the settings screen on its account page.
	 */
	public void setupAccountView() {
		if(AppSession.getInstance().mobileNumber != null) {
			mobileNoText.setText(AppSession.getInstance().mobileNumber);
		}
		accountImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDrawer(MainActivity.this);
				Intent intent = new Intent(context, SettingsActivity.class);
				intent.putExtra("fragment_type", getResources().getString(R.string.My_Tv_Account));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Modal alert; the dialog callback only calls x.a().
	 */
	public final void showWalletError() {

		DialogHelper.showAlert(MainActivity.this,
				getResources().getString(
						R.string.ErrorinWalletCreation),
				"Wallet Creation error", "Ok", new DialogHelper.DialogCallback() {
					@Override
					public void onClick(String id) {
						x.a();
					}
				});
	}

	/**
	 * Requires optionsMenu to be set, which onCreate does from the toolbar menu.
	 */
	public void setFilterIcon(int filterId) {
		optionsMenu.findItem(R.id.action_filter).setIcon(ContextCompat.getDrawable(context, filterId));
	}

	@Override
	public void hideActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
			actionBar.hide();
	}

	/**
	 * Returns early when the filter is already showing. Otherwise it swaps the drawer icon for a
	 * back arrow that closes the filter, locks the drawer, highlights the filter icon, and pushes
	 * a FilterFragment built from the currently selected tab.
	 */
	public void showCarouselFilter() {
		if (filterFragment != null && filterFragment.isAdded()) {
			return;
		}
		if (appLogo != null) {
			appLogo.setVisibility(View.GONE);
		}
		try {
			drawerToggle.setHomeAsUpIndicator(R.drawable.reb_back_arrow);
			drawerToggle.setDrawerIndicatorEnabled(false);
			drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String TAG1 = TAG + 100;
					closeFilterCarousel();
				}
			});
			lockDrawer();
			setFilterIcon(R.drawable.actionbar_filter_icon_highlighted_icon);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Throws if selectedPageIndex is outside carouselInfoList.
		PromoData.PromoTab tab = carouselInfoList.get(selectedPageIndex);
		CarouselData carouselData = new CarouselData();
		carouselData.injectTabData(tab);
		// An existing but detached filterFragment is reused with the arguments it was first given;
		// removeFragment clears the field so that the next open builds a fresh one.
		if (filterFragment == null) {
			FilterFragment newFilterFragment = new FilterFragment();
			Bundle args = new Bundle();
			args.putSerializable("carousel_data", carouselData);
			newFilterFragment.setArguments(args);
			filterFragment = newFilterFragment;
		}
		pushFragment2(filterFragment);
		lockDrawer();

	}

	/**
	 * Back presses are handled in priority order: the visible player panel first, then search
	 * mode, then the open fragment, and finally the double-press exit.
	 */
	@Override
	public void onBackPressed() {
		if(draggablePanel.getVisibility() == View.VISIBLE && bottomFragment != null && topFragment != null && topFragment.handleBackPress()){
			return;
		}
		// While search is active, an OtherFragment or NavFragment opened from it is removed first;
		// otherwise the whole search is closed.
		if (searchFragment != null) {
			searchView.clearFocus();
			if (currentFragment instanceof OtherFragment) {
				removeFragment(currentFragment);
				return;
			}
			if (currentFragment instanceof NavFragment) {
				removeFragment(currentFragment);
				return;
			}
			closeSearch();
		} else {
			boolean callSuper = false;
			if (drawerLayout != null) {
				if (drawerLayout.e(Gravity.START)) {
					drawerLayout.a(Gravity.LEFT);
				}
			}
			// A null current fragment, or one whose handleBackPress returns true, leads to the
			// exit path; a false return makes the activity remove that fragment itself.
			if (currentFragment == null || currentFragment.handleBackPress()) {
				if (canExitOnBack) {
					retryCountValue++;
					String TAG1 = TAG + retryCountValue;
					if (retryCountValue > 1) {
						String TAG2 = TAG + retryCountValue;
						String msg = getString(R.string.app_exit_txt);
						DialogHelper.showToast(msg);
						canExitOnBack = false;
						// The 5000 ms timer runs AutoCloseTask on a background timer thread.
						new Timer().schedule(new AutoCloseTask(this), 5000);
					}
				} else {
					// The second press kills the process, so the lines after killProcess normally
					// do not run.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.runFinalizersOnExit(true);
					System.exit(0);
					finish();
					callSuper = true;
				}
			} else {
				// Restores the toolbar for the current page before removing the top fragment; a
				// filter is closed through closeFilterCarousel so that its icon and drawer state
				// are reset too.
				updateToolbarForPage();
				if (currentFragment instanceof FilterFragment) {
					closeFilterCarousel();
					callSuper = false;
				} else {
					removeFragment(currentFragment);
					callSuper = false;
				}
			}
			if (callSuper) {
				super.onBackPressed();
				ApplicationController.retryCount = 0;
				ApplicationController.sessionCount = 0;
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restore Draggable view
		final PanelState state = (PanelState) savedInstanceState.getSerializable("draggable_panel_state");
		if (state == null) {
			draggablePanel.setVisibility(View.GONE);
			return;
		}

		// The restore actions are posted 50 ms later rather than run during the restore callback
		// itself.
		final Handler h = new Handler();
		switch (state) {
		case MINIMIZED: {
			h.postDelayed(new RestoreMinimizedAction(this), 50);
			break;
		}
		case MAXIMIZED: {
			h.postDelayed(new RestoreMaximizedAction(this), 50);

			break;
		}
		case CLOSED_AT_LEFT: {
			h.postDelayed(new RestoreClosedLeftAction(this), 50);

			break;
		}
		case CLOSED_AT_RIGHT: {
			h.postDelayed(new RestoreClosedRightAction(this), 50);
			break;
		}
		default: {
			draggablePanel.setVisibility(View.GONE);
			break;
		}
		}
	}

	@Override
	public void onResume() {
		// Safe to call twice for the same intent because handleDynamicLinks skips an intent it has
		// already seen.
		super.onResume();
		// Dynamic links are read from getIntent() on resume as well as in onCreate; an intent
		// that was already handled is skipped.
		handleDynamicLinks();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Removes the pending code-2 message, which ends the self-rescheduling EPG cycle started
		// in onCreate.
		epgHandler.removeMessages(2);
		super.onDestroy();
	}

	/**
	 * Clears the bottom panel content, stops the player if it is playing, hides the panel, and
	 * then runs checkAppRating so that closing playback can trigger the rating prompt.
	 */
	public void hideDraggablePanel() {
		if (topFragment != null) {
			if(topFragment.bottomFragment!=null)
			topFragment.bottomFragment.clearContent();
			if (topFragment.playerController != null && topFragment.playerController.isPlaying()) {
				topFragment.playerController.stop();
			}

		}
		if (draggablePanel != null) {
			draggablePanel.setVisibility(View.GONE);
		}
		checkAppRating();
	}

	/**
	 * Resumes the player and unlocks its controls even when the help layout is missing; the
	 * runnable removal and the hiding of the overlay need the layout.
	 */
	public void hideTimeshiftHelp() {
		if (topFragment != null) {
			if (topFragment.playerController != null) {
				topFragment.playerController.resume();
			}
			topFragment.unlockControls();
			if (topFragment.playerController != null) {
				topFragment.playerController.setHelpVisible(false);
			}
		}
		if (timeshiftHelpLayout == null) {
			return;
		}
		handler.removeCallbacks(hideHelpRunnable);
		timeshiftHelpLayout.setVisibility(View.GONE);
	}

	/**
	 * removeFragment handles a FilterFragment by resetting the filter icon, clearing
	 * filterFragment and restoring the drawer icon.
	 */
	public void closeFilterCarousel() {
		if (filterFragment != null) {
			removeFragment(filterFragment);
			if (appLogo != null) {
				appLogo.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * setFilterVisible(false) shows the filter item again when the current tab supports filtering;
	 * the search fragment is removed and cleared only if one exists.
	 */
	public void closeSearch() {
		if (searchView != null) {

			setFilterVisible(false);
			searchView.b();
			if (searchFragment != null) {
				removeFragment(searchFragment);
				searchFragment = null;
				if (appLogo != null) {
					appLogo.setVisibility(View.VISIBLE);
				}
				drawerToggle.setDrawerIndicatorEnabled(true);

				unlockDrawer();
			}
		}
	}

	/**
	 * Shows the toolbar, logs the tab title as a screen view, and shows the filter item only for
	 * tabs with a non-zero carousel type. It throws if selectedPageIndex is past the end of
	 * carouselInfoList.
	 */
	public void updateToolbarForPage() {
		if (optionsMenu != null && carouselInfoList != null) {
			if (toolbar != null) {
				toolbar.setVisibility(View.VISIBLE);
			}
			PromoData.PromoTab tab = carouselInfoList.get(selectedPageIndex);

			MenuItem item = optionsMenu.findItem(R.id.action_filter);
			optionsMenu.findItem(R.id.action_search);
			Analytics2.getInstance().logScreen(tab.title, this);
			if (tab.carouselType != 0) {
				item.setVisible(true);
			} else {
				item.setVisible(false);
			}
		} else {
			String message = "updateSelectedPageToolbar: is mMenu "
					+ String.valueOf(optionsMenu == null) + " mListCarouselInfo is "
					+ String.valueOf(carouselInfoList == null);
		}
		// When tabs are listed in the drawer, the drawer highlight follows the selected page
		// index.
		if (PrefUtils.getInstance().getTabsInDrawer() != null && PrefUtils.getInstance().getTabsInDrawer().equals("true")) {
			DrawerAdapter.selectedPosition = selectedPageIndex;
			if(drawerList != null && drawerList.getAdapter() != null){
				drawerList.getAdapter().notifyDataSetChanged();
			}
		}

	}

	public void lockDrawer() {
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	public void unlockDrawer() {
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	/**
	 * Bound to the main looper, so the EPG cycle and the view work it triggers run on the UI
	 * thread. Message code 2 is the only code handled.
	 */
	public Handler epgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				// in this mode the EPG URL is built from the "wifiip" meta-data entry
				if (x.j(MainActivity.this) == 2) {
					ApplicationInfo app = null;
					try {
						app = getPackageManager()
								.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Relies on the package info lookup succeeding; if it failed, app is still
					// null when metaData is read.
					Bundle bundle = app.metaData;
					String wifiIp = bundle.getString("wifiip");
					String epgUrl = "http://" + wifiIp + ":8080/recording/epg/whatsOnIndia.action";
					AppSession.getInstance().epgUrl = epgUrl;
				}
				startEpgRefresh();
				break;
			}
		}

	};

	/**
	 * Marks the refresher as fetching, sets the session EPG flag to "1", starts a new
	 * EpgFetchTask, and schedules the next code-2 message after epgIntervalMillis, so a cycle
	 * repeats every interval until onDestroy. The callback ignores the received list.
	 */
	public void startEpgRefresh() {
		EpgCallback epgCallback = new EpgCallback() {
			@Override
			public void onEpgReceived(List<HashMap<String, String>> epgList)
			{
			}
		};
		epgRefresher.fetching = true;
		AppSession.getInstance().setEpgFetchFlag("1");
		EpgFetchTask epgFetchTask = new EpgFetchTask(epgRefresher, epgCallback);
		epgFetchTask.start();
		epgHandler.sendEmptyMessageDelayed(2, epgIntervalMillis);
	}

	@Override
	public void setOrientation(int orientation) {
		setRequestedOrientation(orientation);
	}

	/**
	 * Does nothing unless both panel fragments exist; the card is also stored in the bundle under
	 * "Carddata" before the top fragment loads it.
	 */
	@Override
	public void showDetailPanel(final Bundle bundle, final CardData cardData) {
		if (topFragment != null && bottomFragment != null) {
			bundle.putSerializable("Carddata", cardData);
			topFragment.loadContent(bundle, cardData);
			draggablePanel.setVisibility(View.VISIBLE);
			draggablePanel.h();
		}
	}

	/**
	 * Highlights the chosen drawer row and logs the label. With tabs in the drawer, a position
	 * below the tab count selects that pager page; any other row, in either mode, is matched by
	 * its label against string resources. Every path ends by closing the drawer.
	 */
	@Override
	public void onItemSelected(String url, int pos) {
		DrawerAdapter.selectedPosition = pos;
		drawerList.getAdapter().notifyDataSetChanged();
		Analytics2.getInstance().logScreen(url, this);
		if (PrefUtils.getInstance().getTabsInDrawer() != null && PrefUtils.getInstance().getTabsInDrawer().equals("true")) {
			if (viewPager != null && pos < carouselInfoList.size()) {
				viewPager.setCurrentItem(pos);
			} else {
				// One SettingsActivity intent serves all settings-style rows; the "fragment_type"
				// extra tells it which page to open.
				Intent intent = new Intent(context, SettingsActivity.class);
				if (getString(R.string.livetv).equals(url)) {
					// Labels are mapped to fixed tab indices here, for example the movies label
					// selects index 4; selectTab ignores indices past the last tab.
					selectTab(1);
				} else if (getString(R.string.movies).equals(url)) {
					selectTab(4);
				} else if (getString(R.string.tvshows).equals(url)) {
					selectTab(3);
				} else if (getString(R.string.videos).equals(url)) {
					selectTab(2);
				} else if (getString(R.string.home).equals(url)) {
					selectTab(0);
				} else if (getString(R.string.Packages).equals(url)) {
					intent.putExtra("fragment_type", getResources().getString(R.string.Packages));
					startActivity(intent);
				} else if (getString(R.string.My_Favourites).equals(url)) {
					pushFragment2(new FavouritesFragment());
				} else if (getString(R.string.recharge).equals(url)) {
					intent.putExtra("fragment_type", getResources().getString(R.string.recharge));
					startActivity(intent);
				} else if (getString(R.string.menu_about).equals(url)) {
					intent.putExtra("fragment_type", getResources().getString(R.string.menu_about));
					startActivity(intent);
				} else if (getString(R.string.App_Settings).equals(url)) {
					intent.putExtra("fragment_type", getResources().getString(R.string.App_Settings));
					startActivity(intent);
				} else if (getString(R.string.menu_help).equals(url)) {
					intent.putExtra("fragment_type", getResources().getString(R.string.menu_help));
					startActivity(intent);
				} else if (getString(R.string.contact_us).equals(url)) {
					intent.putExtra("fragment_type", getResources().getString(R.string.contact_us));
					startActivity(intent);
				} else if (getString(R.string.My_Tv_Account).equals(url)) {
					intent.putExtra("fragment_type", getResources().getString(R.string.My_Tv_Account));
					startActivity(intent);
				} else if (getString(R.string.logout_text).equals(url)) {
					DialogHelper.showConfirm(this,
							"Are you sure do you want to logout ?", "Info", "Cancel", "Ok", new LogoutConfirmListener( this));
				}
			}

		} else {
			Intent intent = new Intent(context, SettingsActivity.class);
			if (getString(R.string.Packages).equals(url)) {
				intent.putExtra("fragment_type", getResources().getString(R.string.Packages));
				startActivity(intent);
			} else if (getString(R.string.My_Favourites).equals(url)) {
				pushFragment2(new FavouritesFragment());
			} else if (getString(R.string.recharge).equals(url)) {
				intent.putExtra("fragment_type", getResources().getString(R.string.recharge));
				startActivity(intent);
			} else if (getString(R.string.menu_about).equals(url)) {
				intent.putExtra("fragment_type", getResources().getString(R.string.menu_about));
				startActivity(intent);
			} else if (getString(R.string.App_Settings).equals(url)) {
				intent.putExtra("fragment_type", getResources().getString(R.string.App_Settings));
				startActivity(intent);
			} else if (getString(R.string.menu_help).equals(url)) {
				intent.putExtra("fragment_type", getResources().getString(R.string.menu_help));
				startActivity(intent);
			} else if (getString(R.string.contact_us).equals(url)) {
				intent.putExtra("fragment_type", getResources().getString(R.string.contact_us));
				startActivity(intent);
			} else if (getString(R.string.My_Tv_Account).equals(url)) {
				intent.putExtra("fragment_type", getResources().getString(R.string.My_Tv_Account));
				startActivity(intent);
			} else if (getString(R.string.logout_text).equals(url)) {
				DialogHelper.showConfirm(this,
						"Are you sure do you want to logout ?", "Info", "Cancel", "Ok", new LogoutConfirmListener( this));
			}
		}
		if (drawerLayout != null) {
			drawerLayout.a(Gravity.LEFT);
		}
	}
	
	/**
	 * Rejects an index greater than tabCount - 1, so with five tabs 5 is refused and 4 is
	 * accepted. The selection is posted to the main looper rather than applied at once.
	 */
	public final void selectTab(final int selectedPageIndex) {
		if (tabIndicator == null || homePagerAdapter == null || selectedPageIndex > homePagerAdapter.getTabCount()-1) {
			String err = "invalid case of " + "setDefaultPageSelected"
					+ " selectedPageIndex- " + selectedPageIndex
					+ " mTabPageIndicator is null - "
					+ (tabIndicator == null) + " homePagerAdapter is null - "
					+ (homePagerAdapter == null);
			return;
		}
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {

				if (tabIndicator != null) {
					tabIndicator.setCurrentItem(selectedPageIndex);
				}
			}
		});
	}

	/**
	 * Static helper used from listeners that hold only the activity.
	 */
	public static void closeDrawer(MainActivity mHomeActivity) {
		if (mHomeActivity.drawerLayout != null)
			mHomeActivity.drawerLayout.a(Gravity.LEFT);
	}

	/**
	 * Ignored while finishing or for null. The fragment passed is removed from the fragment
	 * manager, but fragmentStack always loses its top entry, whichever fragment that is, and
	 * currentFragment becomes the new top or null.
	 */
	@Override
	public void removeFragment(final BaseFragment fragment) {
		String TAG1 = "remove " + fragment;
		if (isFinishing() || fragment == null) {
			String errMsg = "isFinishing " + isFinishing() + "or fragment is null " + fragment;
			x.d(errMsg);
			return;
		}
		if (fragment instanceof FilterFragment) {
			setFilterIcon(R.drawable.red_filter);
			filterFragment = null;
			drawerToggle.setDrawerIndicatorEnabled(true);
			unlockDrawer();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.c(fragment);
		fragmentTransaction.b();
		// An empty stack is left unchanged, so removing with nothing pushed does not throw here.
		if (fragmentStack.size() == 1) {
			fragmentStack.pop();
			currentFragment = null;
		} else if (fragmentStack.size() > 1) {
			fragmentStack.pop();
			currentFragment = fragmentStack.peek();
		}
		if (appLogo != null) {
			appLogo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses the container by fragment type: detail, search, filter (whose frame is made visible
	 * first) and other each have their own; any other type goes through the a(...) call on
	 * other_content. The fragment is recorded in fragmentStack and currentFragment and added to
	 * the back stack.
	 */
	public void pushFragment2(BaseFragment fragment) {
		String TAG1 = "pushFragment()" + fragment;
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			currentFragment = fragment;
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (currentFragment instanceof DetailFragment) {
				fragmentTransaction.b(R.id.content_detail, currentFragment);
			} else if (currentFragment instanceof SearchFragment2) {
				fragmentTransaction.b(R.id.content_searchview, currentFragment);
			} else if (fragment instanceof FilterFragment) {
				findViewById(R.id.filterFrameLayout).setVisibility(View.VISIBLE);
				fragmentTransaction.b(R.id.filterFrameLayout, fragment);
			}
			else if (fragment instanceof OtherFragment) {
				fragmentTransaction.b(R.id.content_other, fragment);
			} else {
				fragmentTransaction.a(R.id.other_content, currentFragment);
			}
			fragmentStack.push(fragment);
			currentFragment.setActivity(this);
			currentFragment.setContext((Context) this);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.b();
		} catch (Throwable fe) {
			fe.printStackTrace();
		}
	}
	public void hideKeyboard(View view) {
		if (isFinishing()) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}


	/**
	 * The filter is closed before searching. The search fragment is created and pushed only once
	 * per search session; an empty query just opens it without searching.
	 */
	public static void showSearchResults(MainActivity activity, String query, boolean fromHomeTab) {
		activity.closeFilterCarousel();
		if (activity.searchFragment == null) {
			activity.searchFragment = new SearchFragment2();
			activity.searchFragment.context = activity.context;
			activity.pushFragment2(activity.searchFragment);
		}
		if(activity.searchFragment != null && query.length() > 0) {
			activity.searchFragment.search(query);
			activity.searchFragment.fromHomeTab = fromHomeTab;
		}
	}

	/**
	 * The argument is inverted relative to its name: true hides the filter item, while false shows
	 * it only when the current tab exists and has a non-zero carousel type.
	 */
	public final void setFilterVisible(boolean visible) {
		Menu menu = optionsMenu;
		if (menu == null)
			return;
		MenuItem item = menu.findItem(R.id.action_filter);
		if (visible)
			item.setVisible(false);
		else {
			PromoData.PromoTab tab=carouselInfoList.get(selectedPageIndex);
			if (tab == null || tab.carouselType == 0) {
				item.setVisible(false);
			} else
				item.setVisible(true);
		}
	}

	/**
	 * Only one extra listener is kept; setting another replaces the previous one.
	 */
	public void setPanelListener(DraggableListener mPanelListener) {
		this.panelListener=mPanelListener;
	}

	public static void setFilterVisibleOn(final MainActivity activity, final boolean b) {
		activity.setFilterVisible(b);
	}

	/**
	 * Turns the filter selection into comma-joined genre and language strings, replaces the filter
	 * screen with a ListFragment carrying them, and logs the filter. A first entry of "All" clears
	 * that whole dimension, and if both come out empty the filter is closed without opening a
	 * list.
	 */
	public void applyFilter(HashMap<Integer, ArrayList<String>> filteredLanguageGenreMap) {
		PromoData.PromoTab tab = carouselInfoList.get(selectedPageIndex);
		ArrayList<String> filteredLangList = new ArrayList<>();
		ArrayList<String> filteredGenreList = new ArrayList<>();
		String filteredLanguage = null;
		String filteredGenres = null;
		// key 0 holds the selected genres, key 1 the selected languages
		if (filteredLanguageGenreMap != null) {
			if (filteredLanguageGenreMap.containsKey(0)) {
				filteredGenreList = filteredLanguageGenreMap.get(0);
			}
			if (filteredLanguageGenreMap.containsKey(1)) {
				filteredLangList = filteredLanguageGenreMap.get(1);
			}
		}else {
			filteredLanguageGenreMap = new HashMap<>();
		}

		if (filteredGenreList.size() > 0 && filteredGenreList.get(0).equals("All")) {
			filteredGenreList = new ArrayList<>();
		}
		if (filteredLangList.size() > 0 && filteredLangList.get(0).equals("All")) {
			filteredLangList = new ArrayList<>();
		}
		// For carousel type 15 only brackets and dots are removed, so a list such as Hindi and
		// Tamil becomes "Hindi, Tamil". Other types also remove whitespace and '+', giving
		// "Hindi,Tamil".
		if (tab.carouselType == 15) {
			filteredGenres = filteredGenreList.toString().replaceAll(",", ",")
					.replaceAll("[\\[.\\]]", "");
			filteredLanguage = filteredLangList.toString().replaceAll(",", ",")
					.replaceAll("[\\[.\\]]", "");
		}else {
			filteredGenres = filteredGenreList.toString().replaceAll(",", ",")
					.replaceAll("[\\[.\\].\\s+]", "");
			filteredLanguage = filteredLangList.toString().replaceAll(",", ",")
					.replaceAll("[\\[.\\].\\s+]", "");
		}
		if (TextUtils.isEmpty(filteredLanguage) && TextUtils.isEmpty(filteredGenres)) {
			closeFilterCarousel();
			return;
		}
		if (TextUtils.isEmpty(filteredLanguage) && TextUtils.isEmpty(filteredGenres)) {
			closeFilterCarousel();
			return;
		}
		String filterMainString = null;
		if (filteredGenres != null && !filteredGenres.equals("")) {
			filterMainString = filteredGenres;
		}
		if (filteredLanguage != null && !filteredLanguage.equals("") && filterMainString != null) {
			filterMainString = filterMainString + "," + filteredLanguage;
		}
		// Assumes the filter fragment is the current one, so removing it also clears
		// filterFragment and restores the drawer before the list is pushed.
		removeFragment(currentFragment);
		CarouselData carouselData = new CarouselData();
		carouselData.injectTabData(tab);
		// The raw selection map, or an empty map when none was given, travels with the carousel
		// data so the list screen can see what was chosen.
		carouselData.filteredData = filteredLanguageGenreMap;
		String tabName = tab.title;
		int carouselGrid = tab.carouselType;
		Analytics2.getInstance().logFilter(filteredLanguage, filteredGenres, tabName);
		ListFragment listFrag;
		Bundle args = new Bundle();
		args.putString("filtered_languages", filteredLanguage);
		args.putString("filtered_genres", filteredGenres);
		args.putString("fragment_type", tabName);
		args.putInt("carousel_grid", carouselGrid);
		args.putSerializable("carousel_data", carouselData);
		listFrag = new ListFragment();
		listFrag.setArguments(args);
		pushFragment2(listFrag);
	}

	/**
	 * Static entry point forwarding to filterAndRouteNotification.
	 */
	public static void routeNotification(MainActivity mMainActivity, ServiceListResponse responseData,
			String serviceId, String genre,String notificationID) {
		mMainActivity.filterAndRouteNotification(responseData, serviceId, genre, notificationID);
	}

	/**
	 * Fetches details for the card type and hands the ids and the type label to
	 * DetailFetchCallback for opening.
	 */
	public static void fetchDetailsAndOpen(MainActivity activity, String cardType,
			String cardId, String appItemId, String type) {
		activity.dataManager.fetchDetails(cardType, new DetailFetchCallback(activity, cardId, appItemId, type));
	}

	/**
	 * Every datalist entry is cast to ServiceListResponse. The last entry whose ServiceId matches
	 * is the one played, and every entry with the same genre goes into the accompanying list;
	 * nothing plays when no id matches.
	 */
	public final void filterAndRouteNotification(ServiceListResponse responseData,
			String serviceId, String genre,String notificationID) {
		ServiceListResponse frag = null;
		List<ContentItem> serviceListList = new ArrayList<ContentItem>();
		List<ContentItem> resArray = responseData.datalist;
		for(int i=0; i < resArray.size(); i++) {
			ServiceListResponse serviceListResponse=(ServiceListResponse)resArray.get(i);
			if(serviceId.equalsIgnoreCase(serviceListResponse.ServiceId)) {
				frag=serviceListResponse;
			}
			if(genre.equalsIgnoreCase(serviceListResponse.actualGenre)) {
				serviceListList.add(serviceListResponse);
			}
		}
		if(frag != null)
			AnalyticsUtils.playService(frag, dataManager, context, "", serviceListList, notificationID + "~notification", null);
	}

	/**
	 * Edits the given maps in place: each gets "eposideinfo" from the cached content counts,
	 * looked up by its SERVICE_ID_NAME, and when the flag is set, "actualgenre" copied from
	 * "GENRE".
	 */
	public final void mapContentInfo(List<HashMap<String, String>> mListContentDetailInfo, boolean mIsViewSubscriptionVisible) {
		HashMap<String, String> contentInfo = (HashMap<String, String>) AppSession.getInstance().cache.get("contentcount");
		for(HashMap<String, String> item : mListContentDetailInfo){
			if(contentInfo != null)
				item.put("eposideinfo", contentInfo.get(item.get("SERVICE_ID_NAME")));
			if(mIsViewSubscriptionVisible){
				item.put("actualgenre", item.get("GENRE"));
			}
		}
	}
	/**
	 * Replaces every existing input filter on the field with a single length limit.
	 */
	public void setMaxLength(EditText editText, int length) {
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(length);
		editText.setFilters(FilterArray);
	}

	public final TextWatcher charLimitWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the typed length over the configured limit, for example 12 characters with a
			// limit of 200 gives "12/200"; with no config or a limit of 0 the counter is made
			// invisible.
			if (charCountView != null) {
				String charsText = String.valueOf(s.length());
				final String COMA = "/";
				if (charsText != null && !charsText.isEmpty() && ratingConfig != null && ratingConfig.text_char_limit > 0) {
					charCountView.setText(new StringBuilder().append(charsText).append(COMA).append(ratingConfig.text_char_limit));
				} else {
					charCountView.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * The endpoint is the stored "rating_url" preference, or its default, falling back to a string
	 * resource only when both are null. The JSON body carries the msisdn, the current ratingValue
	 * field and the feedback text.
	 */
	public final void sendFeedback(String feedBack) {
		String SEND_FEEDBACK_ENDPOINT = null;
		PrefUtils prefUtils = PrefUtils.getInstance();
		if (prefUtils.preferences.getString("rating_url", prefUtils.defaultRatingUrl) != null) {
			PrefUtils prefUtils1 = PrefUtils.getInstance();
			SEND_FEEDBACK_ENDPOINT = prefUtils1.preferences.getString("rating_url", prefUtils1.defaultRatingUrl);
		} else {
			SEND_FEEDBACK_ENDPOINT = context.getResources().getString(R.string.send_feedback);
		}
		JSONObject js = new JSONObject();

		try {
			js.put("msisdn", PrefUtils.getInstance().getMsisdn());
			js.put("rating", ratingValue);
			js.put("feedback", feedBack);
			HttpRequestTask httpRequestTask = new HttpRequestTask(SEND_FEEDBACK_ENDPOINT, js.toString(), false, context);
			httpRequestTask.send();
			httpRequestTask.responseCallback = new HttpRequestTask.ResponseCallback() {
				@Override
				public void onResponse(String response, int responseCode) {

				}
			};
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs only when the rating preference is "true", the stored config enables the popup,
	 * PrefUtils reports the popup as due, and the device is online. Minutes of usage are compared
	 * with thresholds from the comma-separated interval list, and each time a threshold is passed
	 * the dialog is shown and the next threshold is stored.
	 */
	public void checkAppRating() {
		String appRatingFeature = PrefUtils.getInstance().defaultRatingEnabled;
		if (PrefUtils.getInstance().preferences.getString("is_rating_enabled", appRatingFeature) != null) {
			appRatingFeature = PrefUtils.getInstance().preferences.getString("is_rating_enabled", appRatingFeature);
			if (appRatingFeature.equals("true")) {
				RatingConfig ratingConfig = loadRatingConfig();
				if (ratingConfig != null && !TextUtils.isEmpty(ratingConfig.rating_popup_enabled)
						&& ratingConfig.rating_popup_enabled.equalsIgnoreCase("true")
						&& PrefUtils.getInstance().isRatingPopupDue()) {
					if (DeviceUtils.isOnline(context)) {
						String intervals = ratingConfig.intervalas;
						if (intervals != null) {
							List<String> intervalList = new ArrayList<>(Arrays.asList(intervals.split(",")));
							Long mou = PrefUtils.getInstance().getMinutesOfUsage();
							int intervalWhichNeedToBeAdded = ratingConfig.recurring_interval;
							BigDecimal hadloadedMouValue = new BigDecimal(mou.longValue());
							boolean showRatingDialog = true;
							// First stage: with intervals "30,60", usage of 45 minutes passes 30,
							// so the stored base becomes 45 + 60 = 105 and the index moves to 1;
							// with only "30", recurring_interval is added instead. A non-numeric
							// entry throws NumberFormatException out of this method.
							if (PrefUtils.getInstance().getWhichElementToBeCompared() == 0) {
								BigDecimal intervalValue = new BigDecimal(Integer.parseInt(intervalList.get(PrefUtils.getInstance().getWhichElementToBeCompared())));
								if (hadloadedMouValue.compareTo(intervalValue) != -1) {
									// Reads the element at index 1, or recurring_interval when
									// the interval string has a single entry.
									int nextIndex = PrefUtils.getInstance().getWhichElementToBeCompared() + 1;
									long baseMou = mou + (intervalList.size() > nextIndex ? Integer.parseInt(intervalList.get(nextIndex)) : intervalWhichNeedToBeAdded);

									PrefUtils.getInstance().setBaseMOUForAppRating(baseMou);
									PrefUtils.getInstance().setWhichElementToBeCompared(1);
								} else
									showRatingDialog = false;
							} else {
								if (intervalList.size() > PrefUtils.getInstance().getWhichElementToBeCompared()) {
									intervalWhichNeedToBeAdded = Integer.parseInt(intervalList.get(PrefUtils.getInstance().getWhichElementToBeCompared()));
								}
								if (hadloadedMouValue.compareTo(new BigDecimal(PrefUtils.getInstance().getBaseMOUForAppRating())) != -1) {

									int whichElementToBeCompared = PrefUtils.getInstance().getWhichElementToBeCompared() + 1;
									PrefUtils.getInstance().setWhichElementToBeCompared(whichElementToBeCompared);
									long baseMou = mou + intervalWhichNeedToBeAdded;
									PrefUtils.getInstance().setBaseMOUForAppRating(baseMou);
								} else
									showRatingDialog = false;
							}
							if (showRatingDialog) {
								AlertDialog.Builder mAppRating = new AlertDialog.Builder(context, R.style.CustomDialog);
								LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								if (inflater != null) {
									View customDialog = inflater.inflate(R.layout.app_rating_pop_up, null);
									final TextView notNow = (TextView) customDialog.findViewById(R.id.not_now_text);
									final TextView ratingMessage = (TextView) customDialog.findViewById(R.id.ratingMessage);
									TextView textView = (TextView)  customDialog.findViewById(R.id.titleLabel);
									final TextView rateApp = (TextView) customDialog.findViewById(R.id.rate_app_text);
									final RatingbarCustom ratingBar = (RatingbarCustom) customDialog.findViewById(R.id.ratingStars);
									// The config is parsed again here and stored in the
									// ratingConfig field, which charLimitWatcher reads for its
									// limit.
									ratingConfig = loadRatingConfig();
									// Each text from the config replaces the layout's text, size
									// and colour only when it is non-empty; otherwise the layout's
									// defaults stay.
									if (ratingConfig != null) {
										if (ratingConfig.rating_scrn_text1 != null && !ratingConfig.rating_scrn_text1.isEmpty()) {
											textView.setTextSize(16);
											textView.setTextColor(context.getResources().getColor(R.color.color_222222));
											textView.setText(ratingConfig.rating_scrn_text1);
										}
										if (ratingConfig.rating_scrn_text2 != null && !ratingConfig.rating_scrn_text2.isEmpty()) {
											ratingMessage.setTextSize(12);
											ratingMessage.setTextColor(context.getResources().getColor(R.color.color_222222));
											ratingMessage.setText(ratingConfig.rating_scrn_text2);
										}
										if (ratingConfig.rate_pstv_lbl != null && !ratingConfig.rate_pstv_lbl.isEmpty()) {
											rateApp.setTextSize(16);
											rateApp.setTextColor(context.getResources().getColor(R.color.color_222222));
											rateApp.setText(ratingConfig.rate_pstv_lbl);
										}
										if (ratingConfig.rate_ngtv_lbl != null && !ratingConfig.rate_ngtv_lbl.isEmpty()) {
											notNow.setTextSize(16);
											notNow.setTextColor(context.getResources().getColor(R.color.color_222222));
											notNow.setAlpha(0.6f);
											notNow.setText(ratingConfig.rate_ngtv_lbl);
										}
										mAppRating.setView(customDialog);
										ratingDialog = mAppRating.create();
										if (ratingDialog != null) {
											if (ratingDialog.getWindow() != null)
												ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
											ratingDialog.show();
											// The dialog cannot be dismissed by back or an outside
											// tap; only the two listeners attached below act on
											// it.
											ratingDialog.setCancelable(false);
											notNow.setOnClickListener(new RatingNotNowListener(this, ratingConfig));
											rateApp.setOnClickListener(new RatingRateClickListener(this, ratingBar, ratingConfig));
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public int ratingValue;
	public ContentRecord contentRecord;
	public RatingConfig ratingConfig;
	public AlertDialog ratingDialog, helpDialog;

	/**
	 * Parses the stored rating config JSON with Gson on every call and returns null when nothing
	 * is stored.
	 */
	public final RatingConfig loadRatingConfig() {
		if (PrefUtils.getInstance().getRatingConfigJson() != null) {
			ByteArrayInputStream ins = new ByteArrayInputStream(PrefUtils.getInstance().getRatingConfigJson().getBytes());
			RatingConfigResponse response = new Gson().fromJson(new InputStreamReader(ins), RatingConfigResponse.class);
			return response.getRatingValues();
		}
		return null;
	}

	/**
	 * Builds five default tabs (Home, Tv, Video, Movies, Radio, in that list order) only when the
	 * cache has no promo data, caches the result under "promoData", and returns one CarouselData
	 * per cached tab. Cached promo data with a null tab list gives an empty list.
	 */
	public List<CarouselData> buildDefaultTabs() {
		PromoData.PromoTab homeTab = new PromoData().new PromoTab();
		homeTab.carouselType = 0;
		homeTab.title = "Home";
		PromoData.PromoTab tvTab = new PromoData().new PromoTab();
		tvTab.carouselType = 1;
		tvTab.title = "Tv";
		PromoData.PromoTab videoTab = new PromoData().new PromoTab();
		videoTab.carouselType = 4;
		videoTab.title = "Video";
		PromoData.PromoTab radioTab = new PromoData().new PromoTab();
		radioTab.carouselType = 2;
		radioTab.title = "Radio";
		PromoData.PromoTab moviesTab = new PromoData().new PromoTab();
		moviesTab.carouselType = 15;
		moviesTab.title = "Movies";
		PromoData promoData = (PromoData) AppSession.getInstance().cache.get("promoData");
		if (promoData == null) {
			promoData = new PromoData();
			promoData.tabs = new ArrayList<>();
			promoData.tabs.add(homeTab);
			promoData.tabs.add(tvTab);
			promoData.tabs.add(videoTab);
			promoData.tabs.add(moviesTab);
			promoData.tabs.add(radioTab);
		}
		List<CarouselData> list = new ArrayList<>();
		if (promoData.tabs != null) {
			for (PromoData.PromoTab tab : promoData.tabs) {
				CarouselData carouselData = new CarouselData();
				carouselData.injectTabData(tab);
				list.add(carouselData);
			}
		}
		AppSession.getInstance().cache.put("promoData", promoData);
		return list;
	}
	
	/**
	 * The last intent passed to Firebase Dynamic Links, compared by identity so that the same
	 * intent is not processed twice.
	 */
	private Intent handledLinkIntent;

	/**
	 * Sends the current intent to Firebase Dynamic Links. On success, the source, medium and
	 * campaign from the app-open data are logged with the link, and a medium made of "~"-separated
	 * parts may open content; failures are ignored.
	 */
	public void handleDynamicLinks() {
		if (getIntent() == handledLinkIntent) {
			return;
		}
		handledLinkIntent = getIntent();
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
						if (pendingDynamicLinkData != null) {
							String deepLink = pendingDynamicLinkData.getLink().toString();
							String mediumVal = "";
							String sourceVal = "";
							String campaign = "";
							Bundle extension = pendingDynamicLinkData.getExtensions();
							Bundle bundle = extension.getBundle("scionData");
							if(bundle != null)
							{
								Bundle appOpenData = bundle.getBundle("dynamic_link_app_open");
								if(appOpenData != null)
								{
									mediumVal = appOpenData.getString("medium");
									sourceVal = appOpenData.getString("source");
									campaign = appOpenData.getString("campaign");
									if(Analytics2.isEnabled()) {
										Bundle params = new Bundle();
										StringBuilder sb = new StringBuilder();
										sb.append(sourceVal).append("_").append(mediumVal).append("_").append(campaign).append("_").append(deepLink);
										params.putString("Info", sb.toString());
										Analytics2.firebaseAnalytics.logEvent("deep_link", params);
									}
									AnalyticsUtils.trackEvent(sourceVal, mediumVal, campaign, deepLink, MainActivity.this);
									// A medium such as "a~b~c" calls fetchDetailsAndOpen with a, b
									// and c when the second part does not start with "MV_"; with
									// fewer than three parts nothing opens. A second part starting
									// with "MV_" plays that id as a movie.
									if(mediumVal != null && !mediumVal.isEmpty() && !mediumVal.equals("[]") && mediumVal.contains("~")) {
										String[] mediumSplit = mediumVal.split("~");
										if (!PrefUtils.getInstance().isContentLaunchBlocked()) {
											if(!mediumSplit[1].startsWith("MV_")) {
												if (mediumSplit.length > 2) {
													fetchDetailsAndOpen(MainActivity.this,
															mediumSplit[0], mediumSplit[1], mediumSplit[2], "Deep_link");
												}
											}else {
												AnalyticsUtils.playMovie(mediumSplit[1], context, dataManager, null, AnalyticsUtils.sourcePrefix + "_notification", "notification");
											}
										}
									}
								}
							}
						}
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
					}
				});
	}

	/**
	 * Reads the notification action, service id and notification id left in the session cache.
	 * Action "2" is logged as played and "1" as opened; content launch stops there when it is
	 * blocked.
	 */
	public void handleNotificationAction() {
		String actionType = (String) AppSession.getInstance().cache.get("notificationactiontype");
		String serviceId = (String) AppSession.getInstance().cache.get("notificationserviceid");
		String notificationID = (String) AppSession.getInstance().cache.get("notificationid");
		if (AppSession.getInstance().debugEnabled) {
			String debugMessage =  "service_ID:"+serviceId+"*"+"  actionType:" + actionType + "*";
		}
		if(actionType != null && actionType.equals("2") ) {
			Analytics2.getInstance().logEvent("notification_played");
			AnalyticsUtils.trackEvent("Notification_id:"+notificationID,
					"service_id:" + serviceId, "null", "notification_played", this);
		}
		else if(actionType != null && actionType.equals("1")) {
			Analytics2.getInstance().logEvent("notification_opened");
			AnalyticsUtils.trackEvent("Notification_id:"+notificationID, "",
					"null", "notification_opened", this);
		}
		if (PrefUtils.getInstance().isContentLaunchBlocked()) {
			return;
		}
		if (actionType != null && actionType.equals("2") ) {
			if (serviceId != null) {
				Analytics2.getInstance().logNotification(notificationID);
				AnalyticsUtils.launchedFromNotification = true;
				// Ids without the "MV_" prefix are looked up in the SERVICES table by
				// SERVICE_ID_NAME. The first record's service type and price drive the detail
				// fetch, and a failed or empty lookup opens nothing.
				if(!serviceId.startsWith("MV_")) {
					List<String> queryColumnNames = new ArrayList<String>();
					queryColumnNames.add("SERVICE_TYPE_ID");
					queryColumnNames.add("SERVICE_NAME");
					queryColumnNames.add("GENRE");
					queryColumnNames.add("SERVICE_ID_NAME");
					queryColumnNames.add("PRICECATEGORY_VALUE");
					List<ServiceRecord> getcontentDetail = null;
					String EntryName = "SERVICES";
					String columnSelection = "SERVICE_ID_NAME";
					String columnSelectionKey = serviceId;

					DbHelper dataBaseHandler = new DbHelper(MainActivity.this);
					try {
						getcontentDetail = dataBaseHandler.getDetails(EntryName,
								queryColumnNames, columnSelection,
								columnSelectionKey);
					} catch (Exception e) {
						if (AppSession.getInstance().debugEnabled) {
							String debugMessage = "Exception GetDetails " + e.getMessage()
									+ " EntryName " + EntryName + " columnNames "
									+ queryColumnNames;
						}
					}
					if (getcontentDetail != null && getcontentDetail.size() > 0) {
						ServiceRecord parcelObj = getcontentDetail.get(0);
						String serviceType = parcelObj.serviceType;
						String price = parcelObj.price;
						dataManager.fetchDetails(serviceType, new DetailFetchCallback(MainActivity.this, serviceId, price, notificationID));
					}
				}else {
					AnalyticsUtils.playMovie(serviceId, context, dataManager, null, AnalyticsUtils.sourcePrefix + "_notification", "notification");
				}
			}
		}
	}

	/**
	 * Marks the redirect before launching, then tries the store app's market URI and falls back to
	 * the web store page when no activity handles it.
	 */
	public final void openPlayStore(){
		PrefUtils.getInstance().setRedirectedToStore(true);
		final String appPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
}
