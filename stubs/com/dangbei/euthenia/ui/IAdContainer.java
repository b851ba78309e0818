package com.dangbei.euthenia.ui;

import com.dangbei.euthenia.manager.OnAdDisplayListener;

/**
 * Stand-in for the Dangbei ad network SDK (not served): a splash ad container that reports to its
 * display listener once opened.
 */
public interface IAdContainer {
    void setOnAdDisplayListener(OnAdDisplayListener listener);

    void open();
}
