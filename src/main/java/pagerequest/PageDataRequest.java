/*
 * Wraps a Retrofit service for page-engine data. The constructor builds the service once from the
 * default network client. Each public method forwards its arguments to the matching endpoint and
 * returns the Observable unchanged. Page data and the recommend page share one response shape,
 * while area data has its own. Nothing here subscribes, so the caller chooses threads and handles
 * errors.
 */
package pagerequest;

import com.ralbetec.android.engine.bean.AreaInfoServerBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 页面引擎数据请求: a page's areas by page id, the recommend page, and one area's items. Page
 * indexes start at 0.
 */
public class PageDataRequest {
    /**
     * Built once per instance in the constructor and reused by every call.
     */
    private PageApiService apiService;

    public PageDataRequest() {
        apiService = NetworkFactory.getDefaultClient().create(PageApiService.class);
    }

    public Observable<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>> getPageData(String pageId, int pageIndex) {
        // Passing null for pageSize means no cap is sent with the request.
        return apiService.getPageData(pageId, pageIndex, null);
    }

    /**
     * pageSize caps the items of each area.
     */
    public Observable<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>> getPageData(String pageId, int pageIndex, int pageSize) {
        // The int is boxed to Integer here, so this overload always sends a pageSize value,
        // including 0.
        return apiService.getPageData(pageId, pageIndex, pageSize);
    }

    public Observable<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>> getRecommendPage(int pageIndex) {
        // Only the page index is sent; this request takes no page id.
        return apiService.getRecommendPage(pageIndex);
    }

    public Observable<ApiResponse<AreaInfoServerBean<MainFieldDataBean>>> getAreaInfoData(String pageId, String areaId, int pageIndex) {
        // Both ids pick the area, and pageIndex pages through that area's items.
        return apiService.getAreaInfoData(pageId, areaId, pageIndex);
    }

    /**
     * Retrofit interface in which every endpoint carries the same dynamic-header entry and sends
     * its arguments as query parameters.
     */
    public interface PageApiService {
        /**
         * A null pageSize is left out of the query.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("CommonV6/GetPageData")
        Observable<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>> getPageData(
                @Query("pageId") String pageId,
                @Query("pageIndex") int pageIndex,
                @Query("pageSize") Integer pageSize);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("IndexV6/GetRecommendPage")
        Observable<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>> getRecommendPage(
                @Query("pageIndex") int pageIndex);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("CommonV6/GetAreaInfoData")
        Observable<ApiResponse<AreaInfoServerBean<MainFieldDataBean>>> getAreaInfoData(
                @Query("pageId") String pageId,
                @Query("areaId") String areaId,
                @Query("pageIndex") int pageIndex);
    }
}
