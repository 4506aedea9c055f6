package com.android.myplex.media;

import android.content.Context;
import android.util.AttributeSet;

import lib.common.app.media.CustomVideoView;

public class VideoViewExtn extends CustomVideoView {

    /**
     * Defaults of 240 by 320 until a caller assigns the real video size.
     */
    public int videoWidth = 240, videoHeight = 320;
    public VideoViewExtn(Context context) {
        super(context);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adjusted sizes are discarded, so the measure specs never change the result.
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

}
