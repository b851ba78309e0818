/*
 * Plain static fields with no methods. Each value is paired with a flag, so a null fetched from
 * the system can be told apart from a value not yet asked for.
 */
package app.devicecache;

/**
 * In-memory slots of the device identifiers that DeviceHooks hands out, with a flag per value
 * telling whether the system was already asked for it in this process.
 */
public class DeviceIdCache {
    public static String imei;
    public static boolean imeiFetched;
    public static byte[] hardwareAddress;
    public static boolean hardwareAddressFetched;
    public static String mac;
    public static boolean macFetched;
    public static String serial;
    public static boolean serialFetched;
    public static String androidId;
    public static boolean androidIdFetched;
}
