/*
 * Gathers static helpers used across the app's screens. It rewrites image URLs for density folders
 * and extensions, maps server result codes to messages, turns engine fragments into per-content
 * stream links, filters and reorders channel lists, and saves settings and screen cache to
 * serialized files. It also signs streaming URLs, parses XML ad responses and fires their progress
 * trackers, sends a consent request in the background, and reads fields from JSON replies.
 * Settings and screen properties live under fixed keys in the sessionData singleton's objectHolder
 * map until saveSettings and saveCacheInformation write them out, and the getters fall back to the
 * files when the session has nothing. Ad playback runs parseAdResponse, then trackerTimerStart,
 * then trackerTimerStop.
 */
package com.symetia.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.ellavik.android.engine.data.bo.AccessFragment;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.bo.PreviewFragment;
import com.ellavik.android.engine.data.bo.ScheduleFragment;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.dialog.aptv.R;
import com.symetia.data.Applicationbg;
import com.symetia.data.CacheSerialization;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentData;
import com.symetia.data.GenericAdData;
import com.symetia.data.ScreenProperties;
import com.symetia.view.CustomDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class Common {

    public static final String IN_APTV_NEW = "In aptv new";
    /**
     * Serialized file paths. The carousel file holds a CacheSerialization of screen properties,
     * the next two hold the language and bandwidth maps written by saveSettings, and the last
     * holds an Applicationbg written by its saveObject overload. All of them are read back through
     * loadSerializedObject.
     */
    public static String serializationCarousalPath = "/sdcard/Dialog_save_object.bin";
    public static String serializationLangaugePath = "/sdcard/Dialog_save_object1.bin";
    public static String serializationAccessBandwidthPath = "/sdcard/Dialog_save_object2.bin";
    public static String serializationApplicationBg = "/sdcard/Dialog_save_object3.bin";

    /**
     * Menu and indicator labels kept as plain strings; they are public and non-final, so any
     * caller can reassign them at runtime.
     */
    public static String Packages = "Packages", MyAccount = "MyAccount", Settings = "Settings",
            Settings_Language = "Language", Settings_VideoQuality = "Video Quality", Settings_Notifications = "Notifications", Help = "Help",
            Recharge = "Recharge", Balance = "Balance", Contactus = "Contact Us", About = "About",
            Indicators = "Indicators", APNSettings = "APN Settings",
            FAQs = "FAQs", PrivacyPolicy = "Privacy Policy", ContactDetails = "Contact Details", Feedback = "Feedback",
            Promocode = "Promocode", NetworkStrength = "NetworkStrength", NetworkStrengthLevel = "NetworkStrengthLevel",
            DownloadSpeed = "DownloadSpeed", BatteryStrength = "BatteryStrength", IPAddress = "IPAddress", DefaultAccessPoint = "DefaultAccessPoint";
    public static String ImageNewExtension = "jpg";
    public static String ALLLANGUAGE = "All Languages";
    /**
     * Density in dpi that getDPImageURL maps to an image folder; the default 160 selects mdpi
     * until a caller stores the real value.
     */
    public static int screenDensity = 160;
    public static Boolean showWiFiPopupFlag = false;
    public static String approachWifi = null;
    public static String FB_MAIN_ACTIVITY_LAUNCH = "in main activity";
    public static String ALREADY_VERIFIED_DIALOG_USER = "alredy verfied dialog user";
    public static String NON_DIALOG_USER_WITH_WALLET_CREATION_FAILURE = "non dialog user with wallet creation failure";
    public static String WALLET_VERIFICATION_SUCCESS = "wallet verification success";
    public static String WALLET_VERIFICATION_FAILED = "wallet verification failed";
    public static String ACCESS_DENIED = "access denied";
    public static String ERR_IN_OTP_FLOW = "error in otp flow";
    public static String MOBILE_NO_FROM_HEADER = "mobile number verified from header";
    public static boolean mConnectionAvailable = true;
    /**
     * When true, InsertPath runs an extra host replacement on every image URL before inserting the
     * folder.
     */
    public static boolean testWithWiFi = false;

    public static String Termsoftext = "TERMS OF USE TEXT";
    /**
     * Base endpoint for SendConsentRequest; the query string is appended to it on every request.
     */
    public static String CGRequest = "http://media.provider.example/CGRequestDetails/CGRequest";
    /**
     * Click-info fields shared with the ad player. Of these, the tracker timer reads
     * clickinfo_flag and clickinfo_tracker_percent and writes clickinfo_tracker_current_percent on
     * every tick.
     */
    public static int clickinfo_skiptime_flag = 0;
    public static int clickinfo_skiptime_remain = 0;
    public static int clickinfo_currentposition = -1;
    public static boolean clickinfo_flag = false;
    public static long clickinfo_tracker_percent = 0;
    public static long clickinfo_tracker_current_percent = 0;
    public static boolean autoPlayNotifNRecomm = false;
    public static String mp_framework_err = null;
    public static String mp_impl_err = null;
    public static String mp_playposition = null;
    public static int InitalPortraitWidth = 0;
    /**
     * Body of the last consent reply, or null after an IOException. It is written from the
     * background thread, so it means something only once that task has finished.
     */
    public static String consentReruestResponseValue;
    public static int InitalPortraitHeight = 0;

    /**
     * The one ad tracker timer. trackerTimerStart cancels any earlier timer before replacing it,
     * so at most one runs through this field.
     */
    public static CountDownTimer mTrackerTimer;

    public enum ViewType {
        Recommandation,
        Carousel,
        Movies,
    }

    ;

    /**
     * Inserts token as a folder just before the URL's last path segment, so host/img/a.png with
     * token mdpi becomes host/img/mdpi/a.png. flag only adds a log line. Any exception during
     * parsing or replacement returns the input unchanged.
     */
    public static String InsertPath(String pictureUrl, String token, boolean flag) {
        String latestimageurl = pictureUrl;
        try {
            Uri temp = Uri.parse(latestimageurl);
            if (flag) {
                Log.i("SRT", "anotherurl" + latestimageurl);
            }
            if (testWithWiFi) {
                latestimageurl = latestimageurl.replace("media.provider.example/", "media.provider.example/");
            }
            Log.i("SRT", "anotherurl:" + latestimageurl);
            // Uri supplies the last segment without any query string, so pictureName is only the
            // file name.
            String pictureName = temp.getLastPathSegment();
            Log.i("SRT", "pictureName" + pictureName);
            // String.replace swaps every place where that file-name text appears in the full URL
            // for folder plus name.
            latestimageurl = latestimageurl.replace(pictureName, token + "/" + pictureName);
        } catch (Exception e) {
            latestimageurl = pictureUrl;
            e.printStackTrace();
        }
        return latestimageurl;
    }

    /**
     * Keeps the last segment's text before its first dot and appends token as the new extension.
     * With token jpg, a.png gives a.jpg, a.b.png gives a.jpg, and a name with no dot gains one, so
     * a gives a.jpg. On any exception the URL comes back unchanged.
     */
    public static String ChangeImageExtension(String pictureUrl, String token) {
        String latestimageurl = pictureUrl;
        try {
            Uri temp = Uri.parse(latestimageurl);
            String pictureName = temp.getLastPathSegment();
            StringTokenizer tokenizer = new StringTokenizer(pictureName, ".");
            String FirstToken = tokenizer.nextToken();
            // Only the first token survives, so every dot-separated part after the base name is
            // dropped before the new extension is added.
            FirstToken += "." + token;
            latestimageurl = latestimageurl.replace(pictureName, FirstToken);
        } catch (Exception e) {
            latestimageurl = pictureUrl;
            e.printStackTrace();
        }
        return latestimageurl;
    }

    /**
     * Picks the user message for a server result code through a chain of equality tests. A null
     * context gets a fixed English sentence because no resources can be read. Any code not listed,
     * such as 500, falls through to the message for 202.
     */
    public static String GetErrorMessage(Context mContext, int testErrorCode) {
        return mContext == null ? "Sorry, we were not able to process your request. Please try after some time" :
                testErrorCode == -1 ? mContext.getString(R.string.RequestResponseMsgUn0) :
                        testErrorCode == 0 ? mContext.getString(R.string.RequestResponseMsg0) :
                                testErrorCode == 1 ? mContext.getString(R.string.RequestResponseMsg1) :
                                        testErrorCode == 2 ? mContext.getString(R.string.RequestResponseMsg2) :
                                                testErrorCode == 3 ? mContext.getString(R.string.RequestResponseMsg3) :
                                                        testErrorCode == 9 ? mContext.getString(R.string.RequestResponseMsg11) :
                                                                testErrorCode == 128 ? mContext.getString(R.string.RequestResponseMsg128) :
                                                                        testErrorCode == 129 ? mContext.getString(R.string.RequestResponseMsg129) :
                                                                                testErrorCode == 133 ? mContext.getString(R.string.RequestResponseMsg133) :
                                                                                        testErrorCode == 134 ? mContext.getString(R.string.RequestResponseMsg134) :
                                                                                                testErrorCode == 135 ? mContext.getString(R.string.RequestResponseMsg135) :
                                                                                                        testErrorCode == 136 ? mContext.getString(R.string.RequestResponseMsg136) :
                                                                                                                testErrorCode == 137 ? mContext.getString(R.string.RequestResponseMsg137) :
                                                                                                                        testErrorCode == 150 ? mContext.getString(R.string.RequestResponseMsg150) :
                                                                                                                                testErrorCode == 151 ? mContext.getString(R.string.RequestResponseMsg151) :
                                                                                                                                        testErrorCode == 152 ? mContext.getString(R.string.RequestResponseMsg152) :
                                                                                                                                                testErrorCode == 153 ? mContext.getString(R.string.RequestResponseMsg153) :
                                                                                                                                                        testErrorCode == 154 ? mContext.getString(R.string.RequestResponseMsg154) :
                                                                                                                                                                testErrorCode == 158 ? mContext.getString(R.string.RequestResponseMsg158) :
                                                                                                                                                                        testErrorCode == 159 ? mContext.getString(R.string.RequestResponseMsg159) :
                                                                                                                                                                                testErrorCode == 201 ? mContext.getString(R.string.RequestResponseMsg201) :
                                                                                                                                                                                        testErrorCode == 202 ? mContext.getString(R.string.RequestResponseMsg202) :
                                                                                                                                                                                                testErrorCode == 203 ? mContext.getString(R.string.RequestResponseMsg203) :
                                                                                                                                                                                                        testErrorCode == 204 ? mContext.getString(R.string.RequestResponseMsg204) :
                                                                                                                                                                                                                testErrorCode == 205 ? mContext.getString(R.string.RequestResponseMsg205) :
                                                                                                                                                                                                                        testErrorCode == 206 ? mContext.getString(R.string.RequestResponseMsg206) :
                                                                                                                                                                                                                                testErrorCode == 207 ? mContext.getString(R.string.RequestResponseMsg207) :
                                                                                                                                                                                                                                        testErrorCode == 208 ? mContext.getString(R.string.RequestResponseMsg208) :
                                                                                                                                                                                                                                                testErrorCode == 209 ? mContext.getString(R.string.RequestResponseMsg209) :
                                                                                                                                                                                                                                                        testErrorCode == 210 ? mContext.getString(R.string.RequestResponseMsg210) :
                                                                                                                                                                                                                                                                testErrorCode == 9 ? mContext.getString(R.string.RequestResponseMsg009) :
                                                                                                                                                                                                                                                                        mContext.getString(R.string.RequestResponseMsg202);
    }

    /**
     * Parses a whole decimal int and returns 10 instead of throwing when str is null or not a
     * number, so callers always get a value: "5" gives 5 and "abc" gives 10.
     */
    public static int parseInt(String str) {
        int ret = 10;
        try {
            ret = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns the refresh interval in milliseconds for the current network mode. The session's
     * per-service seconds value for that mode is multiplied by 1000, so a setting of "5" gives
     * 5000. An unparsable setting becomes 10 through parseInt and so gives 10000. Any other mode,
     * or an exception, keeps the 10000 default.
     */
    public static long changeIntervalTime(Context con) {
        long temp = 10000;
        try {
            switch (AptvEngineUtils.networkMode(con)) {
                case 0:				//low mode
                    temp = parseInt(sessionData.getInstance().getSanpLow(sessionData.getInstance().serviceType)) * 1000;
                    break;

                case 1:					// high mode
                    temp = parseInt(sessionData.getInstance().getSanpHigh(sessionData.getInstance().serviceType)) * 1000;
                    break;

                case 2:				//wifi mode
                    temp = parseInt(sessionData.getInstance().getSanpWifi(sessionData.getInstance().serviceType)) * 1000;
                    break;
            }
        } catch (Exception e) {

        }
        return temp;
    }

    /**
     * Returns a new list that puts one copy of each favourite service, regrouped under the My
     * Favourites genre, ahead of all ordinary entries. A service is a favourite when the session's
     * favouritelist maps its SERVICE_ID_NAME to "1". The input maps themselves are changed: each
     * gets a COUNT of "0" or "1", and kept ones get an ItemIndex.
     */
    public static List<HashMap<String, String>> processFav(List<HashMap<String, String>> dataset) {

        List<HashMap<String, String>> modifiedData = new ArrayList<HashMap<String, String>>();
        List<HashMap<String, String>> modifiedSubData = new ArrayList<HashMap<String, String>>();
        @SuppressWarnings("unchecked")
        HashMap<String, String> favoriteList = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("favouritelist");
        HashMap<String, String> addFav = new HashMap<String, String>();
        // One counter numbers originals and copies in the order they are met, so the indexes do
        // not follow output order. Favourite A (News) then B (Sports) gives A=0, A's copy=1 and
        // B=2, returned as copy(1), A(0), B(2).
        int Count = 0;
        for (HashMap<String, String> map : dataset) {
            String genre = map.get("GENRE");
            String serviceName = map.get("SERVICE_ID_NAME");
            String favReturn = null;
            if (favoriteList != null) {
                favReturn = favoriteList.get(serviceName);
            }
            // COUNT is reset to "0" first so a map reused from an earlier call loses a stale
            // favourite mark.
            map.put("COUNT", "0");

            if ((favReturn != null) && favReturn.equalsIgnoreCase("1")) {
                map.put("COUNT", "1");
            }

            // Entries with no genre, or already in My Favourites, are not kept as originals,
            // though a favourite among them can still produce a copy below.
            if ((genre != null) && !(genre.equalsIgnoreCase("My Favourites"))) {
                map.put("ItemIndex", "" + Count);
                Count++;
                modifiedData.add(map);
            }

            if ((favReturn != null) && favReturn.equalsIgnoreCase("1")) {
                // The copy is a fresh map, so changing its GENRE leaves the original entry in its
                // own genre.
                HashMap<String, String> localmap = new HashMap<String, String>();
                localmap.putAll(map);
                localmap.put("GENRE", "My Favourites");
                if ((genre != null) && !(genre.equalsIgnoreCase("My Favourites"))) {
                    localmap.put("actualgenre", map.get("actualgenre"));
                }
                // addFav lets only the first entry for a service name make a copy, so a channel
                // listed under two genres appears once among favourites.
                if (addFav.get(serviceName) == null) {
                    addFav.put(serviceName, "1");
                    localmap.put("ItemIndex", "" + Count);
                    Count++;
                    modifiedSubData.add(localmap);
                }
            }
        }
        // Favourite copies go first, then the originals, each group keeping its pass order.
        List<HashMap<String, String>> sortedData = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> map : modifiedSubData) {
            sortedData.add(map);
        }

        for (HashMap<String, String> map : modifiedData) {

            sortedData.add(map);
        }
        return sortedData;
    }

    /**
     * Turns engine fragments into ContentData objects. Each content fragment gets its preview
     * image and, for each bandwidth, one decrypted stream URL chosen by the device's access-type
     * preference. Results go into the two caller-owned maps, keyed by content id and by service
     * id. A null fragment list leaves both maps untouched. The session's serviceType is
     * overwritten as a side effect.
     */
    public static void prepareContentMap(List<BaseFragment> fraglist,
                                         HashMap<String, ContentData> mContentIdContentMap,
                                         HashMap<String, List<ContentData>> mServiceIdContentMap,
                                         List<HashMap<String, String>> servicetype) {
        if (fraglist != null) {
            List<ContentFragment> contfrag = new ArrayList<ContentFragment>();
            List<PreviewFragment> prefrag = new ArrayList<PreviewFragment>();
            List<ScheduleFragment> schfrag = new ArrayList<ScheduleFragment>();
            List<AccessFragment> accessfrag = new ArrayList<AccessFragment>();
            // Fragments are split by their type tag so the later loops scan only the kind they
            // need; other types are ignored.
            for (BaseFragment frag : fraglist) {
                if (frag.fragmentType == "CONTENT") {
                    contfrag.add((ContentFragment) frag);
                } else if (frag.fragmentType == "SCHEDULE") {
                    schfrag.add((ScheduleFragment) frag);
                } else if (frag.fragmentType == "ACCESS") {
                    accessfrag.add((AccessFragment) frag);
                } else if (frag.fragmentType == "PREVIEW_DATA") {
                    prefrag.add((PreviewFragment) frag);
                }
            }
            List<ContentData> contentDataList = new ArrayList<ContentData>();
            // serviceId tracks the service of the current run of consecutive content fragments,
            // for the grouping at the end of the loop.
            String serviceId = new String();
            for (int i = 0; i < contfrag.size(); i++) {
                ContentData data = new ContentData();
                data.serviceID = contfrag.get(i).serviceIdRef;
                data.ContentID = contfrag.get(i).contentIdName;
                data.contentName = contfrag.get(i).contentName;
                data.ContentDesc = contfrag.get(i).description;
                data.langauge = contfrag.get(i).audioLanguage;
                data.length = contfrag.get(i).length;
                // The first preview whose id equals the content's preview reference, ignoring
                // case, supplies the image URL; with no match imageUrl stays unset.
                for (PreviewFragment pre_frag : prefrag) {
                    if (pre_frag.previewIdName.equalsIgnoreCase(contfrag.get(i).preIdRef)) {
                        data.imageUrl = pre_frag.pictureUrl;
                        break;
                    }
                }
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("Common",
                            "accessfrag size:" + accessfrag.size() + "*");

                // Maps bandwidth to an inner map from access type id to the still-encrypted URL;
                // it is rebuilt for each content item.
                HashMap<Integer, HashMap<Integer, String>> key_value_all = new HashMap<Integer, HashMap<Integer, String>>();
                List<AccessFragInner> accessFragInnerList = new ArrayList<AccessFragInner>();
                for (AccessFragment acc_frag : accessfrag) {
                    for (ScheduleFragment sch_frag : schfrag) {
                        // An access entry applies when its schedule points at this content and its
                        // comma-wrapped circleId names the user's region or 0. For example,
                        // ",3,7," matches region 7 through ",7,", and the surrounding commas stop
                        // region 7 from matching 17.
                        if (sch_frag.scheduleIdName.equalsIgnoreCase(acc_frag.scheduleRefId) && sch_frag.contentIdRef.equalsIgnoreCase(contfrag.get(i).contentIdName)
                                && ((acc_frag.circleId.indexOf("," + sessionData.getInstance().headerRegion + ",") != -1) || (acc_frag.circleId.indexOf(",0,") != -1))) {
                            new StringBuilder().append("").append(acc_frag.bandwidth).toString();
                            AccessFragInner obj = new AccessFragInner();
                            obj.bandwidthrequirment = acc_frag.bandwidth;
                            obj.access_type_id = acc_frag.accessTypeId;
                            obj.access_serviceurl = acc_frag.accessServiceUrl;
                            accessFragInnerList.add(obj);
                            // Each match overwrites accessType, so the last matching access entry
                            // decides it.
                            data.accessType = acc_frag.accessType;
                        }
                    }
                }
                // Groups the matches by bandwidth. The null check builds each bandwidth's inner
                // map only once, and a later entry with the same bandwidth and type id replaces
                // the earlier URL.
                for (AccessFragInner list : accessFragInnerList) {
                    if (key_value_all.get(list.bandwidthrequirment) == null) {
                        HashMap<Integer, String> key_value_access = new HashMap<Integer, String>();
                        for (AccessFragInner list2 : accessFragInnerList) {
                            if (list.bandwidthrequirment == list2.bandwidthrequirment) {
                                key_value_access.put(list2.access_type_id, list2.access_serviceurl);
                            }
                        }
                        key_value_all.put(list.bandwidthrequirment, key_value_access);
                    }
                }

                Set<Integer> s = key_value_all.keySet();
                Iterator<Integer> itr = s.iterator();
                while (itr.hasNext()) {

                    Integer bandwidth = itr.next();
                    // When a service-type map has the content's service id as a key, each of that
                    // map's values is written to the session's serviceType in turn. With one entry
                    // per map, that entry's value becomes the type used for the capability lookup
                    // below.
                    if (servicetype != null) {
                        for (HashMap<String, String> hashMap : servicetype) {
                            for (String key : hashMap.keySet()) {
                                if (hashMap.keySet().contains(data.serviceID)) {
                                    sessionData.getInstance().serviceType = hashMap.get(key);

                                }
                                if (sessionData.getInstance().enableDebugLogs)
                                    Log.d("AptvEngineImpl", "data.serviceID  :" + data.serviceID + " hashMap.get(key)  :" + hashMap.get(key) + "hashMap.keySet()  :" + hashMap.keySet());
                            }
                        }
                    }
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("Common", "fetching urls of serviceType:" + sessionData.getInstance().serviceType + "*");
                    String cType = null;

                    HashMap<String, String> key_value;

                    // Content with a non-empty ContentID is treated as on-demand and looked up
                    // under vod; anything else is looked up as live.
                    if (data.ContentID != null && data.ContentID.length() > 0) cType = "vod";
                    else cType = "live";

                    // The capability map is fetched for each bandwidth, using whatever serviceType
                    // the loop above left in the session.
                    key_value = AptvEngineUtils.getDeviceCapability(sessionData.getInstance().serviceType, cType);

                    if (sessionData.getInstance().enableDebugLogs) {
                        if (data.ContentID != null && data.ContentID.length() > 0) {
                            Log.d("Common", "its VOD");
                        } else {
                            Log.d("Common", "its LIVE");
                        }
                    }


                    // The capability string lists access type ids, separated by commas, in order
                    // of preference. The loop takes the first id present for this bandwidth. For
                    // example, order "2,1" with only type 1 available at bandwidth 500 stores the
                    // decrypted type-1 URL in highlink.
                    String acctype_order = null;
                    if ((data.ContentID != null && data.ContentID.length() > 0 && key_value != null && key_value.get("vod") != null)
                            || ((data.ContentID == null || data.ContentID.length() <= 0) && key_value != null && key_value.get("live") != null)) {
                        if (data.ContentID != null && data.ContentID.length() > 0)
                            acctype_order = key_value.get("vod");
                        else
                            acctype_order = key_value.get("live");

                        String[] acctype_order_list = acctype_order.split(",");
                        for (int n = 0; n < acctype_order_list.length; n++) {
                            if (acctype_order_list[n].length() > 0) {
                                if (key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n])) != null) {
                                    // Bandwidth 500 fills highlink, 50 or 0 fills lowlink, and
                                    // every other value fills mediumlink. When two bandwidths
                                    // share a slot, HashMap key order decides which URL is kept.
                                    if (bandwidth == 500) {
                                        data.highlink = AptvEngineUtils.doDecrypt(key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n])));
                                    } else if ((bandwidth == 50) || (bandwidth == 0) || (bandwidth == null)) {
                                        data.lowlink = AptvEngineUtils.doDecrypt(key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n])));
                                    } else {
                                        data.mediumlink = AptvEngineUtils.doDecrypt(key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n])));
                                    }
                                    if (sessionData.getInstance().enableDebugLogs)
                                        Log.d("Common", "Sort ordered Bandwidth:" + bandwidth + " accesstype:" + acctype_order_list[n] + "  url:" + AptvEngineUtils.doDecrypt(key_value_all.get(bandwidth).get(Integer.parseInt(acctype_order_list[n]))));
                                    break;
                                }
                            }
                        }
                    }

                }
                // Grouping by service relies on content fragments arriving sorted by service. When
                // the id changes, the finished run is stored and a new list starts. A service that
                // appears in two separate runs keeps only the later run's list, because put
                // replaces the earlier one.
                if (i == 0) {
                    serviceId = data.serviceID;
                }
                if (!serviceId.equalsIgnoreCase(data.serviceID)) {
                    mServiceIdContentMap.put(serviceId, contentDataList);
                    contentDataList = new ArrayList<ContentData>();
                    serviceId = data.serviceID;
                }
                contentDataList.add(data);

                // The content-id map holds every item; a repeated ContentID keeps the last one.
                mContentIdContentMap.put(data.ContentID, data);
            }
            // Stores the final run, since the loop only stores a run when the service id changes.
            mServiceIdContentMap.put(serviceId, contentDataList);
        }
    }

    /**
     * Builds a carousel from the services the user is subscribed to, meaning SERVICE_ID_NAME is a
     * key in subscribedList with a non-null value, optionally narrowed by language. An empty
     * filter keeps every subscribed entry. Otherwise an entry is kept when its LANGAUGE equals any
     * filter value, ignoring case, or when it has no LANGAUGE at all. contains() compares map
     * contents, so equal entries appear once.
     */
    public static CarouselData filterBy(List<String> leftFilter, HashMap<String, String> subscribedList, List<HashMap<String, String>> data) {

        List<HashMap<String, String>> localdata = new ArrayList<HashMap<String, String>>();
        if (leftFilter.size() == 0) {
            for (HashMap<String, String> map : data) {
                if (!localdata.contains(map)) {
                    if (subscribedList != null) {
                        String serId = map.get("SERVICE_ID_NAME");
                        if (serId != null) {
                            if (subscribedList.get(serId) != null) {
                                localdata.add(map);
                            }
                        }
                    } else {
                        localdata.add(map);
                    }
                }
            }
            // Whatever was added while subscribedList is null is cleared here, so a null
            // subscription map always yields an empty carousel.
            if (subscribedList == null) {
                localdata.clear();
            }
            CarouselData data1 = new CarouselData(localdata);
            return data1;
        } else {
            for (HashMap<String, String> map : data) {
                // The filter loop runs once per language, so an entry without a language is
                // reached once per filter value; the contains check keeps it to a single copy.
                for (String lan : leftFilter) {
                    String lang = map.get("LANGAUGE");
                    if (lang != null) {
                        if (lang.equalsIgnoreCase(lan)) {
                            if (!localdata.contains(map)) {
                                if (subscribedList != null) {
                                    String serId = map.get("SERVICE_ID_NAME");
                                    if (serId != null) {
                                        if (subscribedList.get(serId) != null) {
                                            localdata.add(map);
                                        }
                                    }
                                } else {
                                    localdata.add(map);
                                }
                            } else {
                                if (sessionData.getInstance().enableDebugLogs)
                                    Log.e("ContentView", "found service with language is already added");
                            }
                        }
                    } else {
                        if (!localdata.contains(map)) {
                            if (subscribedList != null) {
                                String serId = map.get("SERVICE_ID_NAME");
                                if (serId != null) {
                                    if (subscribedList.get(serId) != null) {
                                        localdata.add(map);
                                    }
                                }
                            } else {
                                localdata.add(map);
                            }
                        } else {
                            if (sessionData.getInstance().enableDebugLogs)
                                Log.e("ContentView", "found service language is null already added");
                        }
                    }
                }
            }
            // Same rule as the empty-filter branch: without a subscription map, no entries are
            // returned.
            if (subscribedList == null) {
                localdata.clear();
            }
            CarouselData data1 = new CarouselData(localdata);
            return data1;
        }
    }

    /**
     * Same language rule as the subscription overload, without the subscription check. An empty
     * filter keeps every distinct entry. Otherwise an entry is kept when it matches any filter
     * language, ignoring case, or has no language: filter [Tamil] over Tamil, Hindi and
     * no-language entries keeps the first and third.
     */
    public static CarouselData filterBy(List<String> leftFilter, List<HashMap<String, String>> data) {
        List<HashMap<String, String>> localdata = new ArrayList<HashMap<String, String>>();
        if (leftFilter.size() == 0) {
            for (HashMap<String, String> map : data) {
                if (!localdata.contains(map)) {
                    localdata.add(map);
                }
            }
            CarouselData data1 = new CarouselData(localdata);
            return data1;
        } else {
            for (HashMap<String, String> map : data) {
                for (String lan : leftFilter) {
                    String lang = map.get("LANGAUGE");
                    if (lang != null) {
                        if (lang.equalsIgnoreCase(lan)) {
                            if (!localdata.contains(map)) {
                                localdata.add(map);
                            } else {
                                if (sessionData.getInstance().enableDebugLogs)
                                    Log.e("ContentView", "found service with language is already added");
                            }
                        }
                    } else {
                        if (!localdata.contains(map)) {
                            localdata.add(map);
                        } else {
                            if (sessionData.getInstance().enableDebugLogs)
                                Log.e("ContentView", "found service language is null already added");
                        }
                    }
                }
            }
            CarouselData data1 = new CarouselData(localdata);
            return data1;
        }
    }

    /**
     * Keeps, in input order, each entry whose SERVICE_ID_NAME is a key in leftFilter with a
     * non-null value. A null filter or a missing id gives no entries. Unlike the list overloads,
     * this one does not remove duplicates.
     */
    public static CarouselData filterBy(HashMap<String, String> leftFilter, List<HashMap<String, String>> data) {
        List<HashMap<String, String>> localdata = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> map : data) {
            String serId = map.get("SERVICE_ID_NAME");
            if (serId != null) {
                if (leftFilter != null) {
                    if (leftFilter.get(serId) != null) {
                        localdata.add(map);
                    }
                }
            }
        }
        CarouselData data1 = new CarouselData(localdata);
        return data1;
    }

    /**
     * Shows a Yes/No close dialog built on the versionupdate layout, relabelling its buttons and
     * texts. Yes turns Wi-Fi back on if it was on at launch, writes settings and screen cache to
     * disk, then finishes the activity and shuts the engine down. No only dismisses the dialog.
     */
    public static void showExit(final Context context) {
        String message = "Are you sure you want to close MyTV?";
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setContentView(R.layout.versionupdate);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        okButton.setText("Yes");
        cancelButton.setText("No");
        TextView titlProgram = (TextView) dialog.findViewById(R.id.titletext);
        titlProgram.setText("Close");
        TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
        tipText.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The session flag is read as a Boolean. Wi-Fi is switched back on only when
                    // it was on and connectivityValue no longer reports Wi-Fi (2).
                    if (sessionData.getInstance().objectHolder.get("isWifiEnabled") != null) {
                        boolean WifiWasOnAtLaunch = (Boolean) sessionData.getInstance().objectHolder.get("isWifiEnabled");
                        if (WifiWasOnAtLaunch) {
                            if (connectivityValue(context) != 2) {
                                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                                wifiManager.setWifiEnabled(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
                // Saving runs before finish and closeApp so the settings and cache held in the
                // session reach disk. finish has its own try because context may not be an
                // Activity, and a failure there must not skip closeApp.
                try {
                    saveSettings();
                    saveCacheInformation();
                    dialog.dismiss();
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AptvEngineUtils.closeApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Plain accessors for the initial portrait size fields, which read 0 until a setter runs.
     */
    public static int getInitalPortraitWidth() {
        return InitalPortraitWidth;
    }

    public static void setInitalPortraitWidth(int initalPortraitWidth) {
        InitalPortraitWidth = initalPortraitWidth;
    }

    public static int getInitalPortraitHeight() {
        return InitalPortraitHeight;
    }

    public static void setInitalPortraitHeight(int initalPortraitHeight) {
        InitalPortraitHeight = initalPortraitHeight;
    }

    @SuppressWarnings("unchecked")
    public static void putLangaugeSettings(String value, boolean status) {
        HashMap<String, Boolean> settingslanguage = (HashMap<String, Boolean>) sessionData.getInstance().objectHolder.get("settinglangauge");
        if (settingslanguage == null) {
            settingslanguage = new HashMap<String, Boolean>();
            sessionData.getInstance().objectHolder.put("settinglangauge", settingslanguage);
        }
        settingslanguage.put(value, status);
    }

    @SuppressWarnings("unchecked")
    public static boolean getLangaugeStatus(String value) {
        HashMap<String, Boolean> settingslanguage = (HashMap<String, Boolean>) sessionData.getInstance().objectHolder.get("settinglangauge");
        if (settingslanguage == null) {
            settingslanguage = (HashMap<String, Boolean>) loadSerializedObject(serializationLangaugePath);
            sessionData.getInstance().objectHolder.put("settinglangauge", settingslanguage);
        }
        if (settingslanguage == null) {
            settingslanguage = new HashMap<String, Boolean>();
            sessionData.getInstance().objectHolder.put("settinglangauge", settingslanguage);
        }
        return settingslanguage.get(value) != null ? settingslanguage.get(value) : false;
    }

    @SuppressWarnings("unchecked")
    public static void putBandWidthSettings(String value, boolean status) {
        HashMap<String, Boolean> bandwidthsettings = (HashMap<String, Boolean>) sessionData.getInstance().objectHolder.get("bandwidthstatus");
        if (bandwidthsettings == null) {
            bandwidthsettings = new HashMap<String, Boolean>();
            sessionData.getInstance().objectHolder.put("bandwidthstatus", bandwidthsettings);
        }
        bandwidthsettings.clear();
        bandwidthsettings.put(value, status);
    }

    @SuppressWarnings("unchecked")
    public static boolean getBandWidthStatus(String value) {
        HashMap<String, Boolean> bandwidthsettings = (HashMap<String, Boolean>) sessionData.getInstance().objectHolder.get("bandwidthstatus");
        if (bandwidthsettings == null) {
            bandwidthsettings = (HashMap<String, Boolean>) loadSerializedObject(serializationAccessBandwidthPath);
        }
        if (bandwidthsettings == null) {
            bandwidthsettings = new HashMap<String, Boolean>();
            sessionData.getInstance().objectHolder.put("bandwidthstatus", bandwidthsettings);
        }
        return bandwidthsettings.get(value) != null ? bandwidthsettings.get(value) : false;
    }

    @SuppressWarnings("unchecked")
    public static void saveSettings() {
        try {
            //============Save bandwidth status
            HashMap<String, Boolean> bandwidthsettings = (HashMap<String, Boolean>) sessionData.getInstance().objectHolder.get("bandwidthstatus");
            if (bandwidthsettings != null) {
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(new FileOutputStream(new File(serializationAccessBandwidthPath)));
                oos.writeObject(bandwidthsettings);
                oos.flush();
                oos.close();
            }
            //=============Save language status
            HashMap<String, Boolean> settingslanguage = (HashMap<String, Boolean>) sessionData.getInstance().objectHolder.get("settinglangauge");
            if (settingslanguage != null) {
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(new FileOutputStream(new File(serializationLangaugePath)));
                oos.writeObject(settingslanguage);
                oos.flush();
                oos.close();
            }
        } catch (Exception ex) {
            Log.v("AptvNewSerialization", ex.getMessage());
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static void saveCacheInformation() {
        HashMap<String, ScreenProperties> screenProperties = (HashMap<String, ScreenProperties>) sessionData.getInstance().objectHolder.get("screenproperties");
        if (screenProperties != null) {
            CacheSerialization cache = new CacheSerialization();
            cache.setScreenProperties(screenProperties);
            saveObject(cache);
        }
    }

    @SuppressWarnings("unchecked")
    public static ScreenProperties getCacheInfo(String serviceType) {
        HashMap<String, ScreenProperties> screenProperties = (HashMap<String, ScreenProperties>) sessionData.getInstance().objectHolder.get("screenproperties");
        if (screenProperties == null) {
            CacheSerialization cache = (CacheSerialization) loadSerializedObject(serializationCarousalPath);
            if (cache != null) {
                screenProperties = cache.getScreenProperties();
            }
        }
        if (screenProperties == null) {
            return null;
        } else {
            return screenProperties.get(serviceType);
        }
    }

    @SuppressWarnings({"unchecked"})
    public static void updateCache(String serviceType, ScreenProperties properties) {
        HashMap<String, ScreenProperties> screenProperties = (HashMap<String, ScreenProperties>)
                sessionData.getInstance().objectHolder.get("screenproperties");
        if (screenProperties == null) {
            CacheSerialization cache = (CacheSerialization) loadSerializedObject(serializationCarousalPath);
            if (cache != null) {
                screenProperties = cache.getScreenProperties();
            }
        }
        if (screenProperties == null) {
            screenProperties = new HashMap<String, ScreenProperties>();
        }
        screenProperties.put(serviceType, properties);
        sessionData.getInstance().objectHolder.put("screenproperties", screenProperties);
    }

    /**
     * Replaces the carousel file with the given cache object; failures are only logged.
     */
    public static void saveObject(CacheSerialization p) {
        try {
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(new FileOutputStream(new File(serializationCarousalPath)));
            oos.writeObject(p);
            oos.flush();
            oos.close();
        } catch (Exception ex) {
            Log.v("AptvNewSerialization", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Same as the cache overload, for the application background file.
     */
    public static void saveObject(Applicationbg p) {

        try {
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(new FileOutputStream(new File(serializationApplicationBg)));
            oos.writeObject(p);
            oos.flush();
            oos.close();
        } catch (Exception ex) {
            Log.v("AptvNewSerialization", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Reads one object from the given file and returns null on any failure, including a missing
     * file or a disallowed class. resolveClass checks each class named in the stream before it is
     * loaded, and proxy classes are refused outright, so only types accepted by
     * isPermittedSerializedClass can be rebuilt.
     */
    public static Object loadSerializedObject(String p) {
        Object o = null;
        try {
            File f = new File(p);
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isPermittedSerializedClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in settings file");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in settings file");
                }
            };
            // The finally closes the stream even when readObject throws.
            try {
                o = ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return o;
    }

    private static boolean isPermittedSerializedClass(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[') {
            i++;
        }
        String type = name.substring(i);
        if (i > 0) {
            if (type.length() == 1) {
                return true;
            }
            if (type.startsWith("L") && type.endsWith(";")) {
                type = type.substring(1, type.length() - 1);
            }
        }
        // The allowed prefixes are java.lang., java.util. and this app's data package; any other
        // name makes resolveClass throw.
        return type.startsWith("java.lang.") || type.startsWith("java.util.")
                || type.startsWith("com.symetia.data.");
    }

    /**
     * Picks the image folder from screenDensity and inserts it with InsertPath. 120 gives ldpi,
     * 160 gives mdpi, 240 gives hdpi, and any other value, such as 320 or 213, gives xhdpi. With
     * density 240, host/x/a.jpg becomes host/x/hdpi/a.jpg. A null URL returns null.
     */
    public static String getDPImageURL(String actual, boolean flag) {
        String s = null;
        if (actual != null) {
            try {

                String bucketname = new String();
                if (120 == screenDensity) {
                    bucketname += "ldpi";
                } else if ((160 == screenDensity) || (160 == screenDensity)) {
                    bucketname += "mdpi";
                } else if (240 == screenDensity) {
                    bucketname += "hdpi";
                } else {
                    bucketname += "xhdpi";
                }
                s = InsertPath(actual, bucketname, flag);
            } catch (Exception e) {
                if (sessionData.getInstance().enableDebugLogs)
                    Log.e("ContentView", "getDPImageURL problem with =" + actual);
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Classifies the active network. It returns 2 for Wi-Fi or WiMAX, 1 for any other connected
     * type such as mobile data, and 0 when nothing is connected or the lookup throws.
     */
    public static int connectivityValue(Context con) {
        ConnectivityManager cm;
        int returnvalue = 0;
        try {
            cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
            if ((currentNetworkInfo != null) && currentNetworkInfo.isConnected()) {
                if ((currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) ||
                        (currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX)) {
                    returnvalue = 2;
                } else {
                    returnvalue = 1;
                }
            } else {
                returnvalue = 0;
            }

        } catch (Exception e) {
            returnvalue = 0;
        }
        return returnvalue;
    }

    /**
     * Appends sid and a time stamp to a streaming URL, then signs it. The MD5 of the URL plus
     * &key= and the session's private key is appended as sign, while the key itself is never
     * added. host/live with service S1 becomes host/live?sid=S1&stamp=T&sign=H; a URL that already
     * has a query gets &sid instead.
     */
    public static String getStreamingParamsWAP(String url, String serviceId) {
        String str = new String();
        str = url;
        if (str.contains("?")) {
            str = str + "&";
        } else {
            str = str + "?";
        }
        str = str + "sid=" + serviceId;
        str = str + "&stamp=" + AptvEngineUtils.getElapsedTime();
        String key = "&key=" + sessionData.getInstance().headerPrkey;
        // Spaces are stripped before hashing so the signed text equals the text sent; stripping
        // them after signing would make the signature fail to match.
        str = str.replaceAll(" ", "");
        if (sessionData.getInstance().enableDebugLogs)
            Log.d("AptvEngineUtils", "generating value for = " + str);

        String sign = AptvEngineUtils.MD5Encryption(str + key);
        if (sessionData.getInstance().enableDebugLogs)
            Log.d("AptvEngineUtils", "generated sign= " + sign);

        // If MD5Encryption returns null, the URL goes out unsigned.
        if (sign != null) {
            str = str + "&sign=" + sign;
        }
        if (sessionData.getInstance().enableDebugLogs)
            Log.d("AptvEngineUtils", "token= " + str);

        return str;
    }

    ///////////////////// VDOPIA
    public static GenericAdData parseAdResponse(InputStream is) throws XmlPullParserException, IOException, Exception {
        Log.d("SN", "parseAdresponse started");
        XmlPullParserFactory xmlfactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = xmlfactory.newPullParser();
        parser.setInput(is, null);
        int et;
        GenericAdData adData = new GenericAdData();
        while ((et = parser.next()) != XmlPullParser.END_DOCUMENT) {
            // A status other than success ends parsing at once and returns what has been read so
            // far.
            if ((et == XmlPullParser.START_TAG) && ("adresponse".equalsIgnoreCase(parser.getName()))) {
                String status = parseStringAttribute(parser, "status");
                if (!status.equalsIgnoreCase("success")) {
                    if (sessionData.getInstance().enableDebugLogs) Log.d("vdopia", "Invalid Ad response...");
                    return adData;
                }
            } else if ((et == XmlPullParser.START_TAG) && ("media".equalsIgnoreCase(parser.getName()))) {
                // media carries type, skip and duration as attributes; its url and text children
                // fill adUrl and adText.
                adData.mediaType = parseStringAttribute(parser, "type");
                adData.skipTime = parseStringAttribute(parser, "skip");
                adData.adDuration = parseStringAttribute(parser, "duration");
                do {
                    et = parser.next();
                    if ((et == XmlPullParser.START_TAG) && ("url".equalsIgnoreCase(parser.getName()))) {
                        adData.adUrl = parser.nextText().toString();
                    } else if ((et == XmlPullParser.START_TAG) && ("text".equalsIgnoreCase(parser.getName()))) {
                        adData.adText = parser.nextText().toString();
                    }
                } while (et != XmlPullParser.END_DOCUMENT && ((et != XmlPullParser.END_TAG) || (!"media".equalsIgnoreCase(parser.getName()))));
            } else if ((et == XmlPullParser.START_TAG) && ("clickinfo".equalsIgnoreCase(parser.getName()))) {
                do {
                    et = parser.next();
                    if ((et == XmlPullParser.START_TAG) && ("text".equalsIgnoreCase(parser.getName()))) {
                        adData.clickInfoText = parser.nextText().toString();
                    } else if ((et == XmlPullParser.START_TAG) && ("url".equalsIgnoreCase(parser.getName()))) {
                        adData.clickInfoUrl = parser.nextText().toString();
                    }
                } while (et != XmlPullParser.END_DOCUMENT && ((et != XmlPullParser.END_TAG) || (!"clickinfo".equalsIgnoreCase(parser.getName()))));
            } else if ((et == XmlPullParser.START_TAG) && ("impressions".equalsIgnoreCase(parser.getName()))) {
                adData.impressionsCount = parseStringAttribute(parser, "count");
                // impressions replaces the list each time it appears, so only the last such
                // element's URLs remain.
                adData.impressions = new ArrayList<String>();
                do {
                    et = parser.next();
                    if ((et == XmlPullParser.START_TAG) && ("impression".equalsIgnoreCase(parser.getName()))) {
                        adData.impressions.add(parser.nextText().toString());
                    }
                } while (et != XmlPullParser.END_DOCUMENT && ((et != XmlPullParser.END_TAG) || (!"impressions".equalsIgnoreCase(parser.getName()))));
            } else if ((et == XmlPullParser.START_TAG) && ("trackingevents".equalsIgnoreCase(parser.getName()))) {
                adData.trackingEventsCount = parseStringAttribute(parser, "count");
                // Tracking entries are keyed by their when attribute: when="25" stores the URL
                // under "25" for the timer, and a repeated when replaces the earlier entry.
                do {
                    et = parser.next();
                    if ((et == XmlPullParser.START_TAG) && ("tracking".equalsIgnoreCase(parser.getName()))) {
                        // Tracking is a non-static inner class, so a throwaway GenericAdData
                        // serves as its enclosing instance.
                        GenericAdData.Tracking trackingObj = (new GenericAdData()).new Tracking();
                        trackingObj.trackEvent = parseStringAttribute(parser, "event");
                        trackingObj.trackWhen = parseStringAttribute(parser, "when");
                        trackingObj.trackWeight = parseStringAttribute(parser, "weight");
                        trackingObj.trackUrl = parser.nextText().toString();
                        adData.trackingevents.put(trackingObj.trackWhen, trackingObj);
                    }
                } while (et != XmlPullParser.END_DOCUMENT && ((et != XmlPullParser.END_TAG) || (!"trackingevents".equalsIgnoreCase(parser.getName()))));
            } else if ((et == XmlPullParser.START_TAG) && ("apalyatrackingevents".equalsIgnoreCase(parser.getName()))) {
                // Same layout as the block above, but it fills secondaryTrackingevents and
                // overwrites trackingEventsCount.
                adData.trackingEventsCount = parseStringAttribute(parser, "count");
                do {
                    et = parser.next();
                    if ((et == XmlPullParser.START_TAG) && ("tracking".equalsIgnoreCase(parser.getName()))) {
                        GenericAdData.Tracking trackingObj = (new GenericAdData()).new Tracking();
                        trackingObj.trackEvent = parseStringAttribute(parser, "event");
                        trackingObj.trackWhen = parseStringAttribute(parser, "when");
                        trackingObj.trackWeight = parseStringAttribute(parser, "weight");
                        trackingObj.trackUrl = parser.nextText().toString();
                        adData.secondaryTrackingevents.put(trackingObj.trackWhen, trackingObj);
                    }
                } while (et != XmlPullParser.END_DOCUMENT && ((et != XmlPullParser.END_TAG) || (!"apalyatrackingevents".equalsIgnoreCase(parser.getName()))));
            }
        }
        return adData;
    }

    /**
     * Returns the named attribute, looked up without a namespace and trimmed, or null when it is
     * absent.
     */
    static String parseStringAttribute(XmlPullParser parser, String attributeName) {
        String value = parser.getAttributeValue(null, attributeName);
        return (value != null) ? value.trim() : null;
    }

    /**
     * Runs a countdown over the ad length that ticks every 100 ms and fires each tracker whose
     * when key equals the percentage played.
     */
    public static void trackerTimerStart(final long madDuration, final GenericAdData genericAdData, final Context mLocalContext, final VideoView mVideoViewAd) {
        // Any earlier timer is cancelled first so two timers never send the same trackers.
        trackerTimerStop();
        mTrackerTimer = new CountDownTimer(madDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Percent played uses integer arithmetic. A 20000 ms ad with 15000 ms left gives
                // (5000*100)/20000 = 25, which matches key "25". When clickinfo_flag is set, the
                // stored offset clickinfo_tracker_percent is added to the result.
                long tempTime = ((madDuration - millisUntilFinished) * 100) / madDuration;
                if (clickinfo_flag) tempTime += clickinfo_tracker_percent;
                clickinfo_tracker_current_percent = tempTime;
                // A key fires at most once because of its send flag, and only if some tick lands
                // on exactly that percent; 100 is never sent from here. The secondary map follows
                // the same rule.
                if (genericAdData.trackingevents.containsKey("" + tempTime) &&
                        !genericAdData.trackingevents.get("" + tempTime).send &&
                        !("" + tempTime).equalsIgnoreCase("100")) {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("vdopia", "sending vdopia tracker:" + tempTime);
                    GenericAdData.sendTracker(genericAdData.trackingevents.get("" + tempTime).trackUrl, mLocalContext);
                    genericAdData.trackingevents.get("" + tempTime).send = true;
                }
                if (genericAdData.secondaryTrackingevents.containsKey("" + tempTime) &&
                        !genericAdData.secondaryTrackingevents.get("" + tempTime).send &&
                        !("" + tempTime).equalsIgnoreCase("100")) {
                    if (sessionData.getInstance().enableDebugLogs)
                        Log.d("vdopia", "sending ellavik tracker:" + tempTime);
                    GenericAdData.sendTracker(genericAdData.secondaryTrackingevents.get("" + tempTime).trackUrl, mLocalContext);
                    genericAdData.secondaryTrackingevents.get("" + tempTime).send = true;
                }
            }

            @Override
            public void onFinish() {
            }
        };
        mTrackerTimer.start();
    }

    /**
     * Cancels and clears the timer so no further ticks send trackers; with no timer it does
     * nothing.
     */
    public static void trackerTimerStop() {
        if (mTrackerTimer != null) {
            mTrackerTimer.cancel();
            mTrackerTimer = null;
        }
    }

    /**
     * Starts the consent request on a background task and returns SUCCESS at once, whatever the
     * outcome; the reply appears later in consentReruestResponseValue.
     */
    public static String sendConsentURLRequest(String purchaseItemId, String purchaseDataId) {
        SendConsentRequest fetchlinks = new SendConsentRequest(purchaseItemId, purchaseDataId);
        fetchlinks.execute();
        return "SUCCESS";
    }

    private static class SendConsentRequest extends AsyncTask<String, Void, String> {
        String purchaseItemId;
        String purchaseDataId;

        public SendConsentRequest(String purchaseItemId2, String purchaseDataId2) {
            purchaseItemId = purchaseItemId2;
            purchaseDataId = purchaseDataId2;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Builds the consent URL from the base endpoint, the session's msisdn and the two
            // purchase ids.
            String consentRequesturl = CGRequest;
            consentRequesturl = consentRequesturl + "?msisdn=" + sessionData.getInstance().msisdn + "&mode=APP_CLIENT&pitem=" + purchaseItemId + "&pdata=" + purchaseDataId;
            if (sessionData.getInstance().enableDebugLogs)
                Log.i("ContentView", "consentRequesturl  :" + consentRequesturl);
            // Only spaces are escaped; every other character in the ids goes into the URL as
            // given.
            consentRequesturl = consentRequesturl.replaceAll(" ", "%20");
            URL url = null;
            try {
                url = new URL(consentRequesturl);
            } catch (MalformedURLException e1) {

                e1.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e1) {

                e1.printStackTrace();
            }
            // The connect timeout is one minute, in milliseconds.
            conn.setConnectTimeout(1000 * 60);
            conn.setRequestProperty("aContentType", "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            try {
                // The whole reply is stored in the shared static field and also returned; an
                // IOException leaves the field null.
                consentReruestResponseValue = readInputStreamAsString(conn.getInputStream());
                if (sessionData.getInstance().enableDebugLogs)
                    Log.i("ContentView", "consentReruestResponseValue  : " + consentReruestResponseValue);
            } catch (IOException e) {
                e.printStackTrace();
                consentReruestResponseValue = null;
                if (sessionData.getInstance().enableDebugLogs)
                    Log.i("ContentView", "consentRequesturl  Exception");
            }
            return consentReruestResponseValue;
        }
    }

    /**
     * Copies the stream one byte at a time until read returns -1, then decodes the bytes with the
     * platform default charset. The stream is not closed here.
     */
    public static String readInputStreamAsString(InputStream in)
            throws IOException {

        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int result = bis.read();
        while (result != -1) {
            byte b = (byte) result;
            buf.write(b);
            result = bis.read();
        }
        return buf.toString();
    }

    /**
     * Runtime permissions the app asks for: phone state and calendar read access.
     */
    public static String[] permissionsList() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALENDAR};

        return permissions;
    }

    /**
     * Returns true when every listed permission is granted. Before API 23, permissions are granted
     * at install, so the loop is skipped and true is returned. A null context or null array also
     * returns true, and an empty array passes trivially.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the status field of a JSON reply as a string, or null when the text is not JSON or
     * lacks the field, since getString throws JSONException for a missing key.
     */
    public static String checkStatus(String responseObject) {
        String checkSuccess = null;
        try {
            JSONObject jObject = new JSONObject(responseObject);
            checkSuccess = jObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return checkSuccess;
    }

    /**
     * Same pattern for responseCode; getString coerces non-string values, so a numeric 200 comes
     * back as "200".
     */
    public static String checkStatusCode(String responseObject) {
        String checkStatusCode = null;
        try {
            JSONObject jObject = new JSONObject(responseObject);
            checkStatusCode = jObject.getString("responseCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return checkStatusCode;
    }

    /**
     * Same pattern for the message field.
     */
    public static String checkMessage(String responseObject) {
        String checkStatusCode = null;
        try {
            JSONObject jObject = new JSONObject(responseObject);
            checkStatusCode = jObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return checkStatusCode;
    }

    /**
     * Same pattern, reading userId as the msisdn.
     */
    public static String getMsisdn(String stringResponse) {
        String checkStatusCode = null;
        try {
            JSONObject jObject = new JSONObject(stringResponse);
            checkStatusCode = jObject.getString("userId");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return checkStatusCode;
    }

    /**
     * Same pattern for the userType field.
     */
    public static String getUserType(String stringResponse) {
        String checkStatusCode = null;
        try {
            JSONObject jObject = new JSONObject(stringResponse);
            checkStatusCode = jObject.getString("userType");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return checkStatusCode;
    }
}
