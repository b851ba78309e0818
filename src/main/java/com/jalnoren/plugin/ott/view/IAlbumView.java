package com.jalnoren.plugin.ott.view;

/**
 * Description :专辑选择页面回调
 */
public interface IAlbumView {
    /**
     * 显示错误界面
     */
    void showError();

    /**
     * 显示没有网络提示
     */
    void noWifiTip();

    /**
     * 显示专辑列表
     */
    void showList();

    /**
     * 显示加载过渡动画
     */
    void showLoading();
}
