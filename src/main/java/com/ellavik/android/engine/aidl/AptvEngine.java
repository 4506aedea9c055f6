package com.ellavik.android.engine.aidl;

import android.content.Context;

import com.ellavik.android.engine.aidl.AptvEngineListener.DeleteListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.DetailListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.DetailsListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.FavoriteListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.NotificationDetailListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.ResultListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.StoreListener;
import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Defines the methods to be used for accessing the local data store. Methods which take
 * a listener are asynchronous in nature. 
 * 
 */
public interface AptvEngine {

	/**
	 * AIDL compatible async call to get Distinct Service Types
	 * @param listener
	 */
	public void GetDistinctServiceTypes(ResultListener listener);

	/**
	 * AIDL compatible async call to get Distinct Genres
	 * @param listener
	 * @param zoneName
	 */
	public void GetDistinctGenres(String zoneName, ResultListener listener);

	/**
	 * AIDL compatible async call to get Distinct Primary Genre
	 * @param listener
	 * @param zoneName
	 */
	public void GetDistinctPrimaryGenre(String zoneName, ResultListener listener);

	/**
	 * AIDL compatible async call to get Distinct Secondary Genre
	 * @param listener
	 * @param primaryGenre
	 * @param zoneName
	 */
	public void GetDistinctSecondaryGenre(String primaryGenre, String zoneName, ResultListener listener);

	/**
	 * AIDL compatible async call to get my packages
	 * @param listener
	 */
	public void GetMyPackages(ResultListener listener);

	/**
	 * AIDL compatible async call to get Favs
	 * @param listener
	 */
	public void GetFavorites(ResultListener listener);

	/**
	 * AIDL compatible async call to get Detail of a Service.
	 * @param listener
	 * @param serviceId
	 */
	public void GetServiceAsync(String serviceId, ResultListener listener);

	/**
	 * AIDL compatible async call to get Service List with specified Fragments
	 * @param listener
	 * @param zoneName
	 * @param serviceType
	 * @param language
	 */
	public void GetServicesAsync(String serviceType, String language, String zoneName, ResultListener listener);

	/**
	 * AIDL compatible async call to get ordered services
	 * @param listener
	 */
	public void GetOrderedServicesAsync(String serviceType, ResultListener listener);


	/**
	 * AIDL compatible async call to store data list.
	 * @param data
	 */
	public void SaveData(List<BaseFragment> data);

	/**
	 * AIDL compatible call to store data in custom table.
	 * @param table
	 * @param data
	 */
	public void SaveData(String table, HashMap<String, String> data);

	/**
	 * AIDL compatible async call to store data in custom table.
	 * @param table
	 * @param data
	 */
	public void SaveData(String table, HashMap<String, String> data, StoreListener listener);

	/**
	 * AIDL compatible call to delete details.
	 * @param table
	 * @param value
	 */
	public void DeleteDetails(String table, String key, String value, DeleteListener listener);

	/**
	 * AIDL compatible call to get details in the context of completing fragment
	 * @param table
	 * @param value
	 */
	public List<BaseFragment> GetDetails(String table, String key, String value, List<String> columns);

	/**
	 * AIDL compatible call to get detail in the context of completing fragment
	 * @param table
	 * @param value
	 */
	public BaseFragment GetDetail(String table, String key, String value, List<String> columns);

	/**
	 * AIDL compatible async call to delete package; any record having matching 
	 * index in parameter is deleted.
	 * @param indx
	 */
	public void DeleteData(String indx);

	/**
	 * AIDL compatible call to get a service
	 * @param serviceId
	 */
	public List<HashMap<String, String>> GetService(String serviceId);

	/**
	 * AIDL compatible call to get all service list
	 * @param serviceType
	 */
	public List<HashMap<String, String>> GetServices(String serviceType, String zoneName, String language);

	/**
	 * AIDL compatible call to delete details
	 * @param table
	 * @param key
	 * @param value
	 */
	public int DeleteDetails(String table, String key, String value);

	/**
	 * AIDL compatible call to return Pack details.
	 * @param pack_id
	 * @return
	 */
	public List<HashMap<String, String>> GetPackDetails(String pack_id);

	/**
	 * AIDL compatible call to refresh notification data.
	 * @param data 
	 * @param context
	 * @param listener
	 */
	public void RefreshNotificationDb(AptvNotifications data, Context context, boolean notificationEnabled, StoreListener listener);

	/**
	 * AIDL compatible call to return pack details async.
	 * @param indx
	 * @param listener
	 */
	public void GetPackDetails(String indx, ResultListener listener);

	/**
	 * AIDL compatible call to return service specific things to subscribe, async.
	 * @param serviceId
	 * @param zoneName
	 * @param listener
	 */
	public void GetDetailsToSubscribe(String serviceId, String zoneName, ResultListener listener);

