package com.ralbetec.jalnoren.android.ad.timer;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;

/**
 * <pre>
 *     desc   : 广告定时管理接口
 * </pre>
 */
@Keep
public interface TimerCallbackInterface {

    /**
     * 初始化广告，准备计时
     *
     * @param adParamBean 广告初始化所需数据的 bean 类
     */
    void initAdManagerInterface(AdParamBean adParamBean);

    /**
     * 运行预加载的定时任务
     *
     * @param count 第几个广告
     */
    void preload(int count);

    /**
     * 释放资源，移除计时器
     *
     * @param isAutoClose 是否自动关闭
     */
    void releaseAdManagerInterface(boolean isAutoClose);

    /**
     * 广告超时回调
     */
    void onTimeOut();

}
