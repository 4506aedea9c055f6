/*
 * Declares an HTTP client with setters for body, headers, timeout, proxy and access point. GET and
 * POST each come in two forms: a blocking form that returns an InputStream, and a void form that
 * reports through AptvHttpEngineListener.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.aidl.AptvEngineListener.AccessPointListener;

import java.io.InputStream;
import java.util.HashMap;

public interface AptvHttpEngine {
	/**
	 * Sets the request body.
	 * 
	 */
	public void setBody(String xml);
	
	public void setTimeout(int timeout);
	
	public void setProxy(String host, int port);
	
	public void setHeader(HashMap<String, String> headers);
	
	public void doPost(String url, AptvHttpEngineListener listener);

	public InputStream doGet(String url);

	public void doGet(String url, AptvHttpEngineListener aptvHttpEngineListner);

	public InputStream doPost(String url);
	
	void DeRegisterCallBacks();

	void setAccessPoint(String url, AccessPointListener accessPointListener);

	/**
	 * Overload of setBody that takes key-value pairs instead of an XML string.
	 */
	public void setBody(HashMap<String, String> otpBody);
}
