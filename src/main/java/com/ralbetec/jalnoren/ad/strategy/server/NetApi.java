/*
 * Builds one Retrofit service for the ad server, lazily, behind a double-checked singleton. The
 * base URL is read once, when the instance is built, so a later change of network_base_url does
 * not reach the service. getAdConfigDomain and getAdStatDomain read the setting on every call and
 * return the same value. Requests go through the app's cloned OkHttp builder when one exists, plus
 * a logging interceptor, and bodies pass through the custom Gson converter.
 */
package com.ralbetec.jalnoren.ad.strategy.server;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacementResponse;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.strategy.server.base.AdGsonConverterFactory;
import com.ralbetec.jalnoren.ad.strategy.server.base.LoggerInterceptor;

import java.util.Map;

import app.log2.PersistCache;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClientByCloned;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The ad server: placement config and stats upload. The host is the "network_base_url" setting of
 * the default PersistCache when set, else the ad host; the body key and secret come from the
 * settings "ad_aes_key" and "ad_secret_key".
 */
public class NetApi {
    private static final String AD_HOST = "https://ad-api.example/";
    static final String PATH_GET_PLACES = "AdSdk/GetPlacesData";
    static final String PATH_UPLOAD_STATS = "AdSdk/UploadStats";

    /**
     * Both keys are read once, when the class is loaded, and are empty when the setting is absent.
     */
    public static String aes_key = PersistCache.getDefault().getString("ad_aes_key", "");
    public static String secret_key = PersistCache.getDefault().getString("ad_secret_key", "");

    private static volatile NetApi sInstance;
    private final AdService mService;

    interface AdService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader")
        @GET(PATH_GET_PLACES)
        Call<AdPlacementResponse> getPlaces(@QueryMap Map<String, String> params);

        @Headers("dynamic-header:com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader")
        @POST(PATH_UPLOAD_STATS)
        Call<Object> uploadStats(@Body AdStatBean adStatBean);
    }

    private NetApi() {
        // The app's shared client (its header interceptor resolves the dynamic header), else a
        // plain one.
        OkHttpClient.Builder builder = OkHttpClientByCloned.getBuilder();
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        // Added last, so on a shared builder the logger runs after the interceptors already
        // registered there.
        builder.addInterceptor(new LoggerInterceptor());
        mService = new Retrofit.Builder()
                .baseUrl(getAdConfigDomain())
                .client(builder.build())
                .addConverterFactory(AdGsonConverterFactory.create())
                .build()
                .create(AdService.class);
    }

    public static NetApi get() {
        if (sInstance == null) {
            synchronized (NetApi.class) {
                if (sInstance == null) {
                    sInstance = new NetApi();
                }
            }
        }
        return sInstance;
    }

    AdService getService() {
        return mService;
    }

    public static String getAdConfigDomain() {
        return PersistCache.getDefault().getString("network_base_url", AD_HOST);
    }

    public static String getAdStatDomain() {
        return PersistCache.getDefault().getString("network_base_url", AD_HOST);
    }
}
