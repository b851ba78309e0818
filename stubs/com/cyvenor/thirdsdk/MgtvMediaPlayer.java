package com.cyvenor.thirdsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvenor.thirdsdk.playcore.PlayerData;
import com.cyvenor.thirdsdk.playcore.callback.MgtvPlayerListener;
import com.cyvenor.thirdsdk.playcore.callback.SdkPlayerInterface;

/**
 * Stand-in for the third-party player SDK's player (the SDK is not served). The SDK plays a video
 * only after its server has authorised the partner id and secret it was built with; that server is
 * not rebuilt and, like any licence check, it always refuses here: startPlayer reports the auth code
 * "101001" (failed) and plays nothing. So no video, ad or DLNA session ever starts: the display
 * view shows the logo view it was given, getters answer 0 and casting reports failure.
 */
public class MgtvMediaPlayer implements SdkPlayerInterface {

    private static final String AUTH_FAILED = "101001";
    private static final String ERROR_DEFINITION_NOT_EXIST = "030107";
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_RELEASED = 10;

    private final FrameLayout displayView;
    private final PlayerData playerData = new PlayerData();
    private String sdkVersion = "";
    private int status = STATUS_IDLE;
    private MgtvPlayerListener.AuthResultListener authResultListener;
    private MgtvPlayerListener.ErrorListener errorListener;
    private MgtvPlayerListener.DlnaListener dlnaListener;

    /**
     * @param debug not used by the stand-in
     * @param logo  shown in the display view
     */
    public MgtvMediaPlayer(Context context, boolean debug, ImageView logo, String partnerId, String secret, String page) {
        displayView = new FrameLayout(context);
        displayView.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void startPlayer(String url, String position) {
        if (status == STATUS_RELEASED) {
            return;
        }
        if (authResultListener != null) {
            authResultListener.onAuthResult(AUTH_FAILED);
        }
    }

    @Override
    public void changeDefination(int definition) {
        // No video is authorised, so no definition exists.
        if (errorListener != null) {
            errorListener.onError(ERROR_DEFINITION_NOT_EXIST);
        }
    }

    @Override
    public void startDlna(int position) {
        startDlna("", "", position);
    }

    @Override
    public void startDlna(String ip, String deviceType, int position) {
        // No casting device is reachable.
        if (dlnaListener != null) {
            dlnaListener.onDlnaFailed();
        }
    }

    @Override
    public void release() {
        status = STATUS_RELEASED;
    }

    @Override
    public int getPlayerStatus() {
        return status;
    }

    @Override
    public PlayerData getPlayerData() {
        return playerData;
    }

    @Override
    public View getDisPlayView() {
        return displayView;
    }

    @Override
    public void setSdkVersion(String version) {
        sdkVersion = version;
    }

    @Override
    public String getVersion() {
        return sdkVersion;
    }

    @Override
    public void setOnAuthResultListener(MgtvPlayerListener.AuthResultListener listener) {
        authResultListener = listener;
    }

    @Override
    public void setOnErrorListener(MgtvPlayerListener.ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnDlnaListener(MgtvPlayerListener.DlnaListener listener) {
        dlnaListener = listener;
    }

    // No video or ad is ever loaded: their events are not sent.
    @Override
    public void setOnVideoListener(MgtvPlayerListener.VideoListener listener) {
    }

    @Override
    public void setOnAdListener(MgtvPlayerListener.AdListener listener) {
    }

    @Override
    public void setPauseAdEnable(boolean enable) {
    }

    @Override
    public void setAdUiEnable(boolean enable) {
    }

    @Override
    public void adClick() {
    }

    // Nothing plays: these settings and controls have nothing to act on.
    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void setDefaultDefination(int definition) {
    }

    @Override
    public void setJumpBeforeOrEnd(boolean enable) {
    }

    @Override
    public void setBookmark(int bookmark) {
    }

    @Override
    public void setBreakPointEnable(boolean enable) {
    }

    @Override
    public void onActivityStart(boolean isStartUi) {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setBackgroundPlayer(boolean enable) {
    }

    @Override
    public int getCurrentDefinition() {
        return 0;
    }

    @Override
    public int getLoadingSpeed() {
        return 0;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public int getRealDuration() {
        return 0;
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }
}
