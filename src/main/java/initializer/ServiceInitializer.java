/*
 * Stores a module context once: only a call with both a service and a context, made while none is
 * set, changes anything.
 */
package initializer;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.android.base.ModuleManager;

/**
 * Start-up step of a service facade: the context the router hands the service becomes the module
 * context when none is set yet, so the service's later calls have one.
 */
public final class ServiceInitializer {

    private ServiceInitializer() {
    }

    public static void init(IProvider service, Context context) {
        if (service == null || context == null) {
            return;
        }
        if (ModuleManager.getAppContext() == null) {
            // The application context is stored, not the one passed, so an activity is not kept
            // alive.
            ModuleManager.setContext(context.getApplicationContext());
        }
    }
}
