/*
 * Keeps developer-mode settings in SharedPreferences as Gson JSON under two keys: one
 * DeveloperBean under "developer" and a list of DeveloperExtraBean switches under
 * "developer_others". A single instance reached through getDefault holds the isDebug flag and the
 * debug and release domain strings. These choose the default bean used when nothing is stored.
 * Each bean setter reads the stored bean, changes one field and writes the whole JSON back. Extra
 * switches are registered by setExtraOption, saved by saveDeveloperItemBean, and read by
 * isExtraSwitchOpened and translate, which report a switch as open only while isDebug is true.
 */
package com.ralbetec.jalnoren.android.developer.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.developer.bean.DeveloperBean;
import com.ralbetec.android.develop.bean.DeveloperExtraBean;
import com.ralbetec.jalnoren.core.AppHolder;
import com.ralbetec.jalnoren.core.util.SharedPreferencesHelper;

import java.util.List;

public class DeveloperHelper {

    private static final String SP_KEY_DEVELOPER = "developer";
    private static final String SP_KEY_DEVELOPER_OTHERS = "developer_others";
    /**
     * Static and created once by the constructor; every read and write in this class goes through
     * it.
     */
    private static SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Runs once, when SingletonHolder is first loaded. AppHolder.getApp() must already return the
     * application by the first getDefault call, because its context backs the preferences.
     */
    private DeveloperHelper() {
        initSharedPreferencesHelper(AppHolder.getApp().getApplicationContext());
    }

    /**
     * 获取对象实例
     *
     * @return 能够操作开发者模式SharedPreferences内容的DeveloperHelper对象
     */
    public static DeveloperHelper getDefault() {
        // The holder idiom defers creating the instance until this first call. The JVM runs class
        // initialization once and thread-safely.
        return SingletonHolder.instance;
    }

    /**
     * 获取框架封装的开发者信息(json)
     *
     * @return 返回调试模式下对应的配置(DeveloperBean类)json
     */
    private String getDebugDeveloperBeanJson() {
        // Debug defaults turn on developer mode, the ad, API and app logs, and test ad data, while
        // the Umeng log and host replace stay off. The domain URLs are copied from the current
        // debug fields, so set those fields before this runs; a null field leaves that URL null.
        DeveloperBean developerBean = new DeveloperBean();
        developerBean.setDeveloper(true);
        developerBean.setShowAdLog(true);
        developerBean.setShowUmengLog(false);
        developerBean.setShowApiLog(true);
        developerBean.setShowAppLog(true);
        developerBean.setShowDebugAdData(true);
        developerBean.setOpenedHostReplace(false);
        developerBean.setMediaDomainUrl(debugMediaDomain);
        developerBean.setConfigDomainUrl(debugConfigDomain);
        developerBean.setAppDomainUrl(debugAppDomain);
        Gson gson = new Gson();
        return gson.toJson(developerBean);
    }

    /**
     * 获取框架封装的开发者信息(json)
     *
     * @return 返回正式模式下对应的配置(DeveloperBean类)json
     */
    private String getReleaseDeveloperBeanJson() {
        // Release defaults turn every log and test-data flag off and host replace on, and take the
        // release domain fields.
        DeveloperBean developerBean = new DeveloperBean();
        developerBean.setDeveloper(false);
        developerBean.setShowAdLog(false);
        developerBean.setShowUmengLog(false);
        developerBean.setShowApiLog(false);
        developerBean.setShowAppLog(false);
        developerBean.setShowDebugAdData(false);
        developerBean.setOpenedHostReplace(true);
        developerBean.setMediaDomainUrl(releaseMediaDomain);
        developerBean.setConfigDomainUrl(releaseConfigDomain);
        developerBean.setAppDomainUrl(releaseAppDomain);
        Gson gson = new Gson();
        return gson.toJson(developerBean);
    }


    /**
     * 初始化开发者模式的SharedPreferences
     *
     * @param context 上下文
     */
    private static void initSharedPreferencesHelper(Context context) {
        // The null check keeps the first helper, so later calls never replace the shared
        // preferences object.
        if (sharedPreferencesHelper == null) {
            sharedPreferencesHelper = new SharedPreferencesHelper(context, null);
        }
    }

    /**
     * 是否为调试模式，决定默认配置以及其他功能开关是否生效
     */
    private boolean isDebug;

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Not persisted, so each process starts with false. Set it before relying on defaults or extra
     * switches: getDeveloperBean and setDeveloperBean read it at call time, and
     * isExtraSwitchOpened returns false while it is false.
     */
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * 测试环境的多媒体域名
     */
    private String debugMediaDomain = "test.api-media.example";

    public String getDebugMediaDomain() {
        return debugMediaDomain;
    }

    public void setDebugMediaDomain(String debugMediaDomain) {
        this.debugMediaDomain = debugMediaDomain;
    }


