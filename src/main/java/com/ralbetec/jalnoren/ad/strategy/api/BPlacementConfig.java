/*
 * Flattens one AdPlacement into public display settings for the ad views. The AdPlacement
 * constructor first copies the fields every format shares: activation delay, auto-refresh
 * interval, minimum gap between shows, and whether the placement lists no ad units. For banner
 * placements only, it then fills the in-place refresh pair from GlobalParam and calls
 * parseConfigValue. That method converts the placement's raw config value through ConfigConverter
 * into the bean for its format and copies the bean's fields. Along the way it turns 0/1 flags into
 * booleans and multiplies most times by 1000 to reach the millisecond units noted on the fields.
 * Fields a format does not touch keep their Java or declared defaults.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillFloatingBannerBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillNativeBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillSplashBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillVideoPatchBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.ConfigConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储placement配置信息的JavaBean
 * 其中BannerBackground是用于banner样式背景色的扩展类型
 */
public class BPlacementConfig {
    public static final int BANNER_CLICK_BUTTON_HIDDEN = 0;
    public static final int BANNER_CLICK_BUTTON_SHOW = 1;
    public static final int BANNER_CLICK_BUTTON_TYPE_BREATHE = 1;
    public static final int BANNER_CLICK_BUTTON_TYPE_NONE = 0;
    /**
     * Direction values are not in name order: random is 1, up-to-down 2, left-to-right 3 and
     * upside-down 4. bannerShowDirection is copied from the server bean unchecked, so values
     * outside 0..4 pass straight through.
     */
    public static final int BANNER_SHOW_DIRECTION_LEFT_TO_RIGHT = 3;
    public static final int BANNER_SHOW_DIRECTION_NONE = 0;
    public static final int BANNER_SHOW_DIRECTION_RANDOM = 1;
    public static final int BANNER_SHOW_DIRECTION_UPSIDE_DOWN = 4;
    public static final int BANNER_SHOW_DIRECTION_UP_TO_DOWN = 2;
    public static final int BG_ID_BLUE = 2;
    public static final int BG_ID_GRAY = 1;
    public static final int BG_ID_YELLOW = 0;
    public static final int CLICK_ACTION_DOWN = 2;
    public static final int CLICK_ACTION_DOWN_OR_WEB = 0;
    public static final int CLICK_ACTION_WEB = 1;
    public static final int CLICK_AVAILABLE_VIEW_ALL_ = 2;
    public static final int CLICK_AVAILABLE_VIEW_BTN_IMG = 1;
    public static final int CLICK_AVAILABLE_VIEW_BTN_ONLY = 0;
    public static final int CLOSE_BUTTON_BIG = 2;
    public static final int CLOSE_BUTTON_MEDIUM = 1;
    public static final int CLOSE_BUTTON_SMALL = 0;
    public static final int SPLASH_CLICK_BUTTON_TYPE_BREATHE = 1;
    public static final int SPLASH_CLICK_BUTTON_TYPE_FINGER = 2;
    public static final int SPLASH_CLICK_BUTTON_TYPE_NONE = 0;
    /**
     * Readers compare splashFillStyle against these two values; parseConfigValue copies
     * splashFillStyle unchanged from the splash bean.
     */
    public static final int SPLASH_FILLSTYLE_FULLSCREEN = 300;
    public static final int SPLASH_FILLSTYLE_HYBRID = 301;
    public static final int VIDEOPATCH_SCENE_BIG = 1;
    public static final int VIDEOPATCH_SCENE_BIG_AND_SMALL = 3;
    public static final int VIDEOPATCH_SCENE_SMALL = 2;

    /**
     * No code here assigns this field, so it stays 0 unless a caller sets it. canShowTimesByHour
     * and canShowTimesByDay likewise keep their -1 default.
     */
    public long canShowByShowInterval = 0L;

    //是否限制小时展示次数
    public int canShowTimesByHour = -1;
    //是否限制每天展示次数
    public int canShowTimesByDay = -1;
    //app 激活多长时间后展示广告，单位：分钟
    public float showAdAfteractivatedMinite = 0f;

