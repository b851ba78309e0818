/*
 * Holds the look and callbacks of the privacy and permission dialogs: layout resource ids for the
 * privacy, permission and combined views, titles, background and widget flags, four listener
 * interfaces, a text zoom level and two article-type lists. The nested Builder collects them, and
 * build() copies them once through the private constructor. Once built, only textZoom can change,
 * through setTextZoom; everything else is read through getters.
 */
package com.ralbetec.android.privacy.library.bean;

import androidx.annotation.LayoutRes;

import com.ralbetec.android.privacy.library.interfaces.IChannelPermissionClickListener;
import com.ralbetec.android.privacy.library.interfaces.IPrivacyProcessListener;
import com.ralbetec.android.privacy.library.interfaces.IViewCreatedCallback;
import com.ralbetec.android.privacy.library.interfaces.IViewShowCallback;

import java.util.List;

public class PrivacyViewConfig {

    /**
     * 设置隐私协议弹窗布局文件
     */
    private @LayoutRes
    int privacyLayoutId;

    /**
     * 设置权限申请弹窗布局文件
     */
    private @LayoutRes
    int permissionLayoutId;

    /**
     * 设置隐私协议弹窗标题
     */
    private String privacyTitle;

    /**
     * 设置协议弹窗标题
     */
    private String protocolTitle;

    /**
     * 隐私协议弹窗背景是否透明
     * false  - 非透明模式
     * true  - 透明模式
     */
    private boolean protocolBackgroundTransparent;

    /**
     * 是否使用默认的展示隐私协议webView
     */
    private boolean showProtocolByInternalWidget;

    /**
     * 设置隐私协议处理 监听
     */
    private IPrivacyProcessListener iPrivacyProcessListener;

    /**
     * 设置权限申请点击事件回调
     */
    private IChannelPermissionClickListener iChannelPermissionClickListener;

    /**
     * 设置隐私协议，权限申请view创建成功回调
     */
    private IViewCreatedCallback iViewCreatedCallback;

    /**
     * 设置隐私协议，权限申请view展示回调
     */
    private IViewShowCallback iViewShowCallback;

    /**
     * 设置隐私协议和权限申请同时展示的布局文件
     */
    private @LayoutRes
    int privacyAndPermissionTogetherLayoutId;

    /**
     * 字体常规|大|特大
     *
     * @see browser.menu.FontSize
     */
    private int textZoom;

    /**
     * 以ArticleType取值
     *
     * @see ArticleType
     */
    private List<Integer> agreementTypesToBeManaged;
    /**
     * 以ArticleType取值
     *
     * @see ArticleType
     */
    private List<Integer> shouldReShowAfterAgreementTypesUpdate;

    /**
     * Copies each builder value by reference, so listeners and lists are shared, not cloned. Any
     * value never set, other than textZoom, arrives as 0, false or null.
     */
    private PrivacyViewConfig(Builder builder) {
        // Layout ids and titles are copied by direct field reads, while the textZoom and list
        // fields further down use the builder's getters. Those getters return the same fields, so
        // both styles give identical results.
        this.privacyLayoutId = builder.privacyLayoutId;
        this.permissionLayoutId = builder.permissionLayoutId;
        this.privacyTitle = builder.privacyTitle;
        this.protocolTitle = builder.protocolTitle;
        this.protocolBackgroundTransparent = builder.protocolBackgroundTransparent;
        this.showProtocolByInternalWidget = builder.showProtocolByInternalWidget;
        this.iPrivacyProcessListener = builder.iPrivacyProcessListener;
        this.iChannelPermissionClickListener = builder.iChannelPermissionClickListener;
        this.iViewCreatedCallback = builder.iViewCreatedCallback;
        this.iViewShowCallback = builder.iViewShowCallback;
        this.privacyAndPermissionTogetherLayoutId = builder.privacyAndPermissionTogetherLayoutId;
        // Holds the builder default of FontSize.NORMAL unless setTextZoom was called. The
        // built config can still change it later through its own setTextZoom.
        this.textZoom = builder.getTextZoom();
        // Null unless the builder's setAgreementTypesToBeManaged was called, because this builder,
        // unlike PrivacyConfig.Builder, has no {1, 20} default.
        this.agreementTypesToBeManaged = builder.getAgreementTypesToBeManaged();
        // Also null by default, and the caller's own list when set.
        this.shouldReShowAfterAgreementTypesUpdate = builder.getShouldReShowAfterAgreementTypesUpdate();
    }

