/*
 * Share channels, each pairing a display name with a string code; fromShareTypeString maps an
 * incoming code to a constant, and the static helpers turn a constant into text for toasts or
 * labels.
 */
package share.channel;

import android.text.TextUtils;

public enum ShareChannel {
    /**
     * Codes repeat the CHANNEL_ constants, which are compile-time constants so the switch can use
     * them as case labels.
     */
    ALL("全部", "0"), WECHAT("微信", "1"), WECHAT_TIMELINE("微信朋友圈", "2"),
    QQ_FRIENDS("QQ好友", "3"),
    QQ_ZONE("QQ空间", "4"), SINA("微博", "5"), MORE("更多", "99");

    /**
     * 全部分享位
     */
    public static final String CHANNEL_ALL = "0";
    /**
     * 微信好友的分享位
     */
    public static final String CHANNEL_WECHAT = "1";
    /**
     * 微信朋友圈的分享位
     */
    public static final String CHANNEL_WECHAT_CIRCLE = "2";
    /**
     * QQ好友的分享位
     */
    public static final String CHANNEL_QQ = "3";
    /**
     * QQ空间的分享位
     */
    public static final String CHANNEL_Q_ZONE = "4";
    /**
     * 微博的分享位
     */
    public static final String CHANNEL_SINA = "5";
    /**
     * 更多
     */
    public static final String CHANNEL_MORE = "99";

    /**
     * Display text shown to users; value holds the numeric-string code.
     */
    private String name;

    private String value;

    ShareChannel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 根据传递回来的分享位确定分享的渠道
     * @param shareType 分享位
     * @return 渠道
     */
    public static ShareChannel fromShareTypeString(String shareType){
        // Null or empty codes yield MORE.
        if (TextUtils.isEmpty(shareType)){
            return MORE;
        }

        switch (shareType){
            case CHANNEL_WECHAT:
                return WECHAT;
            case CHANNEL_WECHAT_CIRCLE:
                return WECHAT_TIMELINE;
            case CHANNEL_QQ:
                return QQ_FRIENDS;
            case CHANNEL_Q_ZONE:
                return QQ_ZONE;
            case CHANNEL_SINA:
                return SINA;
            // Unknown codes, and also "0", land here, so ALL is never returned by this method.
            default:
                return MORE;
        }
    }

    public static String getPlatform4Toast(ShareChannel type) {
        // ALL, MORE and null fall through every branch and return the empty string.
        String platform = "";
        if (type == WECHAT || type == WECHAT_TIMELINE) {
            platform = "微信";
        } else if (type == QQ_ZONE || type == QQ_FRIENDS) {
            platform = "QQ";
        } else if (type == SINA) {
            platform = "微博";
        }
        return platform;
    }

    public static String getPlatformByShareType(ShareChannel channel){
        // Null gives the same text as MORE's display name.
        if (channel == null){
            return "更多";
        }
        return channel.getName();
    }

    public String getName() {
        return name;
    }

    public String getValue(){return value;}

}
