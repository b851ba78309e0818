/*
 * Redeclares the connect-state listener setter from ConnectablePlayControl, which every
 * implementer must still provide.
 */
package app.listener2;

import video.player.ConnectablePlayControl;
import video.player.ConnectStateListener;

public interface ConnectionStateAware extends ConnectablePlayControl {
    @Override
    void setOnConnectStateChangedListener(ConnectStateListener listener);
}
