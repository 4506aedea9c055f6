/*
 * Sends app analytics to Google Analytics (a Tracker fed by HitBuilders) and Firebase Analytics
 * through one lazily created shared instance. init decides which backends are on and builds the GA
 * tracker and the FirebaseAnalytics object. Each public tracking method then checks canSend and
 * builds a GA hit, usually tagged by setCustomDimensions with the connectivity type and user id,
 * and many also log a matching Firebase event carried in a Bundle. Every Firebase call sits inside
 * the GA check, so Firebase events go out only while a GA tracker exists. init must run before any
 * tracking call; until then the tracker is null and hits are dropped silently.
 */
package com.symetia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dialog.aptv.AppApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.Random;

public class Analytics {
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    /**
     * Equal to EventPriority.LOW (1).
     */
    public static final int THRESHOLD_EVENT_PRIORITY = 1;
    public static final String TAG = "Analytics";
    private static final String MIXPANEL_DISTINCT_ID_NAME = "Mixpanel Example $distinctid";
    /**
     * Single shared instance, created on first getInstance call and kept for the life of the
     * process.
     */
    private static Analytics _self = null;
    /**
     * Static, so one value is shared by every caller; starts at 1 and is overwritten by
     * setBrowsedcardMaxposition.
     */
    private static int cardMaxPositionbrowsed = 1;
    public static String EVENT_BROWSE = "browsed";
    public static String EVENT_UNABLE_TO_PLAY = "unable to play";
    public static String EVENT_BROWSED_SETTINGS = "browsed settings";
    public static String EVENT_PAID_FOR_CONTENT = "paid for content";
    public static String EVENT_SEARCH = "search";
    public static String EVENT_SUBSCRIPTION_FAILURE = "payment failed";
    public static String EVENT_UNSUBSCRIPTION = "unsubscribe";
    public static String EVENT_PLAY = "played";
    public static String EMPTY_SPACE = " ";
    public static String CATEGORY = "catogory";
    public static String PROPERTY_CONTENT_ID = "content id";
    public static String PROPERTY_CONTENT_NAME = "content name";
    public static String PROPERTY_PURCHASES_ID = "purchase id";
    public static String REASON_FAILURE = "reason for failure";
    public static String PEOPLE_TV_STREAMED = "tv streamed for (m)";
    public static String PEOPLE_MOVIES_STREAMED_FOR = "movies streamed for (m)";
    public static String PEOPLE_MOVIES_PURCHASED_FOR = "movies purchased for";
    public static String PEOPLE_LIVETV_PURCHASED_FOR = "live tv purchased for";
    public static String PEOPLE_LIVETV_SHOW_PURCHASED_FOR = "live tv show purchased for";
    public static String PEOPLE_TOTAL_PURCHASES = "total purchases";
    public static String PEOPLE_SHARED_ABOUT_MYPLEX = "shared about myplex";
    public static String PEOPLE_JOINING_DATE = "joining date";
    public static String PEOPLE_JOINED_ON = "joined on";
    /**
     * The GA_ strings fill the category, action and label of GA hits, and many double as Firebase
     * event names or Bundle keys. Editing one renames the data in both backends, which splits its
     * reports from earlier data.
     */
    public static String GA_CATEGORY_played = "played";
    public static String GA_EVENT_played_live_tv = "played live tv";
    public static String GA_EVENT_played_movies = "played movies";
    public static String GA_EVENT_played_videos = "played videos";
    public static String GA_EVENT_played_star_sports = "played star sports";
    public static String GA_EVENT_played_ftv = "played ftv";
    public static String GA_CATEGORY_UNSUBSCRIBE = "unsubscribe";
    public static String GA_EVENT_unsubscribe_for_content = "unsubscribe for content";
    public static String GA_EVENT_unsubscribe_failed = "unsubscribed failed";
    public static String GA_EVENT_played_triva = "played triva";
    public static String GA_SCRREN_SPLASH = "Splash Screen";
    public static String GA_SCRREN_CHANNEL_DETAIL = "Channel Details Screen";
    public static String GA_SCRREN_SETTINGS = "Settings Screen";
    public static String GA_SCREEN_SEARCH = "Search Screen";
    public static String GA_SCREEN_OTP = "OTP Screen";
    public static String GA_SCREEN_OTP_CONFIRM = "OTP Confirm Screen";
    public static String GA_SCRREN_SETTINGS_ABOUT = "Settings About Screen";
    public static String GA_SCRREN_SETTINGS_FAQ = "Settings FQA Screen";
    public static String GA_SCRREN_SETTINGS_INDICATORS = "Settings Indicators Screen";
    public static String GA_SCRREN_SETTINGS_APNSETTINGS = "Settings Apnsettings Screen";
    public static String GA_CATEGORY_MOU = "mou";
    public static String GA_CATEGORY_YOUTUBE = "youtube";
    public static String GA_EVENT_played = "played";
    public static String GA_CATEGORY_PAYMENTS = "payments";
    public static String GA_EVENT_payment_failed = "payment failed";
    public static String GA_EVENT_paid_for_content = "paid for content";
    public static String GA_CATEGORY_Play_Error = "Play_Error";
    public static String GA_EVENT_unable_to_play = "unable to play";
    public static String GA_CATEGORY_Updates = "updates";
    public static String GA_EVENT_fetched_updates = "fetched updates";
    public static String GA_CATEGORY_Recommendation = "recommendation";
    public static String GA_EVENT_play = "play";
    public static String GA_EVENT_Reminder = "reminder";
    public static String GA_CATEGORY_Notification = "notification";
    public static String GA_EVENT_ACTION_GCM_Opened = "opens";
    public static String GA_EVENT_ACTION_RECEIVED = "Received";
    public static String GA_EVENT_ACTION_AUTO_REMINDER_Opened = "opens-auto-reminder";
    public static String GA_EVENT_ACTION_EPG_REMINDER_Opened = "opens-epg-reminder";
    public static String GA_CATEGORY_LOCALISATION = "Localisation";
    public static String GA_EVENT_LOCALISATION_ACTION = "display settings";
    public static String GA_CATEGORY_SOCIAL = "Social";
    public static String GA_EVENT_SOCIAL_ACTION = "share";
    public static String GA_CATEGORY_EPG = "EPG";
    public static String GA_EVENT_EPG_ACTION = "Reminder";
    public static String GA_EVENT_EPG_AUTO_ACTION = "Auto-Reminder";
    public static String GA_CATEGORY_BROWSE = "browse";
    public static String GA_EVENT_BROWSE_ACTION = "browsed";
    public static String GA_EVENT_BROWSE_RELATED_VIDEOS = "browsed related videos";
    public static String GA_EVENT_BROWSE_COLLECTIONS = "browsed home";
    public static String GA_EVENT_BROWSE_MINI_PLAYER = "browsed mini player";
    public static String GA_CATEGORY_USER_SETTINGS = "users";
    public static String GA_EVENT_USERS_SETTINGS_NOTIFICATION_ACTION = "notification";
    public static String GA_EVENT_USERS_SETTINGS_AUTOPLAY_ACTION = "autoplay video";
    public static String GA_EVENT_USERS_SETTINGS_LANGUAGE = "Language";
    public static String GA_CATEGORY_USER_SEARCH = "search";
    public static String GA_EVENT_SEARCH_INLINE_ACTION = "inline search";
    public static String GA_EVENT_SEARCH_FILTER_ACTION = "filter";
    /**
     * Bundle keys for the Firebase payload built in eventPlayedContent (NETWORK_TYPE is also
     * reused as a key in createSocialGA).
     */
    public static String GA_CHANNEL_NAME ="channel name";
    public static String GA_TIME_PLAYED_IN_SECONDS ="time played in seconds";
    public static String NETWORK_TYPE ="network type";
    /**
     * ISO 4217 code for Indian rupees, set on every transaction hit in createTransactionGA.
     */
    public static String GA_CURRENCY ="INR";
    public static String GA_ACTION ="Action";
    public static String GA_LABEL ="Label";
    public static String FIREBASE_USER_PROPERTY ="MSISDN";

