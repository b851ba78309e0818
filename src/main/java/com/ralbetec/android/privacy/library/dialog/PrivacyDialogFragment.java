/*
 * Shows the privacy policy as a dialog that loads a page into a WebView, with OK and Cancel
 * buttons and an optional link to a second agreement, and runs as one step of an ITaskChain.
 * newInstance copies a PrivacyViewConfig into fields. execute stores the chain and shows the
 * dialog. The overridden initView then wires the buttons, the protocol link and the WebView from
 * those fields. OK records the shown version under the PersistCache key
 * "spf_privacy_display_version_showed", notifies the listener and advances the chain. Cancel
 * notifies the listener and never advances the chain. The lifecycle overrides pause, resume and
 * tear down the WebView.
 */
package com.ralbetec.android.privacy.library.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.R;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.privacy.library.interfaces.IPrivacyProcessListener;
import com.ralbetec.android.privacy.library.web.InnerWebActivity;
import com.ralbetec.android.privacy.library.web.InnerWebChromeClient;
import com.ralbetec.android.privacy.library.web.InnerWebViewClient;

import app.log2.PersistCache;

/**
 * 隐私政策对话框
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PrivacyDialogFragment extends BaseDialogFragment implements ITask {

    /**
     * Tag that execute passes to show(), taken from the simple class name.
     */
    public static final String FRAGMENT_TAG = PrivacyDialogFragment.class.getSimpleName();

    /**
     * Set only through the setters, which newInstance calls, and read when the view is built, so
     * they must be in place before execute shows the dialog.
     */
    private int layoutId;
    private String privacyPath;
    private String privacyTitle;
    private String protocolTitle;
    private String protocolPath;
    private boolean isShowProtocol;
    private boolean isShowProtocolByWidget;
    private boolean protocolBackgroundTransparent;

    /**
     * Created in initWebView and released in onDestroy; taskChain is stored by execute and
     * advanced only from the OK handler.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private ITaskChain taskChain;

    private IPrivacyProcessListener processListener;
    /**
     * Passed to WebSettings.setTextZoom, where it is a percentage of the normal text size, so 100
     * leaves text unchanged.
     */
    private int textZoom;

    private void initCommonView(View parent) {
        createViewCallBack(parent, 0);

        // The layout's own title stays unless a non-empty title was configured.
        if (!TextUtils.isEmpty(privacyTitle)) {
            TextView title = (TextView) findViewById(parent, R.id.privacy_dlg_tv_title);
            title.setText(privacyTitle);
        }

        findViewById(parent, R.id.privacy_dlg_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the guard's check fails, the tap is ignored and nothing below runs.
                if (!disableQuickClick.check()) {
                    return;
                }

                // Dismissing with state loss allowed keeps this from throwing if the tap arrives
                // after the activity saved its state.
                dismissAllowingStateLoss();

                // OK passes false here and Cancel passes true; this is the only difference in how
                // the two buttons call it.
                BBPrivacy.getDefault().resetTaskReBuildStatus(false);

                /***
                 * 记录已经显示的隐私协议版本
                 */
                LocalPrivacyInfo localPrivacyInfo = PrivacyHelper.getDefault().getLocalPrivacyInfo();
                // The stored version prefers the record's latest version, then its displayed
                // version. For example, latest "3" and display "2" stores "3". With no record at
                // all, the current config's protocol version is stored instead. With a record
                // whose fields are both empty, nothing is written.
                if (localPrivacyInfo != null) {
                    if (!TextUtils.isEmpty(localPrivacyInfo.getLatestPrivacyVer())) {
                        PersistCache.getDefault().putString("spf_privacy_display_version_showed", localPrivacyInfo.getLatestPrivacyVer());
                    } else if (!TextUtils.isEmpty(localPrivacyInfo.getDisplayPrivacyVer())) {
                        PersistCache.getDefault().putString("spf_privacy_display_version_showed", localPrivacyInfo.getDisplayPrivacyVer());
                    }
                } else {
                    PersistCache.getDefault().putString("spf_privacy_display_version_showed", BBPrivacy.getDefault().getCurrentConfig().getProtocolVersion());
                }

                if (processListener != null) {
                    processListener.onClickOk();
                }

                // Only OK advances the chain, so any later tasks run only after the user accepts.
                if (taskChain != null) {
                    taskChain.next();
                }
            }
        });

        findViewById(parent, R.id.privacy_dlg_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disableQuickClick.check()) {
                    return;
                }

                dismissAllowingStateLoss();

                // Cancel leaves the chain paused and hands control back through BBPrivacy and the
                // listener.
                BBPrivacy.getDefault().restoreRunning();
                BBPrivacy.getDefault().resetTaskReBuildStatus(true);

                if (processListener != null) {
                    processListener.onClickCancel();
                }
            }
        });

        // The null check lets a custom layout leave out the update marker; the marker is shown
        // only after PrivacyHelper.checkPrivacyNeedShow has seen differing versions.
        View updateView = findViewById(parent, R.id.privacy_dlg_iv_update);
        if (updateView != null) {
            updateView.setVisibility(PrivacyHelper.getDefault().isShowUpdatePrivacy() ? View.VISIBLE : View.GONE);
        }
    }

    private void initProtocolView(View parent) {
        // When isShowProtocol is false, the whole protocol row is hidden and no click handler is
        // attached.
        if (isShowProtocol) {
            findViewById(parent, R.id.privacy_dlg_ll_protocol).setVisibility(View.VISIBLE);
            findViewById(parent, R.id.privacy_dlg_tv_protocol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!disableQuickClick.check()) {
                        return;
                    }

                    //内部显示
                    if (isShowProtocolByWidget) {
                        InnerWebActivity.openWith(getContext(), protocolTitle, protocolPath);
                    }

                    if (processListener != null) {
                        processListener.onClickProtocol(protocolPath);
                    }
                }
            });
        } else {
            findViewById(parent, R.id.privacy_dlg_ll_protocol).setVisibility(View.GONE);
        }
    }

    private void initWebView(View parent) {
        progressBar = (ProgressBar) findViewById(parent, R.id.privacy_dlg_pb_progress);
        webView = (WebView) findViewById(parent, R.id.privacy_dlg_webview);

        // Page settings: JavaScript and DOM storage are on, and zoom is off. File access is
        // allowed, but file URLs may not reach other files or origins. Mixed HTTP and HTTPS
        // content is always allowed, and text size follows the configured textZoom.
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setTextZoom(getTextZoom());
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        /**
         * 禁用长按功能
         */
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        // The chrome client is given the progress bar.
        webView.setWebChromeClient(new InnerWebChromeClient(progressBar));
        webView.setWebViewClient(new InnerWebViewClient());
        // Loading starts as soon as the view is set up, so privacyPath must be set before the
        // dialog is shown.
        webView.loadUrl(privacyPath);
    }

    /**
     * 对外静态方法，获取 {@link PrivacyDialogFragment} 实例
     *
     * @param isShowProtocol 是否在{@link PrivacyDialogFragment} 中显示协议链接
     * @return Fragment
     */
    public static PrivacyDialogFragment newInstance(FragmentActivity activity, PrivacyViewConfig viewConfig, boolean isShowProtocol, String privacyPath, String protocolPath) {
        // viewConfig must be non-null, since every setting is read from it; the two paths and the
        // protocol flag come from the caller instead.
        PrivacyDialogFragment dialogFragment = new PrivacyDialogFragment();
        dialogFragment.setLayoutId(viewConfig.getPrivacyLayoutId());
        dialogFragment.setPrivacyTitle(viewConfig.getPrivacyTitle());
        dialogFragment.setPrivacyPath(privacyPath);
        dialogFragment.setProtocolTitle(viewConfig.getProtocolTitle());
        dialogFragment.setProtocolPath(protocolPath);
        dialogFragment.setShowProtocol(isShowProtocol);
        dialogFragment.setShowProtocolByWidget(viewConfig.isShowProtocolByInternalWidget());
        dialogFragment.setProcessListener(viewConfig.getiPrivacyProcessListener());
        dialogFragment.setViewCreatedCallback(viewConfig.getiViewCreatedCallback());
        dialogFragment.setViewShowCallback(viewConfig.getiViewShowCallback());
        dialogFragment.setProtocolBackgroundTransparent(viewConfig.isProtocolBackgroundTransparent());
        dialogFragment.setFragmentActivity(activity);
        dialogFragment.setTextZoom(viewConfig.getTextZoom());

        return dialogFragment;
    }

    public int getTextZoom() {
        return textZoom;
    }

    public void setTextZoom(int textZoom) {
        this.textZoom = textZoom;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void execute(ITaskChain chain) {
        // Without an activity the dialog cannot be shown, so the chain moves on at once rather
        // than waiting forever; a null chain is tolerated.
        if (fragmentActivity != null) {
            //保存
            taskChain = chain;
            show(fragmentActivity, FRAGMENT_TAG, 0);
        } else {
            if (chain != null) {
                chain.next();
            }
        }
    }

    @Override
    protected void initView(View parent) {
        // Order matters only in that each helper needs the inflated parent; the page load in
        // initWebView comes last.
        initCommonView(parent);
        initProtocolView(parent);
        initWebView(parent);
    }

    @Override
    public void onDestroy() {
        // pauseTimers acts on every WebView in the process, so timers are resumed before this one
        // is destroyed to avoid leaving others paused. The view is detached from its parent before
        // destroy, and the field is nulled so later lifecycle calls skip it.
        if (webView != null) {
            webView.clearHistory();
            webView.resumeTimers();
            try {
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pausing here pairs with onResume; pauseTimers stops JavaScript timers for all
            // WebViews in the process, not just this one.
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * These overrides feed layout and background choices from the config into the base dialog.
     */
    @Override
    public boolean isProtocolBackgroundTransparent() {
        return protocolBackgroundTransparent;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setPrivacyPath(String privacyPath) {
        this.privacyPath = privacyPath;
    }

    public void setPrivacyTitle(String privacyTitle) {
        this.privacyTitle = privacyTitle;
    }

    public void setProcessListener(IPrivacyProcessListener processListener) {
        this.processListener = processListener;
    }

    public void setProtocolBackgroundTransparent(boolean protocolBackgroundTransparent) {
        this.protocolBackgroundTransparent = protocolBackgroundTransparent;
    }

    public void setProtocolPath(String protocolPath) {
        this.protocolPath = protocolPath;
    }

    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    public void setShowProtocol(boolean showProtocol) {
        isShowProtocol = showProtocol;
    }

    public void setShowProtocolByWidget(boolean showProtocolByWidget) {
        isShowProtocolByWidget = showProtocolByWidget;
    }


}
