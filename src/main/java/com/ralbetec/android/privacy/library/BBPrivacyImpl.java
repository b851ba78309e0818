/*
 * Holds the privacy configuration and decides whether, and in what form, the privacy and
 * permission dialogs are shown. init validates and stores the PrivacyConfig, migrates older
 * locally saved consent records, and adds a scalars converter to the default network client.
 * Several other methods read that stored config and treat a missing one as nothing to show.
 * createPrivacyChains builds a TaskChain of dialog fragments, either one combined dialog or
 * separate privacy and permission dialogs, and showDialog builds and starts it. The activity, view
 * config and listener of the last chain are kept so reBuildDialogTask can replay it, while
 * isAppRunning blocks further prompts once a chain or skip path has completed.
 */
package com.ralbetec.android.privacy.library;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.base.chains.ITaskCompleteListener;
import com.ralbetec.android.base.chains.TaskChain;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.dialog.PermissionDialogFragment;
import com.ralbetec.android.privacy.library.dialog.PrivacyAndPermissionDialogFragment;
import com.ralbetec.android.privacy.library.dialog.PrivacyDialogFragment;
import com.ralbetec.android.privacy.library.exception.ConfigException;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.privacy.library.interfaces.ICompleteListener;
import com.ralbetec.android.privacy.library.mode.ProtocolMapping;
import com.ralbetec.android.privacy.library.mvp.PrivacyModelPresenter;
import com.ralbetec.android.privacy.library.network.ScalarsConverterFactory;
import com.ralbetec.android.privacy.library.util.AppProcessUtil;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.network.NetworkFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.log2.PersistCache;

public class BBPrivacyImpl implements IBBPrivacy {
    /**
     * Assigned only by init after validation; while null, the permission, user-protocol and
     * exempt-process checks all return false.
     */
    private PrivacyConfig mPrivacyConfig;
    /**
     * Set by syncBusinessLocalRecord when an older local record is migrated; nothing in this class
     * resets it, so isNeedShowPrivacy stays false for the life of this object.
     */
    private boolean firstUpgradeShield;//是否第一次隐私弹框关闭

    @Override
    public void release() {

    }


    /**
     * 是否需要展示隐私政策弹框
     *
     * @return true：展示 false：不展示
     */
    @Override
    public boolean isNeedShowPrivacy() {
        // All four conditions must hold: no migrated record, PrivacyHelper reports a need, the
        // current process is not exempt, and isAppRunning is still false; because &&
        // short-circuits, PrivacyHelper is not consulted once firstUpgradeShield is true.
        return !firstUpgradeShield && PrivacyHelper.getDefault().checkPrivacyNeedShow() && !isSuperProcessPermission(ModuleManager.getAppContext()) && !isAppRunning;
    }

    /**
     * 是否需要展示权限弹框
     *
     * @return true:展示 false：不展示
     */
    private boolean isNeedShowPermissionChannel() {
        if (null == mPrivacyConfig) {
            return false;
        }
        return mPrivacyConfig.isNeedShowPrivacyPermission();
    }

    /**
     * 是否需要展示用户协议
     *
     * @return true:包含 false:不包含
     */
    private boolean isNeedShowUserProtocolChannel() {
        if (null == mPrivacyConfig) {
            return false;
        }
        return mPrivacyConfig.isNeedShowUserProtocol();
    }


    /**
     * 是否合并显示 用户协议和隐私权限弹框
     *
     * @return true:默认需要合并展示  false:不能合并展示 需要单独展示
     */
    private boolean isShowPrivacyAndPermissionTogether() {
        LocalPrivacyInfo localPrivacyInfo = PrivacyHelper.getDefault().getLocalPrivacyInfo();
        // Combined display is allowed here only when there is no local info or its display privacy
        // version is empty; createPrivacyChains additionally requires the config flag.
        return null == localPrivacyInfo || TextUtils.isEmpty(localPrivacyInfo.getDisplayPrivacyVer());
    }


