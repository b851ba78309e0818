/*
 * Serializes a request object to JSON with Gson and encrypts the JSON text with EncryptUtils,
 * using the context's encrypt key and the configured XXTEA key. The encrypted text is sent as the
 * body with a JSON media type. The class also holds a helper that gzip-compresses a byte array.
 */
package com.ralbetec.jalnoren.android.ad.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.core.util.AppConfigUtils;
import com.ralbetec.jalnoren.core.util.AppContextUtils;
import com.ralbetec.jalnoren.core.util.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the bytes
        // before this could miss JSON still held in the writer.
        jsonWriter.close();
        // The buffer is drained whole here, so the encrypted string covers the entire serialized
        // value.
        String encrypt = EncryptUtils.encrypt(AppContextUtils.getInstance().getEncryptKey(), AppConfigUtils.getXXteaKey(), new String(buffer.readByteArray()));
        return RequestBody.create(MEDIA_TYPE, encrypt.getBytes());
    }

    private byte[] gzipWrapPostData(byte[] postData) {
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        try {
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            gos.write(postData);
            gos.flush();
            // finish() writes the gzip trailer, so the returned bytes form a complete gzip stream;
            // a failure while writing returns null instead.
            gos.finish();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                gos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
