/*
 * Registers the in-house ad source with the SDK core by mapping each ad request type to the helper
 * class that renders it, and by managing the provider's lifecycle. The two-argument init only
 * schedules a one-time copy of download records from the old database into the current one. The
 * five-argument init sets up BaseConfig and reports the result through an optional callback.
 * destroy releases that same BaseConfig.
 */
package com.ralbetec.jalnoren.ad.own;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.BaseConfig;
import com.ralbetec.jalnoren.ad.apibase.dao.OldDownloadDao;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;
import com.ralbetec.jalnoren.ad.own.helper.hybrid.OwnBannerHybridNativeHelper;
import com.ralbetec.jalnoren.ad.own.helper.hybrid.OwnInterstitialHybridNativeHelper;
import com.ralbetec.jalnoren.ad.own.helper.hybrid.OwnRewardVideoHybridNativeHelper;
import com.ralbetec.jalnoren.ad.own.helper.hybrid.OwnSplashHybridNativeHelper;
import com.ralbetec.jalnoren.ad.own.helper.hybrid.OwnVideoPatchHybridNativeHelper;

import java.util.List;

public class OwnProvider extends BaseAdProvider {


    /**
     * The instanceof checks run in order and each returns at its first match, so a param of any
     * type not listed falls through to null.
     */
    @Override
    public Class getHelperClass(Context context, @NonNull AdParam.Base param) {
        // 横幅广告 hybrid
        if (param instanceof AdParam.Banner)
            return OwnBannerHybridNativeHelper.class;

        // 开屏广告 hybrid
        if (param instanceof AdParam.Splash)
            return OwnSplashHybridNativeHelper.class;

        // 插屏广告 hybrid
        if (param instanceof AdParam.Interstitial)
            return OwnInterstitialHybridNativeHelper.class;

        // 原生广告
        if (param instanceof AdParam.Native)
            return OwnNativeHelper.class;

        // 贴片广告 hybrid
        if (param instanceof AdParam.VideoPatch)
            return OwnVideoPatchHybridNativeHelper.class;

        // 激励视频广告 hybrid
        if (param instanceof AdParam.RewardVideo)
            return OwnRewardVideoHybridNativeHelper.class;

        // A null result means this provider has no helper for the requested ad type.
        return null;
    }

    @Override
    public void updatePersonalData(boolean personalAllowed) {

    }

    /**
     * This overload does no SDK setup; it only queues the database migration.
     */
    @Override
    public void init(@NonNull Context context, @NonNull AdConfig adConfig) {
        // 将旧版本DB数据迁移到现在使用的
        migrationDb(context);
    }

    @Override
    public final void init(@NonNull Context context, Activity activity, @NonNull String appId, String appKey, IInitCallback callback) {
        try {
            // The provider is marked as initializing before setup and marked initialized with the
            // app id only if BaseConfig.init returns normally. If it throws, setInited is skipped
            // and onFail is called instead.
            setIniting();
            BaseConfig.init(context);
            setInited(appId);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            LogUtil.e(() -> "OwnProvider init", e);
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    @Override
    public void destroy(@NonNull Context context) {
        BaseConfig.destroy(context);
    }

    @Override
    public String getVersion() {
        // This version is a fixed literal and is not read from the BuildConfig constants.
        return "2.0.1.0";
    }

    private void migrationDb(Context context) {
        // The migration runs on a worker thread after a 5000 ms delay, which keeps database work
        // off the caller's thread.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean hasMigrationDb = SPUtil.getBoolean(context, "babybusadsdk", "HAS_MIGRATION_DB", false);
                    if (!hasMigrationDb) {
                        // 先判断表是否存在。
                        boolean exists = OldDownloadDao.exists(context);
                        // The old table is checked before it is queried, so an install without old
                        // data goes straight to setting the flag.
                        if (exists) {
                            List<AdDownloadBean> oldBeans = OldDownloadDao.queryAll(context);
                            if (oldBeans != null && !oldBeans.isEmpty()) {
                                for (AdDownloadBean bean : oldBeans) {
                                    DownloadDao.getInstance(BaseDBHelper.getInstance(context)).insert(bean);
                                }
                            }
                        }
                        // The flag is also set when there is nothing to copy. If an exception
                        // occurs before this line, the flag stays false and the migration is tried
                        // again on the next init.
                        SPUtil.putBoolean(context, "babybusadsdk", "HAS_MIGRATION_DB", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000L);
    }

}
