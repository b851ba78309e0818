/*
 * Sets up a player with a Context and an event listener, and releases it later.
 */
package video.player;

import android.content.Context;

public interface PlayerLifecycle {

    void initialize(Context context, PlayerEventListener listener);

    void setOnConnectStateChangedListener(ConnectStateListener listener);

    void release();
}
