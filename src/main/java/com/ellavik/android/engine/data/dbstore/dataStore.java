package com.ellavik.android.engine.data.dbstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ellavik.android.engine.data.bo.AccessFragment;
import com.ellavik.android.engine.data.bo.ApplicationSettings;
import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.BlacklistNotification;
import com.ellavik.android.engine.data.bo.ConfigFragment;
import com.ellavik.android.engine.data.bo.FavouriteDetails;
import com.ellavik.android.engine.data.bo.FeedBackStatus;
import com.ellavik.android.engine.data.bo.PreviewFragment;
import com.ellavik.android.engine.data.bo.PurchaseDataFragment;
import com.ellavik.android.engine.data.bo.PurchaseItemFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.bo.ServiceReferenceDetails;
import com.ellavik.android.engine.data.bo.SubscriptionDetails;
import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The DDL strings below are instance fields run once by the helper's onCreate; every column name
 * here must match, letter for letter, the keys put into ContentValues in insertData and the names
 * tested in processedData, including the spellings MOVIE_LANGAUGE and LANGAUGE, or values are
 * silently dropped or inserts fail.
 */
public class dataStore {
	/**
	 * SERVICES declares no primary key; one row per service comes only from insertData updating by
	 * SERVICE_ID before it inserts. SERVICE_TYPE_ID is INT, and the string ids the code writes and
	 * compares, such as '1', are turned into numbers by SQLite's column affinity.
	 */
	String	SERVICETABLE_CREATE			= "CREATE TABLE IF NOT EXISTS SERVICES" +
										" (GLOBAL_SERVICE_ID VARCHAR ,SERVICE_ID_NAME VARCHAR,SERVICE_ID INT,VERSION VARCHAR,VALIDFROM BIGINT,VALIDTO BIGINT" +
										",WEIGHT INT,EMERGENCY VARCHAR,RECORDABLE VARCHAR,FLAG1 VARCHAR,FLAG2 VARCHAR,EPGENABLED VARCHAR" +
										",NOWPLAYING VARCHAR,NEWARRIVALS VARCHAR,SERVICE_TYPE_NAME VARCHAR,SERVICE_TYPE_IMAGE VARCHAR,SERVICE_TYPE_ID INT" +
										",DISPLAY_NAME VARCHAR,SERVICE_NAME VARCHAR,DESCRIPTION VARCHAR,GENRE_TYPE VARCHAR,SEC_GEN_TYPE VARCHAR,GENRE VARCHAR" +
										",SEC_GENRE VARCHAR,PDR_ID1 VARCHAR,PDR_ID2 VARCHAR,USAGE INT,MOVIE_DESCRIPTION VARCHAR,MOVIE_CATEGORY VARCHAR" +
										",MOVIE_LANGAUGE VARCHAR,MOVIE_DIRECTOR VARCHAR,MOVIE_ARTISTS VARCHAR,PRICECATEGORY_ID VARCHAR,PRICECATEGORY_VALUE VARCHAR" +
										",MOVIE_PARENTALRATING VARCHAR,MOVIE_RATING_VALUE VARCHAR,MOVIE_RATING_NAME VARCHAR,MOVIE_LENGTH VARCHAR,LANGAUGE VARCHAR)";

	/**
	 * One row per service type, upserted by SERVICETYPE_ID whenever a service fragment carries a
	 * non-null image; distinctServiceTypeQuery joins SERVICETYPE_URL to PREVIEW_DATA.PDR_ID_NAME
	 * to find the picture for the type.
	 */
	String	SERVICETYPETABLE_CREATE		= "CREATE TABLE IF NOT EXISTS SERVICETYPE" +
										" (SERVICETYPE_ID VARCHAR " +
										",SERVICETYPE_NAME VARCHAR" +
										",SERVICETYPE_URL VARCHAR)";

	/**
	 * PDR_ID is the primary key, so a plain insert of an id already stored would be rejected;
	 * insertData therefore updates by PDR_ID first and inserts only when no row changed. Services
	 * point here by matching PDR_ID1 against PDR_ID_NAME in the service queries.
	 */
	String	PREVIEWDATATABLE_CREATE		= "CREATE TABLE IF NOT EXISTS PREVIEW_DATA" +
										" (PDR_ID INT PRIMARY KEY" +
										",PDR_ID_NAME VARCHAR" +
										",VERSION VARCHAR" +
										",VALIDFROM BIGINT" +
										",VALIDTO BIGINT" +
										",PICTUREURI VARCHAR" +
										",MIMETYPE VARCHAR)";

	/**
	 * ACCESS holds one row per access id, access type id and bandwidth as written by insertData,
	 * with no key enforced by the schema. VERSION is INT so the VERSION <= ? delete compares
	 * numerically, and getAccessQuery matches CIRCLE_ID as a comma-wrapped list of region ids.
	 */
	String	ACCESSTABLE_CREATE			= "CREATE TABLE IF NOT EXISTS ACCESS" +
										" (CIRCLE_NAME VARCHAR" +
										",CIRCLE_ID VARCHAR" +
										",ACCESS_ID INT" +
										",ACCESS_ID_NAME VARCHAR" +
										",VERSION INT" +
										",VALIDFROM BIGINT" +
										",VALIDTO BIGINT" +
										",ACCESS_TYPE VARCHAR" +
										",ACCESS_TYPE_ID INT" +
										",ACCESS_SERVICEURL VARCHAR" +
										", SERVICE_REFERENCE_ID VARCHAR" +
										",SCHEDULE_REFERENCE_ID VARCHAR" +
										",BANDWIDTHREQUIREMENT INT)";

	/**
	 * PURCHASEDATA_ID is both primary key and upsert key; PURCHASE_ITEM_REFERENCE_ID holds the
	 * item name that the pricing queries join to PURCHASE_ITEM.PURCHASEITEM_ID_NAME.
	 * removeExpiredData keeps an expired row while SUBSCRIPTION_DETAILS.PDATA_REF still holds its
	 * id.
	 */
	String	PURCHASEDATATABLE_CREATE	= "CREATE TABLE IF NOT EXISTS PURCHASE_DATA" +
										" (PURCHASEDATA_ID INT PRIMARY KEY" +
										",PURCHASEDATA_ID_NAME VARCHAR" +
										",VERSION VARCHAR" +
										",VALIDFROM BIGINT" +
										",VALIDTO BIGINT" +
										",DESCRIPTION VARCHAR" +
										",SUBSCRIPTION_TYPE INT" +
										",CURRENCY VARCHAR" +
										",MONETARY_PRICE FLOAT" +
										",SUBSCRIPTION_PERIOD VARCHAR" +
										",PURCHASE_ITEM_REFERENCE_ID VARCHAR" +
										",TOU_TYPE INT" +
										",TOU_ID INT" +
										",TOU_USERCONSENTREQUIRED VARCHAR" +
										",TOU_COUNTRY INT" +
										",TOU_LANGUAGE VARCHAR" +
										",TOU_TERMSOFUSETEXT VARCHAR" +
										",PCOPERATOR VARCHAR" +
										",PCINAPP VARCHAR" +
										",PCTHIRDPARTY VARCHAR" +
										",PCTHIRDPARTYDESC VARCHAR)";

	/**
	 * PURCHASEITEM_ID is both primary key and upsert key. The package queries compare PITEM_CLOSED
	 * with the empty string, sort by WEIGHT, and match NETWORK against '1' or against i3GUser plus
	 * 2.
	 */
	String	PURCHASEITEMTABLE_CREATE	= "CREATE TABLE IF NOT EXISTS PURCHASE_ITEM" +
										" (GLOBAL_PURCHASEITEM_ID VARCHAR" +
										",PURCHASEITEM_ID INT PRIMARY KEY" +
										",PURCHASEITEM_ID_NAME VARCHAR" +
										",PITEM_CLOSED VARCHAR" +
										",SERVICETYPE_ID VARCHAR" +
										",SERVICETYPE_VALUE VARCHAR" +
										",VERSION VARCHAR" +
										",VALIDFROM BIGINT" +
										",VALIDTO BIGINT" +
										",SERVICE_REFERENCE_ID VARCHAR" +
										",PURCHASEITEM_NAME VARCHAR" +
										",DESCRIPTION VARCHAR" +
										",NETWORK INT" +
										",WEIGHT INT" +
										",COMBOPACK VARCHAR" +
										",IMAGEURL VARCHAR)";

	/**
	 * insertData only appends here, and clears the whole table when an account result arrives with
	 * status 0 or 132. PITEM_REF and PDATA_REF hold the absolute hashCode of the names stored
	 * beside them, so rows can be looked up by name or by number; IS3GUSER narrows rows in
	 * prepareSubscribedServiceList.
	 */
	String	SUBSCRIPTIONDETAILS_CREATE	= "CREATE TABLE IF NOT EXISTS SUBSCRIPTION_DETAILS" +
										" (PITEM_REF INT" +
										",PITEM_REF_NAME VARCHAR" +
										",PDATA_REF_NAME VARCHAR" +
										",PDATA_REF INT" +
										",START_TIME BIGINT" +
										",END_TIME BIGINT" +
										",IS3GUSER INT)";

	/**
	 * Favourites are matched by SERVICE_ID_NAME in distinctServiceQuery, ServiceQuery,
	 * getSearchQuery and IsFavourite, but by SERVICE_ID in getFavourites, so a favourite row needs
	 * both columns filled to be found by every one of those queries.
	 */
	String	FAVOURITESTABLE_CREATE		= "CREATE TABLE IF NOT EXISTS " +
										"FAVOURITES (SERVICE_ID_NAME VARCHAR,SERVICE_ID INT REFERENCES SERVICES(SERVICE_ID) ON DELETE CASCADE)";

	/**
	 * Links a purchase item to each service reference name it covers. SERVICE_REF_ID is the
	 * absolute hashCode of SERVICE_REF_ID_NAME, and getPackDetails joins that number to
	 * SERVICES.SERVICE_ID; the rows for an item are rebuilt each time its fragment is stored.
	 */
	String	SERVICEREFERENCE_CREATE		= "CREATE TABLE IF NOT EXISTS " +
										"SERVICE_REFERENCE(SERVICE_REF_ID INT" +
										",SERVICE_REF_ID_NAME VARCHAR" +
										",SPURCHASEITEM_ID INT" +
										",SPURCHASEITEM_ID_NAME VARCHAR" +
										",NETWORK_FLAG INT)";

	/**
	 * Read back as ApplicationSettings. No key is declared; the generic insertData(String,
	 * ContentValues) updates every row and inserts only into an empty table, which holds the table
	 * to a single row when it is written that way.
	 */
	String	APPLICATIONSETTINGS_CREATE	= "CREATE TABLE IF NOT EXISTS APPLICATIONCONFIGTABLE" +
										"(ADVFLAG INT" +
										",ADVDURATION INT" +
										",PADDURATION INT" +
										",IMSI BIGINT" +
										",MSISDN BIGINT" +
										",TIMESTAMP BIGINT" +
										",APPCONFIG INT" +
										",CURRENT_VERSION FLOAT)";

	/**
	 * One row per NOTIFICATION_ID, the upsert key in insertData. Start, end, repeat and alarm
	 * parts are separate integer columns, and NEXTTRIGGER_TIME drives both the order of
	 * getSortedNotificationQuery and the cut-off in deleteQueryForNotification.
	 */
	String	NOTIFICATION_MAINTABLE_CREATE	= "CREATE TABLE IF NOT EXISTS NOTIFICATION_MAINTABLE" +
										"(NOTIFICATION_ID VARCHAR" +
										",PRIMARY_DESC VARCHAR" +
										",SECONDARY_DESC VARCHAR" +
										",ST_DATE INT" +
										",ST_MONTH INT" +
										",ST_YEAR INT" +
										",ED_DATE INT" +
										",ED_MONTH INT" +
										",ED_YEAR INT" +
										",ALARM_TIME_HRS INT" +
										",ALARM_TIME_MINS INT" +
										",NEXTTRIGGER_TIME BIGINT" +
										",PROGRAM_KEY VARCHAR" +
										",SERVICE_ID VARCHAR" +
										",RT_DAYS VARCHAR" +
										",RT_DT_DATE INT" +
										",RT_DT_MONTH INT" +
										",RT_DT_YEAR INT" +
										",ACTION_TYPE INT" +
										",PREFETCH INT" +
										",HASHCODE INT" +
										",IMG_LINK VARCHAR" +
										",AUDIO_LINK VARCHAR" +
										",DISP_TYPE INT" +
										",UNI_DESC VARCHAR" +
										",UNI_SEC_DESC VARCHAR" +
										",LANGUAGE INT)";
	
	/**
	 * One row per N_ID. FEEDBACKSENT_STATUS is compared with 200: getFeedBackQuery reads rows
	 * whose status differs from it and deleteQueryForFeedBackStatus removes rows that equal it.
	 */
	String	FEEDBACKTABLE_CREATE	= "CREATE TABLE IF NOT EXISTS FEEDBACKTABLE" +
										"(N_ID VARCHAR" +
										",FEEDBACKSENT_STATUS VARCHAR" +
										",DONT_REMIND_STATUS VARCHAR" +
										",IGNORED VARCHAR)";
	
	/**
	 * One row per PROGRAMKEY; a later blacklist fragment for the same key overwrites its
	 * NOTIFICATIONID.
	 */
	String	BLACKLIST_TABLE_CREATE	= "CREATE TABLE IF NOT EXISTS BLACKLIST_TABLE" +
										"(PROGRAMKEY VARCHAR" +
										",NOTIFICATIONID VARCHAR)";
	
	/**
	 * Filled from ACCESSTYPES config fragments; each entry is appended with a plain insert and
	 * nothing removes older rows, so storing the same fragment twice doubles its rows.
	 */
	String	ACCESSTYPES_TABLE_CREATE	= "CREATE TABLE IF NOT EXISTS ACCESSTYPES" +
										        " (SERVICE_TYPE_ID VARCHAR" +
											   ", ACCESS_TYPE_ID VARCHAR)";

