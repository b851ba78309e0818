/*
 * Adapts a third-party SdkPlayerInterface player to the IPlayerCore interface. init builds the
 * wrapped player with a logo ImageView and registers anonymous listeners on it that relay ad,
 * auth, video, error and DLNA events to the SdkListener callbacks the caller has stored through
 * the setter methods. Every other method forwards to the wrapped player after a null check, so
 * calls made before init do nothing and getters return 0, an empty string or null. The relays read
 * the listener fields when an event fires, so listeners can be set before or after init and
 * replaced later.
 */
package com.cyvenor.sdkwrapper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvenor.playersdk.R;
import com.cyvenor.sdkwrapper.lib.IPlayerCore;
import com.cyvenor.sdkwrapper.lib.SdkListener;
import com.cyvenor.sdkwrapper.lib.SdkVideoInfo;
import com.cyvenor.thirdsdk.MgtvMediaPlayer;
import com.cyvenor.thirdsdk.playcore.callback.MgtvPlayerListener;
import com.cyvenor.thirdsdk.playcore.callback.SdkPlayerInterface;

public class PlayerCore implements IPlayerCore {

    /**
     * Created only in init and null until then; that null is what every guard in this class
     * checks.
     */
    private SdkPlayerInterface mMgtvMediaPlayer;

    /**
     * Logo view handed to the player constructor; package-private, and replaced on each init call.
     */
    ImageView imageView;
    /**
     * Caller callbacks; any of them may be null, in which case the matching relay in init drops
     * the event.
     */
    private SdkListener.SdkAdListener mSdkAdListener;
    private SdkListener.SdkVideoListener mVideoListener;
    private SdkListener.SdkErrorListener mErrorListener;
    private SdkListener.SdkAuthResultListener mSdkAuthResultListener;
    private SdkListener.DlnaListenr mDlnaListenr;

    @Override
    public void init(Context context, String page) {
        // A fresh ImageView and player are built on every call, so a second init swaps in a new
        // player and this class keeps no reference to the earlier one.
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_logo);
        // The boolean, the logo view and the two identifiers are fixed here; page is the only
        // constructor argument supplied by the caller.
        mMgtvMediaPlayer = new MgtvMediaPlayer(context, false, imageView, "a1004", "YOUR_SDK_SECRET", page);
        // Pause ads are switched off before any playback is started.
        mMgtvMediaPlayer.setPauseAdEnable(false);
        mMgtvMediaPlayer.setSdkVersion("6.1.1.2");
        // Each relay below reads its listener field at the moment the event fires, not at
        // registration time.
        mMgtvMediaPlayer.setOnAdListener(new MgtvPlayerListener.AdListener() {
            @Override
            public void onAdPrepare() {
                if(mSdkAdListener!=null)
                    mSdkAdListener.onAdPrepare();
            }

            @Override
            public void onAdStartPlayering() {
                if(mSdkAdListener!=null)
                    mSdkAdListener.onStartPlaying();

            }

            @Override
            public void onAdComplete() {
                if(mSdkAdListener!=null)
                    mSdkAdListener.onAdComplete();
            }

            @Override
            public void onAdEmpty() {

            }

            @Override
            public void onAdCutDown(int time) {
                if(mSdkAdListener!=null)
                    mSdkAdListener.onAdCutDown(time);
            }

            @Override
            public void onAdClick(int type, String url) {
                // The ad type argument is dropped; only the URL reaches the caller.
                if(mSdkAdListener!=null)
                    mSdkAdListener.onAdClick(url);
            }

            @Override
            public void onAdLoading(int speed) {

            }
        });

        mMgtvMediaPlayer.setOnAuthResultListener(new MgtvPlayerListener.AuthResultListener() {
            @Override
            public void onAuthResult(String result) {
                if(mSdkAuthResultListener!=null)
                    mSdkAuthResultListener.onAuthResult(result);

            }
        });

