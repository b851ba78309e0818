/*
 * Loads an album's episode list from the topic-detail endpoint for two kinds of screen. The older
 * OTT screen binds through attachView(VideoView) and loadAlbumDetail(int), which keep a single
 * disposable request and hand the album, or null on failure, to a weakly held view. The newer
 * view, reached through the base presenter's getView(), uses requestAlbumDetail for album info and
 * requestAlbumPage for one page of episodes. Both go through subscribe with a remote-first cache
 * strategy, keyed by album, sort and page. Album info also writes the reply's client tag into
 * VideoCacheDao and VideoCacheManager before the view sees it.
 */
package com.ralbetec.jalnoren.android.videoplay.mvp;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoPlayCacheBody;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.CacheClient;
import com.ralbetec.jalnoren.network.ResponseSubscriber;

import app.album.AlbumDetailApi;
import cache.CacheStrategy;
import config.AppConfig;
import io.reactivex.functions.Function;
import error.ApiError;
import app.identity.CacheKeyGenerator;
import app.network.log.LoggingSubscriber;
import playback.LanguageCodeUtils;
import app.videocache2.VideoCacheDao;
import app.videocache2.VideoCacheManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import java.lang.reflect.Type;

public class VideoPresenter extends BasePresenter<VideoContract.View> implements VideoContract.Presenter {
    /**
     * Sent as the page size on every topic-detail request here, so a page holds up to 500
     * episodes.
     */
    private int pageSize = 500;
    private boolean isLoadingMore = false;
    private AlbumDetailApi dataSource = new AlbumDetailApi();
    /**
     * Passed through LanguageCodeUtils.getLanguageOrDefault when the album's tag is stored; null
     * when the no-arg constructor is used.
     */
    private String albumTag;

    public VideoPresenter(String albumTag) {
        this.albumTag = albumTag;
    }

    /**
     * For the older OTT play screen, which sends no language tag.
     */
    public VideoPresenter() {
        this(null);
    }

    /** The older OTT play screen, bound through the core MVP base. */
    private WeakReference<VideoContract.VideoView> legacyView;
    /**
     * Holds only the latest loadAlbumDetail(int) request; a new call or onDestroy disposes it, so
     * a stale reply never reaches the view.
     */
    private Disposable legacyRequest;

    @Override
    public void attachView(VideoContract.VideoView view) {
        // Held weakly so the presenter does not keep the screen alive; showLegacyAlbum drops
        // results once the view is detached or collected.
        legacyView = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        // Clears the base view first and then the legacy reference, so neither kind of screen
        // receives results afterwards.
        super.detachView();
        legacyView = null;
    }

    @Override
    public void onCreate(android.arch.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        // Disposing before detaching stops an in-flight request from calling showLegacyAlbum after
        // the view is gone.
        if (legacyRequest != null) {
            legacyRequest.dispose();
        }
        detachView();
    }

    @Override
    public void onLifecycleChanged(android.arch.lifecycle.LifecycleOwner owner, android.arch.lifecycle.Lifecycle.Event event) {
    }

    /**
     * The album's first page (up to pageSize episodes) for the older OTT play screen; a failed
     * request hands it no album. Loading ends either way.
     */
    @Override
    public void loadAlbumDetail(int albumId) {
        if (legacyRequest != null) {
            legacyRequest.dispose();
        }
        // Album type 0, sort 0 and page 1 are fixed here; results are observed on the main thread
        // because showLegacyAlbum touches views.
        legacyRequest = dataSource.fetchTopicDetail(albumId, 0, 0, 0, 1, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showLegacyAlbum(response.data), throwable -> showLegacyAlbum(null));
    }

    private void showLegacyAlbum(VideoAlbumDetailBean album) {
        // Returns silently when the view was detached or collected; otherwise loading is dismissed
        // before the album, possibly null, is shown.
        VideoContract.VideoView view = legacyView == null ? null : legacyView.get();
        if (view != null) {
            view.dismissLoading();
            view.showAlbumDetail(album);
        }
    }


    /**
     * Builds a cache key rather than a request URL, from the base URL, the endpoint path and a
     * VideoPlayCacheBody of albumId, sort and page, so requests that differ in any of these are
     * keyed from different bodies.
     */
    private String buildRequestUrl(int albumId, int sort, int page) {
        return CacheKeyGenerator.keyFromObject(AppConfig.getInstance().getBaseUrl(), "MediaV6/GetTopicDetail_MediaPage", new VideoPlayCacheBody(albumId, sort, page));
    }


