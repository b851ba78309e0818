/*
 * Report of one click: the key, the event name and the starting params are all fixed by the config
 * type given at construction.
 */
package com.ralbetec.android.config.library.bean.report.wrap;

import com.ralbetec.android.config.library.bean.report.IReportBean;

import java.util.HashMap;
import java.util.Map;

/**
 * A click of a server config of the given type; shows and clicks of one type add up in one
 * "SystemConfig" event.
 */
public class ConfigClickReport implements IReportBean {
    private final String configType;

    public ConfigClickReport(String configType) {
        this.configType = configType;
    }

    @Override
    public String assembleCacheKey() {
        // E.g. type "push" gives "SystemConfig_push", the same key ConfigShowReport builds for
        // that type.
        return getEventName() + "_" + configType;
    }

    @Override
    public String getEventName() {
        return "SystemConfig";
    }

    @Override
    public Map<String, String> getInitEventMap() {
        // A new map on each call, so the caller may change it without affecting later calls.
        Map<String, String> map = new HashMap<>();
        map.put("ConfigType", configType);
        return map;
    }

    @Override
    public String getAddedAction() {
        return "click";
    }

    @Override
    public String getMainKeyValue() {
        return configType;
    }
}
