/*
 * Keeps one shared holder with three public ad slots (full-screen, in-app banner, pre-roll banner)
 * that callers read and assign directly. The instance is created lazily by a static method that
 * holds the class lock.
 */
package com.symetia.adview;

import android.util.Log;

import com.ellavik.android.engine.data.sessiondata.sessionData;

public class adDataHolder  {
	
	 private static adDataHolder  request = null;
	 public adData fullScreenAd = null;
     public adData inAppBannerAd = null;
     public adData preRollBannerAd = null;
     
     private adDataHolder()   {		
		
     }
     /*
      * Returns the singleton instance, creating it on first use
      */
     public static synchronized adDataHolder  getInstance()
     {
     	// The check runs under the class lock, so two threads calling at once still end up with
     	// the same object.
     	if (request == null) {
     		if(sessionData.getInstance().enableDebugLogs)
     			Log.d("adview", "SingleTon Object Creation");
 			request = new adDataHolder();    		
     	}
     	return request;    	
     }

}