    //请求banner后展现的方向 参考BANNER_SHOW_DIRECTION_XXX 定义
    public int bannerShowDirection;
    //sdk请求广告后展现出来的宽度占整个广告位的百分比
    public int bannerWidthScale;
    //sdk请求广告后展现出来的高度占整个广告位的百分比
    public int bannerHeightScale;
    //banner 是否显示关闭按钮
    public boolean bannerShowCloseButton;
    //banner 点击关闭按钮后是否开通VIP
    public boolean bannerCloseActionVip;
    //请求展现时延迟隐藏banner的时间  0表示不做延迟  最大10秒  单位:毫秒
    public int bannerShowDelayTime;
    //banner 请求到广告 默认的背景 此字段可扩展其他取值类型
    public List<BannerBackground> bannerBackgroundList = new ArrayList<>();
    //banner 的点击按钮类型 默认无动画点击按钮 参考 BANNER_CLICK_BUTTON_TYPE_XXX
    public int bannerClickButtonType = BANNER_CLICK_BUTTON_TYPE_NONE;
    //banner 的点击按钮是否显示 参考 BANNER_CLICK_BUTTON_XXX
    public int bannerClickButtonShow = BANNER_CLICK_BUTTON_HIDDEN;
    //开屏的点击按钮类型 默认无动画点击按钮 参考 SPLASH_CLICK_BUTTON_TYPE_XXX
    public int splashClickButtonType = SPLASH_CLICK_BUTTON_TYPE_NONE;
    //开屏拉起APP时间 单位:毫秒
    public int splashArouseTime;
    //开屏是否可点击
    public boolean splashFullScreenClick;
    //开屏填充模式
    public int splashFillStyle;
    //开屏拉起时的加载超时时间 单位:毫秒
    public int splashArouseLoadTimeout;
    //关闭按钮的大小 参考 CLOSE_BUTTON_XXX
    public int closeButtonSize;
    //是否显示其他关闭按钮
    public boolean isShowCloseButtonForNormal;
    //是否显示自渲染关闭按钮
    public boolean isShowCloseButtonForNative;
    //插屏 首次展示时间 单位:毫秒
    public int interstitialFirstTime;
    //插屏全屏是否可以点击
    public boolean interstitialFullViewClick;
    //配置banner 展示时间
    public int launchBannerShowTime;
    //feed 场景
    public int natvieShowPlaceID;
    //feed 渲染是否显示关闭按钮
    public boolean nativeShowClose;
    //可点击的区域 0:按钮，1:按钮和图标，2：全部
    public int nativeClickAvailableView;
    //点击后的动作 0:下载或网页,1:网页,2:下载
    public int nativeClickAction;
    //feed 首次展示时间与展示时长 单位:毫秒
    public int mvFloatFirstTime;
    /**
     * Native showTime times 1000, so a bean value of 5 becomes 5000 here; mvFloatFirstTime gets
     * the same scaling from firstTime.
     */
    public int mvFloatShowTime;
    /**
     * True only when the native bean's isFullViewClick is exactly 1.
     */
    public boolean nativeFullScreenClick;
    //视频贴片 首次展示时间 单位:毫秒
    public int videoPatchFirstTime;
    /**
     * Raw showScene from the video patch bean, read against the VIDEOPATCH_SCENE_ values; 3 is the
     * combined big-and-small case.
     */
    public int videoPatchShowScene;
    /**
     * True only when the video patch bean's isFullViewClick equals 1.
     */
    public boolean videoPatchFullViewClick;
    /**
     * Taken directly as a boolean from the floating banner bean, unlike the 0/1 int flags used
     * elsewhere.
     */
    public boolean floatingBannerIsShowOnMV;
    /**
     * Bean firstTime times 1000, so 2 becomes 2000.
     */
    public int floatingBannerFirstTime;
    // 请求配置中未填充 source 列表
    public boolean isEmptyAdSource;

    //banner/feed 的在位时间 单位:分钟
    public int bannerInvalidMinute;
    //banner 根据在位时间进行刷新
    public boolean bannerInvalidEnable;

    //banner/feed 自动刷新时间间隔 单位:毫秒
    public int refreshInterval;

    /**
     * 两次展示的间隔限制，单位：毫秒
     */
    public int showIntervalLimit;

    /**
     * Leaves every field at its default: -1 for both show-count limits, an empty background list,
     * NONE or HIDDEN button types, and zero or false elsewhere.
     */
    public BPlacementConfig() {
    }

