/*
 * Parses the XML that reaches the engine. One path handles a gzipped service guide bundle that is
 * split into typed fragments. The others handle provisioning, app config, genre, recording,
 * subscription, account, balance and notification responses. The bundle path inflates the stream
 * into a dump file, reads a binary header of fragment offsets and types, and passes each
 * fragment's bytes to a parser for its type, built on XmlPullParser or SAX. Parsed fragments
 * collect in the instance list fragments, while some fragment types write into sessionData or
 * DevCapbilities instead. Each entry point has a blocking form and a listener form that runs the
 * blocking form on a new thread. The shared callbackRegistered flag, cleared by
 * DeRegisterCallBacks, decides whether the listener is called and lets the bundle loop stop
 * between fragments.
 */
package com.ellavik.android.engine.helper.aptvparserimpl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvParser;
import com.ellavik.android.engine.aidl.AptvParserListener;
import com.ellavik.android.engine.data.bo.AccessFragment;
import com.ellavik.android.engine.data.bo.AptvMovieGenreOrderData;
import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ConfigFragment;
import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.bo.DevCapbilities;
import com.ellavik.android.engine.data.bo.PreviewFragment;
import com.ellavik.android.engine.data.bo.PurchaseDataFragment;
import com.ellavik.android.engine.data.bo.PurchaseItemFragment;
import com.ellavik.android.engine.data.bo.ScheduleFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;
import com.ellavik.android.engine.data.result.AptvAppConfigData;
import com.ellavik.android.engine.data.result.AptvBalanceEnquiryResult;
import com.ellavik.android.engine.data.result.AptvEpgRecordResult;
import com.ellavik.android.engine.data.result.AptvMovieGenreData;
import com.ellavik.android.engine.data.result.AptvProvisioningData;
import com.ellavik.android.engine.data.result.AptvRecommendationData;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.result.AptvUnsubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Provides implementation for the service guide fragment parsing and the
 * account, subscription and notification response parsing APIs.
 */
