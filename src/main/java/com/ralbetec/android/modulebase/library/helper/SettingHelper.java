/*
 * Persists app settings in the PersistCache store named "setting" through a lazily created
 * singleton. Each getter and setter reads or writes one key, and getters fall back to a fixed
 * default. Constructing the singleton opens the store and deletes four obsolete ad-timing keys.
 * initData writes a default set of values, and initDataOnSingleUse resets per-use flags.
 * updateToVersion1 stamps version 1 and copies values from VideoSettingBean, or falls back to
 * initData when no bean exists.
 */
package com.ralbetec.android.modulebase.library.helper;

import android.content.Context;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.bean.VideoSettingBean;
import com.ralbetec.android.modulebase.library.interfaces.SettingUpdateListener;

import app.log2.PersistCache;

/**
 * Description：设置管理类
 */

public class SettingHelper {
    private static final int WATCH_TIME = 1800000;
    /**
     * Static and assigned only by the constructor; every accessor dereferences it, so callers must
     * go through getDefault, which runs the constructor first.
     */
    private static PersistCache spUtil;
    private SettingHelper() {
        initSharedPreferencesHelper(ModuleManager.getAppContext());
    }

    /**
     * The null check limits the obsolete-key cleanup to the first initialisation; each key is
     * removed only if present.
     */
    private static void initSharedPreferencesHelper(Context context) {
        if (spUtil == null) {
            spUtil = PersistCache.getNamed("setting");
            if (spUtil.contains("playTotalTimeOnAd")) {
                spUtil.remove("playTotalTimeOnAd");
            }
            if (spUtil.contains("useTotalTimeOnAd")) {
                spUtil.remove("useTotalTimeOnAd");
            }
            if (spUtil.contains("fixedIntervalTimeOnAd")) {
                spUtil.remove("fixedIntervalTimeOnAd");
            }
            if (spUtil.contains("intervalTimeOnAd")) {
                spUtil.remove("intervalTimeOnAd");
            }
        }
    }

    /**
     * Afterwards isCanCache is true, getWatchTime returns 1800000 and getWatchTimer returns 0.
     * Version, the sleep-enable flags and the whole-app 4G flags keep their previous values.
     */
    public void initData() {
        setCanCache(true);
        setSleepNightSleepTime("23:00");
        setSleepNightRiseTime("05:00");
        setSleepDaySleepTime("13:00");
        setSleepDayRiseTime("14:00");
        setWatchTime(WATCH_TIME);
        initDataOnSingleUse();
    }

    /**
     * Resets only the per-use counter and flags; whole-app settings are left as they were.
     */
    public void initDataOnSingleUse() {
        setWatchTimer(0);
        setCanSleepOnSingleUnLock(false);
        setCan4GOnPlaySingle(false);
        setCan4GOnDownloadSingle(false);
        setCan4GOnDownloadWholeAppRemind(false);
    }

    /**
     * The version is written even when no bean exists. isCan4GOnDownloadWholeApp, voice and
     * blue-filter settings are not copied, and isBlueFilter is never touched on either branch.
     */
    public void updateToVersion1() {
        setVersion(1);
        VideoSettingBean bean = VideoSettingHelper.getVideoSettingBean();
        if (bean != null) {
            setCanCache(bean.isCanCache());
            setCanCacheOnSDAvailSize(bean.isCanCacheForSDAvailSize());
            setCanSleepOnSingleUnLock(bean.isCanSleepOnSingleUnLock());
            setCanSleepNight(bean.isCanSleepNight());
            setSleepNightSleepTime(bean.getSleepNightSleepTime());
            setSleepNightRiseTime(bean.getSleepNightRiseTime());
            setCanSleepDay(bean.isCanSleepDay());
            setSleepDaySleepTime(bean.getSleepDaySleepTime());
            setSleepDayRiseTime(bean.getSleepDayRiseTime());
            setWatchTime(bean.getWatchTime());
            setWatchTimer(bean.getWatchTimer());
            setCan4GOnPlayWholeApp(bean.isCan4G());
            setCan4GOnPlaySingle(bean.isCan4GForPlay());
            setCan4GOnDownloadSingle(bean.isCan4GForDownload());
            setCanSDFirst(bean.isCanSDFirst());
            setPushOrienteering(bean.isPushOrienteering());
        } else {
            initData();
        }
    }

