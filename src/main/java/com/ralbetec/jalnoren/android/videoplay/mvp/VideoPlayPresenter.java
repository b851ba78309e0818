/*
 * Keeps at most one album request alive: each load disposes the previous subscription, fetches on
 * the io scheduler and delivers on the main thread. onDestroy disposes whatever request is left.
 * Both result paths look up the view again at delivery and do nothing if it is gone. Only topicId
 * reaches the request; columnId, screen size, entryTag and pushId are not passed on.
 */
package com.ralbetec.jalnoren.android.videoplay.mvp;

import android.arch.lifecycle.LifecycleOwner;

import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.network.ApiResponse;

import app.album.AlbumDetailApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The older play screen's album request: the album's first page of episodes (up to 500), through
 * the same topic-detail request as VideoPresenter; a failed or empty answer shows the load failure.
 */
public class VideoPlayPresenter extends BasePresenter<VideoContract.VideoPlayView> implements VideoContract.VideoPlayPresenter {

    private final AlbumDetailApi dataSource = new AlbumDetailApi();
    private Disposable request;

    @Override
    public void loadAlbumDetail(int columnId, int topicId, int screenHeight, int screenWidth, String entryTag, long pushId) {
        // Disposing first means a slow earlier answer can no longer overwrite the list of a newer
        // request.
        if (request != null) {
            request.dispose();
        }
        // The disposable is kept so that the next load and onDestroy can cancel it.
        request = dataSource.fetchTopicDetail(topicId, 0, 0, 0, 1, 500)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<VideoAlbumDetailBean>>() {
                    @Override
                    public void accept(ApiResponse<VideoAlbumDetailBean> response) {
                        VideoContract.VideoPlayView view = getView();
                        // The view may be detached by the time the answer arrives; the result is
                        // then dropped.
                        if (view == null) {
                            return;
                        }
                        // Only a null response or null data counts as a failure; an album with
                        // data is shown even if it holds no episodes.
                        if (response != null && response.data != null) {
                            view.showVideoList(response.data);
                        } else {
                            view.showLoadFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The error is neither logged nor passed on; the view only learns that
                        // loading failed.
                        VideoContract.VideoPlayView view = getView();
                        if (view != null) {
                            view.showLoadFailed();
                        }
                    }
                });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Disposed before super.onDestroy, so no result is delivered to the view after this point.
        if (request != null) {
            request.dispose();
        }
        super.onDestroy(owner);
    }
}
