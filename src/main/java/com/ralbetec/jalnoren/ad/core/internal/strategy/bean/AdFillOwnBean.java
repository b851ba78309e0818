/*
 * Public-field record with no logic; both flags read 0 until set, and @Keep preserves the field
 * names.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import androidx.annotation.Keep;

/**
 * A house ad's own display settings (its selfConfigValue): the picture type (2 irregular) and
 * whether the banner stays when the ad rests (1).
 */
@Keep
public class AdFillOwnBean {
    public int picType;
    public int isShowBanner;
}