    public List<Integer> getAgreementTypesToBeManaged() {
        return agreementTypesToBeManaged;
    }

    /**
     * 0 means no layout was set; Android never assigns 0 as a resource id.
     */
    public int getPermissionLayoutId() {
        return permissionLayoutId;
    }

    public int getPrivacyAndPermissionTogetherLayoutId() {
        return privacyAndPermissionTogetherLayoutId;
    }

    public int getPrivacyLayoutId() {
        return privacyLayoutId;
    }

    /**
     * Null unless setPrivacyTitle was called; no default title is supplied here.
     */
    public String getPrivacyTitle() {
        return privacyTitle;
    }

    public String getProtocolTitle() {
        return protocolTitle;
    }

    public List<Integer> getShouldReShowAfterAgreementTypesUpdate() {
        return shouldReShowAfterAgreementTypesUpdate;
    }

    /**
     * Reflects the builder value at build time or a later setTextZoom call on this object,
     * whichever came last.
     */
    public int getTextZoom() {
        return textZoom;
    }

    /**
     * The outer getters keep the i prefix of the field names while the Builder's getters drop it,
     * so the two sets of names differ for the same listener.
     */
    public IChannelPermissionClickListener getiChannelPermissionClickListener() {
        return iChannelPermissionClickListener;
    }

    public IPrivacyProcessListener getiPrivacyProcessListener() {
        return iPrivacyProcessListener;
    }

    public IViewCreatedCallback getiViewCreatedCallback() {
        return iViewCreatedCallback;
    }

    /**
     * Returns null if setViewShowCallback was never called on the builder.
     */
    public IViewShowCallback getiViewShowCallback() {
        return iViewShowCallback;
    }

    public boolean isProtocolBackgroundTransparent() {
        return protocolBackgroundTransparent;
    }

    public boolean isShowProtocolByInternalWidget() {
        return showProtocolByInternalWidget;
    }

    /**
     * The only mutator on a built config, so a zoom change can be applied without rebuilding; the
     * builder's own value is left as it was.
     */
    public void setTextZoom(int textZoom) {
        this.textZoom = textZoom;
    }

    /**
     * Unlike PrivacyConfig.Builder, two setters here return void and cannot be chained. Each value
     * is held until build(), which may be called repeatedly and shares the same references with
     * every config it makes.
     */
    public static class Builder {

        private @LayoutRes
        int privacyLayoutId;

        private @LayoutRes
        int permissionLayoutId;

        private @LayoutRes
        int privacyAndPermissionTogetherLayoutId;

        private String privacyTitle;

        private String protocolTitle;

        private boolean protocolBackgroundTransparent;

        private boolean showProtocolByInternalWidget;

        private IPrivacyProcessListener iPrivacyProcessListener;

        private IChannelPermissionClickListener iChannelPermissionClickListener;

        private IViewCreatedCallback iViewCreatedCallback;

        private IViewShowCallback iViewShowCallback;

        /**
         * 字体常规|大|特大 默认常规字体
         *
         * @see browser.menu.FontSize
         */
        private int textZoom = browser.menu.FontSize.NORMAL.getValue();

        /**
         * 以ArticleType取值
         *
         * @see ArticleType
         */
        private List<Integer> agreementTypesToBeManaged;

        /**
         * 以ArticleType取值
         */
        private List<Integer> shouldReShowAfterAgreementTypesUpdate;

        public PrivacyViewConfig build() {
            return new PrivacyViewConfig(this);
        }

        /**
         * Builder getters let the constructor read values; they return what was set, with no
         * copying.
         */
        public List<Integer> getAgreementTypesToBeManaged() {
            return agreementTypesToBeManaged;
        }

        public IChannelPermissionClickListener getChannelPermissionClickListener() {
            return iChannelPermissionClickListener;
        }

        public int getPermissionLayoutId() {
            return permissionLayoutId;
        }

        public int getPrivacyAndPermissionTogetherLayoutId() {
            return privacyAndPermissionTogetherLayoutId;
        }

