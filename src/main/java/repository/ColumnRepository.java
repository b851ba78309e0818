/*
 * Builds the column-list Retrofit service once per instance from the default client and returns
 * its Observable unchanged. The request is made when the caller subscribes.
 */
package repository;

import com.ralbetec.jalnoren.base.column.ColumnListServerBean;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * 首页栏目数据仓库
 */
public class ColumnRepository {
    private ColumnApiService apiService;

    public ColumnRepository() {
        apiService = NetworkFactory.getDefaultClient().create(ColumnApiService.class);
    }

    /**
     * 获取首页栏目列表
     */
    public Observable<ApiResponse<ColumnListServerBean>> getColumnList() {
        return apiService.getColumnList();
    }

    public interface ColumnApiService {
        /**
         * Same dynamic-header entry as the page-engine requests; no parameters are sent.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("IndexV6/GetColumnList")
        Observable<ApiResponse<ColumnListServerBean>> getColumnList();
    }
}
