/*
 * Base for the tab screens shown inside an activity that implements ViewChangeListener. Each
 * screen builds its own engine, subscription, HTTP, download and lazy-loading helpers from the
 * context. It forwards progress, popup, scroll, dialog, carousel and exit requests to that
 * listener. The listener must be set through setViewReadyListener before any forwarding helper has
 * an effect; until then each of them does nothing. Subclasses fill in the empty lifecycle hooks
 * and set mParentView, which getView hands to the activity.
 */
package com.dialog.aptv;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.SubscriptionDetails;
import com.ellavik.android.engine.helper.aptvdmimpl.AptvDMImpl;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.helper.subscription.AptvSubscriptionImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.data.AccessInfoData;
import com.symetia.data.ScreenProperties;
import com.symetia.data.StateData;
import com.symetia.listeners.ActivityListener;
import com.symetia.listeners.ViewChangeListener;
import com.symetia.utils.Common;

/**
 * A screen of MainActivity's tabs: holds the engine objects the screens share and hands their
 * requests (progress, popups, switching to the carousel, exit) on to the activity.
 */
public class BaseView implements ActivityListener {

	/** Receives the viewing minutes left on a subscription: 0 expired, -1 unknown. */
	public interface OnRemaningTime {
		/**
		 * Called once per request, on the calling thread, with the rounded-up minutes.
		 */
		public void remaingTime(long remaingtime);
	}

	protected Context mLocalContext;
	protected LayoutInflater mInflater;
	protected View mParentView;
	protected AptvEngineImpl mSgduEntgine;
	protected AptvSubscriptionImpl mSubscriptionImpl;
	protected AptvHttpEngineImpl mHttpManager;
	protected AptvDMImpl mDownloadManager;
	protected AptvLazyLoadingImpl mLazyLoading;
	/**
	 * Subclasses set this; isVideoPlaying only reports it.
	 */
	protected boolean mVideoPlaying = false;
	private ViewChangeListener mViewChangeListener;

	/**
	 * Each view gets its own set of helpers, so two screens do not share the engine instances
	 * created here.
	 */
	public BaseView(Context context) {
		mLocalContext = context;
		mInflater = LayoutInflater.from(context);
		mSgduEntgine = new AptvEngineImpl(context);
		mSubscriptionImpl = new AptvSubscriptionImpl(context);
		mHttpManager = new AptvHttpEngineImpl(context);
		mDownloadManager = new AptvDMImpl(context);
		mLazyLoading = new AptvLazyLoadingImpl(context);
	}

	public void setViewReadyListener(ViewChangeListener listener) {
		mViewChangeListener = listener;
	}

	public View getView() {
		return mParentView;
	}

	public boolean isVideoPlaying() {
		return mVideoPlaying;
	}

	public void init() {
	}

	public void load(StateData data) {
	}

	public void viewDidLoad() {
	}

	public void viewDidUnLoad() {
	}

	public void popwindowdismissed() {
	}

	public void dataConnectivity(int type) {
	}

	public void activityPaused() {
	}

	public void activityResumed() {
	}

	public void orientationChanged(int newOrientation) {
	}

	/**
	 * Default back handling asks the activity to exit the app; screens with their own back
	 * navigation override this.
	 */
	public void backPressed() {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnAppExit();
		}
	}

	public void onTouchEvent(MotionEvent ev) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Each forwarding helper from here on is a no-op while no listener is set.
	 */
	protected void viewReady(int viewId) {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnViewReady(viewId);
		}
	}

	protected void ShowProgressBar() {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnLaunchProgressBar();
		}
	}

	protected void DismissProgressBar() {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnDismissProgressBar();
		}
	}

	protected void LaunchMainPopup(View view, View viewAnchor) {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnLaunchPopUp(view, viewAnchor);
		}
	}

	protected void DismissPopup() {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnDismissPopup();
		}
	}

	protected void DismissAllPopup() {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnDismissAllPopup();
		}
	}

	protected void resumeChildScrolling(View view) {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnResumeChildScroll(view);
		}
	}

	protected void dismissDialog() {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnDismmissMovieSettingDialog();
		}
	}

	/**
	 * Passes the rows, fragments, focused index, layout properties and access data unchanged to
	 * the listener, asking it to switch to the carousel view.
	 */
	public void switchtoCarousal(List<HashMap<String, String>> data, List<BaseFragment> fragmentlist,
			int focusItem, ScreenProperties properties, AccessInfoData accessData) {
		if (mViewChangeListener != null) {
			mViewChangeListener.OnSwitchtoView(Common.ViewType.Carousel, data, fragmentlist, focusItem, properties, accessData);
		}
	}

	/**
	 * Minutes left on the stored subscription window of a purchase item, read from the
	 * subscription details the account enquiry keeps.
	 */
	protected void getRemaningSubscriptionTime(String purchaseItem, String purchaseData, OnRemaningTime listener) {
		// Stays -1 (unknown) when purchaseItem is null or the lookup finds no row.
		long minutes = -1;
		List<BaseFragment> rows = purchaseItem == null ? null : mSgduEntgine.GetDetails("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME",
				purchaseItem, Arrays.asList("PITEM_REF_NAME", "PDATA_REF_NAME", "START_TIME", "END_TIME"));
		// Only the first matching row is used.
		if (rows != null && rows.size() > 0) {
			long secondsLeft = ((SubscriptionDetails) rows.get(0)).endTime - AptvEngineUtils.getElapsedTime();
			// Rounds up to whole minutes. A difference of 61 gives (61+59)/60 = 2, 60 gives 1, and
			// 0 or less gives 0 (expired), so -1 only comes from the no-row case.
			minutes = secondsLeft > 0 ? (secondsLeft + 59) / 60 : 0;
		}
		// The listener must not be null; it is called synchronously before this method returns.
		listener.remaingTime(minutes);
	}
}
