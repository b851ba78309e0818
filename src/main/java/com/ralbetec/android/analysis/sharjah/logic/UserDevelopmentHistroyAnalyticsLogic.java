/*
 * Buffers page-jump entries in memory, retagged as development history, until coerceUploadReport
 * writes them to the database in one transaction and starts an upload of stored data.
 */
package com.ralbetec.android.analysis.sharjah.logic;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 成长历史统计：收集页面跳转记录，回到后台或退出时一并入库上报
 */
public class UserDevelopmentHistroyAnalyticsLogic {
    /**
     * Copy-on-write, so adds on one thread and the snapshot taken on another never throw
     * ConcurrentModificationException.
     */
    private final List<UserBehaviorEntry> historyList = new CopyOnWriteArrayList<>();

    public void syncFilterDevelopmentHistoryToList(UserBehaviorEntry entry, String eventType) {
        // Other event types are ignored; the entry itself is retagged, so the caller's object
        // changes too.
        if (entry != null && "event_type_page_jump".equals(eventType)) {
            entry.setEventType("event_type_development_history");
            historyList.add(entry);
        }
    }

    public void coerceUploadReport() {
        if (historyList.isEmpty()) {
            return;
        }
        List<UserBehaviorEntry> copy = new ArrayList<>(historyList);
        // Removes only the snapshotted entries, matched by identity since UserBehaviorEntry does
        // not override equals, so entries added after the copy wait for the next flush.
        historyList.removeAll(copy);
        SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(copy);
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().uploadRecodeInfo(false);
    }
}
