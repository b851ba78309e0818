/*
 * Reads the whole response body as a string and decrypts it with the same encryption type and key
 * the request converter uses. It then logs the plain text at debug level and parses it into T with
 * the Gson adapter.
 */
package com.ralbetec.jalnoren.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.NetworkFactory;

import app.identity.CryptoUtils;
import app.identity.ProjectConfig;
import app.log2.Logger;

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
        //获取响应结果
        String netDateStr = value.string();
        //解密
        String decryptData = CryptoUtils.decrypt(NetworkFactory.getInstance().getEncryptType(),
                ProjectConfig.getXxteaKey(), netDateStr);
        // OkHttp's string() consumes and closes the body, so the text is kept in locals for both
        // logging and parsing.
        Logger.logDebug("ad", "data: " + decryptData);
        return adapter.fromJson(decryptData);
    }
}
