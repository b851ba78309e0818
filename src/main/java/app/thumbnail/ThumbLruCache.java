package app.thumbnail;

import android.util.LruCache;

/**
 * Size counts entries, as sizeOf is not overridden here.
 */
public class ThumbLruCache<K, V> extends LruCache<K, V> {

    public interface EvictionListener<K, V> {
        void onEntryEvicted(K key, V value);
    }

    private EvictionListener listener;

    /**
     * @param maxSize for caches that do not override {@link #sizeOf}, this is
     *                the maximum number of entries in the cache. For all other caches,
     *                this is the maximum sum of the sizes of the entries in this cache.
     * @param listener notified when an entry is evicted
     */
    public ThumbLruCache(int maxSize, EvictionListener listener) {
        super(maxSize);
        this.listener = listener;
    }

    public ThumbLruCache(int maxSize) {
        this(maxSize, null);
    }

    /**
     * Also called for remove() and for put() replacing a value. The listener hears only evictions
     * and receives the evicted value.
     */
    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (evicted && null != key && null != listener) {
            //当由于空间不够导致自动删除时，通知监听者
            listener.onEntryEvicted(key, oldValue);
        }
    }
}
