/*
 * Resumes a protocol action after a successful parent check. It reruns doDeeplinkProtocol with the
 * task's data and then drops the cached TurnToInfo for that URL. A failed check is only logged.
 */
package com.ralbetec.android.protocollibrary;

import app.log2.Logger;

import callback2.ResultCallback;

import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;

/**
 * 家长验证结果回调，验证成功后执行原来的跳转
 */
class ParentCheckCallback implements ResultCallback {
    final ParentCheckTask parentTask;

    ParentCheckCallback(ParentCheckTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onSuccess() {
        Logger.logWarning("===BrowserX5WebViewClient===" + "家长验证验证成功，执行对应操作");
        TurnToInfo info = parentTask.info;
        // The empty type is what lets the rerun pass the parent-check guard instead of asking
        // again.
        info.parentchecktype = "";
        BBProtocolLibraryManager.doDeeplinkProtocol(parentTask.url, info, parentTask.idpi, parentTask.extra);
        TurnToInfo.removeCache(parentTask.url);
    }

    @Override
    public void onFail() {
        Logger.logWarning("===BrowserX5WebViewClient===" + "家长验证验证失败，不执行对应操作");
    }
}
