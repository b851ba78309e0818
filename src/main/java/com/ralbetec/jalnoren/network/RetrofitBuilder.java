/*
 * Holds a Retrofit.Builder set up with NetworkFactory's base URL, a Gson converter and an RxJava2
 * async call adapter, and tracks factory class names in converterNames so that a factory of the
 * same class is added only once. addConverterFactory puts non-Gson converters at the front of the
 * builder's private list through reflection, and Retrofit tries converters in list order.
 * buildRetrofit attaches an OkHttpClient and builds. getInstance returns a shared instance, while
 * create and fromRetrofit return independent ones.
 */
package com.ralbetec.jalnoren.network;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.identity.MapUtils;
import app.log2.Logger;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitBuilder
{
    /**
     * 创建retrofitBuilder时的ConverterFactory信息
     */
    private List<String> converterNames;
    /**
     * retrofit配置器,单例对象
     */
    private static volatile RetrofitBuilder instance;

    private Retrofit.Builder retrofitBuilder;
    private RetrofitBuilder()
    {
        retrofitBuilder = new Retrofit.Builder();
        // The base URL is read once, when the builder is constructed; setBaseUrl changes it
        // afterward.
        retrofitBuilder.baseUrl(NetworkFactory.getBaseUrl());
        converterNames = new ArrayList<>();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        converterNames.add(GsonConverterFactory.class.getName());
        // createAsync makes the RxJava2 adapter run calls asynchronously rather than blocking the
        // subscribing thread.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        converterNames.add(RxJava2CallAdapterFactory.class.getName());
    }
    private void recordConverterFactory(Converter.Factory factory, String name,
                                        String message)
    {
        retrofitBuilder.addConverterFactory(factory);
        converterNames.add(name);
    }
    /**
     * Returns false and logs when a factory of the same class name was already added, true
     * otherwise; a second GsonConverterFactory.create() therefore returns false.
     */
    private <T> boolean isConverterRegistered(T factory)
    {
        boolean flag = true;
        String name = factory.getClass().getName();
        if (converterNames.contains(name))
        {
            flag = false;
            Logger.logDebug("bbnetwork", "\u3010" + name + "\u3011\u5df2\u5b58\u5728");
        }
        return flag;
    }
    protected static RetrofitBuilder getInstance()
    {
        if (instance == null)
        {
            synchronized (RetrofitBuilder.class) {
                if (instance == null) {
                    instance = new RetrofitBuilder();
                }
            }
        }
        return instance;
    }


    RetrofitBuilder addConverterFactory(Converter.Factory factory)
    {
        MapUtils.requireNonNull(factory, "convert factory == null");
        // The lock is the same class monitor that getInstance uses, so adds on separate instances
        // also run one at a time.
        synchronized (RetrofitBuilder.class) {
            //已存在,直接返回
            if (!isConverterRegistered(factory)) {
                return this;
            }
            String factoryName = factory.getClass().getName();
            try {
                // The builder's converterFactories list is edited directly because the public
                // addConverterFactory can only append.
                Field field = Retrofit.Builder.class.getDeclaredField("converterFactories");
                field.setAccessible(true);
                List<Converter.Factory> converterFactories = (List<Converter.Factory>) field.get(retrofitBuilder);
                if (converterFactories != null) {
                    // Example: a ScalarsConverterFactory goes to index 0 and is tried before Gson.
                    // A GsonConverterFactory only gets here when its name is missing from
                    // converterNames, for example after fromRetrofit with a null list, and then it
                    // is appended.
                    if (!GsonConverterFactory.class.getName().equals(factoryName)) {//非GsonConverterFactory加到首位
                        converterFactories.add(0, factory);
                    } else {
                        retrofitBuilder.addConverterFactory(factory);
                    }
                } else {
                    retrofitBuilder.addConverterFactory(factory);
                }
                // The name is recorded only after the factory is in place, so the duplicate check
                // never blocks a factory that was never added.
                converterNames.add(factoryName);
            } catch (NoSuchFieldException e) {
                // On any reflection failure the factory is appended through the public API and its
                // name is still recorded.
                recordConverterFactory(factory, factoryName, "NoSuchFieldException");
            } catch (IllegalArgumentException e) {
                recordConverterFactory(factory, factoryName, "IllegalArgumentException");
            } catch (IllegalAccessException e) {
                recordConverterFactory(factory, factoryName, "IllegalAccessException");
            } catch (Exception e) {
                recordConverterFactory(factory, factoryName, e.getMessage());
            }
        }
        return this;
    }
    /**
     * 创建Retrofit对象
     *
     * @return Retrofit对象
     */
    Retrofit buildRetrofit(OkHttpClient okHttpClient, HttpClientBuilder httpClientBuilder) {
        // Client order: the given client first, then the given HttpClientBuilder's build, then the
        // shared HttpClientBuilder's build.
        if (okHttpClient == null) {//外部调用没设置okHttpClient使用默认
            if (httpClientBuilder != null) {//如果okHttpClientBuilder没有置空则走该处
                okHttpClient = httpClientBuilder.build();
            } else {
                okHttpClient = HttpClientBuilder.getInstance().build();//创建默认的okHttpClient
            }
        }
        // Every call builds a new Retrofit from the same builder, and the client set here replaces
        // the one from the previous call.
        return retrofitBuilder.client(okHttpClient).build();
    }
    /**
     * 私有化构造
     *
     * @param retrofit            retrofit2对象
     * @param converterFactoryStr 已存在的converterFactory
     */
    private RetrofitBuilder(retrofit2.Retrofit retrofit,
                            List<String> converterFactoryStr)
    {
        // newBuilder copies the Retrofit's settings and factories, but duplicates are detected
        // only against the names the caller passes in; a null list means none are known.
        retrofitBuilder = retrofit.newBuilder();
        this.converterNames = new ArrayList<>();
        if (converterFactoryStr != null)
        {
            converterNames.addAll(converterFactoryStr);
        }
    }

    public static RetrofitBuilder create()
    {
        return new RetrofitBuilder();
    }

    public static RetrofitBuilder fromRetrofit(retrofit2.Retrofit retrofit,
                                               List<String> converterFactoryStr)
    {
        return new RetrofitBuilder(retrofit, converterFactoryStr);
    }

    Retrofit.Builder getBuilder()
    {
        return retrofitBuilder;
    }

    /**
     * The live list is returned, so callers that change it also change what addConverterFactory
     * treats as already registered.
     */
    List<String> getConverterNames()
    {
        return converterNames;
    }

    RetrofitBuilder setBaseUrl(final String baseUrl){
        retrofitBuilder.baseUrl(baseUrl);
        return this;
    }
}
