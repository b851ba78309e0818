package com.cyvenor.thirdsdk.playcore.callback;

/**
 * Stand-in for the third-party player SDK's listener interfaces (the SDK is not served): the events
 * MgtvMediaPlayer sends to the app, as com.cyvenor.sdkwrapper.PlayerCore receives them.
 */
public class MgtvPlayerListener {

    public interface AdListener {
        void onAdPrepare();

        void onAdStartPlayering();

        void onAdComplete();

        void onAdEmpty();

        /** Seconds of ad left. */
        void onAdCutDown(int time);

        void onAdClick(int type, String url);

        void onAdLoading(int speed);
    }

    public interface AuthResultListener {
        /** An auth code such as "101000" (success) or "101001" (failure). */
        void onAuthResult(String result);
    }

    public interface VideoListener {
        void onVideoPrepare();

        void onVideoStartPlayering();

        void onVideoComplete();

        void onVideoDefinitionChanging();

        void onVideoDefinitionChanged();

        /** The play position while the video buffers. */
        void onVideoLoading(int current);
    }

    public interface ErrorListener {
        /** An error code such as "030107" (definition does not exist). */
        void onError(String error);
    }

    public interface DlnaListener {
        void onStartDlna(String deviceName);

        void onDlnaFailed();
    }
}
