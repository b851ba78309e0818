/*
 * Handles system package broadcasts by taking the package name from the intent's data string and
 * ignoring this app's own package. On install it updates the stored app info, records an analytics
 * event and pauses a matching APK download, then notifies listeners. On a removal that is not part
 * of a replace, it deletes the stored app info and notifies listeners. Listeners are kept in a
 * static list shared by every receiver instance and are called in registration order.
 */
package com.ralbetec.jalnoren.core.service.apk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.core.AppHolder;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.store.AppInfoStore;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;
import com.ralbetec.jalnoren.core.service.apk.PackageInfoUtil;
import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoBean;

import java.util.ArrayList;

/**
 * 包状态变化接收器
 *
 */

public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Created lazily by addListener and null until the first add.
     */
    private static ArrayList<PackageChangeListener> listeners;

    @Override
    public void onReceive(Context context, Intent intent) {
        String prefixLen = "package:";
        String data = intent.getDataString();
        // Data shorter than the "package:" prefix is ignored; otherwise the first 8 characters are
        // cut and the rest trimmed, e.g. "package:com.x" gives "com.x".
        if (prefixLen.length() > data.length()) {
            return;
        }
        //包名
        String packageName = data.substring(prefixLen.length()).trim();
        //不处理本应用自己的广播
        if (packageName.equals(AppHolder.getApplication().getPackageName())) {
            return;
        }
        //安装广播，卸载广播
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            //更新已安装应用的推荐状态
            AppInfoBean appInfoBean = AppInfoStore.getInstance().getAppInfoByPackage(packageName);
            if (appInfoBean != null) {
                // Only an already stored record is updated; its recommend value is set to "2" and
                // saved.
                appInfoBean.setApp_is_recommend("2");
                AppInfoStore.getInstance().saveAppInfo(appInfoBean);
            }
            onPackageInstalled(PackageInfoUtil.getPackageLabel(context, packageName), packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            onPackageRemoved(packageName);
        }
    }

    /**
     * 添加包状态变化监听器
     */
    public static void addListener(PackageChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Null listeners and listeners already present (by equals) are ignored, so each listener
        // is notified at most once per event.
        if (listener == null || listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    /**
     * 移除包状态变化监听器
     */
    public static void removeListener(PackageChangeListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 应用安装成功回调
     */
    protected void onPackageInstalled(String label, String packageName) {
        //统计应用安装成功
        DownloadInfo downloadInfo = DownloadManager.getInstance().getApkInfoByPackage(packageName);
        // Only a download the DownloadManager knows for this package is tracked and paused.
        if (downloadInfo != null) {
            AnalysisManager.getInstance().trackEvent(AppHolder.getApplication(),AppHolder.getApplication().getString(R.string.modulebase_analyse_app_install_complete),
                    "app_install_complete", downloadInfo.getAppName());
            DownloadManager.getInstance().pauseDownload(downloadInfo);
        }
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPackageInstalled(label, packageName);
            }
        }
    }

    /**
     * 应用卸载回调
     */
    protected void onPackageRemoved(String packageName) {
        //删除应用信息
        AppInfoStore.getInstance().deleteAppInfo(packageName);
        // Runs after the stored app info is deleted, so listeners see the store without this
        // package.
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPackageRemoved(packageName);
            }
        }
    }

}
