package com.cyvenor.thirdsdk.playcore.callback;

import android.view.View;

import com.cyvenor.thirdsdk.playcore.PlayerData;

/**
 * Stand-in for the third-party player SDK's player interface (the SDK is not served): the members
 * com.cyvenor.sdkwrapper.PlayerCore calls. Implemented by com.cyvenor.thirdsdk.MgtvMediaPlayer.
 */
public interface SdkPlayerInterface {

    void setPauseAdEnable(boolean enable);

    void setSdkVersion(String version);

    String getVersion();

    void setOnAdListener(MgtvPlayerListener.AdListener listener);

    void setOnAuthResultListener(MgtvPlayerListener.AuthResultListener listener);

    void setOnVideoListener(MgtvPlayerListener.VideoListener listener);

    void setOnErrorListener(MgtvPlayerListener.ErrorListener listener);

    void setOnDlnaListener(MgtvPlayerListener.DlnaListener listener);

    View getDisPlayView();

    void startPlayer(String url, String position);

    void play();

    void pause();

    void seekTo(int position);

    void changeDefination(int definition);

    void setDefaultDefination(int definition);

    int getCurrentDefinition();

    void setJumpBeforeOrEnd(boolean enable);

    void setBookmark(int bookmark);

    void setBreakPointEnable(boolean enable);

    void onActivityStart(boolean isStartUi);

    void onActivityStop();

    void adClick();

    void setAdUiEnable(boolean enable);

    int getLoadingSpeed();

    int getVideoDuration();

    int getRealDuration();

    boolean isPreview();

    void setAspectRatio(int aspectRatio);

    int getVideoHeight();

    int getVideoWidth();

    int getCurrentPosition();

    void setMute(boolean mute);

    void release();

    PlayerData getPlayerData();

    int getPlayerStatus();

    void setBackgroundPlayer(boolean enable);

    void startDlna(int position);

    void startDlna(String ip, String deviceType, int position);
}
