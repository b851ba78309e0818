/*
 * Runs a background app update: when the config store says an update is due, it reuses a finished
 * APK in the app's external files directory, or else asks the soft-update endpoint named by the
 * "SoftUpdate" button in the update config for a download URL. The package is downloaded to a temp
 * name and renamed to the final name on completion. A successful rename then tries to show
 * UpdateDialog, posts UpdateCompletedEvent and notifies listeners. The "show this time" flag lives
 * in flagStore. checkUpdate or hasDownloadedApk must record an activity first, or
 * tryToShowUpdateDialog shows nothing. Installation checks the package and its signatures before
 * installing.
 */
package app.update2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.config4.SoftUpdateApi;
import download4.DownloadCallback;
import download4.DownloadInfo2;
import download4.DownloadManager;
import app.log2.Logger;
import app.module.ConfigManager;
import app.listener.UpdateListener;
import app.updatebase.UpdateStateStore;
import app.util.UpdateCompletedEvent;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerButtonBean;
import com.ralbetec.android.config.library.bean.SoftUpdateBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.modulebase.library.util.AppHelper;
import com.ralbetec.android.modulebase.library.util.PackageUtil;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.update.UpdateDialog;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements UpdateStateStore itself, but both flag methods delegate to flagStore, so callers can
 * treat the manager as the store.
 */
public class AppUpdateManager implements UpdateStateStore {

    private static final String TAG = "AppUpdateManager";

    /**
     * Held weakly so a destroyed activity can be collected; tryToShowUpdateDialog does nothing
     * while this is null or cleared.
     */
    private WeakReference<FragmentActivity> activityRef;

    /**
     * Set from outside through setDialogShowing and read to avoid opening a second UpdateDialog on
     * top of one already showing.
     */
    private boolean dialogShowing = false;
    private boolean canShow;

    private Disposable permissionSubscription;
    private UpdateStateStore flagStore = new SpUpdateFlagStore();
    /**
     * Created lazily by addListener; entries are weak so registering does not keep a listener
     * alive, and cleared entries are pruned by notifyListeners.
     */
    private List<WeakReference<UpdateListener>> listeners;

    /**
     * Holder idiom: the instance is built when SingletonHolder is first initialized, on the first
     * getInstance call, and JVM class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final AppUpdateManager instance = new AppUpdateManager();

        static AppUpdateManager getInstance() {
            return instance;
        }
    }

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        return SingletonHolder.getInstance();
    }

    ///////////////////////////////////////////////////////////////////////////
    // update
    ///////////////////////////////////////////////////////////////////////////

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public boolean getCanShow() {
        return canShow;
    }

    public void setDialogShowing(boolean isShowing) {
        dialogShowing = isShowing;
    }

    public boolean getDialogShowing() {
        return dialogShowing;
    }

    /**
     * Duplicates are not filtered, so a listener added twice gets refreshState twice per
     * notification.
     */
    public void addListener(UpdateListener updateListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(new WeakReference<>(updateListener));
    }

    private void notifyListeners() {
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        // Walks with an explicit Iterator so it.remove() can drop collected references mid-loop
        // without a ConcurrentModificationException.
        Iterator<WeakReference<UpdateListener>> it = listeners.iterator();
        while (it.hasNext()) {
            UpdateListener listener = it.next().get();
            if (listener != null) {
                listener.refreshState();
            } else {
                it.remove();
            }
        }
    }

    /**
     * Shows the dialog only when all hold: flag set and final APK present, a recorded activity
     * still alive, that activity is the top one, and no dialog already showing; any failed
     * condition returns silently.
     */
    public void tryToShowUpdateDialog() {
        Logger.logInfo(TAG, "downloadCompleted, tryToShowUpdateDialog", "isCanShowUpdateDialog", isNeedShowUpdateDialog());
        boolean isCanUpdate = isNeedShowUpdateDialog();
        if (isCanUpdate) {
            if (activityRef != null && activityRef.get() != null) {
                if (ActivityUtils.getTopActivity() == activityRef.get()) {
                    if (!getDialogShowing()) {
                        UpdateDialog updateDialog = new UpdateDialog();
                        updateDialog.show(activityRef.get().getSupportFragmentManager(), "updateDialog");
                    }
                }
            }
        }
    }

