/*
 * Holds the fixed codes used with the player interface and its listeners, each group a nested
 * class of static finals. The groups are int definition levels, int stretch modes and int player
 * states, plus String codes for authorization results and errors. The String codes are the ones
 * onAuthResult and onError report, as their comments point to SdkAuthResultType and SdkErrorType.
 * Being Strings, they match by content with equals, while == compares references.
 */
package com.cyvenor.sdkwrapper.lib;

/**
 * 芒果TV SDK常量
 *
 */
public class SdkPlayerConstants {
	

    /**
     * 清晰度类型
     */
    public final static class SdkDefiniTonType {
        /**
         * Consecutive values 0 to 4. IPlayerCore takes and returns definitions as plain ints, so
         * nothing in the type limits them to this range.
         */
        public final static int DEFINITION_FLOW = 0;

        public final static int DEFINITION_NORMAL = 1;

        public final static int DEFINITION_HIGH = 2;

        public final static int DEFINITION_SUPER = 3;
        
        public final static int DEFINITION_BLUE = 4;
    }
    
    /**
     * 拉伸方式
     */
    public final static class SdkAsceptRaTo {
        public final static int KEEP = 0;
        public final static int FILL = 1;
        /**
         * Value 2 has no name here, so the modes run 0, 1, 3.
         */
        public final static int KEEP_WITHOUT_CUTOUT = 3;
    }
    /**
     * SDK鉴权结果
     */
    public final static class SdkAuthResultType {
        
        /**
         * All nine codes share the 1010 prefix. Only 101000 means success, and each other code
         * names a kind of failure.
         */
        public final static String AUTH_SUCCESS = "101000";//鉴权成功
        public final static String AUTH_FAILED = "101001";//鉴权失败
        public final static String AUTH_FAILED_JUST_LOOK = "101002";//仅仅看
        public final static String AUTH_FAILED_IP_NOT_PERMITTED = "101003";//ip不允许
        public final static String AUTH_FAILED_REQUEST_SOURCE_OFFLINE = "101004";//请求源未上线
        public final static String AUTH_FAILED_NETWORK_ERROR = "101005";//网络出错
        public final static String AUTH_FAILED_NO_RESOURCE = "101006";//鉴权无资源
        public final static String AUTH_FAILED_NO_AT = "101007";//无AT
        public final static String AUTH_FAILED_VIP = "101008";//会员视频
        
    }
    /**
     * SDK播放状态
     */
    public final static class SdkPlayerStatus {
        /**
         * States are consecutive from 0 to 10, one int per state.
         */
        public final static int IDLE = 0; // 初始状态
        public final static int AUTHOTZING = 1; // 鉴权中...
        public final static int AD_PLAYING = 2; // 播放广告中...
        public final static int PREPARING = 3; // 视频准备中...
        public final static int PREPARIED = 4; // 视频准备完成
        public final static int VIDEO_BUFFERING = 5; // 视频卡顿
        public final static int VIDEO_PLAYING = 6; // 视频播放中...
        public final static int VIDEO_PAUSED = 7; // 视频暂停...
        public final static int SUSPENDED = 8; // 中止状态
        public final static int COMPLETE = 9; //视频播放完成
        public final static int RELEASED = 10; //视频播放释放
    }
    
    public final static class SdkErrorType {
        /**
         * Prefixes group the codes: 0201 for URL, 0401 for network and playback, and 0301 for
         * definition switching, whose codes are listed out of numeric order.
         */
        public final static String ERROR_URL = "020100";//url错误
        public final static String ERROR_URL_NETWORK = "020101";//url访问错误
        public final static String ERROR_NETWORK_ERROR = "040100";//网络出错
        public final static String ERROR_DECODE_ERROR = "040101";//解码错误
        public final static String ERROR_RUNING_TIME_ERROR = "040102";//运行错误
        public final static String ERROR_RUNING_TIME_UNKNOWN = "040103";//未知错误
        public final static String ERROR_CHANGE_DEFINITON_NETWORK = "030105";//清晰度网络错误
        public final static String ERROR_CHANGE_DEFINITION_NOT_EXIST = "030107";//清晰度不存在
        public final static String ERROR_CHANGE_DEFINITION_SERVICE = "030106";//清晰度服务器错误
        public final static String ERROR_CHANGE_DEFINITION_VIP = "030101";//请求清晰度是VIP
        public final static String ERROR_CHANGE_DEFINITION_PLAYER = "030108";//清晰度播放器错误
    }
}
