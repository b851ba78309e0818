/*
 * Always returns a new, non-null AdSettingBean filled from SettingUtil, so the null check in
 * PhaseTimer never triggers; nothing is written back.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.Context;

import com.ralbetec.jalnoren.android.ad.bean.AdSettingBean;

/**
 * 读出用户使用时长（上次累计与本次），存取见 SettingUtil
 */
public class AdSettingUtil {

    public static AdSettingBean getAdSettingBean(Context context) {
        AdSettingBean bean = new AdSettingBean();
        bean.setLastTotalTime(SettingUtil.getLastTotalTime(context));
        bean.setCurrentTotalTime(SettingUtil.getCurrentTotalTime(context));
        return bean;
    }
}
