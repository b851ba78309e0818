/*
 * Groups device checks: whether the system is HarmonyOS, the Huawei pure-mode setting, build and
 * system-property strings, TV detection, and a helper to underline part of a TextView's text.
 * isHarmonyOs tries several probes in turn, each nested in the previous probe's failure handler,
 * so a later probe runs only when an earlier one throws.
 */
package app.utils;

import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.ralbetec.android.base.ModuleManager;

import java.lang.reflect.Method;

import app.log2.Logger;

public class DeviceUtils2 {

    /**
     * Underlines from start inclusive to end exclusive; for "Terms" with 0 and 5 the whole word is
     * underlined, and indices outside the text make setSpan throw.
     */
    public static void underlineText(TextView tv, String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, start, end, 0);
        tv.setText(spannableString);
    }

    /**
     * @return true为鸿蒙系统，反之为Android系统
     */
    public static boolean isHarmonyOs() {
        try {
            // First probe: asks Huawei's BuildEx class for the OS brand by reflection; a missing
            // class or method, or a null brand, throws and moves on to the next probe.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand")
                    .invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            try {
                // Second probe: reads the framework string config_os_brand; getIdentifier returns
                // 0 when the string is absent, and getString(0) then throws.
                Resources resources = Resources.getSystem();
                int resId = resources.getIdentifier(
                        "config_os_brand",
                        "string",
                        "android");
                String osBrand = ModuleManager.getAppContext().getString(resId);
                return "Harmony".equalsIgnoreCase(osBrand);
            } catch (Exception ex) {
                try {
                    // Third probe: pure-mode support, which throws when the HarmonyOS Ability
                    // class is not present and so leads to the last probes.
                    return isHuaweiPureModeSupported(ModuleManager.getAppContext());
                } catch (Throwable ignored) {
                    // Last probes, in order: a pure_mode_state setting that is neither -1 nor 0, a
                    // non-empty Harmony platform version property, or a Honor or Huawei brand each
                    // count as HarmonyOS.
                    int isPureMode = getPureModeState(ModuleManager.getAppContext());
                    if (isPureMode != -1 && isPureMode != 0) {
                        return true;
                    }

                    if (!TextUtils.isEmpty(getHarmonyPlatformVersion())) {
                        return true;
                    }

                    if (isHuaweiBrand()) {
                        return true;
                    }
                }
                // Reached only when the third probe threw and none of the last probes matched.
                return false;
            }
        }
    }

    public static boolean isHuaweiBrand() {
        String brand = Build.BRAND;
        return "honor".equalsIgnoreCase(brand) || "huawei".equalsIgnoreCase(brand);
    }

    /**
     * Get huawei pure mode state
     */
    public static int getPureModeState(Context ctx) {
        // Returns -1 only when reading the setting throws, 0 when the setting is absent, and 1
        // when ctx is null.
        int isPureMode = -1;
        try {
            if (ctx != null) {
                isPureMode = Settings.Secure.getInt(
                        ctx.getContentResolver(),
                        "pure_mode_state",
                        0);
            } else {
                isPureMode = 1;
            }
        } catch (Exception ignored) {

        }
        return isPureMode;
    }

    /**
     * 区分鸿蒙系统和Android原生系统
     *
     * @return true为鸿蒙系统，反之为Android系统
     */
    private static boolean isHuaweiPureModeSupported(Context context) throws Throwable {
        // Throws ClassNotFoundException when the class is absent, which isHarmonyOs relies on to
        // reach its last probes; otherwise returns true when Huawei's pure-mode activity resolves.
        Class.forName("ohos.aafwk.ability.Ability");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage("com.huawei.systemmanager");
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.puremode.PureModeActivity"));
        PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * 获取鸿蒙平台版本号
     */
    public static String getHarmonyPlatformVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            // SystemProperties.get is static, so the class passed as receiver is ignored; an empty
            // value falls back to defaultValue.
            String value = (String) get.invoke(clz, key);
            if (TextUtils.isEmpty(value)) value = defaultValue;
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean isNotEmpty(String s) {
        // Only the exact empty string counts as empty; null yields true.
        return !"".equals(s);
    }

    public static boolean isTvDevice() {
        UiModeManager uiModeManager = (UiModeManager) ModuleManager
                .getAppContext()
                .getSystemService(Context.UI_MODE_SERVICE);
        // True only for UI_MODE_TYPE_TELEVISION; other mode types such as desk or car give false.
        boolean isTv = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        Logger.logTrace("Device", "是否是TV ：" + isTv);
        return isTv;
    }
}
