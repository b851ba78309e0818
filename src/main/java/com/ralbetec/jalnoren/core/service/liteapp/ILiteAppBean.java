package com.ralbetec.jalnoren.core.service.liteapp;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 适配小程序bean
 */
@Keep
public interface ILiteAppBean {

    /**
     * @return liteApp的id
     */
    String getLiteAppId();

    /**
     * @return liteApp的icon
     */
    String getLiteAppIcon();

    /**
     * @return liteApp的名字
     */
    String getLiteAppName();

    /**
     * @return liteApp的url
     */
    String getLiteAppUrl();

    /**
     * @return liteApp的version
     */
    String getLiteAppVersion();

    /**
     * @return liteApp的描述
     */
    String getLiteAppDesc();

    /**
     * @return liteApp的orientation
     */
    String getLiteAppOrientation();

    /**
     * @return liteApp的上报id
     */
    String getLiteAppReportId();

    /**
     * @return 原始应用id
     */
    String getOriginAppId();

    /**
     * @return 原始应用名称
     */
    String getOriginAppName();

    /**
     * @return 客户端标识
     */
    String getClientTag();

    /**
     * @return 包标识
     */
    String getPackageIdent();

    /**
     * @return 从哪个场景入口打开
     */
    String getPackageScene();

    /**
     * @return 当前语言
     */
    String getLang();

    /**
     * @return 课程id
     */
    String getCourseId();

    /**
     * @return 字幕路径
     */
    String getSubtitle();

    /**
     * @return 竖屏默认图
     */
    String getVerticalDefaultUrl();

    /**
     * @return 是否有限免权限
     */
    boolean isLimitFree();

    /**
     * 已完成视频id
     */
    List<String> getCompleteVideos();

    /**
     * @return 是否是vip课程
     */
    boolean isVip();

    /**
     * liteapp类型
     */
    int getType();

    /**
     * 加载页面背景图
     */
    String getLoadingBgUrl();

    /**
     * 加载页面slogan
     */
    String getLoadingSlogan();

    /**
     * 是否离线包
     */
    boolean isOfflineApp();
}
