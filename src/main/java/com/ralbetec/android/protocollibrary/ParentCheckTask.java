/*
 * Carries a pending protocol action to the UI thread and asks the callback for a parent check. It
 * supplies a ParentCheckCallback that holds this task's data for the retry.
 */
package com.ralbetec.android.protocollibrary;

import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;

class ParentCheckTask implements Runnable {
    final IDeeplinkProtocolInterface idpi;
    final TurnToInfo info;
    final String url;
    /**
     * The deeplinkUrl, passed back to doDeeplinkProtocol on success.
     */
    final String extra;

    ParentCheckTask(IDeeplinkProtocolInterface idpi, TurnToInfo info, String url, String extra) {
        this.idpi = idpi;
        this.info = info;
        this.url = url;
        this.extra = extra;
    }

    @Override
    public void run() {
        idpi.parentCheck(info.parentchecktype, new ParentCheckCallback(this), info.parentchecktitle, info.client);
    }
}
