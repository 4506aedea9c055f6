package com.dialog.aptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.BaseData;
import com.symetia.data.CarouselData;
import com.symetia.data.ScreenProperties;
import com.symetia.data.ViewHolder;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.utils.Common;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen that lists channel carousels with language and genre filters, keeps favourites, and turns
 * a selected service's access data into a playback request. The playing and highlighted IDs are
 * copied into the session object holder and into the per-screen cache so the selection can be
 * restored later.
 */
public class ContentView extends BaseView implements PlayerListener,
		OpenListener.OpenCallBackListener,CustomListAdapter.CustomListObserver {
	
	private LinearLayout mGenreTitleBackground=null;

	private LinearLayout mLangaugeFilter=null;
	private List<CheckBox> checkBoxList=new ArrayList<CheckBox>();
	private List<String> mSelectLang;
	private Gallery mGallery=null;
	private CheckBox mShowSubscribedChannelsckb=null;
	private ImageView mOsdFull_ServiceFav=null;
	private ImageView mOsdMini_ServiceFav=null;
	private CustomListAdapter mListadapter=null;
    private List<HashMap<String,String>> mActualData=null;
    private CarouselData mActualCarouselData=null;
    private CarouselData mSortedCarouselData=null;
    private CarouselData mCurrentSelectedCarouselData=null;
    private TextView mPlayerSplashSelectedNetwork=null;
	private TextView mPlayerSplashFooter=null;
	private TextView mViewingminutsLeft=null;
	private String selectedserviceTypeId=new String();
	private String mHighlightedServiceID=new String();
	private String mPlayingServiceID=new String();
	private String mPlayingContentID=new String();
	String mPlayingServiceName=new String();
	private String mPlayingServiceIDBandwidth=new String();
	private String mPlayingPriceCategory=new String();
	private String mSelectedScreenType=new String();
	private int mItemSelectionPosition=-1;
	private ErrorManager mErrorManager=null;


	// Launch popupwindow for language selection
		private void LaunchLangaugePopUp(){
			// The distinct audio languages are computed once per session and stored under
			// "ContentViewLanguageList". Later calls reuse that list and sort it in place, so the
			// cached copy stays sorted too.
			List<String> languageList=(List<String>)sessionData.getInstance().objectHolder.get("ContentViewLanguageList");
			if(languageList==null)
			{
				languageList=new ArrayList<String>();
				List<String> columnNames=new ArrayList<String>();				
				columnNames.add("LANGAUGE");
				List<BaseFragment> list=mSgduEntgine.GetDetails("SERVICES", null, null, columnNames);
				// A map is used so that each audio language appears only once, however many
				// services carry it. A null language is added as a key here and then dropped in
				// the loop below.
				HashMap<String, String> languagemap=new HashMap<String,String>();
				for(BaseFragment fragment:list)
				{
					 ServiceFragment serviceInfo=(ServiceFragment)fragment;
				     languagemap.put(serviceInfo.audioLanguage,serviceInfo.audioLanguage);
				}
				for(Map.Entry<String, String> lang:languagemap.entrySet())
				{
					if(lang.getKey()!=null)
					languageList.add(lang.getKey());
				}	
				sessionData.getInstance().objectHolder.put("ContentViewLanguageList", languageList);
			}
			
			// With no languages known, no popup is shown at all.
			if(languageList.size()==0) return;
			
		final 	View popupView = mInflater.inflate(R.layout.languagepopup,null);
			final  LinearLayout mLangaugeItemLayout=(LinearLayout)popupView.findViewById(R.id.langaugelist);	
			Collections.sort(languageList);
			List<String> sortedLang=new ArrayList<String>();
			boolean matchFound=false;
			int  matchIndex=0;
			for(int index=0; index<languageList.size();index++)
			{
				// The language matching sessionData.headerLang is moved to the front. For example,
				// sorted [English, Hindi, Tamil] with headerLang "tamil" becomes [Tamil, English,
				// Hindi].
				if(languageList.get(index).toLowerCase().equalsIgnoreCase(sessionData.getInstance().headerLang))
				{
					matchFound=true;
					matchIndex=index;
					break;
				}
			}
			
			if(matchFound)
				sortedLang.add(languageList.get(matchIndex));
			
			for(int index=0; index<languageList.size();index++)
			{
				if(matchFound && index==matchIndex)continue;
				sortedLang.add(languageList.get(index));
			}
			
			
			// Languages for which Common.getLangaugeStatus is true come first, keeping the order
			// above, and the rest follow. Each language still appears exactly once.
			List<String> selectionsortedLang=new ArrayList<String>();
			for(String lang:sortedLang)
			{
				if(Common.getLangaugeStatus(lang))
				{
					selectionsortedLang.add(lang);
				}
			}
			
			for(String lang:sortedLang)
			{
				if(!selectionsortedLang.contains(lang))
				{
					selectionsortedLang.add(lang);
				}
			}
			
			// The "all languages" box is always first in checkBoxList, and the code below depends
			// on that. Clearing the list first keeps boxes from an earlier popup from being
			// counted.
			checkBoxList.clear();
          View checkboxitem=mInflater.inflate(R.layout.langaugeitem,null);
          CheckBox box=(CheckBox)checkboxitem.findViewById(R.id.checkBox1);
          box.setTag(Common.ALLLANGUAGE);
          box.setText(Common.ALLLANGUAGE);
          box.setOnCheckedChangeListener(mLanguageCheckedListener);
          checkBoxList.add(box);
			mLangaugeItemLayout.addView(checkboxitem);
			
			for(int index=0; index<selectionsortedLang.size();index++)
			{
				checkboxitem=mInflater.inflate(R.layout.langaugeitem,null);
				CheckBox box1=(CheckBox)checkboxitem.findViewById(R.id.checkBox1);
				box1.setText(selectionsortedLang.get(index));
				box1.setTag(selectionsortedLang.get(index));
				box1.setOnCheckedChangeListener(mLanguageCheckedListener);
				checkBoxList.add(box1);
				mLangaugeItemLayout.addView(checkboxitem);
			}
			
			ScreenProperties localproperties=Common.getCacheInfo(mSelectedScreenType);
			if(localproperties!=null)
			{
				// If the cache holds an empty language selection, only the first box, "all
				// languages", is checked. If nothing is cached for this screen type at all, every
				// language is selected.
				if(localproperties.getSelectedLanguages().size()==0)
				{
					try{
					Iterator<CheckBox> iterator=checkBoxList.iterator();
					if(iterator.hasNext())
					{
						
						CheckBox box1=iterator.next();
					    box1.setChecked(true);
					    box1.setOnCheckedChangeListener(mLanguageCheckedListener);
				
					}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
		       for(String tagName:localproperties.getSelectedLanguages())
		        	changeCheckStatus(tagName,true);
			}else
				selectAllLangauge(true);	
	       
			Button languageSelected=(Button)popupView.findViewById(R.id.languageSelected);
			languageSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			        
					// The selection is built from the checkbox text, so "all languages" appears as
					// Common.ALLLANGUAGE alongside any specific languages. With nothing checked
					// the filter and cache are left unchanged and the popup stays open.
					mSelectLang=new ArrayList<String>();
			if(!(checkBoxList.size()==0))
			mSelectLang.clear();
			for (CheckBox box1 :checkBoxList)
			{
				if(box1.isChecked())
					mSelectLang.add((String) box1.getText());						
			}
			if(mSelectLang.size()==0){
				
				Toast.makeText(mLocalContext, "Invalid Selection", Toast.LENGTH_LONG).show();
				}
			else{
				applyLangaugeFilter(mSelectLang,mShowSubscribedChannelsckb.isChecked());
				mLangaugeFilter.setBackgroundDrawable(null);
				/*********Caching the Selection********/
				ScreenProperties p=new ScreenProperties();
				p.setHighlightedServiceId(mHighlightedServiceID);
				p.setSelectedServiceId(mPlayingServiceID);
				p.setSelectedserviceTypeId(selectedserviceTypeId);
				p.setSelectedBandwidth(mPlayingServiceIDBandwidth);
				p.setSelectedPriceCategory(mPlayingPriceCategory);
				p.setSelectedServiceName(mPlayingServiceName);
				p.setSelectedLanguages(mSelectLang);
				p.setSubscribedChecked(mShowSubscribedChannelsckb.isChecked());
				Common.updateCache(mSelectedScreenType, p);
				
				DismissPopup();
			}
				}
			});
			mLangaugeFilter.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
			LaunchMainPopup(popupView, mLangaugeFilter);
		}
		
		// Launch popup for genre
		private void LaunchGenrePopUp(){
			// Without loaded carousel data the genre popup has nothing to list. The sorted or
			// filtered data is preferred so that genre positions match what the gallery shows.
			if(mActualCarouselData==null)
			return;
		final 	View popupView = mInflater.inflate(R.layout.genrepopup,null);
			ListView genrelistView=(ListView)popupView.findViewById(R.id.genrelist);
			CustomListAdapter genreadapter=new CustomListAdapter(mLocalContext);
			if(mSortedCarouselData!=null)
			genreadapter.setGenreData(mSortedCarouselData);
			else
			genreadapter.setGenreData(mActualCarouselData);	
			genrelistView.setAdapter(genreadapter);
			
			
			genrelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					
					ViewHolder holder=(ViewHolder) arg1.getTag();
					if(holder!=null)
					{
					BaseData itemdat=holder.data;
					CarouselData curdat=null;
					try{
						curdat=(CarouselData)itemdat;
					}catch (Exception e) {
					}
					// curdat.genrePosition is read here before curdat is checked for null on the
					// next line. A genrePosition of -1 means the item has no gallery position to
					// jump to. requestFocusFromTouch comes before setSelection so that the gallery
					// visibly moves to the genre.
					if(mListadapter.getData()!=null &&
							mListadapter.getData().size()>curdat.genrePosition)
					{	if(curdat!=null && curdat.genrePosition!=-1){
							mGallery.requestFocusFromTouch();
							mGallery.setSelection(curdat.genrePosition);
					}
					mGenreTitleBackground.setBackgroundDrawable(null);
					}
					}
					DismissPopup();
				}
			});
			
			LaunchMainPopup(popupView, mGenreTitleBackground);
		}
		
		// Add or remove favorite
		private void editFavorite() {
			// The favourite state is flipped for the currently selected service, and both the full
			// and the mini on-screen icons are updated so they stay in step.
			if(mSgduEntgine.IsFavorite(mCurrentSelectedCarouselData.ServiceId))
			{
				mSgduEntgine.RemoveFavorite(mCurrentSelectedCarouselData.ServiceId);
				mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourite);
				mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourite);
				Toast.makeText(mLocalContext, "Favourite Removed", Toast.LENGTH_SHORT).show();
				
			}else {
				mSgduEntgine.AddFavorite(mCurrentSelectedCarouselData.ServiceId);
				mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourited);
				mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourited);
				Toast.makeText(mLocalContext, "Favourite Set", Toast.LENGTH_SHORT).show();
			}
			
			// VOD content is not reordered. For live channels the list is rebuilt with
			// Common.processFav, from the filtered view if one exists, otherwise from the full
			// data, and the result becomes the new sorted view.
			if(!(( mCurrentSelectedCarouselData.contentType!=null && mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod"))))
			{
	
			List<HashMap<String,String>>  sortedDataList=null;
			
			if(mSortedCarouselData!=null)
			{
				if(mSortedCarouselData.datalist!=null && mSortedCarouselData.datalist.size()!=0)
				 sortedDataList=new ArrayList<HashMap<String,String>>();
				
				for(BaseData data:mSortedCarouselData.datalist)
				{
					CarouselData localdata=(CarouselData)data;
					sortedDataList.add(localdata.getRawData());	
				}
				
			
			}
			CarouselData sorteddata=null;
			if(sortedDataList!=null)
			{
				sortedDataList=Common.processFav(sortedDataList);
				sorteddata=new CarouselData(sortedDataList);
			}else {
				mActualData=Common.processFav(mActualData);
				sorteddata=new CarouselData(mActualData);
			}	
			sorteddata.SetInflater(mInflater);
			mSortedCarouselData=sorteddata;
		    // Replacing mSortedCarouselData means later genre popups and favourite toggles work on
		    // the reordered list. The selection is then restored to mItemSelectionPosition.
		    enableNoContent(false);
		    mListadapter.changeData(sorteddata);
		    movetofirst(mItemSelectionPosition);
			}
		}
		
		private void refreshPlayIcon()
		{
			// "playingidcontant" is written only when a content ID is set, so a value from an
			// earlier play can remain when a plain service is playing. The adapter is refreshed on
			// the main looper because this may run off the UI thread.
			if(mPlayingContentID!=null &&  mPlayingContentID.length() != 0)
			{
				sessionData.getInstance().objectHolder.put("playingid", mPlayingServiceID);
		    	sessionData.getInstance().objectHolder.put("playingidcontant", mPlayingContentID);
		    	sessionData.getInstance().objectHolder.put("playingidservicetype", selectedserviceTypeId);
			}
			else 
			{
				sessionData.getInstance().objectHolder.put("playingid", mPlayingServiceID);
		    	sessionData.getInstance().objectHolder.put("playingidservicetype", selectedserviceTypeId);
			}
			Handler h=new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				
				@Override
				public void run() {
					mListadapter.notifyDataSetChanged();
				}
			});
		}
		
		
	    private void prepareAccessUrl(AccessInfoData data){
	    	
	    	try{			
				// Anything queued in the error manager is cleared before a new play request, and
				// any failure while doing so is ignored.
				if(mErrorManager!=null)
					mErrorManager.addQueue(null);
				} catch (Exception e) {
				}
	    	
	    	if(data==null) {
				Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
			}
			else if(data.serviceId==null){
				Toast.makeText(mLocalContext," No url to play", Toast.LENGTH_LONG).show();
			}
			else
			{
				String networkMessage=new String("Playing ");
				// Bandwidth "50" maps to low quality (playquality 0), "200" to high (1) and "500"
				// to WiFi (2). Any other value leaves playquality unchanged and adds no quality
				// word to the message. A null accessBandwidth would throw here.
				if(data.accessBandwidth.equalsIgnoreCase("50"))
				{
				   networkMessage=networkMessage+"low quality ";
				   sessionData.getInstance().playquality = 0;
				}
				else if(data.accessBandwidth.equalsIgnoreCase("200"))
				{  
				   networkMessage=networkMessage+"high quality ";
				   sessionData.getInstance().playquality = 1;
				}
				else if(data.accessBandwidth.equalsIgnoreCase("500"))
				{  
				   networkMessage=networkMessage+"wifi quality ";
				   sessionData.getInstance().playquality = 2;
				}
											
				String footerMessage =new String();
				// 0: 2G, 1: 3G/4G, 2: WiFi
				switch (AptvEngineUtils.networkMode(mLocalContext)) {
				case 0:
					networkMessage=networkMessage+"on 2G Network";
					footerMessage="Tip: For better video quality use 3G or 4G";
					break;
	
				case 1:
	                      if(AptvEngineUtils.isNetwork4G())
	            	         networkMessage=networkMessage+"on 4G Network";
	                       else	 
	                       networkMessage=networkMessage+"on 3G Network";  
				           footerMessage="                                            ";
					break;
	
				case 2:
					networkMessage=networkMessage+"on WiFi Network";
					footerMessage="                                            ";
					break;
	
				default:
					break;
				}				
				mPlayerSplashSelectedNetwork.setText(networkMessage);
				mPlayerSplashFooter.setText(footerMessage);
				ShowProgressBar();
				// Playback waits for the subscription lookup. Only the first result row is used,
				// and with no rows purchaseItem, purchaseData and subscriptionType stay empty.
				mSgduEntgine.GetSubscribedDetails(data.serviceId, data.priceCategory, new AptvEngineListener.ResultListener() {
					
					@Override
					public void ResultSet(List<HashMap<String, String>> key_value) {
					DismissProgressBar();
					String purchaseItem=new String();
					String purchaseData=new String();
					String subscriptionType=new String();	
					if(key_value!=null && key_value.size()>0){
						 purchaseData=key_value.get(0).get("PURCHASEDATA_ID_NAME");
						 purchaseItem= key_value.get(0).get("PURCHASEITEM_ID_NAME");
						 subscriptionType=key_value.get(0).get("SUBSCRIPTION_TYPE");
					}
					
					if(sessionData.getInstance().enableDebugLogs)
					{
						Log.e("ContentView","purchaseData :"+ purchaseData);
						Log.e("ContentView","purchaseItem :"+ purchaseItem);
						Log.e("ContentView","subscriptionType :"+ subscriptionType);
						Log.e("ContentView","accessUrl :"+ data.accessUrl);
						Log.e("ContentView","accessBandwidth :"+ data.accessBandwidth);
						Log.e("ContentView","accessType :"+ data.accessType);
						Log.e("ContentView","data.serviceName :"+ data.serviceName);
						Log.e("ContentView","data.serviceTypeId:"+ data.serviceTypeId);
						Log.e("ContentView","data.contentName:"+ data.contentName);						
					}

					String token = null;
					try {
						// Because of the catch, a SignatureException leaves token as null, and
						// that null is then passed on.
						token = AptvEngineUtils.getStreamingParams(mLocalContext, data.accessUrl, data.serviceName, data.serviceTypeId, purchaseItem, purchaseData, data.contentName, null,data.accessType);
						if(sessionData.getInstance().enableDebugLogs)
							Log.e("ContentView","first token :"+token+"");
					} catch (SignatureException e) {
						e.printStackTrace();
						if(sessionData.getInstance().enableDebugLogs)
						{
							Log.e("ContentView","Exception"+e.getMessage());
							Log.e("ContentView","url with token :"+token);
						}

					}

					// accessType "1" means the URL is handed to an external viewer through
					// ACTION_VIEW instead of the built-in player. mLocalContext must be an
					// Activity for this cast.
					if(data.accessType != null && data.accessType.equalsIgnoreCase("1")) {	

						String token1 = Common.getStreamingParamsWAP(data.accessUrl, data.serviceId);
						
						if(sessionData.getInstance().enableDebugLogs)
							Log.e("ContentView", "url with token1 "+token1);
						
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(token1));
						((Activity)mLocalContext).startActivity(i);
					}
					else 
					{
						boolean contentEnabled=false;
						if(data.contentId!=null && data.contentId.length()>0)
							contentEnabled=true;
						
						// On WiFi (connectivityValue 2) playback starts directly. On mobile data,
						// subscription type "131" first goes through getRemaiTime, which is given
						// the token from the first call. All other types fetch a fresh token and
						// start the player.
						if (Common.connectivityValue(mLocalContext) == 2) {
	
							try {
								token = AptvEngineUtils.getStreamingParams(mLocalContext, data.accessUrl, data.serviceName, data.serviceTypeId, purchaseItem, purchaseData, data.contentName, null,data.accessType);
							} catch (SignatureException e) {
								e.printStackTrace();
							}
		
							if(sessionData.getInstance().enableDebugLogs)
								Log.e("ContentView", "url with token "+token);
							
							mViewingminutsLeft.setVisibility(View.INVISIBLE);
		                    try
		                    {
		                    	startPlayer(token,contentEnabled,data);
		                    }catch (Exception e) {
		    					if(sessionData.getInstance().enableDebugLogs)
		    						Log.e("ContentView","Exception"+e.getMessage());
		    					e.printStackTrace();
		    				}
		                    
						}
						else 
						{
							if(subscriptionType.equalsIgnoreCase("131"))
							{
								if(sessionData.getInstance().enableDebugLogs)
									Log.e("ContentView","subscriptionType  :"+ subscriptionType);

								getRemaiTime(token,contentEnabled,data);

							}
							else 
							{
								if(sessionData.getInstance().enableDebugLogs)
									Log.e("ContentView","data.accessUrl : "+data.accessUrl +" data.serviceName :"+data.serviceName);
																					
								try {
									token = AptvEngineUtils.getStreamingParams(mLocalContext, data.accessUrl, data.serviceName, data.serviceTypeId, purchaseItem,purchaseData, data.contentName, null,data.accessType);
								} catch (SignatureException e) {
									e.printStackTrace();
									
								}
								
								if(sessionData.getInstance().enableDebugLogs)
									Log.e("ContentView", "url with token "+token);
								
								mViewingminutsLeft.setVisibility(View.INVISIBLE);
			                    try
			                    {
			                    	startPlayer(token,contentEnabled,data);
			                    }catch (Exception e) {
			    					if(sessionData.getInstance().enableDebugLogs)
			    						Log.e("ContentView","Exception"+e.getMessage());
			    					e.printStackTrace();
			    				}
							}						
						}
					}
					}
				});				
			}

	    }
	    
}
