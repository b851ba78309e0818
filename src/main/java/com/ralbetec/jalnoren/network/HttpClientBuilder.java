/*
 * Wraps a shared OkHttpClient.Builder that starts with 10-second timeouts and a host-redirect
 * interceptor. Each build call turns CacheClient's current strategy into interceptors and, for
 * DEFAULT, a disk cache. An interceptor is skipped when one of the same class is already present,
 * so repeated builds don't stack copies, and interceptors added under one strategy stay when a
 * later build uses another; only CacheInterceptor is replaced. RetrofitBuilder.buildRetrofit calls
 * build when it gets no client, and createFromCloned gives an independent copy of the shared
 * settings.
 */
package com.ralbetec.jalnoren.network;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.interceptor.CacheInterceptor;
import app.interceptor.HeaderInterceptor;
import app.interceptor.NoCacheInterceptor;
import app.interceptor.SpecialCacheHeaderInterceptor;
import cache.CacheStrategy;
import com.ralbetec.android.base.ModuleManager;

import app.log2.PersistCache;
import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.io.FileSystem;

class HttpClientBuilder {
    private OkHttpClient.Builder builder;//okhttp3构建器
    private Cache cache;
    private static volatile HttpClientBuilder instance;

    private HttpClientBuilder() {
        builder = new OkHttpClient.Builder();
        builder.readTimeout(10, TimeUnit.SECONDS);//读取超时
        builder.writeTimeout(10, TimeUnit.SECONDS);//写入超时
        builder.connectTimeout(10, TimeUnit.SECONDS);//连接超时
        // Requests to the placeholder hosts (*.example) go to the server of the "network_base_url"
        // setting when one is set, so that every API the code names can be pointed at one server.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl target = HttpUrl.parse(PersistCache.getDefault().getString("network_base_url", ""));
            // The setting is read on every request, so a change takes effect without rebuilding. A
            // null from HttpUrl.parse, such as for an empty or malformed setting, leaves the
            // request unchanged.
            if (target == null || !request.url().host().endsWith(".example")) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build());
        });
    }

    public static HttpClientBuilder getInstance()
    {
        if (instance == null)
        {
            synchronized (HttpClientBuilder.class) {
                if (instance == null) {
                    instance = new HttpClientBuilder();
                }
            }
        }
        return instance;
    }

    public static HttpClientBuilder createFromCloned()
    {
        // This calls OkHttpClient.Builder.build, not this class's build, so no strategy
        // interceptors are added here; newBuilder then copies the timeouts and interceptors into a
        // builder that is separate from the shared one.
        return new HttpClientBuilder(getInstance().builder.build().newBuilder());
    }
    /**
     * Duplicates are detected by identity and then by class name, so a second HeaderInterceptor
     * instance is dropped even if it is configured differently.
     */
    public synchronized HttpClientBuilder addInterceptor(Interceptor interceptor) {
        if(interceptor == null) {
            return this;
        }

        if (builder.interceptors().contains(interceptor)) {
            return this;
        }
        for(Interceptor inter : builder.interceptors()) {
            if(inter.getClass().getName().equals(interceptor.getClass().getName())) {
                return this;
            }
        }
        builder.addInterceptor(interceptor);
        return this;
    }

    public synchronized HttpClientBuilder addNetworkInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return this;
        }

        if (builder.networkInterceptors().contains(interceptor)) {
            return this;
        }

        for(Interceptor inter : builder.networkInterceptors()) {
            if(inter.getClass().getName().equals(interceptor.getClass().getName())) {
                return this;
            }
        }
        builder.addNetworkInterceptor(interceptor);
        return this;
    }

    /**
     * The strategy is read on every call, so a strategy changed through CacheClient takes effect
     * at the next build.
     */
    public OkHttpClient build() {
        CacheStrategy strategy = CacheClient.getInstance().getCacheStrategy();

        switch (strategy) {
            case DEFAULT:
            {
                //初始化缓存对象
                if (cache == null) {
                    //硬盘缓存目录
                    File cacheDirectory = null;
                    cacheDirectory = new File(ModuleManager.getAppContext().getCacheDir(), "rxHttpCacheData");
                    if(cacheDirectory.isDirectory() && !cacheDirectory.exists()) {
                        cacheDirectory.mkdirs();
                    }
                    FileSystem fileSystem = CacheClient.getInstance().getFileSystem();
                    if (fileSystem == null) {
                        // The size is at least 5242880 bytes; a smaller configured size is raised
                        // to that floor.
                        cache = new Cache(cacheDirectory, Math.max(5242880L, NetworkFactory.getInstance().getCacheSize()));//自定义硬盘大小缓存
                    } else {
                        //通过反射,改变系统内部的 fileSystem
                        Constructor<Cache> constructor = null;
                        try {
                            // Any reflection failure is caught here, and the finally block below
                            // falls back to the plain two-argument Cache. Inside the try, the
                            // local cache variable hides the field; the finally block checks the
                            // field.
                            constructor = Cache.class.getDeclaredConstructor(File.class, long.class, FileSystem.class);
                            constructor.setAccessible(true);
                            Cache cache = constructor.newInstance(cacheDirectory, Math.max(5242880L, NetworkFactory.getInstance().getCacheSize()),
                                    fileSystem);//自定义硬盘大小缓存
                            if (cache != null) {
                                this.cache = cache;
                            }
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } finally {
                            if (cache == null) {
                                cache = new Cache(cacheDirectory, Math.max(5242880L, NetworkFactory.getInstance().getCacheSize()));//自定义硬盘大小缓存
                            }
                        }
                    }
                }
                // Removing every earlier CacheInterceptor first means the next line's class-name
                // check cannot skip the new one, so exactly one CacheInterceptor remains and it
                // uses the current default lifetime.
                synchronized (this) {
                    Iterator<Interceptor> it = builder.networkInterceptors().iterator();
                    while (it.hasNext()) {
                        if (it.next() instanceof CacheInterceptor) {
                            it.remove();
                        }
                    }
                    addNetworkInterceptor(new CacheInterceptor(CacheClient.getInstance().getDefaultCacheTime())).setCache(cache);
                }
            }
                break;
            case NO_CACHE:
            {
                addNetworkInterceptor(new NoCacheInterceptor());
            }
                break;
            case ONLYREMOTE:
            case ONLYCACHE:
            case FIRSTREMOTE:
            case FIRSTCACHE:
            case FIRSTREMOTEWITHCACHECHECK:
            case CACHEANDREMOTE:
            case CACHEANDREMOTEDISTINCT:
            // Every other strategy installs the same pair: NoCacheInterceptor at the network level
            // and SpecialCacheHeaderInterceptor at the application level.
            case SPECIALCACHE:
            {
                addNetworkInterceptor(new NoCacheInterceptor());
                addInterceptor(new SpecialCacheHeaderInterceptor());
            }
                break;
        }

        // HeaderInterceptor is added on the first build; later builds skip it because one of its
        // class is already present.
        addInterceptor(new HeaderInterceptor());
        return builder.build();
    }

    /**
     * Used only by createFromCloned; the copied builder already carries the timeouts and redirect
     * interceptor, so the constructor skips that setup, and cache starts null, so a DEFAULT build
     * creates its own Cache.
     */
    private HttpClientBuilder(OkHttpClient.Builder builder)
    {
        this.builder = builder;
    }

    /**
     * These setters are not synchronized and change the builder in place, so on the shared
     * instance they affect every OkHttpClient built later.
     */
    public HttpClientBuilder setCache(Cache cache) {
        builder.cache(cache);
        return this;
    }

    public HttpClientBuilder setCookieJar(CookieJar cookieJar) {
        builder.cookieJar(cookieJar);
        return this;
    }

    public HttpClientBuilder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        builder.hostnameVerifier(hostnameVerifier);
        return this;
    }

    public HttpClientBuilder setSslSocketFactory(SSLSocketFactory sslSocketFactory,
                                                 X509TrustManager trustManager) {
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        return this;
    }
}
