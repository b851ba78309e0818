/*
 * Exposes the ad features as one module-registered singleton that forwards its ad operations to a
 * single BbAdShowManagerImpl held in a static field. That implementation does not exist until
 * initAD or initADWithWeMedia runs, so one of them must be called first. Until then each
 * forwarding method does nothing, and each query returns a fixed fallback: false, null, 0, 20000
 * or the manager itself. The instance is built on the first getInstance call. Its constructor
 * registers it with ModuleManager under "adShow", so the module registry and direct callers reach
 * the same object.
 */
package com.ralbetec.android.ad.ui.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.ad.ui.library.interfaces.IAdInitFinishCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.IAdShow;
import com.ralbetec.android.ad.ui.library.interfaces.IBaseAd;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenAdParamProcessor;
import com.ralbetec.android.ad.ui.library.interfaces.IExitScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IFetchAdConfig;
import com.ralbetec.android.ad.ui.library.interfaces.IFloatBannerStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.IMangoAdCallBack;
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ISleepMediaPlayCallback;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.List;
import java.util.Map;

/**
 * 广告统一管理类
 *
 * @see BaseModule
 */
public class BbAdShowManager extends BaseModule<IAdShow> implements IAdShow {
    /**
     * Static and volatile, so every thread sees the implementation once an init method assigns it.
     * It stays null until then, and nothing in this class sets it back to null, not even release.
     */
    private static volatile BbAdShowManagerImpl mImpl;

    /**
     * Returns the existing implementation when one is set. Otherwise it creates one only when cmd
     * is empty or matches the module name case-insensitively. A different command, such as
     * "other", leaves mImpl null and returns null. Both init methods pass getModuleName(), so from
     * them it always creates the implementation.
     */
    private BbAdShowManagerImpl initImpl(String cmd) {
        if (mImpl != null) {
            return mImpl;
        }
        // TextUtils.isEmpty treats null as empty, so a null cmd also creates the implementation.
        if (TextUtils.isEmpty(cmd) || cmd.equalsIgnoreCase(getModuleName())) {
            mImpl = new BbAdShowManagerImpl();
        }
        return mImpl;
    }

    @Override
    public boolean adConfigExist() {
        // Each forwarding method below follows this pattern: it reads mImpl and, if no init has
        // run, returns a neutral default instead of throwing.
        if (mImpl != null) {
            return mImpl.adConfigExist();
        }
        return false;
    }

    @Override
    public boolean canShowVideoPathAdForScene(Activity activity, int placeId) {
        if (mImpl != null) {
            return mImpl.canShowVideoPathAdForScene(activity, placeId);
        }
        return false;
    }

    @Override
    public void checkAdTimeRules(Activity activity, int placeId, ITimerCallbackInterface timerCallback) {
        if (mImpl != null) {
            mImpl.checkAdTimeRules(activity, placeId, timerCallback);
        }
    }

    @Override
    public void closeAdForPlace(Activity activity, int placeId) {
        if (mImpl != null) {
            mImpl.closeAdForPlace(activity, placeId);
        }
    }

    @Override
    public void exitAppAndDestroyAD(Context context) {
        if (mImpl != null) {
            mImpl.exitAppAndDestroyAD(context);
        }
    }

    @Override
    public void fetchADConfig(Context context, IFetchAdConfig iFetchAdConfig) {
        if (mImpl != null) {
            mImpl.fetchADConfig(context, iFetchAdConfig);
        }
    }

    /**
     * Returns null before initialization, as the two placement lookups below also do, so callers
     * must null-check the result.
     */
    @Override
    public AdConfig getAdConfig() {
        if (mImpl != null) {
            return mImpl.getAdConfig();
        }
        return null;
    }

    @Override
    public BPlacementConfig getCurrentPlacementConfig(int placeId) {
        if (mImpl != null) {
            return mImpl.getCurrentPlacementConfig(placeId);
        }
        return null;
    }

