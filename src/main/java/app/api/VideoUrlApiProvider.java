/*
 * Eager singleton that holds no state; create builds a fresh controller by reflection on every
 * call.
 */
package app.api;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IUrlControl;

/**
 * Hands out the play-URL controller a policy was set up with, built with its no-argument
 * constructor for each request, so every request goes to the base URL in force at that time. The
 * key names the policy line that asks (the play screen passes "1").
 */
public class VideoUrlApiProvider {

    private static final VideoUrlApiProvider INSTANCE = new VideoUrlApiProvider();

    public static VideoUrlApiProvider getInstance() {
        return INSTANCE;
    }

    public <T extends IUrlControl> IUrlControl create(Class<T> serviceClass, String key) {
        try {
            // serviceClass needs an accessible no-argument constructor. Without one, the failure
            // is rethrown as IllegalArgumentException naming the class and the key, which is the
            // only place key is used.
            return serviceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("No usable constructor: " + serviceClass + " for " + key, e);
        }
    }
}
