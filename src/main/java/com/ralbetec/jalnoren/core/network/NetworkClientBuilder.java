/*
 * One synchronized singleton gathers converter and call-adapter factories, a base URL and a debug
 * flag, and builds a Retrofit lazily on the first create. Every setter except setEnabled drops the
 * built Retrofit, so the next create rebuilds it with all settings so far. Services created
 * earlier keep the old instance. setEnabled only gates create.
 */
package com.ralbetec.jalnoren.core.network;

import android.text.TextUtils;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.R;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.network.NetworkFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The SDK modules' Retrofit client: converters, call adapters and base URL are set once by the
 * module that starts first, then every model creates its service here. It runs on the app's shared
 * HTTP client, so the dynamic headers and caches apply; without a base URL set it uses the app's.
 */
public class NetworkClientBuilder {

    private static final String TAG = "NetworkClientBuilder";
    private static final NetworkClientBuilder INSTANCE = new NetworkClientBuilder();

    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    /**
     * Factories are appended in call order and handed to Retrofit in that order, which is the
     * order Retrofit consults them; adding a factory twice adds it twice.
     */
    private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
    private String baseUrl;
    private boolean enabled = true;
    private boolean debug;
    private Retrofit retrofit;

    private NetworkClientBuilder() {
    }

    public static NetworkClientBuilder getInstance() {
        return INSTANCE;
    }

    public synchronized NetworkClientBuilder addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        // Forces a rebuild so the new factory takes part in the next create.
        retrofit = null;
        return this;
    }

    /**
     * Lets services return RxJava 2 types.
     */
    public synchronized NetworkClientBuilder addCallAdapterFactory() {
        callAdapterFactories.add(RxJava2CallAdapterFactory.create());
        retrofit = null;
        return this;
    }

    public synchronized NetworkClientBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = null;
        return this;
    }

    /**
     * A disabled client refuses to create services.
     */
    public synchronized NetworkClientBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * In debug mode every request's method and URL is logged.
     */
    public synchronized NetworkClientBuilder setDebug(boolean debug) {
        this.debug = debug;
        retrofit = null;
        return this;
    }

    public synchronized <T> T create(Class<T> service) {
        // Checked before building, so a disabled client never builds a Retrofit.
        if (!enabled) {
            throw new IllegalStateException("the SDK network client is disabled");
        }
        if (retrofit == null) {
            retrofit = build();
        }
        return retrofit.create(service);
    }

    private Retrofit build() {
        // Read on every build, so a rebuild picks up the current shared client.
        OkHttpClient client = NetworkFactory.getHttpClient();
        if (debug) {
            // newBuilder keeps the shared client's pool and settings but adds the logging
            // interceptor only to this copy.
            client = client.newBuilder().addInterceptor(chain -> {
                Request request = chain.request();
                LogUtils.d(TAG, request.method() + " " + request.url());
                return chain.proceed(request);
            }).build();
        }
        // An unset or empty baseUrl falls back to the network_base_url string resource. Retrofit
        // rejects a base URL whose path does not end in a slash, so build throws for such a value.
        String url = TextUtils.isEmpty(baseUrl)
                ? ModuleManager.getAppContext().getString(R.string.network_base_url) : baseUrl;
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url).client(client);
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        for (CallAdapter.Factory factory : callAdapterFactories) {
            builder.addCallAdapterFactory(factory);
        }
        return builder.build();
    }
}
