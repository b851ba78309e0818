/*
 * Holds a receiver object, a reflective Method, a network-state callback and an int array of order
 * values, all set through plain setters.
 */
package app.reflect;

import app.network.NetworkStateCallback;

import java.lang.reflect.Method;

public class MethodInvoker {

    private Object receiver;
    /**
     * Defaults to three values. setOrder stores the caller's array and getOrder returns that same
     * array, so changes made through either reference show through the other.
     */
    private int[] order = {2, 1, 0};
    private Method method;
    private NetworkStateCallback listener;

    public int[] getOrder() {
        return order;
    }

    public NetworkStateCallback getListener() {
        return listener;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setOrder(int[] order) {
        this.order = order;
    }

    public void setReceiver(Object receiver) {
        this.receiver = receiver;
    }

    public void setListener(NetworkStateCallback listener) {
        this.listener = listener;
    }
}
