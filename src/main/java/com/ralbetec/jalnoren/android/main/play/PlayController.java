/*
 * Picks a play policy for the current episode, fetches its address through VideoUrlController on
 * an IO thread, and delivers it to PlaybackCallback on the main thread. init must come first,
 * because the entry points return quietly while no callback is set. currentPolicy and
 * currentBitInfo keep the latest choice and response. Only one address request is live at a time,
 * since each new one disposes the previous one. release cancels the pending request and drops the
 * callback.
 */
package com.ralbetec.jalnoren.android.main.play;

import android.text.TextUtils;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.jalnoren.android.videoplay.bean.PlayAddressBean;
import com.ralbetec.jalnoren.android.videoplay.util.PolicyRetryHelper;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.service.video.BrareRexBean;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.network.ApiResponse;

import java.io.File;
import java.util.List;

import app.video3.VideoUrlController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 播放地址控制：按当前剧集的播放策略（PolicyList 中的位置即策略类型；剧集不带策略时为服务端默认源）
 * 向服务端取播放地址，取到后交给播放页；播放失败时播放页可切换到下一个策略。
 */
public class PlayController {
    /**
     * A single controller is reused for every address request.
     */
    private final VideoUrlController urlController = new VideoUrlController();
    private PlaybackCallback callback;
    private PolicyRetryHelper retryHelper;
    /**
     * Set by switchPolicy before any request is made, so requestAddress can read its definition
     * key.
     */
    private BrareRexBean currentPolicy;
    /**
     * Null until the first successful response arrives.
     */
    private VideoUrlBean currentBitInfo;
    /**
     * The pending address request, kept so that a newer request or release can dispose it.
     */
    private Disposable request;

    /**
     * The retry helper is the play screen's: it decides whether a failed policy is switched.
     */
    public void init(PlaybackCallback callback, PolicyRetryHelper retryHelper) {
        this.callback = callback;
        this.retryHelper = retryHelper;
    }

    /**
     * 当前剧集从第一个策略开始取地址
     */
    public void preparePlay() {
        // Starts at policy 0 with retry count 0, without the cache shortcut and without
        // wrap-around.
        VideoDetailBean video = callback == null ? null : callback.getCurrentVideo();
        if (video != null) {
            switchPolicy(video, 0, 0, false, false);
        }
    }

    /**
     * 换到给定类型的策略取地址。cachedFirst：剧集已缓存时直接播放缓存文件；
     * restartOnEnd：类型超出策略列表时从第一个策略重新开始，否则报取地址失败。
     */
    public void switchPolicy(VideoDetailBean video, int policyType, int retryCount, boolean cachedFirst, boolean restartOnEnd) {
        if (callback == null || video == null) {
            return;
        }
        List<BrareRexBean> policies = video.getBrareRex();
        int count = policies == null ? 0 : policies.size();
        // max(count, 1) lets an episode without policies keep type 0. With count 0 and type 1 the
        // type becomes 0; with count 3 and type 3 it also becomes 0.
        if (restartOnEnd && policyType >= Math.max(count, 1)) {
            policyType = 0;
        }
        if (count == 0 && policyType == 0) {
            // An episode that carries no play policies plays from the server's default source.
            currentPolicy = new BrareRexBean();
        } else if (policyType >= 0 && policyType < count) {
            // The index must lie in 0..count-1. With three policies, type 3 without wrap-around or
            // type -1 falls through to the error branch.
            currentPolicy = policies.get(policyType);
        } else {
            // Stops without recording a policy or making a request, so any earlier currentPolicy
            // stays in place.
            callback.onAddressError(new IllegalStateException("no play policy of type " + policyType));
            return;
        }
        // The index is written onto the policy object, so the list entry itself now carries its
        // position.
        currentPolicy.setPolicyType(policyType);
        // The callback is told before any address is known, whether or not the cache shortcut
        // follows.
        callback.onPolicyChanged(currentPolicy.getPolicyId());
        String cachePath = video.getVideoCachePath();
        // The cached file is used only when cachedFirst is set and the file exists on disk.
        // Otherwise a network request is made, even if a path is recorded.
        if (cachedFirst && !TextUtils.isEmpty(cachePath) && new File(cachePath).exists()) {
            callback.onAddressReady(new PlayAddressBean(cachePath), video);
            return;
        }
        requestAddress(video, retryCount);
    }

    private void requestAddress(final VideoDetailBean video, int retryCount) {
        // Disposing first keeps a late response for an earlier policy from reaching the callback
        // after a switch.
        cancelRequest();
        int netState;
        try {
            // The network type string is parsed as an int, and a non-numeric value falls back to
            // 0.
            netState = Integer.parseInt(NetworkUtils.getNetworkType(AppContext.getContext()));
        } catch (NumberFormatException e) {
            netState = 0;
        }
        // Only the video id, retry count, network state, the policy's definition key and the video
        // token vary. Every other argument is fixed at 0 or null.
        request = urlController.getVideoPlayUrl(0, video.getVideoId(), retryCount, netState, 0, null, null, null,
                currentPolicy.getDefinitionKey(), video.getVideoToken(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<VideoUrlBean>>() {
                    @Override
                    public void accept(ApiResponse<VideoUrlBean> response) {
                        // Replaces the bit info from any earlier address.
                        currentBitInfo = response.data;
                        if (retryHelper != null) {
                            // Tells the retry helper whether the server allows another try. Any
                            // CanRetry value above 0 counts as allowed.
                            retryHelper.setServerCanRetry(currentBitInfo.getCanRetry() > 0);
                        }
                        // Skips delivery if the callback has been cleared.
                        if (callback != null) {
                            callback.onAddressReady(new PlayAddressBean(currentBitInfo.getPlayUrl()), video);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            // Request failures reach the play screen through the same
                            // onAddressError as an out-of-range policy type.
                            callback.onAddressError(throwable);
                        }
                    }
                });
    }

    public BrareRexBean getCurrentPolicy() {
        return currentPolicy;
    }

    /**
     * 当前地址的码率信息（取到地址后才有）
     */
    public VideoUrlBean getCurrentBitInfo() {
        return currentBitInfo;
    }

    /**
     * 带 SDK 应用密钥的策略由芒果 SDK 播放
     */
    public boolean isMangoMode() {
        // Decided only by a non-empty app key on the current policy. It is false before any policy
        // is chosen.
        return currentPolicy != null && !TextUtils.isEmpty(currentPolicy.getAppKey());
    }

    public void release() {
        // After release, preparePlay and switchPolicy do nothing until init supplies a callback
        // again. currentPolicy and currentBitInfo stay readable.
        cancelRequest();
        callback = null;
    }

    private void cancelRequest() {
        // A null or already disposed request is skipped, and the field is cleared either way.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        request = null;
    }
}
