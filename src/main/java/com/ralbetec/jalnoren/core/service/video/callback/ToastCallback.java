/*
 * Callers hand text to an implementer, which decides how to show it.
 */
package com.ralbetec.jalnoren.core.service.video.callback;

/**
 * Where a list or a helper shows its hints (no network, a download that cannot start).
 */
public interface ToastCallback {

    void showToast(String text);
}
