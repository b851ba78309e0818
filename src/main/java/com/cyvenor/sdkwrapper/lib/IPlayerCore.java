/*
 * Declares the operations a wrapped video player SDK offers its callers. These cover init with a
 * context and key, preparing one or two URLs, playback control and size or position queries, and
 * definition, mute, stretch and background settings. They also cover registering the SdkListener
 * callback interfaces and activity lifecycle hooks. Definition, status and stretch values are
 * plain ints whose named values sit in SdkPlayerConstants.
 */
package com.cyvenor.sdkwrapper.lib;

import android.content.Context;
import android.view.View;

/**
 * 芒果TV  定义芒果调用SDK方式和实现方式
 *
 */
public interface IPlayerCore {


	void init(Context context, String key);//必须传context

	void prepare(String playUrl);

	void prepare(String detailUrl, String playUrl);

	void play();

	void pause();

	void release();

	void seekTo(int position);

	int getCurrentPosition();

	int getVideoDuration();//获取视频长度

	int getVideoHeight();

	int getVideoWidth();

	int getCurrentDefintion();

	void changeDefinition(int defintionType);

	String getSdkVersion();

	int getLoadingSpeed();//获取加载速度

	void setMute(boolean mute);

	void setDefaultDefinition(int definition);//设置默认播放清晰度

	void setBackgroundPlayer(boolean enable);//后台播放

	void setAuthResultListener(SdkListener.SdkAuthResultListener authResultListener);

	void setOnVideoListener(SdkListener.SdkVideoListener videoListener);

	void setOnErrorListener(SdkListener.SdkErrorListener errorListener);

	void setOnAdListener(SdkListener.SdkAdListener adListener);

	void setDlnaListener(SdkListener.DlnaListenr dlnalistener);

	/**
	 * SdkPlayerStatus names codes 0 to 10 for this int.
	 */
	int getPlayerStatus();

	SdkVideoInfo getPlayerVideoInfo();//视频宽高和时长

	View getDisPlayView();

	/**
	 * SdkAsceptRaTo names 0, 1 and 3, but the int parameter accepts any value.
	 */
	void setAspectRatio(int aspectRatio);//视频拉伸方式

	void setAdUiEnable(boolean enable);

	void onActivityStop();

	void onActvityStart(boolean isStartUi);

	void setBreakPointEnable(boolean enable);//设置是否使能断点续播

	void adClick();//广告链接点击

	void setBookmark(int bookmark);//设置跳过

	void setJumpBeforeOrEnd(boolean enable);//是否跳过片头片尾

	void startDlna(int position);

	void startDlna(String dlna_ip, int position);

	void startDlna(String dlna_ip, String deviceType, int position);

}
