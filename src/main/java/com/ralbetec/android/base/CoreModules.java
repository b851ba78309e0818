/*
 * Static typed lookups for the "log", "persist_avatars" and "signature" modules through
 * ModuleManager. Each returns the module's getIModuleImpl result, or null when the tag is not
 * registered.
 */
package com.ralbetec.android.base;

import app.config3.DeviceInfoProvider;
import app.config3.KeyValueStore;
import app.config3.LogPrinter;

public class CoreModules {

    public static LogPrinter getLogModule() {
        ServiceModule module = ModuleManager.getModule("log");
        if (module != null) {
            // ModuleManager.getModule may throw MissingDependencyException before this point if a
            // dependency is absent.
            return (LogPrinter) module.getIModuleImpl();
        }

        return null;
    }

    public static KeyValueStore getPersistAvatarsModule() {
        ServiceModule module = ModuleManager.getModule("persist_avatars");
        if (module != null) {
            return (KeyValueStore) module.getIModuleImpl();
        }

        return null;
    }

    public static DeviceInfoProvider getSignatureModule() {
        ServiceModule module = ModuleManager.getModule("signature");
        if (module != null) {
            return (DeviceInfoProvider) module.getIModuleImpl();
        }

        return null;
    }

}
