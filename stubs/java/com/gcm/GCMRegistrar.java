package com.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the GCM client helper (gcm.jar, repackaged as com.gcm; the push service behind it
 * is gone): the registration id is kept in SharedPreferences. register() stands in for the push
 * service too: it makes a local registration id and sends it back to the app as the service's
 * REGISTRATION broadcast, which the app's receiver passes to its GCMBaseIntentService
 * (onRegistered).
 */
public final class GCMRegistrar {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	/**
	 * Nothing to check: the stand-in push service is always there.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * The registration id comes back as a broadcast, so the app must have a receiver for it.
	 */
	public static void checkManifest(Context context) {
		Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty())
			throw new IllegalStateException("No receiver for " + ACTION_REGISTRATION + " in " + context.getPackageName());
	}

	/**
	 * "" when the app is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/**
	 * An app already registered keeps its id, as with the real service.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = getRegistrationId(context);
		if (regId.length() == 0)
			regId = UUID.randomUUID().toString();
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		Log.i("GCMRegistrar", "registered with senders " + java.util.Arrays.toString(senderIds) + ": " + regId);
		Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.sendBroadcast(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
