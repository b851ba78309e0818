/*
 * Supplies Retrofit with converters that share one Gson instance and look up a TypeAdapter for the
 * declared body type; the request converter also receives the Gson instance itself. Because a
 * converter is returned for every type, this factory handles all request and response bodies, and
 * factories added after it are never consulted.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands out the ad SDK's encrypting Gson converters for request and response bodies.
 */
public class AdGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private AdGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static AdGsonConverterFactory create() {
        return new AdGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new AdGsonResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new AdGsonRequestBodyConverter<>(gson, adapter);
    }
}
