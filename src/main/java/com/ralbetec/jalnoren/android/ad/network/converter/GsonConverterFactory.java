/*
 * Supplies Gson converters only for API methods whose @Headers annotation mentions AdXXTeaHeader.
 * Both sides scan the annotations and, on a match, build a Gson TypeAdapter for the type and wrap
 * it in the encrypting request converter or the decrypting response converter. Any other method
 * gets null, so this factory supplies no converter for it.
 */
package com.ralbetec.jalnoren.android.ad.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.header.AdXXTeaHeader;
import com.ralbetec.jalnoren.core.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class GsonConverterFactory extends BaseConverterFactory {
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // create() without arguments uses a default Gson; a null Gson fails here at construction
        // rather than later during conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type,
                                                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    // This is a substring test, so a header such as HeaderConstant.XXTEA_HEAD_STR,
                    // which prefixes the class name, also matches; the first matching header ends
                    // the search.
                    if (header.contains(AdXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new GsonRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Reached when no header mentions the class, including methods that have no @Headers
        // annotation at all.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type,
                                                        Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (header.contains(AdXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new GsonResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }
}