	/**
	 * The one connection every method uses. It is null until the first getInstanceInWriteMode call
	 * and is swapped for a freshly opened handle on each later call, so no cursor or transaction
	 * can be carried from one public call to the next.
	 */
	private SQLiteDatabase	dbInstance	= null;
	/**
	 * Needed to build the helper and, in removeExpiredData, to find cached image files in the app
	 * files directory.
	 */
	Context					context;
	/**
	 * Owns the database file; getInstanceInWriteMode asks it for each new writable handle.
	 */
	dataStoreHelper			idataStoreHelper;

	/**
	 * Opens APTV_DB.db and runs every CREATE statement above only when the file is first created.
	 * The version stays 1 and onUpgrade is empty, so an edited DDL string never reaches a database
	 * that already exists; further tables or columns come from createTable and alterTable at run
	 * time.
	 */
	private class dataStoreHelper extends SQLiteOpenHelper {

		public dataStoreHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The statements share one try in a fixed order; if one throws, those after it are
			// skipped and the error is only logged, so onCreate still returns normally and the
			// helper records the file as created with the remaining tables missing.
			try {
				db.execSQL(SERVICETABLE_CREATE);
				db.execSQL(SERVICETYPETABLE_CREATE);
				db.execSQL(PREVIEWDATATABLE_CREATE);
				db.execSQL(ACCESSTABLE_CREATE);
				db.execSQL(PURCHASEDATATABLE_CREATE);
				db.execSQL(PURCHASEITEMTABLE_CREATE);
				db.execSQL(SUBSCRIPTIONDETAILS_CREATE);
				db.execSQL(FAVOURITESTABLE_CREATE);
				db.execSQL(SERVICEREFERENCE_CREATE);
				db.execSQL(APPLICATIONSETTINGS_CREATE);
				db.execSQL(NOTIFICATION_MAINTABLE_CREATE);
				db.execSQL(FEEDBACKTABLE_CREATE);
				db.execSQL(BLACKLIST_TABLE_CREATE);
				db.execSQL(ACCESSTYPES_TABLE_CREATE);
			} catch (SQLException e) {
				Log.e("dataStore", "Exception while creating data store" + e.getMessage());
			} catch (Exception e) {
				Log.e("dataStore", "Exception while creating data store" + e.getMessage());
			}
		}

		/**
		 * Does nothing, so raising the version given in the constructor would leave an existing
		 * file with its old schema.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Only builds the helper; no file is opened until an operation first calls
	 * getInstanceInWriteMode.
	 */
	public dataStore(Context c) {
		context = c;
		idataStoreHelper = new dataStoreHelper(context, "APTV_DB.db", null, 1);
	}

	/**
	 * Runs when the object is collected. If no operation ever opened the database, dbInstance is
	 * null and close throws; that is caught and logged, and super.finalize still runs.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			dbInstance.close();
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "closing the db");
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "exception in closing the db");
			e.printStackTrace();
		}
		super.finalize();
	}

	/**
	 * Gives the caller a newly opened writable handle. The first call just opens one; later calls
	 * end any transaction still open on the old handle, which commits it if
	 * setTransactionSuccessful was called and otherwise rolls it back, then close and reopen. This
	 * is where a batch left open by an exception in an earlier call is discarded.
	 */
	public void getInstanceInWriteMode() {
		if (dbInstance == null) {
			dbInstance = idataStoreHelper.getWritableDatabase();
		} else {
			if (dbInstance.inTransaction()) {
				Log.e("dataStore", "getInstanceInWriteMode already transcation is ongoing, closing the transcation");
				dbInstance.endTransaction();
			}
			dbInstance.close();
			dbInstance = idataStoreHelper.getWritableDatabase();
		}
	}

	/**
	 * Empties tablename inside its own transaction while keeping the table. Errors are logged and
	 * swallowed, so the caller gets no sign of failure.
	 */
	public void delete(String tablename) {
		try {
			getInstanceInWriteMode();
			dbInstance.beginTransaction();
			long ret = dbInstance.delete(tablename, null, null);
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "deleted the " + tablename + " table with response code= " + ret);
			// Marking success lets the finally block commit; if marking throws, endTransaction
			// runs without it and the delete is rolled back.
			try {
				dbInstance.setTransactionSuccessful();
			} catch (Exception e) {
				if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Problem while setTransactionSuccessful " + e.getMessage());
				e.printStackTrace();
			} finally {
				dbInstance.endTransaction();
			}
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Problem while deleting a table" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Creates a table whose columns are all VARCHAR, named as given and in list order, unless one
	 * of that name exists. A null name or an empty list returns at once, and a null list throws
	 * inside the try and is only logged. Example: table T with columns A and B gives CREATE TABLE
	 * IF NOT EXISTS T (A VARCHAR,B VARCHAR).
	 */
	public void createTable(String tablename, List<String> columnName) {
		try {
			if (tablename == null || columnName.size() == 0) return;
			getInstanceInWriteMode();
			String Query = "CREATE TABLE IF NOT EXISTS " + tablename + " (";
			String subQuery = null;
			for (int i = 0; i < columnName.size(); i++) {
				// Puts the separating comma before every column but the first: subQuery is null
				// while column 0 is handled, so no comma, and non-empty from then on.
				if ((subQuery != null) && (subQuery.length() > 0)) subQuery = subQuery + ",";
				if (subQuery == null) {
					subQuery = columnName.get(i) + " VARCHAR";
				} else {
					subQuery = subQuery + columnName.get(i) + " VARCHAR";
				}
			}
			Query = Query + subQuery;
			Query = Query + ")";

			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "Query for creating a new custom entry " + Query);
			dbInstance.execSQL(Query);
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception while creating tablefor the table:" + tablename + "of data" + columnName);
			e.printStackTrace();
		}
	}

