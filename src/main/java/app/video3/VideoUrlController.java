/*
 * Fetches video play addresses from the /MediaV6/PlayUrl endpoint to fulfil the IUrlControl
 * contract. A PlayUrlApi proxy is built once in the constructor and shared by every request. The
 * full-argument getVideoPlayUrl and getAlbumVideoUrl call the endpoint and pass each ApiResponse
 * through the same check, which turns bad results into ServiceException with code 4001 or 4002.
 * getVideoDownUrl with a level hands the work to PlayUrlPolicy, giving it this controller.
 */
package app.video3;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDownloadBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IUrlControl;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.NetworkFactory;

import io.reactivex.functions.Function;

import app.error.ServiceException;

import io.reactivex.Observable;

import policy.play.PlayUrlPolicy;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class VideoUrlController implements IUrlControl {

    private PlayUrlApi api;

    public VideoUrlController() {
        // Creates the API proxy from the default network client, once per controller rather than
        // per call.
        api = NetworkFactory.getDefaultClient().create(PlayUrlApi.class);
    }

    @Override
    public Observable<String> getVideoUrl(int type, int albumId, String videoId, @Nullable String extra, @Nullable String standardTypes) {

        // standardTypes and videoId must be decimal integer strings: "3" gives 3, while null or
        // non-numeric text throws NumberFormatException before any request is made.
        int definition = Integer.parseInt(standardTypes);

        int itemId = Integer.parseInt(videoId);

        // This overload always requests the first attempt, retry count 0.
        return buildVideoUrl(albumId, definition, itemId, 0);

    }

    @Override
    public Observable<String> getVideoUrl(int type, int albumId, String videoId, @Nullable String extra, @Nullable String standardTypes, int retryCount) {

        int definition = Integer.parseInt(standardTypes);

        int itemId = Integer.parseInt(videoId);

        // Same as the five-argument overload but forwards the caller's retry count.
        return buildVideoUrl(albumId, definition, itemId, retryCount);
    }

    private Observable<String> buildVideoUrl(int albumId, int definition, int videoId, int retryCount) {
        return null;
    }

    @Override
    public Observable<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int albumId, int videoId, int retryCount, int netState, int level) {
        return null;
    }

    @Override
    public Observable<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int albumId, int videoId, int retryCount, int netState, int level, String duration, int resolution, String lang, String defaultLang, String standardTypes) {
        return null;
    }

    @Override
    public Observable<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int albumId, int videoId, int retryCount, int netState, int level, String duration) {
        return null;
    }

    @Override
    public Observable<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int albumId, int videoId, int retryCount, int netState, int level, String duration, String lang, String defaultLang, String standardTypes, String extra, String resolutionType) {

        // The API lists duration before level, so the argument order here differs from this
        // method's parameters; null string arguments are left out of the query by Retrofit.
        return api.fetchPlayUrlDetailed(albumId, videoId, retryCount, netState,
                        duration, level, lang, defaultLang, standardTypes, resolutionType)
                .map(new Function<ApiResponse<VideoUrlBean>, ApiResponse<VideoUrlBean>>() {
                    @Override
                    public ApiResponse<VideoUrlBean> apply(ApiResponse<VideoUrlBean> response) throws Exception {
                        // Success with data returns the response unchanged; success without data
                        // throws code 4001; failure throws code 4002, using the server's code as
                        // the message when non-empty and a fixed message otherwise. For example, a
                        // failed response with code "E12" becomes ServiceException("E12", 4002),
                        // and throwing here makes the Observable emit onError.
                        try {
                            if (response.isSuccess()) {
                                if (response.data == null) {
                                    throw new ServiceException("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                                }
                                return response;
                            } else {
                                if (TextUtils.isEmpty(response.getCode())) {
                                    throw new ServiceException("自由服务器：返回失败", 4002);
                                } else {
                                    throw new ServiceException(response.getCode(), 4002);
                                }
                            }
                        } catch (NullPointerException e) {
                            throw new ServiceException("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                        }
                    }
                });
    }

    @Override
    public Observable<ApiResponse<VideoDownloadBean>> getVideoDownUrl(int albumId, int videoId, int retryCount, int netState, String duration, String lang, String defaultLang, String standardTypes) {
        return null;
    }

    public Observable<ApiResponse<VideoUrlBean>> getAlbumVideoUrl(int albumID, int videoID, int netState) {
        // Uses the shorter query: retry count is fixed at 0 and no duration, level, language or
        // type values are sent.
        return api.fetchPlayUrl(albumID, videoID, 0, netState).map(new Function<ApiResponse<VideoUrlBean>, ApiResponse<VideoUrlBean>>() {
            @Override
            public ApiResponse<VideoUrlBean> apply(ApiResponse<VideoUrlBean> response) throws Exception {
                // Applies the same checks as the detailed request, so both paths give identical
                // codes for the same response.
                try {
                    if (response.isSuccess()) {
                        if (response.data == null) {
                            throw new ServiceException("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                        }
                        return response;
                    } else {
                        if (TextUtils.isEmpty(response.getCode())) {
                            throw new ServiceException("自由服务器：返回失败", 4002);
                        } else {
                            throw new ServiceException(response.getCode(), 4002);
                        }
                    }
                } catch (NullPointerException e) {
                    throw new ServiceException("自有服务器：返回的数据解析错误,空的对象或值", 4001);
                }
            }
        });
    }

    @Override
    public Observable getVideoDownUrl(int albumID, int videoID, int retryCount, int netState, String standardTypes, String lang, String defaultLang, int level) {
        // Returns whatever PlayUrlPolicy.getPlayObservable builds from this controller and the
        // same arguments in the same order; nothing is checked here.
        return PlayUrlPolicy.getPlayObservable(
                VideoUrlController.this,
                albumID,
                videoID,
                retryCount,
                netState,
                standardTypes,
                lang,
                defaultLang,
                level
        );
    }

    /**
     * 播放地址请求接口
     */
    public interface PlayUrlApi {
        /**
         * Both methods hit the same path with the same header; the detailed one adds duration,
         * level, languages, standard types and resolution type as query parameters.
         */
        @GET("/MediaV6/PlayUrl")
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse<VideoUrlBean>> fetchPlayUrl(@Query("albumID") int albumID, @Query("videoID") int videoID, @Query("retryCount") int retryCount, @Query("netState") int netState);

        @GET("/MediaV6/PlayUrl")
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse<VideoUrlBean>> fetchPlayUrlDetailed(@Query("albumID") int albumID, @Query("videoID") int videoID, @Query("retryCount") int retryCount, @Query("netState") int netState,
                                                            @Query("duration") String duration, @Query("level") int level, @Query("lang") String lang, @Query("defaultLang") String defaultLang, @Query("standardTypes") String standardTypes, @Query("resolutionType") String resolutionType);

    }


}