    /**
     * 视频列表请求
     */
    @Override
    public void requestAlbumDetail(int albumId, int albumType, String albumName, int videoSort, int videoPageNo) {

        // The anonymous TypeToken captures the generic ApiResponse<VideoAlbumDetailBean> type,
        // which subscribe and moveCache need to read the stored reply.
        Type type = new TypeToken<ApiResponse<VideoAlbumDetailBean>>() {
        }.getType();
        // Key for the requested sort and page, used as the cache key for subscribe and as the
        // source key for moveCache.
        String fixKeyFinal = buildRequestUrl(albumId, videoSort, videoPageNo);
        subscribe(dataSource.fetchTopicDetail(albumId, albumType, 0, videoSort, videoPageNo, pageSize).map(new Function<ApiResponse<VideoAlbumDetailBean>, ApiResponse<VideoAlbumDetailBean>>() {
            @Override
            public ApiResponse<VideoAlbumDetailBean> apply(@NonNull ApiResponse<VideoAlbumDetailBean> videoAlbumDetailBeanApiResponse) throws Exception {
                // Runs as a map step ahead of the subscriber, writing the reply's client tag to
                // both the DAO and the manager under the same language; replies without data pass
                // through unchanged.
                if (videoAlbumDetailBeanApiResponse.data != null) {
                    //更新标签
                    VideoCacheDao.getInstance().updateAlbumSysTag(albumId, videoAlbumDetailBeanApiResponse.data.getClientTag(), LanguageCodeUtils.getLanguageOrDefault(albumTag));
                    VideoCacheManager.getInstance().updateSysTag(albumId, videoAlbumDetailBeanApiResponse.data.getClientTag(), LanguageCodeUtils.getLanguageOrDefault(albumTag));
                }
                return videoAlbumDetailBeanApiResponse;
            }
        }), new LoggingSubscriber<VideoAlbumDetailBean>(AppConfig.getInstance().getBaseUrl() + "MediaV6/GetTopicDetail_MediaPage", fixKeyFinal) {
            @Override
            public void onError(ApiError apiError) {
                VideoContract.View view = getView();
                if (view != null) {
                    view.showVideoListError();
                }
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onData(ApiResponse<VideoAlbumDetailBean> bean) {
                VideoAlbumDetailBean videoAlbumDetailBean = bean.data;
                VideoContract.View view = getView();
                if (videoAlbumDetailBean != null) {
                    //按返回的排序和页码生成缓存key
                    String cacheKey = buildRequestUrl(albumId, videoAlbumDetailBean.getSortType(), videoAlbumDetailBean.getPageIndex());
                    // Moves the cached reply to the key of what the server returned; for example,
                    // a request for sort 0, page 1 answered with sort 2, page 1 moves the entry
                    // from the (0, 1) key to the (2, 1) key.
                    CacheClient.getInstance().moveCache(fixKeyFinal, cacheKey, type);
                    if (view != null) {
                        view.showAlbumInfo(videoAlbumDetailBean, false);
                    }
                } else {
                    if (view != null) {
                        view.showVideoListError();
                    }
                }
            }
        }, CacheStrategy.FIRSTREMOTE, fixKeyFinal, type);
    }


    /**
     * Re-emits the given reply as a one-item Observable subscribed on the io scheduler; the map
     * returns that reply, so the page check in requestAlbumPage sees the fetched data.
     */
    private Observable<ApiResponse<VideoAlbumDetailBean>> mapAlbumResponse(ApiResponse<VideoAlbumDetailBean> result, int albumID) {

        return Observable.just(result)
                .subscribeOn(Schedulers.io())
                .map(videoAlbumDetailBeanApiResponse -> {
                    return checkListNotEmpty(result, videoAlbumDetailBeanApiResponse);
                });
    }

    private static ApiResponse checkListNotEmpty(ApiResponse result, ApiResponse videoAlbumDetailBeanApiResponse) throws Exception {
        VideoAlbumDetailBean data = (VideoAlbumDetailBean) result.data;
        if (data != null) {
            boolean empty = CollectionUtils.isEmpty(data.getList());
        }
        return videoAlbumDetailBeanApiResponse;
    }

    @Override
    public void requestAlbumPage(int albumId, String albumName, int videoSort, int videoPageNo) {
        // Same key scheme as requestAlbumDetail, but the album type is always 0 here and no tag is
        // stored.
        String fixKeyFinal = buildRequestUrl(albumId, videoSort, videoPageNo);
        subscribe(dataSource.fetchTopicDetail(albumId, 0, 0, videoSort, videoPageNo, pageSize),
                new LoggingSubscriber<VideoAlbumDetailBean>(AppConfig.getInstance().getBaseUrl() + "MediaV6/GetTopicDetail_MediaPage", fixKeyFinal) {
                    @Override
                    public void onError(ApiError exception) {
                        VideoContract.View view = getView();
                        if (view != null) {
                            view.showVideoListError();
                        }
                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onData(ApiResponse<VideoAlbumDetailBean> bean) {

                        // The fetched reply goes through a second subscribe, via mapAlbumResponse,
                        // before it reaches the view.
                        subscribe(mapAlbumResponse(bean, albumId), new ResponseSubscriber<VideoAlbumDetailBean>() {
                            @Override
                            public void onError(ApiError exception) {
                                VideoContract.View view = getView();
                                if (view != null) {
                                    view.showVideoListError();
                                }
                            }

                            @Override
                            public void onAfter() {
                            }

                            @Override
                            public void onData(ApiResponse<VideoAlbumDetailBean> bean) {
                                VideoAlbumDetailBean videoAlbumDetailBean = bean.data;
                                VideoContract.View view = getView();
                                // Only a reply for the requested page is shown; for example,
                                // asking for page 3 and getting pageIndex 2 back, or getting no
                                // data, ends in showVideoListError.
                                if (videoAlbumDetailBean != null && videoPageNo == videoAlbumDetailBean.getPageIndex()) {
                                    if (view != null) {
                                        view.showVideoList(bean.data.getPageIndex(), bean.data.getList());
                                    }
                                } else {
                                    if (view != null) {
                                        view.showVideoListError();
                                    }
                                }
                            }
                        });
                    }
                }, CacheStrategy.FIRSTREMOTE, fixKeyFinal, new TypeToken<ApiResponse<VideoAlbumDetailBean>>() {
                }.getType());
    }


    @Override
    public void loadAlbumDetail(int albumId, int albumType, String albumName, int videoSort, int videoPageNo) {
        // The contract's entry point; it performs exactly the album-info request.
        requestAlbumDetail(albumId, albumType, albumName, videoSort, videoPageNo);
    }
}
