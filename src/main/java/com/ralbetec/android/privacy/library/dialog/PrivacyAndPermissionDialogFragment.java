/*
 * Runs the combined privacy-and-permission step of a task chain. newInstance copies the layout,
 * titles and listeners from a PrivacyViewConfig, together with the two page paths. execute keeps
 * the chain and shows the dialog as type 2. initView wires three buttons and loads the privacy
 * page into the embedded WebView. OK updates BBPrivacy and PersistCache, notifies both listeners
 * and advances the chain. Cancel calls back into BBPrivacy and notifies only the process listener.
 */
package com.ralbetec.android.privacy.library.dialog;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.R;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.privacy.library.interfaces.IChannelPermissionClickListener;
import com.ralbetec.android.privacy.library.interfaces.IPrivacyProcessListener;
import com.ralbetec.android.privacy.library.web.InnerWebActivity;
import com.ralbetec.android.privacy.library.web.InnerWebChromeClient;
import com.ralbetec.android.privacy.library.web.InnerWebViewClient;

import app.log2.PersistCache;

/**
 * Privacy policy and permission notice in one dialog, shown while no privacy version has been
 * displayed yet. OK records the shown version and goes on; cancel leaves the chain waiting, as the
 * privacy dialog does.
 */
public final class PrivacyAndPermissionDialogFragment extends BaseDialogFragment implements ITask {

    public static final String FRAGMENT_TAG = PrivacyAndPermissionDialogFragment.class.getSimpleName();

    private int layoutId;
    private String privacyTitle;
    private String privacyPath;
    private String protocolTitle;
    private String protocolPath;
    private IPrivacyProcessListener processListener;
    private IChannelPermissionClickListener permissionClickListener;
    private ITaskChain taskChain;

    public static PrivacyAndPermissionDialogFragment newInstance(FragmentActivity activity, PrivacyViewConfig viewConfig, String privacyPath, String protocolPath) {
        PrivacyAndPermissionDialogFragment dialogFragment = new PrivacyAndPermissionDialogFragment();
        dialogFragment.layoutId = viewConfig.getPrivacyAndPermissionTogetherLayoutId();
        dialogFragment.privacyTitle = viewConfig.getPrivacyTitle();
        dialogFragment.privacyPath = privacyPath;
        dialogFragment.protocolTitle = viewConfig.getProtocolTitle();
        dialogFragment.protocolPath = protocolPath;
        dialogFragment.processListener = viewConfig.getiPrivacyProcessListener();
        dialogFragment.permissionClickListener = viewConfig.getiChannelPermissionClickListener();
        dialogFragment.setViewCreatedCallback(viewConfig.getiViewCreatedCallback());
        dialogFragment.setViewShowCallback(viewConfig.getiViewShowCallback());
        dialogFragment.setFragmentActivity(activity);
        return dialogFragment;
    }

    @Override
    public void execute(ITaskChain chain) {
        // With no activity the step is skipped and the chain is advanced immediately.
        if (fragmentActivity != null) {
            taskChain = chain;
            show(fragmentActivity, FRAGMENT_TAG, 2);
        } else if (chain != null) {
            chain.next();
        }
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initView(View parent) {
        createViewCallBack(parent, 2);
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(privacyTitle)) {
            ((TextView) findViewById(parent, R.id.privacy_dlg_tv_title)).setText(privacyTitle);
        }
        findViewById(parent, R.id.privacy_dlg_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by check() do nothing, so the version is stored and next is called
                // once.
                if (!disableQuickClick.check()) {
                    return;
                }
                dismissAllowingStateLoss();
                // false clears BBPrivacy's task-rebuild flag, the opposite of what cancel sets.
                BBPrivacy.getDefault().resetTaskReBuildStatus(false);
                LocalPrivacyInfo info = PrivacyHelper.getDefault().getLocalPrivacyInfo();
                // Version chosen in order: latestPrivacyVer from the stored info, then
                // displayPrivacyVer, then the config's protocol version. Example: info with latest
                // empty and display "2" stores "2"; a null info stores the config's version.
                String shownVersion = BBPrivacy.getDefault().getCurrentConfig().getProtocolVersion();
                if (info != null && !TextUtils.isEmpty(info.getLatestPrivacyVer())) {
                    shownVersion = info.getLatestPrivacyVer();
                } else if (info != null && !TextUtils.isEmpty(info.getDisplayPrivacyVer())) {
                    shownVersion = info.getDisplayPrivacyVer();
                }
                // Stored before any listener or chain.next runs.
                PersistCache.getDefault().putString("spf_privacy_display_version_showed", shownVersion);
                if (processListener != null) {
                    processListener.onClickOk();
                }
                // The permission listener hears OK too, because this dialog covers the permission
                // notice as well; on cancel it is not called.
                if (permissionClickListener != null) {
                    permissionClickListener.onClickOk();
                }
                // Only OK advances the chain.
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
                // Cancel hands control back to BBPrivacy through restoreRunning and sets the
                // rebuild flag to true. taskChain.next is never called here, so the chain stays at
                // this step.
                BBPrivacy.getDefault().restoreRunning();
                BBPrivacy.getDefault().resetTaskReBuildStatus(true);
                if (processListener != null) {
                    processListener.onClickCancel();
                }
            }
        });
        findViewById(parent, R.id.privacy_dlg_tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openWith ignores a null context or empty protocolPath. The dialog stays open,
                // and the path is reported to the listener in any case.
                InnerWebActivity.openWith(getContext(), protocolTitle, protocolPath);
                if (processListener != null) {
                    processListener.onClickProtocol(protocolPath);
                }
            }
        });
        WebView webView = (WebView) findViewById(parent, R.id.privacy_dlg_webview);
        // The chrome client feeds load progress to the progress bar and hides it at 100.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new InnerWebChromeClient((ProgressBar) findViewById(parent, R.id.privacy_dlg_pb_progress)));
        webView.setWebViewClient(new InnerWebViewClient());
        // Loading starts inside initView, while the view is being created and before the dialog is
        // visible.
        webView.loadUrl(privacyPath);
    }
}
