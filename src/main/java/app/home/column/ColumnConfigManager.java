/*
 * Reads the column (tab) configuration held by GlobalConfigManager and decides whether it is
 * usable, behind a lazily created single instance. Construction also obtains a named PersistCache,
 * and the validity check re-reads the list on every call rather than keeping a copy.
 */
package app.home.column;

import app.globalconfig.GlobalConfigManager;
import app.log2.PersistCache;

import com.ralbetec.jalnoren.core.service.globalconfig.column.ColumnConfigBean;

import java.util.List;

/**
 * 管理栏目配置
 */
public class ColumnConfigManager {
    private static ColumnConfigManager sInstance;
    private PersistCache mColumnConfigCache;


    private ColumnConfigManager() {
        if (mColumnConfigCache == null) {
            mColumnConfigCache = PersistCache.getNamed("sp_name_column_config");
        }
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static ColumnConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ColumnConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ColumnConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Valid means 1 to 5 entries and every entry's action code is one of the six listed codes; for
     * example a list of three with one unknown code returns false at that entry, while an empty or
     * six-entry list returns false without checking codes.
     */
    public boolean isColumnConfigValid() {
        List<ColumnConfigBean> list = getColumnConfigs();
        if (list != null && list.size() >= 1 && list.size() <= 5) {
            for (ColumnConfigBean c : list) {
                String columnCode = c.getColumnActionCode();
                switch (columnCode) {
                    case "BabyStudy":
                    case "BabySee":
                    case "BabyListen":
                    case "H5Url":
                    case "OffLine":
                    case "Mine":
                        break;
                    default:
                        return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Delegates on each call, so the next call sees any change in the global config.
     */
    public List<ColumnConfigBean> getColumnConfigs() {
        return GlobalConfigManager.getInstance().getColumnConfigList();
    }

}
