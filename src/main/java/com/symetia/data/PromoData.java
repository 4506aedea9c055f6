/*
 * Turns recommendation data into list rows for promotional sections. The channel constructor
 * copies one channel's fields into a new item. The section constructor builds one item per channel
 * and appends each to the inherited datalist. It marks subscription and free status from maps in
 * the shared session holder, and fills content id, picture and description from the cached content
 * and preview fragments. UpdateView reads serviceTypeId from the item at the given position to
 * choose a layout builder. Each builder reuses the recycled view's ViewHolder tag, fills text from
 * this object's fields and queues image loads on mOwnLazyloader.
 */
package com.symetia.data;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavik.android.engine.data.bo.ContentFragment;
import com.ellavik.android.engine.data.bo.PreviewFragment;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.result.AptvRecommendationData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvlazyloadingimpl.AptvLazyLoadingImpl;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.dialog.aptv.R;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromoData extends BaseData{
	
	/**
	 * Image loader created in the channel constructor; the section constructor leaves it null, and
	 * the builders skip image loading in that case.
	 */
	public AptvLazyLoadingImpl mOwnLazyloader=null;
	public String serviceName=null;
	public int serviceTypeId=-1;
	public String serviceIdName=null;
	public String contentIdName=null;
	public String serviceTypeName=null;
	public String genre=null;
	public String secGenre=null;
	public String pictureUrl=null;
	public String premium=null;
	public String recordable=null;
	public String contentenabled=null;
	public String advenabled=null;
	public String priceCategoryValue=null;
	public String favourite=null;
	public String displayName=null;
	public String groupName=null;
	public String purchasePItem=null;
	public String purchasePData=null;
	public int groupIndex=-1;
	public int ownIndex=-1;
	public int Id=-1;
	public String epgenabled=null;
	public String subscribedPurchaseItem=null;
	public String serviceTypeImageUrl=null;
	public int genrepos=-1;
	public String serviceDesc=null;
	public String packageDesc=null;
	/**
	 * Defaults to true; the section constructor sets it false only when the channel's serviceId is
	 * a key in the session's freeServices map.
	 */
	public Boolean isFreesevice=true;
	public Boolean isSubscribed=false;
	public String channelImageUrl=null;
	public String Termsandconditions=null;
	public String subscriptionType=null;
	
	/**
	 * Live channels get contentenabled "0" and epgenabled "1"; other channels get contentenabled
	 * "1" and leave epgenabled null. Premium, recordable and favourite are always "0".
	 */
	public PromoData(AptvRecommendationData.channel channelData,String genre,int type,Context context){
		
		mOwnLazyloader=new AptvLazyLoadingImpl(context);
		
		serviceName=channelData.name;
		serviceTypeId=type;
		serviceIdName=channelData.serviceId;
		serviceDesc=channelData.description;
		packageDesc=channelData.packDesc;
		this.genre=genre;
		purchasePItem=channelData.packItemId;
		purchasePData=channelData.packDataId;
		channelImageUrl=channelData.channelImage;
		pictureUrl=channelData.imageUrl;
		premium="0";
		recordable="0";
		if(channelData.isLive){
			contentenabled="0";
		}else{
			contentenabled="1";
		}
		advenabled=channelData.isAdEnabled+"";
		priceCategoryValue=null;
		favourite="0";
		if(channelData.isLive){
			epgenabled="1";
		}

	}
	
	/**
	 * The section object itself only serves as a holder for datalist. Every child shares the
	 * section's name as genre and the section's type as serviceTypeId.
	 */
	public PromoData(AptvRecommendationData.section sectionItem,Context context){
		

		if(sectionItem.sectionList!=null){
			List<AptvRecommendationData.channel> listChannels = sectionItem.sectionList;
			// Both fragment lists come from the shared session holder and are read once for the
			// whole section.
			List<ContentFragment> contentfragments=(List<ContentFragment>)sessionData.getInstance().objectHolder.get("promoContent");
			List<PreviewFragment> previewfragments=(List<PreviewFragment>)sessionData.getInstance().objectHolder.get("promoPreview");
			for(int i=0;i<listChannels.size();i++){
				
				PromoData data=new PromoData(listChannels.get(i), sectionItem.name, sectionItem.type, context);
				data.isSubscribed=false;
				// A channel counts as subscribed when the subscribedServices map holds any
				// non-null value for its serviceId.
				HashMap<String,String> subscribedServices=(HashMap<String,String>)sessionData.getInstance().objectHolder.get("subscribedServices");
					if(subscribedServices!=null){
						String pItem=subscribedServices.get(listChannels.get(i).serviceId);
						if(pItem!=null){
							data.isSubscribed=true;
								
						}
					}
				
				HashMap<String,String> freeserviceInfo=(HashMap<String,String> )sessionData.getInstance().objectHolder.get("freeServices");
					if(freeserviceInfo!=null && freeserviceInfo.containsKey(listChannels.get(i).serviceId))
						data.isFreesevice=false;				
				
				
				// Content matching is skipped only for live channels in sections of type 1; every
				// other channel is compared against all content fragments, case-insensitively, by
				// contentId.
				if(sectionItem.type!=1 || !listChannels.get(i).isLive){
					for(ContentFragment contentFrag:contentfragments){
						if(contentFrag.contentIdName.equalsIgnoreCase(listChannels.get(i).contentId)){
							data.contentIdName=listChannels.get(i).contentId;
							// A picture of "NA" is replaced by the pictureUrl of the preview whose
							// previewIdName matches the fragment's preIdRef. If several previews
							// match, the last one wins.
							if(data.pictureUrl!=null && data.pictureUrl.equalsIgnoreCase("NA")){
								for(PreviewFragment previewFrag:previewfragments){
									if(previewFrag.previewIdName.equalsIgnoreCase(contentFrag.preIdRef)){
										data.pictureUrl=previewFrag.pictureUrl;
									}
								}
							}
							// The matched fragment's contentName overrides the channel
							// description. With several matching fragments, the last one's name
							// remains.
							data.serviceDesc=contentFrag.contentName;
						}
					}
				}
				// datalist is created lazily, so an empty or null sectionList leaves it null.
				if (datalist == null) {
					datalist = new ArrayList<BaseData>();
				}
				datalist.add(data);
			}

		}
	
		
	}
	/**
	 * Refreshes the shared mLazyloader and mLazyloader1 from the session holder when present.
	 * Types 15 and 25 use the movie layout, 31 the TV-show layout, and everything else the generic
	 * promo layout. Any exception is printed and null is returned.
	 */
	@Override
	public View UpdateView(int position, View convertView, ViewGroup parent,BaseData data,String viewtype,boolean wifi) {
			View rowView = null;
			try{
			
			mInflater = data.mInflater;

			AptvLazyLoadingImpl lazyheldLoader = (AptvLazyLoadingImpl) sessionData.getInstance().objectHolder.get("lazyloading");
			if(lazyheldLoader!=null){
				mLazyloader = lazyheldLoader;
			}
			AptvLazyLoadingImpl lazyheldLoader1 = (AptvLazyLoadingImpl) sessionData.getInstance().objectHolder.get("lazyloading1");
			
			if(lazyheldLoader1!=null)
				mLazyloader1 = lazyheldLoader1;
			
			int type=((PromoData)data.datalist.get(position)).serviceTypeId;
			switch(type){
			
			case 15:
			case 25:
					rowView=prepareMoviePromosection(position,convertView, parent,data.datalist);
					break;
			
			case 31:
				rowView=prepareTvshowPromosection(position,convertView, parent,data.datalist);
				break;
			default:
				rowView=preparePromosection(position,convertView, parent,data.datalist);
				break;
			}
			
			}catch(Exception e){
				e.printStackTrace();
			}
			return rowView;
	}
	
	
	/**
	 * Shows only serviceName and the preview image. The channel icon is made INVISIBLE on every
	 * bind.
	 */
	private View prepareTvshowPromosection(int position, View convertView, ViewGroup parent,List<BaseData> localdatalist){
		View rowView=null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			rowView = mInflater.inflate(R.layout.recomendeditem, null);
			holder.channelImage = (ImageView) rowView.findViewById(R.id.channelicon);
			holder.text = (TextView) rowView.findViewById(R.id.bottomText);
			holder.text1 =(TextView) rowView.findViewById(R.id.topText);
			holder.icon=(ImageView) rowView.findViewById(R.id.channelpreview);
			
			rowView.setTag(holder);
		}else{
			rowView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.data=localdatalist.get(position);
		
		rowView.setId(position);
		
		if(serviceName!=null){
			holder.text.setText(serviceName);
		}
		
		
		if(holder.channelImage!=null){
			holder.channelImage.setVisibility(View.INVISIBLE);	
		}
		
		
		if (mOwnLazyloader != null) {
			AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
			lazydata.defaultResourceId = R.drawable.default_vodafone;
			String imageUrl="";
			// Network mode 2 passes true to InsertPath and every other mode passes false; either
			// way the picture path gets the "SnapShot" segment, and its extension is then swapped
			// to Common.ImageNewExtension.
			if(AptvEngineUtils.networkMode(mContext)==2){
				imageUrl= Common.InsertPath(pictureUrl,"SnapShot",true);
			}else{
				imageUrl= Common.InsertPath(pictureUrl,"SnapShot",false);
			}
			
			
			imageUrl=Common.ChangeImageExtension(imageUrl, Common.ImageNewExtension);
			lazydata.imageUrl = imageUrl;
			lazydata.imageView =holder.icon;
			mOwnLazyloader.GetImage(lazydata);

		}
		
		return rowView;
	}
		

	private View preparePromosection(int position, View convertView, ViewGroup parent,List<BaseData> localdatalist){
		View rowView=null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			rowView = mInflater.inflate(R.layout.recomendeditem, null);
			holder.channelImage = (ImageView) rowView.findViewById(R.id.channelicon);
			holder.text = (TextView) rowView.findViewById(R.id.bottomText);
			holder.text1 =(TextView) rowView.findViewById(R.id.topText);
			holder.text2 =(TextView) rowView.findViewById(R.id.channelname);
			holder.icon=(ImageView) rowView.findViewById(R.id.channelpreview);
			holder.leftIcon=(ImageView) rowView.findViewById(R.id.leftIcon);
			holder.rightIcon=(ImageView) rowView.findViewById(R.id.rightIcon);
			holder.rightIcon.setVisibility(View.GONE);
			rowView.setTag(holder);
		}else{
			rowView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.data=localdatalist.get(position);
		rowView.setId(position);
		holder.text1.setVisibility(View.VISIBLE);
		// Subscription is recomputed on each bind from the session map, using the positioned
		// item's serviceIdName, and written into this object's isSubscribed.
		isSubscribed=false;
		
		HashMap<String,String> subscribedServices=(HashMap<String,String>)sessionData.getInstance().objectHolder.get("subscribedServices");
		if(subscribedServices!=null){
			String pItem=subscribedServices.get(((PromoData)localdatalist.get(position)).serviceIdName);
			if(pItem!=null){
				isSubscribed=true;
				holder.text1.setVisibility(View.INVISIBLE);
			}
		}
		
		
		// The left badge shows "free" when isFreesevice is true, "subscribed" when it is false and
		// the service is subscribed, and is hidden otherwise.
		holder.leftIcon.setVisibility(View.VISIBLE);
		if(isFreesevice){
			holder.leftIcon.setImageResource(R.drawable.icon_free);
		}else{
			if(isSubscribed){
				holder.leftIcon.setImageResource(R.drawable.icon_subscribed);
			}else{
				holder.leftIcon.setVisibility(View.GONE);
			}
		}
		
		
		String epg=null;
		List<ContentFragment> fragList=(List<ContentFragment>)sessionData.getInstance().getNewNowPlaying().get(serviceName);
		// A now-playing title is used only when the list for serviceName has at least two entries;
		// a single-entry list leaves epg null.
		if(fragList!=null && !(fragList.size()<=1)){
			ContentFragment cfrag=fragList.get(0);
			epg=cfrag.contentName;
		}
		// Text priority is serviceDesc unless null or "NA", then the now-playing title, then
		// serviceName. Descriptions get 3 lines for type 1 and 2 lines otherwise.
		if(serviceDesc!=null && !serviceDesc.equalsIgnoreCase("NA")){
			if(serviceTypeId==1){
				holder.text.setMaxLines(3);
			}else{
				holder.text.setMaxLines(2);
			}
			holder.text.setText(serviceDesc);
		}else if(epg!=null){
			holder.text.setText(epg);
		}else if(serviceName!=null){
			holder.text.setText(serviceName);
		}
		
		if(serviceTypeId!=1){
			holder.text2.setVisibility(View.VISIBLE);
		}
		
		holder.text2.setText(serviceName);
		
		if(packageDesc!=null && !packageDesc.equalsIgnoreCase("NA")){
			holder.text1.setText(packageDesc);
		}else{
			// GONE here overrides the INVISIBLE set for subscribed services above.
			holder.text1.setVisibility(View.GONE);
		}
		
		if (mOwnLazyloader != null) {
			AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
			lazydata.defaultResourceId = R.drawable.default_vodafone;
			// Prefers pictureUrl unless it is null or "NA", falling back to channelImageUrl.
			String imageUrl=channelImageUrl;
			if(pictureUrl!=null && !pictureUrl.equalsIgnoreCase("NA")){
				imageUrl=pictureUrl;
			}
			Uri uri=null;
			try{
				uri = Uri.parse(imageUrl);
				String ImageName=uri.getLastPathSegment();
				// point the image at its SnapShot sub folder
				imageUrl=imageUrl.replace(ImageName, "SnapShot/"+ImageName);
				imageUrl=Common.ChangeImageExtension(imageUrl, Common.ImageNewExtension);
			}catch(Exception e){
				imageUrl=channelImageUrl;
				e.printStackTrace();
			}
				
			lazydata.imageUrl=imageUrl;
			lazydata.savelocally = false;
			lazydata.cacheenabled = true;
			
			
			if(serviceTypeId==4 || contentenabled.equalsIgnoreCase("1")){
				lazydata.cacheenabled = true;
			}
			
			lazydata.imageView =holder.icon;
				
				mOwnLazyloader.GetImage(lazydata);

			// Because the constructor sets contentenabled "1" for non-live channels, only live
			// channels of types other than 4 get the separate channel logo. That logo is loaded
			// with savelocally set to true.
			if(serviceTypeId==4 || contentenabled.equalsIgnoreCase("1")){
				holder.channelImage.setVisibility(View.GONE);
			}else{		
				AptvLazyLoadingData lazydata2 = new AptvLazyLoadingData();
				lazydata2.defaultResourceId = R.drawable.default_vodafone;
				lazydata2.savelocally = true;
				String imageUrl1=channelImageUrl;
				try {                       
					if (AptvEngineUtils.networkMode(mContext) == 2) { 
						imageUrl1 = Common.getDPImageURL(channelImageUrl,true);                          
					} else {
						imageUrl1 = Common.getDPImageURL(channelImageUrl,false);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				lazydata2.imageUrl=imageUrl1;
				
				lazydata2.imageView=holder.channelImage;
				mOwnLazyloader.GetImage(lazydata2);
			}

		}

		return rowView;
	}
	
	/**
	 * Uses the movie layout with one image view. The subscription and badge logic matches the
	 * generic promo row.
	 */
	private View prepareMoviePromosection(int position, View convertView, ViewGroup parent,List<BaseData> localdatalist){
		View rowView=null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.recomendedmovieitem, null);
			
			holder.channelImage = (ImageView) rowView.findViewById(R.id.movieimage);
			
			holder.text1 = (TextView) rowView.findViewById(R.id.toptext);
			holder.leftIcon=(ImageView) rowView.findViewById(R.id.leftIcon);
			holder.rightIcon=(ImageView) rowView.findViewById(R.id.rightIcon);
			holder.rightIcon.setVisibility(View.GONE);
			rowView.setTag(holder);
		}else{
			rowView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		holder.data=localdatalist.get(position);
		rowView.setId(position);
		
		isSubscribed=false;
		holder.text1.setVisibility(View.VISIBLE);
		HashMap<String,String> subscribedServices=(HashMap<String,String> )sessionData.getInstance().objectHolder.get("subscribedServices");
		if(subscribedServices!=null){
			String pItem=subscribedServices.get(((PromoData)localdatalist.get(position)).serviceIdName);
			if(pItem!=null){
				isSubscribed=true;
				holder.text1.setVisibility(View.INVISIBLE);
			}
		}
		
		holder.leftIcon.setVisibility(View.VISIBLE);
		if(isFreesevice){
			holder.leftIcon.setImageResource(R.drawable.icon_free);
		}else{
			if(isSubscribed){
				holder.leftIcon.setImageResource(R.drawable.icon_subscribed);
			}else{
				holder.leftIcon.setVisibility(View.GONE);
			}
		}
		if (mOwnLazyloader != null) {
			AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
			lazydata.defaultResourceId = R.drawable.default_vodafone;
			int networkmode = AptvEngineUtils.networkMode(mContext);
			

			// The movie poster comes from pictureUrl unless it is null or "NA", else from
			// channelImageUrl. Both go through getDPImageURL with true only in network mode 2.
			if(pictureUrl!=null && !pictureUrl.equalsIgnoreCase("NA")){
				if(networkmode==2){
					lazydata.imageUrl = Common.getDPImageURL(pictureUrl, true);
				}else{
					lazydata.imageUrl = Common.getDPImageURL(pictureUrl, false);
					
				}
			}else{
				
				if(networkmode==2){
					lazydata.imageUrl = Common.getDPImageURL(channelImageUrl, true);
				}else{
					lazydata.imageUrl = Common.getDPImageURL(channelImageUrl, false);
					
				}
			}
			lazydata.imageView = holder.channelImage;
			mOwnLazyloader.GetImage(lazydata);

		}
		
		if(packageDesc!=null && !packageDesc.equalsIgnoreCase("NA")){
			holder.text1.setText(packageDesc);
		}else{
			holder.text1.setVisibility(View.GONE);
		}
		
		return rowView;
	}

}