public class AptvParserImpl implements AptvParser {
	/**
	 * Shared by every listener-based call. Each call sets it true before or as its worker starts,
	 * DeRegisterCallBacks sets it false, and workers read it before calling their listener.
	 * Because one flag serves all calls, starting any new call after DeRegisterCallBacks turns
	 * delivery back on for threads that are still running.
	 */
	boolean callbackRegistered = false;
	/**
	 * Set true when a bundle parse or an EPG record parse begins. Set false when the bundle loop
	 * stops because callbacks were deregistered, when the dump file or header cannot be read, and
	 * at the end of EpgRecordParsing.
	 */
	public boolean isTaskActive = false;
	/**
	 * Cleared by checkVersion only when Build.VERSION.RELEASE begins with "4". No method here sets
	 * it back to true.
	 */
	boolean mIsVersionBelow4 = true;
	int mRTSPAccessType = 4;
	int mHTTPAccessType = 128;
	int mABRAccessType = 144;
	int mHTTPWAPAccessType = 1;
	Context context = null;
	/**
	 * Result list of the bundle parse. It is cleared at the start of each run and returned as the
	 * list itself, not a copy, so a caller that kept a returned list sees it emptied by the next
	 * run.
	 */
	List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	/**
	 * Collects fragments parsed from the playVideo strings of a device capabilities fragment.
	 * parseplayvideoFragments appends to it and publishes it in sessionData.objectHolder.
	 */
	List<BaseFragment> playvideofragments = new ArrayList<BaseFragment>();
	/**
	 * The context supplies getFilesDir() for the dump file and for cached preview images. The
	 * bundle, provisioning, app config, genre and notification listener methods, and both blocking
	 * bundle methods, return early when it is null.
	 */
	public AptvParserImpl(Context context){
		this.context = context;
	}
	/**
	 * Checks for the device version.
	 * 
	 */
	private void checkVersion(){
		// Only the first character of the release string is tested. For example, "4.1.2" clears
		// mIsVersionBelow4 and "2.3.6" leaves it unchanged. Any exception is logged and printed,
		// and the flag keeps its value.
		try{
			if(Build.VERSION.RELEASE.startsWith("4")){
				mIsVersionBelow4 = false;
			}
		}catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","Exception while finding the version");	
		}
		e.printStackTrace();
		}
	}

	/**
	 * Starts GZ parsing on a background thread and delivers the parsed fragments to the listener on the main thread.
	 * 
	 * @param in gzipped service guide stream.
	 * @param listener receives the parsed fragments.
	 */
	@Override 
	public void StartGZParsing(final InputStream in,final AptvParserListener.GzListener listener){
		// Validates the inputs on the caller's thread, then does the whole inflate-and-parse run
		// on a new thread. A null context, listener or stream returns at once and the listener is
		// never called.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartGZParsing started");
		}
		if(context == null || listener == null || in == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartGZParsing ended context or listener or inputstream are not valid");
			}
			return;
		}

		// Set on the calling thread before the worker starts, so it already reads true when this
		// method returns.
		isTaskActive = true;
		Thread t = new Thread() {
			public void run() {
				//checks for the android version
				checkVersion();
				fragments.clear();
				// The flag is set again on the worker thread, so a DeRegisterCallBacks made
				// between this method's return and this point is overridden.
				// StartGZParsing(InputStream) sets it once more when it begins.
				callbackRegistered = true;
				// Blocking parse on the worker thread. On a file or header failure the result is
				// null and, with the flag still set, the listener receives null. After
				// DeRegisterCallBacks the flag check below skips the listener.
				final List<BaseFragment> result = StartGZParsing(in);
				if(callbackRegistered){
					// Unlike the other listener methods in this class, this one posts the callback
					// to the main looper, so parsingDone runs on the UI thread.
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						public void run() {
							listener.parsingDone(result);
						}
					});
				}
			}
		};
		t.start();
	}

	/**
	 * Returns a map from each servicetype id to its live and vod attributes. As a side effect it
	 * copies the snapshot attributes into sessionData. Only elements inside a capabilities element
	 * are read, and the inner do-while scans until that element's end tag.
	 */
	public static HashMap<String,HashMap<String,String>> parseDeviceCapabilites(InputStream is) throws XmlPullParserException,IOException,Exception{
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseDeviceCapabilites started");
		}
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);
		HashMap<String,HashMap<String,String>> device_capabilities = new HashMap<String,HashMap<String,String>>();
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			if(et == XmlPullParser.START_TAG && "capabilities".equalsIgnoreCase(parser.getName())){
				do{
				   et = parser.next();
				   if(et == XmlPullParser.START_TAG && "servicetype".equalsIgnoreCase(parser.getName())){
			
					   // Example: <servicetype id="2" vod="http"/> gives {"2": {"vod": "http"}}. A
					   // servicetype with neither attribute is not stored, and a repeated id
					   // replaces the earlier map.
					   HashMap<String,String> key_value = new HashMap<String, String>();
					   String id = parseStringAttribute_new(parser,"id");
					   String live = parseStringAttribute_new(parser,"live");
					   String vod = parseStringAttribute_new(parser,"vod");
					   if(live != null) key_value.put("live", live);
					   if(vod != null) key_value.put("vod", vod);
					   if(key_value.size() > 0 )device_capabilities.put(id, key_value);
				   }
				   
				   
				   else if(et == XmlPullParser.START_TAG && "snapshot".equalsIgnoreCase(parser.getName())) {
					   	   
					   // A missing isEnabled attribute reads as false. Missing low, high or wifi
					   // attributes store null in sessionData, replacing any earlier values.
					   sessionData.getInstance().snapshotEnabled = parseBooleanAttribute_new(parser, "isEnabled");
					   sessionData.getInstance().snapshot2g = parseStringAttribute_new(parser, "low");
					   sessionData.getInstance().snapshot3g = parseStringAttribute_new(parser, "high");
					   sessionData.getInstance().snapshotwifi = parseStringAttribute_new(parser, "wifi");
					   if (sessionData.getInstance().enableDebugLogs) {
				           Log.d("AptvParserImpl", "snapshot isenabled:"
						   + sessionData.getInstance().snapshotEnabled);
				           Log.d("AptvParserImpl", "snapshot low:"
						   + sessionData.getInstance().snapshot2g);
				           Log.d("AptvParserImpl", "snapshot high:"
						   + sessionData.getInstance().snapshot3g);
				           Log.d("AptvParserImpl", "snapshot wifi:"
						   + sessionData.getInstance().snapshotwifi);
					      }						   
				   }
					   
				}while(!(et == XmlPullParser.END_TAG && "capabilities".equalsIgnoreCase(parser.getName())));
			}
		}
    	if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseDeviceCapabilites ended");
		}
		return device_capabilities;
	}
	
	
	
	/**
	 * Fills the object returned by DevCapbilities.getInstance() from a capabilities element.
	 * bannerad sets a sessionData flag. playVideo keeps raw fragment strings. sertypes holds
	 * per-service-type play order, snapshot, ad and key/acl settings, keyed by the sertype id. The
	 * three tests are separate ifs rather than else-ifs, so each event is checked against all
	 * three names.
	 */
	public static DevCapbilities parseDeviceCapabilites_latest(InputStream is) throws XmlPullParserException,IOException,Exception{
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseDeviceCapabilites started");
		}
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);
		DevCapbilities devCapbilities = DevCapbilities.getInstance();
		
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			if(et == XmlPullParser.START_TAG && "capabilities".equalsIgnoreCase(parser.getName())){
				do{
				   et = parser.next();
				   
				   if(et == XmlPullParser.START_TAG && "bannerad".equalsIgnoreCase(parser.getName())) {
					   // A missing isenabled attribute stores false. The flag is replaced on each
					   // bannerad element.
					   sessionData.getInstance().banneradEnabled = parseBooleanAttribute_new(parser, "isenabled");
					   if (sessionData.getInstance().enableDebugLogs) {
					           Log.d("AptvParserImpl", "bannerad isenabled:"+sessionData.getInstance().banneradEnabled);
					   }
				   }
				   
				   if(et == XmlPullParser.START_TAG && "playVideo".equalsIgnoreCase(parser.getName())) {
					   // The frag strings are stored on the returned instance, replacing a former reply's.
					   devCapbilities.accessfragments.clear();
					   // Reads every event up to the playVideo end tag, and each recognised child
					   // stores its frag attribute. ContentFrag, ScheduleFrag, PreviewFrag and
					   // ServiceFrag each fill one map key, so a repeat replaces the earlier
					   // string. Every AccessFrag is appended to the list instead.
					   do {
						   try {
							   et = parser.next();
						   } catch (Exception e) {
								e.printStackTrace();
						   }
						   
						   if(et == XmlPullParser.START_TAG && "ContentFrag".equalsIgnoreCase(parser.getName())) {
							   String playvideofragment = parseStringAttribute_new(parser,"frag");
							   devCapbilities.playvideoFraments.put("content", playvideofragment);
						   } else if(et == XmlPullParser.START_TAG && "ScheduleFrag".equalsIgnoreCase(parser.getName())) {
							   String playvideofragment = parseStringAttribute_new(parser,"frag");
							   devCapbilities.playvideoFraments.put("schedule", playvideofragment);
						   } else if(et == XmlPullParser.START_TAG && "AccessFrag".equalsIgnoreCase(parser.getName())) {
							   String playvideofragment = parseStringAttribute_new(parser,"frag");
							   devCapbilities.accessfragments.add(playvideofragment);
						   } else if(et == XmlPullParser.START_TAG && "PreviewFrag".equalsIgnoreCase(parser.getName())) {
							   String playvideofragment = parseStringAttribute_new(parser,"frag");
							   devCapbilities.playvideoFraments.put("preview", playvideofragment);
						   } else if(et == XmlPullParser.START_TAG && "ServiceFrag".equalsIgnoreCase(parser.getName())) {
							   String playvideofragment = parseStringAttribute_new(parser,"frag");
							   devCapbilities.playvideoFraments.put("service", playvideofragment);
						   }
					   }while(!(et == XmlPullParser.END_TAG && "playVideo".equalsIgnoreCase(parser.getName())));
					    // The map entry holds the accessfragments list object itself, not a copy,
					    // so it reflects later changes to that list.
					    devCapbilities.accessVideofragments.put("access", devCapbilities.accessfragments);
				   }
				   
				   if(et == XmlPullParser.START_TAG && "sertypes".equalsIgnoreCase(parser.getName())){
					   do {
						  et = parser.next();
						  if(et == XmlPullParser.START_TAG && "sertype".equalsIgnoreCase(parser.getName())){

							   // Attributes of the order, snap, ad and key/acl children that
							   // follow are filed under this id. The inner loop runs until the
							   // matching sertype end tag.
							   String serviceType = parseStringAttribute_new(parser,"id");
							   do {
								   et = parser.next();
								   if(et == XmlPullParser.START_TAG && "order".equalsIgnoreCase(parser.getName())) {
									   // The throwaway DevCapbilities exists only to create the
									   // inner-class object. The result is attached to
									   // devCapbilities, not to it.
									   DevCapbilities.PlayOrder playOrderObj = ((new DevCapbilities())).new PlayOrder();
									   playOrderObj.live = parseStringAttribute_new(parser, "live");
									   playOrderObj.vod = parseStringAttribute_new(parser, "vod");
									   devCapbilities.addPlayOrder(serviceType,playOrderObj);
								   } else if(et == XmlPullParser.START_TAG && "snap".equalsIgnoreCase(parser.getName())) {
									   DevCapbilities.Snap snapObj = ((new DevCapbilities())).new Snap();
									   snapObj.isenabled = parseStringAttribute_new(parser, "isenabled");
									   snapObj.low = parseStringAttribute_new(parser, "low");
									   snapObj.high = parseStringAttribute_new(parser, "high");
									   snapObj.wifi = parseStringAttribute_new(parser, "wifi");
									   devCapbilities.addSnapshot(serviceType,snapObj);
								   } else if(et == XmlPullParser.START_TAG && "ad".equalsIgnoreCase(parser.getName())) {
									   DevCapbilities.Ad adObj = ((new DevCapbilities())).new Ad();
									   adObj.isenabled = parseStringAttribute_new(parser, "isenabled");
									   // parseIntAttribute_new returns -1 for a missing or
									   // non-numeric attribute. The >= 0 guards below therefore
									   // leave a slot untouched unless its attribute holds a
									   // non-negative number. Example: low="3" with wifi absent
									   // sets networkPadDuration[0] to 3 and leaves [2] as built.
									   adObj.padDuration = parseIntAttribute_new(parser, "padDuration");
									   if(parseIntAttribute_new(parser, "low") >= 0) {
										   adObj.networkPadDuration[0] = parseIntAttribute_new(parser, "low");
										   if (sessionData.getInstance().enableDebugLogs) {
										           Log.d("AptvParserImpl", "adObj.networkPadDuration[0] :"+adObj.networkPadDuration[0]);
										   }
									   }
									   if(parseIntAttribute_new(parser, "high") >= 0) {
										   adObj.networkPadDuration[1] = parseIntAttribute_new(parser, "high");
										   if (sessionData.getInstance().enableDebugLogs) {
										           Log.d("AptvParserImpl", "adObj.networkPadDuration[1] :"+adObj.networkPadDuration[1]);
										   }
									   }
									   if(parseIntAttribute_new(parser, "wifi") >= 0) {
										   adObj.networkPadDuration[2] = parseIntAttribute_new(parser, "wifi");
										   if (sessionData.getInstance().enableDebugLogs) {
										           Log.d("AptvParserImpl", "adObj.networkPadDuration[2] :"+adObj.networkPadDuration[2]);
										   }
									   }
									   devCapbilities.addAd(serviceType,adObj);
								   } else if(et == XmlPullParser.START_TAG && "akmai".equalsIgnoreCase(parser.getName())) {
									   // Its key, acl, param, window and delim attributes are
									   // stored as trimmed strings, or null where absent, under
									   // the current sertype id.
									   DevCapbilities.Akamai akamiobj = ((new DevCapbilities())).new Akamai();
									   akamiobj.key = parseStringAttribute_new(parser, "key");
									   akamiobj.acl = parseStringAttribute_new(parser, "acl");
									   akamiobj.param = parseStringAttribute_new(parser, "param");
									   akamiobj.window = parseStringAttribute_new(parser, "window");
									   akamiobj.delim = parseStringAttribute_new(parser, "delim");
									   devCapbilities.addAkamai(serviceType,akamiobj);
								   }
							   }while(!(et == XmlPullParser.END_TAG && "sertype".equalsIgnoreCase(parser.getName())));
						   }
					   }while(!(et == XmlPullParser.END_TAG && "sertypes".equalsIgnoreCase(parser.getName())));
				   }
					   
				}while(!(et == XmlPullParser.END_TAG && "capabilities".equalsIgnoreCase(parser.getName())));
			}
			   
		}
    	if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseDeviceCapabilites ended");
		}
		return devCapbilities;
	}
	
	
	//Parse service fragment
	ServiceFragment parseServiceFragment(final InputStream is) throws XmlPullParserException,IOException,Exception{
		// Parses one service fragment with SAX into a ServiceFragment. The flag fields start at
		// "0", so they stay "0" when no proprietaryelements, NowPlaying or NewArrivals element
		// appears. Parser setup, SAX and I/O errors are logged, and the partly filled fragment is
		// returned rather than thrown.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseServiceFragment started");
		}
		SAXParserFactory spf = SAXParserFactory.newInstance();
		final ServiceFragment sf = new ServiceFragment();
		sf.fragmentType = "SERVICES";
		sf.recordable = "0";
		sf.epgEnabled = "0";
		sf.flag1 = "0";
		sf.flag2 = "0";
		sf.nowPlaying = "0";
		sf.newArrivals = "0";
		
		try {
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(new DefaultHandler() {

				// Local name of the element most recently opened; characters() routes text by it.
				// endElement resets it to an empty string, so text after a closing tag matches no
				// branch.
				String tagName = null;
				// True between the MovieDescription start and end tags. While it is set, a
				// Description inside feeds the movie fields instead of description.
				boolean isMoviedescription = false;
				// maingenre and secondarygenre record which Genre type was opened last, and
				// characters() sends Genre text to genre or sec_genre by them. A Genre whose type
				// is neither main nor secondary keeps the previous flags.
				boolean maingenre = false;
				boolean secondarygenre = false;
				
				

				@Override
				public void startDocument() throws SAXException {
					super.startDocument();
				}

				@Override
				public void startElement(String uri, String localName,
						String name, Attributes attributes)
						throws SAXException {
					super.startElement(uri, localName, name, attributes);
					tagName = localName;
					if("Service".equalsIgnoreCase(localName)){
						sf.globalServiceId = attributes.getValue("globalServiceID");
						sf.serviceIdName = attributes.getValue("id");
						// serviceId is the absolute value of the id's String.hashCode(); for id
						// "abc" that is 96354. A Service element without id throws
						// NullPointerException here, and that exception is not among those this
						// method catches.
						sf.serviceId = attributes.getValue("id").hashCode();

						if(sf.serviceId<0)
						{
							sf.serviceId =sf.serviceId*(-1);
						}
						sf.version = attributes.getValue("version");
						try{
							String cacheable = attributes.getValue("isCachable");
							if (cacheable != null && cacheable.equalsIgnoreCase("no")) {
								sf.saveData = false;
							}
						}catch(Exception e){
						}
						
						// validFrom, validTo and weight each default to -1 when the attribute is
						// absent or not a number. A parse failure only prints its stack trace.
						long longvalue = -1;
						if(attributes.getValue("validFrom")!=null)
						{
							try
							{
								longvalue = Long.parseLong(attributes.getValue("validFrom"));
								
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						sf.validfrom = longvalue;

						longvalue = -1;
						if(attributes.getValue("validTo")!=null)
						{
							try
							{
								longvalue = Long.parseLong(attributes.getValue("validTo"));
								
							}catch (Exception e) {
								e.printStackTrace();
							}
						}					
						sf.validto = longvalue;

						int intValue = -1;
						if(attributes.getValue("weight")!=null)
						{
							try
							{
								intValue = Integer.parseInt(attributes.getValue("weight"));
								
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						sf.weight = intValue;
					
						sf.emergency = attributes.getValue("emergency");
						// displayName is reset to null on each Service element.
						sf.displayName = null;
					}
					else if("ServiceType".equalsIgnoreCase(localName)){
						sf.serviceTypeName = attributes.getValue("serviceTypeName");
						sf.serviceTypeImage = attributes.getValue("serviceTypeImage");
					}
					else if("ParentalRating".equalsIgnoreCase(localName)){
						sf.parentalRating = attributes.getValue("ratingValueName");
					}
					else if("Description".equalsIgnoreCase(localName)){
						if(isMoviedescription)
						{

							sf.movieArtist = attributes.getValue("artists");
							sf.movieDirector = attributes.getValue("director");
							sf.movieCategory = attributes.getValue("language");
							sf.movieLanguage = attributes.getValue("category");							
						}
					}
					else if("Genre".equalsIgnoreCase(localName)){
						
						// type is compared ignoring case, so "Main" and "MAIN" both select the
						// main genre.
						String type = attributes.getValue("type");
				
						if(type!=null && type.equalsIgnoreCase("main"))
						{
							sf.genre_type = type;
							maingenre = true;
							secondarygenre = false;
						}
						else if(type!=null && type.equalsIgnoreCase("secondary"))
						{
							sf.sec_genre_type = type;
							secondarygenre = true;
							maingenre = false;
						}
					}
					else if("PreviewDataReference".equalsIgnoreCase(localName)){
								
						// Example: usage="2" stores idRef in previewId1 and sets Usage to 2.
						// usage="1", a missing usage (read as -1) or a non-number all store idRef
						// in previewId2 instead.
						int intValue = -1;
						if(attributes.getValue("usage")!=null)
						{
							try
							{
								intValue = Integer.parseInt(attributes.getValue("usage"));
								
							}catch (Exception e) {
								e.printStackTrace();
							}
						}	
						
						if(intValue == 2)
						{
							sf.previewId1 = attributes.getValue("idRef");

							sf.Usage = 2;
						}else{
							sf.previewId2 = attributes.getValue("idRef");
							
						}
					} else if("proprietaryelements".equalsIgnoreCase(localName)){
						// Replaces the "0" defaults with the attribute values. An attribute absent
						// here sets its field to null.
						sf.recordable = attributes.getValue("recordable");
						sf.flag1 = attributes.getValue("flag1");
						sf.flag2 = attributes.getValue("flag2");
						sf.epgEnabled = attributes.getValue("epgEnabled");
					}else if("PriceCategory".equalsIgnoreCase(localName)){
						sf.priceCategoryId = attributes.getValue("id");
						sf.priceCategoryValue = attributes.getValue("value");
					}else if("NowPlaying".equalsIgnoreCase(localName)){
						sf.nowPlaying = attributes.getValue("value");					
					}
					else if("NewArrivals".equalsIgnoreCase(localName)){
						sf.newArrivals = attributes.getValue("value");	
					}
					else if("MovieDescription".equalsIgnoreCase(localName)){
						// Turns on the movie routing for Description elements until the matching
						// end tag.
						isMoviedescription = true;
						sf.movieLength = attributes.getValue("length");
					}				
					else if("PopularityRating".equalsIgnoreCase(localName)){
						sf.movieRatingValue = attributes.getValue("ratingSystem");
						sf.movieRatingName = attributes.getValue("ratingValueName");
					}				
				}

				@Override
				public void endElement(String uri, String localName, String name)
						throws SAXException {
					super.endElement(uri, localName, name);
					tagName = "";
					if("MovieDescription".equalsIgnoreCase(localName)){
						isMoviedescription = false;
					}
				}

				@Override
				public void characters(char[] ch, int start, int length)
						throws SAXException {
					super.characters(ch, start, length);				
					
					// tagName is cleared at each end tag, so only text inside an element is
					// assigned. Text split across several characters() calls keeps
					// only the last chunk.
					if(tagName.equals("ServiceType")){
						StringBuffer buffer = new StringBuffer();
						buffer.append(ch, start, length);
						sf.serviceTypeId = buffer.toString();
					}
					else if(tagName.equals("Name")){
						StringBuffer buffer = new StringBuffer();
						buffer.append(ch, start, length);
						sf.serviceName = buffer.toString();
					}				
					else if(tagName.equals("Description") && !isMoviedescription){
						// A Description outside MovieDescription fills description. Inside
						// MovieDescription the same element feeds movieDescription instead, as
						// decided by isMoviedescription.
						StringBuffer buffer = new StringBuffer();
						buffer.append(ch, start, length);
						sf.description = buffer.toString();
					}				
					else if(tagName.equals("Genre") && maingenre && !secondarygenre){
						// A Genre of type main sets only maingenre, and a Genre of type secondary
						// sets only secondarygenre. Therefore at most one of the two Genre
						// branches matches a given text chunk.
						StringBuffer buffer = new StringBuffer();
						buffer.append(ch, start, length);
						sf.genre = buffer.toString();
					}
					else if(tagName.equals("Genre") && !maingenre && secondarygenre){
						StringBuffer buffer = new StringBuffer();
						buffer.append(ch, start, length);
						sf.sec_genre = buffer.toString();
					}				
					else if(tagName.equals("Description") && isMoviedescription){
						StringBuffer buffer = new StringBuffer();
						buffer.append(ch, start, length);
						sf.movieDescription = buffer.toString();
					}				
					else if(tagName.equals("AudioLanguage")){
						StringBuffer buffer = new StringBuffer();
						buffer.append(ch, start, length);
						sf.audioLanguage = buffer.toString();
					}		
				}
			});
			// Parsing runs synchronously, so every field set by the handler callbacks above is in
			// place before this returns.
			xr.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","parseServiceFragment ended ParserConfigurationException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (SAXException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","parseServiceFragment ended SAXException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (IOException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","parseServiceFragment ended IOException "+e.getMessage());
	    	}
		e.printStackTrace();
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseServiceFragment ended");
		}
		return sf;
	}
	
	//Parse Content fragment
	ContentFragment parseContentFragment(InputStream is) throws XmlPullParserException,IOException,Exception{
		// Pull-parses one content fragment and stops at the Content end tag. Attributes are read
		// through parseStringAttribute, parseIntAttribute and parseLongAttribute, so absent
		// numbers become -1 and absent strings null. Element text comes from nextText().
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseContentFragment started");
		}
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);
		ContentFragment cf = new ContentFragment();
		cf.fragmentType = "CONTENT";
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			if(et == XmlPullParser.START_TAG && "Content".equalsIgnoreCase(parser.getName())){
				String contentId = parseStringAttribute(parser, "id");
				// contentId is set only when the id attribute exists. Its value is the absolute
				// hashCode, for example 96354 for "abc"; otherwise it keeps its initial value.
				if (contentId != null) {
					cf.contentId = contentId.hashCode();
					if (cf.contentId < 0) {
						cf.contentId = cf.contentId * (-1);
					}
				}
				cf.contentIdName = parseStringAttribute(parser, "id");
				cf.version = parseIntAttribute(parser,"version");
				cf.validFrom = parseLongAttribute(parser,"validFrom");
				cf.validTo = parseLongAttribute(parser,"validTo");
				cf.emergency = parseStringAttribute(parser,"emergency");
				cf.globalContentId = parseStringAttribute(parser,"globalContentID");
				try{
					String cacheable = parseStringAttribute(parser, "isCachable");
					if (cacheable != null && cacheable.equalsIgnoreCase("no")) {
						cf.saveData = false;
					}
				}catch(Exception e){
				}
			}
			else if(et == XmlPullParser.START_TAG && "ServiceReference".equalsIgnoreCase(parser.getName())){
				cf.serviceIdRef = parseStringAttribute(parser,"idRef");
				cf.serviceRefWeight = parseIntAttribute(parser,"weight");
			}
			else if(et == XmlPullParser.START_TAG && "Name".equalsIgnoreCase(parser.getName())){
				   // nextText() consumes the text and the element's end tag, so the loop's next
				   // call to next() starts after the closing Name tag.
				   cf.contentName = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "AudioLanguage".equalsIgnoreCase(parser.getName())){
				   cf.audioLanguage = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "StartTime".equalsIgnoreCase(parser.getName())){
				   cf.startTime = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "EndTime".equalsIgnoreCase(parser.getName())){
				   cf.endTime = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "Length".equalsIgnoreCase(parser.getName())){
				   cf.length = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "Description".equalsIgnoreCase(parser.getName())){
				   cf.description = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "ParentalRating".equalsIgnoreCase(parser.getName())){
				   cf.partentalRating = parseStringAttribute(parser,"ratingValueName");
			}
			else if(et == XmlPullParser.START_TAG && "Recordable".equalsIgnoreCase(parser.getName())){
				   cf.recordable = parseStringAttribute(parser,"flag");
			}
			else if(et == XmlPullParser.START_TAG && "PreviewDataReference".equalsIgnoreCase(parser.getName())){
				   cf.preIdRef = parseStringAttribute(parser,"idRef");
				   cf.preUsage = parseIntAttribute(parser,"usage");
			}
			else if(et == XmlPullParser.END_TAG && "Content".equalsIgnoreCase(parser.getName())){
				// Leaving here ignores anything after the first Content element's end tag.
				break;
			}
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseContentFragment ended");
		}
		return cf;
	}
	
	//Parse schedule fragment
	ScheduleFragment parseScheduleFragment(InputStream is) throws XmlPullParserException,IOException,Exception{
		// Pull-parses one schedule fragment up to the Schedule end tag. The id attribute is
		// required: without it, hashCode() throws NullPointerException, which this method passes
		// to its caller.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseScheduleFragment started");
		}
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);
		ScheduleFragment sf = new ScheduleFragment();
		sf.fragmentType = "SCHEDULE";
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			if(et == XmlPullParser.START_TAG && "Schedule".equalsIgnoreCase(parser.getName())){				
				sf.scheduleId = parseStringAttribute(parser,"id").hashCode();
				if(sf.scheduleId<0)
				{
					sf.scheduleId =sf.scheduleId*(-1);
				}

				sf.scheduleIdName = parseStringAttribute(parser,"id");
				sf.version = parseIntAttribute(parser,"version");
				sf.defaultSchedule = parseStringAttribute(parser,"defaultSchedule");
				sf.onDemand = parseStringAttribute(parser,"onDemand");
				sf.validFrom = parseLongAttribute(parser,"validFrom");
				sf.validTo = parseLongAttribute(parser,"validTo");
				try{
					String cacheable = parseStringAttribute(parser, "isCachable");
					if (cacheable != null && cacheable.equalsIgnoreCase("no")) {
						sf.saveData = false;
					}
				}catch(Exception e){
				}
			}
			else if(et == XmlPullParser.START_TAG && "ServiceReference".equalsIgnoreCase(parser.getName())){
				sf.serviceIdRef = parseStringAttribute(parser,"idRef");
			}
			else if(et == XmlPullParser.START_TAG && "ContentReference".equalsIgnoreCase(parser.getName())){
				// Each ContentReference overwrites contentIdRef and repeatPlayback, so the last
				// one in the fragment wins.
				sf.contentIdRef = parseStringAttribute(parser,"idRef"); 
				sf.repeatPlayback = parseStringAttribute(parser,"repeatPlayback");
			}
			else if(et == XmlPullParser.END_TAG && "Schedule".equalsIgnoreCase(parser.getName())){
				break;
			}
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseScheduleFragment ended");
		}
		return sf;
	}
	
	//Parse Config fragment
	ConfigFragment parseConfigFragment(InputStream is) throws XmlPullParserException,IOException,Exception{
		// Collects the access types listed under Live and vod elements into AccList, tagging each
		// entry with serviceType "live" or "vod". Example: <Live><Access type="1"/><Access
		// type="2"/></Live> adds two entries, both with serviceType "live".
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseConfigFragment started");
		}
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);
				
		ConfigFragment cf = new ConfigFragment();		
		cf.fragmentType = "ACCESSTYPES";
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			if(et == XmlPullParser.START_TAG && "Acc".equalsIgnoreCase(parser.getName())){
				//container element, nothing to read
			}
			else if(et == XmlPullParser.START_TAG && "Live".equalsIgnoreCase(parser.getName())){
				// AccList stays null when neither Live nor vod appears, and the bundle loop checks
				// for that null.
				if(cf.AccList == null){
					cf.AccList = new ArrayList<ConfigFragment.Acc>();
				}
				// Scans to the Live end tag, so Access elements outside Live or vod are never
				// collected.
				do{
					et = parser.next();
					if(et == XmlPullParser.START_TAG && "Access".equalsIgnoreCase(parser.getName())){
						ConfigFragment.Acc resultItem =((new ConfigFragment())).new Acc();
						 resultItem.serviceType = "live";
						 resultItem.accessType = parseStringAttribute(parser,"type");
						 cf.AccList.add(resultItem);
					}
				}while(!(et == XmlPullParser.END_TAG && "Live".equalsIgnoreCase(parser.getName())));
			}			
			else if(et == XmlPullParser.START_TAG && "vod".equalsIgnoreCase(parser.getName())){
				// Element names are matched ignoring case. A vod section adds entries whose
				// serviceType is the literal "vod".
				if(cf.AccList == null){
					cf.AccList = new ArrayList<ConfigFragment.Acc>();
				}
				do{
					et = parser.next();
					if(et == XmlPullParser.START_TAG && "Access".equalsIgnoreCase(parser.getName())){
						ConfigFragment.Acc resultItem =((new ConfigFragment())).new Acc();
					    resultItem.serviceType = "vod";
						resultItem.accessType = parseStringAttribute(parser,"type");
						cf.AccList.add(resultItem);						
					}
				}while(!(et == XmlPullParser.END_TAG && "vod".equalsIgnoreCase(parser.getName())));
			}	
	    }
    	if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseConfigFragment ended");
		}
		return cf;
	}
	
	
	//parse access fragment
	AccessFragment parseAccessFragment(InputStream is) throws XmlPullParserException,IOException,Exception{
		// Pull-parses one access fragment. It reads the id and validity from Access, one
		// UnicastServiceDelivery per AccessServerURL inside AccessType, service and schedule
		// references, bandwidth, and circle ids. It stops at the Access end tag and then applies
		// defaults for the circle fields.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseAccessFragment started");
		}
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);

		String circleID = null;
		int values = 0;	
		String circleName = null;
		AccessFragment af = new AccessFragment();
		af.fragmentType = "ACCESS";
		AccessFragment.UnicastServiceDelivery resultItem = null;
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			if(et == XmlPullParser.START_TAG && "Access".equalsIgnoreCase(parser.getName())){
				// id is required here, as in the schedule parser: without it hashCode() throws
				// NullPointerException to the caller. The stored value is the absolute hash.
				af.accessId = parseStringAttribute(parser,"id").hashCode();
				if(af.accessId<0)
				{
					af.accessId =af.accessId*(-1);
				}
				
				af.accessIdName = parseStringAttribute(parser,"id");
				af.version = parseIntAttribute(parser,"version");
				af.validFrom = parseLongAttribute(parser,"validFrom");
				af.validTo = parseLongAttribute(parser,"validTo");
				try{
					String cacheable = parseStringAttribute(parser, "isCachable");
					if (cacheable != null && cacheable.equalsIgnoreCase("no")) {
						af.saveData = false;
					}
				}catch(Exception e){
				}
			}
			else if(et == XmlPullParser.START_TAG && "AccessType".equalsIgnoreCase(parser.getName())){
				if(af.UnicastServiceDeliveryList == null){
					af.UnicastServiceDeliveryList = new ArrayList<AccessFragment.UnicastServiceDelivery>();
				}
				do{
					et = parser.next();
					if(et == XmlPullParser.START_TAG && "UnicastServiceDelivery".equalsIgnoreCase(parser.getName())){
						// A new delivery item starts at each UnicastServiceDelivery. It joins the
						// list only when an AccessServerURL follows it, so an item without a URL
						// is not kept.
						resultItem =((new AccessFragment())).new UnicastServiceDelivery();
						af.accessType = "unicast";
						resultItem.accessTypeId = parseIntAttribute(parser,"type");
					}
					else if(et == XmlPullParser.START_TAG && "AccessServerURL".equalsIgnoreCase(parser.getName())){
						// The URL text passes through AptvEngineUtils.doEncrypt before it is
						// stored, so accessServiceUrl holds that function's output rather than the
						// raw text.
						String urlis = AptvEngineUtils.doEncrypt(parser.nextText());
						resultItem.accessServiceUrl = urlis;
						// Moves past the AccessServerURL end tag where nextText() left the parser.
						// The do-while condition then tests the event after it.
						et = parser.next();
						af.UnicastServiceDeliveryList.add(resultItem);
					}
				}while(!(et == XmlPullParser.END_TAG && "AccessType".equalsIgnoreCase(parser.getName())));
			}
			else if(et == XmlPullParser.START_TAG && "ServiceReference".equalsIgnoreCase(parser.getName())){
				af.serviceRefId = parseStringAttribute(parser,"idRef");
			}
			else if(et == XmlPullParser.START_TAG && "ScheduleReference".equalsIgnoreCase(parser.getName())){
				af.scheduleRefId = parseStringAttribute(parser,"idRef");
			}
			else if(et == XmlPullParser.START_TAG && "BandwidthRequirement".equalsIgnoreCase(parser.getName())){
				// A non-numeric BandwidthRequirement text throws NumberFormatException out of this
				// method.
				String str=parser.nextText();
				if(str != null)
					af.bandwidth=Integer.parseInt(str);
			}
			else if(et == XmlPullParser.START_TAG && "Circle".equalsIgnoreCase(parser.getName())){
				//circle ids are collected as a comma separated list
				if(circleID == null){
					// Example: circles with id 5 and then 7 build ",5," and then ",5,7,". Leading
					// and trailing commas wrap every id, so each one can be found as ",id,".
					circleID = ","+parseStringAttribute(parser,"id")+",";
				}else{
					circleID += parseStringAttribute(parser,"id")+",";
				}
				// Skips one event after the Circle start tag before the loop reads on.
				parser.next();
			}			
			else if(et == XmlPullParser.END_TAG && "PrivateExt".equalsIgnoreCase(parser.getName())){
				// Circle ids reach the fragment only at the PrivateExt end tag. Without that end
				// tag, af.circleId gets a value only from the "0" fallback below, and only when no
				// circle was seen.
				af.circleId = circleID;
				af.circleName = circleName;
			}
			else if(et == XmlPullParser.END_TAG && "Access".equalsIgnoreCase(parser.getName())){
				break;
			}
		}
		//if circle ID is empty should pass as 0
		if(circleID == null || (circleID != null && circleID.length() == 0)) af.circleId = "0";
		
		//if circle name is empty should pass as ALL
		if(values == 0 || (values != 0 && circleName.length() == 0)) af.circleName = "ALL";
		
    	if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseAccessFragment ended");
		}
		return af;
	}
	//parse preview data fragment
	
	PreviewFragment parsePreviewDataFragment(InputStream is) throws XmlPullParserException,IOException,Exception{
		// Pull-parses a preview data fragment. It reads id and validity from PreviewData, and the
		// picture URL and MIME type from Picture. The outer loop stops at a PictureData end tag or
		// at the end of the document.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parsePreviewDataFragment started");
		}		
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);
		PreviewFragment pf = new PreviewFragment();		
		pf.fragmentType = "PREVIEW_DATA";
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			if(et == XmlPullParser.START_TAG){
				if("PreviewData".equalsIgnoreCase(parser.getName())){
					pf.previewId = parseStringAttribute(parser,"id").hashCode();
					if(pf.previewId<0)
					{
						pf.previewId =pf.previewId*(-1);
					}
					pf.previewIdName = parseStringAttribute(parser,"id");
					pf.version = parseStringAttribute(parser,"version");
					pf.validFrom = parseLongAttribute(parser,"validFrom");
					pf.validTo = parseLongAttribute(parser,"validTo");
					try{
						String cacheable = parseStringAttribute(parser, "isCachable");
						if (cacheable != null && cacheable.equalsIgnoreCase("no")) {
							pf.saveData = false;
						}
					}catch(Exception e){
					}
				}
				else if("Picture".equalsIgnoreCase(parser.getName())){
					do{
						et = parser.next();
						if("PictureURI".equalsIgnoreCase(parser.getName())){
							// nextText() returns the URL text and leaves the parser on the
							// PictureURI end tag, so the do-while continues from there.
							pf.pictureUrl = parser.nextText();
							if(pf.pictureUrl != null)
							{
								//drop the cached image of this picture url
								int hashcode = pf.pictureUrl.hashCode();
								if(hashcode<0)
								{
									hashcode =hashcode*(-1);
								}
								// Example: if the URL's hashCode is 96354, the file
								// getFilesDir()/96354 is deleted when it exists. Using the
								// absolute hash keeps a minus sign out of the file name.
								File f = new File(context.getFilesDir()+"/"+hashcode);
								if(f.exists())
								{
									f.delete();
								}
							}
						} else if("PictureData".equalsIgnoreCase(parser.getName())){
						
							
						}
						else if("MIMEType".equalsIgnoreCase(parser.getName())){
							pf.mimeType  = parser.nextText();
						}
					}while(!(et == XmlPullParser.END_TAG && "Picture".equalsIgnoreCase(parser.getName())));
				}
			}
			else if(et == XmlPullParser.END_TAG && "PictureData".equalsIgnoreCase(parser.getName())){
				break;
			}
			
	    }
	
    	if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parsePreviewDataFragment ended");
		}		
		return pf;
	}
	//parse Purchase item fragment
	PurchaseItemFragment parsePurchaseItemFragment(InputStream is) throws XmlPullParserException,IOException,Exception{
		// Pull-parses a purchase item fragment up to the PurchaseItem end tag. Service references
		// are collected into a list, and service types into two comma-joined strings.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parsePurchaseItemFragment started");
		}		
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);
		PurchaseItemFragment pf = new PurchaseItemFragment();		
		pf.fragmentType = "PURCHASE_ITEM";
		// Both strings start empty, so the first appended type gets no leading comma.
		String serviceTypeID = new String();
		String serviceTypeName = new String();
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			if(et == XmlPullParser.START_TAG && "PurchaseItem".equalsIgnoreCase(parser.getName())){
				 pf.purchaseItemId = parseStringAttribute(parser,"id").hashCode();
					if(pf.purchaseItemId<0)
					{
						pf.purchaseItemId =pf.purchaseItemId*(-1);
					}
					 pf.purchaseItemIdName = parseStringAttribute(parser,"id");
				pf.version = parseStringAttribute(parser,"version");
				pf.globalPurchaseItemId = parseStringAttribute(parser,"globalPurchaseItemID");
				pf.validFrom = parseLongAttribute(parser,"validFrom");
				pf.validto = parseLongAttribute(parser,"validTo");
				pf.weight = parseIntAttribute(parser,"weight");
				pf.combopack = parseStringAttribute(parser,"isCombo");
				pf.imageurl = parseStringAttribute(parser,"previewURL");
				
				try{
					String cacheable = parseStringAttribute(parser, "isCachable");
					if (cacheable != null && cacheable.equalsIgnoreCase("no")) {
						pf.saveData = false;
					}
				}catch(Exception e){
				}
				// A missing closed attribute is stored as an empty string rather than null.
				String closedFlag = parseStringAttribute(parser,"closed");
				if(closedFlag == null) closedFlag = "";
				pf.purchaseItemClosed = closedFlag;
			} else if(et == XmlPullParser.START_TAG && "ServiceReference".equalsIgnoreCase(parser.getName())){
				// The inner while stops at the first event that is not a ServiceReference start
				// tag, such as its end tag or whitespace. The outer loop then re-enters for the
				// next sibling, so every ServiceReference is collected in document order.
				while(et == XmlPullParser.START_TAG && "ServiceReference".equalsIgnoreCase(parser.getName())){
					if(pf.serviceRefList == null){
						pf.serviceRefList = new ArrayList<String>();
					}
					pf.serviceRefList.add(parseStringAttribute(parser,"idRef"));
					et = parser.next();
				}
			} else if(et == XmlPullParser.START_TAG && "ServiceType".equalsIgnoreCase(parser.getName())){
				// Example: ServiceType elements type="1" name="A" and type="4" name="B" give
				// serviceTypeID "1,4" and serviceTypeName "A,B". An absent attribute appends the
				// text "null", because string concatenation converts null that way.
				while(et == XmlPullParser.START_TAG && "ServiceType".equalsIgnoreCase(parser.getName())){
					if(serviceTypeID != null && serviceTypeID.length() > 0){
						serviceTypeID += ",";
					}
					serviceTypeID += parseStringAttribute(parser,"type");
					if(serviceTypeName != null && serviceTypeName.length() > 0){
						serviceTypeName += ",";
					}
					serviceTypeName += parseStringAttribute(parser,"name");
					et = parser.next();
				}
			} else if(et == XmlPullParser.END_TAG && "ServiceTypes".equalsIgnoreCase(parser.getName())){
				// The joined strings reach the fragment only at the ServiceTypes end tag.
				pf.serviceTypeId = serviceTypeID;
				pf.serviceTypeValue = serviceTypeName;
			
			}
			else if(et == XmlPullParser.START_TAG && "Name".equalsIgnoreCase(parser.getName())){
				pf.purchaseItemName = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "Description".equalsIgnoreCase(parser.getName())){
				pf.description = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "Network".equalsIgnoreCase(parser.getName())){
				// Network text must be an integer; anything else throws NumberFormatException to
				// the caller.
				pf.network = Integer.parseInt(parser.nextText());
			}
			else if(et == XmlPullParser.END_TAG && "PurchaseItem".equalsIgnoreCase(parser.getName())){
				break;
			}
			
	    }
    	if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parsePurchaseItemFragment ended");
		}		
		return pf;
	}
	
	
	//parse Recommandation fragment
	AptvRecommendationData parseRecommendationFragment(InputStream is) throws XmlPullParserException,IOException,Exception{
		
		// SAX-parses a recommendation fragment into tab items, sections with their channels, and a
		// text message. Parser setup, SAX and I/O errors are logged, and the partly filled object
		// is returned.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parseRecommendationFragment started");
		}		
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		final AptvRecommendationData sf = new AptvRecommendationData();
		sf.fragmentType = "Recommendation";
		// saveData is always false for this fragment type, whatever the XML says.
		sf.saveData = false;
		try {
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(new DefaultHandler() {
				// The section that Channel elements are added to. It is appended to sectionList at
				// the Section start tag and replaced by a fresh object at the Section end tag, so
				// each listed section holds only the channels inside it.
				AptvRecommendationData.section currentsection = ((new AptvRecommendationData())).new section();
				

				@Override
				public void startDocument() throws SAXException {
					super.startDocument();
				}

				@Override
				public void startElement(String uri, String localName,
						String name, Attributes attributes)
						throws SAXException {
					super.startElement(uri, localName, name, attributes);
					if("Recommendation".equalsIgnoreCase(localName)){
						sf.recommandationid = attributes.getValue("id");
					}
					else if("TabItem".equalsIgnoreCase(localName)){
						
						if(sf.tabItemList==null)
					    sf.tabItemList  = new ArrayList<AptvRecommendationData.tabItem>();
						AptvRecommendationData.tabItem item = ((new AptvRecommendationData())).new tabItem();
						// Numeric attributes here go through AptvEngineUtils.convertStringtoInt on
						// the raw attribute value. The tab list is created on the first TabItem.
						item.type = AptvEngineUtils.convertStringtoInt(attributes.getValue("type"));
						item.highlightedTab = attributes.getValue("highlight");
						item.imageUrl = attributes.getValue("image");
						item.label = attributes.getValue("name");
						sf.tabItemList.add(item);
						
					}
					else if("Section".equalsIgnoreCase(localName)){
						
						if(sf.sectionList==null)
							sf.sectionList  = new ArrayList<AptvRecommendationData.section>();
					    // Attribute names in Section and Channel are matched with the
					    // capitalisation shown, since Attributes.getValue is case-sensitive.
					    currentsection.name = attributes.getValue("Name");
					    currentsection.type = AptvEngineUtils.convertStringtoInt(attributes.getValue("Type"));
					    currentsection.sectionId = attributes.getValue("SectionID");
					    currentsection.sectionList = new ArrayList<AptvRecommendationData.channel>();
						sf.sectionList.add(currentsection);
						
						
					}
					else if("Channel".equalsIgnoreCase(localName))
					{
						AptvRecommendationData.channel item = ((new AptvRecommendationData())).new channel();
						item.order = AptvEngineUtils.convertStringtoInt(attributes.getValue("Order"));
						item.name = attributes.getValue("Name");
						item.serviceId = attributes.getValue("SerID");
						item.imageUrl = attributes.getValue("Image");
						item.description = attributes.getValue("Description");
						item.packItemId = attributes.getValue("PackItem");
						item.packDataId = attributes.getValue("PackData");
						item.packDesc = attributes.getValue("PackDesc");
						item.channelImage = attributes.getValue("ChannelImage");
						item.channellanguage = attributes.getValue("Language");
						// isAdEnabled is set to "1" only when AdFlag converts to 1; otherwise it
						// keeps the value it was built with. isLive is set true only when content
						// converts to 0.
						if(AptvEngineUtils.convertStringtoInt(attributes.getValue("AdFlag"))==1)
						{
							item.isAdEnabled ="1";
						}
						if(AptvEngineUtils.convertStringtoInt(attributes.getValue("content"))==0)
						{
							item.isLive = true;
						}
						item.contentId = attributes.getValue("contendID");
						item.positionId = attributes.getValue("PositionID");
						currentsection.sectionList.add(item);
						
						
					}
					else if("TextMessage".equalsIgnoreCase(localName))
					{
						sf.textMessage=attributes.getValue("msg");
						sf.textType=attributes.getValue("type");
						
					}
				}

				@Override
				public void endElement(String uri, String localName, String name)
						throws SAXException {
					super.endElement(uri, localName, name);
					
					if("Section".equalsIgnoreCase(localName))
					{
						// A fresh section object is needed so that the next Section fills a new
						// entry instead of changing the one already in sectionList.
						currentsection = ((new AptvRecommendationData())).new section();
					}
				}

				@Override
				public void characters(char[] ch, int start, int length)
						throws SAXException {
					super.characters(ch, start, length);				
					
					
				}
			});
			xr.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","parseRecommendationFragment ended ParserConfigurationException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (SAXException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","parseRecommendationFragment ended SAXException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (IOException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","parseRecommendationFragment ended IOException "+e.getMessage());
	    	}
		e.printStackTrace();
		}	
		
		return sf;
	}
	
	
	
	//parse Purchase data fragment
	PurchaseDataFragment parsePurchaseDataFragment(InputStream is) throws XmlPullParserException,IOException,Exception{
		// Pull-parses a purchase data fragment up to its PurchaseData end tag. It reads id,
		// version and validity; price and subscription period from PriceInfo; the referenced
		// purchase item; and the terms-of-use fields.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parsePurchaseDataFragment started");
		}
		int et;
		XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlfactory.newPullParser();
		parser.setInput(is, null);
		PurchaseDataFragment pd = new PurchaseDataFragment();		
		pd.fragmentType = "PURCHASE_DATA";
		
		while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
			
			 if(et == XmlPullParser.START_TAG && "PurchaseData".equalsIgnoreCase(parser.getName())){
				    pd.purchaseDataId = parseStringAttribute(parser,"id").hashCode();
				    if(pd.purchaseDataId<0)
					{
				    	pd.purchaseDataId =pd.purchaseDataId*(-1);
					}
				    pd.purchaseIdName = parseStringAttribute(parser,"id");
					pd.version = parseStringAttribute(parser,"version");
					pd.validfrom = parseLongAttribute(parser,"validFrom");
					pd.validto = parseLongAttribute(parser,"validTo");
				}
			 else if(et == XmlPullParser.START_TAG && "Description".equalsIgnoreCase(parser.getName())){
				   pd.description = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "PriceInfo".equalsIgnoreCase(parser.getName())){
				// subscriptionType comes from the PriceInfo start tag, and its children are read
				// until the PriceInfo end tag.
				pd.subscriptionType = parseIntAttribute(parser,"subscriptionType");
				do{
				    et = parser.next();
					 if(et == XmlPullParser.START_TAG && "MonetaryPrice".equalsIgnoreCase(parser.getName())){
						pd.currency = parseStringAttribute(parser,"currency");
						// The MonetaryPrice text is read as a float, so "49.5" gives 49.5f.
						// Non-numeric text throws NumberFormatException to the caller.
						pd.monetaryprice = Float.parseFloat(parser.nextText());
					}
					else if(et == XmlPullParser.START_TAG && "SubscriptionPeriod".equalsIgnoreCase(parser.getName())){
							pd.subscriptionPeriod = parser.nextText();
					}
				}while(!(et == XmlPullParser.END_TAG && "PriceInfo".equalsIgnoreCase(parser.getName())));
			}
			else if(et == XmlPullParser.START_TAG && "PurchaseItemReference".equalsIgnoreCase(parser.getName())){
				 pd.purchaseItemRedId = parseStringAttribute(parser,"idRef");
			}
			else if(et == XmlPullParser.START_TAG && "TermsOfUse".equalsIgnoreCase(parser.getName())){
				pd.toctype = parseIntAttribute(parser,"type");
				pd.tocId = parseIntAttribute(parser,"id");
				pd.tocUserconsent = parseStringAttribute(parser,"userConsentRequired");
			}
			else if(et == XmlPullParser.START_TAG && "Country".equalsIgnoreCase(parser.getName())){
				   // Country text must be an integer, with the same exception behaviour as the
				   // price.
				   pd.tocCountry = Integer.parseInt(parser.nextText());
			}
			else if(et == XmlPullParser.START_TAG && "Language".equalsIgnoreCase(parser.getName())){
				   pd.tocLanguage = parser.nextText();
			}
			else if(et == XmlPullParser.START_TAG && "TermsOfUseText".equalsIgnoreCase(parser.getName())){
				   pd.tocText = parser.nextText();
			}
			else if(et == XmlPullParser.END_TAG && "PurchaseData".equalsIgnoreCase(parser.getName())){
				break;
			}
		}
    	if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","parsePurchaseDataFragment ended");
		}
		
		return pd;
	}
	
	
	/**
	 * Returns the trimmed value of the attribute, or null.
	 * @param parser XmlPullParser 
	 * @param attributeName Attribute name
	 */
	String parseStringAttribute(XmlPullParser parser,String attributeName){
		// Example: id=" s1 " gives "s1". The value is trimmed before it is returned.
		String value = parser.getAttributeValue(null, attributeName);
		if(value != null){
			value = value.trim();
		}
		return value;
	}
	
	
	
	/**
	 * Static copy of parseStringAttribute, needed by the static capabilities parsers, which have
	 * no instance to call.
	 */
	static String parseStringAttribute_new(XmlPullParser parser,String attributeName){
		String value = parser.getAttributeValue(null, attributeName);
		if(value != null){
			value = value.trim();
		}
		return value;
	}
	
	
	/**
	 * Static counterpart of parseIntAttribute. The value is not trimmed, so " 5" fails
	 * Integer.parseInt and yields -1, the same as a missing attribute.
	 */
	static int parseIntAttribute_new(XmlPullParser parser,String attributeName){
		String value = parser.getAttributeValue(null, attributeName);
		int intValue = -1;
		if(value!=null)
		{
			try
			{
				intValue = Integer.parseInt(value);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return intValue;
	}
	/**
	 * Returns the int value of the attribute, or -1.
	 * @param parser XmlPullParser 
	 * @param attributeName Attribute name
	 */
	int parseIntAttribute(XmlPullParser parser,String attributeName){
		// No trimming is done: "12" gives 12, while " 12" and "12.0" both give -1 after printing
		// the parse error.
		String value = parser.getAttributeValue(null, attributeName);
		int intValue = -1;
		if(value!=null)
		{
			try
			{
				intValue = Integer.parseInt(value);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return intValue;
	}
	/**
	 * Returns the long value of the attribute, or -1.
	 * @param parser XmlPullParser
	 * @param attributeName Attribute name
	 */
	long parseLongAttribute(XmlPullParser parser,String attributeName){
		// Same rules as parseIntAttribute but uses Long.parseLong, so a value above
		// Integer.MAX_VALUE such as "4000000000" still parses.
		String value = parser.getAttributeValue(null, attributeName);
		long intValue = -1;
		if(value!=null)
		{
			try
			{
				intValue = Long.parseLong(value);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return intValue;
	}
	
	
	/**
	 * Reads no bytes as one big-endian number: each byte shifts the total left by 8 and is added.
	 * Example: no=3 with bytes 0x00 0x01 0x02 gives 0x000102, which is 258. The bundle header is
	 * read with widths of 1 to 4.
	 */
	int getInt(int no , InputStream fis) throws IOException{
		int temp=0,result = 0;
		for(int i =0; i < no; i++){
			temp = fis.read(); 
			result =(result<<8) + temp;
		}
		return result;
	}

	
	/**
	 * Because the flag is shared, clearing it stops listener delivery for every pending call. The
	 * bundle loop also drops its fragments and returns null at its next fragment boundary.
	 * Single-response parsers already running finish their work, but their listeners are skipped.
	 */
	@Override
	public void DeRegisterCallBacks() {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","DeRegisterCallBacks started");
		}
		callbackRegistered = false;
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","DeRegisterCallBacks ended");
		}
	}

	/**
	 * Runs the blocking provisioning parse on a new thread. If callbacks are still registered, it
	 * calls the listener on that worker thread, not the main thread.
	 */
	@Override
	public void StartProvisioningParsing(final InputStream is,final AptvParserListener.ProvisioningListener listener) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartProvisioningParsing with callback started");
		}
		if(context == null || listener == null || is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartProvisioningParsing with callback ended context or listener or inputstream are not valid");
			}
			return;
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {
				AptvProvisioningData data = StartProvisioningParsing(is);
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartProvisioningParsing with callback ended");
		}
	}

	/**
	 * Same pattern as the provisioning listener method: inputs are checked, the blocking parse
	 * runs on a new thread, and the listener runs on that thread.
	 */
	@Override
	public void StartAppConfigParsing(final InputStream is,final AptvParserListener.AppConfigListener listener) {
        if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartAppConfigParsing with callback started");
		}
		if(context == null || listener == null || is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartAppConfigParsing ended context or listener or inputstream are not valid");
			}
			return;
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {
				AptvAppConfigData data = StartAppConfigParsing(is);
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartAppConfigParsing with callback ended");
		}		
	}

	/**
	 * Same pattern for the movie genre list. The listener receives the list built by the blocking
	 * StartMovieGenreParsing.
	 */
	@Override
	public void StartMovieGenreParsing(final InputStream is, final AptvParserListener.MovieGenreListener listener) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartMovieGenreParsing with callback started");
		}	
		if(context == null || listener == null || is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartMovieGenreParsing ended context or listener or inputstream are not valid");
			}
			return;
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {
				List<AptvMovieGenreData> data = StartMovieGenreParsing(is);
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();	
     	if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartMovieGenreParsing with callback ended");
		}
	}
	
	
	/**
	 * Same bundle pipeline as the one-argument StartGZParsing below, with a different switch. Here
	 * type 23 is parsed as an account enquiry and added to the list, and type 22 logs the genre
	 * count. Type 25 does not parse the playVideo fragment strings.
	 */
	public List<BaseFragment> StartGZParsing(final InputStream in,final AptvAccountEnquiryResult localdata){
	if (sessionData.getInstance().enableDebugLogs) {
		Log.d("AptvParserImpl","StartGZParsing  with out listener started");
	}	
	if(context == null || in == null){
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartGZParsing with out listener ended context  or inputstream are not valid");
		}
		return null;
	}
	// Each run starts with an empty fragment list and callbacks marked as registered.
	isTaskActive = true;
		fragments.clear();
		callbackRegistered = true;
		checkVersion();
		// 20 KB copy buffer. The inner loop fills it completely before each write, except for the
		// last, partial one. Example: 50 KB of inflated data is written as 20 KB, 20 KB and 10 KB.
		byte[] buf = new byte[20 * 1024];
        FileInputStream fis = null;
        //unzipping file to dump
	       try{
	            	
	            // The inflated bundle is written to the file "dump" in getFilesDir(), after
	            // deleting any earlier dump, and is then read back from disk for the header and
	            // fragments.
	            File file = new File(context.getFilesDir()+"/dump");
	            boolean isExists = file.exists();
	            if(isExists)
	            {
	            	file.delete();
	            }
	            FileOutputStream fos = new FileOutputStream(file);
	            // GZIPInputStream reads the gzip header on construction. A stream that is not gzip
	            // throws IOException here, which the outer handler catches before returning null.
	            GZIPInputStream zis = new GZIPInputStream(in,20*1024);
	            int bytesRead = 0,pos = 0;
	            boolean stop = false;
	            while (!stop) {
	            
	    		//Read data until you get a full buffer (or an EOF)
	            	pos = 0;
	            	while (true)
	            	{
	            		bytesRead = zis.read(buf, pos, (20 * 1024) - pos);
	            		if (bytesRead == -1)
	            		{
	            			//You reached the end of the file
	            			stop = true;
	            			break;
	            		} else
	            		{
	            			pos += bytesRead;
	            			if (pos >= (20 * 1024))
	            			{
	            				//the buffer is full
	            				break;
	            			}
	            		}
	            	}
	            		            		
	            	//Write whatever you read out
	            		fos.write(buf, 0, pos);
	            	}
	            	zis.close();
	            	fos.close(); 
	            if (sessionData.getInstance().enableDebugLogs) {
	    			Log.d("AptvParserImpl","StartGZParsing with out listener file path= "+ context.getFilesDir()+"/dump");
	    		}
		        file = new File(context.getFilesDir()+"/dump");
		        fis = new FileInputStream(file);
		     
		        // Header layout: 4 bytes and then 2 bytes are skipped, followed by a 3-byte
		        // fragment count.
		        getInt(4,fis);
		        getInt(2,fis);
	    	int no_of_service_fragments = getInt(3,fis);

	    	 if (sessionData.getInstance().enableDebugLogs) {
		    			Log.d("AptvParserImpl","StartGZParsing with out listener  total number of fragments= "+no_of_service_fragments);
		    		}
	        // Each fragment needs a 12-byte table entry after the 9-byte header, so a count larger
	        // than the file can hold is rejected. Example: 3 fragments need at least 9 + 36 = 45
	        // bytes.
	        final long size = file.length();
	        if (no_of_service_fragments < 0 || 9L + 12L * no_of_service_fragments > size) {
	        	fis.close();
	        	throw new IOException("Invalid fragment count " + no_of_service_fragments);
	        }
	        long offset[] = new long[no_of_service_fragments];          // fragment offsets, used to compute each fragment's length
	        int fragmentType[]= new int[no_of_service_fragments];          // to store fragment type
	        
		     // Each table entry is two skipped 4-byte values followed by the fragment's 4-byte
		     // start offset in the dump file.
		     for(int i = 0 ; i < no_of_service_fragments ; i++ ){        	
		    	 getInt(4,fis); 
		    	 getInt(4,fis); 
		    	 offset[i]= getInt(4,fis);      	 
		     }
		     for(int i = 0; i< no_of_service_fragments ; i++)
		     {
		    	// Checked before each fragment. After DeRegisterCallBacks, the run ends here with
		    	// the list cleared and null returned.
		    	if(!callbackRegistered){
		    		fragments.clear(); 
			    	fis.close();
			    	isTaskActive = false;
		    		return null;
		    	}
		    	// Each fragment body starts with one skipped byte and a one-byte type. The
		    	// remaining bytes, up to the next offset, are the XML.
		    	getInt(1,fis);
	    	    fragmentType[i]=getInt(1,fis); 
	    	    long value=0;
	    	    // The length is the gap to the next offset minus the two bytes just read; the last
	    	    // fragment runs to the end of the file. Example: offsets 45 and 120 give a first
	    	    // fragment of 120 - 45 - 2 = 73 bytes.
	    	    if(i != no_of_service_fragments - 1)
	    		value=((offset[i+1])-offset[i])-2;
	    	    else
	    		value=size-offset[i]-2;
	    	    // A negative or oversized length ends the whole run with an IOException, which the
	    	    // outer catch handles by returning null.
	    	    if (value < 0 || value > size || value > Integer.MAX_VALUE) {
	    	    	fis.close();
	    	    	throw new IOException("Invalid fragment length " + value);
	    	    }
	    		byte[] b = new byte[(int) value];
	    		fis.read(b);
        		// Each fragment is parsed from its own in-memory copy, so a parser that stops
        		// early does not move the file position used for the next fragment.
        		InputStream is = new ByteArrayInputStream(b);        		
	    	    // Failures in a single fragment are caught inside the loop. That fragment is
	    	    // skipped and the following fragments are still read.
	    	    try{  
	    	    	 if (sessionData.getInstance().enableDebugLogs) {
		    			Log.d("AptvParserImpl","StartGZParsing with out listener fragmentType =" + fragmentType[i] + "fragment= "+ new String(b) );
		    		} 
	    	    	 // Types 1 to 6, 8 and 20 add a parsed fragment; 22 and 23 add wrapped
	    	    	 // results; 21, 24, 25 and 26 only update shared state. Any other type is read
	    	    	 // and ignored. An access fragment is added only when it has a delivery list.
	    	    	 switch(fragmentType[i]){
	    				case 1:
	    					fragments.add(parseServiceFragment(is));
	    					break;
	    				case 2:
	    					fragments.add(parseContentFragment(is));
	    					break;
					        case 3:
					        	fragments.add(parseScheduleFragment(is));
					        	break;
    					case 4:
    						// Each delivery's type id and URL are put into access_type_details,
    						// and accessTypeId and accessServiceUrl keep the last one. Example:
    						// deliveries of type 1 and then 2 leave accessTypeId 2 and a map with
    						// both entries.
    						AccessFragment af = parseAccessFragment(is);
    						if(af.UnicastServiceDeliveryList != null) {
    						  for(int accesslistindex =0;accesslistindex<af.UnicastServiceDeliveryList.size();accesslistindex++){
    							  af.accessTypeId = af.UnicastServiceDeliveryList.get(accesslistindex).accessTypeId;
    							  af.accessServiceUrl = af.UnicastServiceDeliveryList.get(accesslistindex).accessServiceUrl;
    							  af.access_type_details.put(af.UnicastServiceDeliveryList.get(accesslistindex).accessTypeId, af.UnicastServiceDeliveryList.get(accesslistindex).accessServiceUrl);
						    	 }
    						  fragments.add(af);
    						}
	    				  	
					        	break;
					        	
					        case 5:
					        	fragments.add(parsePurchaseItemFragment(is));
					        	break;
					        	
					        case 8:
					        	fragments.add(parsePreviewDataFragment(is));
					        	break;
					        case 6:
					        	fragments.add(parsePurchaseDataFragment(is));
					        	break;	
					        	
					        
					        case 20:
					        	fragments.add(parseRecommendationFragment(is));
					        	break;
					        case 21:
					        	{
								    // Genre order results go to sessionData's live and vod genre
								    // lists, and nothing is added to fragments.
								    GenreOrderParser(is);
								}
					        	break;
					        case 22:
					        	{
									// Movie genres are wrapped in an AptvMovieGenreOrderData, with
									// saveData set to false.
									AptvMovieGenreOrderData data = new AptvMovieGenreOrderData();
									data.fragmentType = "MovieGenreData";
									data.data = StartMovieGenreParsing(is);
									data.saveData = false;
									fragments.add(data);
									if (sessionData.getInstance().enableDebugLogs) {
										Log.e("AptvParserImpl","AptvMovieGenreOrderData "+data.data.size());
									}
								}
								break;
							case 25:
								{
									// Device capabilities are not added to the list. Instead, the
									// four per-service-type maps from the returned object are
									// copied into sessionData.
									DevCapbilities devCap = parseDeviceCapabilites_latest(is);
									
									sessionData.getInstance().capPlayOrder = devCap.getPlayOrder();
									sessionData.getInstance().capSnapshot = devCap.getSnapshot();
									sessionData.getInstance().capAd = devCap.getAd();
									sessionData.getInstance().capAkamai = devCap.getAkamai();
								}
								break;
							case 23:
								{
									// The account enquiry result has fragmentType
									// "SUBSCRIPTION_DETAILS" and is added like any other fragment.
									fragments.add(AccountEnquiryParser(is));
								}
								break;
							case 24:
								{
									ParseContentCount(is);
								}
								break;
							case 26:
								{
								
									// Only the first access-type list per service type is kept in
									// sessionData.access_type_details; a key that is already
									// present is left unchanged. Example: Live entries 1 and 2
									// plus a vod entry 3 store "live" mapped to [1, 2] and "vod"
									// mapped to [3].
									ConfigFragment cf = parseConfigFragment(is);
									
									if (cf.AccList != null) {									
										for (ConfigFragment.Acc acclist1 : cf.AccList) {							

											if (sessionData.getInstance().access_type_details.get(acclist1.serviceType) == null) {
												List<String> _types = new ArrayList<String>();

												for (ConfigFragment.Acc acclist2 : cf.AccList) {
													// The == test compares string references. Every
													// serviceType here is one of the literals "live" and
													// "vod", and equal literals share one reference, so
													// matching values compare equal.
													if (acclist1.serviceType == acclist2.serviceType) {
														_types.add(acclist2.accessType);
													}
												}
												sessionData.getInstance().access_type_details.put(acclist1.serviceType, _types);
											}
										}
									}
								}
								break;
						default :
								break;
	    			}
	    	      	    		
	    		    
                }catch(XmlPullParserException e1){
                	if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener parsing XmlPullParserException exception "+e1.getMessage());
		    		}
        			e1.printStackTrace();
        		}catch(IOException e){
        			if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener parsing IOException exception "+e.getMessage());
		    		}
        			e.printStackTrace();
        		}catch(Exception e){
        			if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener Exception exception "+e.getMessage());
		    		}
        			e.printStackTrace();
        		}
	    	    // The fragment stream is closed after each fragment, whether or not parsing
	    	    // succeeded.
	    	    is.close();
		     }
		     fis.close();
		     // Returns the instance list itself, which a later run clears.
		     return this.fragments;
	       }
	       catch(FileNotFoundException e){
	    	   // A missing dump file, or an I/O error while inflating or reading the header,
	    	   // resets isTaskActive and leads to null.
	    	   isTaskActive = false;
	    	   if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener  FileNotFoundException exception "+e.getMessage());
		    		}
        			e.printStackTrace();
	       }catch(IOException e){
	    	   isTaskActive = false;
	    	   if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener IOException exception "+e.getMessage());
		    		}
        			e.printStackTrace();
	       }

	 return null;
	
	}
	
	/**
	 * Unzips the service guide stream and parses every fragment it contains.
	 * 
	 * @param in gzipped service guide stream.
	 * @return the parsed fragments, or null on failure or when callbacks were deregistered.
	 */
	@Override
      public List<BaseFragment> StartGZParsing(final InputStream in){
		// Every fragment type handled by the two-argument variant is handled here too, except type
		// 23. Type 25 additionally parses the saved playVideo fragment strings.
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartGZParsing  with out listener started");
		}	
		if(context == null || in == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartGZParsing with out listener ended context  or inputstream are not valid");
			}
			return null;
		}
    	// Same state reset as the two-argument variant: the run starts with an empty list and
    	// callbacks marked as registered.
    	isTaskActive = true;
    	fragments.clear();
    	callbackRegistered = true;
		checkVersion();
		byte[] buf = new byte[20 * 1024];
        FileInputStream fis = null;
        //unzipping file to dump
	       try{
	            	
	            // The dump file is shared with the other variant, so both write and read the same
	            // getFilesDir()/dump path.
	            File file = new File(context.getFilesDir()+"/dump");
	            boolean isExists = file.exists();
	            if(isExists)
	            {
	            	file.delete();
	            }
	            FileOutputStream fos = new FileOutputStream(file);
	            GZIPInputStream zis = new GZIPInputStream(in,20*1024);
	            int bytesRead = 0,pos = 0;
	            boolean stop = false;
	            while (!stop) {
	            
	    		//Read data until you get a full buffer (or an EOF)
	            	pos = 0;
	            	while (true)
	            	{
	            		bytesRead = zis.read(buf, pos, (20 * 1024) - pos);
	            		if (bytesRead == -1)
	            		{
	            			//You reached the end of the file
	            			stop = true;
	            			break;
	            		} else
	            		{
	            			pos += bytesRead;
	            			if (pos >= (20 * 1024))
	            			{
	            				//the buffer is full
	            				break;
	            			}
	            		}
	            	}
	            		            		
	            	//Write whatever you read out
	            		fos.write(buf, 0, pos);
	            	}
	            	zis.close();
	            	fos.close(); 
	            if (sessionData.getInstance().enableDebugLogs) {
	    			Log.d("AptvParserImpl","StartGZParsing with out listener file path= "+ context.getFilesDir()+"/dump");
	    		}
		        file = new File(context.getFilesDir()+"/dump");
		        fis = new FileInputStream(file);
		     
		        // Header: 4 bytes and 2 bytes skipped, then the 3-byte fragment count, all read by
		        // getInt.
		        getInt(4,fis);
		        getInt(2,fis);
	    	int no_of_service_fragments = getInt(3,fis);

	    	 if (sessionData.getInstance().enableDebugLogs) {
		    			Log.d("AptvParserImpl","StartGZParsing with out listener  total number of fragments= "+no_of_service_fragments);
		    		}
	        final long size = file.length();
	        // Example: 2 fragments need at least 9 + 24 = 33 bytes, the header plus two 12-byte
	        // table entries.
	        if (no_of_service_fragments < 0 || 9L + 12L * no_of_service_fragments > size) {
	        	fis.close();
	        	throw new IOException("Invalid fragment count " + no_of_service_fragments);
	        }
	        long offset[] = new long[no_of_service_fragments];          // fragment offsets, used to compute each fragment's length
	        int fragmentType[]= new int[no_of_service_fragments];          // to store fragment type
	        
		     for(int i = 0 ; i < no_of_service_fragments ; i++ ){        	
		    	 getInt(4,fis); 
		    	 getInt(4,fis); 
		    	 offset[i]= getInt(4,fis);      	 
		     }
		     for(int i = 0; i< no_of_service_fragments ; i++)
		     {
		    	if(!callbackRegistered){
		    		fragments.clear(); 
			    	fis.close();
			    	isTaskActive = false;
		    		return null;
		    	}
		    	getInt(1,fis);
	    	    fragmentType[i]=getInt(1,fis); 
	    	    long value=0;
	    	    // Example: offsets 33 and 100 give a first fragment of 100 - 33 - 2 = 65 bytes.
	    	    // The last fragment ends at the file size.
	    	    if(i != no_of_service_fragments - 1)
	    		value=((offset[i+1])-offset[i])-2;
	    	    else
	    		value=size-offset[i]-2;
	    	    if (sessionData.getInstance().enableDebugLogs) {
	    			Log.d("AptvParserImpl","StartGZParsing with out listener fragmentType =" + fragmentType[i] + "fragment no:"+i+"   value= "+ value );
	    		}
	    	    if (value < 0 || value > size || value > Integer.MAX_VALUE) {
	    	    	fis.close();
	    	    	throw new IOException("Invalid fragment length " + value);
	    	    }
	    		byte[] b = new byte[(int) value];
	    		fis.read(b);
        		InputStream is = new ByteArrayInputStream(b);        		
	    	    try{  
	    	    	 if (sessionData.getInstance().enableDebugLogs) {
		    			Log.d("AptvParserImpl","StartGZParsing with out listener fragmentType =" + fragmentType[i] + "fragment= "+ new String(b) );
		    		} 
	    	    	 // This switch has no case for 23, so account enquiry fragments fall to the
	    	    	 // default and are skipped in this variant.
	    	    	 switch(fragmentType[i]){
	    				case 1:
	    					fragments.add(parseServiceFragment(is));
	    					break;
	    				case 2:
	    					fragments.add(parseContentFragment(is));
	    					break;
					        case 3:
					        	fragments.add(parseScheduleFragment(is));
					        	break;
    					case 4:
    						// The access fragment is handled exactly as in the other variant: each
    						// delivery fills access_type_details, the last one fills the single
    						// fields, and a fragment without deliveries is not added.
    						AccessFragment af = parseAccessFragment(is);
    						if(af.UnicastServiceDeliveryList != null) {
    						   for(int accesslistindex =0;accesslistindex<af.UnicastServiceDeliveryList.size();accesslistindex++){
    							  af.accessTypeId = af.UnicastServiceDeliveryList.get(accesslistindex).accessTypeId;
    							  af.accessServiceUrl = af.UnicastServiceDeliveryList.get(accesslistindex).accessServiceUrl;
    							  af.access_type_details.put(af.UnicastServiceDeliveryList.get(accesslistindex).accessTypeId, af.UnicastServiceDeliveryList.get(accesslistindex).accessServiceUrl);
						    	 }
						      fragments.add(af);
    						}
	    				    	
					        	break;               
					        case 5:
					        	fragments.add(parsePurchaseItemFragment(is));
					        	break;
					        	
					        case 8:
					        	fragments.add(parsePreviewDataFragment(is));
					        	break;
					        case 6:
					        	fragments.add(parsePurchaseDataFragment(is));
					        	break;	
					        	
					        	
					        case 20:
					        	fragments.add(parseRecommendationFragment(is));
					        	break;
					        case 21:
					        	{
									GenreOrderParser(is);
								}
					        	break;
							case 22:
								{
									AptvMovieGenreOrderData data = new AptvMovieGenreOrderData();
									data.fragmentType = "MovieGenreData";
									data.data = StartMovieGenreParsing(is);
									data.saveData = false;
									fragments.add(data);
								}
								break;
							case 24:
								{
									ParseContentCount(is);
								}
								break;
							
							case 25:
								{
									DevCapbilities devCap = parseDeviceCapabilites_latest(is);
									
									sessionData.getInstance().capPlayOrder = devCap.getPlayOrder();
									sessionData.getInstance().capSnapshot = devCap.getSnapshot();
									sessionData.getInstance().capAd = devCap.getAd();
									sessionData.getInstance().capAkamai = devCap.getAkamai();
									
									// The stored playVideo strings are parsed only when at least
									// one content, schedule, preview or service string was
									// captured. Access strings alone do not trigger parsing.
									if(devCap.playvideoFraments != null && devCap.playvideoFraments.size() >0 ) {
									   parseplayvideoFragments(devCap.playvideoFraments,devCap.accessVideofragments);
									}
								}
								break;
							case 26:
								{
								
									// Access types from a config fragment fill sessionData only
									// for service types not already present, as in the other
									// variant.
									ConfigFragment cf = parseConfigFragment(is);
									
									if (cf.AccList != null) {									
										for (ConfigFragment.Acc acclist1 : cf.AccList) {							

											if (sessionData.getInstance().access_type_details.get(acclist1.serviceType) == null) {
												List<String> _types = new ArrayList<String>();

												for (ConfigFragment.Acc acclist2 : cf.AccList) {
													if (acclist1.serviceType == acclist2.serviceType) {
														_types.add(acclist2.accessType);
													}
												}
												sessionData.getInstance().access_type_details.put(acclist1.serviceType, _types);
											}
										}
									}
								}
								break;
							default :
								break;
	    			}
	    	      	    		
	    		    
                }catch(XmlPullParserException e1){
                	if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener parsing XmlPullParserException exception "+e1.getMessage());
		    		}
        			e1.printStackTrace();
        		}catch(IOException e){
        			if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener parsing IOException exception "+e.getMessage());
		    		}
        			e.printStackTrace();
        		}catch(Exception e){
        			if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener Exception exception "+e.getMessage());
		    		}
        			e.printStackTrace();
        		}
	    	    is.close();
		     }
		     fis.close();
		     // The returned list is the instance list, not a copy.
		     return this.fragments;
	       }
	       catch(FileNotFoundException e){
	    	   isTaskActive = false;
	    	   if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener  FileNotFoundException exception "+e.getMessage());
		    		}
        			e.printStackTrace();
	       }catch(IOException e){
	    	   isTaskActive = false;
	    	   if (sessionData.getInstance().enableDebugLogs) {
		    			Log.e("AptvParserImpl","StartGZParsing with out listener IOException exception "+e.getMessage());
		    		}
        			e.printStackTrace();
	       }

	 return null;
	}

	/**
	 * Parses the fragment strings saved from a playVideo element with the matching fragment
	 * parsers and appends the results to playvideofragments. The list is then published in
	 * sessionData.objectHolder under "playvideocontent". getBytes() uses the platform default
	 * charset. An exception from any parser skips the rest of the work, including the objectHolder
	 * update.
	 */
	private void parseplayvideoFragments(HashMap<String, String> playvidfragments,HashMap<String, List<String>> accessvidfragments) {
		try {
			
			if(playvidfragments.containsKey("content")) {
				String serFrag = playvidfragments.get("content");
				InputStream stream = new ByteArrayInputStream(serFrag.getBytes());
				playvideofragments.add(parseContentFragment(stream));
			}
			
			if(playvidfragments.containsKey("schedule")) {
				String serFrag = playvidfragments.get("schedule");
				InputStream stream = new ByteArrayInputStream(serFrag.getBytes());
				playvideofragments.add(parseScheduleFragment(stream));
			}
			
			if(playvidfragments.containsKey("preview")) {
				String serFrag = playvidfragments.get("preview");
				InputStream stream = new ByteArrayInputStream(serFrag.getBytes());
				playvideofragments.add(parsePreviewDataFragment(stream));
			}
			
			if(playvidfragments.containsKey("service")) {
				String serFrag = playvidfragments.get("service");
				InputStream stream = new ByteArrayInputStream(serFrag.getBytes());
				// The "service" entry is parsed with the service parser.
				playvideofragments.add(parseServiceFragment(stream));
			}
			
			// Every saved access string is parsed in list order, each into its own AccessFragment.
			if(accessvidfragments != null && accessvidfragments.containsKey("access")) {
				List<String> accessfrag = accessvidfragments.get("access");
				for(int i=0;i<accessfrag.size();i++) {
					String frag = accessfrag.get(i);
					InputStream stream = new ByteArrayInputStream(frag.getBytes());
					playvideofragments.add(parseAccessFragment(stream));
				}
			}
			
			sessionData.getInstance().objectHolder.put("playvideocontent", playvideofragments);
			
		} catch(XmlPullParserException e1){
        	if (sessionData.getInstance().enableDebugLogs) {
    			Log.e("AptvParserImpl","StartGZParsing with out listener parsing XmlPullParserException exception "+e1.getMessage());
    		}
			e1.printStackTrace();
		}catch(IOException e){
			if (sessionData.getInstance().enableDebugLogs) {
    			Log.e("AptvParserImpl","StartGZParsing with out listener parsing IOException exception "+e.getMessage());
    		}
			e.printStackTrace();
		}catch(Exception e){
			if (sessionData.getInstance().enableDebugLogs) {
    			Log.e("AptvParserImpl","StartGZParsing with out listener Exception exception "+e.getMessage());
    		}
			e.printStackTrace();
		}
	}

	/**
	 * Maps each Service element's serviceId attribute to its conCount string. The map is stored in
	 * sessionData.objectHolder under "contentcount" when the end of the document is reached.
	 * Example: <Service serviceId="s1" conCount="12"/> yields {"s1": "12"}, and a repeated
	 * serviceId keeps the last count. A SAX error before the end leaves the holder unchanged.
	 */
	public void ParseContentCount(InputStream is) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			final HashMap<String, String> contentCount = new HashMap<String, String>();
			xr.setContentHandler(new DefaultHandler() {

				@Override
				public void startDocument() throws SAXException {
					super.startDocument();
				}

				@Override
				public void startElement(String uri, String localName,
						String name, Attributes attributes)
						throws SAXException {
					super.startElement(uri, localName, name, attributes);
					if ("Service".equalsIgnoreCase(localName)) {
							contentCount.put(attributes.getValue("serviceId"),attributes.getValue("conCount"));
						
					}
				}
				
				
				@Override
				public void endDocument() throws SAXException {
					sessionData.getInstance().objectHolder.put("contentcount", contentCount);
				    
				    super.endDocument();
				}

				
				@Override
				public void endElement(String uri, String localName, String name)
						throws SAXException {
					super.endElement(uri, localName, name);
				}

				@Override
				public void characters(char[] ch, int start, int length)
						throws SAXException {
					super.characters(ch, start, length);
				}
			});
			xr.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","ParseContentCount ended ParserConfigurationException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (SAXException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","ParseContentCount ended SAXException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (IOException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","ParseContentCount ended IOException "+e.getMessage());
	    	}
		e.printStackTrace();
		}	
		
	}
	
	@Override
	public AptvProvisioningData StartProvisioningParsing(InputStream is) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartProvisioningParsing started");
		}
		if(is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartProvisioningParsing ended inputstream  is not valid");
			}
			return null;
		}
		AptvProvisioningData data = new AptvProvisioningData();
		try{
			XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
			XmlPullParser parser = xmlfactory.newPullParser();
			parser.setInput(is, null);
			int et;
			while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
				String name = parser.getName();
				if(et == XmlPullParser.START_TAG && "Urls".equalsIgnoreCase(name)){
					data.sgid = parseStringAttribute(parser,"sgId");
					data.operatorName = parseStringAttribute(parser,"operatorName");
					do{
						et = parser.next();
						// The end-tag check comes first, so the do-while(true) exits at the
						// closing Urls tag.
						if((et == XmlPullParser.END_TAG && "Urls".equalsIgnoreCase(parser.getName()))){
							break;
						}
						String temp_name = parser.getName();
						if(et == XmlPullParser.START_TAG && "Url".equalsIgnoreCase(temp_name)){
							String temp_attr = parseStringAttribute(parser,"type");
							// Type names are matched ignoring case. A Url without a type attribute
							// throws here, which ends the whole parse through the outer catch.
							// MovSerIcon and MovSerUrls are recognised but store nothing.
							if(temp_attr.equalsIgnoreCase("Subscriptions")){
							 data.subscriptionRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("AccountEnquiry")){
							data.accountEnquiryRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("SGDUpdate")){
							data.updateRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("UnSubscriptions")){
							data.unSubscriptionRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("MsisdnURL")){
						    data.msisdnurl = parseStringAttribute(parser,"urlref");
						      }else if(temp_attr.equalsIgnoreCase("FreshArrivalURL")){
						      data.fresharrivalsUrl = parseStringAttribute(parser,"urlref");
						    }else if(temp_attr.equalsIgnoreCase("Contents")) {
							 data.contentRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("EPG")){
							data.epgRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("NowPlaying")){
							data.nowPlayingRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("MovSerIcon")){
							}else if(temp_attr.equalsIgnoreCase("MovNewArrivals")){
							data.movieFreshArrivalRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("Movies")){
							data.movieSearchRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("MovGenres")){
							data.movieGenreRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("MovPitemData")){
							data.moviePItemRequestUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("MovSerUrls")){
							}else if(temp_attr.equalsIgnoreCase("MostPopular")){
							data.mostpopularUrl = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("WEEKLYEPG")){
							 data.WeekEpgRequestUrl  = parseStringAttribute(parser,"urlref");
							}else if(temp_attr.equalsIgnoreCase("NotificationReg")){
								data.NotificationRegIP = parseStringAttribute(parser,"urlref");
							}			
						}
					}while(true);
				}
				else if(et == XmlPullParser.START_TAG && "theme".equalsIgnoreCase(name)){
				}
				else if(et == XmlPullParser.START_TAG && "upgrade".equalsIgnoreCase(name)){
				}
				else if(et == XmlPullParser.START_TAG && "Account".equalsIgnoreCase(name)){
					parseAccountTag(parser,data);
				}
				else if(et == XmlPullParser.START_TAG && "android".equalsIgnoreCase(name)){
					parseAndroidTag(parser,data);
				}
				else if(et == XmlPullParser.START_TAG && "Error".equalsIgnoreCase(name)){
					parseErrorTag(parser,data);
				}
			}
		}catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartProvisioningParsing exception "+e.getMessage());
			}
			e.printStackTrace();
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartProvisioningParsing ended");
		}
		return data;
	}
	
	
	/**
	 * accountId is read only when status is "true", ignoring case; otherwise data.accountId keeps
	 * its earlier value.
	 */
	private void parseAccountTag(XmlPullParser parser,AptvProvisioningData data){
		String tmp = parseStringAttribute(parser, "status");
		if(tmp != null && tmp.equalsIgnoreCase("true")){
			data.accountId = parseStringAttribute(parser, "accountId");
		}
	}
	
	
	/**
	 * Only "true", in any letter case, gives true. "1", "yes", an empty attribute and a missing
	 * attribute all give false, and the value is not trimmed.
	 */
	public boolean parseBooleanAttribute(XmlPullParser parser,String attributeName){
		String value = parser.getAttributeValue(null, attributeName);
		if(value != null && value.equalsIgnoreCase("true")){
			return true;
		}
		return false;
	}
	/**
	 * Static counterpart used by the static capabilities parsers, with the same true-only rule.
	 */
	public static boolean parseBooleanAttribute_new(XmlPullParser parser,String attributeName){
		String value = parser.getAttributeValue(null, attributeName);
		if(value != null && value.equalsIgnoreCase("true")){
			return true;
		}
		return false;
	}
	
	/**
	 * Each id is copied only when its matching enable attribute reads "true". A disabled or
	 * missing flag leaves the field untouched.
	 */
	private void parseAndroidTag(XmlPullParser parser,AptvProvisioningData data){
		boolean isC2DMEnable = parseBooleanAttribute(parser,"c2dm_enable");
		boolean isFlurryEnable = parseBooleanAttribute(parser,"flurry_enable");
		if(isC2DMEnable){
			data.c2dm_account_id = parseStringAttribute(parser,"c2dm_account_id");
		}
		if(isFlurryEnable){
			data.flurryAppId= parseStringAttribute(parser,"flurry_appid");
		}
		
		boolean isBugSenseEnable = parseBooleanAttribute(parser,"bugsense_enable");
		if(isBugSenseEnable){
			data.bugsense_appid = parseStringAttribute(parser,"bugsense_appid");
		}
	}
	
	/**
	 * errorstatus is false unless status reads "true". code and description are trimmed strings,
	 * or null where absent.
	 */
	private void parseErrorTag(XmlPullParser parser,AptvProvisioningData data){
		if(parser == null || data == null){
			return;
		}
		data.errorstatus = parseBooleanAttribute(parser,"status");
		data.errorcode = parseStringAttribute(parser,"code");
		data.errordesc = parseStringAttribute(parser,"description");
	}


	@Override
	public AptvAppConfigData StartAppConfigParsing(InputStream is) {
		final AptvAppConfigData data;
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartAppConfigParsing started");
		}
		if (is == null) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartAppConfigParsing ended inputstream  is not valid");
			}
			return null;
		}
		SAXParserFactory spf = SAXParserFactory.newInstance();
		data = new AptvAppConfigData();
		try {
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();

			xr.setContentHandler(new DefaultHandler() {

				String tagName = null;

				@Override
				public void startDocument() throws SAXException {
					super.startDocument();
				}

				@Override
				public void startElement(String uri, String localName,
						String name, Attributes atts) throws SAXException {
					super.startElement(uri, localName, name, atts);
					tagName = localName;
					if (localName.equals("appsettings")) {
						data.startUpScreen = atts.getValue("startupscreen");
						data.bandwidth = atts.getValue("bandwidth");
						data.accessPoint = atts.getValue("accesspoint");
						data.regionalPreference = atts
								.getValue("regionalpreference");

					} else if (localName.equals("favorite")) {
						// The item is added to the list before its fields are set. The list holds
						// the same object, so the values appear in it.
						AptvAppConfigData.favouriteData fdata = (new AptvAppConfigData())
								.new favouriteData();
						if (data.favouriteDataList == null) {
							data.favouriteDataList = new ArrayList<AptvAppConfigData.favouriteData>();
						}
						data.favouriteDataList.add(fdata);
						fdata.channelName = atts.getValue("channelname");
						fdata.channelId = atts.getValue("channelid");
						fdata.alarm = atts.getValue("alarm");

					} else if (localName.equals("startup") || localName.equals("notfication") || localName.equals("preroll")) {
						// Each advertisement child carries its own visibility setting.
						if (localName.equals("startup")) {
							data.startupVisible = atts.getValue("visible");
						} else if (localName.equals("notfication")) {
							data.notificationVisibile = atts
									.getValue("visible");
						} else if (localName.equals("preroll")) {
							data.preRollVisible = atts.getValue("visible");
						}
					}
				}

				@Override
				public void endElement(String uri, String localName, String name)
						throws SAXException {
					super.endElement(uri, localName, name);
					tagName = "";
				}

				@Override
				public void characters(char[] ch, int start, int length)
						throws SAXException {
					super.characters(ch, start, length);
					// Each characters() call replaces adPrefernce, so when the parser splits the
					// text into chunks, only the last chunk is kept.
					if (tagName.equals("ad-preference")) {
						StringBuffer buffer = new StringBuffer();
						buffer.append(ch, start, length);
						data.adPrefernce = buffer.toString();
					}
				}
			});
			xr.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartAppConfigParsing ended ParserConfigurationException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (SAXException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartAppConfigParsing ended SAXException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (IOException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartAppConfigParsing ended IOException "+e.getMessage());
	    	}
		e.printStackTrace();
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartAppConfigParsing ended");
		}
		return data;
	}
	
	

	@Override
	public List<AptvMovieGenreData> StartMovieGenreParsing(InputStream is) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartMovieGenreParsing started");
		}
		final List<AptvMovieGenreData> data;
		if (is == null) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartMovieGenreParsing ended inputstream  is not valid");
			}
			return null;
		}
		SAXParserFactory spf = SAXParserFactory.newInstance();
		data = new ArrayList<AptvMovieGenreData>();
		try {
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();

			xr.setContentHandler(new DefaultHandler() {

				private boolean isMainGenre;
				private AptvMovieGenreData genreObj;
				private String refname;

				@Override
				public void startDocument() throws SAXException {
					super.startDocument();
				}

				@Override
				public void startElement(String uri, String localName,
						String name, Attributes attributes) throws SAXException {
					super.startElement(uri, localName, name, attributes);

					if (localName.equals("Genres")) {
						// equals("main") is case-sensitive, unlike the ref-name match below.
						isMainGenre = attributes.getValue("type").equals(
								"main");
						refname = attributes.getValue("ref-name");
					} else if (localName.equals("Genre")) {
						if (isMainGenre) {
							genreObj = new AptvMovieGenreData();
							data.add(genreObj);
						} else {
							// Only genres already added as main entries are searched, so
							// sub-genres must come after their parent in the document.
							for (int i = 0; i < data.size(); i++) {
								AptvMovieGenreData genre = data.get(i);
								if (genre.name != null
										&& genre.name.equalsIgnoreCase(refname)) {
									if (genre.subGenres == null) {
										genre.subGenres = new Vector<AptvMovieGenreData>();
									}
									genreObj = new AptvMovieGenreData();
									genre.subGenres.addElement(genreObj);
								}
							}
						}
						genreObj.name = attributes.getValue("name");
						genreObj.description = attributes
								.getValue("description");
						try {
							// A missing or non-numeric weight is printed and leaves weight at its
							// default.
							genreObj.weight = Integer.parseInt(attributes.getValue("weight"));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			});
			xr.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartMovieGenreParsing ended ParserConfigurationException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (SAXException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartMovieGenreParsing ended SAXException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (IOException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartMovieGenreParsing ended IOException "+e.getMessage());
	    	}
		e.printStackTrace();
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartMovieGenreParsing ended");
		}
		return data;
	}

	@Override
	public List<AptvEpgRecordResult> EpgRecordParsing(InputStream is) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","EpgRecordParsing started");
		}
		final List<AptvEpgRecordResult> data;
		if (is == null) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","EpgRecordParsing ended inputstream  is not valid");
			}
			return null;
		}
		isTaskActive = true;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		data = new ArrayList<AptvEpgRecordResult>();
		try {
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();

			xr.setContentHandler(new DefaultHandler() {

				// Channel values carry over from one CHANNEL_INFO to every PROGRAM_DETAILS that
				// follows it, until the next CHANNEL_INFO.
				private String channelname = null;
				private String channelimage = null;
				private String channelflag = null;
				private AptvEpgRecordResult resultData = null;
				@Override
				public void startDocument() throws SAXException {
					super.startDocument();
				}			

				

				@Override
				public void startElement(String uri, String localName,
						String name, Attributes attributes) throws SAXException {
					super.startElement(uri, localName, name, attributes);
					if (localName.equals("CHANNEL_INFO")) {
						channelname = attributes.getValue("name");
						channelimage = attributes.getValue("image");
						channelflag = attributes.getValue("flags");
					} else if (localName.equals("PROGRAM_DETAILS")) {
						resultData = new AptvEpgRecordResult();
						data.add(resultData);
						resultData.channelName = channelname;
						resultData.image = channelimage;
						resultData.flags = channelflag;
						resultData.programName = attributes.getValue("name");
						resultData.startTime = attributes
								.getValue("startTime");
						resultData.endTime = attributes.getValue("endTime");
						resultData.status = attributes.getValue("status");
					} else if (localName.equals("links")) {
						
					} else if (localName.equals("url")) {
						// Each url element starts a new urls list on the current result, holding
						// one RecordedUrl with the low, medium and high links.
						resultData.urls = new ArrayList<AptvEpgRecordResult.RecordedUrl>();
						AptvEpgRecordResult.RecordedUrl url = (new AptvEpgRecordResult()).new RecordedUrl();
						url.lowLink = attributes.getValue("lowLink");
						url.mediumLink = attributes.getValue("mediumLink");
						url.highLink = attributes.getValue("highLink");
						resultData.urls.add(url);
					} else if (localName.equals("EPGREC_STATUS")) {
						if(resultData == null){
							resultData = new AptvEpgRecordResult();
							data.add(resultData);
						}
						resultData.responseData = attributes
								.getValue("message");
						resultData.responseStatus = attributes.getValue("status");
					}
				}
			});
			xr.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","EpgRecordParsing ended ParserConfigurationException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (SAXException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","EpgRecordParsing ended SAXException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (IOException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","EpgRecordParsing ended IOException "+e.getMessage());
	    	}
		e.printStackTrace();
		}
		isTaskActive = false;
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","EpgRecordParsing ended");
		}
		return data;
	}
	
	@Override
	public void EpgRecordParsing(final InputStream is,final AptvParserListener.EpgRecordListener listener) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","EpgRecordParsing with callback started");
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {
				List<AptvEpgRecordResult> data = EpgRecordParsing(is);
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","EpgRecordParsing with callback ended");
		}
	}
	
	@Override
	public AptvSubscriptionEnquiryResult SubscriptionParser(InputStream is) {
		AptvSubscriptionEnquiryResult data = null;
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","SubscriptionParser started");
		}
		if(is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","SubscriptionParser ended inputstream  is not valid");
			}
			return null;
		}
		
			int et;
			try {
				XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
				XmlPullParser parser = xmlfactory.newPullParser();
				parser.setInput(is, null);
				data = new AptvSubscriptionEnquiryResult();
				while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
					if(et == XmlPullParser.START_TAG && "ServiceResponse".equalsIgnoreCase(parser.getName())){
						data.responseCode = parseIntAttribute(parser,"globalStatusCode");
					}
					else if(et == XmlPullParser.START_TAG && "PurchaseItem".equalsIgnoreCase(parser.getName())){						
						data.purchaseItem = parseStringAttribute(parser,"globalIDRef");
					}
					else if(et == XmlPullParser.START_TAG && "PurchaseData".equalsIgnoreCase(parser.getName())){						
						data.purchasedata = parseStringAttribute(parser,"id");						
					}
					else if(et == XmlPullParser.START_TAG && "SubscriptionWindow".equalsIgnoreCase(parser.getName())){
						data.startTime = parseLongAttribute(parser,"startTime");
						data.endTime = parseLongAttribute(parser,"endTime");
					}
					else if(et == XmlPullParser.END_TAG && "ServiceResponse".equalsIgnoreCase(parser.getName())){
						break;
					}
				}				
			}catch (Exception e) {
				if (sessionData.getInstance().enableDebugLogs) {
					Log.e("AptvParserImpl", "SubscriptionParser Exception "+e.getMessage());
				}
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","SubscriptionParser ended");
		}
		return data;
	}
	
	@Override
	public void SubscriptionParser(final InputStream is,final AptvParserListener.SubscriptionListener listener) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","SubscriptionParser with callback started");
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {
				AptvSubscriptionEnquiryResult data = SubscriptionParser(is);
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","SubscriptionParser with callback ended");
		}
	}
	
	@Override
	public AptvUnsubscriptionEnquiryResult UnSubscriptionParser(InputStream is) {
		AptvUnsubscriptionEnquiryResult data = null;
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","UnSubscriptionParser started");
		}
		if(is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","UnSubscriptionParser ended inputstream  is not valid");
			}
			return null;
		}		
		
			try {
				XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
				XmlPullParser parser = xmlfactory.newPullParser();
				parser.setInput(is, null);
				data = new AptvUnsubscriptionEnquiryResult();				
				int et;
				while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
					if(et == XmlPullParser.START_TAG && "UnsubscribeResponse".equalsIgnoreCase(parser.getName())){
						data.responseCode =  parseIntAttribute(parser,"globalStatusCode");
					}
					else if(et == XmlPullParser.START_TAG && "PurchaseItem".equalsIgnoreCase(parser.getName())){						
						data.purchaseItem =  parseStringAttribute(parser,"globalIDRef");
					}
					else if(et == XmlPullParser.END_TAG && "UnsubscribeResponse".equalsIgnoreCase(parser.getName())){
						break;
					}
				}
			}catch (Exception e) {
				if (sessionData.getInstance().enableDebugLogs) {
					Log.e("AptvParserImpl", "UnSubscriptionParser Exception "+e.getMessage());
				}
			}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","UnSubscriptionParser ended");
		}
		return data;
	}
	
	@Override
	public void UnSubscriptionParser(final InputStream is,final AptvParserListener.UnsubscriptionListener listener) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","UnSubscriptionParser with callback started");
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {
				AptvUnsubscriptionEnquiryResult data = UnSubscriptionParser(is);
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","UnSubscriptionParser with callback ended");
		}
	}
	
	
	@Override
	public AptvAccountEnquiryResult AccountEnquiryParser(InputStream is) {
		AptvAccountEnquiryResult data = null;
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","AccountEnquiryParser started");
		}
		if(is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","AccountEnquiryParser ended inputstream  is not valid");
			}
			return null;
		}	
			try {
				XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
				XmlPullParser parser = xmlfactory.newPullParser();
				parser.setInput(is, null);
				data = new AptvAccountEnquiryResult();
				data.fragmentType  = "SUBSCRIPTION_DETAILS";
				int et;
				while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
					if(et == XmlPullParser.START_TAG && "AccountResponse".equalsIgnoreCase(parser.getName())){
						data.globalStatusCode =  parseIntAttribute(parser,"globalStatusCode");
					}
					else if(et == XmlPullParser.START_TAG && "UserID".equalsIgnoreCase(parser.getName())){
						data.msisdn = parser.nextText();
					}				
					else if(et == XmlPullParser.START_TAG && "PurchaseItem".equalsIgnoreCase(parser.getName())){
						String globalIDRef = parseStringAttribute(parser,"globalIDRef");
						
						AptvAccountEnquiryResult.AccountResponseItem responseItem = (new AptvAccountEnquiryResult()).new AccountResponseItem();
						// Reads until the PurchaseItem end tag, which appends the item to a list
						// created on first use. The last SubscriptionWindow and PurchaseData
						// inside an item win. Example: two PurchaseItem elements give a
						// responseItem list of two.
						do{
							et = parser.next();
							if((et == XmlPullParser.END_TAG && "PurchaseItem".equalsIgnoreCase(parser.getName()))){
								 if(data.responseItem == null){
									 data.responseItem = new ArrayList<AptvAccountEnquiryResult.AccountResponseItem>();
								 }
								 data.responseItem.add(responseItem);
								break;
							}
							responseItem.globalIDRef = globalIDRef;
							if(et == XmlPullParser.START_TAG && "SubscriptionWindow".equalsIgnoreCase(parser.getName())){
								responseItem.startTime =  parseLongAttribute(parser,"startTime");
								responseItem.endTime =  parseLongAttribute(parser,"endTime");
							}else if(et == XmlPullParser.START_TAG && "PurchaseData".equalsIgnoreCase(parser.getName())){
								responseItem.purchaseDataidRef = parseStringAttribute(parser,"idRef");
							}
						}while(true);
					}
					else if(et == XmlPullParser.START_TAG && "is3GUser".equalsIgnoreCase(parser.getName())){
						// is3GUser text must be an integer. Otherwise the exception ends the parse
						// and the result so far is returned.
						data.is3GUser = Integer.parseInt(parser.nextText());
					}
					else if(et == XmlPullParser.END_TAG && "AccountResponse".equalsIgnoreCase(parser.getName())){
						break;
					}
				}
			}catch (Exception e) {
				if (sessionData.getInstance().enableDebugLogs) {
					Log.e("AptvParserImpl", "AccountEnquiryParser Exception "+e.getMessage());
				}
			}
		
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","AccountEnquiryParser ended");
		}
		return data;
	}
	
	@Override
	public void AccountEnquiryParser(final InputStream is,final AptvParserListener.AccountEnquiryListener listener) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","AccountEnquiryParser with callback started");
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {
				AptvAccountEnquiryResult data = AccountEnquiryParser(is);
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","AccountEnquiryParser with callback ended");
		}
	}
	
	@Override
	public AptvBalanceEnquiryResult BalanceEnquiryParser(InputStream is) {
		AptvBalanceEnquiryResult data = null;
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","BalanceEnquiryParser started");
		}
		if(is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","BalanceEnquiryParser ended inputstream  is not valid");
			}
			return null;
		}		
		
		try {
			XmlPullParserFactory xmlfactory =  XmlPullParserFactory.newInstance();
			XmlPullParser parser = xmlfactory.newPullParser();
			parser.setInput(is, null);
			data = new AptvBalanceEnquiryResult();
			int et;
			while((et = parser.next()) != XmlPullParser.END_DOCUMENT){
				if(et == XmlPullParser.START_TAG && "AccountResponse".equalsIgnoreCase(parser.getName())){
					data.globalStatusCode = parseIntAttribute(parser,"globalStatusCode");							
				}
				else if(et == XmlPullParser.START_TAG && "UserID".equalsIgnoreCase(parser.getName())){
					data.msisdn = parser.nextText();
				}							
				else if(et == XmlPullParser.START_TAG && "purchaseDataID".equalsIgnoreCase(parser.getName())){
					if(data.purchaseDataIdNames == null){
						data.purchaseDataIdNames = new ArrayList<String>();
					}
					data.purchaseDataIdNames.add(parseStringAttribute(parser,"id"));					
				}
				else if(et == XmlPullParser.END_TAG && "AccountResponse".equalsIgnoreCase(parser.getName())){
					break;
				}
			}
		}catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl", "BalanceEnquiryParser Exception "+e.getMessage());
			}
			e.printStackTrace();
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","BalanceEnquiryParser ended");
		}
		return data;
	}
		
	@Override
	public void BalanceEnquiryParser(final InputStream is,final AptvParserListener.BalanceEnquiryListener listener) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","BalanceEnquiryParser with callback started");
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {
				AptvBalanceEnquiryResult data = BalanceEnquiryParser(is);
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","BalanceEnquiryParser with callback ended");
		}
	}
		
	@Override
	public void startNotificationParsing(final InputStream is,
			final AptvParserListener.NotificationListener listener) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","startNotificationParsing with callback started");
		}
		if(context == null || listener == null || is == null){
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","startNotificationParsing ended context or listener or inputstream are not valid");
			}
			return;
		}
		callbackRegistered = true;
		Thread t = new Thread() {
			public void run() {				
				AptvNotifications data = StartNotificationParsing(is); 		
				if(callbackRegistered){
					listener.parsingDone(data);
				}
			}
		};
		t.start();
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","startNotificationParsing with callback ended");
		}
	}
	
	
	/**
	 * SAX-parses a notification response. Every n element fills the same AptvNotifications object,
	 * so with several n elements the last one's attributes overwrite earlier values. Fields set
	 * only by an earlier element remain.
	 */
	public AptvNotifications StartNotificationParsing(InputStream is) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartNotificationParsing started");
		}
		final AptvNotifications data;
		if (is == null) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","StartNotificationParsing ended inputstream  is not valid");
			}
			return null;
		}
		SAXParserFactory spf = SAXParserFactory.newInstance();
		data = new AptvNotifications();
		try {
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(new DefaultHandler() {
				@Override
				public void startDocument() throws SAXException {
					super.startDocument();
				}

				@Override
				public void startElement(String uri, String localName,
						String name, Attributes atts) throws SAXException {
					super.startElement(uri, localName, name, atts);
					if (localName.equals("n")) {
						data.mNotificationId = atts.getValue("i");
						if(data.mNotificationId!=null)
						{

							// mNotificationHashCode is the absolute hashCode of the i attribute,
							// for example 96354 for "abc".
							int hashcode = data.mNotificationId.hashCode();
							if(hashcode<0)
							{
								hashcode =hashcode*(-1);
							}
							data.mNotificationHashCode = hashcode;
						}
						data.fragmentType = "NOTIFICATION_MAINTABLE";
						data.mPrimaryDescription = atts.getValue("d");
						data.mSecondaryDescription = atts.getValue("sd");
						data.mPitemId = atts.getValue("pi");
						data.mPdataId = atts.getValue("pd");
						String start_Date = atts.getValue("s");
						// The s value is split on "-" into the start day, month and year fields,
						// in that order. Example: "1-2-3" sets 1, 2 and 3. A non-numeric token
						// stops the loop at that token, keeping the fields set before it, and
						// tokens after the third are ignored.
						if(start_Date != null && !start_Date.equals("")){
							try{
							StringTokenizer st_time = new StringTokenizer(
									start_Date, "-");
							int i = 0;
							while (st_time.hasMoreElements()) {
								int mToken = Integer.parseInt(st_time
										.nextToken());
								if (i == 0) {
									data.mStartDateInt = mToken;

								} else if (i == 1) {
									data.mStartMonthInt = mToken;
								} else if (i == 2) {
									data.mStartYearInt = mToken;
								}
								i++;
							}
							}catch(Exception e){
							e.printStackTrace();
							}
						}

						// e is split the same way into the end day, month and year fields.
						String end_date = atts.getValue("e");
						if(end_date != null && !end_date.equals("")){
						try{
						StringTokenizer en_time = new StringTokenizer(end_date,
								"-");
						int j = 0;
						while (en_time.hasMoreElements()) {
							int mToken = Integer.parseInt(en_time.nextToken());
							if (j == 0) {
								data.mEndDateInt = mToken;

							} else if (j == 1) {
								data.mEndMonthInt = mToken;

							} else if (j == 2) {
								data.mEndYearInt = mToken;

							}
							j++;
						}
						}catch(Exception e){
						e.printStackTrace();
						}
						}
						// a is split on ":". Example: "7:30" sets the alarm hours to 7 and the
						// minutes to 30.
						String allarm_time = atts.getValue("a");
						if(allarm_time != null && !allarm_time.equals("")){
						try{
						StringTokenizer al_time = new StringTokenizer(
								allarm_time, ":");
						int k = 0;
						while (al_time.hasMoreElements()) {
							int mToken = Integer.parseInt(al_time.nextToken());
							if (k == 0) {
								data.mAlarmTime_Hrs = mToken;

							} else if (k == 1) {
								data.mAlarmTime_Mins = mToken;

							}
							k++;
						}
						}catch(Exception e){
						e.printStackTrace();
						}
						}
						data.mProgramKey = atts.getValue("p");
						data.mRepeatDaysString = atts.getValue("rd");
						// rt is split on "-" into the repeat day, month and year fields, following
						// the same token rules as s.
						String repeat_date = atts.getValue("rt");
						if(repeat_date != null && !repeat_date.equals("")){
						try{
						StringTokenizer rp_date = new StringTokenizer(
								repeat_date, "-");
						int p = 0;
						while (rp_date.hasMoreElements()) {
							int mToken = Integer.parseInt(rp_date.nextToken());
							if (p == 0) {
								data.mRepeatDateDayInt = mToken;
							} else if (p == 1) {
								data.mRepeatDateMonthInt = mToken;
							} else if (p == 2) {
								data.mRepeatDateYearInt = mToken;
							}
							p++;
						}
						}catch(Exception e){
						e.printStackTrace();
						}
						}
						
						data.mActionType = atts.getValue("at");
						
						data.mServiceId = atts.getValue("c");
						// A missing t attribute makes parseInt(null) throw NumberFormatException.
						// The exception is printed and mPrefetchNotification stays unchanged.
						String prefetch_notify=atts.getValue("t");
						try{
							data.mPrefetchNotification = Integer.parseInt(prefetch_notify);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						
						// The optional attributes below overwrite a field only when they are
						// present, so absent ones keep the values they already had.
						if(atts.getValue("iu")!=null)
							data.mImageLink=atts.getValue("iu");
							if(atts.getValue("au")!=null)
							data.mAudioLink=atts.getValue("au");
							if(atts.getValue("dt")!=null){
							String displaytype=atts.getValue("dt");	
							try{
							data.mDisplayType = Integer.parseInt(displaytype);
							}catch(Exception e){
							e.printStackTrace();
							}
							}
							if(atts.getValue("nd")!=null){
							data.mUniDescription = atts.getValue("nd");
							}
							if(atts.getValue("ns")!=null){
								data.mUniSecDescription = atts.getValue("ns");
							}
							if(atts.getValue("l")!=null){
								String language=atts.getValue("l");	
								try{
								data.mLanguage = Integer.parseInt(language);
								}catch(Exception e){
								e.printStackTrace();
								}
								}
						if(atts.getValue("two")!=null){
						data.lowlinkurlfornotification = atts.getValue("two");						
						}
						if(atts.getValue("three")!=null){
							data.highlinkurlfornotification = atts.getValue("three");						
							}
						if(atts.getValue("wifi")!=null){
							data.wifilinkurlfornotification = atts.getValue("wifi");						
							}

						if(atts.getValue("cid")!=null){
							data.notificationvodcontentid = atts.getValue("cid");						
							}
						if(atts.getValue("cn")!=null){
							data.notificationvodcontentname = atts.getValue("cn");						
							}
						
						if (sessionData.getInstance().enableDebugLogs) {
							Log.d("AptvParserImpl", "data.lowlinkurlfornotification:" +data.lowlinkurlfornotification+"*");
							Log.d("AptvParserImpl", "data.highlinkurlfornotification:" +data.highlinkurlfornotification+"*");
							Log.d("AptvParserImpl", "data.wifilinkurlfornotification" +data.wifilinkurlfornotification+"*");
							Log.d("AptvParserImpl", "data.notificationvodcontentid" +data.notificationvodcontentid+"*");
							Log.d("AptvParserImpl", "data.notificationvodcontentname" +data.notificationvodcontentname+"*");
							Log.d("devuser","data.mImagelink:"+data.mImageLink);							
							Log.d("devuser","data.language:"+data.mLanguage);
							Log.d("devuser","data.mPrimarydescription:"+data.mPrimaryDescription);
							Log.d("devuser","data.mnewdescription:"+data.mUniDescription);

						}
						// A missing or non-numeric x leaves mRecall unchanged after printing the
						// error.
						String recallvalue = atts.getValue("x");
						try{
						data.mRecall = Integer.parseInt(recallvalue);
						}catch(Exception e){
						e.printStackTrace();		
						}
					}
				}

				@Override
				public void endElement(String uri, String localName, String name)
						throws SAXException {
					super.endElement(uri, localName, name);
				}

				@Override
				public void characters(char[] ch, int start, int length)
						throws SAXException {
					super.characters(ch, start, length);
				}
			});
			xr.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartNotificationParsing ended ParserConfigurationException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (SAXException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartNotificationParsing ended SAXException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (IOException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","StartNotificationParsing ended IOException "+e.getMessage());
	    	}
		e.printStackTrace();
		}
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","StartNotificationParsing ended");
		}
		return data;
	}
	
	
	/**
	 * Splits Genre names by their type attribute, "1" to the live list and "4" to the vod list, in
	 * document order. Both lists are stored in sessionData at the end of the document. Example:
	 * genres A (type 1), B (type 4) and C (type 1) give live [A, C] and vod [B]. A parse error
	 * before the end leaves sessionData's genre lists unchanged.
	 */
	public void GenreOrderParser(InputStream is) {
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","GenreOrderParser started");
		}
		if (is == null) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.d("AptvParserImpl","GenreOrderParser ended inputstream  is not valid");
			}
			return;
		}
		final List<String> livelist = new ArrayList<String>();
		final List<String> vodlist = new ArrayList<String>();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName,
						String name, Attributes attributes)
						throws SAXException {
					super.startElement(uri, localName, name, attributes);
					if (localName.equals("Genre")) {
						String serviceType = attributes.getValue("type");
						if(serviceType!=null && serviceType.equalsIgnoreCase("1"))
						{
							livelist.add(attributes.getValue("name"));
						}
						else if(serviceType!=null && serviceType.equalsIgnoreCase("4"))
						{
							vodlist.add(attributes.getValue("name"));
						}
					}
				}
				@Override
				public void endDocument() throws SAXException {
					super.endDocument();
					sessionData.getInstance().setliveGenre(livelist);
					sessionData.getInstance().setvodGenre(vodlist);
				}
				
			});
			xr.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","GenreOrderParser ended ParserConfigurationException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (SAXException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","GenreOrderParser ended SAXException "+e.getMessage());
	    	}
		e.printStackTrace();
		} catch (IOException e) {
			if (sessionData.getInstance().enableDebugLogs) {
				Log.e("AptvParserImpl","GenreOrderParser ended IOException "+e.getMessage());
	    	}
		e.printStackTrace();
		}		
		if (sessionData.getInstance().enableDebugLogs) {
			Log.d("AptvParserImpl","GenreOrderParser ended");
		}
	}
	
}
