/*
 * Binds one column-row item holder to the views in its item layout, and later releases them. The
 * constructor looks up five child views by id and stores them on the holder. A lookup fails if the
 * id is missing or the view has the wrong type. unbind nulls the same five fields and can run only
 * once per binding.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoColumnListActivity$VideoColumnListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoColumnListActivity.VideoColumnListAdapter.ViewHolder target;

    @UiThread
    public VideoColumnListActivity$VideoColumnListAdapter$ViewHolder_ViewBinding(VideoColumnListActivity.VideoColumnListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Plain View lookups need no cast, so these two ids may point at any view class.
        target.columnInfo = Utils.findRequiredView(source, R.id.lin_column_info, "field 'columnInfo'");
        target.columnInfoLayout = Utils.findRequiredView(source, R.id.rl_column_info, "field 'columnInfoLayout'");
        target.columnInfoName = Utils.findRequiredViewAsType(source, R.id.txv_column_info_name, "field 'columnInfoName'", TextView.class);
        target.columnInfoIcon = Utils.findRequiredViewAsType(source, R.id.imv_column_info_icon, "field 'columnInfoIcon'", ImageView.class);
        target.columnInfoLight = Utils.findRequiredViewAsType(source, R.id.imv_column_info_light, "field 'columnInfoLight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoColumnListActivity.VideoColumnListAdapter.ViewHolder target = this.target;
        // A second unbind finds the holder reference already cleared, so it throws instead of
        // succeeding quietly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so this binding no longer points
        // at the holder.
        this.target = null;

        target.columnInfo = null;
        target.columnInfoLayout = null;
        target.columnInfoName = null;
        target.columnInfoIcon = null;
        target.columnInfoLight = null;
    }
}
