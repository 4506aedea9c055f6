/*
 * Static helpers for a streaming and push-notification engine. They classify the current mobile or
 * WiFi connection into shared static fields, and build and sign streaming URLs from values held in
 * the sessionData singleton. They also compute MD5-based tokens, append to a size-capped debug log
 * file, and turn a notification's dates and repeat rules into a single wall-clock alarm. Other
 * helpers send notification feedback to the server and parse pushed notification XML into either a
 * scheduled alarm or a popup activity. State is shared through sessionData, its objectHolder map,
 * and the static network fields: networkMode must run before getStreamingParams for the "bw" value
 * to reflect the current connection.
 */
package com.ellavik.android.engine.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ellavik.android.engine.aidl.AptvEngineListener.NotificationDetailListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.ResultListener;
import com.ellavik.android.engine.aidl.AptvEngineListener.StoreListener;
import com.ellavik.android.engine.aidl.AptvHttpEngineListener;
import com.ellavik.android.engine.aidl.AptvParserListener.NotificationListener;
import com.ellavik.android.engine.c2dm.AptvNotifiReceiver;
import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.FeedBackStatus;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.helper.aptvdmimpl.AptvDMImpl;
import com.ellavik.android.engine.helper.aptvparserimpl.AptvParserImpl;
import com.ellavik.android.engine.helper.aptvsgduengineimpl.AptvEngineImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class AptvEngineUtils 
{
	// values are 0 -> 2G , 2 -> 3G , 3 -> LTE
	public static int streamingNetwork = 0;
	/**
	 * Written only by networkMode; it becomes true for every code grouped as 3G as well as for
	 * LTE, and stays false until networkMode first runs.
	 */
	public static boolean is4Gnetwork = false;
	public int debugFileMaxSize = 400; // in KB
	public String debugFileName = "debugFileName";
	public boolean enableDebugLogsInFile = false;
	
	public static long getElapsedTime() {
		
		// Adds whole seconds since application start to the header timestamp; the division
		// truncates, so with headerTimeStamp 1000 and 90,500 ms elapsed the result is 1090.
		return sessionData.getInstance().headerTimeStamp +( System.currentTimeMillis() - sessionData.getInstance().applicationStartTime)/1000;
	}

	/**
	 * Calls the public no-argument method named functionName on target, but later, on the main
	 * thread, so the caller returns before the method runs and sees neither its result nor its
	 * exceptions.
	 */
	public static void gotoMethod(final String functionName, final Object target) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				try {
					// getMethod finds only public methods, inherited ones included, that take no
					// parameters; a method with arguments or private visibility ends in
					// NoSuchMethodException, which is just printed.
					Method m = target.getClass().getMethod(functionName); // public
					m.invoke(target);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					// Any exception thrown by the invoked method itself arrives wrapped here and
					// is only printed, so the main thread keeps running.
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns 0 for codes grouped as 2G, 1 for codes grouped as 3G or LTE, and 2 when the active
	 * connection is WiFi or WiMAX. As side effects it updates the static streamingNetwork and
	 * is4Gnetwork fields from the telephony code alone.
	 */
	public static int networkMode(Context context) {
		
		int returnvalue = 0;
		try
		{
			TelephonyManager manager = (TelephonyManager) context	.getSystemService(Context.TELEPHONY_SERVICE);
			 
			int value = manager.getNetworkType();
			
			// A code not listed here leaves the return value at 0 and leaves both static fields at
			// whatever an earlier call set.
			switch(value)
			{
			     case 1://2g
			    	 returnvalue= 0;
			    	 is4Gnetwork= false;
			    	 streamingNetwork = 0;
					break;	
						   
			     case 2://2g
			    	 returnvalue= 0;
			    	 is4Gnetwork= false;
			    	 streamingNetwork = 0;
					break;	
					
				 case 4://2g
					 returnvalue= 0;
					 is4Gnetwork= false;
					 streamingNetwork = 0;
					break;	
					
				 case 7://2g
					 returnvalue= 0;
					 is4Gnetwork= false;
					 streamingNetwork = 0;
				    break;	
					
				 case 11://2g
					 returnvalue= 0;
					 is4Gnetwork= false;
					 streamingNetwork = 0;
			    	break;	
			    					
				 case 3://3g
					 returnvalue= 1;
					 is4Gnetwork= true;
					 streamingNetwork = 2;
					 break;
					
			     case 5://3g
			    	 returnvalue= 1;
			    	 is4Gnetwork= true;
					 streamingNetwork = 2;
					break;
						
				 case 6://3g
					 returnvalue= 1;
					 is4Gnetwork= true;
					 streamingNetwork = 2;
					break;
						
				 case 8://3g
					 returnvalue= 1;
					 is4Gnetwork= true;
					 streamingNetwork = 2;
				     break;
			    		
			     case 9://3g
			    	 returnvalue= 1;
			    	 is4Gnetwork= true;
					 streamingNetwork = 2;
				     break;
					
				 case 10://3g
					 returnvalue= 1;
					 is4Gnetwork= true;
					 streamingNetwork = 2;
				     break;
		
				 case 12://3g
					 returnvalue= 1;
					 is4Gnetwork= true;
					 streamingNetwork = 2;
			    	break;
						    	
				 case 14://3g
					 returnvalue= 1;
					 is4Gnetwork= true;
					 streamingNetwork = 2;
				    break;
				    
				 case 15://3g
					 returnvalue= 1;
					 is4Gnetwork= true;
					 streamingNetwork = 2;
				     break;
					    	
				 // LTE gives the same return value as 3G; only streamingNetwork (3 instead of 2)
				 // tells the two apart for the "bw" query parameter.
				 case 13://lte
					 returnvalue= 1;
					 is4Gnetwork= true;
					 streamingNetwork = 3;
					 break;
					  
                }
			
			 // For checking WiFi network mode  :
			 try
			 {
				 ConnectivityManager cm = 
	                        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
				 NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();
				 
				 // This runs after the telephony switch and can override its return value. For
				 // example, a phone on LTE with WiFi connected returns 2 while streamingNetwork
				 // stays 3.
				 if(currentNetworkInfo != null && currentNetworkInfo.isConnected())
					{
						if(currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX)
						 {
							returnvalue = 2;
						}
					}
		     }
		     catch(Exception e)
		     {
				Log.d("AptvEngineUtils", "Exception while checking WiFi network mode");
		     }
		}
		catch(Exception e)
		{
			if(sessionData.getInstance().enableDebugLogs)
				Log.d("AptvEngineUtils","Exception while Fetching network mode");
			e.printStackTrace();
		}
		return returnvalue;
	}
	
	/**
	 * Builds the playback URL with device and session query parameters and returns null unless
	 * url, serviceName and serviceTypeId are all non-null. When those are set, accesTypeId must
	 * also be non-null because it is compared without a null check. With access type "150" and a
	 * matching token configuration, a generated token is appended and no sign is added; otherwise
	 * the URL gets an MD5 "sign" over the parameters plus a private key.
	 */
	public static String getStreamingParams(Context context, String url,
			 String serviceName, String serviceTypeId, 
			 String purcaseItem, String purchaseData,
			String contentName, String max_minutes, String accesTypeId) throws SignatureException {
		String unsigned = null;

			if (serviceName != null && serviceTypeId != null && url != null) {
				// //Akamai siging

				Log.d("SN", "URL accesstype:"+accesTypeId);

				String serviceType_id = serviceTypeId; // service type id

				Log.d("SN", "serviceType_id" + serviceType_id);
				// default
				if (accesTypeId.equalsIgnoreCase("150")) {
					if (!sessionData.getInstance().capAkamai
							.containsKey(serviceTypeId)
							&& sessionData.getInstance().capAkamai
									.containsKey("default")) {
						serviceType_id = "default";

					}
				}

				Log.d("SN", "serviceType_id :: " + serviceType_id);

				String Akamaitoken = new String();

				if(accesTypeId.equalsIgnoreCase("150") && sessionData.getInstance().capAkamai
						.containsKey(serviceType_id) )
				{

					AkamaiTokenConfig tokenconfig = new AkamaiTokenConfig();
										
					// A missing or malformed entry field (for example a non-numeric window or an
					// empty delimiter) is only printed; the token is still generated from whatever
					// was set before the failure.
					try
					{
						tokenconfig.setKey(sessionData.getInstance().capAkamai.get(serviceType_id+"").key);
						
						tokenconfig.setAcl(sessionData.getInstance().capAkamai.get(serviceType_id+"").acl);
						                      
						tokenconfig.setWindow(Long.parseLong(sessionData.getInstance().capAkamai.get(serviceType_id+"").window));
						
						tokenconfig.setFieldDelimiter(sessionData.getInstance().capAkamai.get(serviceType_id+"").delim.charAt(0));
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				
					Akamaitoken = AkamaiTokenGenerator.generateTokenCustom(tokenconfig);
						
					// The token becomes the first query parameter as "?<param>=<token>", which is
					// why the later "msd" check finds a "?" and uses "&".
					url = url + "?";
					
					url = url
							+ (sessionData.getInstance().capAkamai
									.get(serviceType_id + "").param + "=");
						
					
					url = url + Akamaitoken;
						url = url.replaceAll(" ", "");
						
						Log.d("SN", "Akamai siging:" + url);

				}

				// Service and content names are cut to 15 characters; a null name stays null
				// through Trim and ends up as an empty "sn" or "cn" value.
				String sName = Trim(serviceName, 15);

				String cName = Trim(contentName, 15);

				unsigned = new String();

				unsigned = url;

				// A "?" at index 0 is not counted, so only a query string that follows some path
				// text switches the separator to "&".
				if (url.indexOf("?") > 0) {

					unsigned = unsigned + "&msd="
							+ sessionData.getInstance().msisdn;
				} else {
					unsigned = unsigned + "?msd="
							+ sessionData.getInstance().msisdn;

				}

				unsigned = unsigned
						+ "&m="
						+ Trim(sessionData.getInstance().phoneModel, 10);

				unsigned = unsigned
						+ "&v="
						+ Trim(sessionData.getInstance().headerAppVersion, 5);

				// This value comes from the most recent networkMode call, not from a fresh check.
				unsigned = unsigned + "&bw=" + streamingNetwork;

				unsigned = unsigned
						+ "&os="
						+ Trim(sessionData.getInstance().osName, 5);

				unsigned = unsigned + "&op="
						+ Trim(sessionData.getInstance().operator, 12);

				unsigned = unsigned + "&mcc="
						+ Trim(sessionData.getInstance().mcc, 4);

				unsigned = unsigned + "&mnc="
						+ Trim(sessionData.getInstance().mnc, 4);

				unsigned = unsigned + "&sid="
						+ sessionData.getInstance().headerTimeStamp;

				unsigned = unsigned + "&osv="
						+ sessionData.getInstance().osVersion;

				unsigned = unsigned + "&q="
						+ sessionData.getInstance().playquality;

				if (sName != null && sName.length() > 0)
					unsigned = unsigned + "&sn=" + sName;

				else
					unsigned = unsigned + "&sn=";

				if (cName != null && cName.length() > 0)
					unsigned = unsigned + "&cn=" + cName;

				else
					unsigned = unsigned + "&cn=";

				// Unlike "pi" and "pd", "max_minutes" is left out entirely when null rather than
				// sent empty.
				if (max_minutes != null)
					unsigned = unsigned + "&max_minutes="
							+ Trim(max_minutes, 5);

				if (purcaseItem != null)
					unsigned = unsigned + "&pi=" + Trim(purcaseItem, 15);

				else
					unsigned = unsigned + "&pi=";

				if (purchaseData != null)
					unsigned = unsigned + "&pd=" + Trim(purchaseData ,15);

				else
					unsigned = unsigned + "&pd=";
				
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("AptvEngineUtils","NetworkStrengthLevel"+sessionData.getInstance().objectHolder.get("NetworkStrengthLevel"));
				
				// String concatenation turns a missing objectHolder entry into the literal text
				// "null".
				unsigned = unsigned + "&ns="	+ sessionData.getInstance().objectHolder.get("NetworkStrengthLevel");

				unsigned = unsigned + "&st=" + Trim(serviceTypeId, 3);

				unsigned = unsigned + "&stamp=" + getElapsedTime();
				
				String Key = new String();

				// Spaces are stripped in both branches before any signing, so the signed text and
				// the returned URL are the same string.
				if(accesTypeId.equalsIgnoreCase("150") && sessionData.getInstance().capAkamai
						.containsKey(serviceType_id) )
				{
					unsigned = unsigned.replaceAll(" ", "");
				}

				else
				{
					// The key is hashed together with the parameters but is not itself added to
					// the returned URL; only the resulting hex sign is.
					Key = "&key=" + sessionData.getInstance().headerPrkey;
					unsigned = unsigned.replaceAll(" ", "");
					
					if(sessionData.getInstance().enableDebugLogs)
						Log.d("AptvEngineUtils", "generating value for = "
								+ unsigned);

					String sign = AptvEngineUtils.MD5Encryption(unsigned + Key);

					if(sessionData.getInstance().enableDebugLogs)
						Log.d("AptvEngineUtils", "generated sign= " + sign);

					// If hashing fails, MD5Encryption returns null and the URL goes out without a
					// "sign" parameter.
					if (sign != null) {

						unsigned = unsigned + "&sign=" + sign;
					}
				}
				
			}

		return unsigned;

	}
	
	/**
	 * Returns the MD5 digest as 32 lowercase hex characters, or null if hashing fails. The input
	 * must be non-null because getBytes runs before the try block, and it is encoded with the
	 * platform default charset.
	 */
	public static String MD5Encryption(String url) {
		
		String MD5String = null;
		byte[] defaultBytes = url.getBytes();
		
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(defaultBytes);
			byte messageDigest[] = algorithm.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {

				String hex = Integer
						.toHexString(0xFF & messageDigest[i]);
				
				// toHexString drops leading zeros, so a byte such as 0x0A gives "a" and is padded
				// to "0a" to keep two characters per byte.
				if (hex.length() == 1) {
					hexString.append('0');
				}
				
				hexString.append(hex);
			}
			MD5String = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return MD5String;

	}
	
	/**
	 * Computes a double MD5 token. The first digest covers the four expiry bytes, the URL, the
	 * optional extract pattern and the salt, in that order; the second digest covers the salt
	 * followed by the first digest, and the result is returned as hex. It throws
	 * IllegalArgumentException for an empty URL or salt, a negative window, or a missing MD5
	 * provider.
	 */
	public static String URLToken(String userURL, long userWindow, String userSalt,
            String userExtract, long userTime) {
		
		String url = null;
		MessageDigest md=null;
		String saltString = null;
		StringBuffer MD5OutHex =null;
		int i=0;
		byte tempBytes[]=null;
		long currentTime=-1;
		byte b[]=null;
		String extractPatternString= null;

		MD5OutHex=new StringBuffer();
		
		b=new byte[4];
	
		if (userURL == null || userURL.length() == 0) {
            throw new IllegalArgumentException("You must provide a URL");
		}

       if ((userSalt == null) || (userSalt.length() == 0)) {
           throw new IllegalArgumentException("You must provide a salt");
       }

       if (userWindow < 0)
	   {
           throw new IllegalArgumentException("Expiration Window must not be negative");
		}

       url = new String(userURL);
       saltString = new String(userSalt);
               
       if(userExtract != null && userExtract.length() != 0)
       {
    	   extractPatternString = new String(userExtract); 
       }

		// A time of zero or less means "now" in seconds since the epoch. For example, with
		// userTime 0 at 1,700,000,000 s and a 300 s window, expires is 1,700,000,300.
		if (userTime <= 0)
        {
            currentTime = System.currentTimeMillis() / 1000;
        }
        else
        {
            currentTime=userTime;
        }
	
        long expires = currentTime + userWindow;

			try {
				
				md = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalArgumentException  ("Can't get MD5 instance "+e);
				
			}
         
           // expiry time as four little-endian bytes
           b[0] = (byte) ( expires & 0xFF);
      	 	// Only the low 32 bits of expires reach the hash. For instance, 0x12345678 is fed as
      	 	// 78 56 34 12.
      	 	b[1] = (byte) (( expires >> 8 ) & 0xFF);
			b[2] = (byte) (( expires >> 16 ) & 0xFF);
			b[3] = (byte) (( expires >> 24 ) & 0xFF);

			md.update(b);
			
        	md.update(url.getBytes());
	    	
			// An absent or empty extract pattern adds nothing, so it hashes the same as passing
			// null.
			if (extractPatternString!=null && extractPatternString.length()>0)
			{
				md.update(extractPatternString.getBytes());
			}
			
			md.update(saltString.getBytes());
			
			byte[] digestedData = md.digest();
			// The first digest is copied before reset because digest and reset change the
			// digester's state; the copy is then hashed after the salt for the second round.
			tempBytes=new byte[digestedData.length];
        
         i=0;
         while(i<digestedData.length)
         {
        	 tempBytes[i]=digestedData[i];
        	 i=i+1;
         }
     
        md.reset();
        md.update(saltString.getBytes());
    
        md.update(tempBytes);
        
        
        digestedData = md.digest();
      
        
                
         i=0;
         while(i<digestedData.length)
         {
        	 // Each byte becomes two hex characters, padded with a leading zero when needed, so
        	 // the 16-byte digest yields 32 characters.
        	 String y = Integer.toHexString(digestedData[i++] & 0xFF);
        	 
        	 if(y.length() == 1) {
        		 MD5OutHex.append('0');
        	 }
            	MD5OutHex.append(y);
         
         }
         
         
         return MD5OutHex.toString(); 
        
	
}
	/**
	 * Returns at most TrimValue leading characters, for example ("Samsung Galaxy", 10) gives
	 * "Samsung Ga". Any exception, such as a null text or a negative limit, returns the text
	 * unchanged, so null stays null.
	 */
	public  static String Trim(String text,int TrimValue)
	{
		String triemedString = new String();
		
		try
		{
			if(text.length()>TrimValue)
			{
				triemedString = text.substring(0, TrimValue);
			}
			else
			{
				triemedString = text;
			}
		}
		
		catch(Exception e)
		{
			triemedString = text;
		}
		
		return triemedString;
		
		
	}
	
	/**
	 * Returns true when external storage is mounted read-write. A read-only mount counts only when
	 * the caller does not need write access.
	 */
	public static boolean hasStorage(boolean requireWriteAccess) 
	{
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
			return true;
		} else if (!requireWriteAccess&& Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Appends one timestamped line to a text file when file logging is on in sessionData. It uses
	 * that object's file name and size limit, not this class's instance fields of the same names.
	 */
	public static void prepareLog(int loglevel,String log)
	{
		if(sessionData.getInstance().enableDebugLogsInFile){
		try{

			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss");
			Date resultdate = new Date(System.currentTimeMillis());
			String LogType = "DEBUG";
			
			// Level 1 or any unknown level is logged as DEBUG; only 2 and 3 map to INFO and
			// WARNING.
			if(loglevel==1)
				LogType = "DEBUG";
			
			else if (loglevel == 2)
				LogType = "INFO";
			
			else if (loglevel == 3)
				LogType = "WARNING";
			
			String logtoprint = LogType + " " + sdf.format(resultdate) + " "	+ log + "\n";
			
			boolean sdcardavailable = hasStorage(true);
			String fullPath = new String();
			
			// Without writable external storage, the download cache directory is used instead.
			if(sdcardavailable)
			 fullPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			else
			 fullPath = Environment.getDownloadCacheDirectory().getAbsolutePath();
			
			 fullPath = fullPath + File.separator+sessionData.getInstance().debugFileName +".txt";
			 
		
			    File logfile=new File(fullPath);
			    
			    long fileSize =logfile.length();
			    
			    // The limit is in kilobytes. For example, 400 gives 409,600 bytes, and a file past
			    // that is deleted so logging restarts from an empty file.
			    long maxSize = sessionData.getInstance().debugFileMaxSize * 1024;
			    
			    if(fileSize > maxSize)
			    	{
			    	logfile.delete();
			    	}   
			    
			    String intialLaunch = (String) sessionData.getInstance().objectHolder.get("intialLaunch");
				
				// The first write of a session deletes the old log and stores a marker in
				// objectHolder, so later writes append while the marker is present.
				if (intialLaunch == null ||  (intialLaunch != null && !intialLaunch.equalsIgnoreCase("intialLaunch"))) 
				{
					logfile.delete();
					sessionData.getInstance().objectHolder.put("intialLaunch","intialLaunch");
				}		
			
			File myFile = new File(fullPath);
			if (!myFile.exists()) 
			     myFile.createNewFile();
			
			// Opening in append mode (true) keeps earlier lines. Closing the writer flushes the
			// text before the stream is closed.
			FileOutputStream fOut = new FileOutputStream(myFile, true);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
	
			myOutWriter.append(logtoprint);
	
			myOutWriter.close();
			
			fOut.close();
		}
		catch (Exception e) {
			
			if(sessionData.getInstance().enableDebugLogs)
				Log.d("AptvEngineUtils", "Exception will creating log file");
			e.printStackTrace();

		}
	  }
	}
	
	/**
	 * Returns true when the source date is on or before the destination date. Months are 1-based
	 * here and shifted to Calendar's 0-based months, and both calendars sit at midnight, so only
	 * dates are compared; for example 5/3/2020 against 5/3/2020 gives true.
	 */
	public static boolean compareDates(int srcDay, int srcMonth, int srcYear, int destDay, int destMont, int destYear)
	{
		boolean response=false;
		Calendar cal1 = new GregorianCalendar(srcYear, srcMonth-1, srcDay);
        Calendar cal2 = new GregorianCalendar(destYear, destMont-1, destDay);
        int value = cal1.compareTo(cal2);
        if(value<=0)
        	response = true;
        
        return response;
	}
	
	/**
	 * Schedules one wake-up broadcast to AptvNotifiReceiver at the given wall-clock millisecond
	 * time. A null context or a time of 0 does nothing, which is how an unset trigger time is
	 * skipped.
	 */
	public static void setOneTimeAlarm(long millisecs,String alarmID,Context context)
	{
		if(context!=null && millisecs!=0)
		{
			try
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("C2DM", "AptvEngineUtils Scheduling Alarm for "+alarmID);
				
								
				AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				
			    try
			    {
			    	// The previous pending intent is stored in objectHolder and cancelled first,
			    	// so only one alarm from this method is outstanding. This matters because
			    	// intents with different alarm IDs in their data are distinct, and a new one
			    	// would not replace the old.
			    	PendingIntent localpendingIntent = (PendingIntent) sessionData.getInstance().objectHolder.get("setOneTimeAlarm");
					
					if(localpendingIntent!=null)
						am.cancel(localpendingIntent);
			    }
			    catch(Exception e)
			    {
			    	if(sessionData.getInstance().enableDebugLogs)
			    		Log.e("C2DM", "AptvEngineUtils exception while canceling the outstanding request");
			    	e.printStackTrace();
			    }
				
				
				Intent intent = new Intent(context,AptvNotifiReceiver.class);
				// The alarm ID goes into the intent's data URI, so the receiver can read which
				// notification fired.
				intent.setData(Uri.parse(""+alarmID));
									
				// Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent once
				// only.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_ONE_SHOT);
												
				sessionData.getInstance().objectHolder.put("setOneTimeAlarm",pendingIntent);
				
				// RTC_WAKEUP reads the time as wall-clock milliseconds since the epoch and wakes
				// the device when it fires.
				am.set(AlarmManager.RTC_WAKEUP, millisecs, pendingIntent);
																	
				
				if(sessionData.getInstance().enableDebugLogs)
				{
					Calendar calset=Calendar.getInstance();
					calset.setTimeInMillis(millisecs);
					Log.d("C2DM", "AptvEngineUtils Scheduled Alarm for "+alarmID+" at "+calset.getTime().toString());
				}
			}
			catch(Exception e)
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.e("C2DM", "AptvEngineUtils Exception will creating Alarm");
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets data.mNextTriggerTime to the next alarm time, or leaves it at 0 when there is none. No
	 * trigger is set if the start date is after the end date. A future start time wins; otherwise
	 * a single repeat date is used if set, else the weekday repeat string.
	 */
	public static void prepareNextTriggerTime(AptvNotifications data)
	{
		if(data!=null)
		{
			try
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("C2DM", "AptvEngineUtils prepareNextTriggerTime for "+data.mNotificationId);
				
				// Resetting to 0 first means every path that finds no valid time leaves 0, which
				// setOneTimeAlarm ignores.
				data.mNextTriggerTime = 0L;
				
				if(compareDates(data.mStartDateInt, data.mStartMonthInt, data.mStartYearInt, data.mEndDateInt, data.mEndMonthInt, data.mEndYearInt))
				{
					Calendar calSet=Calendar.getInstance();
                    calSet.set(data.mStartYearInt, data.mStartMonthInt-1, data.mStartDateInt,data.mAlarmTime_Hrs,data.mAlarmTime_Mins);
                    calSet.set(Calendar.SECOND,0);
                    long startTimeMS = calSet.getTimeInMillis();
                    
                    long currentTimeMS = System.currentTimeMillis();
                                        
                    if(currentTimeMS<startTimeMS)
                    {
                    	if(sessionData.getInstance().enableDebugLogs)
        					Log.d("C2DM", "AptvEngineUtils preparing next trigger time with startdate");
                    	
                    	data.mNextTriggerTime = startTimeMS;
                    	
                    }
                    else
                    {
                    	// A non-zero repeat day selects the one-off repeat date. It is used only
                    	// if it is not after the end date and its alarm time has not passed.
                    	if(data.mRepeatDateDayInt!=0)
                    	{
                    		if(compareDates(data.mRepeatDateDayInt, data.mRepeatDateMonthInt, data.mRepeatDateYearInt, data.mEndDateInt, data.mEndMonthInt, data.mEndYearInt))
        					{
        						calSet=Calendar.getInstance();
                                calSet.set(data.mRepeatDateYearInt, data.mRepeatDateMonthInt-1, data.mRepeatDateDayInt,data.mAlarmTime_Hrs,data.mAlarmTime_Mins);
                                calSet.set(Calendar.SECOND,0);
                                long repeatDateMS = calSet.getTimeInMillis();
                                if(repeatDateMS>=currentTimeMS)
                                {
                                	if(sessionData.getInstance().enableDebugLogs)
                    					Log.d("C2DM", "AptvEngineUtils preparing next trigger time with repeatdate");
                                	
                                	data.mNextTriggerTime = repeatDateMS;
                                	
                                }
        					}
                    	}
                    	else if(data.mRepeatDaysString!=null && data.mRepeatDaysString.length()>0)
                    	{
                    			// Year 0 is the "not found" marker: validNextDate overwrites these
                    			// zeros only when it succeeds.
                    			HashMap <String, Integer> nextSheduleMap = new HashMap<String, Integer>();
                    			nextSheduleMap.put("year", 0);
								nextSheduleMap.put("month", 0);
								nextSheduleMap.put("day", 0);
								
								validNextDate(data.mRepeatDaysString,data.mStartYearInt,data.mStartMonthInt,data.mStartDateInt,data.mAlarmTime_Hrs,data.mAlarmTime_Mins,nextSheduleMap);
								

        						if(nextSheduleMap.get("year")!=0)
        						{
        							// The computed repeat day must still fall on or before the end
        							// date to be used.
        							if (compareDates(nextSheduleMap.get("day"),nextSheduleMap.get("month"),nextSheduleMap.get("year"), data.mEndDateInt, data.mEndMonthInt, data.mEndYearInt))
							    	{
								    	calSet=Calendar.getInstance();
	                                    calSet.set(nextSheduleMap.get("year"), nextSheduleMap.get("month") - 1,nextSheduleMap.get("day"),data.mAlarmTime_Hrs, data.mAlarmTime_Mins);
	                    	    		calSet.set(Calendar.SECOND,0);
	                    	    		
	                    	    		if(sessionData.getInstance().enableDebugLogs)
                    	    				Log.d("C2DM", "AptvEngineUtils preparing next trigger time with repeatday");
	                    	    		
								    	data.mNextTriggerTime = calSet.getTimeInMillis();
							    	}
        						}
                    	}
                    	
                    }
				}
			}
			catch(Exception e)
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.e("C2DM", "AptvEngineUtils Error in preparing Next trigger time for"+data.mNotificationId);
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Walks forward from the start date to the first repeat weekday whose alarm time is not in the
	 * past. It writes the year, 1-based month and day into the map. The start date itself is never
	 * chosen, because at least one day is always added before testing. On an exception the map
	 * keeps the values the caller put in.
	 */
	public static void validNextDate(String repeatDays_String,int year, int month, int date,int hrs,int mins,HashMap <String, Integer> nextSheduleMap)
	{
		try
		{
				Calendar calSet=Calendar.getInstance();
				int startDateWOD = getWeekOfDay(year, month , date);
				int daysToAdd = getDaysToAdd(startDateWOD, repeatDays_String);

				
				calSet.set(year, month - 1, date,hrs,mins);
				calSet.add(Calendar.DATE, daysToAdd);
				
				boolean isnewDateValid = false;

				while (isnewDateValid == false) 
				{
					int nYear = calSet.get(Calendar.YEAR);
					int nMonth = calSet.get(Calendar.MONTH) + 1;
					int nDate = calSet.get(Calendar.DATE);
					
					long value = calSet.getTimeInMillis()-System.currentTimeMillis();
					
					if(sessionData.getInstance().enableDebugLogs)
						Log.d("C2DM", "AptvEngineUtils calculate next repeat date at "+calSet.getTime().toString());
					

					// A candidate whose time has already passed moves on to the next repeat
					// weekday after it, so the loop stops at the first future match.
					if (value < 0L) 
					{
						isnewDateValid = false;
					} 
					else 
					{
						isnewDateValid = true;
						break;
					}
					int newDateWOD = getWeekOfDay(nYear, nMonth, nDate);
					int daysToAddND = getDaysToAdd(newDateWOD, repeatDays_String);

					calSet.add(Calendar.DATE, daysToAddND);
				}
				
				nextSheduleMap.put("year",calSet.get(Calendar.YEAR));
				nextSheduleMap.put("month",calSet.get(Calendar.MONTH) + 1);
				nextSheduleMap.put("day",calSet.get(Calendar.DATE));
		}
		catch(Exception e)
		{
			if(sessionData.getInstance().enableDebugLogs)
				Log.e("C2DM", "AptvEngineUtils expection while preparing next repeat day");
			
			e.printStackTrace();
		}
	}
	
	private static int getWeekOfDay(int year, int month, int date) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, date);
		// returns 1 for sunday & 7 for saturday
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * Counts the days from weekday index to the next day marked "1" in the repeat string, wrapping
	 * past its end. With DAY_OF_WEEK as index, the first character checked is the day after the
	 * current one, so position 0 lines up with Sunday. For example, "0100000" from a Monday (index
	 * 2) scans five zeros, wraps through positions 0 and 1, and returns 7.
	 */
	private static int getDaysToAdd(int index, String repeatDaysString) {
		int x = 0;
		boolean isRepeatDay = false;
		for (int i = index; i < repeatDaysString.length(); i++) {
			x++;
			if (String.valueOf(repeatDaysString.charAt(i)).equals("1")) {
				isRepeatDay = true;
				return x;
			}
		}
		if (!isRepeatDay) {
			for (int i = 0; i < repeatDaysString.length(); i++) {
				x++;
				if (String.valueOf(repeatDaysString.charAt(i)).equals("1")) {
					break;
				}
			}
		}
		return x;
	}
	
	/**
	 * Reads one notification row by ID from NOTIFICATION_MAINTABLE with the listed columns. It
	 * returns the first match cast to AptvNotifications, or null when none is found.
	 */
	public static AptvNotifications getNotificationData(Context context, String notificationId) 
	{

		AptvNotifications data = null;
		
		List<String> notificationColumn = new ArrayList<String>();

		notificationColumn.add("ACTION_TYPE");
		notificationColumn.add("ALARM_TIME_HRS");
		notificationColumn.add("ALARM_TIME_MINS");
		notificationColumn.add("PRIMARY_DESC");
		notificationColumn.add("SECONDARY_DESC");
		notificationColumn.add("SERVICE_ID");
		notificationColumn.add("NEXTTRIGGER_TIME");
		notificationColumn.add("NOTIFICATION_ID");
		notificationColumn.add("PREFETCH");
		notificationColumn.add("PROGRAM_KEY");
		notificationColumn.add("RT_DAYS");
		notificationColumn.add("ST_DATE");
		notificationColumn.add("ST_MONTH");
		notificationColumn.add("ST_YEAR");
		notificationColumn.add("ED_DATE");
		notificationColumn.add("ED_MONTH");
		notificationColumn.add("ED_YEAR");
		notificationColumn.add("RT_DT_MONTH");
		notificationColumn.add("RT_DT_YEAR");
		notificationColumn.add("RT_DT_DATE");
		notificationColumn.add("HASHCODE");
		notificationColumn.add("IMG_LINK");
		notificationColumn.add("AUDIO_LINK");
		notificationColumn.add("DISP_TYPE");
		notificationColumn.add("UNI_DESC");
		notificationColumn.add("UNI_SEC_DESC");
		notificationColumn.add("LANGUAGE");
		
		AptvEngineImpl mEngine = new AptvEngineImpl(context);
    	
    	List<BaseFragment> notificationList = mEngine.GetDetails("NOTIFICATION_MAINTABLE", "NOTIFICATION_ID", notificationId, notificationColumn);
    	
    	if(notificationList!=null && notificationList.size()>0)
    	{
    		data = (AptvNotifications) notificationList.get(0);
    	}
    	
    	
		return data;
	}
	
	/**
	 * Collects stored feedback rows and posts them as one XML document. On an HTTP 200 reply it
	 * saves a FEEDBACKTABLE record per row with status "200". A null context does nothing, and an
	 * empty or null result sends no request.
	 */
	public static void sendFeedbackResponse(final Context context)
	{
		
		
		if(context!=null)
		{
			try
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("C2DM", "AptvEngineUtils sendFeedbackResponse started");
				
				final AptvDMImpl mDownloadmanager = new AptvDMImpl(context);
				final AptvEngineImpl mEngine = new AptvEngineImpl(context);
				
				mEngine.getFeedbackDetails(new ResultListener() {
					
					@Override
					public void ResultSet(final List<HashMap<String, String>> key_value) {
						if(key_value!=null && key_value.size()>0)
						{							
							String notificationXml = new String();
							String ListnotificationXml = new String();
							String mListNotifiactions= new String();
							String notificationStartTag = "<notifications>";
							String notificationEndTag = "</notifications>";
							
							for(int i=0;i<key_value.size();i++)
							{
								// Each row becomes one element, such as <n i="12" u="" ig="0"
								// do="1"/>. The values are inserted as they are stored, and "u" is
								// always empty.
								notificationXml = "<n i=\"" + key_value.get(i).get("N_ID") + "\" u=\"\" ig=\""+key_value.get(i).get("IGNORED")+"\" do=\""+key_value.get(i).get("DONT_REMIND_STATUS")+"\"/>";
								ListnotificationXml = ListnotificationXml + notificationXml;	
								if(sessionData.getInstance().enableDebugLogs)
									Log.d("C2DM", "AptvEngineUtils sending notificationXml "+ notificationXml);
							}
							
							mListNotifiactions = notificationStartTag + ListnotificationXml + notificationEndTag;
							
							if(sessionData.getInstance().enableDebugLogs)
								Log.d("C2DM", "AptvEngineUtils sending mListNotifiactions "+ mListNotifiactions);
							
							String mFeedBackResponse = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
							mFeedBackResponse = mFeedBackResponse+mListNotifiactions;
							
							if(sessionData.getInstance().enableDebugLogs)
								Log.d("C2DM", "AptvEngineUtils sending feedback response"+ mFeedBackResponse);
							
							mDownloadmanager.feedBackRequest(mFeedBackResponse, new AptvHttpEngineListener() {
								
								@Override
								public void connectionResponse(int responseCode) 
								{
									// Any response code other than 200 leaves the feedback status
									// unsaved.
									if (responseCode == 200) 
									{
										if(sessionData.getInstance().enableDebugLogs)
											Log.d("C2DM", "AptvEngineUtils sendFeedbackResponse:connectionResponse=200");
										// The rows captured from the outer callback are reused
										// here, so the saved status matches exactly what was sent.
										List <BaseFragment> fragment = new ArrayList<BaseFragment>();
										for(int i=0;i<key_value.size();i++)
										{
											FeedBackStatus mFeedbackData = new FeedBackStatus();
											mFeedbackData.mFeedbacksentStatus = "200";
											mFeedbackData.mDontRemindStatus = key_value.get(i).get("DONT_REMIND_STATUS");
											mFeedbackData.mNotificationId = key_value.get(i).get("N_ID");
											mFeedbackData.mIgnored = key_value.get(i).get("IGNORED");
											mFeedbackData.fragmentType = "FEEDBACKTABLE";
											
											
											
											fragment.add(mFeedbackData);
										}
										
										
										AptvEngineImpl mEngine = new AptvEngineImpl(context);
										
										mEngine.SaveData(fragment, new StoreListener() {
											
											@Override
											public void Saved() {
												
												if(sessionData.getInstance().enableDebugLogs)
													Log.d("C2DM", "AptvEngineUtils sendFeedBackResponse:Updated feedbackStatus to 200");
											}
										}); 
																		
									
									}
								}

								@Override
								public void Header(HashMap<String, String> header_key_values) {
									
								}

								@Override
								public void PayLoad(InputStream data) {
									
								}
							});							
														
						}

						
					}
				});
				
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("C2DM", "AptvEngineUtils sendFeedbackResponse ended");
			}
			catch(Exception e)
			{
				if(sessionData.getInstance().enableDebugLogs)
					Log.e("C2DM", "AptvEngineUtils Exception sendFeedbackResponse ::"+e.getMessage());
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true if any running task's base activity belongs to this application's package. A
	 * null context or any failure returns false.
	 */
	public static boolean isServiceRunning(Context context)
	{
		boolean isServiceFound = false;
		
		if (context == null)
				return isServiceFound;
		
		try
		{		
	     ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	     List<ActivityManager.RunningTaskInfo> services = manager.getRunningTasks(Integer.MAX_VALUE);

	     for (int i = 0; i < services.size(); i++) {
	    	 if (services.get(i).baseActivity.getPackageName().equalsIgnoreCase(context.getApplicationContext().getPackageName())) {
	    		 if(sessionData.getInstance().enableDebugLogs)
	    			 Log.d("C2DM", "AptvEngineUtils Package is already running in background");
	    		 isServiceFound = true;
	    		 break;
	    	    }
	     }
		}
		catch(Exception e)
		{
		   e.printStackTrace();
		   if(sessionData.getInstance().enableDebugLogs)
			   Log.e("C2DM", "AptvEngineUtils Exception while finding whether the application is already launched:"+e.getMessage());
		}
		
		
		return isServiceFound;
	}
	
	/**
	 * Base64-encodes the platform-default bytes of the text with flags 0. Null input, or a
	 * failure, returns the input unchanged.
	 */
	public static String doEncrypt(String realtext)
	{
		String cipherText = realtext;
		
		try
		{
			if(realtext!=null)
			{
				cipherText = new String(Base64Util.encodeToString(realtext.getBytes(), 0));
			}
		}
		catch(Exception e)
		{
		}
		
		return cipherText;
	}
	
	/**
	 * Reverses doEncrypt by Base64-decoding into a string. Null input or invalid Base64 returns
	 * the input unchanged.
	 */
	public static String doDecrypt(String encryptedtext)
	{
		String decryptedData = encryptedtext;
		
		try 
		{
			if(encryptedtext!=null)
			{
				decryptedData = new String(Base64Util.decode(encryptedtext, 0));

			}
		}
		catch (Exception e) 
		{
		}
		
		return decryptedData;
	}
	
	public static void closeApp()
	{
		try
		{ 
			// Ends this application's own process at once. Any code after the call to closeApp
			// does not run.
			android.os.Process.killProcess( android.os.Process.myPid()); 
		    System.exit(0);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 for null or non-numeric text, so "12a" and a genuine "0" give the same result.
	 */
	public static int convertStringtoInt(String text)
	{
		int integervalue = 0;
		
		try
		{
		  integervalue = Integer.parseInt(text);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
				
		return integervalue;
	}
	
	/**
	 * Returns 0 for null or unparseable text, which callers such as setOneTimeAlarm treat as "no
	 * time".
	 */
	public static long convertStringtoLong(String text)
	{
		long longvalue = 0L;
		
		try
		{
			longvalue = Long.parseLong(text);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			}
		
		return longvalue;
	}
	
	/**
	 * Returns 0.0 for null or unparseable text; the result is boxed as Float.
	 */
	public static Float convertStringtoFloat(String text)
	{
		Float floatvalue = 0.0f;
		
		try
		{
			floatvalue = Float.parseFloat(text);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return floatvalue;
	}
	
	/**
	 * Parses the package version name as a float, so "2.5" gives 2.5. A name with more than one
	 * dot, such as "2.5.1", fails parsing and gives 0.
	 */
	public static Float applicationVersion(Context context){
		Float applicationVersionName = (float) 0;
	try
	{
		PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		applicationVersionName = AptvEngineUtils.convertStringtoFloat(pinfo.versionName);
		
	} catch (Exception e) 
	{
		e.printStackTrace();
	}
	return applicationVersionName;
}
	
	 /**
	  * Prepends an XML declaration to a pushed message and parses it into a notification. A recall
	  * or prefetch notification is stored and the next valid alarm is scheduled. Any other
	  * notification opens the popup activity straight away with its fields in a Bundle.
	  */
	 public static void parseNotificationMessage(final Context context, String message)
	 {
		 String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		 
		 xmlString= xmlString+message;
		 
		 // getBytes uses the platform default charset, although the prepended declaration states
		 // UTF-8.
		 InputStream inputStream = new ByteArrayInputStream(xmlString.getBytes());
		 
		 AptvParserImpl mParser = new AptvParserImpl(context);
		 
		 final AptvEngineImpl mEngine = new AptvEngineImpl(context);
		 
		 mParser.startNotificationParsing(inputStream, new NotificationListener() {
			
			@Override
			public void parsingDone(final AptvNotifications data) {
				
				if(sessionData.getInstance().enableDebugLogs)
					Log.d("C2DM", "AptvC2DMReceiver::Notification Message parsing done");
								
				if(data!=null)
				{
					// A recall triggers a refresh and is then handled as a prefetch, so it also
					// takes the database-and-alarm path below.
					if(data.mRecall == 1)
					{
						AptvEngineImpl mEngine = new AptvEngineImpl(context);
						mEngine.doNotificationRefresh(data);
						data.mPrefetchNotification = 1;
					}
					
					if(data.mPrefetchNotification==1)
					{
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("C2DM", "AptvC2DMReceiver::Notification prefetch message received");
						
						// The order matters: the alarm lookup runs only inside Saved, after the
						// database refresh has stored this notification.
						mEngine.RefreshNotificationDb(data,context,false,new StoreListener() {
							
							@Override
							public void Saved() {
								mEngine.GetValidNextNotification(new NotificationDetailListener() {
									
									@Override
									public void NotificationDetails(HashMap<String, String> data) {
										
										
										try {
												if(data!=null)
												{
													long millesecond = 0L;
													
													try
													{
														// A missing or non-numeric trigger time leaves 0,
														// and setOneTimeAlarm then schedules nothing.
														millesecond = Long.parseLong(data.get("NEXTTRIGGER_TIME"));
													}
													catch(Exception e)
													{
														e.printStackTrace();
													}
													
													setOneTimeAlarm(millesecond, data.get("NOTIFICATION_ID"), context);
												}
										
										} 
										catch (NumberFormatException e) 
										{
											e.printStackTrace();
										}
										
										
									}
								});								
							}
						});
								
					}
					else
					{
						
						if(sessionData.getInstance().enableDebugLogs)
							Log.d("C2DM", "AptvC2DMReceiver::Notification non prefetch message received");
						
						try
						{																			
							Intent i = new Intent("com.dialog.c2dm.AptvC2DMPopup.ACTIVITY");
							// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
							// context that is not an Activity, such as a receiver.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle b = new Bundle();
							b.putString("ACTION_TYPE",data.mActionType);
							b.putString("PRIMARY_DESC",data.mPrimaryDescription);
							b.putString("SERVICE_ID",data.mServiceId);
							b.putString("PITEM_ID",data.mPitemId);
							b.putString("PDATA_ID",data.mPdataId);
							b.putString("NOTIFICATION_ID",data.mNotificationId);
							b.putString("PROGRAM_KEY",data.mProgramKey);
							b.putString("SECONDARY_DESC",data.mSecondaryDescription);
							b.putInt("PREFETCH",data.mPrefetchNotification);
							b.putInt("HASHCODE",data.mNotificationHashCode);
							b.putString("TWO_GLINK",data.lowlinkurlfornotification);
							b.putString("THREE_GLINK",data.highlinkurlfornotification);
							b.putString("WF_LINK",data.wifilinkurlfornotification);
							b.putString("NOTIF_VOD_CONTENT_ID",data.notificationvodcontentid);
							b.putString("NOTIF_VOD_CONTENT_NAME",data.notificationvodcontentname);
							b.putString("IMG_LINK",data.mImageLink);
							b.putString("AUDIO_LINK",data.mAudioLink);
							b.putString("UNI_DESC", data.mUniDescription);
							b.putString("UNI_SEC_DESC", data.mUniSecDescription);
							b.putInt("DISP_TYPE",data.mDisplayType);
							b.putInt("LANGUAGE",data.mLanguage);
					        // Tells the popup whether this app already has a running task.
					        b.putBoolean("PACKAGETYPE", isServiceRunning(context));
					        
					        
					        if(sessionData.getInstance().enableDebugLogs)
							{
						        Log.d("popupdebug","bundle data.mImagelink:"+data.mImageLink);
								Log.d("popupdebug","bundle data.language:"+data.mLanguage);
								Log.d("popupdebug","bundle data.mPrimarydescription:"+data.mPrimaryDescription);
								Log.d("popupdebug","bundle data.mnewdescription:"+data.mUniDescription);		
							}
					        
							i.putExtras(b);
							context.startActivity(i);
						}
						catch(Exception e)
						{
							if(sessionData.getInstance().enableDebugLogs)
								Log.e("C2DM", "AptvC2DMReceiver::expection while launching popup");
							
							e.printStackTrace();
						}						
					}

				}
				
					
			}
		});
			 
	 }
	 
	 /**
	  * Returns the play-order map for a service and content type. The service's own entry comes
	  * first, then the "default" entry, and last a fixed list chosen from the OS version. The
	  * fallback maps always contain only "live" and "vod" keys.
	  */
	 public static HashMap<String, String> getDeviceCapability(String serviceType, String contentType)
	 {
		 HashMap<String, String> key_value = new HashMap<String, String>();
		 String description;
		 if ((sessionData.getInstance().capPlayOrder.get(serviceType)!=null) && (sessionData.getInstance().getPlayOrder(serviceType, contentType) != null)) {

			 description = serviceType;
			 key_value = sessionData.getInstance().getPlayOrder(serviceType, contentType);
		 }

		 else if ((sessionData.getInstance().capPlayOrder.get("default") != null)
				 && (sessionData.getInstance().getPlayOrder("default", contentType) != null)){
			 description = "default";

			 key_value = sessionData.getInstance().getPlayOrder("default", contentType);
		 }
		 
		 else if (Build.VERSION.RELEASE.startsWith("4.4")) {
			 
			 description = "No defalut. Version 4.4";				 			
			 key_value.put("live", "144,128,4,1");
             key_value.put("vod", "144,128,4,1");
             
		 }
		 
		 else if (Build.VERSION.RELEASE.startsWith("4")) {
			 
			 description = "No defalut. Version 4";
			
			 key_value.put("live", "128,4,1");
             key_value.put("vod", "128,4,1");
             
         } else if (Build.VERSION.SDK_INT > 19) 
		 {
             description = "No defalut. Version 4.4";
            
             key_value.put("live", "144,128,4,1");
             key_value.put("vod", "144,128,4,1");
		 }
		 
		 else
		 {
			 description = "No defalut. Version below 4";
			 
			 key_value.put("live", "4,1");
             key_value.put("vod", "4,1");
             
         } 	
		
		 // The description is used only in this log line; it is not returned.
		 if (sessionData.getInstance().enableDebugLogs )
		 {
		 
		  Log.d("AptvEngineUtils", ">>>>>>>" + "serviceType: " + description + "*  contentType:" + contentType + "*  "
                 + "sortOrder:" + (String) key_value.get(contentType) + "*");
		 }
		 
		 return key_value;
	 }

	 
	  /**
	   * Returns the flag from the last networkMode call. It is true for 3G codes as well as LTE,
	   * and false if networkMode has not run.
	   */
	  public static boolean isNetwork4G(){
          return is4Gnetwork;
  }

}
