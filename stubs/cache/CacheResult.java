package cache;

/**
 * Stand-in for the request-cache library's result holder (the library is not served): data and
 * whether it came from the disk cache.
 */
public class CacheResult<T> {
    public final boolean isFromCache;
    public final T data;

    public CacheResult(boolean isFromCache, T data) {
        this.isFromCache = isFromCache;
        this.data = data;
    }
}
