/*
 * Holds application settings as public fields; every numeric field reads 0 until assigned.
 */
package com.ellavik.android.engine.data.bo;

public class ApplicationSettings extends BaseFragment{
	
	public float	version;	
	public int 		homescreen;	
	public int		advflag;
	public long 	imsi;
	public long		msisdn;
	public int 		advduration;
	public int 		padduration;
	public int 		appConfig;
	public long 	timestamp;

}
