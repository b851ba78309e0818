/*
 * Shows a web page under a toolbar. initWidget finds the views, reads the title and url extras
 * (empty strings when absent), sets up the back button and title, configures the WebView and loads
 * the URL. A chrome client drives the progress bar and hides it at 100. The WebView is paused and
 * resumed with the activity, and onDestroy detaches and destroys it.
 */
package com.ralbetec.jalnoren.android.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.nurseryrhymes.R;

public class WebViewActivity extends BaseActivity  {

    WebView webView;
    private String title = "";
    private String url = "";

    ProgressBar progressBar;

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_webview;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.main_pb_state);
        webView = findViewById(R.id.main_webview);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title", "");
            url = extras.getString("url", "");
        }

        // Order matters here: setupToolbar reads leftView and titleView, so they must be fetched
        // first, and initWebView must run before loadPage so its settings apply to the first load.
        getToolbar().setVisibility(View.VISIBLE);
        leftView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();
        setupToolbar();
        initWebView();
        loadPage();
    }

    @Override
    public void loadData() {

    }


    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    private void initWebView(){
        WebSettings webSettings = webView.getSettings();
        // Offline, cached content is used even if expired and the network is tried only without a
        // cache; online, the default mode applies. The mode is chosen once here, so a later change
        // in connection does not switch it.
        if (!NetworkUtils.isConnected(mActivity)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setBlockNetworkImage(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The chrome client is what feeds page progress into progressBar.
        webView.setWebChromeClient(new ProgressChromeClient());

    }

    /**
     * An inner class so it can reach the activity's progressBar, which is null-checked before use.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // Once progress reaches 100 the bar is hidden, and nothing here shows it again, so
                // later loads in the same view show no progress bar.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

    }

    private void setupToolbar() {
        if (leftView != null) {
            Drawable drawable = ContextCompat.getDrawable(WebViewActivity.this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first; without bounds the icon would draw at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftView.setCompoundDrawablePadding(12);
            leftView.setCompoundDrawables(drawable, null, null, null);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back control only finishes the activity; it does not go back through the
                    // WebView's history.
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void loadPage(){
        webView.setVisibility(View.VISIBLE);
        // Loads whatever url the extras held, with the cache mode and settings chosen in
        // initWebView.
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Clears history, removes the view from its parent and then destroys it before
            // super.onDestroy. Nulling the field makes the later null checks skip the released
            // view.
            webView.clearHistory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers and layout for every WebView in the process,
            // not only this one; onResume's resumeTimers restores them.
            webView.pauseTimers();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // Mirrors onPause, so the view and the process-wide timers run again whenever this
            // activity is in the foreground.
            webView.resumeTimers();
        }

    }


}
