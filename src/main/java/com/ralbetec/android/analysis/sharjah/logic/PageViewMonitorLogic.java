/*
 * Tracks one visible page at a time. onResume records the activity's class name and start time
 * unless the class carries @ClassFilter. A pause of that same activity, a move to the background
 * or a forced upload turns them into a page-view entry with dwell seconds, then clears them so the
 * same visit is never recorded twice.
 */
package com.ralbetec.android.analysis.sharjah.logic;

import android.app.Activity;

import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.analysis.sharjah.annotation.ClassFilter;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;

/**
 * 页面浏览监控：页面可见期间计时，离开页面时记录一条页面浏览（停留秒数）；@ClassFilter 标记的页面不计
 */
public class PageViewMonitorLogic {
    private String pageName;
    private long resumeTime;

    public void onResume(Activity activity) {
        // A filtered page leaves any earlier pageName in place, and its own onPause will not match
        // it.
        if (activity.getClass().isAnnotationPresent(ClassFilter.class)) {
            return;
        }
        pageName = activity.getClass().getName();
        resumeTime = System.currentTimeMillis();
    }

    public void onPause(Activity activity) {
        // Matching the name keeps a pause from a different activity from ending the current visit.
        if (pageName != null && pageName.equals(activity.getClass().getName())) {
            recordPageView();
        }
    }

    /**
     * 应用退到后台：结束当前页面的计时
     */
    public void jumpOutOfPager() {
        recordPageView();
    }

    /**
     * 结束当前页面并强制上报
     */
    public void coerceUploadReport() {
        recordPageView();
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().coerceUploadReport();
    }

    private void recordPageView() {
        if (pageName == null || resumeTime <= 0) {
            return;
        }
        UserBehaviorEntry entry = new UserBehaviorEntry();
        entry.setSessionID(BBSharjahAnalysis.getInstance().getSessionId());
        entry.setPageName(pageName);
        entry.setCreateDate(resumeTime);
        // Dwell seconds by integer division, e.g. a resume at 10,000 ms recorded at 73,500 ms
        // gives 63; abs keeps a clock moved backwards from giving a negative value.
        entry.getRead().setPageSecond((int) (Math.abs(System.currentTimeMillis() - resumeTime) / 1000));
        // Cleared before handing off, so a second call, e.g. onPause after jumpOutOfPager, records
        // nothing.
        pageName = null;
        resumeTime = 0;
        // false keeps the session id, and createDate holds the resume time, not the time of
        // recording.
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().writeUserBehaviorToList(entry, "event_type_page_view", false);
    }
}
