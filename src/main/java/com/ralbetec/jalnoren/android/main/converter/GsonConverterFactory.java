/*
 * Acts as a Retrofit converter factory that supplies the encrypting request converter and the
 * decrypting response converter. It does so only for service methods whose @Headers annotation has
 * an entry naming the BusinessXXTeaHeader class. For any other method both lookups return null,
 * which Retrofit treats as not handled and passes on to the next registered factory. Both
 * converters share this factory's Gson and the adapter Gson resolves for the declared type.
 */
package com.ralbetec.jalnoren.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;

import com.ralbetec.jalnoren.core.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * 请求与响应转换工厂
 */
public final class GsonConverterFactory extends BaseConverterFactory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        // A null Gson fails here with a NullPointerException when the factory is built, rather
        // than on the first request.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                      Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    // This is a substring test on the fully qualified class name, so the header
                    // line may carry other text around it. The first matching entry in any
                    // @Headers annotation selects the converter.
                    if (header.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // Applies the same header test as for requests, to the method annotations Retrofit passes
        // for the return type. One matching @Headers entry therefore turns on both body encryption
        // and reply decryption.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (header.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }
}
