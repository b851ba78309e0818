package com.ralbetec.jalnoren.android.ad.timer;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;

/**
 * <pre>
 *     desc   : 管理广告渲染、展示、轮播、隐藏等定时器接口类
 * </pre>
 */
@Keep
public interface TimerManagerInterface {

    /**
     * 初始化广告，准备计时
     *
     * @param adParamBean 广告初始化所需数据的 bean 类
     */
    void initAdManagerInterface(AdParamBean adParamBean);

    /**
     * 获取广告位置
     *
     * @return 广告位置
     */
    int getPlace();

    /**
     * 启动广告运行的定时器
     *
     * @param data 根据广告类型传入的数据
     */
    void startTimer(Object data);

    /**
     * 暂停
     */
    void pauseTotalTimer();

    /**
     * 恢复
     */
    void startTotalTimer();

    /**
     * 停止计时器
     */
    void stopTimer();

    /**
     * 注册全局定时器
     */
    void runTotalTimer();

    /**
     * 注册广告展示定时器
     */
    void runShowTimer();

    /**
     * 设置广告可见性
     */
    void setVisibility(int visibility);

    /**
     * 注册广告轮播集合Timer
     */
    void runIntervalTimer();

    /**
     * 刷新广告
     */
    void runRefreshTimer();

    /**
     * 预加载
     *
     * @param count 第几个广告
     */
    void preload(int count);

}
