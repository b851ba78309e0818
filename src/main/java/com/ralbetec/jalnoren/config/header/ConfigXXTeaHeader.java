/*
 * Supplies header values for config-center calls. Product ID, secret key and encryption key come
 * from AppKeyUtils, and the parameter map gets fixed SDK version fields before two header
 * injectors edit it in turn.
 */
package com.ralbetec.jalnoren.config.header;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.sharjah.network.head.SharjahHeader;
import com.ralbetec.jalnoren.core.network.header.BaseHeader;
import com.ralbetec.jalnoren.core.network.header.XXTeaHeader;
import com.ralbetec.jalnoren.core.util.AppKeyUtils;

import java.util.Map;

/**
 * 配置接口加密头
 */
@Keep
public class ConfigXXTeaHeader extends BaseHeader {

    public static final String CONFIG_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.jalnoren.config.header.ConfigXXTeaHeader";

    @Override
    public String getProductID() {
        return String.valueOf(AppKeyUtils.getProductId());
    }

    @Override
    public String getSecretKey() {
        return AppKeyUtils.getSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return AppKeyUtils.getXxteaKey();
    }

    @Override
    public void appendOrEditParam(Map<String, String> temp) {
        // A null map skips the SDK fields, yet both injectors are still called with null.
        if (temp != null) {
            temp.put("SdkVerID", String.valueOf(2504));
            temp.put("SdkVer", "2.5.4");
        }

        //各个plugin模块可能需要外部注入的header字段
        SharjahHeader sharjahHeader = new SharjahHeader();
        sharjahHeader.headerInject(temp);

        XXTeaHeader xXTeaHeader = new XXTeaHeader();
        xXTeaHeader.headerInject(temp);

    }
}
