/*
 * Two checks a native ad must pass. isAvailable looks at the element types as integer codes;
 * isAvailableCustom looks at the content and returns the verdict with a reason string.
 */
package com.ralbetec.jalnoren.ad.core;

import android.util.Pair;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.List;

/**
 * The host's rule for which native ads it can render: by the element types an ad carries, and by a
 * custom check of its content (with the reason when it refuses).
 */
public interface INativeElementLimit {
    boolean isAvailable(List<Integer> elementList);

    Pair<Boolean, String> isAvailableCustom(AdNativeContentBean adNativeContentBean);
}
