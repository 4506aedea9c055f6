package com.symetia.media;

import android.media.MediaPlayer;

/**
 * This interface is used for sending callback of mediaplayer events
 * 
 */
public interface PlayerListener {
	public void onPlayerRotationClick();

	public void onPlayerQualityClick();
	public void onSeekComplete(MediaPlayer mp);
	/**
	 * Receives the finished MediaPlayer so the same instance can be reset or released.
	 */
	public void onCompletion(MediaPlayer mp);
	public void onBufferingUpdate(MediaPlayer mp, int percent);
	/**
	 * Return true when handled; false lets MediaPlayer also call onCompletion.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra);

}
