/*
 * Builds the recommendation screen from session data and runs what happens when an item is tapped.
 * load creates the lazy image loader and calls fillUI. fillUI shows or hides a banner based on
 * shared preferences, then turns each recommendation section into a horizontal row of tiles using
 * preparePromosection or prepareMoviePromosection. Tile views are stored per section in
 * mViewHolderList; once viewAleardyPrepared is set, later passes reuse them instead of inflating
 * new ones. A tap on a paid, unsubscribed item goes through purchase lookup, an optional consent
 * request, an optional terms dialog and optional Wi-Fi switching, then to
 * delayedSubscriptionRequest and delayedSubscriptionResponseParsing. Other taps, and successful
 * subscriptions, end in launchCarousal.
 */
package com.dialog.aptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.result.AptvRecommendationData;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvImageCaching;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.ellavik.android.engine.helper.subscription.AptvSubscriptionImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.BaseData;
import com.symetia.data.PromoData;
import com.symetia.data.ScreenProperties;
import com.symetia.data.StateData;
import com.symetia.data.ViewHolder;
import com.symetia.utils.Analytics;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * View for the recommendation page. It keeps each section's tile views, so a second fillUI pass
 * updates their text and badges without inflating or adding views again.
 */
@SuppressWarnings({ "deprecation", "deprecation" })
public class RecommendationView extends BaseView  {
	
	// Last consent reply. It is forced to "SUCCESS" while a terms dialog is open, and its prefix
	// picks the branch taken after the purchase lookup.
	private String consentURLRequestResponse=null;
	private LinearLayout mainLayout=null;
	private ImageView banner_image=null;
	// String flag read from shared preferences, defaulting to "false". Only "false" in any letter
	// case hides the banner; any other value shows it.
	String IFLIX_ENABLED=null;
	// Banner image location from preferences. It is null when the key is missing, and then no
	// image fetch is started.
	String BANNER_IMAGE_URL=null;
	// Target opened by redirectToWap; when it is null, a toast is shown instead.
	String REDIRECTION_URL=null;
    private LinearLayout mbannerAdBlankspace=null;
	public CustomListAdapter mListadapter=null;
	// Stays false until fillUI has walked a non-null section list once. After that, tiles are
	// rebound in place, rows are not added again and images are not reloaded.
	private boolean viewAleardyPrepared=false;
	// Stops a second terms dialog from opening. It is cleared by the dialog's OK and Cancel
	// buttons, and when building the dialog throws.
	public boolean termsDialogVisible=false;
	String mPlayerThumbnailUrl=null;
	// Holds the item most recently tapped.
	public PromoData newdata;
	private List<PromoData> promoDataList= new ArrayList<PromoData>();
	String pitemidforactivityresult;
	// Set to true when the terms dialog's OK path turns Wi-Fi off before subscribing.
	public boolean networkchangebeforeconsent=false;
	// The message part of a "FAILED" consent reply, shown in a toast.
	private String responseValue;
	// Maps a section index written as a string ("0", "1", ...) to that section's tile views, in
	// item order. Reuse looks views up by position, so later passes rely on the same items
	// arriving in the same order.
	private HashMap<String, List<View>> mViewHolderList = new HashMap<String, List<View>>();

