/*
 * Shows the app's own update prompt and, on request, downloads the new APK through the shared
 * DownloadService. Progress arrives as DownloadRequest events on EventBus; only events for this
 * app's package move the bar. When the download reports FINISHED, the file is installed and the
 * app exits. The intent's isMandatoryUpdate flag blocks dismissal: cancel only shows a toast, and
 * back needs two presses to exit the whole app.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.model2.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadService;
import state.DownloadState;
import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.core.AppHolder;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.apk.ApkInstaller;
import com.ralbetec.jalnoren.core.service.util.ActivityPauseHelper;
import com.ralbetec.jalnoren.core.util.FileUtil;
import com.ralbetec.jalnoren.core.util.PhoneUtil;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;
import com.ralbetec.jalnoren.core.util.TitleBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * SoftUpdate Activity
 */

@Route(path = "/update/main")
public class SoftUpdateActivity extends BaseActivity implements SoftUpdateContract.UpdateView {
    @BindView(R.id.main_soft_update_point_root)
    LinearLayout mainSoftUpdatePointRoot;
    @BindView(R.id.main_soft_update_downloading_root)
    LinearLayout mainSoftUpdateDownloadingRoot;
    @BindView(R.id.main_soft_update_point_size)
    TextView mainSoftUpdatePointSize;
    @BindView(R.id.main_soft_update_progress)
    ProgressBar mainSoftUpdateProgress;

    @BindView(R.id.main_soft_update_point_cancel)
    TextView main_soft_update_point_cancel;

    /**
     * Filled from the intent extras "url", "size" and "isMandatoryUpdate". fileSize is shown as
     * is, with an "M" suffix added.
     */
    private String url;
    private String fileSize;
    private boolean isMandatoryUpdate;
    DownloadService downloadManager;

    private String packageName;

    /**
     * Suffix only. initData puts the app name resource in front of it, and the result becomes the
     * download title.
     */
    private String appName = "(最新应用)";

    /**
     * Gate for progress events. While it is true, events are ignored. It turns false on the first
     * event that reports progress 0.
     */
    private boolean isFirstProgress;

    DownloadInfo downloadInfo;

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    protected SoftUpdateContract.Presenter newPresenter() {
        return new SoftUpdatePresenter();
    }

    public void initEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        appName = getResources().getString(R.string.replaceable_string_app_name) + appName;
        packageName = getPackageName();
        // Must follow the packageName assignment, because the lookup of an existing APK download
        // uses it. Any such download is paused, not reused.
        initDownloadManager();
        readIntentExtras();
        // refreshView reads the extras, so it runs after readIntentExtras.
        refreshView();

        // Registered last, once packageName and isFirstProgress are set, because the event handler
        // reads them. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void preInit() {
        super.preInit();
        TitleBarUtil.setColor(this, ContextCompat.getColor(this, R.color.common_black80));
        if (!PhoneUtil.isSpecialDevice()) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(
                    this, R.color.common_black80));
        }
    }

    private void refreshView() {
        // A mandatory update shows the cancel text in the lighter gray. Clicks still reach
        // onCancelUpdate, which then only shows a toast.
        main_soft_update_point_cancel.setTextColor(isMandatoryUpdate ?
                ContextCompat.getColor(context, R.color.common_gray_cc) :
                ContextCompat.getColor(context, R.color.common_gray_66)
        );
        mainSoftUpdatePointSize.setText("文件：" + fileSize + "M");
    }

    private void readIntentExtras() {
        url = getIntent().getStringExtra("url");
        fileSize = getIntent().getStringExtra("size");
        isMandatoryUpdate = getIntent().getBooleanExtra("isMandatoryUpdate", false);

        isFirstProgress = true;
    }

    private void initDownloadManager() {
        downloadManager = DownloadManager.getInstance();
        DownloadInfo info = downloadManager.getApkInfoByPackage(packageName);
        if (info != null) {
            downloadManager.pauseDownload(info);
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        toolbar.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEventMainThread(DownloadRequest event) {
        downloadInfo = event.info;
        // Only events for an APK with this app's own package name count. Events for other
        // downloads arrive here too and are dropped.
        if (downloadInfo == null ||
                downloadInfo.getType() != DownloadInfo.ContentType.APK ||
                !packageName.equals(downloadInfo.getPackageName())) {
            return;
        }
        // A zero length is skipped so that the percentage below never divides by zero.
        if (downloadInfo.getFileLength() == 0) {
            return;
        }
        // Events are ignored until one reports progress 0, so values from a download already in
        // progress never reach the bar.
        if (isFirstProgress) {
            if (downloadInfo.getProgress() == 0) {
                isFirstProgress = false;
                Log.i("updateProgress", "isFirstProgress: ");
            }
        }

        if (!isFirstProgress) {
            // Percentage of bytes received. For example, 512 of 2048 gives 512 * 100 / 2048 = 25.
            mainSoftUpdateProgress.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
            if (downloadInfo.getState() == DownloadState.FINISHED) {
                // installApk already exits the app through AppHolder, and finish also closes this
                // screen.
                installApk(this, downloadInfo.getFileSavePath());
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.main_activity_soft_update;
    }

    private void installApk(Context context, String filePath) {
        FileUtil.prepareFile(filePath);
        ApkInstaller.install(context, filePath);
        // The app exits right after the installer is handed the file.
        AppHolder.exit();
    }

    @OnClick(R.id.main_soft_update_cancel)
    public void onMainSoftUpdateCancelClicked() {
        onCancelUpdate();
    }

    private void onCancelUpdate() {
        // A mandatory update cannot be dismissed here. Only the back key path in handleBackPress
        // leaves, and it does so by exiting the app.
        if (isMandatoryUpdate) {
            ActivityPauseHelper.showToast(context, "您需要安装最新版本，才能继续使用哦");
        } else {
            finish();
        }
    }

    @OnClick(R.id.main_soft_update_point_cancel)
    public void onMainSoftUpdatePointCancelClicked() {
        onCancelUpdate();
    }

    @OnClick(R.id.main_soft_update_point_download)
    public void onMainSoftUpdatePointDownloadClicked() {
        // The prompt switches to the progress view before the address is checked. An empty or null
        // url just closes the screen.
        mainSoftUpdateDownloadingRoot.setVisibility(View.VISIBLE);
        mainSoftUpdatePointRoot.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(url)) {
            downloadManager.startDownloadTask(url, appName, packageName, "", "自更新升级", "");
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; held-key repeats fall through to the default. For
        // an update that isn't mandatory, the back key is swallowed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isMandatoryUpdate) // 强制升级
            {
                handleBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0;

    private void handleBackPress() {
        // Two presses within 2000 ms exit the app. For example, presses at 10000 and 11500 exit,
        // while presses at 10000 and 12500 only show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ActivityPauseHelper.showToast(this, "再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            EventBus.getDefault().unregister(this);
            AppHolder.exit();
        }
    }
}
