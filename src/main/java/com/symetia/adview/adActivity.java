/*
 * Shows one advertisement, picked by the integer extra "adType": 1 a full-screen image, 2 an
 * in-app banner image, 3 a preroll video played in a VideoView. onCreate reads the type and calls
 * prepareUI. For types 1 and 3, prepareUI arms a Timer that closes the screen after a server-set
 * duration. It then asks an adView to fetch the ad for the matching zone id. The adView calls back
 * AdPrepareComplete, which reads the fetched ad from adDataHolder, cancels or replaces the timer
 * and builds the screen. The shared fields timer and data carry state from these steps into the
 * key handler and the click handlers built in actionToolBar.
 */
package com.symetia.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.dialog.aptv.R;

import java.util.Timer;
import java.util.TimerTask;

public class adActivity extends Activity implements adView.OnAdPrepareComplete {

    private Context mContext = null;
    /**
     * Ad kind from the "adType" extra: 1 full-screen image, 2 in-app banner, 3 preroll video. It
     * keeps the default 1 only if reading the extra throws.
     */
    private int mAdType = 1;

    /**
     * One slot holds two roles in turn: first the close timer armed in prepareUI, then the skip
     * timer that AdPrepareComplete creates after cancelling it. The back key and action taps
     * cancel whichever timer is current.
     */
    private Timer timer = null;
    /**
     * The ad now on screen, taken from adDataHolder. actionToolBar reads its first action and
     * compares it by reference with the holder fields to tell the ad kinds apart.
     */
    private adData data = null;
    private boolean mResumed = false;
    private boolean mFocused = false;
    private boolean mSmoothExit = false;

    /**
     * Assigned only in startPlayer, so only for prerolls. The error listener stops playback
     * through this field.
     */
    private VideoView mVideoView = null;

    //To show finger print for prerolls
    private CountDownTimer mCountDownTimer = null;
    /**
     * Label for the remaining seconds of the preroll. It is looked up in onPrepared, so it stays
     * null until the video is ready, and the tick code checks for that.
     */
    private TextView mPrerollFingerPrint = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the intent has no extras, b is null and getInt throws, so the catch keeps type 1.
            // If the bundle lacks the key, getInt returns 0, which matches no branch in prepareUI,
            // so nothing is fetched.
            Bundle b = getIntent().getExtras();
            mAdType = b.getInt("adType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mContext = this;
        // The layout must be in place before prepareUI and the later callbacks, which find the
        // progress bar, image, video, skip and action views by id.
        setContentView(R.layout.adlayout);

        prepareUI();
    }

