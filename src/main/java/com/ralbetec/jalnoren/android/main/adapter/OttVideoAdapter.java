/*
 * RecyclerView adapter for a horizontal row of videos, each showing a cover image, a name, an
 * optional flag badge and a playing marker. createOttViewHolder inflates and sizes each holder.
 * bindVideoItem fills the holder from the video list, sets the edge padding, and attaches focus
 * and click listeners. Gaining focus enlarges an item to 1.2 times its size and shows its board,
 * and losing focus shrinks it back. selectedPosition decides which item shows the playing text.
 * Clicks report the bound position through an AdapterView-style callback.
 */
package com.ralbetec.jalnoren.android.main.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.util.NumberUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * @desciption: 视频适配器
 */

public class OttVideoAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given, not copied, so later changes to the caller's list show up here. A null list
     * gives zero items.
     */
    private List<VideoDetailBean> videos;
    /**
     * When true, each name is prefixed with its one-based position.
     */
    private boolean showIndex;
    /**
     * Starts at 0, so the first item shows as playing until setSelectedPosition is called.
     */
    private int selectedPosition;

    /**
     * Called with a null parent and an id of 0, so receivers can rely only on the view and the
     * position.
     */
    private android.widget.AdapterView.OnItemClickListener onItemClickListener;


    public OttVideoAdapter(@Nullable List<VideoDetailBean> data, boolean showIndex) {
        videos = data;
        this.showIndex = showIndex;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOttViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates an OttViewHolder.
        bindVideoItem((OttViewHolder) holder,position);
    }

    public OttViewHolder createOttViewHolder(final ViewGroup parent, int viewType) {
        // Inflating without a parent means the root's XML layout params are not applied.
        // AutoUtils.autoSize then adjusts the view's size.
        final View view = View.inflate(parent.getContext(), R.layout.adapter_ott_video_item, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        AutoUtils.autoSize(view);
        return new OttViewHolder(view);
    }


    public void bindVideoItem(final OttViewHolder holder, final int position) {
        // Throws if position is out of range. For a null list, getItemCount returns 0, so no bind
        // reaches this line.
        VideoDetailBean song = videos.get(position);

        // Padding is set on every bind because views are recycled. The first item gets 60 on the
        // left, the last gets 60 on the right, and all others get none. With a single item,
        // position 0 matches the first branch only, so that item gets left padding only.
        if(position==0){
            holder.itemView.setPadding(60,0,0,0);
        }else if(position==videos.size()-1){
            holder.itemView.setPadding(0,0,60,0);
        }else{
            holder.itemView.setPadding(0,0,0,0);
        }
        // Lets the item's drawable state follow its parent's state.
        holder.itemView.setDuplicateParentStateEnabled(true);
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);
        AutoUtils.autoSize(holder.itemView);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.replaceable_drawable_elite_album_default)
                .error(R.drawable.replaceable_drawable_elite_album_default);

        Glide.with(holder.itemView).load(song.getVideoImg()).apply(requestOptions).into(holder.ivImg);
        if (showIndex) {
            // Uses the holder's adapter position plus one, so the item at position 2 shows
            // NumberUtil.format(3), two spaces, then the name.
            String index = NumberUtil.format(holder.getAdapterPosition() + 1);
            holder.tvName.setText(index + "  " + song.getVideoName());
        } else {
            holder.tvName.setText(song.getVideoName());
        }
        // Only the item at selectedPosition shows the playing text. INVISIBLE hides it but keeps
        // its space in the layout.
        holder.tvIsPlaying.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);

        // Flag 1 shows the new badge, 2 the hot badge and 3 the recommend badge. Any other value
        // hides the badge.
        if (song.getVideoFlag() == 1) {
            holder.columnFlagView.setVisibility(View.VISIBLE);
            holder.columnFlagView.setBackgroundResource(R.drawable.imv_flag_new);
        } else if (song.getVideoFlag() == 2) {
            holder.columnFlagView.setVisibility(View.VISIBLE);
            holder.columnFlagView.setBackgroundResource(R.drawable.imv_flag_hot);
        } else if (song.getVideoFlag() == 3) {
            holder.columnFlagView.setVisibility(View.VISIBLE);
            holder.columnFlagView.setBackgroundResource(R.drawable.imv_flag_recommend);
        }else{
            holder.columnFlagView.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.songBoardView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                holder.tvName.setBackgroundResource(hasFocus ? R.drawable.orange_bottom_corner : R.drawable.blue_bottom_corner);

                // Gaining focus scales the item from 1.0 to 1.2, and losing focus scales it from
                // 1.2 back to 1.0, both around its centre over 150 ms. Fill-after keeps the final
                // scale, so a focused item stays enlarged.
                float fromX = hasFocus ? 1.0f : 1.2f;
                float toX = hasFocus ? 1.2f : 1.0f;
                float fromY = hasFocus ? 1.0f : 1.2f;
                float toY = hasFocus ? 1.2f : 1.0f;
                ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(150);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Animation start and end both set the same left padding of 19 on the
                        // name.
                        holder.tvName.setPadding(19, 0, 0, 0);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.tvName.setPadding(19, 0, 0, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(scaleAnimation);

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured at bind time. If items move without being
                    // rebound, this can differ from the holder's current adapter position.
                    onItemClickListener.onItemClick(null, v, position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    /**
     * ButterKnife.bind fills the five annotated fields from the item view through the generated
     * binding class.
     */
    public class OttViewHolder extends RecyclerView.ViewHolder {
        private OttViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.imv_song_img)
        ImageView ivImg;

        @BindView(R.id.view_column_flag)
        ImageView columnFlagView;

        @BindView(R.id.tv_song_name)
        TextView tvName;

        @BindView(R.id.view_song_board)
        View songBoardView;

        @BindView(R.id.txv_is_playing)
        TextView tvIsPlaying;
    }

    /**
     * Only stores the value. The caller must notify the adapter so the affected items rebind and
     * move the playing marker.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
