/*
 * Fluent configuration contract for the network client: each setter returns the client so calls
 * can be chained, and create and createService build a service from an interface class, the latter
 * with a given OkHttpClient. The default methods add alias names for existing getters and setters.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.network.header.BaseHeader;

import javax.net.ssl.HostnameVerifier;

import cache.CacheStrategy;
import encrypt.EncryptType;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;

public interface NetworkClient {

    NetworkClient enableDefaults();

    NetworkClient setGzipEnabled(boolean gzipEnabled);

    NetworkClient setBaseUrl(String baseUrl);

    NetworkClient setEncryptType(EncryptType encryptType);

    NetworkClient setLog(boolean isLog);

    NetworkClient setRetryCount(int retryCount);

    NetworkClient setHostnameVerifier(HostnameVerifier hostnameVerifier);

    NetworkClient setTimeout(long timeOut);

    NetworkClient setCacheEnabled(boolean cacheEnabled);

    NetworkClient setSignEnabled(boolean signEnabled);

    NetworkClient addInterceptor(Interceptor interceptor);

    NetworkClient setCacheStrategy(CacheStrategy cacheStrategy);

    NetworkClient setCacheTime(long cacheTime);

    NetworkClient addNetworkInterceptor(Interceptor interceptor);

    NetworkClient addConverterFactory(Converter.Factory factory);

    <T> T create(final Class<T> service);

    <T> T createService(final Class<T> service, OkHttpClient okHttpClient);

    boolean isLogEnabled();

    EncryptType getEncryptConfig();

    long getCacheTime();

    BaseHeader getHeader();

    /**
     * getBusinessHeader and getEncryptMode only forward to getHeader and getEncryptConfig, so
     * implementations override those methods, not the aliases.
     */
    default BaseHeader getBusinessHeader() {
        return getHeader();
    }

    default EncryptType getEncryptMode() {
        return getEncryptConfig();
    }

    /**
     * The debug flag is the one setGzipEnabled stores and isLogEnabled reads.
     */
    default boolean isDebug() {
        return isLogEnabled();
    }

    /**
     * setDebug goes through setGzipEnabled, so an implementation that overrides setGzipEnabled
     * also changes what setDebug does.
     */
    default NetworkClient setDebug(boolean isDebug) {
        return setGzipEnabled(isDebug);
    }
}
