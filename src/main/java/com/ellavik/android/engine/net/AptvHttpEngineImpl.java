/*
 * Sends HTTP GET and POST requests through the Apache HttpClient and returns the response body as
 * a stream, applying headers, a form or raw body, a proxy, a timeout and a cached User-Agent. The
 * setters only store per-engine state, which doRequest reads at call time; it leaves the status
 * code and response headers in public fields for callers to read afterwards. The listener variants
 * run doRequest on a new thread and post status, headers and body to the main looper in that
 * order, each post gated by one shared flag that DeRegisterCallBacks clears. Proxy settings come
 * from the caller or from the telephony preferred-APN provider, and setAccessPoint switches that
 * preferred APN and then waits for connectivity.
 */
package com.ellavik.android.engine.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvHttpEngine;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.RouteInfo;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AptvHttpEngineImpl implements AptvHttpEngine {
	
	/**
	 * With a null context, doRequest returns null, setProxy stores nothing, isNetworkAvailable
	 * reports false and setAccessPoint returns at once.
	 */
	Context context = null;
	/**
	 * Added as request headers on every request until replaced by setHeader.
	 */
	HashMap<String, String> headerValues = null;
	HashMap<String, String> bodyValues = null;
	/**
	 * When non-null, a POST sends this raw string as its body and the bodyValues pairs are not
	 * sent.
	 */
	String bodyData = null;

	
	String proxyAddress = null;
	/**
	 * A port of -1 counts as unset, which makes setProxy fall back to the preferred APN.
	 */
	int port = -1;
	/**
	 * Applied as both connect and socket timeout in milliseconds; -1 skips setting them so the
	 * client library's defaults apply.
	 */
	int timeOutSeconds = 30;
	
	
	/**
	 * Preset by doRequest to 504 (gateway timeout), so this value remains when the request throws
	 * or produces no response.
	 */
	public int responseCode;
	/**
	 * One flag shared by every pending async call and setAccessPoint; clearing it suppresses any
	 * callback not yet posted.
	 */
	boolean callbackRegistered = false;
	public boolean isTaskActive = false;
	/**
	 * Cleared and refilled from each response; for a repeated header name the last value put into
	 * the map wins.
	 */
	public HashMap<String, String> headerResponse = null;
	
	
//	Proxy of the preferred APN, used when running on the emulator
	String emulator_proxyHost = null;
	/**
	 * Stays 0 when no preferred-APN row was read, which disables the emulator proxy.
	 */
	int emulator_proxyPort =0;

	public AptvHttpEngineImpl(Context cntx) {
		super();
		context = cntx;
	}
	

	/**
	 * Request type 1 sends a GET and 2 sends a POST; any other value builds no request, so the
	 * method returns null with responseCode left at 504.
	 */
	InputStream doRequest(int requestType, String url) {
		
		try{
			// Only spaces are encoded, so "a b" becomes "a%20b"; other reserved characters pass
			// through unchanged.
			url = url.replaceAll(" ", "%20");
		}catch(Exception e){
			
		}
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvHttpEngineImpl","doRequest started with requestType=" +requestType);
		
		
		InputStream reader = null;

		if (context == null || url == null){
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvHttpEngineImpl","doRequest ended context or url is not valid");
			
			return reader;
		}
		
		if(sessionData.getInstance().enableDebugLogsInFile){
			if(requestType ==1)
				AptvEngineUtils.prepareLog(2, "Url = " + url + " Request Type = HTTP GET" );
			else
				AptvEngineUtils.prepareLog(2, "Url = " + url + " Request Type = HTTP POST" );
		}
		
		// Set before the network work and reset after the catch, so it also goes false when the
		// request fails.
		isTaskActive = true;
		
		try {
			// Old headers are cleared up front so a failed call leaves no stale headers from the
			// previous response.
			if(headerResponse!=null)
				headerResponse.clear();
			
			responseCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;

			//calling setProxy to populate the proxyAddress and port from APN if not set by applcation
			
			setProxy(proxyAddress, port);
			
			HttpClient sClient = new DefaultHttpClient();   
            HttpGet getRequest = null;
            HttpPost postRequest = null;
            List<NameValuePair> lstParams = null;
            if(requestType == 1)
            	getRequest = new HttpGet(url);
            else if(requestType == 2){
            	postRequest = new HttpPost(url);
            	lstParams = new ArrayList<NameValuePair>();
            }
            
     		HttpParams params = sClient.getParams();
     		
     		//No proxy when connected over WiFi or WiMAX
     		try{
     		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
     		NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
     		// Nulling proxyAddress here also changes the stored field, so later requests start
     		// without the caller's proxy until setProxy is called again.
     		if(currentNetworkInfo!=null)
     			if(currentNetworkInfo.isConnected())
     				if(currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX)
     					proxyAddress = null;
     		
     		}catch(Exception e){
     			
     		}
     		
     		
     		try{
     		//setting the proxy
     		if (proxyAddress != null && proxyAddress.length() > 7 && port != -1)
     		{
     			if (sessionData.getInstance().enableDebugLogs)
     				Log.d("AptvHttpEngineImpl","setting the proxy and port number "+ proxyAddress+":"+port);
     			ConnRouteParams.setDefaultProxy(params, new HttpHost(proxyAddress, port));
     		}
     		}catch(Exception e){
     			e.printStackTrace();
     		}
     		
     		if(headerValues!=null){
     			
     			if(sessionData.getInstance().enableDebugLogsInFile)
     				AptvEngineUtils.prepareLog(2, "Url = " + url + " PREPARING HTTP HEADERS");
     			
     			// Header names are iterated from the map, so their order on the request follows
     			// HashMap ordering, not insertion order.
     			for (String key : headerValues.keySet()) {
     				if(requestType == 1)
     					getRequest.addHeader(key, headerValues.get(key));
     				else if(requestType == 2)
     					postRequest.addHeader(key, headerValues.get(key));
     				
     				if (sessionData.getInstance().enableDebugLogs)
     					Log.d("AptvHttpEngineImpl","doRequest headerinfo "+key+" = "+ headerValues.get(key));
     				
     				if(sessionData.getInstance().enableDebugLogsInFile)
         				AptvEngineUtils.prepareLog(2, "Url = " + url + " HEADER PARAMETER: " + key + " = " + headerValues.get(key));
         			
				} 
     			
     		}
     		
     		if(bodyValues!=null && bodyValues.size()!=0){
     			
       			if(sessionData.getInstance().enableDebugLogsInFile)
       				AptvEngineUtils.prepareLog(2, "Url = " + url + " PREPARING HTTP BODY");
       			
     			// For POST the pairs become form fields; for GET they are stored as client
     			// parameters and are not appended to the URL.
     			for (String key : bodyValues.keySet()) {
     				if(requestType == 2)
     					lstParams.add(new BasicNameValuePair(key, bodyValues.get(key)));
     				else if(requestType == 1)
     					params.setParameter(key, bodyValues.get(key));
     				
     				if (sessionData.getInstance().enableDebugLogs)
     					Log.d("AptvHttpEngineImpl","doRequest bodyinfo "+key+" = "+ bodyValues.get(key));
     				
     				if(sessionData.getInstance().enableDebugLogsInFile)
         				AptvEngineUtils.prepareLog(2, "Url = " + url + " BODY PARAMETER: " + key + " = " + bodyValues.get(key));
         			
				} 

     		}
     		
     		  try{
     			  // The User-Agent is built once, in the pattern Android/release/model/app
     			  // label/version name, and cached in the session object holder for every later
     			  // request.
     			  String userAgentstring = (String)sessionData.getInstance().objectHolder.get("User-Agent");
     			  if(userAgentstring == null)
     			  {
	     			  String osversion = android.os.Build.VERSION.RELEASE;
	        		  String model = android.os.Build.MODEL;
	        		  // Looking up this package's own info can throw; the catch below then logs it
	        		  // and the request goes ahead without a User-Agent header.
	        		  PackageInfo pInfo =  context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	        		  String applicationVersion = pInfo.versionName;
	        		  ApplicationInfo appinfo =  pInfo.applicationInfo;
	        		  String applicationName = ""+ context.getApplicationContext().getPackageManager().getApplicationLabel(appinfo);
	        		  userAgentstring = "Android/"+osversion+"/"+ model+"/" +applicationName+"/"+applicationVersion;
	        		  sessionData.getInstance().objectHolder.put("User-Agent", userAgentstring);
     			  }
        		  if(requestType == 1){
        			  getRequest.addHeader("User-Agent", userAgentstring);
        			  if (sessionData.getInstance().enableDebugLogs)
      					Log.d("AptvHttpEngineImpl","doRequest headerinfo User-Agent = "+ userAgentstring);
        		  }else if(requestType == 2){
        			  postRequest.addHeader("User-Agent", userAgentstring);
        			  if (sessionData.getInstance().enableDebugLogs)
        				  Log.d("AptvHttpEngineImpl","doRequest bodyinfo User-Agent = "+ userAgentstring);
        		  }
        		  
        		  
     		  }catch(Exception e) {
     			 if (sessionData.getInstance().enableDebugLogs)
       			  		Log.e("AptvHttpEngineImpl","Exception while preparing user agent" + e.getMessage());
       		  e.printStackTrace();
     		  }
     		
     		//On the emulator, use the proxy of the preferred APN
     		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
     	    String network = tm.getNetworkOperatorName();
     	    String device_Id = tm.getDeviceId();
     	    if("Android".equals(network) && "000000000000000".equals(device_Id)){
     	    	// The emulator proxy is set after the earlier proxy step, so when both apply it
     	    	// replaces that default proxy in the same params.
     	    	getDefaultAPN();
     	    	if(emulator_proxyHost!=null && emulator_proxyPort!=0)
     	    		ConnRouteParams.setDefaultProxy(params, new HttpHost(emulator_proxyHost, emulator_proxyPort));
     	    }
     	    
     	    
     	    // These diagnostics only read back what the params hold; each lookup has its own catch
     	    // so one failure doesn't stop the others or the request.
     	    if(sessionData.getInstance().enableDebugLogsInFile){
     	    	
     	    	try{
 					InetAddress address = ConnRouteParams.getLocalAddress(params);
 					if(address!=null){
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" FETCHING LOCAL ADDRESS: ");
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" CANONICALHOSTNAME: "+address.getCanonicalHostName());
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" HOSTADDRESS: "+address.getHostAddress());
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" HOSTNAME: "+address.getHostName());
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" ADDRESS: "+address.getAddress());
 						
 					}
 				}catch(Exception e){
 					AptvEngineUtils.prepareLog(3, "Url = " + url+" EXCEPTION WHILE FETCHING LOCAL ADDRESS: "+e.getMessage());
 					e.printStackTrace();
 				}
 				
     	    	try{
 					HttpHost host = ConnRouteParams.getDefaultProxy(params);
 					if(host!=null){
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" FETCHING HTTP HOST: ");
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" HOSTNAME: "+host.getHostName());
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" PORT: "+host.getPort());
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" SCHEMENAME: "+host.getSchemeName());
 					}
 				}catch(Exception e){
 					AptvEngineUtils.prepareLog(3, "Url = " + url+" EXCEPTION WHILE FETCHING DEFAULT PROXY: "+e.getMessage());
 					e.printStackTrace();
 				}
 				
     	    	try{
 					HttpRoute route = ConnRouteParams.getForcedRoute(params);
 					if(route!=null){
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" FETCHING HTTP ROUTE: ");
 						AptvEngineUtils.prepareLog(2, "Url = " + url+" HOPCOUNT: "+route.getHopCount());
 						if(route.getLayerType() == RouteInfo.LayerType.LAYERED)
 							AptvEngineUtils.prepareLog(2, "Url = " + url+" ROUTE LAYER: "+"LAYERED");
 						else if(route.getLayerType() == RouteInfo.LayerType.PLAIN)
 							AptvEngineUtils.prepareLog(2, "Url = " + url+" ROUTE LAYER: "+"PLAIN");
 						
 						if(route.getTunnelType() == RouteInfo.TunnelType.TUNNELLED)
 							AptvEngineUtils.prepareLog(2, "Url = " + url+" TUNNELTYPE: "+"TUNNELLED");
 			
 				
 						HttpHost targethoHost = route.getTargetHost();
 						
 						if(targethoHost!=null){
 							AptvEngineUtils.prepareLog(2, "Url = " + url+" TARGET HOSTNAME: "+targethoHost.getHostName());
 							AptvEngineUtils.prepareLog(2, "Url = " + url+" TARGET PORT: "+targethoHost.getPort());
 							AptvEngineUtils.prepareLog(2, "Url = " + url+" TARGET SCHEMENAME: "+targethoHost.getSchemeName());
 						}
 					}
 				}catch(Exception e){
 					AptvEngineUtils.prepareLog(3, "Url = " + url+" EXCEPTION WHILE FETCHING FORCED ROUTE: "+e.getMessage());
 					e.printStackTrace();
 				}
     	    }
     	    
     		// For example, the default of 30 gives 30000 ms for both the connect and the read
     		// timeout.
     		if(timeOutSeconds!=-1){
     			HttpConnectionParams.setConnectionTimeout(params, timeOutSeconds * 1000);
    				HttpConnectionParams.setSoTimeout(params, timeOutSeconds * 1000);
     		}
    			
   			// The params object belongs to the client, so the timeout and proxy set above apply to
   			// the execute call whichever request type is used.
   			if(requestType == 1)
   				getRequest.setParams(params);
   			else if(requestType == 2){
   				
   				if(bodyData!=null){
   					if(sessionData.getInstance().enableDebugLogsInFile)
   						AptvEngineUtils.prepareLog(2, "Url = " + url + " BODY DATA: "+ bodyData);
   					// The raw body is sent with the ISO-8859-2 charset.
   					StringEntity entity = new StringEntity(bodyData, "ISO-8859-2");
   					postRequest.setEntity(entity);
   				}else{
   					// Reached for a POST with no raw body; with no body pairs the form entity is
   					// empty.
   					postRequest.setEntity(new UrlEncodedFormEntity(lstParams));
   				}
   				
   				
   			}
 			
   			
     		if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvHttpEngineImpl","doRequest url = "+ url);

	         HttpResponse response = null;
	         
	         if(requestType == 1)	
	        	 response = sClient.execute(getRequest);
	         else if(requestType == 2)
	        	 response = sClient.execute(postRequest);
			
			if(response != null){
				
				// Only a response that arrives replaces the 504 preset; HTTP error statuses such
				// as 404 are reported as is, with their body stream.
				responseCode = response.getStatusLine().getStatusCode(); 
				if (sessionData.getInstance().enableDebugLogs)
					Log.d("AptvHttpEngineImpl","doRequest responsecode = "+ responseCode);
				
				if(sessionData.getInstance().enableDebugLogsInFile)
					AptvEngineUtils.prepareLog(2, "Url = " + url + " HTTP RESPONSE STATUS: "+ responseCode);
				
				
				// The map is created lazily on the first response and reused afterwards, so
				// listeners holding it see later requests' headers too.
				if(headerResponse == null)
					headerResponse = new HashMap<String, String>();
				
				headerResponse.clear();
				for(Header h : response.getAllHeaders()){
					headerResponse.put(h.getName(), h.getValue());
					if (sessionData.getInstance().enableDebugLogs)
						Log.d("AptvHttpEngineImpl","doRequest headerResponse "+h.getName()+" = "+ h.getValue());
					
					if(sessionData.getInstance().enableDebugLogsInFile)
						AptvEngineUtils.prepareLog(2, "Url = "+url+" HTTP RESPONSE HEADERS : "+h.getName() +" = "+  h.getValue());
				}
				
				
				HttpEntity entity = response.getEntity();
				
				if (entity != null) {
					// The stream reads from the live connection; the caller reads and closes it.
					reader = entity.getContent();
				}
			}

		} catch (Exception e) {
			if (sessionData.getInstance().enableDebugLogs)
				Log.e("AptvHttpEngineImpl","doRequest Exception "+ e.getMessage());
			
			if(sessionData.getInstance().enableDebugLogsInFile)
				AptvEngineUtils.prepareLog(3, "Url = " + url + " EXCEPTION WHILE PROCESSING HTTP REQUEST/RESPONSE: "+ e.getMessage());
			
			e.printStackTrace();
		}
		isTaskActive = false;
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvHttpEngineImpl","doRequest ended");
		
		
		// With file logging on, the whole body is read into memory for the log and then wrapped in
		// a new in-memory stream, so the caller still receives the full content.
		if(sessionData.getInstance().enableDebugLogsInFile){
			if(reader!=null){
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
				    int next = reader.read();
				    while (next > -1) {
				        bos.write(next);
				        next = reader.read();
				    }
				    bos.flush();
				   
				} catch (Exception e) {
					e.printStackTrace();
				} 
				 // The bytes are logged using the platform default charset, which can differ from
				 // the charset of the response.
				 AptvEngineUtils.prepareLog(2, "Url = " + url + " SERVER RESPONSE DATA: "+ bos.toString());
				reader = new ByteArrayInputStream(bos.toByteArray());
			}else{
				 AptvEngineUtils.prepareLog(2, "Url = " + url + " SERVER RESPONSE DATA: NULL");
			}
		}
		return reader;
	}
	
	
	/**
	 * Reads the first row of the preferred-APN provider into the emulator proxy fields; with no
	 * row they keep their previous values, and on any error they are only logged.
	 */
	public void getDefaultAPN() {
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvHttpEngineImpl","getDefaultAPN started");

		 
         try {
        	 int apnId = -1;
			 // The preferred-APN content URI is read through the content resolver; errors such as
			 // a missing permission are caught below.
			 Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
             ContentResolver resolver = context.getContentResolver();
             Cursor c =resolver.query(PREFERRED_APN_URI, new String[] {
                     "_id", "name", "apn", "proxy", "port" }, null,
                     null, null);
             if (c.moveToFirst()) {
            	 apnId = c.getInt(c.getColumnIndex("_id"));
            	 emulator_proxyPort = c.getInt(c.getColumnIndex("port"));
            	 emulator_proxyHost = c.getString(c.getColumnIndex("proxy"));
            	
             }
         } catch (Exception e) {
        	 if (sessionData.getInstance().enableDebugLogs)
        		 Log.e("AptvHttpEngineImpl","getDefaultAPN Exception "+ e.getMessage());
        	 e.printStackTrace();
         }
		 if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvHttpEngineImpl","getDefaultAPN ended ");
	
	}
	
	/**
	 * Reports true only when a context exists and the active network is present and connected;
	 * setAccessPoint polls this while waiting.
	 */
	public boolean isNetworkAvailable() {
		boolean flag = false;
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvHttpEngineImpl","isNetworkAvailable started");
		
		if (context != null){
		    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = cm.getActiveNetworkInfo();    
		    if (networkInfo != null && networkInfo.isConnected()) {
		    	flag = true;
		    	if (sessionData.getInstance().enableDebugLogs)
					Log.d("AptvHttpEngineImpl","isNetworkAvailable ended "+ flag);
		    }
		    else{
		    	if (sessionData.getInstance().enableDebugLogs)
					Log.d("AptvHttpEngineImpl","isNetworkAvailable ended ");
		    }
		}
		else
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvHttpEngineImpl","isNetworkAvailable ended context is not valid");
		}
		return flag;
	}
	
	/**
	 * Replaces any earlier raw body; passing null returns POST requests to form encoding of the
	 * body map.
	 */
	@Override
	public void setBody(String data) {

		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvHttpEngineImpl","setBody = "+ data);
		bodyData = data;
	}

	@Override
	public void setTimeout(int seconds) {
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("AptvHttpEngineImpl","setTimeout = "+ seconds);
		timeOutSeconds = seconds;
	}

	
	/**
	 * Clears the previous map before storing the new reference, so a map passed in an earlier call
	 * is emptied; passing null stops custom headers.
	 */
	@Override
	public void setHeader(HashMap<String, String> key_values) {
		if(headerValues!=null)
			headerValues.clear();
		headerValues = key_values;
	}

	@Override
	public void setBody(HashMap<String, String> key_values) {
		if(bodyValues!=null)
			bodyValues.clear();
		
		bodyValues = key_values;
	}

	@Override
	public void setProxy(String proxyaddress, int port) {
		if(context != null){
			this.proxyAddress = proxyaddress;
			this.port = port;
			
			//  set proxy address and port from APN if not set by application
			if(this.proxyAddress == null || this.port == -1){
				try{
		            ContentResolver resolver = context.getContentResolver();
		            Cursor c = null;
		            Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
		            c = resolver.query(PREFERRED_APN_URI, new String[] {
		                    "_id", "name", "apn", "proxy", "port" }, null,
		                    null, null);
		            // With no cursor or no row the fields stay as passed in, so a null address
		            // keeps the proxy disabled.
		            if (c != null) 
			             if (c.moveToFirst()) {
			            	 this.port = c.getInt(c.getColumnIndex("port"));
			            	 proxyAddress = c.getString(c.getColumnIndex("proxy"));
			            	 if (sessionData.getInstance().enableDebugLogs){
								Log.d("AptvHttpEngineImpl"," proxy address = "+ proxyAddress);
								Log.d("AptvHttpEngineImpl"," port = "+ this.port);
			            	 }
			             }
		            if (c != null) 
		            	c.close();
				}catch(Exception e){
					e.printStackTrace();
					if (sessionData.getInstance().enableDebugLogs)
						Log.e("AptvHttpEngineImpl","Exception while setting the setProxy "+ e.getMessage());
				}
			}
		}
		
	}

	@Override
	public InputStream doGet(String url) {
		// Blocks the calling thread until the request finishes or times out.
		return doRequest(1, url);
	}

	@Override
	public InputStream doPost(String url) {
		return doRequest(2, url);
	}

	/**
	 * Without a listener nothing is started; otherwise the request runs on a new thread and
	 * results come back on the main thread.
	 */
	@Override
	public void doGet(String url, final AptvHttpEngineListener listener) {
		
		if(listener!=null){
			callbackRegistered = true;
			final String vUrl = url;
			Thread t = new Thread(){
				
				@Override
				public void run(){
					// Runs off the main thread; the posts below read responseCode and
					// headerResponse from the engine, so a concurrent request on the same engine
					// can change what they report.
					final InputStream is = doRequest(1, vUrl);
						
					if(callbackRegistered){
						
						// The three posts go to the same main-thread handler queue, so the
						// listener receives status, then headers, then the stream in that order.
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
						
							@Override
							public void run() {
								listener.connectionResponse(responseCode);
						}
						});
					}
					
					if(callbackRegistered){
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
						
							@Override
							public void run() {
								listener.Header(headerResponse);
						}
						});
					}
					
					if(callbackRegistered){
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
							
							@Override
							public void run() {
								// The payload may be null when the request failed; the status
								// callback will then already have reported 504.
								listener.PayLoad(is);
						}
						});
					}
				}
			};
			t.start();
		}
		
	}

	@Override
	public void doPost(String url, final AptvHttpEngineListener listener) {
		// Same flow as the GET variant, using doRequest with type 2 and the stored body.
		if(listener!=null){
			callbackRegistered = true;
			final String vUrl = url;
			Thread t = new Thread(){
				
				@Override
				public void run(){
					final InputStream is = doRequest(2, vUrl);
					
					if(callbackRegistered){
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
						
							@Override
							public void run() {
								listener.connectionResponse(responseCode);
						}
						});
					}
					
					if(callbackRegistered){
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
						
							@Override
							public void run() {
								listener.Header(headerResponse);
						}
						});
					}
					
					if(callbackRegistered){
						Handler h = new Handler(Looper.getMainLooper());
						h.post(new Runnable() {
						
							@Override
							public void run() {
								listener.PayLoad(is);
						}
						});
					}
				}
			};
			t.start();
		}
	}

	@Override
	public void DeRegisterCallBacks() {
		callbackRegistered = false;
	}

	@Override
	public void setAccessPoint(final String accesPointName,
			final AptvEngineListener.AccessPointListener listener) {
		if (context == null || accesPointName == null){
			if (sessionData.getInstance().enableDebugLogs)
				Log.d("AptvHttpEngineImpl","setAccessPoint ended context is not valid");
			return;
		}
		
		if(listener!=null){
			callbackRegistered = true;
			Thread t = new Thread(){
				
				@Override
				public void run(){
					String apnId = null;
					 // If callbacks were deregistered before the thread starts, nothing is looked
					 // up and the thread ends.
					 if(callbackRegistered){
						 Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
					     Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
					     
						 try{
							 // Only the first matching row with current = 1 is used; with no match
							 // apnId stays null and the failure branch below runs.
							 Cursor c = context.getContentResolver().query(APN_TABLE_URI, null, 
										    "apn = ? and current = 1", new String[] { accesPointName }, null);
								if (c != null) {
								    if (c.moveToFirst()) {
								    	int columindex = c.getColumnIndex("_id");
								    	apnId = c.getString(columindex);
								    	if (sessionData.getInstance().enableDebugLogs)
											Log.d("AptvHttpEngineImpl","apn name & id  "+ accesPointName +":"+ apnId);
									}   
								    c.close();
								}
						 }catch(Exception e){
							 e.printStackTrace();
							 if (sessionData.getInstance().enableDebugLogs)
								 Log.e("AptvHttpEngineImpl","Exception while reading accesspoint name "+ e.getMessage());
							 // These failure branches return only while callbacks are registered;
							 // with the flag cleared they post nothing and execution continues
							 // into the wait loop.
							 if(callbackRegistered){
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										
										@Override
										public void run() {
											listener.Response(-1);
									}
									});
									return;
								}
						 }
							
						if(apnId!=null){
							ContentResolver resolver = context.getContentResolver();
							ContentValues values = new ContentValues();
							// Writing apn_id into the preferred-APN URI asks the telephony
							// provider to switch the active APN to that row.
							values.put("apn_id", apnId);
							int ret = -1;
							try{
									ret = resolver.update(PREFERRED_APN_URI, values, null, null);
									Cursor cur_apnId = resolver.query(PREFERRED_APN_URI, new String[] {
											"name", "apn"},
											"_id="+apnId, null, null);
									if (cur_apnId != null) 
										cur_apnId.close();
									
									if (sessionData.getInstance().enableDebugLogs)
										Log.d("AptvHttpEngineImpl","Updated accesspoint  status = "+ ret);
							} catch (Exception e) {
									e.printStackTrace();
									if (sessionData.getInstance().enableDebugLogs)
										Log.e("AptvHttpEngineImpl","Exception while writing accesspoint name "+ e.getMessage());
									if(callbackRegistered){
										Handler h = new Handler(Looper.getMainLooper());
										h.post(new Runnable() {
											
											@Override
											public void run() {
												listener.Response(-1);
										}
										});
										return;
									}
							}
							
						}else{
							if(callbackRegistered){
								Handler h = new Handler(Looper.getMainLooper());
								h.post(new Runnable() {
									
									@Override
									public void run() {
										listener.Response(-1);
								}
								});
								return;
							}
						}
						
					// wait up to 120 seconds for the network to come up
					long initialTime = System.currentTimeMillis();
					// Connectivity is checked back to back with no pause, until it is connected or
					// the time limit is reached.
					while(true){
						 long curTime = System.currentTimeMillis();
						 // Integer division truncates to whole seconds: 119999 ms gives 119 and
						 // keeps waiting, 120000 ms gives 120 and reports failure.
						 long elapsedTime = (curTime - initialTime) / 1000;
						 if (sessionData.getInstance().enableDebugLogs)
							 Log.d("AptvHttpEngineImpl","isNetworkAvailable elapsedTime in sec : "+ elapsedTime);
						 if(elapsedTime < 120){
							 Boolean netwrkAvailable = isNetworkAvailable();
							 if(netwrkAvailable){
								 if(callbackRegistered){
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {
										
										@Override
										public void run() {
											listener.Response(1);
										}
									});
								 } 
								 // Returns once connected even if callbacks were cleared, so no -1
								 // follows a success.
								 return;
							 } 	
						 }else{
							 if(callbackRegistered){
								 Handler h = new Handler(Looper.getMainLooper());
								 h.post(new Runnable() {
										@Override
										public void run() {
											listener.Response(-1);
									}
								 });
							 }
							 return;
						 }
					  }
					 }
				 }
			}; 
			t.start();
		}
	}

}
