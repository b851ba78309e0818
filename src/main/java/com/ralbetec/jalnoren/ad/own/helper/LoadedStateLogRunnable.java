/*
 * Carries the native helper and its current native ad list into a LogUtil.LogRunnable.
 * OwnNativeHelper passes one to LogUtil when its load-state check fails.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.List;

public final class LoadedStateLogRunnable implements LogUtil.LogRunnable {
        public final OwnNativeHelper helper;
        public final List adNativeBeanList;

        public LoadedStateLogRunnable(OwnNativeHelper helper, List adNativeBeanList) {
            this.helper = helper;
            this.adNativeBeanList = adNativeBeanList;
        }

}
