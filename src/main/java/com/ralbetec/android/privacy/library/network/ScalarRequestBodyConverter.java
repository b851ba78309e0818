/*
 * Converts any Retrofit request value into a plain-text request body. The value is turned into a
 * string and encrypted with the default network client's encrypt mode and the key from
 * ProjectConfig. The result is sent as text/plain. The converter holds no per-call state, so one
 * shared instance serves every request.
 */
package com.ralbetec.android.privacy.library.network;

import com.ralbetec.jalnoren.network.NetworkFactory;

import app.identity.CryptoUtils;
import app.identity.ProjectConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class ScalarRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType
            .parse("text/plain; charset=UTF-8");

    /**
     * Typed as Object so a single instance can serve any parameter type; the private constructor
     * keeps it the only instance.
     */
    public static final ScalarRequestBodyConverter<Object> INSTANCE = new ScalarRequestBodyConverter<>();

    private ScalarRequestBodyConverter() {
    }
    private byte[] gzipWrapPostData(byte[] raw) {
        GZIPOutputStream gos = null;
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            gos.write(raw);
            gos.flush();
            gos.finish();
            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gos != null) {
                try {
                    gos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    @Override
    public RequestBody convert(T value) throws IOException {
       // String.valueOf turns a null value into the text "null" instead of failing, so a null
       // parameter is still encrypted and sent.
       String data =  CryptoUtils.encrypt(
                NetworkFactory.getDefaultClient().getEncryptMode(),
                ProjectConfig.getXxteaKey(), String.valueOf(value));
        // The encrypted string is written as raw bytes under the text/plain media type declared
        // above.
        return RequestBody.create(MEDIA_TYPE,data.getBytes());
    }
}
