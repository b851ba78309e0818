/*
 * Base for page-state views that starts any frame animation held by the image with id
 * common_iv_state when the view is attached, and stops it on detach; subclasses only supply the
 * layout through onCreateView.
 */
package com.ralbetec.android.mvp.pageload.state;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralbetec.android.mvp.library.R;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

public abstract class CommonBaseCallback extends Callback {
    /**
     * Kept between onAttach and onDetach so the drawable started on attach is the one stopped on
     * detach; stays null when the view has no animated image.
     */
    private AnimationDrawable animationDrawable;


    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        ImageView imageView = view.findViewById(R.id.common_iv_state);
        if (imageView != null && imageView.getDrawable() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }

    }


    @Override
    protected abstract int onCreateView();

    @Override
    public void onDetach() {
        super.onDetach();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

}
