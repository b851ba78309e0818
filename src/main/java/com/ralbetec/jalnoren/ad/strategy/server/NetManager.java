/*
 * Wraps the two ad server calls in Retrofit's enqueue, so they run off the caller's thread, and
 * turns each outcome into one callback call. Errors thrown while building or enqueuing a call are
 * caught and reported through the same onFail path, on the calling thread. Callbacks may be null;
 * then a successful result is dropped and failures are only logged.
 */
package com.ralbetec.jalnoren.ad.strategy.server;

import com.ralbetec.jalnoren.ad.core.IThirdAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacementResponse;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.server.base.BBCallback;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs the ad server requests asynchronously and reports to the given callback.
 */
public class NetManager {
    private static final String TAG = "Net";
    private static volatile NetManager sInstance;

    public static NetManager getInstance() {
        if (sInstance == null) {
            synchronized (NetManager.class) {
                if (sInstance == null) {
                    sInstance = new NetManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetches every placement of the product. The callback is told once, on a network thread.
     */
    public void getAds(IThirdAnalyticsEventRecorder recorder, final IGetPlacesCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The product id is read from the global ad config on the calling thread, when the request
        // is built.
        params.put("ProductID", String.valueOf(JalnoRenAd.getInstance().getAdConfig().getProductId()));
        try {
            NetApi.get().getService().getPlaces(params).enqueue(new BBCallback<AdPlacementResponse>() {
                @Override
                protected void onFail(int code, String msg) {
                    if (callback != null) {
                        // Code and message are joined, e.g. 404 and "Not Found" give "404:Not
                        // Found".
                        callback.onFail(code + ":" + msg);
                    }
                }

                @Override
                protected void onSuccess(Call<AdPlacementResponse> call, Response<AdPlacementResponse> response) {
                    if (callback != null) {
                        // The body is passed on as is, without a null check.
                        callback.onSuccess(response.body());
                    }
                }
            });
        } catch (Exception e) {
            // Reached when NetApi creation, the call factory or enqueue throws. The callback then
            // runs on the calling thread, not on a network thread.
            LogUtil.e(TAG, () -> "getAds " + e);
            if (callback != null) {
                callback.onFail(BBCallback.getExceptionMessage(e));
            }
        }
    }

    /**
     * Uploads one stats batch. A null callback means the caller keeps nothing to clean up.
     */
    public void uploadStats(AdStatBean adStatBean, final IPostStatsCallback callback) {
        try {
            NetApi.get().getService().uploadStats(adStatBean).enqueue(new BBCallback<Object>() {
                @Override
                protected void onFail(int code, String msg) {
                    // Failure details are only logged at info level; the callback gets no code or
                    // message.
                    LogUtil.i(TAG, () -> "uploadStats onFail " + code + ":" + msg);
                    if (callback != null) {
                        callback.onFail();
                    }
                }

                @Override
                protected void onSuccess(Call<Object> call, Response<Object> response) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, () -> "uploadStats " + e);
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    public interface IGetPlacesCallback {
        void onFail(String msg);

        void onSuccess(AdPlacementResponse httpResult);
    }

    public interface IPostStatsCallback {
        void onSuccess();

        void onFail();
    }
}
