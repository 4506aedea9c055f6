/*
 * Keeps one process-wide ImageCachingMap of bitmaps keyed by int id, and getInstance creates it on
 * first use. The map exists only after prepareCache runs. Until then get returns null and put and
 * clear do nothing, so callers must prepare the cache before storing anything.
 */
package com.ellavik.android.engine.helper.aptvlazyloadingimpl;

import android.graphics.Bitmap;
import android.util.Log;

import com.ellavik.android.engine.data.sessiondata.sessionData;

public class AptvImageCaching {
	
	public ImageCachingMap<Integer, Bitmap> cache = null;
	private static AptvImageCaching request = null;

	
	public static synchronized AptvImageCaching getInstance()
	{
		if (request == null)
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.w ("AptvImageCaching", "SingleTon Object Creation");
			request = new AptvImageCaching();
		}
		return request;
	}
	private AptvImageCaching()
	{
		
	}
	
    /**
     * Only the first call creates the map, so any later call with a different size is ignored and
     * the first size stays in force.
     */
    public void prepareCache(int size) {
          if (cache == null) {
                cache = new ImageCachingMap<Integer, Bitmap>(size);
          }
    }	

    /**
     * The null check on the result only chooses which debug message to log; the value is returned
     * unchanged.
     */
    public Bitmap get(int id) {
    	 Bitmap bm = null;
          if (cache == null)
                return null;
          else
          {
        	  bm = cache.get(id);
        	  if (sessionData.getInstance().enableDebugLogs)
        	  {
	        	  if (bm == null)
	        		  Log.w("AptvImageCaching", "No cached bitmap available");
	        	  else
	        		  Log.e("AptvImageCaching", "bitmap available in cache");
        	  }
          }
          return bm;
    }

    public void put(int id, Bitmap bitmap) {
          if(cache != null)
                cache.put(id, bitmap);
    }
    
    public void clear()
    {
    	if (cache != null)
    		cache.clear();
    }

}
