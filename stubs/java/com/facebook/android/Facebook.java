package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the pre-4.0 Facebook SDK session (a sign-in service, not served anywhere): it keeps
 * the access token and its expiry; a Graph request answers with the Graph API's error, since no
 * sign-in exists here.
 */
public class Facebook {

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) {
		Log.i("Facebook", "app " + appId + ": " + httpMethod + " " + graphPath + " " + parameters);
		return "{\"error\":{\"message\":\"An active access token must be used to query information about the current user.\",\"type\":\"OAuthException\",\"code\":2500}}";
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