    /**
     * 当前进程是否在配置的免弹隐私框进程列表中
     *
     * @param context context
     * @return true 是  false不是
     */
    private boolean isSuperProcessPermission(Context context) {
        if (null == mPrivacyConfig) {
            return false;
        }
        // Gives false without a config or with a null or empty exemption list; otherwise it is an
        // exact string match of the current process name against the list.
        String currentProcessName = AppProcessUtil.getCurrentProcessName(context);
        List<String> superProcessPermission = mPrivacyConfig.getSuperProcessPermission();
        if (null == superProcessPermission || superProcessPermission.isEmpty()) {
            return false;
        }
        return superProcessPermission.contains(currentProcessName);
    }

    /**
     * 同步业务侧本地保存的隐私记录
     *
     * @param config 隐私配置
     */
    private void syncBusinessLocalRecord(PrivacyConfig config) {
        //同步 files/privacy_show.log 里的老版本隐私记录
        String oldPrivacyShowFilePath = ModuleManager.getAppContext().getFilesDir() + File.separator + File.separator + "privacy_show.log";
        if (!TextUtils.isEmpty(oldPrivacyShowFilePath) && FileUtils.isFileExists(new File(oldPrivacyShowFilePath))) {
            //老版本记录为已展示时，将当前协议版本记为已展示
            String privacyFileContent = FileIOUtils.readFile2String(oldPrivacyShowFilePath);
            // The content must equal "0" exactly with no trimming, so for example "0\n" leaves the
            // record unmigrated and firstUpgradeShield unset.
            if ("0".equals(privacyFileContent)) {
                //同步更新用户曝光时隐私版本
                PrivacyHelper.getDefault().updatePrivacyVerText(config.getProtocolVersion(), config.getProtocolVersion());
                //同步更新用户最新展示隐私协议版本
                PersistCache.getDefault().putString(PrivacyConstants.SPF_PRIVACY_DISPLAY_VERSION_SHOWED, config.getProtocolVersion());
                // Besides the persisted records, this blocks the dialog for the rest of this
                // process through isNeedShowPrivacy.
                firstUpgradeShield = true;
            }
            // The old file is deleted whatever its content, so a later init finds no file and
            // skips this branch.
            FileUtils.delete(oldPrivacyShowFilePath);
        }
        //老版本在 privaceAlert 中记录了隐私版本时，按 FakeSplash 记录同步
        String oldPrivacyVersion = PersistCache.getNamed("privaceAlert").getString("privacyVer", "");
        // The empty default means a missing key skips this block; the FakeSplash file is only read
        // when an old version was stored.
        if (!TextUtils.isEmpty(oldPrivacyVersion)) {
            //读取 FakeSplash 记录
            String content = FileIOUtils.readFile2String(ModuleManager.getAppContext().getFilesDir() + File.separator + "FakeSplash" + File.separator + "FakeSplash.txt");
            // Any occurrence of "true" counts, e.g. content "shown=true" matches just as "true"
            // does.
            if (!TextUtils.isEmpty(content) && content.contains("true")) {
                //同步更新用户曝光时隐私版本
                PrivacyHelper.getDefault().updatePrivacyVerText(config.getProtocolVersion(), config.getProtocolVersion());
                //同步更新用户最新展示隐私协议版本
                PersistCache.getDefault().putString(PrivacyConstants.SPF_PRIVACY_DISPLAY_VERSION_SHOWED, config.getProtocolVersion());
                firstUpgradeShield = true;
            }
            // Removed whether or not FakeSplash matched, so later inits skip this block.
            PersistCache.getNamed("privaceAlert").remove("privacyVer"); // 直接删除(老版本展示隐私协议时本地记录的隐私版本)
        }
    }

