package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Messaging's message: the data payload is the extras' string values other
 * than the "google."/"gcm." keys, and the notification part is there when the extras carry
 * "gcm.notification.body".
 */
public class RemoteMessage {

	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle != null ? bundle : new Bundle();
	}

	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			// Unlike Firebase, this stub keeps "from", "message_type" and "collapse_key" values.
			if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm."))
				data.put(key, (String) value);
		}
		return data;
	}

	public Notification getNotification() {
		if (bundle.getString("gcm.notification.body") == null)
			return null;
		return new Notification(bundle.getString("gcm.notification.body"));
	}

	public static class Notification {
		private final String body;

		Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
