/*
 * Loads images into ImageViews in three tiers: the shared AptvImageCaching memory cache, then a
 * file under the app's files directory named by the URL hash, then an HTTP GET through
 * AptvHttpEngineImpl. GetImage and GetImages set the placeholder and call DisplayImage.
 * DisplayImage tags the view with the requested position, then either shows a cached bitmap at
 * once or pushes the request onto a stack. A single PhotosLoader thread, started by the first
 * queued request, pops requests newest-first and resolves them with getBitmap. It caches each
 * result and posts a BitmapDisplayer to the UI thread only if the view's tag still holds the same
 * position.
 */
package com.ellavik.android.engine.helper.aptvlazyloadingimpl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.ellavik.android.engine.aidl.AptvLazyLoading;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.net.AptvHttpEngineImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Stack;

public class AptvLazyLoadingImpl implements AptvLazyLoading {

	/**
	 * Applies GetImage's steps to each element: entries without a view are skipped, the
	 * placeholder is shown when defaultResourceId is not -1, and only entries with a URL are
	 * loaded.
	 */
	@Override
	public void GetImages(List<AptvLazyLoadingData> data) {
		if (data == null)
			return;
		
		for(int i = 0; i < data.size(); i++)
		{
			if (data.get(i).imageView == null)
				continue;
			if (data.get(i).defaultResourceId != -1)
				data.get(i).imageView.setImageResource(data.get(i).defaultResourceId);
			if (data.get(i).imageUrl != null)
				DisplayImage(data.get(i));
		}
	}

  private Context context;
    
