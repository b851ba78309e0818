/*
 * Callback for TV column list items. It reports focus changes together with the item's holder, and
 * clicks together with the item.
 */
package com.ralbetec.jalnoren.android.main.listener;

import android.view.View;

/**
 * 电视栏目列表的条目回调：焦点变化与点击
 */
public interface OttItemListener {

    void onItemStateChanged(View v, boolean isChange, Object holder);

    void onItemClick(View v, Object item);
}
