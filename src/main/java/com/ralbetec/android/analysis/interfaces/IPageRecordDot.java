/*
 * Four string codes, one per level, that an implementing page exposes for tracking.
 */
package com.ralbetec.android.analysis.interfaces;

/**
 * 页面埋点编码：区域、导航、版块、页面
 */
public interface IPageRecordDot {
    String areaCode();

    String navCode();

    String sectionCode();

    String pageCode();
}
