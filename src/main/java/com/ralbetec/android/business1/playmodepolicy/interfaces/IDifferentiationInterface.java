/*
 * Host-specific hooks: two ints bounding the screen bit types, a download lookup that takes the
 * video bean and a language, and a start call that returns nothing to the policy.
 */
package com.ralbetec.android.business1.playmodepolicy.interfaces;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;

/**
 * What differs between the hosts of the play policy: the bit-type range of the screen, the local download of a
 * video, and how a video starts by policy.
 */
public interface IDifferentiationInterface {

    int getMaxScreenBitType();

    int getMinScreenBitType();

    DownloadInfo queryDownloadInfoBySourceId(VideoDetailBean videoDetailBean, String language);

    void starPlayByPolicy(VideoDetailBean videoDetailBean);
}
