/*
 * Makes a BaseAdOpenProvider for a type by reflection, from a class name built out of the type's
 * name, with a fresh instance on every call and no caching. A missing class gives null without
 * logging; any other failure is logged and also gives null.
 */
package com.ralbetec.jalnoren.ad.core.internal;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdOpenProviderType;
import com.ralbetec.jalnoren.ad.core.BaseAdOpenProvider;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * Finds the app-opening provider of a type by class name, as the network modules plug in:
 * "com.ralbetec.jalnoren.ad.&lt;name&gt;.&lt;Name&gt;OpenProvider". No such module is in this app, so the
 * answer is null and the house ad opens the app or its page itself.
 */
public final class AdOpenProviderLoader {

    private AdOpenProviderLoader() {
    }

    public static BaseAdOpenProvider loadAdProvider(Context context, AdOpenProviderType type) {
        if (type == null) {
            return null;
        }
        String name = type.getName();
        // Example: a type named abc gives com.ralbetec.jalnoren.ad.abc.AbcOpenProvider; the class
        // needs a public no-argument constructor.
        String className = "com.ralbetec.jalnoren.ad." + name + "." + Character.toUpperCase(name.charAt(0))
                + name.substring(1) + "OpenProvider";
        try {
            return (BaseAdOpenProvider) Class.forName(className).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            LogUtil.e(() -> "loadAdProvider " + type, e);
            return null;
        }
    }
}
