/*
 * Wraps an HttpClientBuilder, a RetrofitBuilder and the shared CacheClient behind fluent
 * NetworkClient setters, each of which changes one of these and returns this for chaining.
 * createService validates the API interface, asks the RetrofitBuilder to build a Retrofit from the
 * optional OkHttpClient and the HTTP builder, and then creates the service proxy. Which builders a
 * client owns depends on the constructor. Settings made through the default client therefore reach
 * every user of the shared builders.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.persistentcookiejar.PersistentCookieJar;
import com.ralbetec.jalnoren.network.persistentcookiejar.cache.SetCookieCache;
import com.ralbetec.jalnoren.network.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import app.identity.RequestHelper;
import app.identity.SslUtils;
import app.interceptor.HeaderInterceptor;
import app.log2.PersistCache;

import cache.CacheStrategy;
import encrypt.EncryptType;

import com.ralbetec.android.base.ModuleManager;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NetworkClientImpl implements NetworkClient {

    private EncryptType encryptType = EncryptType.XXTEA;
    private boolean isShowLog = false;
    private HttpClientBuilder httpClient;
    private BaseHeader header;
    private RetrofitBuilder retrofitClient;
    private CacheClient cacheClient;
    private String tag = "default";


    /**
     * The default client uses the singleton HTTP and Retrofit builders. Its setters therefore
     * change state it shares with NetworkFactory.getHttpClient and any other user of those
     * singletons.
     */
    public NetworkClientImpl() {
        httpClient = HttpClientBuilder.getInstance();
        retrofitClient = RetrofitBuilder.getInstance();
        cacheClient = CacheClient.getInstance();
    }

    public NetworkClientImpl(String tag) {
        this.tag = tag;
        // Instead of the singletons, this client gets its HTTP builder from createFromCloned. Its
        // RetrofitBuilder is made from the default builder's current Retrofit and converter names.
        httpClient = HttpClientBuilder.createFromCloned();
        retrofitClient = RetrofitBuilder.fromRetrofit(RetrofitBuilder.getInstance().getBuilder().build(), RetrofitBuilder.getInstance().getConverterNames());
        cacheClient = CacheClient.getInstance();
    }

    public NetworkClientImpl(String tag, String baseUrl) {
        this.tag = tag;
        httpClient = HttpClientBuilder.createFromCloned();
        // Gets a fresh RetrofitBuilder with its own base URL; the CacheClient is still the shared
        // singleton in all three constructors.
        retrofitClient = RetrofitBuilder.create();
        retrofitClient.setBaseUrl(baseUrl);
        cacheClient = CacheClient.getInstance();
    }

    /**
     * Requires an interface with no super-interfaces. Passing a class such as String.class throws
     * IllegalArgumentException before any Retrofit is built.
     */
    private <T> void validateApi(Class<T> api) {
        if (api == null) {
            throw new IllegalArgumentException("API class can not be null.");
        }
        if (!api.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (api.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    @Override
    public NetworkClient addInterceptor(Interceptor interceptor) {
        // The skip compares exact class names. A plain HeaderInterceptor is dropped, while a
        // subclass of it, whose runtime name differs, is added.
        if (interceptor != null && !interceptor.getClass().getName().equals(HeaderInterceptor.class.getName())) {
            httpClient.addInterceptor(interceptor);
        }
        return this;
    }


    @Override
    public NetworkClient enableDefaults() {
        final SslUtils.SslConfig sslConfig = SslUtils.defaultSslConfig();
        // Installs the socket factory and the trust manager from SslUtils' default configuration
        // together on the HTTP builder.
        httpClient.setSslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        return this;
    }

    @Override
    public <T> T createService(Class<T> api, OkHttpClient client) {
        validateApi(api);
        return buildRetrofit(client).create(api);
    }

    private Retrofit buildRetrofit(OkHttpClient client) {
        return retrofitClient.buildRetrofit(client, httpClient);
    }

    @Override
    public NetworkClient setBaseUrl(String baseUrl) {
        retrofitClient.setBaseUrl(baseUrl);
        return this;
    }

    @Override
    public NetworkClient addNetworkInterceptor(Interceptor interceptor) {
        httpClient.addNetworkInterceptor(interceptor);
        return this;
    }

    @Override
    public NetworkClient setTimeout(long timeout) {
        cacheClient.setDefaultCacheTime(timeout);
        return this;
    }

    @Override
    public NetworkClient setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        httpClient.setHostnameVerifier(hostnameVerifier);
        return this;
    }

    @Override
    public NetworkClient setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    @Override
    public EncryptType getEncryptConfig() {
        return encryptType;
    }

    @Override
    public BaseHeader getHeader() {
        return header;
    }

    public OkHttpClient getHttpClient() {
        return httpClient.build();
    }


    @Override
    public boolean isLogEnabled() {
        // Reads the "isDebug" int from the "uid" PersistCache. Any non-zero value means true; an
        // absent key reads as 0, giving false.
        return PersistCache.getNamed("uid").getInt("isDebug", 0) != 0 ? true : false;
    }


    @Override
    public NetworkClient setCacheEnabled(boolean isEnable) {
        RequestHelper.setDebug(isEnable);
        return this;
    }

    @Override
    public NetworkClient setGzipEnabled(boolean isEnable) {
        // Writes the same "isDebug" key that isLogEnabled reads: 1 for true, 0 for false.
        PersistCache.getNamed("uid").putInt("isDebug", isEnable ? 1 : 0);
        return this;
    }

    @Override
    public NetworkClient setSignEnabled(boolean isEnable) {
        if (isEnable) {
            // Only true installs a cookie jar backed by SharedPreferences using the app context;
            // false leaves whatever jar the builder already has.
            httpClient.setCookieJar(new PersistentCookieJar(ModuleManager.getAppContext(), new SetCookieCache(), new SharedPrefsCookiePersistor(ModuleManager.getAppContext())));
        }
        return this;
    }

    @Override
    public <T> T create(Class<T> clazz){
        return createService(clazz, null);
    }

    @Override
    public long getCacheTime() {
        return cacheClient.getRequestTimeout();
    }

    @Override
    public NetworkClient setCacheStrategy(CacheStrategy cacheStrategy) {
        cacheClient.setCacheStrategy(cacheStrategy);
        return this;
    }

    @Override
    public NetworkClient setRetryCount(int retryCount) {
        cacheClient.setCacheVersion(retryCount);
        return this;
    }

    @Override
    public NetworkClient setLog(boolean isShowLog) {

        return this;
    }

    @Override
    public NetworkClient setCacheTime(long cacheTime) {
        cacheClient.setRequestTimeout(cacheTime);
        return this;
    }

    @Override
    public NetworkClient addConverterFactory(Converter.Factory converterFactory) {
        retrofitClient.addConverterFactory(converterFactory);
        return this;
    }

    @Override
    public String toString() {
        return "BBNetworkImpl{" +
                "mEncrypt=" + encryptType +
                ", isShowLog=" + isShowLog +
                ", httpClient=" + httpClient +
                ", retrofitClient=" + retrofitClient +
                ", cacheClient=" + cacheClient +
                ", mTag='" + tag + '\'' +
                '}';
    }
}
