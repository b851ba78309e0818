/*
 * Gives null when the shared client throws a RuntimeException.
 */
package okhttp3;

import com.ralbetec.jalnoren.network.NetworkFactory;

/**
 * Stand-in for the build-time generated okhttp3.OkHttpClientByCloned (not a class of OkHttp itself):
 * it hands out a builder cloned from the app's shared OkHttpClient, so a module's own client keeps
 * the app's interceptors. Answers null when the shared client cannot be built; callers then use a
 * plain builder.
 */
public class OkHttpClientByCloned {

    public static OkHttpClient.Builder getBuilder() {
        try {
            return NetworkFactory.getHttpClient().newBuilder();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
