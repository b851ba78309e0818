/*
 * A subclass whose convert method returns whatever the inherited fillPageData makes of the given
 * response.
 */
package com.ralbetec.android.engine.utils;

import com.ralbetec.android.engine.bean.PageServerBean;

/**
 * ConfigManager as the column activity reaches it: convert fills a page response.
 */
public class PageBeanConverter extends ConfigManager {

    public PageServerBean convert(PageServerBean data) {
        return fillPageData(data);
    }
}
