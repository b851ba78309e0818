package com.ralbetec.android.business1.playmodepolicy.constants;

import androidx.annotation.Keep;

/**
 * Description：
 * 播放策略相关常量
 */
@Keep
public class PlayModeConstants {

    // MD5 校验不一致时的异常信息
    public static String EXCEPTION_MD5_AUTH = "MD5 is no equal";
    // 金山云策略的id
    public static final String JINSHANYUN_POLICY_ID = "1";
    // ali_云点播->普通源策略的id
    public static final String ALI_NORMAL_POLICY_ID = "3";
    // 视频云--百度云策略id
    public static final String BAIDUYUN_POLICY_ID = "5";
    // 视频云-- 阿里云 pcdn容灾策略id
    public static final String ALI_PCDN_POLICY_ID = "7";
    // 视频云-- 腾讯云 普通源策略id
    public static final String TENCENT_NORMAL_POLICY_ID = "8";
    // 视频云-- 腾讯云 pcdn容灾策略id
    public static final String TENCENT_PCDN_POLICY_ID = "9";
    // 视频云-- 爱奇艺
    public static final String IQIYI_POLICY_ID = "100";
}