    /**
     * 初始化隐私组件，配置缺少协议地址或版本号时抛出 ConfigException
     */
    @Override
    public void init(PrivacyConfig config) {
        // Validation happens before anything is stored, so a failed init leaves any earlier config
        // in place and skips migration and converter registration; ConfigException is unchecked,
        // since init declares no throws clause.
        if (null == config
                || TextUtils.isEmpty(config.getPrivacyProtocolUrl())
                || TextUtils.isEmpty(config.getUserProtocolUrl())
                || TextUtils.isEmpty(config.getProtocolVersion())) {
            throw new ConfigException("隐私组件配置异常，请检查协议版本号、地址等资源");
        }
        mPrivacyConfig = config;
        //将隐私组件开始前，老版本隐私信息同步到新的模型去
        syncBusinessLocalRecord(mPrivacyConfig);
        NetworkFactory.getDefaultClient().addConverterFactory(ScalarsConverterFactory.create());
    }

    @Override
    public void checkUpdatePrivacyAtMainProcess() {
        if (null != mPrivacyConfig) {
            // Does nothing before init; otherwise a new presenter, given the types to re-show
            // after an update, checks versions for all managed protocol types.
            new PrivacyModelPresenter(mPrivacyConfig.getShouldReShowAfterUpdateTypes()).batchCheckAgreementVersion(mPrivacyConfig.getProtocolTypesToBeManaged());
        }
    }

    /**
     * Held weakly so a kept chain does not pin a destroyed activity; together with the next two
     * fields it lets reBuildDialogTask replay the last call, and chain completion clears all
     * three.
     */
    private WeakReference<FragmentActivity> mWeakReference;
    private PrivacyViewConfig mPrivacyViewConfig;
    private ICompleteListener mCompleteListener;
    /**
     * Set true by chain completion and by every skip path in createPrivacyChains and showDialog,
     * which makes isNeedShowPrivacy false; only restoreRunning sets it back.
     */
    private boolean isAppRunning;

