package app.config3;

public interface PageNetworkListener {
    void unregisterPageNetWorkChangeListener(Object obj);
    /**
     * The parameters are plain Object, so no listener type is checked.
     */
    void registerPageNetWorkChangeListener(Object netState);
}
