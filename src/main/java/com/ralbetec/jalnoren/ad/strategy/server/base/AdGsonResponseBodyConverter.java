/*
 * Decrypts a Retrofit response body and parses the JSON with the Gson adapter, mirroring the
 * request converter. With a configured network callback the body is Base64-decoded and then passed
 * to its decrypt; otherwise CryptoUtils AES with NetApi.aes_key is applied.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;

import app.identity.CryptoUtils;

import encrypt.EncryptType;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 请求Response转换器
 */
public class AdGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    AdGsonResponseBodyConverter(@NonNull TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String msg;
        if (JalnoRenAd.getInstance().getAdConfig() != null
                && JalnoRenAd.getInstance().getAdConfig().getNetCallBack() != null) {
            // value.string() consumes the body, so each branch reads it exactly once.
            msg = value.string();
            byte[] content = JalnoRenAd.getInstance().getAdConfig().getNetCallBack().decrypt(Base64.decode(msg, Base64.DEFAULT));
            // A null decrypt result leaves msg as the raw Base64 text, which then goes to the
            // adapter unchanged.
            if (content != null) {
                msg = new String(content);
            }
        } else {
            msg = CryptoUtils.decrypt(EncryptType.AES, NetApi.aes_key, value.string());
        }
        return adapter.fromJson(msg);
    }
}
