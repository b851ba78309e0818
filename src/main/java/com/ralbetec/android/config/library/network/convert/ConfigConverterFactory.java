/*
 * Retrofit converter factory that chooses its behavior per API method by reading that method's
 * @Headers. A header starting with the config prefix names an EncryptConfig class, which is loaded
 * and instantiated. Its encrypt type and key then drive CryptoUtils in both directions: request
 * objects are serialized to JSON by Gson and encrypted, and response text is decrypted and parsed
 * by Gson into the declared type. Returning null from either factory method lets Retrofit try the
 * next registered factory.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.network.EncryptConfig;

import app.identity.CryptoUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * Gson converters for the config API, whose methods name a config dynamic header: bodies are
 * encrypted and answers decrypted with that header's encrypt type and key. Other methods are left
 * to the next factory.
 */
public final class ConfigConverterFactory extends Converter.Factory {
    /**
     * Only headers with this exact prefix count; the class name is the header with
     * "dynamic-header:" stripped and trimmed, so it always lies in the head package.
     */
    private static final String HEADER_PREFIX = "dynamic-header:com.ralbetec.android.config.library.head.";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson = new Gson();

    public static ConfigConverterFactory create() {
        return new ConfigConverterFactory();
    }

    private ConfigConverterFactory() {
    }

    /**
     * The config header named by the method's @Headers, or null when it names none.
     */
    private static EncryptConfig configHeaderOf(Annotation[] methodAnnotations) {
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                for (String header : ((Headers) annotation).value()) {
                    if (header.startsWith(HEADER_PREFIX)) {
                        try {
                            // A class that fails to load, instantiate or cast is only logged, and
                            // the loop moves on to the next header; a fresh instance is made each
                            // time a converter is created.
                            return (EncryptConfig) Class.forName(header.substring("dynamic-header:".length()).trim()).newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final EncryptConfig header = configHeaderOf(methodAnnotations);
        if (header == null) {
            // A null tells Retrofit this factory does not handle the method.
            return null;
        }
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                String json = adapter.toJson(value);
                // The whole JSON text is encrypted and sent as the body, labeled with the JSON
                // media type.
                return RequestBody.create(MEDIA_TYPE, CryptoUtils.encrypt(header.getEncryptType(), header.getXXteaKey(), json));
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final EncryptConfig header = configHeaderOf(annotations);
        if (header == null) {
            return null;
        }
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // value.string() reads the whole body at once; the decrypted text must be JSON of
                // the declared type, or Gson fails the call.
                return adapter.fromJson(CryptoUtils.decrypt(header.getEncryptType(), header.getXXteaKey(), value.string()));
            }
        };
    }
}
