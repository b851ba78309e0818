package webclient;

/**
 * The browser's page client as the bridge and the JS interface see it.
 */
public interface BrowserX5WebViewClient {
    /** Handles a URL the page asks to open (Client= links, app links, plain pages); true when it was taken over. */
    boolean handleUrlOverride(String url);

    /** Runs a bare Client= protocol string handed in by the page. */
    void handleClientParam(String clientParam);
}
