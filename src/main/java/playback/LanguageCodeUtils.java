package playback;

import android.text.TextUtils;

/**
 * 语言代码辅助工具类
 */
public class LanguageCodeUtils {

    /**
     * 规范化语言代码，为空时返回中文
     *
     * @param languageCode 语言代码
     * @return 规范化的语言代码
     */
    public static String getLanguageOrDefault(String languageCode) {
        // Both null and empty input give "zh".
        return TextUtils.isEmpty(languageCode) ? "zh" : languageCode;
    }

    /**
     * 将默认语言代码转换为空字符串
     *
     * @param normalizedCode 规范化的语言代码
     * @return 中文返回空字符串，其他返回原始代码
     */
    public static String stripDefaultLanguage(String normalizedCode) {
        // This is the reverse of the default. "zh" becomes "", and null passes through as null.
        return "zh".equals(normalizedCode) ? "" : normalizedCode;
    }

    /**
     * 检查是否为英语语言代码
     *
     * @param languageCode 语言代码
     * @return true 如果是英语语言代码
     */
    public static boolean isEnglish(String languageCode) {
        // The comparison is case-sensitive, so "EN" is not English.
        return "en".equals(languageCode);
    }
}
