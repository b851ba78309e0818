/*
 * Builds the header map sent with SDK network requests. appendOrEditParam adds the SDK version,
 * the project ID, an optional stored token pair and a fixed content type. It then merges in
 * device-init fields decrypted from preferences, and finally passes the map to a new XXTeaHeader.
 * The getter overrides read the product ID and keys from ProjectConfig. The string constants name
 * this class and a gzip header for use as markers.
 */
package com.ralbetec.jalnoren.android.sharjah.network.head;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.identity.ProjectConfig;
import com.ralbetec.jalnoren.android.sharjah.store.SharjahSpf;
import com.ralbetec.jalnoren.core.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.core.network.header.XXTeaHeader;
import com.ralbetec.jalnoren.core.network.header.BaseHeader;
import com.ralbetec.jalnoren.core.util.EncryptUtils;

import java.util.Map;

public class SharjahHeader extends BaseHeader implements ISdkHeader {
    /**
     * 标识，通知Header头带入哪些参数
     */
    public static final String SHARJAH_HEADER = "dynamic-header:com.ralbetec.jalnoren.android.sharjah.network.head.SharjahHeader";
    /**
     * 指定从此类中实现Header的逻辑("动态指定类全路径")
     */
    public static final String SHARJAH_HEADER_PATH = "com.ralbetec.jalnoren.android.sharjah.network.head.SharjahHeader";
    /**
     * gzip压缩
     */
    public static final String SHARJAH_HEADER_ENCODING = "Content-Encoding:gzip";


    /**
     * 全局的头部信息
     */
    @Override
    public void appendOrEditParam(Map<String, String> underlyingParams) {
        // A null map skips the fixed entries, but both injections below still run;
        // insertDeviceInitHeader returns early on null.
        if (underlyingParams != null) {
            underlyingParams.put("SdkVer", SdkVer());
            underlyingParams.put("SdkVerID", SdkVerID());
            underlyingParams.put("ProjectID", String.valueOf(ProjectConfig.getProjectId()));
            /* 用于判断后台直传token是否存在，如果存在则追加token请求头*/
            String submitToken = SharjahSpf.getInstance().getString("spf_key_submit_token", "");
            int submitTokenPlatform = SharjahSpf.getInstance().getInt("spf_key_submit_token_platform", -1);
            // The token pair is added only when both values were stored: a non-empty token and a
            // platform other than the -1 default. An empty token or a missing platform leaves both
            // headers out.
            if (!TextUtils.isEmpty(submitToken) && submitTokenPlatform != -1) {
                underlyingParams.put("Token", submitToken);
                underlyingParams.put("TokenType", String.valueOf(submitTokenPlatform));
            }
            underlyingParams.put("Content-Type", "application/octet-stream");
        }
        // Device-init entries are merged after the fixed keys, so a stored entry with the same
        // name, such as SdkVer, overwrites the fixed value.
        headerInject(underlyingParams);
        // Runs last, over the fully built map.
        XXTeaHeader header = new XXTeaHeader();
        header.headerInject(underlyingParams);
    }


    @Override
    public String getProductID() {
        return String.valueOf(ProjectConfig.getProductId());
    }

    @Override
    public String getSecretKey() {
        return ProjectConfig.getSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return ProjectConfig.getXxteaKey();
    }

    @Override
    public String SdkVer() {
        return "1.5.9";
    }

    @Override
    public String SdkVerID() {
        // Numeric form of SdkVer, so 1.5.9 becomes 1509; change both together.
        return String.valueOf(1509);
    }

    public void headerInject(Map<String, String> headers) {
        insertDeviceInitHeader(headers);
    }

    /**
     * 获取加密后的设备初始化信息放入请求头
     */
    public void insertDeviceInitHeader(Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        try {
            // The stored value is XXTEA ciphertext of a JSON object, decrypted with the same key
            // that getXXteaKey returns.
            String dataInit = SharjahSpf.getInstance().getString("spf_key_device_init", "");
            if (!TextUtils.isEmpty(dataInit)) {
                dataInit = EncryptUtils.decrypt(EncryptTypeEnum.XXTEA, ProjectConfig.getXxteaKey(), dataInit);
                // Gson parses the text into a flat String map; a JSON null gives null, which the
                // check below skips.
                Map<String, String> deviceInitInfoMap = new Gson().fromJson
                        (dataInit, new TypeToken<Map<String, String>>() {
                        }.getType());
                if (deviceInitInfoMap != null && !deviceInitInfoMap.isEmpty()) {
                    headers.putAll(deviceInitInfoMap);
                    // Clears the parsed map once its entries have been copied into headers.
                    deviceInitInfoMap.clear();
                }
            }
        } catch (Exception e) {
            // A failure in decryption or parsing is only printed, and the request goes ahead
            // without the device fields.
            e.printStackTrace();
        }
    }


}
