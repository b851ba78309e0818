/*
 * Page-state view for the empty case, which inflates the default empty layout. On attach and on
 * detach, the kind of drawable in the image view decides whether the base callback's handling
 * runs.
 */
package com.ralbetec.jalnoren.base.state;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import com.ralbetec.android.bs1.uiwidgets.magiciv.MagicImageView;
import com.ralbetec.android.mvp.pageload.state.CommonBaseCallback;
import com.ralbetec.jalnoren.base.R;

public class EmptyCallback extends CommonBaseCallback {

    public static final int EMPTY_IMG_RES_ID = R.drawable.replaceable_drawable_empty_default;
    ImageView iv;
    @Override
    public void onAttach(Context context, View rootView) {
        // The base onAttach runs only when the image holds an AnimationDrawable. A missing view or
        // any other drawable skips that base step.
        iv = rootView.findViewById(R.id.common_iv_empty_default);
        if (iv != null) {
            if (iv.getDrawable() instanceof AnimationDrawable) {
                super.onAttach(context, rootView);
            }
        }
    }

    @Override
    public void onDetach() {
        // An SVGA drawable inside a MagicImageView is stopped here and the base onDetach is
        // skipped. Every other case falls through to the base.
        if (iv instanceof MagicImageView && iv.getDrawable() != null && iv.getDrawable() instanceof SVGADrawable) {
            ((MagicImageView) iv).stopAnimation();
            return;
        }
        super.onDetach();
    }

    @Override
    protected int onCreateView() {
        return R.layout.common_view_empty_default;
    }
}
