/*
 * Turns rows of settings-menu data, each a string map, into carousel items and binds them to
 * Android views. The list constructor builds one item per row through the map constructor. It
 * groups adjacent rows by sub-group name, inserts a placeholder gap between groups, records one
 * header item per group in genrelist, and picks a background drawable that marks each item's place
 * in its group. UpdateView later sends each position to a binder chosen by the requested list type
 * and the item's kind. The binders reuse recycled views through a ViewHolder kept in the view tag
 * and read the selected item from shared session data.
 */
package com.symetia.data;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.dialog.aptv.R;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsCarouselData extends BaseData{
	
	public enum GenreOrder
	{
		Left,
		Middle,
		Right
	}
	
	public String pitemId=null;
	  public String pdataId=null;
	  public String subscribedpadata=null;
	  public String ServiceTypeId=null;
	  public String decription=null;
	  public String packshortdecription=null;
	  public String packlongdecription=null;
	  /**
	   * Drawable id for the item's frame. The map constructor starts it at background_midd, and
	   * the list constructor may change it to first, last or unic according to the item's place in
	   * its sub-group.
	   */
	  public int genreBackground=-1;
	  public String LeftFilter;
	  /**
	   * True only for placeholder items from the no-argument constructor; UpdateView draws these
	   * as gap views in the gallery.
	   */
	  public boolean isGenreGap=false;
	  public String PrimaryLabel;
	  /**
	   * Set only on header items: the index in datalist of the first item of this header's group.
	   */
	  public int genrePosition=-1;
	  public String RightFilter;
	  public String ImageUrl;
	  public String isSubscribed=null;
	  public String ServiceId;
	  public String ServiceType;
	  /**
	   * Bundled drawable id chosen from ImageUrl; -1 means no known value matched, so the image is
	   * fetched by URL instead.
	   */
	  public int ImageUrlResId=-1;
	  public String ItemIndex=null;
	  public String Pitemname=null;
	  public String Termsandconditions=null;
      public String subscriptionType=null;
	  
	  /**
	   * Builds a placeholder item, used both as the gap between groups and as a group header.
	   */
	  public SettingsCarouselData()
	  {
		  PrimaryLabel="dummy";
		  isGenreGap=true;
	  }
	  
	  /**
	   * Copies one row's values by fixed keys, so any missing key leaves its field null. The group
	   * name goes to ServiceTypeId and the sub-group name to RightFilter.
	   */
	  public SettingsCarouselData(HashMap<String,String> dataset)
	  {
		  ItemIndex=dataset.get("itemIndex");
		  pitemId=dataset.get("pitemid");
		  PrimaryLabel=dataset.get("itemname");
		  ServiceTypeId=dataset.get("groupname");
		  RightFilter=dataset.get("subgroupname");
		  genreBackground=R.drawable.background_midd;
		  ImageUrl=dataset.get("itemimage");
		  ServiceId=dataset.get("serviceId");
		  Pitemname=dataset.get("pitemname");
		  Log.i("NM", "Pitemname "+Pitemname);
		  Termsandconditions=dataset.get("termsandconditions");
          subscriptionType=dataset.get("subscriptionType");
		  // Known ImageUrl values, matched ignoring case, map to bundled icons and need no
		  // download; an unknown or null value keeps ImageUrlResId at -1.
		  if(ImageUrl!=null)
		  {
		  if(ImageUrl.equalsIgnoreCase(Common.About))
		  {
			  ImageUrlResId=R.drawable.icon_aboutus;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.ContactDetails))
		  {
			  ImageUrlResId=R.drawable.icon_contactus_contactdetails;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.FAQs))
		  {
			  ImageUrlResId=R.drawable.icon_help_faqs;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.Feedback))
		  {
			  ImageUrlResId=R.drawable.icon_contactus_feedback;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.Indicators))
		  {
			  ImageUrlResId=R.drawable.icon_help_indicators;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.PrivacyPolicy))
		  {
			  ImageUrlResId=R.drawable.icon_help_pp;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.Settings_Language))
		  {
			  ImageUrlResId=R.drawable.icon_settings_language;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.Settings_Notifications))
		  {
			  ImageUrlResId=R.drawable.icon_settings_notification;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.Settings_VideoQuality))
		  {
			  ImageUrlResId=R.drawable.icon_settings_quality;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.Promocode))
		  {
			  ImageUrlResId=R.drawable.sample_pack_carousal_subscriptioncode;
		  }
		  else if(ImageUrl.equalsIgnoreCase(Common.Recharge))
		  {
			  ImageUrlResId=R.drawable.icon_settings_wallet;
		  }else if(ImageUrl.equalsIgnoreCase(Common.Balance))
		  {
			  ImageUrlResId=R.drawable.icon_settings_wallet;
		  }
		  }
		  isSubscribed=dataset.get("issubscribed");
		  decription=dataset.get("description");
		  subscribedpadata=dataset.get("subscribedpadata");
		  
	  }
	  
	  /**
	   * Fills datalist and genrelist. Only adjacent rows with the same sub-group name join one
	   * group, so rows must arrive ordered by sub-group. Example with names A, A, B: row 0 opens A
	   * with header position 0 and stays first; row 1 becomes last because the next row is B; row
	   * 2 opens B, a gap goes in at index 2, B lands at index 3 with header position 3 and, having
	   * no next row, becomes unic. Result: A, A, gap, B.
	   */
	  public SettingsCarouselData(List<HashMap<String,String>> dataset)
	  {
		  String genre=new String();
		 
		  SettingsCarouselData data;
		  SettingsCarouselData dummydata;
		  String prev=new String();
		  String next=new String();
		  
		  
		  

		  for(int i=0;i<dataset.size();i++)
		  {
			  
			  data=new SettingsCarouselData(dataset.get(i));
			  
			  dummydata=null;
			  
			   // The next row's sub-group name decides whether this item ends its group.
			   if((i+1)<dataset.size())
				  next=dataset.get(i+1).get("subgroupname");
			  else
				  next=new String();
			  
			 
			  // a new sub-group starts: add a genre header and a gap item before it
			  if(data.RightFilter!=null)
			  {
			  // A name that differs from the current group, ignoring case, opens a new group. A
			  // row with a null sub-group skips this step and keeps background_midd.
			  if(!data.RightFilter.equalsIgnoreCase(genre))
			  {
				  
				  genre=data.RightFilter;
				  
				  dummydata=new SettingsCarouselData();
				  
				  SettingsCarouselData genreItem=new SettingsCarouselData();
				  genreItem.viewtype="genre";
				  genreItem.RightFilter=genre;
				  // datalist.size()+1 is the index this row will take once the gap is added ahead
				  // of it; with no list yet, the row will sit at 0.
				  if(datalist!=null)
					  genreItem.genrePosition=datalist.size()+1;
				  else
					  genreItem.genrePosition=0;
				  genrelist.add(genreItem);
				  data.genreBackground=R.drawable.background_first;
			  }
			  }
			  
			  
			  
			  if(data.RightFilter!=null)
			  {
			  // Checked after the first-of-group mark, so a group of one row ends up unic rather
			  // than first.
			  if(!data.RightFilter.equalsIgnoreCase(prev)&& data.RightFilter!=null && !data.RightFilter.equalsIgnoreCase(next))
			  {
				  data.genreBackground=R.drawable.background_unic;
			  }
			  else if(data.RightFilter!=null && !data.RightFilter.equalsIgnoreCase(next))
			  {
				  data.genreBackground=R.drawable.background_last;
			  }
			  }
			  
			  
			  if(datalist==null)
				  datalist=new ArrayList<BaseData>();
			 
			    // No gap goes before the first group, so the list never starts with a placeholder.
			    if(dummydata!=null&&i!=0)
			    	datalist.add(dummydata);
			 
			
			  // prev keeps this row's name so the next row can tell whether it starts a group.
			  prev=data.RightFilter;
			  datalist.add(data);
			  
		  }
	  }

	

	 	/**
	 	 * Chooses a binder. For gallery, a gap item gets the dummy view, an item whose
	 	 * ServiceTypeId equals Common.Packages gets the pack view, and any other item gets the
	 	 * settings view. The genre type binds from genrelist, and any other type binds from
	 	 * langaugelist. The inflater is copied from the passed data first because the binders
	 	 * inflate through the mInflater field.
	 	 */
	 	@Override
		public View UpdateView(int pos,View view,ViewGroup parent,BaseData data,String type,boolean wifi)
		{
				
				
					   
				mInflater=data.mInflater;
				return type.equalsIgnoreCase("gallery")?((SettingsCarouselData)data.datalist.get(pos)).isGenreGap?prepareDummyView(pos,view,parent,datalist):((SettingsCarouselData)data.getDatalist().get(pos)).ServiceTypeId.equalsIgnoreCase(Common.Packages)?preparePackItemItemView(pos,view,parent,data.getDatalist()):prepareSettingsItemView(pos, view, parent,data.getDatalist()):type.equalsIgnoreCase("genre")?prepareGenreView(pos, view, parent,data.genrelist):prepareLangaugeView(pos, view, parent,data.langaugelist);
				
				
		}
	 	
	 	
	 	
	 	/**
	 	 * Returns the given view unchanged; nothing is inflated or bound.
	 	 */
	 	View prepareLangaugeView(int pos,View view,ViewGroup parent,List<BaseData> linkInfo)
		 {
			 
			 
			 
			 
			 
			 return view;
		 }
		 
	 	/**
	 	 * Inflates the header layout only when no recycled view is given and keeps the found
	 	 * TextView in the tag, then shows the header's sub-group name.
	 	 */
	 	View prepareGenreView(int pos,View view,ViewGroup parent,List<BaseData> linkInfo)
		 {
			 ViewHolder holder=null;;
			 
			 if(view==null)
			 {
				 holder=new ViewHolder();

				 view=mInflater.inflate(R.layout.category_list_view, null);
				 holder.text=(TextView)view.findViewById(R.id.TextView02);
				 
				 
				 

				 
				 
				 view.setTag(holder);
			 }
			 else
			 {
				 
				 holder=(ViewHolder)view.getTag();
				 
			 }
			 
			 
			 
			 
			 holder.text.setText(((SettingsCarouselData)linkInfo.get(pos)).RightFilter);
			 holder.data=linkInfo.get(pos);
			 view.setId(pos);
			 
			
			 
			 
			 return view;
		 }
		 
		 /**
		  * Binds a pack item: holder reuse as in the other binders, then selection state, group
		  * label, background, subscription mark and icon.
		  */
		 View preparePackItemItemView(int pos,View view,ViewGroup parent,List<BaseData> linkInfo)
		 {
			 ViewHolder holder=null;;
			 
			 if(view==null)
			 {
				 holder=new ViewHolder();

				 view=mInflater.inflate(R.layout.gallaryitem_packs, null);
				 holder.icon=(ImageView)view.findViewById(R.id.channel_immage);
				 holder.text=(TextView)view.findViewById(R.id.chammel_name);
				 holder.icon.setBackgroundColor(Color.parseColor("#E6E6E6"));
				 holder.text1=(TextView)view.findViewById(R.id.chammel_genre_name);
				 holder.playingnow=(ImageView)view.findViewById(R.id.channel_playingnow);
				 holder.subtype=(ImageView)view.findViewById(R.id.subtype);
				 holder.ImageBackground=(ImageView)view.findViewById(R.id.channel_imagebg);
				 holder.itemBackground=(RelativeLayout)view.findViewById(R.id.channel_itembg);

				 
				 
				 
				 

				 
				 
				 view.setTag(holder);
			 }
			 else
			 {
				 
				 holder=(ViewHolder)view.getTag();
				 
				 
				 
			 }
			 
			 
			 
			 
			 
			 holder.data=linkInfo.get(pos);
			 view.setId(pos);
			 
			 SettingsCarouselData settingsCarouselData=(SettingsCarouselData)linkInfo.get(pos);
			 
			 boolean issSelected=false;
			 // The selected item is shared through session data under this key and matched to
			 // ItemIndex ignoring case; with nothing stored, no item counts as selected.
			 String selectedViewItem_String=(String)sessionData.getInstance().objectHolder.get("SettingsViewSelectedItem");
			 if(selectedViewItem_String!=null)
			 {
		    	if(settingsCarouselData.ItemIndex!=null&&settingsCarouselData.ItemIndex.equalsIgnoreCase(selectedViewItem_String))
				{
		    		issSelected=true;
				}
			 }
			
			 
			 // Selected items show ImageBackground and hide itemBackground, and other items do the
			 // reverse. INVISIBLE keeps the frame's space in the layout, while GONE drops it.
			 if(!issSelected)
			 {
				 holder.itemBackground.setVisibility(RelativeLayout.VISIBLE);
				 holder.itemBackground.bringToFront();
				 holder.ImageBackground.setVisibility(ImageView.GONE);
			 }
			 else
			 {
				 holder.ImageBackground.setVisibility(ImageView.VISIBLE);
				 holder.itemBackground.setVisibility(RelativeLayout.INVISIBLE);
			 }
				 
			 
			 if(settingsCarouselData.RightFilter!=null)
			 {
				 holder.text1.setText(settingsCarouselData.RightFilter);

				 // The group label shows on a group's first item, except at position 0 or when
				 // selected, and on any single-item group.
				 if(((settingsCarouselData.genreBackground==R.drawable.background_first&&pos!=0)&&!issSelected)||(settingsCarouselData.genreBackground==R.drawable.background_unic))
				 holder.text1.setVisibility(TextView.VISIBLE);

				
			 }
			 
			 
			 view.setBackgroundResource(settingsCarouselData.genreBackground);
			 //preparing the left view
			 
			 if(settingsCarouselData.PrimaryLabel!=null)
			 holder.text.setText(settingsCarouselData.PrimaryLabel);
			 
			 // The icon is cleared in the other branch so a recycled view doesn't keep a previous
			 // item's mark.
			 if(settingsCarouselData.isSubscribed!=null&&settingsCarouselData.isSubscribed.equalsIgnoreCase("true"))
			 {
				 holder.subtype.setImageResource(R.drawable.icon_subscribed);
			 }
			 else
			 {
				 holder.subtype.setImageDrawable(null);
			 }
 
			 // Reads the ImageUrlResId of the instance this method runs on, not of the item at
			 // pos. When it is -1 and a lazy loader exists, the item's ImageUrl is fetched into
			 // the icon, with a default drawable shown until then.
			 if(ImageUrlResId!=-1)
			 {
				 
					 holder.icon.setImageResource(ImageUrlResId);

			 }
			 
			 else
			 if(mLazyloader!=null){
				 AptvLazyLoadingData lazydata=new AptvLazyLoadingData();
				 lazydata.defaultResourceId=R.drawable.default_vodafone;
				 lazydata.imageUrl=settingsCarouselData.ImageUrl;
				 Log.d("SN","packImage modified:"+settingsCarouselData.ImageUrl +"*");
				 lazydata.imageView=holder.icon;
				 mLazyloader.GetImage(lazydata);
				 
				
			 }
			 return view;
		 }
		 
		 /**
		  * Inflates the gap layout when no recycled view is given; nothing is bound to it.
		  */
		 View prepareDummyView(int pos,View view,ViewGroup parent,List<BaseData> linkInfo)
		 {
			 ViewHolder holder=null;;
			 
			 if(view==null)
			 {
				 holder=new ViewHolder();

				 view=mInflater.inflate(R.layout.gallarydummyitem, null);
				
				
				}
			 else
			 {
				  holder=(ViewHolder)view.getTag();
				  

				 
			 }
				 

			 return view;
			 
		 }
		 
		 /**
		  * Binds a non-pack settings item the same way as the pack binder, but without the group
		  * label and with the title hidden for the help group.
		  */
		 View prepareSettingsItemView(int pos,View view,ViewGroup parent,List<BaseData> linkInfo)
		 {
			 ViewHolder holder=null;;
			 
			 if(view==null)
			 {
				 holder=new ViewHolder();

				 view=mInflater.inflate(R.layout.gallaryitem_settings, null);
				 holder.icon=(ImageView)view.findViewById(R.id.channel_immage);
				 holder.text=(TextView)view.findViewById(R.id.chammel_name);
				 holder.icon.setBackgroundColor(Color.parseColor("#E6E6E6"));
				 holder.playingnow=(ImageView)view.findViewById(R.id.channel_playingnow);
				 holder.subtype=(ImageView)view.findViewById(R.id.subtype);
				 holder.ImageBackground=(ImageView)view.findViewById(R.id.channel_imagebg);
				 holder.itemBackground=(RelativeLayout)view.findViewById(R.id.channel_itembg);

				 
				 
				 
				 

				 
				 
				 view.setTag(holder);
			 }
			 else
			 {
				 
				 holder=(ViewHolder)view.getTag();
				 
				 
				 
			 }
			 
			 
			 
			 
			 
			 holder.data=linkInfo.get(pos);
			 view.setId(pos);
			 
			 SettingsCarouselData settingsCarouselData=(SettingsCarouselData)linkInfo.get(pos);
			 
			 boolean issSelected=false;
			 String selectedViewItem_String=(String)sessionData.getInstance().objectHolder.get("SettingsViewSelectedItem");
			 if(selectedViewItem_String!=null)
			 {
		    	if(settingsCarouselData.ItemIndex!=null&&settingsCarouselData.ItemIndex.equalsIgnoreCase(selectedViewItem_String))
				{
		    		issSelected=true;
				}
			 }
			
			 
			 if(!issSelected)
			 {
				 holder.itemBackground.setVisibility(RelativeLayout.VISIBLE);
				 holder.itemBackground.bringToFront();
				 holder.ImageBackground.setVisibility(ImageView.GONE);
			 }
			 else
			 {
				 holder.ImageBackground.setVisibility(ImageView.VISIBLE);
				 holder.itemBackground.setVisibility(RelativeLayout.INVISIBLE);
			 }
				 
			 
			 view.setBackgroundResource(settingsCarouselData.genreBackground);
			 //preparing the left view
			 
			 if(settingsCarouselData.PrimaryLabel!=null)
			 holder.text.setText(settingsCarouselData.PrimaryLabel);
			 
			 // Compares this instance's ServiceTypeId with Common.Help. Both branches set
			 // visibility so recycled views are reset, and INVISIBLE keeps the title's space.
			 if (ServiceTypeId!=null&& ServiceTypeId.equalsIgnoreCase(Common.Help))
			 {
				holder.text.setVisibility (TextView.INVISIBLE);
			 }
			 else
			 {
				 holder.text.setVisibility (TextView.VISIBLE);
			 }
			 if(settingsCarouselData.isSubscribed!=null&&settingsCarouselData.isSubscribed.equalsIgnoreCase("true"))
			 {
				 holder.subtype.setImageResource(R.drawable.icon_subscribed);
			 }
			 else
			 {
				 holder.subtype.setImageDrawable(null);
			 }
 
			 if(ImageUrlResId!=-1)
			 {
				 
					 holder.icon.setImageResource(ImageUrlResId);

			 }
			 
			 else
			 if(mLazyloader!=null){
				 AptvLazyLoadingData lazydata=new AptvLazyLoadingData();
				 lazydata.defaultResourceId=R.drawable.default_vodafone;
				 lazydata.imageUrl=settingsCarouselData.ImageUrl;
				 lazydata.imageView=holder.icon;
				 mLazyloader.GetImage(lazydata);
				 
				
			 }
			 return view;
		 }
		 
		 

}
