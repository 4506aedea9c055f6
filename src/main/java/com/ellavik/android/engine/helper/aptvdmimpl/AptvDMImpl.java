/*
 * Implements the AptvDM request API. Each request is built from values held in the sessionData
 * singleton and sent through a new AptvHttpEngineImpl. timeStampRequest, feedBackRequest,
 * movieMissingPurchaseItems and movieGenre hand the caller's AptvHttpEngineListener to the engine
 * and return at once. Most other methods start a worker thread that blocks on doGet or doPost,
 * parses the stream with AptvParserImpl, and posts the outcome to the main looper for the caller's
 * listener. Every engine is kept in httplist so DeRegisterCallBacks can reach those still running.
 * The callbackRegistered flag, set by each listener-based threaded request and cleared by
 * DeRegisterCallBacks, decides whether workers go on and deliver. newTimeStampRequest also stores
 * parsed data through AptvEngineImpl and reports its progress in numbered stages via sendMessage.
 */
package com.ellavik.android.engine.helper.aptvdmimpl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvDM;
import com.ellavik.android.engine.aidl.AptvDMListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvParserListener;
import com.ellavik.android.engine.data.bo.ApplicationSettings;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;
import com.ellavik.android.engine.data.result.AptvProvisioningData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvparserimpl.AptvParserImpl;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is the implementation class for AptvDM. It uses AptvHttpEngineImpl to get data from server.
 * 
 * @see AptvDM
 * 
 */
public class AptvDMImpl implements AptvDM
{
	/**
	 * Application context used to build every engine, parser and AptvEngineImpl here. Each request
	 * method checks it for null and only logs when it is missing, so a null context turns every
	 * request into a no-op.
	 */
	private Context context = null;
	/**
	 * Engines created by this instance, kept so DeRegisterCallBacks can forward deregistration to
	 * those still running. Entries are added both on the caller's thread and on worker threads.
	 * Before each new engine is added, a pass drops entries whose isTaskActive is false.
	 */
	private List<AptvHttpEngineImpl> httplist = new ArrayList<AptvHttpEngineImpl>();

	/**
	 * One gate shared by every listener-based threaded request on this instance. Each such request
	 * sets it true, and DeRegisterCallBacks sets it false. Workers test it before starting, after
	 * the network call and before posting, so clearing it stops any worker that has not yet passed
	 * those checks from delivering.
	 */
	boolean callbackRegistered = false;

	/**
	 * Only stores the context; no engine, thread or network work starts until a request method is
	 * called.
	 */
	public AptvDMImpl(Context _context)
	{
		context = _context;
	}

	/**
	 * Sends the update POST from the calling thread and leaves the response to the listener passed
	 * into doPost, so nothing is read or parsed here. The body is two lines: modified_since with
	 * the session's headerTimeStamp, then updateRequest with the XML from getxmlUpdateRequest.
	 * When context or listener is null only a debug log is written.
	 */
	@Override
	public void timeStampRequest(AptvHttpEngineListener aptvhttpResponseListener)
	{

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "timeStampRequest started");

		if (context != null && aptvhttpResponseListener != null)
		{

			// Runs before the new engine is registered, so that httplist keeps mainly the engines
			// DeRegisterCallBacks may still need to reach. The same pass appears in every request
			// method.
			for (int i = 0; i < httplist.size(); i++)
			{
				if (httplist.get(i).isTaskActive == false)
				{
					httplist.remove(i);
				}
			}

			// A fresh engine per request; engines are never reused, so headers and body set below
			// belong to this call only.
			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			httplist.add(http);

			HashMap<String, String> headervalues = new HashMap<String, String>();
			headervalues.put("Content-Type", "text/plain");
			headervalues.put("characterEncoding", "ISO_8859_1");

			headervalues.put("platformversion", "ANDROID");
			headervalues.put("type", "T");

			// The MSISDN is sent under whatever header name sessionData.msisdnTag holds, and only
			// when that name is longer than one character; a null or one-character tag sends no
			// MSISDN header. The same rule is used in most requests below.
			if (sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length() > 1)
				headervalues.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);

			// Concatenating with an empty string turns sgid into text whatever its type, so a null
			// sgid would be sent as the word null.
			headervalues.put("sgid", sessionData.getInstance().sgid + "");

			String bodyData = "modified_since=" + sessionData.getInstance().headerTimeStamp + "\n";

			bodyData += "updateRequest=" + getxmlUpdateRequest();

