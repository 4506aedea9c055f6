/*
 * Decodes a byte array into an animated Movie or, if that fails, a still Bitmap, and draws the
 * result centered horizontally in a custom View. StartPlay records the decoded content size, which
 * onMeasure uses for height, and for width until a layout width exists. onDraw loops the movie by
 * elapsed uptime and invalidates itself each frame so the animation keeps running.
 */
package com.symetia.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.data.sessiondata.sessionData;

public class adInAppBanner  extends View {
    private Movie mMovie = null;
    private Bitmap mBitmap = null;
    /**
     * Content size: it starts at 1x1 and changes only when StartPlay decodes something.
     */
    private int mWidth = 1, mHeight = 1;
    /**
     * Uptime of the first drawn movie frame; zero means playback has not started yet.
     */
    private long mMovieStart = 0;
    private Context mContext;
    public adInAppBanner(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Null input is ignored. If neither decoder yields an image, the size is left unchanged and no
     * layout is requested.
     */
    public void StartPlay(byte[] is){
    	if(sessionData.getInstance().enableDebugLogs)
    		Log.d("adInAppBanner", "StartPlay");
    	if (is != null) {
	        try {
				mMovie = Movie.decodeByteArray(is, 0, is.length);
			
	        	// A null movie means the bytes did not decode as a movie, so the same bytes are
	        	// tried as a bitmap.
	        	if (mMovie == null) {
	                // Try as still image
	                mBitmap = BitmapFactory.decodeByteArray(is, 0, is.length);
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	        if ((mMovie != null) || (mBitmap != null)) {
	        	if (mMovie != null) {
	        		mWidth = mMovie.width();
					mHeight = mMovie.height();
	            } else {
	                if (mBitmap != null) {
	                    mWidth = mBitmap.getWidth();
	                    mHeight = mBitmap.getHeight();
	                }
	            }
				
				// Plain sizes carry no mode bits, so they reach onMeasure as UNSPECIFIED specs and
				// resolve to the ideal size; requestLayout then asks the parent for a real pass.
				measure(mWidth, mHeight);
	            requestLayout();
	        }
    	}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }
    
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Width follows the current laid-out width, so the ad fills what it was given; before any
        // width is laid out it falls back to the content width.
        int ideal = getWidth() > 0 ? getWidth() : mWidth;
        
        // EXACTLY takes the spec size, AT_MOST caps at it, and anything else uses the ideal size.
        // For example, an ideal of 480 under AT_MOST 320 gives 320, and under AT_MOST 600 gives
        // 480.
        if(specMode == MeasureSpec.EXACTLY)
            result = specSize;
        else if(specMode == MeasureSpec.AT_MOST && ideal >= specSize)
            result = specSize;
        else result = ideal;

        return result;
    }
    
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        int ideal = mHeight;
        
        if(specMode == MeasureSpec.EXACTLY)
            result = specSize;
        else if(specMode == MeasureSpec.AT_MOST && ideal >= specSize)
            result = specSize;
        else result = ideal;

        return result;
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
        if(mMovie != null) {
        	try {
    			int duration = mMovie.duration();
    	        // Guards the modulo below against division by zero.
    	        if(duration == 0) duration = 1;

    	        long now = SystemClock.uptimeMillis();
    	        if (mMovieStart == 0) {
    	            mMovieStart = now;
    	        } 

    	        if (mMovie.duration() >= 0) {    	        
    		        // Elapsed time wrapped into one loop: 2500 ms after start with a 1000 ms
    		        // duration shows the frame at 500 ms.
    		        int relTime = (int)((now - mMovieStart) % duration);
    		        
    		        mMovie.setTime(relTime);
    		        // Horizontal centering uses the view width, but vertical centering uses the
    		        // content height, which equals the movie height here, so the vertical offset
    		        // is zero.
    		        mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2, (mHeight - mMovie.height()) / 2 );
    		            
    		        // Schedules another draw so the next frame is computed from a later uptime.
    		        this.invalidate();
    	        }
    	        
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
        }
        else if(mBitmap != null) {
            canvas.drawBitmap(mBitmap,(getWidth() - mBitmap.getWidth()) / 2,(mHeight - mBitmap.getHeight()) / 2,null);
        }
    }
}
