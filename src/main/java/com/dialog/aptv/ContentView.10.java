package com.dialog.aptv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvImageCaching;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;
import com.symetia.data.GenericAdData;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Analytics;
import com.symetia.utils.Common;
import com.symetia.utils.MOUTracker;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ContentView extends BaseView implements PlayerListener, OpenListener.OpenCallBackListener,
		CustomListAdapter.CustomListObserver {

	static String PlayingServiceNameAnalytics = null;
	static String contenttypeAnalytics = null;
	static MOUTracker mouTracker = null;

	private ImageView skiptext;
	private Timer skiptimer;

	private TextView mSelectedItemTitle = null;
	private ImageView mSelectedItemStarIcon = null;
	private String mPlayerThumbnailUrl = new String("NA");
	private CarouselData mCurrentSelectedCarouselData = null;
	private VideoViewPlayer mVideoViewPlayer = null;
	private RelativeLayout mVideoBg = null;
	private RelativeLayout mAdViewBg = null;
	private VideoView mVideoViewAd = null;
	private TextView mPrerollFingerPrint = null;
	private TextView mClicinfo = null;
	private ProgressBar adProgressBar = null;
	private ImageView adplayercontrol_action = null;
	private TextView adLoading = null;
	private Timer adPrepationTimer;
	private RelativeLayout mPlayControlMini = null;
	private RelativeLayout mPlayerSplashControl = null;
	private ImageView mPlayerOverlayIcon = null;
	private String mPlayingServiceID = new String();
	private String mPlayingContentID = new String();

	private GenericAdData genericAdData;


	public void prepareAd(final AccessInfoData accessInfo)
	{
		int localPrerollAdDuration = sessionData.getInstance().getAdPadduration (
				sessionData.getInstance().serviceType,
				AptvEngineUtils.networkMode(mLocalContext) );

		if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","prepareAd>>> localPrerollAdDuration:"+localPrerollAdDuration);

		// close the ad if it is not prepared in time
		adPrepationTimer = new Timer();
		// Timeout path: fires once after the preroll duration (seconds, scaled to ms) unless
		// onPrepared or closeAd cancels it first. E.g. a 15 second preroll allowance schedules
		// this at 15000 ms.
		adPrepationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on a background thread, so all view and tracker work is posted to
				// the main looper.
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

						// Closing the ad also starts the content, because closeAd prepares the
						// access url when accessInfo is not null.
						closeAd(accessInfo);

					}
				});

			}}, localPrerollAdDuration*1000);


		// The skip button stays hidden until the skip countdown in onPrepared reaches its target.
		skiptext = (ImageView) mParentView.findViewById(R.id.adSkip);
		skiptext.setVisibility(View.GONE);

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
		// Without an ad url there is nothing to play, so the content is started directly.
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
	 * Plays the preroll in the ad VideoView; every end path (completion, error, no duration, skip,
	 * timeout) goes through closeAd so the content always follows.
	 */
	public void startPlayerAd(String adURL,final AccessInfoData accessInfo) {
		if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","startPlayer start with url::"+adURL+"*");
		// A null url ends the ad at once and leaves the view untouched.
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

		mVideoViewAd.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","startPlayer onPrepared");
				// Prepared in time, so the timeout must not close the ad later.
				if (adPrepationTimer != null)
				{
					adPrepationTimer.cancel();
				}

				// Remaining skip time subtracts seconds already counted before the click url was
				// opened. E.g. skipTime "10" with flag 4 gives remain 6, and skipTime becomes "6"
				// for the next prepare.
				if (genericAdData.skipTime != null)
				{
					try
					{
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
						// Ticks every second, first after one second. The flag counts up until it
						// equals remain, then the button shows and the timer stops. A negative
						// remain is never matched, so the button then stays hidden.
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

				// Tapping the ad control restarts the whole preparation, including a new timeout
				// timer.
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
				mClicinfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","need to open click url in native browser");
						if(genericAdData.clickInfoUrl!=null)
						{
							// Marks that the viewer left via the click url, so the next prepare
							// skips impressions and start trackers and seeks back instead.
							Common.clickinfo_flag=true;
							if (genericAdData.secondaryTrackingevents.containsKey("onclick"))
							{
								if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending ellavik tracker of onclick");
								GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("onclick").trackUrl, mLocalContext);
								// The onclick tracker is sent on every click whenever present; its
								// send flag is set but not checked here.
								genericAdData.secondaryTrackingevents.get("onclick").send = true;
							}
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(genericAdData.clickInfoUrl));
							((Activity)mLocalContext).startActivity(i);

						}
					}
				});


				if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","clickinfo_flag:"+Common.clickinfo_flag+" clickinfo_currentposition:"+Common.clickinfo_currentposition);
				// Impressions only on a first start, not on a resume after the click url.
				if(!Common.clickinfo_flag)
				{
					if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia","sending impressesions");
					GenericAdData.sendImpressions(genericAdData.impressions, mLocalContext);
				}
				// resume where the ad was left after opening the click url
				if(Common.clickinfo_flag)
				{
					// Resume point saved elsewhere in Common; closeAd resets it to -1.
					mVideoViewAd.seekTo(Common.clickinfo_currentposition);

				}

				mVideoViewAd.start();

				// getDuration returns -1 when no duration is known, which is taken as no playable
				// ad.
				int adDuration=mVideoViewAd.getDuration();

				if(sessionData.getInstance().enableDebugLogs)Log.d("vdopia", "adDuration:"+adDuration);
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
					// Progress trackers run against the ad length in milliseconds until closeAd
					// stops them.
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
	 * Ends the ad in any state: views, timers and all shared Common ad state are reset so the next
	 * ad starts from zero. Safe to call more than once since nulled views are checked.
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
			// Cleared so a second closeAd does not stop playback again.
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
			// Content playback starts only here; a null accessInfo just hides the ad.
			prepareAccessUrl(accessInfo);
		}
	}


	/**
	 * Only acts when a player exists; service and content ids are reset to empty strings so no
	 * item counts as playing.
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
	 * Reports played time once and clears the tracker, so repeated calls report nothing more.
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

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Title views may not be set yet; a failure here must not stop the fling.
			try {
				mSelectedItemStarIcon.setVisibility(View.GONE);
				mSelectedItemTitle.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}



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


			// Only vod thumbnails are cached.
			if (mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod")) {
				// cache key can't be negative
				int hashcode = mPlayerThumbnailUrl.hashCode();
				// String.hashCode can be negative; the sign is flipped for the cache key. E.g.
				// -12345 becomes 12345. Integer.MIN_VALUE stays negative because its negation
				// overflows.
				if (hashcode < 0)
				{
					hashcode = hashcode * -1;
				}
				AptvImageCaching.getInstance().put (hashcode, bitmap);
			}

			super.onPostExecute(result);
		}
	}
}