			// Body and headers must be set on the engine before doPost, since doPost is what sends
			// them.
			http.setBody(bodyData);
			http.setHeader(headervalues);
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "timeStampRequest initiated http post");

			// The target URL comes from session state, so updateRequestUrl must be populated
			// before this method is used.
			http.doPost(sessionData.getInstance().updateRequestUrl, aptvhttpResponseListener);
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "timeStampRequest ended");

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "timeStampRequest ended context or listener are not valid");
		}
	}

	/**
	 * Builds the update-request XML by plain string concatenation, with no escaping, so a value
	 * containing < or & goes into the XML as is and a null field appears as the text null.
	 * accountId and msisdn are always sent empty. The IMEI fills both imei and deviceID. Only
	 * network comes from a call, AptvEngineUtils.networkMode, rather than from sessionData.
	 * Example: mnc 10 and mcc 20 start the text as
	 * <provisonserver_request><request><mnc>10</mnc><mcc>20</mcc><lac>.
	 */
	public String getxmlUpdateRequest()
	{

		String parameter;

		parameter = "<provisonserver_request><request><mnc>" + sessionData.getInstance().mnc + "</mnc>" + "<mcc>"
				+ sessionData.getInstance().mcc + "</mcc>" + "<lac>" + sessionData.getInstance().lac + "</lac>"
				+ "<cid>" + sessionData.getInstance().cid + "</cid>" + "<accountId></accountId>" + "<appName>"
				+ sessionData.getInstance().appName + "</appName>" + "<version>"
				+ sessionData.getInstance().headerAppVersion + "</version>" + "<osVersion>"
				+ sessionData.getInstance().osVersion + "</osVersion>" + "<deviceModel>"
				+ sessionData.getInstance().phoneModel + "</deviceModel>" + "<os>"
				+ sessionData.getInstance().osName + "</os>" + "<imsi>" + sessionData.getInstance().imsi
				+ "</imsi>" + "<imei>" + sessionData.getInstance().imei + "</imei>" + "<deviceID>"
				+ sessionData.getInstance().imei + "</deviceID>" + "<network>"
				+ AptvEngineUtils.networkMode(context) + "</network>" + "<msisdn></msisdn>"
				+ "</request></provisonserver_request>";

		return parameter;
	}

	/**
	 * Builds the provisioning XML. Unlike getxmlUpdateRequest it sends the installed package's
	 * versionCode, the stored accountId, fixed -1 values for udid, bbpin and msisdn, an empty
	 * c2dm-reg-id and Build.VERSION.SDK as platform_version. If context is null or getPackageInfo
	 * throws, the error is logged when debug logs are on and an empty string is returned. A
	 * failure after the opening tags would return the partial XML built so far.
	 */
	public String getProvisionXML()
	{

		String retval = "";

		try
		{
			// Queried first, before any XML is written, so a missing package leaves retval as the
			// empty string rather than a half-built document.
			PackageInfo pakinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			retval = "<provisonserver_request><request>";

			retval += "<mnc>" + sessionData.getInstance().mnc + "</mnc>";
			retval += "<mcc>" + sessionData.getInstance().mcc + "</mcc>";
			retval += "<deviceID>" + sessionData.getInstance().imei + "</deviceID>";
			retval += "<appName>" + sessionData.getInstance().appName + "</appName>";
			retval += "<version>" + pakinfo.versionCode + "</version>";
			retval += "<osVersion>" + sessionData.getInstance().osVersion + "</osVersion>";
			retval += "<deviceModel>" + sessionData.getInstance().phoneModel + "</deviceModel>";
			retval += "<os>" + sessionData.getInstance().osName + "</os>";
			retval += "<imsi>" + sessionData.getInstance().imsi + "</imsi>";
			retval += "<imei>" + sessionData.getInstance().imei + "</imei>";

			retval += "<lac>" + sessionData.getInstance().lac + "</lac>";
			retval += "<cid>" + sessionData.getInstance().cid + "</cid>";

			retval += "<accountId>" + sessionData.getInstance().accountId + "</accountId>";

			retval += "<udid>-1</udid><bbpin>-1</bbpin>";

			retval += "<msisdn>-1</msisdn>";
			retval += "<c2dm-reg-id></c2dm-reg-id>";
			String android_id = "android_id";

			if (android_id != null)
			{
				retval = retval + "<android_id>" + android_id + "</android_id>";
			}
			// platform_version carries the SDK level as a string, such as 19, separately from the
			// osVersion element taken from sessionData.
			retval = retval + "<platform_version>" + Build.VERSION.SDK + "</platform_version>";

			retval = retval + "</request></provisonserver_request>";
		} catch (Exception e)
		{

			if (sessionData.getInstance().enableDebugLogs)
				Log.e("AptvDMImpl", "Exception in getProvisionXML");
		}

		return retval;

	}

	/**
	 * Runs the provisioning POST to the given url on a new thread with getProvisionXML as a
	 * text/xml body, parses the stream with StartProvisioningParsing, and posts parsingDone on the
	 * main looper. A null stream yields parsingDone(null). An exception is only logged, so the
	 * listener then gets no call at all.
	 */
	@Override
	public void provisioningRequest(final String url, final AptvParserListener.ProvisioningListener listener)
	{

		if (context != null && listener != null)
		{

			// Set before the thread starts so the worker's first check passes. A
			// DeRegisterCallBacks call that lands before the thread runs makes it exit without
			// sending anything.
			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{

							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							headervalues.put("Content-Type", "text/xml");
							headervalues.put("platformversion", "ANDROID");

							http.setHeader(headervalues);

							// Built on the worker thread, so the PackageManager lookup inside
							// getProvisionXML also stays off the caller's thread.
							String Provisionxml = getProvisionXML();
							http.setBody(Provisionxml);

							// This overload returns the response stream, or null, to the caller
							// instead of taking a listener, which is why the whole request runs on
							// its own thread.
							InputStream is = http.doPost(url);

							if (is != null)
							{

								AptvParserImpl parser = new AptvParserImpl(context);
								final AptvProvisioningData data = parser.StartProvisioningParsing(is);

								// Bound to the main looper so parsingDone always runs on the UI
								// thread, never on this worker.
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{

										// Unlike the fetch methods, this posted Runnable rechecks
										// the flag when it runs, so DeRegisterCallBacks also
										// suppresses a result already queued on the main thread.
										if (callbackRegistered == true)
											listener.parsingDone(data);

									}
								});

							} else
							{

								// Null stream: the listener is still told, with null data, so
								// callers can treat it as a failed provisioning.
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										if (callbackRegistered == true)
											listener.parsingDone(null);
									}
								});

							}

						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in provisioningRequest");
						}
					}
				}
			};
			t.start();

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "provisioningRequest ended context or listener are not valid");
		}
	}

	/**
	 * Posts the caller's XML unchanged as a text/xml body to feedbackResponseRequestUrl and leaves
	 * the response to the listener given to the engine. Before sending, it may overwrite
	 * sessionData.msisdn with a value stored in the local APPLICATIONCONFIGTABLE, and it decides
	 * from the active network whether to add the MSISDN header. Everything, including the
	 * datastore lookup and the ConnectivityManager query, runs on the calling thread.
	 */
	@Override
	public void feedBackRequest(String xmlFeedBackRequest, AptvHttpEngineListener aptvhttpResponseListener)
	{

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "feedBackRequest startd");

		if (context != null && aptvhttpResponseListener != null)
		{
			for (int i = 0; i < httplist.size(); i++)
			{
				if (httplist.get(i).isTaskActive == false)
				{
					httplist.remove(i);
				}
			}

			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			httplist.add(http);

			HashMap<String, String> headervalues = new HashMap<String, String>();
			headervalues.put("Content-Type", "text/xml");

			if (sessionData.getInstance().enableDebugLogs)
			{
				Log.d("AptvDMImpl", "sessionData.getInstance().msisdnTag:########1:"
						+ sessionData.getInstance().msisdnTag);
				Log.d("AptvDMImpl", "sessionData.getInstance().msisdn:" + sessionData.getInstance().msisdn);
			}

			// Asks only for the MSISDN column, so the returned fragment carries just that saved
			// value.
			List<String> columnNames = new ArrayList<String>();
			columnNames.add("MSISDN");

			AptvEngineImpl mSgduEngine = new AptvEngineImpl(context);

			Log.d("FirstNotification", "columnNames " + columnNames);

			// A non-zero stored msisdn replaces sessionData.msisdn as text, so this call changes
			// session state that every later request reads. Example: a stored value of 12345 makes
			// sessionData.msisdn the string 12345, while a stored 0, or no fragment at all, leaves
			// the session value unchanged.
			BaseFragment frag = mSgduEngine.GetDetail("APPLICATIONCONFIGTABLE", null, null, columnNames);

			if (frag != null)
			{
				ApplicationSettings appsettings = (ApplicationSettings) frag;
				if (appsettings.msisdn != 0)
				{
					if (sessionData.getInstance().enableDebugLogs)
					{
						Log.d("AptvDMImpl", "" + appsettings);
						Log.d("AptvDMImpl",
								"savedMSISDN =  " + appsettings.msisdn + "msisdntag"
										+ sessionData.getInstance().msisdnTag);

					}

					sessionData.getInstance().msisdn = appsettings.msisdn + "";
				}

			}

			// 0 = not connected, 1 = mobile network, 2 = wifi or wimax
			int returnvalue = 0;
			// Any failure while asking ConnectivityManager leaves returnvalue at 0, which the
			// header rule below treats the same as Wi-Fi.
			try
			{
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
				if (currentNetworkInfo != null && currentNetworkInfo.isConnected())
				{
					// Wi-Fi and WiMAX both map to 2. Every other connected type, such as mobile
					// data, maps to 1.
					if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
							|| currentNetworkInfo.getType() == (ConnectivityManager.TYPE_WIMAX))
					{
						returnvalue = 2;
					} else
					{
						returnvalue = 1;
					}
				}
			} catch (Exception e)
			{

			}

			// The MSISDN header is withheld only on a connected non-Wi-Fi, non-WiMAX network
			// (value 1). It is added, subject to the tag-length rule, on Wi-Fi or WiMAX, when
			// nothing is connected, and when detection failed. Example: a connected TYPE_MOBILE
			// network gives 1 and no header; TYPE_WIFI gives 2 and the header is added.
			if (returnvalue != 1)
			{
				if (sessionData.getInstance().msisdnTag != null
						&& sessionData.getInstance().msisdnTag.length() > 1)
					headervalues.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);
			}

			// The body is sent exactly as the caller built it; no wrapping or extra lines are
			// added, unlike the timestamp requests.
			String bodyData = xmlFeedBackRequest;
			if (sessionData.getInstance().enableDebugLogs)
			{
				Log.d("AptvDMImpl", "sessionData.getInstance().msisdnTag::......2:"
						+ sessionData.getInstance().msisdnTag);
				Log.d("AptvDMImpl", "sessionData.getInstance().msisdn:" + sessionData.getInstance().msisdn);
				Log.d("AptvDMImpl", "network mode:" + returnvalue);
			}
			Log.d("AptvDMImpl", "feedBackRequest:FeedbackResponseString" + xmlFeedBackRequest);

			http.setBody(bodyData);
			http.setHeader(headervalues);

			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "feedBackRequest initiated http post"
						+ sessionData.getInstance().feedbackResponseRequestUrl);

			http.doPost(sessionData.getInstance().feedbackResponseRequestUrl, aptvhttpResponseListener);

			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "feedBackRequest ended");

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "feedBackRequest ended context not valid");
		}

	}

	/**
	 * Fetches one page of on-demand content on a worker thread with a GET to contentRequestUrl.
	 * The body is parsed with StartGZParsing and listener.fragments is called on the main looper
	 * with the fragments, a more-pages flag and the HTTP response code. A null stream reports
	 * null, false and the response code; an exception reports null, false and -1. Its more-pages
	 * test compares the header strings, unlike the other fetch methods, which parse them as
	 * numbers.
	 */
	@Override
	public void fetchVOD(final String servicename, final String category, final int pageIndex,
			String serviceTypeId, final AptvDMListener.OnDemandFetchListener listener)
	{

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "fetchVOD started with servicename=" + servicename + " category="
					+ category + " pageIndex=" + pageIndex + " serviceTypeId=" + serviceTypeId);

		if (context != null && listener != null)
		{

			// Set on the calling thread before the worker starts, so deregistration that happens
			// before the worker's first check prevents the request entirely.
			callbackRegistered = true;

			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							// A null category becomes the empty string so mgenre is sent with no
							// value. servicename and serviceTypeId get no such handling, and a
							// null one is appended as the text null.
							String localcategory = category;
							if (localcategory == null)
								localcategory = new String();

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							String queryString = new String();

							HashMap<String, String> headervalues = new HashMap<String, String>();

							queryString += "?platformversion=ANDROID";
							queryString += "&type=T";
							queryString += "&mgenre=" + localcategory;
							queryString += "&pageIndex=" + pageIndex;
							queryString += "&serviceName=" + servicename;
							queryString += "&stype=" + serviceTypeId;

							// Only spaces are encoded, as %20; other characters in the values pass
							// into the URL unchanged. Example: category Action Movies, page 2,
							// servicename Films and serviceTypeId 4 give
							// ?platformversion=ANDROID&type=T&mgenre=Action%20Movies&pageIndex=2&serviceName=Films&stype=4.
							queryString = queryString.replace(" ", "%20");

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "fetchVOD initiated http post");

							final InputStream vodData = http
									.doGet(sessionData.getInstance().contentRequestUrl + queryString);

							// responseCode and headerResponse are read after doGet returns, so
							// they describe this request. networkstatus is captured into the
							// posted Runnable as the listener's third argument.
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							// headerResponse may be null, which leaves both page values null.
							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							// Rechecked after the blocking call so a DeRegisterCallBacks issued
							// while the request was in flight stops delivery. The check happens
							// before posting, so a Runnable already queued still runs.
							if (callbackRegistered == true)
							{

								if (vodData != null)
								{

									AptvParserImpl parser = new AptvParserImpl(context);

									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{

										// More pages are assumed unless pageIndex equals
										// totalPages, ignoring case. Example: pageIndex 3 and
										// totalPages 5 give true; 5 and 5 give false; a missing
										// pageIndex header, or pageIndex present with totalPages
										// missing, also gives true.
										boolean morePageAvailable = true;
										if (responsePageIndex != null
												&& responsePageIndex.equalsIgnoreCase(responseTotalPages))
											morePageAvailable = false;

										final boolean status = morePageAvailable;

										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{

												listener.fragments(fragments, status, networkstatus);

											}
										});

									}

								} else
								{
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});

								}
							}
						} catch (Exception e)
						{
							// Any exception, including one thrown while parsing, is reported as
							// null fragments, false and -1, provided callbacks are still
							// registered at that moment.
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in fetchVOD " + e.getMessage());

							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});
							}
						}
					}

				}
			};

			t.start();

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "fetchVOD ended context or listener are not valid");
		}

	}

	/**
	 * Sends a GET to moviePItemRequestUrl with the item ids joined by commas as the pitemId
	 * parameter, from the calling thread, leaving the response to the listener given to the
	 * engine. The list must be non-null and non-empty; otherwise only a debug log is written.
	 */
	@Override
	public void movieMissingPurchaseItems(List<String> pItems, AptvHttpEngineListener aptvhttpResponseListener)
	{

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "movieMissingPurchaseItems started ");

		if (context != null && aptvhttpResponseListener != null
				&& (pItems != null && (pItems == null || pItems.size() != 0)))
		{

			for (int i = 0; i < httplist.size(); i++)
			{

				if (httplist.get(i).isTaskActive == false)
				{
					httplist.remove(i);
				}
			}

			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			httplist.add(http);

			String pitemsString = null;

			// Joins the ids with commas. Example: [A, B, C] gives A,B,C. A comma is added only
			// when the text so far is non-empty, so a leading empty id disappears without a
			// separator: ["", B] gives B.
			for (int i = 0; i < pItems.size(); i++)
			{
				if (pitemsString != null && pitemsString.length() > 0)
					pitemsString += ",";
				if (pitemsString == null)
					pitemsString = pItems.get(i);
				else
					pitemsString += pItems.get(i);
			}

			HashMap<String, String> headervalues = new HashMap<String, String>();
			String queryString = new String();

			queryString += "?pitemId=" + pitemsString;

			if (sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length() > 1)
				headervalues.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);

			http.setHeader(headervalues);
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "movieMissingPurchaseItems initiated http Get");

			// Spaces inside ids become %20; the separating commas are left as they are.
			queryString = queryString.replace(" ", "%20");

			http.doGet(sessionData.getInstance().moviePItemRequestUrl + queryString,
					aptvhttpResponseListener);

			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "movieMissingPurchaseItems ended");

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl",
						"movieMissingPurchaseItems ended context or listener or pItems are not valid");
		}
	}

	/**
	 * Sends a GET to movieGenreRequestUrl with no query string and only the optional MSISDN
	 * header, from the calling thread, leaving the response to the listener given to the engine.
	 */
	@Override
	public void movieGenre(AptvHttpEngineListener aptvhttpResponseListener)
	{

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "movieGenre started");

		if (context != null && aptvhttpResponseListener != null)
		{

			for (int i = 0; i < httplist.size(); i++)
			{

				if (httplist.get(i).isTaskActive == false)
				{
					httplist.remove(i);
				}
			}

			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			httplist.add(http);

			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "movieGenre initiated http Get");

			HashMap<String, String> headervalues = new HashMap<String, String>();
			if (sessionData.getInstance().msisdnTag != null && sessionData.getInstance().msisdnTag.length() > 1)
				headervalues.put(sessionData.getInstance().msisdnTag, sessionData.getInstance().msisdn);

			http.setHeader(headervalues);

			http.doGet(sessionData.getInstance().movieGenreRequestUrl, aptvhttpResponseListener);

			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "movieGenre ended");
		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "movieGenre ended context or listener are not valid");
		}

	}

	/**
	 * Fetches details for one movie with a GET of ?movieId=serviceId to movieDetailRequestUrl on a
	 * worker thread. It then parses and delivers fragments through listener.fragments with the
	 * same null-stream and exception reports as fetchVOD. A null serviceId is rejected before any
	 * thread starts.
	 */
	@Override
	public void movieDetais(final String serviceId, final AptvDMListener.OnDemandFetchListener listener)
	{

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "movieDetais started");

		if (context != null && listener != null && serviceId != null)
		{
			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							String queryString = new String();

							// serviceId is appended as given; only its spaces are encoded below.
							queryString += "?movieId=" + serviceId;

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "movieDetais initiated http Get");

							queryString = queryString.replace(" ", "%20");

							final InputStream vodData = http.doGet(sessionData.getInstance().movieDetailRequestUrl
									+ queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{

								if (vodData != null)
								{

									AptvParserImpl parser = new AptvParserImpl(context);

									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{

										// More pages exist only when both headers are present,
										// both parse as integers, and totalPages is greater than
										// pageIndex. Example: pageIndex 2 and totalPages 5 give
										// true; 5 and 5 give false; a non-numeric value resets
										// both to 0 and gives false; a missing header gives false.
										// The later fetch methods use this same rule.
										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{

												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}

											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}

										final boolean status = morePageAvailable;

										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{

												listener.fragments(fragments, status, networkstatus);

											}
										});

									}

								} else
								{

									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});

								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in movieDetais " + e.getMessage());

							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});

							}
						}

					}

				}
			};

			t.start();

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl",
						"movieDetais ended context or listener or serviceId are not valid");
		}
	}

	/**
	 * Same flow and checks as movieDetais, but against myMoviesRequestUrl, with serviceId sent as
	 * movieId. Its log lines use the movieDetais wording, so log output from the two methods looks
	 * alike.
	 */
	@Override
	public void myMovies(final String serviceId, final AptvDMListener.OnDemandFetchListener listener)
	{

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "movieDetais started");

		if (context != null && listener != null && serviceId != null)
		{
			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							String queryString = new String();

							queryString += "?movieId=" + serviceId;

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "movieDetais initiated http Get");

							queryString = queryString.replace(" ", "%20");

							// The URL comes from sessionData.myMoviesRequestUrl, so that field
							// must be set before this method is used.
							final InputStream vodData = http.doGet(sessionData.getInstance().myMoviesRequestUrl
									+ queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{

								if (vodData != null)
								{

									AptvParserImpl parser = new AptvParserImpl(context);

									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{

										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{

												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}

											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}

										final boolean status = morePageAvailable;

										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{

												listener.fragments(fragments, status, networkstatus);

											}
										});

									}

								} else
								{

									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});

								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in movieDetais " + e.getMessage());

							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});

							}
						}

					}

				}
			};

			t.start();

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl",
						"movieDetais ended context or listener or serviceId are not valid");
		}
	}

	/**
	 * Clears callbackRegistered, which the threaded requests check before delivering, and forwards
	 * the deregistration to each engine in httplist still marked active. The flag is shared by the
	 * whole instance, so this silences every request in flight. The next request that sets it true
	 * again lets workers still running from earlier deliver as well.
	 */
	@Override
	public void DeRegisterCallBacks()
	{

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "DeRegisterCallBacks started");

		callbackRegistered = false;

		for (int i = 0; i < httplist.size(); i++)
		{
			if (httplist.get(i).isTaskActive == true)
			{
				httplist.get(i).DeRegisterCallBacks();
			}
		}

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "DeRegisterCallBacks ended");

	}

	/**
	 * Runs a title search against movieSearchRequestUrl with searchOption=0 and sortOption=3 fixed
	 * and the query in movieName. A null language is sent as an empty value, while a null
	 * searchQuery or serviceTypeId is appended as the text null. Delivery and the more-pages rule
	 * follow movieDetais.
	 */
	@Override
	public void fetchMovieBasicSearch(final String searchQuery, String language, final int pageIndex,
			String serviceTypeId, final AptvDMListener.OnDemandFetchListener listener)
	{

		if (context != null && listener != null)
		{

			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{

							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							// Copied into a local so a null language can be replaced by the empty
							// string, since the parameter itself is read inside the thread.
							String localLanguage = language;
							if (localLanguage == null)
								localLanguage = new String();

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							String queryString = new String();

							queryString += "?platformversion=ANDROID";
							queryString += "&type=T";

							queryString += "&searchOption=0";
							queryString += "&sortOption=3";

							queryString += "&pageIndex=" + pageIndex;
							queryString += "&movieName=" + searchQuery;
							queryString += "&language=" + localLanguage;

							queryString += "&stype=" + serviceTypeId;

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "fetchMovieBasicSearch initiated http Get");

							// Only spaces are encoded. A query such as star wars becomes
							// movieName=star%20wars, but characters such as & in it pass
							// unchanged.
							queryString = queryString.replace(" ", "%20");

							final InputStream vodData = http.doGet(sessionData.getInstance().movieSearchRequestUrl
									+ queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{

								if (vodData != null)
								{

									AptvParserImpl parser = new AptvParserImpl(context);

									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{

										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{

												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}

											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}

										final boolean status = morePageAvailable;

										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{

												listener.fragments(fragments, status, networkstatus);

											}
										});

									}

								} else
								{

									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});

								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in fetchMovieBasicSearch "
										+ e.getMessage());

							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});

							}
						}

					}

				}
			};

			t.start();

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl",
						"fetchMovieBasicSearch ended context or listener are not valid");
		}
	}

	/**
	 * Searches movieSearchRequestUrl with a query built only from the parameters that are
	 * non-null, so optional filters are left out rather than sent empty. Delivery and the
	 * more-pages rule follow movieDetais. Its log lines use the fetchMovieBasicSearch wording.
	 */
	@Override
	public void fetchMovieSplSearch(final String searchcategory, String language, final String sortOption,
			final int pageIndex, final String subscribedMovies, final AptvDMListener.OnDemandFetchListener listener)
	{
		if (context != null && listener != null)
		{

			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{

							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							String localLanguage = language;
							if (localLanguage == null)
								localLanguage = new String();

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							List<String> querylist = new ArrayList<String>();

							if (searchcategory != null)
							{
								querylist.add("category=" + searchcategory);
							}

							// The raw language parameter decides whether a language filter is
							// added, so a null language leaves the filter out entirely.
							if (language != null)
							{
								querylist.add("language=" + language);
							}

							if (sortOption != null)
							{
								querylist.add("sortOption=" + sortOption);
							}

							querylist.add("pageIndex=" + pageIndex);

							if (subscribedMovies != null)
							{
								querylist.add("subscribedMovies=" + subscribedMovies);
							}

							String queryString = new String();
							// pageIndex is always in the list, so the string always gets a leading
							// question mark. Example: category Drama, language null, sortOption 1,
							// page 2 and subscribedMovies null give
							// ?category=Drama&sortOption=1&pageIndex=2.
							for (int i = 0; i < querylist.size(); i++)
							{
								if (i == 0)
									queryString += "?" + querylist.get(i);
								else
									queryString += "&" + querylist.get(i);
							}

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "fetchMovieBasicSearch initiated http Get");

							queryString = queryString.replace(" ", "%20");

							final InputStream vodData = http.doGet(sessionData.getInstance().movieSearchRequestUrl
									+ queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{

								if (vodData != null)
								{

									AptvParserImpl parser = new AptvParserImpl(context);

									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{

										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{

												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}

											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}

										final boolean status = morePageAvailable;

										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{

												listener.fragments(fragments, status, networkstatus);

											}
										});

									}

								} else
								{

									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});

								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in fetchMovieBasicSearch "
										+ e.getMessage());

							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});

							}
						}

					}

				}
			};

			t.start();

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl",
						"fetchMovieBasicSearch ended context or listener are not valid");
		}
	}

	/**
	 * Requests movieMostPopularRequestUrl with searchOption=1, the genre as mgenre and the page
	 * index. Unlike the search methods, a null genre or serviceTypeId is not replaced and is
	 * appended as the text null. Results are delivered as in movieDetais.
	 */
	@Override
	public void fetchMovieMostPopular(final String genre, final int pageIndex, final String serviceTypeId,
			final AptvDMListener.OnDemandFetchListener listener)
	{

		if (context != null && listener != null)
		{

			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							String queryString = new String();

							queryString += "?platformversion=ANDROID";

							queryString += "&type=T";

							queryString += "&searchOption=1";

							queryString += "&pageIndex=" + pageIndex;
							queryString += "&mgenre=" + genre;
							queryString += "&stype=" + serviceTypeId;

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "fetchMovieMostPopular initiated http get");

							queryString = queryString.replace(" ", "%20");

							final InputStream vodData = http
									.doGet(sessionData.getInstance().movieMostPopularRequestUrl + queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{
								if (vodData != null)
								{
									AptvParserImpl parser = new AptvParserImpl(context);
									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{
										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{
												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}
											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}
										final boolean status = morePageAvailable;
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{
												listener.fragments(fragments, status, networkstatus);
											}
										});
									}
								} else
								{
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});
								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in fetchMovieMostPopular " + e.getMessage());
							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});
							}
						}
					}
				}
			};
			t.start();
		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "fetchMovieMostPopular ended context or listener are not valid");
		}
	}

	/**
	 * Uses movieSearchRequestUrl with searchOption=2. The genre argument is sent in the language
	 * parameter, and a null genre or serviceTypeId is appended as the text null. Delivery follows
	 * movieDetais.
	 */
	@Override
	public void fetchMovieNewArrivals(final String genre, final int pageIndex, final String serviceTypeId,
			final AptvDMListener.OnDemandFetchListener listener)
	{

		if (context != null && listener != null)
		{

			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							String queryString = new String();

							queryString += "?platformversion=ANDROID";

							queryString += "&type=T";

							queryString += "&searchOption=2";

							queryString += "&pageIndex=" + pageIndex;
							queryString += "&language=" + genre;
							queryString += "&stype=" + serviceTypeId;

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "fetchMovieNewArrivals initiated http post");

							queryString = queryString.replace(" ", "%20");

							final InputStream vodData = http.doGet(sessionData.getInstance().movieSearchRequestUrl
									+ queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{
								if (vodData != null)
								{

									AptvParserImpl parser = new AptvParserImpl(context);

									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{
										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{
												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}
											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}
										final boolean status = morePageAvailable;
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{
												listener.fragments(fragments, status, networkstatus);
											}
										});
									}
								} else
								{
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});
								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in fetchMovieNewArrivals " + e.getMessage());
							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});
							}
						}
					}
				}
			};
			t.start();
		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "fetchMovieNewArrivals ended context or listener are not valid");
		}
	}

	/**
	 * Advanced search on movieSearchRequestUrl with searchOption=0. movieName, artist, language,
	 * genre and rating each become an empty value when null, while sortOrder and serviceTypeId are
	 * appended as given. genre is sent as category and rating as parentalRating. Delivery follows
	 * movieDetais.
	 */
	@Override
	public void fetchMovieAdvanceSearch(final String movieName, final String artist, String language,
			final String genre, final String rating, final String sortOrder, final int pageIndex,
			final String serviceTypeId, final AptvDMListener.OnDemandFetchListener listener)
	{

		if (context != null && listener != null)
		{

			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							String localLanguage = language;
							if (localLanguage == null)
								localLanguage = new String();

							String localmovieName = movieName;
							if (localmovieName == null)
								localmovieName = new String();

							String localgenre = genre;
							if (localgenre == null)
								localgenre = new String();

							String localartist = artist;
							if (localartist == null)
								localartist = new String();

							String localrating = rating;
							if (localrating == null)
								localrating = new String();

							HashMap<String, String> headervalues = new HashMap<String, String>();
							String queryString = new String();

							queryString += "?platformversion=ANDROID";

							queryString += "&type=T";

							queryString += "&searchOption=0";

							queryString += "&pageIndex=" + pageIndex;
							queryString += "&language=" + localLanguage;
							queryString += "&movieName=" + localmovieName;
							queryString += "&category=" + localgenre;
							queryString += "&parentalRating=" + localrating;

							queryString += "&sortOption=" + sortOrder;
							queryString += "&artists=" + localartist;

							queryString += "&stype=" + serviceTypeId;

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "fetchMovieAdvanceSearch initiated http get");

							// Example: movieName The Lake, artist null, language null, genre
							// Drama, rating U, sortOrder 2, page 1 and stype 3 give, after the
							// fixed prefix,
							// &pageIndex=1&language=&movieName=The%20Lake&category=Drama&parentalRating=U&sortOption=2&artists=&stype=3.
							queryString = queryString.replace(" ", "%20");

							final InputStream vodData = http.doGet(sessionData.getInstance().movieSearchRequestUrl
									+ queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{
								if (vodData != null)
								{
									AptvParserImpl parser = new AptvParserImpl(context);
									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{
										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{
												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}
											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}
										final boolean status = morePageAvailable;
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{
												listener.fragments(fragments, status, networkstatus);
											}
										});
									}
								} else
								{
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});
								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in fetchMovieAdvanceSearch " + e.getMessage());
							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});
							}
						}
					}
				}
			};
			t.start();
		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "fetchMovieAdvanceSearch ended context or listener are not valid");
		}
	}

	/**
	 * Requests the genre ordering only when the live or the VOD genre list in sessionData is
	 * empty; if both already hold entries, nothing is sent. The worker GETs genreOrderUrl and
	 * passes the stream straight to GenreOrderParser. Nothing is returned to the caller and any
	 * exception is discarded without logging. It neither sets nor checks callbackRegistered, so
	 * DeRegisterCallBacks affects it only through the engine's own deregistration.
	 */
	public void fetchGenreOrder()
	{

		if (context != null)
		{
			if (sessionData.getInstance().getLiveGenre().size() == 0
					|| sessionData.getInstance().getVodGenre().size() == 0)
			{
				Thread t = new Thread()
				{
					public void run()
					{

						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);

							// The stream goes to the parser even when null; any resulting
							// exception ends up in the empty catch below.
							InputStream genredata = http.doGet(sessionData.getInstance().genreOrderUrl);

							AptvParserImpl parser = new AptvParserImpl(context);
							parser.GenreOrderParser(genredata);

						} catch (Exception e)
						{

						}

					}
				};

				t.start();
			}

		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "fetchGenreOrder ended context is not valid");
		}
	}

	/**
	 * Lists movies from movieSearchRequestUrl with searchOption=0, sending genre as language and
	 * secondarygenre as category, each as an empty value when null. Delivery follows movieDetais.
	 */
	@Override
	public void fetchMovieAll(final String genre, final String secondarygenre, final int pageIndex,
			final String serviceTypeId, final AptvDMListener.OnDemandFetchListener listener)
	{
		if (context != null && listener != null)
		{

			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							String localgenre = genre;
							if (localgenre == null)
								localgenre = new String();

							String localsecondarygenre = secondarygenre;
							if (localsecondarygenre == null)
								localsecondarygenre = new String();

							HashMap<String, String> headervalues = new HashMap<String, String>();
							String queryString = new String();

							queryString += "?platformversion=ANDROID";

							queryString += "&type=T";

							queryString += "&searchOption=0";

							queryString += "&pageIndex=" + pageIndex;
							queryString += "&language=" + localgenre;
							queryString += "&category=" + localsecondarygenre;
							queryString += "&stype=" + serviceTypeId;

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "fetchMovieAll initiated http get");

							queryString = queryString.replace(" ", "%20");

							final InputStream vodData = http.doGet(sessionData.getInstance().movieSearchRequestUrl
									+ queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{
								if (vodData != null)
								{

									AptvParserImpl parser = new AptvParserImpl(context);

									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{
										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{
												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}
											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}
										final boolean status = morePageAvailable;
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{
												listener.fragments(fragments, status, networkstatus);
											}
										});
									}
								} else
								{
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});
								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in fetchMovieAll " + e.getMessage());
							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});
							}
						}
					}
				}
			};
			t.start();
		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl", "fetrichMovieAll ended context or listener are not valid");
		}
	}

	/**
	 * Worker-thread form of the timestamp update. It sends the same body as timeStampRequest, plus
	 * an IMEI header and a query string repeating the client details, then parses, saves and
	 * reports the result step by step through sendMessage. The status codes trace progress: 0
	 * before the POST; -1 and completed when an nrmu header arrives; 1 and completed when no body
	 * returns; 1 once a body is received; 2 after parsing; 3 before saving subscription details;
	 * and 4 and completed with the fragments whose saveData flag is false.
	 */
	@Override
	public void newTimeStampRequest(final AptvDMListener.newTimeStampListener listener)
	{
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvDMImpl", "newTimeStampRequest started");

		if (context != null && listener != null)
		{
			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							headervalues.put("IMEI", sessionData.getInstance().imei);

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							// Content-Type, characterEncoding and platformversion travel here as
							// query parameters too. type is lower-case t in this method, while the
							// other requests send T.
							String queryString = "?Content-Type=text/plain&characterEncoding=ISO_8859_1&platformversion=ANDROID&type=t";
							queryString += "&reqType=ReqForAllXMLs";
							queryString += "&IMEI=" + sessionData.getInstance().imei;
							queryString += "&sgid=" + sessionData.getInstance().sgid;
							queryString += "&v=" + sessionData.getInstance().headerAppVersion;
							queryString += "&osv=AND_" + sessionData.getInstance().osVersion;
							queryString += "&ms=" + sessionData.getInstance().headerTimeStamp;

							String bodyData = "modified_since=" + sessionData.getInstance().headerTimeStamp
									+ "\n";
							bodyData += "updateRequest=" + getxmlUpdateRequest();

							http.setBody(bodyData);
							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "newTimeStampRequest initiated http post");

							// Sent before the POST, so the response code passed is whatever the
							// new engine holds before any response exists.
							sendMessage(listener, null, null, http.responseCode, null, 0, false);

							InputStream data = http.doPost(sessionData.getInstance().updateRequestUrl
									+ queryString);

							// An nrmu header ends processing before the body is looked at. The
							// listener gets the headers with status -1 and processingCompleted
							// true, and nothing is parsed or saved.
							if (http.headerResponse != null && http.headerResponse.containsKey("nrmu"))
							{
								if (sessionData.getInstance().enableDebugLogs)
									Log.d("AptvDMImpl", "nrmu header exist with msg :"
											+ http.headerResponse.get("nrmu"));
								sendMessage(listener, null, null, http.responseCode, http.headerResponse, -1,
										true);
								return;
							}

							// No body: status 1 with processingCompleted true, and the worker
							// stops.
							if (data == null)
							{
								sendMessage(listener, null, null, http.responseCode, http.headerResponse, 1,
										true);
								return;
							}

							sendMessage(listener, null, null, http.responseCode, http.headerResponse, 1, false);

							int fragmentsize;

							AptvParserImpl parser = new AptvParserImpl(context);
							AptvAccountEnquiryResult accountEnquiry = null;

							// accountEnquiry is still null when passed to the parser, so the
							// subscription result is found afterwards by scanning the parsed
							// fragments.
							List<BaseFragment> fragments = parser.StartGZParsing(data, accountEnquiry);
							AptvEngineImpl engine = new AptvEngineImpl(context);
							// Every parsed fragment is handed to SaveData before the scan below,
							// regardless of its saveData flag.
							engine.SaveData(fragments);
							List<BaseFragment> localfragments = new ArrayList<BaseFragment>();
							fragmentsize = fragments.size();
							// A fragment of type SUBSCRIPTION_DETAILS becomes accountEnquiry; if
							// several match, the last one wins. Fragments whose saveData is false
							// are collected for the listener.
							for (int i = 0; i < fragmentsize; i++)
							{
								if ("SUBSCRIPTION_DETAILS".equals(fragments.get(i).fragmentType))
								{
									accountEnquiry = (AptvAccountEnquiryResult) fragments.get(i);
								}
								if (fragments.get(i).saveData == false)
								{
									localfragments.add(fragments.get(i));
								}
							}

							sendMessage(listener, null, accountEnquiry, http.responseCode,
									http.headerResponse, 2, false);

							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "newTimeStampRequest accountEnquiry result"
										+ accountEnquiry);

							// Only global status codes 0 and 132 replace the stored subscription.
							// The old SUBSCRIPTION_DETAILS data is deleted first, even when the
							// new result has no responseItem, and the new result is saved only
							// when responseItem is non-null.
							if (accountEnquiry != null
									&& (accountEnquiry.globalStatusCode == 0 || accountEnquiry.globalStatusCode == 132))
							{
								AptvEngineImpl mSgduEngine = new AptvEngineImpl(context);
								mSgduEngine.DeleteData("SUBSCRIPTION_DETAILS");
								if (accountEnquiry.responseItem != null)
								{
									if (sessionData.getInstance().enableDebugLogs)
										Log.d("AptvDMImpl", "sendAccountEnquiryRequest saving datastore started");

									List<BaseFragment> fragment = new ArrayList<BaseFragment>();
									fragment.add(accountEnquiry);
									// Status 3 is reported before SaveData runs, so the listener
									// can see the new subscription before it is stored.
									sendMessage(listener, null, accountEnquiry, http.responseCode,
											http.headerResponse, 3, false);
									mSgduEngine.SaveData(fragment);
									if (sessionData.getInstance().enableDebugLogs)
										Log.d("AptvDMImpl", "sendAccountEnquiryRequest saving datastore ended");
								}
							}

							// Final report: status 4 with processingCompleted true, carrying the
							// kept fragments and the subscription result, which may be null.
							sendMessage(listener, localfragments, accountEnquiry, http.responseCode,
									http.headerResponse, 4, true);

						} catch (Exception e)
						{

							// An exception at any step is only logged and printed. The listener
							// gets no completion message, so the last status it received stays the
							// final one.
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "newTimeStampRequest Exception ");
							e.printStackTrace();
						}
					}
				}
			};
			t.start();
		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl",
						"newTimeStampRequest ended context or listener are not valid");
		}
	}

	/**
	 * Posts one listener.Response call to the main looper with the given values, but only if
	 * callbackRegistered is true when it is posted. The Runnable does not recheck the flag, so a
	 * message already queued is delivered even after DeRegisterCallBacks.
	 */
	void sendMessage(final AptvDMListener.newTimeStampListener listener, final List<BaseFragment> recomData,
			final AptvAccountEnquiryResult accountEnquiry, final int networkStatus,
			final HashMap<String, String> httpHeaders, final int status, final boolean processingCompleted)
	{

		if (callbackRegistered == true)
		{
			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable()
			{
				public void run()
				{
					listener.Response(recomData, accountEnquiry, networkStatus, httpHeaders, status,
							processingCompleted);
				}
			});
		}
	}

	/**
	 * GETs oneContentPerService with the fixed platform and type parameters, adding serviceType
	 * only when serviceTypeId is non-null. No page index is sent, yet the more-pages flag is still
	 * computed from the response headers as in movieDetais. Its log lines use the fetchMovieAll
	 * wording.
	 */
	@Override
	public void fetchOneContentPerService(final String serviceTypeId,
			final AptvDMListener.OnDemandFetchListener listener)
	{

		if (context != null && listener != null)
		{

			callbackRegistered = true;
			Thread t = new Thread()
			{
				public void run()
				{
					if (callbackRegistered == true)
					{
						try
						{
							for (int i = 0; i < httplist.size(); i++)
							{
								if (httplist.get(i).isTaskActive == false)
								{
									httplist.remove(i);
								}
							}

							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							httplist.add(http);

							HashMap<String, String> headervalues = new HashMap<String, String>();
							String queryString = new String();

							queryString += "?platformversion=ANDROID";

							queryString += "&type=T";
							// Here a null serviceTypeId drops the parameter instead of sending the
							// text null, unlike the other fetch methods' stype.
							if (serviceTypeId != null)
								queryString += "&serviceType=" + serviceTypeId;

							if (sessionData.getInstance().msisdnTag != null
									&& sessionData.getInstance().msisdnTag.length() > 1)
								headervalues.put(sessionData.getInstance().msisdnTag,
										sessionData.getInstance().msisdn);

							http.setHeader(headervalues);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvDMImpl", "fetchMovieAll initiated http get");

							queryString = queryString.replace(" ", "%20");

							final InputStream vodData = http.doGet(sessionData.getInstance().oneContentPerService
									+ queryString);
							int networkstatus = http.responseCode;

							String responsePageIndex = null;
							String responseTotalPages = null;

							if (http.headerResponse != null)
							{
								responsePageIndex = http.headerResponse.get("pageIndex");
								responseTotalPages = http.headerResponse.get("totalPages");
							}

							if (callbackRegistered == true)
							{
								if (vodData != null)
								{

									AptvParserImpl parser = new AptvParserImpl(context);

									// Parsed on the worker thread; only the finished list is
									// handed to the main looper.
									final List<BaseFragment> fragments = parser.StartGZParsing(vodData);
									if (callbackRegistered == true)
									{
										boolean morePageAvailable = false;
										if (responsePageIndex != null && responseTotalPages != null)
										{
											int pageIndexValue = 0;
											int totalIndexValue = 0;
											try
											{
												pageIndexValue = Integer.parseInt(responsePageIndex);
												totalIndexValue = Integer.parseInt(responseTotalPages);
											} catch (Exception e)
											{
												e.printStackTrace();
												totalIndexValue = 0;
												pageIndexValue = 0;
											}
											if (totalIndexValue > pageIndexValue)
												morePageAvailable = true;
											else
												morePageAvailable = false;
										}
										final boolean status = morePageAvailable;
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable()
										{
											public void run()
											{
												listener.fragments(fragments, status, networkstatus);
											}
										});
									}
								} else
								{
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable()
									{
										public void run()
										{
											listener.fragments(null, false, networkstatus);
										}
									});
								}
							}
						} catch (Exception e)
						{
							if (sessionData.getInstance().enableDebugLogs)
								Log.e("AptvDMImpl", "Exception in fetchMovieAll " + e.getMessage());
							if (callbackRegistered == true)
							{
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable()
								{
									public void run()
									{
										listener.fragments(null, false, -1);
									}
								});
							}
						}
					}
				}
			};
			t.start();
		} else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvDMImpl",
						"fetchOneContentPerService ended context or listener are not valid");
		}
	}
}
