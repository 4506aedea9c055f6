/*
 * Public fields for one video-on-demand entry, all kept as strings and null until set.
 */
package com.symetia.data;

public class VodScreenData extends ListBaseData{
	
	public String contentName=null;
	public String pictureUrl=null;
	public String contentId=null;
	public String duration=null;
	public String description=null;
	public String rating=null;
	public String parentalRating=null;
	public String langauge=null;
}
