/*
 * Reads the whole response body as a string and decrypts it with EncryptUtils, using the same two
 * keys as GsonRequestBodyConverter. It logs the result, then parses the plaintext JSON into the
 * target type with the Gson adapter.
 */
package com.ralbetec.jalnoren.android.ad.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.core.util.AppConfigUtils;
import com.ralbetec.jalnoren.core.util.AppContextUtils;
import com.ralbetec.jalnoren.core.util.EncryptUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        AdLog.e("BbAd", "加密数据: ");
        // value.string() reads the entire body into memory, so the decrypt step gets the complete
        // ciphertext in one string.
        String postData = EncryptUtils.decrypt(AppContextUtils.getInstance().getEncryptKey(), AppConfigUtils.getXXteaKey(), value.string());
        AdLog.e("BbAd", "解密数据: " + postData);
        return adapter.fromJson(postData);
    }
}
