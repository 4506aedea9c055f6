/*
 * Sends EPG, recording and now-playing requests to URLs held in the sessionData singleton and
 * routes each response to a parser or to the caller's listener. fetchEPG and recordRequest build a
 * URL and start an AptvHttpEngineImpl kept in httplist. When a payload arrives, an AptvParserImpl
 * kept in parserlist receives the stream together with the caller's listener. Empty payloads and
 * HTTP errors are posted to the main thread instead. The shared callbackRegistered flag gates
 * every delivery. The now-playing methods run on their own threads and store parsed results in
 * sessionData, and a static generation counter with a status string decides when they stop.
 */
package com.ellavik.android.engine.helper.aptvepgimpl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvEpg;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvParserListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvparserimpl.AptvParserImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * This class is responsible for all the epg related backend activities.
 * 
 */
public class AptvEpgImpl implements AptvEpg {
	/**
	 * Shared by every request of this instance. Each fetchEPG, recordRequest and
	 * startNewNowPlayingRequest call sets it to true. A non-200 response or DeRegisterCallBacks
	 * sets it to false, after which payloads, errors and results from any request still in flight
	 * are dropped until a later call sets it again.
	 */
	boolean callbackRegistered = false;
	/**
	 * Engines created by fetchEPG and recordRequest, kept so DeRegisterCallBacks can reach the
	 * ones still active. Entries whose isTaskActive is false are pruned at the start of the next
	 * fetch or record call.
	 */
	private List<AptvHttpEngineImpl> httplist = new ArrayList<AptvHttpEngineImpl>();
	/**
	 * Parsers created in payload callbacks, kept for DeRegisterCallBacks in the same way; inactive
	 * ones are pruned just before a new parser is added.
	 */
	private List<AptvParserImpl> parserlist = new ArrayList<AptvParserImpl>();

