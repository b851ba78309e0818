/*
 * A player control that also accepts a listener for connection state changes.
 */
package video.player;

public interface ConnectablePlayControl extends PlayControl {

    void setOnConnectStateChangedListener(ConnectStateListener listener);
}
