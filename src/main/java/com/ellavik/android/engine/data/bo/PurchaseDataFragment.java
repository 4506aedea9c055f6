/*
 * Purchase data record with subscription type, price, currency and period, the toc fields and a
 * validity range.
 */
package com.ellavik.android.engine.data.bo;

public class PurchaseDataFragment extends BaseFragment{
	public String  	purchaseIdName 	 	     = null;
	public int 		purchaseDataId 			 ;
	public String 	version 			     = null;
	public int 		subscriptionType 		 ;
	public String 	description 	 	     = null;
	public String 	currency 				 = null;
	public String 	subscriptionPeriod 		 = null;
	public String 	purchaseItemRedId 		 = null;
	
	public float 	monetaryprice 			 ;
	public String 	tocUserconsent 		     = null;
	public int 		tocId 					 ;
	public String 	tocLanguage 			 = null;
	public String 	tocText 			 	 = null;
	public int 		tocCountry 				 ;
	public int 		toctype 				 ;
	public long 	validfrom 				 ;
	public long 	validto 		 		 ;
	/**
	 * The four pc fields start as the string "-1" rather than null, unlike the other strings here.
	 */
	public String   pcoperator = "-1";
	public String   pcinapp = "-1";
	public String   pcthridparty = "-1";
	public String   pcthridpartydesc = "-1";
}
