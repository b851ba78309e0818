package cache.manager;

import androidx.annotation.NonNull;

/**
 * 缓存定额
 */
public interface CacheQuota extends CacheManager {

    /**
     * Maximum number of caches
     */
    @NonNull
    Integer getMaxCacheCount();
}
