/*
 * Holds the names of database tables and columns, plus a database file name and an integer
 * version, as compile-time constants that other database code can use in place of repeated
 * literals. The column constants come in groups, each followed by a comment naming its table, and
 * the table names sit in the Aptv_ block near the end. Several constants in different groups carry
 * the same string, so one column name such as SERVICE_ID, VALIDFROM or VERSION appears in more
 * than one table. Nothing here holds state or runs code, so changing a value changes which column
 * or table every caller addresses.
 */
package com.ellavik.android.engine.data.dbstore;

/**
 * Every member is a public static final String or int set from a literal, so the compiler copies
 * each value into the classes that use it; after editing a value, every dependent class must be
 * recompiled or it keeps the old text.
 */
public class dataStoreValues {
	
	/**
	 * Column keys of the subscription details group; its table name is the SUBSCRIPTION_DETAILS
	 * string held in Aptv_SUBSCRIPTION further down.
	 */
	public static final String  SUBSCRIPTION_START = "START_TIME";
	public static final String  SUBSCRIPTION_END = "END_TIME";
	/**
	 * Each reference has a *_NAME column and a plain column, so PDATA_REF_NAME and PDATA_REF, like
	 * PITEM_REF_NAME and PITEM_REF, are separate columns and not aliases of one another.
	 */
	public static final String  SUBSCRIPTION_PDATAREF_NAME = "PDATA_REF_NAME";
	public static final String  SUBSCRIPTION_PITEMREF_NAME = "PITEM_REF_NAME";
	public static final String  SUBSCRIPTION_PDATAREF = "PDATA_REF";
	public static final String  SUBSCRIPTION_PITEMREF = "PITEM_REF";
	public static final String  SUBSCRIPTION_IS3GUSER = "IS3GUSER";
	/* constants related to  subscriptiondetails table*/
	
	public static final String  BLACKLIST_PROGRAM_KEY = "PROGRAMKEY";
	/**
	 * These strings, PROGRAMKEY and NOTIFICATIONID, have no underscore, unlike the PROGRAM_KEY and
	 * NOTIFICATION_ID of the notification group, so the blacklist and notification constants
	 * cannot be swapped for one another.
	 */
	public static final String  BLACKLIST_NOTIFICATION_ID = "NOTIFICATIONID";
	/* constants related to  blacklist table*/
	
	public static final String  FAVORITE_CID = "SERVICE_ID";
	/**
	 * FAVORITE_CID resolves to SERVICE_ID, the same text as NOTIFICATION_SERVICE_ID and
	 * SERVICE_ID, and FAVORITE_CID_NAME equals SERVICE_IDNAME; editing one of these strings leaves
	 * the others still naming the old column.
	 */
	public static final String  FAVORITE_CID_NAME = "SERVICE_ID_NAME";
	/* constants related to  Favourites table*/
	
	public static final String  FEEDBACK_NOTIFICATION_ID = "N_ID";
	/**
	 * The feedback id column is N_ID rather than the NOTIFICATION_ID string of the notification
	 * group.
	 */
	public static final String  FEEDBACK_FEEDBACKSENT_STATUS = "FEEDBACKSENT_STATUS";
	public static final String  FEEDBACK_DONT_REMIND_STATUS = "DONT_REMIND_STATUS";
	public static final String  FEEDBACK_IGNORED = "IGNORED";
	/* constants related to  Feedback table */
	
