/*
 * Reads and writes playback definition settings in the default PersistCache and decides which
 * codec definitions to request. Getters re-check the account: a saved resolution is reset to "-1"
 * when the VIP flag is set but the account is not VIP, and the blue-definition flag is cleared for
 * unauthorized accounts. H.265 requests depend on a stored support flag and an in-memory retry
 * counter that onH265PlayFailed lowers.
 */
package app.playback.settings;

import com.ralbetec.jalnoren.account.AccountCentre;

import app.log2.Logger;
import app.log2.PersistCache;

/**
 * 播放清晰度相关配置
 */
public class PlayDefinitionConfig {

    /**
     * H265 播放失败后剩余的尝试次数
     */
    private static int h265RetryCount = 3;


    /**
     * A VIP-only setting ("1") read while the account is not VIP is cleared through
     * resetDefinition, so later calls also return the "-1" default.
     */
    public static String getPlayDefinitionType() {
        if ("1".equals(getVipFlag()) && !AccountCentre.getInstance().isVip()) {
            resetDefinition();
            return "-1";
        } else {
            return PersistCache.getDefault().getString("play_definition_resolution_type", "-1");
        }
    }

    /**
     * 功能描述:  获取H265清晰度配置
     */
    public static String getH265Definitions() {
        // H.265 stays in the request ("0,1") while the device is marked as supported or retries
        // remain; "0" alone is sent only when both have failed. For example, on an unsupported
        // device, three onH265PlayFailed calls bring the count from 3 to 0, and from then on the
        // method returns "0".
        boolean isH265Supported = isH265Supported();
        String definitions;
        if (!isH265Supported && h265RetryCount <= 0) {
            definitions = "0";
            Logger.logTrace("H265", "不支持请求播放H265，且次数小等于0");
        } else {
            definitions = "0,1";
            Logger.logTrace("H265", "请求播放H265");
        }
        Logger.logTrace("H265", "当前请求参数为 ：" + definitions);
        return definitions;
    }

    /**
     * Reading the flag for an unauthorized account also clears the stored value, so it stays off
     * after that account later authorizes.
     */
    public static boolean isBlueDefinition() {
        if (!AccountCentre.getInstance().isAuthorized()) {
            setBlueDefinition(false);
            return false;
        } else {
            return PersistCache.getDefault().getBoolean("play_definition_blue", false);
        }
    }

    /**
     * 功能描述: 设备是否支持H265播放
     */
    public static boolean isH265Supported() {
        boolean isH265Supported = PersistCache.getDefault().getBoolean("play_support_h265", false);
        Logger.logTrace("H265", "本地是否有记录支持播放H265 ：" + (isH265Supported ? "支持" : "不支持"));
        return isH265Supported;
    }

    public static void resetDefinition() {
        setResolutionType("-1");
        setResolutionTypeName("");
        PersistCache.getDefault().putBoolean("choose_play_definition", false);
    }

    /**
     * 功能描述: 记录当前设备是否支持H265播放
     */
    public static void setH265Supported(boolean supported) {
        Logger.logTrace("H265", "保存是否支持播放H265 ：" + (supported ? "支持" : "不支持"));
        PersistCache.getDefault().putBoolean("play_support_h265", supported);
    }

    /**
     * 功能描述: 每次h265播放报错时调用，减少剩余尝试次数
     */

    public static void onH265PlayFailed() {
        // The counter is kept in memory only, starts at 3 in each process and can go below zero.
        h265RetryCount = h265RetryCount - 1;
        Logger.logTrace("H265", "H265播放失败，当前还有" + h265RetryCount + "次机会");
    }

    public static String getBlueDefinitionFlag() {
        return isBlueDefinition() ? "1" : "0";
    }

    /**
     * Any non-zero value, not only 1, maps to H265.
     */
    public static String getCodecName(int isH265) {
        return 0 == isH265 ? "H264" : "H265";
    }

    public static String getVipFlag() {
        return PersistCache.getDefault().getBoolean("play_definition_is_vip", false) ? "1" : "0";
    }

    public static void setBlueDefinition(boolean isBlueDefinition) {
        PersistCache.getDefault().putBoolean("play_definition_blue", isBlueDefinition);
    }

    public static void setResolutionType(String value) {
        PersistCache.getDefault().putString("play_definition_resolution_type", value);
    }

    public static void setResolutionTypeName(String name) {
        PersistCache.getDefault().putString("play_definition_resolution_type_name", name);
    }
}
