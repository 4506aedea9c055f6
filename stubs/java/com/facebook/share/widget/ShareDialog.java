package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK 4.x share dialog (Facebook is a sign-in and share service): the
 * link and quote are handed to the phone's own share sheet, on the UI thread. Results would come
 * back through the CallbackManager from onActivityResult, which the app never forwards.
 */
public class ShareDialog {

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A link can always be shared.
	 */
	public static boolean canShow(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
	}

	public void show(final ShareLinkContent content) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("ShareDialog", "share " + content.getContentUrl() + " \"" + content.getQuote() + "\"");
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, content.getQuote() + " " + content.getContentUrl());
				activity.startActivity(Intent.createChooser(send, null));
			}
		});
	}
}
