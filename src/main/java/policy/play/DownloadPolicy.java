/*
 * Static entry point taking a policy, a video detail and a rate; it returns null as its download
 * info for every input.
 */
package policy.play;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IDifferentiationInterface;
import com.ralbetec.jalnoren.android.download.DownloadInfo;

public final class DownloadPolicy {
    public static DownloadInfo getDownloadInfo(IDifferentiationInterface policy, VideoDetailBean videoDetailBean, String sRATE) {
        return null;
    }
}
