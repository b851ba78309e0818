/*
 * Callback interface reporting network state changes as type and state.
 */
package app.network;

public interface NetworkStateCallback {
     void netWorkStateChangeCallback(int type, int state);
}