        mMgtvMediaPlayer.setOnVideoListener(new MgtvPlayerListener.VideoListener() {
            @Override
            public void onVideoPrepare() {
                if(mVideoListener!=null)
                    mVideoListener.onVideoPrepare();

            }

            @Override
            public void onVideoStartPlayering() {
                if(mVideoListener!=null)
                    mVideoListener.onVideoStartPlaying();

            }

            @Override
            public void onVideoComplete() {
                if(mVideoListener!=null)
                    mVideoListener.onVideoComplete();

            }

            @Override
            public void onVideoDefinitionChanging() {

                if(mVideoListener!=null)
                    mVideoListener.onVideoDefinitonChanging();
            }

            @Override
            public void onVideoDefinitionChanged() {
                if(mVideoListener!=null)
                    mVideoListener.onVideoDefiniTonChanged();

            }

            @Override
            public void onVideoLoading(int current) {
                // The loading value is forwarded unchanged as current.
                if(mVideoListener!=null)
                    mVideoListener.onVideoloadind(current);

            }
        });

        mMgtvMediaPlayer.setOnErrorListener(new MgtvPlayerListener.ErrorListener() {
            @Override
            public void onError(String error) {
                if(mErrorListener!=null)
                    mErrorListener.onError(error);
            }
        });

