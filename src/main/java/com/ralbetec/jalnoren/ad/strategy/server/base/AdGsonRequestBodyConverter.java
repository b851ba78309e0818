/*
 * Turns a Retrofit request object into an encrypted request body. Gson writes it as UTF-8 JSON
 * into an okio buffer, then the bytes are encrypted and wrapped as an application/octet-stream
 * body. When the SDK config supplies a network callback, its encrypt result is Base64-encoded;
 * otherwise CryptoUtils AES with NetApi.aes_key is used. AdGsonResponseBodyConverter reverses the
 * same two paths.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;

import app.identity.CryptoUtils;

import encrypt.EncryptType;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * 请求Body转换器
 */
public class AdGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream;");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    AdGsonRequestBodyConverter(@NonNull Gson gson, @NonNull TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(@NonNull T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; reading before this could see
        // partial JSON or none at all.
        jsonWriter.close();
        byte[] content;
        if (JalnoRenAd.getInstance().getAdConfig() != null
                && JalnoRenAd.getInstance().getAdConfig().getNetCallBack() != null) {
            content = buffer.readByteArray();
            byte[] encrypted = JalnoRenAd.getInstance().getAdConfig().getNetCallBack().encrypt(content);
            // If the callback returns null, the plain JSON bytes are sent unencrypted.
            if (encrypted != null) {
                content = Base64.encode(encrypted, Base64.DEFAULT);
            }
        } else {
            // On the fallback path the JSON is turned into a String and AES-encrypted, and the
            // bytes of the resulting string become the body.
            content = CryptoUtils.encrypt(EncryptType.AES, NetApi.aes_key, new String(buffer.readByteArray())).getBytes();
        }
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
