/*
 * Retrofit client for the ad server. getAdConfig fetches the place configuration for an app ID,
 * request posts view and click counts, and uploadAdAnalyse posts analysis records, each as a cold
 * RxJava Observable. Bodies go as JSON through Gson, and nothing is sent until the caller
 * subscribes.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import com.ralbetec.jalnoren.android.ad.BuildConfig;
import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.bean.AdAnalyseBean;
import com.ralbetec.jalnoren.android.ad.bean.AdConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdVisitInfoBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 广告配置（ad/GetPlace）与统计上报：展示/点击次数（Ad/Stat）与广告分析数据（Ad/StatView），发往 BuildConfig.BASE_URL
 */
public class AdConfigRequest {

    /**
     * Paths come from AdConstant and are resolved against the base URL given to the constructor.
     */
    interface Api {
        @GET(AdConstant.AD_CONFIG_PLACE)
        Observable<AdConfigBean<AdPlaceConfigBean>> getAdPlace(@Query("appId") String appId);

        @POST(AdConstant.AD_COUNT)
        Observable<AdConfigBean> postAdCount(@Body List<AdVisitInfoBean> list);

        @POST(AdConstant.AD_ANALYSE)
        Observable<AdConfigBean> postAdAnalyse(@Body List<AdAnalyseBean> list);
    }

    private final Api api;

    public AdConfigRequest() {
        this(BuildConfig.BASE_URL);
    }

    /**
     * Package-private so another base URL can be supplied. Each instance builds its own Retrofit
     * service, so a caller that creates one per call, as AdModel does, repeats that setup every
     * time.
     */
    AdConfigRequest(String baseUrl) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public Observable<AdConfigBean<AdPlaceConfigBean>> getAdConfig(String appId) {
        return api.getAdPlace(appId);
    }

    public Observable<AdConfigBean> request(List<AdVisitInfoBean> list) {
        return api.postAdCount(list);
    }

    public Observable<AdConfigBean> uploadAdAnalyse(List<AdAnalyseBean> list) {
        return api.postAdAnalyse(list);
    }
}
