/*
 * Builds a Retrofit client for one paged GET endpoint that returns the media page of a topic
 * detail. The constructor creates the service proxy once from the shared default client.
 * fetchTopicDetail forwards its arguments to that proxy and returns the RxJava Observable wrapping
 * the parsed response.
 */
package app.album;

import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class AlbumDetailApi {

    public interface TopicDetailService {

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("MediaV6/GetTopicDetail_MediaPage")
        Observable<ApiResponse<VideoAlbumDetailBean>> requestTopicDetail(@Query("topicID") int topicID,
                                                                  @Query("mediaID") int mediaID,
                                                                  @Query("pageIndex") int pageIndex,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("isInit") int isInit,
                                                                  @Query("sortType") int sortType);
    }

    private TopicDetailService api;

    public AlbumDetailApi() {
        api = NetworkFactory.getDefaultClient().create(TopicDetailService.class);
    }


    /**
     * 请求专题详情的媒体分页数据
     */
    public Observable<ApiResponse<VideoAlbumDetailBean>> fetchTopicDetail(int topicID, int mediaID, int isInit, int sortType, int pageIndex, int pageSize) {
        // The wrapper takes isInit and sortType before the paging values, but the service takes
        // them last; all six are ints, so a reordering slip here still compiles.
        return api.requestTopicDetail(topicID, mediaID, pageIndex, pageSize, isInit, sortType);
    }
}