    /**
     * Holder idiom: SingletonHolder is initialised by the JVM on the first call, which makes
     * construction lazy and thread-safe.
     */
    public static SettingHelper getDefault() {
        return SettingHelper.SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final SettingHelper instance = new SettingHelper();

        static SettingHelper getInstance() {
            return SettingHelper.SingletonHolder.instance;
        }
    }

    /** 是否可以缓存 */
    public boolean isCanCache() {
        return spUtil.getBoolean("isCanCache", false);
    }

    /** 缓存，同时检测sd卡可用容量 */
    public boolean isCanCacheOnSDAvailSize() {
        return spUtil.getBoolean("isCanCacheOnSDAvailSize", false);
    }

    /** 4G 时播放提醒，全应用 */
    public boolean isCan4GOnPlayWholeApp() {
        // Key names do not always follow method names, e.g. "isCan4G" here and "isCan4GOnPlay"
        // below; setters and getters must use identical keys.
        return spUtil.getBoolean("isCan4G", false);
    }

    /** 4G 时播放提醒，单次使用有效 */
    public boolean isCan4GOnPlaySingle() {
        return spUtil.getBoolean("isCan4GOnPlay", false);
    }

    /** 4G 时下载提醒，全应用 */
    public boolean isCan4GOnDownloadWholeApp() {
        return spUtil.getBoolean("sp_key_is_can_4g_on_download_whole_app", false);
    }

    /** 4G 时下载提醒，全应用，单次使用有效 */
    public boolean isCan4GOnDownloadWholeAppRemind() {
        return spUtil.getBoolean("sp_key_is_can_4g_on_download_whole_app_remind", false);
    }

    /** 4G 时下载提醒，单次使用有效 */
    public boolean isCan4GOnDownloadSingle() {
        return spUtil.getBoolean("isCan4GOnDownload", false);
    }

    /** 是否优先使用SD卡 */
    public boolean isCanSDFirst() {
        return spUtil.getBoolean("isCanSDFirst", false);
    }

    public boolean isCanVoice() {
        // Unlike the other flags this one defaults to true.
        return spUtil.getBoolean("sp_key_is_can_voice", true);
    }

    /** 允许夜间睡眠，全应用 */
    public boolean isCanSleepNight() {
        return spUtil.getBoolean("isCanSleepNight", false);
    }

    /** 允许白天睡眠，全应用 */
    public boolean isCanSleepDay() {
        return spUtil.getBoolean("isCanSleepDay", false);
    }

    /** 允许睡眠，单次使用有效 */
    public boolean isCanSleepOnSingleUnLock() {
        return spUtil.getBoolean("isCanSleepOnSingleUnLock", false);
    }

    /** 蓝光过滤 */
    public boolean isBlueFilter() {
        return spUtil.getBoolean("isBlueFilter", false);
    }

    /** 每日观看最大时长 */
    public int getWatchTime() {
        return spUtil.getInt("watchTime", 0);
    }

    /** 当前观看时长 */
    public int getWatchTimer() {
        return spUtil.getInt("watchTimer", 0);
    }

    /** 最近一次锁定的日期 */
    public String getLockDateOnWatchTime() {
        // An empty string means no lock date has been stored.
        return spUtil.getString("lockDateOnWatchTime", "");
    }

    /** 上次记录的观看时长 */
    public int getLastWatchTimer() {
        return spUtil.getInt("lastWatchTimer", 0);
    }

    /** 夜间睡眠起始时间 */
    public String getSleepNightSleepTime() {
        // initData stores times as "HH:mm" strings such as "23:00"; an empty string means none was
        // set.
        return spUtil.getString("sleepNightSleepTime", "");
    }

    /** 夜间睡眠结束时间 */
    public String getSleepNightRiseTime() {
        return spUtil.getString("sleepNightRiseTime", "");
    }

    /** 白天睡眠起始时间 */
    public String getSleepDaySleepTime() {
        return spUtil.getString("sleepDaySleepTime", "");
    }

    /** 白天睡眠结束时间 */
    public String getSleepDayRiseTime() {
        return spUtil.getString("sleepDayRiseTime", "");
    }

    /** 默认为false */
    public boolean isPushOrienteering() {
        return spUtil.getBoolean("pushOrienteering", false);
    }

    /**
     * Read back by getVersion; updateToVersion1 writes 1.
     */
    public void setVersion(int version) {
        spUtil.putInt("version", version);
    }

    /** 是否可以缓存 */
    public void setCanCache(boolean isCanCache) {
        spUtil.putBoolean("isCanCache", isCanCache);
    }

