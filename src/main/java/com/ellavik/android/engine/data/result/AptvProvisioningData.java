/*
 * Holds provisioning settings for the app: operator name and sgid, request URLs for subscription,
 * account, content, programme guide and movie endpoints, several app id strings, and an error flag
 * with code and description. Every string starts null and errorstatus starts false. A caller can
 * check errorstatus and the error strings before using any of the URLs.
 */
package com.ellavik.android.engine.data.result;

public class AptvProvisioningData {

	public String sgid;
	public String operatorName;
	public String subscriptionRequestUrl;
	public String accountEnquiryRequestUrl;
	public String updateRequestUrl;
	public String unSubscriptionRequestUrl;
	public String msisdnurl;
	public String fresharrivalsUrl;
	public String contentRequestUrl;
	public String epgRequestUrl;
	public String nowPlayingRequestUrl;
	
	public String movieSearchRequestUrl;
	public String movieMostPopularRequestUrl;
	public String movieFreshArrivalRequestUrl;
	public String movieDetailRequestUrl;
	public String movieGenreRequestUrl;
	public String moviePItemRequestUrl;
	public String mostpopularUrl;
	
	public String accountId;
	public String c2dm_account_id;
	public String flurryAppId;
	public String bugsense_appid;
	/**
	 * With errorcode and errordesc still null, a freshly built object reads as carrying no error.
	 */
	public boolean  errorstatus;
	public String errorcode;
	public String errordesc;
	public String WeekEpgRequestUrl;
	public String NotificationRegIP;
	
	
	
	/**
	 * Resets every field to null or false, so any URL left unfilled stays null and must be checked
	 * before building a request.
	 */
	public AptvProvisioningData(){
		c2dm_account_id = null;
		flurryAppId = null;
		sgid = null;
		operatorName= null;
		subscriptionRequestUrl=null;
		accountEnquiryRequestUrl=null;	
		updateRequestUrl=null;
		unSubscriptionRequestUrl=null;
		msisdnurl=null;
		fresharrivalsUrl=null;
		contentRequestUrl=null;
		epgRequestUrl=null;
		nowPlayingRequestUrl=null;
		
		movieSearchRequestUrl = null; 
		movieMostPopularRequestUrl = null; 
		movieFreshArrivalRequestUrl = null; 
		movieDetailRequestUrl = null; 
		movieGenreRequestUrl = null;
		moviePItemRequestUrl = null; 
		mostpopularUrl=null;
		accountId = null;
	    
	    c2dm_account_id = null;
	    bugsense_appid = null;
	    flurryAppId = null;
	    errorstatus = false;
	    errorcode=null;
	    errordesc=null;
	    WeekEpgRequestUrl = null;
	    NotificationRegIP = null;
		
	}

	
}
