package com.ralbetec.android.business1.playmodepolicy.interfaces;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDownloadBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.jalnoren.network.ApiResponse;

import io.reactivex.l_2;

/**
 * Requests play and download addresses for one video. Each overload carries a different set of
 * request fields, so callers pick the one whose fields the server call needs.
 */
@Keep
public interface IUrlControl {
    l_2<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int videoID,int AccountID, int isVip, int FormatType, int langType);
    l_2<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int videoID, int AccountID, int isVip, int FormatType, int langType, String mp4);
    l_2<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int videoID, int AccountID, int isVip, int FormatType, int langType, String duration, int isSpare, String lang, String defaultLang, String standardTypes);
    /**
     * Takes policyID and definitionKey, the same pair held by VideoCdnUrlBody.
     */
    l_2<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int videoID, int AccountID, int isVip, int FormatType, int langType, String duration, String lang, String defaultLang, String standardTypes, String definitionKey, String policyID);
    l_2<ApiResponse<VideoDownloadBean>> getVideoDownUrl(int videoID, int AccountID, int isVip, int FormatType, String duration, String lang, String defaultLang, String standardTypes);
    /**
     * Same as the overload above, except an int isSpare flag takes the place of standardTypes.
     */
    l_2<ApiResponse<VideoDownloadBean>> getVideoDownUrl(int videoID, int AccountID, int isVip, int FormatType, String duration, String lang, String defaultLang, int  isSpare);
    /**
     * Emits the address as a plain String instead of an ApiResponse. defaultLang and standardTypes
     * may be null.
     */
    l_2<String> getVideoUrl(int videoID, int AccountID, String lang, @Nullable String defaultLang, @Nullable String standardTypes);
    l_2<String> getVideoUrl(int videoID, int AccountID, String lang, @Nullable String defaultLang, @Nullable String standardTypes,int isMp4);
}
