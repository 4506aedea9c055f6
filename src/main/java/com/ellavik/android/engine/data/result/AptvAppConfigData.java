/*
 * Holds app configuration settings as strings, plus a list of favourite channel entries; every
 * field starts null, so readers must check before use.
 */
package com.ellavik.android.engine.data.result;

import java.util.List;

public class AptvAppConfigData {

	public String startUpScreen;
	public String bandwidth;
	public String accessPoint;
	public String regionalPreference;
	public List<favouriteData> favouriteDataList;
	public String startupVisible;
	public String notificationVisibile;
	public String preRollVisible;
	public String adPrefernce;
	
	public AptvAppConfigData(){
		startUpScreen=null;
		bandwidth=null;
		accessPoint=null; 
		regionalPreference=null;
		favouriteDataList=null;
		startupVisible=null;
		notificationVisibile=null;
		preRollVisible=null;
		adPrefernce=null;
	}
		
	/**
	 * Non-static inner class: entries are made through a config instance, as config.new
	 * favouriteData(), and hold a channel name, id and alarm string.
	 */
	public class favouriteData{
		public String channelName;
		public String channelId;
		public String alarm;
		
		public favouriteData(){
			channelName=null;
			channelId=null;
			alarm=null;
		}
	}
}
