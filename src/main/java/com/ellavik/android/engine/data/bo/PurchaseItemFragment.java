/*
 * Purchase item record with its name, description, image, service type and validity range. A
 * single serviceRefId string sits beside serviceRefList, which stays null until assigned. weight
 * is set to 0 explicitly, the value an int field would have anyway.
 */
package com.ellavik.android.engine.data.bo;

import java.util.List;

public class PurchaseItemFragment extends BaseFragment{
	
	public String 	globalPurchaseItemId 			  = null; 	
	public int 		purchaseItemId 		 ;
	public String 	purchaseItemIdName 	 			  = null;	
	public String 	purchaseItemClosed 				  = null;	
	public String 	serviceTypeId 		 			  = null;		
	public String 	serviceTypeValue 	 			  = null;
	
	public String 	version 			 			  = null;			
	public String 	serviceRefId 		 			  = null;	
	public List<String> serviceRefList                =null;
	public String 	purchaseItemName 	 			  = null;
	public String 	description 		 			  = null;
	public String 	imageurl 		 			      = null;	
	public String 	combopack 		 			      = null;	
	public long 	validFrom;
	public long 	validto;
	public int 		network;
	public int weight =0 ;
	
}
