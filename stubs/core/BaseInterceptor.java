package core;

/**
 * Stand-in for the request-cache library's default interceptor (the library is not served): tells
 * whether an entry saved at savedAt is still fresh for cacheTime seconds (-1 or less: no expiry).
 */
public class BaseInterceptor {

    public boolean isExpired(long savedAt, long cacheTime) {
        return cacheTime > -1 && System.currentTimeMillis() - savedAt > cacheTime * 1000L;
    }
}
