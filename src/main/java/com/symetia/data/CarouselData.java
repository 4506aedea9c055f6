/*
 * Holds one channel or video entry of a carousel, or a whole carousel when built from a list of
 * string-map rows. The list constructor turns each row into a per-item instance, puts gap
 * placeholders between genres, records genre headers in genrelist and item positions in
 * IdPosition, and picks each item's background drawable from the genres of its neighbours.
 * UpdateView is then called for each position with the list-holding object as parentdata. It takes
 * that object's inflater and context and passes the work to a gap, live, VOD, genre or language
 * view builder, which reads session entries for the selected item, the playing item and
 * subscriptions on every bind.
 */
package com.symetia.data;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.dialog.aptv.R;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarouselData extends BaseData{
	public String ItemIndex;
	public String PrimaryLabel;
	public String ServiceId;
	public String SecondaryLabel;
	public String actualGenre;
	public String priceCategoryValue;
	public String ContentId;
	public String ServiceType;
	/**
	 * Compared as text: "1" sends an item to the live layout in UpdateView, and "4" makes the VOD
	 * view add " Videos" instead of " Episodes".
	 */
	public String ServiceTypeId = null;
	public String ServiceTypeImageUrl;
	/**
	 * Stays "live" unless the row has a non-null "contenttype". A value of "vod" (any case) makes
	 * the VOD view match selection by ContentId and change the image extension.
	 */
	public String contentType = "live";
	public String RightFilter;
	public String LeftFilter;
	public String ImageUrl;
	public String Premium;
	public String isFavorite = null;
	/**
	 * A value of "1" shows the more-videos icon in the VOD view.
	 */
	public String ContentEnabled = "0";
	public String isAdEnabled = "0";
	public String epgEnabled = null;
	public String langauge = null;
        public String contentDuration = null;

	public String searchresults = null;

	/**
	 * Holds a drawable resource id, or -1 on a gap item. The row constructor sets the middle
	 * background and the list constructor may replace it.
	 */
	public int genreBackground = -1;
	public GenreOrder GenreOrder;
	/**
	 * Marks a placeholder that renders as an empty gap view.
	 */
	public boolean isGenreGap = false;
	public int GenreCount;
	/**
	 * Holds -1 when the item has no icon of that kind, and the view builders test for -1.
	 */
	public int subscribedIcon = -1;
	public int freeIcon = -1;
	public boolean isFreeService = false;
	/**
	 * Index in datalist of the first real item of this genre. It is set only on the header items
	 * in genrelist.
	 */
	public int genrePosition = -1;
	
        public String contentName, contentDesc;
        public String ImageUrlParent;
	
	// service id -> position in datalist
	public HashMap<String,Integer> IdPosition = new HashMap<String, Integer>();
	/**
	 * Used as a set of the distinct language values seen, with each key mapped to itself. A row
	 * without a language adds a null key.
	 */
	public HashMap<String,String> languageMap = new HashMap<String, String>();
	
	// placeholder item used as a gap between genres
	public CarouselData()
	{
		super();
		PrimaryLabel = "dummy";
		isGenreGap = true;	
	}
	/**
	 * Reads fields from a row by fixed keys. A missing key leaves the field null, except
	 * contentType, which keeps its "live" default.
	 */
	public CarouselData(HashMap<String, String> dataset)
	{
		super();
		ItemIndex = dataset.get("ItemIndex");
		PrimaryLabel = dataset.get("SERVICE_NAME");
		SecondaryLabel = dataset.get("eposideinfo");
		this.contentDuration = dataset.get("contentduration");
		ServiceTypeId = dataset.get("SERVICE_TYPE_ID");
		ServiceType = dataset.get("SERVICE_TYPE_NAME");
		ServiceId = dataset.get("SERVICE_ID_NAME");
		RightFilter = dataset.get("GENRE");
		actualGenre = dataset.get("actualgenre");
		// This is the default for a middle-of-genre item. The list constructor overrides it for
		// the first, last and only items of a genre.
		genreBackground = R.drawable.background_midd;
		LeftFilter = dataset.get("SEC_GENRE");
		ImageUrl = dataset.get("PICTUREURI");
		Premium = dataset.get("EMERGENCY");
		ContentEnabled = dataset.get("FLAG1");
		isAdEnabled  = dataset.get("FLAG2");
		priceCategoryValue = dataset.get("PRICECATEGORY_VALUE");
		isFavorite = dataset.get("COUNT");
		epgEnabled = dataset.get("EPGENABLED");
		langauge = dataset.get("LANGAUGE");
		this.contentName = dataset.get("contentname");
		this.ContentId = dataset.get("contentid");
		this.ImageUrlParent = dataset.get("parentimageurl");
		this.contentDesc = dataset.get("contentdescription");
		this.searchresults = dataset.get("searchresults");
                if(dataset.get("contenttype")!=null)
                {
                    this.contentType = dataset.get("contenttype");
                }
		
		
		// The session holds maps keyed by service id or price category. Their values are only
		// checked for presence.
		@SuppressWarnings("unchecked")
		HashMap<String, String> subscribed = (HashMap<String, String>)sessionData.getInstance().objectHolder.get("subscribedServices");
		@SuppressWarnings("unchecked")
		HashMap<String, String> free = (HashMap<String, String>)sessionData.getInstance().objectHolder.get("freeServices");
		if(free!=null && (!free.containsKey(ServiceId)) && (!free.containsKey(priceCategoryValue)))
		{
			freeIcon = R.drawable.icon_free;
			isFreeService = true;
		}
		// The subscribed icon is set when the subscribed-services map has a non-null value for
		// this service id.
		if(subscribed!=null && subscribed.get(ServiceId) !=null )
		{
			subscribedIcon = R.drawable.icon_subscribed;
		}
			
	}
	
	/**
	 * Builds the list form. Each row becomes an item, and a new genre adds a header to genrelist
	 * and a gap placeholder before the item in datalist. Genres are compared ignoring case, so
	 * "News" followed by "news" counts as one genre.
	 */
	public CarouselData(List<HashMap<String, String>> dataset)
	{
		super();
		// An empty string means the first row with a non-null genre always starts a new genre.
		String genre = new String();
		String next;
                String prev = new String();
                int index = 0;
                CarouselData dummydata;
		for(int i=0;i<dataset.size();i++)
		{

                    CarouselData data = new CarouselData(dataset.get(i));
                    dummydata = null;
                    // The next row's genre is used to detect the last item of a run. Past the end
                    // it is an empty string.
                    if(i+1 < dataset.size())
                    {
                        next = dataset.get(i+1).get("GENRE");
                    }
                    else
                    {
                        next = new String();
                    }

                    languageMap.put(data.langauge, data.langauge);
                    if(data.RightFilter!= null && !data.RightFilter.equalsIgnoreCase(genre))
                    {
                        genre = data.RightFilter;
                        dummydata = new CarouselData(); 
                        CarouselData genreItem = new CarouselData();
                        genreItem.viewtype = "genre";
                        genreItem.RightFilter = genre;
                        // Points at the real item, not at the gap. For a new genre at row 5 when
                        // datalist already holds 6 entries, the gap goes to index 6 and the item
                        // to 7, which matches size()+1. The first genre finds datalist null and
                        // gets 0, because no gap is inserted before it.
                        if(datalist != null)
                            genreItem.genrePosition = datalist.size()+1;
                        else
                            genreItem.genrePosition = 0;
                        genrelist.add(genreItem);
                        // The first item of each genre gets the "first" background. The checks
                        // below may replace it.
                        data.genreBackground = R.drawable.background_first;
                    }



                    // Trace for genres A, A, B. Row 0 (A) starts a genre and keeps "first",
                    // because its next row is also A. Row 1 (A) has B next, so it gets "last". Row
                    // 2 (B) differs from both prev A and the empty next, so it gets "unic".
                    if(data.RightFilter!= null && !data.RightFilter.equalsIgnoreCase(prev) && data.RightFilter!= null && !data.RightFilter.equalsIgnoreCase(next))
                    {
                        data.genreBackground = R.drawable.background_unic;
                    }
                    else if(data.RightFilter!= null && !data.RightFilter.equalsIgnoreCase(next))
                    {
                        data.genreBackground = R.drawable.background_last;
                    }

                    if(datalist==null)
                        datalist = new ArrayList<BaseData>();
                    // no gap item before the first genre
                    if(dummydata != null && i != 0)
                    {
                        datalist.add(dummydata);
                        // The index counts gap entries as well, so the positions in IdPosition
                        // line up with datalist.
                        index++;
                    }
                    prev = data.RightFilter;
                    datalist.add(data);
                    // A service id that appears twice keeps only the position of its later item.
                    IdPosition.put(data.ServiceId, index);
                    index++;
		}
	}

        /**
         * Writes the fields back under the keys the row constructor reads, so the map can rebuild
         * an equal item. ItemIndex is not written.
         */
        public HashMap<String,String> getRawData()
	{
		HashMap<String,String> dataset;
		
		dataset = new HashMap<String, String>();
		dataset.put("SERVICE_NAME", this.PrimaryLabel);
		dataset.put("eposideinfo", this.SecondaryLabel);
		dataset.put("contentduration", this.contentDuration);
		dataset.put("SERVICE_TYPE_ID", this.ServiceTypeId);
		dataset.put("SERVICE_TYPE_NAME", this.ServiceType);
		dataset.put("SERVICE_ID_NAME", this.ServiceId);
		dataset.put("GENRE", this.RightFilter);
		dataset.put("actualgenre", this.actualGenre);
		dataset.put("SEC_GENRE", this.LeftFilter);
		dataset.put("PICTUREURI", this.ImageUrl);
		dataset.put("EMERGENCY", Premium);
		dataset.put("FLAG1", this.ContentEnabled);
		dataset.put("FLAG2",this.isAdEnabled);
		dataset.put("PRICECATEGORY_VALUE",this.priceCategoryValue);
		dataset.put("COUNT",this.isFavorite);
		dataset.put("EPGENABLED",this.epgEnabled);
		dataset.put("LANGAUGE",this.langauge);
		dataset.put("contentname", this.contentName);
		dataset.put("contentid", this.ContentId);
		dataset.put("parentimageurl", this.ImageUrlParent);
		dataset.put("contentdescription", this.contentDesc);
		dataset.put("searchresults", this.searchresults);
                dataset.put("contenttype",this.contentType);
		
		return dataset;
	}
	/**
	 * Returns null when there is no list. Otherwise it returns one map per datalist entry, gaps
	 * included, and each map is filled from this object's own fields.
	 */
	public List<HashMap<String,String>> getRawDataList()
	{
		if(this.datalist == null)
			return null;
		List<HashMap<String,String>> dataset = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> data;
		for(BaseData basedata : this.datalist)
		{
			data =   new HashMap<String,String>();
			data.put("SERVICE_NAME", this.PrimaryLabel);
			data.put("eposideinfo", this.SecondaryLabel);
			data.put("contentduration", this.contentDuration);
			data.put("SERVICE_TYPE_ID", this.ServiceTypeId);
			data.put("SERVICE_TYPE_NAME", this.ServiceType);
			data.put("SERVICE_ID_NAME", this.ServiceId);
			data.put("GENRE", this.RightFilter);
			data.put("actualgenre", this.actualGenre);
			data.put("SEC_GENRE", this.LeftFilter);
			data.put("PICTUREURI", this.ImageUrl);
			data.put("EMERGENCY", Premium);
			data.put("FLAG1", this.ContentEnabled);
			data.put("FLAG2",this.isAdEnabled);
			data.put("PRICECATEGORY_VALUE",this.priceCategoryValue);
			data.put("COUNT",this.isFavorite);
			data.put("EPGENABLED",this.epgEnabled);
			data.put("LANGAUGE",this.langauge);
			data.put("contentname", this.contentName);
			data.put("contentid", this.ContentId);
			data.put("parentimageurl", this.ImageUrlParent);
			data.put("contentdescription", this.contentDesc);
			data.put("searchresults", this.searchresults);
                        data.put("contenttype",this.contentType);
			dataset.add(data);
		}
		
		return dataset;
	}
	/**
	 * For "gallery", the item is looked up in parentdata.datalist. An item that is not a gap must
	 * have a non-null ServiceTypeId here, because equalsIgnoreCase is called on it. Any view type
	 * other than "gallery" or "genre" goes to the language builder.
	 */
	@Override
	public View UpdateView(int position, View convertView, ViewGroup parent,BaseData parentdata,String view_genre,boolean isWiFi) 
	{
		// The inflater and context live on the list-holding object. They are copied so that the
		// prepare methods called on this instance can inflate views and resolve the network mode.
		mInflater = parentdata.mInflater;
		mContext = parentdata.mContext;
		if(view_genre.equalsIgnoreCase("gallery"))
		{
			if(((CarouselData)(parentdata.datalist.get(position))).isGenreGap)
				convertView = this.prepareDummyView(position, convertView, parent,datalist);
			else
			if(((CarouselData)(parentdata.datalist.get(position))).ServiceTypeId.equalsIgnoreCase("1"))
				convertView = this.prepareLiveItemView(position, convertView, parent,parentdata.getDatalist(),isWiFi);
			else
				convertView = this.prepareVODItemView(position, convertView, parent,parentdata.getDatalist(),isWiFi);


		}
		else
			if(view_genre.equalsIgnoreCase("genre"))
					convertView = this.prepareGenreView(position, convertView, parent,parentdata.genrelist);	
			else
				convertView = this.prepareLangaugeView(position, convertView, parent,parentdata.langaugelist);
		
		return convertView;
	}

	View prepareLangaugeView(int position, View convertView, ViewGroup parent,List<BaseData> datalist)
	{
		return convertView;
	}
	/**
	 * Uses the ViewHolder pattern: it inflates only when there is no view to recycle. It then
	 * shows the genre name of the header at this position in genrelist.
	 */
	View prepareGenreView(int position, View convertView, ViewGroup parent,List<BaseData> datalist)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.category_list_view,null);
			holder.text = (TextView)convertView.findViewById(R.id.TextView02);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.text.setText(((CarouselData)(datalist.get(position))).RightFilter);
		holder.data = datalist.get(position);
		convertView.setId(position);
		return convertView;
	}
	
	/**
	 * Binds a VOD item. It inflates the gallery layout only for a new view and then rebinds every
	 * field from the item at this position.
	 */
	View prepareVODItemView(int position, View convertView, ViewGroup parent,List<BaseData> datalist,boolean isWiFi)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.gallaryitem, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.channel_immage);
			holder.text = (TextView)convertView.findViewById(R.id.chammel_name);
			holder.icon.setBackgroundColor(Color.parseColor("#E6E6E6"));
			holder.text2 = (TextView)convertView.findViewById(R.id.chammel_dec);
			holder.text1 = (TextView)convertView.findViewById(R.id.chammel_genre_name);
			holder.morevideo = (ImageView)convertView.findViewById(R.id.channel_morevideos);
			holder.playingnow = (ImageView)convertView.findViewById(R.id.channel_playingnow);
			holder.subtype = (ImageView)convertView.findViewById(R.id.subtype);
			holder.ImageBackground = (ImageView)convertView.findViewById(R.id.channel_imagebg);
            holder.itemBackground = (RelativeLayout)convertView.findViewById(R.id.channel_itembg);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.data = datalist.get(position);
		convertView.setId(position);
		CarouselData data = ((CarouselData)(datalist.get(position)));
		boolean isGenreNotPrint = false;
		// The selected-item session id is matched against ContentId for VOD content, and against
		// ItemIndex otherwise.
		if(data.contentType!=null  && data.contentType.equalsIgnoreCase("vod"))
                {
                    String itemId = (String)sessionData.getInstance().objectHolder.get("carousalItemselectedId");
                    if(itemId!=null && data.ContentId!=null && data.ContentId.equalsIgnoreCase(itemId))
                    {
                        isGenreNotPrint = true;
                    }

                }
		else
		{
            String itemId = (String)sessionData.getInstance().objectHolder.get("carousalItemselectedId");
            if(itemId!=null && data.ItemIndex!=null && data.ItemIndex.equalsIgnoreCase(itemId))
            {
                isGenreNotPrint = true;
            }
		}
		
		// An unselected item shows its item background in front. A selected item shows the image
		// background and hides the item background.
		if(!isGenreNotPrint)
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
		
		if(data.ContentEnabled != null && data.ContentEnabled.equalsIgnoreCase("1"))
		{
			holder.morevideo.setVisibility(View.VISIBLE);
		}
		if(data.RightFilter != null)
		{
			holder.text1.setText(data.RightFilter);
			// The genre label is shown on the first item of a genre, except at position 0 or when
			// the item is selected. It is always shown on an item that is alone in its genre.
			if(((data.genreBackground==R.drawable.background_first && position!=0) && !isGenreNotPrint )|| data.genreBackground==R.drawable.background_unic)
			holder.text1.setVisibility(View.VISIBLE);
		}
		
		convertView.setBackgroundResource(data.genreBackground);
		
		if(data.PrimaryLabel != null)
			holder.text.setText(data.PrimaryLabel);
		// A content name replaces the service name as the title and is drawn in a darker grey.
		if(data.contentName!=null)
		{
			holder.text.setText(data.contentName);
			holder.text.setTextColor(Color.parseColor("#555555"));
		}
		if(data.SecondaryLabel!=null)
		{
			if(data.ServiceTypeId!=null && data.ServiceTypeId.equalsIgnoreCase("4"))
			{
				holder.text2.setText(data.SecondaryLabel+" Videos");
				holder.text2.setTextColor(Color.parseColor("#CC888888"));
			}
			else
			{
				holder.text2.setText(data.SecondaryLabel+" Episodes");
				holder.text2.setTextColor(Color.parseColor("#CC888888"));
			}
		}
		
		String playingid = (String)sessionData.getInstance().objectHolder.get("playingid");
		String playingContentId = (String)sessionData.getInstance().objectHolder.get("playingidcontant");
		String playingServiceType = (String)sessionData.getInstance().objectHolder.get("playingidservicetype");
		
		RelativeLayout rl = (RelativeLayout)convertView.findViewById(R.id.relativeLayout2);
		
		// The item is highlighted as playing when its ContentId matches the playing content id.
		// Items without a ContentId match on service id instead.
		if(data.ContentId!=null && playingContentId!=null && data.ContentId.equalsIgnoreCase(playingContentId))
		{
			rl.setBackgroundColor(Color.parseColor("#33339900"));
			holder.playingnow.setVisibility(View.VISIBLE);
		}
		else if(data.ContentId == null && data.ServiceId!= null && data.ServiceId.equalsIgnoreCase(playingid))
		{
			rl.setBackgroundColor(Color.parseColor("#33339900"));
			holder.playingnow.setVisibility(View.VISIBLE);
		}else
		{
			holder.playingnow.setVisibility(View.INVISIBLE);
			rl.setBackgroundDrawable(null);
		}
		
		// The result is stored in this object's subscribedIcon, not in data's. The subscribed and
		// free icons tested below are this object's fields.
		@SuppressWarnings("unchecked")
		HashMap<String, String> subscribed = (HashMap<String, String>)sessionData.getInstance().objectHolder.get("subscribedServices");
		if(subscribed != null && (subscribed.get(data.ServiceId) != null || subscribed.get(data.priceCategoryValue) != null))
		{
			subscribedIcon = R.drawable.icon_subscribed;
		}
		holder.subtype.setVisibility(View.VISIBLE);
		// The subscribed icon wins over the free icon. With neither set, the badge is hidden.
		if(subscribedIcon!=-1)
		{
			holder.subtype.setImageResource(subscribedIcon);
		}
		else
		if(freeIcon!=-1)
		{
			holder.subtype.setImageResource(freeIcon);
		}
		else
		{
			holder.subtype.setVisibility(View.INVISIBLE);
		}
                if( mLazyloader!=null)
                   {
                        AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
                        lazydata.defaultResourceId = R.drawable.default_vodafone;
                        String Url = null;
                            // The URL variant depends on whether networkMode returns 2.
                            if(AptvEngineUtils.networkMode((Activity)mContext) == 2)
                            {
                                Url = Common.getDPImageURL(data.ImageUrl, true);
                            }
                            else
                            {
                                 Url = Common.getDPImageURL(data.ImageUrl, false);
                            }
                        if(data.contentType!=null && data.contentType.equalsIgnoreCase("vod"))
                        {
                            // VOD images are requested with the extension swapped to
                            // Common.ImageNewExtension.
                            Url=Common.ChangeImageExtension(Url, Common.ImageNewExtension);
                        }
                        // VOD images are cached but not saved locally. The live builder sets
                        // savelocally to true.
                        lazydata.savelocally = false;
                        lazydata.cacheenabled = true;
                        lazydata.imageUrl = Url;
                        lazydata.imageView = holder.icon;
                        mLazyloader.GetImage(lazydata);
                   }
		
		return convertView;
	
	}
	
	/**
	 * Binds a live item. Its layout is chosen only when a view is inflated: search results ("1")
	 * use the gallery layout and other items use the live layout, so a recycled view keeps the
	 * layout it was first inflated with.
	 */
	View prepareLiveItemView(int position, View convertView, ViewGroup parent,List<BaseData> datalist,boolean isWiFi)
	{
                CarouselData data = ((CarouselData)(datalist.get(position)));
		ViewHolder holder;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			if(data.searchresults!=null && data.searchresults.equalsIgnoreCase("1"))
			{
				convertView = mInflater.inflate(R.layout.gallaryitem, null);
			}
			else
				convertView = mInflater.inflate(R.layout.gallaryitem_live, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.channel_immage);
			holder.text = (TextView)convertView.findViewById(R.id.chammel_name);
			holder.icon.setBackgroundColor(Color.parseColor("#E6E6E6"));
			holder.text1 = (TextView)convertView.findViewById(R.id.chammel_genre_name);
			holder.playingnow = (ImageView)convertView.findViewById(R.id.channel_playingnow);
			holder.subtype = (ImageView)convertView.findViewById(R.id.subtype);
            holder.ImageBackground = (ImageView)convertView.findViewById(R.id.channel_imagebg);
            holder.itemBackground = (RelativeLayout)convertView.findViewById(R.id.channel_itembg);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.data = datalist.get(position);
		convertView.setId(position);
		boolean isGenreNotPrint = false;
                // Live items are matched to the selection only by ItemIndex.
                String itemid = (String)sessionData.getInstance().objectHolder.get("carousalItemselectedId");
                if(itemid!=null && data.ItemIndex!=null && data.ItemIndex.equalsIgnoreCase(itemid))
                {
                    isGenreNotPrint = true;
                }
                if(!isGenreNotPrint)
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
                if(data.RightFilter != null)
		{
			holder.text1.setText(data.RightFilter);
			if(((data.genreBackground==R.drawable.background_first && position!=0) && !isGenreNotPrint )|| data.genreBackground==R.drawable.background_unic)
			holder.text1.setVisibility(View.VISIBLE);
		}
		
		convertView.setBackgroundResource(data.genreBackground);
		
		if(data.PrimaryLabel != null)
			holder.text.setText(data.PrimaryLabel);
		String playingid = (String)sessionData.getInstance().objectHolder.get("playingid");
		RelativeLayout rl = (RelativeLayout)convertView.findViewById(R.id.relativeLayout2);
		// Live items are highlighted as playing by service id alone.
		if(data.ServiceId !=null && data.ServiceId.equalsIgnoreCase(playingid))
		{
			holder.playingnow.setVisibility(View.VISIBLE);
			rl.setBackgroundColor(Color.parseColor("#33339900"));
		}
		else
		{
			rl.setBackgroundDrawable(null);
			holder.playingnow.setVisibility(View.INVISIBLE);
		}
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> subscribed = (HashMap<String, String>)sessionData.getInstance().objectHolder.get("subscribedServices");
		if(subscribed != null && (subscribed.get(data.ServiceId) != null || subscribed.get(data.priceCategoryValue) != null))
		{
			subscribedIcon = R.drawable.icon_subscribed;
		}
		holder.subtype.setVisibility(View.VISIBLE);
		if(subscribedIcon!=-1)
		{
			holder.subtype.setImageResource(subscribedIcon);
		}
		else
		if(freeIcon!=-1)
		{
			holder.subtype.setImageResource(freeIcon);
		}
		else
		{
			holder.subtype.setVisibility(View.INVISIBLE);
		}
                if( mLazyloader!=null)
                   {
                        AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
                        lazydata.defaultResourceId = R.drawable.default_vodafone;
                        lazydata.savelocally = true;
                        lazydata.imageUrl = Common.getDPImageURL(data.ImageUrl, isWiFi);
                            if(AptvEngineUtils.networkMode((Activity)mContext) == 2)
                            {
                                lazydata.imageUrl = Common.getDPImageURL(data.ImageUrl, true);
                            }
                            else
                            lazydata.imageUrl = Common.getDPImageURL(data.ImageUrl, false);
                        lazydata.imageView = holder.icon;
                        mLazyloader.GetImage(lazydata);
                   }
		return convertView;
	}
	
	 /**
	  * Returns the gap view. Its tag is the string "dummy" instead of a ViewHolder, and a recycled
	  * view is returned unchanged.
	  */
	 View prepareDummyView(int position, View convertView, ViewGroup parent,List<BaseData> datalist) 
	 {
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.gallarydummyitem, null);
			convertView.setTag("dummy");
		}
		return convertView;
	 }

	 /**
	  * Names three positions: Left, Middle and Right.
	  */
	 public static enum GenreOrder 
	 {
		Left,
		Middle,
		Right
	 }
}
