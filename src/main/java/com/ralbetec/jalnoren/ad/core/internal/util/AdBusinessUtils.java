/*
 * Decides whether an ad is priced by client-side bidding, and builds native or native-express
 * params from any other param by copying its settings reflectively and linking the copy back as a
 * child of the source.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Rules of the ad business that several helpers share.
 */
public final class AdBusinessUtils {

    private AdBusinessUtils() {
    }

    /**
     * Client-side (C2S) bidding prices an ad that a network renders through a self-render (native)
     * helper and whose SDK reports its own price. House ads (OWN) have fixed prices from the config.
     */
    public static boolean isPriceC2SMode(Class<?> paramClass, AdProviderType adProviderType, int hybridType) {
        // paramClass is only checked for null; e.g. a network ad with hybridType
        // HYBRID_TYPE_NATIVE and any param class gives true, while the same with
        // AdProviderType.OWN gives false.
        return paramClass != null && adProviderType != null && adProviderType != AdProviderType.OWN
                && hybridType == AdParam.Base.HYBRID_TYPE_NATIVE;
    }

    /**
     * A native param carrying every setting of the given param, for helpers that load a native ad
     * to show it as another type (banner, splash, video patch, reward video).
     */
    public static AdParam.Native convertBaseToNative(AdParam.Base base) {
        return copyBase(base, new AdParam.Native());
    }

    /**
     * A native-express (template) param carrying every setting of the given param.
     */
    public static AdParam.NativeExpress convertBaseToNativeExpress(AdParam.Base base) {
        return copyBase(base, new AdParam.NativeExpress());
    }

    /**
     * Copies the settings held in AdParam.Base; the target keeps its own propagation list and
     * becomes a child of the given param, so views set on it at show time reach the target too.
     */
    private static <T extends AdParam.Base> T copyBase(AdParam.Base base, T target) {
        // A null source gives a blank param with no parent and no link.
        if (base == null) {
            return target;
        }
        // Only fields declared on AdParam.Base itself are read, so settings added by a subclass of
        // the source are not carried over; values are copied by reference, not cloned.
        for (Field field : AdParam.Base.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                    || "destParamList".equals(field.getName()) || "parentParam".equals(field.getName())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, field.get(base));
            } catch (IllegalAccessException e) {
                // A field that cannot be set is logged and skipped, and copying goes on with the
                // next one.
                LogUtil.e(() -> "convert param " + field.getName(), e);
            }
        }
        target.setParentParam(base);
        base.getDestParamList().add(target);
        return target;
    }
}
