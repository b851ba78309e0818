/*
 * Implements the key-value store interface on an MMKV instance opened in multi-process mode.
 * obtainPersist must run first; until then the field is null, so reads return the caller's
 * default, writes return false, and delete, clear and key listing do nothing or give an empty
 * array. Each later obtainPersist call replaces the instance, so later calls go to the newly named
 * store.
 */
package storage2;

import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Set;

import app.config3.KeyValueStore;

public class MmkvCacheStore implements KeyValueStore {
    private MMKV mmkv;

    @Override
    public KeyValueStore obtainPersist(String name) {
        // A null or empty name opens the store named cache_data. Multi-process mode lets other
        // processes of the app open the same store.
        mmkv = MMKV.mmkvWithID(TextUtils.isEmpty(name) ? "cache_data" : name, MMKV.MULTI_PROCESS_MODE);
        return this;
    }

    @Override
    public boolean has(String key) {
        return mmkv != null && mmkv.contains(key);
    }

    @Override
    public void delete(String key) {
        if (mmkv != null) {
            mmkv.removeValueForKey(key);
        }
    }

    @Override
    public void clear() {
        if (mmkv != null) {
            mmkv.clearAll();
        }
    }

    public String[] getAllKeys() {
        if (mmkv != null) {
            String[] allKeys = mmkv.allKeys();
            // Both branches return an array rather than null, so callers can iterate without a
            // check.
            return allKeys != null ? allKeys : new String[0];
        }
        return new String[0];
    }

    @Override
    public int get(String key, int defValue) {
        return mmkv != null ? mmkv.decodeInt(key, defValue) : defValue;
    }

    @Override
    public boolean set(String key, int value) {
        // Returns encode's own result, so false means either that no store is open yet or that the
        // write failed.
        return mmkv != null && mmkv.encode(key, value);
    }

    @Override
    public long get(String key, long defValue) {
        return mmkv != null ? mmkv.decodeLong(key, defValue) : defValue;
    }

    @Override
    public boolean set(String key, long value) {
        return mmkv != null && mmkv.encode(key, value);
    }

    @Override
    public boolean get(String key, boolean defValue) {
        return mmkv != null ? mmkv.decodeBool(key, defValue) : defValue;
    }

    @Override
    public boolean set(String key, boolean value) {
        return mmkv != null && mmkv.encode(key, value);
    }

    public float getFloat(String key, float defValue) {
        return mmkv != null ? mmkv.decodeFloat(key, defValue) : defValue;
    }

    public boolean setFloat(String key, float value) {
        return mmkv != null && mmkv.encode(key, value);
    }

    public double getDouble(String key, double defValue) {
        return mmkv != null ? mmkv.decodeDouble(key, defValue) : defValue;
    }

    public boolean setDouble(String key, double value) {
        return mmkv != null && mmkv.encode(key, value);
    }

    @Override
    public byte[] get(String key, byte[] defValue) {
        return mmkv != null ? mmkv.decodeBytes(key, defValue) : defValue;
    }

    @Override
    public boolean set(String key, byte[] value) {
        return mmkv != null && mmkv.encode(key, value);
    }

    @SuppressWarnings("unchecked")
    public Parcelable getParcelable(String key, Parcelable defValue) {
        // The runtime class of defValue decides which Parcelable type to decode, so a null default
        // cannot supply one and is returned as it is. When nothing is stored under the key, the
        // default comes back.
        return mmkv != null && defValue != null
                ? mmkv.decodeParcelable(key, (Class<Parcelable>) defValue.getClass(), defValue) : defValue;
    }

    public boolean setParcelable(String key, Parcelable value) {
        return mmkv != null && mmkv.encode(key, value);
    }

    @Override
    public String get(String key, String defValue) {
        return mmkv != null ? mmkv.decodeString(key, defValue) : defValue;
    }

    @Override
    public boolean set(String key, String value) {
        return mmkv != null && mmkv.encode(key, value);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return mmkv != null ? mmkv.decodeStringSet(key, defValue) : defValue;
    }

    public boolean setStringSet(String key, Set<String> value) {
        return mmkv != null && mmkv.encode(key, value);
    }

    /**
     * Returns the current instance for direct MMKV calls; it is null before obtainPersist runs.
     */
    public MMKV getMmkv() {
        return mmkv;
    }
}
