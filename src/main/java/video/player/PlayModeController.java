/*
 * Holds a video PlayControl and an audio PlayControl and switches which one is current by mode.
 */
package video.player;

public interface PlayModeController {

    void initModeControl(PlayControl videoPlayControl, PlayControl audioPlayControl);

    PlayControl getCurrentPlayControl();

    PlayControl getVideoPlayControl();

    PlayControl getAudioPlayControl();

    void change2VideoMode();

    void change2AudioMode();

    int getPlayMode();

    boolean isVideoMode();

    boolean isAudioMode();
}
