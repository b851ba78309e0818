/*
 * Routes Retrofit's two converter lookups to abstract methods with shorter names, passing every
 * argument unchanged. requestBodyConverter goes to requestConverter and responseBodyConverter to
 * responseConverter. Subclasses see the same type and annotations that Retrofit offers, so they
 * decide per call whether to convert. String converters keep the Converter.Factory default.
 */
package com.ralbetec.jalnoren.core.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory whose subclasses pick body converters by the call's annotations; a null
 * answer lets Retrofit try the next factory.
 */
public abstract class BaseConverterFactory extends Converter.Factory {

    public abstract Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                               Annotation[] methodAnnotations, Retrofit retrofit);

    public abstract Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit);

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return responseConverter(type, annotations, retrofit);
    }
}
