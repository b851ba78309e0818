/*
 * Public-field record with no logic; each count reads 0 until set, and @Keep preserves the field
 * names.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import androidx.annotation.Keep;

/**
 * Failures of this hour: failed requests of a placement, failed requests and shows of one of its
 * ad sources.
 */
@Keep
public class FailBean {
    public String placementId;
    public String adSourceId;
    public int hourPlacementRequestCount;
    public int hourSourceRequestCount;
    public int hourSourceShowCount;
}