        mMgtvMediaPlayer.setOnDlnaListener(new MgtvPlayerListener.DlnaListener() {
            @Override
            public void onStartDlna(String deviceName) {
                if(mDlnaListenr!=null)
                    mDlnaListenr.onStartDlna(deviceName);
            }

            @Override
            public void onDlnaFailed() {
                if(mDlnaListenr!=null)
                    mDlnaListenr.onDlnaFailed();
            }
        });



    }

    /**
     * Returns null before init, so callers must check the result before adding it to a layout.
     */
    @Override
    public View getDisPlayView() {
        if(mMgtvMediaPlayer!=null)
            return mMgtvMediaPlayer.getDisPlayView();
        return  null;
    }

    /**
     * position is passed through as a string to startPlayer without any parsing here.
     */
    @Override
    public void prepare(String url, String position) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.startPlayer(url,position);
    }

    /**
     * Same as the two-argument form, with an empty string passed as position.
     */
    @Override
    public void prepare(String url) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.startPlayer(url,"");
    }

    @Override
    public void play() {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.play();
    }

    @Override
    public void pause() {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.pause();
    }

    @Override
    public void seekTo(int position) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.seekTo(position);
    }

    /**
     * Forwards to changeDefination; progress of the change comes back through the
     * onVideoDefinitionChanging and onVideoDefinitionChanged relays set in init.
     */
    @Override
    public void changeDefinition(int definitionType) {
        if (mMgtvMediaPlayer != null) {
            mMgtvMediaPlayer.changeDefination(definitionType);
        }
    }

    @Override
    public void setJumpBeforeOrEnd(boolean enable) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.setJumpBeforeOrEnd(enable);
    }

    @Override
    public void setDefaultDefinition(int definition) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.setDefaultDefination(definition);
    }

    @Override
    public void setBookmark(int bookmark) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.setBookmark(bookmark);
    }

    @Override
    public void setBreakPointEnable(boolean enable) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.setBreakPointEnable(enable);
    }

    /**
     * Returns 0 before init, which callers cannot tell apart from a real definition value of 0.
     */
    @Override
    public int getCurrentDefintion() {
        if(mMgtvMediaPlayer!=null)
           return mMgtvMediaPlayer.getCurrentDefinition();
        return 0;
    }

    /**
     * Passes isStartUi straight to the player's onActivityStart.
     */
    @Override
    public void onActvityStart(boolean isStartUi) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.onActivityStart(isStartUi);
    }

    @Override
    public void onActivityStop() {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.onActivityStop();
    }

    /**
     * Reads getVersion from the player rather than echoing the value set in init; gives an empty
     * string before init.
     */
    @Override
    public String getSdkVersion() {
        if(mMgtvMediaPlayer!=null)
            return  mMgtvMediaPlayer.getVersion();
        return "";
    }

    @Override
    public void adClick() {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.adClick();

    }

    @Override
    public void setAdUiEnable(boolean enable) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.setAdUiEnable(enable);
    }

    @Override
    public int getLoadingSpeed() {
        if(mMgtvMediaPlayer!=null)
          return   mMgtvMediaPlayer.getLoadingSpeed();
        return 0;
    }

    @Override
    public int getVideoDuration() {
        if(mMgtvMediaPlayer!=null)
           return mMgtvMediaPlayer.getVideoDuration();
        return 0;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.setAspectRatio(aspectRatio);
    }

    @Override
    public int getVideoHeight() {
        if(mMgtvMediaPlayer!=null)
            return mMgtvMediaPlayer.getVideoHeight();
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if(mMgtvMediaPlayer!=null)
            return mMgtvMediaPlayer.getVideoWidth();
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if(mMgtvMediaPlayer!=null)
            return mMgtvMediaPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public void setMute(boolean mute) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.setMute(mute);
    }

    /**
     * Only the wrapped player is released; mMgtvMediaPlayer stays non-null, so later calls still
     * reach it.
     */
    @Override
    public void release() {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.release();
    }

    /**
     * Builds a new SdkVideoInfo on each call from the player's current state, or returns null
     * before init.
     */
    @Override
    public SdkVideoInfo getPlayerVideoInfo() {
        if(mMgtvMediaPlayer!=null){
            SdkVideoInfo videoInfo = new SdkVideoInfo();
            // In preview mode isPreview is set and previewDuration takes getVideoDuration;
            // otherwise previewDuration takes getRealDuration and isPreview is not assigned here.
            if(mMgtvMediaPlayer.isPreview()){
                videoInfo.isPreview = mMgtvMediaPlayer.isPreview();
                videoInfo.previewDuration = mMgtvMediaPlayer.getVideoDuration();
            } else {
                videoInfo.previewDuration = mMgtvMediaPlayer.getRealDuration();
            }
            videoInfo.videoHeight = mMgtvMediaPlayer.getVideoHeight();
            videoInfo.videoWidth = mMgtvMediaPlayer.getVideoWidth();
            // Assigns the list reference held in getPlayerData; no copy is made in this method.
            videoInfo.allDefinition = mMgtvMediaPlayer.getPlayerData().mDefinitionList;

            return videoInfo;

        }
        return null;
    }

    /**
     * Listener setters only store the reference; passing null stops forwarding of that kind of
     * event.
     */
    @Override
    public void setAuthResultListener(SdkListener.SdkAuthResultListener sdkAuthResultListener) {
        this.mSdkAuthResultListener = sdkAuthResultListener;
    }

    @Override
    public void setOnAdListener(SdkListener.SdkAdListener adListener) {
        this.mSdkAdListener = adListener;

    }

    @Override
    public void setOnVideoListener(SdkListener.SdkVideoListener videoListener) {
        this.mVideoListener = videoListener;
    }

    @Override
    public void setOnErrorListener(SdkListener.SdkErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }

    @Override
    public void setDlnaListener(SdkListener.DlnaListenr dlnaListener) {
        this.mDlnaListenr = dlnaListener;
    }

    /**
     * Returns 0 before init, the same value the player itself could report.
     */
    @Override
    public int getPlayerStatus() {
        if(mMgtvMediaPlayer!=null)
            return mMgtvMediaPlayer.getPlayerStatus();
        return 0;
    }

    @Override
    public void setBackgroundPlayer(boolean enable) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.setBackgroundPlayer(enable);
    }

    /**
     * Three startDlna overloads; outcomes arrive through the DLNA relay registered in init.
     */
    @Override
    public void startDlna(int position) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.startDlna(position);
    }

    @Override
    public void startDlna(String dlnaIp, String deviceType, int position) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.startDlna(dlnaIp,deviceType,position);
    }

    /**
     * Forwards with an empty string as the device type.
     */
    @Override
    public void startDlna(String dlnaIp, int position) {
        if(mMgtvMediaPlayer!=null)
            mMgtvMediaPlayer.startDlna(dlnaIp,"",position);
    }
}