	// initialise the context
	private Context context=null;
	// Changed on every stop, so a periodic thread started before the stop ends when it wakes.
	private static volatile int nowPlayingGeneration = 0;
	/**
	 * The context is handed to every engine and parser this class creates. A null context makes
	 * fetchEPG and recordRequest only log and return.
	 */
	public AptvEpgImpl(Context cont){
		this.context=cont;
	}
	/**
	 * 
	 * This API fetches the epg of a service using the url selected by the
	 * requestType passed in request.
	 * 
	 * 
	 * @param serviceName
	 *            : refers to serviceName "xyz".
	 * @param days
	 *            : refers to next days epg to be fetched.
	 * @param requestType
	 *            : refers to the url which should be used for fetching the epg.
	 * @param listener
	 *            : Called when the fetching is done.
	 * 
	 */
	@Override
	public void fetchEPG(final String serviceName, final int days,
			final int requestType, final AptvParserListener.GzListener listener) {
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvEpgImpl", "fetchEPG Started with requestType="+ requestType);
		// All three must be non-null. Otherwise nothing is sent and the listener is never called.
		if (context != null && listener != null && serviceName != null) {
			// Re-arms callbacks that an earlier error or DeRegisterCallBacks turned off. The
			// anonymous listeners below read the flag when the response arrives, not now.
			callbackRegistered = true;
			// Drops finished engines before adding the new one, so DeRegisterCallBacks only walks
			// the current ones.
			for(int i = 0; i<httplist.size();i++){
				if(httplist.get(i).isTaskActive==false){
					httplist.remove(i);
				}
			}
			// A fresh engine per call, added to httplist so a later DeRegisterCallBacks can reach
			// it.
			final AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			httplist.add(http);
			String queryString = new String();
			HashMap<String, String> headervalues = new HashMap<String, String>();
			// With serviceName "My TV" and days 2, the finished query is
			// "?platformversion=ANDROID&serviceId=My%20TV&days=2&type=T".
			queryString += "?platformversion=ANDROID";
			queryString += "&serviceId=" + serviceName;
			queryString += "&days=" + days;
			queryString += "&type=T";
			// Applies to the whole query at once, so spaces inside serviceName become %20 before
			// the URL is sent.
			queryString = queryString.replace(" ", "%20");
			// The msisdn header is added only when its tag name has at least two characters.
			// Otherwise the header map stays empty.
			if (sessionData.getInstance().msisdnTag != null
					&& sessionData.getInstance().msisdnTag.length() > 1)
				headervalues.put(sessionData.getInstance().msisdnTag,
						sessionData.getInstance().msisdn);
			http.setHeader(headervalues);
			// requestType 1 posts to epgRequestUrl and 2 gets from WeekEpgRequestUrl. Any other
			// value sends no request, and the listener is never called.
			if (requestType == 1) {
				if (callbackRegistered == true) {
					if (sessionData.getInstance().enableDebugLogs)
						Log.d("AptvEpgImpl", "fetchEPG initiated http post");
					http.doPost(sessionData.getInstance().epgRequestUrl + queryString,new AptvHttpEngineListener() {
									@Override
									public void Header(HashMap<String, String> header_key_values) {
									}

									// The flag is checked again here because an error or
									// DeRegisterCallBacks may have cleared it after the request
									// was sent.
									@Override
									public void PayLoad(final InputStream data) {
										if (callbackRegistered == true){
											if (data != null) {
												for(int i = 0; i<parserlist.size();i++){
													if(parserlist.get(i).isTaskActive==false){
														parserlist.remove(i);
													}
											     }
												if (sessionData.getInstance().enableDebugLogs)
													Log.d("AptvEpgImpl","fetchEPG initiated parsing");
												// The parser gets the caller's listener directly, so
												// parsed EPG results reach the caller through the
												// parser rather than through this class.
												AptvParserImpl parser = new AptvParserImpl(context);
												parserlist.add(parser);
												parser.StartGZParsing(data,listener);
												if (sessionData.getInstance().enableDebugLogs)
												Log.d("AptvEpgImpl", "fetchEPG ended");
											} else {
												// A null stream is reported as parsingDone(null). It
												// is posted on the main looper so the caller's
												// listener runs on the UI thread, whichever thread
												// delivered the payload.
												Handler handler = new Handler(Looper.getMainLooper());
												handler.post(new Runnable() {
													public void run() {
														listener.parsingDone(null);
													}
												});
											}
										}
									}

									@Override
									public void connectionResponse(int responseCode) {
										// Any code other than 200, including other 2xx codes, is
										// reported to the listener as parsingError with that code.
										if (responseCode != 200) {
											if (callbackRegistered == true) {
												Handler handler = new Handler(Looper.getMainLooper());
												handler.post(new Runnable() {
															public void run() {
																listener.parsingError(responseCode);
															}
														});
												// Clearing the shared flag after posting the error
												// makes a later payload for this request be ignored,
												// so the caller sees only the error. It also
												// silences every other request pending on this
												// instance.
												callbackRegistered = false;
											}
										}
									}
								});
				}
			} else if (requestType == 2) {
				if (callbackRegistered == true) {
					// Same callback handling as the posted request above, but sent as a GET to the
					// weekly EPG URL with the same query.
					http.doGet(sessionData.getInstance().WeekEpgRequestUrl + queryString,new AptvHttpEngineListener() {
									@Override
									public void Header(HashMap<String, String> header_key_values) {
									}

									@Override
									public void PayLoad(final InputStream data) {
										if (callbackRegistered == true){
											if (data != null) {
												for(int i = 0; i<parserlist.size();i++){
													if(parserlist.get(i).isTaskActive==false){
														parserlist.remove(i);
													}
											     }
												if (sessionData.getInstance().enableDebugLogs)
													Log.d("AptvEpgImpl","fetchEPG initiated parsing");
												AptvParserImpl parser = new AptvParserImpl(context);
												parserlist.add(parser);
												parser.StartGZParsing(data,listener);
												if (sessionData.getInstance().enableDebugLogs)
												Log.d("AptvEpgImpl", "fetchEPG ended");
											} else {
												Handler handler = new Handler(Looper.getMainLooper());
												handler.post(new Runnable() {
													public void run() {
														listener.parsingDone(null);
													}
												});
											}
										}
									}

									@Override
									public void connectionResponse(int responseCode) {
										if (responseCode != 200) {
											if (callbackRegistered == true) {
												Handler handler = new Handler(Looper.getMainLooper());
												handler.post(new Runnable() {
															public void run() {
																listener.parsingError(responseCode);
															}
														});
												callbackRegistered = false;
											}
										}
									}
								});
				}
			}
		} else {
			if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvEpgImpl","fetchEPG ended context or listener or servicename are not valid");
		}
	}

