/*
 * Resolves a persistent device id and its type code and publishes them into AiolosConfig.deviceId
 * and deviceIdType. Both values are kept in SpUtils under the keys dl_d and dl_t, so attach must
 * supply the Context before init reads or writes them. init works once and takes the overseas path
 * when OperationDays.isTargetChannel() holds, and the domestic path otherwise. Each path reuses a
 * stored id and creates and saves a new one only when nothing is stored.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.util.DeviceIds;
import com.jalnoren.aiolos.util.OperationDays;
import com.jalnoren.aiolos.util.SpUtils;
import com.jalnoren.aiolos.util.Logger;

import java.util.UUID;

public class DeviceIdManager {
    private Context context;
    private String deviceIdKey = "dl_d";
    private String deviceTypeKey = "dl_t";
    private boolean initialized;

    private DeviceIdManager() {

    }

    private static final DeviceIdManager instance = new DeviceIdManager();

    /**
     * 获取 DeviceIdManager 实例对象
     */
    public static synchronized DeviceIdManager getInstance() {
        return instance;
    }

    /****************************** 核心逻辑开始 *************************************/

    private void initOverseasDeviceId() {
        // The stored values go straight into AiolosConfig, so a saved id wins. The empty string is
        // the SpUtils default for a missing key, which is what the check below relies on.
        AiolosConfig.deviceId = readDeviceId();
        AiolosConfig.deviceIdType = readDeviceType();
        if ("".equals(AiolosConfig.deviceId)) {
            // Both branches produce "bb-" plus a random UUID with type "1". Only the
            // useDeviceIdentifiers branch also passes the id to InitManager.onGaidReceived, which
            // logs it.
            if (AiolosConfig.useDeviceIdentifiers) {
                AiolosConfig.deviceId = "bb-" + UUID.randomUUID().toString();
                AiolosConfig.deviceIdType = "1";
                saveDeviceId(context, AiolosConfig.deviceId);
                saveDeviceType(context, AiolosConfig.deviceIdType);
                InitManager.getInstance().onGaidReceived(AiolosConfig.deviceId);
            } else {
                AiolosConfig.deviceId = "bb-" + UUID.randomUUID().toString();
                AiolosConfig.deviceIdType = "1";
                saveDeviceId(context, AiolosConfig.deviceId);
                saveDeviceType(context, AiolosConfig.deviceIdType);
            }
        }
    }

    private void initDomesticDeviceId() {
        // This path works on locals and assigns AiolosConfig at the end, so the config receives
        // either the stored pair or the newly saved pair.
        String deviceId = readDeviceId();
        String deviceType = readDeviceType();
        if (TextUtils.isEmpty(deviceId)) {
            if (AiolosConfig.useDeviceIdentifiers) {
                // When identifiers are allowed, the id is the DeviceIds fingerprint with type "4".
                // Otherwise it is a random "bb-" UUID with type "1".
                deviceId = DeviceIds.getDeviceFingerprint(context);
                deviceType = "4";
            } else {
                deviceId = "bb-" + UUID.randomUUID().toString();
                deviceType = "1";
            }
            saveDeviceId(context, deviceId);
            saveDeviceType(context, deviceType);
        }
        AiolosConfig.deviceId = deviceId;
        AiolosConfig.deviceIdType = deviceType;
    }

/*******************************************  核心逻辑结束 ***************************************/


    /**
     * 设置内部使用的Context变量
     *
     * @param context 上下文
     */
    public void attach(Context context) {
        this.context = context;
    }

    /**
     * 读取设备类型
     *
     * @return 设备类型
     */
    public String readDeviceType() {
        return SpUtils.getString(context, deviceTypeKey, "");
    }

    /**
     * 初始化设备ID
     */
    public void init() {
        if (initialized) {
            return;
        }
        // The flag is set before any work is done, so an exception inside still blocks a second
        // attempt. The exception is only printed, and the config fields keep whatever was assigned
        // before the throw.
        initialized = true;
        try {
            if (OperationDays.isTargetChannel()) {
                initOverseasDeviceId();
            } else {
                initDomesticDeviceId();

                DeviceIds.getAndroidId(context);
            }
            Logger.info("DeviceidLogic onCreate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置deviceid type 到本地
     */
    private void saveDeviceType(Context context, String deviceType) {
        SpUtils.putString(context, deviceTypeKey, deviceType);
    }


    /**
     * 设置备用的DeviceID
     *
     * @param deviceid deviceid
     */
    public void setSecondaryDeviceId(String deviceid) {
        // The id is accepted only on the target channel and only when it is non-empty. In every
        // other case the previous AiolosConfig.secondaryDeviceId stays unchanged.
        if (OperationDays.isTargetChannel()) {
            if (!TextUtils.isEmpty(deviceid)) {
                AiolosConfig.secondaryDeviceId = deviceid;
            }
        }
    }

    /**
     * 读取deviceid
     */
    public String readDeviceId() {
        return SpUtils.getString(context, deviceIdKey, "");
    }

    /**
     * 把设备id存入sp
     */
    private void saveDeviceId(Context context, String deviceId) {
        SpUtils.putString(context, deviceIdKey, deviceId);
    }

    /**
     * 是否有设备ID
     *
     * @return 是否有设备ID
     */
    public boolean hasDeviceId() {
        // This checks AiolosConfig, not storage, so the answer is meaningful only after init has
        // set deviceId.
        return !"".equals(AiolosConfig.deviceId);
    }
}
