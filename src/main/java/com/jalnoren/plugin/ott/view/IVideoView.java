package com.jalnoren.plugin.ott.view;

/**
 * Description :专辑下视频列表页面回调
 */
public interface IVideoView {
    /**
     * 显示视频列表
     */
    void showList();

    /**
     * 通过当前位置播放视频
     *
     * @param position 位置
     */
    void playVideoByIndex(int position);

    /**
     * 播放网络视频
     *
     * @param url 路径
     */
    void playOlUrl(String url);

    /**
     * 播放本地视频
     *
     * @param url 路径
     */
    void playLocal(String url);

    /**
     * 显示没有网络界面
     */
    void showNoNetTip();

    /**
     * 处理没有网络的情况
     */
    void doNoNetTip();

    /**
     * 显示网络错误界面
     */
    void showWebError();

    /**
     * 显示加载过渡动画
     */
    void showLoading();
}
