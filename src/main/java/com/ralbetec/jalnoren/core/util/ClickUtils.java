/*
 * Forwards the repeated-click check to ClickGuard, which holds the timing, so all callers share
 * one last-click record.
 */
package com.ralbetec.jalnoren.core.util;

import click.ClickGuard;

/**
 * Guards against repeated clicks on the older screens: the app's shared click guard decides.
 */
public class ClickUtils {

    private ClickUtils() {
    }

    /** True when this click follows the last one too closely and should be ignored. */
    public static boolean isFastClick() {
        return ClickGuard.isFastClick();
    }
}
