package com.ralbetec.android.ad.ui.library.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.List;
import java.util.Map;

/**
 * @Description: Ad的公共设置API
 */
public interface IBaseAd {
    /**
     * 是否打印日志
     * @param enable
     */
    void setLog(boolean enable);

    /**
     * 是否关闭个性化推荐，true：关闭个性化广告推荐 ，false：不关闭个性化广告推荐
     * @param clostPersonalRecommend
     */
    void setClosePersonalizedRecommend(boolean clostPersonalRecommend);

    /**
     * 设置视频播放页面
     *
     * @param playActivity 视频播放页面
     */
    IBaseAd setVideoPlayPageName(Class<? extends Activity> playActivity);

    /**
     * 设置广告黑名单
     * @param blacklist 广告黑名单
     */
    IBaseAd setAdBlacklist(List<Class<? extends Activity>> blacklist);

    /**
     * 初始化AD，不启用微媒体接入方式
     *
     * @param application
     * @param isDebug
     * @param isOverseas
     * @param appId
     * @param personRecommend   是否予以个性化推荐
     * @param channelName       芒果channelName渠道名称
     * @param iOaidCallBack     Oaid回调
     * @param deviceCallBack    Device设备回调
     * @param iApiClickCallBack adSdk广告点击回调
     */
    void initAD(
            @Nullable Application application,
            boolean isDebug,
            boolean isOverseas,
            int appId,
            boolean personRecommend,
            String channelName,
            @Nullable AdConfig.IOaidCallBack iOaidCallBack,
            @Nullable AdConfig.DeviceCallBack deviceCallBack,
            @Nullable AdConfig.IApiClickCallBack iApiClickCallBack,
            @Nullable IMangoAdCallBack iMangoAdCallBack,
            IAdInitFinishCallback iAdInitFinishCallback) ;

    /**
     * 初始化AD，启用微媒体接入方式
     *
     * @param application
     * @param isDebug
     * @param isOverseas
     * @param appId
     * @param layer
     * @param personRecommend   是否予以个性化推荐
     * @param channelName       芒果channelName渠道名称
     * @param iOaidCallBack     Oaid回调
     * @param deviceCallBack    Device设备回调
     * @param iApiClickCallBack adSdk广告点击回调
     * @param weMediaCallBack   微媒体接入相关的回调
     */
    void initADWithWeMedia(
            @Nullable Application application,
            boolean isDebug,
            boolean isOverseas,
            int appId,
            int layer,
            boolean personRecommend,
            String channelName,
            @Nullable AdConfig.IOaidCallBack iOaidCallBack,
            @Nullable AdConfig.DeviceCallBack deviceCallBack,
            @Nullable AdConfig.IApiClickCallBack iApiClickCallBack,
            @Nullable AdConfig.WeMediaCallBack weMediaCallBack,
            @Nullable IMangoAdCallBack iMangoAdCallBack,
            IAdInitFinishCallback iAdInitFinishCallback) ;

    /**
     * 手动获取广告配置
     * @param iFetchAdConfig
     */
    void fetchADConfig(Context context ,IFetchAdConfig iFetchAdConfig);

    /**
     * 判断是否含有广告配置
     * true:有广告配置；false：无广告配置，请调用fetchADConfig(...)方法重新获取广告配置
     */
    boolean adConfigExist();

    /**
     * 获取广告配置
     */
    AdConfig getAdConfig();

    /**
     * 获取当前位置的广告配置
     */
    BPlacementConfig getCurrentPlacementConfig(int placeId);

    /**
     * 获取当前各位置的广告配置
     */
    Map<Integer, BPlacementConfig> getCurrentPlacementMap();

    /**
     * 针对小程序，将AdConfig的广告配置信息赋值给CurrentPlacementMap
     */
    void updateCurrentPlacementMapForApplet();

    /**
     * 关闭指定位置的广告
     * @param placeId
     */
    void closeAdForPlace(Activity activity ,int placeId);

    /**
     * 退出app，并且销毁广告
     *
     * @param activity
     */
    void exitAppAndDestroyAD(Context activity);
}
