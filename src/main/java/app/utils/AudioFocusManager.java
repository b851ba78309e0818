/*
 * Requests and releases audio focus for music playback and turns focus changes into pause or start
 * calls on a caller-supplied callback. On Android O and later it builds an AudioFocusRequest and
 * keeps it only when the request does not fail; on older versions it keeps a single listener.
 * requestAudioFocus must run first, because it creates the AudioManager and the stored request or
 * listener that abandonAudioFocus later releases.
 */
package app.utils;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.ralbetec.jalnoren.core.BaseApplication;

public class AudioFocusManager {

    private AudioManager.OnAudioFocusChangeListener focusListener;
    AudioFocusRequest focusRequest;
    private AudioManager audioManager;

    public AudioFocusManager() {
    }

    /**
     * Every loss type, including a transient loss that would allow ducking, pauses; every gain
     * type starts; other codes are ignored. A null callback turns every case into a no-op.
     */
    private static void dispatchFocusChange(final FocusCallback callback, final int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (callback != null)
                    callback.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (callback != null)
                    callback.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (callback != null)
                    callback.pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (callback != null)
                    callback.start();
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                if (callback != null)
                    callback.start();
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                if (callback != null)
                    callback.start();
                break;
            default:
                break;
        }
    }

    public void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // focusRequest is set only after a request on an audioManager this object created, so
            // a non-null request means the manager is there.
            if (this.focusRequest != null)
                this.audioManager.abandonAudioFocusRequest(this.focusRequest);
        } else {
            if (this.audioManager != null && this.focusListener != null)
                this.audioManager.abandonAudioFocus(this.focusListener);
        }
    }

    public void requestAudioFocus(final FocusCallback callback) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (audioManager == null)
            audioManager = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (sdkVersion >= Build.VERSION_CODES.O) {
            // Focus changes for this request are routed to the callback.
            AudioFocusRequest req = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(focusChange -> dispatchFocusChange(callback, focusChange))
                    .build();
            int result = audioManager.requestAudioFocus(req);
            // Any result other than AUDIOFOCUS_REQUEST_FAILED (0) keeps the request so
            // abandonAudioFocus can release it later.
            if (result != 0)
                this.focusRequest = req;
        } else {
            // The listener is created once and then reused, so on pre-O devices it keeps
            // dispatching to the callback from the first call, and callbacks passed in later are
            // not used.
            if (this.focusListener == null)
                this.focusListener = focusChange -> dispatchFocusChange(callback, focusChange);
            audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public interface FocusCallback {

        void pause();

        void start();
    }
}
