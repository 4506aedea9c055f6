/*
 * Feeds an AdapterView from a BaseData holder. One of the set or change methods stores the holder
 * and picks its list, and getView delegates each row to that row's UpdateView, passing along the
 * holder after setting the context and lazy loader on it. When the last row is requested, the
 * observer's loadMore is called so it can fetch more.
 */
package com.symetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.symetia.data.BaseData;
import com.symetia.listeners.OpenListener;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<BaseData> mDataList = null;
	public BaseData mBaseData;

	private LayoutInflater mInflater;

	private OpenListener.OpenCallBackListener mOpenListener = null;
	private CustomListObserver mListobserver = null;
	private AptvLazyLoadingImpl mLazyloader = null;

	public interface CustomListObserver {
		public void loadMore();
	}

	public void setOpenListener(OpenListener.OpenCallBackListener openListener) {
		mOpenListener = openListener;
	}

	public void setLazyloader(AptvLazyLoadingImpl lazyLoading) {
		mLazyloader = lazyLoading;
	}

	public void setListObserver(CustomListObserver listener) {
		mListobserver = listener;
	}

	public CustomListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// With no list set, the count is -1 rather than 0.
		return mDataList == null ? -1 : mDataList.size();
	}

	public BaseData getItem(int position) {
		// Positions at or past the end give null instead of an exception; a negative position
		// still reaches List.get.
		return position >= mDataList.size() ? null : mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (mDataList == null)
			return null;
		try {
			mBaseData.SetContext(mContext);
			mBaseData.SetLazyloading(mLazyloader);
			mDataList.get(position).SetLazyloading(mLazyloader);
			// Reaching the last row asks the observer for the next page
			if (mListobserver != null && position == mDataList.size() - 1)
				mListobserver.loadMore();
			return mDataList.get(position).UpdateView(position, convertView, parent, mBaseData, mDataList.get(position).viewtype, false);
		} catch (Exception e) {
			// Any failure while preparing or inflating a row, such as a null holder, yields an
			// empty LinearLayout so the list still gets a view.
			return new LinearLayout(mContext);
		}
	}

	public void changeData(BaseData baseData) {
		mBaseData = baseData;
		mDataList = baseData.getDatalist();
		notifyDataSetChanged();
	}

	/**
	 * Unlike changeData, this does not call notifyDataSetChanged, so the caller must do so for a
	 * visible list to refresh.
	 */
	public void setData(BaseData baseData) {
		mBaseData = baseData;
		mDataList = baseData.getDatalist();
	}

	public void setGenreData(BaseData baseData){
		mBaseData = baseData;
		mDataList = baseData.genrelist;
	}

	public void setLangaugeData(BaseData baseData){
		mBaseData = baseData;
		mDataList = baseData.langaugelist;
	}

	public List<BaseData> getData() {
		return mDataList;
	}

}
