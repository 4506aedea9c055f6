/*
 * A plain holder for one content entry, with name, description, image, language, length and three
 * link fields. The access type starts as "4" and every other field starts as null.
 */
package com.symetia.data;

public class ContentData {
	public String serviceID;
	public String ContentID;
	public String ContentDesc;
	public String imageUrl;
	public String accessType;
	public String lowlink;
	public String mediumlink;
	public String highlink;
	public String langauge;
	public String contentName;
        public String length;
	
	
	public ContentData()
	{
		serviceID=null;
		ContentID=null;
		ContentDesc=null;
		imageUrl = null;
		accessType = "4";
		lowlink = null;
		mediumlink = null;
		highlink = null;
		langauge = null;
		contentName = null;
		length = null;
	}
}
