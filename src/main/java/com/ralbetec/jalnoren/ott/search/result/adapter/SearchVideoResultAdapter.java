/*
 * Binds three kinds of search result row into a multi-type RecyclerView adapter: section header,
 * topic and single video, with the layout chosen from each bean's item type. Topic and video rows
 * share the poster and name views and install a focus listener that routes every focus change
 * through onItemFocusChanged. When a row gains focus, its position flags are copied into the
 * shared PageItemState and the optional ViewHolderStateListener is told. A single SVGAImageView is
 * inflated on first use and moved into whichever row holds focus, so at most one row shows it at a
 * time.
 */
package com.ralbetec.jalnoren.ott.search.result.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapter.ViewHolderStateListener;
import app.grid.PageItemState;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;

import com.opensource.svgaplayer.SVGAImageView;
import com.ralbetec.android.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.ott.search.R;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultBean;
import com.ralbetec.jalnoren.ott.search.utils.HighlightUtils;

import java.util.List;

/**
 * Description :影片搜索结果adapter
 *
 */
public class SearchVideoResultAdapter extends BaseMultiItemQuickAdapter<SearchVideoResultBean, BaseViewHolder> {
    
    /**
     * Shared with the caller. It is overwritten with the flags of each row that gains focus and is
     * not cleared on focus loss, so it describes the last focused row.
     */
    private PageItemState focusState;
    /**
     * Optional and set via setFocusListener; it is notified on both focus gain and focus loss.
     */
    private ViewHolderStateListener focusListener;

    private SVGAImageView focusStatusView; // 获焦状态显示view

    /**
     * Both configs use the same placeholder and error drawable and differ only in setAsGif(true);
     * they are always passed together to ImageLoadUtils.loadImage.
     */
    private ImageLoadConfig imageConfig, gifImageConfig;

