/*
 * Builds the encrypted ClientHeaderInfo header and its signature for a request. getMergeHeaderMap
 * collects the fields. getHeaderStr encrypts their JSON and sets the header, then
 * appendedParamsRequest adds the encrypt type and an MD5 signature over the header and the body.
 * Subclasses supply the product id, secret key and their own fields.
 */
package com.ralbetec.jalnoren.network.header;

import com.ralbetec.jalnoren.network.EncryptConfig;

import app.identity.CryptoUtils;
import app.identity.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * A dynamic header, named by a request's "dynamic-header" and run by HeaderInterceptor: the common
 * device headers, plus headerInject's and appendOrEditParam's fields, go out encrypted as
 * ClientHeaderInfo with the encrypt type and a signature beside them.
 */
public abstract class BaseHeader implements EncryptConfig {

    public abstract String getProductID();

    public abstract String getSecretKey();

    /**
     * Adds or edits the SDK's own fields of the merged map.
     */
    public abstract void appendOrEditParam(Map<String, String> map);

    /**
     * Adds the header's own fields (user, device) to the merged map; nothing by default.
     */
    public void headerInject(Map<String, String> map) {
    }

    protected Map<String, String> getMergeHeaderMap() {
        // Common headers first, then headerInject, then appendOrEditParam, so the SDK's fields win
        // on a shared key.
        Map<String, String> map = RequestHelper.buildHeaders(getProductID());
        headerInject(map);
        appendOrEditParam(map);
        return map;
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        // The type and key come from EncryptConfig, which this class implements.
        String headStr = CryptoUtils.encrypt(getEncryptType(), getXXteaKey(),
                RequestHelper.mapToJson(true, getMergeHeaderMap(), false));
        // header() replaces any earlier ClientHeaderInfo, so the request carries one value.
        Request newRequest = request.newBuilder().header("ClientHeaderInfo", headStr).build();
        // The header string just sent is signed, so the signature always matches the header on the
        // wire.
        return appendedParamsRequest(headStr, getEncryptType().type(), newRequest);
    }

    /**
     * Marks the encrypt type and signs the header with the body's hash and the secret key.
     */
    protected Request appendedParamsRequest(String headStr, int encryptType, Request request) {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("ClientHeaderInfo", headStr);
        // The body text comes from RequestHelper.decryptBody, so the signature covers the body as
        // well as the header.
        signMap.put("Body", RequestHelper.decryptBody(request, null, null, true));
        return request.newBuilder()
                .header("Content-EncryptType", String.valueOf(encryptType))
                .header("SignatureMD5", RequestHelper.signParams(signMap, getSecretKey()))
                .build();
    }
}
