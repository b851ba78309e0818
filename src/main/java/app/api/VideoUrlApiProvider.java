package app.api;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IUrlControl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the play-URL controller a policy was set up with: one instance per controller class
 * and key, built with its no-argument constructor on first use.
 */
public class VideoUrlApiProvider {

    private static final VideoUrlApiProvider INSTANCE = new VideoUrlApiProvider();

    private final Map<String, IUrlControl> controls = new ConcurrentHashMap<>();

    public static VideoUrlApiProvider getInstance() {
        return INSTANCE;
    }

    public <T extends IUrlControl> IUrlControl create(Class<T> serviceClass, String key) {
        String name = serviceClass.getName() + "#" + key;
        IUrlControl control = controls.get(name);
        if (control == null) {
            try {
                control = serviceClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("No usable constructor: " + serviceClass, e);
            }
            controls.put(name, control);
        }
        return control;
    }
}
