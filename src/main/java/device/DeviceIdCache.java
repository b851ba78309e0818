/*
 * Plain public static fields with no locking: a byte array for the hardware address, strings for
 * the other two, and each with its own checked flag.
 */
package device;

/**
 * Device identifiers read once per process (null until read; the *Checked flags mark a read that
 * found nothing, so it is not repeated).
 */
public class DeviceIdCache {
    public static String androidId;
    public static boolean androidIdChecked;
    public static String serial;
    public static boolean serialChecked;
    public static byte[] hardwareAddress;
    public static boolean hardwareAddressChecked;
}
