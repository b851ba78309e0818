/*
 * Declares the requests that fetch a video's play address, download address or a bare URL string,
 * each returned as an RxJava Observable. Play and download results arrive wrapped in ApiResponse,
 * while getVideoUrl emits the string itself. The overloads differ only in which extra request
 * fields they carry.
 */
package com.ralbetec.android.business1.playmodepolicy.interfaces;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDownloadBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.jalnoren.network.ApiResponse;

import io.reactivex.Observable;

@Keep
public interface IUrlControl {
    Observable<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int videoID,int AccountID, int isVip, int FormatType, int langType);
    Observable<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int videoID, int AccountID, int isVip, int FormatType, int langType, String mp4);
    Observable<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int videoID, int AccountID, int isVip, int FormatType, int langType, String duration, int isSpare, String lang, String defaultLang, String standardTypes);
    /**
     * This is the only overload that passes a definitionKey and a policyID, the same pair of
     * fields that VideoCdnUrlBody carries.
     */
    Observable<ApiResponse<VideoUrlBean>> getVideoPlayUrl(int videoID, int AccountID, int isVip, int FormatType, int langType, String duration, String lang, String defaultLang, String standardTypes, String definitionKey, String policyID);
    Observable<ApiResponse<VideoDownloadBean>> getVideoDownUrl(int videoID, int AccountID, int isVip, int FormatType, String duration, String lang, String defaultLang, String standardTypes);
    Observable<ApiResponse<VideoDownloadBean>> getVideoDownUrl(int videoID, int AccountID, int isVip, int FormatType, String duration, String lang, String defaultLang, int  isSpare);
    /**
     * defaultLang and standardTypes are marked nullable, so implementations must accept null for
     * both.
     */
    Observable<String> getVideoUrl(int videoID, int AccountID, String lang, @Nullable String defaultLang, @Nullable String standardTypes);
    Observable<String> getVideoUrl(int videoID, int AccountID, String lang, @Nullable String defaultLang, @Nullable String standardTypes,int isMp4);
}
