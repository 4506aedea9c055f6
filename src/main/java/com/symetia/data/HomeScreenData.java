/*
 * Plain list-row holder for a home-screen service type; every field starts null.
 */
package com.symetia.data;

public class HomeScreenData extends ListBaseData {

	  public String serviceTypeId=null;
	  public String serviceTypeName=null;
	  public String pictureUrl=null;
	  public String genre=null;
	  public String serviceCount=null;
	  
}
