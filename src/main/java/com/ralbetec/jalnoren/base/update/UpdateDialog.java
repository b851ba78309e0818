/*
 * Dialog that offers an app update, showing an update button or, once the APK has been downloaded,
 * an install button. It registers with AppUpdateManager as a listener, so refreshState
 * re-evaluates the buttons whenever the manager calls it. While the dialog exists it marks itself
 * as showing in the manager. It reports its appearance, clicks and closing through EventReporter,
 * using fromPage or a fixed default label as the source.
 */
package com.ralbetec.jalnoren.base.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.core.widget.dialog.BaseDialogFragment;

import clickguard.ClickGuard;
import app.listener.UpdateListener;
import app.update2.AppUpdateManager;
import app.utils.KeyEventUtils;

public class UpdateDialog extends BaseDialogFragment implements UpdateListener {
    private TextView titleView;
    private TextView contentView;
    private TextView installButton;
    private LinearLayout downloadingLayout;
    private TextView updateButton;
    /**
     * Set only by the install click. onDestroy reads it to skip the close reports when the user
     * chose to install.
     */
    private boolean installClicked;
    /**
     * Must be set through setFromPage before the view is built; otherwise the appearance report
     * uses the default label.
     */
    private String fromPage;

    @Override
    protected View initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, null);
        // This flag is cleared again in onDestroy, together with the show-this-time flag.
        AppUpdateManager.getInstance().setDialogShowing(true);
        EventReporter.reportPopupClick("", String.format("升级更新弹窗-出现"),
                fromPage == null ? "首页" : fromPage, "", "", "");
        titleView = view.findViewById(R.id.dialog_update_tv_title);
        contentView = view.findViewById(R.id.dialog_update_tv_content);
        installButton = view.findViewById(R.id.dialog_update_tv_install);
        downloadingLayout = view.findViewById(R.id.dialog_update_ll_downloading);
        updateButton = view.findViewById(R.id.dialog_update_tv_update);
        KeyEventUtils.bindKeyListener(installButton, true, true, true, true);
        KeyEventUtils.bindKeyListener(downloadingLayout, true, true, true, true);
        KeyEventUtils.bindKeyListener(updateButton, true, true, true, true);
        // From this point AppUpdateManager can call refreshState, which relies on the views looked
        // up above already being assigned.
        AppUpdateManager.getInstance().addListener(this);
        // Title and content come from BBConfig's update config, and refreshButtons then chooses
        // which button is shown.
        bindUpdateConfig();
        installButton.setOnClickListener(v -> {
            onInstallClicked(v);
        });
        updateButton.setOnClickListener(v -> {
            onUpdateClicked(v);
        });

        return view;
    }

    private void onInstallClicked(View v) {
        // A click that ClickGuard flags as fast is ignored before any state change or report is
        // made.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Set before dismiss so that onDestroy sees it and skips the close reports.
        installClicked = true;

        EventReporter.reportPopupClick("", String.format("升级更新弹窗-立即安装"),
                fromPage == null ? "首页" : fromPage, "", "", "");
        EventReporter.reportParentCenterClick("检查更新-弹窗立即安装");
        AppUpdateManager.getInstance().installDownloadedApk();
        dismiss();
    }

    /**
     * Only switches the dialog to the downloading layout and focuses it. refreshButtons switches
     * it back whenever refreshState is called.
     */
    private void onUpdateClicked(View v) {
        EventReporter.reportPopupClick("", String.format("升级更新弹窗-立即更新"),
                fromPage == null ? "首页" : fromPage, "", "", "");
        EventReporter.reportParentCenterClick("检查更新-立即更新");
        updateButton.setVisibility(View.GONE);
        installButton.setVisibility(View.GONE);
        downloadingLayout.setVisibility(View.VISIBLE);
        downloadingLayout.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUpdateManager.getInstance().setDialogShowing(false);
        if (!installClicked) {
            EventReporter.reportParentCenterClick("检查更新-返回");
            EventReporter.reportPopupClick("", String.format("升级更新弹窗-关闭"),
                    fromPage == null ? "首页" : fromPage, "", "", "");
        }
        // Runs on every close, whether or not install was clicked.
        AppUpdateManager.getInstance().setShowUpdateDialogThisTime(false);
    }

    public UpdateDialog setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    private void bindUpdateConfig() {
        UpdateConfigBean config = BBConfig.getInstance().getUpdateConfig();
        titleView.setText(config.getUpdateTitle());
        contentView.setText(config.getUpdateContent());
        refreshButtons();
    }

    @Override
    public void refreshState() {
        refreshButtons();
    }

    /**
     * After this runs, exactly one of the three views is visible and the visible button takes
     * focus. For example, with the APK downloaded, the install button shows and takes focus while
     * the downloading layout and update button are hidden.
     */
    private void refreshButtons() {
        if (AppUpdateManager.getInstance().isApkDownloaded()) {
            installButton.setVisibility(View.VISIBLE);
            installButton.requestFocus();
            downloadingLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        } else {
            updateButton.setVisibility(View.VISIBLE);
            installButton.setVisibility(View.GONE);
            downloadingLayout.setVisibility(View.GONE);
            updateButton.requestFocus();
        }
    }
}
