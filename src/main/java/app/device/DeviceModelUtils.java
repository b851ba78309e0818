/*
 * Answers device checks: two methods compare the ProjectConfig channel code exactly against fixed
 * codes, and two compare Build.BRAND case-insensitively against manufacturer names.
 */
package app.device;

import android.os.Build;

import app.identity.ProjectConfig;

public class DeviceModelUtils {
    public static boolean isModelD023(){
        return "D023".equals(ProjectConfig.getChannelCode());
    }

    public static boolean isSamsung(){
        return "samsung".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isModelD008() {
        return "D008".equals(ProjectConfig.getChannelCode());
    }
}
