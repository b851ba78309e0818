/*
 * Turns a request object into an encrypted body. The TypeAdapter writes it as UTF-8 JSON into an
 * in-memory buffer, the JSON text is encrypted with the key from AppKeyUtils, and the bytes of the
 * encrypted string are sent with an octet-stream media type. GsonConverterFactory creates it only
 * for service methods whose @Headers mention ConfigXXTeaHeader.
 */
package com.ralbetec.jalnoren.config.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.core.util.AppContextUtils;
import com.ralbetec.jalnoren.core.util.AppKeyUtils;
import com.ralbetec.jalnoren.core.util.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * 此类由GsonConverterFactory根据需要调用，注意其中对于xxtea加密的位置
 */
final class BusinessGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * Declares the body as opaque bytes, since the payload is the encrypted string rather than
     * JSON.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream;");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The okio Buffer collects the JSON in memory so it can be read back whole for encryption.
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; reading the buffer before this could
        // miss JSON still held inside the OutputStreamWriter.
        jsonWriter.close();

        return RequestBody.create(MEDIA_TYPE,
                EncryptUtils.encrypt(AppContextUtils.getInstance().getContext(),AppKeyUtils.getXxteaKey(), new String(buffer.readByteArray()))
                        .getBytes());
    }


    private byte[] gzipWrapPostData(byte[] body) {
        ByteArrayOutputStream bout = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            bout = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(bout);
            gzipOutputStream.write(body);
            gzipOutputStream.flush();
            gzipOutputStream.finish();
            return bout.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                gzipOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
