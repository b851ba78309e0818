/*
 * Extends the shared analysis config bean with a MobclickAgent page collection mode, which starts
 * as AUTO and changes only through the setter.
 */
package com.ralbetec.android.analysis.umeng.bean;

import com.ralbetec.android.analysis.bean.NewUmengAnalysisConfigBean;
import com.umeng.analytics.MobclickAgent;

public class UmengAnalysisConfigBean extends NewUmengAnalysisConfigBean {

    //页面统计模式
    private MobclickAgent.PageMode pageCollectionMode=MobclickAgent.PageMode.AUTO;

    public MobclickAgent.PageMode getPageCollectionMode() {
        return pageCollectionMode;
    }

    public void setPageCollectionMode(MobclickAgent.PageMode pageCollectionMode) {
        this.pageCollectionMode = pageCollectionMode;
    }
}
