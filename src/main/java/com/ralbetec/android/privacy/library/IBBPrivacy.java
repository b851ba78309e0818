package com.ralbetec.android.privacy.library;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.chains.TaskChain;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.interfaces.ICompleteListener;

import app.config3.PrivacyGate;

/**
 * isNeedShowPrivacy is redeclared from PrivacyGate, so the gate check and the dialog decision
 * share one implementation.
 */
public interface IBBPrivacy extends PrivacyGate {
    /**
     * 主进程中调用，批量检查协议版本是否有更新
     */
    void checkUpdatePrivacyAtMainProcess();

    /**
     * 创建隐私弹框链
     * @param activity            当前顶层页面
     * @param viewUiConfig        弹窗UI相关的配置化
     * @param completeListener    链条执行完毕后的回调
     * @return 链条实体
     */
    TaskChain createPrivacyChains(@NonNull FragmentActivity activity, PrivacyViewConfig viewUiConfig, ICompleteListener completeListener);

    /**
     * 初始化隐私组件，配置缺少协议地址或版本号时抛出 ConfigException
     */
    void init(PrivacyConfig config);

    /**
     * 判断是否需要展示隐私协议弹框
     *
     * @return 是否需要展示
     */
    @Override
    boolean isNeedShowPrivacy();

    /**
     * 判断当前顶层页面是否正在展示隐私协议
     *
     * @param activity 当前页面
     * @return true：正在展示 false：没有展示
     */
    boolean isShowingPrivacy(@NonNull FragmentActivity activity);

    /**
     * @return 本地h5隐私首页的路径
     */
    String localH5PrivacyPath();

    /**
     * @return 本地h5用户协议首页的路径
     */
    String localH5UserProtocolPath();

    /**
     * @param activity            当前页面
     * @param viewUiConfig        弹窗UI相关的配置化
     * @param completeListener    完成后的回调
     */
    void showDialog(@NonNull FragmentActivity activity, PrivacyViewConfig viewUiConfig, ICompleteListener completeListener);

    /**
     * Empty in both implementations shown here.
     */
    void release();

    /**
     * Host chosen by the config's environment value, or "" for an unknown value.
     */
    String getBaseUrl();

    /**
     * Null until init has stored a valid config.
     */
    PrivacyConfig getCurrentConfig();
    /**
     * Resolved by PrivacyHelper for the given protocol type.
     */
    String getLocalProtocolPathBy(int protocolType);

    /**
     * 是否为重建的隐私弹框任务
     */
    boolean isTaskReBuild();
}
