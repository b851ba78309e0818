/*
 * ConfigShowReport and ConfigClickReport implement it with equal keys for one config type and
 * differ only in the action name they return.
 */
package com.ralbetec.android.config.library.bean.report;

import java.util.Map;

/**
 * One countable action of a reported event: reports with the same cache key are added up in one
 * event, whose params count each action.
 */
public interface IReportBean {
    String assembleCacheKey();

    String getEventName();

    Map<String, String> getInitEventMap();

    String getAddedAction();

    String getMainKeyValue();
}