    /** 是否可以缓存，同时检测sd卡可用容量 */
    public void setCanCacheOnSDAvailSize(boolean isCanCacheOnSDAvailSize) {
        spUtil.putBoolean("isCanCacheOnSDAvailSize", isCanCacheOnSDAvailSize);
    }

    /** 4G 时播放提醒，全应用 */
    public void setCan4GOnPlayWholeApp(boolean isCan4G) {
        spUtil.putBoolean("isCan4G", isCan4G);
    }

    /** 4G 时播放提醒，单次使用有效 */
    public void setCan4GOnPlaySingle(boolean isCan4G) {
        spUtil.putBoolean("isCan4GOnPlay", isCan4G);
    }

    /** 4G 时下载提醒，全应用 */
    public void setCan4GOnDownloadWholeApp(boolean isCan4G) {
        spUtil.putBoolean("sp_key_is_can_4g_on_download_whole_app", isCan4G);
    }

    /** 4G 时下载提醒，全应用，单次使用有效 */
    public void setCan4GOnDownloadWholeAppRemind(boolean isCancel) {
        // The parameter name differs, but it writes the same key that
        // isCan4GOnDownloadWholeAppRemind reads.
        spUtil.putBoolean("sp_key_is_can_4g_on_download_whole_app_remind", isCancel);
    }

    /** 4G 时下载提醒，单次使用有效 */
    public void setCan4GOnDownloadSingle(boolean isCan4G) {
        spUtil.putBoolean("isCan4GOnDownload", isCan4G);
    }

    /** 是否优先使用SD卡 */
    public void setCanSDFirst(boolean isCanSDFirst) {
        spUtil.putBoolean("isCanSDFirst", isCanSDFirst);
    }

    public void setCanVoice(boolean isCanVoice) {
        spUtil.putBoolean("sp_key_is_can_voice", isCanVoice);
    }

    /** 允许夜间睡眠 */
    public void setCanSleepNight(boolean isCanSleepNight) {
        spUtil.putBoolean("isCanSleepNight", isCanSleepNight);
    }

    /** 允许白天睡眠 */
    public void setCanSleepDay(boolean isCanSleepDay) {
        spUtil.putBoolean("isCanSleepDay", isCanSleepDay);
    }

    /** 允许睡眠，单次使用有效 */
    public void setCanSleepOnSingleUnLock(boolean isCanSleepOnSingleUnLock) {
        spUtil.putBoolean("isCanSleepOnSingleUnLock", isCanSleepOnSingleUnLock);
    }

    /** 蓝光过滤 */
    public void setBlueFilter(boolean isBlueFilter) {
        spUtil.putBoolean("isBlueFilter", isBlueFilter);
    }

    /** 每日观看最大时长 */
    public void setWatchTime(int time) {
        spUtil.putInt("watchTime", time);
    }

    /** 当前观看时长 */
    public void setWatchTimer(int timer) {
        spUtil.putInt("watchTimer", timer);
    }

    /** 上次记录的观看时长 */
    public void setLastWatchTimer(int timer) {
        spUtil.putInt("lastWatchTimer", timer);
    }

    /** 最近一次锁定的日期 */
    public void setLockDateOnWatchTime(String date) {
        spUtil.putString("lockDateOnWatchTime", date);
    }

    /** 夜间睡眠起始时间 */
    public void setSleepNightSleepTime(String nightSleepTime) {
        spUtil.putString("sleepNightSleepTime", nightSleepTime);
    }

    /** 夜间睡眠结束时间 */
    public void setSleepNightRiseTime(String nightRiseTime) {
        spUtil.putString("sleepNightRiseTime", nightRiseTime);
    }

    /** 白天睡眠起始时间 */
    public void setSleepDaySleepTime(String daySleepTime) {
        spUtil.putString("sleepDaySleepTime", daySleepTime);
    }

    /** 白天睡眠结束时间 */
    public void setSleepDayRiseTime(String dayRiseTime) {
        spUtil.putString("sleepDayRiseTime", dayRiseTime);
    }


    public void setPushOrienteering(boolean isUpdate) {
        spUtil.putBoolean("pushOrienteering", isUpdate);
    }

    /**
     * The listener is called once, synchronously, with the current version and is not kept; a null
     * listener throws NullPointerException.
     */
    public void setUpdateListener(SettingUpdateListener listener) {
        listener.onUpdate(getVersion());
    }

    /**
     * Returns 0 until setVersion has run.
     */
    public int getVersion() {
        return spUtil.getInt("version", 0);
    }
}
