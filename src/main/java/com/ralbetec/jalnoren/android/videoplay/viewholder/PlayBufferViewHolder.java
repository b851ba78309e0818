/*
 * Shows and hides the buffering overlay with its animated image. showBuffering and hideBuffering
 * toggle the layout and start or stop the animation together, and isBufferingShowing reads the
 * layout's visibility. Calls made before views are bound change nothing.
 */
package com.ralbetec.jalnoren.android.videoplay.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralbetec.android.bs1.uiwidgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.android.videoplay.R;

import app.log2.Logger;

public class PlayBufferViewHolder extends BaseVideoViewHolder {

    private RelativeLayout bufferLayout;

    private MagicImageView bufferImage;

    /**
     * 读取view
     *
     * @param itemView
     */
    @Override
    protected void bindViews(ViewGroup itemView) {
        if (null != itemView) {
            bufferLayout = itemView.findViewById(R.id.video_ll_video_player_buffering);
            bufferImage = itemView.findViewById(R.id.video_iv_video_player_buffering);
        }
    }

    @Override
    public String getViewHolderName() {
        return "view_holder_play_buffer";
    }

    @Override
    public void release() {
        // The animation is stopped, with its true argument, before the lifecycle observer is
        // removed, so it does not keep running after release.
        if (bufferImage != null) {
            bufferImage.stopAnimation(true);
        }
        super.release();
    }

    public void showBuffering() {
        Logger.logTrace("test","showBuffering");
        //当前显示状态
        if (null != bufferLayout) {
            bufferLayout.setVisibility(View.VISIBLE);
            bufferImage.startAnimation();
        }
    }

    public void hideBuffering() {
        Logger.logTrace("test","hideBuffering");
        if (null != bufferLayout) {
            bufferLayout.setVisibility(View.GONE);
            bufferImage.stopAnimation();
        }
    }

    /**
     * 缓冲进度是否在显示
     *
     * @return 结果
     */
    public boolean isBufferingShowing() {
        // Returns false before bindViews, or when the layout id was not found in the root.
        return bufferLayout != null && bufferLayout.getVisibility() == View.VISIBLE;
    }
}
