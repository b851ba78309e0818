/*
 * Wraps platform calls that return device identifiers, each behind the same three-step lookup: an
 * in-memory field in DeviceIdCache, then a persisted value in PersistCache, and only then the real
 * system call. A per-identifier fetched flag is set before the system call. Once it is set, a call
 * that finds both caches empty returns an empty result instead of querying again. Values from the
 * system are written under the same keys that DeviceInfo reads, so both classes share one stored
 * copy of each identifier. DeviceInfo calls these methods directly, and the Lancet annotations
 * name the platform method each one stands in for.
 */
package app.identity;

import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;

import app.devicecache.DeviceIdCache;
import app.log2.PersistCache;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class DeviceHooks {

    /**
     * Shares the imei field, its fetched flag and the sp_key_head_imei key with proxyImei, so
     * whichever of the two runs first decides the value both return.
     */
    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    static String proxyDeviceId(TelephonyManager telephonyManager) {
        if (!TextUtils.isEmpty(DeviceIdCache.imei)) {
            return DeviceIdCache.imei;
        }
        // 二次缓存
        DeviceIdCache.imei = PersistCache.getDefault().getString("sp_key_head_imei", "");
        if (!TextUtils.isEmpty(DeviceIdCache.imei)) {
            return DeviceIdCache.imei;
        }

        // The flag is set before the system call below, so a call that throws or returns null
        // still counts as fetched. Later calls turn a null field into "" here.
        if (DeviceIdCache.imeiFetched) {
            return DeviceIdCache.imei == null ? "" : DeviceIdCache.imei;
        }
        DeviceIdCache.imeiFetched = true;
        DeviceIdCache.imei = telephonyManager.getDeviceId();
        PersistCache.getDefault().putString("sp_key_head_imei", DeviceIdCache.imei);
        return DeviceIdCache.imei;
    }

    @Proxy("getHardwareAddress")
    @TargetClass("java.net.NetworkInterface")
    static byte[] proxyHardwareAddress(NetworkInterface networkInterface) throws SocketException {
        byte[] address = DeviceIdCache.hardwareAddress;
        if (address != null && address.length > 0) return address;

        // 二次缓存
        address = PersistCache.getDefault().getBytes("sp_key_head_hard_address", "".getBytes());
        DeviceIdCache.hardwareAddress = address;
        if (address != null && address.length > 0) return address;

        // Unlike the string hooks, this returns the field as it stands, which may be an empty
        // array, without normalising it.
        if (DeviceIdCache.hardwareAddressFetched) {
            return DeviceIdCache.hardwareAddress;
        }
        DeviceIdCache.hardwareAddressFetched = true;
        DeviceIdCache.hardwareAddress = networkInterface.getHardwareAddress();
        PersistCache.getDefault().putBytes("sp_key_head_hard_address", DeviceIdCache.hardwareAddress);
        return DeviceIdCache.hardwareAddress;
    }

    /**
     * The slot index only reaches the system on the first uncached call. Later calls return the
     * cached value for any index.
     */
    @Proxy("getImei")
    @TargetClass("android.telephony.TelephonyManager")
    static String proxyImei(TelephonyManager telephonyManager, int slotIndex) {
        if (!TextUtils.isEmpty(DeviceIdCache.imei)) {
            return DeviceIdCache.imei;
        }

        // 二次缓存
        DeviceIdCache.imei = PersistCache.getDefault().getString("sp_key_head_imei", "");
        if (!TextUtils.isEmpty(DeviceIdCache.imei)) {
            return DeviceIdCache.imei;
        }

        if (DeviceIdCache.imeiFetched) {
            return DeviceIdCache.imei == null ? "" : DeviceIdCache.imei;
        }
        DeviceIdCache.imeiFetched = true;
        DeviceIdCache.imei = telephonyManager.getImei(slotIndex);
        PersistCache.getDefault().putString("sp_key_head_imei", DeviceIdCache.imei);
        return DeviceIdCache.imei;
    }

    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    static String proxyMacAddress(WifiInfo wifiInfo) {
        // Same three-step lookup as the IMEI hooks, keyed on sp_key_head_mac. The WifiInfo passed
        // in is read only when both caches are empty and no earlier fetch happened.
        if (!TextUtils.isEmpty(DeviceIdCache.mac)) {
            return DeviceIdCache.mac;
        }

        // 二次缓存
        DeviceIdCache.mac = PersistCache.getDefault().getString("sp_key_head_mac", "");
        if (!TextUtils.isEmpty(DeviceIdCache.mac)) {
            return DeviceIdCache.mac;
        }
        if (DeviceIdCache.macFetched) {
            return DeviceIdCache.mac == null ? "" : DeviceIdCache.mac;
        }
        DeviceIdCache.macFetched = true;
        DeviceIdCache.mac = wifiInfo.getMacAddress();
        PersistCache.getDefault().putString("sp_key_head_mac", DeviceIdCache.mac);
        return DeviceIdCache.mac;

    }

    @Proxy("getSerial")
    @TargetClass("android.os.Build")
    static String proxySerial() {
        if (!TextUtils.isEmpty(DeviceIdCache.serial)) {
            return DeviceIdCache.serial;
        }

        // 二次缓存
        DeviceIdCache.serial = PersistCache.getDefault().getString("sp_key_head_serial", "");
        if (!TextUtils.isEmpty(DeviceIdCache.serial)) {
            return DeviceIdCache.serial;
        }
        if (DeviceIdCache.serialFetched) {
            return DeviceIdCache.serial == null ? "" : DeviceIdCache.serial;
        }
        DeviceIdCache.serialFetched = true;
        // Build.getSerial is reached through DeviceInfo.readBuildSerial. DeviceInfo.readSerial
        // routes here only on API O through P with READ_PHONE_STATE granted.
        DeviceIdCache.serial = DeviceInfo.readBuildSerial();
        PersistCache.getDefault().putString("sp_key_head_serial", DeviceIdCache.serial);
        return DeviceIdCache.serial;
    }

    @Proxy("getString")
    @TargetClass("android.provider.Settings$Secure")
    static String proxySettingsString(ContentResolver contentResolver, String name) {
        // Every setting other than android_id, such as the bluetooth_name read by DeviceInfo, goes
        // straight to Settings.Secure without caching.
        if (TextUtils.isEmpty(name) || !"android_id".equals(name)) {
            return Settings.Secure.getString(contentResolver, name);
        }
        if (!TextUtils.isEmpty(DeviceIdCache.androidId)) {
            return DeviceIdCache.androidId;
        }

        // 二次缓存
        DeviceIdCache.androidId = PersistCache.getDefault().getString("sp_key_head_android_id", "");
        if (!TextUtils.isEmpty(DeviceIdCache.androidId)) {
            return DeviceIdCache.androidId;
        }

        if (DeviceIdCache.androidIdFetched) {
            return DeviceIdCache.androidId == null ? "" : DeviceIdCache.androidId;
        }
        DeviceIdCache.androidIdFetched = true;
        DeviceIdCache.androidId = Settings.Secure.getString(contentResolver, name);
        PersistCache.getDefault().putString("sp_key_head_android_id", DeviceIdCache.androidId);
        return DeviceIdCache.androidId;
    }
}