	public static final String  NOTIFICATION_PROGRAM_KEY = "PROGRAM_KEY";
	public static final String  NOTIFICATION_NOTIFICATION_ID = "NOTIFICATION_ID";
	/**
	 * NOTIFICATION_SERVICE_ID carries the same SERVICE_ID text as the favourites and service
	 * groups.
	 */
	public static final String  NOTIFICATION_SERVICE_ID = "SERVICE_ID";
	public static final String  NOTIFICATION_PRIMARY_DESCRIPTION = "PRIMARY_DESC";
	public static final String  NOTIFICATION_SECONDARY_DESCRIPTION = "SECONDARY_DESC";
	public static final String  NOTIFICATION_PF_NOTIFICATION = "PREFETCH";
	public static final String  NOTIFICATION_LANGUAGE = "LANGUAGE";
	public static final String  NOTIFICATION_DISPTYPE = "DISP_TYPE";
	public static final String  NOTIFICATION_UNICODE_DESCRIPTION = "UNI_DESC";
	public static final String  NOTIFICATION_UNICODE_SECONDARY_DESC = "UNI_SEC_DESC";
	/**
	 * Start, end and repeat dates are each split into separate date, month and year columns, and
	 * the alarm time into hours and minutes, so one point in time is spread over several columns
	 * rather than held in one.
	 */
	public static final String  NOTIFICATION_START_DATE = "ST_DATE";
	public static final String  NOTIFICATION_START_MONTH = "ST_MONTH";
	public static final String  NOTIFICATION_START_YEAR = "ST_YEAR";
	public static final String  NOTIFICATION_END_DATE = "ED_DATE";
	public static final String  NOTIFICATION_END_MONTH = "ED_MONTH";
	public static final String  NOTIFICATION_END_YEAR = "ED_YEAR";
	public static final String  NOTIFICATION_REPEAT_DAYS = "RT_DAYS";
	public static final String  NOTIFICATION_REPEAT_DT_DATE = "RT_DT_DATE";
	public static final String  NOTIFICATION_REPEAT_DT_MONTH = "RT_DT_MONTH";
	public static final String  NOTIFICATION_REPEAT_DT_YEAR = "RT_DT_YEAR";
	public static final String  NOTIFICATION_ALARM_TIME_HRS = "ALARM_TIME_HRS";
	public static final String  NOTIFICATION_ALARM_TIME_MINS = "ALARM_TIME_MINS";
	public static final String  NOTIFICATION_IMGLINK = "IMG_LINK";
	public static final String  NOTIFICATION_AUDIOLINK = "AUDIO_LINK";
	/**
	 * Links for the 2G, 3G and Wi-Fi cases are three distinct columns, TWO_GLINK, THREE_GLINK and
	 * WF_LINK, next to the image and audio links.
	 */
	public static final String  NOTIFICATION_2GLINK = "TWO_GLINK";
	public static final String  NOTIFICATION_3GLINK = "THREE_GLINK";
	public static final String  NOTIFICATION_WIFILINK = "WF_LINK";
	public static final String  NOTIFICATION_PDATA_ID = "PDATA_ID";
	/**
	 * Only these two notification columns carry a NOTIF_ prefix in their stored names.
	 */
	public static final String  NOTIFICATION_VODCONTENTID = "NOTIF_VOD_CONTENT_ID";
	public static final String  NOTIFICATION_VODCONTENTNAME = "NOTIF_VOD_CONTENT_NAME";
	public static final String  NOTIFICATION_PITEM_ID = "PITEM_ID";
	public static final String  NOTIFICATION_NEXTTRIGGER_TIME = "NEXTTRIGGER_TIME";
	public static final String  NOTIFICATION_HASHCODE = "HASHCODE";
	public static final String  NOTIFICATION_ACTION_TYPE ="ACTION_TYPE";
/* constants related to  Notification main table*/
	public static final String  APP_SETTINGS_TIMESTAMP = "TIMESTAMP";
	/**
	 * Column keys of the settings group, the last of them holding a CURRENT_VERSION string column
	 * rather than the int version constant at the end of the class.
	 */
	public static final String  APP_SETTINGS_MSISDN = "MSISDN";
	public static final String  APP_SETTINGS_IMSI = "IMSI";
	public static final String  APP_SETTINGS_ADVFLAG = "ADVFLAG";
	public static final String  APP_SETTINGS_ADVDURATION = "ADVDURATION";
	public static final String  APP_SETTINGS_PADDURATION = "PADDURATION";
	public static final String  APP_SETTINGS_APPCONFIG = "APPCONFIG";
	public static final String  APP_SETTINGS_CURRENT_VERSION = "CURRENT_VERSION";
	/* constants related to  Settings of table*/
	