    public SearchVideoResultAdapter(List<SearchVideoResultBean> data, PageItemState state) {
        super(data);
        focusState = state;

        imageConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .build();

        gifImageConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(com.ralbetec.jalnoren.base.R.drawable.replaceable_drawable_common_video_default)
                .setAsGif(true)
                .build();

        // Each item type constant maps to one layout, and convert switches on the same three
        // constants, so a new row type needs an entry here and a case there.
        addItemType(SearchVideoResultBean.HEADER, R.layout.search_item_result_title);
        addItemType(SearchVideoResultBean.TOPIC, R.layout.search_item_topic);
        addItemType(SearchVideoResultBean.MEDIA, R.layout.search_item_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchVideoResultBean item) {
        // Any other view type leaves the holder unbound here.
        switch (holder.getItemViewType()) {
            case SearchVideoResultBean.HEADER:
                // Header rows take their title from topicName, which the two-argument bean
                // constructor fills.
                holder.setText(R.id.search_tv_header, item.getTopicName());
                break;
            case SearchVideoResultBean.TOPIC:
                bindTopicItem(holder, item);
                break;
            case SearchVideoResultBean.MEDIA:
                bindVideoItem(holder, item);
                break;
        }
    }

    private void bindVideoItem(BaseViewHolder holder, SearchVideoResultBean item) {
        ImageView ivPosterImage = holder.getView(R.id.search_iv_video_image);
        TextView tvVideoName = holder.getView(R.id.search_tv_video_name);

        // The poster URL comes from topicImg even for video rows.
        ImageLoadUtils.loadImage(ivPosterImage, item.getTopicImg(), imageConfig, gifImageConfig);
        tvVideoName.setText(HighlightUtils.removeHighlightTag(item.getVideoName()));

        // Video rows never show the update label, and hiding it on every bind fixes its state
        // whatever the reused view held before.
        holder.setVisible(R.id.search_tv_update, false);

        // Each bind installs a new listener that replaces the old one, so a recycled holder
        // reports focus against the item it currently shows.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(hasFocus, item, holder, tvVideoName);
            }
        });
    }

    private void bindTopicItem(BaseViewHolder holder, SearchVideoResultBean item) {
        ImageView ivPosterImage = holder.getView(R.id.search_iv_video_image);
        TextView tvVideoName = holder.getView(R.id.search_tv_video_name);

        ImageLoadUtils.loadImage(ivPosterImage, item.getTopicImg(), imageConfig, gifImageConfig);
        tvVideoName.setText(HighlightUtils.removeHighlightTag(item.getTopicName()));
        // The label is hidden when topicDescribe is null or empty, but the text is still set
        // afterward.
        holder.setVisible(R.id.search_tv_update, !TextUtils.isEmpty(item.getTopicDescribe()));
        holder.setText(R.id.search_tv_update, item.getTopicDescribe());

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(hasFocus, item, holder, tvVideoName);
            }
        });
    }

    /**
     * Runs on both gain and loss and passes hasFocus to each step, so the same calls switch the
     * row's focus visuals on and off.
     */
    private void onItemFocusChanged(boolean hasFocus, SearchVideoResultBean item, BaseViewHolder holder, TextView tvVideoName) {

        // 视频poster 放大
        DimenUtils.scaleOnFocus(holder.getView(R.id.cvFocusableVideo), hasFocus);
        //焦点背景
        DimenUtils.setVisibleOnFocus(holder.getView(R.id.searchFocusedBg), hasFocus, true);
        // 记录焦点位置并通知监听
        applyFocus(hasFocus, item, holder);
        // 视频名称 文字变色
        DimenUtils.setTextFocusStyle(tvVideoName, hasFocus);
        // 获焦状态显示view
        try {
            // The cast needs the row root to be a ViewGroup. Any exception from the cast or the
            // status view is printed and swallowed, so the focus effects already applied above
            // remain.
            showFocusStatusView((ViewGroup) holder.itemView, hasFocus, tvVideoName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags are written only on gain, while the listener hears both gain and loss. The bean flags
     * map onto differently named setters: top to bound, left to selected, right to expanded, and
     * lastRow to recycled.
     */
    private void applyFocus(boolean hasFocus, SearchVideoResultBean item, BaseViewHolder holder) {
        if (focusState != null && hasFocus) {
            focusState.setBound(item.isTop());
            focusState.setSelected(item.isLeft());
            focusState.setExpanded(item.isRight());
            focusState.setRecycled(item.getLastRow());
            focusState.setItemView(holder.itemView);
        }
        if (focusListener != null) {
            focusListener.onHolderStateChanged(holder, hasFocus);
        }
    }

    /**
     * Inflated once with no parent and cached, so every row shares the same view object, which
     * keeps the context of the first caller.
     */
    private SVGAImageView getFocusStatusView(Context context) {
        if (focusStatusView == null) {
            focusStatusView = (SVGAImageView) LayoutInflater.from(context).inflate(com.ralbetec.jalnoren.base.R.layout.common_focus_status_view_player, null, false);
        }
        return focusStatusView;
    }

    private void showFocusStatusView(ViewGroup parent, boolean show, TextView tvVideoName) {
        if (parent == null) {
            return;
        }
        SVGAImageView focusStatusView = getFocusStatusView(parent.getContext());
        if (show) {
            // Only this row is checked. The row that lost focus removes the view in the else
            // branch, and a View may have only one parent, so addView depends on that removal
            // having happened first.
            if (parent.indexOfChild(focusStatusView) >= 0) {
                parent.removeView(focusStatusView);
            }
            // The constraint fields only take effect when the row root is a ConstraintLayout.
            int size = DimenUtils.getDimensionPixelSize(com.ralbetec.jalnoren.base.R.dimen.common_focused_player_size);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(size, size);
            lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.rightMargin = DimenUtils.dpToPx(11);
            lp.bottomMargin = DimenUtils.dpToPx(80);
            parent.addView(focusStatusView, lp);
            focusStatusView.startAnimation();
        } else {
            if (focusStatusView != null) {
                focusStatusView.clearAnimation();
                parent.removeView(focusStatusView);
            }
        }
    }

    /**
     * May be set at any time; passing null stops notifications.
     */
    public void setFocusListener(ViewHolderStateListener listener) {
        focusListener = listener;
    }
}