    /**
     * 正式环境的多媒体域名
     */
    private String releaseMediaDomain = "api-media.example";

    public String getReleaseMediaDomain() {
        return releaseMediaDomain;
    }

    public void setReleaseMediaDomain(String releaseMediaDomain) {
        this.releaseMediaDomain = releaseMediaDomain;
    }

    /**
     * 测试环境的配置域名
     */
    private String debugConfigDomain;

    public String getDebugConfigDomain() {
        return debugConfigDomain;
    }

    /**
     * The config and app domain fields start null, unlike the media domains. Set them before the
     * default beans are built, or those URLs are stored as null.
     */
    public void setDebugConfigDomain(String debugConfigDomain) {
        this.debugConfigDomain = debugConfigDomain;
    }

    /**
     * 正式环境的配置域名
     */
    private String releaseConfigDomain;

    public String getReleaseConfigDomain() {
        return releaseConfigDomain;
    }

    public void setReleaseConfigDomain(String releaseConfigDomain) {
        this.releaseConfigDomain = releaseConfigDomain;
    }

    /**
     * 测试环境app域名
     */
    private String debugAppDomain;

    public String getDebugAppDomain() {
        return debugAppDomain;
    }

    public void setDebugAppDomain(String debugAppDomain) {
        this.debugAppDomain = debugAppDomain;
    }

    /**
     * 正式环境app域名
     */
    private String releaseAppDomain;

    public String getReleaseAppDomain() {
        return releaseAppDomain;
    }

    public void setReleaseAppDomain(String releaseAppDomain) {
        this.releaseAppDomain = releaseAppDomain;
    }

    /**
     * 获取开发者信息的实体类
     *
     * @return 返回DeveloperBean类的对象，当前配置的开发者模式信息全部存储在DeveloperBean类对象中
     */
    public DeveloperBean getDeveloperBean() {
        // The debug or release default applies only when no bean is stored under the key; both
        // builders still run on every call. Once a bean is saved, changing isDebug has no effect
        // here until setDeveloperBean overwrites it.
        String json = sharedPreferencesHelper.get(SP_KEY_DEVELOPER, isDebug ? getDebugDeveloperBeanJson() : getReleaseDeveloperBeanJson());
        return new Gson().fromJson(json, new TypeToken<DeveloperBean>() {
        }.getType());
    }