	/**
	 * 
	 * This API calls one of 3 different urls: record a program, delete a
	 * recording, or list the recorded clips.
	 * 
	 * 
	 * @param serviceName
	 *            : refers to serviceName "xyz".
	 * @param programName
	 *            : refers to programName.
	 * @param startTime
	 *            : refers to the start time of program.
	 * @param endTime
	 *            : refers to end time of program.
	 * @param requestType
	 *            : refers to the url which should be used for recording the EPG.
	 * @param listener
	 *            : Called when the recording request is carried out.
	 * 
	 */
	@Override
	public void recordRequest(final String serviceName,
			final String programName, final String startTime,
			final String endTime, final int requestType,
			final AptvParserListener.EpgRecordListener listener) {
		if (sessionData.getInstance().enableDebugLogs)
		Log.d("AptvEpgImpl", "recordRequest Started with requestType="
				+ requestType + " serviceName=" + serviceName + " programName="
				+ programName + " startTime=" + startTime + " endTime="
				+ endTime);
		// Only context and listener are checked here. Each request type below checks, or relies
		// on, the name and time arguments itself.
		if (context != null && listener != null) {
			callbackRegistered = true;
			for(int i = 0; i<httplist.size();i++){
				if(httplist.get(i).isTaskActive==false){
					httplist.remove(i);
				}
		     }
			AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
			httplist.add(http);
			String queryString = new String();
			HashMap<String, String> headervalues = new HashMap<String, String>();
			queryString += "?userId=" + sessionData.getInstance().msisdn;
			if (requestType == 2) {
				queryString += "&channelName=" + serviceName;
				queryString += "&programName=" + programName;
				queryString += "&startTime=" + startTime;
			}
			if (requestType == 3) {
				queryString += "&User-Agent=SimpleClient 1.0";
				queryString += "&mode=APP";
			}
			queryString.replace(" ", "%20");
			// headervalues is never filled in this method, so no msisdn header is sent. The user
			// id travels in each URL as userId instead.
			http.setHeader(headervalues);
			// requestType 1 uses programRecordRequestUrl, 2 programDeleteRequestUrl and 3
			// listOfRecordedClipsRequestUrl. Any other value sends nothing, and the listener is
			// never called.
			if (requestType == 1) {
				if (callbackRegistered == true) {
					if (sessionData.getInstance().enableDebugLogs)
						Log.d("AptvEpgImpl", "recordRequest initiated http post");
					String recordrequesturl = new String();
					// All four strings must be non-null, since each goes through replaceAll. For
					// example, serviceName "News 24" and programName "Late Show" become
					// channelName=News%2024&programName=Late%20Show, followed by startTime,
					// endTime and mode=APP.
					recordrequesturl = sessionData.getInstance().programRecordRequestUrl
							+ "?userId="
							+ sessionData.getInstance().msisdn
							+ "&channelName="
							+ serviceName.replaceAll(" ", "%20")
							+ "&programName="
							+ programName.replaceAll(" ", "%20")
							+ "&startTime="
							+ startTime.replaceAll(" ", "%20")
							+ "&endTime="
							+ endTime.replaceAll(" ", "%20") + "&mode=APP";

					http.doGet(recordrequesturl,new AptvHttpEngineListener() {
									@Override
									public void Header(HashMap<String, String> header_key_values) {
									}

									@Override
									public void PayLoad(final InputStream data) {
										if (callbackRegistered == true){
											if (data != null) {
												for(int i = 0; i<parserlist.size();i++){
													if(parserlist.get(i).isTaskActive==false){
														parserlist.remove(i);
													}
											     }
												if (sessionData.getInstance().enableDebugLogs)
													Log.d("AptvEpgImpl","recordRequest initiated parsing");
												AptvParserImpl parser = new AptvParserImpl(context);
												parserlist.add(parser);
												// Record responses go through EpgRecordParsing with
												// the record listener, not the gzip EPG parser used
												// by fetchEPG.
												parser.EpgRecordParsing(data,listener);
												if (sessionData.getInstance().enableDebugLogs)
												Log.d("AptvEpgImpl", "recordRequest ended");
											} else {
												Handler handler = new Handler(Looper.getMainLooper());
												handler.post(new Runnable() {
													public void run() {
														listener.parsingDone(null);
													}
												});
											}
										}
									}

									@Override
									public void connectionResponse(int responseCode) {
										// Here the flag is checked before the code, which gives
										// the same result as fetchEPG: only a non-200 response
										// posts parsingError and clears the flag.
										if (callbackRegistered == true) {
											 if (responseCode != 200) {
												Handler handler = new Handler(Looper.getMainLooper());
												 handler.post(new Runnable() {
															public void run() {
																listener.parsingError(responseCode);;
															}
														});
													callbackRegistered = false;
											}
										}
									}
								});
				}
			} else if (requestType == 2) {
				if (callbackRegistered == true) {
					if (sessionData.getInstance().enableDebugLogs)
						Log.d("AptvEpgImpl", "recordRequest initiated http post");
					// The parsingDone(null) fallback runs only when all three are null. In every
					// other case serviceName and programName must both be non-null for the URL
					// below.
					if (serviceName == null && programName == null
							&& startTime == null) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.d("AptvEpgImpl", "Invalid Data: serviceName="
									+ serviceName + " programName="
									+ programName + " startTime=" + startTime);
						if (callbackRegistered == true) {
							Handler handler = new Handler(Looper
									.getMainLooper());
							handler.post(new Runnable() {
								public void run() {
									listener.parsingDone(null);
								}
							});
						}
					} else {
						String programDeleteRequestUrl = new String();
						programDeleteRequestUrl = sessionData.getInstance().programDeleteRequestUrl
								+ "?userId="
								+ sessionData.getInstance().msisdn
								+ "&mode=APP"
								+ "&channelName="
								+ serviceName.replaceAll(" ", "%20")
								+ "&programName="
								+ programName.replaceAll(" ", "%20");
						// startTime is optional for deletion. Its spaces become underscores, not
						// %20, so "10 00" is sent as "10_00".
						if (startTime != null)
							programDeleteRequestUrl += "&startTime="
									+ startTime.replaceAll(" ", "_");

						Log.d("AptvEpgImpl", "recordRequesturl="
								+ programDeleteRequestUrl);
						// Same payload and error handling as the record request, with the delete
						// URL.
						http.doGet(programDeleteRequestUrl,new AptvHttpEngineListener() {
										@Override
										public void Header(HashMap<String, String> header_key_values) {
										}

										@Override
										public void PayLoad(final InputStream data) {
											if (callbackRegistered == true){
												if (data != null) {
													for(int i = 0; i<parserlist.size();i++){
														if(parserlist.get(i).isTaskActive==false){
															parserlist.remove(i);
														}
												     }
													if (sessionData.getInstance().enableDebugLogs)
														Log.d("AptvEpgImpl","recordRequest initiated parsing");
													AptvParserImpl parser = new AptvParserImpl(context);
													parserlist.add(parser);
													parser.EpgRecordParsing(data,listener);
													if (sessionData.getInstance().enableDebugLogs)
													Log.d("AptvEpgImpl", "recordRequest ended");
												} else {
													Handler handler = new Handler(Looper.getMainLooper());
													handler.post(new Runnable() {
														public void run() {
															listener.parsingDone(null);
														}
													});
												}
											}
										}

										@Override
										public void connectionResponse(int responseCode) {
											if (callbackRegistered == true) {
												 if (responseCode != 200) {
													Handler handler = new Handler(Looper.getMainLooper());
													 handler.post(new Runnable() {
																public void run() {
																	listener.parsingError(responseCode);;
																}
															});
														callbackRegistered = false;
												}
											}
										}
									});
					}
				}
			} else if (requestType == 3) {
				if (callbackRegistered == true) {
					if (sessionData.getInstance().enableDebugLogs)
					Log.d("AptvEpgImpl", "recordRequest initiated http get");
					String accessType = null;
					try {
						// The access type sent with the clip list depends only on whether the OS
						// release string begins with "4".
						if (Build.VERSION.RELEASE.startsWith("4")){
							accessType = "128";
						}
						else{
							accessType = "4";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					String listOfRecordedClipsRequestUrl = new String();
					listOfRecordedClipsRequestUrl = sessionData.getInstance().listOfRecordedClipsRequestUrl
							+ "?userId="
							+ sessionData.getInstance().msisdn
							+ "&accessType="
							+ accessType
                            + "&mode=APP";
					Log.d("AptvEpgImpl", "recordRequesturl="
							+ listOfRecordedClipsRequestUrl);
					// The clip list response goes through EpgRecordParsing and reaches the
					// caller's listener, as with record and delete.
					http.doGet(listOfRecordedClipsRequestUrl,new AptvHttpEngineListener() {
									@Override
									public void Header(HashMap<String, String> header_key_values) {
									}

									@Override
									public void PayLoad(final InputStream data) {
										if (callbackRegistered == true){
											if (data != null) {
												for(int i = 0; i<parserlist.size();i++){
													if(parserlist.get(i).isTaskActive==false){
														parserlist.remove(i);
													}
											     }
												if (sessionData.getInstance().enableDebugLogs)
													Log.d("AptvEpgImpl","recordRequest initiated parsing");
												AptvParserImpl parser = new AptvParserImpl(context);
												parserlist.add(parser);
												parser.EpgRecordParsing(data,listener);
												if (sessionData.getInstance().enableDebugLogs)
												Log.d("AptvEpgImpl", "recordRequest ended");
											} else {
												Handler handler = new Handler(Looper.getMainLooper());
												handler.post(new Runnable() {
													public void run() {
														listener.parsingDone(null);
													}
												});
											}
										}
									}

									@Override
									public void connectionResponse(int responseCode) {
										if (callbackRegistered == true) {
											if (responseCode != 200) {
												Handler handler = new Handler(Looper.getMainLooper());
												 handler.post(new Runnable() {
															public void run() {
																listener.parsingError(responseCode);;
															}
														});
													callbackRegistered = false;
											}
										}
									}
								});
				}
			}
		} else {
			if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvEpgImpl",
					"recordRequest ended context or listener are not valid");
		}
	}