    /**
     * Order matters here: the shared fields are set before parseConfigValue, so an exception
     * swallowed there still leaves them filled in.
     */
    public BPlacementConfig(AdPlacement adPlacement) {
        showAdAfteractivatedMinite = adPlacement.getShowAdAfteractivatedMinite();
        // Copied for every format, although the field comment speaks of banner and feed only.
        refreshInterval = adPlacement.getAutoRefreshIntervalMs();
        //只有在广告格式为Banner的时候才会赋值
        if (adPlacement.getFormat() == AdFormat.BANNER) {
            // A non-positive in-place time turns the refresh off whatever the global switch says.
            // For example, with GlobalParam.bannerInvalidMinute 0 and
            // GlobalParam.bannerInvalidEnable true, bannerInvalidEnable ends false. For non-banner
            // formats neither field is written, so they stay false and 0.
            if (GlobalParam.bannerInvalidMinute <= 0) {
                bannerInvalidEnable = false;
            } else {
                //在位时间有值时以全局开关为准
                bannerInvalidEnable = GlobalParam.bannerInvalidEnable;
            }
            // Copied even when it is zero or negative, so read bannerInvalidEnable rather than
            // this value to decide whether refresh applies.
            bannerInvalidMinute = GlobalParam.bannerInvalidMinute;
        }

        showIntervalLimit = adPlacement.getShowIntervalLimitMs();
        // True when the placement's ad unit list has no entries. This line and those above sit
        // outside the try in parseConfigValue, so anything they throw reaches the caller of the
        // constructor.
        isEmptyAdSource = adPlacement.getAdUnitList().isEmpty();
        parseConfigValue(adPlacement);
    }

    /**
     * Chooses the converter by adPlacement.getFormat(); a null bean from the converter leaves that
     * format's fields untouched. Any exception is caught at the end, so fields assigned before the
     * throwing line keep their new values and the rest keep their defaults.
     */
    private void parseConfigValue(AdPlacement adPlacement) {
        try {
            switch (adPlacement.getFormat()) {
                case AdFormat.BANNER:
                    AdFillBannerBean adFillBannerBean = ConfigConverter.getAdFillBannerBean(adPlacement.getConfigValue());

                    // Banner mapping: dislikeButton, closeAction and both close-button flags count
                    // as true only when exactly 1. showDelayTime is turned into milliseconds and
                    // capped at 10000, so 2 gives 2000, 10 gives 10000, and 12 is capped to 10000.
                    if (adFillBannerBean != null) {
                        this.bannerShowDirection = adFillBannerBean.showDirection;
                        this.bannerWidthScale = adFillBannerBean.width;
                        this.bannerHeightScale = adFillBannerBean.height;
                        this.bannerShowCloseButton = adFillBannerBean.dislikeButton == 1;
                        this.bannerCloseActionVip = adFillBannerBean.closeAction == 1;

                        // A fresh list replaces the default one, so the backgrounds are exactly
                        // those in bgId, in server order, each keeping its own color and weight.
                        this.bannerBackgroundList = new ArrayList<>();
                        // A null bgId makes this loop throw; the catch below only prints it. In
                        // that case the delay, click-button, native-click, close-button and
                        // show-time fields after the loop keep their defaults.
                        for (AdFillBannerBean.AdFillBannerBgBean backgroundBean : adFillBannerBean.bgId) {
                            BannerBackground background = new BannerBackground();
                            background.color = backgroundBean.color;
                            background.weight = backgroundBean.weight;
                            this.bannerBackgroundList.add(background);
                        }

                        //超过10s限制为10s  单位：毫秒
                        this.bannerShowDelayTime = adFillBannerBean.showDelayTime > 10 ? 10000 : (int) (adFillBannerBean.showDelayTime * 1000);
                        this.bannerClickButtonType = adFillBannerBean.clickButtonType;
                        this.bannerClickButtonShow = adFillBannerBean.clickButtonShow;
                        // The banner bean also carries the native click settings, so banner
                        // placements fill nativeClickAvailableView and nativeClickAction here. The
                        // NATIVE case does not set them.
                        this.nativeClickAvailableView = adFillBannerBean.nativeClickAvailableView;
                        this.nativeClickAction = adFillBannerBean.nativeClickAction;
                        this.closeButtonSize = adFillBannerBean.closeButtonSize;
                        this.isShowCloseButtonForNormal = adFillBannerBean.isShowCloseButtonForNormal == 1;
                        this.isShowCloseButtonForNative = adFillBannerBean.isShowCloseButtonForNative == 1;
                        // Copied without the multiplication by 1000 applied to the other time
                        // fields.
                        this.launchBannerShowTime = adFillBannerBean.showTime;
                    }
                    break;

                case AdFormat.SPLASH:
                    AdFillSplashBean adFillSplashBean = ConfigConverter.getAdFillSplashBean(adPlacement.getConfigValue());

                    if (adFillSplashBean != null) {
                        // Int arithmetic: arouseTime 3 gives 3000 ms, and arouseTimeout is scaled
                        // the same way two lines below.
                        this.splashArouseTime = adFillSplashBean.arouseTime * 1000;
                        this.splashFullScreenClick = adFillSplashBean.isFullScreenClick == 1;
                        // Stored unchanged, to be compared against SPLASH_FILLSTYLE_FULLSCREEN or
                        // SPLASH_FILLSTYLE_HYBRID.
                        this.splashFillStyle = adFillSplashBean.fillStyle;
                        this.splashArouseLoadTimeout = adFillSplashBean.arouseTimeout * 1000;
                        this.splashClickButtonType = adFillSplashBean.clickButtonType;
                    }
                    break;

                case AdFormat.INTERSTITIAL:
                    AdFillInterstitialBean adFillInterstitialBean = ConfigConverter.getAdFillInterstitialBean(adPlacement.getConfigValue());

                    if (adFillInterstitialBean != null) {
                        // firstTime 5 becomes 5000 ms.
                        this.interstitialFirstTime = adFillInterstitialBean.firstTime * 1000;
                        this.interstitialFullViewClick = adFillInterstitialBean.isFullViewClick == 1;
                    }
                    break;

                case AdFormat.FULL_VIDEO:
                    ConfigConverter.getAdFillFullVideoBean(adPlacement.getConfigValue());
                    break;

                case AdFormat.REWARD_VIDEO:
                    ConfigConverter.getAdFillRewardedVideoBean(adPlacement.getConfigValue());
                    break;

                case AdFormat.NATIVE:
                    AdFillNativeBean adFillNativeBean = ConfigConverter.getAdFillNativeBean(adPlacement.getConfigValue());

                    if (adFillNativeBean != null) {
                        // Stored under the field name natvieShowPlaceID exactly as spelled.
                        this.natvieShowPlaceID = adFillNativeBean.showPlaceID;
                        this.nativeShowClose = adFillNativeBean.dislikeButton == 1;

                        this.mvFloatFirstTime = adFillNativeBean.firstTime * 1000;
                        this.mvFloatShowTime = adFillNativeBean.showTime * 1000;
                        this.nativeFullScreenClick = adFillNativeBean.isFullViewClick == 1;
                    }
                    break;

                case AdFormat.VIDEO_PATCH:
                    AdFillVideoPatchBean videoPatchBean = ConfigConverter.getAdFillVideoPatchBean(adPlacement.getConfigValue());
                    if (videoPatchBean != null) {
                        this.videoPatchFirstTime = videoPatchBean.firstTime * 1000;
                        this.videoPatchShowScene = videoPatchBean.showScene;
                        this.videoPatchFullViewClick = videoPatchBean.isFullViewClick == 1;
                    }
                    break;
                case AdFormat.FLOATING_BANNER:
                    AdFillFloatingBannerBean floatingBannerBean = ConfigConverter.getAdFillFloatingBannerBean(adPlacement.getConfigValue());
                    if (floatingBannerBean != null) {
                        this.floatingBannerIsShowOnMV = floatingBannerBean.isShowOnMV;
                        this.floatingBannerFirstTime = floatingBannerBean.firstTime * 1000;
                    }
                    break;

                // Formats without a case leave every format-specific field at its default.
                default:
                    break;
            }
        } catch (Exception e) {
            // Construction still completes, so a caller gets a partly filled object with no sign
            // of the failure besides the printed trace.
            e.printStackTrace();
        }
    }

