/*
 * Holds one event for JSON serialisation into the debug log: the event id, either string or object
 * parameters, and a numeric value.
 */
package com.ralbetec.android.analysis.umeng;

import java.util.Map;

/**
 * Describe：日志Bean
 */
public class UmengLogBean {

    //事件id
    private String code;
    //事件参数
    private Map<String, String> params;

    //统计事件的数值
    private int duration;
    //事件参数（对象）
    private Map<String, Object> paramsObj;

    /**
     * String-parameter form; paramsObj stays null.
     */
    public UmengLogBean(String eventId, Map<String, String> stringParams, int duration){
        this.code = eventId;
        this.params = stringParams;
        this.duration=duration;
    }

    /**
     * Object-parameter form; params stays null and duration stays 0.
     */
    public UmengLogBean(String eventId, final Map<String, Object> paramsObj) {
        this.code = eventId;
        this.paramsObj = paramsObj;
    }
}
