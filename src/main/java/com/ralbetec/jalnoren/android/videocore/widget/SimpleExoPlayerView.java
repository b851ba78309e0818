package com.ralbetec.jalnoren.android.videocore.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older player core's view: the app's player view under the older package.
 */
public class SimpleExoPlayerView extends com.ralbetec.android.video.widget.SimpleExoPlayerView {

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
