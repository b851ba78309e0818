package com.ralbetec.jalnoren.config.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.config.header.ConfigXXTeaHeader;
import com.ralbetec.jalnoren.core.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class GsonConverterFactory extends BaseConverterFactory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        // Fails at creation time instead of throwing on the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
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
                // The match is a substring test, so the "dynamic-header:" prefix in
                // CONFIG_XXTEA_HEAD_STR still matches.
                for (String header : headers) {
                    if (header.contains(ConfigXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same header test as requestConverter. Keep the two identical so that a call is
     * never encrypted in one direction only.
     */
    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] methodAnnotations, Retrofit retrofit) {

        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (header.contains(ConfigXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }
}
