/*
 * Calls the update-check endpoint by POSTing to a caller-supplied URL and returns an Observable of
 * ApiResponse<SoftUpdateBean>. As with the config request, the method is tagged with the
 * ConfigXXTeaHeader marker, so GsonConverterFactory applies its encrypting converters to both
 * bodies.
 */
package com.ralbetec.jalnoren.config.network.update;

import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.config.header.ConfigXXTeaHeader;
import com.ralbetec.jalnoren.core.network.NetworkClientBuilder;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 软件升级检查接口
 */
public class SoftUpdateModel {

    private SoftUpdateService softUpdateService;

    public SoftUpdateModel() {
        // A new service implementation is obtained for each SoftUpdateModel.
        softUpdateService = NetworkClientBuilder.getInstance().create(SoftUpdateService.class);
    }


    public Observable<ApiResponse<SoftUpdateBean>> getSoftUpdate(String url) {
        return softUpdateService.getSoftUpdate(url);
    }


    /**
     * 升级数据服务类
     */
    public interface SoftUpdateService {

        @Headers({ConfigXXTeaHeader.CONFIG_XXTEA_HEAD_STR})
        @POST
        Observable<ApiResponse<SoftUpdateBean>> getSoftUpdate(@Url String url);
    }
}
