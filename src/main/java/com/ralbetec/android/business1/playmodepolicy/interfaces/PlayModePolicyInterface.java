/*
 * Declares the hooks a play-mode policy gives the player: where the current playlist came from,
 * whether the 4G prompt or audio mode applies, and how cache, download, audio, PCDN and request
 * failures are handled. It also covers pay and VIP checks for albums and video topics. Like
 * IUrlControl, it is kept whole by @Keep so that shrinking leaves its methods intact.
 */
package com.ralbetec.android.business1.playmodepolicy.interfaces;

import androidx.annotation.Keep;

import com.ralbetec.android.business1.playmodepolicy.bean.audio.OwnAudioUrlRetryBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.engine.bean.PriceInfoBean;

import app.model.ConfigItem;

@Keep
public interface PlayModePolicyInterface {
    // 获取当前播放的视频信息
    VideoDetailBean getCurrentVideoDetailBean();
    // 获取下载策略id
    String getPolicyIdForDownload(int videoID,String from);
    // 处理视频播放-强制播放缓存的逻辑
    void handlePlayCache(VideoDetailBean videoid);
    // 视频播放-处理当前播放为下载的逻辑
    void handlePlayDownload(VideoDetailBean videoDetailBean);
    // 判断当前是否是下载播放列表
    boolean isFromDownloadPage();
    // 判断当前是否是缓存播放列表
    boolean isFromCachePage();
    // 判断当前是否是本地播放列表
    boolean isFromLocalPlayPage();
    // 判断当前是否需要显示 4g提示
    boolean isShow4GDialog();
    // 切换到音频模式
    boolean isEnterAudioModeAndChange2AudioControl(VideoDetailBean videoid);
    // 处理音频播放策略
    void handlePlayAudioPolicy(OwnAudioUrlRetryBean bean);
    // 处理音频播放失败时的策略
    void handlePlayAudioOnError(Throwable throwable);
    // 判断是否播放成功
    boolean isPlaySucceed();
    // 处理请求异常
    void handleOnError(Throwable throwable);
    // 处理停止时的逻辑
    void handleOnStop();

  /**
   * This check answers from a single price plus a PriceInfoBean. isPayedOrVipFreeForVideoTopic
   * below instead takes a video count and separate normal and VIP prices.
   */
  boolean isAlbumLimitFree(double price, PriceInfoBean priceInfoBean);

  // 判断视频是否已付费或者是否vip免费
  boolean isPayedOrVipFreeForVideoTopic(int videoCount, double price, double vipPrice);
  // 处理 pcdn 播放失败的策略
  void handlePlayPcdnFaliedPolicy(int index);
  // 处理playpolicy
  void handleDalroLia(ConfigItem item, VideoDetailBean bean);
  void handlePostRequestAnalysis(String uuid);
}
