/*
 * Holds one event's custom arguments as the map given to setArgs.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

import java.util.Map;

/**
 * 事件的自定义参数
 */
public class EventArgsEntry {
    private Map<String, String> args;

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }
}
