/*
 * Public-field record of one statistics event. toJson hands the whole object to JsonUtil, so every
 * field goes into the uploaded JSON.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;

/**
 * One ad event for the statistics upload: a request failure (type 1) or a fill (type 2) of a unit.
 */
@Keep
public class AdEventBean {
    public int type;
    public String requestId;
    public String placementId;
    public String unitId;
    public int requestLevel;
    public int reason;
    public int format;
    public String errorMsg;
    public String errorCode;
    public long fillTime;
    /**
     * Unlike the numeric fillTime, the failure time is held as text.
     */
    public String failTime;

    public String toJson() {
        return JsonUtil.toJson(this);
    }
}
