/*
 * Calls the audio play-URL endpoint through the default network client and maps the wrapped answer
 * to the bare URL string. Any bad answer becomes a ServiceException thrown inside map, which the
 * Observable delivers to the subscriber as onError.
 */
package com.ralbetec.jalnoren.base.audio.api;

import android.text.TextUtils;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import app.error.ServiceException;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * The play address of an audio item under one audio play policy and rate (AudioV3/PlayUrl).
 * Answers are checked as the video play-URL request checks its own: no data is error 4001, a
 * failed answer error 4002.
 */
public class AudioPolicyApi {

    /**
     * The API interface is created once, when this object is built, and reused for every request.
     */
    private final Api api = NetworkFactory.getDefaultClient().create(Api.class);

    public Observable<String> getAudioUrl(int audioId, String policyId, String rateKey) {
        return api.fetchAudioUrl(audioId, policyId, rateKey).map(new Function<ApiResponse<VideoUrlBean>, String>() {
            @Override
            public String apply(ApiResponse<VideoUrlBean> response) throws Exception {
                // A null or unsuccessful answer fails with 4002. The server's code becomes the
                // message when it has one; otherwise a fixed text is used.
                if (response == null || !response.isSuccess()) {
                    String code = response == null ? null : response.getCode();
                    throw new ServiceException(TextUtils.isEmpty(code) ? "自由服务器：返回失败" : code, 4002);
                }
                // A successful answer without data, or with an empty URL, fails with 4001, so
                // subscribers never receive an empty string.
                if (response.data == null || TextUtils.isEmpty(response.data.getPlayUrl())) {
                    throw new ServiceException("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                }
                return response.data.getPlayUrl();
            }
        });
    }

    /**
     * ID, policyID and rateKey are sent as query parameters under these exact names.
     */
    interface Api {
        @GET("/AudioV3/PlayUrl")
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse<VideoUrlBean>> fetchAudioUrl(@Query("ID") int audioId, @Query("policyID") String policyId,
                                                          @Query("rateKey") String rateKey);
    }
}
