package com.ellavik.android.engine.data.bo;

/**
 * Represents FavouriteDetails of favourite channel which is used for storing 
 * details of favourite channel.
 *
 */
public class FavouriteDetails extends BaseFragment{
	
	/**
	 * Stored details of a favourite channel.
	 */
	public  String          serviceName=null;
	public  String          serviceIdName=null;
	public  String          ImageUrl=null;
	/**
	 * serviceId is numeric, while serviceIdName is the textual identifier.
	 */
	public  int              serviceId;
	public  String          previewDataRef=null;
	public  String          serviceType=null;
	public  String          genre=null;
	public  String          emergency=null;
}
