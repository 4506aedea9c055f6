/*
 * Describes one image load: the image URL, the target ImageView, a fallback resource id and a list
 * position. Local saving and caching both start enabled, and the id and position start at -1.
 */
package com.ellavik.android.engine.data.result;

import android.widget.ImageView;

public class AptvLazyLoadingData {

	public String imageUrl;
	public boolean savelocally;
	public boolean cacheenabled;
	public ImageView imageView;
	public int defaultResourceId;
	public int position;

	public AptvLazyLoadingData()
	{
		imageUrl=null;
		savelocally = true;
		cacheenabled = true;
		imageView=null;
		defaultResourceId=-1;
		position =-1; 
	}
	
	public class ImageViewMetaData{
		public Object metaData;
		public int Id;
		
		public ImageViewMetaData()
		{
			metaData =null;
			Id=0;
		}
	}
}
