/*
 * Value key for a platform, type and style combination that failed to load; equals and hashCode
 * both use all three ints, so instances work as set or map keys.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 加载失败过的渠道/类型/样式，再次选填充时跳过；按这三项比较相等
 */
public class AdLoadFailedBean {
    public int platform;
    public int type;
    public int style;

    public AdLoadFailedBean(int platform, int type, int style) {
        this.platform = platform;
        this.type = type;
        this.style = style;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdLoadFailedBean)) {
            return false;
        }
        AdLoadFailedBean that = (AdLoadFailedBean) o;
        return platform == that.platform && type == that.type && style == that.style;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31 multiplier: platform 1, type 2, style 3 gives (31 + 2) * 31 + 3 =
        // 1026, and equal beans always get equal hashes.
        return (platform * 31 + type) * 31 + style;
    }
}