	/**
	 * AIDL compatible call to return subscribed service things, async.
	 * @param serviceId
	 * @param zoneName
	 * @param listener
	 */
	public void GetSubscribedDetails(String serviceId, String zoneName, ResultListener listener);

	/**
	 * AIDL compatible call to get my movie from package table, async.
	 * @param listener
	 */
	public void GetMyMovies(ResultListener listener);

	/**
	 * AIDL compatible call to custom search, async.
	 * @param searchfor
	 * @param listener
	 */
	public void GetSearch(String searchfor, ResultListener listener);


	/**AIDL compatible call to delete data from a given table async */
	public void DeleteData(String table, DeleteListener listener);

	/** AIDL compatible call to save multiple data in one transaction */
	public void SaveData(List<BaseFragment> data, StoreListener listener);

	/**
	 * Updates rows of the table whose key column equals the value; this form gives no completion
	 * signal.
	 */
	public void UpdateData(String table, HashMap<String, String> data,
			String key, String value);

	/**
	 * Same update, with the store listener told when the write is finished.
	 */
	public void UpdateData(String table, HashMap<String, String> data,
			String key, String value, StoreListener listener);

	/** AIDL compatible call to get multiple data in one transaction inside callback */
	public void GetDetailsAsync(String table, List<String> column,String key,
			String value, DetailsListener listener);

	/** AIDL compatible call to get data with a given column key async */
	public void GetDetailAsync(String table, String key, String value, List<String> column, DetailListener listener);

	/**
	 * Get table details as a list of hash maps, async.
	 * @param table
	 * @param key
	 * @param value
	 * @param column
	 * @param listener
	 */
	public void GetCustomDetails(String table, String key, String value,List<String> column, ResultListener listener);

	/**
	 * Sync call for getting table details against a call.
	 * If Column is null then all the columns are returned else specified columns are return
	 * @param table
	 * @param key
	 * @param value
	 * @param column
	 */
	List<HashMap<String, String>> GetCustomDetailsSync(String table, String key,
			String value, List<String> column);

	/** AIDL compatible call to Register custom data store entry */
	void CreateCustomDataStoreEntry(String table, List<String> column);

	/** AIDL compatible call to get next valid notification */
	void GetValidNextNotification(NotificationDetailListener listener);

	/** AIDL compatible call to get the current availabe packages */
	void GetAvailablePackages(ResultListener listener);

	/** AIDL compatible call to get store access point for a circle */
	void GetCircleSpecficAccessURL(String circle, ResultListener listener);

	/** Sync call to save hashmap data into given Table.  */
	void saveCustomData(String table, HashMap<String, String> data);

	/**
	 * Synchronous form; IsFavorite reflects the change once this returns only if the store is
	 * written inline.
	 */
	void RemoveFavorite(String id);

	boolean IsFavorite(String id);

	void AddFavorite(String id);

	/**
	 * Async form; the favorite listener receives the request type that completed.
	 */
	void AddFavorite(String id, FavoriteListener mListener);

	void RemoveFavorite(String id, FavoriteListener listener);

	/**
	 * The time argument is in milliseconds, as its name states; completion is reported through the
	 * store listener.
	 */
	void removeExpiredData(long timeInMilliSeconds, StoreListener storeListener);

	/**
	 * Detaches stored listeners so pending async calls do not call back into released callers.
	 */
	void DeRegisterCallBacks();

	void getFeedbackDetails(ResultListener resultListener);
	
	/**
	 * The Get...Fragments methods below return every fragment of one kind through the details
	 * listener.
	 */
	public void GetContentFragments(DetailsListener listener);
	
	public void GetPreviewFragments(DetailsListener listener);
	
	public void GetScheduleFragments(DetailsListener listener);
	
	public void GetAccessFragments(DetailsListener listener);
	
	public void GetPurchaseDataFragments(DetailsListener listener);
	
	public void GetPurchaseItemFragments(DetailsListener listener);
	
	public void GetServiceFragments(DetailsListener listener);
	
	/**
	 * The Get...Fragment methods below fetch one fragment by id, limited to the listed fields.
	 */
	public void GetContentFragment(String id, List<String> fields, DetailListener listener);
	
	public void GetPreviewFragment(String id, List<String> fields, DetailListener listener);
	
	public void GetScheduleFragment(String id, List<String> fields, DetailListener listener);
	
	public void GetAccessFragment(String id, List<String> fields, DetailListener listener);
	
	public void GetPurchaseDataFragment(String id, List<String> fields, DetailListener listener);
	
	public void GetPurchaseItemFragment(String id, List<String> fields, DetailListener listener);
	
	public void GetServiceFragment(String id, List<String> fields, DetailListener listener);
}
