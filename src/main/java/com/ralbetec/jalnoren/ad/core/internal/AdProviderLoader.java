/*
 * Builds at most one BaseAdProvider per AdProviderType by reflection, initializes it with the
 * application context and the SDK's AdConfig, and keeps it in a static map. All access goes
 * through the class lock, so loading, listing and clearing don't interleave. Failed lookups are
 * not cached, so each later call looks for the class again.
 */
package com.ralbetec.jalnoren.ad.core.internal;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the provider of an ad network by class name, the way the network modules plug into the
 * SDK: each network's module holds "com.ralbetec.jalnoren.ad.&lt;name&gt;.&lt;Name&gt;Provider".
 * Only the house-ad module (own) is in this app; for every other network no class is found and
 * the answer is null. A provider is made and set up with the SDK's config once.
 */
public final class AdProviderLoader {
    private static final Map<AdProviderType, BaseAdProvider> sProviders = new HashMap<>();

    private AdProviderLoader() {
    }

    static String getProviderClassName(AdProviderType type) {
        String name = type.getName();
        // Example: the name abc gives the simple name Abc and the class
        // com.ralbetec.jalnoren.ad.abc.AbcProvider.
        String simple = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return "com.ralbetec.jalnoren.ad." + name + "." + simple + "Provider";
    }

    public static synchronized BaseAdProvider loadAdProvider(Context context, AdProviderType type) {
        if (type == null) {
            return null;
        }
        BaseAdProvider provider = sProviders.get(type);
        // A cached provider is returned at once, without running init again.
        if (provider != null) {
            return provider;
        }
        try {
            Class<?> providerClass = Class.forName(getProviderClassName(type));
            provider = (BaseAdProvider) providerClass.getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            LogUtil.i(() -> "no provider for " + type);
            return null;
        } catch (Exception e) {
            LogUtil.e(() -> "loadAdProvider " + type, e);
            return null;
        }
        AdConfig adConfig = JalnoRenAd.getInstance().getAdConfig();
        // init runs only when both a context and an AdConfig exist. The provider is cached either
        // way, and later calls return it without trying init again.
        if (context != null && adConfig != null) {
            provider.init(context.getApplicationContext(), adConfig);
        }
        sProviders.put(type, provider);
        return provider;
    }

    /**
     * The providers made so far.
     */
    public static synchronized Map<AdProviderType, BaseAdProvider> getLoadedProviders() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return new HashMap<>(sProviders);
    }

    /**
     * Forgets every provider, after JalnoRenAd.destroy.
     */
    public static synchronized void clear() {
        sProviders.clear();
    }
}
