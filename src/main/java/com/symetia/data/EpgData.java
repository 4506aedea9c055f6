/*
 * Turns programme-guide fragments into list rows, with start and end times and a programme name.
 * The list constructor wraps each fragment in an item and collects the items in genrelist.
 * UpdateView then shows each item as "HH:mm - HH:mm" followed by the programme name, inflating a
 * row only when it cannot reuse one.
 */
package com.symetia.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavik.android.engine.data.bo.ContentFragment;
import com.dialog.aptv.R;

import java.util.ArrayList;
import java.util.List;

public class EpgData extends BaseData
{
	public String startTime;
	public String endTime;
	public String channelName;
	public String programName;
	public Boolean recordable = false;
	public Boolean status = false;
	public EpgData()
	{
		startTime = null;
		endTime = null;
		channelName = null;
		programName = null;
	}
	
	public EpgData(ContentFragment contentFrag)
	{
		
		startTime = contentFrag.startTime;
		endTime = contentFrag.endTime;
		// The channel name is taken from the fragment's service id reference.
		channelName = contentFrag.serviceIdRef;
		programName = "  "+contentFrag.contentName;
	}
	
	public EpgData(List<ContentFragment> dataset) 
	{
		// genrelist is created only when the first fragment arrives, so an empty input leaves it
		// as it was.
		for(int i=0;i<dataset.size();i++)
		{
			EpgData data = new EpgData(dataset.get(i));
			if(genrelist == null)
				genrelist = new ArrayList<BaseData>();
			genrelist.add(data);
		}
		
	}

	@Override
	public View UpdateView(int position, View convertView, ViewGroup parent,BaseData listData, String viewtype,boolean istrue) 
	{
		// Only the inflater is taken from the list-holding object. The row data comes from that
		// object's genrelist.
		mInflater  = listData.mInflater;
		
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
		EpgData data = (EpgData)listData.genrelist.get(position); 
		String text = null;
		// HH:mm part of the timestamp
		if(data.startTime!=null && data.startTime.length() > 18)
		{
			// A timestamp such as "yyyy-MM-dd HH:mm:ss" is 19 characters long, and characters 11
			// to 15 hold "HH:mm". Shorter strings give no time text.
			text = data.startTime.substring(11, 11+5);
		}
		// The end time is added only after a start time. An end time on its own is dropped.
		if(text!=null && data.endTime!=null && data.endTime.length() > 18)
		{
			text += " - ";
			text += data.endTime.substring(11, 11+5);
		}
		if(text != null)
			holder.text.setText(text+"  "+data.programName);
		// Used when no time text is available.
		else
			holder.text.setText("  "+data.programName);
		convertView.setId(position);
		return convertView;
	}

}
