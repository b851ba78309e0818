/*
 * Maps each agreement type code to three things: the server path used to download that document,
 * the local HTML file name it is saved under, and a log file name. The three lookup methods each
 * switch over the constants in Type and pick the matching constant from ApiUrl or FileName. Adding
 * a document type therefore needs a constant in each of the three interfaces and a case in each
 * switch. getApiUrlBy also reads the current PrivacyConfig from BBPrivacy, so its result can
 * change when that config changes.
 */
package com.ralbetec.android.privacy.library.mode;

import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 协议Type
 */
public final class ProtocolMapping {

    /**
     * Source-retention marker for int parameters; it declares no allowed values, so the compiler
     * does not limit callers to the Type constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProtocolType {}

    /**
     * Integer codes for each document. They are not contiguous (1, 20, 21, 27 to 30), so they work
     * as switch keys and list entries but not as array indices.
     */
    public interface Type {

        //用户协议
        int TYPE_USER_AGREEMENT = 1;
        //隐私政策
        int TYPE_PRODUCT_PRIVACY = 20;
        //版权声明
        int COPY_RIGHT = 21;
        //隐私政策摘要
        int TYPE_PRODUCT_PRIVACY_SUMMARY = 29;
        //个人信息收集清单
        int TYPE_PERSONAL_INFO_COLLECTION_LIST = 27;
        //第三方共享信息清单
        int TYPE_THIRD_INFO_SHARE_LIST = 28;
        //儿童隐私指南
        int TYPE_CHILD_PRIVACY_GUIDELINES = 30;

    }

    /**
     * Base names without an extension; getHtmlFileNameBy adds ".html" and getLogFileNameBy adds
     * ".log".
     */
    public interface FileName {

        //用户协议
        String TYPE_USER_AGREEMENT     = "user_agreement";
        //隐私政策
        String TYPE_PRODUCT_PRIVACY    = "privacy";
        //版权声明
        String COPY_RIGHT     = "copy_right";
        //隐私政策摘要
        String TYPE_PRODUCT_PRIVACY_SUMMARY     = "privacy_summary";
        //个人信息收集清单
        String TYPE_PERSONAL_INFO_COLLECTION_LIST    = "personal_info_col_list";
        //第三方共享信息清单
        String TYPE_THIRD_INFO_SHARE_LIST    = "third_info_share_list";
        //儿童隐私指南
        String TYPE_CHILD_PRIVACY_GUIDELINES    = "child_privacy_guidelines";
    }

    /**
     * Paths relative to the base URL; PrivacyModel prepends BBPrivacy's base URL before requesting
     * them.
     */
    public interface ApiUrl {
        //用户协议
        String TYPE_USER_AGREEMENT     = "Account/AgreementInfo";
        //隐私政策
        String TYPE_PRODUCT_PRIVACY    = "Account/ProductPrivacy";
        //版权声明
        String COPY_RIGHT      = "Account/CopyRight";
        //隐私政策摘要
        String TYPE_PRODUCT_PRIVACY_SUMMARY     = "Account/PrivacyOutline";
        //个人信息收集清单
        String TYPE_PERSONAL_INFO_COLLECTION_LIST     = "Account/PersonalInfo";
        //第三方共享信息清单
        String TYPE_THIRD_INFO_SHARE_LIST     = "Account/PersonalShareInfo";
        //儿童隐私指南
        String TYPE_CHILD_PRIVACY_GUIDELINES     = "Account/BabyPrivacy";
    }

    /**
     * Appended verbatim after the path, so the paths in ApiUrl must not already carry a query
     * string.
     */
    private static final String ApiUrlSuffix = "?sortVer=1";

