/*
 * Exposes the privacy module as one process-wide object that registers itself with ModuleManager
 * and forwards the privacy calls to a shared BBPrivacyImpl. The private constructor runs once
 * through the lazy holder. It creates the implementation first and then registers the module under
 * the name from getModuleName. A duplicate registration is only printed, not rethrown. Each
 * forwarding method checks the implementation for null and falls back to null, false or doing
 * nothing, so callers get those defaults instead of an exception when no implementation exists.
 */
package com.ralbetec.android.privacy.library;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleImplFactory;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.android.base.chains.TaskChain;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.interfaces.ICompleteListener;

/**
 * 隐私组件对外入口，调用转发给 BBPrivacyImpl
 */
public class BBPrivacy extends BaseModule implements IBBPrivacy {
    /**
     * Runs once, from SingletonHolder; the base class receives whatever application context
     * ModuleManager holds at the moment getDefault is first called.
     */
    private BBPrivacy() {
        super( ModuleManager.getAppContext() );
        // The implementation is created before addModule, so by the time this object is registered
        // its forwarding methods no longer hit the null fallbacks.
        initImpl();
        try {
            ModuleManager.addModule(getModuleName(), this );
        } catch (DuplicateModuleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

    /**
     * Initialization-on-demand holder: the JVM builds instant on the first getDefault call, and
     * class initialization guarantees the constructor runs once even with concurrent callers.
     */
    private static class SingletonHolder {
        public static final BBPrivacy instant = new BBPrivacy();
    }

    public static BBPrivacy getDefault() {
        return SingletonHolder.instant;
    }

    /**
     * Static and volatile, so one implementation is shared by any BBPrivacy instance; only
     * initImpl assigns it, and only the constructor calls initImpl.
     */
    private static volatile BBPrivacyImpl mImpl;

    /**
     * Reuses an existing implementation if one is set, otherwise creates and stores a new one.
     */
    private BBPrivacyImpl initImpl() {
        if (null != mImpl) {
            return mImpl;
        }
        mImpl = new BBPrivacyImpl();
        return mImpl;
    }

    @Override
    public String getModuleName() {
        return "privacy";
    }

    @Override
    public int getModuleVersion() {
        return 1000;
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    /**
     * Delegates to ModuleImplFactory with this module as the argument; the returned object is
     * whatever that factory builds.
     */
    @Override
    public Object getIModuleImpl() {
        return ModuleImplFactory.createModuleImpl(this);
    }


    @Override
    public void checkUpdatePrivacyAtMainProcess() {
        if (null != mImpl) {
            mImpl.checkUpdatePrivacyAtMainProcess();
        }
    }

    @Override
    public TaskChain createPrivacyChains(@NonNull FragmentActivity activity, PrivacyViewConfig viewUiConfig, ICompleteListener completeListener) {
        // Returns null, not an empty chain, when no implementation exists; BBPrivacyImpl also
        // returns null on its own skip paths, so callers must null-check before starting the
        // chain.
        if (null != mImpl) {
            return mImpl.createPrivacyChains(activity, viewUiConfig, completeListener);
        }
        return null;
    }

    @Override
    public String getBaseUrl() {
        if (null != mImpl) {
            return mImpl.getBaseUrl();
        }
        return null;
    }

    @Override
    public PrivacyConfig getCurrentConfig() {
        if (null != mImpl) {
            return mImpl.getCurrentConfig();
        }
        return null;
    }

    @Override
    public String getLocalProtocolPathBy(int protocolType) {
        if (null != mImpl) {
            return mImpl.getLocalProtocolPathBy(protocolType);
        }
        return null;
    }

    @Override
    public void init(PrivacyConfig config) {
        if (null != mImpl) {
            mImpl.init(config);
        }
    }

    @Override
    public boolean isNeedShowPrivacy() {
        if (null != mImpl) {
            // Defaults to false, so without an implementation no privacy dialog is requested.
            return mImpl.isNeedShowPrivacy();
        }
        return false;
    }

    @Override
    public boolean isShowingPrivacy(@NonNull FragmentActivity activity) {
        if (null != mImpl) {
            return mImpl.isShowingPrivacy(activity);
        }
        return false;
    }

    @Override
    public boolean isTaskReBuild() {
        if (null != mImpl) {
            return mImpl.isTaskReBuild();
        }
        return false;
    }

    @Override
    public String localH5PrivacyPath() {
        if (null != mImpl) {
            return mImpl.localH5PrivacyPath();
        }
        return null;
    }

    @Override
    public String localH5UserProtocolPath() {
        if (null != mImpl) {
            return mImpl.localH5UserProtocolPath();
        }
        return null;
    }

    /**
     * 重新弹隐私框
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reBuildDialogTask() {
        // Like the other two library-scoped methods below, this is a hook for the privacy library
        // itself to replay the dialogs, not for app code.
        if (null != mImpl) {
            mImpl.reBuildDialogTask();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void resetTaskReBuildStatus(boolean ifReBuild) {
        if (null != mImpl) {
            mImpl.resetTaskReBuildStatus(ifReBuild);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void restoreRunning() {
        if (null != mImpl) {
            mImpl.restoreRunning();
        }
    }

    @Override
    public void showDialog(@NonNull FragmentActivity activity, PrivacyViewConfig viewUiConfig, ICompleteListener completeListener) {
        if (null != mImpl) {
            // Unlike createPrivacyChains, this path also starts the chain, inside BBPrivacyImpl.
            mImpl.showDialog(activity, viewUiConfig, completeListener);
        }
    }
}
