/*
 * Adapts the older behavior calls to the current version's behavior logic, passing entries,
 * uploads and forced uploads straight through; session start and refresh do nothing here.
 */
package com.ralbetec.jalnoren.android.sharjah.logic;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.jalnoren.android.sharjah.entry.UserBehaviorEntry;

/**
 * 用户行为统计（旧版SDK）：行为交给当前版本的行为统计逻辑入库上报
 */
public class UserBehaviorAnalyticsLogic extends BaseLogic {

    public void writeUserBehaviorToList(UserBehaviorEntry entry, String eventType) {
        // The older entry type extends the current one, so it is passed unchanged, with false as
        // the third argument.
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().writeUserBehaviorToList(entry, eventType, false);
    }

    @Override
    public void createNewSessionMethod(boolean flag) {
    }

    @Override
    public void updateSessionDataMethod() {
    }

    @Override
    public void uploadRecodeInfo(int partnerId) {
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().uploadRecodeInfo(false);
    }

    @Override
    public void coerceUploadReport() {
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().coerceUploadReport();
    }
}
