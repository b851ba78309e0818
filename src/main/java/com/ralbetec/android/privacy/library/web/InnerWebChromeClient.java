/*
 * Mirrors WebView loading progress, from 0 to 100, onto an optional ProgressBar.
 */
package com.ralbetec.android.privacy.library.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's loading progress on the given bar and hides it once the page is loaded.
 */
public class InnerWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;

    public InnerWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // Example: 40 shows the bar at 40; 100 hides it; a later load that reports lower
            // progress shows it again. A null bar is ignored.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
