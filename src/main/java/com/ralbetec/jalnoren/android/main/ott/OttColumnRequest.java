/*
 * Wraps a Retrofit interface created from the default network client. It exposes the column info
 * list, and one page of a column's albums, as Observables of ApiResponse. The ColumnRequest fields
 * become the ColumnID, Page and PageSize query parameters.
 */
package com.ralbetec.jalnoren.android.main.ott;

import com.ralbetec.jalnoren.android.main.ott.request.ColumnRequest;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 电视版栏目请求：栏目列表，及某栏目下分页的专辑
 */
public class OttColumnRequest {
    /**
     * Created once for each OttColumnRequest instance, so every new instance builds another
     * Retrofit proxy.
     */
    private final OttColumnApi api = NetworkFactory.getDefaultClient().create(OttColumnApi.class);

    /**
     * 获取栏目列表
     */
    public Observable<ApiResponse<List<OttColumnInfoBean>>> request() {
        return api.getColumnInfoList();
    }

    /**
     * 获取栏目下的专辑（分页）
     */
    public Observable<ApiResponse<List<OttColumnBean>>> requestColumnList(ColumnRequest request) {
        return api.getColumnList(request.getColumnId(), request.getPage(), request.getPageSize());
    }

    public interface OttColumnApi {
        /**
         * Retrofit adds this header only to endpoints annotated with it. A new endpoint needs the
         * same annotation for the header to be sent.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("Ott/GetColumnInfoList")
        Observable<ApiResponse<List<OttColumnInfoBean>>> getColumnInfoList();

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("Ott/GetColumnList")
        Observable<ApiResponse<List<OttColumnBean>>> getColumnList(@Query("ColumnID") int columnId,
                                                                   @Query("Page") int page,
                                                                   @Query("PageSize") int pageSize);
    }
}
