/*
 * Immutable LogUtil.LogRunnable holding a width and height as public final ints, with no range
 * check on either.
 */
package com.ralbetec.jalnoren.ad.own.helper.render;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class RenderSize implements LogUtil.LogRunnable {
    public final int width;
    public final int height;

    public RenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
