/*
 * Redirects the default client's requests to a MockWebServer by rewriting the scheme, host and
 * port of each request URL while keeping path and query. route records the server's root URL in a
 * static field and adds a Redirect interceptor. After release clears the field, the interceptor
 * passes requests through unchanged.
 */
package com.ralbetec.jalnoren.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Points every request of the default client, whatever host the code names, at the test's
 * MockWebServer, until release: the client outlives the test, so later tests go out as they are.
 */
public final class LocalServer {
    /**
     * Volatile so a value written by the test thread is seen by whichever thread runs the request.
     */
    private static volatile HttpUrl target;

    private LocalServer() {
    }

    public static void route(MockWebServer server) {
        target = server.url("/");
        // Each route call adds another interceptor to the client; all of them read the same field,
        // so extra ones rewrite to the same target.
        NetworkFactory.getDefaultClient().addInterceptor(new Redirect());
    }

    public static void release() {
        target = null;
    }

    static final class Redirect implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (target == null) {
                return chain.proceed(request);
            }
            // Only scheme, host and port change, so a request for any host at /MediaV6/Echo?id=7
            // reaches the mock server as /MediaV6/Echo?id=7.
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
