package com.dangbei.euthenia.manager;

import android.content.Context;

import com.dangbei.euthenia.ui.IAdContainer;

/**
 * Stand-in for the Dangbei ad network SDK (not served; an ad network is not rebuilt). It delivers
 * no ad: a splash container, once opened, reports that no ad was filled through onFailed, so the
 * host takes its failure path.
 */
public class DangbeiAdManager {
    private static final DangbeiAdManager INSTANCE = new DangbeiAdManager();

    private String appId;
    private String placeId;

    public static void init(Context context, String appId, String placeId, String channel) {
        INSTANCE.appId = appId;
        INSTANCE.placeId = placeId;
    }

    public static DangbeiAdManager getInstance() {
        return INSTANCE;
    }

    public IAdContainer createSplashAdContainer(Context context) {
        return new IAdContainer() {
            private OnAdDisplayListener listener;

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public void open() {
                if (listener != null) {
                    listener.onFailed(new IllegalStateException("no ad filled for " + appId + "/" + placeId));
                }
            }
        };
    }
}
