/*
 * Maps a pair of keys to a value as a ConcurrentHashMap of inner ConcurrentHashMaps, one per first
 * key. put creates the inner map on demand, and remove drops a first key once its inner map is
 * empty. get hands back the inner map object itself, so callers see later puts and removes through
 * it.
 */
package util;

import java.util.concurrent.ConcurrentHashMap;

public class DoubleKeyMap<Key1, Key2, Value> {

    private final ConcurrentHashMap<Key1, ConcurrentHashMap<Key2, Value>> map = new ConcurrentHashMap<>();

    public void put(Key1 key1, Key2 key2, Value value) {
        // ConcurrentHashMap rejects null keys and values, so nulls are silently ignored here
        // instead of throwing.
        if (key1 == null || key2 == null || value == null) {
            return;
        }
        boolean containsKey = map.containsKey(key1);
        if (containsKey) {
            ConcurrentHashMap<Key2, Value> map = this.map.get(key1);
            if (map != null) {
                map.put(key2, value);
            } else {
                map = new ConcurrentHashMap<>();
                map.put(key2, value);
                this.map.put(key1, map);
            }
        } else {
            ConcurrentHashMap<Key2, Value> map = new ConcurrentHashMap<>();
            map.put(key2, value);
            this.map.put(key1, map);
        }
    }

    public void remove(Key1 key1, Key2 key2) {
        ConcurrentHashMap<Key2, Value> map = this.map.get(key1);
        if (map != null) {
            map.remove(key2);
        }
        if (map == null || map.isEmpty()) {
            this.map.remove(key1);
        }
    }

    public ConcurrentHashMap<Key2, Value> get(Key1 key1) {
        return this.map.get(key1);
    }
}
