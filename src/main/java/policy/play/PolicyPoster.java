/*
 * Static helpers that hand a report to a PolicyPostInterface, which does the posting: postUmeng
 * calls its umengPost overload that takes a duration, postUmengNoTag calls the overload without
 * one, and postEmpty posts nothing. Context, throwable, video detail, path, event id, label and
 * flag pass through as given.
 */
package policy.play;

import android.content.Context;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.interfaces.PolicyPostInterface;

public final class PolicyPoster {
    public static void postUmeng(PolicyPostInterface policy, Context context, Throwable throwable, VideoDetailBean videoDetailBean, String path, String eventId, String label, int duration, String type, boolean flag) {
        // 打友盟信息
        policy.umengPost(context, throwable, videoDetailBean, path, eventId, label, duration, flag);
    }

    public static void postUmengNoTag(PolicyPostInterface policy, Context context, Throwable throwable, VideoDetailBean videoDetailBean, String path, String eventId, String label, int duration, boolean flag) {
        // 打友盟信息
        policy.umengPost(context, throwable, videoDetailBean, path, eventId, label, flag);
    }

    public static void postEmpty(PolicyPostInterface policy) {
        // 不打友盟信息
    }
}
