/*
 * Opens a standalone web page screen. openWith packs a title and a URL into the intent. onCreate
 * reads them back, sets the title and configures the WebView with the progress client and a view
 * client that is given the title view. The webView field is shared with the back-key handler and
 * released in onDestroy.
 */
package com.ralbetec.android.privacy.library.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.android.privacy.library.R;

/**
 * Shows a privacy or agreement page (local file or url) with its title; links inside it go
 * through InnerWebViewClient. Back goes back in the page's history first.
 */
public class InnerWebActivity extends Activity {

    private static final String KEY_TITLE = "privacy_inner_web_title";
    private static final String KEY_URL = "privacy_inner_web_url";

    private WebView webView;

    public static void openWith(Context context, String url) {
        // Opens with no title; a null title extra leaves the title view empty.
        openWith(context, null, url);
    }

    public static void openWith(Context context, String title, String url) {
        // A null context or empty URL silently opens nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, InnerWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, needs a
            // new task, so the flag is added only then.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_activity_inner_web);
        TextView title = findViewById(R.id.privacy_dlg_tv_title);
        title.setText(getIntent().getStringExtra(KEY_TITLE));
        webView = findViewById(R.id.privacy_dlg_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new InnerWebChromeClient((ProgressBar) findViewById(R.id.privacy_dlg_pb_progress)));
        webView.setWebViewClient(new InnerWebViewClient(title));
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying frees the WebView; nulling the field makes a late key event fall through
            // to the default handling.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
