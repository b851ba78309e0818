/*
 * Extra calls a WeMedia provider exposes: the placements to request, exposure and click reports
 * per app id, and a flag for whether a request was made. It also has hooks for going to background
 * and for exiting, where exit takes a runnable to run when done.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.List;

/**
 * What the WeMedia network's provider offers the strategy layer beyond loading ads. No WeMedia
 * provider is in this app, so nothing implements it here.
 */
public interface IWeMediaProvider {
    void setRequestList(List<Integer> placementIdList);

    void exposureApp(String appId);

    void clickApp(String appId, AdNativeContentBean.IWeMediaClickCallback callback);

    boolean isHasRequest();

    void intoBackground();

    void exit(Runnable finishRunnable);
}
