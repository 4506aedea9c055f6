package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.data.bo.BaseFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Note - Compatible with Aidl calls. 
 *
 */
public interface AptvEngineListener {	
	/**
	 * Notified when data has been stored.
	 *
	 */
	public interface StoreListener{
		/**
		 * Carries no data; it only signals that the write finished.
		 */
		public void Saved();
	}

	public interface DeleteListener{
		/**
		 * Receives the number of records removed, which may be zero.
		 */
		public void Deleted(int deleted);
	}
	/**
	 * Multiple Data fetched as a list of hash maps.
	 * 
	 *
	 */
	public interface ResultListener {
		/**
		 * Each map is one row, keyed by column name.
		 */
		public void ResultSet(List<HashMap<String, String>> data);
	}

	/** List of base fragments returned by the async fetch */
	public interface DetailsListener {
		public void Details(List<BaseFragment> data);
	}

	/**
	 * Hash map containing fetched data.
	 * 
	 *
	 */
	public interface CustomDetailListener {
		public void CustomDetails(HashMap<String, String> data);
	}

	public interface NotificationDetailListener{
		public void NotificationDetails(HashMap<String, String> data);
	}

	/** Base fragment returned by the async fetch */
	public interface DetailListener {
		public void Detail(BaseFragment data);
	}

	/** Status code of an access point request */
	public interface AccessPointListener {
		public void Response(int statusCode);
	}

	/** Result of a favorite operation */
	public interface FavoriteListener {
		/**
		 * The argument names which favorite operation finished, not a status.
		 */
		public void Response(int requestType);
	}

	public interface NotificationListener {
		public void Response(String id, int notificationPath);
	}
}
