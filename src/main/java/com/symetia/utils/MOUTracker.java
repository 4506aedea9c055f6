/*
 * Adds up a video view's playing time by polling it on the main looper. start() stamps the clock
 * and schedules a check every second, and each check credits the time since the last check only if
 * the view is playing at that moment. stoppedAt() cancels the polling and credits the last partial
 * interval.
 */
package com.symetia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.symetia.media.VideoViewExtn;

/**
 * Minutes of usage: from start() to stoppedAt() it adds up the time the video view was actually
 * playing, checked once a second.
 */
public class MOUTracker {

	private static final long INTERVAL = 1000;
	private VideoViewExtn mVideoView;
	private Handler mHandler;
	private long mLastCheck = 0;
	private long mPlayedMillis = 0;

	private Runnable mCheck = new Runnable() {
		@Override
		public void run() {
			addPlayedTime();
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public MOUTracker(VideoViewExtn videoView, Context context) {
		mVideoView = videoView;
		mHandler = new Handler(context.getMainLooper());
	}

	public void start() {
		mLastCheck = SystemClock.elapsedRealtime();
		mHandler.postDelayed(mCheck, INTERVAL);
	}

	public void stoppedAt() {
		mHandler.removeCallbacks(mCheck);
		addPlayedTime();
	}

	public long getTotalPlayedTimeInSeconds() {
		// Integer division drops the rest, so 2999 ms of play reads as 2 seconds.
		return mPlayedMillis / 1000;
	}

	private void addPlayedTime() {
		long now = SystemClock.elapsedRealtime();
		if (mVideoView.isPlaying())
			mPlayedMillis += now - mLastCheck;
		mLastCheck = now;
	}
}
