/*
 * Adapter for a 36-key on-screen keyboard, with letters A to Z followed by digits 0 to 9, laid out
 * six keys to a row. Binding gives the keys in the rightmost column a right-focus target chosen
 * from three things: whether an associated-word list is present, the last focused id set by
 * callers, and the search history. Focus callbacks record whether a key holds focus and at which
 * position, and clicks pass the key's text to the registered ViewTextCallback. setLastFocusId
 * rebinds every key so the new target applies at once.
 */
package com.ralbetec.jalnoren.ott.search.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ViewTextCallback;
import app.log2.Logger;

import com.ralbetec.jalnoren.ott.search.R;
import com.ralbetec.jalnoren.ott.search.utils.SearchHistoryHelper;

/**
 * 搜索键盘
 */
public class SearchKeyboardAdapter extends RecyclerView.Adapter<SearchKeyboardAdapter.ViewHolder> {
    /**
     * A value of -1 means no last focus id has been set.
     */
    private int lastFocusId = -1;
    /**
     * Written by the focus callbacks of every key, so it holds the value from the most recent
     * callback of any key.
     */
    private boolean hasFocus;
    /**
     * Starts at 0 and changes only when a key gains focus, so it still names the last focused key
     * after focus leaves the keyboard.
     */
    private int focusPosition = 0;
    private ViewTextCallback keyboardClickListener;
    // 屏幕右侧存在联想词列表
    private boolean hasAssociateList;

    /**
     * The order fixes the grid: indexes 0 to 25 are letters and 26 to 35 are digits, six per row.
     */
    private char[] keys = new char[]{'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', '0'};

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.search_item_keyboard, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final String key = String.valueOf(keys[position]);
        holder.textView.setText(key);
        // Cleared on every bind because holders are recycled; without this, a key rebound outside
        // the right column could keep an old right target.
        holder.textView.setNextFocusRightId(View.NO_ID);
        // Only the sixth key of each row qualifies: for position 11, 11 % 6 = 5, so L gets a right
        // target, while position 10, K, keeps none.
        if ((position % 6) == 5) {
            // 首先判断是否有联想词；没有联想词时，再判断最后一次焦点或搜索历史词
            if (hasAssociateList) {
                holder.textView.setNextFocusRightId(R.id.rvAssociate);
            } else {
                // 设置焦点移动到最后一次焦点
                if (lastFocusId != -1) {
                    boolean isHistory = R.id.tv_history == lastFocusId;
                    boolean isScene = com.ralbetec.jalnoren.base.R.id.root_view == lastFocusId;
                    boolean isVideo = com.ralbetec.jalnoren.base.R.id.videoFocusStatusView == lastFocusId;
                    Logger.logVerbose("SearchKeyboardAdapter->onBindViewHolder>>> " + "isHistory：" + isHistory + ",isScene: " + isScene + ",isVideo:" + isVideo);
                    // 历史词的焦点
                    if (isHistory) {
                        holder.textView.setNextFocusRightId(lastFocusId);
                        // 场景图的焦点
                    } else if (isScene) {
                        holder.textView.setNextFocusRightId(lastFocusId);
                    } else {
                        // Any other last id, the video focus view included, sends focus to the
                        // recommendation list.
                        holder.textView.setNextFocusRightId(R.id.rvSearchRecommend);
                    }
                } else {
                    // 没有最后一次焦点时，有搜索历史词则右边焦点到历史词，否则到root_view
                    SearchHistoryHelper searchHistoryHelper = SearchHistoryHelper.getInstance();
                    // Only a null history list leads to root_view; a non-null list sends focus to
                    // the history words container.
                    if (searchHistoryHelper.getHistoryWords() != null) {
                        holder.textView.setNextFocusRightId(R.id.llSearchHistoryWords);
                    } else {
                        holder.textView.setNextFocusRightId(com.ralbetec.jalnoren.base.R.id.root_view);
                    }
                }
            }

        }
        holder.textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SearchKeyboardAdapter.this.hasFocus = hasFocus;
                if (hasFocus) {
                    // The layout position is read at focus time, not the position the key was
                    // bound at.
                    focusPosition = holder.getLayoutPosition();
                }
            }
        });
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardClickListener != null) {
                    keyboardClickListener.onTextChanged(v, key);
                }
            }
        });
    }

    public void setLastFocusId(int lastFocusId) {
        this.lastFocusId = lastFocusId;
        // Rebinds all keys so that the right column recomputes its target from the new id.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public boolean hasFocus() {
        return hasFocus;
    }

    public void setOnKeyboardClickListener(ViewTextCallback keyboardClickListener) {
        this.keyboardClickListener = keyboardClickListener;
    }

    /**
     * Unlike setLastFocusId, this does not rebind, so the change reaches keys only when they are
     * next bound.
     */
    public void setHasAssociateList(boolean hasAssociateList) {
        this.hasAssociateList = hasAssociateList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvItemKeyboard);
        }
    }
}