	public static final String  ACCESSTYPES_ACCESS_TYPE_ID = "ACCESS_TYPE_ID";
	/**
	 * ACCESSTYPES_ACCESS_TYPE_ID and ACCESS_TYPEID both hold ACCESS_TYPE_ID, while this constant
	 * is SERVICE_TYPE_ID with an underscore, unlike the SERVICETYPE_ID used by the service type
	 * and purchase item groups.
	 */
	public static final String  ACCESSTYPES_SERVICE_TYPE_ID = "SERVICE_TYPE_ID";
	public static final String  ACCESS_ID = "ACCESS_ID";
	public static final String  ACCESS_SCHID = "SCHEDULE_REFERENCE_ID";
	/**
	 * SERVICE_REFERENCE_ID is also the value of PURCHASEITEM_SERID, so the access and purchase
	 * item groups name this column identically.
	 */
	public static final String  ACCESS_SERID = "SERVICE_REFERENCE_ID";
	public static final String  ACCESS_ID_NAME = "ACCESS_ID_NAME";
	public static final String  ACCESS_TYPEID = "ACCESS_TYPE_ID";
	public static final String  ACCESS_TYPE = "ACCESS_TYPE";
	public static final String  ACCESS_CIRCLE_ID = "CIRCLE_ID";
	public static final String  ACCESS_CIRCLE_NAME = "CIRCLE_NAME";
	public static final String  ACCESS_BWR = "BANDWIDTHREQUIREMENT";
	public static final String  ACCESS_URL = "ACCESS_SERVICEURL";
	/**
	 * VALIDFROM, VALIDTO and VERSION recur with the same text in the preview data, service,
	 * purchase item and purchase data groups.
	 */
	public static final String  ACCESS_VALIDFROM = "VALIDFROM";
	public static final String  ACCESS_VALIDTO = "VALIDTO";
	public static final String  ACCESS_VERSION = "VERSION";
	/* constants related to  Access Table*/
	
	
	public static final String  PREVIEWDATA_PDR_ID_NAME = "PDR_ID_NAME";
	/**
	 * The preview id column is PDR_ID; the service group refers to previews through the different
	 * columns PDR_ID1 and PDR_ID2.
	 */
	public static final String  PREVIEWDATA_PDR_ID = "PDR_ID";
	public static final String  PREVIEWDATA_MIMETYPE = "MIMETYPE";
	public static final String  PREVIEWDATA_PICTUREURI = "PICTUREURI";
	public static final String  PREVIEWDATA_VERSION = "VERSION";
	public static final String  PREVIEWDATA_VALIDFROM = "VALIDFROM";
	public static final String  PREVIEWDATA_VALIDTO = "VALIDTO";
	
	/*constants related to  Previewdata*/
	public static final String  SERVICE_IDNAME = "SERVICE_ID_NAME";
	public static final String  SERVICE_ID = "SERVICE_ID";
	public static final String  SERVICE_NAME = "SERVICE_NAME";
	public static final String  SERVICE_DESC = "DESCRIPTION";
	/**
	 * The string must match the stored column exactly as spelled, LANGAUGE, here and in
	 * SERVICE_MOVIE_LANGAUGE.
	 */
	public static final String  SERVICE_LANGAUGE = "LANGAUGE";
	public static final String  SERVICE_GENRE = "GENRE";
	public static final String  SERVICE_GENRETYPE = "GENRE_TYPE";
	public static final String  SERVICE_SECONDARYGENRE = "SEC_GENRE";
	public static final String  SERVICE_SECGENRETYPE = "SEC_GEN_TYPE";
	public static final String  SERVICE_DISPLAYNAME = "DISPLAY_NAME";
	public static final String  SERVICE_WEIGHT = "WEIGHT";
	public static final String  SERVICE_USAGE = "USAGE";
	/**
	 * The Java name and the stored column differ: this constant addresses the EMERGENCY column.
	 */
	public static final String  SERVICE_PREMIUM = "EMERGENCY";
	public static final String  SERVICE_GSID = "GLOBAL_SERVICE_ID";
	public static final String  SERVICE_PRICECATEGORYID = "PRICECATEGORY_ID";
	public static final String  SERVICE_PRICECATEGORYVALUE = "PRICECATEGORY_VALUE";
	public static final String  SERVICE_VALIDFROM = "VALIDFROM";
	public static final String  SERVICE_VALIDTO = "VALIDTO";
	public static final String  SERVICE_EPGENABLED = "EPGENABLED";
	public static final String  SERVICE_RECORDABLE = "RECORDABLE";
	public static final String  SERVICE_NOWPLAYING = "NOWPLAYING";
	public static final String  SERVICE_NEWARRIVALS = "NEWARRIVALS";
	public static final String  SERVICE_VERSION = "VERSION";
	/**
	 * The generic columns FLAG1 and FLAG2 are reached through SERVICE_CONTENTENABLED and
	 * SERVICE_PREROLLADVENABLED; the column strings carry no meaning themselves, so these
	 * constants are the only place in this file that ties them to content and pre-roll settings.
	 */
	public static final String  SERVICE_CONTENTENABLED = "FLAG1";
	public static final String  SERVICE_PREROLLADVENABLED = "FLAG2";
	public static final String  SERVICE_PREVIEWID1 ="PDR_ID1";
	public static final String  SERVICE_PREVIEWID2 = "PDR_ID2";
	public static final String  SERVICE_SERVICETYPEID = "SERVICE_TYPE_ID";
	public static final String  SERVICE_SERVICETYPE = "SERVICE_TYPE_NAME";
	public static final String  SERVICE_SERVICETYPEIMAGE = "SERVICE_TYPE_IMAGE";
	
