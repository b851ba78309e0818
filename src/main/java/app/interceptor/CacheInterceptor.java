/*
 * Rewrites the caching headers of each network response so that OkHttp's cache stores it for the
 * configured time.
 */
package app.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of the DEFAULT cache strategy: each response may be kept in the HTTP cache
 * for cacheTime seconds. A cacheTime of 0 or less leaves the server's own cache headers.
 */
public class CacheInterceptor implements Interceptor {
    private final long cacheTime;

    public CacheInterceptor(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (cacheTime <= 0) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + cacheTime)
                .build();
    }
}
