/*
 * Implements the AptvEngine interface over a single lazily created dataStore. Synchronous methods
 * query it on the caller's thread. The asynchronous ones start a new Thread per call, turn each
 * positional CustomCursor row into a HashMap keyed by column name, and post the result to the main
 * looper through a Handler. Every thread shares the callbackRegistered flag: most async methods
 * set it at entry, and DeRegisterCallBacks clears it so that work still running stops posting.
 * sessionData.getInstance().objectHolder holds cross-call state read and written here: cached
 * listings, the "favouritelist" map and the "subscribedServices" map, which the subscription save
 * and delete paths keep in step with the database.
 */
package com.ellavik.android.engine.helper.aptvsgduengineimpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvEngine;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.DetailListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.DetailsListener;
import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.bo.ServiceReferenceDetails;
import com.ellavik.android.engine.data.dbstore.dataStore;
import com.ellavik.android.engine.data.dbstore.dataStore.CustomCursor;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * @hide
 */
public class AptvEngineImpl implements AptvEngine{
	/**
	 * Created on first use by each method that touches storage, then shared by that method's
	 * worker thread and by every later call on this instance.
	 */
	dataStore datastoreobject = null;
	/**
	 * One flag for all calls. Async methods set it to true at entry, which also re-enables
	 * callbacks after DeRegisterCallBacks. Workers check it before the query and again before
	 * posting, so clearing it drops results that have not been posted yet. A Runnable that is
	 * already posted still runs, because it does not check the flag again.
	 */
	boolean callbackRegistered = false;
	/**
	 * Passed to the dataStore constructor the first time storage is needed.
	 */
	Context context;
	/**
	 * latest search string, used to drop results of searches whose string
	 * has changed in the meantime
	 */
	String searchString = new String();

	/**
	 * Only stores the context; no storage is opened until the first data call.
	 */
	public AptvEngineImpl(Context context) {
		this.context = context;
	}

