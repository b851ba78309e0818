/*
 * Fills and clears the five view fields of the video adapter's view holder. The constructor finds
 * each view in source by id, and unbind nulls the same fields. unbind may run only once per
 * binding.
 */
package com.ralbetec.jalnoren.android.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.main.R;

public class OttVideoAdapter$OttViewHolder_ViewBinding implements Unbinder {
  private OttVideoAdapter.OttViewHolder target;

  @UiThread
  public OttVideoAdapter$OttViewHolder_ViewBinding(OttVideoAdapter.OttViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvName'", TextView.class);
    target.tvIsPlaying = Utils.findRequiredViewAsType(source, R.id.txv_is_playing, "field 'tvIsPlaying'", TextView.class);
    // The songBoardView field is a plain View, so it uses the untyped lookup and no class check is
    // made.
    target.songBoardView = Utils.findRequiredView(source, R.id.view_song_board, "field 'songBoardView'");
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.imv_song_img, "field 'ivImg'", ImageView.class);
    target.columnFlagView = Utils.findRequiredViewAsType(source, R.id.view_column_flag, "field 'columnFlagView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OttVideoAdapter.OttViewHolder target = this.target;
    // A repeat call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvIsPlaying = null;
    target.songBoardView = null;
    target.ivImg = null;
    target.columnFlagView = null;
  }
}
