/*
 * Plugs into Retrofit as a converter factory that claims only the exact type String. Requests use
 * the shared ScalarRequestBodyConverter, and responses are read whole as text. Returning null for
 * any other type tells Retrofit to try the next registered factory.
 */
package com.ralbetec.android.privacy.library.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts String bodies only: responses such as the agreement HTML are read as text, and String
 * request bodies are encrypted by ScalarRequestBodyConverter. Other types are left to the next
 * factory (Gson).
 */
public final class ScalarsConverterFactory extends Converter.Factory {

    public static ScalarsConverterFactory create() {
        return new ScalarsConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private ScalarsConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Compared by identity, so only String itself matches, not other CharSequence or generic
        // types.
        return type == String.class ? ScalarRequestBodyConverter.INSTANCE : null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws java.io.IOException {
                // string() reads the entire body into memory and closes it. The charset comes from
                // the content type and falls back to UTF-8.
                return value.string();
            }
        };
    }
}
