/*
 * Fetches one item's audio play address from a URL fixed at construction. getAudioUrl sends id,
 * idType and sourceType as query parameters, and its map step unwraps the ApiResponse, so
 * subscribers see either the bare bean or a ServiceException carrying 4001 or 4002.
 */
package app.api;

import android.text.TextUtils;

import com.ralbetec.android.business1.playmodepolicy.bean.audio.OwnAudioUrlRetryBean;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import app.error.ServiceException;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Asks the audio play-URL endpoint the policy was set up with for the address of one item. The id
 * is an audio id when idType is 0 and a video id when it is 1. Answers are checked as the video
 * play-URL controller checks its own: no data is error 4001, a failed answer error 4002.
 */
public class AudioUrlApi {

    private final String url;
    private final Api api;

    public AudioUrlApi(String url) {
        this.url = url;
        // @Url on fetchAudioUrl makes Retrofit use the stored url in place of the client's base
        // URL, so one instance always asks the same endpoint.
        this.api = NetworkFactory.getDefaultClient().create(Api.class);
    }

    public Observable<OwnAudioUrlRetryBean> getAudioUrl(int id, int idType, int sourceType) {
        return api.fetchAudioUrl(url, id, idType, sourceType).map(new Function<ApiResponse<OwnAudioUrlRetryBean>, OwnAudioUrlRetryBean>() {
            @Override
            public OwnAudioUrlRetryBean apply(ApiResponse<OwnAudioUrlRetryBean> response) throws Exception {
                // The success check comes before the data check, so a failed answer with no data
                // reports 4002, not 4001. The server's code becomes the message when it is
                // present.
                if (response == null || !response.isSuccess()) {
                    String code = response == null ? null : response.getCode();
                    throw new ServiceException(TextUtils.isEmpty(code) ? "自由服务器：返回失败" : code, 4002);
                }
                if (response.data == null) {
                    throw new ServiceException("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                }
                return response.data;
            }
        });
    }

    interface Api {
        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse<OwnAudioUrlRetryBean>> fetchAudioUrl(@Url String url, @Query("ID") int id,
                @Query("IDType") int idType, @Query("sourceType") int sourceType);
    }
}
