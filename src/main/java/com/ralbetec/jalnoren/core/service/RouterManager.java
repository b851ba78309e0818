/*
 * Subclasses RouterHelper without adding behaviour, so its build call routes exactly like the
 * parent's.
 */
package com.ralbetec.jalnoren.core.service;

/**
 * The router under the name the play and dialog screens use; the same as {@link RouterHelper}.
 */
public class RouterManager extends RouterHelper {

    /**
     * This is a separate object from RouterHelper's instance, and getInstance here hides the
     * parent's static method rather than overriding it.
     */
    private static final RouterManager INSTANCE = new RouterManager();

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }
}
