/*
 * Creates the ApiBaseService through NetworkFactory's default client and exposes a single GET
 * whose response body arrives as an RxJava Observable of String. It uses the OkHttpClientByCloned
 * builder when one is available, or a fresh OkHttpClient.Builder otherwise.
 */
package com.ralbetec.jalnoren.ad.apibase.net;

import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClientByCloned;

import retrofit2.http.GET;
import retrofit2.http.Url;

public class ApiBaseModel {
    private ApiBaseService ownAdModelService;

    public ApiBaseModel() {
        new OkHttpClientByCloned();
        OkHttpClient.Builder builder = OkHttpClientByCloned.getBuilder();
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        try {
            ownAdModelService = NetworkFactory.getDefaultClient().createService(ApiBaseService.class, builder.build());
        } catch (IllegalStateException e) {
            // When service creation throws IllegalStateException, a base URL is set and creation
            // is retried once; a second failure is not caught and leaves the constructor.
            NetworkFactory.getDefaultClient().setBaseUrl("http://adapi.example");
            ownAdModelService = NetworkFactory.getDefaultClient().createService(ApiBaseService.class, builder.build());
            e.printStackTrace();
        }
    }

    public interface ApiBaseService {
        //广告上报
        @GET
        Observable<String> reportAd(@Url String url);
    }

    public Observable<String> reportAd(String url) {
        return ownAdModelService.reportAd(url);
    }
}