	/**
	 * Sets the parameter inside the class which disables all the
	 * callbacks. Any data which gets parsed here will be routed to
	 * no where
	 */
	@Override
	public void DeRegisterCallBacks() {
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvEpgImpl", "DeRegisterCallBacks started");
		// The own flag is cleared first so any callback of this class arriving from now on is
		// dropped. The call is then forwarded to every engine and parser still active. The lists
		// themselves are kept and pruned by later calls.
		callbackRegistered = false;
		for(int i = 0; i<httplist.size();i++){
				if(httplist.get(i).isTaskActive==true){
					httplist.get(i).DeRegisterCallBacks();
				}
	     }
		for(int i = 0; i<parserlist.size();i++){
				if(parserlist.get(i).isTaskActive==true){
					parserlist.get(i).DeRegisterCallBacks();
				}
	     }
		if (sessionData.getInstance().enableDebugLogs)
		Log.d("AptvEpgImpl", "DeRegisterCallBacks ended");
	}

	/**
	 * This Api starts a thread which runs in background and carries url
	 * request after every 15 minutes
	 * 
	 */
	@Override
	public void startNowPlayingRequest() {
		// Setting "1" lifts an earlier stop for the new thread. A thread started before that stop
		// still ends, because its captured generation no longer matches.
		sessionData.getInstance().setNowPlayingStatus("1");
		// The counter value at start time. stopNowPlayingRequest and stopNewNowPlayingRequest
		// increment it, which is how this thread learns of a stop even after a restart has set the
		// status back to "1".
		final int generation = nowPlayingGeneration;
		Thread t = new Thread() {
			public void run() {
				// Runs until the URL becomes null or a stop is seen. Both are checked only at the
				// top of each pass.
				while (true) {
					if (sessionData.getInstance().enableDebugLogs)
					Log.d("AptvEpgImpl", "startNowPlayingRequest started");
					// Re-read on every pass, so clearing nowPlayingRequestUrl in sessionData ends
					// the thread at its next wake-up.
					if (sessionData.getInstance().nowPlayingRequestUrl == null) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.d("AptvEpgImpl",
									"startNowPlayingRequest ended as url is null");
						break;
					}
					// "0" (case-insensitive) or a stop since this thread started ends the loop;
					// a null status keeps it running.
					if (generation != nowPlayingGeneration
							|| (sessionData.getInstance().getNowPlayingStatus() != null
							&& sessionData.getInstance().getNowPlayingStatus()
									.equalsIgnoreCase("0"))) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.d("AptvEpgImpl",
									"startNowPlayingRequest ended as request stop is set");
						break;
					} else {
						try {
							GregorianCalendar calendar = new GregorianCalendar();
							// The engine time counts seconds from the NTP epoch. Subtracting this
							// offset gives Unix seconds, and multiplying by 1000 gives
							// milliseconds, so a reading of 2208988860 becomes 60 seconds, then
							// 60000 ms.
							final long NTP_BASE_TIME = 2208988800L;
							long elapsedtime = AptvEngineUtils.getElapsedTime(); // fetches
																	// elapsed
																	// time
																	// since NTP
																	// EPOCH
							elapsedtime = elapsedtime - NTP_BASE_TIME; // subtracts
																		// NTP
																		// time
																		// offset
																		// from
																		// elapsed
																		// time
							elapsedtime = elapsedtime * 1000; // converts
																// elapsed
																// time in
																// seconds
																// to
																// mili-second
							calendar.setTimeInMillis(elapsedtime); // sets
																	// calendar
																	// object
																	// time to
																	// elapsed
																	// time

							String DateAndTime = new String();
							// Fields are not zero-padded, and MONTH is zero-based, hence the +1. A
							// month index of 0, hour 9, minute 5 and second 7 appear as "-1-" and
							// "9:5:7".
							DateAndTime += calendar.get(Calendar.YEAR);
							DateAndTime += "-";
							DateAndTime += calendar.get(Calendar.MONTH) + 1;
							DateAndTime += "-";
							DateAndTime += calendar.get(Calendar.DAY_OF_MONTH);
							DateAndTime += " ";
							DateAndTime += calendar.get(Calendar.HOUR_OF_DAY);
							DateAndTime += ":";
							DateAndTime += calendar.get(Calendar.MINUTE);
							DateAndTime += ":";
							DateAndTime += calendar.get(Calendar.SECOND);
							HashMap<String, String> headervalues = new HashMap<String, String>();
							// These pairs are sent through setBody as the request body, not as
							// HTTP headers.
							headervalues.put("select", "");
							headervalues.put("datetime", DateAndTime);
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvEpgImpl",
										"startNowPlayingRequest time sent to fetch data:: "
												+ DateAndTime);
							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							http.setBody(headervalues);
							// This overload returns the response stream synchronously. That is why
							// the request runs on this background thread instead of through a
							// listener.
							InputStream is = http
									.doPost(sessionData.getInstance().nowPlayingRequestUrl);
							AptvParserImpl p = new AptvParserImpl(context);
							// The synchronous parser overload returns the fragment list instead of
							// calling a listener. A null list leaves localdata empty.
							List<BaseFragment> fraglist = p.StartGZParsing(is);
							HashMap<String, ContentFragment> localdata = new HashMap<String, ContentFragment>();
							if (fraglist != null) {
							for (int i = 0; i < fraglist.size(); i++) {
								// Only CONTENT fragments are kept, and every fragment's
								// fragmentType must be non-null for this comparison.
								if (fraglist.get(i).fragmentType
										.equalsIgnoreCase("CONTENT")) {
									ContentFragment cf = (ContentFragment) fraglist
											.get(i);
									// One fragment per service: if the list holds two fragments
									// for service S, the second overwrites the first in the map.
									// Fragments without a serviceIdRef are skipped.
									if (cf.serviceIdRef != null)
										localdata.put(cf.serviceIdRef, cf);
								}
							}
							}
							if (sessionData.getInstance().enableDebugLogs)
							Log.d("AptvEpgImpl",
									"startNowPlayingRequest set the data in sessionData:: "
											+ localdata);
							// Replaces the previous now-playing map, even with an empty one when
							// parsing returned nothing.
							sessionData.getInstance().setNowPlaying(localdata);
						} catch (Exception e) {
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvEpgImpl",
										"startNowPlayingRequest Exception in fetching the data"
												+ e.getMessage());
							e.printStackTrace();
						}
						try {
							// 15 * 60 * 1000 = 900000 ms, so a stop is noticed up to fifteen
							// minutes late. An interrupt is only printed, and the loop continues
							// to its next check.
							sleep(15 * 60 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * This Api stops the background thread which carries url request
	 * after every 15 minutes
	 * 
	 */
	@Override
	public void stopNowPlayingRequest() {
		// Sets the shared flag and marks running threads as stopped; the running thread sees it
		// the next time it wakes, not immediately.
		nowPlayingGeneration++;
		// The status string covers threads that check only the status, such as the one-shot
		// request below.
		sessionData.getInstance().setNowPlayingStatus("0");

	}

		@Override
		  public void startNewNowPlayingRequest (final AptvEngineListener.ResultListener listener){
		// Arms the ResultSet callback. A DeRegisterCallBacks call before the thread finishes
		// suppresses it.
		callbackRegistered = true;
		sessionData.getInstance().setNowPlayingStatus("1");
		// A single pass with no loop. It checks the URL and the status once and never reads the
		// generation counter.
		Thread t = new Thread() {
			public void run() {
					if (sessionData.getInstance().enableDebugLogs)
					Log.d("AptvEpgImpl", "startNowPlayingRequest started");
					if (sessionData.getInstance().nowPlayingRequestUrl == null) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.d("AptvEpgImpl",
									"startNowPlayingRequest ended as url is null");
						return;
					}
					if (sessionData.getInstance().getNowPlayingStatus() != null
							&& sessionData.getInstance().getNowPlayingStatus()
									.equalsIgnoreCase("0")) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.d("AptvEpgImpl",
									"startNowPlayingRequest ended as request stop is set");
						return;
					} else {
						try {
							GregorianCalendar calendar = new GregorianCalendar();
							final long NTP_BASE_TIME = 2208988800L;
							long elapsedtime = AptvEngineUtils.getElapsedTime(); // fetches
																	// elapsed
																	// time
																	// since NTP
																	// EPOCH
							elapsedtime = elapsedtime - NTP_BASE_TIME; // subtracts
																		// NTP
																		// time
																		// offset
																		// from
																		// elapsed
																		// time
							elapsedtime = elapsedtime * 1000; // converts
																// elapsed
																// time in
																// seconds
																// to
																// mili-second
							calendar.setTimeInMillis(elapsedtime); // sets
																	// calendar
																	// object
																	// time to
																	// elapsed
																	// time

							String DateAndTime = new String();
							DateAndTime += calendar.get(Calendar.YEAR);
							DateAndTime += "-";
							DateAndTime += calendar.get(Calendar.MONTH) + 1;
							DateAndTime += "-";
							DateAndTime += calendar.get(Calendar.DAY_OF_MONTH);
							DateAndTime += " ";
							DateAndTime += calendar.get(Calendar.HOUR_OF_DAY);
							DateAndTime += ":";
							DateAndTime += calendar.get(Calendar.MINUTE);
							DateAndTime += ":";
							DateAndTime += calendar.get(Calendar.SECOND);
							
							// For a timestamp "Y-M-D h:m:s", the query becomes
							// "?select=&datetime=Y-M-D%20h:m:s&progCount=4".
							String queryString = new String();
							queryString += "?select=&datetime="+DateAndTime.replace(" ", "%20")+"&progCount=4";
							// The same three values are also set as the body. The GET below
							// carries them in its query string.
							HashMap<String, String> headervalues = new HashMap<String, String>();
							headervalues.put("select", "");
							headervalues.put("datetime", DateAndTime);
							headervalues.put("progCount", "4");
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvEpgImpl",
										"startNowPlayingRequest time sent to fetch data:: "
												+ DateAndTime);
							AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
							http.setBody(headervalues);
							InputStream is = http
									.doGet(sessionData.getInstance().epgNewRequestUrl + queryString);
							AptvParserImpl p = new AptvParserImpl(context);
							List<BaseFragment> fraglist = p.StartGZParsing(is);
							HashMap<String, List<ContentFragment>> localdata = new HashMap<String, List<ContentFragment>>();
							if (fraglist != null) {
								// groups consecutive content fragments by their service id
								List<ContentFragment> epglist = new ArrayList<ContentFragment>();
								String serviceId = new String();
								for (int i = 0; i < fraglist.size(); i++) {
									if (fraglist.get(i).fragmentType.equalsIgnoreCase("CONTENT")) {
										ContentFragment cf = (ContentFragment) fraglist.get(i);
										// The first content fragment of each run fixes the service
										// id that the following fragments are compared with.
										if(epglist.isEmpty())
										    serviceId = cf.serviceIdRef;
										// The comparison treats two null ids as equal. For
										// fragments with ids A, A, B, A, the map first holds A to
										// [A1, A2], then B to [B1], and finally A to [A3], which
										// replaces the earlier A list.
										if(!(serviceId == null ? cf.serviceIdRef == null : serviceId.equalsIgnoreCase(cf.serviceIdRef))){
											localdata.put(serviceId, epglist);
											epglist = new ArrayList<ContentFragment>();
											serviceId = cf.serviceIdRef;
										}
										epglist.add(cf);
									}
							   	}
								// Stores the last run, which the loop itself never puts because no
								// later service id ends it.
								if(!epglist.isEmpty())
									localdata.put(serviceId, epglist);
							}
							if (sessionData.getInstance().enableDebugLogs)
							Log.d("AptvEpgImpl",
									"startNowPlayingRequest set the data in sessionData:: "
											+ localdata);
							// Stored even when empty, replacing the previous grouped now-playing
							// data.
							sessionData.getInstance().setNewNowPlaying(localdata);
							// The listener only learns that new data is ready; ResultSet is passed
							// null, and the lists are read from sessionData.
							if(listener != null && callbackRegistered==true){
							Handler handler = new Handler(Looper
									.getMainLooper());
							handler.post(new Runnable() {
								public void run() {
									listener.ResultSet(null);
								}
							});
							}
						} catch (Exception e) {
							if (sessionData.getInstance().enableDebugLogs)
								Log.d("AptvEpgImpl",
										"startNowPlayingRequest Exception in fetching the data"
												+ e.getMessage());
							e.printStackTrace();
						}
					}
			}
				};
		t.start();
		}
		
		@Override
		public void stopNewNowPlayingRequest() {
			// It uses the same counter and status as stopNowPlayingRequest, so it also ends a
			// periodic thread started by startNowPlayingRequest.
			nowPlayingGeneration++;
			sessionData.getInstance().setNowPlayingStatus("0");
		}
}