    @Override
    public Map<Integer, BPlacementConfig> getCurrentPlacementMap() {
        if (mImpl != null) {
            return mImpl.getCurrentPlacementMap();
        }
        return null;
    }

    @Override
    public int getHotLoadSplashIntervalTime() {
        if (mImpl != null) {
            return mImpl.getHotLoadSplashIntervalTime();
        }
        return 0;
    }

    @Override
    public int getHotLoadSplashLoadTimeOut() {
        if (mImpl != null) {
            return mImpl.getHotLoadSplashLoadTimeOut();
        }
        return 0;
    }

    @Override
    public int getLastSleepAdId() {
        if (mImpl != null) {
            return mImpl.getLastSleepAdId();
        }
        return 0;
    }

    @Override
    public int getVideoTimeForVideoPatch(Activity activity, BAdInfo adInfo) {
        if (mImpl != null) {
            return mImpl.getVideoTimeForVideoPatch(activity, adInfo);
        }
        // Before initialization this returns the fixed value 20000, not 0, unlike the other int
        // getters in this class.
        return 20000;
    }

    @Override
    public void initAD(Application application, boolean isShowLog, boolean isLocationDebug, int sdkChannel, boolean webAdRespondSuccess, String appId, AdConfig.IOaidCallBack oaidCallBack, AdConfig.DeviceCallBack deviceCallBack, AdConfig.IApiClickCallBack apiClickCallBack, IMangoAdCallBack mangoAdCallBack, IAdInitFinishCallback iAdInitFinishCallback) {
        // Creates the implementation lazily on first initialization; initImpl and this assignment
        // store the same object. A second initAD call skips creation but still runs initAD again
        // on the existing implementation.
        if (mImpl == null) {
            mImpl = initImpl(getModuleName());
        }
        // initImpl is given the module name here, so it yields a non-null implementation; this
        // check only guards the call.
        if (mImpl != null) {
            mImpl.initAD(application, isShowLog, isLocationDebug, sdkChannel, webAdRespondSuccess, appId, oaidCallBack, deviceCallBack, apiClickCallBack, mangoAdCallBack, iAdInitFinishCallback);
        }
    }

    @Override
    public void initADWithWeMedia(Application application, boolean isShowLog, boolean isLocationDebug, int sdkChannel, int mediaAppId, boolean webAdRespondSuccess, String appId, AdConfig.IOaidCallBack oaidCallBack, AdConfig.DeviceCallBack deviceCallBack, AdConfig.IApiClickCallBack apiClickCallBack, AdConfig.WeMediaCallBack weMediaCallBack, IMangoAdCallBack mangoAdCallBack, IAdInitFinishCallback iAdInitFinishCallback) {
        // Same lazy creation as initAD, so either init method may run first, and both end up using
        // one shared implementation.
        if (mImpl == null) {
            mImpl = initImpl(getModuleName());
        }
        if (mImpl != null) {
            mImpl.initADWithWeMedia(application, isShowLog, isLocationDebug, sdkChannel, mediaAppId, webAdRespondSuccess, appId, oaidCallBack, deviceCallBack, apiClickCallBack, weMediaCallBack, mangoAdCallBack, iAdInitFinishCallback);
        }
    }

