/*
 * Shows the privacy page from PrivacyUrls.getPrivacyUrl in a WebView under a toolbar with a back
 * button and a title. initData sets the title, builds the toolbar, configures and loads the
 * WebView, then registers it for a context menu. Resume and pause forward to the WebView, and
 * destroy detaches and releases it. Links whose URL does not start with http, and downloads, are
 * handed to other apps through ACTION_VIEW; long-pressing an image offers to save it.
 */
package com.ralbetec.jalnoren.android.main.privacealert;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.ad.util.ImageUtil;
import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

public class PrivacyDefaultActivity extends BaseActivity {

  private WebView webView;
  /** 加载的过度背景 */
  private ProgressBar progressBar;

  private String title;

  @Override
  protected int getContentLayoutId() {
    return R.layout.setting_activity_privacy_default;
  }

  @Override
  protected IPresenter createPresenter() {
    // The screen needs no presenter, so none is created.
    return null;
  }

  @Override
  public void initEvents() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {

// The title must be set before setupToolbar, which copies it into the toolbar's title view.
title = getString(R.string.setting_privacy_title);
     setupToolbar();

    webView = findViewById(R.id.common_web_view);
    progressBar = findViewById(R.id.common_pb_state);
    setupWebView();
    webView.loadUrl(PrivacyUrls.getPrivacyUrl());
    // Registering makes a long press on the WebView call onCreateContextMenu.
    registerForContextMenu(webView);

  }

  private void setupToolbar() {
    TextView tv_toolbar_left = (TextView) getLeftView();
    TextView tv_title = (TextView) getTitleView();
    TextView tv_toolbar_right = (TextView) getRightView();

    if (tv_toolbar_left != null) {
      tv_toolbar_left.setFocusable(true);
      Drawable dra_left = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
      // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
      // minimum size first.
      dra_left.setBounds(0, 0, dra_left.getMinimumWidth(), dra_left.getMinimumHeight());

      tv_toolbar_left.setCompoundDrawables(dra_left,null, null, null);

      tv_toolbar_left.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });

      tv_toolbar_left.setBackgroundResource(R.drawable.common_back_selector);
    }

    if(tv_title != null){
      tv_title.setText(title);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (null != webView) {
      webView.onResume();
      // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
      webView.resumeTimers();
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menus, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menus, view, menuInfo);

    final WebView.HitTestResult result = this.webView.getHitTestResult();
    // Types 5 and 8 are WebView.HitTestResult's IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, so the menu
    // item appears only when the press lands on an image or a linked image.
    if (result.getType() == 5 || result.getType() == 8) {
      menus.add(0, 1, 0, "保存图片").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          // For these hit types, getExtra holds the image's URL, which is handed to ImageUtil for
          // saving.
          String imageUrl = result.getExtra();
          Log.e("BbAd", "WebViewActivity_imageUrl: " + imageUrl);
          ImageUtil.saveImageByGlide(PrivacyDefaultActivity.this, imageUrl);
          // Returning false leaves the click open to further handling after the save is started.
          return false;
        }
      });
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (null != webView) {
      webView.onPause();
      webView.pauseTimers();
    }
  }

  @Override
  public void onDestroy() {

    if (null != webView) {
      webView.clearHistory();

      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }

    super.onDestroy();
  }


  private void setupWebView() {

    WebSettings settings = webView.getSettings();
    // With no connection, cached pages are used even if stale; when online, normal cache rules
    // apply.
    if (!NetworkUtils.isConnected(context)) {
      settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    } else {
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setBlockNetworkImage(false);
    settings.setDomStorageEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebChromeClient(new PrivacyDefaultActivity.PrivacyChromeClient());
    // The client below keeps http and https pages inside this WebView and sends any other scheme
    // to outside apps.
    webView.setWebViewClient(new UrlOverrideClient());
    webView.setDownloadListener(new PrivacyDefaultActivity.DownloadHandler());
  }

  private class DownloadHandler implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
        String mimetype, long contentLength) {
      // Any download link is handed to whatever app can view the URL; a failure such as no
      // matching app is printed and ignored.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      try {
        PrivacyDefaultActivity.this.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public class PrivacyChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      if (progressBar != null) {
        progressBar.setProgress(newProgress);
        // At 100 the bar is removed from layout entirely, unlike the dialog, which only makes it
        // invisible.
        if (newProgress >= 100) {
          progressBar.setVisibility(View.GONE);
        }

      }
    }
  }

  //禁止出现打开内置浏览器的情况
  private class UrlOverrideClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      // A URL starting with http, which includes https, returns false so the WebView loads it. A
      // URL such as tel:123 is sent out as an ACTION_VIEW intent.
      if (!url.startsWith("http") && !url.startsWith("https")) {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          PrivacyDefaultActivity.this.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // True tells the WebView not to load the URL itself, even when starting the outside
        // activity failed.
        return true;
      }

      return false;
    }
  }

}
