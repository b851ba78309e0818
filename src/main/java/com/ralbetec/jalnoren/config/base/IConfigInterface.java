/*
 * Contract for app-specific config holders: ConfigFactory passes parsed server or cached maps
 * through setConfig with a package type and reads them back through getConfig.
 */
package com.ralbetec.jalnoren.config.base;

import com.ralbetec.android.config.library.bean.ServerCommonBean;

import java.util.List;
import java.util.Map;

/**
 * Description:	各个应用可自己定义数据结构再完成该接口
 */

public interface IConfigInterface {

    /**
     * 解析接口返回的配置信息
     * @param cfgStr
     */
    void setConfig(String cfgStr,int packageType);

    /**
     * 解析接口返回的配置信息
     * @param config
     */
    void setConfig(Map<String, List<ServerCommonBean>> config,int packageType);

    Map<String, List<ServerCommonBean>> getConfig();

    void setDefaultConfig(int packageType);

}
