package com.symetia.listeners;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * This interface is used for the activity implementing the interface to provide the specific functionality
 * 
 */
public interface ActivityListener{
	/**
	 * invoked when the onResume(Activity) is called
	 * 
	 */
	public void activityResumed();
	/**
	 * invoked when onPause is called
	 * 
	 */
	public void activityPaused();

	/**
	 * invoked when the back button is pressed
	 * 
	 */
	public void backPressed();

	/**
	 * invoked when there is a change in orientation
	 * 
	 * @param newOrientation
	 */
	public void orientationChanged(int newOrientation);
	/**
	 * return view pased to fragment
	 * @return
	 */
	public View getView();
	/**
	 * Counterpart of viewDidLoad; implementations should release what viewDidLoad set up.
	 */
	public void viewDidUnLoad();
	public void viewDidLoad();
	/**
	 * Receives the connectivity type as a plain int, so implementations must map each value
	 * themselves.
	 */
	public void dataConnectivity(int type);

	public void popwindowdismissed();
	/**
	 * Returns nothing, so the implementation cannot mark the touch event as consumed.
	 */
	public void onTouchEvent(MotionEvent ev);
	/**
	 * Same arguments as the Activity result callback; data may be null when no result Intent is
	 * returned.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