    /**
     * show appropriate advertisement based on ad type
     */
    public void prepareUI() {
        if (sessionData.getInstance().enableDebugLogs) Log.d("adActivity", "prepareUI");

        if (mAdType == 1) {
            //create the timer to auto kill the ad activity after the server ad duration is expired
            try {
                // java.util.Timer runs its task on its own background thread. The delay is seconds
                // times 1000; for example headerAdDuration 10 gives 10000 ms. A negative delay
                // makes schedule throw IllegalArgumentException, which the catch below turns into
                // an immediate close.
                timer = new Timer();
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("adActivity", "prepareUI start timer with value " + sessionData.getInstance().headerAdDuration);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (sessionData.getInstance().enableDebugLogs)
                            Log.d("adActivity", "server adDuration is expired");
                        // Fires only if the fetch callback has not cancelled the timer first. It
                        // closes with RESULT_OK, the same result as the other non-back exits of
                        // type 1.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, sessionData.getInstance().headerAdDuration * 1000);

            } catch (Exception e) {
                if (sessionData.getInstance().enableDebugLogs)
                    Log.e("adActivity", "exception while creating adduration timer sda server ");
                e.printStackTrace();
                setResult(Activity.RESULT_OK);
                finish();
            }

            //fly the request to get the full screen ad info
            adView fetchad = new adView(this);
            // The listener is set before fetchadInfo so that the fetch result reaches
            // AdPrepareComplete. This activity serves as both the adView's context and its
            // listener.
            fetchad.setOnAdPrepareComplete(this);
            fetchad.fetchadInfo(getString(R.string.fullscreenadvzoneId), true);
        } else if (mAdType == 2) {

            //get the in app banner ad

            adView fetchad = new adView(this);
            // Type 2 arms no close timer, so the screen waits on the fetch callback alone.
            fetchad.setOnAdPrepareComplete(this);
            fetchad.fetchadInfo(getString(R.string.banneradvzoneId), true);
        } else if (mAdType == 3) {

            //create the timer to auto kill the ad activity after the server ad duration is expired
            try {
                // Same close timer as type 1, but timed by headerPrerollAdDuration; for example 8
                // gives 8000 ms.
                timer = new Timer();
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("adActivity", "prepareUI start timer with value " + sessionData.getInstance().headerPrerollAdDuration);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (sessionData.getInstance().enableDebugLogs) {
                            Log.d("adActivity", "server adDuration is expired");
                            Log.d("adActivity", "player exit10");
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, sessionData.getInstance().headerPrerollAdDuration * 1000);

            } catch (Exception e) {
                if (sessionData.getInstance().enableDebugLogs)
                    Log.e("adActivity", "exception while creating adduration timer sda server ");
                e.printStackTrace();
                setResult(Activity.RESULT_OK);
                finish();
            }

            //fly the request to get the preroll ad info
            adView fetchad = new adView(this);
            fetchad.setOnAdPrepareComplete(this);
            fetchad.fetchadInfo(getString(R.string.prerolladvzoneId), true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back cancels both timers so that neither runs finish after the screen is gone. Any
        // failure while cancelling is swallowed by the empty catch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (timer != null) timer.cancel();

                if (mCountDownTimer != null) mCountDownTimer.cancel();
            } catch (Exception e) {
            }
            // super.onKeyDown then handles the key, and by default back finishes the activity, so
            // the caller receives RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void AdPrepareComplete(int adType, int aError) {
        // Dispatches on the adType the adView reports; aError -1 marks a failed fetch. Even on
        // success the ad itself is read from adDataHolder, so a null holder field is handled the
        // same as a failure.
        if (adType == 1) {

            //got the response from the adview
            mSmoothExit = true;

            if (aError == -1) {

                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("adActivity", "got response for the adview fail");
                setResult(Activity.RESULT_OK);
                finish();

            } else {

                if (adDataHolder.getInstance().fullScreenAd == null) {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "got response for the adview data null fail");
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                } else {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "got response for the adview success");
                }

                //cancel the existing timer as we got the adblocl
                if (timer != null) {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "canceling the server adduartion time");
                    // The close timer is dropped once the ad is in hand. A cancelled Timer can't
                    // schedule again, so a new Timer is built below for the skip delay.
                    timer.cancel();
                }


                // skipAfter is whole seconds as text, and null or empty means no auto-close. For
                // full-screen ads the timer closes the screen: "5" closes it after 5000 ms. If
                // parsing fails, time stays 0 and the task runs at once.
                if (adDataHolder.getInstance().fullScreenAd.getSkipAfter() != null && adDataHolder.getInstance().fullScreenAd.getSkipAfter().length() > 0) {
                    int time = 0;

                    try {
                        time = Integer.parseInt(adDataHolder.getInstance().fullScreenAd.getSkipAfter());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    timer = new Timer();

                    try {
                        if (sessionData.getInstance().enableDebugLogs)
                            Log.d("adActivity", "started the ad skip timer value " + time);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (sessionData.getInstance().enableDebugLogs)
                                    Log.d("adActivity", "ad skip time expired closing the ad activity");
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }, time * 1000);
                    } catch (Exception e) {
                        if (sessionData.getInstance().enableDebugLogs)
                            Log.e("adActivity", "exception while creating ad skip timer");
                        e.printStackTrace();
                    }
                }


                // The loading indicator and its text are hidden once the ad is ready to show.
                ProgressBar bar = (ProgressBar) findViewById(R.id.adProgressBar);
                bar.setVisibility(View.GONE);
                TextView txtview = (TextView) findViewById(R.id.textView1);
                txtview.setVisibility(View.GONE);

                // With no normal image bytes, nothing is drawn and no impression is sent.
                // decodeByteArray returns null for undecodable data, which leaves the view empty
                // but still visible, and the impression is still reported.
                if (adDataHolder.getInstance().fullScreenAd.getMediaNormalData() != null) {
                    ImageView imageView = (ImageView) findViewById(R.id.adFullScreen);

                    try {
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(adDataHolder.getInstance().fullScreenAd.getMediaNormalData(), 0, adDataHolder.getInstance().fullScreenAd.getMediaNormalData().length));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageView.setVisibility(View.VISIBLE);
                    adView.sendImpressions(adDataHolder.getInstance().fullScreenAd.getFeedbackNormalUrl(), mContext);
                }

