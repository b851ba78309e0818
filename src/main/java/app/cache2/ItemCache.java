/*
 * Holds one shared lookup from a type string to a ServiceModule; the instance is built on the
 * first getInstance call, when InstanceHolder is initialised.
 */
package app.cache2;

import com.ralbetec.android.base.ServiceModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemCache {
    private Map<String, ServiceModule> items = new ConcurrentHashMap<>();

    public ServiceModule getItem(String type) {
        if (items == null) {
            return null;
        }
        // An unknown type gives null; a null type throws, because ConcurrentHashMap rejects null
        // keys.
        return items.get(type);
    }

    private ItemCache() {
    }


    public static ItemCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static final ItemCache INSTANCE = new ItemCache();
    }
}
