/*
 * Builds the common header map for the product id, turns it into JSON, and returns it
 * AES-encrypted. An IOException from the helpers propagates to the caller.
 */
package com.ralbetec.jalnoren.android.main.util;

import com.ralbetec.jalnoren.core.util.SecurityConfig;

import java.io.IOException;

import app.identity.CryptoUtils;
import app.identity.RequestHelper;
import encrypt.EncryptType;

/**
 * 业务请求头信息（ClientHeaderInfo）：本产品的公共请求头，AES 加密
 */
public class ClientHeaderUtil {

    public static String headerInfo() throws IOException {
        String json = RequestHelper.mapToJson(true, RequestHelper.buildHeaders(String.valueOf(SecurityConfig.productId())), false);
        return CryptoUtils.encrypt(EncryptType.AES, null, json);
    }
}
