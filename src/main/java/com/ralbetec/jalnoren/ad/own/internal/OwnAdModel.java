/*
 * Wraps a Retrofit-annotated service with two GET calls that take a full URL, one for ad views and
 * one for ad clicks, each returning the String response as an RxJava Observable. The constructor
 * builds the service once, from a shared OkHttp builder or a new one, and both public methods only
 * forward to it.
 */
package com.ralbetec.jalnoren.ad.own.internal;

import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClientByCloned;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class OwnAdModel {

    public interface OwnAdModelService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader")
        @GET
        Observable<String> getOwnAdView(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader")
        @GET
        Observable<String> getOwnAdClick(@Url String url);
    }

    private OwnAdModelService ownAdModelService;

    public OwnAdModel() {
        new OkHttpClientByCloned();
        // getBuilder may return null, and a plain OkHttpClient.Builder is used in that case.
        OkHttpClient.Builder builder = OkHttpClientByCloned.getBuilder();
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        try {
            ownAdModelService = NetworkFactory.getDefaultClient().createService(OwnAdModelService.class, builder
                    .build());
        } catch (IllegalStateException e) {
            // 未初始化时先设置基础地址再重试
            NetworkFactory.getDefaultClient().setBaseUrl("http://api.example");
            // The retry is not guarded, so a second IllegalStateException escapes the constructor.
            // The first exception's stack trace is printed only after the retry succeeds.
            ownAdModelService = NetworkFactory.getDefaultClient().createService(OwnAdModelService.class, builder
                    .build());
            e.printStackTrace();
        }
    }

    public Observable<String> getOwnAdView(String url) {
        return ownAdModelService.getOwnAdView(url);
    }

    public Observable<String> getOwnAdClick(String url) {
        return ownAdModelService.getOwnAdClick(url);
    }
}
