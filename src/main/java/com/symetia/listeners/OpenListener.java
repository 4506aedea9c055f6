package com.symetia.listeners;

import android.view.View;

/**
 * Holds the callback for opening the item behind a clicked view.
 */
public interface OpenListener {

	/**
	 * The view that was clicked comes in as v.
	 */
	public interface OpenCallBackListener {
		public void OnOpenAction(View v);
	}
}
