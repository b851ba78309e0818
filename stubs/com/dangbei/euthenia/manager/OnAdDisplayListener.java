package com.dangbei.euthenia.manager;

/**
 * Stand-in for the Dangbei ad network SDK (not served): the display callbacks a splash container
 * reports to. Part of the stand-in with DangbeiAdManager and ui.IAdContainer.
 */
public interface OnAdDisplayListener {
    void onDisplaying();

    void onFailed(Throwable throwable);

    void onFinished();

    void onClosed();

    void onTerminated();

    void onSkipped();

    void onTriggered();
}
