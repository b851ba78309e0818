/*
 * Gives Retrofit services from one lazily built instance that parses replies with Gson.
 */
package com.jalnoren.utils.downloadutils;

import com.jalnoren.utils.UrlUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络接口的 Retrofit，Gson 解析
 */
public class ApiManager {

    private static ApiManager instance;
    private final Retrofit retrofit;

    private ApiManager() {
        // The base URL is read once, at the first get(), so later changes to the setting do not
        // reach this Retrofit; Retrofit requires it to end with "/".
        retrofit = new Retrofit.Builder()
                .baseUrl(UrlUtil.getUrl4ResourceUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized ApiManager get() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
