/*
 * Tags behaviour entries with their event type and hands them to the presenter from
 * BusinessLogicManager, which also runs the uploads started here. As the UploadStatusCallback, it
 * notifies the exit listener when an upload request finishes, so that listener must be set before
 * the request it waits for ends.
 */
package com.ralbetec.android.analysis.sharjah.logic;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.port.IRequestOverForExit;

import app.log2.Logger;
import callback.UploadStatusCallback;

/**
 * 用户行为统计：写入行为（立即上报或入库）、上报库中数据、退出时强制上报并在结束时回调
 */
public class UserBehaviorAnalyticsLogic implements UploadStatusCallback {

    private IRequestOverForExit requestOverForExit;

    public void setRequestOverForExitListener(IRequestOverForExit listener) {
        this.requestOverForExit = listener;
    }

    /**
     * 记录一条行为；eventType 标明页面跳转、数据校验或自定义事件
     *
     * @param clearCollectSharjahSID 为true时该条不再带会话id上报（会话结束后补记的数据）
     */
    public void writeUserBehaviorToList(UserBehaviorEntry entry, String eventType, boolean clearCollectSharjahSID) {
        if (entry == null) {
            return;
        }
        entry.setEventType(eventType);
        if (clearCollectSharjahSID) {
            // The session id is cleared to "", not nulled.
            entry.setSessionID("");
        }
        BusinessLogicManager.getInstance().userBehaviorPresenter().recordBehavior(entry);
    }

    public void uploadRecodeInfo() {
        // The default upload ignores the time window.
        uploadRecodeInfo(false);
    }

    /**
     * 上报库中数据
     *
     * @param checkExpire 为true时只上报时间窗口内的数据
     */
    public void uploadRecodeInfo(boolean checkExpire) {
        BusinessLogicManager.getInstance().userBehaviorPresenter().startUpload(checkExpire);
    }

    /**
     * 强制上报库中全部数据
     */
    public void coerceUploadReport() {
        Logger.logTrace("bb_sharjah", "强制上报");
        // Same as uploadRecodeInfo(false), with a trace log added.
        uploadRecodeInfo(false);
    }

    /**
     * 一次上报请求结束；退出上报时通知退出监听，只通知一次
     */
    @Override
    public void onceRequestOverStatusCallBack() {
        // The field is read once and cleared before notifying, so the listener fires for the first
        // finished request only; setting a listener again arms it for the next one.
        IRequestOverForExit listener = requestOverForExit;
        if (listener != null) {
            requestOverForExit = null;
            listener.iRequestCallBackForExit();
        }
    }
}
