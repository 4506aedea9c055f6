/*
 * Callback contract that lets a screen ask its implementer to switch views, toggle child
 * scrolling, show or dismiss progress and popups, or exit.
 */
package com.symetia.listeners;

import android.view.View;

import com.ellavik.android.engine.data.bo.BaseFragment;
import com.symetia.data.AccessInfoData;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.HashMap;
import java.util.List;

public interface ViewChangeListener {
	
	/**
	 * Passes the target view type, row data as string maps, the fragment list with the selected
	 * index, and screen and access data.
	 */
	public void OnSwitchtoView(Common.ViewType name,  List<HashMap<String, String>> data, 
			List<BaseFragment> fragmentlist, int selectedFragmenIndex,
			 ScreenProperties configuration, AccessInfoData accessInfoData);
	public void OnRemoveChildScroll();
	public void OnShowMovieSettingDialog();
	public void OnDismmissMovieSettingDialog();
	public void OnResumeChildScroll(View view);
	public void OnLaunchProgressBar();
	public void OnDismissProgressBar();
	void OnLaunchPopUp(View view, View viewAnchor);
	public void OnDismissPopup();
	public void OnViewReady(int viewId);
	public void OnDismissAllPopup();
	public void OnAppExit();

}