	/**
	 * The MOVIE_ columns belong to the same service group, which runs up to the group comment
	 * below them.
	 */
	public static final String  SERVICE_MOVIE_RATING_VALUE = "MOVIE_RATING_VALUE";
	public static final String  SERVICE_MOVIE_RATING_NAME = "MOVIE_RATING_NAME";
	public static final String  SERVICE_MOVIE_DIRECTOR = "MOVIE_DIRECTOR";
	public static final String  SERVICE_MOVIE_ARTISTS = "MOVIE_ARTISTS";
	public static final String  SERVICE_MOVIE_LANGAUGE = "MOVIE_LANGAUGE";
	public static final String  SERVICE_MOVIE_LENGTH = "MOVIE_LENGTH";
	public static final String  SERVICE_MOVIE_CATEGORY = "MOVIE_CATEGORY";
	public static final String  SERVICE_MOVIE_PARENTALRATING = "MOVIE_PARENTALRATING";
	public static final String  SERVICE_MOVIE_DESCRIPTION = "MOVIE_DESCRIPTION";
	/* constants related to  Service Table*/
	
	
	
	
	public static final String  SERVICEREFERENCE_SERID_NAME = "SERVICE_REF_ID_NAME";
	/**
	 * Both the reference id and the purchase item id come as a *_NAME column paired with a plain
	 * one, as in the subscription group.
	 */
	public static final String  SERVICEREFERENCE_SERID ="SERVICE_REF_ID";
	public static final String  SERVICEREFERENCE_PITEMID_NAME = "SPURCHASEITEM_ID_NAME";
	public static final String  SERVICEREFERENCE_PITEMID = "SPURCHASEITEM_ID";
	/**
	 * This flag column is NETWORK_FLAG, while the purchase item group uses plain NETWORK.
	 */
	public static final String  SERVICEREFERENCE_NETWORK = "NETWORK_FLAG";
	/* constants related to  Service Reference Table*/
	
	public static final String  SERVICETYPE_SERVICETYPE_ID = "SERVICETYPE_ID";
	public static final String  SERVICETYPE_SERVICETYPE_NAME = "SERVICETYPE_NAME";
	public static final String  SERVICETYPE_SERVICETYPE_URL = "SERVICETYPE_URL";
	/* constants related to  Service Type Table*/
	
	public static final String  PURCHASEITEM_ID_NAME = "PURCHASEITEM_ID_NAME";
	public static final String  PURCHASEITEM_ID = "PURCHASEITEM_ID";
	public static final String  PURCHASEITEM_PNAME = "PURCHASEITEM_NAME";
	public static final String  PURCHASEITEM_DESC = "DESCRIPTION";
	public static final String  PURCHASEITEM_COMBO = "COMBOPACK";
	public static final String  PURCHASEITEM_IMAGEURL = "IMAGEURL";
	public static final String  PURCHASEITEM_WEIGHT = "WEIGHT";
	public static final String  PURCHASEITEM_SERID = "SERVICE_REFERENCE_ID";
	/**
	 * SERVICETYPE_ID here has the same text as SERVICETYPE_SERVICETYPE_ID of the service type
	 * group.
	 */
	public static final String  PURCHASEITEM_SERVICETYPEID = "SERVICETYPE_ID";
	public static final String  PURCHASEITEM_SERVICETYPEVALUE = "SERVICETYPE_VALUE";
	public static final String  PURCHASEITEM_GPID = "GLOBAL_PURCHASEITEM_ID";
	public static final String  PURCHASEITEM_CLOSED = "PITEM_CLOSED";
	public static final String  PURCHASEITEM_VALIDFROM = "VALIDFROM";
	public static final String  PURCHASEITEM_VALIDTO = "VALIDTO";
	public static final String  PURCHASEITEM_VERSION = "VERSION";
	public static final String  PURCHASEITEM_NETWORK = "NETWORK";
/* Constants related to purchase item table*/
	
