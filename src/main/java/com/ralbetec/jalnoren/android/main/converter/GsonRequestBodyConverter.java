/*
 * Serializes a Retrofit request value to JSON with the supplied Gson type adapter, then encrypts
 * that JSON text and sends the result as the request body. convert writes through newJsonWriter
 * into an in-memory okio buffer and reads the buffer back as one string. It passes that string to
 * EncryptUtils with the application context and the key from KeyUtils. The body keeps a JSON media
 * type even though its bytes are the encrypted output.
 */
package com.ralbetec.jalnoren.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.core.util.EncryptUtils;
import com.ralbetec.jalnoren.core.util.AppContextUtils;
import com.ralbetec.jalnoren.core.util.KeyUtils;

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

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  /**
   * All type-specific serialization is delegated to this adapter; the converter itself only
   * frames, encrypts and wraps the output.
   */
  private final TypeAdapter<T> adapter;

  private static final String JSON_NON_EXECUTABLE_PREFIX=")]}'\n";

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    JsonWriter jsonWriter = newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing the JsonWriter flushes the OutputStreamWriter into the buffer, so every character is
    // present before the buffer is read back below.
    jsonWriter.close();

    // 请求参数加密后作为请求体
    String params = EncryptUtils.encrypt(AppContextUtils.getInstance().getContext(), KeyUtils.getKey(), (new String(buffer.readByteArray())));
    // getBytes with no charset argument encodes the encrypted string using the platform default
    // charset.
    byte[] bytes = params.getBytes();

    return RequestBody.create(MEDIA_TYPE, bytes);
  }

    /**
     * Nulls are not serialized: a field holding null is left out of the JSON entirely rather than
     * written as a null value.
     */
    public JsonWriter newJsonWriter(Writer writer) throws IOException {
        JsonWriter jsonWriter = new JsonWriter(writer);
        jsonWriter.setSerializeNulls(false);
        return jsonWriter;
    }

    private byte[] gzipWrapPostData(byte[] input) {
        GZIPOutputStream gzipOutputStream = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer;
            gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(input);
            gzipOutputStream.flush();
            gzipOutputStream.finish();
            buffer = outputStream.toByteArray();

            return buffer;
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
