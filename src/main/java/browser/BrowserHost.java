package browser;

/**
 * The container a web bridge is attached to (the browser page that holds the web view).
 */
public interface BrowserHost {
}
