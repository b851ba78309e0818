/*
 * Wraps the MediaV6/Search GET endpoint. The constructor builds a Retrofit service from
 * NetworkFactory's default client, and search fills in the fixed page size and highlight flag, so
 * callers give only the keyword and page. No request is sent until the returned Observable is
 * subscribed.
 */
package api;

import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultServerBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 搜索结果接口: one page of topics and videos for a keyword, names highlighted.
 */
public class SearchApi {
    private static final int PAGE_SIZE = 20;
    private SearchService service;

    public SearchApi() {
        service = NetworkFactory.getDefaultClient().create(SearchService.class);
    }

    /**
     * pageIndex starts at 0.
     */
    public Observable<ApiResponse<SearchVideoResultServerBean>> search(String keyword, int pageIndex) {
        // pageSize is always 20 and isHighlight always 1, while pageIndex is sent unchanged.
        return service.search(keyword, pageIndex, PAGE_SIZE, 1);
    }

    public interface SearchService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("MediaV6/Search")
        Observable<ApiResponse<SearchVideoResultServerBean>> search(
                @Query("keyword") String keyword,
                @Query("pageIndex") int pageIndex,
                @Query("pageSize") int pageSize,
                @Query("isHighlight") int isHighlight);
    }
}
