package com.ralbetec.android.base;

public final class ModuleImplFactory<T> {
    /**
     * Returns Object; BaseModule.getIModuleImpl casts it to the module's own type. A module that does not hand out
     * an impl of its own is its own capability: it implements the interface and forwards to the impl it set up.
     */
    public static Object createModuleImpl(ServiceModule module) {
        return module;
    }
}
