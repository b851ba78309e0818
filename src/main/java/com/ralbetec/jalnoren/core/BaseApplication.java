package com.ralbetec.jalnoren.core;

/**
 * Application base of the app: the activity stack, the shared context and the memory hand-offs
 * all come from the module base application it extends.
 */
public abstract class BaseApplication extends com.ralbetec.android.modulebase.library.BaseApplication {
}
