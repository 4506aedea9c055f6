package com.facebook;

/**
 * Stand-in for the Facebook SDK 4.x result callback of a dialog.
 */
public interface FacebookCallback<RESULT> {

	public void onSuccess(RESULT result);

	public void onCancel();

	public void onError(FacebookException error);
}