	/**
	 * Sizes the shared cache at one eighth of the app's memory class. getMemoryClass reports
	 * megabytes, so 64 becomes 67108864 bytes and a size of 8388608. If the lookup throws, a 16 MB
	 * budget gives 2097152 instead. prepareCache builds the map only once, so later instances keep
	 * the first size, but each construction empties the shared cache through clear.
	 */
	public AptvLazyLoadingImpl (Context con)
	{
		context = con;

        	//----Memory Varialble for Lazy Loading
		try { 
			ActivityManager mag = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        int memoryClass = mag.getMemoryClass();
	        memoryClass *=  1024 * 1024;
	
	    	memoryClass = (memoryClass / 8);
	    	AptvImageCaching.getInstance().prepareCache(memoryClass);//(cachesize /8)
	    	AptvImageCaching.getInstance().clear();
		}
		catch(Exception e)
		{
			if (sessionData.getInstance().enableDebugLogs)
				Log.e("AptvLazyLoadingImpl", "Exception in creating LazyLoading Object Creation");
			//2MB image cache 
			int memoryClass = (16 * 1024 * 1024);
			
	    	memoryClass = (memoryClass / 8);
	    	AptvImageCaching.getInstance().prepareCache(memoryClass);//(cachesize /8)
	    	AptvImageCaching.getInstance().clear();
			e.printStackTrace();
		}
		
		if (sessionData.getInstance().enableDebugLogs)
			Log.d ("AptvLazyLoadingImpl", "LazyLoading Object Created");
        // This only lowers the priority; the thread is started later, by the first request that
        // queuePhoto handles.
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1); 
	}
    
	/**
	 * If the loader is blocked in wait, the interrupt ends it through InterruptedException. If it
	 * is busy, it checks the flag at the end of its current iteration.
	 */
	@Override
	public void DeRegisterCallBacks() {
		photoLoaderThread.interrupt(); 
	}
	
	/**
	 * The placeholder is set synchronously, before DisplayImage may queue the request, so the view
	 * shows it while loading runs; -1 means no placeholder.
	 */
	@Override
	public void GetImage(AptvLazyLoadingData data) {
		if (data == null)
			return;
		if (data.imageView == null)
			return;
		if (data.defaultResourceId != -1)
			data.imageView.setImageResource(data.defaultResourceId);
		if (data.imageUrl != null)
			DisplayImage(data);
	}
	
	/**
	 * One loader thread per instance; it and the calling thread share photosQueue as the work
	 * list.
	 */
	PhotosLoader photoLoaderThread = new PhotosLoader();
    PhotosQueue photosQueue=new PhotosQueue();

    
    //------------Lazy Loading Thread and Queue--------------------
    private void queuePhoto(AptvLazyLoadingData data)
    {
        // Every push, pop and wait on the stack is done while holding its own monitor; notifyAll
        // wakes the loader if it is blocked in wait.
        synchronized(photosQueue.photosToLoad){
            // Dropping older entries for the same view and URL keeps a view that is requested
            // twice from being loaded twice.
            photosQueue.Clean(data.imageView, data.imageUrl);
            photosQueue.photosToLoad.push(data);
            photosQueue.photosToLoad.notifyAll();
        }

        // Only a thread in state NEW is started; once DeRegisterCallBacks has ended it, it is
        // TERMINATED and later requests stay on the stack unprocessed.
        if(photoLoaderThread.getState() == Thread.State.NEW)
            photoLoaderThread.start(); //start thread if it's not started yet
        
    }	
    
    //-----------------Lazy loading core logic---------------------
    private Bitmap getBitmap(AptvLazyLoadingData data) 
    {
    	// The absolute URL hash is the key for both the memory cache and the file name, so URLs
    	// with equal hashes share one entry. Integer.MIN_VALUE stays negative because its negation
    	// overflows.
    	int hashcode = data.imageUrl.hashCode();
    	if (hashcode < 0)
    		hashcode *= -1;
        // iteration 1 get it from cache if present
    	Bitmap bm;
    	// The cache is read a second time and that result is checked again, since the entry may
    	// change between the two calls.
    	if (AptvImageCaching.getInstance().get(hashcode) != null) {
    		if (sessionData.getInstance().enableDebugLogs)
    			Log.d ("AptvLazyLoadingImpl", "Found bitmap from cache while preparing bitmap " + data.imageUrl);
    		bm = AptvImageCaching.getInstance().get(hashcode);
    		if (bm != null)
    			return bm;
        }
         // iteration 2 , get it from filesystem if present
        //Identify if directory is present or not
        try {
        	// A failure here is only logged; saving then throws FileNotFoundException, which is
        	// caught, and the bitmap stays null.
        	File direct = new File(context.getFilesDir() + "/LazyLoading");
        	if(!direct.exists())
        		direct.mkdir();
        	}
        catch(Exception e)
        {
        	if (sessionData.getInstance().enableDebugLogs)
        		Log.d ("AptvLazyLoadingImpl", "Unable to create the directory " + context.getFilesDir() + "/LazyLoading");
        	e.printStackTrace();
        }
        
        String filepath = context.getFilesDir() + "/LazyLoading/" + hashcode;
        File inFile = new File(filepath);
        // A file that exists but fails to decode yields null, and no download is tried in that
        // case.
        if (inFile.exists())
        {
        	if (sessionData.getInstance().enableDebugLogs)
        		Log.d ("AptvLazyLoadingImpl", "Found bitmap from filesystem while preparing bitmap " + data.imageUrl);
        	InputStream is;
			bm = null;
        	try {
				is = new FileInputStream(inFile);
				bm = BitmapFactory.decodeStream (is);
				is.close();
			} catch (FileNotFoundException e) {
				if (sessionData.getInstance().enableDebugLogs)
					Log.e("AptvLazyLoadingImpl", "Exception while decoding the stream from filesystem");
				e.printStackTrace();
			} 
        	catch (Exception e)
        	{
        		if (sessionData.getInstance().enableDebugLogs)
        			Log.e("AptvLazyLoadingImpl", "Exception while decoding the stream from filesystem");
        	}
        	
        }
        // iteration 3 , download from net
        else
        {
        	//filesystem not availbe, download from net
        	bm = null;
        	if (sessionData.getInstance().enableDebugLogs)
        		Log.e("AptvLazyLoadingImpl", "Fetching from internet " + data.imageUrl);
        	AptvHttpEngineImpl http = new AptvHttpEngineImpl(context);
        	InputStream is = null;
        	is = http.doGet (data.imageUrl);
        	// A null stream from doGet leaves bm null, so the displayer falls back to the default
        	// resource.
        	if (is != null)
        	{
	        	// With savelocally the bytes are written to the file first and then decoded from
	        	// it, so the next request for this URL is served by the file tier.
	        	if (data.savelocally)
	        	{
		        	File outFile = new File(filepath);
		        	InputStream is1;
		        	FileOutputStream fos = null;
					try {
							fos = new FileOutputStream (outFile);
							CopyStream (is, fos);
							fos.close();
					} catch (FileNotFoundException e) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.e("AptvLazyLoadingImpl", "Exception while saving the image to filesystem");
						e.printStackTrace();
					} catch (IOException e) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.e("AptvLazyLoadingImpl", "Exception while saving the image to filesystem");
						e.printStackTrace();
						// On a write error the partial file is closed and deleted, so a later call
						// cannot find and decode a truncated file.
						try {
							fos.close();
						} catch (Exception e2) {
						}
						outFile.delete();
					}
					if (sessionData.getInstance().enableDebugLogs)
						Log.d ("AptvLazyLoadingImpl", "Bitmap is saved to filesystem " + filepath);
		        	// This runs even after a failed save; the file is then absent or deleted, the
		        	// read throws, and bm stays null.
		        	try {
						is1 = new FileInputStream(outFile);
						bm = BitmapFactory.decodeStream (is1);
						is1.close();
					} catch (FileNotFoundException e) {
						if (sessionData.getInstance().enableDebugLogs)
							Log.e("AptvLazyLoadingImpl", "Exception while decoding the stream from filesystem after web download");
						e.printStackTrace();
					} 
					catch (Exception e) {
							if (sessionData.getInstance().enableDebugLogs)
							Log.e("AptvLazyLoadingImpl", "Exception while decoding the stream from filesystem after web download");
						e.printStackTrace();
					}
					
	        	}
		        else
		        	bm = BitmapFactory.decodeStream (is);
	        	}
			}
        return bm;
     }
    
    /**
     * Copies in 1024-byte chunks until read returns -1. An error is passed on to the caller, and
     * neither stream is closed here.
     */
    public void CopyStream (InputStream is, OutputStream os) throws IOException
    {
    	try {
	        final int buffer_size = 1024;
	        byte[] bytes=new byte[buffer_size];
	        for(;;)
	          {
	            int count=is.read(bytes, 0, buffer_size);
	            if(count==-1)
	                break;
	            os.write(bytes, 0, count);
	          }
    	}
    	catch(IOException ex)
    	{
    		throw ex;
    	}
    }
    
    private void DisplayImage (AptvLazyLoadingData data)
    {
    	int hashcode = data.imageUrl.hashCode();
    	if (hashcode < 0)
    		hashcode *= -1;

    	// The tag carries the position last requested for this view. The loader compares it with
    	// the request's position to notice that a reused view now wants another image.
    	AptvLazyLoadingData.ImageViewMetaData metaData = (AptvLazyLoadingData.ImageViewMetaData)data.imageView.getTag();
    	if (metaData == null)
    	{
    		AptvLazyLoadingData ld = new AptvLazyLoadingData();
    		metaData = ld.new ImageViewMetaData();
    	}
    	metaData.Id = data.position;
    	data.imageView.setTag(metaData);
    	
    	// A cache hit is shown at once on the calling thread, with no queueing.
    	if (AptvImageCaching.getInstance().get(hashcode) != null)
    	{
    		Bitmap bm = AptvImageCaching.getInstance().get(hashcode);
    		if (bm != null)
    		{
    			if (sessionData.getInstance().enableDebugLogs)
	    			Log.w ("AptvLazyLoadingImpl", "Found the Bitmap from Cache " + data.imageUrl);
    			data.imageView.setImageBitmap(AptvImageCaching.getInstance().get (hashcode));
    		}
    		else
    		{
    			if (sessionData.getInstance().enableDebugLogs)
	    			Log.e ("AptvLazyLoadingImpl", "Found Bitmap is null, added to the queue " + data.imageUrl);
    			queuePhoto(data);
    		}
    	}
    	else
    	{
    		if (sessionData.getInstance().enableDebugLogs)
    			Log.e ("AptvLazyLoadingImpl", "Found Bitmap is null, added to the queue 1 " + data.imageUrl);
    		queuePhoto(data);
    	}    	
    	
    }
    
    //--------------------Task Classes-----------------------

    class PhotosQueue
    {
        /**
         * Used as a LIFO: pop takes the most recent request first, so the images asked for last
         * are loaded first.
         */
        private Stack<AptvLazyLoadingData> photosToLoad=new Stack<AptvLazyLoadingData>();
        
        public void Clean (ImageView image, String imageurl)
        {
            // j advances only when nothing is removed, because remove shifts the next element down
            // into index j.
            for(int j=0 ;j < photosToLoad.size();){
                if(photosToLoad.get(j).imageView==image && imageurl.equals(photosToLoad.get(j).imageUrl))
                    photosToLoad.remove(j);
                else ++j;
            }
        }
    }

    //--------------------Task Thread Class--------------------
    class PhotosLoader extends Thread {
        public void run() {
            try {
                while(true)
                {
                    //thread waits until there are any images to load in the queue
                    synchronized(photosQueue.photosToLoad){
                        // wait releases the monitor until queuePhoto pushes a request and calls
                        // notifyAll.
                        if(photosQueue.photosToLoad.size()==0)
                            photosQueue.photosToLoad.wait();
                    }
                    if(photosQueue.photosToLoad.size()!=0)
                    {
                    		AptvLazyLoadingData photoToLoad;
                        synchronized(photosQueue.photosToLoad){
                            photoToLoad=photosQueue.photosToLoad.pop();
                        }
                        Bitmap bmp = getBitmap (photoToLoad);
                        //Id hash code calculation
                        int hashcode = photoToLoad.imageUrl.hashCode();
                        if (hashcode < 0)
                            hashcode *= -1;
                        // Only non-null results with cacheenabled are cached. A null result is
                        // still posted below so that the placeholder is restored.
                        if (photoToLoad.cacheenabled && bmp != null)
                        {
                        	AptvImageCaching.getInstance().put(hashcode, bmp);
                        	if (sessionData.getInstance().enableDebugLogs)
                        		Log.d ("AptvLazyLoadingImpl", "Bitmap added to Cache " + photoToLoad.imageUrl);
                        }
                        
                        //Reassigining bitmap to UI Thread 
                        try
                        {
                        	// Example: the view is requested for position 3, then rebound to
                        	// position 10 before the load ends; the tag Id is 10, not 3, so this
                        	// bitmap is not shown, although it may already be cached.
                        	if (photoToLoad.position == ((AptvLazyLoadingData.ImageViewMetaData)photoToLoad.imageView.getTag()).Id)
                        	{
                        		try
                        		{
                        			BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.defaultResourceId);
                        			try
                        			{
                        				Activity a=(Activity) photoToLoad.imageView.getContext();
                        				a.runOnUiThread(bd);
                        			}
                        			catch (Exception e) {
                        				if (sessionData.getInstance().enableDebugLogs)
                        					Log.e ("AptvLazyLoadingImpl", "Not an activity Object");
                        				try
                        				{
                        					// Views inflated with a themed context report a
                        					// ContextThemeWrapper, so its base context is tried as
                        					// the Activity.
                        					ContextThemeWrapper Context = (ContextThemeWrapper)photoToLoad.imageView.getContext();
                        					Activity a = (Activity)Context.getBaseContext();
                        					a.runOnUiThread(bd);
                        				}
                        				catch (Exception e1)
                        				{
                        					if (sessionData.getInstance().enableDebugLogs)
                        						Log.e ("AptvLazyLoadingImpl", "Not an Activity and ContextThemeWrapper Object");
                        					e1.printStackTrace();
                        				}
                        			}
                        		}
                        		catch (Exception e)
                        		{
                        			if (sessionData.getInstance().enableDebugLogs)
                        				Log.e ("AptvLazyLoadingImpl", "Exception in PhotoToLoad Thread while assigning bitmap to UI" + e.getMessage());
                        			e.printStackTrace();
                        		}
                        	}
                        	else if (sessionData.getInstance().enableDebugLogs)
                        	{
                        		Log.e("AptvLazyLoadingImpl", "Bitmap misplaced");
                        	}
                    	}
                        catch (Exception e)
                        {
                        	if (sessionData.getInstance().enableDebugLogs)
                        		Log.e ("AptvLazyLoadingImpl", "Exception in PhotoToLoad Thread " + e.getMessage());
                        	e.printStackTrace();
                        }
                    }
                    
                    //kill thread is interupt detected
                    if (Thread.interrupted())
                    	{
                    		// Thread.interrupted also clears the flag. An interrupt that arrives
                    		// during wait throws InterruptedException instead, which is caught
                    		// outside the loop and likewise ends the thread.
                    		if (sessionData.getInstance().enableDebugLogs)
                    			Log.d ("AptvLazyLoadingImpl", "Thread Interrupted");
                    		break;
                    	}
                }
            } catch (InterruptedException e) {
            }
        }
    }
    
    //Used to display bitmap in the UI thread

    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        int resId;
        public BitmapDisplayer(Bitmap b, ImageView i, int id)
        {
        	bitmap=b;
        	imageView = i;
        	resId = id;
        }
        /**
         * Runs on the UI thread, posted through runOnUiThread by the loader.
         */
        public void run()
        {
            // When the bitmap is null and resId is -1, the view keeps whatever placeholder or
            // image it already shows.
            if(bitmap!=null)
            {
            	if (sessionData.getInstance().enableDebugLogs)
            		Log.d ("AptvLazyLoadingImpl", "Valid Bitmap assigned to UI");
                imageView.setImageBitmap(bitmap);
                // Clearing the field means this runnable no longer holds the bitmap after it has
                // been set.
                bitmap = null;
            }
            else
            {
            	//Assign Default Bitmap
            	if (resId != -1)
            	{
            		if (sessionData.getInstance().enableDebugLogs)
            			Log.d ("AptvLazyLoadingImpl", "InValid Bitmap Default Bitmap is assigned to UI");
            		imageView.setImageResource(resId);
            	}
            }
        }
    }


}
