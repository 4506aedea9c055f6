package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Messaging's service (a push service, not served as a plain jar): an
 * Intent with the messaging-event action is handed to onMessageReceived, a new-token one to
 * onNewToken, on a worker thread as the real service does.
 */
public class FirebaseMessagingService extends Service {

	public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
	public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread() {
			public void run() {
				if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()))
					onMessageReceived(new RemoteMessage(intent.getExtras()));
				else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction()))
					onNewToken(intent.getStringExtra("token"));
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
