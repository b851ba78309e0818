/*
 * Static methods that take a ProtocolListener to attach or detach, and a protocol string with its
 * trace id and data to dispatch.
 */
package engine.action;

public final class ProtocolUtils {

    public static void attachListener(ProtocolListener listener) {

    }

    public static void detachListener(ProtocolListener listener) {

    }

    public static void dispatch(ProtocolListener listener,String protocol,String traceId,String data) {

    }
}
