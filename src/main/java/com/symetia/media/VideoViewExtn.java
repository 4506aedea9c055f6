/*
 * Video view whose measured size is always videoWidth by videoHeight, which are 240 by 320 until
 * resized. resizeVideo updates those values, fixes the surface buffer to the same size and
 * requests a new layout pass, so the next onMeasure reports the new size.
 */
package com.symetia.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewExtn extends VideoView {

    public int videoWidth = 240, videoHeight = 320;
    public VideoViewExtn(Context context) {
        super(context);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resolveAdjustedSize(videoWidth,widthMeasureSpec);
        resolveAdjustedSize(videoHeight,heightMeasureSpec);

        // the view always takes the fixed video size
        setMeasuredDimension(videoWidth, videoHeight);
    }

    public VideoViewExtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewExtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the fields before requestLayout so that the layout pass it triggers measures with the
     * new width and height.
     */
    public void resizeVideo(int w, int h) {
        videoWidth = w;
        videoHeight = h;
        getHolder().setFixedSize(w, h);
        requestLayout();
    }

}