    @Override
    public boolean isADCanLoad(int place) {
        if (mImpl != null) {
            return mImpl.isADCanLoad(place);
        }
        return false;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isAddBlackList(String clazz) {
        // A null or empty class name yields false without consulting the implementation.
        if (!TextUtils.isEmpty(clazz)) {
            if (mImpl != null) {
                return mImpl.isAddBlackList(clazz);
            }
        }
        return false;
    }

    @Override
    public boolean isCanShowAd(Activity activity, int placeId) {
        if (mImpl != null) {
            return mImpl.isCanShowAd(activity, placeId);
        }
        return false;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean isPad() {
        if (mImpl != null) {
            return mImpl.isPad();
        }
        return false;
    }

    /**
     * Unlike most methods here this is not an interface override, but it follows the same rule and
     * reports false until an implementation exists.
     */
    public boolean isShowLog() {
        if (mImpl != null) {
            return mImpl.isShowLog();
        }
        return false;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean isSpecifyDevice() {
        if (mImpl != null) {
            return mImpl.isSpecifyDevice();
        }
        return false;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isVideoPlayPage(String clazz) {
        if (!TextUtils.isEmpty(clazz)) {
            if (mImpl != null) {
                return mImpl.isVideoPlayPage(clazz);
            }
        }
        return false;
    }

    /**
     * The lifecycle and sleep-media hooks below forward their arguments unchanged, and they are
     * silently skipped before initialization.
     */
    @Override
    public void onBackground() {
        if (mImpl != null) {
            mImpl.onBackground();
        }
    }

    @Override
    public void onDestroy(Activity activity, int placeId) {
        if (mImpl != null) {
            mImpl.onDestroy(activity, placeId);
        }
    }

    @Override
    public void onForeground() {
        if (mImpl != null) {
            mImpl.onForeground();
        }
    }

    @Override
    public void onPause(Activity activity, int placeId) {
        if (mImpl != null) {
            mImpl.onPause(activity, placeId);
        }
    }

    @Override
    public void onResume(Activity activity, int placeId) {
        if (mImpl != null) {
            mImpl.onResume(activity, placeId);
        }
    }

    @Override
    public void pauseSleepAdMedia(Activity activity) {
        if (mImpl != null) {
            mImpl.pauseSleepAdMedia(activity);
        }
    }

    @Override
    public void playNextSleepAdMedia(Activity activity) {
        if (mImpl != null) {
            mImpl.playNextSleepAdMedia(activity);
        }
    }

    @Override
    public void requestAppletsSplashAd(Activity activity, int placeId, int placeIdType, IAdLoadStatus iAdLoadStatus) {
        if (mImpl != null) {
            mImpl.requestAppletsSplashAd(activity, placeId, placeIdType, iAdLoadStatus);
        }
    }

    @Override
    public void requestExitScreenAd(Activity activity, IExitScreenAdParamProcessor processor) {
        if (mImpl != null) {
            mImpl.requestExitScreenAd(activity, processor);
        }
    }

    @Override
    public void requestFloatBannerAd(Activity activity) {
        if (mImpl != null) {
            mImpl.requestFloatBannerAd(activity);
        }
    }

    @Override
    public void requestInsertScreenAd(Activity activity) {
        if (mImpl != null) {
            mImpl.requestInsertScreenAd(activity);
        }
    }

    @Override
    public void requestRewardVideoAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        if (mImpl != null) {
            mImpl.requestRewardVideoAd(activity, iRewardVideoStatusCallback);
        }
    }

    @Override
    public void requestSleepAd(Activity activity, int placeId, int placeIdType, IAdLoadStatus iAdLoadStatus) {
        if (mImpl != null) {
            mImpl.requestSleepAd(activity, placeId, placeIdType, iAdLoadStatus);
        }
    }

    @Override
    public void requestSplashAd(Activity activity, int placeId, int placeIdType, IAdLoadStatus iAdLoadStatus) {
        if (mImpl != null) {
            mImpl.requestSplashAd(activity, placeId, placeIdType, iAdLoadStatus);
        }
    }

    /**
     * The newer overloads further down also take a placeId and placeIdType, and one also takes an
     * ad container. This form passes only the activity and the callback.
     */
    @Override
    @Deprecated
    public void requestVideoPatchAd(Activity activity, IAdLoadStatus iAdLoadStatus) {
        if (mImpl != null) {
            mImpl.requestVideoPatchAd(activity, iAdLoadStatus);
        }
    }

    /**
     * Before initialization this returns this manager, so a chained setter call still runs. The
     * list is not stored anywhere in that case.
     */
    @Override
    public IBaseAd setAdBlacklist(List<Class<? extends Activity>> list) {
        if (mImpl != null) {
            return mImpl.setAdBlacklist(list);
        }
        return this;
    }

    @Override
    public void setClosePersonalizedRecommend(boolean isClose) {
        if (mImpl != null) {
            mImpl.setClosePersonalizedRecommend(isClose);
        }
    }

    @Override
    public void setDeviceMode(boolean mIsPad) {
        if (mImpl != null) {
            mImpl.setDeviceMode(mIsPad);
        }
    }

    @Override
    public void setEnableMultiProcess(boolean mIsSupportMultiProcess) {
        if (mImpl != null) {
            mImpl.setEnableMultiProcess(mIsSupportMultiProcess);
        }
    }

    @Override
    public void setLastSleepAdId(int lastSleepAdId) {
        if (mImpl != null) {
            mImpl.setLastSleepAdId(lastSleepAdId);
        }
    }

    @Override
    public void setLog(boolean isShowLog) {
        if (mImpl != null) {
            mImpl.setLog(isShowLog);
        }
    }

    /**
     * Same chaining fallback as setAdBlacklist: the page class is not kept when no implementation
     * exists.
     */
    @Override
    public IBaseAd setVideoPlayPageName(Class<? extends Activity> videPlayPageName) {
        if (mImpl != null) {
            return mImpl.setVideoPlayPageName(videPlayPageName);
        }
        return this;
    }

    @Override
    public boolean showADStatusForPlaceId(int placeId) {
        if (mImpl != null) {
            return mImpl.showADStatusForPlaceId(placeId);
        }
        return false;
    }

    @Override
    public void showAppletsSplashAd(Activity activity, ViewGroup viewGroup) {
        if (mImpl != null) {
            mImpl.showAppletsSplashAd(activity, viewGroup);
        }
    }

    @Override
    public void showBanner(Activity activity, ViewGroup viewGroup, int placeId, int place, IVipShowEntrance iVipShowEntrance) {
        if (mImpl != null) {
            mImpl.showBanner(activity, viewGroup, placeId, place, iVipShowEntrance);
        }
    }

    /**
     * The boolean comes from the implementation. Before initialization it is always false, as it
     * is for the other show methods that return a value.
     */
    @Override
    public boolean showExitScreenAd(Activity activity, ViewGroup viewGroup, IExitScreenStatusCallback iExitScreenStatusCallback) {
        if (mImpl != null) {
            return mImpl.showExitScreenAd(activity, viewGroup, iExitScreenStatusCallback);
        }
        return false;
    }

    @Override
    public boolean showFloatBannerAd(Activity activity) {
        if (mImpl != null) {
            return mImpl.showFloatBannerAd(activity);
        }
        return false;
    }

    @Override
    public boolean showInsertScreenAd(Activity activity) {
        if (mImpl != null) {
            return mImpl.showInsertScreenAd(activity);
        }
        return false;
    }

    @Override
    public boolean showRewardVideoAd(Activity activity, IRewardVideoStatusCallback iRewardVideoStatusCallback) {
        if (mImpl != null) {
            return mImpl.showRewardVideoAd(activity, iRewardVideoStatusCallback);
        }
        return false;
    }

    @Override
    public void showSleepAd(Activity activity, ViewGroup viewGroup, IAdLoadStatus iAdLoadStatus, ISleepMediaPlayCallback callback) {
        if (mImpl != null) {
            mImpl.showSleepAd(activity, viewGroup, iAdLoadStatus, callback);
        }
    }

    @Override
    public void showSplashAd(Activity activity, ViewGroup viewGroup) {
        if (mImpl != null) {
            mImpl.showSplashAd(activity, viewGroup);
        }
    }

    @Override
    public void showVideoPatchAd(Activity activity, ViewGroup viewGroup, int placeIdType, IAdLoadStatus iAdLoadStatus, IVipShowEntrance iVipShowEntrance) {
        if (mImpl != null) {
            mImpl.showVideoPatchAd(activity, viewGroup, placeIdType, iAdLoadStatus, iVipShowEntrance);
        }
    }

    @Override
    public void startSleepAdMedia(Activity activity) {
        if (mImpl != null) {
            mImpl.startSleepAdMedia(activity);
        }
    }

    @Override
    public void updateCurrentPlacementMapForApplet() {
        if (mImpl != null) {
            mImpl.updateCurrentPlacementMapForApplet();
        }
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so constructs the manager, only on
     * the first getInstance call. Class initialization runs once, so a single instance is built.
     */
    private static class SingletonHolder {
        public static final BbAdShowManager INSTANT = new BbAdShowManager();
    }

    /**
     * Private, so getInstance is the only way to obtain the manager. ModuleManager must already
     * hold an application context, because it is passed to BaseModule here.
     */
    private BbAdShowManager() {
        super(ModuleManager.getAppContext());
        //需要注册自身
        if (ModuleManager.getModule(getModuleName()) == null) {
            try {
                ModuleManager.addModule(getModuleName(), this);
            } catch (DuplicateModuleException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overload taking the place ID and its type explicitly. Like the other overloads, it does
     * nothing before initialization.
     */
    @Override
    public void requestVideoPatchAd(Activity activity, int placeId, int placeIdType, IAdLoadStatus iAdLoadStatus) {
        if (mImpl != null) {
            mImpl.requestVideoPatchAd(activity, placeId, placeIdType, iAdLoadStatus);
        }
    }

    /**
     * Callback variant of showFloatBannerAd; it returns false before initialization without
     * invoking the callback.
     */
    @Override
    public boolean showFloatBannerAd(Activity activity, IFloatBannerStatusCallback iFloatBannerStatusCallback) {
        if (mImpl != null) {
            return mImpl.showFloatBannerAd(activity, iFloatBannerStatusCallback);
        }
        return false;
    }

    /**
     * Callback variant of showInsertScreenAd. Before initialization the callback is never invoked
     * and the result is false.
     */
    @Override
    public boolean showInsertScreenAd(Activity activity, IInsertScreenStatusCallback iInsertScreenStatusCallback) {
        if (mImpl != null) {
            return mImpl.showInsertScreenAd(activity, iInsertScreenStatusCallback);
        }
        return false;
    }

    /**
     * Overload that also hands over the container view. The container is passed through untouched,
     * so attaching the ad to it is left to the implementation.
     */
    @Override
    public void requestVideoPatchAd(Activity activity, int placeId, int placeIdType, IAdLoadStatus iAdLoadStatus, ViewGroup adContainer) {
        if (mImpl != null) {
            mImpl.requestVideoPatchAd(activity, placeId, placeIdType, iAdLoadStatus, adContainer);
        }
    }

    /**
     * Every caller gets the same instance, but the ad features work only after initAD or
     * initADWithWeMedia has run.
     */
    public static BbAdShowManager getInstance() {
        return SingletonHolder.INSTANT;
    }

    /**
     * No description text is provided for this module.
     */
    @Override
    public String desc() {
        return null;
    }

    /**
     * Returns the manager itself, not BbAdShowManagerImpl, so callers that come through the module
     * registry also go through the null-guarded forwarding.
     */
    @Override
    public IAdShow getIModuleImpl() {
        return this;
    }

    /**
     * This name is used both for registration in the constructor and for the command match in
     * initImpl, so changing it affects both.
     */
    @Override
    public String getModuleName() {
        return "adShow";
    }

    @Override
    public int getModuleVersion() {
        // Version number reported to the module system as a plain integer.
        return 10000;
    }

    @Override
    public String[] listDependencies() {
        // Declares no module dependencies and returns a new empty array on each call.
        return new String[0];
    }

    /**
     * Does nothing, so the shared implementation and the module registration both survive a
     * release call.
     */
    @Override
    public void release() {

    }
}
