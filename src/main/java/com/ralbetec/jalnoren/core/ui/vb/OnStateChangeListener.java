/*
 * Callback through which a view reports a boolean state change.
 */
package com.ralbetec.jalnoren.core.ui.vb;

/**
 * Description:View 状态改变监听
 */
public interface OnStateChangeListener {
    void onChanged(boolean state);
}
