/*
 * Binds associated-word suggestions to focusable text items and restyles each item whenever its
 * focus changes. convert wires every bound item to updateItemStyle, which picks one of three looks
 * from the item's focus state and from whether its position equals the grid's selected position,
 * read through getSelectedPosition. The right-focus target and the optional ItemStateListener are
 * adapter state set by callers. Both are read again on every focus change, so later changes reach
 * items already on screen.
 */
package com.ralbetec.jalnoren.ott.search.associate.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemStateListener;
import app.utils.DimenUtils;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ott.search.R;
import com.ralbetec.jalnoren.ott.search.associate.bean.SearchAssociatedWordBean;
import com.ralbetec.jalnoren.ott.search.utils.HighlightUtils;

import java.util.List;

public class SearchAssociateAdapter extends BaseQuickAdapter<SearchAssociatedWordBean, BaseViewHolder> {
    /**
     * Right-focus target for every item; it defaults to the search result list until
     * setNextFocusRightId replaces it.
     */
    private int nextFocusRightId = R.id.rvSearchResult;
    /**
     * Both colors are resolved once, from the application context, when the adapter is built.
     */
    private int highlightColor = ContextCompat.getColor(ModuleManager.getAppContext(), R.color.common_highlight_color);
    private int wordColor = ContextCompat.getColor(ModuleManager.getAppContext(), com.ralbetec.jalnoren.ott.search.R.color.search_associate_word_color);
    private ItemStateListener itemFocusListener;

    public SearchAssociateAdapter(List<SearchAssociatedWordBean> wordList) {
        super(R.layout.search_item_associate, wordList);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SearchAssociatedWordBean bean) {
        final TextView textView = holder.getView(R.id.tvItemAssociate);
        textView.setNextFocusRightId(nextFocusRightId);
        updateItemStyle(holder, bean, textView, false);
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Reapplied here so that a target changed after binding still takes effect the
                // next time this item gains or loses focus.
                textView.setNextFocusRightId(nextFocusRightId);
                DimenUtils.setFocusStyle(textView, hasFocus, false);
                updateItemStyle(holder, bean, textView, hasFocus);
                if (itemFocusListener != null) {
                    // Reports the holder's current absolute adapter position, not the position it
                    // was bound at.
                    itemFocusListener.onItemStateChanged(holder.getAbsoluteAdapterPosition(), view, hasFocus);
                }
            }
        });
    }

    /**
     * Returns RecyclerView.NO_POSITION unless the attached list is a VerticalGridView, in which
     * case it returns the grid's selected row.
     */
    public int getSelectedPosition() {
        if (getRecyclerView() instanceof VerticalGridView) {
            return ((VerticalGridView) getRecyclerView()).getSelectedPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    private void updateItemStyle(BaseViewHolder holder, SearchAssociatedWordBean bean,
                                 TextView textView, boolean hasFocus) {
        String highlightWord = HighlightUtils.highlightKeyword(bean.getWordLabel());
        // Cleared first so that a recycled view which last showed the focused look does not keep
        // the highlight background.
        textView.setBackgroundColor(Color.TRANSPARENT);
        if (hasFocus) {
            textView.setTextColor(Color.WHITE);
            textView.setText(bean.getWord());
            textView.setBackgroundColor(highlightColor);
        } else if (holder.getAbsoluteAdapterPosition() == getSelectedPosition()) {
            // 选中但未获得焦点的项
            textView.setTextColor(highlightColor);
            textView.setText(bean.getWord());
        } else {
            textView.setTextColor(wordColor);
            // Only items that are neither focused nor selected show the label, after
            // HighlightUtils processes it and Html.fromHtml parses it; the two other states show
            // the plain word.
            textView.setText(Html.fromHtml(highlightWord));
        }
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        this.nextFocusRightId = nextFocusRightId;
    }

    public void setItemFocusListener(ItemStateListener itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }
}
