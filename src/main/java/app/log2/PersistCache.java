/*
 * Keeps one key-value wrapper per name and mode, each backed by a store obtained from the persist
 * module registered in CoreModules. getOrCreate reads a concurrent map, then checks again under a
 * class lock, so concurrent callers for the same key share one instance. When no store could be
 * obtained, getters return the caller's default, and putters and contains return false, so callers
 * keep working before the module exists. getDefault, getNamed and getCache all route to
 * getOrCreate with multiProcess set to true.
 */
package app.log2;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.CoreModules;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config3.KeyValueStore;

public final class PersistCache {
    /**
     * Shared by all threads; lookups run without the lock, which ConcurrentHashMap supports.
     */
    private static volatile Map<String, PersistCache> instances = new ConcurrentHashMap<>();
    private KeyValueStore store;

    private PersistCache(String name, int mode, boolean multiProcess) {
        store = createPersistStore(name, mode, multiProcess);
    }

    public static PersistCache getOrCreate(String name, int mode, boolean multiProcess){
        // The key joins name and mode: getNamed("user") with MODE_MULTI_PROCESS (4) gives "user4",
        // and an empty name gives "cache_data4". Only the raw name reaches obtainPersist, so the
        // same name under two modes gets two wrappers over whatever store obtainPersist returns
        // for that name.
        String key = TextUtils.isEmpty(name) ? "cache_data" + mode : name + mode;
        PersistCache instance = instances.get(key);
        if (instance == null){
            synchronized (PersistCache.class){
                instance = instances.get(key);
                if (instance == null){
                    instance = new PersistCache(name, mode, multiProcess);
                    // Instances without a store are not cached, so a later call tries again once
                    // the persist module is available. Until then, each call returns a new wrapper
                    // whose operations fall back to defaults.
                    if (instance.store != null){
                        instances.put(key, instance);
                    }
                }
            }
        }
        return instance;
    }

    private KeyValueStore createPersistStore(String name, int mode, boolean multiProcess){
        KeyValueStore store = CoreModules.getPersistAvatarsModule();
        if (store != null){
            return store.obtainPersist(name);
        }
        return null;
    }

    public void clear(){
        if (store != null){
            store.clear();
        }
    }

    public void remove(String key){
        if (store != null){
            store.delete(key);
        }
    }

    public int getInt(String key, int defaultValue){
        if (store != null){
            // The default value's type selects the store's get overload; for example putInt("n",
            // 3) followed by getInt("n", 0) returns 3, or 0 when no store exists.
            return store.get(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue){
        if (store != null){
            return store.get(key, defaultValue);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue){
        if (store != null){
            return store.get(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue){
        if (store != null){
            return store.get(key, defaultValue);
        }
        return defaultValue;
    }

    public byte[] getBytes(String key, byte[] defaultValue){
        if (store != null){
            return store.get(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean contains(String key){
        if (store != null){
            return store.has(key);
        }
        return false;
    }

    public boolean putInt(String key, int value){
        if (store != null){
            // The store's set result is returned unchanged; false means either that set reported
            // failure or that there was no store.
            return store.set(key, value);
        }
        return false;
    }

    public boolean putLong(String key, long value){
        if (store != null){
            return store.set(key, value);
        }
        return false;
    }

    public boolean putString(String key, String value){
        if (store != null){
            return store.set(key, value);
        }
        return false;
    }

    public boolean putBoolean(String key, boolean value){
        if (store != null){
            return store.set(key, value);
        }
        return false;
    }

    public boolean putBytes(String key, byte[] value){
        if (store != null){
            return store.set(key, value);
        }
        return false;
    }

    public static PersistCache getDefault(){
        // An empty name makes this the "cache_data" entry for multi-process mode.
        return getCache("", Context.MODE_MULTI_PROCESS);
    }

    public static PersistCache getNamed(String name) {
        return getCache(name, Context.MODE_MULTI_PROCESS);
    }

    public static PersistCache getCache(String name, int mode) {
        return getOrCreate(name, mode, true);
    }
}
