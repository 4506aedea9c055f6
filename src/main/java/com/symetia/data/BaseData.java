/*
 * Base type for list items and adapters. It holds an inflater, a lazy image loader and a context
 * set through setters, child lists for genres and languages, and a view type that defaults to
 * "gallery". UpdateView and getItem return null here, so real rows or items come only from
 * subclass overrides.
 */
package com.symetia.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;

import java.util.ArrayList;
import java.util.List;

public class BaseData {
	public LayoutInflater mInflater = null;
	public AptvLazyLoadingImpl mLazyloader = null;
	public AptvLazyLoadingImpl mLazyloader1 = null;
	public Context mContext = null;
	public List<BaseData> genrelist = new ArrayList<BaseData>();
	public List<BaseData> langaugelist = new ArrayList<BaseData>();
	public String viewtype = "gallery";

	public List<BaseData> getDatalist(){
		return datalist;
	}

	/**
	 * Null until assigned, and getDatalist returns it as is, so callers may receive null.
	 */
	public List<BaseData> datalist;

	public View UpdateView(int position, View convertView, ViewGroup parent,
			BaseData data, String viewtype, boolean wifi) {
		return null;
	}

	public BaseData getItem(int position) {
		return null;
	}

	public void SetLazyloading(AptvLazyLoadingImpl imageLoader) {
		mLazyloader = imageLoader;
	}

	public void SetInflater(LayoutInflater lnflater) {
		mInflater = lnflater;
	}

	public void SetContext(Context context) {
		mContext = context;
	}

}
