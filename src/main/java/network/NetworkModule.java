package network;

import app.config3.PageNetworkListener;

/**
 * Description: 网络状态监听模块 对外接口
 */
public interface NetworkModule extends PageNetworkListener {

    /**
     * 初始化模块
     */
    void initModule();

    /**
     * 销毁模块
     */
    void destroyModule();

    /**
     * 分发网络状态
     *
     * @param preType 网络状态
     * @param type    网络状态对应的类型
     */
    void postNetState(int preType, int type);

}
