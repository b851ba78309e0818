/*
 * Shows a full-screen web page inside the app, started through openWeb with a page address and a
 * params string passed as Intent extras. onCreate reads both extras, builds the WebView,
 * configures it in initWebView and then loads the address; initWebView in turn installs the client
 * from initWebClient. Pages can read the params string back through the object registered as
 * "AndroidService". Certificate errors are put to the user in a dialog, and the host the user
 * accepted is kept in mHandlerProceed so its later errors go through without asking. Links whose
 * scheme does not start with "http" leave the WebView through an ACTION_VIEW intent.
 */
package com.ralbetec.jalnoren.ad.core.internal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;

public class BBAdWebViewActivity extends Activity {
    /**
     * Page address from the "url" extra, passed straight to loadUrl in onCreate.
     */
    String url;
    /**
     * Opaque string from the "params" extra, handed unchanged to page script by getExtras.
     */
    String params;
    WebView mWebView;
    /**
     * The host whose certificate warning the user answered with Continue. From then on, later
     * certificate errors of that host proceed without a dialog; other hosts still get one.
     */
    String mHandlerProceed;


    /**
     * Runs from onCreate before loadUrl, so the first page is fetched with these settings, the
     * extended user agent and the client already in place.
     */
    private void initWebView() {

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // File access is turned off three ways: file URLs themselves, and script on a file URL
        // reaching other files or any other origin.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);

        // Appends the app tag to the default agent string, for example adding "
        // com.example.appLeo/12"; if getWebViewUserAgent fails it adds "" and the agent stays as
        // it was.
        String userAgent = webSettings.getUserAgentString() + getWebViewUserAgent();
        webSettings.setUserAgentString(userAgent);

        // Lets page media start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // These three bridge names are removed in case the WebView has them registered, so the
        // only named bridge this code sets up is AndroidService.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // Exposes this activity to page script as AndroidService; only methods marked
        // @JavascriptInterface, here getExtras, can be called from the page.
        mWebView.addJavascriptInterface(this, "AndroidService");
        initWebClient();

    }

    /**
     * Any failure to build or start the intent is printed and swallowed, so the caller gets no
     * sign the page did not open.
     */
    public static void openWeb(Context context, String url, String params) {
        try {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("params", params);
            intent.setClass(context, BBAdWebViewActivity.class);
            // NEW_TASK lets callers pass a non-Activity context such as the application context,
            // which startActivity otherwise refuses.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens one of two fixed agreement pages, the first when the SDK config is in debug mode and
     * the second otherwise, forwarding params for the page to read.
     */
    public static void showPermissionPage(Context context, String params) {
        openWeb(context,
                JalnoRenAd.getInstance().getAdConfig().isDebug()
                        ? "https://agreement.example/OssFileCache/resources/agreement_template/PA202212160001.html"
                        : "https://agreement.example/OssFileCache/resources/agreement_template/PA202308130001.html",
                params);
    }

    /**
     * Builds a suffix of a space, the package name, "Leo/" and the version code; package
     * "com.example.app" at version 12 gives " com.example.appLeo/12". Any lookup failure returns
     * "".
     */
    public String getWebViewUserAgent() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            return " " + info.packageName + "Leo/" + info.versionCode;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The WebView is built in code and fills the window as its only content view.
        mWebView = new WebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        setContentView(mWebView);
        Intent intent = getIntent();
        // With no intent both fields stay null.
        if (intent != null) {
            url = intent.getStringExtra("url");
            params = intent.getStringExtra("params");
        }

        initWebView();
        mWebView.loadUrl(url);
    }

    private void initWebClient() {
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // If building the message or posting the dialog throws, the catch below finishes
                // the activity.
                try {
                    // Once the user has accepted a warning for this host, its later errors skip the dialog.
                    final String host = Uri.parse(error.getUrl()).getHost();
                    if (host != null && host.equals(mHandlerProceed)) {
                        handler.proceed();
                        return;
                    }
                    // The message gets one line per flag set on the error, in this fixed order; an
                    // expired certificate from an untrusted issuer gets both the untrusted and the
                    // expired line.
                    final StringBuilder builder = new StringBuilder("There are problems with the security certificate for this site.");
                    builder.append("\n\n");
                    if (error.hasError(SslError.SSL_UNTRUSTED)) {
                        builder.append(" - ").append("This certificate is not from a trusted authority.").append("\n");
                    }
                    if (error.hasError(SslError.SSL_IDMISMATCH)) {
                        builder.append(" - ").append("The name of the site does not match the name on the certificate.").append("\n");
                    }
                    if (error.hasError(SslError.SSL_EXPIRED)) {
                        builder.append(" - ").append("This certificate has expired.").append("\n");
                    }
                    if (error.hasError(SslError.SSL_NOTYETVALID)) {
                        builder.append(" - ").append("This certificate is not valid yet.").append("\n");
                    }
                    if (error.hasError(SslError.SSL_DATE_INVALID)) {
                        builder.append(" - ").append("The date of the certificate is invalid.").append("\n");
                    }
                    if (error.hasError(SslError.SSL_INVALID)) {
                        builder.append(" - ").append("A generic error occurred.").append("\n");
                    }
                    // The dialog is built on the UI thread, and the load stays paused until one of
                    // the buttons calls proceed or cancel on the handler.
                    ThreadHelper.postUiThread(() -> {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BBAdWebViewActivity.this);
                        dialogBuilder.setCancelable(true);
                        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
                        dialogBuilder.setTitle("Security warning");
                        dialogBuilder.setMessage(builder.toString());
                        dialogBuilder.setInverseBackgroundForced(true);
                        dialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.proceed();
                                // Set only after Continue, so the next error from this host skips
                                // the dialog; only the last accepted host is kept, so accepting
                                // another host replaces it.
                                mHandlerProceed = host;
                            }
                        });
                        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancel aborts the load and closes the whole activity rather than
                                // leaving a blank page.
                                handler.cancel();
                                BBAdWebViewActivity.this.finish();
                            }
                        });
                        dialogBuilder.create().show();
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme starting with "http", https included, returns false and stays in the
                // WebView; others such as tel: go to ACTION_VIEW, and true is returned even when
                // no app takes the intent, so the WebView never tries to load them itself.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Callable from page script as AndroidService.getExtras(); returns the params extra as
     * received, or null when none was passed.
     */
    @JavascriptInterface
    public String getExtras() {
        return this.params;
    }
}