    /**
     * Prints only a subset of the fields. The refresh interval, show limits, click-button settings
     * and the native and floating banner fields are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BPlacementConfig{");
        sb.append("showAdAfteractivatedMinite=").append(showAdAfteractivatedMinite);
        sb.append(", isEmptyAdSource=").append(isEmptyAdSource);
        sb.append(", bannerShowDirection=").append(bannerShowDirection);
        sb.append(", bannerWidthScale=").append(bannerWidthScale);
        sb.append(", bannerHeightScale=").append(bannerHeightScale);
        sb.append(", bannerShowCloseButton=").append(bannerShowCloseButton);
        sb.append(", bannerCloseActionVip=").append(bannerCloseActionVip);
        // Each BannerBackground prints with Object's default toString, since the inner class
        // defines none.
        sb.append(", bannerBackgroundList=").append(bannerBackgroundList);
        sb.append(", splashArouseTime=").append(splashArouseTime);
        sb.append(", splashFullScreenClick=").append(splashFullScreenClick);
        sb.append(", splashFillStyle=").append(splashFillStyle);
        sb.append(", interstitialFirstTime=").append(interstitialFirstTime);
        sb.append(", videoPatchFirstTime=").append(videoPatchFirstTime);
        sb.append(", natvieShowPlaceID=").append(natvieShowPlaceID);
        sb.append('}');
        return sb.toString();
    }

    //banner 的背景色
    public class BannerBackground {
        //背景的颜色
        public int color;
        //出现的权重
        public int weight;
    }

}
