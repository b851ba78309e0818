/*
 * Declares lookups of app and device data from an Android Context, a string config read with a
 * default, and a two-string signing call.
 */
package app.config3;

import android.content.Context;

public interface DeviceInfoProvider {
   String getPackageVersion(Context context);

   String getMetaData(Context context , String key);

    String getXxteaKey(Context context);

    String getDeviceId(Context context);


    String getConfigString(String key, String defValue);

    String getSignedValue(String first, String second);
}
