/*
 * State queries and lifecycle hooks shared by every ad object. pause and resume take the Activity
 * concerned, and destroy takes a Context.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

/**
 * What the UI library calls on any ad object (BSplash, BBanner, BNative ...).
 */
public interface IBaseAd {
    boolean isLoaded();

    boolean isLoading();

    boolean isShowing();

    void destroy(Context context);

    void pause(Activity activity);

    void resume(Activity activity);
}
