/*
 * Base fragment for download screens that reloads its list lazily. Package installs and removals,
 * and download-type changes for APK content, only set a flag. On the next onResume the subclass's
 * loadIfPending runs and the flag is cleared, so several events before one resume lead to a single
 * reload. Both listeners are registered in onCreate and removed in onDestroy.
 */
package com.ralbetec.jalnoren.core.service.apk.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadService;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.service.BaseFragment;

/**
 * ApkDownloadFragment 基类
 *
 */

public abstract class CommonDownloadBaseFragment<P extends IPresenter<V>, V extends IView> extends BaseFragment<P, V> {

    /**
     * Set by either listener, then read and reset in onResume.
     */
    private boolean needsRefresh = false; //下载列表是否需要刷新
    private PackageChangeListener packageListener = new PackageChangeListener() { //包变化监听器
        @Override
        public void onPackageInstalled(String label, String packageName) {
            needsRefresh = true;
        }

        @Override
        public void onPackageRemoved(String packageName) {
            needsRefresh = true;
        }
    };
    private DownloadService.DownloadTypeListener downloadListener = new DownloadService.DownloadTypeListener() { //下载类型变化监听器
        @Override
        public void onChanged(DownloadInfo.ContentType type) {
            // Changes to other content types leave the flag untouched.
            if (type == DownloadInfo.ContentType.APK) {
                needsRefresh = true;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册apk变化监听器
        PackageChangeReceiver.addListener(packageListener);
        DownloadManager.getInstance().addDownloadListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除包变化监听器
        PackageChangeReceiver.removeListener(packageListener);
        DownloadManager.getInstance().removeDownloadListener(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果需要刷新，则刷新列表
        if (needsRefresh) {
            loadIfPending();
            // Cleared only after the call returns, so an exception from loadIfPending leaves the
            // flag set for the next resume.
            needsRefresh = false;
        }
    }

    /**
     * 如果需要刷新apk列表，则刷新列表
     */
    protected abstract void loadIfPending();
}
