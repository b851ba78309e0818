/*
 * Supplies request headers for per-product config calls. getHeaderStr looks for an
 * EnginePackageInfo query parameter holding JSON, removes it from the URL, parses it into a
 * ProductInfo kept in a field, and hands the rewritten request to the base class. getProductID
 * then reports the ID from the last parsed parameter, and appendOrEditParam adds fixed SDK version
 * entries.
 */
package com.ralbetec.android.config.library.head;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.header.BaseNestedProductHeader;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

@Keep
public class ConfigNestedProjuctXXTeaHeader extends BaseNestedProductHeader {

    public static final String CONFIG_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeader";
    /**
     * Instance state shared between calls: a request without the parameter keeps the previous
     * value, and getProductID returns an empty string until one has been parsed.
     */
    private NestedProductParam.ProductInfo info = null;

    public static final String QUERY_ENGINE_PACKAGE_INFO = "EnginePackageInfo";

    public void headerInject(Map<String, String> params) {

    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        HttpUrl url = request.url();
        String productInfo = url.queryParameter(QUERY_ENGINE_PACKAGE_INFO);
        if (!TextUtils.isEmpty(productInfo)) {
            HttpUrl.Builder builder = url.newBuilder();
            builder.removeAllQueryParameters(QUERY_ENGINE_PACKAGE_INFO);
            request = request.newBuilder().url(builder.build()).build();
            info = GsonUtils.fromJson(productInfo, NestedProductParam.ProductInfo.class);
            Log.e("ConfigHeader", productInfo);
        }
        return super.getHeaderStr(request);
    }

    @Override
    public void appendOrEditParam(Map<String, String> map) {
        if (map != null) {
            map.put("SdkVerID", String.valueOf(-1));
            map.put("SdkVer", "3.0.2.0");
        }
    }

    @Override
    public String getProductID() {
        return info == null ? "" : info.getProductID();
    }
}
