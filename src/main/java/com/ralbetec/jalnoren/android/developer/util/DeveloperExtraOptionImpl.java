/*
 * Supplies the extra developer switches: three DeveloperExtraBean items, each built from a key
 * constant and a display label. It is meant to be passed to DeveloperHelper.setExtraOption, which
 * merges them into the stored list.
 */
package com.ralbetec.jalnoren.android.developer.util;

import com.ralbetec.android.develop.bean.DeveloperExtraBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  其他功能模块项实现类
 */
public class DeveloperExtraOptionImpl implements DeveloperHelper.DeveloperExtraOption {

    /**
     * These keys are what callers pass as the description to DeveloperHelper.isExtraSwitchOpened
     * or translate.
     */
    public static final String BG_TIME = "bg_time";
    public static final String RES_TIME = "res_time";
    public static final String DISTANCE_LOG = "distance_log";

    @Override
    public List<DeveloperExtraBean> getDeveloperItemList() {
        // A fresh ArrayList is built on every call because setExtraOption removes elements from
        // the returned list.
        List<DeveloperExtraBean> list = new ArrayList<>();
        list.add(new DeveloperExtraBean(DISTANCE_LOG, "距离提醒log"));
        list.add(new DeveloperExtraBean(RES_TIME, "休息时间缩短10倍，需重启"));
        list.add(new DeveloperExtraBean(BG_TIME, "后台时间缩短10倍"));
        return list;
    }
}