                // Full-screen ads show the skip button at once, and a tap closes with RESULT_OK.
                Button skiptext = (Button) findViewById(R.id.adSkip);
                skiptext.setVisibility(View.VISIBLE);
                skiptext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_OK);
                        finish();

                    }
                });

                // data must be set before actionToolBar, which reads it to build the action
                // button.
                data = adDataHolder.getInstance().fullScreenAd;

                actionToolBar();
            }
        } else if (adType == 2) {
            //got the response for in app banner
            if (aError == -1) {

                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("adActivity", "got response for the adview fail");
                // Banner exits call finish without setting a result, unlike types 1 and 3.
                finish();

            } else {

                if (adDataHolder.getInstance().inAppBannerAd == null) {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "got response for the adview data null fail");
                    finish();
                    return;
                } else {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "got response for the adview success");
                }

                //cancel the existing timer as we got the adblocl
                if (timer != null) {
                    Log.d("adActivity", "canceling the server adduartion time");
                    timer.cancel();
                }

                ProgressBar bar = (ProgressBar) findViewById(R.id.adProgressBar);
                bar.setVisibility(View.GONE);
                TextView txtview = (TextView) findViewById(R.id.textView1);
                txtview.setVisibility(View.GONE);

                // Banners use the expanded image bytes and the expanded feedback map, not the
                // normal ones.
                if (adDataHolder.getInstance().inAppBannerAd.getMediaExpandedData() != null) {
                    ImageView imageView = (ImageView) findViewById(R.id.adFullScreen);

                    try {
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(adDataHolder.getInstance().inAppBannerAd.getMediaExpandedData(), 0, adDataHolder.getInstance().inAppBannerAd.getMediaExpandedData().length));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    imageView.setVisibility(View.VISIBLE);
                    adView.sendImpressions(adDataHolder.getInstance().inAppBannerAd.getFeedbackExpandedUrl(), mContext);
                }

                // Banners have no skip timer, so the skip button is visible at once.
                Button skiptext = (Button) findViewById(R.id.adSkip);
                skiptext.setVisibility(View.VISIBLE);
                skiptext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        finish();

                    }
                });

                data = adDataHolder.getInstance().inAppBannerAd;

                actionToolBar();
            }
        } else if (adType == 3) {
            //got the response from the adview

            if (aError == -1) {

                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("adActivity", "got response for the adview fail");
                setResult(Activity.RESULT_OK);
                finish();

            } else {


                if (adDataHolder.getInstance().preRollBannerAd == null) {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "got response for the adview data null fail");
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                } else {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "got response for the adview success");
                }

                // The whole preroll setup sits in one try, so any unexpected exception closes the
                // screen with RESULT_OK.
                try {
                    //cancel the existing timer as we got the adblocl
                    if (timer != null) {
                        if (sessionData.getInstance().enableDebugLogs)
                            Log.d("adActivity", "canceling the server adduartion time");
                        timer.cancel();
                    }


                    // For prerolls the skip timer does not close the screen. When it expires, it
                    // posts to the main looper to reveal the skip button, because views are
                    // touched on the UI thread and the Timer runs on its own thread. For example,
                    // skipAfter "5" shows the button 5 s after the ad arrives.
                    if (adDataHolder.getInstance().preRollBannerAd.getSkipAfter() != null && adDataHolder.getInstance().preRollBannerAd.getSkipAfter().length() > 0) {
                        int time = 0;

                        try {
                            time = Integer.parseInt(adDataHolder.getInstance().preRollBannerAd.getSkipAfter());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        timer = new Timer();

                        try {
                            if (sessionData.getInstance().enableDebugLogs)
                                Log.d("adActivity", "started the ad skip timer value " + time);
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (sessionData.getInstance().enableDebugLogs)
                                        Log.d("adActivity", "ad skip time expired closing the ad activity");
                                    mSmoothExit = true;
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            Button skiptext = (Button) findViewById(R.id.adSkip);
                                            skiptext.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }, time * 1000);
                        } catch (Exception e) {
                            mSmoothExit = true;
                            if (sessionData.getInstance().enableDebugLogs)
                                Log.e("adActivity", "exception while creating ad skip timer");
                            e.printStackTrace();
                        }
                    }

                    // The button starts hidden. With no skipAfter it never appears, so the video
                    // ends only by completion, error, back, an action tap or an exception.
                    Button skiptext = (Button) findViewById(R.id.adSkip);
                    skiptext.setVisibility(View.GONE);
                    skiptext.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sessionData.getInstance().enableDebugLogs)
                                Log.d("adActivity", "player exit1");
                            setResult(Activity.RESULT_OK);
                            finish();

                        }
                    });

                    TextView txtview = (TextView) findViewById(R.id.textView1);
                    txtview.setVisibility(View.GONE);


                    // Picks the stream key: rtsp_low when networkMode returns 0, rtsp_mid for any
                    // other value.
                    String bandwith = "rtsp_low";
                    int networkmode = AptvEngineUtils.networkMode(mContext);
                    if (networkmode != 0) {
                        bandwith = "rtsp_mid";
                    }

                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "canceling the server adduartion time" + adDataHolder.getInstance().preRollBannerAd.getVideolink());
                    // The chosen key must map to a non-null entry in videolink, or the screen
                    // closes without playing.
                    if (adDataHolder.getInstance().preRollBannerAd.getVideolink() != null && adDataHolder.getInstance().preRollBannerAd.getVideolink().get(bandwith) != null) {
                        startPlayer((String) adDataHolder.getInstance().preRollBannerAd.getVideolink().get(bandwith));
                        data = adDataHolder.getInstance().preRollBannerAd;
                    } else {
                        if (sessionData.getInstance().enableDebugLogs)
                            Log.d("adActivity", "player exit2");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("adActivity", "player exit3");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        } else if (aError == -1) {
            if (sessionData.getInstance().enableDebugLogs)
                Log.d("adActivity", "got response for the adview fail");
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * A null url closes at once. Otherwise the VideoView gets completion, error and prepared
     * listeners. setVideoURI only starts loading; playback and the countdown begin in onPrepared.
     */
    public void startPlayer(String url) {

        if (sessionData.getInstance().enableDebugLogs)
            Log.d("adActivity", "startPlayer start with url::" + url);

        if (url == null) {
            if (sessionData.getInstance().enableDebugLogs)
                Log.d("adActivity", "player exit4");
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }


        mVideoView = (VideoView) findViewById(R.id.advideoPlayer);
        mVideoView.setVisibility(View.VISIBLE);

        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.requestFocus();

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("adActivity", "startPlayer onCompletion");

                // A preroll impression is reported only when the video plays to the end, and it
                // uses the normal feedback map.
                adView.sendImpressions(adDataHolder.getInstance().preRollBannerAd.getFeedbackNormalUrl(), mContext);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener. The screen closes here instead.
                mVideoView.stopPlayback();
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("adActivity", "startPlayer setOnErrorListener");
                setResult(Activity.RESULT_OK);
                finish();
                return true;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("adActivity", "startPlayer onPrepared");
                // The loading views stay up until the stream is prepared, unlike the image ads,
                // which hide them as soon as the data arrives.
                ProgressBar bar = (ProgressBar) findViewById(R.id.adProgressBar);
                bar.setVisibility(View.GONE);
                TextView txtview = (TextView) findViewById(R.id.textView1);
                txtview.setVisibility(View.GONE);

                mPrerollFingerPrint = (TextView) findViewById(R.id.fingerprint1);
                mVideoView.start();


                // getDuration gives milliseconds, or -1 when the duration is unknown. With a 1000
                // ms interval, a 15000 ms ad counts down in whole seconds, because
                // millisUntilFinished / 1000 truncates; for example 14200 shows 14.
                int adDuration = mVideoView.getDuration();

                // -1 means the duration is not known
                if (adDuration != -1) {
                    mCountDownTimer =
                            new CountDownTimer(adDuration, 1000) {
                                @Override
                                public void onTick(final long millisUntilFinished) {
                                    // The label update is posted to the main looper so that the
                                    // view is changed on the UI thread.
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (mPrerollFingerPrint != null) {
                                                mPrerollFingerPrint.setVisibility(View.VISIBLE);
                                                mPrerollFingerPrint.setText("Advertisement will close in: " + millisUntilFinished / 1000);
                                            }
                                        }
                                    });
                                }

                                // Nothing happens when the countdown ends; the completion listener
                                // is what closes the screen.
                                @Override
                                public void onFinish() {

                                }
                            };
                    mCountDownTimer.start();
                }
            }
        });

        if (sessionData.getInstance().enableDebugLogs)
            Log.d("adActivity", "startPlayer end");
    }

    /**
     * Only the first action is used. It is shown when it has a label and a type, and also: url
     * needs a url, sms needs a number and data, and call needs a number. Types compare
     * case-insensitively, and any other type shows no button.
     */
    private void actionToolBar() {

        if (data != null && data.getActions() != null && data.getActions().size() > 0) {

            boolean showAction = false;

            if (data.getActions().get(0).getLabel() != null && data.getActions().get(0).getActionType() != null) {

                if (data.getActions().get(0).getActionType().equalsIgnoreCase("url") && data.getActions().get(0).getUrl() != null) {

                    showAction = true;
                } else if (data.getActions().get(0).getActionType().equalsIgnoreCase("sms") && data.getActions().get(0).getNumber() != null && data.getActions().get(0).getData() != null) {

                    showAction = true;
                } else if (data.getActions().get(0).getActionType().equalsIgnoreCase("call") && data.getActions().get(0).getNumber() != null) {

                    showAction = true;
                }
            }

            if (showAction) {

                Button actiontext = (Button) findViewById(R.id.adAction);
                actiontext.setVisibility(View.VISIBLE);
                // The button text is the action's label, which was checked non-null above.
                actiontext.setText(data.getActions().get(0).getLabel());
                actiontext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //stop the timer

                        if (timer != null) timer.cancel();

                        // Checks by reference against the holder fields. The image ads hide the
                        // button after one tap, while the preroll closes the screen after the
                        // intent starts.
                        if (data == adDataHolder.getInstance().fullScreenAd || data == adDataHolder.getInstance().inAppBannerAd) {
                            ((Button) findViewById(R.id.adAction)).setVisibility(View.GONE);
                        }

                        if (data.getActions().get(0).getActionType().equalsIgnoreCase("url")) {
                            //send the custom feedback from the action
                            try {
                                // Each branch first reports the action's feedback map and then
                                // launches the intent. If no app handles the intent, startActivity
                                // throws, and the catch only prints the error and leaves the
                                // screen open.
                                adView.sendImpressions(data.getActions().get(0).getActionFeedbackUrl(), mContext);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(data.getActions().get(0).getUrl()));
                                startActivity(i);

                                //if this is a video ad kill the player
                                if (data == adDataHolder.getInstance().preRollBannerAd) {
                                    if (sessionData.getInstance().enableDebugLogs)
                                        Log.d("adActivity", "player exit5");
                                    // A preroll closes with RESULT_CANCELED after an action, as
                                    // with the back key, not with RESULT_OK.
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (data.getActions().get(0).getActionType().equalsIgnoreCase("sms")) {

                            //send the custom feedback from the action
                            try {
                                adView.sendImpressions(data.getActions().get(0).getActionFeedbackUrl(), mContext);
                                // The smsto scheme with the number opens a messaging app, and
                                // sms_body pre-fills the text from the action's data.
                                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", data.getActions().get(0).getNumber(), null));
                                smsIntent.putExtra("sms_body", data.getActions().get(0).getData());
                                startActivity(smsIntent);

                                if (data == adDataHolder.getInstance().preRollBannerAd) {
                                    if (sessionData.getInstance().enableDebugLogs)
                                        Log.d("adActivity", "player exit6");
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (data.getActions().get(0).getActionType().equalsIgnoreCase("call")) {

                            //send the custom feedback from the action
                            try {
                                adView.sendImpressions(data.getActions().get(0).getActionFeedbackUrl(), mContext);
                                String calNumber = data.getActions().get(0).getNumber();
                                Intent sIntent = null;
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // places no call by itself.
                                sIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", calNumber, null));
                                startActivity(sIntent);
                                if (data == adDataHolder.getInstance().preRollBannerAd) {
                                    if (sessionData.getInstance().enableDebugLogs)
                                        Log.d("adActivity", "player exit8");
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

}
