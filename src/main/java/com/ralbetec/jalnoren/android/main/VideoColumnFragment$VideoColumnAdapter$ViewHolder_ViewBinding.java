/*
 * Binds the four child views of one grid item to the fields of VideoColumnFragment's adapter
 * ViewHolder, looking each up by id in the item view and failing if one is missing. unbind clears
 * those fields again and may run only once per binding.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoColumnFragment$VideoColumnAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoColumnFragment.VideoColumnAdapter.ViewHolder target;

    @UiThread
    public VideoColumnFragment$VideoColumnAdapter$ViewHolder_ViewBinding(VideoColumnFragment.VideoColumnAdapter.ViewHolder target, View source) {
        this.target = target;

        // The three ImageView and TextView fields are also checked against their expected type,
        // while the board view at the next step is taken as a plain View.
        target.columnImageView = Utils.findRequiredViewAsType(source, R.id.imv_column_img, "field 'columnImageView'", ImageView.class);
        target.columnNameView = Utils.findRequiredViewAsType(source, R.id.txv_column_name, "field 'columnNameView'", TextView.class);
        target.columnBoardView = Utils.findRequiredView(source, R.id.view_column_board, "field 'columnBoardView'");
        target.columnFlagView = Utils.findRequiredViewAsType(source, R.id.view_column_flag, "field 'columnFlagView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoColumnFragment.VideoColumnAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.columnImageView = null;
        target.columnNameView = null;
        target.columnBoardView = null;
        target.columnFlagView = null;
    }
}
