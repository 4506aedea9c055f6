/*
 * Models a recommendation screen: an id and text message, a list of tab items, and a list of
 * sections, each holding an ordered list of channels. The three inner classes are non-static, so
 * each tab, section and channel must be created from an enclosing recommendation instance. Every
 * list starts null rather than empty, and type and order start at -1.
 */
package com.ellavik.android.engine.data.result;

import com.ellavik.android.engine.data.bo.BaseFragment;

import java.util.List;

public class AptvRecommendationData extends BaseFragment {


	public String recommandationid;
	public String textMessage; 
	public String textType; 
	public List<tabItem> tabItemList;
	public List<section> sectionList;
	
	public AptvRecommendationData()
	{
		recommandationid = null; 
		textMessage =null ; 
		textType =null; 
		tabItemList = null; 
		sectionList=null; 		
	}
	
	public class tabItem{
	
		public int type;
		public String label;
		public String imageUrl;
		public String highlightedTab;
				
		public tabItem(){ 
			type=-1;
			label=null;
			imageUrl = null;
			highlightedTab=null;
		}
	}

	public class section{
		
		public String sectionId;
		public String name;
		public int type;
		
		/**
		 * Despite its name, this list holds channel entries, not nested sections.
		 */
		public List<channel> sectionList;
		public section(){
			sectionId=null;
			name=null;
			type=-1;
			sectionList = null;
		}
		
	}
	public class channel{

		public int order;
		public String name;
		public String serviceId;
		public String imageUrl;
		public String description;
		public String packItemId;
		public String packDataId;
		public String packDesc;
		public boolean isLive;
		public String contentId;
		public String positionId;
		public String channelImage;
		public String channellanguage;
		public String isAdEnabled;
		
		public channel(){
			order=-1;
			name= null;
			serviceId=null;
			imageUrl=null;
			description=null;
			packItemId=null;
			packDataId=null;
			packDesc = null;
			isLive=false;
			contentId=null;
			positionId=null;
			channelImage=null;
			channellanguage = null;
			// isAdEnabled defaults to the string "0" rather than null, while isLive defaults to
			// false.
			isAdEnabled="0";
					
		}
	}	
}
