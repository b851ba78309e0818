/*
 * Shows an ad landing page in a WebView under a toolbar whose colour comes from the BbAd builder
 * default. onCreate reads the "url" and "title" extras, sets up the views, configures the WebView
 * and then loads the URL. The inner classes take the WebView callbacks: page progress drives the
 * progress bar, and links whose scheme is not http or https, as well as downloads, are handed to
 * the system through ACTION_VIEW intents. A long press on an image offers to save it. The
 * lifecycle methods pause, resume and finally destroy the WebView, and finish plays a slide-out
 * animation.
 */
package com.ralbetec.jalnoren.android.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.util.ImageUtil;

/**
 * WebView加载页面Activity
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared to null in onDestroy, which is why onResume and onPause check it
     * before use.
     */
    private WebView webView;
    /**
     * Stays null when the intent carries no extras; when extras exist, a missing "url" becomes the
     * empty string.
     */
    private String url;
    private String title;

    private TextView titleView;
    private ProgressBar progressBar;
    //工具栏
    private Toolbar toolbar;
    //返回按钮
    private ImageView backButton;
    //当前Activity
    private Activity activity;

    /**
     * The order matters: the window flag is added before setContentView, views are looked up after
     * it, and the WebView is configured before it loads the page.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.ad_activity_webview);

        // Kept so the anonymous menu-item listener can pass this Activity as a Context to the
        // image saver.
        activity = this;

        toolbar = findViewById(R.id.ad_tb);
        backButton = findViewById(R.id.ad_iv_back);
        titleView = findViewById(R.id.ad_tv_title);
        webView = findViewById(R.id.ad_web_view);
        progressBar = findViewById(R.id.ad_pb_state);

        toolbar.setTitle("");
        String color = BbAd.Builder.getDefault().getToolBarColor();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // colour value makes onCreate fail.
        toolbar.setBackgroundColor(Color.parseColor(color));

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // With the translucent status bar, fitting system windows pads the toolbar so it starts
        // below the status bar instead of under it.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            toolbar.setFitsSystemWindows(true);
        }

        setSupportActionBar(toolbar);


        //获取传递过来的信息
        if (getIntent().getExtras() != null) {
            //获取广告跳转地址
            url = (getIntent().getExtras().getString("url") == null) ? ""
                    : getIntent().getExtras().getString("url");
            //获取广告标题
            title = (getIntent().getExtras().getString("title") == null) ? ""
                    : getIntent().getExtras().getString("title");

            titleView.setText(title);
        }

        //配置WebView-Settings
        configureWebSettings();

        //加载WebView
        webView.loadUrl(url);

        //注册长按保存图片方法
        registerForContextMenu(webView);

        //返回按钮事件监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is overridden below, so this exit also plays the slide-out animation.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // pauseTimers and resumeTimers act on every WebView in the process, so they are paired
            // with onPause to keep timers running only while this screen is in front.
            webView.resumeTimers();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The hit test describes the element under the long press; for the two image types checked
        // below, getExtra() returns the image URL.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // 如果是图片类型或者是带有图片链接的类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 弹出保存图片的对话框
            menu.add(0, 1, 0, "保存图片")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    //获取图片的路径
                    String saveImgUrl = hitTestResult.getExtra();
                    Log.e("BbAd", "WebViewActivity_imageUrl: " + saveImgUrl);
                    //Glide保存图片
                    ImageUtil.saveImageByGlide(activity, saveImgUrl);
                    // Returning false lets the menu's normal handling continue after the save
                    // starts.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so this pair of animations replaces the default close
        // transition, whether finish comes from the back button or the system back key.
        overridePendingTransition(R.anim.pull_right_in, R.anim.pull_right_out);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent before destroy(), and the field is then
            // nulled so later lifecycle calls skip it.
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Enables JavaScript, DOM storage and script-opened windows, and disables access from file
     * URLs. It also attaches the three clients, so it must run before loadUrl to affect the first
     * load.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存策略
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebViewChromeClient());
        webView.setWebViewClient(new WebViewPageClient());
        webView.setDownloadListener(new WebViewDownloadListener());
    }

    public class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100; lower values only update its level.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private class WebViewPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link starting with "http", which includes "https", returns false so the WebView
            // loads it itself; any other scheme goes to the system.
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            }

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves only the action, category and data,
                // so the system picks a matching app by the URI.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned even when startActivity failed and the exception was only printed, so the
            // WebView never tries to load a non-http link itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class WebViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Only the URL is used: the download goes out through the same browsable ACTION_VIEW
            // intent as non-http links, and if no app handles it the exception is only printed.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
