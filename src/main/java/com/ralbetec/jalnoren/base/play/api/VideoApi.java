/*
 * Turns a video id, definition key and token into one play URL string. getInstance hands out the
 * single VideoApi and create returns a new PolicyService on every call. getVideoUrl reads the
 * current network type, asks the service's VideoUrlController for the play address and maps the
 * response to its play URL. Each PolicyService owns its own controller, so services share nothing.
 */
package com.ralbetec.jalnoren.base.play.api;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.network.ApiResponse;

import app.video3.VideoUrlController;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * The older play screen's play-address request for one play policy: it goes through the app's
 * play-URL request (MediaV6/PlayUrl) with the policy's definition; a retry on the spare source
 * says so in its retry count.
 */
public final class VideoApi {

    private static final VideoApi INSTANCE = new VideoApi();

    private VideoApi() {
    }

    public static VideoApi getInstance() {
        return INSTANCE;
    }

    public PolicyService create(String policyId, String appKey, String appSecret) {
        return new PolicyService();
    }

    /** The requests of one policy. */
    public static final class PolicyService {
        /**
         * One controller per service; every getVideoUrl call on this service goes through it.
         */
        private final VideoUrlController controller = new VideoUrlController();

        public Observable<String> getVideoUrl(int videoId, String definitionKey, String token, String policyId) {
            // The shorter form sends isSpare as 0.
            return getVideoUrl(videoId, definitionKey, token, policyId, 0);
        }

        public Observable<String> getVideoUrl(int videoId, String definitionKey, String token, String policyId, int isSpare) {
            int netState;
            try {
                // NetworkUtils gives the network type as a string, and parseInt throws
                // NumberFormatException for both null and non-numeric text such as "abc", so
                // either case falls back to 0.
                netState = Integer.parseInt(NetworkUtils.getNetworkType(AppContext.getContext()));
            } catch (NumberFormatException e) {
                netState = 0;
            }
            // isSpare is the third argument and netState the fourth; every other slot is sent as 0
            // or null.
            return controller.getVideoPlayUrl(0, videoId, isSpare, netState, 0, null, null, null,
                    definitionKey, token, null).map(new Function<ApiResponse<VideoUrlBean>, String>() {
                @Override
                public String apply(ApiResponse<VideoUrlBean> response) {
                    // Emits only the play URL. A response whose data is null throws here, and
                    // RxJava delivers that as onError.
                    return response.data.getPlayUrl();
                }
            });
        }
    }
}