    /**
     * Returns the relative path for the type, with ApiUrlSuffix appended when the current config
     * asks for the sortVer parameter; a null config counts as not asking. For example, type 20
     * gives "Account/ProductPrivacy", or "Account/ProductPrivacy?sortVer=1" with the flag on. An
     * unknown type leaves the path empty, so the result is either "" or the bare suffix.
     */
    public static String getApiUrlBy(@ProtocolType int type) {
        String apiUrl = "";
        switch (type) {
            case Type.TYPE_USER_AGREEMENT:
                apiUrl = ApiUrl.TYPE_USER_AGREEMENT;
                break;
            case Type.TYPE_PRODUCT_PRIVACY:
                apiUrl = ApiUrl.TYPE_PRODUCT_PRIVACY;
                break;
            case Type.TYPE_PRODUCT_PRIVACY_SUMMARY:
                apiUrl = ApiUrl.TYPE_PRODUCT_PRIVACY_SUMMARY;
                break;
            case Type.TYPE_PERSONAL_INFO_COLLECTION_LIST:
                apiUrl = ApiUrl.TYPE_PERSONAL_INFO_COLLECTION_LIST;
                break;
            case Type.TYPE_THIRD_INFO_SHARE_LIST:
                apiUrl = ApiUrl.TYPE_THIRD_INFO_SHARE_LIST;
                break;
            case Type.TYPE_CHILD_PRIVACY_GUIDELINES:
                apiUrl = ApiUrl.TYPE_CHILD_PRIVACY_GUIDELINES;
                break;
            case Type.COPY_RIGHT:
                apiUrl = ApiUrl.COPY_RIGHT;
                break;
            default:
                break;
        }

        // The config is read on every call rather than cached, so the suffix follows later config
        // changes.
        final PrivacyConfig privacyConfig = BBPrivacy.getDefault().getCurrentConfig();
        final boolean isFetchWithSortVerParam = privacyConfig != null && privacyConfig.isFetchAgreementWithSortVerParam();

        return isFetchWithSortVerParam ? apiUrl + ApiUrlSuffix : apiUrl;
    }

    /**
     * An unknown type returns "" at once, without the extension, so callers get no name rather
     * than a bare ".html". For example, type 21 gives "copy_right.html".
     */
    public static String getHtmlFileNameBy(@ProtocolType int type) {
        String htmlFileName = "";
        switch (type) {
            case Type.TYPE_USER_AGREEMENT:
                htmlFileName = FileName.TYPE_USER_AGREEMENT;
                break;
            case Type.TYPE_PRODUCT_PRIVACY:
                htmlFileName = FileName.TYPE_PRODUCT_PRIVACY;
                break;
            case Type.TYPE_PRODUCT_PRIVACY_SUMMARY:
                htmlFileName = FileName.TYPE_PRODUCT_PRIVACY_SUMMARY;
                break;
            case Type.TYPE_PERSONAL_INFO_COLLECTION_LIST:
                htmlFileName = FileName.TYPE_PERSONAL_INFO_COLLECTION_LIST;
                break;
            case Type.TYPE_THIRD_INFO_SHARE_LIST:
                htmlFileName = FileName.TYPE_THIRD_INFO_SHARE_LIST;
                break;
            case Type.TYPE_CHILD_PRIVACY_GUIDELINES:
                htmlFileName = FileName.TYPE_CHILD_PRIVACY_GUIDELINES;
                break;
            case Type.COPY_RIGHT:
                htmlFileName = FileName.COPY_RIGHT;
                break;
            default:
                return "";
        }

        StringBuilder builder = new StringBuilder(256);
        builder.append(htmlFileName);
        builder.append(".html");

        return builder.toString();
    }

    /**
     * Same lookup as getHtmlFileNameBy, but with ".log" as the extension. Type 27 gives
     * "personal_info_col_list.log", and an unknown type gives "".
     */
    public static String getLogFileNameBy(@ProtocolType int type) {
        String htmlFileName = "";
        switch (type) {
            case Type.TYPE_USER_AGREEMENT:
                htmlFileName = FileName.TYPE_USER_AGREEMENT;
                break;
            case Type.TYPE_PRODUCT_PRIVACY:
                htmlFileName = FileName.TYPE_PRODUCT_PRIVACY;
                break;
            case Type.TYPE_PRODUCT_PRIVACY_SUMMARY:
                htmlFileName = FileName.TYPE_PRODUCT_PRIVACY_SUMMARY;
                break;
            case Type.TYPE_PERSONAL_INFO_COLLECTION_LIST:
                htmlFileName = FileName.TYPE_PERSONAL_INFO_COLLECTION_LIST;
                break;
            case Type.TYPE_THIRD_INFO_SHARE_LIST:
                htmlFileName = FileName.TYPE_THIRD_INFO_SHARE_LIST;
                break;
            case Type.TYPE_CHILD_PRIVACY_GUIDELINES:
                htmlFileName = FileName.TYPE_CHILD_PRIVACY_GUIDELINES;
                break;
            case Type.COPY_RIGHT:
                htmlFileName = FileName.COPY_RIGHT;
                break;
            default:
                return "";
        }

        StringBuilder builder = new StringBuilder(256);
        builder.append(htmlFileName);
        builder.append(".log");

        return builder.toString();
    }
}
