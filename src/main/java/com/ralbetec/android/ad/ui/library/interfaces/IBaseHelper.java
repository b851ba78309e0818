/*
 * Each lifecycle method takes the activity, so an implementer need not hold its own reference.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import android.app.Activity;

/**
 * 广告工具类的页面生命周期
 */
public interface IBaseHelper {
    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);
}
