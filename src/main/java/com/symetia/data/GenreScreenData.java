/*
 * Plain list-row holder for a genre entry, with string fields null and index zero.
 */
package com.symetia.data;

public class GenreScreenData extends ListBaseData {

	public String count=null;
	public String serviceTypeId=null;
	public String genre=null;
	public String secgenre=null;
	public int index=0;
	
		
}
