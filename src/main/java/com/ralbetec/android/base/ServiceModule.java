package com.ralbetec.android.base;

/**
 * 类描述：服务组件
 */

public interface ServiceModule<T> {

    /**
     * 获取当前module的实现
     *
     * @return module实现实例
     */
    T getIModuleImpl();

    /**
     * @return 依赖的 ModuleManager 中的其他模块的ID
     */
    String[] listDependencies();

}