        public int getPrivacyLayoutId() {
            return privacyLayoutId;
        }

        public IPrivacyProcessListener getPrivacyProcessListener() {
            return iPrivacyProcessListener;
        }

        public String getPrivacyTitle() {
            return privacyTitle;
        }

        public String getProtocolTitle() {
            return protocolTitle;
        }

        public List<Integer> getShouldReShowAfterAgreementTypesUpdate() {
            return shouldReShowAfterAgreementTypesUpdate;
        }

        public int getTextZoom() {
            return textZoom;
        }

        public IViewCreatedCallback getViewCreatedCallback() {
            return iViewCreatedCallback;
        }

        public IViewShowCallback getViewShowCallback() {
            return iViewShowCallback;
        }

        /**
         * Defaults to false, the non-transparent mode.
         */
        public boolean isProtocolBackgroundTransparent() {
            return protocolBackgroundTransparent;
        }

        public boolean isShowProtocolByInternalWidget() {
            return showProtocolByInternalWidget;
        }

        /**
         * Returns void, so it must be called as a separate statement rather than inside a setter
         * chain; the list is kept by reference.
         */
        public void setAgreementTypesToBeManaged(List<Integer> agreementTypesToBeManaged) {
            this.agreementTypesToBeManaged = agreementTypesToBeManaged;
        }

        public Builder setChannelPermissionClickListener(IChannelPermissionClickListener channelPermissionClickListener) {
            this.iChannelPermissionClickListener = channelPermissionClickListener;
            return this;
        }

        public Builder setPermissionLayoutId(int permissionLayoutId) {
            this.permissionLayoutId = permissionLayoutId;
            return this;
        }

        /**
         * Used for the combined view. It is independent of the other two layout ids, and nothing
         * here checks that they differ or are set together.
         */
        public Builder setPrivacyAndPermissionTogetherLayoutId(int privacyAndPermissionTogetherLayoutId) {
            this.privacyAndPermissionTogetherLayoutId = privacyAndPermissionTogetherLayoutId;
            return this;
        }

        public Builder setPrivacyLayoutId(int privacyLayoutId) {
            this.privacyLayoutId = privacyLayoutId;
            return this;
        }

        /**
         * Stored as is; a null listener is accepted and passed through to the built config.
         */
        public Builder setPrivacyProcessListener(IPrivacyProcessListener privacyProcessListener) {
            this.iPrivacyProcessListener = privacyProcessListener;
            return this;
        }

        /**
         * Accepts null or empty text without checking.
         */
        public Builder setPrivacyTitle(String privacyTitle) {
            this.privacyTitle = privacyTitle;
            return this;
        }

        public Builder setProtocolBackgroundTransparent(boolean protocolBackgroundTransparent) {
            this.protocolBackgroundTransparent = protocolBackgroundTransparent;
            return this;
        }

        public Builder setProtocolTitle(String protocolTitle) {
            this.protocolTitle = protocolTitle;
            return this;
        }

        /**
         * Also returns void; passing null restores the unset state, which the built config reports
         * as null.
         */
        public void setShouldReShowAfterAgreementTypesUpdate(List<Integer> shouldReShowAfterAgreementTypesUpdate) {
            this.shouldReShowAfterAgreementTypesUpdate = shouldReShowAfterAgreementTypesUpdate;
        }

        public Builder setShowProtocolByInternalWidget(boolean showProtocolByInternalWidget) {
            this.showProtocolByInternalWidget = showProtocolByInternalWidget;
            return this;
        }

        /**
         * Expected to be a browser.menu.FontSize value. Any int is stored unchecked.
         */
        public Builder setTextZoom(int textZoom) {
            this.textZoom = textZoom;
            return this;
        }

        /**
         * Stored by reference; the built config hands back this same callback object.
         */
        public Builder setViewCreatedCallback(IViewCreatedCallback viewCreatedCallback) {
            this.iViewCreatedCallback = viewCreatedCallback;
            return this;
        }

        /**
         * Like every setter here, it overwrites any earlier value, so the last call before build()
         * wins.
         */
        public Builder setViewShowCallback(IViewShowCallback viewShowCallback) {
            this.iViewShowCallback = viewShowCallback;
            return this;
        }
    }
}
