/*
 * Builds a fresh service proxy on every execute and posts to a full URL made from the session host
 * and PATH.
 */
package request;

import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import app.account.session.UserSessionManager;
import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Asks the account server whether this device's login is still the account's current one; the
 * account headers carry the login and its signatures. A "Login" result code means the account
 * was signed in elsewhere.
 */
public class DeviceCheckRequest {

    static final String PATH = "OAuthApi/CheckOnlyDevice";

    public Observable<ApiResponse<Object>> execute() {
        // The URL is joined by plain concatenation, so the host must end with a slash for PATH to
        // form a proper path segment.
        return NetworkFactory.getDefaultClient().create(DeviceCheckService.class)
                .checkOnlyDevice(UserSessionManager.getInstance().getHost() + PATH);
    }

    interface DeviceCheckService {
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        @POST
        Observable<ApiResponse<Object>> checkOnlyDevice(@Url String url);
    }
}
