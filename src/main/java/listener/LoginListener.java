/*
 * One no-argument hook; the implementer decides how to react.
 */
package listener;

/**
 * Told when the account was signed in on another device and this session was dropped.
 */
public interface LoginListener {
    void onLogin();
}
