/*
 * Plain holder for one access entry's type, service URL and bandwidth.
 */
package com.symetia.utils;

public class AccessFragInner 
{
	public int access_type_id;
	public String access_serviceurl;
	public int bandwidthrequirment;
}
