/*
 * Serializes a request object to JSON with Gson and encrypts the JSON text through CryptoUtils.
 * The encryption uses the type held by the NetworkFactory singleton and the key from
 * ProjectConfig, and the result is sent as an application/octet-stream body. GsonConverterFactory
 * creates each instance, passing in its Gson and the adapter resolved for the parameter type.
 */
package com.ralbetec.jalnoren.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.network.NetworkFactory;

import app.identity.CryptoUtils;
import app.identity.ProjectConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class BusinessGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * 向服务端发出post请求的数据格式为Content-Type： application/octet-stream;
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream;");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    /**
     * The adapter that the factory resolved for T. It alone decides how the value is turned into
     * JSON.
     */
    private final TypeAdapter<T> adapter;

    BusinessGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    private byte[] gzipWrapPostData(byte[] originalData) {
        GZIPOutputStream gzipOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(originalData);
            gzipOutputStream.flush();
            gzipOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                gzipOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter also closes the OutputStreamWriter, which flushes its buffered
        // characters into the okio Buffer. Reading the buffer before this could miss the tail of
        // the JSON.
        jsonWriter.close();
        String jsonData = new String(buffer.readByteArray());
        // The encryption type and key are read on every call. A changed NetworkFactory setting
        // therefore applies to the next request without building a new converter.
        String encryptStrData = CryptoUtils.encrypt(NetworkFactory.getInstance().getEncryptType(),
                ProjectConfig.getXxteaKey(), jsonData);
        return RequestBody.create(MEDIA_TYPE, encryptStrData.getBytes());
    }
}
