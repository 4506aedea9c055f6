/*
 * Groups the callbacks that AptvDM requests report through, as nested interfaces.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;

import java.util.HashMap;
import java.util.List;

public interface AptvDMListener {
	/** Receives the fragments fetched by an on-demand request. */
	public interface OnDemandFetchListener {
		/**
		 * Along with the page of fragments, reports whether more data is available and the total
		 * number of search results.
		 */
		public void fragments(List<BaseFragment> mediaList, boolean more_data_avl, int totalSearchResultCount);
	}

	public interface newTimeStampListener {
		public void Response(List<BaseFragment> discovery,
				AptvAccountEnquiryResult accountEnquiry, int sslMode,
				HashMap<String, String> mapData, int accountBar,
				boolean hippoInBuiltAppId);
	}
}
