/*
 * Attaches the activity's seven view fields to views found by id in its content layout, and
 * detaches them again. The lookups need the layout already set, which holds because the activity
 * binds after setContentView. Each lookup is required and fails if an id is missing or a view has
 * the wrong type. unbind clears every field in one pass and can run only once.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.leanback.widget.HorizontalGridView;
import com.ralbetec.jalnoren.android.main.view.TvViewPager;
import com.zhy.autolayout.AutoLinearLayout;

public class VideoColumnListActivity_ViewBinding implements Unbinder {
    private VideoColumnListActivity target;

    @UiThread
    public VideoColumnListActivity_ViewBinding(VideoColumnListActivity target, View source) {
        this.target = target;

        target.noNetworkView = Utils.findRequiredView(source, R.id.ll_no_network, "field 'noNetworkView'");
        target.videoListContentView = Utils.findRequiredView(source, R.id.ll_video_list_content, "field 'videoListContentView'");
        // The typed lookup casts to the leanback grid class the activity uses, so the layout
        // element must be that class or a subclass.
        target.videoColumnListView = Utils.findRequiredViewAsType(source, R.id.hgv_video_column_list, "field 'videoColumnListView'", HorizontalGridView.class);
        // Likewise, the pager element must be a TvViewPager, since the activity sets its adapter
        // and key interceptor through that type.
        target.videoColumnPagerView = Utils.findRequiredViewAsType(source, R.id.tvp_video_column_pager, "field 'videoColumnPagerView'", TvViewPager.class);
        target.videoColumnListShadow = Utils.findRequiredViewAsType(source, R.id.imv_video_column_shadow, "field 'videoColumnListShadow'", ImageView.class);
        target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_privacy, "field 'privacyLayout'", AutoLinearLayout.class);
        target.tvShowPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_show_privacy, "field 'tvShowPrivacy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoColumnListActivity target = this.target;
        // A repeated call throws because the first call already nulled the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.noNetworkView = null;
        target.videoListContentView = null;
        target.videoColumnListView = null;
        target.videoColumnPagerView = null;
        target.videoColumnListShadow = null;
        target.privacyLayout = null;
        target.tvShowPrivacy = null;
    }
}
