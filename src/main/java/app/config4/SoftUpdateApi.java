/*
 * Posts a request with no body to a caller-supplied URL through the default network client and
 * returns the parsed SoftUpdateBean, wrapped in an ApiResponse, as an Observable. Unlike ConfigApi
 * it registers no converter factory, so parsing relies on the converters the default client
 * already holds.
 */
package app.config4;

import com.ralbetec.android.config.library.bean.SoftUpdateBean;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class SoftUpdateApi {
    private SoftUpdateService service;

    public SoftUpdateApi() {
        service = NetworkFactory.getDefaultClient().create(SoftUpdateService.class);
    }

    public Observable<ApiResponse<SoftUpdateBean>> checkSoftUpdate(String url) {
        return service.checkUpdate(url);
    }

    public interface SoftUpdateService {
        @Headers("dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader")
        @POST
        Observable<ApiResponse<SoftUpdateBean>> checkUpdate(@Url String url);
    }

}
