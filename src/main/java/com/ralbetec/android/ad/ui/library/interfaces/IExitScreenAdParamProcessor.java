/*
 * init returns nothing, so changes go into the passed AdParam.Native.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.AdParam;

/**
 * 宿主在退屏广告请求前补充请求参数
 */
public interface IExitScreenAdParamProcessor {
    void init(AdParam.Native adParam);
}