	public static final String  PURCHASEDATA_PID_NAME = "PURCHASEDATA_ID_NAME";
	public static final String  PURCHASEDATA_PID = "PURCHASEDATA_ID";
	/**
	 * Price, currency and subscription period are each held in their own column of the purchase
	 * data group.
	 */
	public static final String  PURCHASEDATA_PRICE = "MONETARY_PRICE";
	public static final String  PURCHASEDATA_SUBTYPE ="SUBSCRIPTION_TYPE";
	public static final String  PURCHASEDATA_CURRENCY = "CURRENCY";
	public static final String  PURCHASEDATA_DESC = "DESCRIPTION";
	public static final String  PURCHASEDATA_SPERIOD = "SUBSCRIPTION_PERIOD";
	public static final String  PURCHASEDATA_PIRID = "PURCHASE_ITEM_REFERENCE_ID";
	public static final String  PURCHASEDATA_PCTHIRDPARTYDESC = "PCTHIRDPARTYDESC";
	public static final String  PURCHASEDATA_PCTHIRDPARTY = "PCTHIRDPARTY";
	public static final String  PURCHASEDATA_PCOPERATOR = "PCOPERATOR";
	public static final String  PURCHASEDATA_PCINAPP = "PCINAPP";
	public static final String  PURCHASEDATA_VALIDFROM = "VALIDFROM";
	public static final String  PURCHASEDATA_VALIDTO = "VALIDTO";
	public static final String  PURCHASEDATA_VERSION = "VERSION";
	
	/**
	 * Terms-of-use columns share the TOU_ prefix and follow the purchase data constants with no
	 * group comment of their own.
	 */
	public static final String  PURCHASEDATA_TERMSOFUSE_ID = "TOU_ID";
	public static final String  PURCHASEDATA_TERMSOFUSE_TYPE = "TOU_TYPE";
	public static final String  PURCHASEDATA_TERMSOFUSE_UCR = "TOU_USERCONSENTREQUIRED";
	public static final String  PURCHASEDATA_TERMSOFUSE_TEXT = "TOU_TERMSOFUSETEXT";
	public static final String  PURCHASEDATA_TERMSOFUSE_COUNTRY = "TOU_COUNTRY";
	public static final String  PURCHASEDATA_TERMSOFUSE_LANGUAGE = "TOU_LANGUAGE";

	

    /**
     * Table names that the column groups above are used with; GenreData, MovieGenreData and
     * Recommendation are in mixed case, while the others are upper case.
     */
    public static final String   Aptv_SCHEDULE = "SCHEDULE";
    public static final String   Aptv_SERVICES = "SERVICES";
    public static final String   Aptv_ACCESS = "ACCESS";
    public static final String   Aptv_PURCHASEITEM = "PURCHASE_ITEM";
    public static final String   Aptv_PURCHASEDATA = "PURCHASE_DATA";
    public static final String   Aptv_FAVOURITES = "FAVOURITES";
    public static final String   Aptv_NOTIFICATION_MAINTABLE = "NOTIFICATION_MAINTABLE";
    public static final String   Aptv_BLACKLIST_TABLE = "BLACKLIST_TABLE";
    public static final String   Aptv_CONFIGTABLE = "APPLICATIONCONFIGTABLE";
    public static final String   Aptv_PREVIEWDATA = "PREVIEW_DATA";
    public static final String   Aptv_ACCESSTYPES = "ACCESSTYPES";
    public static final String   Aptv_GENREDATA = "GenreData";
    public static final String   Aptv_MOVIEGENREDATA = "MovieGenreData";
    public static final String   Aptv_CONTENT = "CONTENT";
    public static final String   Aptv_RECOMMENDATION = "Recommendation";
    public static final String   Aptv_SERVICE_REFERENCE = "SERVICE_REFERENCE";
    /**
     * SUBSCRIPTION_DETAILS is the table that the subscription column group at the top of the class
     * refers to in its comment.
     */
    public static final String	 Aptv_SUBSCRIPTION = "SUBSCRIPTION_DETAILS";
    
    
    /**
     * The .db extension is part of the string, so callers pass the file name unchanged.
     */
    public static final String   Aptv_DATABASE = "APTV_DB.db";
    public static final String   Aptv_PACK_SUBSCRIBED = "PACKSUBSCRIBED";
    public static final String   Aptv_SERVICESTYPE = "SERVICETYPE";
    public static final String   Aptv_FEEDBACKTABLE = "FEEDBACKTABLE";
    /**
     * PACKAGETYPE and COUNT are prefixed RESULTSET rather than naming a table, unlike the other
     * Aptv_ strings in this block.
     */
    public static final String   Aptv_RESULTSET_PACKAGETYPE = "PACKAGETYPE";
    public static final String   Aptv_RESULTSET_COUNT = "COUNT";
    /**
     * The only int member of the class, set to 1, so it is compared as a number rather than as
     * text.
     */
    public static final int      Aptv_DATABASE_VERSION = 1;

}
