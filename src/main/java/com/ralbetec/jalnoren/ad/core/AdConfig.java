/*
 * A plain holder that the host fills through setters and the SDK reads back through getters. It
 * holds identity values (product, business, channel), boolean switches, and callback interfaces.
 * Through those callbacks the SDK asks the host for data such as the OAID, the media being
 * watched, or byte encryption for server traffic, or lets it carry out a house-ad click. @Keep
 * stops R8 or ProGuard from removing or renaming the class.
 */
package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean;
import com.ralbetec.jalnoren.ad.core.internal.IDownloadComplianceDialogView;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's settings for the ad SDK, handed to JalnoRenAd.init: product and channel, switches,
 * and the callbacks through which the SDK asks the host for device data or hands it clicks.
 */
@Keep
public class AdConfig {
    /**
     * The host sets this flag; DebugConfig.isDebug reads the application's debuggable flag
     * instead, so the two can differ.
     */
    private boolean debug;
    private boolean demoMode;
    private String headInDemoMode;
    private int productId;
    private int businessId;
    private String channel;
    private boolean disablePersonalData;
    private boolean enableOwnStat;
    private Map<Integer, String> ownStatMap;
    private boolean limitThirdAd;
    /**
     * volatile so a change made on one thread is seen by readers on other threads.
     */
    private volatile boolean inBackground;
    private boolean adFakeLoad;
    private boolean lowPerformanceDevice;
    private boolean disableShowNativeTimeout;
    private long requestAdConfigTimeout = 5000L;
    /**
     * This map is final and never null; getPlacementDesc turns a missing id into an empty string
     * rather than null.
     */
    private final Map<String, String> placementDescMap = new HashMap<>();
    private String mangguoAppId;
    private IAdListener.AllAdListener allAdListener;
    private IAnalyticsEventRecorder analyticsEventRecorder;
    private IThirdAnalyticsEventRecorder thirdAnalyticsEventRecorder;
    private IOaidCallBack oaidCallBack;
    private DeviceCallBack deviceCallBack;
    private IApiClickCallBack apiClickCallBack;
    private WeMediaCallBack weMediaCallBack;
    private IMangguoCallBack mangguoCallBack;
    private INetCallBack netCallBack;
    private IDownloadComplianceDialogView downloadComplianceDialogView;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public String getHeadInDemoMode() {
        return headInDemoMode;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDisablePersonalData(boolean disablePersonalData) {
        this.disablePersonalData = disablePersonalData;
    }

    public boolean isEnableOwnStat() {
        return enableOwnStat;
    }

    public void setEnableOwnStat(boolean enableOwnStat) {
        this.enableOwnStat = enableOwnStat;
    }

    public Map<Integer, String> getOwnStatMap() {
        return ownStatMap;
    }

    public boolean isLimitThirdAd() {
        return limitThirdAd;
    }

    public void setLimitThirdAd(boolean limitThirdAd) {
        this.limitThirdAd = limitThirdAd;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isAdFakeLoad() {
        return adFakeLoad;
    }

    public boolean isLowPerformanceDevice() {
        return lowPerformanceDevice;
    }

    public boolean isDisableShowNativeTimeout() {
        return disableShowNativeTimeout;
    }

    public long getRequestAdConfigTimeout() {
        return requestAdConfigTimeout;
    }

    /**
     * The host's name for a placement, shown in logs; empty when none was given.
     */
    public String getPlacementDesc(String placementId) {
        // The result is never null, so log text built from it never shows the word null.
        String desc = placementDescMap.get(placementId);
        return desc != null ? desc : "";
    }

    public void setMangguoAppId(String mangguoAppId) {
        this.mangguoAppId = mangguoAppId;
    }

    public IAdListener.AllAdListener getAllAdListener() {
        return allAdListener;
    }

    public IAnalyticsEventRecorder getAnalyticsEventRecorder() {
        return analyticsEventRecorder;
    }

    public void setAnalyticsEventRecorder(IAnalyticsEventRecorder analyticsEventRecorder) {
        this.analyticsEventRecorder = analyticsEventRecorder;
    }

    public IThirdAnalyticsEventRecorder getThirdAnalyticsEventRecorder() {
        return thirdAnalyticsEventRecorder;
    }

    public IOaidCallBack getOaidCallBack() {
        return oaidCallBack;
    }

    public void setOaidCallBack(IOaidCallBack oaidCallBack) {
        this.oaidCallBack = oaidCallBack;
    }

    public void setDeviceCallBack(DeviceCallBack deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    public IApiClickCallBack getApiClickCallBack() {
        return apiClickCallBack;
    }

    public void setApiClickCallBack(IApiClickCallBack apiClickCallBack) {
        this.apiClickCallBack = apiClickCallBack;
    }

    public void setWeMediaCallBack(WeMediaCallBack weMediaCallBack) {
        this.weMediaCallBack = weMediaCallBack;
    }

    public IMangguoCallBack getMangguoCallBack() {
        return mangguoCallBack;
    }

    public void setMangguoCallBack(IMangguoCallBack mangguoCallBack) {
        this.mangguoCallBack = mangguoCallBack;
    }

    public INetCallBack getNetCallBack() {
        return netCallBack;
    }

    public void setNetCallBack(INetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    public IDownloadComplianceDialogView getDownloadComplianceDialogView() {
        return downloadComplianceDialogView;
    }

    public void setDownloadComplianceDialogView(IDownloadComplianceDialogView downloadComplianceDialogView) {
        this.downloadComplianceDialogView = downloadComplianceDialogView;
    }

    /**
     * The host supplies the device's OAID, used in report and tracking URLs.
     */
    public interface IOaidCallBack {
        String getOaid();
    }

    /**
     * Handed on by the host for the third-party networks; the house-ad code asks nothing of it.
     */
    public interface DeviceCallBack {
    }

    /**
     * Clicks on house ads that the host carries out: a web page, one of its own business pages, an
     * applet, or the parental check before a click goes ahead.
     */
    public interface IApiClickCallBack {
        void toWebView(int placementId, int adId, String title, String url, boolean isLandscape, boolean isShowTitle, String dotTag);

        /**
         * The host receives the target in deepLinkBean, and reports on deepLinkBack while its page
         * covers the ad and after it leaves.
         */
        void toAppBusiness(DeepLinkBean deepLinkBean, IDeepLinkBack deepLinkBack);

        void toApplet(int placementId, int adId, String appletType, String appletId, String appletPath, IToAppletCallBack callBack);

        /**
         * Whether the click goes ahead depends on which IDialogCallBack method the host calls
         * back.
         */
        void showParentCheck(int placementId, int adId, IDialogCallBack callBack);

        /**
         * Opens a page of the SDK's own (a download's privacy policy or permission list).
         */
        void toCommonWebView(String placementId, AdProviderType adProviderType, String adUnitId, String title,
                             String url, boolean isLandscape, boolean isShowTitle);

        /**
         * Paired with closeDownloadDialog for the same placement id.
         */
        void showDownloadDialog(int placementId);

        void closeDownloadDialog(int placementId);

        /**
         * The media the user is watching on the placement's page, for the click statistics.
         */
        AdMediaBean getAdMediaBean(int placementId);
    }

    /**
     * Where a business-type house ad leads.
     */
    @Keep
    public static class DeepLinkBean {
        public int placementId;
        public int adId;
        public String title;
        public String deeplink;
        public String dotTag;

        public DeepLinkBean(int placementId, int adId, String title, String deeplink, String dotTag) {
            this.placementId = placementId;
            this.adId = adId;
            this.title = title;
            this.deeplink = deeplink;
            this.dotTag = dotTag;
        }
    }

    /**
     * Told when the host's page for a business link covers the ad and when it leaves again.
     */
    public interface IDeepLinkBack {
        void onPause();

        void onResume();
    }

    public interface IToAppletCallBack {
        void onCancel();
    }

    /**
     * The result of the host's parental check.
     */
    public interface IDialogCallBack {
        void onConfirm(boolean check);

        void onCancel();

        void onDismiss();
    }

    public interface WeMediaCallBack {
    }

    public interface IMangguoCallBack {
        boolean isMangguoCopyright();
    }

    /**
     * Encrypts request bodies and decrypts responses of the ad server, when the host sets one.
     */
    public interface INetCallBack {
        byte[] encrypt(byte[] content);

        byte[] decrypt(byte[] content);
    }
}
