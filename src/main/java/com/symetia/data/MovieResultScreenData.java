/*
 * Builds movie rows from engine fragments and renders each one as a gallery cell. The list
 * constructor splits fragments into service and preview groups. It makes one row per service,
 * gives it the picture of a matching preview, and appends it to datalist. UpdateView reads the row
 * at a position from the container passed in. It highlights the row whose ServiceId equals the
 * session's selected item id and shows a subscribed badge from the session's subscribed-services
 * map. It then hands the picture URL to the lazy image loader.
 */
package com.symetia.data;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.PreviewFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.dialog.aptv.R;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieResultScreenData extends BaseData {

	
	/**
	 * Container constructor. A null list leaves datalist null, and so does a list with no SERVICES
	 * fragment, because datalist is only created when the first row is added.
	 */
	public MovieResultScreenData(List<BaseFragment> fraglist) {
		if (fraglist != null) {
			
			List<ServiceFragment> servicefrg=new ArrayList<ServiceFragment>();
			List<PreviewFragment> prefrg=new ArrayList<PreviewFragment>();
			List<PreviewFragment> demofrg=new ArrayList<PreviewFragment>();
			List<String> fragcollbckUrl = new ArrayList<String>() ;
			List<GenericAdData> adContent = new ArrayList<GenericAdData>();
			
			for(BaseFragment frag:fraglist)
			{
				// Fragments of any other type are dropped.
				if(frag.fragmentType=="SERVICES")
				{
					servicefrg.add((ServiceFragment)frag);
				}
				else if(frag.fragmentType=="PREVIEW_DATA")
				{
					prefrg.add((PreviewFragment)frag);
				}
			}
			
			// Rows keep the order of the service fragments.
			for(int i=0;i<servicefrg.size();i++)
			{
				MovieResultScreenData data=new MovieResultScreenData(servicefrg.get(i));
				for(int j=0;j<prefrg.size();j++)
				{
					// Preview ids match case-insensitively and the first match wins. For example,
					// preview "P12" supplies the picture for a service whose previewId1 is "p12".
					// A service with no matching preview keeps ImageUrl null.
					if(prefrg.get(j).previewIdName!=null &&  prefrg.get(j).previewIdName.equalsIgnoreCase(servicefrg.get(i).previewId1))
					{
						data.ImageUrl=prefrg.get(j).pictureUrl;
						break;
					}
				}
				
				if (datalist == null)
					datalist = new ArrayList<BaseData>();

				datalist.add(data);

			}
		}
		
			
			
	}

	/**
	 * Row constructor that copies one service fragment. PrimaryLabel and name both take the
	 * service name, and isAdEnabled takes flag2, replacing its default.
	 */
	public MovieResultScreenData(ServiceFragment serfrg)
	{
		artist=serfrg.movieArtist;
		category=serfrg.movieCategory;
		description=serfrg.movieDescription;
		director=serfrg.movieDirector;
		PrimaryLabel=serfrg.serviceName;
		language=serfrg.movieLanguage;
		name=serfrg.serviceName;
		parentalRating=serfrg.parentalRating;
		rating=serfrg.movieRatingValue;
		ServiceId=serfrg.serviceIdName;
		duration=serfrg.movieLength;
		ServiceTypeId=serfrg.serviceTypeId;
		ServiceType=serfrg.serviceTypeName;
		priceCategoryValue=serfrg.priceCategoryValue;
		isAdEnabled=serfrg.flag2;
	}
	public String PrimaryLabel=null;
	public String name=null;
	public String duration=null;
	public String description=null;
	public String category=null;
	public String language=null;
	public String director=null;
	public String artist=null;
	public String priceCategoryValue=null;
	public String parentalRating=null;
	public String rating=null;
	public String ImageUrl=null;
	public String ServiceId=null;
	public String ServiceType=null;
	public String ServiceTypeId=null;
	/**
	 * Stays "0" on rows not built from a service fragment, including the container itself.
	 */
	public String isAdEnabled = "0";
	
	@Override
	public View UpdateView(int position, View convertView, ViewGroup parent,
			BaseData basedata,String viewtype, boolean nothing) {
		
		// Inflater and context come from the container passed in. The rows built by the
		// constructors are not given them.
		mInflater = basedata.mInflater;
		mContext = basedata.mContext;
		ViewHolder holder;
		// A view is inflated once per recycled cell. Its child views are cached in a holder stored
		// as the view's tag and reused on later calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gallaryitem_movie,
					null);
			
			
			holder.icon = (ImageView) convertView
					.findViewById(R.id.channel_immage);
			holder.text = (TextView) convertView.findViewById(R.id.chammel_name);
			
			// Grey backdrop under the icon until an image is drawn.
			holder.icon.setBackgroundColor(Color.parseColor("#E6E6E6"));

			holder.playingnow = (ImageView) convertView
					.findViewById(R.id.channel_playingnow);

			holder.subtype = (ImageView) convertView.findViewById(R.id.subtype);
			holder.ImageBackground=(ImageView) convertView
			.findViewById(R.id.channel_imagebg);
			holder.itemBackground=(RelativeLayout)convertView.findViewById(R.id.channel_itembg);

			
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.data = (BaseData) basedata.getDatalist().get(position);
			
			convertView.setId(position);
			
			boolean isSelected=false;
			
			// The cast requires every entry of the container's datalist to be a
			// MovieResultScreenData.
			MovieResultScreenData data=(MovieResultScreenData) basedata.getDatalist().get(position);
			
			// The selected id lives in the shared session objectHolder. If it or the row's
			// ServiceId is null, the row is unselected; otherwise the ids compare
			// case-insensitively.
			String itemselectedid=(String)sessionData.getInstance().objectHolder.get("carousalItemselectedId");
			
			if(itemselectedid!=null && data.ServiceId!=null && data.ServiceId.equalsIgnoreCase(itemselectedid))
			{
				isSelected=true;
			}
			
			
				
			// An unselected row shows its normal background, brought to the front, and removes the
			// selection image. A selected row shows the selection image and hides the normal
			// background while keeping its space.
			if(!isSelected)
			{
				holder.itemBackground.setVisibility(View.VISIBLE);
				holder.itemBackground.bringToFront();
				
				holder.ImageBackground.setVisibility(View.GONE);
				
			}
			else
			{
				holder.ImageBackground.setVisibility(View.VISIBLE);
				holder.itemBackground.setVisibility(View.INVISIBLE);
			}
			

			if(data.PrimaryLabel!=null)
				holder.text.setText(data.PrimaryLabel);

			int subType=-1;
			
			// A row counts as subscribed when either its ServiceId or its priceCategoryValue maps
			// to a non-null value. The value -1 stands for no badge.
			HashMap<String,String> subscribedservices=(HashMap<String, String>)sessionData.getInstance().objectHolder.get("subscribedServices");
			
			if(subscribedservices!=null)
			{
				if(subscribedservices.get(data.ServiceId)!=null || subscribedservices.get(data.priceCategoryValue)!=null)
					subType=R.drawable.icon_subscribed;
			}
			
			
			if (subType != -1) {

					holder.subtype.setImageResource(subType);
					holder.subtype.setVisibility(View.VISIBLE);
			} else {
				// The icon is hidden here for an unsubscribed row and shown again above for a
				// subscribed one, so a recycled view matches its current row.
				holder.subtype.setVisibility(View.INVISIBLE);
			}
			// An image is only requested when this instance has a lazy loader. Network mode 2 asks
			// getDPImageURL for its true variant. The extension is then swapped for
			// Common.ImageNewExtension. The image is not saved locally, and a default drawable id
			// is supplied.
			if(mLazyloader!=null)
			{
				AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
				lazydata.defaultResourceId = R.drawable.default_vodafone;

				String imageurl;
				if (AptvEngineUtils.networkMode(mContext) == 2) {
					imageurl = Common.getDPImageURL(data.ImageUrl, true);
				} else {
					imageurl = Common.getDPImageURL(data.ImageUrl, false);
				}
				imageurl = Common.ChangeImageExtension(imageurl, Common.ImageNewExtension);
				lazydata.imageUrl = imageurl;
				lazydata.savelocally = false;
				lazydata.imageView = holder.icon;
				mLazyloader.GetImage(lazydata);
			}

			return convertView;
	}
}
