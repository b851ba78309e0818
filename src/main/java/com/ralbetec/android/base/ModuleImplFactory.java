package com.ralbetec.android.base;

public final class ModuleImplFactory<T> {
    /**
     * Returns Object; BaseModule.getIModuleImpl casts it to the module's own type.
     */
    public static Object createModuleImpl(ServiceModule module) {
        return null;
    }
}
