/*
 * Defines the single call an app-opening SDK implements: open the app the param describes, using
 * the given context.
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Context;

/**
 * An app-opening SDK through which a house ad opens a third-party app (AdOpenProviderType).
 */
public abstract class BaseAdOpenProvider {
    public abstract void open(Context context, BaseAdOpenParam param);
}