    /**
     * Defaults only; init overwrites all three flags with the values passed in.
     */
    private boolean mEnableMixpanel = false;
    private boolean mEnableGA = true;
    private boolean mEnableFA = true;
    private Context mContext = null;
    /**
     * Null until init runs with GA enabled; canSend tests this field, so it gates every hit and
     * every Firebase log in the class.
     */
    private Tracker mTracker;
    /**
     * Null until init runs with Firebase enabled; canFASend tests it before each logEvent or
     * setCurrentScreen call.
     */
    private FirebaseAnalytics mFirebaseTracker;

    private void Analytics() {
    }

    /**
     * Lazy creation with no locking; the first caller creates the instance and later callers get
     * the same object, including the tracker that init stored.
     */
    public static Analytics getInstance() {
        if (_self == null) {
            _self = new Analytics();
        }
        return _self;
    }

    /**
     * Stores the flags and context, then builds only the backends that are enabled. Call it once
     * early, before any tracking method, because the sending methods do nothing while mTracker is
     * null.
     */
    public void init(Context context, boolean mixpanel, boolean ga, boolean fa) {
        mEnableMixpanel = mixpanel;
        mEnableGA = ga;
        mEnableFA = fa;
        mContext = context;

        if (mEnableMixpanel) {
            getTrackingDistinctId(context);
        }

        // With ga false the tracker is not touched, so a second init with ga false keeps any
        // tracker built by an earlier call; the same holds for Firebase.
        if (mEnableGA) {
            GAAnalytics gaObj = new GAAnalytics();
            mTracker = gaObj.getTracker(GAAnalytics.TrackerName.APP_TRACKER, context);
        }
        if (mEnableFA) {
            mFirebaseTracker = FirebaseAnalytics.getInstance(context);

        }

    }

