/*
 * Chooses the next video to play from a list and returns an action code with an index. The scan
 * goes forward from the current position, then wraps to the start, then falls back to the current
 * item. It accepts the first video that is not forbidden and, for publish type 2 with login
 * checking on, only when the account is authorized.
 */
package playback;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.jalnoren.account.AccountCentre;

import java.util.List;

import app.utils.IntChecks;
import data.model.IntPair;

public class VideoPlaylistNavigator {

    /**
     * 查找下一个可播放视频
     * @param currentPosition 当前位置
     * @param videoList 视频列表
     * @param isManualSwipe 是否手动滑动
     * @param isCheckLogin 是否检查登录
     * @return Pair<action, position> - action: 1=下一个, 0=当前, -1=上一个; position: 目标位置
     */
    private static IntPair findNextPlayable(int currentPosition, List<VideoDetailBean> videoList, boolean isManualSwipe, boolean isCheckLogin) {
        // 参数校验
        if (currentPosition < -1 || currentPosition >= videoList.size()) {
            // A position of -1 passes the check and means nothing is current, so the forward scan
            // starts at index 0. Positions outside -1 to size-1 give action 0 with index -1.
            return new IntPair(0, -1); // 无效位置
        }

        // 从 currentPosition+1 开始向后查找
        for (int i = currentPosition + 1; i < videoList.size(); i++) {
            if (isPlayable(videoList.get(i), isCheckLogin)) {
                return new IntPair(1, i); // action=1表示next
            }
        }

        // 从头开始查找到当前位置之前
        for (int i = 0; i < currentPosition; i++) {
            if (isPlayable(videoList.get(i), isCheckLogin)) {
                // Example: with 5 videos, current index 3 and only index 1 playable, a manual
                // swipe gets (1, 1) and automatic advance gets (-1, 1).
                if (isManualSwipe) {
                    return new IntPair(1, i); // action=1表示next
                } else {
                    return new IntPair(-1, i); // action=-1表示previous
                }
            }
        }

        // 返回当前位置（若可播放）
        if (currentPosition >= 0 && currentPosition < videoList.size() &&
                isPlayable(videoList.get(currentPosition), isCheckLogin)) {
            return new IntPair(0, currentPosition); // action=0表示current
        }

        // 没有可播放的视频
        return new IntPair(0, -1);
    }

    private static boolean needsLogin(VideoDetailBean currentVideo, boolean isCheckLogin) {
        boolean needsLogin = false;
        if (IntChecks.isValueTwo(currentVideo.getPublishType()) && isCheckLogin) {
            // A true result means login does not block playback: publish type 2 with login
            // checking requires authorization, and every other case passes.
            needsLogin = AccountCentre.getInstance().isAuthorized();
        } else {
            needsLogin = true;
        }

        return needsLogin;
    }

    /**
     * 对外暴露的方法（isManualAction 未使用）
     */
    public static IntPair getPlayableVideo(
            int currentVideoPosition,
            List<VideoDetailBean> videoList,
            boolean isManualAction,
            boolean isManualSwipe,
            boolean isCheckLogin) {
        return findNextPlayable(currentVideoPosition, videoList, isManualSwipe, isCheckLogin);
    }

    private static boolean isNotForbidden(VideoDetailBean currentVideo) {
        return !currentVideo.isForbiddenWatch();
    }

    public static boolean isPlayable(VideoDetailBean currentVideo, boolean isCheckLogin) {
        return needsLogin(currentVideo, isCheckLogin) && isNotForbidden(currentVideo);
    }
}
