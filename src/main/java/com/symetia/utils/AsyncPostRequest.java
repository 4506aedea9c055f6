package com.symetia.utils;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * POSTs a body to a URL off the UI thread and hands the reply body to the listener on the
 * UI thread; null when the request failed. The listener may be set after execute().
 */
public class AsyncPostRequest extends AsyncTask<String, Void, String> {

	public interface ResponseListener {
		public void setStringData(String stringResponse);
	}

	private String mUrl;
	private JSONObject mBody;
	private boolean mJson;
	private ResponseListener mListener = null;

	/**
	 * With isJson the body goes as application/json, otherwise as form-encoded text.
	 */
	public AsyncPostRequest(String url, JSONObject body, boolean isJson) {
		mUrl = url;
		mBody = body;
		mJson = isJson;
	}

	public void setOnResponseListener(ResponseListener listener) {
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// 60 seconds each to connect and to read.
			conn.setConnectTimeout(1000 * 60);
			conn.setReadTimeout(1000 * 60);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", mJson ? "application/json" : "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// A null body throws here, so the listener gets null.
			out.write((mJson ? mBody.toString() : formEncode(mBody)).getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw, so the listener gets null, not the
			// error body.
			String response = Common.readInputStreamAsString(conn.getInputStream());
			conn.disconnect();
			return response;
		} catch (Exception e) {
			// The exception stops here; null is the only failure the listener sees.
			Log.e("AsyncPostRequest", "POST " + mUrl + " failed: " + e);
			return null;
		}
	}

	private static String formEncode(JSONObject body) throws Exception {
		StringBuilder sb = new StringBuilder();
		Iterator<String> keys = body.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (sb.length() > 0)
				sb.append('&');
			// Key and value are both URL-encoded: {"a":"x y"} gives "a=x+y". Non-string values go
			// as their string form.
			sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(body.optString(key), "UTF-8"));
		}
		return sb.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread; a listener set after this point never gets the result.
		if (mListener != null)
			mListener.setStringData(result);
	}
}
