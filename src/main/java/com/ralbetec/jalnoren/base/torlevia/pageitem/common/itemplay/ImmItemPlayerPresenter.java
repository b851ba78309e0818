/*
 * Requests the play URL for an album through VideoUrlController and reports the outcome to a
 * PlayUrlCallback, which may be null. onUrlReady is called only for a successful response with a
 * non-empty play URL. onUrlFailed is called for any stream error and for every other response. The
 * request is registered through BasePresenter.subscribe.
 */
package com.ralbetec.jalnoren.base.torlevia.pageitem.common.itemplay;

import android.text.TextUtils;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.CompositeObserver;

import app.video3.VideoUrlController;

/**
 * 请求播放链接
 */
public class ImmItemPlayerPresenter extends BasePresenter {

    public void requestPlayUrl(int albumId, int sourceType, int playerType, ItemPlayerViewHolder.PlayUrlCallback callback) {
        subscribe(new VideoUrlController().getAlbumVideoUrl(albumId, sourceType, playerType), new CompositeObserver<ApiResponse<VideoUrlBean>>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onUrlFailed();
                }
            }


            @Override
            public void onNext(ApiResponse<VideoUrlBean> response) {
                if (response.isSuccess() && !TextUtils.isEmpty(response.getData().getPlayUrl())) {
                    if (callback != null) {
                        callback.onUrlReady(response.getData());
                    }
                } else {
                    if (callback != null) {
                        callback.onUrlFailed();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
