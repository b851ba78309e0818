package web.bridge;

import telrevo.TelreVoCallback;

/**
 * Callbacks through which a web bridge reports page title, loading, URL changes and errors.
 */
public interface WebBridgeListener {
    void onReady();

    void onTitle(String title);

    void onLoading(boolean beginOrFinish);

    void onUrlChanged(String newUrl);

    void onError(TelreVoCallback cb);

    /** The page's answer to the state message: whether its loads carry the client header. */
    void setHeaderState(boolean isHeader);

    /** Loads the current page again. */
    void refresh();
}
