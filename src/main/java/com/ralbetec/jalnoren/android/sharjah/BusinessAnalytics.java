/*
 * Coordinates three lazily created analytics logics (active, behavior and operation) with the
 * shared BusinessLogicManager. init starts the manager, opens a session on all three logics, and
 * may run device init. startSession, endSession and upload then go to each logic in the same fixed
 * order, and upload only runs once device init info exists. Push tokens and user tags go to Aiolos
 * through InitManager.
 */
package com.ralbetec.jalnoren.android.sharjah;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.aiolos.analytics.InitManager;
import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.analysis.sharjah.logic.UserDevelopmentHistroyAnalyticsLogic;
import com.ralbetec.jalnoren.android.sharjah.logic.IExitRequestCallBack;
import com.ralbetec.jalnoren.android.sharjah.logic.OperationLogic;
import com.ralbetec.jalnoren.android.sharjah.logic.UserActiveAnalyticsLogic;
import com.ralbetec.jalnoren.android.sharjah.logic.UserBehaviorAnalyticsLogic;
import com.ralbetec.jalnoren.android.sharjah.store.SharjahSpf;

import java.util.Collections;

/**
 * 旧版SDK的业务统计：行为、成长历史与页面由当前版本的BusinessLogicManager处理，活跃、推送token与用户标签交给Aiolos
 */
public class BusinessAnalytics {
    /**
     * Created on first use by its getter and reused afterwards. Code reads it only through the
     * getter, so it is never seen as null.
     */
    private UserActiveAnalyticsLogic userActiveLogic;
    private UserBehaviorAnalyticsLogic userBehaviorLogic;
    private OperationLogic mediaLogic;

    public void init() {
        // The manager is started before any session is opened.
        BusinessLogicManager.getInstance().startup();
        startSession(false);
        // Device init runs here only when the SDK config asks for it. Otherwise, login is the path
        // in this class that triggers it.
        if (SharjahSDK.getInstance().getSharjahConfigBuild().isAutoInitDeviceInterface()) {
            SharjahSDK.getInstance().initDeviceInterFace();
        }
    }

    public UserActiveAnalyticsLogic getUserActiveLogic() {
        // The check and creation do no locking.
        if (userActiveLogic == null) {
            userActiveLogic = new UserActiveAnalyticsLogic();
        }
        return userActiveLogic;
    }

    public UserActiveAnalyticsLogic getExitLogic() {
        // Returns the same active-logic instance, not a separate one.
        return getUserActiveLogic();
    }

    /**
     * 用户行为逻辑
     */
    public UserBehaviorAnalyticsLogic getUserBehaviorLogic() {
        if (userBehaviorLogic == null) {
            userBehaviorLogic = new UserBehaviorAnalyticsLogic();
        }
        return userBehaviorLogic;
    }

    /**
     * 成长历史逻辑
     */
    public UserDevelopmentHistroyAnalyticsLogic getDevelopmentHistoryLogic() {
        // Not cached here; each call asks the manager.
        return BusinessLogicManager.getInstance().getUserDevelopmentHistroyAnalyticsLogic();
    }

    public OperationLogic getMediaLogic() {
        if (mediaLogic == null) {
            mediaLogic = new OperationLogic();
        }
        return mediaLogic;
    }

    public Activity getCurrentPage() {
        return BusinessLogicManager.getInstance().currentActivity();
    }

    /**
     * 设备初始化完成（有设备信息）后才上报，之前的数据只入库
     */
    public boolean isUploadEnabled() {
        // Rechecked on every call, so upload begins to work as soon as device init info appears.
        return !TextUtils.isEmpty(BBSharjahAnalysis.getInstance().getDeviceInitInfo());
    }

    public void startSession(boolean flag) {
        // Every logic gets the same flag, in the fixed order active, behavior, operation.
        getUserActiveLogic().createNewSessionMethod(flag);
        getUserBehaviorLogic().createNewSessionMethod(flag);
        getMediaLogic().createNewSessionMethod(flag);
    }

    public void endSession() {
        // Goes over the same three logics in the same order as startSession.
        getUserActiveLogic().updateSessionDataMethod();
        getUserBehaviorLogic().updateSessionDataMethod();
        getMediaLogic().updateSessionDataMethod();
    }

    /**
     * 上报各逻辑的数据；未完成设备初始化时数据留在库中
     */
    public void upload(int dataType) {
        // Returns before any getter runs, so a disabled upload creates no logic objects.
        if (!isUploadEnabled()) {
            return;
        }
        getUserActiveLogic().uploadRecodeInfo(dataType);
        getUserBehaviorLogic().uploadRecodeInfo(dataType);
        getMediaLogic().uploadRecodeInfo(dataType);
    }

    /**
     * 退出上报：行为逻辑上报结束时回调一次，活跃逻辑记下退出时间后回调一次，回调的key为逻辑类名
     */
    public void exit(IExitRequestCallBack callBack) {
        BusinessLogicManager.getInstance().exitReport(callBack);
        // The forced write runs after the manager's exit report and before the second callback,
        // and it runs even when the callback is null.
        getExitLogic().forceExitInsertDB();
        if (callBack != null) {
            // The key is the simple class name of UserActiveAnalyticsLogic.
            callBack.requestCallBackInterface(UserActiveAnalyticsLogic.class.getSimpleName());
        }
    }

    /**
     * 保存推送token供请求头带上，并交给Aiolos上报
     */
    public void submitToken(String deviceToken, int dtType) {
        // Stored under fixed keys before the Aiolos call, so the saved values do not depend on the
        // report.
        SharjahSpf.getInstance().putString("spf_key_submit_token", deviceToken);
        SharjahSpf.getInstance().putInt("spf_key_submit_token_platform", dtType);
        InitManager.getInstance().getEventReporter().uploadPushToken(deviceToken, dtType);
    }

    public void updateUserTag(long userId, String key, String value) {
        // The key serves both as the tag name and as the key of the single map entry: key "level"
        // with value "3" sends {level=3}.
        InitManager.getInstance().getCountReporter().updateUserTag(userId, key, Collections.singletonMap(key, value));
    }

    /**
     * 登录后为新会话重新做设备初始化
     */
    public void login() {
        // Runs device init every time, unlike init, which checks the config flag first.
        SharjahSDK.getInstance().initDeviceInterFace();
    }
}
