/*
 * One getter over NetworkFactory's client.
 */
package okhttp3;

import com.ralbetec.jalnoren.network.NetworkFactory;

/**
 * Hands the analytics SDK a builder of the app's shared HTTP client, so its requests keep the
 * app's connection pool, interceptors and dynamic headers.
 */
public class OkHttpClientFetcherForSharjah {

    public OkHttpClient.Builder getBuilder() {
        OkHttpClient client = NetworkFactory.getHttpClient();
        // Null until NetworkFactory has a client; changes to the returned builder do not alter the
        // shared client.
        return client == null ? null : client.newBuilder();
    }
}
