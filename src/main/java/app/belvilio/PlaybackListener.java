/*
 * Callbacks that playCue invokes when a cue starts and when it completes.
 */
package app.belvilio;

public interface PlaybackListener {
    void playStart();

    void onFinished();
}
