/*
 * Page-state view for errors, which inflates the error layout and keeps the error code it was
 * built with. It applies EmptyCallback's attach and detach rules to the shared state image view.
 */
package com.ralbetec.jalnoren.base.state;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.ralbetec.android.bs1.uiwidgets.magiciv.MagicImageView;
import com.ralbetec.android.mvp.pageload.state.CommonBaseCallback;
import com.ralbetec.jalnoren.base.R;

public class ErrorCallback extends CommonBaseCallback {
    /**
     * PageStateHandler matches this exact text as an error code and picks the unreleased-video
     * message for it. The audio constant has no matching case there.
     */
    public static final String UNRELEASE_ERROR = "视频专辑下架";
    public static final String UNRELEASE_ERROR_AUDIO = "音频下架";
    private ImageView iv;
    private TextView tvError;

    /**
     * Set from the constructor, where PageStateHandler passes the same code it later resolves into
     * a message.
     */
    String errorType;
    public ErrorCallback(String errorType) {
        this.errorType = errorType;
    }

    @Override
    public void onAttach(Context context, View rootView) {
        // Both views come from common_view_error. The base onAttach runs only when the image holds
        // an AnimationDrawable.
        iv = rootView.findViewById(R.id.common_iv_state);
        tvError = rootView.findViewById(R.id.common_tv_error_refresh);
        if (iv != null) {
            if (iv.getDrawable() instanceof AnimationDrawable) {
                super.onAttach(context, rootView);
            }
        }
    }

    @Override
    public void onDetach() {
        if (iv instanceof MagicImageView && iv.getDrawable() != null && iv.getDrawable() instanceof SVGADrawable) {
            ((MagicImageView) iv).stopAnimation();
            return;
        }
        super.onDetach();
    }

    @Override
    protected int onCreateView() {
        return R.layout.common_view_error;
    }
}