    /**
     * 更新响应处理逻辑
     */

    public void checkNeedUpdate() {
        // When the config says no update, nothing happens here; the flag is left as it was.
        if (ConfigManager.getConfigStore().shouldShowUpdateDialog()) {
            Logger.logInfo(TAG, "needUpdate");
            String appDownloadPath = getDownloadPath(false);
            // An empty path means getExternalFilesDir returned null, so there is nowhere to look
            // or download to.
            if (TextUtils.isEmpty(appDownloadPath)) {
                return;
            }
            File file = new File(appDownloadPath);
            boolean isApkExist = file.exists();
            // The final name only exists after a finished download has been renamed, so its
            // presence counts as a complete package.
            if (!isApkExist) {
                downloadSilently();
            } else {
                Logger.logInfo(TAG, "file has bean downloaded: " + appDownloadPath);
                tryToShowUpdateDialog();
            }
        }
    }

    @Override
    public boolean isShowUpdateDialogThisTime() {
        return flagStore != null && flagStore.isShowUpdateDialogThisTime();
    }

    @Override
    public void setShowUpdateDialogThisTime(boolean update) {
        if (flagStore != null) {
            flagStore.setShowUpdateDialogThisTime(update);
        }
    }

    public void markUpdatePending(Context context) {
        setShowUpdateDialogThisTime(true);
    }

    /**
     * Example: package "a.b" with target version 120 gives "a.b120.apk", or "a.b120_tempt.apk" for
     * the temp file; without update config the version is 0. Because the version is in the name, a
     * file for an older target is not found.
     */
    private String buildApkFileName(boolean isTempleFlag) {
        UpdateConfigBean updateConfig = BBConfig.getInstance().getUpdateConfig();
        int targetUpdateVersion = 0;
        if (updateConfig != null) {
            targetUpdateVersion = updateConfig.getTargetUpdateVersion();
        }
        return isTempleFlag
                ? ModuleManager.getAppContext().getPackageName() + targetUpdateVersion + "_tempt.apk"
                : ModuleManager.getAppContext().getPackageName() + targetUpdateVersion + ".apk";
    }

    private String getDownloadPath(boolean isTempleFlag) {
        // Returns "" rather than null when external storage is unavailable; callers test with
        // TextUtils.isEmpty. The mkdirs result is not checked.
        File fileParent = ModuleManager.getAppContext().getExternalFilesDir("");
        if (fileParent == null) {
            return "";
        }
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        String path = fileParent + File.separator + buildApkFileName(isTempleFlag);
        Logger.logInfo(TAG, "getAppDownloadPath", "appDownloadPath === " + path);
        return path;
    }

    /**
     * 活动窗口，是否可以展示更新对话框
     */
    private boolean isNeedShowUpdateDialog() {
        // Both parts are required: the persisted flag and the final APK on disk.
        Logger.logInfo(TAG, "isNeedShowUpdateDialog", isShowUpdateDialogThisTime());
        return isShowUpdateDialogThisTime() && isApkDownloaded();
    }

    /**
     * 静默下载更新包
     */
    @SuppressLint("CheckResult")
    private void downloadSilently() {
        Logger.logInfo(TAG, "downloadSilently");
        // Buttons are scanned in order until the first one whose action code is "SoftUpdate".
        List<ServerButtonBean> buttonList = BBConfig.getInstance().getUpdateConfig().getButtonList();
        for (ServerButtonBean bean : buttonList) {
            if ("SoftUpdate".equals(bean.getActionCode())) {
                Logger.logInfo(TAG, "updateUrl:", bean.getArg1());
                // An empty URL on the SoftUpdate entry ends the scan without a request and without
                // changing the flag.
                if (TextUtils.isEmpty(bean.getArg1())) {
                    return;
                }
                // Subscribes and observes on the io scheduler, so both callbacks run off the main
                // thread; the Disposable is not kept, which is what the lint suppression covers.
                new SoftUpdateApi().checkSoftUpdate(bean.getArg1())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(response -> {
                            onSoftUpdateSuccess(response);
                        }, throwable -> {
                            onSoftUpdateFailure(throwable);
                        });
                // Only the first SoftUpdate entry is requested.
                break;
            } else {
                // Runs for every button before the SoftUpdate entry, or for every button if there
                // is none, so the flag is cleared whenever another button comes first.
                setShowUpdateDialogThisTime(false);
            }
        }
    }

