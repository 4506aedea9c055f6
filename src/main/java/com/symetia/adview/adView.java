/*
 * Requests ads of three kinds (fullscreen, in-app banner and video preroll) from an ad server,
 * parses the XML reply into adData records kept in the shared adDataHolder singleton, downloads
 * their media bytes and reports readiness. activateAd either starts adActivity with an integer
 * kind (1 fullscreen, 2 banner, 3 video) or builds a banner view and calls fetchadInfo.
 * fetchadInfo maps a zone-id string to that same integer and answers from the holder when it
 * already has the data; otherwise it issues an HTTP GET and passes the body to parseXML. parseXML
 * parses and downloads on a worker thread, then posts listener calls or banner playback to the
 * main looper through a Handler. The Context is cast to Activity in several places, so it is
 * expected to be one.
 */
package com.symetia.adview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.dialog.aptv.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class adView {

	/**
	 * Receives preparation results. The first argument is the integer kind code (1, 2 or 3, or -1
	 * on a fullscreen failure), and the status is 0 on success or -1 on failure, as passed by the
	 * code below.
	 */
	public interface OnAdPrepareComplete {
		public void AdPrepareComplete(int adType, int status);
	}

	/**
	 * Records the kind last passed to activateAd; only activateAd writes it.
	 */
	private adType mType;

	/**
	 * Used for resource strings, HTTP engines and starting activities; activateAd and
	 * getRequestParameterData cast it to Activity.
	 */
	private Context mContext;

	/**
	 * Request codes given to startActivityForResult, so the caller's onActivityResult can tell a
	 * video ad result from a fullscreen ad result.
	 */
	public static int VIDEO_AD_REQUESTCODE = 100;
	public static int FULLSCREEN_REQUESTCODE = 101;

	/**
	 * Set only by activateAd for banners. fetchadInfo's callbacks start playback only when it is
	 * non-null, so a banner request made without activateAd only fills the holder.
	 */
	private adInAppBanner mBannerView = null;

	/**
	 * May be null; every place that notifies it checks for null first.
	 */
	private OnAdPrepareComplete mPrepareCompleteListener = null;

	/**
	 * The enum ordinals (0, 1, 2) differ from the integer codes 1, 2 and 3 that the intents, the
	 * listener and the holder logic use.
	 */
	public enum adType {
		FULLSCREEN_AD, IN_APP_BANNER_AD, VIDEO_AD
	};

	public adView(Context context) {
		mContext = context;
	}

	public void setOnAdPrepareComplete(OnAdPrepareComplete mPrepareComplete) {
		mPrepareCompleteListener = mPrepareComplete;
	}

	/**
	 * Returns the banner view only for IN_APP_BANNER_AD and null for the other two kinds. For
	 * video and fullscreen it starts adActivity for a result, with an "adType" extra. Any
	 * exception, such as the Activity cast failing, is caught and printed.
	 */
	public View activateAd(adType atype) {
		mType = atype;
		if (mType == adType.VIDEO_AD) {

			try {
				Intent i = new Intent(mContext, adActivity.class);
				Bundle b = new Bundle();
				// 3 matches the code that fetchadInfo assigns to the preroll zone.
				b.putInt("adType", 3);
				i.putExtras(b);
				((Activity) mContext).startActivityForResult(i, VIDEO_AD_REQUESTCODE);
			} catch (Exception e) {

				e.printStackTrace();
			}

		} else if (mType == adType.IN_APP_BANNER_AD) {
			// The view is created before fetchadInfo runs, so mBannerView is already set when the
			// posted callbacks check it.
			mBannerView = new adInAppBanner(mContext);
			if(sessionData.getInstance().enableDebugLogs)
				Log.d("adView", "Banner Ad Request" + mBannerView);
			// false selects the normal-media path, which plays the banner rather than notifying
			// the listener.
			fetchadInfo(mContext.getString(R.string.banneradvzoneId), false);
			// The click handler reads the holder at click time, so it acts on whichever banner ad
			// parseXML stored most recently.
			mBannerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (adDataHolder.getInstance().inAppBannerAd != null) {
							// An expanded media URL takes precedence and opens adActivity with
							// kind 2, without waiting for a result. Only when it is absent is the
							// first action considered.
							if (adDataHolder.getInstance().inAppBannerAd.getMediaExpandedUrl() != null) {
								try {
									Intent i = new Intent(mContext, adActivity.class);
									Bundle b = new Bundle();
									b.putInt("adType", 2);
									i.putExtras(b);
									((Activity) mContext).startActivity(i);
								} catch (Exception e) {

									e.printStackTrace();
								}
							} else if (adDataHolder.getInstance().inAppBannerAd.getActions() != null
									&& adDataHolder.getInstance().inAppBannerAd.getActions().size() > 0) {

								// Only the first action is used. It is offered only when it has a
								// label and a type, and the fields that type needs: a url for
								// "url", a number and data for "sms", and a number for "call". Any
								// other type shows nothing.
								boolean showAction = false;

								if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getLabel() != null
										&& adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getActionType() != null) {

									if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getActionType()
											.equalsIgnoreCase("url")) {
										if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getUrl() != null) {
											showAction = true;
										}
									} else if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getActionType()
											.equalsIgnoreCase("sms")) {
										if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getNumber() != null
												&& adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getData() != null) {
											showAction = true;
										}
									}

									else if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getActionType()
											.equalsIgnoreCase("call")) {
										if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getNumber() != null) {
											showAction = true;
										}
									}
								}

								// Shows a one-item list whose entry is the action label. Choosing
								// it reads the action again and starts a view, send-to or dial
								// intent to match the type.
								if (showAction) {
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									String[] items = { adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getLabel() };
									builder.setItems(items, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int item) {
											if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getActionType()
													.equalsIgnoreCase("url")) {
												Intent i = new Intent(Intent.ACTION_VIEW);
												i.setData(Uri.parse(adDataHolder.getInstance().inAppBannerAd.getActions().get(0)
														.getUrl()));
												mContext.startActivity(i);
											} else if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getActionType()
													.equalsIgnoreCase("sms")) {
												// The number is passed through Uri.encode before it
												// is put into the smsto: URI. The action's data
												// becomes the message body.
												Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
														+ Uri.encode(adDataHolder.getInstance().inAppBannerAd.getActions().get(0)
																.getNumber())));
												smsIntent.putExtra("sms_body", adDataHolder.getInstance().inAppBannerAd.getActions()
														.get(0).getData());
												mContext.startActivity(smsIntent);
											}

											else if (adDataHolder.getInstance().inAppBannerAd.getActions().get(0).getActionType()
													.equalsIgnoreCase("call")) {
												String calNumber = adDataHolder.getInstance().inAppBannerAd.getActions().get(0)
														.getNumber();
												Intent sIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + calNumber));
												mContext.startActivity(sIntent);
											}
										}
									});
									// The dialog title comes from a string resource.
									builder.setTitle(mContext.getString(R.string.adActionTitle));
									AlertDialog alert = builder.create();
									alert.show();
								}
							}
						}

					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});
			// The view is returned at once, before any media has arrived; StartPlay is called on
			// it later on the main thread.
			return mBannerView;
		} else if (mType == adType.FULLSCREEN_AD) {
			try {
				Intent i = new Intent(mContext, adActivity.class);
				Bundle b = new Bundle();
				b.putInt("adType", 1);
				i.putExtras(b);
				((Activity) mContext).startActivityForResult(i, FULLSCREEN_REQUESTCODE);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		// Reached for the video and fullscreen kinds, whose results come through onActivityResult
		// and the listener rather than a view.
		return null;
	}

	/**
	 * Copies the whole stream into a byte array one byte at a time and does not transform the
	 * bytes. A null stream gives null. A read error is printed, and the bytes read up to that
	 * point are returned, possibly as an empty array. The stream is not closed here. Reads block
	 * until end of stream, and the callers shown run it on worker threads.
	 */
	public static byte[] startDecoding(InputStream is) {

		if (is == null) {
			return null;
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int next;
		try {
			next = is.read();
			while (next > -1) {
				bos.write(next);
				next = is.read();
			}
			bos.flush();
		} catch (Exception e) {

			e.printStackTrace();
		}

		byte[] result = bos.toByteArray();

		return (result);

	}

	/**
	 * fromAdActivity chooses expanded banner media over normal banner media. On a cache hit the
	 * method posts the result and returns; otherwise it requests the ad XML for the zone. A null
	 * zone string does nothing.
	 */
	public void fetchadInfo(String zoneIdString, boolean fromAdActivity) {
		if (zoneIdString != null) {
			int ZoneId = 0;
			final int mAdType;

			// The string is compared, ignoring case, against three zone resources. For example, a
			// string equal to the banneradvzoneId resource gives 2. An unknown zone gives 0; the
			// request is still sent, but endDocument and the post-parse step store and report
			// nothing for 0.
			if (zoneIdString.equalsIgnoreCase(mContext.getString(R.string.fullscreenadvzoneId))) {
				mAdType = 1; // relates to fullscreen add
			} else if (zoneIdString.equalsIgnoreCase(mContext.getString(R.string.banneradvzoneId))) {
				mAdType = 2; // relates to banner
			} else if (zoneIdString.equalsIgnoreCase(mContext.getString(R.string.prerolladvzoneId))) {
				mAdType = 3; // relates to video preroll
			} else {
				mAdType = 0;
			}

			try {
				// If the zone string is not numeric, ZoneId stays 0 and the request below is still
				// sent with zone 0.
				ZoneId = Integer.parseInt(zoneIdString);
			} catch (Exception e) {

				e.printStackTrace();
			}
			// The fullscreen cache counts only when the media bytes are already downloaded. In
			// that case success (1, 0) is posted with no network access.
			if (mAdType == 1) {
				if (adDataHolder.getInstance().fullScreenAd != null && adDataHolder.getInstance().fullScreenAd.getMediaNormalData() != null) {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						@Override
						public void run() {
							if (mPrepareCompleteListener != null) {
								mPrepareCompleteListener.AdPrepareComplete(1, 0);
							}

						}
					});
					return;
				}
			} else if (mAdType == 2) {
				if (fromAdActivity) {
					// Expanded bytes are already present, so (2, 0) is posted and nothing is
					// fetched.
					if (adDataHolder.getInstance().inAppBannerAd != null && adDataHolder.getInstance().inAppBannerAd.getMediaExpandedData() != null) {
						if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Expanded Banner data already available");
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								if (mPrepareCompleteListener != null) {
									if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Expanded Banner data already available sent callback");
									mPrepareCompleteListener.AdPrepareComplete(2, 0);
								}

							}
						});
						return;
					} else if (adDataHolder.getInstance().inAppBannerAd != null
							&& adDataHolder.getInstance().inAppBannerAd.getMediaExpandedData() == null
							&& adDataHolder.getInstance().inAppBannerAd.getMediaExpandedUrl() != null) {
						// The metadata is known but the expanded bytes are not, so only the media
						// URL is fetched here. This branch has no return, so the ad request at the
						// end of the method is also issued.
						if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Expanded Banner data not available, issued download request");
						final AptvHttpEngineImpl http = new AptvHttpEngineImpl(mContext);
						http.doGet(adDataHolder.getInstance().inAppBannerAd.getMediaExpandedUrl(), new AptvHttpEngineListener() {

							@Override
							public void PayLoad(final InputStream data) {
								if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Expanded Banner data downloaded");
								Thread t = new Thread() {
									@Override
									public void run() {
										byte[] decodeddata = startDecoding(data);
										// Check-then-set keeps bytes that another download, such
										// as parseXML's own, may have stored first.
										if (adDataHolder.getInstance().inAppBannerAd.getMediaExpandedData() == null) {
											adDataHolder.getInstance().inAppBannerAd.setMediaExpandedData(decodeddata);
										}
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable() {
											@Override
											public void run() {
												if (mPrepareCompleteListener != null) {
													if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Expanded Banner data return callback");
													mPrepareCompleteListener.AdPrepareComplete(2, 0);
												}

											}
										});
									}
								};
								// The body is read on a new thread, so this listener callback
								// returns without waiting for the whole stream.
								t.start();
							}

							@Override
							public void Header(HashMap<String, String> header_key_values) {

							}

							@Override
							public void connectionResponse(int responseCode) {
							}

						});
					}

				} else {
					// For a normal banner with bytes already present, the impression is sent and
					// playback started on the main thread. This path notifies no listener.
					if (adDataHolder.getInstance().inAppBannerAd != null && adDataHolder.getInstance().inAppBannerAd.getMediaNormalData() != null) {
						if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Banner data already available callback");
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								if (mBannerView != null) {
									if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Banner data already available given to view");
									sendImpressions(adDataHolder.getInstance().inAppBannerAd.getFeedbackNormalUrl(), mContext);
									mBannerView.StartPlay(adDataHolder.getInstance().inAppBannerAd.getMediaNormalData());
								}

							}
						});

						return;

					} else if (adDataHolder.getInstance().inAppBannerAd != null
							&& adDataHolder.getInstance().inAppBannerAd.getMediaNormalData() == null
							&& adDataHolder.getInstance().inAppBannerAd.getMediaNormalUrl() != null) {
						// As with the expanded case, no return follows, so a fresh ad XML request
						// is also issued after this media download.
						if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Banner data not available issued download request");
						AptvHttpEngineImpl http = new AptvHttpEngineImpl(mContext);
						http.doGet(adDataHolder.getInstance().inAppBannerAd.getMediaNormalUrl(), new AptvHttpEngineListener() {

							@Override
							public void PayLoad(final InputStream data) {
								if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Banner data got data");
								Thread t = new Thread() {
									@Override
									public void run() {
										byte[] decodeddata = startDecoding(data);
										// Keeps any bytes stored first by a concurrent download
										// instead of replacing them.
										if (adDataHolder.getInstance().inAppBannerAd.getMediaNormalData() == null) {
											adDataHolder.getInstance().inAppBannerAd.setMediaNormalData(decodeddata);
										}
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable() {
											@Override
											public void run() {
												if (mBannerView != null) {
													if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Banner data given to view");
													sendImpressions(adDataHolder.getInstance().inAppBannerAd.getFeedbackNormalUrl(),
															mContext);
													mBannerView.StartPlay(adDataHolder.getInstance().inAppBannerAd.getMediaNormalData());
												}

											}
										});

									}
								};
								t.start();

							}

							@Override
							public void Header(HashMap<String, String> header_key_values) {

							}

							@Override
							public void connectionResponse(int responseCode) {
							}

						});
					}
				}

			} else if (mAdType == 3) {
				// Any stored preroll ad counts as ready; no media bytes are checked or fetched for
				// this kind.
				if (adDataHolder.getInstance().preRollBannerAd != null) {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						@Override
						public void run() {
							if (mPrepareCompleteListener != null) {
								mPrepareCompleteListener.AdPrepareComplete(3, 0);
							}

						}
					});
					return;
				}
			}
			final int mAdTypeNumber = mAdType;
			final AptvHttpEngineImpl http = new AptvHttpEngineImpl(mContext);
			// URL = adurl + numeric zone + query string. For example, zone 123 gives adurl
			// followed by "123&zc=Sports...". A null body is ignored, and then no listener call
			// follows.
			http.doGet(sessionData.getInstance().adurl + ZoneId + getRequestParameterData(), new AptvHttpEngineListener() {

				@Override
				public void PayLoad(final InputStream data) {
					if (data != null) {
						parseXML(data, mAdTypeNumber,mPrepareCompleteListener,mContext,mBannerView);
						http.DeRegisterCallBacks();
					}
				}

				@Override
				public void Header(HashMap<String, String> header_key_values) {

				}

				@Override
				public void connectionResponse(int responseCode) {
				}

			});
		}

	}

	/**
	 * Builds a query fragment that begins with "&": fixed category, language and user agent, mnc
	 * and mcc from sessionData, screen width and height, app=1, the application-info name and
	 * ml=xml. Values are concatenated without URL encoding. A null context returns null.
	 */
	public String getRequestParameterData() {
		if (mContext == null) {
			return null;
		}

		String Category = "Sports";
		String langauge = "Hindi";

		String MidletName = ((Activity) mContext).getApplicationInfo().name;
		String useragent = "AndroidClient";

		String parameters = "&zc=" + Category + "&zl=" + langauge + "&ua=" + useragent + "&nc=" + sessionData.getInstance().mnc
				+ "&cc=" + sessionData.getInstance().mcc + "&sw=" + ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() + "&sh="
				+ ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() + "&app=" + 1 + "&mn=" + MidletName + "&ml="
				+ "xml";

		return parameters;
	}

	/**
	 * The map links a tracking URL to a "sent" flag. The loop leaves localurl at the last key in
	 * iteration order, so only one URL is tried per call; the maps built by parseXML hold one
	 * entry. A request is made only while the flag is false, and the flag turns true only on HTTP
	 * 200. For example, a 500 response leaves it false, so the next call sends it again.
	 */
	public static void sendImpressions(HashMap<String, Boolean> urlMap, final Context context) {
		try {
			if (urlMap == null || urlMap.size() == 0) {
				return;
			}

			String localurl = null;
			for (final String key : urlMap.keySet()) {
				localurl = key;
			}

			if (localurl != null) {
				// The Boolean is unboxed; the maps built by parseXML always put a non-null false.
				if (!urlMap.get(localurl)) {
					final String url = localurl;
					final AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
					http.doGet(url, new AptvHttpEngineListener() {

						@Override
						public void PayLoad(InputStream data) {

						}

						@Override
						public void Header(HashMap<String, String> header_key_values) {

						}

						@Override
						public void connectionResponse(int responseCode) {
							if (responseCode == HttpURLConnection.HTTP_OK) {
								if(sessionData.getInstance().enableDebugLogs)Log.e("adView", "Feedback sent for the url " + url);
								urlMap.put(url, true);
							}

						}

					});
				}
			}
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs)Log.e("adView", "Error while send ad impression " + e.getMessage());
			e.printStackTrace();
			return;
		}

	}

	/**
	 * Parses the ad XML on a new thread and stores the result in the holder in endDocument. It
	 * then downloads any needed media synchronously on the same thread before posting the result
	 * for the given kind code.
	 */
	public static void parseXML(final InputStream data, final int mAdType, final OnAdPrepareComplete listener, final Context mCon,
			final adInAppBanner view) {
		Thread t = new Thread() {
			@Override
			public void run() {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				try {
					SAXParser sp = spf.newSAXParser();

					XMLReader xr = sp.getXMLReader();

					// keep external entities out of the ad response; parsers without these features still go on
					try {
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (SAXException e) {
						e.printStackTrace();
					}

					DefaultHandler dh = new DefaultHandler() {
						// localName holds the most recent start tag and is never cleared, because
						// endElement is empty. Text that arrives after a closing tag is therefore
						// attributed to the last opened element; the "== null" checks below keep
						// only the first text chunk for each field.
						private String localName;
						private String parentTag;
						// A new adData is made at each <ad>, so only the last ad in a reply
						// reaches the holder.
						private adData adInfo = null;
						private Vector actions = null;
						private String videotype = null;

						@Override
						public void endDocument() throws SAXException {
							// Stores adInfo even when it is null (no <ad> element), which replaces
							// any earlier entry of that kind. Code 0 stores nothing.
							if (mAdType == 1) {
								adDataHolder.getInstance().fullScreenAd = adInfo;
							} else if (mAdType == 2) {
								adDataHolder.getInstance().inAppBannerAd = adInfo;
							} else if (mAdType == 3) {
								adDataHolder.getInstance().preRollBannerAd = adInfo;
							}
						}

						public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName)
								throws SAXException {

						}

						@Override
						public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
							this.localName = localName;
							// Cleared at every start tag, so format text is taken only until the
							// next element begins.
							videotype = null;
							// parentTag names the most recent container and stays set until
							// another container starts; the leaf handlers in characters use it to
							// decide where text belongs.
							if (localName.equalsIgnoreCase("media") || localName.equalsIgnoreCase("expand")
									|| localName.equalsIgnoreCase("impressions") || localName.equalsIgnoreCase("action")
									|| localName.equalsIgnoreCase("trackers") || localName.equalsIgnoreCase("format")
									|| localName.equalsIgnoreCase("trackers")) {
								parentTag = localName;
							}
							if (localName.equals("ad")) {
								adInfo = new adData();
								adInfo.setZoneId(attributes.getValue("zoneid"));
							} else {

								// Media attributes give the MIME type and, from "ts", the
								// skip-after value.
								if (adInfo != null && localName.equals("media")) {
									adInfo.setMimeType(attributes.getValue("type"));
									adInfo.setSkipAfter(attributes.getValue("ts"));
								} else if (adInfo != null && localName.equals("format")) {
									videotype = attributes.getValue("type");
								} else if (adInfo != null && localName.equals("action")) {
									// Each <action> is appended to one vector shared with adInfo.
									// The following url, number, label and data text fills the
									// last action appended.
									adActionData action = new adActionData();
									action.setActionType(attributes.getValue("type"));
									if (actions == null) {
										actions = new Vector();
										adInfo.setActions(actions);
									}
									actions.addElement(action);
								}

							}
						}

						public void characters(char[] ch, int start, int length) throws SAXException {
							if (localName.equals("url") && adInfo != null) {
								if (parentTag.equals("media") && adInfo.getMediaNormalUrl() == null) {
									adInfo.setMediaNormalUrl(new String(ch, start, length));
								} else if (parentTag.equals("action") && actions != null && actions.size() != 0) {
									adActionData ac = (adActionData) actions.lastElement();
									if (ac.getUrl() == null) {
										ac.setUrl(new String(ch, start, length));
									}
								} else if (parentTag.equals("trackers") && actions != null && actions.size() != 0) {
									// A url inside trackers becomes the last action's feedback
									// URL, with its sent flag starting at false.
									adActionData ac = (adActionData) actions.lastElement();
									if (ac.getActionFeedbackUrl() == null) {
										HashMap<String, Boolean> url = new HashMap<String, Boolean>();
										url.put(new String(ch, start, length), false);
										ac.setActionFeedbackUrl(url);
									}
								}

							} else if (localName.equals("img") && adInfo != null) {
								if (parentTag.equals("expand") && adInfo.getMediaExpandedUrl() == null) {
									adInfo.setMediaExpandedUrl(new String(ch, start, length));
								}
							} else if (localName.equals("impression") && adInfo != null) {
								// The impression URL is put into two separate maps, so the normal
								// and expanded impressions keep their sent flags apart.
								if (parentTag.equals("impressions") && adInfo.getFeedbackNormalUrl() == null) {
									HashMap<String, Boolean> url = new HashMap<String, Boolean>();
									url.put(new String(ch, start, length), false);
									HashMap<String, Boolean> Expandurl = new HashMap<String, Boolean>();
									Expandurl.put(new String(ch, start, length), false);
									adInfo.setFeedbackNormalUrl(url);
									adInfo.setFeedbackExpandedUrl(Expandurl);
								}
							} else if (localName.equals("number") && adInfo != null) {
								if (parentTag.equals("action") && actions != null && actions.size() != 0) {
									adActionData ac = (adActionData) actions.lastElement();
									if (ac.getNumber() == null) {
										ac.setNumber(new String(ch, start, length));
									}
								}
							} else if (localName.equals("label") && adInfo != null) {
								if (parentTag.equals("action") && actions != null && actions.size() != 0) {
									adActionData ac = (adActionData) actions.lastElement();
									if (ac.getLabel() == null) {
										ac.setLabel(new String(ch, start, length));
									}
								}
							} else if (localName.equals("data") && adInfo != null) {
								if (parentTag.equals("action") && actions != null && actions.size() != 0) {
									adActionData ac = (adActionData) actions.lastElement();
									if (ac.getData() == null) {
										ac.setData(new String(ch, start, length));
									}
								}
							} else if ("format".equalsIgnoreCase(parentTag) && adInfo != null && videotype != null) {
								// Links are keyed by the format type attribute, and the first text
								// for each type wins.
								if (adInfo.getVideolink().get(videotype) == null) {
									adInfo.getVideolink().put(videotype, new String(ch, start, length));
									if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "Got link for " + videotype + " " + new String(ch, start, length));
								}

							}
						}

					};

					xr.setContentHandler(dh);

					// Parse errors are printed and execution continues to the result step, which
					// then works with whatever the holder contains.
					xr.parse(new InputSource(data));

				} catch (ParserConfigurationException e) {

					e.printStackTrace();
				} catch (SAXException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

				// Fullscreen result: no ad, or an ad without a media URL, posts (-1, -1). Missing
				// bytes are downloaded here with the blocking doGet and then (1, 0) is posted.
				// Bytes already present post (1, 0).
				if (mAdType == 1) {
					if (adDataHolder.getInstance().fullScreenAd != null) {
						if (adDataHolder.getInstance().fullScreenAd.getMediaNormalUrl() == null) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.AdPrepareComplete(-1, -1);
									}
								}
							});

						} else if (adDataHolder.getInstance().fullScreenAd.getMediaNormalData() == null) {
							AptvHttpEngineImpl http = new AptvHttpEngineImpl(mCon);
							adDataHolder.getInstance().fullScreenAd.setMediaNormalData(startDecoding(http.doGet(adDataHolder.getInstance().fullScreenAd
									.getMediaNormalUrl())));
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.AdPrepareComplete(1, 0);
									}

								}
							});
						} else {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.AdPrepareComplete(1, 0);
									}

								}
							});
						}

					} else {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.AdPrepareComplete(-1, -1);
								}

							}
						});
					}

				} else if (mAdType == 2) {
					// The banner path downloads expanded media and then normal media on this
					// thread. It notifies no listener; it only starts the view, and only when a
					// view was given and normal bytes exist.
					if (adDataHolder.getInstance().inAppBannerAd != null) {
						if (adDataHolder.getInstance().inAppBannerAd.getMediaExpandedUrl() != null
								&& adDataHolder.getInstance().inAppBannerAd.getMediaExpandedData() == null) {
							AptvHttpEngineImpl http = new AptvHttpEngineImpl(mCon);
							adDataHolder.getInstance().inAppBannerAd.setMediaExpandedData(startDecoding(http.doGet(adDataHolder.getInstance()
									.inAppBannerAd.getMediaExpandedUrl())));
						}
						if (adDataHolder.getInstance().inAppBannerAd.getMediaNormalUrl() != null
								&& adDataHolder.getInstance().inAppBannerAd.getMediaNormalData() == null) {
							AptvHttpEngineImpl http = new AptvHttpEngineImpl(mCon);
							adDataHolder.getInstance().inAppBannerAd.setMediaNormalData(startDecoding(http.doGet(adDataHolder.getInstance()
									.inAppBannerAd.getMediaNormalUrl())));
						}

						if (view != null && adDataHolder.getInstance().inAppBannerAd.getMediaNormalData() != null) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									if (view != null) {
										if(sessionData.getInstance().enableDebugLogs)Log.d("adView", "setting the banner after just download"+String.valueOf(view));
										// The impression is sent before playback starts, as in
										// fetchadInfo's cached path.
										sendImpressions(adDataHolder.getInstance().inAppBannerAd.getFeedbackNormalUrl(), mCon);
										view.StartPlay(adDataHolder.getInstance().inAppBannerAd.getMediaNormalData());
									}

								}
							});

						}

					}
				} else if (mAdType == 3) {
					// Preroll success depends only on an ad having been parsed: (3, 0) if one
					// exists, (3, -1) if not.
					if (adDataHolder.getInstance().preRollBannerAd != null) {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.AdPrepareComplete(3, 0);
								}

							}
						});
					} else {
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.AdPrepareComplete(3, -1);
								}

							}
						});
					}

				}
			}
		};
		// Parsing and the blocking downloads above run on this thread, never on the caller's.
		t.start();
	}

}
