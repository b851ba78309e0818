/*
 * Wraps a Retrofit service for two search endpoints, associated keywords and search
 * recommendations, and returns their RxJava Observables unchanged. The service proxy is created
 * once per repository from the default network client. Each request runs only when a caller
 * subscribes, and the Observable carries the ApiResponse wrapper.
 */
package app.search;

import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;
import com.ralbetec.jalnoren.ott.search.associate.bean.SearchAssociatedWordServerBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 搜索数据仓库
 */
public class SearchRepository {
    /**
     * Retrofit proxy built in the constructor; both repository methods delegate to it.
     */
    private SearchApiService apiService;

    public SearchRepository() {
        apiService = NetworkFactory.getDefaultClient().create(SearchApiService.class);
    }

    /**
     * 搜索联想词
     */
    public Observable<ApiResponse<SearchAssociatedWordServerBean>> searchAssociatedWords(String keyword) {
        // Fixes the other query values: the highlight flag at 1, the page size at 50 and a
        // constant wordType, so callers control only the keyword.
        return apiService.searchAssociatedWords(keyword, 1, 50, "");
    }

    /**
     * 获取搜索推荐
     */
    public Observable<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>> getSearchRecommend() {
        // Passes no arguments; the recommendation request depends only on the shared header and
        // path.
        return apiService.getSearchRecommend();
    }

    public interface SearchApiService {
        /**
         * Both endpoints send the same static dynamic-header entry, whose value is a class name.
         * The GET path is resolved against the client's base URL.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("MediaV6/Search2Keyword")
        Observable<ApiResponse<SearchAssociatedWordServerBean>> searchAssociatedWords(
                @Query("keyword") String keyword,
                @Query("isHighlight") int isHighlight,
                @Query("pageSize") int pageSize,
                @Query("wordType") String wordType);

        /**
         * Takes no parameters, unlike the keyword endpoint, so the response cannot be narrowed by
         * the caller.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("MediaV6/GetSearchRecommend")
        Observable<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>> getSearchRecommend();
    }
}
