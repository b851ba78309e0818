package com.ralbetec.android.base;

/**
 * Contract ModuleManager uses to register modules by tag, list their names and find one by name;
 * DefaultModuleRegistry is the shown implementation.
 */
public interface ModuleRegistry<T> {

    /**
     * 获取当前已经注册的模块列表
     */
    String[] getModuleNames();

    /**
     * 向module的注册表中注册一个module，交由manager管理
     *
     * @throws DuplicateModuleException
     */
    void registerModule(String moduleName, ServiceModule module) throws DuplicateModuleException;

    /**
     * 通过tag模块的唯一标识获取到具体的模块.
     *
     * @param moduleName
     */
     ServiceModule<T> findModule(String moduleName);
}
