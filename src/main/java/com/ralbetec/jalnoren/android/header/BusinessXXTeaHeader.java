/*
 * Builds the global header for business requests. It fills a caller's map with a cached screen
 * resolution, a device type for TV devices and a fixed set of token, account and vip keys. It
 * supplies the product id, secret key and XXTEA key from ProjectConfig and the encrypt type from
 * EncryptHelper to the base header. For web pages it encrypts the base class's merged header and
 * hands it over either as a header map or as URL query parameters.
 */
package com.ralbetec.jalnoren.android.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.EncryptHelper;

import encrypt.EncryptType;

import app.identity.CryptoUtils;
import app.identity.DeviceInfo;
import app.identity.ProjectConfig;
import app.identity.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import app.utils.DeviceUtils2;
import app.utils.DimenUtils;

/**
 * 业务场景通用(全局)的头部数据，部分字段需要上层自定义添加
 */
@Keep
public class BusinessXXTeaHeader extends BaseHeader {

    //动态头部的key，使用类名
    public static final String BUSINESS_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader";

    //设备分辨率
    private String deviceScreen = "";

    /**
     * 获取设备分辨率
     */
    public String getDeviceScreen() {
        // An empty string doubles as "not yet computed", so the display is queried once and the
        // result is cached in the field. getRealMetrics reports the full display size, system bars
        // included.
        if (TextUtils.isEmpty(deviceScreen)) {
            try {
                WindowManager wm = (WindowManager) ModuleManager.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                Display defaultDisplay = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                defaultDisplay.getRealMetrics(dm);
                deviceScreen = DimenUtils.formatScreenSize(dm.widthPixels, dm.heightPixels, dm.density);
            } catch (Exception e) {
                // Any failure leaves the cache empty, so the next call tries the lookup again
                // instead of caching a bad value.
                deviceScreen = "";
            }
        }
        return deviceScreen;
    }

    @Override
    public void appendOrEditParam(Map<String, String> headerMaps) {
    }

    /**
     * A null map is ignored. Otherwise the keys below are written into the caller's map in place.
     */
    public void headerInject(Map<String, String> headerMaps) {
        //将自定义的头部加到最终的请求头中
        if (headerMaps == null) {
            return;
        }
        String deviceScreen = getDeviceScreen();
        try {
            if (TextUtils.isEmpty(deviceScreen)) {
                // Fallback when the display lookup gave nothing: a width of 1080 and a height of
                // 2340 give "1080*2340".
                deviceScreen = String.format("%s*%s", DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight());
            }
        } catch (Exception exception) {
            // Only the fallback calls can throw here. Their failure is sent as a custom report and
            // the local deviceScreen stays empty.
            Map<String, String> createBabyReport = new HashMap<>();
            createBabyReport.put("crash", exception.getMessage());
            createBabyReport.put("DebugTag", "分辨率提交");
            SharjahAssistHelper.customReport("开发数据排查", createBabyReport);
        } finally {
            // Runs whether or not the fallback threw, so "Screen" is always present, possibly as
            // an empty string.
            headerMaps.put("Screen", deviceScreen);
        }
        //智能电视设备
        if (DeviceUtils2.isTvDevice()) {
            // Only TV devices get this key. On other devices any DeviceType already in the map is
            // left untouched.
            headerMaps.put("DeviceType", "3");
        }
        // These puts overwrite whatever the caller already had under these keys with the constant
        // values below.
        headerMaps.put("Token", "");//token信息
        headerMaps.put("TokenType", "1");//token类型
        headerMaps.put("OAID", "");//OAID
        headerMaps.put("VAID", "");//VAID
        headerMaps.put("AAID", "");//AAID
        headerMaps.put("Appkey", "YOUR_APP_KEY");//用户AppKey
        headerMaps.put("AccountID", "");//用户AccountID
        headerMaps.put("AccountIDSignature", "");//accountID签名信息
        headerMaps.put("LoginStamp", "");//用户登录时间戳
        headerMaps.put("LoginSignature", "");//用户登录信息md5
        headerMaps.put("LoginCode", "");//用户二维码登录信息
        headerMaps.put("VipEndTime", "");//vip结束时间
        headerMaps.put("VipStartTime", "");//vip开始时间
        headerMaps.put("VipType", "");//vip类型
        headerMaps.put("VipSignature", "");//vip签名信息
        headerMaps.put("SyncSignature", "");//用户信息同步信息md5签名
        headerMaps.put("VipRightsID", "");//vip权益id
    }

    /**
     * The headers a web page's requests carry: the merged header encrypted as ClientHeaderInfo, with its
     * encrypt type. Without an encrypted header the map holds the encrypt type alone.
     */
    public Map<String, String> getWebMergeHeaderMap() {
        Map<String, String> webHeaderMap = new HashMap<>();
        try {
            webHeaderMap.put("ClientHeaderInfo", CryptoUtils.encrypt(getEncryptType(), getXXteaKey(),
                    RequestHelper.mapToJson(true, getMergeHeaderMap(), false)));
        } catch (IOException ignored) {
        }
        webHeaderMap.put("Content-EncryptType", String.valueOf(getEncryptType().type()));
        return webHeaderMap;
    }

    /**
     * Adds the encrypted header and its encrypt type to a web page's URL as query parameters.
     *
     * @throws IllegalArgumentException when url is no http(s) URL
     */
    public String getAppendedParamsRequestUrl(String url, String clientHeaderInfo) {
        // setQueryParameter replaces any existing values of the same name, so calling this again
        // on a URL it returned does not duplicate the parameters.
        return HttpUrl.get(url).newBuilder()
                .setQueryParameter("ClientHeaderInfo", clientHeaderInfo)
                .setQueryParameter("Content-EncryptType", String.valueOf(getEncryptType().type()))
                .build().toString();
    }

    @Override
    public String getProductID() {
        return String.valueOf(ProjectConfig.getProductId());
    }

    @Override
    public EncryptType getEncryptType() {
       return EncryptHelper.getEncryptType(BusinessXXTeaHeader.this);
    }

    @Override
    public String getSecretKey() {
        return ProjectConfig.getSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return ProjectConfig.getXxteaKey();
    }

}
