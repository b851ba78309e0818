/*
 * Attaches a client-info header to outgoing OkHttp requests while selecting AES as the encryption
 * type, with no XXTEA key.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.main.util.ClientHeaderUtil;
import com.ralbetec.jalnoren.network.EncryptConfig;

import encrypt.EncryptType;

import java.io.IOException;

import okhttp3.Request;

@Keep
public class AesHeader implements EncryptConfig {
    public static final String AES_HEAD_STR = "dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader";
    @Override
    public EncryptType getEncryptType() {
        return EncryptType.AES;
    }

    @Override
    public String getXXteaKey() {
        return null;
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        //加密header
        try {
            String headerInfo = ClientHeaderUtil.headerInfo();
            // header() replaces any existing ClientHeaderInfo value, and newBuilder leaves the
            // original request untouched.
            return request.newBuilder().header("ClientHeaderInfo", headerInfo).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the header throws, so the request goes out without
        // ClientHeaderInfo.
        return request;
    }
}
