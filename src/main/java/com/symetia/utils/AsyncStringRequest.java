package com.symetia.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL off the UI thread and hands the trimmed reply body to the listener on the UI thread;
 * "" when the request failed (the callers use the text without a null check). The listener may be
 * set after execute().
 */
public class AsyncStringRequest extends AsyncTask<String, Void, String> {

	public interface ResponseListener {
		public void setStringData(String stringResponse);
	}

	private String mUrl;
	private ResponseListener mListener = null;

	public AsyncStringRequest(String url) {
		mUrl = url;
	}

	public void setOnResponseListener(ResponseListener listener) {
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// Both limits are in milliseconds, 60 s to connect and 60 s to read. A timeout is
			// caught below and becomes "".
			conn.setConnectTimeout(1000 * 60);
			conn.setReadTimeout(1000 * 60);
			String response = Common.readInputStreamAsString(conn.getInputStream());
			conn.disconnect();
			return response.trim();
		} catch (Exception e) {
			Log.e("AsyncStringRequest", "GET " + mUrl + " failed: " + e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// With no listener set, the reply is dropped.
		if (mListener != null)
			mListener.setStringData(result);
	}
}
