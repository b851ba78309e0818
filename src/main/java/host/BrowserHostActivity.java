package host;

/**
 * Marks an activity that exists only to host the browser page, so closing the page finishes it.
 */
public interface BrowserHostActivity {
}
