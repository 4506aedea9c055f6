/*
 * Holds one recorded programme entry as strings, with a list of link sets and the raw response
 * text and status, all starting null.
 */
package com.ellavik.android.engine.data.result;

import java.util.List;

public class AptvEpgRecordResult {

	public String channelName;
	public String image;
	public String flags;
	public String programName;
	public String startTime;
	public String endTime;
	public List<RecordedUrl> urls;
	public String status;
	public String responseData;
	public String responseStatus;
	
	// Initializing
	public AptvEpgRecordResult()
	{
		channelName = null;
		image = null;
		flags = null;
		programName = null;
		startTime = null;
		endTime = null;
		urls = null;
		status = null;	
		responseData = null;
		responseStatus = null;
	}
	

		
	/**
	 * Non-static inner class with low, medium and high links for one recording; create it through
	 * a record instance, as record.new RecordedUrl().
	 */
	public class RecordedUrl{

		public  String lowLink;
		public String mediumLink;
		public String highLink;
		
		public  RecordedUrl()
		{
			lowLink = null;
			mediumLink = null;
			highLink = null;
					
		}
		
	}
	

}
