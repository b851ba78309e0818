/*
 * Holds the privacy-flow settings: URLs, environment and platform codes, language, display flags,
 * required permissions, and the article-type lists to manage and to re-show after an update.
 * Values are gathered in the nested Builder, and build() copies them once through the private
 * constructor, so a config can only be made through Builder. After that, only the two protocol
 * URLs can change, through updatePrivacyProtocolUrl and updateUserProtocolUrl; every other field
 * stays as built.
 */
package com.ralbetec.android.privacy.library.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrivacyConfig {

    /**
     * 协议类型对应的用户协议url
     */
    private String userProtocolUrl;

    /**
     * 协议类型对应的隐私协议url
     */
    private String privacyProtocolUrl;

    /**
     * 现网地址 还是 现网模拟测试地址
     *
     * @see Environment
     */
    private int environment;

    /**
     * 协议版本号
     */
    private String protocolVersion;

    /**
     * 选择的平台类型
     *
     * @see Platform
     */
    private int platform;

    /**
     * 多语言版本
     * 样例如: vi  vn  id
     * */
    private String language = "";

    /**
     * 是否同时显示隐私协议和权限申请弹窗
     */
    private boolean showPrivacyAndPermissionTogether;

    /**
     * 标记是否需要显示隐私政策
     */
    private boolean needShowPrivacyPermission;

    /**
     * 标记是否需要首屏展示用户协议
     */
    private boolean needShowUserProtocol;

    /**
     * 超级进程必须申请成功的权限
     */
    private List<String> superProcessPermission;

    /**
     * 需要进行业务管理的协议类型列表
     */
    private List<Integer> protocolTypesToBeManaged;

    /**
     * 协议更新后需要再次展示的协议类型列表
     */
    private List<Integer> shouldReShowAfterUpdateTypes;

    /**
     * 获取协议时是否传递版本号参数
     */
    private boolean isFetchAgreementWithSortVerParam;

    /**
     * 固定入口的协议url
     */
    private String fixedEnterProtocolUrl;


    /**
     * Copies each builder field by reference, so the superProcessPermission list is shared with
     * whoever set it. The "" default on language here is always replaced by the builder's value,
     * which is null if setLanguage(null) was called.
     */
    private PrivacyConfig(Builder builder) {
        this.protocolVersion = builder.protocolVersion;
        this.environment = builder.environment;
        this.platform = builder.platform;
        this.language = builder.language;
        this.showPrivacyAndPermissionTogether = builder.showPrivacyAndPermissionTogether;
        this.needShowPrivacyPermission = builder.needShowPrivacyPermission;
        this.needShowUserProtocol = builder.needShowUserProtocol;
        this.superProcessPermission = builder.superProcessPermission;
        this.privacyProtocolUrl = builder.privacyProtocolUrl;
        this.userProtocolUrl = builder.userProtocolUrl;
        this.fixedEnterProtocolUrl = builder.fixedEnterProtocolUrl;
        // Null only when a caller explicitly passed a null array to setProtocolTypesToBeManaged,
        // since the builder starts with {1, 20}; that case gets an empty, growable list.
        if (builder.protocolTypesToBeManaged == null) {
            this.protocolTypesToBeManaged = new ArrayList<>(4);
        } else {
            // Arrays.asList wraps the builder's array without copying. The list is fixed-size, so
            // add or remove throws UnsupportedOperationException, and configs built from one
            // builder without resetting the types share this array. For example,
            // setProtocolTypesToBeManaged(1, 5) gives [1, 5], and calling it with no arguments
            // gives an empty fixed-size list.
            this.protocolTypesToBeManaged = Arrays.asList(builder.protocolTypesToBeManaged);
        }

        if (builder.shouldReShowAfterUpdateTypes == null) {
            this.shouldReShowAfterUpdateTypes = new ArrayList<>(4);
        } else {
            // Same rules as the managed-types list: a fixed-size view over the builder's array,
            // defaulting to {1, 20}.
            this.shouldReShowAfterUpdateTypes = Arrays.asList(builder.shouldReShowAfterUpdateTypes);
        }
        this.isFetchAgreementWithSortVerParam = builder.isFetchAgreementWithSortVerParam;

    }

    public int getEnvironment() {
        return environment;
    }

    public String getFixedEnterProtocolUrl() {
        return fixedEnterProtocolUrl;
    }

    public String getLanguage() {
        return language;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    /**
     * Returns the internal list itself, not a copy; adding to it only works when it came from the
     * null branch in the constructor.
     */
    public List<Integer> getProtocolTypesToBeManaged() {
        return protocolTypesToBeManaged;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public List<Integer> getShouldReShowAfterUpdateTypes() {
        return shouldReShowAfterUpdateTypes;
    }

    public List<String> getSuperProcessPermission() {
        return superProcessPermission;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public boolean isFetchAgreementWithSortVerParam() {
        return isFetchAgreementWithSortVerParam;
    }

    public boolean isNeedShowPrivacyPermission() {
        return needShowPrivacyPermission;
    }

    public boolean isNeedShowUserProtocol() {
        return needShowUserProtocol;
    }

    public boolean isShowPrivacyAndPermissionTogether() {
        return showPrivacyAndPermissionTogether;
    }


    /**
     * Replaces the URL on this built config only; the Builder keeps its own value, so a later
     * build() still uses the old one.
     */
    public void updatePrivacyProtocolUrl(String url) {
        this.privacyProtocolUrl = url;
    }

    public void updateUserProtocolUrl(String url) {
        this.userProtocolUrl = url;
    }


    /**
     * Fields start at Java defaults (0, false, null), except language, which is "", and both type
     * arrays, which are {1, 20}. Setters return this for chaining and do no validation.
     */
    public static class Builder {

        private String userProtocolUrl;

        private String privacyProtocolUrl;

        private int environment;

        /**
         * 协议版本号
         */
        private String protocolVersion;

        private int platform;

        private String language = "";

        private boolean showPrivacyAndPermissionTogether;

        private boolean needShowPrivacyPermission;

        private boolean needShowUserProtocol;

        private List<String> superProcessPermission;

        /**
         * 以ArticleType取值
         *
         * @see ArticleType
         */

        private Integer[] protocolTypesToBeManaged = new Integer[]{1, 20};
        /**
         * 以ArticleType取值
         *
         * @see ArticleType
         */
        private Integer[] shouldReShowAfterUpdateTypes = new Integer[]{1, 20};

        private boolean isFetchAgreementWithSortVerParam = false;

        private String fixedEnterProtocolUrl;

        /**
         * Can be called more than once; each call makes a new config but reuses the same type
         * arrays and permission list.
         */
        public PrivacyConfig build() {
            return new PrivacyConfig(this);
        }

        /**
         * Only some fields have getters on the builder; language, platform, the type arrays, the
         * fixed URL and the fetch flag can be set but not read back here.
         */
        public int getEnvironment() {
            return environment;
        }

        public String getPrivacyProtocolUrl() {
            return privacyProtocolUrl;
        }

        public String getProtocolVersion() {
            return protocolVersion;
        }

        public List<String> getSuperProcessPermission() {
            return superProcessPermission;
        }

        public String getUserProtocolUrl() {
            return userProtocolUrl;
        }

        public boolean isNeedShowPrivacyPermission() {
            return needShowPrivacyPermission;
        }

        public boolean isNeedShowUserProtocol() {
            return needShowUserProtocol;
        }

        public boolean isShowPrivacyAndPermissionTogether() {
            return showPrivacyAndPermissionTogether;
        }

        public Builder setEnvironment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder setFetchAgreementWithSortVerParam(boolean fetchAgreementWithSortVerParam) {
            isFetchAgreementWithSortVerParam = fetchAgreementWithSortVerParam;
            return this;
        }

        public Builder setFixedEnterProtocolUrl(String fixedEnterProtocolUrl) {
            this.fixedEnterProtocolUrl = fixedEnterProtocolUrl;
            return this;
        }

        /**
         * Accepts null or any string without checking; the value replaces the "" default.
         */
        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setNeedShowPrivacyPermission(boolean needShowPrivacyPermission) {
            this.needShowPrivacyPermission = needShowPrivacyPermission;
            return this;
        }

        public Builder setNeedShowUserProtocol(boolean needShowUserProtocol) {
            this.needShowUserProtocol = needShowUserProtocol;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPrivacyProtocolUrl(String privacyProtocolUrl) {
            this.privacyProtocolUrl = privacyProtocolUrl;
            return this;
        }

        /**
         * Varargs keeps the caller's array when one is passed directly, so later writes to that
         * array show through the built list.
         */
        public Builder setProtocolTypesToBeManaged(Integer... protocolTypesToBeManaged) {
            this.protocolTypesToBeManaged = protocolTypesToBeManaged;
            return this;
        }

        public Builder setProtocolVersion(String protocolVersion) {
            this.protocolVersion = protocolVersion;
            return this;
        }

        public Builder setShouldReShowAfterUpdateTypes(Integer... shouldReShowAfterUpdateTypes) {
            this.shouldReShowAfterUpdateTypes = shouldReShowAfterUpdateTypes;
            return this;
        }

        public Builder setShowPrivacyAndPermissionTogether(boolean showPrivacyAndPermissionTogether) {
            this.showPrivacyAndPermissionTogether = showPrivacyAndPermissionTogether;
            return this;
        }

        /**
         * Stored by reference and passed to the config as is; null stays null.
         */
        public Builder setSuperProcessPermission(List<String> superProcessPermission) {
            this.superProcessPermission = superProcessPermission;
            return this;
        }

        public Builder setUserProtocolUrl(String userProtocolUrl) {
            this.userProtocolUrl = userProtocolUrl;
            return this;
        }
    }
}
