/*
 * Connects the video activity's view fields to views in an inflated layout, and later disconnects
 * them. The constructor looks up each required view in source by id, casts it to the field's type
 * and stores it straight into the activity's field. unbind then sets those same fields to null.
 * The calls must come in that order, and unbind may run only once, because the binding keeps the
 * activity reference only until it is cleared.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.leanback.widget.HorizontalGridView;
import com.zhy.autolayout.AutoLinearLayout;

public class VideoOttActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already used
   * up.
   */
  private VideoOttActivity target;

  @UiThread
  public VideoOttActivity_ViewBinding(VideoOttActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.videoPlayLayout = Utils.findRequiredViewAsType(source, R.id.fl_video_layout, "field 'videoPlayLayout'", FrameLayout.class);
    target.videoListView = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'videoListView'", HorizontalGridView.class);
    target.videoTitleView = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_name, "field 'videoTitleView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'seekBar'", SeekBar.class);
    target.playStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'playStatus'", ImageView.class);
    target.showTimeView = Utils.findRequiredViewAsType(source, R.id.video_tv_show_time, "field 'showTimeView'", TextView.class);
    target.lengthTimeView = Utils.findRequiredViewAsType(source, R.id.video_tv_length_time, "field 'lengthTimeView'", TextView.class);
    target.seekTextView = Utils.findRequiredViewAsType(source, R.id.seek_text, "field 'seekTextView'", TextView.class);
    target.playerLoadingView = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_loading, "field 'playerLoadingView'", LinearLayout.class);
    target.playerLoadingImageView = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_loading, "field 'playerLoadingImageView'", ImageView.class);
    target.videoControllerView = Utils.findRequiredViewAsType(source, R.id.ll_seek_layout, "field 'videoControllerView'", LinearLayout.class);
    target.listVideoView = Utils.findRequiredViewAsType(source, R.id.ll_list_video, "field 'listVideoView'", AutoLinearLayout.class);
    target.allVideoTextView = Utils.findRequiredViewAsType(source, R.id.tv_all_video, "field 'allVideoTextView'", TextView.class);
    target.nowTimeTextView = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_time, "field 'nowTimeTextView'", TextView.class);
    target.playerFailedView = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_failed, "field 'playerFailedView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoOttActivity target = this.target;
    // A second unbind fails here rather than doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the activity no longer holds any of the bound views after
    // unbinding.
    target.videoPlayLayout = null;
    target.videoListView = null;
    target.videoTitleView = null;
    target.seekBar = null;
    target.playStatus = null;
    target.showTimeView = null;
    target.lengthTimeView = null;
    target.seekTextView = null;
    target.playerLoadingView = null;
    target.playerLoadingImageView = null;
    target.videoControllerView = null;
    target.listVideoView = null;
    target.allVideoTextView = null;
    target.nowTimeTextView = null;
    target.playerFailedView = null;
  }
}
