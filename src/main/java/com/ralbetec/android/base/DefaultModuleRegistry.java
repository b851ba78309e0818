/*
 * Backs ModuleManager with a tag-to-module map that rejects duplicate tags. The map is static, so
 * every instance shares one set of registrations.
 */
package com.ralbetec.android.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class DefaultModuleRegistry<T> implements ModuleRegistry {
    /**
     * ConcurrentHashMap refuses null keys and values, so a null tag or module fails with
     * NullPointerException.
     */
    private static Map<String, ServiceModule> modules = new ConcurrentHashMap<>();


    /**
     * 获取当前已经注册的模块列表
     */
    @Override
    public String[] getModuleNames() {
        // The array is sized to the current count, so toArray fills it in place rather than
        // allocating another.
        String[] moduleNames = new String[modules.size()];
        modules.keySet().toArray(moduleNames);

        return moduleNames;
    }

    @Override
    public void registerModule(String tag, ServiceModule module)
            throws DuplicateModuleException {
        // A repeated tag throws instead of replacing the earlier module.
        if (modules.containsKey(tag)) {
            throw new DuplicateModuleException(
                    "module has added, please check module name[" + tag + "]");
        }
        modules.put(tag, module);
    }

    @Override
    public ServiceModule<T> findModule(String moduleId) {
        return modules.get(moduleId);
    }
}
