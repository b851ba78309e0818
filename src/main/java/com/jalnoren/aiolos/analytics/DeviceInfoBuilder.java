/*
 * Assembles a DevBean snapshot of the device for reports. The singleton keeps the Context from
 * init, which the screen size and identifier lookups need. createDevBean reads the ids from
 * AiolosConfig at call time, so it reflects whatever DeviceIdManager and InitManager placed there
 * before the call. On the target channel, the MAC, Android id, oaid and bitmapid fields are left
 * unset.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.util.DeviceIds;
import com.jalnoren.aiolos.util.OperationDays;
import com.jalnoren.aiolos.pojo.DevBean;

public class DeviceInfoBuilder {
    private Context context;

    /**
     * 获取设备分辨率
     *
     * @return 分辨率
     */
    private String getScreenResolution() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        //数值大的为宽，小的为高。
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        return screenWidth + "x" + screenHeight;
    }

    /**
     * 初始化方法
     *
     * @param context 上下文对象
     * @param machine 未使用
     * @param product 未使用
     */
    public void init(Context context, String machine, String product) {
        this.context = context;
    }

    /**
     * 创建设备对象
     *
     * @return 设备对象
     */
    public DevBean createDevBean() {
        // Joins brand and model with an underscore, in the form "BRAND_MODEL".
        String brand = Build.BRAND + "_" + Build.MODEL;
        String dl_d = AiolosConfig.deviceId;
        String dl_t = AiolosConfig.deviceIdType;
        String currentAppVersion = AiolosConfig.devType;
        String bid = AiolosConfig.systemType;
        String androidVersion = Build.VERSION.RELEASE;
        String resolution = getScreenResolution();
        String language = DeviceIds.getLocaleTag();
        DevBean devBean = new DevBean();
        // The setters, not the local names, decide where each value lands: setBid receives the id
        // type and setDevType receives AiolosConfig.devType.
        devBean.setDevid(dl_d);
        devBean.setBid(dl_t);
        devBean.setBrand(brand);
        devBean.setDevType(currentAppVersion);
        devBean.setSystemType(bid);
        devBean.setSystemVersion(androidVersion);
        devBean.setResolution(resolution);
        devBean.setLanguage(language);
        //目标渠道不采集以下数据
        if (!OperationDays.isTargetChannel()) {
            // Outside the target channel the bean also gets the MAC, the Android id and the oaid
            // from AiolosConfig, and bitmapid is set to the empty string.
            String mac = DeviceIds.getMacCached(context);
            String androidId = DeviceIds.getAndroidId(context);
            devBean.setBitmapid("");
            devBean.setMac(mac);
            devBean.setAndroidid(androidId);

            devBean.setOaid(AiolosConfig.oaid);
        }
        return devBean;
    }

    private static final DeviceInfoBuilder instance = new DeviceInfoBuilder();

    private DeviceInfoBuilder() {

    }

    /**
     * 获取DeviceInfoBuilder实例对象
     */
    public static synchronized DeviceInfoBuilder getInstance() {
        return instance;
    }
}