    private String getTrackingDistinctId(Context context) {
        return null;
    }

    /**
     * Returns the telephony device id, or a random identifier when the platform gives none.
     */
    private String generateDistinctId(Context context) {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null, for example on devices without telephony, which leads into
        // the random fallback below.
        String device_id = mTelephonyMgr.getDeviceId();
        if (device_id == null) {
            Random random = new Random();
            byte[] randomBytes = new byte[32];
            random.nextBytes(randomBytes);

            // Thirty-two random bytes Base64-encoded without padding or line breaks give a
            // 43-character string (256 bits / 6 bits per character, rounded up).
            device_id = Base64.encodeToString(randomBytes, Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return device_id;
    }



    private void trackEvent(int priority, String eventName, Map<String, String> params) {
    }

    public void onUserSignIn(String username) {

    }

    /**
     * Integer division truncates toward zero: 125 seconds gives 2, 59 gives 0, and -90 gives -1.
     */
    public static int getMinutesFromSeconds(int time) {

        return (time / 60);
    }

    /**
     * Ordered priority levels, with a larger number meaning a higher priority.
     */
    public static final class EventPriority {
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;
    }

    /**
     * True only when init has built a GA tracker; every sending method checks this first.
     */
    private boolean canSend() {
        if (mTracker == null) {
            return false;
        }
        return true;
    }

    /**
     * True only when init has built the Firebase instance.
     */
    private boolean canFASend() {
        if (mFirebaseTracker == null) {
            return false;
        }
        return true;
    }

    /**
     * Sets the tracker's current screen name and sends a screen-view hit with the custom
     * dimensions. The name stays on the tracker, so later event hits from the same tracker are
     * also tagged with this screen.
     */
    public void screenTracking(String name){
        if (canSend()) {
            mTracker.setScreenName(name);
            mTracker.send(setCustomDimensions(new HitBuilders.AppViewBuilder()).build());

        }
    }

    /**
     * Records playback time in the "mou" category. The GA action is "played" plus the lower-cased,
     * normalized content type, the label is the channel, and the value is seconds. A Firebase
     * event with the same data follows.
     */
    public void eventPlayedContent(String label, String channelName, int seconds) {

        if (canSend()) {
            Log.d(TAG, "seconds:" + seconds);
            // A negative duration or a null label drops the event entirely; a null channelName is
            // still sent.
            if (seconds < 0 || label==null) {
                return;
            }
            // Folds the several spellings of each content type, ignoring case, into one value:
            // "Live TV", "tv" or "LIVE" all become "LIVETV", giving action "played livetv". "Vod"
            // becomes "VOD", giving "played vod". Any other label passes through unchanged.
            if (label.equalsIgnoreCase("Live TV") || label.equalsIgnoreCase("TV")|| label.equalsIgnoreCase("LIVE")|| label.equalsIgnoreCase("LIVE TV")) {
                label = "LIVETV";
            } else if (label.equalsIgnoreCase("Videos") || label.equalsIgnoreCase("Vod")) {
                label = "VOD";
            }

            // Only custom dimension 1 (connectivity type) is set here rather than through
            // setCustomDimensions, so this hit carries no user id dimension.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_MOU)
                    .setAction(GA_EVENT_played+" "+  label.toLowerCase()).setLabel(channelName)
                    .setValue(seconds).setCustomDimension(1, ConnectivityReceiver.mConnectivityType.toString())
                    .build());

            // The played-key holds the normalized type, so Firebase and GA show the same value,
            // e.g. "livetv".
            Bundle payload = new Bundle();
            payload.putString(GA_EVENT_played, label.toLowerCase());
            payload.putString(GA_CHANNEL_NAME, channelName);
            payload.putInt(GA_TIME_PLAYED_IN_SECONDS, seconds);
            payload.putString(NETWORK_TYPE, ConnectivityReceiver.mConnectivityType.toString());
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_MOU, payload);
        }

    }

