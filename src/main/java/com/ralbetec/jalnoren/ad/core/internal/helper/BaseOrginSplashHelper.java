/*
 * Splash helper that adds a skip button only when the request asks for a custom skip view;
 * otherwise no skip view is added by this class.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;

/**
 * 开屏Orgin的基类
 */
public abstract class BaseOrginSplashHelper extends BaseSplashHelper {
    public BaseOrginSplashHelper(Context context) {
        super(context);
    }

    /**
     * 添加跳过按钮的View
     * @param container 需要添加跳过View的容器
     * @param param 请求时传入的参数
     * @param listener 请求时的监听
     */
    @Override
    protected void addSkipView(final ViewGroup container, final AdParam.Splash param,
                                                   final IAdListener.SplashListener listener) {
        // 是否需要添加跳过按钮
        if(!param.isCustomSkipView()) {
            // Returning here leaves the container without a skip view.
            return;
        }

        // BaseSplashHelper does the actual adding with the same container, request and listener.
        super.addSkipView(container, param, listener);
    }
}
