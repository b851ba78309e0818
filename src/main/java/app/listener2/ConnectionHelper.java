/*
 * Offers an attach hook with an empty body, so calling it does nothing.
 */
package app.listener2;

public final class ConnectionHelper {
    public static void attach(ConnectionStateAware v) {
    }
}
