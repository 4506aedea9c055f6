/*
 * Wraps a VideoViewExtn that plays one stream at a time: openVideo builds a new controller and
 * starts playback, setUri stops and reopens with another URI, and closeSession stops it. The
 * MediaPlayer is only known after onPrepared, where the buffering and seek callbacks are attached.
 * These callbacks, with the completion, error and info callbacks from the view, go to the
 * PlayerListener and toggle the optional progress bar. Pausing and resuming keep the position for
 * VOD only.
 */
package com.symetia.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.symetia.data.ErrorManagerData;

/**
 * Plays a stream in the given VideoViewExtn with a media controller that has a rotate and a
 * quality button, and passes the player's buffering, completion, error and seek events to the
 * PlayerListener. A live stream's controller has no rewind or fast-forward.
 */
public class VideoViewPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnInfoListener {

	public enum StreamType {
		LIVE, VOD
	}

	private VideoViewExtn mVideoView;
	private Context mContext;
	private Uri mUri;
	private StreamType mStreamType;
	private PlayerListener mPlayerListener = null;
	private ProgressBar mProgressBar = null;
	private ErrorManagerData mErrorData = null;
	private MediaController mMediaController = null;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Cleared by deregisteronBufferingUpdate and read in onPrepared, so a deregistration made
	 * before preparation still takes effect.
	 */
	private boolean mBufferingUpdates = true;
	/**
	 * Playback position in milliseconds, saved by onPause.
	 */
	private int mPausedAt = 0;

	public VideoViewPlayer(VideoViewExtn videoView, Context context, Uri uri, StreamType streamType) {
		mVideoView = videoView;
		mContext = context;
		mUri = uri;
		mStreamType = streamType;
	}

	/**
	 * Hides the previous controller before replacing it so it is not left on screen; the flag
	 * passed to PlayerController shows rewind and fast-forward only for VOD.
	 */
	public void openVideo() {
		hideMediaController();
		// Reset so each newly opened stream gets buffering callbacks again until it is
		// deregistered.
		mBufferingUpdates = true;
		mMediaController = new PlayerController(mContext, mStreamType == StreamType.VOD);
		mMediaController.setMediaPlayer(mVideoView);
		mMediaController.setAnchorView(mVideoView);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setVideoURI(mUri);
		mVideoView.requestFocus();
		// Preparation is asynchronous; onPrepared fires later and supplies the MediaPlayer.
		mVideoView.start();
	}

	/**
	 * Switches to another stream and starts it.
	 */
	public void setUri(Uri uri, StreamType streamType) {
		// Stops the old stream before openVideo sets the new URI on the same view.
		mVideoView.stopPlayback();
		mUri = uri;
		mStreamType = streamType;
		openVideo();
	}

	public void setPlayerListener(PlayerListener listener) {
		mPlayerListener = listener;
	}

	public void setProgressBarView(ProgressBar progressBar) {
		mProgressBar = progressBar;
	}

	public void SetErrorData(ErrorManagerData data) {
		mErrorData = data;
	}

	public ErrorManagerData GetErrorData() {
		return mErrorData;
	}

	public void closeSession() {
		hideMediaController();
		mVideoView.stopPlayback();
		// Dropped so that a later deregisteronBufferingUpdate does not touch the player of the
		// stopped session.
		mMediaPlayer = null;
		showProgress(false);
	}

	/**
	 * Stops the buffering callbacks; the views do this once playback is under way.
	 */
	public void deregisteronBufferingUpdate() {
		mBufferingUpdates = false;
		// Before onPrepared there is no player yet; the cleared flag then keeps onPrepared from
		// registering.
		if (mMediaPlayer != null)
			mMediaPlayer.setOnBufferingUpdateListener(null);
	}

	public void onPause() {
		mPausedAt = mVideoView.getCurrentPosition();
		mVideoView.pause();
	}

	public void onResume() {
		// A live stream resumes at the live point instead of seeking back to where it was paused.
		if (mStreamType == StreamType.VOD)
			mVideoView.seekTo(mPausedAt);
		mVideoView.start();
	}

	/**
	 * A touch shows the controller, or hides it when it is showing.
	 */
	public void onTouchEvent(MotionEvent event) {
		// Only the down part of a gesture toggles, so one tap toggles once and not again on
		// release.
		if (mMediaController == null || event.getAction() != MotionEvent.ACTION_DOWN)
			return;
		if (mMediaController.isShowing())
			mMediaController.hide();
		else
			mMediaController.show();
	}

	public boolean IsMediaControllerVisible() {
		return mMediaController != null && mMediaController.isShowing();
	}

	public void hideMediaController() {
		if (mMediaController != null)
			mMediaController.hide();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Kept for deregisteronBufferingUpdate; this is the only place it is set.
		mMediaPlayer = mp;
		if (mBufferingUpdates)
			mp.setOnBufferingUpdateListener(this);
		mp.setOnSeekCompleteListener(this);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mPlayerListener != null)
			mPlayerListener.onBufferingUpdate(mp, percent);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start shows the progress bar and buffering end hides it; other info codes
		// change nothing.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
			showProgress(true);
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
			showProgress(false);
		// False reports the info as not handled here.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mPlayerListener != null)
			mPlayerListener.onCompletion(mp);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Hides the spinner first so it does not stay up after a failure.
		showProgress(false);
		if (mPlayerListener != null)
			return mPlayerListener.onError(mp, what, extra);
		// With no listener the error counts as unhandled, so VideoView's own error handling goes
		// ahead.
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mPlayerListener != null)
			mPlayerListener.onSeekComplete(mp);
	}

	private void showProgress(boolean show) {
		if (mProgressBar != null)
			mProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The platform controller with a quality and a rotate button at its top right.
	 */
	private class PlayerController extends MediaController {

		PlayerController(Context context, boolean useFastForward) {
			super(context, useFastForward);
		}

		@Override
		public void setAnchorView(View view) {
			// The superclass must attach to the anchor first; the buttons are then added as a
			// child of this controller, at its top right.
			super.setAnchorView(view);
			LinearLayout buttons = new LinearLayout(getContext());
			ImageButton quality = new ImageButton(getContext());
			quality.setImageResource(android.R.drawable.ic_menu_preferences);
			quality.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPlayerListener != null)
						mPlayerListener.onPlayerQualityClick();
				}
			});
			ImageButton rotate = new ImageButton(getContext());
			rotate.setImageResource(android.R.drawable.ic_menu_rotate);
			rotate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPlayerListener != null)
						mPlayerListener.onPlayerRotationClick();
				}
			});
			buttons.addView(quality);
			buttons.addView(rotate);
			// Quality comes first and rotate to its right, since a LinearLayout defaults to
			// horizontal.
			addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
	}
}
