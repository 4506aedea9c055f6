package com.symetia.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Makes the Google Analytics tracker once per kind and keeps it.
 */
public class GAAnalytics {

	// The Google Analytics property the hits go to.
	private static final String PROPERTY_ID = "UA-00000000-0";

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * synchronized so two threads asking at once cannot each make a tracker. The first tracker
	 * made for a kind is returned on every later call.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId, Context context) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(context).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
