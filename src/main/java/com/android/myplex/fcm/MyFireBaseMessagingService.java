/*
 * Receives push messages, treats the "message" data entry as an XML fragment, and parses it on a
 * separate thread into a PushMessage. Each parsed message is either stored and scheduled through
 * the notification database and an alarm, or shown at once as a system notification. Showing runs
 * showMessage, then fetchImageAndNotify when an image URL is present, then postNotification, which
 * builds a channel-based notification whose tap intent depends on actionType. The instance field
 * context is set by showMessage and read by postNotification, so postNotification depends on
 * showMessage having run first on the same instance. scheduleAlarm keeps one pending alarm from
 * this code by cancelling the PendingIntent it stored in EngineConfig's sharedObjects before
 * registering a new one.
 */
package com.android.myplex.fcm;

import a.t.x;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dialog.aptv.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import engine.common.app.analytics.AnalyticsManager;
import engine.common.app.receiver.AlarmReceiver;
import engine.push.core.sdk.data.config.EngineConfig;
import engine.push.core.sdk.data.model.PushMessage;
import engine.push.core.sdk.io.db.NotificationDatabase;
import engine.push.core.sdk.io.parser.PushNotificationParser;
import engine.push.core.sdk.io.parser.PushParserThread;
import engine.push.core.sdk.listener.NotificationQueryListener;
import engine.push.core.sdk.listener.NotificationSaveListener;
import engine.push.core.sdk.listener.PushParseListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    /**
     * Bitmap passed to postNotification when the message has no image URL or the download fails;
     * postNotification adds the big-picture style only when the bitmap it receives is non-null.
     */
    public Bitmap fallbackBitmap;
    /**
     * Set to the service itself by showMessage; postNotification uses it for the PendingIntents,
     * the NotificationManager and the builder, so it must be assigned before postNotification
     * runs.
     */
    public Context context = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String notificationBody = "Message Notification Body: " + remoteMessage.getNotification().getBody();
        }

        // Only the "message" data entry drives what is shown; the notification payload checked
        // above does not change the result.
        String inMsg = remoteMessage.getData().get("message");
        if (EngineConfig.getInstance().debug) {
            Log.d("AptvC2DMReceiver::onMessage", String.valueOf(inMsg));
        }
        // Messages without a "message" entry are dropped before analytics, so
        // "notification_received" counts only messages that carry one.
        if (inMsg == null) {
            return;
        }

        if (EngineConfig.getInstance().debug) {
            Log.d("AptvC2DMReceiver::Notification Message Received", inMsg);
        }
        AnalyticsManager.getInstance().trackEvent("notification_received");
        processMessageXml(this, inMsg);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    public void processMessageXml(Context context, String msg) {
        // The declaration makes the fragment parse as a UTF-8 document; getBytes() uses the
        // platform default charset, which on Android is UTF-8 and so matches the declared
        // encoding.
        msg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + msg;
        ByteArrayInputStream bais = new ByteArrayInputStream(msg.getBytes());
        PushNotificationParser mXmlParser = new PushNotificationParser(context);
        // Shared by the schedule path and its nested callbacks; the persist path below writes
        // through a separate NotificationDatabase instance.
        final NotificationDatabase db = new NotificationDatabase(context);
        PushParseListener onPushParseListener = new PushParseListener() {
            public void onPushParsed(final PushMessage pushMessage) {
                AnalyticsManager.getInstance().trackNotification(pushMessage.notificationId);
                // A persisted message is also forced onto the schedule path, so with persistFlag 1
                // showMessage is never reached from this callback.
                if (pushMessage.persistFlag == 1) {
                    new NotificationDatabase(context).addNotification(pushMessage);
                    pushMessage.scheduleFlag = 1;
                }
                if (pushMessage.scheduleFlag == 1) {
                    // Once the schedule is saved, the alarm is armed from what fetchNextSchedule
                    // returns, using its NEXTTRIGGER_TIME and NOTIFICATION_ID columns rather than
                    // fields of pushMessage.
                    db.addSchedule(pushMessage, context, false, new NotificationSaveListener() {
                        @Override
                        public void onSaved() {
                            db.fetchNextSchedule(new NotificationQueryListener() {
                                @Override
                                public void onResult(HashMap<String, String> result) {
                                    if (result != null) {
                                        try {
                                            long alarmTriggerTime;
                                            // A missing or non-numeric NEXTTRIGGER_TIME (parseLong
                                            // throws on null too) becomes 0, which scheduleAlarm
                                            // treats as nothing to do, leaving any earlier alarm
                                            // in place.
                                            try {
                                                alarmTriggerTime = Long.parseLong(result.get("NEXTTRIGGER_TIME"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                alarmTriggerTime = 0;
                                            }
                                            scheduleAlarm(alarmTriggerTime, result.get("NOTIFICATION_ID"), context);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Any exception while building or posting is printed and swallowed, so one bad
                    // message does not escape the parse callback.
                    try {
                        MyFireBaseMessagingService.showMessage(MyFireBaseMessagingService.this, pushMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        // If the parser has no underlying parser the message is dropped without being shown or
        // stored.
        if (mXmlParser.parser != null) {
            mXmlParser.parsing = true;
            new PushParserThread(mXmlParser, bais, onPushParseListener).start();
        }
    }

    public static void showMessage(MyFireBaseMessagingService service, PushMessage pushMessage) {
        // Binds the service as its own context, which postNotification later reads through the
        // field.
        service.context = service;
        Intent myIntent;
        PackageManager pm = service.context.getPackageManager();
        // Relies on the app having a launcher activity; the returned intent is used without a null
        // check.
        myIntent = pm.getLaunchIntentForPackage(service.context.getPackageName());
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Retrieve the application's name
        String strAppName = service.context.getResources().getString(R.string.app_name);

        RemoteViews messageView = new RemoteViews(service.context.getPackageName(), R.layout.push_notify);
        messageView.setTextViewText(R.id.push_subject, strAppName);
        messageView.setImageViewResource(R.id.push_icon, R.drawable.dialog_icon);
        Calendar cal = Calendar.getInstance();

        // Current time in milliseconds becomes, after the int cast below, both the notification id
        // and the PendingIntent request code; the cast keeps the low 32 bits, e.g. 1700000000000
        // becomes -807049216, so messages get different ids unless those bits match.
        long pendingIntentId = cal.getTimeInMillis();
        String title = "";
        String content = "";
        // For types 1, 4, 7, 8, 10, 12, 13 and 14 the title and uniDescription go through x.h;
        // e.g. type 4 uses x.h(title), while type 2 uses title and description unchanged.
        List<Integer> mNotificationsList = Arrays.asList(1, 4, 7, 8, 10, 12, 13, 14);
        if (mNotificationsList.contains(pushMessage.notificationType)) {
            title = x.h(pushMessage.title);
            content = x.h(pushMessage.uniDescription);
        } else {
            title = pushMessage.title;
            content = pushMessage.description;
        }

        // TextUtils.isEmpty covers both null and "", so either skips the download and posts with
        // fallbackBitmap.
        if (TextUtils.isEmpty(pushMessage.imageUrl)) {
            service.postNotification(myIntent, service.fallbackBitmap, (int) pendingIntentId, title, content, pushMessage.actionType, pushMessage.serviceId, pushMessage.notificationId, pushMessage);
        } else {
            service.fetchImageAndNotify(myIntent, (int) pendingIntentId, title, content, pushMessage);
        }

    }
    /**
     * Builds and posts one notification; requestCode is the id passed to notify and the request
     * code of the action-specific PendingIntents, so a later notification with the same id
     * replaces the earlier one.
     */
    public final void postNotification(Intent myIntent, Bitmap bitmap, int requestCode, String title,
                                     String message, String actionType, String serviceId, String notificationId, PushMessage pushMessage) {
        try {
            NotificationCompat.Builder mBuilder;
            if (myIntent != null && !myIntent.hasExtra("ver")) {
                myIntent.setData(Uri.parse("content://" + requestCode));
            }
            PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The "default" channel is created on every call on Android 8 and later; recreating an
            // existing channel is allowed and updates only its name and description, not its
            // importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (nmgr != null) {
                    NotificationChannel channel = new NotificationChannel(
                            "default",
                            getResources().getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH
                    );
                    channel.setDescription("Dialog Mytv Notifications");
                    channel.setShowBadge(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    nmgr.createNotificationChannel(channel);
                }
            }
            mBuilder = new NotificationCompat.Builder(context, "default");
            Bitmap iconImg = BitmapFactory.decodeResource(getResources(), R.drawable.dialog_icon);
            // On Android 7 and later the notification also joins a fixed group as its summary; the
            // build() here discards its result, and the builder is built again after the styles
            // and intents are added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBuilder
                        .setContentIntent(contentIntent)
                        .setLargeIcon(iconImg)
                        .setSmallIcon(R.drawable.dialog_icon)
                        .setSound(notificationSound)
                        .setAutoCancel(true)
                        .setShowWhen(false)
                        .setContentTitle(title)
                        .setGroup("com.dialog.group")
                        .setGroupSummary(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                        .setContentText(message)
                        .setColor(getResources().getColor(R.color.red_highlight_color))
                        .build();
            } else {
                mBuilder
                        .setContentIntent(contentIntent)
                        .setLargeIcon(iconImg)
                        .setSmallIcon(R.drawable.dialog_icon)
                        .setSound(notificationSound)
                        .setAutoCancel(true)
                        .setShowWhen(false)
                        .setContentTitle(title)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                        .setContentText(message)
                        .setColor(getResources().getColor(R.color.red_highlight_color));

            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setContentTitle(title);
            }
            // The big-text style lets the full message show when expanded; a builder holds one
            // style, so a picture style set below replaces it.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            mBuilder.setStyle(bigTextStyle);

            // With a bitmap the big-picture style replaces the big-text style, and the message
            // moves to the summary text.
            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
                bps.bigPicture(bitmap);
                bps.bigLargeIcon(bitmap);
                bps.setBigContentTitle(title);
                bps.setSummaryText(message);
                mBuilder.setStyle(bps);

            }

            // Action "1" opens the app with action "open", "2" opens it with "autoplay" and action
            // "play", and any other value keeps the default launch intent; the check reads
            // pushMessage.actionType, not the actionType parameter, though both callers pass the
            // same value.
            if (pushMessage.actionType.equals("1")) {
                Intent applicationIntent = getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(getApplicationContext().getPackageName());

                // Carries the links, content ids, descriptions and language to the launched
                // activity under the keys it reads.
                Bundle pushNotifBundle = new Bundle();
                pushNotifBundle.putString("ACTION_TYPE",actionType);
                pushNotifBundle.putString("SERVICE_ID",serviceId);
                pushNotifBundle.putString("NOTIFICATION_ID",notificationId);
                pushNotifBundle.putString("TWO_GLINK",pushMessage.twoGLink);
                pushNotifBundle.putString("THREE_GLINK",pushMessage.threeGLink);
                pushNotifBundle.putString("WF_LINK",pushMessage.wfLink);
                pushNotifBundle.putString("NOTIF_VOD_CONTENT_ID",pushMessage.vodContentId);
                pushNotifBundle.putString("NOTIF_VOD_CONTENT_NAME",pushMessage.vodContentName);
                pushNotifBundle.putString("UNI_DESC",pushMessage.uniDescription);
                pushNotifBundle.putString("UNI_SEC_DESC",pushMessage.uniSecondaryDescription);
                pushNotifBundle.putString("language", String.valueOf(pushMessage.language));


                applicationIntent.putExtras(pushNotifBundle);
                applicationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces rather than adds to the flags, so only this call's combination
                // takes effect.
                applicationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                applicationIntent.putExtra("action", "open");
                applicationIntent.setAction("open");
                // Unlike the default intent, no unique data URI is set here, so the notification's
                // requestCode keeps each PendingIntent distinct and a newer notification's extras
                // do not overwrite those of one still shown.
                contentIntent = PendingIntent.getActivity(context.getApplicationContext(), requestCode, applicationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
            } else if (pushMessage.actionType.equals("2")) {
                Intent applicationIntent = getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(getApplicationContext().getPackageName());

                // Same keys as the "open" branch, so the launched activity reads both cases the
                // same way and tells them apart by the "action" extra and intent action.
                Bundle pushNotifBundle = new Bundle();
                pushNotifBundle.putString("ACTION_TYPE",actionType);
                pushNotifBundle.putString("SERVICE_ID",serviceId);
                pushNotifBundle.putString("NOTIFICATION_ID",notificationId);
                pushNotifBundle.putString("TWO_GLINK",pushMessage.twoGLink);
                pushNotifBundle.putString("THREE_GLINK",pushMessage.threeGLink);
                pushNotifBundle.putString("WF_LINK",pushMessage.wfLink);
                pushNotifBundle.putString("NOTIF_VOD_CONTENT_ID",pushMessage.vodContentId);
                pushNotifBundle.putString("NOTIF_VOD_CONTENT_NAME",pushMessage.vodContentName);
                pushNotifBundle.putString("UNI_DESC",pushMessage.uniDescription);
                pushNotifBundle.putString("UNI_SEC_DESC",pushMessage.uniSecondaryDescription);
                pushNotifBundle.putString("language", String.valueOf(pushMessage.language));

                applicationIntent.putExtras(pushNotifBundle);
                applicationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                applicationIntent.putExtra("action", "autoplay");
                applicationIntent.setAction("play");
                contentIntent = PendingIntent.getActivity(context.getApplicationContext(), requestCode, applicationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
            }
            Notification notification = null;
            // Built only after the styles and content intent are set, so they are part of the
            // posted notification.
            notification = mBuilder.build();
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                notification.priority = 4;
            } else {
                notification.priority = Notification.PRIORITY_MAX;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                int rightIconId = 0;
                try {
                    // getIdentifier returns 0 when the platform has no "right_icon" id, in which
                    // case nothing is hidden; any lookup error is printed and posting continues.
                    rightIconId = context.getResources().getIdentifier("right_icon", "id",
                            android.R.class.getPackage().getName());
                    // Hide the platform's right icon in every layout of the notification
                    if (notification != null && rightIconId != 0) {
                        // Each of the three views may be null, so each is checked before it is
                        // changed.
                        if (notification.contentView != null)
                            notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                        if (notification.headsUpContentView != null)
                            notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                        if (notification.bigContentView != null)
                            notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Fire the notification
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // If no NotificationManager is available the notification is built but not posted.
            if (nmgr != null) {
                nmgr.notify(requestCode, notification);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Downloads the image on the caller's thread and decodes it; a bad URL, a network error or an
     * HTTP error status that makes getInputStream throw falls back to fallbackBitmap, and data
     * that cannot be decoded gives a null bitmap, so only the big-text style is used.
     */
    public void fetchImageAndNotify(final Intent in, final int requestCode, final String title,
                                                         final String message, final PushMessage pushMessage){
        Bitmap bitmap;
        try {
            URL url = new URL(pushMessage.imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            postNotification(in,bitmap,requestCode,title,message, pushMessage.actionType, pushMessage.serviceId, pushMessage.notificationId, pushMessage);
        } catch (Exception e) {
            e.printStackTrace();
            postNotification(in, fallbackBitmap,requestCode,title,message, pushMessage.actionType, pushMessage.serviceId, pushMessage.notificationId, pushMessage);
        }
    }
    /**
     * Returns at once for a null context or a zero trigger time; otherwise alarmTriggerTime is a
     * wall-clock time in epoch milliseconds for RTC_WAKEUP, which wakes the device when it fires.
     */
    public static void scheduleAlarm(long alarmTriggerTime, String nextTriggerId, Context context) {
        try {

            if(context == null || alarmTriggerTime == 0) {
                return;
            }
            PendingIntent scheduleNotificationPendingIntent;

            if (EngineConfig.getInstance().debug) {
                String schedulingMessage = "AptvEngineUtils Scheduling Alarm for " + nextTriggerId;
            }
            AlarmManager alarmManagerr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                // Cancels the alarm registered by the previous call so only one alarm from this
                // method is pending; a failure here is printed and scheduling continues.
                PendingIntent scheduleNotificationPendingIntent1 = (PendingIntent) EngineConfig.getInstance().sharedObjects.get("setOneTimeAlarm");
                if(scheduleNotificationPendingIntent1 != null) {
                    alarmManagerr.cancel(scheduleNotificationPendingIntent1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            // nextTriggerId as the data URI makes intents for different ids distinct, even though
            // every broadcast uses request code 0.
            alarmIntent.setData(Uri.parse(nextTriggerId));
            scheduleNotificationPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
            // Stored under "setOneTimeAlarm" so the next call can find and cancel it before
            // setting a new alarm.
            EngineConfig.getInstance().sharedObjects.put("setOneTimeAlarm", scheduleNotificationPendingIntent);
            alarmManagerr.set(AlarmManager.RTC_WAKEUP, alarmTriggerTime, scheduleNotificationPendingIntent);
            if (EngineConfig.getInstance().debug) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(alarmTriggerTime);
                String scheduledMessage = "AptvEngineUtils Scheduled Alarm for " + nextTriggerId + " at " + cal.getTime().toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
