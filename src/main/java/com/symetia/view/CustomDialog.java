package com.symetia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The app's one-to-two-button alert: a Dialog without a title bar, whose content the caller sets
 * (versionupdate or promowebview) and fills through findViewById.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Must come before the caller sets the content, because the window refuses features after
		// that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
