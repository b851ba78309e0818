/*
 * Holds the ad module's fixed values: relative server paths, format strings for the splash labels,
 * and nested classes that group integer or string codes for platforms, placements, ad types,
 * sizes, click actions, apps, durations, colours, ratios, close actions and analytics events. Each
 * group has its own numbering, so a code only means something inside its group. For the labels,
 * String.format(TEXT, 5) gives "5s" and String.format(SKIP_TEXT, 5) gives "5".
 */
package com.ralbetec.jalnoren.android.ad.base;

/**
 * 广告常量
 */
public class AdConstant {

    //广告配置地址
    public static final String AD_CONFIG_PLACE = "ad/GetPlace";
    //广告统计地址
    public static final String AD_ANALYSE = "Ad/StatView";
    //广告详情地址
    public static final String AD_COUNT = "Ad/Stat";
    //广告相关角标(右上)
    public static final int AD_CORNER_TOP = 3;

    //Splash-跳过广告文本
    public static final String SKIP_TEXT = "%d";
    //Splash-等待广告文本
    public static final String TEXT = "%ds";

    //平台类型
    public static final class PLATFORM {
        /**
         * These codes are neither contiguous nor in declaration order: NETWORK is -1, OTHER is 0,
         * and OWN (1000) and MADHOUSE (1003) are declared last, so refer to them by name, not by
         * position or range.
         */
        public static final int NETWORK = -1;
        public static final int OTHER = 0;
        public static final int GDT = 1001;
        public static final int BAIDU = 1002;
        public static final int TT = 1004;
        public static final int XM = 1005;
        public static final int PEAR = 1006;
        public static final int ZX = 1008;
        public static final int ZHAOCAI = 1009;
        public static final int PEAR_WAKE = 1012;
        public static final int DANGEBEI = 1014;
        public static final int OWN = 1000;
        public static final int MADHOUSE = 1003;
    }

    //广告位类型ID
    public static final class PLACE {
        //唤醒
        public static final int WAKE = 0;
        //开屏
        public static final int SPLASH = 1;
        //横幅
        public static final int BANNER = 2;
        //插屏
        public static final int INTERSTITIAL = 3;
        //信息流
        public static final int NATIVE = 4;
    }

    //广告位别名
    public static final class PLACE_NAME {
        //开屏
        public static final String SPLASH = "开屏";
        //业务
        public static final String BUSINESS = "业务广告";
        //非原生
        public static final String BOARD = "非原生广告";
    }

    //广告类型
    public static final class TYPE {
        /**
         * These differ from the PLACE codes for the same kind of ad: a splash is PLACE.SPLASH = 1
         * but TYPE.SPLASH = 3, and TYPE.NATIVE = 1 equals PLACE.SPLASH, so the two sets must not
         * be mixed.
         */
        public static final int NATIVE = 1;
        public static final int BANNER = 2;
        public static final int SPLASH = 3;
        public static final int INTERSTITIAL = 4;
        public static final int NATIVE_EXPRESS = 5;
        public static final int WAKE = 6;
        public static final int VIDEO = 7;
    }

    /**
     * Single-image sizes use 500 to 502 and the multi-image size uses 600, so none of them overlap
     * the TYPE or PLACE codes.
     */
    public static final class SIZE {
        public static final int SMALL_IMAGE = 500;
        public static final int BIG_IMAGE = 501;
        public static final int INTERSTITIAL = 502;
        public static final int MULTIIMAGE = 600;
    }

    //广告交互行为
    public static final class INTERACTION_TYPE {
        //消失
        public static final int DISMISS = -1;
        //应用内网页打开
        public static final int INNER_WEB_VIEW = 0;
        //应用外网页打开
        public static final int OUTER_WEB_VIEW = 1;
        //Apk下载
        public static final int APK = 2;
        //SDK
        public static final int SHOW = 3;
        //空
        public static final int NULL = 4;
        //业务外链
        public static final int BUSINESS = 5;
        //账户弹框
        public static final int ACCOUNT_POPUP = 6;
        //打开应用
        public static final int OPEN_APP = 7;
    }

    /**
     * Short lowercase string keys for apps; as strings they only match exactly, including case.
     */
    public static final class APP {
        public static final String TIANMAO = "tm";
        public static final String JINGDONG = "jd";
        public static final String PINDUODUO = "pdd";
        public static final String TAOBAO = "tb";
    }

    //APP打开方式
    public static final class APP_OPEN_TYPE {
        //网页形式
        public static final int WEB = 0;
        //SDK
        public static final int SDK = 1;
    }

    //插屏默认毫秒
    public static final class DURATION {
        /**
         * Millisecond values, as the group comment says: BANNER is 2500 ms, that is 2.5 s, and
         * TAIL is 250 ms, a tenth of it.
         */
        public static final long BANNER = 2500;
        public static final long TAIL = 250;
    }

    //Splash-时间颜色(背景色)
    public static final class SPLASH_COLOR {
        //蓝色
        public static final int BLUE = 0;
        //彩色
        public static final int COLOUR = 1;
        //淡绿色
        public static final int GREEN = 2;
        //灰色
        public static final int GREY = 3;
        //橙色
        public static final int ORANGE = 4;
    }

    //Banner-角标颜色
    public static final class BANNER_COLOR {
        //灰色
        public static final int GREY = 101;
        //红色
        public static final int RED = 102;
        //紫色
        public static final int VIOLET = 103;
        //蓝色
        public static final int BLUE = 104;
        //绿色
        public static final int GREEN = 105;
        //黄色
        public static final int YELLOW = 106;

    }

    //广告位比例
    public static final class RATIO {
        //横幅长尾图比例
        public static final String LONG_BANNER = "20*3";
        //横幅短尾图比例
        public static final String SHORT_BANNER = "13*3";
        //长尾图比例
        public static final String LONG_TAIL = "13*3";
        //短尾图比例
        public static final String SHORT_TAIL = "2*1";
    }

    //关闭广告-业务地址
    public static final class CLOSE_ACTION {
        /**
         * "Vip" is a prefix of both other values, so telling them apart needs an exact comparison;
         * a startsWith check on ACCOUNT would also match "VipPopup" and "VipPopupImg".
         */
        public static final String ACCOUNT_POPUP = "VipPopup";
        public static final String ACCOUNT_POPUP_IMAGE = "VipPopupImg";
        public static final String ACCOUNT = "Vip";
    }

    //广告统计
    public static final class ANALYSE {
        //test
        public static final String TEST = "test";
        //load
        public static final String LOAD = "load";
        //failed
        public static final String FAILED = "failed";
        //失败-show
        public static final String FAILED_SHOW = "failed_show";
        //失败-click
        public static final String FAILED_CLICK = "failed_click";
        //失败-request
        public static final String FAILED_REQUEST = "failed_request";
        //跳过
        public static final String SKIP = "skip";
        //关闭-account
        public static final String CLOSE = "close";
        //关闭-account_popup
        public static final String ACCOUNT_CLOSE = "account_close";
        //下载
        public static final String DOWNLOAD = "download";
        //账户弹框
        public static final String ACCOUNT = "account";
    }

}
