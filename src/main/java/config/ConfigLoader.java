/*
 * Keeps server-driven configuration on the client. It parses four config groups from a server
 * response map into beans. It also decides, for each config entry, whether that entry is shown,
 * using a stored per-entry record and a percentage roll. The load methods all lead into
 * filterAndSave, which reads stored records, sets each ServerCommonBean's show flag, passes the
 * map through the dispatchData, onDataReady and onDataLoaded hook chain, and then saves and
 * deletes records. Subclasses supply the record type through createProcess and may override the
 * hooks and request methods, which do nothing here. Package settings are kept as JSON in
 * PersistCache.
 */
package config;

import android.text.TextUtils;

import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.BasicPackageInfoBean;
import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.config.library.bean.ConfigDataProcess;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.PushConfigBean;
import com.ralbetec.android.config.library.bean.RequestResultParam;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.StatData;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.IDatabase;
import com.ralbetec.android.db.crud.DBSupport;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.GsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log2.Logger;
import app.log2.PersistCache;

import config.callback.ConfigLoadCallback;
import config.callback.ConfigResultCallback;

/**
 * T is the stored per-config record, one per config ID; R is only the type parameter of the
 * ConfigLoadCallback passed to the request methods.
 */
public abstract class ConfigLoader<T extends ConfigDataProcess, R> {
    /**
     * These four are set by parseServerConfig and reset together by clearConfigs. Each one is null
     * when its group is missing or fails to parse.
     */
    private CommentConfigBean commentConfig;
    private GrayReleaseConfigBean grayReleaseConfig;
    private PushConfigBean pushConfig;
    private UpdateConfigBean updateConfig;
    /**
     * Filled lazily from PersistCache by getBasicPackageInfo, or replaced by setupBasicInfo.
     */
    private BasicPackageInfoBean basicPackageInfo;
    private String path = "";
    /**
     * Receives notifyResult calls; it may stay null, and results are then dropped.
     */
    private ConfigResultCallback listener;

