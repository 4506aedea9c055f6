package com.facebook.android;

/**
 * Stand-in for the pre-4.0 Facebook SDK error of a web dialog.
 */
public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