	/**
	 * Inserts contentVaues as a new row without looking for an existing one, so two calls with the
	 * same values store two rows; insert reports a rejected row by returning -1, which is only
	 * logged.
	 */
	public void forceInsertData(String tableName, ContentValues contentVaues) {
		try {
			getInstanceInWriteMode();
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "saving data in " + tableName);
			long ret = dbInstance.insert(tableName, null, contentVaues);
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "inserted data response code =" + ret);
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception while inserting data for the table:" + tableName + "of data" + contentVaues);
			e.printStackTrace();
		}
	}

	/**
	 * Counts rows of tableName whose PITEM_REF_NAME and PDATA_REF_NAME equal the two ids, which
	 * are bound as query arguments. Returns -1 when any argument is null or the query throws, and
	 * 0 when nothing matches, so a caller can tell a failed check from an empty result.
	 */
	public int subscriptionDetails(String tableName, String pitemId, String pdataId) {
		int count = -1;
		if ((tableName != null) && (pitemId != null) && (pdataId != null)) {
			try {
				getInstanceInWriteMode();
				String query = "SELECT * FROM " + tableName + " WHERE " + "PITEM_REF_NAME" + "=?" + " AND PDATA_REF_NAME=?";
				Cursor c = dbInstance.rawQuery(query, new String[] { pitemId, pdataId });
				if (c != null) {
					count = c.getCount();
					c.close();
					c = null;
				}
			} catch (Exception e) {
				if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception while subscriptionDetailsa for the table:" + tableName);
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Upsert without a key: update with no where clause changes every row of the table, and only
	 * when it changes none, that is when the table is empty, is the row inserted. Example: the
	 * first call on an empty table inserts one row; a second call overwrites the given columns of
	 * that row instead of adding another.
	 */
	public void insertData(String tableName, ContentValues contentVaues) {
		try {
			getInstanceInWriteMode();
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "saving data in " + tableName);

			long ret = dbInstance.update(tableName, contentVaues, null, null);
			if ((ret == -1) || (ret == 0)) {
				ret = dbInstance.insert(tableName, null, contentVaues);
				if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "inserted data response code =" + ret);
			} else {
				if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "updated data response code =" + ret);
			}
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception while inserting data for the table:" + tableName + "of data" + contentVaues);
			e.printStackTrace();
		}
	}

	/**
	 * Stores a batch of parsed fragments in one transaction, picking the table from fragmentType
	 * compared ignoring case; fragments with saveData false, a null type or an unknown type are
	 * passed over. Most branches upsert by updating on their id and inserting when no row changed.
	 * Each branch except notification, blacklist and feedback has its own try, so a bad fragment
	 * is logged and the rest still commit; an exception outside those tries reaches the outer
	 * catch with the transaction open, and the next getInstanceInWriteMode rolls the whole batch
	 * back.
	 */
	public void insertData(List<BaseFragment> data) {
		long ret = -1;
		if (data == null) return;
		try {
			getInstanceInWriteMode();
			dbInstance.beginTransaction();
			// Service types with a non-empty image seen so far in this batch, in arrival order;
			// later services of the same type with no image take theirs from here.
			List<ServiceFragment> sflist = new ArrayList<ServiceFragment>();
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).saveData == false) continue;
				// Each entry of access_type_details becomes one ACCESSTYPES row, its key parsed as
				// an integer into SERVICE_TYPE_ID and its value's text into ACCESS_TYPE_ID. A key
				// that is not numeric throws, and the entries after it in the same fragment are
				// not stored.
				if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("ACCESSTYPES"))) {
					try {
						ConfigFragment cf = (ConfigFragment) data.get(i);
						ContentValues contentVaues = new ContentValues();
						if(cf.access_type_details.size() > 0)
						{
							Set s = cf.access_type_details.entrySet();
							Iterator itr = s.iterator();
							while (itr.hasNext()) {
								Object obj = itr.next();
								Map.Entry entry = (Map.Entry) obj;
								String valObj = entry.getValue().toString();
								Integer keyObj = Integer.parseInt(entry.getKey().toString());
								contentVaues.put("SERVICE_TYPE_ID", keyObj);
								contentVaues.put("ACCESS_TYPE_ID", valObj);
								ret = dbInstance.insert("ACCESSTYPES", null, contentVaues);
								if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "Config fragment inserted response code*****=" + ret);
							}
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "exception in storing Config accesstypes data" + e.getMessage());
						e.printStackTrace();
					}
					
				} else if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("SERVICES"))) {
					try {
						ServiceFragment sf = (ServiceFragment) data.get(i);
						// A non-null image upserts the type into SERVICETYPE by SERVICETYPE_ID, so
						// the latest fragment for a type decides its name and URL. An empty-string
						// image is still written here but is not remembered in sflist below.
						if (sf.serviceTypeImage != null) {
							ContentValues contentVauesImage = new ContentValues();
							contentVauesImage.put("SERVICETYPE_ID", sf.serviceTypeId);
							contentVauesImage.put("SERVICETYPE_NAME", sf.serviceTypeName);
							contentVauesImage.put("SERVICETYPE_URL", sf.serviceTypeImage);
							ret = dbInstance.update("SERVICETYPE", contentVauesImage, "SERVICETYPE_ID" + " = " + "?", new String[] { "" + sf.serviceTypeId });
							if ((ret == -1) || (ret == 0)) {
								ret = dbInstance.insert("SERVICETYPE", null, contentVauesImage);
								if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "serviceType table inserted response code=" + ret);
							} else {
								if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "serviceType table updated response code=" + ret);
							}
						}
						if ((sf.serviceTypeImage != null) && (sf.serviceTypeImage.length() > 0)) {
							ServiceFragment lvsf = new ServiceFragment();
							lvsf.serviceTypeImage = sf.serviceTypeImage;
							lvsf.serviceTypeId = sf.serviceTypeId;
							sflist.add(lvsf);
						}
						ContentValues contentVaues = new ContentValues();
						// Null string fields of the fragment are stored as SQL NULL; VALIDFROM and
						// VALIDTO are the bounds that removeExpiredData and readData compare with
						// the current time.
						contentVaues.put("GLOBAL_SERVICE_ID", sf.globalServiceId);
						contentVaues.put("SERVICE_ID_NAME", sf.serviceIdName);
						contentVaues.put("SERVICE_ID", sf.serviceId);
						contentVaues.put("VERSION", sf.version);
						contentVaues.put("VALIDTO", sf.validto);
						contentVaues.put("VALIDFROM", sf.validfrom);
						contentVaues.put("WEIGHT", sf.weight);
						contentVaues.put("EMERGENCY", sf.emergency);
						contentVaues.put("RECORDABLE", sf.recordable);
						contentVaues.put("FLAG1", sf.flag1);
						// Type '1' forces EPGENABLED to '1'; this also changes the fragment object
						// the caller passed in.
						if ((sf.serviceTypeId != null) && sf.serviceTypeId.equalsIgnoreCase("1")) {
							sf.epgEnabled = "1";
						}
						contentVaues.put("EPGENABLED", sf.epgEnabled);
						contentVaues.put("NOWPLAYING", sf.nowPlaying);
						contentVaues.put("NEWARRIVALS", sf.newArrivals);
						contentVaues.put("FLAG2", sf.flag2);
						contentVaues.put("SERVICE_TYPE_NAME", sf.serviceTypeName);
						contentVaues.put("SERVICE_TYPE_IMAGE", sf.serviceTypeImage);
						contentVaues.put("SERVICE_TYPE_ID", sf.serviceTypeId);

						// Scans all remembered images and keeps the last one whose type id
						// matches, which is the most recent non-empty image for this type.
						// Example: service A of type 2 with image x, then service B of type 2 with
						// no image, stores B with x; had B carried image y, B was just appended to
						// sflist and y is kept.
						for (int k = 0; k < sflist.size(); k++) {
							if ((sf.serviceTypeId != null) && sf.serviceTypeId.equalsIgnoreCase(sflist.get(k).serviceTypeId)) {
								contentVaues.put("SERVICE_TYPE_IMAGE", sflist.get(k).serviceTypeImage);
							}
						}
						contentVaues.put("DISPLAY_NAME", sf.displayName);
						contentVaues.put("SERVICE_NAME", sf.serviceName);
						contentVaues.put("GENRE_TYPE", sf.genre_type);
						contentVaues.put("GENRE", sf.genre);
						contentVaues.put("SEC_GEN_TYPE", sf.sec_genre_type);
						contentVaues.put("SEC_GENRE", sf.sec_genre);
						contentVaues.put("PDR_ID1", sf.previewId1);
						contentVaues.put("PDR_ID2", sf.previewId2);
						contentVaues.put("USAGE", sf.Usage);
						contentVaues.put("DESCRIPTION", sf.description);
						contentVaues.put("MOVIE_DESCRIPTION", sf.movieDescription);
						contentVaues.put("MOVIE_PARENTALRATING", sf.parentalRating);
						contentVaues.put("MOVIE_CATEGORY", sf.movieCategory);
						contentVaues.put("MOVIE_LANGAUGE", sf.movieLanguage);
						contentVaues.put("MOVIE_DIRECTOR", sf.movieDirector);
						contentVaues.put("MOVIE_ARTISTS", sf.movieArtist);
						contentVaues.put("PRICECATEGORY_ID", sf.priceCategoryId);
						contentVaues.put("PRICECATEGORY_VALUE", sf.priceCategoryValue);
						contentVaues.put("MOVIE_RATING_VALUE", sf.movieRatingValue);
						contentVaues.put("MOVIE_RATING_NAME", sf.movieRatingName);
						contentVaues.put("MOVIE_LENGTH", sf.movieLength);
						contentVaues.put("LANGAUGE", sf.audioLanguage);
						// Upsert by SERVICE_ID: update returns how many rows it changed, and 0
						// means no row has this id yet, so the row is inserted.
						ret = dbInstance.update("SERVICES", contentVaues, "SERVICE_ID" + " = " + "?", new String[] { "" + sf.serviceId });
						if ((ret == -1) || (ret == 0)) {
							ret = dbInstance.insert("SERVICES", null, contentVaues);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "service fragment inserted response code= " + ret);
						} else {
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "service fragment updated response code= " + ret);
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "exception in storing service data" + e.getMessage());
						e.printStackTrace();
					}
				} else if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("ACCESS"))) {
					try {
						AccessFragment af = (AccessFragment) data.get(i);
						ContentValues contentVaues = new ContentValues();
						contentVaues.put("CIRCLE_ID", af.circleId);
						contentVaues.put("CIRCLE_NAME", af.circleName);
						contentVaues.put("ACCESS_ID", af.accessId);
						contentVaues.put("ACCESS_ID_NAME", af.accessIdName);
						contentVaues.put("VERSION", af.version);
						contentVaues.put("VALIDFROM", af.validFrom);
						contentVaues.put("VALIDTO", af.validTo);
						contentVaues.put("ACCESS_TYPE", af.accessType);
						contentVaues.put("SERVICE_REFERENCE_ID", af.serviceRefId);
						contentVaues.put("SCHEDULE_REFERENCE_ID", af.serviceRefId);
						contentVaues.put("BANDWIDTHREQUIREMENT", af.bandwidth);

						// Rows of this access id whose stored VERSION is equal to or lower than
						// the incoming one are deleted first, so URLs the new version no longer
						// lists do not linger; rows with a higher version stay. Example: stored
						// versions 2 and 5 with incoming 3 deletes only the version 2 rows.
						ret = dbInstance.delete("ACCESS", "ACCESS_ID = ? AND VERSION <= ?", new String[] { "" + af.accessId, "" + af.version });
						if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "access fragment deleted for access_id" + af.accessId + "  version:" + af.version + " with response code:" + ret);
						// With no access types listed, the delete above is all that happens for
						// this fragment.
						if(af.access_type_details.size() > 0)
						{
							// The service's kind, as checkServiceType finds it among the SERVICES
							// rows stored so far, including uncommitted ones from earlier
							// fragments of this batch, picks the list of access type ids allowed
							// for it from the session map.
							List<String> allowedTypes = sessionData.getInstance().access_type_details.get(checkServiceType(af.serviceRefId));
							// a service whose kind is not known yet keeps the types listed for any kind
							if (allowedTypes == null) {
								allowedTypes = new ArrayList<String>();
								for (List<String> types : sessionData.getInstance().access_type_details.values())
									allowedTypes.addAll(types);
							}
							Set s = af.access_type_details.entrySet();
							Iterator itr = s.iterator();
							while (itr.hasNext()) {
								Object obj = itr.next();
								Map.Entry entry = (Map.Entry) obj;
								String valObj = entry.getValue().toString();
								Integer keyObj = Integer.parseInt(entry.getKey().toString());
								// The same ContentValues is reused for every entry, so each row
								// carries the fragment's shared columns plus this entry's type id
								// and URL.
								contentVaues.put("ACCESS_TYPE_ID", keyObj);
								contentVaues.put("ACCESS_SERVICEURL", valObj);
								// only access types allowed for this service's kind (live/vod) are stored
								if(allowedTypes.indexOf(keyObj+"") != -1)
								{
								// The type id is tested as text after parsing, so a key of '07'
								// becomes 7 and must appear as '7' in the allowed list. A row with
								// the same access id, type id and bandwidth is overwritten;
								// otherwise a new row is added.
								ret = dbInstance.update("ACCESS", contentVaues, "ACCESS_ID = ? AND ACCESS_TYPE_ID = ? AND BANDWIDTHREQUIREMENT = ? ", new String[] { "" + af.accessId, keyObj+"",""+af.bandwidth });
								if ((ret == -1) || (ret == 0)) {
									ret = dbInstance.insert("ACCESS", null, contentVaues);
									if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "access fragment inserted response code=" + ret + "  access_id:" + af.accessId + "*  access_typeid:" + af.accessTypeId + "*  bandwidth:" + af.bandwidth + "*");
	
								} else {
									if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "access fragment updated response code=" + ret + "  access_id:" + af.accessId + "*  access_typeid:" + af.accessTypeId + "*  bandwidth:" + af.bandwidth + "*");
	
								}
								}
							}
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "exception in storing access data" + e.getMessage());
						e.printStackTrace();
					}
				} else if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("PURCHASE_ITEM"))) {
					try {
						PurchaseItemFragment pf = (PurchaseItemFragment) data.get(i);
						// Every SERVICE_REFERENCE row of this purchase item is removed first, so
						// the item's reference list is replaced rather than merged with what was
						// stored.
						dbInstance.delete("SERVICE_REFERENCE", "SPURCHASEITEM_ID=" + pf.purchaseItemId, null);
						ContentValues contentVaues = new ContentValues();
						contentVaues.put("GLOBAL_PURCHASEITEM_ID", pf.globalPurchaseItemId);
						contentVaues.put("PITEM_CLOSED", pf.purchaseItemClosed);
						contentVaues.put("PURCHASEITEM_ID", pf.purchaseItemId);
						contentVaues.put("PURCHASEITEM_ID_NAME", pf.purchaseItemIdName);
						contentVaues.put("VERSION", pf.version);
						contentVaues.put("VALIDFROM", pf.validFrom);
						contentVaues.put("VALIDTO", pf.validto);
						contentVaues.put("SERVICE_REFERENCE_ID", pf.serviceRefId);
						contentVaues.put("PURCHASEITEM_NAME", pf.purchaseItemName);
						contentVaues.put("DESCRIPTION", pf.description);
						contentVaues.put("SERVICETYPE_ID", pf.serviceTypeId);
						contentVaues.put("SERVICETYPE_VALUE", pf.serviceTypeValue);
						contentVaues.put("NETWORK", pf.network);
						contentVaues.put("WEIGHT", pf.weight);
						contentVaues.put("COMBOPACK", pf.combopack);
						contentVaues.put("IMAGEURL", pf.imageurl);
						// Upsert by PURCHASEITEM_ID, the table's primary key, so insert only runs
						// for an id not yet stored.
						ret = dbInstance.update("PURCHASE_ITEM", contentVaues, "PURCHASEITEM_ID" + " = " + "?", new String[] { "" + pf.purchaseItemId });
						if ((ret == -1) || (ret == 0)) {
							ret = dbInstance.insert("PURCHASE_ITEM", null, contentVaues);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "purchase item fragment inserted response code=" + ret);

						} else {
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "purchase item updated response code=" + ret);
						}
						if (pf.serviceRefList != null) {
							for (int k = 0; k < pf.serviceRefList.size(); k++) {
								ContentValues cv = new ContentValues();
								// the numeric reference id is the absolute hash of the reference name
								int ref_int = pf.serviceRefList.get(k).hashCode();
								// Negates a negative hash so the stored id is positive;
								// Integer.MIN_VALUE times -1 overflows back to itself, so that
								// single hash stays negative. Example: a hash of -1234 is stored
								// as 1234.
								if (ref_int < 0) {
									ref_int = ref_int * -1;
								}
								cv.put("SERVICE_REF_ID", ref_int);
								cv.put("SERVICE_REF_ID_NAME", pf.serviceRefList.get(k));
								cv.put("SPURCHASEITEM_ID", pf.purchaseItemId);
								cv.put("SPURCHASEITEM_ID_NAME", pf.purchaseItemIdName);
								cv.put("NETWORK_FLAG", pf.network);
								// The item's rows were deleted above, so a row found here comes
								// from an earlier entry of this same list with the same name or
								// the same hash, and that duplicate is skipped.
								Cursor c = dbInstance.rawQuery("SELECT " + "SERVICE_REF_ID" + " FROM " + "SERVICE_REFERENCE" + " WHERE " + "SERVICE_REF_ID" + "=" + "'" + ref_int + "'" + " AND " + "SPURCHASEITEM_ID" + "=" + "'" + pf.purchaseItemId + "'", null);
								long count = 0;
								if (c != null) {
									count = c.getCount();
									c.close();
									c = null;
								}
								if (count == 0) {
									ret = dbInstance.insert("SERVICE_REFERENCE", null, cv);
									if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "values inserted in service reference table response code=" + ret);
								}
							}
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "exception in storing purchaseitem  data" + e.getMessage());
						e.printStackTrace();
					}
				} else if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("PURCHASE_DATA"))) {
					try {
						PurchaseDataFragment pf = (PurchaseDataFragment) data.get(i);
						ContentValues contentVaues = new ContentValues();
						contentVaues.put("PURCHASEDATA_ID", pf.purchaseDataId);
						contentVaues.put("PURCHASEDATA_ID_NAME", pf.purchaseIdName);
						contentVaues.put("VERSION", pf.version);
						contentVaues.put("VALIDFROM", pf.validfrom);
						contentVaues.put("VALIDTO", pf.validto);
						contentVaues.put("DESCRIPTION", pf.description);
						contentVaues.put("SUBSCRIPTION_TYPE", pf.subscriptionType);
						contentVaues.put("CURRENCY", pf.currency);
						contentVaues.put("MONETARY_PRICE", pf.monetaryprice);
						contentVaues.put("SUBSCRIPTION_PERIOD", pf.subscriptionPeriod);
						contentVaues.put("PURCHASE_ITEM_REFERENCE_ID", pf.purchaseItemRedId);
						contentVaues.put("TOU_TYPE", pf.toctype);
						contentVaues.put("TOU_ID", pf.tocId);
						contentVaues.put("TOU_USERCONSENTREQUIRED", pf.tocUserconsent);
						contentVaues.put("TOU_COUNTRY", pf.tocCountry);
						contentVaues.put("TOU_LANGUAGE", pf.tocLanguage);
						contentVaues.put("TOU_TERMSOFUSETEXT", pf.tocText);
						contentVaues.put("PCOPERATOR", pf.pcoperator);
						contentVaues.put("PCINAPP", pf.pcinapp);
						contentVaues.put("PCTHIRDPARTY", pf.pcthridparty);
						contentVaues.put("PCTHIRDPARTYDESC", pf.pcthridpartydesc);

						// Upsert by PURCHASEDATA_ID, the primary key, so an insert is only tried
						// for an id not yet stored.
						ret = dbInstance.update("PURCHASE_DATA", contentVaues, "PURCHASEDATA_ID" + " = " + "?", new String[] { "" + pf.purchaseDataId });
						if ((ret == -1) || (ret == 0)) {
							ret = dbInstance.insert("PURCHASE_DATA", null, contentVaues);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "purchase data fragment inserted response code=" + ret);
						} else {
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "purchase data updated response code=" + ret);
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "exception in storing purchasedata data" + e.getMessage());
						e.printStackTrace();
					}
				} else if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("PREVIEW_DATA"))) {
					try {
						PreviewFragment pf = (PreviewFragment) data.get(i);
						ContentValues contentVaues = new ContentValues();
						contentVaues.put("PDR_ID", pf.previewId);
						contentVaues.put("PDR_ID_NAME", pf.previewIdName);
						contentVaues.put("VERSION", pf.version);
						contentVaues.put("VALIDFROM", pf.validFrom);
						contentVaues.put("VALIDTO", pf.validTo);
						contentVaues.put("PICTUREURI", pf.pictureUrl);
						contentVaues.put("MIMETYPE", pf.mimeType);
						ret = dbInstance.update("PREVIEW_DATA", contentVaues, "PDR_ID" + " = " + "?", new String[] { "" + pf.previewId });
						if ((ret == -1) || (ret == 0)) {
							ret = dbInstance.insert("PREVIEW_DATA", null, contentVaues);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "preview data fragment inserted response code=" + ret);
						} else {
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "preview data updated response code=" + ret);
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "exception in storing previewdata" + e.getMessage());
						e.printStackTrace();
					}
				} else if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("SUBSCRIPTION_DETAILS"))) {
					try {
						// Shared map from purchase item name to purchase data name, taken from the
						// session holder so entries from earlier account results stay unless a new
						// item replaces them.
						HashMap<String, String> subscribedpitemlist = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedpitemlist");
						if (subscribedpitemlist == null) subscribedpitemlist = new HashMap<String, String>();
						AptvAccountEnquiryResult af = (AptvAccountEnquiryResult) data.get(i);
						// Status 0 or 132 drops every stored subscription and the cached
						// subscribedServices map before the new items are written; any other
						// status appends to what is already stored.
						if ((af.globalStatusCode == 0) || (af.globalStatusCode == 132)) {
							sessionData.getInstance().objectHolder.put("subscribedServices", null);
							ret = dbInstance.delete("SUBSCRIPTION_DETAILS", null, null);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "deleted the subscription table with response code= " + ret);
						}
						if (af.responseItem != null) {
							for (int k = 0; k < af.responseItem.size(); k++) {
								ContentValues contentVaues = new ContentValues();
								// Items missing either reference are skipped entirely, both in the
								// table and in subscribedpitemlist.
								if ((af.responseItem.get(k).globalIDRef != null) && (af.responseItem.get(k).purchaseDataidRef != null)) {
									// Numeric refs are absolute hashCodes of the names, computed
									// the same way as SERVICE_REF_ID, with the same
									// Integer.MIN_VALUE exception.
									int pitemID = af.responseItem.get(k).globalIDRef.hashCode();
									if (pitemID < 0) pitemID = pitemID * -1;

									int pdataID = af.responseItem.get(k).purchaseDataidRef.hashCode();
									if (pdataID < 0) pdataID = pdataID * -1;

									// One entry per purchase item name; a later item with the same
									// name replaces the purchase data name.
									subscribedpitemlist.put(af.responseItem.get(k).globalIDRef, af.responseItem.get(k).purchaseDataidRef);
									contentVaues.put("PITEM_REF", pitemID);
									contentVaues.put("PITEM_REF_NAME", af.responseItem.get(k).globalIDRef);
									contentVaues.put("PDATA_REF", pdataID);
									contentVaues.put("PDATA_REF_NAME", af.responseItem.get(k).purchaseDataidRef);
									contentVaues.put("START_TIME", af.responseItem.get(k).startTime);
									contentVaues.put("END_TIME", af.responseItem.get(k).endTime);
									// IS3GUSER comes from the result as a whole, so every item of
									// one result gets the same value.
									contentVaues.put("IS3GUSER", af.is3GUser);
									ret = dbInstance.insert("SUBSCRIPTION_DETAILS", null, contentVaues);

									if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "subscriptiontable updated errorcode=" + ret);
								}
							}
							// The map is put back only when the result had items; otherwise a map
							// created above is dropped.
							sessionData.getInstance().objectHolder.put("subscribedpitemlist", subscribedpitemlist);
						}
					} catch (Exception e) {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "exception in storing subscribtion data" + e.getMessage());
						e.printStackTrace();
					}

				} else if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("NOTIFICATION_MAINTABLE"))) {
					// These three branches cast and fill values outside any try, so a fragment of
					// the wrong class throws to the outer catch, leaving the batch open until the
					// next getInstanceInWriteMode rolls it back.
					AptvNotifications af = (AptvNotifications) data.get(i);
					ContentValues contentVaues = new ContentValues();
					contentVaues.put("ACTION_TYPE", af.mActionType);
					contentVaues.put("ALARM_TIME_HRS", af.mAlarmTime_Hrs);
					contentVaues.put("ALARM_TIME_MINS", af.mAlarmTime_Mins);
					contentVaues.put("ED_DATE", af.mEndDateInt);
					contentVaues.put("ED_MONTH", af.mEndMonthInt);
					contentVaues.put("ED_YEAR", af.mEndYearInt);
					contentVaues.put("NEXTTRIGGER_TIME", af.mNextTriggerTime);
					contentVaues.put("NOTIFICATION_ID", af.mNotificationId);
					contentVaues.put("PRIMARY_DESC", af.mPrimaryDescription);
					contentVaues.put("PROGRAM_KEY", af.mProgramKey);
					contentVaues.put("RT_DAYS", af.mRepeatDaysString);
					contentVaues.put("RT_DT_DATE", af.mRepeatDateDayInt);
					contentVaues.put("RT_DT_MONTH", af.mRepeatDateMonthInt);
					contentVaues.put("RT_DT_YEAR", af.mRepeatDateYearInt);
					contentVaues.put("SECONDARY_DESC", af.mSecondaryDescription);
					contentVaues.put("SERVICE_ID", af.mServiceId);
					contentVaues.put("ST_DATE", af.mStartDateInt);
					contentVaues.put("ST_MONTH", af.mStartMonthInt);
					contentVaues.put("ST_YEAR", af.mStartYearInt);
					contentVaues.put("PREFETCH", af.mPrefetchNotification);
					contentVaues.put("HASHCODE", af.mNotificationHashCode);
					contentVaues.put("IMG_LINK", af.mImageLink);
					contentVaues.put("AUDIO_LINK", af.mAudioLink);
					contentVaues.put("DISP_TYPE", af.mDisplayType);
					contentVaues.put("UNI_DESC", af.mUniDescription);
					contentVaues.put("UNI_SEC_DESC", af.mUniSecDescription);
					contentVaues.put("LANGUAGE", af.mLanguage);
					try {
						// Upsert by NOTIFICATION_ID, so storing a rescheduled notification
						// rewrites its row, including NEXTTRIGGER_TIME.
						ret = dbInstance.update("NOTIFICATION_MAINTABLE", contentVaues, "NOTIFICATION_ID" + " = " + "?", new String[] { "" + af.mNotificationId });
						if ((ret == -1) || (ret == 0)) {
							ret = dbInstance.insert("NOTIFICATION_MAINTABLE", null, contentVaues);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "preview data fragment inserted response code=" + ret);
						} else {
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "preview data updated response code=" + ret);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}  else if ((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("BLACKLIST_TABLE"))) 
				{
					BlacklistNotification af = (BlacklistNotification) data.get(i);
					ContentValues contentVaues = new ContentValues();
					contentVaues.put("PROGRAMKEY", af.programKey);
					contentVaues.put("NOTIFICATIONID", af.notificationID);
					
					try {
						// Upsert by PROGRAMKEY, giving one blacklist row per program key.
						ret = dbInstance.update("BLACKLIST_TABLE", contentVaues, "PROGRAMKEY" + " = " + "?", new String[] { "" + af.programKey});
						if ((ret == -1) || (ret == 0)) {
							ret = dbInstance.insert("BLACKLIST_TABLE", null, contentVaues);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "preview data fragment inserted response code=" + ret);
						} else {
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "preview data updated response code=" + ret);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if((data.get(i).fragmentType != null) && (data.get(i).fragmentType.equalsIgnoreCase("FEEDBACKTABLE")))
				{
					FeedBackStatus af = (FeedBackStatus) data.get(i);
					ContentValues contentVaues = new ContentValues();
					contentVaues.put("DONT_REMIND_STATUS", af.mDontRemindStatus);
					contentVaues.put("FEEDBACKSENT_STATUS", af.mFeedbacksentStatus);
					contentVaues.put("N_ID", af.mNotificationId);
					contentVaues.put("IGNORED", af.mIgnored);
					
					try {
						// Upsert by N_ID: one feedback row per notification id, and a later status
						// replaces the earlier one.
						ret = dbInstance.update("FEEDBACKTABLE", contentVaues, "N_ID" + " = " + "?", new String[] { "" + af.mNotificationId});
						if ((ret == -1) || (ret == 0)) {
							ret = dbInstance.insert("FEEDBACKTABLE", null, contentVaues);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "preview data fragment inserted response code=" + ret);
						} else {
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "preview data updated response code=" + ret);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Commits every write of the batch that did not throw; failures already caught per
			// fragment do not undo the others.
			try {
				dbInstance.setTransactionSuccessful();
			} catch (Exception e) {
				if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Problem while setTransactionSuccessful " + e.getMessage());
				e.printStackTrace();
			} finally {
				dbInstance.endTransaction();
			}
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Problem while updating or inserting the data" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Builds the session map freeServices once per session: every service reference name linked to
	 * a purchase item present in PURCHASE_ITEM gets the value '1'. The freeServicesPrepared flag
	 * is set before any reading, so later calls return at once and a failed run is not retried in
	 * the same session.
	 */
	public void prepareFreeServiesList() {
		String value = (String) sessionData.getInstance().objectHolder.get("freeServicesPrepared");
		if (value == null) {
			value = "1";
			sessionData.getInstance().objectHolder.put("freeServicesPrepared", value);
		} else {
			return;
		}
		try {
			getInstanceInWriteMode();
			dbInstance.beginTransaction();
			// Item names are gathered first so each reference row can be tested in memory with
			// List.contains, one linear scan per row.
			List<String> purchaseItemList = new ArrayList<String>();
			String query1 = "SELECT" + " " + "PURCHASEITEM_ID_NAME" + " FROM " + "PURCHASE_ITEM";
			Cursor c1 = dbInstance.rawQuery(query1, null);
			if (c1 != null) {
				if (c1.moveToFirst()) {
					do {
						purchaseItemList.add(c1.getString(0));
					} while (c1.moveToNext());
				}
				c1.close();
				c1 = null;
			}
			String query = "SELECT" + " " + "SERVICE_REF_ID_NAME" + "," + "SPURCHASEITEM_ID_NAME" + " FROM " + "SERVICE_REFERENCE";
			Cursor c = dbInstance.rawQuery(query, null);
			if (c != null) {
				HashMap<String, String> servicesList = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("freeServices");
				// New names are added to any map already in the holder; nothing is removed, so
				// names from an earlier preparation remain.
				if (servicesList == null) servicesList = new HashMap<String, String>();
				if (c.moveToFirst()) {
					do {
						if (purchaseItemList.contains(c.getString(1))) {
							servicesList.put(c.getString(0), "1");
						}
					} while (c.moveToNext());
				}
				sessionData.getInstance().objectHolder.put("freeServices", servicesList);
				c.close();
				c = null;
			}
			// Only reads happen in this transaction; the finally block ends it whether or not they
			// succeeded.
			dbInstance.setTransactionSuccessful();
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception in preparefreeServiceList " + e.getMessage());
			e.printStackTrace();
		} finally {
			dbInstance.endTransaction();
		}
	}

	/**
	 * Builds the session map subscribedServices once per session, from service reference name to
	 * the purchase item name that covers it. Every stored subscription is read first, narrowed by
	 * i3GUser when it is known, then each subscribed item's SERVICE_REFERENCE rows are looked up.
	 * The subscribedServicesPrepared flag is set before work starts, so a failure is not retried
	 * in the same session.
	 */
	public void prepareSubscribedServiceList() {
		if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "prepareSubscribedServiceList ");
		String value = (String) sessionData.getInstance().objectHolder.get("subscribedServicesPrepared");
		if (value == null) {
			value = "1";
			sessionData.getInstance().objectHolder.put("subscribedServicesPrepared", value);
		} else {
			return;
		}
		try {
			getInstanceInWriteMode();
			dbInstance.beginTransaction();
			String subscriptionQuery = "SELECT" + " " + "PDATA_REF_NAME" + "," + "PITEM_REF_NAME" + " FROM " + "SUBSCRIPTION_DETAILS";

			// An i3GUser of -1 means no filter; otherwise rows whose IS3GUSER is 1 or equals
			// i3GUser are kept. Example: i3GUser 0 adds WHERE (IS3GUSER='1' OR IS3GUSER='0').
			if (sessionData.getInstance().i3GUser != -1) {
				int i3guser = sessionData.getInstance().i3GUser;
				subscriptionQuery = subscriptionQuery + " WHERE (IS3GUSER='1' OR IS3GUSER='" + i3guser + "') ";
			}

			Cursor subscriptonCursor = dbInstance.rawQuery(subscriptionQuery, null);
			AptvAccountEnquiryResult af = new AptvAccountEnquiryResult();
			if (subscriptonCursor != null) {
				if (subscriptonCursor.moveToFirst()) {
					do {
						if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "subscribed pData  " + subscriptonCursor.getString(0));
						if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "subscribed pItem  " + subscriptonCursor.getString(1));
						// AccountResponseItem is an inner class, so a new outer result is built
						// just to create each item; only globalIDRef and purchaseDataidRef are
						// filled.
						AptvAccountEnquiryResult.AccountResponseItem afri = new AptvAccountEnquiryResult().new AccountResponseItem();
						afri.globalIDRef = subscriptonCursor.getString(1);
						afri.purchaseDataidRef = subscriptonCursor.getString(0);
						if (af.responseItem == null) af.responseItem = new ArrayList<AptvAccountEnquiryResult.AccountResponseItem>();
						af.responseItem.add(afri);
					} while (subscriptonCursor.moveToNext());
				}
				subscriptonCursor.close();
				subscriptonCursor = null;
			} else {
				if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "prepareSubscribedServiceList subscriptonCursor is null ");
			}

			// One SERVICE_REFERENCE query runs per subscription row, so an item subscribed more
			// than once is looked up once per row.
			if (af.responseItem != null) {
				for (int k = 0; k < af.responseItem.size(); k++) {
					String query1 = "SELECT" + " " + "SERVICE_REF_ID_NAME" + " FROM " + "SERVICE_REFERENCE" + " WHERE " + "SPURCHASEITEM_ID_NAME" + "=" + "'" + af.responseItem.get(k).globalIDRef + "'";
					Cursor subscriptonserveiceCursor = dbInstance.rawQuery(query1, null);
					if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "subscribed query = " + query1);
					if (subscriptonserveiceCursor != null) {
						// The map is fetched from the holder and put back on each pass, so entries
						// accumulate across items; a service covered by several subscribed items
						// ends up mapped to the last one read.
						HashMap<String, String> subscribedList = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedServices");
						if (subscribedList == null) subscribedList = new HashMap<String, String>();
						if (subscriptonserveiceCursor.moveToFirst()) {
							do {
								if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "subscribed services are  " + subscriptonserveiceCursor.getString(0));
								if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "added services to the subscribed map " + subscriptonserveiceCursor.getString(0));
								subscribedList.put(subscriptonserveiceCursor.getString(0), af.responseItem.get(k).globalIDRef);
							} while (subscriptonserveiceCursor.moveToNext());
						}
						sessionData.getInstance().objectHolder.put("subscribedServices", subscribedList);
						subscriptonserveiceCursor.close();
						subscriptonserveiceCursor = null;
					}
				}
			} else {
				if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "prepareSubscribedServiceList subscriptonCursor is af.responseItem ");
			}
			dbInstance.setTransactionSuccessful();
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception in prepareSubscribedServiceList " + e.getMessage());
			e.printStackTrace();
		} finally {
			dbInstance.endTransaction();
		}
	}

	/**
	 * Deletes data whose VALIDTO is before currTime, table by table with no transaction, so each
	 * delete commits as it runs and an exception stops the steps after it. Purchase data and
	 * purchase items still named by a subscription row are kept, preview images leave the disk
	 * before their rows, and an expired purchase item takes its SERVICE_REFERENCE rows with it.
	 */
	public void removeExpiredData(long currTime) {
		try {
			getInstanceInWriteMode();
			// Access rows are removed first, in bulk, with no reference check.
			int ret = dbInstance.delete("ACCESS", "VALIDTO" + "<" + currTime, null);
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", ret + " rows have been exipired and deleted from access data store");
			Cursor c = null;
			// Expired purchase data is checked one row at a time rather than deleted in bulk,
			// because each row may still be held by a subscription.
			c = dbInstance.rawQuery("SELECT PURCHASEDATA_ID FROM PURCHASE_DATA WHERE VALIDTO < '" + currTime + "'", null);
			if (c != null) {
				ret = c.getCount();

				if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", ret + " rows have been exipired from purchasedata data store");
				if (c.moveToFirst()) {
					do {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", ret + "SELECT " + "PDATA_REF" + " FROM " + "SUBSCRIPTION_DETAILS" + " WHERE " + "PDATA_REF" + " = " + "'" + c.getString(0) + "'");
						// The id is compared with PDATA_REF as quoted text; the INT affinity of
						// PDATA_REF turns a numeric string back into a number before comparing.
						Cursor cd = dbInstance.rawQuery("SELECT PDATA_REF FROM SUBSCRIPTION_DETAILS WHERE PDATA_REF = '" + c.getString(0) + "'", null);
						boolean removefragment = true;
						if (cd != null) {
							if (cd.getCount() > 0) {
								removefragment = false;
								if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Expired purchase data is subscribed");
							}
							cd.close();
							cd = null;
						}
						// Only unreferenced purchase data is deleted; a subscribed row survives
						// past VALIDTO, while readData's VALIDTO filter still hides it from
						// ordinary reads.
						if (removefragment) {
							ret = dbInstance.delete("PURCHASE_DATA", "PURCHASEDATA_ID=" + c.getString(0), null);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", ret + " rows have been exipired and deleted from purchaseData data store");
						}
					} while (c.moveToNext());
				}
				c.close();
				c = null;
			}
			try {
				// Image files go before the PREVIEW_DATA rows below, because the URLs that name
				// the files exist only in those rows. A failure here, such as a null PICTUREURI,
				// ends the file cleanup, yet the rows are still deleted afterwards and any
				// remaining files stay on disk.
				String query = "SELECT PICTUREURI,PDR_ID_NAME FROM PREVIEW_DATA WHERE VALIDTO <'" + currTime +"'";
				Cursor cd = dbInstance.rawQuery(query, null);
				if (cd != null) {
					if (cd.moveToFirst()) {
						do {
							String pictureurl = cd.getString(0);
							// cached images are stored under the absolute hash of their url
							int hashCode = pictureurl.hashCode();
							if(hashCode < 0)hashCode = hashCode * -1;
							// Example: a URL whose hashCode is -42 maps to the file named 42
							// directly inside the files directory.
							File fi = new File(context.getFilesDir() +"/"+hashCode);
							if (fi.exists()) {
								fi.delete();
							}
							String id_name = cd.getString(1);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "deleting the image for the " + id_name +" with url " +pictureurl);
						} while (cd.moveToNext());
					}
				cd.close();
				cd = null;
				}
			}catch(Exception e)
			{
				if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "Exception in deleting the expired image data "+ e.getMessage());
				e.printStackTrace();
			}
			// Previews, then services, are deleted in bulk with no reference check.
			ret = dbInstance.delete("PREVIEW_DATA", "VALIDTO" + "<" + currTime, null);
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", ret + " rows have been exipired and deleted from previewdata data store");
			ret = dbInstance.delete("SERVICES", "VALIDTO" + "<" + currTime, null);
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", ret + " rows have been exipired and deleted from services data store");
			// Expired purchase items get the same subscription check as purchase data, comparing
			// PURCHASEITEM_ID with PITEM_REF.
			c = dbInstance.rawQuery("SELECT PURCHASEITEM_ID FROM PURCHASE_ITEM WHERE VALIDTO < '" + currTime + "'", null);
			if (c != null) {
				ret = c.getCount();

				if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", ret + " rows have been exipired from purchaseitem data store");
				if (c.moveToFirst()) {
					do {
						if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", ret + "SELECT " + "PITEM_REF" + " FROM " + "SUBSCRIPTION_DETAILS" + " WHERE " + "PITEM_REF" + " = " + "'" + c.getString(0) + "'");
						Cursor cd = dbInstance.rawQuery("SELECT PITEM_REF FROM SUBSCRIPTION_DETAILS WHERE PITEM_REF = '" + c.getString(0) + "'", null);
						boolean removefragment = true;
						if (cd != null) {
							if (cd.getCount() > 0) {
								removefragment = false;
								if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Expired purchase item is subscribed");
							}
							cd.close();
							cd = null;
						}
						if (removefragment) {
							// An unreferenced expired item loses its SERVICE_REFERENCE rows first
							// and then its own row.
							ret = dbInstance.delete("SERVICE_REFERENCE", "SPURCHASEITEM_ID=" + c.getString(0), null);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", ret + " rows have been exipired and deleted from service reference data store::" + c.getString(0));
							ret = dbInstance.delete("PURCHASE_ITEM", "PURCHASEITEM_ID=" + c.getString(0), null);
							if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", ret + " rows have been exipired and deleted from purchaseItem data store");
						}
					} while (c.moveToNext());
				}
				c.close();
				c = null;
			}
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Problem while removing expired data");
			e.printStackTrace();
		}
	}

	/**
	 * Updates rows of tablename with contentVaues: only rows where key equals value, bound as an
	 * argument, when both are given, and every row when either is null. It never inserts, so a key
	 * that matches nothing changes nothing and is not logged, because update returns 0 rather than
	 * -1.
	 */
	public void updata(String tablename, ContentValues contentVaues, String key, String value) {
		try {
			getInstanceInWriteMode();
			long ret = 0;
			if ((key != null) && (value != null)) {
				ret = dbInstance.update(tablename, contentVaues, key + " = " + "?", new String[] { value });
				if (ret == -1) {
					if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "Problem while updating the data");
				}
			} else {
				ret = dbInstance.update(tablename, contentVaues, null, null);
				if (ret == -1) {
					if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "Problem while updating with on key and value the data");
				}
			}
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception while updating data for the table:" + tablename + "of data" + contentVaues);
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when selecting the column refID from ACCESS succeeds and false on any
	 * exception. It uses dbInstance as it stands, so it also returns false when no earlier call
	 * has opened the database.
	 */
	public boolean checkColumn(String refID) {
		boolean value=false;
		String query = "SELECT " + refID + " FROM ACCESS";
		Log.d("SN","checkColumn "+refID+":"+query);
		try
		{
			Cursor s = dbInstance.rawQuery(query, null);
			s.close();
			value=true;
		}  catch (SQLException e)
		{
			Log.d("SN","checkColumn SQLException:"+e.getMessage());
		}
		catch (Exception e)
		{
			Log.d("SN","checkColumn Exception:"+e.getMessage());
		}
		return value;
	}
	
	/**
	 * Adds refID to ACCESS as a VARCHAR column and returns false if the ALTER throws, for example
	 * when the column already exists. After success it calls setTransactionSuccessful, which
	 * throws when no transaction is open on dbInstance; that is only logged, and true is returned
	 * either way.
	 */
	public boolean alterTable(String refID) {
		boolean value=false;
		String query = "ALTER TABLE ACCESS ADD COLUMN " + refID + " VARCHAR";
		Log.d("SN","alterTable query:"+query);
		try
		{
		dbInstance.execSQL(query);
		}  catch (SQLException e)
		{
		Log.d("SN","alterTable  SQLException:"+e.getMessage());
		return value;
		}
		catch (Exception e)
		{
		Log.d("SN","alterTable  Exception:"+e.getMessage());
		return value;
		}
		Log.d("SN","alterTable  Table altered successfully");
		try {
			dbInstance.setTransactionSuccessful();
		} catch (Exception e)
		{
		if(sessionData.getInstance().enableDebugLogs) Log.e("SN", "Problem while setTransactionSuccessful " + e.getMessage());
		e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Reads rows as maps from column name to string value, with the table and column names placed
	 * into the SQL as given. Unless the table is APPLICATIONCONFIGTABLE or SUBSCRIPTION_DETAILS,
	 * or cachedata or ignoreTime is true, only rows with VALIDTO after
	 * AptvEngineUtils.getElapsedTime are returned, so a table without that column needs one of the
	 * flags. Returns null for a null table or empty column list, and an empty list when nothing
	 * matches or the query throws.
	 */
	public List<HashMap<String, String>> readCustomData(String tablename, List<String> columnName, String key, String value, boolean cachedata, boolean ignoreTime) {
		if (tablename == null) return null;
		List<HashMap<String, String>> keyValuePairList = new ArrayList<HashMap<String, String>>();
		getInstanceInWriteMode();
		// The transaction begins before the empty-column check; the early return inside the try
		// still passes through the finally block that ends it.
		dbInstance.beginTransaction();
		try {
			String query = "SELECT ";
			if (columnName.size() == 0) {
				return null;
			}

			String subQuery = null;
			for (int i = 0; i < columnName.size(); i++) {
				if ((subQuery != null) && (subQuery.length() != 0)) subQuery = subQuery + ",";
				if (subQuery == null) {
					subQuery = columnName.get(i);
				} else {
					subQuery = subQuery + columnName.get(i);
				}
				if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", subQuery);
			}

			query = query + subQuery;

			query = query + " FROM " + tablename;

			String[] args = null;
			if ((key != null) && (value != null)) {
				// Example: SERVICES with column SERVICE_NAME, key SERVICE_ID and value 5 gives
				// SELECT SERVICE_NAME FROM SERVICES WHERE SERVICE_ID=? AND VALIDTO > '<now>', with
				// 5 bound to the placeholder.
				query = query + " WHERE ";
				subQuery = key + "=?";
				args = new String[] { value };
				query = query + subQuery;
				if (!tablename.equalsIgnoreCase("APPLICATIONCONFIGTABLE") && !tablename.equalsIgnoreCase("SUBSCRIPTION_DETAILS") && !cachedata && !ignoreTime) {
					// The time is quoted, and VALIDTO's BIGINT affinity turns the text back into a
					// number so the comparison is numeric; on a table made by createTable, whose
					// columns are all VARCHAR, the same comparison is done as text.
					query = query + " AND VALIDTO > '" + AptvEngineUtils.getElapsedTime() + "'";
				}
			} else {
				if (!tablename.equalsIgnoreCase("APPLICATIONCONFIGTABLE") && !tablename.equalsIgnoreCase("SUBSCRIPTION_DETAILS") && !cachedata && !ignoreTime) query = query + " WHERE VALIDTO > '" + AptvEngineUtils.getElapsedTime() + "'";
			}

			// PURCHASE_ITEM results come back in WEIGHT order; other tables have no ORDER BY.
			if (tablename.equalsIgnoreCase("PURCHASE_ITEM")) {
			query = query + " ORDER BY WEIGHT";
			}
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "Query for reading custom entry " + query);
			Cursor c = dbInstance.rawQuery(query, args);
			if (c != null) {
				if (c.getCount() > 0) {
					if (c.moveToFirst()) {
						do {
							HashMap<String, String> entry = new HashMap<String, String>();
							for (int i = 0; i < columnName.size(); i++) {
								// Cursor columns follow the order of the SELECT list, so cursor
								// position i holds columnName i.
								entry.put(columnName.get(i), c.getString(i));
							}
							keyValuePairList.add(entry);
						} while (c.moveToNext());
					}
				}
			}

			if (c != null) {
				c.close();
				c = null;
			}
			dbInstance.setTransactionSuccessful();
		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception while readCustomData for the table:" + tablename + "of data" + columnName);
			e.printStackTrace();
		} finally {
			dbInstance.endTransaction();
		}
		return keyValuePairList;
	}

	/**
	 * One result row of readData(String), as strings in the column order of the query.
	 */
	public class CustomCursor {
		public List<String>	columnValues	= new ArrayList<String>();
	}

	/**
	 * Runs any SELECT text, usually one built by the query methods below, and returns each row as
	 * a CustomCursor. Returns null for a null query or when the query throws, and an empty list
	 * when nothing matches, so callers have to handle both.
	 */
	public List<CustomCursor> readData(String query) {
		if (query == null) return null;
		List<CustomCursor> returnVal = null;
		getInstanceInWriteMode();
		dbInstance.beginTransaction();
		try {
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "reading query in readData " + query);
			Cursor c = dbInstance.rawQuery(query, null);
			if (c != null) {
				returnVal = new ArrayList<CustomCursor>();
				if (c.moveToFirst()) {
					do {
						CustomCursor entry = new CustomCursor();
						for (int i = 0; i <  c.getColumnCount(); i++) {
							entry.columnValues.add(c.getString(i));
						}
						returnVal.add(entry);
					} while (c.moveToNext());
				}
				c.close();
				c = null;
			}
			dbInstance.setTransactionSuccessful();
		} catch (Exception e) {
			// Rows gathered before the failure are discarded along with the list.
			returnVal = null;
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception while reading query " + query);
			e.printStackTrace();
		} finally {
			dbInstance.endTransaction();
		}

		return returnVal;
	}

	/**
	 * Reads rows of tablename as typed fragments through processedData. An empty column list
	 * selects *, but processedData only fills fields named in the list, so such fragments carry
	 * just fragmentType. A VALIDTO-after-now filter is added for every table but the four named
	 * below, and the result is null, not empty, when no row matches or the query throws.
	 */
	public List<BaseFragment> readData(String tablename, List<String> columnName, String Key, String value) {
		if (tablename == null) return null;
		List<BaseFragment> dataList = null;
		getInstanceInWriteMode();
		dbInstance.beginTransaction();
		try {
			String query = "SELECT ";
			if (columnName.size() != 0) {
				String subQuery = null;
				for (int i = 0; i < columnName.size(); i++) {
					if ((subQuery != null) && (subQuery.length() != 0)) subQuery = subQuery + ",";
					if (subQuery == null) {
						subQuery = columnName.get(i);
					} else {
						subQuery = subQuery + columnName.get(i);
					}
				}
				query = query + subQuery;
			} else {
				query = query + "*";
			}

			query = query + " FROM " + tablename;

			String[] args = null;
			if ((Key != null) && (value != null)) {
				query = query + " WHERE ";
				String subQuery = Key + "=?";
				args = new String[] { value };
				query = query + subQuery;
				// SUBSCRIPTION_DETAILS, SERVICE_REFERENCE, NOTIFICATION_MAINTABLE and
				// APPLICATIONCONFIGTABLE have no VALIDTO column, so they are read without the
				// validity filter.
				if (!tablename.equalsIgnoreCase("APPLICATIONCONFIGTABLE") && !tablename.equalsIgnoreCase("SUBSCRIPTION_DETAILS") && !tablename.equalsIgnoreCase("SERVICE_REFERENCE") && !tablename.equalsIgnoreCase("NOTIFICATION_MAINTABLE")) {
					query = query + " AND VALIDTO > '" + AptvEngineUtils.getElapsedTime() + "'";
				}
			} else {
				if (!tablename.equalsIgnoreCase("APPLICATIONCONFIGTABLE") && !tablename.equalsIgnoreCase("SUBSCRIPTION_DETAILS") && !tablename.equalsIgnoreCase("SERVICE_REFERENCE") && !tablename.equalsIgnoreCase("NOTIFICATION_MAINTABLE")) query = query + " WHERE VALIDTO > '" + AptvEngineUtils.getElapsedTime() + "'";
			}
			if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "Query for reading an entry " + query);
			Cursor c = dbInstance.rawQuery(query, args);
			if ((c != null) && (c.getCount() > 0)) {
				// processedData moves the cursor itself, starting from its first row.
				dataList = processedData(c, tablename, columnName);
				// Do it Explicitly
				c.close();
				c = null;
			} else {
				if (sessionData.getInstance().enableDebugLogs) Log.w("dataStore", "No Data found in datastore while reading query " + query);
			}
			// Closes a cursor that came back with zero rows; the branch above already closed and
			// nulled a non-empty one.
			if (c != null) {
				c.close();
				c = null;
			}
			dbInstance.setTransactionSuccessful();
		} catch (Exception e) {
			dataList = null;
			if (sessionData.getInstance().enableDebugLogs) Log.e("dataStore", "Exception while reading data for the table:" + tablename + "of data" + columnName);
			e.printStackTrace();
		} finally {
			dbInstance.endTransaction();
		}
		return dataList;
	}

	/**
	 * Turns each cursor row into the fragment class for tablename and copies only the columns
	 * named in columnName, matched ignoring case. Positions are looked up by name rather than by
	 * list order, so a SELECT * cursor works too. A table with no branch here yields an empty
	 * list.
	 */
	List<BaseFragment> processedData(Cursor c, String tablename, List<String> columnName) {
		
		List<BaseFragment> returnedObject = new ArrayList<BaseFragment>();
		HashMap<String, Integer> colume_column_map = new HashMap<String, Integer>();
		for (int i = 0; i < columnName.size(); i++) {
			// Positions are resolved once per call instead of once per row and field.
			colume_column_map.put(columnName.get(i), c.getColumnIndex(columnName.get(i)));
		}

		// In every branch each row builds a new fragment, and only if-chain entries whose name is
		// in columnName are read, so the other fields keep the fragment's defaults.
		if (tablename.equalsIgnoreCase("SERVICES")) {
			if (c.moveToFirst()) {
				do {
					ServiceFragment sf = new ServiceFragment();
					sf.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("GLOBAL_SERVICE_ID")) {
							sf.globalServiceId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_ID_NAME")) {
							sf.serviceIdName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_ID")) {
							sf.serviceId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VERSION")) {
							sf.version = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDFROM")) {
							sf.validfrom = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDTO")) {
							sf.validto = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("WEIGHT")) {
							sf.weight = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("EMERGENCY")) {
							sf.emergency = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("RECORDABLE")) {
							sf.recordable = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("FLAG1")) {
							sf.flag1 = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("EPGENABLED")) {
							sf.epgEnabled = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("FLAG2")) {
							sf.flag2 = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_TYPE_NAME")) {
							sf.serviceTypeName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_TYPE_IMAGE")) {
							sf.serviceTypeImage = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_TYPE_ID")) {
							sf.serviceTypeId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("DISPLAY_NAME")) {
							sf.displayName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_NAME")) {
							sf.serviceName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("DESCRIPTION")) {
							sf.description = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("GENRE_TYPE")) {
							sf.genre_type = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SEC_GEN_TYPE")) {
							sf.sec_genre_type = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("GENRE")) {
							sf.genre = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SEC_GENRE")) {
							sf.sec_genre = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PDR_ID1")) {
							sf.previewId1 = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PDR_ID2")) {
							sf.previewId2 = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("USAGE")) {
							sf.Usage = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_DESCRIPTION")) {
							sf.movieDescription = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_CATEGORY")) {
							sf.movieCategory = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_LANGAUGE")) {
							sf.movieLanguage = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_DIRECTOR")) {
							sf.movieDirector = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_ARTISTS")) {
							sf.movieArtist = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PRICECATEGORY_ID")) {
							sf.priceCategoryId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PRICECATEGORY_VALUE")) {
							sf.priceCategoryValue = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_PARENTALRATING")) {
							sf.parentalRating = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_RATING_VALUE")) {
							sf.movieRatingValue = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_RATING_NAME")) {
							sf.movieRatingName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MOVIE_LENGTH")) {
							sf.movieLength = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("LANGAUGE")) {
							sf.audioLanguage = c.getString(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(sf);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("PREVIEW_DATA")) {

			if (c.moveToFirst()) {
				do {
					PreviewFragment pf = new PreviewFragment();
					pf.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("PDR_ID")) {
							pf.previewId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PDR_ID_NAME")) {
							pf.previewIdName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VERSION")) {
							pf.version = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDFROM")) {
							pf.validFrom = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDTO")) {
							pf.validTo = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PICTUREURI")) {
							pf.pictureUrl = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MIMETYPE")) {
							pf.mimeType = c.getString(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(pf);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("ACCESS")) {

			if (c.moveToFirst()) {
				do {
					AccessFragment af = new AccessFragment();
					af.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("CIRCLE_NAME")) {
							af.circleName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("CIRCLE_ID")) {
							af.circleId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ACCESS_ID")) {
							af.accessId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ACCESS_ID_NAME")) {
							af.accessIdName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VERSION")) {
							af.version = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDFROM")) {
							af.validFrom = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDTO")) {
							af.validTo = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ACCESS_TYPE")) {
							af.accessType = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ACCESS_TYPE_ID")) {
							af.accessTypeId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ACCESS_SERVICEURL")) {
							af.accessServiceUrl = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_REFERENCE_ID")) {
							af.serviceRefId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SCHEDULE_REFERENCE_ID")) {
							af.scheduleRefId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("BANDWIDTHREQUIREMENT")) {
							af.bandwidth = c.getInt(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(af);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("PURCHASE_DATA")) {

			if (c.moveToFirst()) {
				do {
					PurchaseDataFragment pf = new PurchaseDataFragment();
					pf.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("PURCHASEDATA_ID")) {
							pf.purchaseDataId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PURCHASEDATA_ID_NAME")) {
							pf.purchaseIdName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VERSION")) {
							pf.version = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDFROM")) {
							pf.validfrom = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDTO")) {
							pf.validto = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("DESCRIPTION")) {
							pf.description = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SUBSCRIPTION_TYPE")) {
							pf.subscriptionType = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("CURRENCY")) {
							pf.currency = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MONETARY_PRICE")) {
							pf.monetaryprice = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SUBSCRIPTION_PERIOD")) {
							pf.subscriptionPeriod = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PURCHASE_ITEM_REFERENCE_ID")) {
							pf.purchaseItemRedId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("TOU_TYPE")) {
							pf.toctype = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("TOU_ID")) {
							pf.tocId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("TOU_USERCONSENTREQUIRED")) {
							pf.tocUserconsent = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("TOU_COUNTRY")) {
							pf.tocCountry = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("TOU_LANGUAGE")) {
							pf.tocLanguage = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("TOU_TERMSOFUSETEXT")) {
							pf.tocText = c.getString(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(pf);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("PURCHASE_ITEM")) {

			if (c.moveToFirst()) {
				do {
					PurchaseItemFragment pf = new PurchaseItemFragment();
					pf.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("GLOBAL_PURCHASEITEM_ID")) {
							pf.globalPurchaseItemId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PURCHASEITEM_ID")) {
							pf.purchaseItemId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PURCHASEITEM_ID_NAME")) {
							pf.purchaseItemIdName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PITEM_CLOSED")) {
							pf.purchaseItemClosed = c.getString(colume_column_map.get(columnName.get(i)));
						}else if (columnName.get(i).equalsIgnoreCase("SERVICETYPE_ID")) {
							pf.serviceTypeId = c.getString(colume_column_map.get(columnName.get(i)));
						}else if (columnName.get(i).equalsIgnoreCase("SERVICETYPE_VALUE")) {
							pf.serviceTypeValue = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VERSION")) {
							pf.version = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDFROM")) {
							pf.validFrom = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("VALIDTO")) {
							pf.validto = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_REFERENCE_ID")) {
							pf.serviceRefId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PURCHASEITEM_NAME")) {
							pf.purchaseItemName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("DESCRIPTION")) {
							pf.description = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("NETWORK")) {
							pf.network = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("WEIGHT")) {
							pf.weight = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("COMBOPACK")) {
							pf.combopack = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("IMAGEURL")) {
							pf.imageurl = c.getString(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(pf);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("SUBSCRIPTION_DETAILS")) {

			if (c.moveToFirst()) {
				do {
					SubscriptionDetails sd = new SubscriptionDetails();
					sd.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("PITEM_REF")) {
							// PITEM_REF and PDATA_REF come back as the absolute hashes written by
							// insertData, not as row ids of PURCHASE_ITEM or PURCHASE_DATA.
							sd.pItemRef = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PITEM_REF_NAME")) {
							sd.pItemRefName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PDATA_REF")) {
							sd.pDataRef = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PDATA_REF_NAME")) {
							sd.pDataRefName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("START_TIME")) {
							sd.startTime = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("END_TIME")) {
							sd.endTime = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("IS3GUSER")) {
							sd.is3GUser = c.getInt(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(sd);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("FAVOURITES")) {

			if (c.moveToFirst()) {
				do {
					FavouriteDetails fd = new FavouriteDetails();
					fd.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("SERVICE_ID")) {
							fd.serviceId = c.getInt(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(fd);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("SERVICE_REFERENCE")) {
			if (c.moveToFirst()) {
				do {
					ServiceReferenceDetails srf = new ServiceReferenceDetails();
					srf.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("SERVICE_REF_ID")) {
							// SERVICE_REF_ID is the absolute hash of the reference name written by
							// insertData.
							srf.serviceRefId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_REF_ID_NAME")) {
							srf.serviceRefIdName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SPURCHASEITEM_ID")) {
							srf.pItemId = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SPURCHASEITEM_ID_NAME")) {
							srf.pItemIdName = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("NETWORK_FLAG")) {
							srf.network = c.getInt(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(srf);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("APPLICATIONCONFIGTABLE")) {
			if (c.moveToFirst()) {
				do {
					ApplicationSettings as = new ApplicationSettings();
					as.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("ADVFLAG")) {
							as.advflag = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ADVDURATION")) {
							as.advduration = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PADDURATION")) {
							as.padduration = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("IMSI")) {
							as.imsi = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("MSISDN")) {
							as.msisdn = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("TIMESTAMP")) {
							as.timestamp = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("APPCONFIG")) {
							as.appConfig = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("CURRENT_VERSION")) {
							as.version = c.getFloat(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(as);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("NOTIFICATION_MAINTABLE")) {
			if (c.moveToFirst()) {
				do {
					AptvNotifications afr = new AptvNotifications();
					afr.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("ACTION_TYPE")) {
							afr.mActionType = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ALARM_TIME_HRS")) {
							afr.mAlarmTime_Hrs = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ALARM_TIME_MINS")) {
							afr.mAlarmTime_Mins = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ED_DATE")) {
							afr.mEndDateInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ED_MONTH")) {
							afr.mEndMonthInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ED_YEAR")) {
							afr.mEndYearInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("NEXTTRIGGER_TIME")) {
							afr.mNextTriggerTime = c.getLong(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("NOTIFICATION_ID")) {
							afr.mNotificationId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PREFETCH")) {
							afr.mPrefetchNotification = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PRIMARY_DESC")) {
							afr.mPrimaryDescription = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("PROGRAM_KEY")) {
							afr.mProgramKey = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("RT_DAYS")) {
							afr.mRepeatDaysString = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("RT_DT_DATE")) {
							afr.mRepeatDateDayInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("RT_DT_MONTH")) {
							afr.mRepeatDateMonthInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("RT_DT_YEAR")) {
							afr.mRepeatDateYearInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SECONDARY_DESC")) {
							afr.mSecondaryDescription = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("SERVICE_ID")) {
							afr.mServiceId = c.getString(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ST_DATE")) {
							afr.mStartDateInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ST_MONTH")) {
							afr.mStartMonthInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("ST_YEAR")) {
							afr.mStartYearInt = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("HASHCODE")) {
							afr.mNotificationHashCode = c.getInt(colume_column_map.get(columnName.get(i)));
						} else if (columnName.get(i).equalsIgnoreCase("IMG_LINK")) {
							afr.mImageLink = c.getString(colume_column_map.get(columnName.get(i)));
						}
						else if (columnName.get(i).equalsIgnoreCase("AUDIO_LINK"))
						{
							afr.mAudioLink = c.getString(colume_column_map.get(columnName.get(i)));
						}
						else if (columnName.get(i).equalsIgnoreCase("DISP_TYPE"))
						{
							afr.mDisplayType = c.getInt(colume_column_map.get(columnName.get(i)));
						}
						else if (columnName.get(i).equalsIgnoreCase("UNI_DESC"))
                        {
                            afr.mUniDescription = c.getString(colume_column_map.get(columnName.get(i)));
                        }
						else if (columnName.get(i).equalsIgnoreCase("UNI_SEC_DESC"))
						{
							afr.mUniSecDescription = c.getString(colume_column_map.get(columnName.get(i)));
						}
						else if (columnName.get(i).equalsIgnoreCase("LANGUAGE"))
						{
							afr.mLanguage = c.getInt(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(afr);
				} while (c.moveToNext());
			}
		} else if (tablename.equalsIgnoreCase("BLACKLIST_TABLE")) 
		{
			if (c.moveToFirst()) 
			{
				do {
					BlacklistNotification bl = new BlacklistNotification();
					bl.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("PROGRAMKEY")) {
							bl.programKey = c.getString(colume_column_map.get(columnName.get(i)));
						} 
						else if (columnName.get(i).equalsIgnoreCase("NOTIFICATIONID")) {
							bl.notificationID = c.getString(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(bl);
				} while (c.moveToNext());
			}
		}
		else if(tablename.equalsIgnoreCase("FEEDBACKTABLE"))
		{
			if (c.moveToFirst()) 
			{
				do {
					FeedBackStatus fb = new FeedBackStatus();
					fb.fragmentType = tablename;
					for (int i = 0; i < columnName.size(); i++) {
						if (columnName.get(i).equalsIgnoreCase("DONT_REMIND_STATUS")) {
							fb.mDontRemindStatus = c.getString(colume_column_map.get(columnName.get(i)));
						} 
						else if (columnName.get(i).equalsIgnoreCase("FEEDBACKSENT_STATUS")) {
							fb.mFeedbacksentStatus = c.getString(colume_column_map.get(columnName.get(i)));
						}
						else if (columnName.get(i).equalsIgnoreCase("N_ID")) {
							fb.mNotificationId = c.getString(colume_column_map.get(columnName.get(i)));
						}
						else if (columnName.get(i).equalsIgnoreCase("IGNORED")) {
							fb.mIgnored = c.getString(colume_column_map.get(columnName.get(i)));
						}
					}
					returnedObject.add(fb);
				} while (c.moveToNext());
			}
		}
		return returnedObject;
	}

	// Returns "live" or "vod" for the given service id name, or null when the service is unknown.
	public String checkServiceType(String service_type) {
		// The first SERVICES row with this SERVICE_ID_NAME decides: type id '1' gives live, '4'
		// gives vod, and any other type falls back to FLAG1, where '1' means vod and anything else
		// live. It runs on dbInstance as it stands, so inside insertData it sees that batch's
		// uncommitted rows; no match, a null type or flag, or an unopened database all give null.
		String type = null;
		String query = "SELECT SERVICE_TYPE_ID,FLAG1 FROM SERVICES WHERE SERVICE_ID_NAME ='" + service_type + "'";
		if (sessionData.getInstance().enableDebugLogs) Log.d("datastore", "checkServiceType of AccessFragment " + service_type + ":" + query);
		Cursor c = null;
		String str = null;
		try {
			c = dbInstance.rawQuery(query, null);
			if ((c != null) && c.moveToNext()) {
				if (c.getString(0).equalsIgnoreCase("1")) {
					str = "live";
				} else if (c.getString(0).equalsIgnoreCase("4")) {
					str = "vod";
				} else {
					if (c.getString(1).equalsIgnoreCase("1")) {
						str = "vod";
					} else {
						str = "live";
					}
					if (sessionData.getInstance().enableDebugLogs) Log.d("datastore", "special service type");
				}
				if (sessionData.getInstance().enableDebugLogs) Log.d("datastore", "type:" + str);
				c.close();
				type = str;
			} else {
				c.close();
				type = str;
			}
		} catch (SQLException e) {
			Log.d("datastore", "checkServiceType of AccessFragment SQLException:" + e.getMessage());
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			Log.d("datastore", "checkServiceType of AccessFragment Exception:" + e.getMessage());
			if (c != null) {
				c.close();
			}
		}
		return type;
	}

	/**
	 * Builds one row per service type other than '7': the type id, a picture found through
	 * SERVICETYPE.SERVICETYPE_URL matched to PREVIEW_DATA.PDR_ID_NAME, a type name and genre taken
	 * with MAX over the group, and the number of services of that type. The outer joins keep types
	 * with no SERVICETYPE or preview row, with a null picture; three services of type 2 give one
	 * row with COUNT 3.
	 */
	public String distinctServiceTypeQuery() {
		String returnQuery = "SELECT DISTINCT s.SERVICE_TYPE_ID,PREVIEW_DATA.pictureuri,MAX(s.SERVICE_TYPE_NAME) AS SERVICE_TYPE_NAME, Count(s.service_id)  as COUNT ,MAX(s.GENRE) AS GENRE  FROM " + "SERVICES" + " s" + " LEFT OUTER JOIN SERVICETYPE st on s.SERVICE_TYPE_ID = st.SERVICETYPE_ID  LEFT OUTER JOIN PREVIEW_DATA on  st.SERVICETYPE_URL = PREVIEW_DATA.PDR_ID_NAME   WHERE s.SERVICE_TYPE_ID != '7' GROUP BY s.SERVICE_TYPE_ID";
		return returnQuery;
	}

	/**
	 * Counts services per main genre and service type, treating GENRE_TYPE 'main' or null as main;
	 * a null serviceType drops the type filter. Example: '3' gives WHERE SERVICE_TYPE_ID='3' AND
	 * (GENRE_TYPE='main' OR GENRE_TYPE IS NULL) GROUP BY GENRE,SERVICE_TYPE_ID.
	 */
	public String distinctGenresQuery(String serviceType) {
		String query = "SELECT DISTINCT COUNT(*) AS COUNT,SERVICE_TYPE_ID,GENRE,MAX(SEC_GENRE) AS SEC_GENRE FROM " + "SERVICES" + " WHERE ";
		if (serviceType != null) {
			query = query + "SERVICE_TYPE_ID='" + serviceType + "'" + " AND ";
		}
		query = query + "(GENRE_TYPE='main' OR GENRE_TYPE IS NULL) GROUP BY GENRE,SERVICE_TYPE_ID";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "distinctGenresQuery = " + query);
		return query;
	}

	public String distinctPrimaryGenreQuery(String serviceType) {
		// Like distinctGenresQuery but with the type required and no SEC_GENRE. serviceType goes
		// through Integer.parseInt, so '05' is written as '5', and a null or non-numeric value
		// throws NumberFormatException to the caller before any SQL exists.
		String query = "SELECT DISTINCT COUNT(*) AS COUNT,GENRE,SERVICE_TYPE_ID " + " FROM " + "SERVICES" + " WHERE " + "SERVICE_TYPE_ID" + "='" + Integer.parseInt(serviceType) + "' AND ( GENRE_TYPE='main' OR GENRE_TYPE IS NULL) GROUP BY GENRE,SERVICE_TYPE_ID";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "distinctPrimaryGenreQuery = " + query);
		return query;
	}

	/**
	 * Counts services per secondary genre for one type, optionally within one main genre, leaving
	 * out services whose SEC_GENRE is null. Example: ('2', 'sport') gives WHERE
	 * SERVICE_TYPE_ID='2' AND GENRE='sport' AND SEC_GENRE IS NOT NULL GROUP BY SEC_GENRE.
	 */
	public String distinctSecondaryGenreQuery(String serviceType, String genre) {
		String query = "SELECT DISTINCT COUNT(*) AS COUNT, SEC_GENRE " + "FROM " + "services" + " WHERE " + "SERVICE_TYPE_ID" + "=" + "'" + serviceType + "'";
		if (genre != null) {
			query = query + " AND " + "GENRE" + "=" + "'" + genre + "'";
		}
		query = query + " AND ";
		query = query + "SEC_GENRE" + " IS NOT NULL GROUP BY " + "SEC_GENRE";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "distinctSecondaryGenreQuery = " + query);
		return query;
	}

	/**
	 * Lists services with preview picture and a FAVOURITE count, filtered by any non-null mix of
	 * type, genre and secondary genre; WHERE is added only when at least one is given and
	 * conditions are joined with AND. Example: type '2', genre null, secondary 'news' gives WHERE
	 * (services.SERVICE_TYPE_ID = '2') AND (services.SEC_GENRE ='news'). Grouping folds the
	 * favourite join, so FAVOURITE counts matching FAVOURITES rows and is 0 when none; lowercase
	 * names like services reach the same tables since SQLite ignores identifier case.
	 */
	public String distinctServiceQuery(String serviceType, String genre, String sec_genre) {
		String serviceQuery = "select services.SERVICE_NAME,services.SERVICE_TYPE_ID,services.SERVICE_ID_NAME,services.GENRE,services.SEC_GENRE, preview_data.PICTUREURI,services.EMERGENCY,services.RECORDABLE,services.FLAG1,services.FLAG2, services.PRICECATEGORY_VALUE, Count(f.service_id_name) as FAVOURITE,services.DESCRIPTION,services.NOWPLAYING,services.NEWARRIVALS,services.EPGENABLED,services.LANGAUGE " + "FROM " + "services" + " LEFT OUTER JOIN preview_data ON " + "services" + "." + "PDR_ID1" + " = " + "preview_data" + "." + "PDR_ID_NAME" + "  LEFT OUTER JOIN FAVOURITES f ON f.service_id_name = services.SERVICE_ID_NAME";
		String condition = new String();
		if ((serviceType != null) || (genre != null) || (sec_genre != null)) {
			serviceQuery = serviceQuery + " WHERE ";
		}
		if (serviceType != null) condition = condition + "(services.SERVICE_TYPE_ID = '" + serviceType + "')";
		if (genre != null) {
			if (condition.length() > 0) condition = condition + " AND ";

			condition = condition + "(services.GENRE " + "='" + genre + "')";
		}
		if (sec_genre != null) {
			if (condition.length() > 0) condition = condition + " AND ";

			condition = condition + "(services.SEC_GENRE " + "='" + sec_genre + "')";
		}
		serviceQuery = serviceQuery + condition;
		serviceQuery = serviceQuery + " GROUP BY services.SERVICE_NAME,services.SERVICE_ID, preview_data.PICTUREURI,services.EMERGENCY, services.WEIGHT ORDER BY services.WEIGHT, services.SERVICE_NAME, services.SERVICE_ID, preview_data.PICTUREURI,services.EMERGENCY";

		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "distinctServiceQuery = " + serviceQuery);
		return serviceQuery;
	}

	/**
	 * Same select, joins and grouping as distinctServiceQuery without LANGAUGE, restricted to
	 * exactly one SERVICE_ID_NAME.
	 */
	public String ServiceQuery(String serviceId) {

		String serviceQuery = "select services.SERVICE_NAME,services.SERVICE_TYPE_ID,services.SERVICE_ID_NAME,services.GENRE,services.SEC_GENRE, preview_data.PICTUREURI,services.EMERGENCY,services.RECORDABLE,services.FLAG1,services.FLAG2, services.PRICECATEGORY_VALUE, Count(f.service_id_name) as FAVOURITE,services.DESCRIPTION,services.NOWPLAYING,services.NEWARRIVALS,services.EPGENABLED " + "FROM " + "services" + " LEFT OUTER JOIN preview_data ON " + "services" + "." + "PDR_ID1" + " = " + "preview_data" + "." + "PDR_ID_NAME" + "  LEFT OUTER JOIN FAVOURITES f ON f.service_id_name = services.SERVICE_ID_NAME";
		String condition = new String();
		condition = condition + "services.SERVICE_ID_NAME " + "=" + "'" + serviceId + "'";
		serviceQuery = serviceQuery + " WHERE ";
		serviceQuery = serviceQuery + condition;
		serviceQuery = serviceQuery + " GROUP BY services.SERVICE_NAME,services.SERVICE_ID, preview_data.PICTUREURI,services.EMERGENCY, services.WEIGHT ORDER BY services.WEIGHT, services.SERVICE_NAME, services.SERVICE_ID, preview_data.PICTUREURI,services.EMERGENCY";
		return serviceQuery;

	}

	/**
	 * Lists purchase options covering productName, or dropDownValue when given: open items, whose
	 * PITEM_CLOSED equals the empty string, joined to their purchase data and to SERVICE_REFERENCE
	 * rows naming either value. With a known i3GUser only items with NETWORK '1' or i3GUser plus 2
	 * are kept; i3GUser 1 keeps NETWORK 1 and 3. Results follow item weight.
	 */
	public String showSubscriptionOptions(String productName, String dropDownValue) {

		String pricingQuery = "SELECT DISTINCT pi.PURCHASEITEM_ID_NAME, pi.PURCHASEITEM_NAME, pd.PURCHASEDATA_ID_NAME, pd.DESCRIPTION,pd.SUBSCRIPTION_TYPE,pd.CURRENCY,pd.MONETARY_PRICE,pd.TOU_TERMSOFUSETEXT,pd.PCOPERATOR,pd.PCINAPP,pd.PCTHIRDPARTY,pd.PCTHIRDPARTYDESC  FROM " + "purchase_item pi" + " INNER JOIN " + "purchase_data pd" + " ON pi.PURCHASEITEM_ID_NAME = pd.PURCHASE_ITEM_REFERENCE_ID " + "INNER JOIN " + "SERVICE_REFERENCE sf" + " ON pi.PURCHASEITEM_ID_NAME = sf.SPURCHASEITEM_ID_NAME " + "WHERE pi.PITEM_CLOSED='' AND ( " + "sf.SERVICE_REF_ID_NAME" + "=" + "'" + productName + "'";
		// Both names sit inside one parenthesised OR, closed just below, so the NETWORK condition
		// that follows applies to each of them.
		if (dropDownValue != null) {
			pricingQuery = pricingQuery + "OR " + "sf.SERVICE_REF_ID_NAME" + " = " + "'" + dropDownValue + "'";
		}
		pricingQuery = pricingQuery + " )";
		if (sessionData.getInstance().i3GUser != -1) {
			int i3guser = 0;
			i3guser = sessionData.getInstance().i3GUser + 2;
			pricingQuery = pricingQuery + " AND (NETWORK='1' OR NETWORK='" + i3guser + "') ";
		}

		pricingQuery = pricingQuery + " ORDER BY pi.WEIGHT";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "showSubscriptionOptions = " + pricingQuery);
		return pricingQuery;
	}

	public String subscriptionQuery(String serviceId, String priceCategoryValue) {
		// Lists purchase options for serviceId, or priceCategoryValue, that have a current
		// subscription row: the item, data and reference joins of showSubscriptionOptions plus an
		// inner join to SUBSCRIPTION_DETAILS by item name, keeping END_TIME after now. The replace
		// call turns its literal into SERVICE_REFERENCE sf, so the first of the two joins goes to
		// SERVICE_REFERENCE; SERVICES is joined on PRICECATEGORY_VALUE but none of its columns are
		// selected.
		String pricingQuery = "SELECT DISTINCT pi.PURCHASEITEM_ID_NAME, pi.PURCHASEITEM_NAME, pd.PURCHASEDATA_ID_NAME, pd.DESCRIPTION,pd.SUBSCRIPTION_TYPE,pd.CURRENCY,pd.MONETARY_PRICE,pd.PCOPERATOR,pd.PCINAPP,pd.PCTHIRDPARTY,pd.PCTHIRDPARTYDESC FROM " + "purchase_item pi" + " INNER JOIN " + "purchase_data pd" + " ON pi.PURCHASEITEM_ID_NAME = pd.PURCHASE_ITEM_REFERENCE_ID " + "INNER JOIN " + "SUBSCRIPTION_DETAILS sd".replace("SUBSCRIPTION_DETAILS sd", "SERVICE_REFERENCE sf") + " ON pi.PURCHASEITEM_ID_NAME = sf.SPURCHASEITEM_ID_NAME " + "INNER JOIN " + "SUBSCRIPTION_DETAILS sd" + " ON pi.PURCHASEITEM_ID_NAME = sd.PITEM_REF_NAME " + "LEFT OUTER JOIN " + "SERVICES ss" + " ON " + "sf" + "." + "SERVICE_REF_ID_NAME" + "= " + "ss" + "." + "PRICECATEGORY_VALUE" + " WHERE  (" + "sf.SERVICE_REF_ID_NAME" + "=" + "'" + serviceId + "'";
		if (priceCategoryValue != null) {
			// Either branch closes the parenthesis opened before serviceId, keeping the OR grouped
			// ahead of the END_TIME and NETWORK conditions.
			pricingQuery = pricingQuery + " OR " + "SERVICE_REF_ID_NAME" + "=" + "'" + priceCategoryValue + "')";
		} else
			pricingQuery = pricingQuery + ")";
		long currentTime = AptvEngineUtils.getElapsedTime();
		pricingQuery = pricingQuery + " AND (sd.END_TIME > " + currentTime + ")";

		// NETWORK is unqualified; it resolves to PURCHASE_ITEM.NETWORK because no other joined
		// table has a column of that name.
		if (sessionData.getInstance().i3GUser != -1) {
			int i3guser = 0;
			i3guser = sessionData.getInstance().i3GUser + 2;
			pricingQuery = pricingQuery + " AND (NETWORK='1' OR NETWORK='" + i3guser + "') ";
		}

		pricingQuery = pricingQuery + " ORDER BY pi.WEIGHT";

		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "subscriptionQuery = " + pricingQuery);
		return pricingQuery;

	}

	/**
	 * All notifications, earliest NEXTTRIGGER_TIME first.
	 */
	public String getSortedNotificationQuery() {
		String pricingQuery = "SELECT * FROM NOTIFICATION_MAINTABLE  ORDER BY NEXTTRIGGER_TIME";
		return pricingQuery;
	}

	/**
	 * Rows whose FEEDBACKSENT_STATUS is not 200; SQLite compares the VARCHAR column with 200 as
	 * the text '200', and rows with a null status are not returned either.
	 */
	public String getFeedBackQuery() {
		String feedBackTableQuery = "SELECT * FROM FEEDBACKTABLE WHERE FEEDBACKSENT_STATUS!=200"; 
		return feedBackTableQuery;
	}
	
	/**
	 * Lists open, still-valid purchase items with each service reference name they cover; the
	 * outer join keeps items without references, with a null name, and an item with several
	 * references appears once per reference. VALIDTO, NETWORK and PITEM_CLOSED are unqualified,
	 * but only PURCHASE_ITEM has them in this join.
	 */
	public String getAvailablePackages() {
		String availablePackageQuery = "select p.PURCHASEITEM_ID_NAME,PURCHASEITEM_NAME,SERVICETYPE_ID,ss.SERVICE_REF_ID_NAME from " + "PURCHASE_ITEM" + " p LEFT OUTER JOIN " + "SERVICE_REFERENCE ss" + " ON " + "ss" + "." + "SPURCHASEITEM_ID_NAME" + "= " + "p" + "." + "PURCHASEITEM_ID_NAME" + " where PITEM_CLOSED=''AND VALIDTO > '" + AptvEngineUtils.getElapsedTime() + "'";
		if (sessionData.getInstance().i3GUser != -1) {
			int i3guser = 0;
			i3guser = sessionData.getInstance().i3GUser + 2;
			availablePackageQuery = availablePackageQuery + " AND (NETWORK='1' OR NETWORK='" + i3guser + "') ";
		}
		availablePackageQuery = availablePackageQuery + " ORDER BY p.WEIGHT";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "getAvailablePackages = " + availablePackageQuery);
		return availablePackageQuery;
	}

	/**
	 * Lists purchase items that have subscription rows, with each row's purchase data name. The
	 * NETWORK condition is appended to the ON clause with AND instead of a WHERE, which for an
	 * inner join keeps the same rows; unlike getSubscribedPitems there is no END_TIME check.
	 */
	public String getMyPackages() {
		String myPackageQuery = "select p.PURCHASEITEM_ID_NAME,p.PURCHASEITEM_NAME,p.SERVICETYPE_ID,sd.PDATA_REF_NAME from " + "PURCHASE_ITEM" + " p INNER JOIN " + "SUBSCRIPTION_DETAILS" + " sd ON " + "sd" + "." + "PITEM_REF_NAME" + " = " + "p" + "." + "PURCHASEITEM_ID_NAME";
		if (sessionData.getInstance().i3GUser != -1) {
			int i3guser = 0;
			i3guser = sessionData.getInstance().i3GUser + 2;
			myPackageQuery = myPackageQuery + " AND (NETWORK='1' OR NETWORK='" + i3guser + "') ";
		}
		myPackageQuery = myPackageQuery + " ORDER BY p.WEIGHT";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "getMyPackages = " + myPackageQuery);
		return myPackageQuery;
	}

	/**
	 * Lists the services of one purchase item by name, joining SERVICE_REFERENCE.SERVICE_REF_ID,
	 * the absolute hash of the reference name, to SERVICES.SERVICE_ID, so a service appears only
	 * when its SERVICE_ID equals that hash.
	 */
	public String getPackDetails(String purchaseItemName) {
		String packageViewQuery = "SELECT a.SERVICE_REF_ID_NAME,b.SERVICE_NAME, b.SERVICE_TYPE_ID,b.SERVICE_TYPE_NAME FROM SERVICE_REFERENCE a" + " INNER JOIN SERVICES b ON a.SERVICE_REF_ID = b.SERVICE_ID " + "WHERE a.SPURCHASEITEM_ID_NAME=" + "'" + purchaseItemName + "'" + "ORDER BY b.SERVICE_NAME";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "getPackDetails = " + packageViewQuery);
		return packageViewQuery;
	}

	/**
	 * All FAVOURITES rows for one SERVICE_ID_NAME; an empty result means no favourite row exists
	 * for that name.
	 */
	public String IsFavourite(String serviceName) {
		String isFavourite = "SELECT * FROM FAVOURITES WHERE SERVICE_ID_NAME = '" + serviceName + "'";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "IsFavourite = " + isFavourite);
		return isFavourite;
	}

	/**
	 * Favourite services with their display fields, joined by SERVICE_ID; DISTINCT collapses
	 * repeats from duplicate favourite rows.
	 */
	public String getFavourites() {
		String getFavourites = "SELECT DISTINCT services.SERVICE_ID_NAME,services.SERVICE_NAME,services.SERVICE_TYPE_ID, preview_data.PICTUREURI,services.EMERGENCY,services.RECORDABLE,services.FLAG1,services.FLAG2, services.PRICECATEGORY_VALUE, services.GENRE,services.SEC_GENRE,services.EPGENABLED,services.SERVICE_TYPE_NAME " + "FROM " + "SERVICES" + " services LEFT OUTER JOIN " + "preview_data" + " ON " + "services" + "." + "PDR_ID1" + " = " + "preview_data" + "." + "PDR_ID_NAME INNER JOIN FAVOURITES f ON f.SERVICE_ID = services.SERVICE_ID";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "getFavourites = " + getFavourites);
		return getFavourites;
	}

	/**
	 * Only builds the statement text; nothing is deleted until the caller runs it. Example:
	 * FAVOURITES, SERVICE_ID_NAME and abc give DELETE FROM FAVOURITES WHERE SERVICE_ID_NAME =
	 * 'abc'.
	 */
	public String deleteQuery(String tableName, String Key, String value) {
		String deleteQuery = "DELETE FROM " + tableName + " WHERE " + Key + " = '" + value + "'";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "deleteQuery = " + deleteQuery);
		return deleteQuery;
	}

	/**
	 * Statement removing notifications whose NEXTTRIGGER_TIME is before currentTime, compared as
	 * numbers.
	 */
	public String deleteQueryForNotification(long currentTime) {
		String deleteQuery = "DELETE FROM NOTIFICATION_MAINTABLE WHERE NEXTTRIGGER_TIME <" + currentTime;
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "deleteQuery = " + deleteQuery);
		return deleteQuery;
	}
	/**
	 * Removes rows whose status is 200; rows with a null status are neither read by
	 * getFeedBackQuery nor removed here.
	 */
	public String deleteQueryForFeedBackStatus() {
		String deleteQuery = "DELETE FROM FEEDBACKTABLE WHERE FEEDBACKSENT_STATUS=200";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "deleteQuery = " + deleteQuery);
		return deleteQuery;
	}
	
	/**
	 * Blacklist rows whose PROGRAMKEY equals productKey.
	 */
	public String getBlackListedNotificatons(String productKey) {
		String blackListedNotificationQuery = "SELECT * FROM BLACKLIST_TABLE" + " WHERE " + "PROGRAMKEY" + " ='" + productKey + "'";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "deleteQuery = " + blackListedNotificationQuery);
		return blackListedNotificationQuery;
	}
	/**
	 * Finds services whose name contains the text: sqlEscapeString doubles single quotes and wraps
	 * the pattern in quotes, while % or _ in the text still act as LIKE wildcards, and SQLite's
	 * LIKE ignores ASCII case, so news finds News. Types 15 and 25 are left out; joins and
	 * grouping follow distinctServiceQuery, with SERVICE_TYPE_NAME and SERVICE_ID added to the
	 * select.
	 */
	public String getSearchQuery(String query) {
		String searchQuery = "select services.SERVICE_NAME,services.SERVICE_TYPE_ID,services.SERVICE_ID_NAME,services.GENRE,services.SEC_GENRE, preview_data.PICTUREURI,services.EMERGENCY,services.RECORDABLE,services.FLAG1,services.FLAG2, services.PRICECATEGORY_VALUE, Count(f.service_id_name) as FAVOURITE,services.DESCRIPTION,services.NOWPLAYING,services.NEWARRIVALS,services.SERVICE_TYPE_NAME,services.EPGENABLED,services.SERVICE_ID,services.LANGAUGE " + "FROM " + "services" + " LEFT OUTER JOIN preview_data ON " + "services" + "." + "PDR_ID1" + " = " + "preview_data" + "." + "PDR_ID_NAME  LEFT OUTER JOIN FAVOURITES f ON f.service_id_name = services.SERVICE_ID_NAME WHERE (SERVICE_NAME LIKE " + DatabaseUtils.sqlEscapeString("%" + query + "%") + ") " + " AND (SERVICE_TYPE_ID NOT IN ('15','25') ) " + " GROUP BY services.SERVICE_NAME,services.SERVICE_ID, preview_data.PICTUREURI,services.EMERGENCY, services.WEIGHT ORDER BY services.WEIGHT, services.SERVICE_NAME, services.SERVICE_ID, preview_data.PICTUREURI,services.EMERGENCY";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "getSearchQuery = " + searchQuery);
		return searchQuery;
	}

	/**
	 * Access URLs for one service reference, lowest bandwidth first, limited to the session's
	 * region or region 0. The LIKE patterns need commas on both sides of an id: ',3,7,' matches
	 * headerRegion 7 through '%,7,%', while '3,7' matches neither pattern.
	 */
	public String getAccessQuery(String refId) {
		String getAccessQuery = "SELECT ACCESS_SERVICEURL, ACCESS_TYPE_ID, BANDWIDTHREQUIREMENT FROM " + "ACCESS" + " WHERE " + "(SERVICE_REFERENCE_ID" + " ='" + refId + "' )" + " AND " + "(CIRCLE_ID" + " LIKE '%," + sessionData.getInstance().headerRegion + ",%' OR CIRCLE_ID LIKE '%,0,%') ORDER BY " + "BANDWIDTHREQUIREMENT";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "getAccessQuery = " + getAccessQuery);
		return getAccessQuery;
	}

	/**
	 * Subscriptions whose END_TIME is after the current elapsed time; the number is quoted, and
	 * END_TIME's BIGINT affinity turns it back into a number for the comparison.
	 */
	public String getSubscribedPitems() {
		long currentTime = AptvEngineUtils.getElapsedTime();
		String subscriptionQuery = "select PITEM_REF_NAME ,PDATA_REF_NAME  from " + "SUBSCRIPTION_DETAILS" + " WHERE END_TIME >'" + currentTime + "'";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "getSubscribedPitems = " + subscriptionQuery);
		return subscriptionQuery;
	}

	/**
	 * Open, still-valid purchase items in weight order, with the same NETWORK rule as the other
	 * package queries.
	 */
	public String getAllPitems() {
		String allPItems = "select PURCHASEITEM_ID_NAME,PURCHASEITEM_NAME,SERVICETYPE_ID from " + "PURCHASE_ITEM" + " where PITEM_CLOSED='' AND VALIDTO > '" + AptvEngineUtils.getElapsedTime() + "'";
		if (sessionData.getInstance().i3GUser != -1) {
			int i3guser = 0;
			i3guser = sessionData.getInstance().i3GUser + 2;
			allPItems = allPItems + " AND (NETWORK='1' OR NETWORK='" + i3guser + "') ";
		}
		allPItems = allPItems + " ORDER BY WEIGHT";
		if (sessionData.getInstance().enableDebugLogs) Log.d("dataStore", "getAllPitems = " + allPItems);
		return allPItems;
	}

	/**
	 * Every distinct pair of service reference name and purchase item name.
	 */
	public String getDistinctServices() {
		String allServiceRefItems = "select DISTINCT SERVICE_REF_ID_NAME,SPURCHASEITEM_ID_NAME from " + "SERVICE_REFERENCE";
		return allServiceRefItems;
	}

}