    /**
     * 按百分比规则确定服务端配置的展示结果，并同步到数据库
     */
    private void filterAndSave(String errorType, String errorMsg, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs, Class<T> cls) {
        Logger.logDebug("数据测试", "方法开始时间：" + System.currentTimeMillis());
        //1.判空
        if (tServerConfigs == null || tServerConfigs.isEmpty()) {
            // On null or empty input nothing is read, dispatched or written, so the onDataLoaded
            // hook is not called either.
            Logger.logDebug("数据测试", "方法结束时间：" + System.currentTimeMillis());
            return;
        }
        //2.查询所有的T数据
        Logger.logDebug("数据测试", "数据库读数据开始时间：" + System.currentTimeMillis());
        // Stored records are loaded once, and every server bean below is matched against this
        // in-memory copy.
        List<T> select = DatabaseManager.where("").find(cls);
        //3.将T数据转化成Map  (configid,T);
        ConcurrentHashMap<Integer, T> mapsParent = new ConcurrentHashMap<>();
        if (select != null && !select.isEmpty()) {
            for (T bean : select) {
                // Keyed by config ID, so if two stored rows share an ID the later one in the list
                // wins. Every stored record lands in this map, so step 5 saves all of them again,
                // not just the changed ones.
                mapsParent.put(bean.getConfigID(), bean);
            }
        }
        Logger.logDebug("数据测试", "数据库读数据结束时间：" + System.currentTimeMillis());
        Logger.logDebug("数据测试", "数据筛选开始时间：" + System.currentTimeMillis());
        //4.遍历请求的ServerCommonBeans的集合，根据configid到3步骤中的数据中取数据
        //4.1 在数据库中没取到该数据的:
        //4.1.1 若是按百分比下发的，需要根据重新下发的百分比执行百分比算法数据处理，处理结果记入mapsParent
        //4.1.2 若不按百分比下发的，最终展示结果的值设为true
        //4.2 在数据库中取到该数据的:
        //4.2.1 若CurrentBean的配置版本ID==保存bean的配置版本ID:最终展示结果=保存bean的是否展示值(本地数据为准)
        //4.2.2 若CurrentBean的配置版本ID不等于保存bean的配置版本ID:
        //4.2.2.1 若是按百分比下发的，需要根据重新下发的百分比执行百分比算法数据处理：
        //                       更新本地数据的字段：百分比值、是否展示、配置版本ID；最终展示结果
        //4.2.2.2 若不按百分比下发的，最终展示结果的值设为true ；并且需要删除本地该数据。
        List<T> nRemoveList = new ArrayList<>();
        // Beans from every group are handled alike; the group key plays no part in matching, only
        // the config ID does.
        for (Map.Entry<String, CopyOnWriteArrayList<ServerCommonBean>> entry : tServerConfigs.entrySet()) {
            CopyOnWriteArrayList<ServerCommonBean> serverCommonBeans = entry.getValue();
            if (serverCommonBeans != null && !serverCommonBeans.isEmpty()) {
                for (ServerCommonBean currentBean : serverCommonBeans) {
                    T parentBean = mapsParent.get(currentBean.getConfigID());
                    if (parentBean != null) {
                        //已下发
                        if (parentBean.getConfigVerID() != currentBean.getConfigVerID()) {
                            // 版本号不一样
                            if (currentBean.getIsPercent() == 1) {
                                // A new version sent as a percentage rollout is rolled again, and
                                // the stored record is overwritten with the new percent, version
                                // and result.
                                applyServerBean(mapsParent, currentBean, parentBean);
                            } else {
                                // A new version without a percentage is always shown, and its
                                // stored record is queued for deletion after the save step.
                                currentBean.setShowData(true);
                                nRemoveList.add(parentBean);
                            }
                        } else {
                            // For the same version the earlier roll is reused, so the result holds
                            // across refreshes; for example, a stored isShow of 0 keeps the entry
                            // hidden.
                            currentBean.setShowData(parentBean.getIsShow() == 1);
                        }

                    } else {
                        //未下发
                        if (currentBean.getIsPercent() == 1) {
                            // On first sight with a percentage, the entry is rolled and a new
                            // record comes from createProcess.
                            applyServerBean(mapsParent, currentBean, null);
                        } else {
                            // On first sight without a percentage, the entry is shown and nothing
                            // is stored for it.
                            currentBean.setShowData(true);
                        }
                    }
                }
            }

        }
        // The hooks run after every show flag is set but before any database write, so
        // onDataLoaded sees the final flags while storage may still hold old values.
        dispatchData(errorType, errorMsg, tServerConfigs);
        Logger.logDebug("数据测试", "数据筛选结束时间：" + System.currentTimeMillis());
        Logger.logDebug("数据测试", "数据库操作开始时间：" + System.currentTimeMillis());
        // 5.用mapsParent把第3步骤的数据进行保存
        if (!mapsParent.isEmpty()) {
            Iterator<Map.Entry<Integer, T>> iterator = mapsParent.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, T> entry = iterator.next();
                DBSupport cacheBean = entry.getValue();
                if (cacheBean != null) {
                    // save is called on each record in the map, both untouched stored ones and
                    // those written by applyServerBean.
                    cacheBean.save();
                }
            }
            mapsParent.clear();
        }
        // 6. 步骤4.2.2.2中的删除
        if (!nRemoveList.isEmpty()) {
            IDatabase iDatabase = DatabaseManager.getInstance().getIDatabaseForClass(cls);
            if (iDatabase != null) {
                for (T materialTarget : nRemoveList) {
                    // Deletes by config ID, so every row with that ID goes, not only the queued
                    // instance.
                    iDatabase.deleteAll(cls, "configid = ?", materialTarget.getConfigID() + "");
                }
            }
            nRemoveList.clear();
        }
        Logger.logDebug("数据测试", "数据库操作结束时间：" + System.currentTimeMillis());
        Logger.logDebug("数据测试", "方法结束时间：" + System.currentTimeMillis());
    }

    /**
     * Rolls the percentage once and writes the same outcome to the server bean's show flag and to
     * the record's isShow (1 shown, 0 hidden). A null record is replaced by a fresh one from
     * createProcess. The record is put into mapsParent under its config ID, so filterAndSave saves
     * it.
     */
    protected void applyServerBean(ConcurrentHashMap<Integer, T> mapsParent, ServerCommonBean serverCommonBean, T t) {
        boolean isInPercent = isInPercent(serverCommonBean.getPercentValue());
        serverCommonBean.setShowData(isInPercent);
        if (t == null) {
            t = createProcess();
        }
        t.setIsShow(isInPercent ? 1 : 0);
        t.setConfigID(serverCommonBean.getConfigID());
        t.setPercentValue(serverCommonBean.getPercentValue());
        t.setConfigVerID(serverCommonBean.getConfigVerID());
        mapsParent.put(serverCommonBean.getConfigID(), t);
    }

    /**
     * Lazily reads the JSON stored under basicPackageInfoBean. An empty string or a parse
     * exception yields a new default bean, and the result is cached in the field for later calls.
     */
    public BasicPackageInfoBean getBasicPackageInfo() {
        if (basicPackageInfo == null) {
            try {
                String basicPackageInfoStr = PersistCache.getDefault().getString("basicPackageInfoBean", "");
                if (!TextUtils.isEmpty(basicPackageInfoStr)) {
                    basicPackageInfo = GsonUtils.fromJson(basicPackageInfoStr, BasicPackageInfoBean.class);
                } else {
                    basicPackageInfo = new BasicPackageInfoBean();
                }
            } catch (Exception e) {
                e.printStackTrace();
                basicPackageInfo = new BasicPackageInfoBean();
            }
        }
        return basicPackageInfo;
    }

    /**
     * Each group is parsed in its own try block, so a missing key, an empty list or bad JSON nulls
     * only that field; a missing key fails on get(0) and the exception is caught. Only the first
     * bean of each list is used, and its start and end times are copied onto the parsed config.
     * The method is synchronized on the loader, so concurrent parses don't interleave their field
     * writes.
     */
    protected synchronized void parseServerConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs) {
        if (tServerConfigs == null) {
            Logger.logTrace("ConfigService", " gson server config fail ");
            return;
        }
        try {
            updateConfig = GsonUtils.fromJson(tServerConfigs.get("updateConfig").get(0).getData(), UpdateConfigBean.class);
            updateConfig.setStartTime(tServerConfigs.get("updateConfig").get(0).getStartTime());
            updateConfig.setEndTime(tServerConfigs.get("updateConfig").get(0).getEndTime());
        } catch (Exception e) {
            Logger.logTrace("ConfigService", " gson update config fail ");
            updateConfig = null;
        }
        try {
            grayReleaseConfig = GsonUtils.fromJson(tServerConfigs.get("grayReleaseConfig").get(0).getData(), GrayReleaseConfigBean.class);
            grayReleaseConfig.setStartTime(tServerConfigs.get("grayReleaseConfig").get(0).getStartTime());
            grayReleaseConfig.setEndTime(tServerConfigs.get("grayReleaseConfig").get(0).getEndTime());
        } catch (Exception e) {
            Logger.logTrace("ConfigService", " gson gray release config fail ");
            grayReleaseConfig = null;
        }
        try {
            commentConfig = GsonUtils.fromJson(tServerConfigs.get("appCommentConfig").get(0).getData(), CommentConfigBean.class);
            commentConfig.setStartTime(tServerConfigs.get("appCommentConfig").get(0).getStartTime());
            commentConfig.setEndTime(tServerConfigs.get("appCommentConfig").get(0).getEndTime());
        } catch (Exception e) {
            Logger.logTrace("ConfigService", " gson comment config fail ");
            commentConfig = null;
        }
        try {
            pushConfig = GsonUtils.fromJson(tServerConfigs.get("pushConfig").get(0).getData(), PushConfigBean.class);
            pushConfig.setStartTime(tServerConfigs.get("pushConfig").get(0).getStartTime());
            pushConfig.setEndTime(tServerConfigs.get("pushConfig").get(0).getEndTime());
        } catch (Exception e) {
            Logger.logTrace("ConfigService", " gson push config fail ");
            pushConfig = null;
        }
    }

    /**
     * Wraps the error type and change flag into a RequestResultParam; with no listener set, the
     * call does nothing.
     */
    protected void notifyResult(String errType, boolean hasChanged) {
        if (listener == null) {
            return;
        }
        listener.onRequestResult(RequestResultParam.build(errType, hasChanged));
    }

    protected void clearConfigs() {
        updateConfig = null;
        grayReleaseConfig = null;
        commentConfig = null;
        pushConfig = null;
    }

    /**
     * Sets targetReported on every bean of a group to whether that group's key is among statData's
     * stat codes. If statData or its code list is null, every bean gets false. Null entries and
     * null or empty lists are skipped.
     */
    protected void applyStatCodes(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs, StatData statData) {
        if (tServerConfigs == null || tServerConfigs.isEmpty()) {
            return;
        }
        for (Map.Entry<String, CopyOnWriteArrayList<ServerCommonBean>> entry : tServerConfigs.entrySet()) {
            if (entry == null) {
                continue;
            }
            List<ServerCommonBean> beans = entry.getValue();
            if (beans == null || beans.isEmpty()) {
                continue;
            }
            boolean targetReported = statData != null && statData.getStatCodes() != null && statData.getStatCodes().contains(entry.getKey());
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).setTargetReported(targetReported);
            }
        }
    }

    public GrayReleaseConfigBean getGrayReleaseConfig() {
        return grayReleaseConfig;
    }

    public PushConfigBean getPushConfig() {
        return pushConfig;
    }

    public UpdateConfigBean getUpdateConfig() {
        return updateConfig;
    }

    public String getPath() {
        return path;
    }

    public CommentConfigBean getCommentConfig() {
        return commentConfig;
    }

    /**
     * Reads the field directly rather than through getBasicPackageInfo, so before setupBasicInfo
     * or a lazy load has filled it, the call changes and persists nothing.
     */
    public void setConfigDataSwitch(boolean switchConfigDataProcess) {
        if (basicPackageInfo != null) {
            basicPackageInfo.setConfigDataProcessSwitch(switchConfigDataProcess);
            PersistCache.getDefault().putString("basicPackageInfoBean", GsonUtils.toJson(basicPackageInfo));
        }
    }

    /**
     * nextInt(100) yields 0 to 99, so the chance of true is percentValue percent. For example, 30
     * gives true for 30 of the 100 outcomes; 0 or less never does, and 100 or more always does. A
     * new Random is made on each call.
     */
    private boolean isInPercent(int percentValue) {
        Random random = new Random();
        int val = random.nextInt(100);
        return val < percentValue;
    }

    public void setListener(ConfigResultCallback listener) {
        this.listener = listener;
    }

    /**
     * All three load entry points end in filterAndSave; the shorter ones pass null for the strings
     * they lack.
     */
    protected void loadConfigs(final String assetsName, final String errorType, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs, Class<T> cls) {
        filterAndSave(assetsName, errorType, tServerConfigs, cls);
    }

    protected void loadConfigsByKey(final String errorType, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs, Class<T> cls) {
        filterAndSave(null, errorType, tServerConfigs, cls);
    }

    protected void loadConfigsDefault(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs, Class<T> cls) {
        loadConfigsByKey(null, tServerConfigs, cls);
    }

    /**
     * Must return a fresh record; applyServerBean fills its ID, percent, version and isShow before
     * it is saved.
     */
    public abstract T createProcess();

    /**
     * Returns null here, so callers must handle null unless a subclass overrides this method.
     */
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getServerConfigs() {
        return null;
    }

    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getServerConfigsFor(String key) {
        return null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * In this hook chain dispatchData drops assetsName and calls onDataReady, which drops
     * errorType and calls onDataLoaded, empty here. A subclass can override at any of the three
     * levels.
     */
    protected void dispatchData(final String assetsName, final String errorType, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs) {
        onDataReady(errorType, tServerConfigs);
    }

    protected void onDataReady(final String errorType, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs) {
        onDataLoaded(tServerConfigs);
    }

    protected void onDataLoaded(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> tServerConfigs) {
    }

    /**
     * Same as initBasicWithSwitch with isPad false.
     */
    public void initBasic(int packageType, boolean isDebug, boolean switchConfigDataProcess) {
        initBasicWithSwitch(packageType, isDebug, false, switchConfigDataProcess);
    }

    public void initBasicWithSwitch(int packageType, boolean isDebug, boolean isPad, boolean switchConfigDataProcess) {
        setupBasicInfo(packageType, isDebug, isPad, switchConfigDataProcess);
    }

    /**
     * Always builds a new info bean, replacing any cached or lazily loaded one, and persists it as
     * JSON under the key that getBasicPackageInfo reads. The debug flag is read back from BBConfig
     * after being set, and the base URL is chosen by isDebug.
     */
    private void setupBasicInfo(int packageType, boolean isDebug, boolean isPad, boolean switchConfigDataProcess) {
        BBConfig.getInstance().setDebug(isDebug);
        String baseUrl = isDebug ? "https://config-dev.example/" : "https://config.example/";
        basicPackageInfo = new BasicPackageInfoBean();
        basicPackageInfo.setDebug(BBConfig.getInstance().isDebug());
        basicPackageInfo.setPackageType(packageType);
        basicPackageInfo.setBaseUrl(baseUrl);
        basicPackageInfo.setPad(isPad);
        basicPackageInfo.setConfigDataProcessSwitch(switchConfigDataProcess);
        PersistCache.getDefault().putString("basicPackageInfoBean", GsonUtils.toJson(basicPackageInfo));

        //如果是升级App 记录当前版本号
        if (AppUtils.getAppVersionCode() != PersistCache.getDefault().getInt("app_version_code", 0)) {
            PersistCache.getDefault().putInt("app_version_code", AppUtils.getAppVersionCode());
        }
        //初始化数据库
        try {
            // Sets up the module that DatabaseManager uses in filterAndSave; a failure is printed
            // and swallowed.
            DatabaseManager.getInstance().initModule("dbconfig_dataprocess", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here, so the callback is never invoked unless a subclass overrides this method.
     */
    public void requestConfig(String basicPackageInfo, String pack, boolean isDebug, ConfigLoadCallback<R> callback) {
    }

    public void requestNestedProduct(NestedProductParam nestedProductParam, String basicPackageInfo, String pack, boolean isDebug, ConfigLoadCallback<R> callback) {
    }

}
