/*
 * Holds one group's name, id, preview URL, item count and order index.
 */
package com.symetia.data;

public class ServiceResultGroupData {
	
	public String groupName=null;
	public String groupId=null;
	public String groupPreviewUrl=null;
	public int groupCount=0;
	public int groupOrderIndex=0;

}