    /**
     * 构建隐私弹框链
     *
     * @param activity           当前栈顶的有效Activity
     * @param mPrivacyViewConfig    隐私弹框Ui层配置化展示
     * @param completeListener ICompleteListener
     */
    @Override
    public TaskChain createPrivacyChains(@NonNull FragmentActivity activity, PrivacyViewConfig mPrivacyViewConfig, ICompleteListener completeListener) {
        // An unusable activity or missing view config counts as finished: the listener is still
        // called and isAppRunning is set, so later prompts are suppressed until restoreRunning.
        if (null == activity || activity.isFinishing() || activity.isDestroyed() || null == mPrivacyViewConfig) {
            isAppRunning = true;
            if (null != completeListener) {
                completeListener.onCompleted();
            }
            return null;
        }

        if (!isNeedShowPrivacy()) {
            isAppRunning = true;
            if (null != completeListener) {
                completeListener.onCompleted();
            }
            return null;
        }

        // Stored only after both checks pass, so a skipped call leaves earlier rebuild state
        // untouched.
        mWeakReference = new WeakReference<>(activity);
        this.mPrivacyViewConfig = mPrivacyViewConfig;
        this.mCompleteListener = completeListener;
        TaskChain chain = new TaskChain();
        //合并弹框
        if (null != mPrivacyConfig
                && mPrivacyConfig.isShowPrivacyAndPermissionTogether()
                && isShowPrivacyAndPermissionTogether()) {
            // A fixed entry URL from the config wins; otherwise the local H5 privacy file is used
            // if it exists, else the online privacy URL.
            String fixedEnterUrl = mPrivacyConfig.getFixedEnterProtocolUrl();
            if (TextUtils.isEmpty(fixedEnterUrl)) {
                fixedEnterUrl = getPrivacyReleasePath(
                        mPrivacyConfig.getPrivacyProtocolUrl(),
                        localH5PrivacyPath()
                );
            }
            // The combined dialog covers both privacy and permission, so no separate permission
            // task is added on this branch.
            chain.addTask(
                    PrivacyAndPermissionDialogFragment.newInstance(activity,
                            mPrivacyViewConfig,
                            fixedEnterUrl,
                            getPrivacyReleasePath(
                                    mPrivacyConfig.getUserProtocolUrl(),
                                    localH5UserProtocolPath()
                            )
                    )
            );
        } else {
            // Defaults to showing, and turns false only when a stored displayed version equals
            // PrivacyHelper's latest one, e.g. stored "2" with latest "2" skips the privacy
            // dialog, while stored "2" with latest "3", no stored version, or no local info all
            // show it.
            boolean privacyNeedUpdate = true;
            String showedVersion = PersistCache.getDefault().getString(PrivacyConstants.SPF_PRIVACY_DISPLAY_VERSION_SHOWED, "");
            if (!TextUtils.isEmpty(showedVersion)) {
                LocalPrivacyInfo localPrivacyInfo = PrivacyHelper.getDefault().getLocalPrivacyInfo();
                if (null != localPrivacyInfo) {
                    privacyNeedUpdate = !showedVersion.equals(localPrivacyInfo.getLatestPrivacyVer());
                }
            }
            if (null != mPrivacyConfig && privacyNeedUpdate) {
                String fixedEnterUrl = mPrivacyConfig.getFixedEnterProtocolUrl();
                if (TextUtils.isEmpty(fixedEnterUrl)) {
                    fixedEnterUrl = getPrivacyReleasePath(
                            mPrivacyConfig.getPrivacyProtocolUrl(),
                            localH5PrivacyPath()
                    );
                }
                chain.addTask(
                        PrivacyDialogFragment.newInstance(activity,
                                mPrivacyViewConfig,
                                isNeedShowUserProtocolChannel(),
                                fixedEnterUrl,
                                getPrivacyReleasePath(
                                        mPrivacyConfig.getUserProtocolUrl(),
                                        localH5UserProtocolPath()
                                )
                        )
                );
            }
            // Added independently of the privacy dialog, so the chain may hold privacy then
            // permission, only one of them, or no task at all.
            if (isNeedShowPermissionChannel()) {
                chain.addTask(PermissionDialogFragment.newInstance(activity, mPrivacyViewConfig));
            }
        }
        // On completion, clicks are synced for every managed protocol type, then the caller is
        // notified, then the rebuild state is dropped, so a later reBuildDialogTask only clears
        // fields.
        chain.setTaskCompleteListener(new ITaskCompleteListener() {
            @Override
            public void onCompleted() {
                //同步用户的最新点击
                PrivacyHelper.getDefault().privacyShowClickProcess(mPrivacyConfig.getProtocolTypesToBeManaged());
                isAppRunning = true;
                // Uses the completeListener parameter captured by this callback, not the
                // mCompleteListener field.
                if (null != completeListener) {
                    completeListener.onCompleted();
                }
                if (null != mWeakReference) {
                    mWeakReference.clear();
                    mWeakReference = null;
                }
                BBPrivacyImpl.this.mPrivacyViewConfig = null;
                BBPrivacyImpl.this.mCompleteListener = null;
            }
        });
        return chain;
    }

    /**
     * 获取隐私协议内容相关路径
     *
     * @param originalPath 原来的在线地址
     * @param localH5Path  本地h5的路径
     * @return 如果本地缓存路径存在 则返回本地路径 否则 返回原来设置的地址
     */
    public String getPrivacyReleasePath(String originalPath, String localH5Path) {
        if (!TextUtils.isEmpty(localH5Path) && FileUtils.isFileExists(new File(localH5Path))) {
            localH5Path = "file://" + localH5Path;
        } else {
            localH5Path = originalPath;
        }
        return localH5Path;
    }

    /**
     * 显示隐私弹框
     */
    @Override
    public void showDialog(@NonNull FragmentActivity activity, PrivacyViewConfig viewUiConfig, ICompleteListener completeListener) {
        if (null == activity || activity.isFinishing() || activity.isDestroyed() || null == viewUiConfig) {
            isAppRunning = true;
            if (null != completeListener) {
                completeListener.onCompleted();
            }
            return;
        }

        if (!isNeedShowPrivacy()) {
            isAppRunning = true;
            if (null != completeListener) {
                completeListener.onCompleted();
            }
            return;
        }
        // A null chain means the listener has already been called, so only a non-null chain is
        // started.
        TaskChain chains = createPrivacyChains(activity, viewUiConfig, completeListener);
        if (null != chains) {
            chains.start();
        }
    }

