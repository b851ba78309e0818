/*
 * Creates the Retrofit service lazily on the first submit and then reuses it. Each call returns an
 * Observable that the caller must subscribe to.
 */
package request;

import com.ralbetec.android.analysis.sharjah.bean.PushClickEntry;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Uploads one push-click record (the push payload) to the analytics server through the default
 * network client.
 */
public class PushClickRequestService {
    /**
     * Null until the first submitPushClick.
     */
    private PushClickApi api;

    public Observable<ApiResponse<PushClickEntry>> submitPushClick(String pushPayload) {
        if (api == null) {
            api = NetworkFactory.getDefaultClient().create(PushClickApi.class);
        }
        return api.submitPushClick(pushPayload);
    }

    public interface PushClickApi {
        /**
         * Form-encoded POST: the payload travels as the single field PushData, under the analytics
         * dynamic-header entry.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.sharjah.network.head.SharjahHeader")
        @FormUrlEncoded
        @POST("Sharjah/PushClick")
        Observable<ApiResponse<PushClickEntry>> submitPushClick(@Field("PushData") String pushPayload);
    }
}
