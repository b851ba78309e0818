/*
 * Banner helper contract that adds the placement type and delayed or immediate posting of
 * Runnables to the page lifecycle calls inherited from IBaseHelper.
 */
package com.ralbetec.android.ad.ui.library.banner;

import com.ralbetec.android.ad.ui.library.interfaces.IBaseHelper;

/**
 * banner工具类：广告位与主线程投递
 */
public interface IBannerHelper extends IBaseHelper {
    int getAdPlaceType();

    void post(Runnable r);

    void postDelayed(Runnable r, long delayMis);
}