    /**
     * 判断当前是否正在显示隐私信息弹框
     *
     * @param activity 当前栈顶显示的activity
     * @return true : 正在显示 false 没有显示
     */
    @Override
    public boolean isShowingPrivacy(@NonNull FragmentActivity activity) {
        // The combined dialog counts as showing by its tag alone, the separate privacy dialog
        // always counts, and the permission dialog counts only when the config asks for it.
        FragmentManager manager = activity.getSupportFragmentManager();
        DialogFragment privacyPermissionDlg = (DialogFragment) manager.findFragmentByTag(PrivacyAndPermissionDialogFragment.FRAGMENT_TAG);
        if (null != privacyPermissionDlg) {
            return true;
        }

        DialogFragment privacyDlg = (DialogFragment) manager.findFragmentByTag(PrivacyDialogFragment.FRAGMENT_TAG);
        boolean ifShowPermission = false;
        if (isNeedShowPermissionChannel()) {
            DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag(PermissionDialogFragment.FRAGMENT_TAG);
            if (null != dialogFragment) {
                ifShowPermission = true;
            }
        }
        return null != privacyDlg || ifShowPermission;
    }

    /**
     * Activity 仍存在时重新弹出隐私弹框，否则清空弹框配置
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reBuildDialogTask() {
        // Replays the last showDialog with the saved activity, view config and listener;
        // isAppRunning is cleared first, otherwise isNeedShowPrivacy would be false and the replay
        // would only call the listener, and the rebuilt flag stays true until
        // resetTaskReBuildStatus(false).
        if (null != mWeakReference && null != mWeakReference.get()) {
            restoreRunning();
            resetTaskReBuildStatus(true);
            showDialog(mWeakReference.get(), mPrivacyViewConfig, mCompleteListener);
        } else {
            mPrivacyViewConfig = null;
            mCompleteListener = null;
        }
    }

    @Override
    public String localH5PrivacyPath() {
        // Each local path is the one PrivacyHelper generates for the HTML file name
        // ProtocolMapping gives for a protocol type; the file may not exist, which
        // getPrivacyReleasePath checks.
        String fileNameBy = ProtocolMapping.getHtmlFileNameBy(20);
        return PrivacyHelper.getDefault().generatePrivacyHtmlFilePath(fileNameBy);
    }

    @Override
    public String localH5UserProtocolPath() {
        String fileNameBy = ProtocolMapping.getHtmlFileNameBy(1);
        return PrivacyHelper.getDefault().generatePrivacyHtmlFilePath(fileNameBy);
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = "";
        // Requires a stored config; environment 0, 1 and 2 select the dev, test and release hosts,
        // and any other value returns an empty string.
        int environmentType = getCurrentConfig().getEnvironment();
        switch (environmentType) {
            case 0:
                baseUrl = PrivacyConstants.API_HOST_DEV;
                break;
            case 1:
                baseUrl = PrivacyConstants.API_HOST_TEST;
                break;
            case 2:
                baseUrl = PrivacyConstants.API_HOST_RELEASE;
                break;
            default:
                break;
        }
        return baseUrl;
    }


    @Override
    public PrivacyConfig getCurrentConfig() {
        return mPrivacyConfig;
    }

    @Override
    public String getLocalProtocolPathBy(int protocolType) {
        return PrivacyHelper.getDefault().getExistsProtocolFilePathBy(protocolType);
    }


    @Override
    public boolean isTaskReBuild() {
        return isTaskReBuild;
    }

    /**
     * Changed only through resetTaskReBuildStatus, which reBuildDialogTask calls with true.
     */
    private boolean isTaskReBuild;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void resetTaskReBuildStatus(boolean ifReBuild) {
        isTaskReBuild = ifReBuild;
    }


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void restoreRunning() {
        // Re-enables prompting by clearing the flag that every completion and skip path sets.
        isAppRunning = false;
    }
}
