/*
 * Works out the app's language code and turns it into HTTP Accept-Language values and language
 * tags. getAppLanguage reads a string resource, replaces "default" with a supported code, and
 * otherwise falls back to the device locale. That fallback splits Chinese into "zh" for country CN
 * and "zht" for any other country. getHttpAcceptLanguage and getLanguageTag map "zht", "zh" and
 * "in" to script or modern codes, append the device country, and store the resolved code in the
 * shared static systemLanguage field.
 */
package app.log2;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.baselibrary.R;

import java.util.Locale;

public class LanguageUtils {
    private static String systemLanguage;
    private static String appLanguage;

    public static String getHttpAcceptLanguage() {
        systemLanguage = getAppLanguage();
        if (TextUtils.isEmpty(systemLanguage)){
            return "";
        }
        String country = Locale.getDefault().getCountry();
        // For example "zht" with device country TW gives "zh-Hant-TW;q=1", and "in" with country
        // ID gives "id-ID;q=1"; any other code is joined to the country as is.
        if (TextUtils.equals(systemLanguage,"zht")){
            return "zh-Hant-"+country+";q=1";
        }else if (TextUtils.equals(systemLanguage, "zh")){
            return "zh-Hans-"+country+";q=1";
        }else if (TextUtils.equals(systemLanguage, "in")){
            return "id-"+country+";q=1";
        }else {
            return systemLanguage+"-"+country+";q=1";
        }
    }

    public static String getAppLanguage(){
        String language = null;
        try{
            Context context = ModuleManager.getAppContext();
            // A missing resource throws NotFoundException, which is caught here, leaving language
            // null so the locale fallback below runs.
            language = context.getResources().getString(R.string.bb_app_language);
            if (TextUtils.equals("default", language)){
                language = getDefaultSupportedLanguage();
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }

        // The fallback runs when the resource is missing or empty; a Throwable from normalizing is
        // ignored, keeping the raw locale language.
        if (TextUtils.isEmpty(language)){
            language = Locale.getDefault().getLanguage();
            try {
                language = normalizeLanguage(language, Locale.getDefault().getCountry());
            }catch (Throwable ignored){}
        }

        return language;
    }

    /**
     * Same mapping as getHttpAcceptLanguage but without the ";q=1" weight suffix.
     */
    public static String getLanguageTag(){
        systemLanguage = getAppLanguage();
        if (TextUtils.isEmpty(systemLanguage)){
            return "";
        }
        String country = Locale.getDefault().getCountry();
        if (TextUtils.equals(systemLanguage,"zht")){
            return "zh-Hant-"+country;
        }else if (TextUtils.equals(systemLanguage, "zh")){
            return "zh-Hans-"+country;
        }else if (TextUtils.equals(systemLanguage, "in")){
            return "id-"+country;
        }else {
            return systemLanguage+"-"+country;
        }
    }

    private static String getDefaultSupportedLanguage(){
        // Only "en", "zh" and "zht" pass through; anything else, including a null appLanguage,
        // becomes "en".
        if (TextUtils.equals(appLanguage, "en") || TextUtils.equals(appLanguage, "zh") || TextUtils.equals(appLanguage, "zht")){
            return appLanguage;
        }
        return "en";
    }

    public static String normalizeLanguage(String language, String country){
        if (TextUtils.equals("zh", language)){
            // The comparison ignores case against the country of Locale.SIMPLIFIED_CHINESE ("CN");
            // any other country, including empty or null, turns "zh" into "zht". Non-Chinese codes
            // return unchanged.
            if (Locale.SIMPLIFIED_CHINESE.getCountry().equalsIgnoreCase(country)){
                return "zh";
            }
            language = "zht";
        }
        return language;
    }

    public static String getSimOperator(){
        String operator = "";
        TelephonyManager tm = (TelephonyManager) ModuleManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when the telephony service is unavailable; otherwise whatever the manager
        // reports.
        if (tm != null){
            operator = tm.getSimOperator();
        }
        return operator;
    }

    private static String mapLegacyLanguageCode(String language){
        // Only "in" is rewritten to "id", so getNormalizedLanguage leaves "zht" as is, unlike
        // getLanguageTag.
        return (TextUtils.equals(language, "in")) ? "id" : language;
    }

    public static String getNormalizedLanguage(){
        return mapLegacyLanguageCode(getAppLanguage());
    }
}
