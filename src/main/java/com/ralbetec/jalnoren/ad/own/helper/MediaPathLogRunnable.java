/*
 * Keeps one media path or link in a LogUtil.LogRunnable for a log call.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class MediaPathLogRunnable implements LogUtil.LogRunnable {
        public final String path;

        public MediaPathLogRunnable(String path) {
            this.path = path;
        }

}