	/**
	 * Reads the named entry in the background and hands the listener the whole fragment list
	 * exactly as readData returns it, which may be null or empty. Any exception leads to
	 * Details(null) instead. Note that readData takes the column list before the key and value,
	 * the reverse of this method's parameter order.
	 */
	@Override
	public void GetDetailsAsync(final String entryName,
			final List<String> columnNames, final String key,
			final String value, final AptvEngineListener.DetailsListener listener) {
		// Without a listener there is nowhere to deliver the result, so no thread is started and
		// no state changes.
		if (listener == null) {
			return;
		}
		// Set before the thread starts so the worker's first check passes; it also undoes an
		// earlier DeRegisterCallBacks.
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Checked twice, before the query and after it. A DeRegisterCallBacks that
					// lands while readData is running therefore suppresses the post, although the
					// read itself still completes.
					if (callbackRegistered) {
						final List<BaseFragment> list = datastoreobject
								.readData(entryName, columnNames, key, value);
						if (callbackRegistered) {
							// A Handler on the main looper makes the listener run on the UI
							// thread, whatever thread did the read.
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Details(list);
								}
							});
						}
					}
				} catch (Exception e) {
					if (sessionData.getInstance().enableDebugLogs) {
						Log.e("AptvEngineImpl",
								"Exception GetDetailsAsync " + e.getMessage()
										+ " EntryName " + entryName
										+ " columnNames " + columnNames);
					}
					// Failure is reported as a null list, so callers cannot tell an exception from
					// a read that returned null.
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Details(null);
							}
						});
					}
				}
			}

		};
		t.start();
	}

	/**
	 * Same background read as GetDetailsAsync, but only the first fragment is delivered. For
	 * example, three matching rows give the listener the row at index 0. A null or empty list, and
	 * any exception, give Detail(null).
	 */
	@Override
	public void GetDetailAsync(final String entryName, final String key,
			final String value, final List<String> columnNames,
			final AptvEngineListener.DetailListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					if (callbackRegistered) {
						final List<BaseFragment> list = datastoreobject
								.readData(entryName, columnNames, key, value);
						// The null test must come first, because size() on a null list would throw
						// and take the exception path instead.
						if (list != null && list.size() != 0) {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.Detail(list.get(0));
									}
								});
							}
						}else{
							if(callbackRegistered){
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.Detail(null);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					if (sessionData.getInstance().enableDebugLogs) {
						Log.e("AptvEngineImpl",
								"Exception GetDetailAsync " + e.getMessage()
										+ " EntryName " + entryName
										+ " columnNames " + columnNames);
					}
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Detail(null);
							}
						});
					}
				}

			}

		};
		t.start();
	}

	/**
	 * Synchronous read on the caller's thread. It returns readData's list unchanged, or null after
	 * logging if readData throws.
	 */
	@Override
	public List<BaseFragment> GetDetails(String entryName, String key,
			String value, List<String> columnNames) {
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		try {
			return datastoreobject.readData(entryName, columnNames, key, value);
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl",
						"Exception GetDetails " + e.getMessage()
								+ " EntryName " + entryName + " columnNames "
								+ columnNames);
			}
			return null;
		}
	}

	/**
	 * Synchronous single-row read: the first fragment, or null when nothing matches.
	 */
	@Override
	public BaseFragment GetDetail(String entryName, String key, String value,
			List<String> columnNames) {
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		try {
			List<BaseFragment> list = datastoreobject.readData(entryName,
					columnNames, key, value);
			// A null list from readData throws on size(), which lands in the catch below, so the
			// caller sees null in that case too.
			return list.size() == 0 ? null : list.get(0);
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl",
						"Exception GetDetail " + e.getMessage()
								+ " EntryName " + entryName + " columnNames "
								+ columnNames);
			}
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs a delete on the caller's thread. It returns -1 only when all three arguments are null;
	 * every other path, including a query that matched nothing, returns 0. Deleting
	 * SUBSCRIPTION_DETAILS or an "MV_" purchase item also clears state that depends on those rows.
	 */
	@Override
	public int DeleteDetails(String entryName, String key, String value) {
		if (entryName == null && key == null && value == null) {
			return -1;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		// dataStore builds the delete statement, and it is executed through readData(String), the
		// same entry point used for SELECT queries.
		String deleteQuery = datastoreobject.deleteQuery(entryName, key, value);
		datastoreobject.readData(deleteQuery);
		// For subscription rows the in-memory service map must drop the purchase item too.
		// Otherwise services would still look subscribed until the map is rebuilt.
		if (entryName.equalsIgnoreCase("SUBSCRIPTION_DETAILS")) {
			try {
				if (sessionData.getInstance().enableDebugLogs) {
					Log.d("AptvEngineImpl",
							"removing services from the subscribed map for the purchase item "
									+ value);
				}
				@SuppressWarnings("unchecked")
				HashMap<String, String> subscribedServices = (HashMap<String, String>) sessionData
						.getInstance().objectHolder.get("subscribedServices");
				// The map holds service id to purchase item id. Every entry whose value equals the
				// deleted value, ignoring case, gets null. Example: {S1:"P1", S2:"P2"} with value
				// "p1" becomes {S1:null, S2:"P2"}.
				if (subscribedServices != null) {
					Iterator<String> iterator = subscribedServices.keySet()
							.iterator();
					while (iterator.hasNext()) {
						String hashkey = iterator.next();
						if (value.equalsIgnoreCase(subscribedServices
								.get(hashkey))) {
							if (sessionData.getInstance().enableDebugLogs) {
								Log.d("AptvEngineImpl", "removing " + value
										+ " maping for the services" + hashkey);
							}
							// Overwriting the value of an existing key is not a structural change
							// to a HashMap, so the keySet iterator stays valid. Removing the key
							// here would throw ConcurrentModificationException.
							subscribedServices.put(hashkey, null);
						}
					}
				}
				// Stores the map back under the same key; when the map was absent, this stores
				// null.
				sessionData.getInstance().objectHolder.put(
						"subscribedServices", subscribedServices);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A purchase item keyed by PURCHASEITEM_ID_NAME whose value starts with "MV_" also has its
		// SERVICE_REFERENCE rows deleted, matched on SPURCHASEITEM_ID_NAME with the same value.
		if (entryName.equalsIgnoreCase("PURCHASE_ITEM")
				&& key.equalsIgnoreCase("PURCHASEITEM_ID_NAME")
				&& value.startsWith("MV_")) {
			// movie pack remove all the service references
			deleteQuery = datastoreobject.deleteQuery("SERVICE_REFERENCE",
					"SPURCHASEITEM_ID_NAME", value);
			datastoreobject.readData(deleteQuery);
		}
		return 0;
	}

	/**
	 * Background delete. It posts Deleted(0) when the statements ran and Deleted(-1) on an
	 * exception. Unlike the synchronous overload, it does not touch the subscribedServices map for
	 * SUBSCRIPTION_DETAILS.
	 */
	@Override
	public void DeleteDetails(final String entryName, final String key,
			final String value, final AptvEngineListener.DeleteListener listener) {
		// Unlike the other async methods, this returns early only when everything is null. A null
		// listener with any argument set still runs the delete, but no result is posted.
		if (listener == null && entryName == null && key == null
				&& value == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					if (callbackRegistered) {
						// The flag is checked before this point, so a deregistered engine skips
						// the delete entirely, not just the callback.
						String deleteQuery = datastoreobject.deleteQuery(
								entryName, key, value);
						datastoreobject.readData(deleteQuery);
						if (entryName.equalsIgnoreCase("PURCHASE_ITEM")
								&& key.equalsIgnoreCase("PURCHASEITEM_ID_NAME")
								&& value.startsWith("MV_")) {
							// movie pack remove all the service references

							deleteQuery = datastoreobject.deleteQuery(
									"SERVICE_REFERENCE", "SPURCHASEITEM_ID_NAME",
									value);
							datastoreobject.readData(deleteQuery);
						}
						// The listener is checked here because the guard at the top lets a null
						// listener through whenever any argument is set.
						if (callbackRegistered && listener != null) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Deleted(0);
								}
							});
						}
					}
				} catch (Exception e) {
					if (callbackRegistered && listener != null) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Deleted(-1);
							}
						});
					}
				}
			}

		};
		t.start();
	}

	/**
	 * Clears the whole entry through dataStore.delete in the background, then posts Deleted(0), or
	 * Deleted(-1) if delete throws.
	 */
	@Override
	public void DeleteData(final String entryName, final AptvEngineListener.DeleteListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (callbackRegistered) {
						datastoreobject.delete(entryName);
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Deleted(0);
								}
							});
						}

					}
				} catch (Exception e) {
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Deleted(-1);
							}
						});
					}
				}
			}

		};
		t.start();

	}

	/**
	 * Reads feedback rows with the query dataStore supplies. The first four columns of each row
	 * are mapped by position, so their order must match that query's select list. A null cursor
	 * list gives ResultSet(null), while an empty one gives an empty list.
	 */
	@Override
	public void getFeedbackDetails(final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					if (callbackRegistered) {
						final List<dataStore.CustomCursor> c;
						String query = datastoreobject.getFeedBackQuery();
						c = datastoreobject.readData(query);
						if (c != null) {
							// Declared final so the posted Runnable can capture it; the list is
							// complete before the post, so the main thread never sees it half
							// built.
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("N_ID", c.get(i).columnValues.get(0));
								key_value.put("FEEDBACKSENT_STATUS", c.get(i).columnValues.get(1));
								key_value.put("DONT_REMIND_STATUS", c.get(i).columnValues.get(2));
								key_value.put("IGNORED", c.get(i).columnValues.get(3));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					// Any exception, including a row with fewer than four columns, reports null
					// rather than a partial list.
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.ResultSet(null);
							}
						});
					}
				}
			}

		};
		t.start();

	}

	/**
	 * Inserts fragments in the background. Saved() is posted on success and on failure alike, so
	 * it marks only that the attempt finished.
	 */
	@Override
	public void SaveData(final List<BaseFragment> list,
			final AptvEngineListener.StoreListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (callbackRegistered) {
						datastoreobject.insertData(list);
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Saved();
								}
							});
						}

					}
				} catch (Exception e) {
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Saved();
							}
						});
					}
				}
			}

		};
		t.start();
	}

	/**
	 * Synchronous insert on the caller's thread. A null list is ignored, but an exception from
	 * insertData is not caught and reaches the caller.
	 */
	@Override
	public void SaveData(List<BaseFragment> list) {
		if (list == null) {
			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		datastoreobject.insertData(list);
	}

	/**
	 * Background update of the rows matching key and Value. Listener, map and entry name must be
	 * non-null or nothing happens; key and Value are passed through as given, null included.
	 * Saved() is posted on success, on failure, and when the map was empty and no update ran.
	 */
	@Override
	public void UpdateData(
			final String entryName,
			final HashMap<String, String> columnname_value,
			final String key,
			final String Value,final AptvEngineListener.StoreListener listener) {
		if (listener == null || columnname_value == null || entryName == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (callbackRegistered) {
						// The map's entries are copied into ContentValues, which is the form
						// dataStore.updata takes.
						ContentValues cv = new ContentValues();
						Iterator<String> i = columnname_value.keySet().iterator();

						while (i != null && i.hasNext()) {
							String hashkey = i.next();
							cv.put(hashkey,
									(String) columnname_value.get(hashkey));
						}
						// When callbacks are cleared between copying and updating, the thread
						// returns without updating and without posting.
						if (callbackRegistered) {
							if (cv.size() != 0) {
								datastoreobject.updata(entryName, cv, key, Value);
							}
						} else {
							return;
						}
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Saved();
								}
							});
						}
					}
				} catch (Exception e) {
					if (sessionData.getInstance().enableDebugLogs) {
						Log.e("AptvEngineImpl","Problem while UpdateData " + e.getMessage()
									+ " EntryName " + entryName);
					}
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Saved();
							}
						});
					}
				}
			}

		};
		t.start();
	}

	/**
	 * Synchronous form of the update. The same null guards apply, and exceptions are only logged,
	 * so the caller gets no failure signal.
	 */
	@Override
	public void UpdateData(String entryName,
			HashMap<String, String> columnname_value, String key, String Value) {
		if (columnname_value == null || entryName == null) {
			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		try {
			ContentValues cv = new ContentValues();
			Iterator<String> i = columnname_value.keySet().iterator();
			while (i!=null && i.hasNext()) {
				String hashkey = i.next();
				cv.put(hashkey, columnname_value.get(hashkey));
			}
			if (cv.size() != 0) {
				datastoreobject.updata(entryName, cv, key, Value);
			}
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl","Problem while UpdateData " + e.getMessage()
							+ " EntryName " + entryName);
			}
		}

	}
	
	/**
	 * Requests this fixed set of columns for every SERVICES row; null key and value mean no row
	 * filter.
	 */
	@Override
	public void GetServiceFragments(
			DetailsListener listener) {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("GLOBAL_SERVICE_ID");
		columnNames.add("SERVICE_ID_NAME");
		columnNames.add("SERVICE_ID");
		columnNames.add("VERSION");
		columnNames.add("VALIDTO");
		columnNames.add("VALIDFROM");
		columnNames.add("WEIGHT");
		columnNames.add("EMERGENCY");
		columnNames.add("RECORDABLE");
		columnNames.add("FLAG1");
		columnNames.add("FLAG2");
		columnNames.add("SERVICE_TYPE_NAME");
		columnNames.add("SERVICE_TYPE_IMAGE");
		columnNames.add("SERVICE_TYPE_ID");
		columnNames.add("DISPLAY_NAME");
		columnNames.add("SERVICE_NAME");
		columnNames.add("DESCRIPTION");
		columnNames.add("GENRE_TYPE");
		columnNames.add("GENRE");
		columnNames.add("SEC_GEN_TYPE");
		columnNames.add("SEC_GENRE");
		columnNames.add("PDR_ID1");
		columnNames.add("PDR_ID2");
		columnNames.add("USAGE");
		columnNames.add("MOVIE_DESCRIPTION");
		columnNames.add("MOVIE_PARENTALRATING");
		columnNames.add("MOVIE_CATEGORY");
		columnNames.add("MOVIE_LANGAUGE");
		columnNames.add("MOVIE_DIRECTOR");
		columnNames.add("MOVIE_ARTISTS");
		columnNames.add("PRICECATEGORY_ID");
		columnNames.add("PRICECATEGORY_VALUE");
		columnNames.add("MOVIE_RATING_VALUE");
		columnNames.add("MOVIE_RATING_NAME");
		columnNames.add("MOVIE_LENGTH");
		columnNames.add("NOWPLAYING");
		columnNames.add("NEWARRIVALS");
		GetDetailsAsync("SERVICES", columnNames, null, null, listener);

	}

	/**
	 * One SERVICES row, matched on SERVICE_ID_NAME, delivered through GetDetailAsync.
	 */
	@Override
	public void GetServiceFragment(String id, List<String> columnNames,
			DetailListener listener) {
		GetDetailAsync("SERVICES", "SERVICE_ID_NAME", id, columnNames,
				listener);
	}

	/**
	 * Every PREVIEW_DATA row with the preview columns listed here.
	 */
	@Override
	public void GetPreviewFragments(
			DetailsListener listener) {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("PDR_ID");
		columnNames.add("PDR_ID_NAME");
		columnNames.add("VERSION");
		columnNames.add("VALIDFROM");
		columnNames.add("VALIDTO");
		columnNames.add("PICTUREURI");
		columnNames.add("MIMETYPE");
		GetDetailsAsync("PREVIEW_DATA", columnNames, null, null, listener);

	}

	@Override
	public void GetPreviewFragment(String id, List<String> columnNames,
			DetailListener listener) {
		// One PREVIEW_DATA row, matched on PDR_ID_NAME.
		GetDetailAsync("PREVIEW_DATA", "PDR_ID_NAME", id, columnNames, listener);

	}

	/**
	 * Every PURCHASE_DATA row, including the terms-of-use fields.
	 */
	@Override
	public void GetPurchaseDataFragments(
			DetailsListener listener) {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("PURCHASEDATA_ID");
		columnNames.add("PURCHASEDATA_ID_NAME");
		columnNames.add("VERSION");
		columnNames.add("VALIDFROM");
		columnNames.add("VALIDTO");
		columnNames.add("DESCRIPTION");
		columnNames.add("SUBSCRIPTION_TYPE");
		columnNames.add("CURRENCY");
		columnNames.add("MONETARY_PRICE");
		columnNames.add("SUBSCRIPTION_PERIOD");
		columnNames.add("PURCHASE_ITEM_REFERENCE_ID");
		columnNames.add("TOU_TYPE");
		columnNames.add("TOU_ID");
		columnNames.add("TOU_USERCONSENTREQUIRED");
		columnNames.add("TOU_COUNTRY");
		columnNames.add("TOU_LANGUAGE");
		columnNames.add("TOU_TERMSOFUSETEXT");
		GetDetailsAsync("PURCHASE_DATA", columnNames, null, null, listener);

	}

	@Override
	public void GetPurchaseDataFragment(String id, List<String> columnNames,
			DetailListener listener) {
		// One PURCHASE_DATA row, matched on PURCHASEDATA_ID_NAME.
		GetDetailAsync("PURCHASE_DATA", "PURCHASEDATA_ID_NAME", id,
				columnNames, listener);

	}

	/**
	 * Every PURCHASE_ITEM row with the columns listed here.
	 */
	@Override
	public void GetPurchaseItemFragments(
			DetailsListener listener) {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("GLOBAL_PURCHASEITEM_ID");
		columnNames.add("PITEM_CLOSED");
		columnNames.add("PURCHASEITEM_ID");
		columnNames.add("PURCHASEITEM_ID_NAME");
		columnNames.add("VERSION");
		columnNames.add("VALIDFROM");
		columnNames.add("VALIDTO");
		columnNames.add("SERVICE_REFERENCE_ID");
		columnNames.add("PURCHASEITEM_NAME");
		columnNames.add("DESCRIPTION");
		columnNames.add("SERVICETYPE_ID");
		columnNames.add("SERVICETYPE_VALUE");
		columnNames.add("NETWORK");
		GetDetailsAsync("PURCHASE_ITEM", columnNames, null, null, listener);

	}

	@Override
	public void GetPurchaseItemFragment(String id, List<String> columnNames,
			DetailListener listener) {
		// One PURCHASE_ITEM row, matched on PURCHASEITEM_ID_NAME.
		GetDetailAsync("PURCHASE_ITEM", "PURCHASEITEM_ID_NAME", id,
				columnNames, listener);

	}

	@Override
	public void GetContentFragments(
			DetailsListener listener) {

	}

	@Override
	public void GetContentFragment(String id, List<String> columnNames,
			DetailListener listener) {

	}

	/**
	 * Every ACCESS row, including service URL and bandwidth columns.
	 */
	@Override
	public void GetAccessFragments(
			DetailsListener listener) {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("CIRCLE_ID");
		columnNames.add("CIRCLE_NAME");
		columnNames.add("ACCESS_ID");
		columnNames.add("ACCESS_ID_NAME");
		columnNames.add("VERSION");
		columnNames.add("VALIDFROM");
		columnNames.add("VALIDTO");
		columnNames.add("ACCESS_TYPE");
		columnNames.add("ACCESS_TYPE_ID");
		columnNames.add("ACCESS_SERVICEURL");
		columnNames.add("SERVICE_REFERENCE_ID");
		columnNames.add("SCHEDULE_REFERENCE_ID");
		columnNames.add("BANDWIDTHREQUIREMENT");
		GetDetailsAsync("ACCESS", columnNames, null, null, listener);

	}

	@Override
	public void GetAccessFragment(String id, List<String> columnNames,
			DetailListener listener) {
		// One ACCESS row, matched on ACCESS_ID_NAME.
		GetDetailAsync("ACCESS", "ACCESS_ID_NAME", id, columnNames, listener);

	}

	@Override
	public void GetScheduleFragments(
			DetailsListener listener) {

	}

	@Override
	public void GetScheduleFragment(String id, List<String> columnNames,
			DetailListener listener) {

	}

	/**
	 * Silences all pending callbacks of this instance. Worker threads still finish any step
	 * already running, and results already posted to the main looper are still delivered. The next
	 * async call sets the flag again.
	 */
	@Override
	public void DeRegisterCallBacks() {
		callbackRegistered = false;
	}

	/**
	 * Passes straight to dataStore.createTable on the caller's thread, with no error handling
	 * here.
	 */
	@Override
	public void CreateCustomDataStoreEntry(String entryName,
			List<String> columnNames) {
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		datastoreobject.createTable(entryName, columnNames);
	}

	/**
	 * Inserts one row built from a column-to-value map in the background. An empty map inserts
	 * nothing and is only logged, but Saved() is still posted. A null map throws at isEmpty, which
	 * the outer catch turns into Saved() as well.
	 */
	@Override
	public void SaveData(final String entryName,
			final HashMap<String, String> columnname_columnvalue,
			final AptvEngineListener.StoreListener listener) {

		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					if (callbackRegistered) {
						if (sessionData.getInstance().enableDebugLogs) {
							Log.d("AptvEngineImpl","Saving data in " + entryName
										+ "with values"
										+ columnname_columnvalue);
						}
						ContentValues cv = new ContentValues();
						// The inner catch keeps whatever entries were copied before a failure, so
						// a partial row can still be inserted below.
						if (columnname_columnvalue.isEmpty() == false) {
							try {
								Iterator<String> i = columnname_columnvalue
										.keySet().iterator();
								while (i!=null && i.hasNext()) {
									String hashkey = i.next();
									cv.put(hashkey, columnname_columnvalue
											.get(hashkey));
								}
							} catch (Exception e) {
								if (sessionData.getInstance().enableDebugLogs) {
									Log.e("AptvEngineImpl",
											"Problem while Saving CustomData "
													+ e.getMessage());
								}
							}
						}
						// Checked again after copying, so deregistering during the copy skips both
						// the insert and the callback.
						if (callbackRegistered) {
							if (cv.size() != 0) {
								datastoreobject.insertData(entryName, cv);
							} else {
								if (sessionData.getInstance().enableDebugLogs) {
									Log.w("AptvEngineImpl",
											"no Data to save for the entryName "
													+ entryName
													+ " for columnvalue "
													+ columnname_columnvalue);
								}
							}
							cv.clear();

							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.Saved();
									}
								});
							}
						}
					}
				} catch (Exception e) {
					if (sessionData.getInstance().enableDebugLogs) {
						Log.e("AptvEngineImpl","Problem while Saving CustomData "
										+ e.getMessage()
										+ " EntryName "
										+ entryName);
					}
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Saved();
							}
						});
					}
				}
			}

		};
		t.start();

	}

	/**
	 * Reads rows as column-name maps in the background. The parameters arrive as value then key,
	 * but readCustomData takes key then value, so they are swapped on the way in. An empty result
	 * is reported as null, so the listener never receives an empty list.
	 */
	@Override
	public void GetCustomDetails(final String entryName, final String value,
			final String key, final List<String> columnNames,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					if (callbackRegistered) {
						// Table names in the list below are matched ignoring case and read with
						// isCustomTable false; any other name is read with it true.
						boolean isCustomTable = true;
						if (entryName.equalsIgnoreCase("ACCESS")
								|| entryName
										.equalsIgnoreCase("APPLICATIONCONFIGTABLE")
								|| entryName.equalsIgnoreCase("CONTENT")
								|| entryName.equalsIgnoreCase("FAVOURITES")
								|| entryName.equalsIgnoreCase("PREVIEW_DATA")
								|| entryName.equalsIgnoreCase("PURCHASE_DATA")
								|| entryName.equalsIgnoreCase("PURCHASE_ITEM")
								|| entryName.equalsIgnoreCase("SCHEDULE")
								|| entryName
										.equalsIgnoreCase("SERVICE_REFERENCE")
								|| entryName.equalsIgnoreCase("SERVICES")
								|| entryName
										.equalsIgnoreCase("SUBSCRIPTION_DETAILS")

						) {
							isCustomTable = false;
						}

						final List<HashMap<String, String>> response = datastoreobject
								.readCustomData(entryName, columnNames, key,
										value, isCustomTable,false);

						// A null response throws on isEmpty, and the catch also reports null.
						if (response.isEmpty()) {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(response);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					if (sessionData.getInstance().enableDebugLogs) {
						Log.e("AptvEngineImpl","Problem while Saving CustomData "
										+ e.getMessage()
										+ " EntryName "
										+ entryName);
					}
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.ResultSet(null);
							}
						});
					}
				}
			}

		};
		t.start();

	}

	/**
	 * Synchronous form of GetCustomDetails. It returns readCustomData's list unchanged, so an
	 * empty list stays empty rather than becoming null. Exceptions return null.
	 */
	@Override
	public List<HashMap<String, String>> GetCustomDetailsSync(String entryName,
			String value, String key, List<String> columnNames) {
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		boolean isCustomTable = true;
		try {
			// Unlike the async list, SERVICE_REFERENCE is not named here, so that entry is read
			// with isCustomTable true.
			if (entryName.equalsIgnoreCase("ACCESS")
					|| entryName.equalsIgnoreCase("APPLICATIONCONFIGTABLE")
					|| entryName.equalsIgnoreCase("CONTENT")
					|| entryName.equalsIgnoreCase("FAVOURITES")
					|| entryName.equalsIgnoreCase("PREVIEW_DATA")
					|| entryName.equalsIgnoreCase("PURCHASE_DATA")
					|| entryName.equalsIgnoreCase("PURCHASE_ITEM")
					|| entryName.equalsIgnoreCase("SCHEDULE")
					|| entryName.equalsIgnoreCase("SERVICES")
					|| entryName.equalsIgnoreCase("SUBSCRIPTION_DETAILS")

			) {
				isCustomTable = false;
			}

			return datastoreobject.readCustomData(entryName, columnNames, key,
					value, isCustomTable,false);
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl","Problem while Saving CustomData "
							+ e.getMessage() + " EntryName "
							+ entryName);
			}
			return null;
		}
	}

	/**
	 * Lists distinct service types with a count and genre. A list cached in objectHolder under
	 * "GetDistinctServiceTypes" is posted at once without a query or a flag check. Otherwise the
	 * query runs and its result is cached.
	 */
	@Override
	public void GetDistinctServiceTypes(
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		@SuppressWarnings("unchecked")
		final List<HashMap<String, String>> datalist = (List<HashMap<String, String>>) sessionData
				.getInstance().objectHolder.get("GetDistinctServiceTypes");
		// Nothing in this method removes the cache, so after the first success every call returns
		// the same list until other code replaces or clears that key.
		if (datalist != null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(datalist);
				}
			});
		}else{
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						// Runs before the type query is built, in the same order as the other
						// service listings that call it.
						datastoreobject.prepareSubscribedServiceList();
						List<CustomCursor> c;
						String query = datastoreobject
								.distinctServiceTypeQuery();
						c = datastoreobject.readData(query);
						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							// Columns by position: 0 type id, 1 picture URI, 2 type name, 3 count,
							// 4 genre.
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("SERVICE_TYPE_ID",
										c.get(i).columnValues.get(0));
								key_value.put("PICTUREURI",
										c.get(i).columnValues.get(1));
								key_value.put("SERVICE_TYPE_NAME",
										c.get(i).columnValues.get(2));
								key_value.put("COUNT", c.get(i).columnValues.get(3));
								key_value.put("GENRE", c.get(i).columnValues.get(4));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										// The cache is written on the main thread just before
										// delivery, so a result dropped after DeRegisterCallBacks
										// is not cached. A null cursor list is never cached, so
										// the next call queries again.
										sessionData.getInstance().objectHolder
												.put("GetDistinctServiceTypes",
														key_value_list);
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception in GetDistinctServiceTypes "+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	 }
	}

	/**
	 * Distinct primary genres for one service type. Each row is mapped by position: 0 count, 1
	 * type id, 2 genre, 3 secondary genre.
	 */
	@Override
	public void GetDistinctPrimaryGenre(final String serviceType,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		// A null service type answers synchronously, on the caller's thread, and returns.
		if (serviceType == null && callbackRegistered) {
			listener.ResultSet(null);
			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						List<CustomCursor> c;
						// serviceType is non-null here, since a null value returned early above.
						String query = datastoreobject
								.distinctPrimaryGenreQuery(serviceType);
						c = datastoreobject.readData(query);
						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("COUNT", c.get(i).columnValues.get(0));
								key_value.put("SERVICE_TYPE_ID",
										c.get(i).columnValues.get(1));
								key_value.put("GENRE", c.get(i).columnValues.get(2));
								key_value.put("SEC_GENRE",
										c.get(i).columnValues.get(3));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception in GetDistinctPrimaryGenre "+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}
	/**
	 * Same column mapping as GetDistinctPrimaryGenre, but with no null check: a null serviceType
	 * goes straight into distinctGenresQuery.
	 */
	@Override
	public void GetDistinctGenres(final String serviceType,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						List<CustomCursor> c;
						String query = datastoreobject
								.distinctGenresQuery(serviceType);
						c = datastoreobject.readData(query);
						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("COUNT", c.get(i).columnValues.get(0));
								key_value.put("SERVICE_TYPE_ID",
										c.get(i).columnValues.get(1));
								key_value.put("GENRE", c.get(i).columnValues.get(2));
								key_value.put("SEC_GENRE",
										c.get(i).columnValues.get(3));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception in GetDistinctGenres "+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Distinct secondary genres for a type and primary genre. A null serviceType is answered
	 * through the main-thread Handler, unlike GetDistinctPrimaryGenre, which answers on the
	 * caller's thread.
	 */
	@Override
	public void GetDistinctSecondaryGenre(final String serviceType,
			final String primaryGenre,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (serviceType == null && callbackRegistered) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(null);
				}
			});
			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						List<CustomCursor> c;
						// primaryGenre may be null; it is passed to the query builder as is.
						String query = datastoreobject.distinctSecondaryGenreQuery(
								serviceType, primaryGenre);
						c = datastoreobject.readData(query);
						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							// Only two columns are mapped: 0 count and 1 secondary genre.
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("COUNT", c.get(i).columnValues.get(0));
								key_value.put("SEC_GENRE",
										c.get(i).columnValues.get(1));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception in GetDistinctSecondaryGenre "+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Synchronous service listing filtered by type and genres. It maps sixteen positional columns,
	 * 0 to 15, and returns null when the cursor list is null or any step throws.
	 */
	@Override
	public List<HashMap<String, String>> GetServices(String serviceType,
			String primaryGenre, String secondaryGenre) {
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		
		List<CustomCursor> c;

		try {
			// Called before the query, as in GetServicesAsync, so both paths do the same work
			// before building the listing.
			datastoreobject.prepareSubscribedServiceList();
			c = datastoreobject.readData(datastoreobject.distinctServiceQuery(
					serviceType, primaryGenre, secondaryGenre));
			if (c != null) {
				final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < c.size(); i++) {
					HashMap<String, String> key_value = new HashMap<String, String>();
					key_value.put("SERVICE_NAME", c.get(i).columnValues.get(0));
					key_value.put("SERVICE_TYPE_ID", c.get(i).columnValues.get(1));
					String localServiceType = c.get(i).columnValues.get(1);

					
					key_value.put("SERVICE_ID_NAME", c.get(i).columnValues.get(2));
					key_value.put("GENRE", c.get(i).columnValues.get(3));
					key_value.put("SEC_GENRE", c.get(i).columnValues.get(4));
					key_value.put("PICTUREURI", c.get(i).columnValues.get(5));
					key_value.put("EMERGENCY", c.get(i).columnValues.get(6));
					key_value.put("RECORDABLE", c.get(i).columnValues.get(7));
					// FLAG1 is forced to "1" for rows whose SERVICE_TYPE_ID equals "4", ignoring
					// case. Example: a row of type "4" with "0" in column 8 reports FLAG1 "1"; a
					// row of type "1" reports column 8 unchanged.
					if (localServiceType != null
							&& localServiceType.equalsIgnoreCase("4")) {
						key_value.put("FLAG1", "1");
					} else {
						key_value.put("FLAG1", c.get(i).columnValues.get(8));
					}
					key_value.put("FLAG2", c.get(i).columnValues.get(9));
					key_value.put("PRICECATEGORY_VALUE",
							c.get(i).columnValues.get(10));

					key_value.put("COUNT", c.get(i).columnValues.get(11));
					key_value.put("DESCRIPTION", c.get(i).columnValues.get(12));
					key_value.put("NOWPLAYING", c.get(i).columnValues.get(13));
					key_value.put("NEWARRIVALS", c.get(i).columnValues.get(14));
					key_value.put("EPGENABLED", c.get(i).columnValues.get(15));
					key_value_list.add(key_value);
				}
				return key_value_list;
			} else {
				return null;
			}
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl", "Exception GetServices ::"+e.getMessage());
			}
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Synchronous lookup of one service, with the same sixteen-column mapping as GetServices.
	 * Unlike GetServices, it does not call prepareSubscribedServiceList first.
	 */
	@Override
	public List<HashMap<String, String>> GetService(String serviceID) {
		if (serviceID == null) {
			return null;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}

		List<CustomCursor> c;

		try {
			// The query comes from ServiceQuery, so its columns must keep the order the mapping
			// below reads.
			c = datastoreobject.readData( datastoreobject.ServiceQuery(serviceID));
			if (c != null) {
				final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < c.size(); i++) {
					HashMap<String, String> key_value = new HashMap<String, String>();
					key_value.put("SERVICE_NAME", c.get(i).columnValues.get(0));
					key_value.put("SERVICE_TYPE_ID", c.get(i).columnValues.get(1));
					String localServiceType = c.get(i).columnValues.get(1);

					
					key_value.put("SERVICE_ID_NAME", c.get(i).columnValues.get(2));
					key_value.put("GENRE", c.get(i).columnValues.get(3));
					key_value.put("SEC_GENRE", c.get(i).columnValues.get(4));
					key_value.put("PICTUREURI", c.get(i).columnValues.get(5));
					key_value.put("EMERGENCY", c.get(i).columnValues.get(6));
					key_value.put("RECORDABLE", c.get(i).columnValues.get(7));
					if (localServiceType != null
							&& localServiceType.equalsIgnoreCase("4")) {
						key_value.put("FLAG1", "1");
					} else {
						key_value.put("FLAG1", c.get(i).columnValues.get(8));
					}
					key_value.put("FLAG2", c.get(i).columnValues.get(9));
					key_value.put("PRICECATEGORY_VALUE",
							c.get(i).columnValues.get(10));

					key_value.put("COUNT", c.get(i).columnValues.get(11));
					key_value.put("DESCRIPTION", c.get(i).columnValues.get(12));
					key_value.put("NOWPLAYING", c.get(i).columnValues.get(13));
					key_value.put("NEWARRIVALS", c.get(i).columnValues.get(14));
					key_value.put("EPGENABLED", c.get(i).columnValues.get(15));
					key_value_list.add(key_value);
				}
				return key_value_list;
			} else {
				return null;
			}
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl", "Exception GetService for ServiceId ="+serviceID+" Exception::"+e.getMessage());
			}
		}
		return null;
	}
	
	/**
	 * Async form of GetService with the same mapping and FLAG1 rule.
	 */
	@Override
	public void GetServiceAsync(final String serviceID, final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		// A null id is answered on the main looper before callbackRegistered is set, so that reply
		// is posted even after DeRegisterCallBacks.
		if (serviceID == null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(null);
				}
			});
			return;
		}

		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						List<CustomCursor> c;
						String query = datastoreobject.ServiceQuery(serviceID);
						c = datastoreobject.readData(query);

						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("SERVICE_NAME", c.get(i).columnValues.get(0));
								key_value.put("SERVICE_TYPE_ID",
										c.get(i).columnValues.get(1));
								String localServiceType = c.get(i).columnValues.get(1);

								
								key_value.put("SERVICE_ID_NAME",
										c.get(i).columnValues.get(2));
								key_value.put("GENRE", c.get(i).columnValues.get(3));
								key_value.put("SEC_GENRE",
										c.get(i).columnValues.get(4));
								key_value.put("PICTUREURI",
										c.get(i).columnValues.get(5));
								key_value.put("EMERGENCY",
										c.get(i).columnValues.get(6));
								key_value.put("RECORDABLE",
										c.get(i).columnValues.get(7));
								if (localServiceType != null
										&& localServiceType
												.equalsIgnoreCase("4")) {
									key_value.put("FLAG1", "1");
								} else {
									key_value.put("FLAG1",
											c.get(i).columnValues.get(8));
								}
								key_value.put("FLAG2", c.get(i).columnValues.get(9));
								key_value.put("PRICECATEGORY_VALUE",
										c.get(i).columnValues.get(10));

								key_value.put("COUNT", c.get(i).columnValues.get(11));
								key_value.put("DESCRIPTION",
										c.get(i).columnValues.get(12));
								key_value.put("NOWPLAYING",
										c.get(i).columnValues.get(13));
								key_value.put("NEWARRIVALS",
										c.get(i).columnValues.get(14));
								key_value.put("EPGENABLED",
										c.get(i).columnValues.get(15));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetServiceAsync for ServiceId ="+serviceID+" Exception::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Async form of GetServices. It calls prepareSubscribedServiceList, builds
	 * distinctServiceQuery from the three filters (any may be null) and maps the same sixteen
	 * columns.
	 */
	@Override
	public void GetServicesAsync(final String serviceType,
			final String primaryGenre, final String secondaryGenre,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {

						datastoreobject.prepareSubscribedServiceList();
						List<CustomCursor> c;
						String query = datastoreobject.distinctServiceQuery(
								serviceType, primaryGenre, secondaryGenre);
						c = datastoreobject.readData(query);

						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("SERVICE_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("SERVICE_TYPE_ID",
										c.get(i).columnValues.get(1));
								String localServiceType = c.get(i).columnValues.get(1);
								
								key_value.put("SERVICE_ID_NAME",
										c.get(i).columnValues.get(2));
								key_value.put("GENRE", c.get(i).columnValues.get(3));
								key_value.put("SEC_GENRE",
										c.get(i).columnValues.get(4));
								key_value.put("PICTUREURI",
										c.get(i).columnValues.get(5));
								key_value.put("EMERGENCY",
										c.get(i).columnValues.get(6));
								key_value.put("RECORDABLE",
										c.get(i).columnValues.get(7));
								if (localServiceType != null
										&& localServiceType
												.equalsIgnoreCase("4")) {
									key_value.put("FLAG1", "1");
								} else {
									key_value.put("FLAG1",
											c.get(i).columnValues.get(8));
								}
								key_value.put("FLAG2", c.get(i).columnValues.get(9));
								key_value.put("PRICECATEGORY_VALUE",
										c.get(i).columnValues.get(10));

								key_value.put("COUNT", c.get(i).columnValues.get(11));
								key_value.put("DESCRIPTION",
										c.get(i).columnValues.get(12));
								key_value.put("NOWPLAYING",
										c.get(i).columnValues.get(13));
								key_value.put("NEWARRIVALS",
										c.get(i).columnValues.get(14));
								key_value.put("EPGENABLED",
										c.get(i).columnValues.get(15));
								key_value_list.add(key_value);
							}

							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetServicesAsync ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}

	// function to precook the services by checking subscribed and free services
	// list
	public void preCookInfo() {
		// Runs both preparation steps on the caller's thread, subscribed first and then free, the
		// same order GetOrderedServicesAsync uses before its query.
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		datastoreobject.prepareSubscribedServiceList();
		datastoreobject.prepareFreeServiesList();
	}

	/**
	 * Lists services of one type, optionally regrouped by genre, and rebuilds the favourite map as
	 * a side effect. Results are cached per type under "GetOrderedServicesAsync" plus the type,
	 * for example "GetOrderedServicesAsync1"; string concatenation turns a null type into the key
	 * suffix "null".
	 */
	@Override
	public void GetOrderedServicesAsync(final String serviceType,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		final List<HashMap<String, String>> datalist = (List<HashMap<String, String>>) sessionData
				.getInstance().objectHolder.get("GetOrderedServicesAsync"
				+ serviceType);
		// A cache hit is posted without a query, without a flag check and without setting
		// callbackRegistered, so it reaches the listener even after DeRegisterCallBacks.
		if (datalist != null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(datalist);
				}
			});
		}else{
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {

						// Both prepared lists are built before distinctServiceQuery is called; the
						// genre filters are passed as null, so only the type restricts the rows.
						datastoreobject.prepareSubscribedServiceList();
						datastoreobject.prepareFreeServiesList();
						List<CustomCursor> c;
						String query = datastoreobject.distinctServiceQuery(
								serviceType, null, null);
						c = datastoreobject.readData(query);

						if (c != null) {
							@SuppressWarnings("unchecked")
							HashMap<String, String> favoriteList = (HashMap<String, String>) sessionData
									.getInstance().objectHolder
									.get("favouritelist");
							// Existing favourite entries are kept; each row returned below
							// overwrites its own entry.
							if (favoriteList == null) {
								favoriteList = new HashMap<String, String>();
							}
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							// Maps each row's map to its genre. LinkedHashMap keeps insertion
							// order, so rows sharing a genre stay in query order after grouping.
							// Keys are HashMaps compared by content, so two rows with identical
							// contents share one entry.
							LinkedHashMap<Object, String> maptoSort = new LinkedHashMap<Object, String>();
							// Stays true only while every row has a genre longer than one
							// character. A single null or one-character genre leaves the whole
							// list in query order.
							boolean genresAvailable = true;
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("SERVICE_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("SERVICE_TYPE_ID",
										c.get(i).columnValues.get(1));
								String localServiceType = c.get(i).columnValues.get(1);
								
								key_value.put("SERVICE_ID_NAME",
										c.get(i).columnValues.get(2));
								key_value.put("GENRE", c.get(i).columnValues.get(3));
								key_value.put("SEC_GENRE",
										c.get(i).columnValues.get(4));
								key_value.put("PICTUREURI",
										c.get(i).columnValues.get(5));
								key_value.put("EMERGENCY",
										c.get(i).columnValues.get(6));
								key_value.put("RECORDABLE",
										c.get(i).columnValues.get(7));
								if (localServiceType != null
										&& localServiceType
												.equalsIgnoreCase("4")) {
									key_value.put("FLAG1", "1");
								} else {
									key_value.put("FLAG1",
											c.get(i).columnValues.get(8));
								}
								key_value.put("FLAG2", c.get(i).columnValues.get(9));
								key_value.put("PRICECATEGORY_VALUE",
										c.get(i).columnValues.get(10));

								key_value.put("COUNT", c.get(i).columnValues.get(11));
								// COUNT equal to "1" marks the service as a favourite under its
								// SERVICE_ID_NAME; any other value, null included, stores "0".
								if (c.get(i).columnValues.get(11) != null
										&& c.get(i).columnValues.get(11)
												.equalsIgnoreCase("1")) {
									// favorite
									favoriteList.put(
											c.get(i).columnValues.get(2), "1");

								} else {
									// non-favorite
									favoriteList.put(
											c.get(i).columnValues.get(2), "0");
								}
								key_value.put("DESCRIPTION",
										c.get(i).columnValues.get(12));
								key_value.put("NOWPLAYING",
										c.get(i).columnValues.get(13));
								key_value.put("NEWARRIVALS",
										c.get(i).columnValues.get(14));
								key_value.put("EPGENABLED",
										c.get(i).columnValues.get(15));
								// Column 16 appears only in this listing and GetSearch; the plain
								// service listings stop at column 15.
								key_value.put("LANGAUGE",
										c.get(i).columnValues.get(16));
								key_value_list.add(key_value);
								if (genresAvailable
										&& (c.get(i).columnValues.get(3) == null || c
												.get(i).columnValues.get(3)
												.length() <= 1)) {
									genresAvailable = false;
								}
								maptoSort.put(key_value,
										c.get(i).columnValues.get(3));

							}
							// Stored back even when the list was newly created, so later
							// AddFavorite and RemoveFavorite calls update the same map.
							sessionData.getInstance().objectHolder.put(
									"favouritelist", favoriteList);
							if (sessionData.getInstance().enableDebugLogs) {
								Log.e("AptvEngineImpl", "number of items="
										+ key_value_list.size());
							}
							// shorting of the order based on the genre
							if (genresAvailable) {

								// genre is available for all the items so user
								// can short based on genre else he/she will sort
								// it
								// based on another tag.
								key_value_list.clear();
								// The list was cleared above and is refilled from maptoSort in
								// genre order, so every row must be in maptoSort; each row is put
								// there in the loop.
								Collection<String> genres = maptoSort.values();
								List<String> genreOrderedList = null;
								// Type "1" and type "4" take their genre order from sessionData;
								// any other type leaves genreOrderedList null and falls back to
								// alphabetical grouping.
								if (serviceType.equalsIgnoreCase("1")) {
									// live
									genreOrderedList = sessionData.getInstance()
											.getLiveGenre();
								} else if (serviceType.equalsIgnoreCase("4")) {
									// vod
									genreOrderedList = sessionData.getInstance()
											.getVodGenre();
								}

								List<String> list = new ArrayList<String>();
								// Without a configured order, distinct genres are sorted and rows
								// are appended genre by genre. Example: genres News, Kids, News
								// give [Kids, News], so the Kids row comes first, then both News
								// rows in query order.
								if (genreOrderedList == null) {
									Iterator<String> iterator = genres
											.iterator();
									while (iterator.hasNext()) {
										String value = iterator.next();
										if (!list.contains(value)) {
											list.add(value);
										}
									}
									// Collections.sort uses String natural order, which is
									// case-sensitive, so "news" sorts after "Sports".
									Collections.sort(list);
									Iterator<String> sortedvalue = list
											.iterator();
									while (sortedvalue.hasNext()) {
										String value = sortedvalue.next();
										Iterator<Entry<Object, String>> itr = maptoSort
												.entrySet().iterator();
										Entry<Object, String> e;
										while (itr.hasNext()) {
											e = itr.next();
											// Genres match with equals, which is case-sensitive,
											// unlike the ignore-case comparisons elsewhere in this
											// class.
											if (value.equals(e.getValue())) {
												key_value_list
														.add((HashMap<String, String>) e
																.getKey());
											}
										}
									}
								} else {
									// With a configured order, only genres named in that list are
									// emitted; rows whose genre is absent from the list are left
									// out of the result.
									Iterator<String> sortedvalue = genreOrderedList
											.iterator();
									while (sortedvalue.hasNext()) {
										String value = sortedvalue.next();
										Iterator<Entry<Object, String>> itr = maptoSort
												.entrySet().iterator();
										Entry<Object, String> e;
										while (itr.hasNext()) {
											e = itr.next();
											if (value.equals(e.getValue())) {
												key_value_list
														.add((HashMap<String, String>) e
																.getKey());
											}
										}
									}
								}
							}

							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										// As in GetDistinctServiceTypes, the cache is written on
										// the main thread right before delivery, and only for
										// non-null results.
										sessionData.getInstance().objectHolder
												.put("GetOrderedServicesAsync"
														+ serviceType,
														key_value_list);
										listener.ResultSet(key_value_list);
									}
								});

							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetServicesAsync ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
		}
	}

	/**
	 * Marks a service as favourite in the session map first, then adds a FAVOURITES row only when
	 * IsFavourite finds none, so repeated calls do not add duplicate rows.
	 */
	@Override
	public void AddFavorite(String serviceId) {
		if (serviceId == null) {
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			HashMap<String, String> favoriteList = (HashMap<String, String>) sessionData
					.getInstance().objectHolder.get("favouritelist");
			if (favoriteList == null) {
				favoriteList = new HashMap<String, String>();
			}
			favoriteList.put(serviceId, "1");
			sessionData.getInstance().objectHolder.put("favouritelist",
					favoriteList);
			if (datastoreobject == null) {
				datastoreobject = new dataStore(context);
			}
			List<CustomCursor> c = datastoreobject.readData(datastoreobject
					.IsFavourite(serviceId));
			if (c != null && c.size() > 0) {
				// already added
			} else {
				// insert data into table
				int hashcode = serviceId.hashCode();
				// SERVICE_ID is derived from the id's String.hashCode, made non-negative. Example:
				// a hash of -12345 is stored as 12345.
				if (hashcode < 0) {
					hashcode = hashcode * -1;
				}
				ContentValues cv = new ContentValues();
				cv.put("SERVICE_ID_NAME", serviceId);
				cv.put("SERVICE_ID", hashcode);
				// forceInsertData is used here, not insertData, for the FAVOURITES row.
				datastoreobject.forceInsertData("FAVOURITES", cv);
			}

		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl", "Exception AddFavorite ::"+e.getMessage());
			}
			e.printStackTrace();
		}
	}

	/**
	 * Sets the session entry to "0" and deletes the FAVOURITES row by SERVICE_ID_NAME. The
	 * readData result only decides whether a debug line is written.
	 */
	@Override
	public void RemoveFavorite(String serviceId) {
		if (serviceId == null) {
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			HashMap<String, String> favoriteList = (HashMap<String, String>) sessionData
					.getInstance().objectHolder.get("favouritelist");
			if (favoriteList == null) {
				favoriteList = new HashMap<String, String>();
			}
			favoriteList.put(serviceId, "0");
			sessionData.getInstance().objectHolder.put("favouritelist",
					favoriteList);
			if (datastoreobject == null) {
				datastoreobject = new dataStore(context);
			}
			List<CustomCursor> c = datastoreobject.readData(datastoreobject
					.deleteQuery("FAVOURITES", "SERVICE_ID_NAME", serviceId));
			if (c != null) {
				if (sessionData.getInstance().enableDebugLogs) {
					Log.d("AptvEngineImpl" , "AptvEngineImpl.RemoveFavorite()");
				}
			}
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl", "Exception RemoveFavorite ::"+e.getMessage());
			}
			e.printStackTrace();
		}
	}

	/**
	 * Async add. The listener gets -1 for a null id, for an id that is already a favourite, or on
	 * an exception, and 1 after a new row is inserted. The session map is set to "1" in every case
	 * that reaches the worker.
	 */
	@Override
	public void AddFavorite(final String serviceId,
			final AptvEngineListener.FavoriteListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		// This reply is posted directly and does not depend on callbackRegistered.
		if (serviceId == null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.Response(-1);
				}
			});
			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						@SuppressWarnings("unchecked")
						HashMap<String, String> favoriteList = (HashMap<String, String>) sessionData
								.getInstance().objectHolder.get("favouritelist");
						if (favoriteList == null) {
							favoriteList = new HashMap<String, String>();
						}
						favoriteList.put(serviceId, "1");
						sessionData.getInstance().objectHolder.put(
								"favouritelist", favoriteList);

						List<CustomCursor> c = datastoreobject
								.readData(datastoreobject
										.IsFavourite(serviceId));
						// The already-added reply is posted without checking callbackRegistered,
						// unlike the insert path below.
						if (c != null && c.size() > 0) {
							// already added
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Response(-1);
								}
							});
						} else {
							// insert data into table
							int hashcode = serviceId.hashCode();
							// Same non-negative hash rule as the synchronous AddFavorite.
							if (hashcode < 0) {
								hashcode = hashcode * -1;
							}
							ContentValues cv = new ContentValues();
							cv.put("SERVICE_ID_NAME", serviceId);
							cv.put("SERVICE_ID", hashcode);
							datastoreobject.forceInsertData("FAVOURITES", cv);
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.Response(1);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception AddFavorite async::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Response(-1);
								}
							});
						}
					}
				}
			}
		};
		t.start();

	}

	/**
	 * Async remove. It reports 0 when readData returns null for the delete, 1 when it returns a
	 * list, and -1 for a null id or an exception. The session map is set to "0" before the delete.
	 */
	@Override
	public void RemoveFavorite(final String serviceId,
			final AptvEngineListener.FavoriteListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (serviceId == null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.Response(-1);
				}
			});

			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						@SuppressWarnings("unchecked")
						HashMap<String, String> favoriteList = (HashMap<String, String>) sessionData
								.getInstance().objectHolder.get("favouritelist");
						if (favoriteList == null) {
							favoriteList = new HashMap<String, String>();
						}
						favoriteList.put(serviceId, "0");
						sessionData.getInstance().objectHolder.put(
								"favouritelist", favoriteList);

						List<CustomCursor> c = datastoreobject
								.readData(datastoreobject.deleteQuery(
										"FAVOURITES", "SERVICE_ID_NAME",
										serviceId));
						if (c == null) {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.Response(0);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.Response(1);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception RemoveFavorite async::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {

							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Response(-1);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * True only when the IsFavourite query returns at least one row. A null id or any exception
	 * gives false.
	 */
	@Override
	public boolean IsFavorite(String serviceId) {
		if (serviceId == null) {
			return false;
		}
		boolean favourite = false;
		try {
			if (datastoreobject == null) {
				datastoreobject = new dataStore(context);
			}
			List<CustomCursor> c = datastoreobject.readData(datastoreobject
					.IsFavourite(serviceId));
			if (c != null && c.size() > 0) {
				favourite = true;
			}
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl", "Exception RemoveFavorite ::"+e.getMessage());
			}
			e.printStackTrace();
		}

		return favourite;
	}

	/**
	 * Lists favourite services. The column order differs from the service listings: 0
	 * SERVICE_ID_NAME, 1 name, 2 type id, up to 12 type name. The FLAG1 rule therefore reads the
	 * type from column 2, and FLAG1 itself comes from column 6.
	 */
	@Override
	public void GetFavorites(final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {

						// Runs before getFavourites builds its query, as with the other service
						// listings.
						datastoreobject.prepareSubscribedServiceList();
						List<CustomCursor> c;
						String query = datastoreobject.getFavourites();
						c = datastoreobject.readData(query);
						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("SERVICE_ID_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("SERVICE_NAME",
										c.get(i).columnValues.get(1));
								String localServiceType = c.get(i).columnValues.get(2);
								key_value.put("SERVICE_TYPE_ID",
										c.get(i).columnValues.get(2));
								key_value.put("PICTUREURI",
										c.get(i).columnValues.get(3));
								key_value.put("EMERGENCY",
										c.get(i).columnValues.get(4));
								key_value.put("RECORDABLE",
										c.get(i).columnValues.get(5));
								if (localServiceType != null
										&& localServiceType
												.equalsIgnoreCase("4")) {
									key_value.put("FLAG1", "1");
								} else {
									key_value.put("FLAG1",
											c.get(i).columnValues.get(6));
								}
								key_value.put("FLAG2", c.get(i).columnValues.get(7));
								key_value.put("PRICECATEGORY_VALUE",
										c.get(i).columnValues.get(8));
								key_value.put("GENRE", c.get(i).columnValues.get(9));
								key_value.put("SEC_GENRE",
										c.get(i).columnValues.get(10));
								key_value.put("EPGENABLED",
										c.get(i).columnValues.get(11));
								key_value.put("SERVICE_TYPE_NAME",
										c.get(i).columnValues.get(12));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetFavorites ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();

	}

	/**
	 * Hands the timestamp to dataStore.removeExpiredData in the background. Saved() follows on
	 * success and on failure.
	 */
	@Override
	public void removeExpiredData(final long timeStamp,
			final AptvEngineListener.StoreListener listener) {

		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					if (callbackRegistered) {

						datastoreobject.removeExpiredData(timeStamp);

						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.Saved();
								}
							});
						}

					}
				} catch (Exception e) {
					if(sessionData.getInstance().enableDebugLogs) {
						Log.e("AptvEngineImpl", "Exception removeExpiredData ::"+e.getMessage());
					}
					e.printStackTrace();
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Saved();
							}
						});
					}
				}
			}

		};
		t.start();

	}

	/**
	 * Subscription options a service is already covered by, for a price category that may be null.
	 * Eleven columns are mapped by position, ending with the four PC fields at 7 to 10. A null
	 * service id posts null without a query.
	 */
	@Override
	public void GetSubscribedDetails(final String serviceID,
			final String priceCategoryValue,
			final AptvEngineListener.ResultListener listener) {

		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (serviceID == null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(null);
				}
			});

			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						List<CustomCursor> c;
						String query = datastoreobject.subscriptionQuery(
								serviceID, priceCategoryValue);
						c = datastoreobject.readData(query);

						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("PURCHASEITEM_ID_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("PURCHASEITEM_NAME",
										c.get(i).columnValues.get(1));
								key_value.put("PURCHASEDATA_ID_NAME",
										c.get(i).columnValues.get(2));
								key_value.put("DESCRIPTION",
										c.get(i).columnValues.get(3));
								key_value.put("SUBSCRIPTION_TYPE",
										c.get(i).columnValues.get(4));
								key_value.put("CURRENCY", c.get(i).columnValues.get(5));
								key_value.put("MONETARY_PRICE",
										c.get(i).columnValues.get(6));
								key_value.put("PCOPERATOR",
										c.get(i).columnValues.get(7));
								key_value.put("PCINAPP", c.get(i).columnValues.get(8));
								key_value.put("PCTHIRDPARTY",
										c.get(i).columnValues.get(9));
								key_value.put("PCTHIRDPARTYDESC",
										c.get(i).columnValues.get(10));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetSubscribedDetails ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Like GetSubscribedDetails, but the query also returns TOU_TERMSOFUSETEXT at column 7, which
	 * moves each PC field one position later, to 8 to 11.
	 */
	@Override
	public void GetDetailsToSubscribe(final String serviceID,
			final String priceCategory,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (serviceID == null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(null);
				}
			});
			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						List<CustomCursor> c;
						String query = datastoreobject.showSubscriptionOptions(
								serviceID, priceCategory);
						c = datastoreobject.readData(query);
						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("PURCHASEITEM_ID_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("PURCHASEITEM_NAME",
										c.get(i).columnValues.get(1));
								key_value.put("PURCHASEDATA_ID_NAME",
										c.get(i).columnValues.get(2));
								key_value.put("DESCRIPTION",
										c.get(i).columnValues.get(3));
								key_value.put("SUBSCRIPTION_TYPE",
										c.get(i).columnValues.get(4));
								key_value.put("CURRENCY", c.get(i).columnValues.get(5));
								key_value.put("MONETARY_PRICE",
										c.get(i).columnValues.get(6));
								key_value.put("TOU_TERMSOFUSETEXT",
										c.get(i).columnValues.get(7));
								key_value.put("PCOPERATOR",
										c.get(i).columnValues.get(8));
								key_value.put("PCINAPP", c.get(i).columnValues.get(9));
								key_value.put("PCTHIRDPARTY",
										c.get(i).columnValues.get(10));
								key_value.put("PCTHIRDPARTYDESC",
										c.get(i).columnValues.get(11));
								key_value_list.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetDetailsToSubscribe ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Synchronous insert from a column map. Entries other than SUBSCRIPTION_DETAILS go to
	 * insertData unchanged. A subscription row also refreshes the subscribedServices map from
	 * SERVICE_REFERENCE. When subscriptionDetails returns a positive count, the old row for the
	 * same item and data pair is deleted and its mappings are cleared before the new row goes in.
	 */
	@Override
	public void SaveData(String entryName,
			HashMap<String, String> columnname_columnvalue) {
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		try {
			ContentValues cv = new ContentValues();
			// A null map throws here; the outer catch logs it and nothing is saved.
			if (columnname_columnvalue.isEmpty() == false) {
				try {
					Iterator<String> i = columnname_columnvalue.keySet()
							.iterator();
					while (i!=null && i.hasNext()) {
						String hashkey = i.next();
						cv.put(hashkey,
								(String) columnname_columnvalue.get(hashkey));
					}
				} catch (Exception e) {
					if (sessionData.getInstance().enableDebugLogs) {
						Log.e("AptvEngineImpl","Problem while Saving CustomData "
										+ e.getMessage());
					}
				}
			}
			// An empty map skips every branch, including the subscription bookkeeping.
			if (cv.size() != 0) {
				if (entryName.equalsIgnoreCase("SUBSCRIPTION_DETAILS")) {
					String pitemId = columnname_columnvalue.get("PITEM_REF_NAME");
					String startTime = columnname_columnvalue.get("START_TIME");
					String s = columnname_columnvalue.get("END_TIME");
					// Takes the same PITEM_REF_NAME and PDATA_REF_NAME values the delete statement
					// below uses; ret above zero selects the replace path.
					int ret = datastoreobject.subscriptionDetails(entryName, columnname_columnvalue.get("PITEM_REF_NAME"),columnname_columnvalue.get("PDATA_REF_NAME"));
					
					// Maps every service that references this purchase item to the item in
					// subscribedServices. This first pass runs before ret is examined, on both
					// paths.
					try{
						List<String> columnNames = new ArrayList<String>();
						columnNames.add("SERVICE_REF_ID_NAME");
						List<BaseFragment> servicereferencedetails = GetDetails("SERVICE_REFERENCE", "SPURCHASEITEM_ID_NAME", pitemId, columnNames);
						@SuppressWarnings("unchecked")
						HashMap<String, String> subscribed_services = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedServices");
						if(subscribed_services == null) {
							subscribed_services = new HashMap<String, String>();
						}
						if(servicereferencedetails!= null) {
							for(int i=0;i<servicereferencedetails.size();i++) {
								// The cast requires GetDetails to return ServiceReferenceDetails
								// for SERVICE_REFERENCE rows; any other type throws and ends this
								// pass in the catch, leaving the map as it was.
								ServiceReferenceDetails service_ref_details = (ServiceReferenceDetails)servicereferencedetails.get(i);
								if(sessionData.getInstance().enableDebugLogs) {
									Log.d("AptvEngineImpl","Mapping "+ pitemId+" for the service "+service_ref_details.serviceRefIdName);
								}
								// Only a START_TIME longer than three characters maps the service;
								// a null or short value, such as "0", is only logged as a free
								// trial.
								if(startTime !=null && startTime.length() > 3) {
									subscribed_services.put(service_ref_details.serviceRefIdName, pitemId);
								} else {
									if(sessionData.getInstance().enableDebugLogs) {
										Log.d("AptvEngineImpl","Mapping "+ pitemId+" for the service "+service_ref_details.serviceRefIdName+" is free trail");
									}
								}
							}
						}
						sessionData.getInstance().objectHolder.put("subscribedServices", subscribed_services);
					}catch(Exception e) {
						e.printStackTrace();
					}
					
					// Replace path: delete the stored pair, clear its mappings, insert the new
					// row, and map the services again. The final state maps each referenced
					// service to pitemId when START_TIME qualifies, and other services that
					// pointed at pitemId end up null.
					if(ret > 0) {
						// sqlEscapeString wraps each value in single quotes and doubles any quote
						// inside, for example P'1 becomes 'P''1'. String.valueOf turns a missing
						// value into the text "null".
						datastoreobject.readData("DELETE FROM SUBSCRIPTION_DETAILS WHERE PITEM_REF_NAME="+DatabaseUtils.sqlEscapeString(String.valueOf(columnname_columnvalue.get("PITEM_REF_NAME")))+" AND "+"PDATA_REF_NAME"+"="+DatabaseUtils.sqlEscapeString(String.valueOf(columnname_columnvalue.get("PDATA_REF_NAME"))));
						
						// Same clearing rule as DeleteDetails: values equal to pitemId, ignoring
						// case, become null, and the keys stay in the map.
						try{
							@SuppressWarnings("unchecked")
							HashMap<String, String> subscribedServices = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedServices");
							if (subscribedServices != null) {
								Iterator<String> iterator = subscribedServices.keySet().iterator();
								while (iterator.hasNext()) {
									String hashkey = iterator.next();
									if (pitemId.equalsIgnoreCase(subscribedServices.get(hashkey))) {
										if (sessionData.getInstance().enableDebugLogs) {
											Log.d("AptvEngineImpl","removing service " + hashkey
													+ " which is mapped with "+pitemId);
										}
										subscribedServices.put(hashkey, null);
									}
								}
							}
							sessionData.getInstance().objectHolder.put("subscribedServices", subscribedServices);	
								
						}catch(Exception e) {
							e.printStackTrace();
						}
						// The new row goes in only after the old pair is deleted, so at most one
						// row for the pair remains from this path.
						datastoreobject.forceInsertData(entryName, cv);
						
						// Repeats the first mapping pass, because the clearing step above nulled
						// the entries that pass had just set.
						try{
						List<String> columnNames = new ArrayList<String>();
						columnNames.add("SERVICE_REF_ID_NAME");
						List<BaseFragment> servicereferencedetails = GetDetails("SERVICE_REFERENCE", "SPURCHASEITEM_ID_NAME", pitemId, columnNames);
						@SuppressWarnings("unchecked")
						HashMap<String, String> subscribed_services = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedServices");
						if(subscribed_services == null) {
							subscribed_services = new HashMap<String, String>();
						}
						if(servicereferencedetails!= null) {
							for(int i=0;i<servicereferencedetails.size();i++) {
								ServiceReferenceDetails service_ref_details = (ServiceReferenceDetails)servicereferencedetails.get(i);
								if(sessionData.getInstance().enableDebugLogs) {
									Log.d("AptvEngineImpl","Mapping "+ pitemId+" for the service "+service_ref_details.serviceRefIdName);
								}
								if(startTime !=null && startTime.length() >3) {
									subscribed_services.put(service_ref_details.serviceRefIdName, pitemId);
								} else {
									if(sessionData.getInstance().enableDebugLogs) {
										Log.d("AptvEngineImpl","Mapping "+ pitemId+" for the service "+service_ref_details.serviceRefIdName+" is free trail");
									}
								}
							}
						}
						sessionData.getInstance().objectHolder.put("subscribedServices", subscribed_services);
						}catch(Exception e) {
							e.printStackTrace();
						}
						} else {
						// With ret zero or negative, nothing is deleted and the row is
						// force-inserted; the mapping from the first pass stands.
						datastoreobject.forceInsertData(entryName, cv);
						}
				} else {
					datastoreobject.insertData(entryName, cv);
				}
			}
			cv.clear();
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl","Problem while Saving CustomData " + e.getMessage()
						+ " EntryName " + entryName);
			}
		}

	}

	/**
	 * Synchronous form of DeleteData; exceptions from delete reach the caller.
	 */
	@Override
	public void DeleteData(String entryName) {
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		datastoreobject.delete(entryName);
	}

	/**
	 * Lists packages on sale, each joined with its purchase data. Rows are kept only when their
	 * column 3 names a known service or price category. Items listed more than once are marked
	 * PACKAGETYPE "1", the rest "0". An empty item list or empty purchase data gives null.
	 */
	@Override
	public void GetAvailablePackages(
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {

						List<CustomCursor> c;
						// Each row supplies 0 purchase item id, 1 name, 2 service type and 3 a
						// reference that must be found among the services.
						String query = datastoreobject.getAvailablePackages();
						c = datastoreobject.readData(query);

						if (c != null) {
							final List<HashMap<String, String>> purchaseItemList = new ArrayList<HashMap<String, String>>();
							HashMap<String, String> serviceIdNameList = null;

							int listsize = c.size();
							for (int i = 0; i < listsize; i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("PACKAGETYPE", "0");
								key_value.put("PURCHASEITEM_ID_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("PURCHASEITEM_NAME",
										c.get(i).columnValues.get(1));
								key_value.put("SERVICETYPE_ID",
										c.get(i).columnValues.get(2));
								// The set of known services is built only once, on the first row,
								// then reused for every row. If SERVICES returns nothing it stays
								// null and every row is rejected.
								if (serviceIdNameList == null) {
									// fetch the service list
									List<String> columnNames = new ArrayList<String>();
									columnNames.add("SERVICE_ID_NAME");
									columnNames.add("PRICECATEGORY_VALUE");
									List<BaseFragment> list = datastoreobject
											.readData("SERVICES", columnNames,
													null, null);
									if (list != null) {
										for (int j = 0; j < list.size(); j++) {
											ServiceFragment sf = (ServiceFragment) list
													.get(j);
											if (serviceIdNameList == null) {
												serviceIdNameList = new HashMap<String, String>();
											}
											serviceIdNameList.put(
													sf.serviceIdName, "1");
											// Besides each SERVICE_ID_NAME, price category values
											// longer than one character join the same set, so
											// column 3 may match either kind.
											if (sf.priceCategoryValue != null
													&& sf.priceCategoryValue
															.length() > 1) {
												serviceIdNameList.put(
														sf.priceCategoryValue,
														"1");
											}
										}
									}
								}
								if (serviceIdNameList != null
										&& serviceIdNameList
												.containsKey((String) c.get(i).columnValues
														.get(3))) {
									purchaseItemList.add(key_value);
								} else {
									if (sessionData.getInstance().enableDebugLogs) {
										Log.e("AptvEngineImpl", "Invalid Service " + c.get(i).columnValues.get(3));
									}
								}
							}
							// Marks items whose PURCHASEITEM_ID_NAME occurs more than once,
							// ignoring case. Example: ids A, B, A. At i=0, A is set to 0, then a
							// later match sets it to 1. At i=1, B is set to 0. At i=2, A is
							// already 1 and is skipped. Both A rows then get "1" and B keeps "0".
							HashMap<String, Integer> duplicate = new HashMap<String, Integer>();
							listsize = purchaseItemList.size();
							for (int i = 0; i < listsize; i++) {
								if (duplicate.get(purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME")) == null || duplicate.get(purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME")).intValue() != 1) {
									duplicate.put(purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME"), 0);
									for (int j = i + 1; j < listsize; j++) {
										// mark
										if (purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME").equalsIgnoreCase(purchaseItemList.get(j).get("PURCHASEITEM_ID_NAME"))) {
											// duplicate
											duplicate.put(purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME"), 1);
											break;
										}
									}
								}
							}
							// Every kept row's id was put into the map by the loop above, so get
							// never returns null here.
							for (int i = 0; i < listsize; i++) {
								if (duplicate.get(purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME")).intValue() == 1) {
									purchaseItemList.get(i).put("PACKAGETYPE", "1");
								}
							}
							if (purchaseItemList.size() == 0) {
								if (callbackRegistered) {
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										@Override
										public void run() {
											listener.ResultSet(null);
										}
									});
								}
								// Returning from run ends the worker right after the null result
								// is posted.
								return;
							}

							List<String> fieldnames = new ArrayList<String>();
							fieldnames.add("PURCHASEDATA_ID_NAME");
							fieldnames.add("DESCRIPTION");
							fieldnames.add("SUBSCRIPTION_TYPE");
							fieldnames.add("CURRENCY");
							fieldnames.add("SUBSCRIPTION_PERIOD");
							fieldnames.add("MONETARY_PRICE");
							fieldnames.add("PURCHASE_ITEM_REFERENCE_ID");
							fieldnames.add("TOU_TERMSOFUSETEXT");

							List<HashMap<String, String>> purchaseDataMap = new ArrayList<HashMap<String, String>>();
							// Reads every PURCHASE_DATA row with the eight fields above, both
							// flags false.
							purchaseDataMap = datastoreobject.readCustomData(
									"PURCHASE_DATA", fieldnames, null, null,
									false,false);
							if (purchaseDataMap.size() == 0) {
								if (callbackRegistered) {
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										@Override
										public void run() {
											listener.ResultSet(null);
										}
									});
								}
								return;
							}

							// For each item, the rows of purchase data whose
							// PURCHASE_ITEM_REFERENCE_ID equals the item id, ignoring case, become
							// one merged row with item and data fields.
							List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();

							listsize = purchaseItemList.size();
							for (int i = 0; i < listsize; i++) {
								int listsize2 = purchaseDataMap.size();
								for (int j = 0; j < listsize2; j++) {
									// When the item and data pair is already in the output (a
									// repeated item id), the scan of purchase data for this item
									// stops. A repeated item therefore adds no second copy of the
									// pairs already emitted.
									boolean skiploop = false;
									int listsize3 = key_value_list.size();
									for (int k = 0; k < listsize3; k++) {
										if (key_value_list.get(k).get("PURCHASEITEM_ID_NAME").equalsIgnoreCase(purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME"))
												&& key_value_list.get(k).get("PURCHASEDATA_ID_NAME").equalsIgnoreCase(purchaseDataMap.get(j).get("PURCHASEDATA_ID_NAME"))) {
											skiploop = true;
											break;
										}
									}
									if (skiploop) {
										break;
									}
									HashMap<String, String> local_key_value = new HashMap<String, String>();
									if (purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME").equalsIgnoreCase(purchaseDataMap.get(j).get("PURCHASE_ITEM_REFERENCE_ID"))) {
										local_key_value.put("PACKAGETYPE",purchaseItemList.get(i).get("PACKAGETYPE"));
										local_key_value.put("PURCHASEITEM_ID_NAME",purchaseItemList.get(i).get("PURCHASEITEM_ID_NAME"));
										local_key_value.put("PURCHASEITEM_NAME",purchaseItemList.get(i).get("PURCHASEITEM_NAME"));
										local_key_value.put("SERVICETYPE_ID",purchaseItemList.get(i).get("SERVICETYPE_ID"));
										local_key_value.put("PURCHASEDATA_ID_NAME",purchaseDataMap.get(j).get("PURCHASEDATA_ID_NAME"));
										local_key_value.put("DESCRIPTION",purchaseDataMap.get(j).get("DESCRIPTION"));
										local_key_value.put("SUBSCRIPTION_TYPE",purchaseDataMap.get(j).get("SUBSCRIPTION_TYPE"));
										local_key_value.put("CURRENCY",purchaseDataMap.get(j).get("CURRENCY"));
										local_key_value.put("SUBSCRIPTION_PERIOD",purchaseDataMap.get(j).get("SUBSCRIPTION_PERIOD"));
										local_key_value.put("MONETARY_PRICE",purchaseDataMap.get(j).get("MONETARY_PRICE"));
										local_key_value.put("TOU_TERMSOFUSETEXT",purchaseDataMap.get(j).get("TOU_TERMSOFUSETEXT"));
										key_value_list.add(local_key_value);
									}
								}
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});
							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});
							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetAvailablePackages ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Lists the services in one purchase item, each row tagged PACKSUBSCRIBED "1" when
	 * SUBSCRIPTION_DETAILS has a row whose PITEM_REF_NAME equals the item id, otherwise "0". A
	 * null id posts null.
	 */
	@Override
	public void GetPackDetails(final String purchaseItemId,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (purchaseItemId == null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(null);
				}
			});
			return;

		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		
		Thread t = new Thread() {
			@Override
			public void run() {
				if(callbackRegistered){
				try {

					List<CustomCursor> c;
					List<String> fieldnames = new ArrayList<String>();
					fieldnames.add("PITEM_REF_NAME");
					List<HashMap<String, String>> purchaseItemsubs = datastoreobject.readCustomData("SUBSCRIPTION_DETAILS",fieldnames, "PITEM_REF_NAME", purchaseItemId	,false,false);
					// The subscribed flag is recomputed on every call, even when the service rows
					// come from the cache below.
					String subscribed = "0";
					if(purchaseItemsubs != null && purchaseItemsubs.size() != 0) {
					//subscribed
						subscribed= "1";
					}
					
					String query;

					// Raw cursor rows are cached under "getPackDetails" plus the item id. They are
					// read and written on the worker thread, unlike the main-thread caches
					// elsewhere, and nothing here removes them.
					c = (List<CustomCursor>) sessionData.getInstance().objectHolder
							.get("getPackDetails" + purchaseItemId);
					if (c == null) {
						query = datastoreobject.getPackDetails(purchaseItemId);
						c = datastoreobject.readData(query);
					}

					if (c != null) {
						sessionData.getInstance().objectHolder.put(
								"getPackDetails" + purchaseItemId, c);

						final List<HashMap<String, String>> purchaseItemList = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < c.size(); i++) {
							HashMap<String, String> key_value = new HashMap<String, String>();
							// Columns by position: 0 service reference id, 1 name, 2 type id, 3
							// type name.
							key_value.put("PACKSUBSCRIBED",subscribed);
							key_value.put("SERVICE_REF_ID_NAME", c.get(i).columnValues.get(0));
							key_value.put("SERVICE_NAME",c.get(i).columnValues.get(1));
							key_value.put("SERVICE_TYPE_ID",c.get(i).columnValues.get(2));
							key_value.put("SERVICE_TYPE_NAME",	c.get(i).columnValues.get(3));
							purchaseItemList.add(key_value);
						}
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(purchaseItemList);
								}
							});

						}
					} else {
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});

						}
					}
				} catch (Exception e) {
					if(sessionData.getInstance().enableDebugLogs) {
						Log.e("AptvEngineImpl", "Exception GetPackDetails ::"+e.getMessage());
					}
					e.printStackTrace();
					if (callbackRegistered) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.ResultSet(null);
							}
						});

					}
				}
				}
			}
		};
		t.start();
	}

	/**
	 * Lists the user's packages joined with their purchase data. A row is emitted only when both
	 * the item id matches PURCHASE_ITEM_REFERENCE_ID and the stored PDATA_REF_NAME matches
	 * PURCHASEDATA_ID_NAME, so each subscription yields only the data row it was bought with.
	 */
	@Override
	public void GetMyPackages(final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {

						List<CustomCursor> c;
						// Each row supplies 0 item id, 1 name, 2 service type, 3 PDATA_REF_NAME.
						String query = datastoreobject.getMyPackages();
						c = datastoreobject.readData(query);

						if (c != null) {
							final List<HashMap<String, String>> purchaseItemList = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("PURCHASEITEM_ID_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("PURCHASEITEM_NAME",
										c.get(i).columnValues.get(1));
								key_value.put("SERVICETYPE_ID",
										c.get(i).columnValues.get(2));
								key_value.put("PDATA_REF_NAME",
										c.get(i).columnValues.get(3));
								purchaseItemList.add(key_value);
							}
							if (purchaseItemList.size() == 0) {
								if (callbackRegistered) {
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										@Override
										public void run() {
											listener.ResultSet(null);
										}
									});

								}
								return;
							}

							List<String> fieldnames = new ArrayList<String>();
							fieldnames.add("PURCHASEDATA_ID_NAME");
							fieldnames.add("DESCRIPTION");
							fieldnames.add("SUBSCRIPTION_TYPE");
							fieldnames.add("CURRENCY");
							fieldnames.add("SUBSCRIPTION_PERIOD");
							fieldnames.add("MONETARY_PRICE");
							fieldnames.add("PURCHASE_ITEM_REFERENCE_ID");
							fieldnames.add("TOU_TERMSOFUSETEXT");

							List<HashMap<String, String>> purchaseDataMap = new ArrayList<HashMap<String, String>>();
							// Same eight fields as in GetAvailablePackages, but the last flag is
							// true here.
							purchaseDataMap = datastoreobject.readCustomData(
									"PURCHASE_DATA", fieldnames, null, null,
									false,true);
							if (purchaseDataMap.size() == 0) {
								if (callbackRegistered) {
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										@Override
										public void run() {
											listener.ResultSet(null);
										}
									});

								}
								return;
							}

							List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();

							// The pair check stops scanning purchase data for an item once its
							// pair is already present, as in GetAvailablePackages.
							for (int i = 0; i < purchaseItemList.size(); i++) {
								for (int j = 0; j < purchaseDataMap.size(); j++) {
									boolean skiploop = false;
									for (int k = 0; k < key_value_list.size(); k++) {
										if (key_value_list
												.get(k)
												.get("PURCHASEITEM_ID_NAME")
												.equalsIgnoreCase(
														purchaseItemList
																.get(i)
																.get("PURCHASEITEM_ID_NAME"))
												&& key_value_list
														.get(k)
														.get("PURCHASEDATA_ID_NAME")
														.equalsIgnoreCase(
																purchaseDataMap
																		.get(j)
																		.get("PURCHASEDATA_ID_NAME"))) {
											skiploop = true;
											break;
										}
									}
									if (skiploop) {
										break;
									}
									HashMap<String, String> local_key_value = new HashMap<String, String>();
									if (purchaseItemList
											.get(i)
											.get("PURCHASEITEM_ID_NAME")
											.equalsIgnoreCase(
													purchaseDataMap
															.get(j)
															.get("PURCHASE_ITEM_REFERENCE_ID"))
											&& purchaseItemList.get(i)
													.get("PDATA_REF_NAME")
													.equalsIgnoreCase(
															purchaseDataMap
																	.get(j)
																	.get("PURCHASEDATA_ID_NAME"))) {
										local_key_value
												.put("PURCHASEITEM_ID_NAME",
														purchaseItemList.get(i)
																.get("PURCHASEITEM_ID_NAME"));
										local_key_value
												.put("PURCHASEITEM_NAME",
														purchaseItemList.get(i)
																.get("PURCHASEITEM_NAME"));
										local_key_value
												.put("SERVICETYPE_ID",
														purchaseItemList.get(i)
																.get("SERVICETYPE_ID"));
										local_key_value
												.put("PURCHASEDATA_ID_NAME",
														purchaseDataMap
																.get(j)
																.get("PURCHASEDATA_ID_NAME"));
										local_key_value.put("DESCRIPTION",
												purchaseDataMap.get(j).get(
														"DESCRIPTION"));
										local_key_value
												.put("SUBSCRIPTION_TYPE",
														purchaseDataMap.get(j)
																.get("SUBSCRIPTION_TYPE"));
										local_key_value.put("CURRENCY",
												purchaseDataMap.get(j).get(
														"CURRENCY"));
										local_key_value
												.put("SUBSCRIPTION_PERIOD",
														purchaseDataMap.get(j)
																.get("SUBSCRIPTION_PERIOD"));
										local_key_value
												.put("MONETARY_PRICE",
														purchaseDataMap.get(j)
																.get("MONETARY_PRICE"));
										local_key_value
												.put("TOU_TERMSOFUSETEXT",
														purchaseDataMap.get(j)
																.get("TOU_TERMSOFUSETEXT"));
										key_value_list.add(local_key_value);
									}
								}
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});

							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});

							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetMyPackages ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});

						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Searches services by text and posts results only if no newer search has replaced this one. A
	 * null or empty query posts null at once without a worker.
	 */
	@Override
	public void GetSearch(final String searchQuery,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		// Updated on every call, before validation, so even an empty query makes older searches
		// stale.
		searchString = searchQuery;
		callbackRegistered = true;
		if (searchQuery == null || (searchQuery != null && searchQuery.length() == 0)) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(null);
				}
			});
			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {

						// Runs before the search query is built, as in the other service listings.
						datastoreobject.prepareSubscribedServiceList();
						List<CustomCursor> c;
						String query = datastoreobject
								.getSearchQuery(searchQuery);
						c = datastoreobject.readData(query);

						// Results are posted only when searchString still equals this query,
						// ignoring case. Example: a search for "ne" followed quickly by "new"
						// drops the "ne" results and delivers only "new". If a later call passed
						// null, the comparison throws and the catch posts null for this stale
						// search. A null cursor list is posted regardless of staleness.
						if (c != null) {
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("SERVICE_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("SERVICE_TYPE_ID",
										c.get(i).columnValues.get(1));
								String localServiceType = c.get(i).columnValues.get(1);
								
								key_value.put("SERVICE_ID_NAME",
										c.get(i).columnValues.get(2));
								key_value.put("GENRE", c.get(i).columnValues.get(3));
								key_value.put("SEC_GENRE",
										c.get(i).columnValues.get(4));
								key_value.put("PICTUREURI",
										c.get(i).columnValues.get(5));
								key_value.put("EMERGENCY",
										c.get(i).columnValues.get(6));
								key_value.put("RECORDABLE",
										c.get(i).columnValues.get(7));
								if (localServiceType != null
										&& localServiceType
												.equalsIgnoreCase("4")) {
									key_value.put("FLAG1", "1");
								} else {
									key_value.put("FLAG1",
											c.get(i).columnValues.get(8));
								}
								key_value.put("FLAG2", c.get(i).columnValues.get(9));
								key_value.put("PRICECATEGORY_VALUE",
										c.get(i).columnValues.get(10));

								key_value.put("COUNT", c.get(i).columnValues.get(11));
								key_value.put("DESCRIPTION",
										c.get(i).columnValues.get(12));
								key_value.put("NOWPLAYING",
										c.get(i).columnValues.get(13));
								key_value.put("NEWARRIVALS",
										c.get(i).columnValues.get(14));
								// From column 15 on, the order differs from the service listings:
								// 15 type name, 16 EPG flag, 17 SERVICE_ID, 18 language.
								key_value.put("SERVICE_TYPE_NAME",
										c.get(i).columnValues.get(15));
								key_value.put("EPGENABLED",
										c.get(i).columnValues.get(16));
								key_value.put("SERVICE_ID",c.get(i).columnValues.get(17));
								key_value.put("LANGAUGE",c.get(i).columnValues.get(18));
								key_value_list.add(key_value);
							}
							// all the results are fetched now send it to the
							// user.
							if (callbackRegistered
									&& searchString
											.equalsIgnoreCase(searchQuery)) {
								// no string changed since it triggered the query.
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});

							}
						} else {
							// no results found which are matching the query.
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});

							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetSearch ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});

						}
					}
				}
			}

		};
		t.start();
	}

	/**
	 * Picks one access URL per bandwidth for a service, choosing the access type by the device's
	 * preference order. Rows supply 0 an encoded URL, 1 the access type and 2 the bandwidth, both
	 * parsed as integers, so a non-numeric value ends in ResultSet(null). Bandwidths with none of
	 * the preferred types are left out.
	 */
	@Override
	public void GetCircleSpecficAccessURL(final String serviceId,
			final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (serviceId == null) {
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {
					listener.ResultSet(null);
				}
			});

			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {

						List<CustomCursor> c;
						String query = datastoreobject.getAccessQuery(serviceId);
						c = datastoreobject.readData(query);
						if (c != null) {

							// Groups rows by bandwidth into access type to encoded URL. A second
							// row with the same bandwidth and type overwrites the first.
							HashMap<Integer, HashMap<Integer, String>> key_value_all = new HashMap<Integer, HashMap<Integer, String>>();
							for (int i = 0; i < c.size(); i++) {
								// Each bandwidth is grouped only on its first occurrence. That
								// pass scans every row for the same bandwidth, compared as strings
								// ignoring case, so later rows with that bandwidth are already
								// included.
								if (key_value_all.get(Integer.parseInt(c
										.get(i).columnValues.get(2))) == null) {
									HashMap<Integer, String> key_value_band = new HashMap<Integer, String>();
									for (int j = 0; j < c.size(); j++) {
										if (c.get(i).columnValues.get(2)
												.equalsIgnoreCase(
														c.get(j).columnValues
																.get(2))) {
											key_value_band
													.put(Integer.parseInt(c
															.get(j).columnValues
															.get(1)), c.get(j).columnValues
															.get(0));
											if (sessionData
													.getInstance().enableDebugLogs) {
												Log.d("AptvEngineImpl","All records bandwidth:"
														+ c.get(i).columnValues.get(2)
														+ "  accessType:"
														+ c.get(j).columnValues.get(1)
														+ "  service_url:"
														+ AptvEngineUtils.doDecrypt(c
																.get(j).columnValues
																.get(0)));
											}
										}
									}
									key_value_all.put(Integer.parseInt(c
											.get(i).columnValues.get(2)), key_value_band);
								}
							}

							// Bandwidths are visited in HashMap iteration order; the code does not
							// sort them.
							Iterator<Integer> itr = key_value_all.keySet()
									.iterator();
							final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
							/*
							 * pick the url based on sort ordered bandwidth
							 * and access type
							 */
							while (itr.hasNext()) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								Integer bandwidth = itr.next();
								if (sessionData.getInstance().enableDebugLogs) {
									Log.d("AptvEngineImpl","fetching urls of serviceType:" + sessionData.getInstance().serviceType + "*");
								}
								// Fetched again for each bandwidth, although its arguments do not
								// change between iterations. The "live" entry holds a
								// comma-separated list of access types, most preferred first.
								HashMap<String, String> key_value_live = AptvEngineUtils.getDeviceCapability(sessionData.getInstance().serviceType, "live");
								if (key_value_live != null
										&& key_value_live.get("live") != null) {
									String acctype_order = key_value_live
											.get("live");
									String[] acctype_order_list = acctype_order
											.split(",");
									for (int n = 0; n < acctype_order_list.length; n++) {
										// Empty items, as in "3,,1", are skipped so parseInt is
										// not given an empty string.
										if (acctype_order_list[n].length() > 0) {
											// The first preferred type present wins. Example:
											// preference "3,1" and bandwidth 500 holding types 1
											// and 2. Type 3 is missing, so type 1's URL is decoded
											// and the row reads ACCESS_TYPE_ID "1" and
											// BANDWIDTHREQUIREMENT "500".
											if (key_value_all.get(bandwidth)
													.get(Integer
															.parseInt(acctype_order_list[n])) != null) {
												key_value
														.put("ACCESS_SERVICEURL",
																AptvEngineUtils
																		.doDecrypt(key_value_all
																				.get(bandwidth)
																				.get(Integer
																						.parseInt(acctype_order_list[n]))));
												key_value.put("ACCESS_TYPE_ID",
														""
																+ Integer
																		.parseInt(acctype_order_list[n]));
												key_value.put(
														"BANDWIDTHREQUIREMENT",
														"" + bandwidth);
												key_value_list.add(key_value);
												if (sessionData.getInstance().enableDebugLogs) {
													Log.d("AptvEngineImpl",
															"Sort ordered Bandwidth:"
																	+ bandwidth
																	+ " accesstype:"
																	+ acctype_order_list[n]
																	+ "  url:"
																	+ AptvEngineUtils
																			.doDecrypt(key_value_all
																					.get(bandwidth)
																					.get(Integer.parseInt(acctype_order_list[n]))));
												}
												break;
											}
										}
									}
								}
							}
							// When the capability map lacks a "live" entry, no rows are produced
							// and an empty list is posted, not null.
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(key_value_list);
									}
								});

							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});

							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetCircleSpecficAccessURL ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});

						}
					}
				}
			}
		};
		t.start();

	}

	/**
	 * Lists subscribed purchase items whose service types include "15" or "25". Each is reported
	 * with its name, type list and, under COUNT, a comma-joined list of its service ids, leaving
	 * out ids that start with "SER_". A null result from any of the three queries posts null.
	 */
	@Override
	public void GetMyMovies(final AptvEngineListener.ResultListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						List<String> subscribedPdataList = new ArrayList<String>();
						List<String> subscribedPitemList = new ArrayList<String>();
						List<HashMap<String, String>> purchaseItemList = new ArrayList<HashMap<String, String>>();
						List<HashMap<String, String>> serviceRefrenceList = new ArrayList<HashMap<String, String>>();
						List<HashMap<String, String>> my_moviesList = new ArrayList<HashMap<String, String>>();
						List<HashMap<String, String>> my_movies = new ArrayList<HashMap<String, String>>();
						List<String> serviceIdList = new ArrayList<String>();
						List<String> mv_pitemList = new ArrayList<String>();

						List<CustomCursor> c;
						// Only column 0 of each subscription row, the purchase item id, drives the
						// steps below.
						String query = datastoreobject.getMyPackages();
						c = datastoreobject.readData(query);

						if (c != null) {
							for (int i = 0; i < c.size(); i++) {
								String pitem = (String) c.get(i).columnValues
										.get(0);
								String pdata = (String) c.get(i).columnValues
										.get(1);
								subscribedPitemList.add(pitem);
								subscribedPdataList.add(pdata);
							}
							// Every purchase item, with 0 id, 1 name and 2 service type list, so
							// subscribed ids can be matched to their types.
							query = datastoreobject.getAllPitems();
							c = datastoreobject.readData(query);
							if (c == null) {
								if (callbackRegistered) {
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										@Override
										public void run() {
											listener.ResultSet(null);
										}
									});

								}
								return;
							}
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("PACKAGETYPE", "0");
								key_value.put("PURCHASEITEM_ID_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("PURCHASEITEM_NAME",
										c.get(i).columnValues.get(1));
								key_value.put("SERVICETYPE_ID",
										c.get(i).columnValues.get(2));
								purchaseItemList.add(key_value);
							}

							{
								// A subscribed item qualifies when its comma-separated
								// SERVICETYPE_ID contains "15" or "25" exactly. Example: "4,15"
								// splits to ["4","15"] and qualifies, while " 15" with a space
								// does not. An item holding both values, or matched twice, is
								// added once per match.
								for (int i = 0; i < subscribedPitemList.size(); i++) {
									for (int j = 0; j < purchaseItemList.size(); j++) {
										if (purchaseItemList.get(j)
												.get("PURCHASEITEM_ID_NAME")
												.equalsIgnoreCase(
														subscribedPitemList
																.get(i))) {
											String delimiter = ",";
											String[] temp;
											String servicetypeId = purchaseItemList
													.get(j)
													.get("SERVICETYPE_ID");
											if (servicetypeId == null) {
											} else {
												temp = servicetypeId
														.split(delimiter);
												for (int k = 0; k < temp.length; k++) {
													if (temp[k].equals("15")
															|| temp[k]
																	.equals("25")) {
														mv_pitemList
																.add(subscribedPitemList
																		.get(i)
																		.toString());
													}
												}
											}
										}
									}
								}
							}
							// Service reference pairs, 0 service id and 1 purchase item id, used
							// to collect each movie item's services.
							query = datastoreobject.getDistinctServices();
							c = datastoreobject.readData(query);
							if (c == null) {
								if (callbackRegistered) {
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										@Override
										public void run() {
											listener.ResultSet(null);
										}
									});

								}
								return;
							}
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("SERVICE_REF_ID_NAME",
										c.get(i).columnValues.get(0));
								key_value.put("SPURCHASEITEM_ID_NAME",
										c.get(i).columnValues.get(1));
								serviceRefrenceList.add(key_value);
							}

							Boolean added = false;

							for (int i = 0; i < mv_pitemList.size(); i++) {
								List<String> services = new ArrayList<String>();

								added = false;
								// Only the first purchase item with the matching id is added, so
								// each mv_pitemList entry adds exactly one row to my_moviesList.
								for (int j = 0; j < purchaseItemList.size(); j++) {

									if (purchaseItemList.get(j)
											.get("PURCHASEITEM_ID_NAME")
											.equalsIgnoreCase(mv_pitemList.get(i))
											&& !added) {
										added = true;
										HashMap<String, String> key_value = new HashMap<String, String>();
										key_value
												.put("PURCHASEITEM_ID_NAME",
														purchaseItemList
																.get(j)
																.get("PURCHASEITEM_ID_NAME"));
										key_value.put("PURCHASEITEM_NAME",
												purchaseItemList.get(j).get(
														"PURCHASEITEM_NAME"));
										key_value.put("SERVICETYPE_ID",
												purchaseItemList.get(j).get(
														"SERVICETYPE_ID"));
										my_moviesList.add(key_value);
									}
								}

								// Service ids are collected without repeats, compared ignoring
								// case through hasDuplicate.
								for (int k = 0; k < serviceRefrenceList.size(); k++) {
									if (serviceRefrenceList
											.get(k)
											.get("SPURCHASEITEM_ID_NAME")
											.equalsIgnoreCase(mv_pitemList.get(i))) {
										String serviceid = serviceRefrenceList
												.get(k).get("SERVICE_REF_ID_NAME");
										if (!hasDuplicate(serviceid, services)) {
											services.add(serviceid);
										}
									}
								}
								// A comma goes in only once the string holds at least two
								// characters. Example: ["M1", "SER_9", "M2"] gives "M1,M2".
								String service = "";
								for (int x = 0; x < services.size(); x++) {
									if (!services.get(x).startsWith("SER_")) {
										if (service.length() >= 2) {
											service = service + ",";
										}
										service = service + services.get(x);
									}

								}
								serviceIdList.add(service);
							}
							// Each mv_pitemList entry came from a purchaseItemList match, so
							// my_moviesList and serviceIdList grew one entry per entry and index i
							// lines up across all three lists.
							for (int i = 0; i < mv_pitemList.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("PURCHASEITEM_ID_NAME",
										my_moviesList.get(i).get(
												"PURCHASEITEM_ID_NAME"));
								key_value
										.put("PURCHASEITEM_NAME",
												my_moviesList.get(i).get(
														"PURCHASEITEM_NAME"));
								key_value.put("SERVICETYPE_ID", my_moviesList
										.get(i).get("SERVICETYPE_ID"));
								key_value.put("COUNT", serviceIdList.get(i));
								my_movies.add(key_value);
							}
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(my_movies);
									}
								});

							}
						} else {
							if (callbackRegistered) {
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										listener.ResultSet(null);
									}
								});

							}
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("AptvEngineImpl", "Exception GetMyMovies ::"+e.getMessage());
						}
						e.printStackTrace();
						if (callbackRegistered) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									listener.ResultSet(null);
								}
							});

						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Linear scan comparing ignoring case; true on the first match, so the cost grows with the
	 * size of the list.
	 */
	private boolean hasDuplicate(String serviceid, List<String> services) {
		for (int x = 0; x < services.size(); x++) {
			if (serviceid.equalsIgnoreCase(services.get(x))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Synchronous force insert of one row from a column map. Null arguments or an empty map insert
	 * nothing, and exceptions are only logged.
	 */
	@Override
	public void saveCustomData(String entryName,
			HashMap<String, String> columnname_value) {
		if (columnname_value == null || entryName == null) {
			return;
		}
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		try {
			ContentValues cv = new ContentValues();
			Iterator<String> i = columnname_value.keySet().iterator();
			while (i!=null && i.hasNext()) {
				String hashkey = i.next();
				cv.put(hashkey, columnname_value.get(hashkey));
			}
			if (cv.size() != 0) {
				datastoreobject.forceInsertData(entryName, cv);
			}
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvEngineImpl","Problem while UpdateData " + e.getMessage()
							+ " EntryName " + entryName);
			}
		}		
	}

	/**
	 * Finds the next notification to show. Rows come from the sorted notification query, and the
	 * first whose PROGRAM_KEY is not blacklisted is passed to NotificationDetails. When every row
	 * is blacklisted or none exist, null is passed. On an exception nothing is posted, so the
	 * listener gets no call at all.
	 */
	@Override
	public void GetValidNextNotification(
			final AptvEngineListener.NotificationDetailListener listener) {
		if (listener == null) {
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						final List<CustomCursor> c;
						String query = datastoreobject.getSortedNotificationQuery();
						c = datastoreobject.readData(query);
						// Created even when the query returns null, so the filtering loop below
						// simply sees no rows.
						final List<HashMap<String, String>> key_value_list = new ArrayList<HashMap<String, String>>();
						//the below for loop is just fetch das data and wrap it in Hashmap
						if(c!=null){
							for (int i = 0; i < c.size(); i++) {
								HashMap<String, String> key_value = new HashMap<String, String>();
								key_value.put("NOTIFICATION_ID",c.get(i).columnValues.get(0));
								key_value.put("PRIMARY_DESC",c.get(i).columnValues.get(1));
								key_value.put("SECONDARY_DESC", c.get(i).columnValues.get(2));
								key_value.put("ST_DATE", c.get(i).columnValues.get(3));
								key_value.put("ST_MONTH", c.get(i).columnValues.get(4));
								key_value.put("ST_YEAR", c.get(i).columnValues.get(5));
								key_value.put("ED_DATE",c.get(i).columnValues.get(6));
								key_value.put("ED_MONTH", c.get(i).columnValues.get(7));
								key_value.put("ED_YEAR",c.get(i).columnValues.get(8));
								key_value.put("ALARM_TIME_HRS",c.get(i).columnValues.get(9));
								key_value.put("ALARM_TIME_MINS",c.get(i).columnValues.get(10));
								key_value.put("NEXTTRIGGER_TIME", c.get(i).columnValues.get(11));
								key_value.put("PROGRAM_KEY", c.get(i).columnValues.get(12));
								key_value.put("SERVICE_ID",c.get(i).columnValues.get(13));
								key_value.put("RT_DAYS",c.get(i).columnValues.get(14));
								key_value.put("RT_DT_DATE",c.get(i).columnValues.get(15));
								key_value.put("RT_DT_MONTH",c.get(i).columnValues.get(16));
								key_value.put("RT_DT_YEAR",c.get(i).columnValues.get(17));
								key_value.put("ACTION_TYPE",c.get(i).columnValues.get(18));
								key_value.put("PREFETCH", c.get(i).columnValues.get(19));
								key_value.put("HASHCODE", c.get(i).columnValues.get(20));
								key_value.put("IMG_LINK", c.get(i).columnValues.get(21));
								key_value.put("AUDIO_LINK", c.get(i).columnValues.get(22));
								key_value.put("DISP_TYPE", c.get(i).columnValues.get(23));
								key_value.put("UNI_DESC", c.get(i).columnValues.get(24));
								key_value.put("UNI_SEC_DESC", c.get(i).columnValues.get(25));
								key_value.put("LANGUAGE", c.get(i).columnValues.get(26));
								key_value_list.add(key_value);
							}
						}
						//filter notifications based on blacklist they should be trigger only after the first case. 
						HashMap<String, String> data = null;
						// Walks rows in query order and stops at the first one allowed, issuing
						// one blacklist query per rejected row before it.
						for(int i =0;i<key_value_list.size();i++){
							
							String prkey = key_value_list.get(i).get("PROGRAM_KEY");
							boolean proceed = true;
							// A row without a program key is never checked against the blacklist
							// and is always allowed.
							if(prkey != null){
								List<dataStore.CustomCursor> c1;
								query = datastoreobject.getBlackListedNotificatons(prkey);
								c1 = datastoreobject.readData(query);
								if(c1 != null && c1.size() > 0){
									proceed = false;
									if (sessionData.getInstance().enableDebugLogs) {
										Log.d("C2DM","AptvEngineImpl notification is blacklisted id::"+key_value_list.get(i).get("NOTIFICATION_ID")+" with program key as "+prkey);
									}
								}
							}
							if(proceed){
								//this table filtered with program key as black list ve and also ordred based on the dead line ( next trigger time ) for notification
								data = key_value_list.get(i);
								break;
					 		}
						}
						if(callbackRegistered){
							// A final copy is needed because data is reassigned in the loop and
							// the Runnable can capture only final locals.
							final HashMap<String, String> data1 = data;
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									@Override
									public void run() {
										/*
										 * this function will return immediate next notifcaton 
										 */
										listener.NotificationDetails(data1);
									}});
						}
					} catch (Exception e) {
						if(sessionData.getInstance().enableDebugLogs) {
							Log.e("C2DM", "AptvEngineImpl Exception in GetValidNextNotification ::"+e.getMessage());
						}
						e.printStackTrace();
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Refreshes stored notifications in the background: either every row in NOTIFICATION_MAINTABLE
	 * or only the given notification. Afterwards, rows expired as of now and the feedback rows
	 * selected by deleteQueryForFeedBackStatus are deleted. Saved() is posted afterwards whether
	 * or not an exception occurred, as long as callbacks are registered.
	 */
	@Override
	public void RefreshNotificationDb(final AptvNotifications data,final android.content.Context context,final boolean refreshCompleteDb, final AptvEngineListener.StoreListener listener) {
		// The context checked here is the parameter, which also shadows the field inside this
		// method and its thread.
		if(listener == null || context == null){
			return;
		}
		callbackRegistered = true;
		if (datastoreobject == null) {
			datastoreobject = new dataStore(context);
		}
		Thread t = new Thread() {
			@Override
			public void run() {
				if (callbackRegistered) {
					try {
						if(refreshCompleteDb){
							// need to reassess the database entries for the recurrsive notifications
							List<String> notificationColumn = new ArrayList<String>();
							notificationColumn.add("ACTION_TYPE");
							notificationColumn.add("ALARM_TIME_HRS");
							notificationColumn.add("ALARM_TIME_MINS");
							notificationColumn.add("PRIMARY_DESC");
							notificationColumn.add("SECONDARY_DESC");
							notificationColumn.add("SERVICE_ID");
							notificationColumn.add("NEXTTRIGGER_TIME");
							notificationColumn.add("NOTIFICATION_ID");
							notificationColumn.add("PREFETCH");
							notificationColumn.add("PROGRAM_KEY");
							notificationColumn.add("RT_DAYS");
							notificationColumn.add("ST_DATE");
							notificationColumn.add("ST_MONTH");
							notificationColumn.add("ST_YEAR");
							notificationColumn.add("ED_DATE");
							notificationColumn.add("ED_MONTH");
							notificationColumn.add("ED_YEAR");
							notificationColumn.add("RT_DT_MONTH");
							notificationColumn.add("RT_DT_YEAR");
							notificationColumn.add("RT_DT_DATE");
							notificationColumn.add("HASHCODE");
							notificationColumn.add("IMG_LINK");
							notificationColumn.add("AUDIO_LINK");
							notificationColumn.add("DISP_TYPE");
							notificationColumn.add("UNI_DESC");
							notificationColumn.add("UNI_SEC_DESC");
							notificationColumn.add("LANGUAGE");
							
							// The full list is read through a new engine instance built on the
							// given context, which creates its own dataStore, while the refresh
							// itself uses this instance's store.
							List<BaseFragment> notificationList = new AptvEngineImpl(context).GetDetails("NOTIFICATION_MAINTABLE", null, null, notificationColumn);
							if(notificationList!=null){
								
								if (sessionData.getInstance().enableDebugLogs) {
									Log.d("C2DM", "AptvEngineImpl Reassesing notification count"+notificationList.size());
								}
								
								AptvNotifications localdata;
								for (int i=0;i<notificationList.size();i++){
									// The cast requires GetDetails to return AptvNotifications
									// fragments for this entry.
									localdata = (AptvNotifications)notificationList.get(i);
									if (sessionData.getInstance().enableDebugLogs) {
										if(localdata != null){
											Log.d("C2DM", "AptvEngineImpl Reassesing notification "+localdata.mNotificationId);
										}
									}
									doNotificationRefresh(localdata);
								}
							}
						}else{
							// refresh only the given notification
							doNotificationRefresh(data);
						}
						if (datastoreobject == null) {
							datastoreobject = new dataStore(context);
						}
						// Expired rows are deleted after the refresh, so notifications whose
						// trigger times were just recomputed are judged against the current time.
						List<CustomCursor> c = datastoreobject.readData(datastoreobject.deleteQueryForNotification(System.currentTimeMillis()));
						if(c != null){
							if (sessionData.getInstance().enableDebugLogs) {
								Log.d("C2DM", "AptvEngineImpl expired notification entries count "+c.size());
							}
						}
						c = datastoreobject.readData(datastoreobject.deleteQueryForFeedBackStatus());
						if(c != null){
							if (sessionData.getInstance().enableDebugLogs) {
								Log.d("C2DM", "AptvEngineImpl expired feedback entries count "+c.size());
							}
						}
					} catch (Exception e) {
							if (sessionData.getInstance().enableDebugLogs) {
								Log.e("C2DM", "AptvEngineImpl exception while refreshing notification db "+e.getMessage());
							}
							e.printStackTrace();
					}
					// Outside the try, so Saved() follows both success and failure.
					if(callbackRegistered){
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								listener.Saved();
							}
						});
					}
				}
			}};
			t.start();
	}
	
	/**
	 * Applies one notification to the table after recomputing its next trigger time. A recall
	 * value of 1 deletes its row by NOTIFICATION_ID. Otherwise it is stored only when the trigger
	 * time is non-zero and its program key is not blacklisted. Exceptions are swallowed, with a
	 * stack trace only when debug logging is on.
	 */
	public void doNotificationRefresh(final AptvNotifications data){
		try{
				if (datastoreobject == null) {
					datastoreobject = new dataStore(context);
				}
				// Runs before the null check, so mNextTriggerTime read below is the recomputed
				// value.
				AptvEngineUtils.prepareNextTriggerTime(data);
				if(data != null){
					if(data.mRecall==1){
						datastoreobject.readData(datastoreobject.deleteQuery("NOTIFICATION_MAINTABLE", "NOTIFICATION_ID", data.mNotificationId));
					}else{
						//insert/update notification into the db
						if(data.mNextTriggerTime != 0){
							// this entry will be stored if the entry is not blacklisted
							List<CustomCursor> c1;
							// Same blacklist rule as GetValidNextNotification: a null program key
							// is never blocked.
							boolean proceed = true;
							if(data.mProgramKey != null){
								String query = datastoreobject.getBlackListedNotificatons(data.mProgramKey);
								c1 = datastoreobject.readData(query);
								if(c1 != null && c1.size() > 0){
									proceed = false;
								}
							}
							// The single notification is wrapped in a list because insertData
							// takes fragment lists.
							if(proceed){
									List<BaseFragment> fragmentlist = new ArrayList<BaseFragment>();
									fragmentlist.add(data);
									datastoreobject.insertData(fragmentlist);
								
								if (sessionData.getInstance().enableDebugLogs) {
									Calendar cal = Calendar.getInstance();
									cal.setTimeInMillis(data.mNextTriggerTime);
									Log.d("C2DM","AptvEngineImpl saved or updated notification:"+data.mNotificationId+" with nexttiggertime at: "+cal.getTime().toString() );
								}
							}
						}else{
							if (sessionData.getInstance().enableDebugLogs) {
								Log.e("C2DM","AptvEngineImpl NextTriggerTime value is zero for  "+data.mNextTriggerTime );
							}
						}
					}
				}
			} catch (Exception e) {
				if (sessionData.getInstance().enableDebugLogs) {
					Log.e("C2DM", "AptvEngineImpl exception while doNotificationRefresh "+e.getMessage());
					e.printStackTrace();
				}
				
			}

	}

