package com.rallerel.player.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the third-party player SDK's video view (the SDK is not served): a black surface,
 * since no video is ever authorised to play into it (see MGTV_MediaPlayer).
 */
public class MGTV_VideoView extends FrameLayout {

    public MGTV_VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