    /**
     * GA only: one "youtube"/"played" hit per call, labelled with the given text and counted with
     * value 1.
     */
    public void playedYoutubeEvent(String label) {
        if (canSend()) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_YOUTUBE)
                    .setAction(GA_EVENT_played).setLabel(label)
                    .setValue(1)).build());
        }

    }

    /**
     * GA only, and skipped for a null or empty language.
     */
    public void eventLocalisation(String language) {
        if (canSend() && !TextUtils.isEmpty(language)) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_LOCALISATION)
                    .setAction(GA_EVENT_LOCALISATION_ACTION)
                    .setLabel(language).setValue(1)).build());

        }

    }

    /**
     * Sends a GA "Social"/"share" event and mirrors the action and label to Firebase. Nothing is
     * sent when the label is null or empty.
     */
    public void eventSocialEvent(String label) {
        if (canSend() && !TextUtils.isEmpty(label)) {

            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_SOCIAL)
                    .setAction(GA_EVENT_SOCIAL_ACTION)
                    .setLabel(label).setValue(1)).build());

            Bundle payload = new Bundle();
            payload.putString(GA_ACTION, GA_EVENT_SOCIAL_ACTION);
            payload.putString(GA_LABEL, label );
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_SOCIAL, payload);

        }

    }

    /**
     * The flag picks the action: "Auto-Reminder" for automatic reminders, "Reminder" otherwise,
     * both under the "EPG" category. GA only.
     */
    public void eventReminderEvent(String contentId, boolean isAutoReminder) {
        if (canSend() && !TextUtils.isEmpty(contentId)) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_EPG)
                    .setAction(isAutoReminder ? GA_EVENT_EPG_AUTO_ACTION : GA_EVENT_EPG_ACTION)
                    .setLabel(contentId).setValue(1)).build());
        }
    }

    /**
     * Shares the "EPG" category with reminders but uses the "browsed" action, labelled with the
     * channel, and is also logged to Firebase.
     */
    public void eventEPGEvent(String channelName) {

        if (canSend() && !TextUtils.isEmpty(channelName)) {
            mTracker.send(setCustomDimensions( new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_EPG)
                    .setAction(GA_EVENT_BROWSE_ACTION)
                    .setLabel(channelName).setValue(1)).build());

            Bundle payload = new Bundle();
            payload.putString(GA_ACTION, GA_EVENT_BROWSE_ACTION );
            payload.putString(GA_LABEL, channelName );
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_EPG, payload);
        }

    }

    /**
     * The message text becomes the action and the content id the label under "notification". When
     * contentId is set but the message is null, createEventGA skips the GA hit but still logs the
     * Firebase event.
     */
    public void eventNotificationOpen(String contentId, String msgFromGcmServer) {

        if (canSend() && !TextUtils.isEmpty(contentId)) {

            createEventGA(GA_CATEGORY_Notification,msgFromGcmServer, contentId,1L);

        }

    }

    /**
     * A recommendation "play" click for the channel, through createEventGA, so it reaches both
     * backends.
     */
    public void eventRecommendationPlayClicked(String channelName) {

        if (canSend() && !TextUtils.isEmpty(channelName)) {

            createEventGA(GA_CATEGORY_Recommendation,GA_EVENT_play, channelName, 1L);

        }

    }

    /**
     * Same category as the play click but with the "reminder" action.
     */
    public void eventRecommendationReminderClicked(String channelName) {

        if (canSend() && !TextUtils.isEmpty(channelName)) {

            createEventGA(GA_CATEGORY_Recommendation,GA_EVENT_Reminder, channelName, 1L);

        }

    }

    /**
     * Turns the navigation label into a screen view: "Movies" becomes the screen "Movies Browse
     * Screen". screenTracking repeats the canSend check, which is harmless.
     */
    public void eventNavigationItemSelected(Activity activity, String label) {

        if (canSend() && !TextUtils.isEmpty(label)) {

            screenTracking(label + " Browse Screen");

        }

    }

    /**
     * The action joins "browsed" with the category, e.g. category "Movies" gives "browsed Movies",
     * and timeSpent becomes the hit value. Category and screen must both be non-empty.
     */
    public void eventNavigationItemBrowsed(String category, String screen , int timeSpent) {

        if (canSend() && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(screen)) {
            mTracker.send(setCustomDimensions( new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_BROWSE)
                    .setAction(GA_EVENT_BROWSE_ACTION +" "+category)
                    .setLabel(screen).setValue(timeSpent)).build());

            Bundle payload = new Bundle();
            payload.putString(GA_EVENT_BROWSE_ACTION, category );
            payload.putString(GA_LABEL, screen );
            // Plain literal key, separate from the GA_ constants, carrying the time spent.
            payload.putInt("Value", timeSpent);
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_BROWSE, payload);

        }

    }
    /**
     * Adds connectivity type as dimension 1 and the application's user id as dimension 2, both
     * read at the moment of the call, then returns the same builder so it can be chained into
     * build().
     */
    private HitBuilders.EventBuilder setCustomDimensions(HitBuilders.EventBuilder builder) {
        builder.setCustomDimension(1, ConnectivityReceiver.mConnectivityType.toString());
        builder.setCustomDimension(2, AppApplication.userid);

        return builder;
    }
    /**
     * Same tagging as the event overload; HitBuilders has a distinct builder class per hit type,
     * so each type needs its own overload.
     */
    private HitBuilders.SocialBuilder setCustomDimensions(HitBuilders.SocialBuilder builder) {
        builder.setCustomDimension(1, ConnectivityReceiver.mConnectivityType.toString());
        builder.setCustomDimension(2, AppApplication.userid);

        return builder;
    }
    /**
     * Overload used by screenTracking for screen-view hits.
     */
    private HitBuilders.AppViewBuilder setCustomDimensions(HitBuilders.AppViewBuilder builder) {
        builder.setCustomDimension(1, ConnectivityReceiver.mConnectivityType.toString());
        builder.setCustomDimension(2, AppApplication.userid);

        return builder;
    }

    /**
     * The Firebase payload uses the action string as both key and value, with the label alongside.
     */
    public void eventBrowsedRelatedVideos(String label) {

        if (canSend() && !TextUtils.isEmpty(label) ) {
            mTracker.send(setCustomDimensions( new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_BROWSE)
                    .setAction(GA_EVENT_BROWSE_RELATED_VIDEOS)
                    .setLabel(label)
                    .setValue(1)).build());
            Bundle payload = new Bundle();
            payload.putString(GA_EVENT_BROWSE_RELATED_VIDEOS, GA_EVENT_BROWSE_RELATED_VIDEOS );
            payload.putString(GA_LABEL, label);
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_BROWSE, payload);
        }

    }

    /**
     * GA only, under the "browse" category with value 1; skipped for an empty label.
     */
    public void eventBrowsedMiniPlayer(String labeltext) {
        if (canSend() && !TextUtils.isEmpty(labeltext)) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_BROWSE)
                    .setAction(GA_EVENT_BROWSE_MINI_PLAYER)
                    .setLabel(labeltext).setValue(1)).build());
        }

    }

    /**
     * The parameter shadows the static field of the same name, so the hit value is the argument
     * passed in, not the position stored by setBrowsedcardMaxposition.
     */
    public void eventBrowsedCollections(String collection, int cardMaxPositionbrowsed) {
        if (canSend() && !TextUtils.isEmpty(collection)) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_BROWSE)
                    .setAction(GA_EVENT_BROWSE_COLLECTIONS)
                    .setLabel(collection).setValue(cardMaxPositionbrowsed)).build());
        }

    }

    /**
     * The flag picks "inline search" or "filter" as the action, with the keyword as label. In the
     * Firebase payload the action travels under the "inline search" key whichever mode was used.
     */
    public void eventSearch(String keyword, boolean isInlinesearch) {
        if (canSend() && !TextUtils.isEmpty(keyword)) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_USER_SEARCH)
                    .setAction(isInlinesearch ? GA_EVENT_SEARCH_INLINE_ACTION : GA_EVENT_SEARCH_FILTER_ACTION)
                    .setLabel(keyword).setValue(1)).build());

            Bundle payload = new Bundle();
            payload.putString(GA_LABEL, keyword );
            payload.putString(GA_EVENT_SEARCH_INLINE_ACTION, isInlinesearch ? GA_EVENT_SEARCH_INLINE_ACTION : GA_EVENT_SEARCH_FILTER_ACTION );
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_USER_SEARCH, payload);}

    }

    /**
     * Reports a toggle under "users": the flag picks "notification" or "autoplay video" as the
     * action, and the checked state becomes the label "ON" or "OFF".
     */
    public void eventSettingsItemChanged(boolean isChecked, boolean isNotificationsetting) {
        if (canSend()) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_USER_SETTINGS)
                    .setAction(isNotificationsetting ? GA_EVENT_USERS_SETTINGS_NOTIFICATION_ACTION : GA_EVENT_USERS_SETTINGS_AUTOPLAY_ACTION)
                    .setLabel(isChecked ? "ON" : "OFF").setValue(1)).build());

            Bundle payload = new Bundle();
            payload.putString(GA_LABEL, isChecked ? "ON" : "OFF" );
            payload.putString(GA_ACTION, isNotificationsetting ? GA_EVENT_USERS_SETTINGS_NOTIFICATION_ACTION: GA_EVENT_USERS_SETTINGS_AUTOPLAY_ACTION );
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_USER_SETTINGS, payload);
        }

    }

    /**
     * The chosen language itself is the GA action, with "ON"/"OFF" as label. There is no empty
     * check, so a null language reaches both backends.
     */
    public void eventLanguageSettingsItemChanged(String selectedLanguage, boolean isChecked) {
        if (canSend()) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_USER_SETTINGS)
                    .setAction((selectedLanguage))
                    .setLabel(isChecked ? "ON" : "OFF").setValue(1)).build());
            Bundle payload = new Bundle();
            payload.putString(GA_LABEL, isChecked ? "ON" : "OFF" );
            payload.putString(GA_ACTION, selectedLanguage);
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_USER_SETTINGS, payload);
        }

    }

    /**
     * Sends the GA screen view and also sets Firebase's current screen on the given activity;
     * passing null keeps Firebase's default class name.
     */
    public void browseSplashScreen(Activity activity) {

        if (canSend() ) {
            screenTracking(GA_SCRREN_SPLASH);
            if (canFASend()) mFirebaseTracker.setCurrentScreen(activity, GA_SCRREN_SPLASH, null /* class override */);
        }

    }
    /**
     * GA screen view only; the activity argument plays no part.
     */
    public void browseDetailScreen(Activity activity) {

        if (canSend() ) {
            screenTracking(GA_SCRREN_CHANNEL_DETAIL);
        }

    }

    /**
     * Besides the GA screen view, logs a Firebase event named after the screen, with that same
     * string as both key and value.
     */
    public void browseSettingsScreen() {

        if (canSend() ) {
            screenTracking(GA_SCRREN_SETTINGS);
            Bundle payload = new Bundle();
            payload.putString(GA_SCRREN_SETTINGS, GA_SCRREN_SETTINGS );
            if (canFASend()) mFirebaseTracker.logEvent(GA_SCRREN_SETTINGS, payload);
        }

    }

    /**
     * The GA screen view is specific to this screen, but Firebase receives the generic
     * settings-screen event, the same one browseSettingsScreen logs.
     */
    public void browseSettingsIndicatorsScreen() {

        if (canSend() ) {
            screenTracking(GA_SCRREN_SETTINGS_INDICATORS);
            Bundle payload = new Bundle();
            payload.putString(GA_SCRREN_SETTINGS, GA_SCRREN_SETTINGS );
            if (canFASend()) mFirebaseTracker.logEvent(GA_SCRREN_SETTINGS, payload);
        }

    }

    /**
     * GA screen view only; no Firebase event.
     */
    public void browseSettingsAPNSettingsScreen() {

        if (canSend() ) {
            screenTracking(GA_SCRREN_SETTINGS_APNSETTINGS);
        }

    }

    /**
     * GA shows the FAQ screen, while Firebase gets the generic settings-screen event.
     */
    public void browseSettingsFAQScreen() {
        if (canSend() ) {
            screenTracking(GA_SCRREN_SETTINGS_FAQ);
            Bundle payload = new Bundle();
            payload.putString(GA_SCRREN_SETTINGS, GA_SCRREN_SETTINGS );
            if (canFASend()) mFirebaseTracker.logEvent(GA_SCRREN_SETTINGS, payload);
        }

    }

    /**
     * GA shows the About screen, while Firebase gets the generic settings-screen event.
     */
    public void browseSettingsAboutScreen() {
        if (canSend() ) {
            screenTracking(GA_SCRREN_SETTINGS_ABOUT);
            Bundle payload = new Bundle();
            payload.putString(GA_SCRREN_SETTINGS, GA_SCRREN_SETTINGS );
            if (canFASend()) mFirebaseTracker.logEvent(GA_SCRREN_SETTINGS, payload);
        }

    }


    /**
     * Like the splash screen, sets the Firebase current screen on the activity in addition to the
     * GA view.
     */
    public void browseSearchScreen(Activity activity) {
        if (canSend() ) {
            screenTracking(GA_SCREEN_SEARCH);
            if (canFASend()) mFirebaseTracker.setCurrentScreen(activity, GA_SCREEN_SEARCH, null /* class override */);

        }

    }

    /**
     * Records a schedule refresh under "updates"/"fetched updates", with the fixed label
     * "recommendation", sent to both backends.
     */
    public void eventServiceGuideUpdated() {
        if (canSend()) {
            createEventGA(GA_CATEGORY_Updates, GA_EVENT_fetched_updates,GA_CATEGORY_Recommendation,1L);
        }
    }

    /**
     * Reports a playback failure under "Play_Error". The content type is normalized as in
     * eventPlayedContent but keeps its case, e.g. "tv" gives action "unable to play LIVETV" and
     * "Movies" gives "unable to play Movies".
     */
    public void unableToPlay(String contentType, String channelName) {
        if (canSend() && contentType!=null) {

            if( contentType.equalsIgnoreCase("Live TV")|| contentType.equalsIgnoreCase("TV")|| contentType.equalsIgnoreCase("LIVE")|| contentType.equalsIgnoreCase("LIVE TV")){
                 contentType = "LIVETV";
            }else if (contentType.equalsIgnoreCase("Videos")|| contentType.equalsIgnoreCase("Vod")){
                 contentType = "VOD";
            }
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_Play_Error)
                    .setAction(GA_EVENT_unable_to_play+" "+ contentType)
                    .setLabel(channelName)
                    .setValue(1)).build());

            Bundle payload = new Bundle();
            payload.putString(GA_LABEL, channelName );
            payload.putString(GA_ACTION, GA_EVENT_unable_to_play +" "+contentType);
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_Play_Error, payload);
        }
    }

    /**
     * Sends an ecommerce transaction hit to GA only, in INR. The Double values are passed through
     * as given and no custom dimensions are added.
     */
    public void createTransactionGA(String Id,String channelname,Double amount, Double tax, Double shippingCost) {
        if (canSend()) {
            mTracker.send(new HitBuilders.TransactionBuilder()
                            .setTransactionId(Id)   // (String) Transaction ID.
                            .setAffiliation(channelname)   // (String) Affiliation.
                            .setRevenue(amount)                     // (Double) Order revenue.
                            .setTax(tax)                            // (Double) Tax.
                            .setShipping(shippingCost)              // (Double) Shipping.
                            .setCurrencyCode(GA_CURRENCY)                      // (String) Currency code.
                            .build() );
        }
    }

    /**
     * Shared helper for the simple category/action/label/value events. The GA hit is sent only
     * when category, action and label are all non-null.
     */
    private void createEventGA(String catgeory,String action,String label,Long value) {
        if (canSend()) {
            if (catgeory!=null && action!=null && label!=null) {
                mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                        .setCategory(catgeory)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value))
                        .build()
                );
            }
            // This Firebase log sits outside the null check, so it runs whenever the tracker
            // exists, even if a GA hit was skipped.
            Bundle payload = new Bundle();
            payload.putString(GA_ACTION, action );
            payload.putString(GA_LABEL, label );
            if (canFASend()) mFirebaseTracker.logEvent(catgeory, payload);
        }
    }

    /**
     * GA receives a social hit whose action is always "share", whatever saction is. saction
     * appears only in the Firebase payload, where the network name is stored under the "network
     * type" key.
     */
    public void createSocialGA(String snetwork, String saction, String sTarget) {
        if (canSend() && snetwork!=null && saction!=null && sTarget!=null) {
            mTracker.send(setCustomDimensions(new HitBuilders.SocialBuilder()
                            .setNetwork(snetwork)
                            .setAction(GA_EVENT_SOCIAL_ACTION)
                            .setTarget(sTarget))
                            .build() );
            Bundle payload = new Bundle();
            payload.putString(GA_EVENT_SOCIAL_ACTION, saction );
            payload.putString(GA_LABEL, sTarget );
            payload.putString(NETWORK_TYPE, snetwork);
            if (canFASend()) mFirebaseTracker.logEvent(GA_EVENT_SOCIAL_ACTION, payload);
        }
    }

    /**
     * GA only; the description is the given text followed by a colon, e.g. "search failed" becomes
     * "search failed:".
     */
    public void createExceptionGA(String newsChannelsearchFail ,boolean isFatal ) {
            if (canSend()) mTracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(newsChannelsearchFail+":")                            // description : A description of the exception.
                    .build() );
    }

    /**
     * Sends a "payments" event with "paid for content" or "payment failed" as action. The label is
     * label and contentId joined directly, e.g. "Movie" and "42" give "Movie42"; a null contentId
     * gives "Movienull" through string concatenation. Both outcomes share one Firebase event name
     * and differ only in the ITEM_ID value.
     */
    public void payments(boolean isSuccessful, String label , String contentId) {
        if(canSend() && label!=null) {
            if (isSuccessful) {
                mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                        .setCategory(GA_CATEGORY_PAYMENTS)
                        .setAction(GA_EVENT_paid_for_content)
                        .setLabel(label + contentId)
                        .setValue(1)).build());
                Bundle payload = new Bundle();
                payload.putString( FirebaseAnalytics.Param.ITEM_ID, GA_EVENT_paid_for_content );
                payload.putString(FirebaseAnalytics.Param.ITEM_NAME, label + contentId);
                if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_PAYMENTS, payload);
            } else {
                mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                        .setCategory(GA_CATEGORY_PAYMENTS)
                        .setAction(GA_EVENT_payment_failed)
                        .setLabel(label + contentId)
                        .setValue(1)).build());

                Bundle payload = new Bundle();
                payload.putString( FirebaseAnalytics.Param.ITEM_ID, GA_EVENT_payment_failed );
                payload.putString(FirebaseAnalytics.Param.ITEM_NAME, label + contentId);
                if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_PAYMENTS, payload);
            }
        }
    }

    /**
     * GA only: the outcome picks "unsubscribe for content" or "unsubscribed failed", with the same
     * label + contentId joining as in payments.
     */
    public void unsubscribepayments(boolean isSuccessful, String label , String contentId) {
        if(canSend() && label!=null) {
            if (isSuccessful) {
                mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                        .setCategory(GA_CATEGORY_UNSUBSCRIBE)
                        .setAction(GA_EVENT_unsubscribe_for_content)
                        .setLabel(label + contentId)
                        .setValue(1)).build());
            } else {
                mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                        .setCategory(GA_CATEGORY_UNSUBSCRIBE)
                        .setAction(GA_EVENT_unsubscribe_failed)
                        .setLabel(label + contentId)
                        .setValue(1)).build());
            }
        }
    }

    public void search(String keyword) {
    }

    /**
     * Writes the static field, so the value is shared across all callers of the single instance.
     */
    public void setBrowsedcardMaxposition(int cardmaxposition) {
        this.cardMaxPositionbrowsed = cardmaxposition;
    }

    /**
     * Same GA shape as the language toggle. The Firebase payload instead uses ITEM_ID "users" and
     * ITEM_NAME set to the selected value, plus the checked state as a boolean under "isSelected".
     */
    public void eventVideoQualitySettingsItemChanged(String selectedLanguage, boolean isChecked) {
        if (canSend()) {
            mTracker.send(setCustomDimensions(new HitBuilders.EventBuilder()
                    .setCategory(GA_CATEGORY_USER_SETTINGS)
                    .setAction((selectedLanguage))
                    .setLabel(isChecked ? "ON" : "OFF").setValue(1)).build());
            Bundle payload = new Bundle();
            payload.putString( FirebaseAnalytics.Param.ITEM_ID, GA_CATEGORY_USER_SETTINGS );
            payload.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedLanguage);
            payload.putBoolean("isSelected", isChecked);
            if (canFASend()) mFirebaseTracker.logEvent(GA_CATEGORY_USER_SETTINGS, payload);
        }
    }
}