	// Plays the tapped recommendation, or runs the subscription flow first when it needs purchasing
	private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PromoData data = null;
			// Tiles carry a ViewHolder tag whose data is the PromoData bound by the prepare
			// methods. If the tag or its data is missing, the tap does nothing.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder != null && holder.data != null) {
				data = (PromoData) holder.data;
			}
			if (data != null) {
				final PromoData finaldata = data;
				newdata = finaldata;
				boolean isSubscribed = false;
				// A service counts as subscribed when this session map has any non-null value
				// under its serviceIdName.
				HashMap<String,String> subscribedServices = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedServices");
				if(subscribedServices != null){
					String pItem = subscribedServices.get(finaldata.serviceIdName);
					if (pItem != null){
						isSubscribed = true;
					}
				}
				Analytics.getInstance().eventRecommendationPlayClicked(finaldata.serviceName);
				// Only items with a purchase item that the user has not subscribed to enter the
				// purchase path; all others play straight away.
				if (finaldata.purchasePItem != null && !isSubscribed) {
					boolean proceedtosubscription = false;
					// Both the purchase item and the purchase data must be longer than three
					// characters. For example, a purchasePItem of "P12" (length 3) fails this
					// check and the item plays directly.
					if (finaldata.purchasePItem.length() > 3
							&& finaldata.purchasePData != null && finaldata.purchasePData.length() > 3) {
						proceedtosubscription = true;
					}
					if (!proceedtosubscription) {
						launchCarousal(finaldata);
					}
					else {
						// This progress bar is dismissed on each branch of the callback below: a
						// null result, a consent reply, or the path that skips consent.
						ShowProgressBar();
						List<String> purchasedatafieldnames = new ArrayList<String>();
						purchasedatafieldnames.add("PURCHASEDATA_ID_NAME");
						purchasedatafieldnames.add("DESCRIPTION");
						purchasedatafieldnames.add("PURCHASE_ITEM_REFERENCE_ID");
						purchasedatafieldnames.add("SUBSCRIPTION_PERIOD");
						purchasedatafieldnames.add("TOU_TERMSOFUSETEXT");
						// Looks up PURCHASE_DATA rows whose PURCHASE_ITEM_REFERENCE_ID matches the
						// item's purchasePItem, asking for the listed columns.
						mSgduEntgine.GetCustomDetails("PURCHASE_DATA", finaldata.purchasePItem, "PURCHASE_ITEM_REFERENCE_ID",
								purchasedatafieldnames, new AptvEngineListener.ResultListener() {

							@Override
							public void ResultSet(List<HashMap<String, String>> result) {
								if (result == null) {
									DismissProgressBar();
									return;
								}
								// Each row overwrites the terms and type, so with two rows the
								// second row's values are the ones used.
								for (int i = 0; i < result.size(); i++) {
									finaldata.Termsandconditions = result.get(i).get("TOU_TERMSOFUSETEXT");
									if (sessionData.getInstance().enableDebugLogs)
										Log.i("NM", "finaldata.Termsandconditions :" + finaldata.Termsandconditions);
									finaldata.subscriptionType = result.get(i).get("SUBSCRIPTION_TYPE");
									if (sessionData.getInstance().enableDebugLogs)
										Log.i("NM", "finaldata.subscriptionType :" + finaldata.subscriptionType);
								}
								if (sessionData.getInstance().enableDebugLogs)
									Log.i("NM", "data.termsandconditions :" + finaldata.Termsandconditions
											+ "finaldata.subscriptionType : " + finaldata.subscriptionType);

								// A non-null subscription type other than "0" needs the consent
								// step first. A null type or "0" goes straight to the terms and
								// subscription routing in the else branch.
								if (finaldata.subscriptionType != null && !finaldata.subscriptionType.equalsIgnoreCase("0")) {
									// While the terms dialog is already showing, the consent
									// request is not sent again and the step is treated as
									// successful.
									if (termsDialogVisible) {
										consentURLRequestResponse = "SUCCESS";
									}
									else {
										consentURLRequestResponse = Common.sendConsentURLRequest(finaldata.purchasePItem, finaldata.purchasePData);
									}
									DismissProgressBar();
									// Only the prefixes null, "SUCCESS" and "FAILED" lead
									// anywhere. Any other reply ends here, after the progress bar
									// has been dismissed.
									if (consentURLRequestResponse == null) {
										((MainActivity)mLocalContext).ShowAlert("Alert", mLocalContext.getString(R.string.RequestResponseMsg2), mLocalContext.getString(R.string.oktest), -1, false);
									}
									else if (consentURLRequestResponse.startsWith("SUCCESS")) {
										// When terms text exists, it takes priority. The dialog
										// opens, and the subscription request waits for its OK
										// button.
										if (finaldata.Termsandconditions != null) {
											showTermsofuseText(finaldata);
										}
										else if (mLocalContext.getString(R.string.approach).equalsIgnoreCase("wifi")) {
											if (Common.connectivityValue(mLocalContext) == 2) {
												if (sessionData.getInstance().msisdn != null) {
													delayedSubscriptionRequest(finaldata, false);
												}
												else {
													NetworkManager nm = new NetworkManager(mLocalContext);
													nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {

														@Override
														public void OnChangeListener(int value) {
															try{
																// Errors from setting the address are ignored, so
																// the subscription request below is still sent.
																sessionData.getInstance().setSguIp(mLocalContext.getString(R.string.config_ip));
															}catch (Exception e) {
															}
															delayedSubscriptionRequest(finaldata, true);
														}
													});
												}
											}
											else {
												delayedSubscriptionRequest(finaldata, false);
											}
										}
										else {
											delayedSubscriptionRequest(finaldata, false);
										}
									}
									else if (consentURLRequestResponse.startsWith("FAILED")) {
										// The response is "FAILED;<message>", the message is shown to the user
										StringTokenizer stringTokenizer = new StringTokenizer(consentURLRequestResponse, ";");
										// Tokens are read in pairs: the first of each pair is
										// dropped and the second is kept. For "FAILED;No credit",
										// responseValue becomes "No credit"; for "FAILED;a;x;b",
										// it becomes "b".
										while (stringTokenizer.hasMoreElements()) {
											stringTokenizer.nextElement().toString();
											responseValue = stringTokenizer.nextElement().toString();
										}
										DismissAllPopup();
										Toast.makeText(mLocalContext, "" + responseValue, Toast.LENGTH_LONG).show();
									}
								}
								else {
									// This path needs no consent. It uses the same terms, Wi-Fi
									// and request routing as the consent success branch.
									DismissProgressBar();
									if (finaldata.Termsandconditions != null) {
										showTermsofuseText(finaldata);
									}
									else if (mLocalContext.getString(R.string.approach).equalsIgnoreCase("wifi")) {
										if (Common.connectivityValue(mLocalContext) == 2) {
											if (sessionData.getInstance().msisdn != null) {
												delayedSubscriptionRequest(finaldata, false);
											}
											else {
												NetworkManager nm = new NetworkManager(mLocalContext);
												nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {

													@Override
													public void OnChangeListener(int value) {
														try{
															sessionData.getInstance().setSguIp(mLocalContext.getString(R.string.config_ip));
														}catch (Exception e) {
														}
														delayedSubscriptionRequest(finaldata, true);
													}
												});
											}
										}
										else {
											delayedSubscriptionRequest(finaldata, false);
										}
									}
									else {
										delayedSubscriptionRequest(finaldata, false);
									}
								}
							}
						});
					}
				}
				else {
					launchCarousal(finaldata);
				}
			}
		}
	};

	// Inflates the recommendation layout and finds its main container, banner and ad spacer. The
	// spacer is made visible only when banner ads are enabled in the session; otherwise it keeps
	// its layout visibility.
	public RecommendationView(Context context) {
		super(context);
		mParentView =  mInflater.inflate(R.layout.recommendation, null);
		mainLayout = (LinearLayout) getView().findViewById(R.id.mainLayout);
	    banner_image = (ImageView)getView().findViewById(R.id.banner);
		mbannerAdBlankspace = (LinearLayout) getView().findViewById(R.id.blankspace);
		if (sessionData.getInstance().banneradEnabled) {
			mbannerAdBlankspace.setVisibility(View.VISIBLE);
		}
	}

	// Each call replaces the lazy loader before rebuilding or rebinding the UI.
	public void load(StateData afterLoadinState) {
		mLazyLoading= new AptvLazyLoadingImpl(mLocalContext);
		fillUI();
	}
	@Override
	public void viewDidUnLoad() {
		super.viewDidUnLoad();
	}
	@Override
	public void viewDidLoad() {
		// Locks the activity to portrait before the base view loads.
		cleanUp();
		super.viewDidLoad();
	}

	private void cleanUp() {
		((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

    void fillUI() {
    	// Reads the preferences file named after the package, in private mode.
    	SharedPreferences myrefs = mLocalContext.getSharedPreferences (mLocalContext.getPackageName(),
				Context.MODE_PRIVATE);
		IFLIX_ENABLED=myrefs.getString("IFLIX_ENABLED", "false"); 
    	BANNER_IMAGE_URL=myrefs.getString("BANNER_IMAGE_URL", null);
    	REDIRECTION_URL=myrefs.getString("REDIRECTION_URL", null); 
    	
    	
    	if(IFLIX_ENABLED.equalsIgnoreCase("false")){
            banner_image.setVisibility(View.GONE);
    	}

    	else{
    		
    		banner_image.setVisibility(View.VISIBLE);
    		 // A tap on the banner opens the redirection target through redirectToWap.
    		 banner_image.setOnClickListener(new View.OnClickListener() {
    	            @Override
    	    public void onClick(View v) {
    		    redirectToWap();
    	    }
    	});
    		// The image is fetched only when a URL was stored; otherwise the banner shows whatever
    		// the layout holds.
    		if(BANNER_IMAGE_URL != null)
    		fetchPlayerThumbnail();
    	}
    	
    	// The recommendation data is absent when the sync reply had none.
    	AptvRecommendationData promodata = (AptvRecommendationData)sessionData.getInstance().objectHolder.get("promoData");
		
    	
    	// If the recommendation data or its section list is null, nothing is built and viewReady
    	// is not called.
    	if (promodata != null && promodata.sectionList != null) {
			for (int index = 0; index < promodata.sectionList.size(); index++) {
				AptvRecommendationData.section sectionItem = promodata.sectionList.get(index);
				// Wraps a section so that its items are available as PromoData entries in
				// datalist.
				PromoData data = new PromoData(sectionItem, mLocalContext);

				// A row is inflated on every pass, but it gets a scroll container and is added to
				// mainLayout only on the first pass. Later passes only rebind the stored tiles.
				RelativeLayout promosection = (RelativeLayout) mInflater.inflate(R.layout.promosection, null);
				HorizontalScrollView channelList = (HorizontalScrollView) promosection.findViewById(R.id.gallery);
				LinearLayout linearLayout = new LinearLayout(mLocalContext);
				if (!viewAleardyPrepared) {
					ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					linearLayout.setLayoutParams(layoutparams);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					channelList.addView(linearLayout);
				}
				
				
				for (int i = 0; i < data.datalist.size(); i++) {
					BaseData localdata = data.datalist.get(i);
					View v;
					// Service types 25 and 15 use the movie tile layout. Type 31 and every other
					// type use the standard tile.
					switch (((PromoData)localdata).serviceTypeId)
					{
						case 25:
						case 15:
							v = prepareMoviePromosection(index,i,localdata);
							break;
						case 31:
							v=preparePromosection(index,i,localdata);
							break;
						default:
							v = preparePromosection(index,i,localdata);
							break;
	
					}
					 // Errors from addView are ignored, so the remaining tiles in the section are
					 // still processed.
					 if (!viewAleardyPrepared)
						 {try{linearLayout.addView(v);}catch(Exception e){}}
				}
				if (!viewAleardyPrepared) {
					TextView header = (TextView) promosection.findViewById(R.id.sectionHeader);
					header.setText(sectionItem.name.toUpperCase());
					mainLayout.addView(promosection);
				}
			}
			// The flag is set only after every section has been processed, so the whole first pass
			// inflates and loads images.
			viewAleardyPrepared = true;
			viewReady(0);
		}

	}

    
    // Shows a non-cancelable dialog with the item's terms, so the user must press OK or Cancel.
    // Nothing happens if a terms dialog is already visible. Unlike the tap handler, the OK path
    // does not check msisdn. It switches Wi-Fi off only when the approach is "wifi", switchnetwork
    // is "true" and connectivityValue returns 2.
    public void showTermsofuseText(final PromoData finaldata) {
    	try {
    		if(!termsDialogVisible) {
    			termsDialogVisible=true;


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
    			tipText.setText(finaldata.Termsandconditions);

    			okButton.setOnClickListener(new android.view.View.OnClickListener() {

    				@Override
    				public void onClick(View arg0) {
    					try{
    						dialog.dismiss();
    						termsDialogVisible = false;
    						// The progress bar shown here is dismissed by
    						// delayedSubscriptionResponseParsing when the response arrives.
    						ShowProgressBar();
    						if(mLocalContext.getString(R.string.approach).equalsIgnoreCase("wifi")
    								&& mLocalContext.getString(R.string.switchnetwork).equalsIgnoreCase("true")){
    							if (Common.connectivityValue(mLocalContext)== 2){
    								networkchangebeforeconsent=true;
    								NetworkManager nm = new NetworkManager(mLocalContext);
    								nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {

    									@Override
    									public void OnChangeListener(int value) {
    										try{
    											sessionData.getInstance().setSguIp(mLocalContext.getString(R.string.config_ip));
    										}catch (Exception e) {
    										}
    										delayedSubscriptionRequest(finaldata, true);
    									}
    								});
    							}
    							else{
    								delayedSubscriptionRequest(finaldata, false);
    							}
    						}
    						else{
    							delayedSubscriptionRequest(finaldata, false);
    						}

    					}
						catch(Exception e){
							e.printStackTrace();
						}

    				}
    			});
    			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					// Clears the flag and dismisses the progress bar left over from the tap,
    					// so a later tap can open the dialog again.
    					termsDialogVisible = false;
    					DismissProgressBar();
    					dialog.dismiss();

    				}
    			});
    			dialog.setCancelable(false);
    			dialog.show();
    		}
		}
        catch(Exception e){
        	// Clears the flag when building the dialog fails, so the guard does not block later
        	// attempts.
        	termsDialogVisible = false;
        	e.printStackTrace();
        }
    } 
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


	// Sends the subscription request for the item's purchase item and data. The URL is the
	// session's subscriptionRequestUrl plus "?mode=" and the session mode, then a uType chosen
	// from AppApplication.isDialogUser. For example, a base "sub", mode "1" and a false flag give
	// "sub?mode=1&uType=OTT_USER".
	public void delayedSubscriptionRequest(final PromoData finaldata, final boolean networkChanged){ 
		AptvSubscriptionImpl subscriptionImpl = new AptvSubscriptionImpl(mLocalContext);
		String url = sessionData.getInstance().subscriptionRequestUrl + "?mode="+ sessionData.getInstance().mode;
		if(!AppApplication.isDialogUser){
			url = url + "&uType=OTT_USER";}
		else{
			url = url + "&uType=DIALOG_USER";}
		subscriptionImpl.sendSubscriptionRequest(finaldata.purchasePItem, finaldata.purchasePData, url, null, 
				new AptvSubscriptionListener.SubscriptionListener() {

			@Override
			public void subscriptionResponse(
					final AptvSubscriptionEnquiryResult subscriptionresponse) {
				// When this flow turned Wi-Fi off, it is switched back on, and parsing waits until
				// the status change is reported.
				if(networkChanged ){//Re-enabling wifi after  subscription
					NetworkManager nm = new NetworkManager(mLocalContext);
					nm.switchonWifi(new NetworkManager.OnWiFiStatusChangeListener() {

						@Override
						public void OnChangeListener(int value) {
							delayedSubscriptionResponseParsing(subscriptionresponse, finaldata);
						}
					});
				}
				else{
					delayedSubscriptionResponseParsing(subscriptionresponse, finaldata);
				}

			}

		});

	}

	// Dismisses the progress bar and reports the outcome. The network error check comes first and
	// is guarded by response != null. A non-200 network code shows a connection alert. A null
	// response logs a failed payment and shows a subscription alert.
	public void delayedSubscriptionResponseParsing(final AptvSubscriptionEnquiryResult response, final PromoData data){
		
		DismissProgressBar();
		if(response != null && response.networkErrCode != 200) {  
			((MainActivity)mLocalContext).ShowAlert(mLocalContext.getString(R.string.NetworkError),mLocalContext.getString(R.string.couldnotconnect), mLocalContext.getString(R.string.oktest), -1, false);
		}

		else if(response == null) {
			Analytics.getInstance().payments(false, data.displayName, data.packageDesc); 
			((MainActivity)mLocalContext).ShowAlert(mLocalContext.getString(R.string.Subscription),mLocalContext.getString(R.string.subscriptionproblem),mLocalContext.getString(R.string.oktest), -1, false);

		}
		else {
			// Refreshes the list adapter, if one is attached, before the result is reported.
			if(mListadapter != null) {
				mListadapter.notifyDataSetChanged(); 
			}
			String message = "";
			// Response code 0 means success: a toast is shown, the payment is logged and the item
			// is played. Any other code shows the text from Common.GetErrorMessage.
			if(response.responseCode == 0) {
				message = mLocalContext.getString(R.string.SuccesfullySubscribed);
				Toast toast = Toast.makeText(mLocalContext, message,Toast.LENGTH_LONG);
				toast.show();
				Analytics.getInstance().payments(true, data.displayName, data.packageDesc);

				launchCarousal(data);				

			}
			else{
				Toast.makeText(mLocalContext, Common.GetErrorMessage(mLocalContext, response.responseCode), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Inflates a single tile, binds the service name and hides the channel icon. On the first
	// pass, it loads a snapshot image built from pictureUrl with a "SnapShot" path segment,
	// choosing the path form by networkMode, and then changes the image extension.
	private View prepareTvshowPromosection(int position,BaseData data) { 
		ViewHolder holder = null;
		View convertView = null;
		if (convertView == null && !viewAleardyPrepared) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recomendeditem, null);
			holder.channelImage = (ImageView)convertView.findViewById(R.id.channelicon);
			holder.text = (TextView)convertView.findViewById(R.id.bottomText);
			holder.text1 = (TextView)convertView.findViewById(R.id.topText);
			holder.icon = (ImageView)convertView.findViewById(R.id.channelpreview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.data = data;
		convertView.setId(position);
		convertView.setOnClickListener(mOnItemClickListener);
		PromoData localdata = (PromoData) data;
		if (localdata.serviceName != null){ 
			holder.text.setText(localdata.serviceName);
		}
		if(holder.channelImage != null) holder.channelImage.setVisibility(View.INVISIBLE);
		if (!viewAleardyPrepared) {
			AptvLazyLoadingImpl localLazyLoading = new AptvLazyLoadingImpl(mLocalContext);
			AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
			lazydata.defaultResourceId = R.drawable.default_vodafone;
			String thumbnailImage=null;
			if (AptvEngineUtils.networkMode(mLocalContext) == 2) {
				thumbnailImage=Common.InsertPath(localdata.pictureUrl, "SnapShot", true);
			} else {
				thumbnailImage=Common.InsertPath(localdata.pictureUrl, "SnapShot", false);
			}
			thumbnailImage=Common.ChangeImageExtension(thumbnailImage, Common.ImageNewExtension); 
			lazydata.imageUrl = thumbnailImage;
			lazydata.imageView = holder.icon; 
			localLazyLoading.GetImage(lazydata);
		}
		return convertView; 
	}

	private void redirectToWap() { 
		// When a target is set, opens BannerWebView with SERVICE_ID_NAME set to the target plus
		// "?msisdn=" and the session msisdn; for example, "promo" and msisdn "123" give
		// "promo?msisdn=123". Errors from starting the activity are ignored.
		if(REDIRECTION_URL != null){

			String str = REDIRECTION_URL; 
			Log.d("G3","consentreturn  :"+str);
			try{
				// Sets the activity-result marker to "0" before the web view is started.
				pitemidforactivityresult="0";
				Intent i = new Intent(mLocalContext,BannerWebView.class);
				Bundle b = new Bundle();
				b.putString("SERVICE_ID_NAME", str+"?msisdn="+sessionData.getInstance().msisdn);
				i.putExtras(b);
				((Activity) mLocalContext).startActivity(i);
			}catch(Exception e){

			}
		}
		else{
			Toast.makeText(mLocalContext, "Sorry,Please try again later", Toast.LENGTH_SHORT).show();
		}
	}
	// Loads the banner image. "NA" is treated the same as no URL. The cache key is the URL's
	// hashCode with its sign removed, so a hash of -42 becomes 42. A cached bitmap is shown at
	// once; otherwise the image is downloaded and decoded off the main thread.
	private void fetchPlayerThumbnail() {
		mPlayerThumbnailUrl=BANNER_IMAGE_URL;
		if (mPlayerThumbnailUrl != null && !mPlayerThumbnailUrl.equalsIgnoreCase("NA")) {
			Bitmap bm =null;
			int hashcode=mPlayerThumbnailUrl.hashCode();
			if (hashcode<0) hashcode*=-1;
			if(AptvImageCaching.getInstance().cache!=null && AptvImageCaching.getInstance().cache.get(hashcode)!=null)
				bm=AptvImageCaching.getInstance().get(hashcode);
			if (bm!=null){
				updateThumbnail(bm);
			}
			else {
				// Clears earlier callbacks on the shared HTTP manager before registering this
				// request's listener.
				mHttpManager.DeRegisterCallBacks();
				mHttpManager.doGet(mPlayerThumbnailUrl,new AptvHttpEngineListener() {
					@Override
					public void connectionResponse(int arg0) {
						// A 200 status does nothing here because the image arrives through
						// PayLoad; any other status clears the banner image.
						if (arg0 == 200) {
							
						}
						else{
							updateThumbnail(null);
						}
					}
					@Override
					public void PayLoad(InputStream arg0) {
						try {
							// The stream is decoded in an AsyncTask. A null stream or URL clears
							// the banner image instead.
							if (mPlayerThumbnailUrl!=null && arg0!=null){
								downloadImage task=new downloadImage();
								task.execute(arg0);
							}
							else updateThumbnail(null);
						} catch (Exception e) {
							
						}
					}
					@Override
					public void Header(HashMap<String, String> arg0) {
					}
				});
			}
		}
	}
	
	private void updateThumbnail(final Bitmap bitmap) {
		banner_image.setImageBitmap(bitmap);
	}
	
	// Decodes the downloaded stream on a background thread. On the UI thread, it shows the bitmap
	// and stores it under the same sign-stripped hash key that fetchPlayerThumbnail checks, so the
	// next fetch finds it in the cache. BitmapFactory.decodeStream returns null when decoding
	// fails.
	public class downloadImage extends AsyncTask<InputStream, Void, Void> {
		private Bitmap bitmap=null;
		@Override
		protected Void doInBackground(InputStream... arg0) {
			bitmap=null;
			bitmap = BitmapFactory.decodeStream(arg0[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			updateThumbnail(bitmap);
			int hashcode=mPlayerThumbnailUrl.hashCode();
			if (hashcode<0) hashcode*=-1;
			AptvImageCaching.getInstance().put(hashcode, bitmap);
			super.onPostExecute(result);
		}
	}
	// Builds or rebinds a standard tile. On the first pass, it inflates a tile and appends it to
	// the section's list. On later passes, it takes the stored tile at position. Subscription
	// badges and text are rebound each time, but images are loaded only on the first pass.
	private View preparePromosection(int index, int position,BaseData data) {
		List<View> convertViewList = (List<View>) mViewHolderList.get(index+"");
		if(convertViewList == null){
			convertViewList = new ArrayList<View>();
			mViewHolderList.put(index+"", convertViewList);
		}	
		ViewHolder holder = null;
		View convertView = null;
		if (convertView == null && !viewAleardyPrepared) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recomendeditem, null);
			holder.channelImage = (ImageView)convertView.findViewById(R.id.channelicon);
			holder.text = (TextView)convertView.findViewById(R.id.bottomText);
			holder.text1 = (TextView)convertView.findViewById(R.id.topText);
			holder.text2 = (TextView)convertView.findViewById(R.id.channelname);
			holder.icon = (ImageView)convertView.findViewById(R.id.channelpreview);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.leftIcon); 
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.rightIcon);  
			holder.rightIcon.setVisibility(View.GONE);
			convertView.setTag(holder);
			convertViewList.add(convertView);
		} else {
			convertView = (View)convertViewList.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		holder.data = data;
		convertView.setId(position);
		convertView.setOnClickListener(mOnItemClickListener);

		PromoData localdata = (PromoData) data;
		holder.text1.setVisibility(View.VISIBLE);
		// Subscription state is recomputed on every pass. A subscribed item hides the package line
		// but keeps its space (INVISIBLE).
		localdata.isSubscribed = false;
		HashMap<String,String> subscribedServices = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedServices");
		if(subscribedServices != null){
			String pItem = subscribedServices.get(localdata.serviceIdName);		
			if (pItem != null){
				localdata.isSubscribed = true;
				holder.text1.setVisibility(View.INVISIBLE);
				}
		}
		holder.leftIcon.setVisibility(View.VISIBLE);
		// The left badge shows "free" before "subscribed"; an item that is neither has no badge.
		if (localdata.isFreesevice) {
			holder.leftIcon.setImageResource(R.drawable.icon_free);
		} else if (localdata.isSubscribed) {
			holder.leftIcon.setImageResource(R.drawable.icon_subscribed);
		} else {
			holder.leftIcon.setVisibility(View.GONE);
		}
		String epg =null;
		// Looks up now-playing content by service name. The first fragment's name is used as the
		// EPG line only when the list has more than one entry.
		List<ContentFragment> fragList = (List<ContentFragment>) sessionData.getInstance().getNewNowPlaying().get(localdata.serviceName);
		if(fragList != null && fragList.size() > 1){
			epg = fragList.get(0).contentName;
		}
		if (sessionData.getInstance().enableDebugLogs){
			Log.d("recommendation","preparePromosection seviceTypeId:"+ sessionData.getInstance().serviceType +"*");
			}

		// When snapshots are enabled for the session's service type, the main text is the
		// description (unless "NA"), then the EPG line, then the name. Descriptions get 3 lines
		// for type 1 and 2 lines otherwise. Types other than 1 also show the name in text2.
		if (sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType) != null && sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType).equalsIgnoreCase("true")){
			if(localdata.serviceDesc != null && !localdata.serviceDesc.equalsIgnoreCase("NA")){	
				if(localdata.serviceTypeId == 1){
					holder.text.setMaxLines(3);
				}
				else{
					holder.text.setMaxLines(2);
				}
				holder.text.setText(localdata.serviceDesc);}
			else if(epg != null){
				holder.text.setText(epg);
			}
			else if(localdata.serviceName != null){
				holder.text.setText(localdata.serviceName);		
			}

			if(localdata.serviceTypeId != 1){
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(localdata.serviceName);
			}
		}
		else{
			// With snapshots disabled, type 1 shows only its name. Every other type uses the
			// description, EPG and name fallback plus the name in text2.
			if(localdata.serviceTypeId != 1){
				if(localdata.serviceDesc != null && !localdata.serviceDesc.equalsIgnoreCase("NA")){
					if(localdata.serviceTypeId == 1){
						holder.text.setMaxLines(3);
					}
					else{
						holder.text.setMaxLines(2);
					}
					holder.text.setText(localdata.serviceDesc);}
				else if(epg != null){
					holder.text.setText(epg);
				}
				else if(localdata.serviceName != null){
					holder.text.setText(localdata.serviceName);		
				}
				
				holder.text2.setVisibility(View.VISIBLE);
				holder.text2.setText(localdata.serviceName);
			}
			else if(localdata.serviceName != null){
				holder.text.setText(localdata.serviceName);
			}
		}
		// A missing or "NA" package description removes the package line entirely (GONE),
		// overriding the INVISIBLE set above.
		if(localdata.packageDesc != null && !localdata.packageDesc.equalsIgnoreCase("NA")){
			holder.text1.setText(localdata.packageDesc);
		} else{
			holder.text1.setVisibility(View.GONE);
		}

		if (!viewAleardyPrepared) {
			AptvLazyLoadingImpl localLazyLoading = new AptvLazyLoadingImpl(mLocalContext);
			AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
			lazydata.defaultResourceId = R.drawable.default_vodafone;

            String snapshotImage = localdata.channelImageUrl;
            Log.i("NM","snapshotImage brfore cahnge :"+snapshotImage );
            // With snapshots enabled, pictureUrl is preferred when set and not "NA". The URL gets
            // a "SnapShot" path segment chosen by network mode and a new extension. If that fails,
            // it falls back to channelImageUrl, and the image is not saved locally.
            if (sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType) != null && sessionData.getInstance().getSanpEnabled(sessionData.getInstance().serviceType).equalsIgnoreCase("true")){
				
				if(localdata.pictureUrl != null && !localdata.pictureUrl.equalsIgnoreCase("NA")) {
					snapshotImage = localdata.pictureUrl;
				}
				try { 
					int networkmode = AptvEngineUtils .networkMode(mLocalContext);
					if (networkmode == 2) {
						snapshotImage = Common.InsertPath(snapshotImage, "SnapShot", true);
					}
					else {
						snapshotImage = Common.InsertPath(snapshotImage, "SnapShot", false);
					}
					snapshotImage=Common.ChangeImageExtension(snapshotImage, Common.ImageNewExtension);
				}
				catch(Exception e) {
					snapshotImage = localdata.channelImageUrl;
					e.printStackTrace();
				}

				lazydata.imageUrl = snapshotImage;
				lazydata.savelocally = false;
			}
            else {
            	// With snapshots disabled, the channel image URL is converted by getDPImageURL for
            	// the current network mode and saved locally.
            	int networkmode = AptvEngineUtils.networkMode(mLocalContext);
            	try{
            		if(networkmode == 2) {
            			snapshotImage = Common.getDPImageURL(localdata.channelImageUrl,true);
            		}
            		else {
            			snapshotImage = Common.getDPImageURL(localdata.channelImageUrl,false);
            		}	
            	}
            	catch(Exception e) {
            		e.printStackTrace();
            	} 

            	lazydata.imageUrl = snapshotImage;
            	lazydata.savelocally = true;
            }
			lazydata.cacheenabled = true;
			if (localdata.serviceTypeId == 4 || localdata.contentenabled.equalsIgnoreCase("1")) {
				lazydata.cacheenabled = true;
			}
			lazydata.imageView = holder.icon;
			localLazyLoading.GetImage(lazydata);
			
			// Type 4 services and content-enabled items hide the channel icon. All others load the
			// channel logo into it through a second lazy loader.
			if (localdata.serviceTypeId == 4 || localdata.contentenabled.equalsIgnoreCase("1")) {
				 holder.channelImage.setVisibility(View.GONE);
			}else {
				AptvLazyLoadingImpl localLazyLoading1 = new AptvLazyLoadingImpl(mLocalContext);
				AptvLazyLoadingData lazydata2 = new AptvLazyLoadingData();
				lazydata2.defaultResourceId = R.drawable.default_vodafone;
				lazydata2.savelocally = true;

				int  networkmode = AptvEngineUtils.networkMode(mLocalContext);
				String imageUrl = localdata.channelImageUrl;
				try {
					if (networkmode == 2) {
						imageUrl = Common.getDPImageURL(localdata.channelImageUrl, true);
					} else{
						imageUrl = Common.getDPImageURL(localdata.channelImageUrl, false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				lazydata2.imageUrl = imageUrl;
				lazydata2.imageView = holder.channelImage;
				localLazyLoading1.GetImage(lazydata2);
			}

		}
		return convertView;
	}

	// Builds or rebinds a movie tile, using the same per-section caching as preparePromosection.
	// On the first pass, the poster comes from pictureUrl when it is set and not "NA", and from
	// channelImageUrl otherwise; both go through getDPImageURL for the current network mode.
	private View prepareMoviePromosection(int index,int position, BaseData data) { 
		List<View> convertViewList = (List<View>) mViewHolderList.get(index+"");
		if(convertViewList == null){
			convertViewList = new ArrayList<View>();
			mViewHolderList.put(index+"", convertViewList);
		}
		
		ViewHolder holder = null;
		View convertView = null;
		if (convertView == null && !viewAleardyPrepared) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recomendedmovieitem, null);
			holder.channelImage = (ImageView)convertView.findViewById(R.id.movieimage);
			holder.text1 = (TextView)convertView.findViewById(R.id.toptext);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.leftIcon); 
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.rightIcon); 
			holder.rightIcon.setVisibility(View.GONE);
			convertView.setTag(holder);
			convertViewList.add(convertView);
		} else {
			convertView = (View)convertViewList.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		holder.data = data;
		convertView.setId(position); 
		convertView.setOnClickListener(mOnItemClickListener);
		PromoData localdata = (PromoData) data;
		// Subscription and badge state are recomputed on every pass, with the same rules as the
		// standard tile.
		localdata.isSubscribed = false;
		holder.text1.setVisibility(View.VISIBLE);
		HashMap<String,String> subscribedServices = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("subscribedServices");
		if(subscribedServices != null){
			String pItem = subscribedServices.get(localdata.serviceIdName);		
			if (pItem != null){
				localdata.isSubscribed = true;
				holder.text1.setVisibility(View.INVISIBLE);
				}
		}
		holder.leftIcon.setVisibility(View.VISIBLE);
		if (localdata.isFreesevice) {
			holder.leftIcon.setImageResource(R.drawable.icon_free);
		} else if (localdata.isSubscribed) {
			holder.leftIcon.setImageResource(R.drawable.icon_subscribed);
		} else {
			holder.leftIcon.setVisibility(View.GONE);
		}

		if (!viewAleardyPrepared) {
			AptvLazyLoadingImpl localLazyLoading = new AptvLazyLoadingImpl(mLocalContext);
			AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
			lazydata.defaultResourceId = R.drawable.default_vodafone;
			int networkmode = AptvEngineUtils.networkMode(mLocalContext);
			
			if(localdata.pictureUrl !=null && !localdata.pictureUrl.equalsIgnoreCase("NA")){
				if (networkmode == 2)
					lazydata.imageUrl = Common.getDPImageURL(localdata.pictureUrl,true);
				else
					lazydata.imageUrl = Common.getDPImageURL(localdata.pictureUrl,false);
			} 
			else {
				if (networkmode == 2)
					lazydata.imageUrl = Common.getDPImageURL(localdata.channelImageUrl,true);
				else
					lazydata.imageUrl = Common.getDPImageURL(localdata.channelImageUrl,false);
			}
			lazydata.imageView = holder.channelImage;
			localLazyLoading.GetImage(lazydata);
		}

		// Checked after the subscription step, so a missing or "NA" package description hides the
		// line completely, even for subscribed items.
		if(localdata.packageDesc != null && !localdata.packageDesc.equalsIgnoreCase("NA")){
			holder.text1.setText(localdata.packageDesc);
		} else{
			holder.text1.setVisibility(View.GONE);
		}
		return convertView;
	}
	// Opens the carousel on the selected item. Posting to the main looper means callers on any
	// thread, such as engine callbacks, can use it, while the work runs on the UI thread.
	private void launchCarousal( final PromoData finaldata) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				List<BaseFragment> basefragments = 	(List<BaseFragment>) sessionData.getInstance().objectHolder.get("recommendationData");
				List<HashMap<String, String>> datatoCourosel = (List<HashMap<String, String>>) sessionData.getInstance().objectHolder.get("homecouroseldata");
				ScreenProperties properties=new ScreenProperties();
				// The service is both highlighted and selected, so the carousel opens on it. Price
				// category, name, ad flag and type id are copied from the item.
				properties.setHighlightedServiceId(finaldata.serviceIdName);
				properties.setSelectedServiceId(finaldata.serviceIdName);
				properties.setSelectedPriceCategory(finaldata.priceCategoryValue);
				properties.setSelectedServiceName(finaldata.serviceName);
				properties.setIsAdEnabledRocmm(finaldata.advenabled);
				
				properties.setSelectedserviceTypeId(""+finaldata.serviceTypeId);
				if(sessionData.getInstance().enableDebugLogs)
				Log.d("ContentView ","properties.getSelectedserviceTypeId() :"+properties.getSelectedserviceTypeId());
				
				// Sets the shared auto-play flag before switching screens.
				Common.autoPlayNotifNRecomm=true;

				// Content-enabled items ("1") pass access info keyed by contentIdName; all others
				// pass null access info.
				if(finaldata.contentenabled != null && finaldata.contentenabled.equalsIgnoreCase("1")){
					AccessInfoData data = new AccessInfoData();
					data.isAdEnabled = finaldata.advenabled;
					data.serviceId = finaldata.contentIdName;
					data.serviceTypeId = ""+finaldata.serviceTypeId;
					if(sessionData.getInstance().enableDebugLogs)
						Log.d("ContentView ","data.serviceTypeId :"+data.serviceTypeId);
					
				switchtoCarousal(datatoCourosel,basefragments,0,properties,data);
				}
				else{
					switchtoCarousal(datatoCourosel,basefragments,0,properties,null);
				}
			}
		});
	}
}
