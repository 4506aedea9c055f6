package com.google.android.apps.iosched.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the iosched sample's Workspace, the pager a TabRow can drive: shows the child at
 * the chosen index and hides the others.
 */
public class Workspace extends FrameLayout {

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentScreen(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
		}
	}
}
