/*
 * Turns a push message delivered as intent extras into a system notification. onCreate reads
 * server endpoints from manifest metadata and the message fields from the extras. When a stored
 * PushMessage exists for the notification id, its fields replace the extras, and a message first
 * shown more than a minute ago is dropped after its feedback is recorded. Otherwise
 * prepareNotification uses dispType to choose image, audio and font handling; the image comes from
 * BitmapCache or is decoded in ImageLoadTask, audio is fetched in AudioDownloadTask, and each
 * completed branch ends in showNotification and postNotification. The fields are the state these
 * steps and both AsyncTasks share, read from onPostExecute on the main thread.
 */
package com.android.myplex.c2dm;

import a.g.e.f_2;
import a.g.e.g;
import a.g.e.h;
import a.t.x;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.dialog.aptv.R;

import lib.core.app.common.data.model.DataRecord;
import lib.core.app.common.data.model.NotificationFeedback;
import lib.core.app.common.data.model.PushMessage;
import lib.core.app.common.data.session.AppSession;
import lib.core.app.common.image.ImageDownloader;
import lib.core.app.common.storage.cache.BitmapCache;
import lib.core.app.common.storage.db.DatabaseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class AptvC2DMPopup extends Activity {
    /**
     * Message fields filled from the extras and possibly overwritten from the stored PushMessage;
     * postNotification copies several of them into the play intent's extras for action type 2.
     */
    String actionType = null, secondaryDesc = null, primaryDesc = null, serviceId = null,
            twoGlink = null, threeGlink = null, wifiLink = null, vodContentId = null, vodContentName = null,
            notificationId = null;
    Context context = null;
    PushMessage notifRecord = null;
    /**
     * Set once the message is older than a minute, so that prepareNotification is skipped even
     * though onCreate keeps running after finish().
     */
    private Boolean finished = false;
    /**
     * Only a value of 1 makes saveFeedbackStatus receive the stored record; any other value passes
     * null, and saveFeedbackStatus ignores null.
     */
    int prefetch;
    Bundle metaData = null;
    /**
     * Picture for the notification; it stays null when dispType has no image or nothing decodes,
     * and postNotification then skips both f_2 blocks.
     */
    Bitmap bitmap = null;
    String imageUrl = null;
    String imageLink = null;
    /**
     * LANGUAGE extra, -1 until read; only 3 and 5 choose a font file, and only for multilingual
     * display types.
     */
    int language = -1;
    private String uniDesc = null;
    private String uniSecDesc = null;
    /**
     * DISP_TYPE extra; prepareNotification matches it against four code lists, and a value found
     * in none of them leads straight to a plain notification.
     */
    private int dispType = -1;
    private String audioLink = null;
    private String fontFile = null;
    /**
     * Both flags are set from dispType in prepareNotification; audioPending then decides whether
     * the image step hands over to startAudioOrNotify.
     */
    private boolean showImage = false;
    private boolean audioPending = false;
    private String audioFileName = null;

    private static String appLabel = "";

    @Override
    protected void onCreate(Bundle arg0) {
        final boolean isDebugEnabled = AppSession.getInstance().debugEnabled;
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing metaData bundle makes the getString calls throw; the catch leaves
            // AppSession's URLs unchanged and onCreate carries on.
            metaData = app.metaData;

            String notificationIP= metaData.getString("notificationip");
            AppSession.getInstance().msisdn = metaData.getString("msisdn");
            AppSession.getInstance().msisdnTag = metaData.getString("msisdnTag");
            // All three endpoints share the host from the notificationip metadata; the
            // registration and registration-request URLs are the same string.
            AppSession.getInstance().registrationUrl = "http://" + notificationIP + "/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest";
            AppSession.getInstance().registrationRequestUrl = "http://" + notificationIP + "/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest";
            AppSession.getInstance().feedbackUrl = "http://" + notificationIP + "/APTV3_NOTIFPUSH_MANGMT/FeedBack";
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i = getIntent();
        // With no extras, the first getString throws inside the inner try, the catch swallows it
        // and every message field keeps its default.
        Bundle extras = i.getExtras();
        try {

            ApplicationInfo applicationInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(),
                            PackageManager.GET_META_DATA).applicationInfo;
            int stringStuff = applicationInfo.icon;
            appLabel = getApplicationContext().getPackageManager().getApplicationLabel(applicationInfo)
                    + "";
            context = this;
            try {
                notificationId = extras.getString("NOTIFICATION_ID");
                boolean packageType = extras.getBoolean("PACKAGETYPE");
                prefetch = extras.getInt("PREFETCH");
                actionType = extras.getString("ACTION_TYPE");
                primaryDesc = extras.getString("PRIMARY_DESC");
                secondaryDesc = extras.getString("SECONDARY_DESC");
                String programKey = extras.getString("PROGRAM_KEY");
                serviceId = extras.getString("SERVICE_ID");
                int mHashCode = extras.getInt("HASHCODE");
                String mPItemId = extras.getString("PITEM_ID");
                String mPDataId = extras.getString("PDATA_ID");
                twoGlink = extras.getString("TWO_GLINK");
                threeGlink = extras.getString("THREE_GLINK");
                wifiLink = extras.getString("WF_LINK");
                vodContentId = extras.getString("NOTIF_VOD_CONTENT_ID");
                vodContentName = extras.getString("NOTIF_VOD_CONTENT_NAME");
                imageLink = extras.getString("IMG_LINK");
                audioLink = extras.getString("AUDIO_LINK");
                language = extras.getInt("LANGUAGE");
                dispType = extras.getInt("DISP_TYPE");
                uniDesc = extras.getString("UNI_DESC");
                uniSecDesc = extras.getString("UNI_SEC_DESC");
                if (AppSession.getInstance().debugEnabled) {
                    String temp = "m2glink:" + twoGlink+"*";
                    temp = temp + "m3glink:" + threeGlink;
                    String temp1 = "mWifilink:" + wifiLink;
                    String temp2 = "mNotificationContentId:" + vodContentId;
                    String temp3 = "mNotificationContentName:" + vodContentName;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            finished = false;
            // If a stored PushMessage comes back for this id, its values replace the ones just
            // read from the extras.
            notifRecord = x.a(context, notificationId);
            if (notifRecord != null) {

                actionType = notifRecord.actionType;
                secondaryDesc = notifRecord.secondaryDesc;
                primaryDesc = notifRecord.primaryDesc;
                String tickerText = notifRecord.tickerText;
                serviceId = notifRecord.serviceId;
                prefetch = notifRecord.prefetch;
                twoGlink = notifRecord.twoGlink;
                threeGlink = notifRecord.threeGlink;
                wifiLink = notifRecord.wifiLink;
                vodContentId = notifRecord.vodContentId;
                vodContentName = notifRecord.vodContentName;
                String temp = "m2glink" + twoGlink;
                temp = temp + threeGlink + threeGlink;

                long notificationShownTime = notifRecord.shownTime;
                long diffTime;
                // Worked example: a message shown 90 s ago gives 90000, and after subtracting
                // 60000 the result is 30000 > 0, so it is dropped. One shown 40 s ago leaves
                // -20000 and is displayed. Taking the absolute value makes a shownTime in the
                // future count like one in the past.
                diffTime = System.currentTimeMillis()
                        - notificationShownTime;
                diffTime = diffTime < 0 ? diffTime * -1 : diffTime;

                // 1 min
                diffTime = diffTime - 60000;

                if (diffTime > 0) {
                    if (AppSession.getInstance()
                            .debugEnabled) {
                    }
                    // saveFeedbackStatus returns at once for a null record, so feedback for a
                    // dropped message is stored only when it was prefetched.
                    if (prefetch == 1) {
                        saveFeedbackStatus(notifRecord, context, false, 1);
                    } else {
                        saveFeedbackStatus(null, context, false, 1);
                    }
                    // finish() does not end onCreate; the flag set next is what stops
                    // prepareNotification below.
                    finish();
                    finished = true;
                }
            }
            if (!finished)
                prepareNotification();

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached on every path, including after finish() and after any caught Throwable.
        super.onCreate(arg0);

    }

    /**
     * Uses primaryDesc as the title and secondaryDesc as the body text, and the app's launch
     * intent with a cleared task as the tap target.
     */
    private void showNotification() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String appName = context.getResources().getString(R.string.app_name);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_notify);
        // Set text on a TextView
        contentView.setTextViewText(R.id.push_subject, appName);


        contentView.setImageViewResource(R.id.push_icon, R.drawable.dialog_icon);
        String mTickerText = secondaryDesc;
        String mSub = primaryDesc;
        Calendar calendar = Calendar.getInstance();
        long timeInMilis = calendar.getTimeInMillis();
        int id = (int) timeInMilis;
        postNotification(intent, bitmap, id, mSub, mTickerText,
                actionType, serviceId, notificationId);

    }

    /**
     * Saves the audio under a Soundfile folder on external storage. Every failure is only printed,
     * so callers cannot tell whether the file exists afterwards.
     */
    public void downloadAudio(String audioUrl, String audioFileName) {
        try {
            String state = Environment.getExternalStorageState();
            // Nothing is downloaded when external storage is not mounted.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                String DownLocation = Environment.getExternalStorageDirectory() + File.separator
                        + "Soundfile";

                // create the directory first
                try {
                    File downloadDir = new File(DownLocation);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdir();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                DownLocation = DownLocation + "/" + audioFileName;
                File soundcheck = new File(DownLocation);
                // A file longer than 1 byte counts as already downloaded and is kept; an empty or
                // 1-byte file is overwritten by the new download.
                if (!soundcheck.exists()) {
                    soundcheck.createNewFile();

                } else {
                    if (soundcheck.length() > 1) {
                        String logInfo = " Audio file already exist " + soundcheck;

                        return;
                    }
                }
                URL url = new URL(audioUrl);
                long startTime = System.currentTimeMillis();
                String mReportMsges = " Audio download beginning: " + audioUrl;

                /* Open a connection to that URL. */
                URLConnection ucon = url.openConnection();
                // The read timeout is 5 s per blocking read, and the connect timeout is 30 s.
                ucon.setReadTimeout(5000);
                ucon.setConnectTimeout(30000);
                /*
                 * Define InputStreams to read from the URLConnection.
                 */
                InputStream is = ucon.getInputStream();

                /*
                 * Read bytes to the Buffer until there is nothing more to read(-1).
                 */
                try {
                    FileOutputStream fos = new FileOutputStream(soundcheck);
                    // copyStream wraps any read or write error in a RuntimeException, which the
                    // multi-catch below handles by deleting the partial file.
                    copyStream(is, fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    // FileNotFoundException is caught before the IOException multi-catch, so on
                    // this path the file is left in place.
                    String reportMsg = " Audio download failed: " + e.toString();
                    e.printStackTrace();

                } catch (IOException | RuntimeException e) {
                    soundcheck.delete();
                    String reportMsg = " Audio download failed: " + e.toString();
                    e.printStackTrace();

                }
            }
        } catch (Exception e) {
            String reportMsg = " Audio download failed: " + e.toString();
            e.printStackTrace();
        }


    }

    private void clearPopup() {

    }

    /**
     * Works out from dispType which optional parts to fetch before posting. Worked example:
     * dispType 5 is in imageTypes and audioTypes, so the image is loaded first and the audio after
     * it. dispType 14 is in all four lists. dispType 3 is only in textOnlyTypes and goes straight
     * to showNotification.
     */
    private void prepareNotification() {
        List<Integer> imageTypes = Arrays.asList(0, 4, 5, 6, 10, 11, 12, 14);
        List<Integer> audioTypes = Arrays.asList(2, 5, 7, 9, 10, 11, 13, 14);
        List<Integer> textOnlyTypes = Arrays.asList(3, 6, 8, 9, 11, 12, 13, 14);
        List<Integer> multiLingual = Arrays.asList(1, 4, 7, 8, 10, 12, 13, 14);
        if (imageTypes.contains(dispType))
            showImage = true;
        if (audioTypes.contains(dispType))
            audioPending = true;
        if (textOnlyTypes.contains(dispType)) {
        }
        // Language 3 picks fonts/tam.ttf and 5 picks fonts/sinhala.ttf; 0 or any other value
        // leaves fontFile null. postNotification sends it under the "language" extra.
        if (multiLingual.contains(dispType)) {
            switch (language) {
                case 0:
                    break;
                case 3:
                    fontFile = "fonts/tam.ttf";
                    break;
                case 5:
                    fontFile = "fonts/sinhala.ttf";
                    break;
                default:
                    break;
            }
        }
        if (showImage) {
            if ((AppSession.getInstance()
                    .debugEnabled)) {
            }
            // A null IMG_LINK turns the image step off and moves straight on to the audio step.
            if (imageLink == null) {
                showImage = false;
                startAudioOrNotify();
                if ((AppSession.getInstance()
                        .debugEnabled)) {
                }

                return;
            } else
                imageUrl = imageLink;
            if (AppSession.getInstance().debugEnabled) {
                String debug = "Imageurl : " + imageUrl;
            }

            ImageDownloader imager = new ImageDownloader(
                    context);

            Bitmap mCacheBitmap = null;
            if (BitmapCache.getInstance().memoryCache == null) {
                try {
                    ActivityManager am = (ActivityManager) ((Activity) context)
                            .getSystemService(Activity.ACTIVITY_SERVICE);
                    // getMemoryClass is in megabytes, so the cache gets one eighth of the app heap
                    // in bytes: 64 gives 64*1024*1024/8 = 8,388,608. If this throws, the catch
                    // creates a fixed 2 MB cache instead.
                    int memClass = (am.getMemoryClass() * 1024 * 1024) / 8;
                    BitmapCache.getInstance().createCache(memClass);
                    BitmapCache.getInstance().memoryCache.b();

                } catch (Exception e) {
                    if (AppSession.getInstance().debugEnabled) {
                    }
                    BitmapCache.getInstance().createCache(2 * 1024 * 1024);
                    BitmapCache.getInstance().memoryCache.b();
                    e.printStackTrace();
                }
            }

            // The cache key is the URL's hashCode made non-negative, for example -5 becomes 5;
            // ImageLoadTask computes the same key when storing, so later lookups find it.
            int mapKey = imageUrl.hashCode();
            mapKey = mapKey < 0 ? mapKey * -1 : mapKey;
            if (BitmapCache.getInstance().memoryCache != null) {
                if (BitmapCache.getInstance().memoryCache.a(Integer.valueOf(mapKey)) != null) {
                    mCacheBitmap = BitmapCache.getInstance().getBitmap(mapKey);
                }
            }

            // On a cache hit no download happens, and the flow continues to audio or straight to
            // posting.
            if (mCacheBitmap != null) {
                bitmap = mCacheBitmap;

                String logInfo = "Already in Cache" + imageUrl;

                if (audioPending)
                    startAudioOrNotify();
                else {
                    clearPopup();

                    showNotification();
                }

            } else {
                // On a miss the stream goes to ImageLoadTask, and the notification waits until
                // that task's onPostExecute.
                imager.autoRefresh = false;
                if (AppSession.getInstance().debugEnabled) {
                    String temp = "setTimeout = " + 30;
                }
                imager.timeout = 30;

                String logInfo = "Not Existed in Cache downloading again" + imageUrl;
                // 下载并且设置图片

                // the downloaded stream is decoded off the main thread
                imager.download(imageUrl, stream -> new ImageLoadTask().execute(stream));
            }
        } else if (!showImage && audioPending) {
            // No image is wanted, so only the audio step remains before the notification is
            // posted.
            startAudioOrNotify();
        } else if (!showImage && !audioPending) {
            clearPopup();
            showNotification();
        }
    }

    /**
     * Runs downloadAudio off the main thread, then posts the notification in onPostExecute
     * whatever the download's outcome.
     */
    public class AudioDownloadTask extends AsyncTask<Void, Void, Void> {

        //bgs doInBackground = method that happens on background tread
        @Override
        protected Void doInBackground(Void... params) {

            // The file name is the text after the last '/', for example a/b/clip.mp3 gives
            // clip.mp3; with no '/' the index is -1 and the whole link is used.
            int audioFileNameIndex = audioLink.lastIndexOf("/");
            audioFileName = audioLink.substring(audioFileNameIndex + 1);
            String temp = " audiofilename " + audioFileName;

            if (audioLink != null) {
                downloadAudio(audioLink, audioFileName);
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            clearPopup();
            showNotification();
        }
    }

    /**
     * The common entry to the audio step for every image outcome. Without an AUDIO_LINK it clears
     * audioPending and posts at once; otherwise posting waits for AudioDownloadTask.
     */
    private void startAudioOrNotify() {
        if (audioLink == null) {
            audioPending = false;
            clearPopup();
            showNotification();
            return;
        }
        new AudioDownloadTask().execute();
    }

    /**
     * Decodes the downloaded stream off the main thread. BitmapFactory.decodeStream returns null
     * for data it cannot decode, and the notification then goes out without a picture and nothing
     * is cached.
     */
    public class ImageLoadTask extends AsyncTask<InputStream, Void, Void> {
        /**
         * The task's own field shadows the activity's bitmap; onPostExecute copies it across on
         * the main thread.
         */
        Bitmap bitmap = null;

        @Override
        protected Void doInBackground(InputStream... params) {
            bitmap = null;
            bitmap = BitmapFactory.decodeStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AptvC2DMPopup.this.bitmap = bitmap;
            if (AptvC2DMPopup.this.bitmap != null) {
                int mapKey = imageUrl.hashCode();
                mapKey = mapKey < 0 ? mapKey * -1 : mapKey;
                String logInfo = "Putting in Cache" + imageUrl;
                // Stored under the same non-negative hash key that prepareNotification looks up,
                // so a later message with this URL skips the download.
                BitmapCache.getInstance().putBitmap(mapKey,
                        bitmap);
            }
            if (AptvC2DMPopup.this.audioPending) {
                AptvC2DMPopup.this.startAudioOrNotify();
            } else {
                clearPopup();
                showNotification();
            }
            super.onPostExecute(result);

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It does not close either stream; the
     * caller closes the output.
     */
    public void copyStream(InputStream input, OutputStream output) {
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            String reportMsg = " Copying audio stream failed: " + e.toString();
            // Rethrown unchecked so that downloadAudio's multi-catch can delete the incomplete
            // file.
            throw new RuntimeException(reportMsg, e);
        }

    }

    /**
     * Records a feedback row for the message, and once the insert completes it starts the chain of
     * FeedbackCallback, then FeedbackSheduleCallback, then AlarmScheduleCallback. A response of
     * false becomes "0" and true "1"; mType is stored as decimal text, so 1 becomes "1"; userId is
     * always "0".
     */
    private void saveFeedbackStatus(PushMessage mNotificationRecord,
                                    Context context, boolean response, int mType) {
        try {
            if (mNotificationRecord == null)
                return;

            String errorMsg = new String();
            String mResponse = "0";
            if (response)
                mResponse = "1";

            NotificationFeedback notificationFeedback = new NotificationFeedback();
            notificationFeedback.userId = "0";
            notificationFeedback.response = mResponse;
            notificationFeedback.notificationId = mNotificationRecord.notificationId;
            notificationFeedback.feedbackType = "" + mType;
            notificationFeedback.tableName = "FEEDBACKTABLE";

            List<DataRecord> mRecords = new ArrayList<DataRecord>();
            mRecords.add(notificationFeedback);
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
             // DatabaseHelper calls back FeedbackCallback.onComplete after the insert, and that
             // continues with updating the stored notification.
             databaseHelper.insertRecords(mRecords, new FeedbackCallback(this,
                    databaseHelper, mNotificationRecord, context));
        } catch (Exception ex) {
            if (AppSession.getInstance()
                    .debugEnabled) {
                String temp = "Exception saveFeedBackStatus:" + ex;
            }
            ex.printStackTrace();
        }
    }

    /**
     * Builds and posts the notification, adding extra actions for action types 1 and 2. Any
     * exception, including a null actionType, is caught, and in that case nothing is posted.
     */
    private void postNotification(Intent data, Bitmap bitmap, int id,
                                  String subject, String statusBarnotificationText, String actionType,
                                  String serviceId, String notificationId) {
        try {

            if (data != null) {
                if (!data.hasExtra("ver"))
                    data.setData(Uri.parse("content://" + id));
            }

            PendingIntent intent = PendingIntent.getActivity(
                    context.getApplicationContext(), 0, data,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            final String NOTIFICATION_CHANNEL_ID = "default";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android 8.0 a notification is shown only if posted to a channel, so the
            // "default" channel is created each time; creating an existing channel again only
            // updates its name and description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = getResources().getString(R.string.app_name);
                    String description = "Dialog Mytv Notifications";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    mChannel.setDescription(description);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
            h mBuilder = new h(context, NOTIFICATION_CHANNEL_ID);

            Bitmap mLargeIcon = null;

            mLargeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.dialog_icon);
            mBuilder.f = (intent);
            mBuilder.a(mLargeIcon);
            mBuilder.N.icon = R.drawable.dialog_icon;
            mBuilder.a(alarmSound);
            mBuilder.a(true);
            mBuilder.m = (false);
            mBuilder.b(subject);
            mBuilder.a(7);
            mBuilder.a(statusBarnotificationText);
            mBuilder.C = (context.getResources().getColor(R.color.red_highlight_color));

            if (bitmap != null) {
                f_2 mStyle = new f_2();
                mStyle.e=bitmap;
                mStyle.a(subject);
                mStyle.b(statusBarnotificationText);
                mBuilder.a(mStyle);
            }

            mBuilder.b(subject);
            g mStyle2 = new g();
            mStyle2.a(statusBarnotificationText);
            mBuilder.a(mStyle2);

            // Repeating the f_2 block after g makes the picture style the last one passed to the
            // builder whenever a bitmap exists.
            if (bitmap != null) {
                f_2 mStyle = new f_2();
                mStyle.e=bitmap;
                mStyle.a(subject);
                mStyle.b(statusBarnotificationText);
                mBuilder.a(mStyle);
            }
            // Only "1" and "2" add further builder calls; type 1 reuses the content PendingIntent
            // with the system info icon.
            if (actionType.equals("1")) {
                mBuilder.a(android.R.drawable.ic_dialog_info, null,
                        intent);
                mBuilder.a(true);
            } else if (actionType.equals("2")) {
                // Type 2 builds a launcher intent that carries the message fields, the font file
                // under "language", an autoplay extra and the "play" action. The notification id
                // is its request code, so each message gets its own PendingIntent.
                Intent launchIntent = context
                        .getApplicationContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(
                                context.getApplicationContext().getPackageName());
                Bundle pushbundle = new Bundle();
                pushbundle.putString("ACTION_TYPE", actionType);
                pushbundle.putString("SERVICE_ID", serviceId);
                pushbundle.putString("NOTIFICATION_ID", notificationId);
                pushbundle.putString("TWO_GLINK",
                        twoGlink);
                pushbundle.putString("THREE_GLINK",
                        threeGlink);
                pushbundle.putString("WF_LINK",
                        wifiLink);
                pushbundle.putString("NOTIF_VOD_CONTENT_ID", vodContentId);
                pushbundle.putString("NOTIF_VOD_CONTENT_NAME", vodContentName);
                pushbundle.putString("UNI_DESC",
                        uniDesc);
                pushbundle.putString("UNI_SEC_DESC",
                        uniSecDesc);
                pushbundle.putString("language",
                        fontFile);
                launchIntent.putExtras(pushbundle);
                launchIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces the earlier value instead of adding to it, so only this
                // combined value is kept.
                launchIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                launchIntent.putExtra("action", "autoplay");
                launchIntent.setAction("play");
                PendingIntent pIntent = PendingIntent.getActivity(
                        context.getApplicationContext(), id,
                        launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.a(android.R.drawable.ic_media_play,
                        null, pIntent);
                mBuilder.a(true);

            }

            final Notification mNotification = mBuilder
                    .a();
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mBuilder.a().flags |= Notification.FLAG_AUTO_CANCEL;
            // Priority counts only on devices before Android 8.0; from 8.0 on, the channel's
            // importance decides.
            mNotification.priority = Notification.PRIORITY_MAX;

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                try {
                    // Looks up the platform's right_icon view id; 0 means the id does not exist.
                    // Otherwise that view is made invisible in each content view the notification
                    // has.
                    int notificationClass = context.getResources()
                            .getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
                    if (notificationClass != 0) {
                        if (mNotification.contentView != null) {
                            mNotification.contentView.setViewVisibility(notificationClass, View.INVISIBLE);
                        }
                        if (mNotification.headsUpContentView != null) {
                            mNotification.headsUpContentView.setViewVisibility(notificationClass, View.INVISIBLE);
                        }
                        if (mNotification.bigContentView != null) {
                            mNotification.bigContentView.setViewVisibility(notificationClass, View.INVISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                // Posting with the same id as the data URI and play request code ties all three to
                // this message.
                if (notificationManager != null)
                    notificationManager.notify(id, mNotification);
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
