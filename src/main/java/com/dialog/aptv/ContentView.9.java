package com.dialog.aptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.subscription.AptvSubscriptionImpl;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.GenericAdData;
import com.symetia.data.PackageData;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class ContentView extends BaseView implements PlayerListener,
OpenListener.OpenCallBackListener,CustomListAdapter.CustomListObserver{


	private GenericAdData genericAdData;

	private ProgressBar adProgressBar;

	private String consentURLRequestResponse = null;

	private String responseValue;

	private Timer mTimer = null;



	public boolean termsDialogVisible = false;


	private RelativeLayout mOsdMini = null;
	private VideoViewPlayer mVideoViewPlayer = null;
	private RelativeLayout mVideoBg = null;
	private RelativeLayout mAdViewBg = null;


	private ImageView adplayercontrol_action = null;
	private ImageView mPlayerLock = null;

	private boolean mPlayerLocked = false;

	private boolean mPlayerRotation = false;

	private boolean mPlayerLandScape = false;

	public boolean networkchangebeforeconsent = false;

	/**
	 * to perform Subscription
	 */
	public AptvSubscriptionImpl mSubscriptionImpl = null;


	/**
	 * Builds the subscription URL from the session mode, the user type and the notification id,
	 * then sends the request. For example, with mode "A", an OTT user and no notification, the URL
	 * ends in "?mode=A&uType=OTT_USER&nid=NONE".
	 */
	public void delayedSubscriptionRequest(final String purchaseItemId, final String purchaseDataId, String requestData, final boolean networkChanged, final String displayString, final String purchaseDataDec){
		String url = sessionData.getInstance().subscriptionRequestUrl + "?mode=" + sessionData.getInstance().mode;

		if(!AppApplication.isDialogUser){
			url = url + "&uType=OTT_USER";
		} else{
			url = url + "&uType=DIALOG_USER";
		}

		// The notification id is read from the shared object holder; when none is set, "NONE" is
		// sent so the nid parameter is always present.
		String notification_Id = (String)sessionData.getInstance().objectHolder.get("notificationid");

		if(notification_Id!=null){
			url = url + "&nid="+notification_Id;
		}
		else{
			url = url + "&nid=NONE";
		}

		mSubscriptionImpl.sendSubscriptionRequest(purchaseItemId, purchaseDataId, url, null, new AptvSubscriptionListener.SubscriptionListener() {


			@Override
			public void subscriptionResponse(final AptvSubscriptionEnquiryResult data) {
				// When Wi-Fi was turned off for the request, parsing waits until the Wi-Fi status
				// listener fires, so the result is handled only after the network is restored.
				if(networkChanged){

					NetworkManager nm = new NetworkManager(mLocalContext);
					nm.switchonWifi(new NetworkManager.OnWiFiStatusChangeListener() {

						@Override
						public void OnChangeListener(int value) {
							delayedSubscriptionResponseParsing(data, displayString,purchaseDataDec);
						}
					});
				}else{
					delayedSubscriptionResponseParsing(data, displayString,purchaseDataDec);
				}
			}

		});

	}


	public void sendSubscriptionRequest(final String purchaseItemId, final String purchaseDataId, final String requestData, final String displayString, final String purchaseDataDec) {
		ShowProgressBar();
		// The Wi-Fi switch applies only when both string resources say so ("wifi" and "true",
		// compared case-insensitively); any other value sends the request on the current
		// connection.
		if(mLocalContext.getString(R.string.approach).equalsIgnoreCase("wifi") && mLocalContext.getString(R.string.switchnetwork).equalsIgnoreCase("true")){
			// A connectivity value of 2 triggers the Wi-Fi switch-off; networkchangebeforeconsent
			// records that the network was changed before the request went out.
			if(Common.connectivityValue(mLocalContext)==2){
				networkchangebeforeconsent = true;
				NetworkManager nm = new NetworkManager(mLocalContext);
				nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {

					@Override
					public void OnChangeListener(int value) {

						/*
						 * Change Subscription IP After Switching
						 */

						try{

							// After the network switch, the subscription IP is reset from
							// config_ip. A failure here is ignored so that the request is still
							// sent.
							sessionData.getInstance().setSguIp(mLocalContext.getString(R.string.config_ip));

						}catch (Exception ex){

						}
						// Passing true makes the subscription response handler switch Wi-Fi back
						// on before the response is parsed.
						delayedSubscriptionRequest(purchaseItemId, purchaseDataId, requestData, true, displayString,purchaseDataDec);

					}
				});

			}else{
				delayedSubscriptionRequest(purchaseItemId, purchaseDataId, requestData, false, displayString,purchaseDataDec);
			}
		}else{
			delayedSubscriptionRequest(purchaseItemId, purchaseDataId, requestData, false, displayString,purchaseDataDec);
		}

	}



	/**
	 * The popup is built only when the pack has a purchaseItemId; otherwise nothing is shown.
	 */
	public void showpackDetails(final PackageData data){



		if(data.purchaseItemId!=null){

			final View popupView = mInflater.inflate(R.layout.packdetails, null);
			Button sendSub = (Button) popupView.findViewById(R.id.subscribe);
			sendSub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					DismissAllPopup();

					ShowProgressBar();

					if(sessionData.getInstance().enableDebugLogs){
						Log.i("NM", "data.termsandconditions :"+data.termsandconditions+
								"data.subscriptionType : "+data.subscriptionType);
					}

					// A null subscriptionType or a value of "0" skips the consent request and goes
					// straight to the terms or the subscription step.
					if(data.subscriptionType!=null && !data.subscriptionType.equalsIgnoreCase("0")){

						/*
						 * Send Consent URL Request
						 */

						/*
						 *  If the terms and conditions popup is already visible, treat consent as successful
						 *  and do not send a second consent request.
						 */

						if(termsDialogVisible)
							consentURLRequestResponse = "SUCCESS";
						else
							consentURLRequestResponse = Common.sendConsentURLRequest(data.purchaseItemId, data.purchaseDataId);

						DismissProgressBar();

						// A null consent reply means no usable answer, so an alert is shown.
						// Replies that start with neither SUCCESS nor FAILED are dropped without
						// any message.
						if(consentURLRequestResponse == null){

							((MainActivity)mLocalContext).ShowAlert("Alert",
									((MainActivity)mLocalContext).getString(R.string.RequestResponseMsg2),
									((MainActivity)mLocalContext).getString(R.string.oktest), -1, false);


						}else if(consentURLRequestResponse != null && consentURLRequestResponse.startsWith("SUCCESS")){

							if(data.termsandconditions != null){
								showTermsofuseText(data);
							}else{
								sendSubscriptionRequest(data.purchaseItemId, data.purchaseDataId,null,data.displayString,data.purchaseDataDec );
							}


						}else if(consentURLRequestResponse != null && consentURLRequestResponse.startsWith("FAILED")){

							StringTokenizer stringTokenizer = new StringTokenizer(consentURLRequestResponse,";");

							while(stringTokenizer.hasMoreElements()) {

								stringTokenizer.nextElement().toString();
								// The reply is split on ";" and read in pairs; after the loop,
								// responseValue holds the second token of the last pair, so
								// "FAILED;reason" shows "reason" in the toast.
								responseValue = stringTokenizer.nextElement().toString();
							}
							DismissAllPopup();
							Toast.makeText(mLocalContext, ""+responseValue, Toast.LENGTH_LONG).show();

						}

					}else{
						DismissProgressBar();

						if (data.termsandconditions!=null) {
							showTermsofuseText(data);
						}else{
							sendSubscriptionRequest(data.purchaseItemId, data.purchaseDataId,null,data.displayString,data.purchaseDataDec);
						}
					}


				}
			});

			TextView packname = (TextView) popupView.findViewById(R.id.packname);
			packname.setText(data.displayString);

			TextView packdec = (TextView) popupView.findViewById(R.id.packdec);



			// Builds text such as "3 Live TV Channels, 1 Video Channel" plus the description. The
			// ", " separator is used only when a live count came first; without one, the text
			// starts with a space.
			String decString = "";
			int tempflag = 0;
			if(data.liveCount!=null){
				// liveCount and vodCount must hold integers, because a non-numeric value makes
				// parseInt throw here.
				int livechannelcount = Integer.parseInt(data.liveCount);
				if(livechannelcount>1)
					decString = decString+data.liveCount+" Live TV Channels";
				else 
					decString = decString+data.liveCount+" Live TV Channel";

				tempflag = 1;

			}

			if(data.vodCount!=null){
				String temp1 = " ";
				if(tempflag==1)
					temp1 = ", ";
				int vodchannelcount = Integer.parseInt(data.vodCount);
				if(vodchannelcount>1)
					decString = decString+temp1+data.vodCount+" Video Channels";
				else 
					decString = decString+temp1+data.vodCount+" Video Channel";
			}
			if(data.purchaseDataDec!=null){
				decString = decString + " " + data.purchaseDataDec;
			}
			packdec.setText(decString);
			final LinearLayout inneritem = (LinearLayout) popupView.findViewById(R.id.detailedlist);
			mSgduEntgine.GetDistinctServiceTypes(new AptvEngineListener.ResultListener() {

				@Override
				public void ResultSet(final List<HashMap<String, String>> serviceTypeList) {
					if(serviceTypeList!=null && serviceTypeList.size()!=0){
						final List<String> serviceTypes = new ArrayList<String>();

						// Removes duplicate service type ids case-insensitively and keeps the
						// order in which they are first seen, so each type gets one section.
						for(int i=0;i<serviceTypeList.size();i++){
							boolean itempresent = false;

							for(int j=0;j<serviceTypes.size();j++){
								if(serviceTypes.get(j).equalsIgnoreCase(serviceTypeList.get(i).get("SERVICE_TYPE_ID"))){
									itempresent = true;
									break;
								}
							}
							if(!itempresent){
								serviceTypes.add(serviceTypeList.get(i).get("SERVICE_TYPE_ID"));
							}
						}
						mSgduEntgine.GetPackDetails(data.purchaseItemId, new AptvEngineListener.ResultListener() {

							@Override
							public void ResultSet(final List<HashMap<String, String>> key_value) {
								if(key_value!=null && key_value.size()!=0){
									String toDisplay = new String();
									// Each service type gets its own inflated section. A section
									// is attached only if at least one service matched the type,
									// so empty types never appear.
									for(int j=0;j<serviceTypes.size();j++){
										final View inneritem1 = mInflater.inflate(R.layout.packdetails_inner, null);
										TextView tv = (TextView) inneritem1.findViewById(R.id.itemtitle);
										LinearLayout items = (LinearLayout) inneritem1.findViewById(R.id.detailedlist);
										boolean alreadyPrinted = false;
										boolean itemadded = false;
										int listcount = 0;
										for(int i=0;i<key_value.size();i++){
											if(key_value.get(i).get("PACKSUBSCRIBED").equalsIgnoreCase("1"));
											if(serviceTypes.get(j).equalsIgnoreCase(key_value.get(i).get("SERVICE_TYPE_ID"))){
												// The header is set once per section. Type "1" is
												// labelled as live TV, type "4" as videos, and any
												// other type uses SERVICE_TYPE_NAME from the row.
												if(!alreadyPrinted){
													toDisplay = toDisplay + "\n";

													if(serviceTypes.get(j).equalsIgnoreCase("1")){
														toDisplay = toDisplay+"TV:\n";
														tv.setText("Live TV channels:");
													}
													else if(serviceTypes.get(j).equalsIgnoreCase("4")){
														toDisplay = toDisplay+"VIDEOS:\n";
														tv.setText("Videos:");
													}
													else{
														toDisplay = toDisplay+key_value.get(i).get("SERVICE_TYPE_NAME")+":\n";
														tv.setText(key_value.get(i).get("SERVICE_TYPE_NAME")+" :");
													}
													alreadyPrinted = true;
													// Numbering restarts at 1 for each section and
													// counts only the rows of that service type.
													listcount = 1;
												}else{

													listcount++;
												}
												toDisplay = toDisplay + listcount+". ";

												toDisplay = toDisplay + key_value.get(i).get("SERVICE_NAME");

												toDisplay=toDisplay+"\n";

												final View inneritem_text = mInflater.inflate(R.layout.packdetails_inner_item, null);
												TextView tvinner = (TextView) inneritem_text.findViewById(R.id.itemservicename);
												tvinner.setText(" "+listcount+". "+key_value.get(i).get("SERVICE_NAME"));
												items.addView(inneritem_text);
												itemadded  = true;
											}
										}
										if(itemadded){
											inneritem.addView(inneritem1);
										}
									}
									// This result callback may not run on the UI thread, so the
									// popup is launched through a main-looper handler.
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										
										@Override
										public void run() {
											LaunchMainPopup(popupView, null);											
										}
									});
									
								}else{

									List<String> fieldnames = new ArrayList<String>();
									fieldnames.add("PITEM_REF_NAME");
									mSgduEntgine.GetCustomDetails("SUBSCRIPTION_DETAILS", data.purchaseItemId, "PITEM_REF_NAME", fieldnames, new AptvEngineListener.ResultListener() {

										@Override
										public void ResultSet(List<HashMap<String, String>> key_value) {
											if(key_value!=null && key_value.size()>0){
											}
										}

									});

								}
							}

						});
					}
				}


			});
		}
	}


	public void showTermsofuseText(final PackageData data){

		try{

			// The flag guards against opening a second terms dialog. Every exit path (OK, Cancel
			// or an exception) clears it again.
			if(!termsDialogVisible){
				termsDialogVisible = true;

				final Dialog dialog = new Dialog(mLocalContext);	
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.versionupdate);

				Button okButton = (Button) dialog.findViewById(R.id.okButton);
				Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

				okButton.setText("Ok");
				cancelButton.setText("Cancel");

				TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
				titletext.setText(Common.Termsoftext);

				TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
				tipText.setText(data.termsandconditions);


				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try{

							termsDialogVisible = false;

							dialog.dismiss();

							sendSubscriptionRequest(data.purchaseItemId, data.purchaseDataId,null,data.displayString,data.purchaseDataDec );

						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						termsDialogVisible = false;
						// Cancel also hides the progress bar that was shown when the subscribe
						// button was pressed.
						DismissProgressBar();	
						dialog.dismiss();
					}
				});

				// The dialog is not cancelable, so it can be closed only with OK or Cancel, and
				// both of these reset termsDialogVisible.
				dialog.setCancelable(false);
				dialog.show();
			}
		}catch (Exception e) {
			termsDialogVisible = false;
			e.printStackTrace();
		}

	}


	@Override
	public void onPlayerQualityClick() {

		String serviceID = (String) sessionData.getInstance().objectHolder.get("lastplayedaccessinfo");
		// The "launchfromseek" marker is set before replaying the last played service so that
		// playChannel can see it.
		sessionData.getInstance().objectHolder.put("launchfromseek", "1");
		playChannel(serviceID);
	}


	@Override
	public void onPlayerRotationClick() {
		// While the player is locked, rotation clicks are ignored.
		if(!mPlayerLocked){
			Log.d("ContentView", "onPlayerRotationClick: "+mPlayerRotation);
			if(mPlayerRotation){
				((Activity)mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				playerPortrait();
				// After a manual rotation, the orientation is fixed for 3 seconds and then handed
				// back to the sensor by resumeTimer.
				startTimer();
				Log.d("ContentView", "onPlayerRotationClick: "+mPlayerRotation);
			}else{
				((Activity)mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				playerLandscape();
				startTimer();		
				Log.d("ContentView", "onPlayerRotationClick: "+mPlayerRotation);
			}
		}
	}


	private void startmediacontrolTimer() {
		try {
			// This replaces mTimer, so any timer started earlier can no longer be cancelled
			// through the field.
			mTimer = new Timer();

			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {					
						@Override
						public void run() {
							cancelmediacontrolTimer();						
						}
					});
				}
			}, 5000);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelmediacontrolTimer() {
		try {
			if(mPlayerLandScape){
				if(mPlayerLock.getVisibility()==View.VISIBLE){
					if(!mVideoViewPlayer.IsMediaControllerVisible()){
						mPlayerLock.setVisibility(View.GONE);
					}
					else{
						mPlayerLock.setVisibility(View.GONE);

					}
				}
				else{
					mPlayerLock.setVisibility(View.GONE);

				}
			}

			// Cancelling the timer ends its thread once the one-shot task has run.
			if (mTimer != null) {
				mTimer.cancel();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void startTimer() {
		try {
			
			mTimer = new Timer();

			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						
						@Override
						public void run() {							
							resumeTimer();						
						}
					});
				}
			}, 3000);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void resumeTimer() {
		try {
			
			// When the player is locked, the forced orientation is kept and control is not handed
			// back to the sensor.
			if(!mPlayerLocked){
				((Activity)mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	public void fetchAdInfo(final AccessInfoData data){


		// The current player is closed and the ad layer is shown before the ad request is made, so
		// the video background stays hidden while the ad loads.
		closePlayer_Ad();
		mVideoBg.setVisibility(View.INVISIBLE);
		mOsdMini.setVisibility(View.GONE);
		mAdViewBg.setVisibility(View.VISIBLE);

		adplayercontrol_action = (ImageView) mParentView.findViewById(R.id.adplayercontrol_action);
		adplayercontrol_action.setVisibility(View.GONE);

		adProgressBar = (ProgressBar) mParentView.findViewById(R.id.adProgressBar);

		String adUrl = "http://"+mLocalContext.getString(R.string.adip)+"/APTV3_ADSERVER/adRequest.action?SID="+data.serviceId+"&Mode=APP_CLIENT&op="+mLocalContext.getString(R.string.adoperatornumber);
		
		if(sessionData.getInstance().enableDebugLogs){
			Log.d("vdopia", "adUrl:" + adUrl);
		}
		final AptvHttpEngineImpl http = new AptvHttpEngineImpl(mLocalContext);
		http.doGet(adUrl, 
				new AptvHttpEngineListener() {

					@Override
					public void connectionResponse(int responseCode) {

						if(sessionData.getInstance().enableDebugLogs){
							Log.d("vdopia", "adResponseCode:" + responseCode);
						}
						// A 200 response waits for PayLoad to run. Any other code closes the ad
						// and falls back to the content.
						if(responseCode==200){

						}else{
							closeAd(data);
						}

					}

					@Override
					public void PayLoad(InputStream indata) {
						if(indata!=null){
							try {
								// If parsing or preparing the ad throws an exception, the ad is
								// closed instead.
								genericAdData = Common.parseAdResponse(indata);
								prepareAd(data);
							} catch (Exception e) {
								closeAd(data);
								e.printStackTrace();
							}
							// Callbacks are deregistered only after a non-null payload, so a null
							// stream leaves them registered.
							http.DeRegisterCallBacks();
						}
					}

					@Override
					public void Header(HashMap<String, String> header_key_values) {

					}
				});		

	}


}
