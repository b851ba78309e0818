/*
 * Lancet proxies for NetworkInterface.getHardwareAddress, Build.getSerial and
 * Settings.System.getString, which DeviceIds also calls directly. Each method checks its
 * DeviceIdCache field first, then PersistCache, then a "checked" flag, and only then calls the
 * system API, storing the result in both places. This way each identifier is read from the system
 * at most once per process and is reused across launches.
 */
package com.jalnoren.aiolos.util;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import device.DeviceIdCache;
import app.log2.PersistCache;

import java.net.NetworkInterface;
import java.net.SocketException;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class LancetProxies {
    private LancetProxies() {
    }

    /**
     * 通过Hook方式，实现获取MAC地址的信息
     */
    @Proxy("getHardwareAddress")
    @TargetClass("java.net.NetworkInterface")
    static byte[] getHardwareAddressProxy(NetworkInterface networkInterface) throws SocketException {
        if (DeviceIdCache.hardwareAddress != null && DeviceIdCache.hardwareAddress.length > 0) {
            return DeviceIdCache.hardwareAddress;
        }
        // The default is an empty array, which is treated as a cache miss.
        DeviceIdCache.hardwareAddress = PersistCache.getDefault()
                .getBytes("sp_key_head_hard_address", "".getBytes());
        if (DeviceIdCache.hardwareAddress != null && DeviceIdCache.hardwareAddress.length > 0) {
            return DeviceIdCache.hardwareAddress;
        }

        // After one attempt in this process the method never reads the system again, even when
        // that read gave nothing.
        if (DeviceIdCache.hardwareAddressChecked) {
            return DeviceIdCache.hardwareAddress;
        }
        // The flag is set before the read, so a read that throws is not retried in this process.
        DeviceIdCache.hardwareAddressChecked = true;
        DeviceIdCache.hardwareAddress = networkInterface.getHardwareAddress();
        PersistCache.getDefault()
                .putBytes("sp_key_head_hard_address", DeviceIdCache.hardwareAddress);
        return DeviceIdCache.hardwareAddress;
    }

    /**
     * 通过Hook方式，实现获取Sn的信息
     */
    @Proxy("getSerial")
    @TargetClass("android.os.Build")
    static String getSerialProxy() {
        if (!TextUtils.isEmpty(DeviceIdCache.serial)) {
            return DeviceIdCache.serial;
        }
        DeviceIdCache.serial = PersistCache.getDefault()
                .getString("sp_key_head_serial", "");
        if (!TextUtils.isEmpty(DeviceIdCache.serial)) {
            return DeviceIdCache.serial;
        }
        if (DeviceIdCache.serialChecked) {
            // Turns a null cached value into "".
            return (!TextUtils.isEmpty(DeviceIdCache.serial)) ? DeviceIdCache.serial : "";
        }

        DeviceIdCache.serialChecked = true;
        // Build.getSerial needs API 26 and READ_PHONE_STATE. DeviceIds calls this only when both
        // hold.
        DeviceIdCache.serial = Build.getSerial();
        PersistCache.getDefault()
                .putString("sp_key_head_serial", DeviceIdCache.serial);
        return DeviceIdCache.serial;
    }

    /**
     * 通过Hook方式，实现获取android id的信息
     */
    @Proxy("getString")
    @TargetClass("android.provider.Settings$System")
    static String getSettingsStringProxy(ContentResolver contentResolver, String id) {
        // Only ANDROID_ID goes through the cache; any other key is passed straight to the system.
        if (!TextUtils.isEmpty(id) && Settings.System.ANDROID_ID.equals(id)) {
            if (!TextUtils.isEmpty(DeviceIdCache.androidId)) {
                return DeviceIdCache.androidId;
            }
            DeviceIdCache.androidId = PersistCache.getDefault()
                    .getString("sp_key_head_android_id", "");
            if (!TextUtils.isEmpty(DeviceIdCache.androidId)) {
                return DeviceIdCache.androidId;
            }
            if (DeviceIdCache.androidIdChecked) {
                return (!TextUtils.isEmpty(DeviceIdCache.androidId)) ? DeviceIdCache.androidId : "";

            }
            DeviceIdCache.androidIdChecked = true;
            DeviceIdCache.androidId = Settings.System.getString(contentResolver, id);
            PersistCache.getDefault()
                    .putString("sp_key_head_android_id", DeviceIdCache.androidId);
            return DeviceIdCache.androidId;
        } else {
            return Settings.System.getString(contentResolver, id);
        }
    }
}
