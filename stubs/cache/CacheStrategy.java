package cache;

/**
 * Stand-in for the request-cache library's strategy enum (the library is not served). How
 * client.RequestClient's transformers and HttpClientBuilder treat a request's cache.
 */
public enum CacheStrategy {
    NO_CACHE,
    DEFAULT,
    FIRSTREMOTE,
    FIRSTCACHE,
    ONLYREMOTE,
    ONLYCACHE,
    CACHEANDREMOTE,
    CACHEANDREMOTEDISTINCT,
    FIRSTREMOTEWITHCACHECHECK,
    SPECIALCACHE
}
