/*
 * Reacts to focus moves on the search page. It records the previous and current view ids in
 * PageStateManager, sorts the old and new views by id into history, keyboard, suggestion and
 * result groups, and posts at most one SearchScaleEvent whose code names the transition. A
 * separate SearchKeyboardNotifyEvent is posted when focus enters the keyboard from the history
 * label, the video focus status view or the root view. fromHistory is a shared static flag that
 * SearchHistoryHelper sets when a history word is clicked.
 */
package com.ralbetec.jalnoren.ott.search.utils;

import android.view.View;

import com.ralbetec.jalnoren.ott.search.R;

import event.SearchKeyboardNotifyEvent;
import event.SearchScaleEvent;
import org.greenrobot.eventbus.EventBus;
import pagestate.PageStateManager;
import app.log2.Logger;

public class FocusHelper {
    /**
     * Set to true by the history-word click handler in SearchHistoryHelper; this class never reads
     * it.
     */
    public static boolean fromHistory;
    public static void onFocusChanged(View old, View next) {
        Logger.logInfo("搜索页焦点变化", "[oldFocus]: " + old + ",[newFocus]: " + next);

        // 页面间焦点流转记录
        PageStateManager.getInstance().setLastFocusId(old == null ? -1 : old.getId());
        PageStateManager.getInstance().setCurrentFocusId(next == null ? -1 : next.getId());

        // keep is true when both views share an id, so moving between history views with the same
        // id does not post code 5 again.
        boolean keep = old != null && next != null && old.getId() == next.getId();

        if (next == null) {
            return;
        }

        // Branch order decides which code wins: history (5), keyboard to suggestion (4), entering
        // results from outside the result list (2), leaving results (1), then entering the
        // keyboard (3). Example: with old a result card and next a keyboard key, code 1 is posted
        // and 3 is not.
        SearchScaleEvent event = null;
        if (isHistoryView(next) && !keep) {
            event = new SearchScaleEvent(5);
        } else if (isKeyboardKey(old) && isAssociateView(next)) {
            event = new SearchScaleEvent(4);
        } else if ((old != null && old.getId() != R.id.rvSearchResult) && isResultView(next)) {
            event = new SearchScaleEvent(2);
        } else if (isResultView(old) && !isResultView(next)) {
            event = new SearchScaleEvent(1);
        } else if (isKeyboardKey(next) && old != null) {
            event = new SearchScaleEvent(3);
            // fromEditKey is true only when focus leaves backspace or clear for another key, such
            // as from clear to a letter key.
            event.fromEditKey = isBackspaceOrClear(old) && (!isBackspaceOrClear(next));
        }
        if (event != null) {
            EventBus.getDefault().post(event);
        }
        Logger.logInfo("搜索页焦点变化", String.valueOf(event));
        Logger.logInfo("搜索页焦点变化", "keyboard new : "+isKeyboardKey(next) + ",old: " + (old != null && (old.getId() == com.ralbetec.jalnoren.base.R.id.videoFocusStatusView || old.getId() == com.ralbetec.jalnoren.base.R.id.root_view || old.getId() == R.id.tv_history)));
        // This check is independent of the scale event above, so one focus move can post both
        // events.
        if (isKeyboardKey(next) && old != null &&
                (old.getId() == com.ralbetec.jalnoren.base.R.id.videoFocusStatusView || old.getId() == com.ralbetec.jalnoren.base.R.id.root_view || old.getId() == R.id.tv_history)) {
            EventBus.getDefault().post(new SearchKeyboardNotifyEvent(old.getId()));
        }
    }

    private static boolean isBackspaceOrClear(View view) {
        return view != null && (view.getId() == R.id.flSearchBackspace || view.getId() == R.id.flSearchClear);
    }

    private static boolean isKeyboardKey(View view) {
        return view != null && (view.getId() == R.id.flSearchClear || view.getId() == R.id.flSearchBackspace || view.getId() == R.id.tvItemKeyboard);
    }

    private static boolean isHistoryView(View view) {
        return view != null && (view.getId() == R.id.tv_history
                || view.getId() == R.id.llSearchHistoryWords || view.getId() == R.id.tvSearchHistoryClear
                || view.getId() == R.id.viewSearchRecommendEmpty || view.getId() == com.ralbetec.jalnoren.base.R.id.videoFocusStatusView
                || view.getId() == R.id.rvSearchRecommend || view.getId() == com.ralbetec.jalnoren.base.R.id.root_view);
    }

    private static boolean isResultView(View view) {
        return view != null && (view.getId() == R.id.clSearchVideoResult || view.getId() == R.id.clSearchTopicResult
                || view.getId() == R.id.rvSearchResult || view.getId() == com.ralbetec.jalnoren.base.R.id.common_tv_error_refresh);
    }

    /** 联想词 */
    private static boolean isAssociateView(View view) {
        return view != null && view.getId() == R.id.tvItemAssociate;
    }
}
