/*
 * Wraps a Retrofit service that posts to a fixed address and returns the caller's IP details as an
 * Observable.
 */
package com.ralbetec.jalnoren.recommend.helper;

import com.ralbetec.android.business1.universalhelper.video.bean.IPDetailBean;

import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class IpFetcher {

    private IpService ipService;

    public IpFetcher() {
        // The service is created once for each IpFetcher from the shared default client.
        this.ipService = NetworkFactory.getDefaultClient().create(IpService.class);
    }

    /**
     * Nothing is sent until the returned Observable is subscribed, and each new subscription posts
     * again.
     */
    public Observable<ApiResponse<IPDetailBean>> fetchIp() {
        return ipService.getIp("https://ipdata.example/IPClient/GetIP");
    }

    private interface IpService {

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<ApiResponse<IPDetailBean>> getIp(@Url String url);
    }
}
