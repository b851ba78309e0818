/*
 * A subclass whose convert method returns whatever the inherited fillPageData makes of the given
 * response.
 */
package com.ralbetec.android.engine.utils;

import com.ralbetec.android.engine.bean.PageServerBean;

/**
 * ConfigManager as the column and area pages reach it: convert fills a page response.
 */
public class PageDataConverter extends ConfigManager {

    public PageServerBean convert(PageServerBean data) {
        return fillPageData(data);
    }
}
