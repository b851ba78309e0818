/*
 * Recovers D-pad focus in the search result list when the default focus search finds nothing. It
 * takes the view the base layout manager returns and, if that view cannot hold focus in both
 * normal and touch mode, asks FocusHelper for a focusable view from it and requests focus there
 * instead.
 */
package com.ralbetec.jalnoren.ott.search.result.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.Logger;
import app.videocache2.FocusHelper;

import com.ralbetec.jalnoren.base.torlevia.pageitem.base.CenterLayoutManager;

public class SearchResultLayoutManager extends CenterLayoutManager {
    public SearchResultLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = super.onFocusSearchFailed(focused, direction, recycler, state);
        Logger.logVerbose("SearchResultLayoutManager->onFocusSearchFailed>>>start : " + view);
        // The OR means a view that is focusable but not focusable in touch mode is also replaced,
        // since requestFocusFromTouch needs touch-mode focusability.
        if (view != null && (!view.isFocusable() || !view.isFocusableInTouchMode())) {
            view = FocusHelper.findFocusableView(view, "");
            if (view != null) {
                view.requestFocusFromTouch();
            }
            Logger.logVerbose("SearchResultLayoutManager->onFocusSearchFailed>>>end : " + view);
        }
        return view;
    }
}
