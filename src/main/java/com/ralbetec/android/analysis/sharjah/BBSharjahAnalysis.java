/*
 * Process-wide entry point for Sharjah behaviour statistics. A lazily built singleton holds a
 * random session id fixed for its lifetime and the current page name, and customEventReport stamps
 * both onto each custom event before passing it to BusinessLogicManager. The module config is
 * static and replaceable, device init info comes from Aiolos, album records go straight to
 * SharjahDBManager, and analyticsTerminate turns the exit upload into a one-shot callback.
 */
package com.ralbetec.android.analysis.sharjah;

import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.ralbetec.jalnoren.android.sharjah.logic.IEasyExitCallBack;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.jalnoren.android.sharjah.logic.IExitRequestCallBack;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 行为统计（Sharjah）入口：模块配置、会话id、当前页面、设备初始化信息，以及自定义事件的记录
 */
public class BBSharjahAnalysis {

    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile BBSharjahAnalysis instance;
    /**
     * Static rather than per instance, so it can be replaced before getInstance is first called;
     * starts as a default bean.
     */
    private static SharjahAnalysisModuleConfigBuildBean configBuildBean = new SharjahAnalysisModuleConfigBuildBean();

    //每次启动生成一个会话id
    private final String sessionId = UUID.randomUUID().toString();
    /**
     * volatile so a page name set on one thread is seen by any thread building an event.
     */
    private volatile String pageName = "";

    public static BBSharjahAnalysis getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each creating one.
        if (instance == null) {
            synchronized (BBSharjahAnalysis.class) {
                if (instance == null) {
                    instance = new BBSharjahAnalysis();
                }
            }
        }
        return instance;
    }

    public static SharjahAnalysisModuleConfigBuildBean getAnalysisModuleConfigBuildBean() {
        return configBuildBean;
    }

    public static void setAnalysisModuleConfigBuildBean(SharjahAnalysisModuleConfigBuildBean bean) {
        // A null bean is ignored and the previous config kept.
        if (bean != null) {
            configBuildBean = bean;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        // Null is stored as "" so events never carry a null page name.
        this.pageName = pageName == null ? "" : pageName;
    }

    /**
     * 设备初始化信息（Aiolos 设备上报的返回），为空表示设备尚未初始化，数据只能先入库
     */
    public String getDeviceInitInfo() {
        return Aiolos.getInstance().getDeviceInitInfo();
    }

    /**
     * 记录一条自定义事件；事件码为空时丢弃
     */
    public UserBehaviorEntry customEventReport(String eventCode, Map<String, String> args) {
        // Both null and "" are rejected; the caller gets null and nothing is recorded.
        if (TextUtils.isEmpty(eventCode)) {
            return null;
        }
        UserBehaviorEntry entry = new UserBehaviorEntry();
        entry.setSessionID(sessionId);
        entry.setEventCode(eventCode);
        entry.setEventType("event_type_custom");
        entry.setPageName(pageName);
        entry.setCreateDate(System.currentTimeMillis());
        // The caller's map is copied, so later changes to args do not alter the recorded event.
        entry.setCustomMap(args == null ? new HashMap<String, String>() : new HashMap<>(args));
        BusinessLogicManager.getInstance().writeUserBehaviorToList(entry, "event_type_custom");
        // The returned entry is the same object the writer received.
        return entry;
    }

    public void saveUserVideoEntry(int albumId, String albumName, String albumDescribe, String albumImage) {
        SharjahDBManager.getInstance().saveUserVideoEntry(albumId, albumName, albumDescribe, albumImage);
    }

    /**
     * 退出应用前结束统计：强制上报，上报结束后回调一次；无网络时立即回调
     */
    public void analyticsTerminate(final IEasyExitCallBack callBack) {
        // Both the report callback and the offline branch below may fire; compareAndSet lets only
        // the first one call exitCallBack.
        final AtomicBoolean called = new AtomicBoolean(false);
        BusinessLogicManager.getInstance().exitReport(new IExitRequestCallBack() {
            @Override
            public void requestCallBackInterface(String key) {
                if (callBack != null && called.compareAndSet(false, true)) {
                    callBack.exitCallBack();
                }
            }
        });
        // Checked after exitReport starts, so when offline the callback fires at once; if the
        // report callback already fired, the flag keeps this branch from calling it again.
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext()) && callBack != null && called.compareAndSet(false, true)) {
            callBack.exitCallBack();
        }
    }
}
