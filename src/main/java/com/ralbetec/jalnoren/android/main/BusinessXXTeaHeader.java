/*
 * Fills the XXTeaHeader hooks with the product id, secret key and XXTEA key read from
 * SecurityConfig for business-module requests.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.core.network.header.XXTeaHeader;
import com.ralbetec.jalnoren.core.util.SecurityConfig;

import java.util.Map;

/**
 * 业务模块加密header实现
 */
@Keep
public class BusinessXXTeaHeader extends XXTeaHeader {

    @Override
    public String getProductID() {

        // String.valueOf turns whatever productId() returns into the text this hook must return.
        return String.valueOf(SecurityConfig.productId());
    }

    @Override
    public String getSecretKey() {
        return SecurityConfig.secretKey();
    }

    @Override
    public String getXXteaKey() {
        return SecurityConfig.xxteaKey();
    }

    /**
     * Left empty, so request parameters pass through unchanged.
     */
    @Override
    public void appendOrEditParam(Map<String, String> params) {

    }
}
