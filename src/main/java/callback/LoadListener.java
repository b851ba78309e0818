/*
 * The failing address is handed back so the listener knows which load failed.
 */
package callback;

/**
 * Told when an image (an SVGA file) could not be loaded from the given address.
 */
public interface LoadListener {
    void onFail(String url);
}
