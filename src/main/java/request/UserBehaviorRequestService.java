/*
 * Lazily builds its Retrofit service on the first submit and posts the whole batch in one request.
 * The returned Observable does nothing until it is subscribed.
 */
package request;

import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Uploads a batch of user-behaviour events to the analytics server through the default network
 * client.
 */
public class UserBehaviorRequestService {
    /**
     * Null until the first submitBehaviors call.
     */
    private UserBehaviorApi api;

    public Observable<ApiResponse<UserBehaviorEntry>> submitBehaviors(List<UserBehaviorEntry> entries) {
        if (api == null) {
            api = NetworkFactory.getDefaultClient().create(UserBehaviorApi.class);
        }
        return api.submitBehaviors(entries);
    }

    public interface UserBehaviorApi {
        /**
         * The client's converter turns the whole list into the request body; an empty list is
         * still posted as it is.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.sharjah.network.head.SharjahHeader")
        @POST("Sharjah/UserBehavior")
        Observable<ApiResponse<UserBehaviorEntry>> submitBehaviors(@Body List<UserBehaviorEntry> entries);
    }
}
