/*
 * Loading-state view with two ways to animate its state image. A frame animation goes through the
 * base callback. A MagicImageView instead gets an SVGA loading animation, parsed from an asset
 * name and started once parsing finishes. On detach, an SVGA drawable is stopped instead of
 * running the base detach.
 */
package com.ralbetec.jalnoren.base.state;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.android.bs1.uiwidgets.magiciv.MagicImageView;
import com.ralbetec.android.mvp.pageload.state.CommonBaseCallback;
import com.ralbetec.jalnoren.base.R;

public class LoadingCallback extends CommonBaseCallback {
    ImageView iv;

    @Override
    public void onAttach(Context context, View rootView) {
        iv = rootView.findViewById(R.id.common_iv_state);
        // A frame animation takes the base path, and a MagicImageView gets the SVGA asset loaded.
        // Any other ImageView keeps the drawable its layout gave it.
        if (iv != null) {
            if (iv.getDrawable() instanceof AnimationDrawable) {
                super.onAttach(context, rootView);
            } else if (iv instanceof MagicImageView) {
                ((MagicImageView) iv).setUsedInRecyclerView(true);

                ((MagicImageView) iv).loadOriginSvgaMethod("replaceable_page_anim_loading.svga",
                        new SVGAParser.ParseCompletion() {
                            // Runs after parsing completes and swaps in a fresh SVGADrawable
                            // before starting it, so the image animates only after a successful
                            // parse.
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                //创建drawable
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                ((MagicImageView) iv).setImageDrawable(drawable);
                                ((MagicImageView) iv).startAnimation();
                            }

                            // On a parse failure nothing changes, and the drawable supplied by the
                            // layout stays in place.
                            @Override
                            public void onError() {

                            }
                        }, null);
            }
        }
    }

    @Override
    public void onDetach() {
        // When an SVGA drawable is present, its animation is stopped and the base onDetach is
        // skipped. In every other case the base onDetach runs.
        if (iv != null && iv.getDrawable() != null && iv.getDrawable() instanceof SVGADrawable) {
            ((MagicImageView) iv).stopAnimation();
            return;
        }
        super.onDetach();
    }

    @Override
    protected int onCreateView() {
        return R.layout.common_view_loading;
    }
}
