/*
 * A no-argument callback for a change in connection state; the new state is not passed.
 */
package video.player;

public interface ConnectStateListener {

    void onConnectStateChanged();
}