    private static void onSoftUpdateFailure(Throwable throwable) throws Exception {
        Logger.logInfo(TAG, " soft onFailure = " + throwable.getMessage());
    }

    private void onSoftUpdateSuccess(ApiResponse<SoftUpdateBean> response) throws Exception {
        Logger.logInfo(TAG, " soft onSuccess = " + GsonUtils.toJson(response));
        // A download starts only when the response has data with a non-empty download URL;
        // otherwise the result is just logged.
        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getDownLoUrl())) {
            downloadApk(ModuleManager.getAppContext(), response.getData().getDownLoUrl());
        }
    }

    private void downloadApk(Context context, String softUrl) {
        // Writing to the temp name means a partial file never sits under the final name that
        // isApkDownloaded and checkNeedUpdate test.
        String appDownloadTempPath = getDownloadPath(true);
        if (TextUtils.isEmpty(appDownloadTempPath)) {
            return;
        }
        DownloadManager.getInstance(context.getApplicationContext()).download(softUrl, appDownloadTempPath, new DownloadCallback() {
            @Override
            public void onFailed(String errorMsg) {
                Logger.logInfo(TAG, "下载失败", errorMsg);
            }

            @Override
            public void onFinished(File file) {
                Logger.logInfo(TAG, "下载完成");
                boolean isRenamed = false;
                if (file != null && file.exists()) {
                    String path = getDownloadPath(false);
                    if (!TextUtils.isEmpty(path)) {
                        File renamedFile = new File(path);
                        // The renameTo result decides the rest: if the file is missing or the
                        // rename fails, no dialog, event or listener notification follows.
                        isRenamed = file.renameTo(renamedFile);
                    }
                }
                if (isRenamed) {
                    // Order after a rename: dialog attempt first, then the EventBus post, then
                    // listener refresh.
                    tryToShowUpdateDialog();
                    EventBus.getDefault().post(new UpdateCompletedEvent());
                    notifyListeners();
                }
            }

            @Override
            public void onStateChanged(DownloadInfo2 info) {
                Logger.logInfo(TAG, "下载状态变化");
            }

            @Override
            public void onStart(DownloadInfo2 info) {
                Logger.logInfo(TAG, "开始下载");
            }

            @Override
            public void onProgress(long downloadedBytes, long totalBytes) {
                Logger.logInfo(TAG, "下载进度:", downloadedBytes + "  totalBytes(" + totalBytes + ")");
            }
        });
    }

    // 申请sd卡权限
    public void requestStoragePermission(FragmentActivity activity) {
        // An existing preFile skips the permission request entirely.
        if (hasPreFile()) {//有preFile,不用获取存储权限
        } else {
            // The result only toggles the cache setting in SettingHelper; the Disposable is kept
            // so release can dispose it.
            permissionSubscription = new RxPermissions(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean agree) throws Exception {
                            if (!agree) {
                                SettingHelper.getDefault().setCanCache(false);
                            } else {
                                SettingHelper.getDefault().setCanCache(true);
                            }
                        }
                    });
        }
    }

    /**
     * 展示更新弹窗，用于家长中心
     */
    public void showUpdateDialog(FragmentActivity activity) {
        // Checks run in order: network, then config, then preFile or permission; each early exit
        // shows its own toast.
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            ToastUtil.showToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.common_no_net));
            return;
        }
        if (!ConfigManager.getConfigStore().shouldShowUpdateDialog()) {
            ToastUtil.showToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.update_no_new_version));
            // Clearing the flag also keeps tryToShowUpdateDialog from showing the dialog later.
            setShowUpdateDialogThisTime(false);
            return;
        }
        if (hasPreFile()) {
            if (activity != null) {
                new UpdateDialog().setFromPage("家长中心").show(activity.getSupportFragmentManager(), "updateDialog");
            }
        } else {
            // Only on grant does it call checkNeedUpdate, which may start the silent download, and
            // then show the dialog at once without waiting for the download.
            permissionSubscription = new RxPermissions(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean agree) throws Exception {
                            if (!agree) {
                                SettingHelper.getDefault().setCanCache(false);
                            } else {
                                SettingHelper.getDefault().setCanCache(true);
                                if (activity != null) {
                                    checkNeedUpdate();
                                    UpdateDialog updateDialog = new UpdateDialog();
                                    updateDialog.setFromPage("家长中心").show(activity.getSupportFragmentManager(), "updateDialog");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The activity is recorded before checking because a finished APK leads straight to
     * tryToShowUpdateDialog, which needs it.
     */
    public void checkUpdate(FragmentActivity activity) {
        Logger.logInfo(TAG, "checkUpdate");
        activityRef = new WeakReference<>(activity);
        checkNeedUpdate();
    }

    /**
     * 判断是否有下载好的新升级包
     */
    public boolean hasDownloadedApk(FragmentActivity activity) {
        // A null activity keeps the previously recorded one.
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
        // Returns true only when a path exists, the config says an update is due and the final APK
        // is on disk; every other case yields false.
        String path = getDownloadPath(false);
        boolean isApkExist = false;
        if (!TextUtils.isEmpty(path)) {
            if (ConfigManager.getConfigStore().shouldShowUpdateDialog()) {
                File file = new File(path);
                if (!file.exists()) {
                    return false;
                } else {
                    isApkExist = true;
                }
            }
        }
        return isApkExist;
    }

    public void installDownloadedApk() {
        String appDownloadPath = getDownloadPath(false);
        if (TextUtils.isEmpty(appDownloadPath)) {
            return;
        }
        // Apk文件完整性验证
        if (PackageUtil.isCheckApkRight(appDownloadPath)
                && isSignedLikeInstalledApp(ModuleManager.getAppContext(), appDownloadPath)) {
            // Installs only when PackageUtil's check and the signature comparison both pass;
            // either way, all activities are finished afterwards.
            AppHelper.installNormal(ModuleManager.getAppContext(), appDownloadPath);
        } else {
            ToastUtil.showToast(ModuleManager.getAppContext(), ModuleManager.getAppContext().getString(R.string.update_install_apk_error));
        }
        BaseApplication.finishAllActivity();
    }

    /**
     * Accepts the archive only if its package name equals this app's and its set of signatures
     * equals the installed app's exactly; null or empty info, or any exception, gives false.
     */
    private static boolean isSignedLikeInstalledApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo == null || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicate entries in the signature arrays.
            Set<Signature> archiveSignatures = new HashSet<>(Arrays.asList(archiveInfo.signatures));
            Set<Signature> installedSignatures = new HashSet<>(Arrays.asList(installedInfo.signatures));
            return archiveSignatures.equals(installedSignatures);
        } catch (Exception e) {
            return false;
        }
    }

    //已经下载好了
    public boolean isApkDownloaded() {
        // Checks only that the final file exists; it ignores the config and the flag.
        String path = getDownloadPath(false);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        } else {
            return false;
        }

    }

    /**
     * 当前是否有preFile
     */
    public boolean hasPreFile() {
        // Looks for a marker file named "preFile" in the external files directory, which
        // createPreFile writes; no external directory means false.
        File fileParent = ModuleManager.getAppContext().getExternalFilesDir("");
        if (fileParent == null) {
            return false;
        }
        String preDownloadPath = fileParent + File.separator + "preFile";
        File preFile = new File(preDownloadPath);
        if (preFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Clears every listener and disposes a pending permission request; activityRef and the
     * singleton are left as they are.
     */
    public void release(Context mContext) {
        if (listeners != null) {
            listeners.clear();
        }
        if (permissionSubscription != null && !permissionSubscription.isDisposed()) {
            permissionSubscription.dispose();
            permissionSubscription = null;
        }
    }

    /**
     * Creates the empty "preFile" marker if it is missing; IO and other errors are only printed.
     * Once it exists, requestStoragePermission and showUpdateDialog skip the permission prompt.
     */
    public void createPreFile() {
        try {
            File fileParent = ModuleManager.getAppContext().getExternalFilesDir("");
            if (fileParent == null) {
                return;
            }
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            String path = fileParent + File.separator + "preFile";
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
