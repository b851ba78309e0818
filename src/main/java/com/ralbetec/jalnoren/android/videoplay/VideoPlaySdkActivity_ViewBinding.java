/*
 * Binds the views of a VideoPlaySdkActivity layout to the activity's fields and routes click and
 * long-click events to its methods, then undoes all of it in unbind. The constructor looks up each
 * view by id under the given source view and casts it to the field's declared type. For each view
 * that gets a listener, it also keeps a private reference so unbind can detach that listener
 * later. Construction and unbinding are marked for the UI thread. After construction unbind may
 * run once; a second call throws.
 */
package com.ralbetec.jalnoren.android.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object decides when the activity's view
 * references and listeners are released.
 */
public class VideoPlaySdkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. Setting it to null is what makes a repeated
   * unbind fail.
   */
  private VideoPlaySdkActivity target;

  /**
   * Only views that get a listener have a field like this one. Unbind clears the activity's fields
   * before it detaches listeners, so it needs its own references to reach these views.
   */
  private View viewLoading;

  private View viewAlbum;

  private View viewBottom;

  private View viewBack;

  private View viewScreen;

  private View viewDownload;

  private View viewLock;

  private View viewLongLock;

  private View viewPlayState;

  private View viewPlayMode;

  private View viewFailed;

  private View viewFailedRefresh;

  private View viewFailedText;

  /**
   * Lookups run in order under source, and a missing id throws with the quoted description. If a
   * lookup fails partway, the fields assigned before it stay set, and no binding object is
   * returned for unbind.
   */
  @UiThread
  public VideoPlaySdkActivity_ViewBinding(VideoPlaySdkActivity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step. If the view exists but has another type, the error message
    // names the field.
    target.rl_video_player_bg = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_bg, "field 'rl_video_player_bg'", RelativeLayout.class);
    // For views with a handler, the description names the handler as well as the field, so a
    // missing-view error points to both.
    view = Utils.findRequiredView(source, R.id.video_ll_video_player_loading, "field 'll_video_player_loading' and method 'onClickLoading'");
    target.ll_video_player_loading = Utils.castView(view, R.id.video_ll_video_player_loading, "field 'll_video_player_loading'", LinearLayout.class);
    // Kept so unbind can remove the listener attached just below.
    viewLoading = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // finished dispatching. This keeps two quick taps from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoading();
      }
    });
    target.iv_video_player_loading = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_loading, "field 'iv_video_player_loading'", ImageView.class);
    target.ll_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_buffering, "field 'll_video_player_buffering'", LinearLayout.class);
    target.iv_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_buffering, "field 'iv_video_player_buffering'", ImageView.class);
    target.rl_video_list = Utils.findRequiredViewAsType(source, R.id.video_rl_video_list, "field 'rl_video_list'", RelativeLayout.class);
    target.tv_video_player_time = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_time, "field 'tv_video_player_time'", TextView.class);
    target.tv_video_player_net = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_net, "field 'tv_video_player_net'", TextView.class);
    // A tap on the album text calls showAlbumIntroductionPop. The view is kept in viewAlbum so its
    // listener can be cleared.
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_album, "field 'tv_video_player_album' and method 'showAlbumIntroductionPop'");
    target.tv_video_player_album = Utils.castView(view, R.id.video_tv_video_player_album, "field 'tv_video_player_album'", TextView.class);
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAlbumIntroductionPop();
      }
    });
    target.rv_video_list = Utils.findRequiredViewAsType(source, R.id.video_rv_video_list, "field 'rv_video_list'", RecyclerView.class);
    target.rl_video_player_top = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_top, "field 'rl_video_player_top'", RelativeLayout.class);
    // A listener is set on the bottom bar, so taps on the bar go to toBlockOnClickBottom rather
    // than to views behind it.
    view = Utils.findRequiredView(source, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom' and method 'toBlockOnClickBottom'");
    target.rl_video_player_bottom = Utils.castView(view, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom'", RelativeLayout.class);
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBlockOnClickBottom();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_back, "field 'iv_video_player_back' and method 'doBack'");
    target.iv_video_player_back = Utils.castView(view, R.id.video_iv_video_player_back, "field 'iv_video_player_back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBack();
      }
    });
    target.tv_video_player_name = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_name, "field 'tv_video_player_name'", TextView.class);
    // The screen and download texts follow the same pattern: look up, cast, keep the view, and
    // attach a debounced handler.
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_screen, "field 'tv_video_player_screen' and method 'showScreenPop'");
    target.tv_video_player_screen = Utils.castView(view, R.id.video_tv_video_player_screen, "field 'tv_video_player_screen'", TextView.class);
    viewScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showScreenPop();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_download, "field 'tv_video_player_download' and method 'showAlbumDownloadPop'");
    target.tv_video_player_download = Utils.castView(view, R.id.video_tv_video_player_download, "field 'tv_video_player_download'", TextView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAlbumDownloadPop();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_lock, "field 'tv_video_player_lock' and method 'doLock'");
    target.tv_video_player_lock = Utils.castView(view, R.id.video_tv_video_player_lock, "field 'tv_video_player_lock'", TextView.class);
    viewLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doLock();
      }
    });
    // This one view carries two handlers, a debounced click that calls doUnLock and a long click
    // that calls doLongUnLock. Unbind must clear both.
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock', method 'doUnLock', and method 'doLongUnLock'");
    target.iv_video_player_long_lock = Utils.castView(view, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock'", ImageView.class);
    viewLongLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doUnLock();
      }
    });
    // The long-click listener is a plain Android listener with no debouncing. Its boolean return
    // decides whether the event counts as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Per Android's rules, if doLongUnLock returns true the click that would follow the long
        // press is not delivered. If it returns false, doUnLock also runs when the finger lifts.
        return target.doLongUnLock();
      }
    });
    target.rl_video_player = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player, "field 'rl_video_player'", RelativeLayout.class);
    // The play-state icon calls doStartOrPause on each debounced tap. The play-mode icon below
    // calls doChangePlayMode.
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state' and method 'doStartOrPause'");
    target.iv_video_player_play_state = Utils.castView(view, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state'", ImageView.class);
    viewPlayState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doStartOrPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode' and method 'doChangePlayMode'");
    target.iv_video_player_play_mode = Utils.castView(view, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode'", ImageView.class);
    viewPlayMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doChangePlayMode();
      }
    });
    // The seek bar and the two time labels are bound without any listener here, so whatever
    // handling they have must be set up elsewhere.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'seekBar'", SeekBar.class);
    target.tv_show_time = Utils.findRequiredViewAsType(source, R.id.video_tv_show_time, "field 'tv_show_time'", TextView.class);
    target.tv_length_time = Utils.findRequiredViewAsType(source, R.id.video_tv_length_time, "field 'tv_length_time'", TextView.class);
    // The failure container and the refresh icon both call doRefresh. Each has its own stored view
    // because each has its own listener to remove.
    view = Utils.findRequiredView(source, R.id.video_ll_video_player_failed, "field 'll_video_player_failed' and method 'doRefresh'");
    target.ll_video_player_failed = Utils.castView(view, R.id.video_ll_video_player_failed, "field 'll_video_player_failed'", LinearLayout.class);
    viewFailed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh' and method 'doRefresh'");
    target.iv_video_player_failed_refresh = Utils.castView(view, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh'", ImageView.class);
    viewFailedRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doRefresh();
      }
    });
    // The failure text calls turnToDownload instead of doRefresh, even though it sits with the
    // failure views.
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_failed, "field 'tv_video_player_failed' and method 'turnToDownload'");
    target.tv_video_player_failed = Utils.castView(view, R.id.video_tv_video_player_failed, "field 'tv_video_player_failed'", TextView.class);
    viewFailedText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToDownload();
      }
    });
    target.tv_video_player_net_bad = Utils.findRequiredViewAsType(source, R.id.video_tv_show_net_bad, "field 'tv_video_player_net_bad'", TextView.class);
    target.tv_video_show_change_video = Utils.findRequiredViewAsType(source, R.id.video_tv_show_change_video, "field 'tv_video_show_change_video'", TextView.class);
    // The ad containers are typed only as ViewGroup, so the layout may use any container class for
    // them.
    target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container, "field 'fl_ad_container'", ViewGroup.class);
    target.fl_ad_container2 = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container2, "field 'fl_ad_container2'", ViewGroup.class);
    target.fl_ad_container3 = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container3, "field 'fl_ad_container3'", ViewGroup.class);
    target.fl_ad_container6 = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container6, "field 'fl_ad_container6'", ViewGroup.class);
    // The last lookup. If it succeeds, every field the activity reads from this binding is
    // non-null.
    target.fl_video_fl_player_layout = Utils.findRequiredViewAsType(source, R.id.fl_video_fl_player_layout, "field 'fl_video_fl_player_layout'", RelativeLayout.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, or the listeners
   * set here stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoPlaySdkActivity target = this.target;
    // Copies target into a local and checks it first, so a second unbind fails with a clear
    // message instead of a null pointer error later in the method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so the binding no longer refers to the activity even
    // while the fields are being reset.
    this.target = null;

    // Nulling every bound field releases the activity's references to the view tree. After this,
    // any activity code that touches these fields gets a null.
    target.rl_video_player_bg = null;
    target.ll_video_player_loading = null;
    target.iv_video_player_loading = null;
    target.ll_video_player_buffering = null;
    target.iv_video_player_buffering = null;
    target.rl_video_list = null;
    target.tv_video_player_time = null;
    target.tv_video_player_net = null;
    target.tv_video_player_album = null;
    target.rv_video_list = null;
    target.rl_video_player_top = null;
    target.rl_video_player_bottom = null;
    target.iv_video_player_back = null;
    target.tv_video_player_name = null;
    target.tv_video_player_screen = null;
    target.tv_video_player_download = null;
    target.tv_video_player_lock = null;
    target.iv_video_player_long_lock = null;
    target.rl_video_player = null;
    target.iv_video_player_play_state = null;
    target.iv_video_player_play_mode = null;
    target.seekBar = null;
    target.tv_show_time = null;
    target.tv_length_time = null;
    target.ll_video_player_failed = null;
    target.iv_video_player_failed_refresh = null;
    target.tv_video_player_failed = null;
    target.tv_video_player_net_bad = null;
    target.tv_video_show_change_video = null;
    target.fl_ad_container = null;
    target.fl_ad_container2 = null;
    target.fl_ad_container3 = null;
    target.fl_ad_container6 = null;
    target.fl_video_fl_player_layout = null;

    // The anonymous listeners capture target. Removing them breaks the reference from each view
    // back to the activity, and nulling the stored view drops the binding's own reference.
    viewLoading.setOnClickListener(null);
    viewLoading = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewScreen.setOnClickListener(null);
    viewScreen = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewLock.setOnClickListener(null);
    viewLock = null;
    viewLongLock.setOnClickListener(null);
    // The long-lock view is the only one with a long-click listener, so it is the only one that
    // needs this second reset.
    viewLongLock.setOnLongClickListener(null);
    viewLongLock = null;
    viewPlayState.setOnClickListener(null);
    viewPlayState = null;
    viewPlayMode.setOnClickListener(null);
    viewPlayMode = null;
    viewFailed.setOnClickListener(null);
    viewFailed = null;
    viewFailedRefresh.setOnClickListener(null);
    viewFailedRefresh = null;
    // This is the last stored view, so once it is cleared the binding holds no views, listeners or
    // target.
    viewFailedText.setOnClickListener(null);
    viewFailedText = null;
  }
}