/**
 * Synchronous form of GetPackDetails with the same PACKSUBSCRIBED rule and column mapping, but
 * without the objectHolder cache: each call queries again. A null id or any exception returns
 * null.
 */
@Override
public List<HashMap<String, String>> GetPackDetails(String purchaseItemId) {
	if(purchaseItemId == null){
		return null;
	}
	if (datastoreobject == null) {
		datastoreobject = new dataStore(context);
	}
	
	List<CustomCursor> c;
	List<String> fieldnames;
	try {
		fieldnames = new ArrayList<String>();
		fieldnames.add("PITEM_REF_NAME");
		List<HashMap<String, String>> purchaseItemsubs = datastoreobject.readCustomData("SUBSCRIPTION_DETAILS",fieldnames, "PITEM_REF_NAME", purchaseItemId	,false,false);
		String subscribed = "0";
		if(purchaseItemsubs != null && purchaseItemsubs.size() != 0) {
		//subscribed
			subscribed= "1";
		}
		// The subscription check above runs first, so every returned row carries the same flag.
		c = datastoreobject.readData(datastoreobject.getPackDetails(purchaseItemId));
		if (c != null) {
			final List<HashMap<String, String>> purchaseItemList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < c.size(); i++) {
				HashMap<String, String> key_value = new HashMap<String, String>();
				key_value.put("PACKSUBSCRIBED",subscribed);
				key_value.put("SERVICE_REF_ID_NAME", c.get(i).columnValues.get(0));
				key_value.put("SERVICE_NAME",c.get(i).columnValues.get(1));
				key_value.put("SERVICE_TYPE_ID",c.get(i).columnValues.get(2));
				key_value.put("SERVICE_TYPE_NAME",	c.get(i).columnValues.get(3));
				purchaseItemList.add(key_value);
			}
			return purchaseItemList;
		} else {
			return null;
		}
	} catch (Exception e) {
		if(sessionData.getInstance().enableDebugLogs) {
			Log.e("AptvEngineImpl", "Exception GetPackDetails ::"+e.getMessage());
		}
		e.printStackTrace();
	}
	return null;
}

	
}
