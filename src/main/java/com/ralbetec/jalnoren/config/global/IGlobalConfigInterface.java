/*
 * Declares getter and setter pairs for four already-parsed global config sections (update, gray
 * release, push and comment), so a plugin that implements it can keep the parsed objects and hand
 * them out again without reparsing.
 */
package com.ralbetec.jalnoren.config.global;

import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.PushConfigBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;

/**
 * 在各自的插件中将全局配置数据实现此接口从而方便获取,而不需要反复解析获取
 */
public interface IGlobalConfigInterface {

    //获取下载，升级配置
    UpdateConfigBean getUpdateConfig();

    void setUpdateConfig(UpdateConfigBean updateConfig);

    //获取灰度区间配置
    GrayReleaseConfigBean getGrayReleaseConfig();

    void setGrayReleaseConfig(GrayReleaseConfigBean grayReleaseConfigBean);

    //获取推送配置
    PushConfigBean getPushConfigBean();

    /**
     * Pairs with getPushConfigBean even though the two names end differently.
     */
    void setPushConfig(PushConfigBean pushConfigBean);


    //获取评论相关配置
    CommentConfigBean getCommentConfigBean();

    void setCommentConfigBean(CommentConfigBean commentConfigBean);
}
