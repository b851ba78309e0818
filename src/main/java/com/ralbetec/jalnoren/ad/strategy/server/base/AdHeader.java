/*
 * Supplies the SDK's request header data. Static maps hold fixed SDK version entries, an optional
 * debug GAID, the phone level and any demo headers, and appendOrEditParam copies them into a
 * caller's map. getHeaderStr takes the merged map from the base class, drops null keys and values,
 * serializes it to JSON and AES-encrypts it with NetApi.aes_key. It then sets the result as the
 * ClientHeaderInfo header and hands the same string to appendedParamsRequest. The static block
 * dereferences JalnoRenAd's ad config, so that config must be set before this class is first
 * loaded.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.util.DebugUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.strategy.common.DeviceLimit;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;
import com.ralbetec.jalnoren.network.header.BaseHeader;

import app.identity.CryptoUtils;

import encrypt.EncryptType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

/**
 * 基础头部信息
 */
@Keep
public class AdHeader extends BaseHeader {
    private static Map<String, String> mHeadDemoMap = new HashMap<>();
    private static Map<String, String> mHeadSdkVersionMap = new HashMap<>();
    //产品ID
    private static int mProductID;

    static {
        mHeadSdkVersionMap.put("SdkVerID", "2000100");
        mHeadSdkVersionMap.put("SdkVer", "2.0.1.0");
        // A debug GAID is added only in debug mode and only when it starts with "bb-".
        if (JalnoRenAd.getInstance().getAdConfig().isDebug()
                && !TextUtils.isEmpty(DebugUtil.selftAdGaid) && DebugUtil.selftAdGaid.startsWith("bb-")) {
            mHeadSdkVersionMap.put("GAID", DebugUtil.selftAdGaid);
        }
        // The phone level is computed once at class load, not per request.
        mHeadSdkVersionMap.put("PhoneLevel", DeviceLimit.getPhoneLevel() + "");
    }

    /**
     * 设置 产品id
     */
    public static void setProductID(int productID) {
        // Stored as an int; getProductID returns its decimal string, or "0" if it was never set.
        mProductID = productID;
    }

    /**
     * 添加Demo相关Header
     */
    public static void addDemoHeader(String demoHeaders) {
        if (!TextUtils.isEmpty(demoHeaders)) {
            try {
                Map<String, String> showHeaders = JsonUtil.fromJson(demoHeaders, new TypeToken<Map<String, String>>() {
                }.getType());
                if (showHeaders != null) {
                    // putAll lets later calls overwrite earlier values for the same key; malformed
                    // JSON is caught and ignored.
                    mHeadDemoMap.putAll(showHeaders);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void appendOrEditParam(Map<String, String> paramMap) {
        if (paramMap == null) {
            return;
        }
        paramMap.putAll(mHeadSdkVersionMap);
        // Demo entries go in after the version entries, so a demo key with the same name wins.
        if (!mHeadDemoMap.isEmpty()) {
            paramMap.putAll(mHeadDemoMap);
        }
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        Map<String, String> headMap = getMergeHeaderMap();
        String newHeadString = "";
        if (headMap != null) {
            try {
                // Removing through the iterator avoids ConcurrentModificationException while
                // filtering null keys and null values out of the JSON.
                Iterator<String> iterator = headMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key == null) {
                        iterator.remove();
                    } else if (headMap.get(key) == null) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            newHeadString = JsonUtil.toJson(headMap);
            newHeadString = CryptoUtils.encrypt(EncryptType.AES, getXXteaKey(), newHeadString);
        }
        Request.Builder builder = request.newBuilder();
        builder.method(request.method(), request.body());
        // When the merged map is null the string stays empty and no header is set, but
        // appendedParamsRequest is still called with the empty string.
        if (!TextUtils.isEmpty(newHeadString)) {
            builder.header("ClientHeaderInfo", newHeadString);
        }
        Request newRequest = builder.build();
        newRequest = appendedParamsRequest(newHeadString, EncryptType.AES.type(), newRequest);
        return newRequest;
    }

    @Override
    public EncryptType getEncryptType() {
        return EncryptType.AES;
    }

    @Override
    public String getProductID() {
        return mProductID + "";
    }

    @Override
    public String getSecretKey() {
        return NetApi.secret_key;
    }

    @Override
    public String getXXteaKey() {
        // The header key is the same NetApi.aes_key that the body converters and LoggerInterceptor
        // use.
        return NetApi.aes_key;
    }
}
