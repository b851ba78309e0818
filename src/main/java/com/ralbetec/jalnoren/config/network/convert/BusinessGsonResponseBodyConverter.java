/*
 * Reverses the request encoding for responses. The whole body is read as a string, decrypted with
 * the same AppKeyUtils key, logged under the "config" tag, then parsed as JSON by the TypeAdapter
 * into the declared response type.
 */
package com.ralbetec.jalnoren.config.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.AppContextUtils;
import com.ralbetec.jalnoren.core.util.AppKeyUtils;
import com.ralbetec.jalnoren.core.util.EncryptUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class BusinessGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // value.string() reads the entire body into memory, so the body is consumed once here.
        String stringBodyData = EncryptUtils.decrypt(AppContextUtils.getInstance().getContext(), AppKeyUtils.getXxteaKey(), value.string());

        LogUtils.debug("config", "data: "+stringBodyData);
        return adapter.fromJson(stringBodyData);
    }
}
