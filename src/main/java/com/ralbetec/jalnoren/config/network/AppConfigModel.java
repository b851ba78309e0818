/*
 * Fetches the config-center payload by POSTing to a caller-supplied URL and returns an Observable
 * of ApiResponse<ServerData>. The service method carries the ConfigXXTeaHeader marker, which
 * GsonConverterFactory matches to route the bodies through its encrypting converters.
 */
package com.ralbetec.jalnoren.config.network;

import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.config.header.ConfigXXTeaHeader;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.jalnoren.core.network.NetworkClientBuilder;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class AppConfigModel {

    private AppConfigModelService appConfigModelService;

    public AppConfigModel() {
        // The service implementation comes from NetworkClientBuilder's shared instance and is
        // created afresh for each AppConfigModel.
        appConfigModelService = NetworkClientBuilder.getInstance().create(AppConfigModelService.class);
    }


    public Observable<ApiResponse<ServerData>> getNewAppConfig(String url) {
        return appConfigModelService.getNewAppConfig(url);
    }


    /**
     * 配置数据服务类
     */
    public interface AppConfigModelService {

        @Headers({ConfigXXTeaHeader.CONFIG_XXTEA_HEAD_STR})
        @POST
        Observable<ApiResponse<ServerData>> getNewAppConfig(@Url String url);
    }
}
