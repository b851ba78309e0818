/*
 * Holds one volatile flag in a single shared instance, so a value set on one thread is seen on
 * others.
 */
package httpcache;

/**
 * Whether the HTTP response cache that MagicImageView.HttpCacheHelper installs is switched on.
 */
public final class HttpCacheSwitch {

    public static final HttpCacheSwitch INSTANCE = new HttpCacheSwitch();

    private volatile boolean enabled;

    private HttpCacheSwitch() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