    /**
     * 设置开发者模式默认配置
     */
    public void setDeveloperBean() {
        // Overwrites the stored bean with fresh defaults for the current mode, discarding earlier
        // toggles, including the XXT flag.
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, isDebug ? getDebugDeveloperBeanJson() : getReleaseDeveloperBeanJson());
    }

    /**
     * 设置当前模式的开发者开关状态
     *
     * @param isDeveloper true 开启开发者模式，false 关闭开发者模式
     */
    public void setDeveloper(boolean isDeveloper) {
        // Each setter below loads the current bean, or the mode defaults if none is stored,
        // changes one field and stores the whole bean. The other fields therefore keep their
        // stored values. On first use this also persists the defaults.
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setDeveloper(isDeveloper);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置开发者模式是否关闭XXT加密模式
     *
     * @param isClose true 关闭XXT加密模式，false 不关闭
     */
    public void setCloseXXTEncryptMode(boolean isClose) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setCloseXXTEncryptMode(isClose);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关是否显示广告日志信息
     *
     * @param isShowAdLog true 显示广告日志信息，false 不显示广告日志信息
     */
    public void setShowAdLog(boolean isShowAdLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowAdLog(isShowAdLog);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关是否显示UMENG日志信息
     *
     * @param isShowUmengLog true 显示UMENG日志信息，false 不显示UMENG日志信息
     */
    public void setShowUmengLog(boolean isShowUmengLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowUmengLog(isShowUmengLog);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关是否显示接口日志信息
     *
     * @param isShowApiLog true 显示接口日志信息，false 不显示接口日志信息
     */
    public void setShowApiLog(boolean isShowApiLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowApiLog(isShowApiLog);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关是否显示应用日志信息
     *
     * @param isShowAppLog true 显示应用日志信息，false 不显示应用日志信息
     */
    public void setShowAppLog(boolean isShowAppLog) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowAppLog(isShowAppLog);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关是否加载测试广告数据
     *
     * @param isShowDebugAdData true 加载测试广告数据，false 不加载测试广告数据
     */
    public void setShowDebugAdData(boolean isShowDebugAdData) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowDebugAdData(isShowDebugAdData);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关是否替换接口域名
     *
     * @param isOpenedHostReplace true 替换接口域名，false 不替换接口域名
     */
    public void setOpenedHostReplace(boolean isOpenedHostReplace) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setOpenedHostReplace(isOpenedHostReplace);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关的多媒体域名
     *
     * @param isOpenedRelease 是否是正式环境的多媒体域名
     */
    public void setMediaDomainUrl(boolean isOpenedRelease) {
        DeveloperBean developerBean = getDeveloperBean();
        // The domain is read from this helper's fields at call time: true stores
        // releaseMediaDomain, false stores debugMediaDomain.
        developerBean.setMediaDomainUrl(isOpenedRelease ? releaseMediaDomain : debugMediaDomain);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关的配置域名
     *
     * @param isOpenedRelease 是否是正式环境的配置域名
     */
    public void setConfigDomainUrl(boolean isOpenedRelease) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setConfigDomainUrl(isOpenedRelease ? releaseConfigDomain : debugConfigDomain);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 设置当前模式开发者开关的App域名
     *
     * @param isOpenedRelease 是否是正式环境的App域名
     */
    public void setAppDomainUrl(boolean isOpenedRelease) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setAppDomainUrl(isOpenedRelease ? releaseAppDomain : debugAppDomain);
        sharedPreferencesHelper.put(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 增加其他功能模块项
     *
     * @param option 其他功能列表及配置
     */
    public void setExtraOption(DeveloperExtraOption option) {
        // removeAll below changes this list, so the option must return a modifiable list.
        List<DeveloperExtraBean> developerItemList = option.getDeveloperItemList();
        List<DeveloperExtraBean> oldItemList = listDeveloperItemBean();
        // Example: stored [A open, B] and offered [A, C]. retainAll leaves [A open], removeAll
        // leaves [C], and the saved result is [A open, C]. Saved states survive, and items the
        // option no longer offers are dropped. Both matches use DeveloperExtraBean.equals.
        if (oldItemList != null && oldItemList.size() > 0) {
            //保留仍存在的已保存项，并追加新增项
            oldItemList.retainAll(developerItemList);
            developerItemList.removeAll(oldItemList);
            oldItemList.addAll(developerItemList);
            sharedPreferencesHelper.put(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(oldItemList));
        } else {
            // With nothing stored, or a read that failed, the offered list is saved as given.
            sharedPreferencesHelper.put(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(developerItemList));
        }
    }

    /**
     * 返回其他功能模块的信息列表
     *
     * @return 其他功能模块列表集合
     */
    public List<DeveloperExtraBean> listDeveloperItemBean() {
        try {
            // Any exception during reading or parsing is printed and turned into a null return;
            // every caller here treats null and empty alike.
            String developerExtraListJson = sharedPreferencesHelper.get(SP_KEY_DEVELOPER_OTHERS, "");
            return new Gson().fromJson(developerExtraListJson,
                    new TypeToken<List<DeveloperExtraBean>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 返回某一条开发者配置项信息
     *
     * @param description 开发者开关的 description字段
     * @return 某一行开发者开关信息
     */
    public DeveloperExtraBean getDeveloperExtraBean(String description) {
        List<DeveloperExtraBean> list = listDeveloperItemBean();
        if (null == list || list.size() == 0) {
            return null;
        }
        for (DeveloperExtraBean item : list) {
            // Matches on the stored description and returns the first hit, so duplicate
            // descriptions resolve to the earliest entry.
            if (item.getDescription().equals(description)) {
                return item;
            }
        }
        return null;
    }

    public int translate(String description, int value) {
        if (isExtraSwitchOpened(description)) {
            // Integer division when the switch is open: translate(key, 65) gives 6 and
            // translate(key, 9) gives 0. Otherwise the value comes back unchanged.
            return value / 10;
        }
        return value;
    }

    /**
     * 是否开启某功能
     *
     * @param description 开发者开关的 description字段
     * @return 仅在调试模式下且该开关已打开时返回true
     */
    public boolean isExtraSwitchOpened(String description) {
        // Outside debug mode every extra switch reads as closed, whatever is stored.
        if (!isDebug) {
            return false;
        }
        DeveloperExtraBean item = getDeveloperExtraBean(description);
        return null != item && item.isOpened();
    }

    /**
     * 保存某个开关修改的内容
     *
     * @param item 要保存的项
     */
    public void saveDeveloperItemBean(DeveloperExtraBean item) {
        List<DeveloperExtraBean> list = listDeveloperItemBean();
        if (null != list && list.size() > 0) {
            // indexOf finds the stored counterpart through DeveloperExtraBean.equals, and the
            // passed bean replaces it before the list is rewritten. With nothing stored, nothing
            // is written.
            list.set(list.indexOf(item), item);
            sharedPreferencesHelper.put(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(list));
        }
    }

    /**
     * 用于实现其他功能模块项及配置的接口
     */
    public interface DeveloperExtraOption {
        /**
         * setExtraOption removes elements from the returned list, so return a new modifiable list
         * on each call.
         */
        List<DeveloperExtraBean> getDeveloperItemList();
    }

    /**
     * Loaded only when getDefault first reads instance, which delays the constructor and its
     * AppHolder lookup until then.
     */
    private static class SingletonHolder {
        private static final DeveloperHelper instance = new DeveloperHelper();
    }
}
