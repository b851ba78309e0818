/*
 * Caps local analytics storage. At most once per 24 hours, tracked across restarts through
 * PersistCache, it counts rows across the database tables. When there are 200 or more, it first
 * removes invalid behavior rows, and if 200 or more still remain it clears the whole user behavior
 * table. It also offers a check that a timestamp falls inside the current TimeRange and a lookup
 * of the app's own package name.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.base.ModuleManager;
import app.log2.Logger;
import app.log2.PersistCache;

/**
 * 有时会高频见入库的问题，在数据超过规定量(如200)时，删除用户行为数据
 */
public class DbRowsCountChecker {

    private static DbRowsCountChecker instance;

    // 24小时 = 3600 * 1000 * 24毫秒
    private final long validityMillis = 3600 * 1000 * 24;

    private DbRowsCountChecker() {

    }

    /**
     * The instance is created on the first call, and the lock guards only that first creation.
     */
    public static DbRowsCountChecker getInstance() {
        if (instance == null) {
            synchronized (DbRowsCountChecker.class) {
                if (instance == null) {
                    instance = new DbRowsCountChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 每24小时检查一次累计数据量
     *
     * @return true 代表超过固定数据量，已删除用户行为数据
     */
    public boolean checkAndTrimDbRows() {
        long now = System.currentTimeMillis();
        long lastRecordTime = PersistCache.getDefault().getLong("DBTableRowsCountValidity", 0);
        long duration = now - lastRecordTime;
        if (duration >= validityMillis) {
            // The timestamp is saved before the query, so if the count or a delete throws, the
            // next check still waits a full 24 hours.
            PersistCache.getDefault().putLong("DBTableRowsCountValidity", (now));
            try {
                // 先查询数据量
                int count = SharjahDBManager.getInstance().queryDBAllTableRecord();
                if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
                    Logger.logDebug("bb_sharjah", "间隔24小时再次检查有累计数据量，count ：" + count);
                }
                if (count >= 200) {
                    //先删除无效行为数据，再次校验是不是有200条数据
                    count -= SharjahDBManager.getInstance().deleteInvalidBehaviorData();
                    if (count >= 200) {
                        //删除用户行为表所有数据
                        SharjahDBManager.getInstance().deleteInfo(UserBehaviorEntry.class, "");
                        return true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
                Logger.logDebug("bb_sharjah", "检查24小时内有累计数据量，时间未到不需要检查");
            }
        }
        return false;
    }

    public boolean isWithinWindow(long start_time) {
        long start_time_limit = TimeRange.getInstance().getStartTime();
        long end_time_limit = TimeRange.getInstance().getEndTime();
        // Both bounds are exclusive, so a start_time equal to TimeRange's start or end returns
        // false.
        return start_time_limit - 0L < start_time && start_time < end_time_limit;
    }

    /**
     * Returns "" when the package lookup throws.
     */
    public String getPackageName() {
        String packageName = "";
        try {
            PackageManager manager = ModuleManager.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    ModuleManager.getAppContext().getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }
}
