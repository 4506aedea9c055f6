/*
 * Builds subscription pack rows from SubscriptionSet objects or string maps. For each pack it asks
 * the engine for the pack's services and counts service type "4" as video channels and "1" as live
 * channels. The list constructors wrap one row per entry into datalist and give every row the same
 * "more info" click listener. UpdateView renders the pack name and a description line built from
 * those counts plus the pack description.
 */
package com.symetia.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;
import com.dialog.aptv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageData extends BaseData {

	/**
	 * Leaves every field null, with no engine and no listener.
	 */
	public PackageData()
	{}

	/**
	 * mEngine must be non-null, since GetPackDetails is called right away. Entries of any other
	 * service type are not counted. For example, types "4", "1", "1" and "2" give vodCount "1" and
	 * liveCount "2".
	 */
	public PackageData(SubscriptionSet data,AptvEngineImpl eng)
	{
		purchaseItemId=data.purchaseItemId;
		purchaseDataId=data.purchaseDataId;
		displayString=data.displayString;
		purchaseDataDec=data.purchaseDataDec;
		termsandconditions=data.termsandconditions;
		subscriptionType=data.subscriptionType;
		mEngine=eng;
		List<HashMap<String,String>> packdetails=mEngine.GetPackDetails(data.purchaseItemId);
		int vodcount=0;
		int livecount=0;
		if(packdetails!=null)
		{
			for(int j=0;j<packdetails.size();j++)
			{ 
				if(packdetails.get(j).get("SERVICE_TYPE_ID")!=null && packdetails.get(j).get("SERVICE_TYPE_ID").equalsIgnoreCase("4")){
					vodcount++;
				}else if(packdetails.get(j).get("SERVICE_TYPE_ID")!=null && packdetails.get(j).get("SERVICE_TYPE_ID").equalsIgnoreCase("1")){
						livecount++;
				}		
					
			}
		}
		
	// A zero count leaves its field null rather than "0", so UpdateView leaves that part out.
	if(livecount!=0){
			
			liveCount=""+livecount;
		}
		if(vodcount!=0){
			
			vodCount=""+vodcount;
		}
	}
	
	/**
	 * Same counting as the SubscriptionSet constructor, but fields come from fixed map keys. A
	 * missing key gives a null field.
	 */
	public PackageData(HashMap<String, String> dataset,AptvEngineImpl eng) 
	{
		
		purchaseItemId=dataset.get("PURCHASEITEM_ID_NAME");
		purchaseDataId=dataset.get("PURCHASEDATA_ID_NAME");
		displayString=dataset.get("PURCHASEITEM_NAME");
		purchaseDataDec=dataset.get("DESCRIPTION");
		termsandconditions=dataset.get("TOU_TERMSOFUSETEXT");
		subscriptionType=dataset.get("SUBSCRIPTION_TYPE");
		mEngine=eng;
		List<HashMap<String,String>> packdetails=mEngine.GetPackDetails(dataset.get("PURCHASEITEM_ID_NAME"));
		int vodcount=0;
		int livecount=0;
		if(packdetails!=null)
		{
			for(int j=0;j<packdetails.size();j++)
			{ 
				if(packdetails.get(j).get("SERVICE_TYPE_ID")!=null && packdetails.get(j).get("SERVICE_TYPE_ID").equalsIgnoreCase("4")){
					vodcount++;
				}else if(packdetails.get(j).get("SERVICE_TYPE_ID")!=null && packdetails.get(j).get("SERVICE_TYPE_ID").equalsIgnoreCase("1")){
						livecount++;
				}		
					
			}
		}
		
	if(livecount!=0){
			
			liveCount=""+livecount;
		}
		if(vodcount!=0){
			
			vodCount=""+vodcount;
		}
	}

	/**
	 * The dataset must be non-null because its size is read. An empty list leaves datalist null.
	 */
	public PackageData(List<HashMap<String,String>> dataset,AptvEngineImpl eng,View.OnClickListener more)
	{
		mEngine=eng;
		for(int i=0;i<dataset.size();i++)
		{
			PackageData data=new PackageData(dataset.get(i),mEngine);
			data.setMoreClickLesineor(more);
			if(datalist==null)
				datalist=new ArrayList<BaseData>();
			
			datalist.add(data);
		}
	}

	/**
	 * The temp parameter is never read. It gives this overload a signature distinct from the
	 * map-list constructor, whose parameters would otherwise erase to the same types.
	 */
	public PackageData(List<SubscriptionSet> subdataset,AptvEngineImpl eng,View.OnClickListener more,String temp)
	{
		mEngine=eng;
		for(int i=0;i<subdataset.size();i++)
		{
			PackageData data=new PackageData(subdataset.get(i),mEngine);
			data.setMoreClickLesineor(more);
			if(datalist==null)
				datalist=new ArrayList<BaseData>();
			
			datalist.add(data);
		}
	}
	
	
	
	public String displayString=null;
	public String purchaseItemId=null;
	public String purchaseDataId=null;
	public String termsandconditions=null;
	public String subscriptionType=null;
	public String purchaseDataDec=null;
	public String liveCount=null;
	public String vodCount=null;
	public AptvEngineImpl mEngine=null;
	public View.OnClickListener mMore=null;
	
	@Override
	public View UpdateView(int position, View convertView, ViewGroup parent,
			BaseData data1, String viewtype, boolean nothing) {
		
		// The inflater comes from the container passed in.
		mInflater = data1.mInflater;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.subscriptionpackitem,
					null);
			
			holder.text=(TextView)convertView.findViewById(R.id.packname);
			holder.text1=(TextView)convertView.findViewById(R.id.packdec);
			
			holder.linear=(LinearLayout)convertView.findViewById(R.id.moreinfo);
			holder.icon=(ImageView)convertView.findViewById(R.id.packinfo);
			
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		// The cast requires every entry of the container's datalist to be a PackageData.
		PackageData data=(PackageData) data1.datalist.get(position);
		
		holder.text.setText(data.displayString);
			
			
			
			holder.data = data1.datalist.get(position);
			
			// With liveCount "2", vodCount "1" and description "HD pack", the text becomes "2 Live
			// TV Channels, 1 Video Channel HD pack". Without a live count, the video part starts
			// with a single space instead of ", ". A count above 1 takes the plural form.
			String DecString="";
			
			int tempflag=0;
			if(data.liveCount!=null)
			{
					
					if(Integer.parseInt(data.liveCount)>1)
					{
						DecString=DecString+data.liveCount+" Live TV Channels";
						
					}else
					{
						DecString=DecString+data.liveCount+" Live TV Channel";
					}

				
					
				tempflag=1;
				
			}
			if(data.vodCount!=null )
			{
				String temp1=" ";
				if(tempflag==1)
				temp1=", ";
				
				if(Integer.parseInt(data.vodCount)>1)
				{
					DecString=DecString+temp1+data.vodCount+" Video Channels";
					
				}else
				{
					DecString=DecString+temp1+data.vodCount+" Video Channel";
				}
				
			}
			if(data.purchaseDataDec!=null )
			{
				DecString=DecString+" "+data.purchaseDataDec;
			}
			holder.text1.setText(DecString);
			
	
		// Listeners are attached only when this instance holds one. The holder is set as the tag
		// of both the more-info area and the info icon, so the shared listener can reach the row
		// through holder.data.
		if(mMore!=null)
		{
			holder.linear.setTag(holder);
			holder.linear.setOnClickListener(mMore);
			
			holder.icon.setTag(holder);
			holder.icon.setOnClickListener(mMore);
		}
		
		
		
		
		return convertView;
	}
	
	/**
	 * Stores the listener that UpdateView attaches to the more-info views.
	 */
	public void setMoreClickLesineor(View.OnClickListener more) {
		
		mMore=more;
	}
}
