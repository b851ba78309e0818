/*
 * Looks up the fragment's vertical grid by id in the inflated root and assigns it to
 * videoColumnGridView, failing if it is missing or has another type. unbind nulls that field
 * again.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.leanback.widget.VerticalGridView;

public class VideoColumnFragment_ViewBinding implements Unbinder {
    private VideoColumnFragment target;

    @UiThread
    public VideoColumnFragment_ViewBinding(VideoColumnFragment target, View source) {
        this.target = target;

        target.videoColumnGridView = Utils.findRequiredViewAsType(source, R.id.vgv_video_column_list, "field 'videoColumnGridView'", VerticalGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoColumnFragment target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoColumnGridView = null;
    }
}
