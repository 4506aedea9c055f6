package com.symetia.data;

/**
 * What a playback-error report names: the service, the content and the stream URL.
 */
public class ErrorManagerData {

	/**
	 * All three stay null until filled; a report then prints "null".
	 */
	public String serviceName = null;
	public String contentName = null;
	public String url = null;
}
