/*
 * Holds shared constants in nested holder classes: load-callback statuses, string keys for log
 * entries, and numeric event codes for ad tracking. The only logic is TrackType.getTrackTypeDesc,
 * which turns an event code into a short lowercase label, so callers can record either the number
 * or a readable name for the same event.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

public class Const {


    /**
     * Tells which path delivered a load result: the real callback (0), a short-timeout report (1)
     * or a long-timeout error report (2). Keep the three values distinct so that a caller
     * comparing them can still tell the paths apart.
     */
    public static class LoadStatus {
        /**
         * 普通真实回调被调用
         */
        public static final int NORMAL_CALLBACK = 0;
        /**
         * 短超时上报被调用
         */
        public static final int SHORT_OVERTIME_CALLBACK = 1;
        /**
         * 长超时上报被调用
         */
        public static final int LONG_OVERTIME_ERROR_CALLBACK = 2;
    }


    /**
     * String keys for log entries: request state flags, the start, success and fail phases, and
     * user events such as click, impression, close, reward and video completion.
     */
    public static class LogKey {
        public static final String REQUEST = "request";
        public static final String IS_LOADING = "is_loading";
        public static final String IS_SHOWING = "is_showing";
        public static final String IS_LOADED = "is_loaded";
        public static final String REQUEST_RESULT = "request_result";
        /**
         * Unlike its neighbours, this value is camel case rather than lowercase with underscores,
         * so any reader matching on the key must use this exact spelling.
         */
        public static final String IS_WEMEDIASUCCESSANDOTHERFAIL = "isWeMediaSuccessAndOtherFail";

        public static final String START = "start";
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";

        public static final String CLICK = "click";
        public static final String IMPRESSION = "impression";
        public static final String CLOSE = "close";

        public static final String REWARD = "reward";
        public static final String VIDEO_COMPLETE = "video_complete";

    }

    /**
     * Integer codes for tracking events, in separate ranges: 1 to 15 for a single ad's life cycle,
     * 100 to 106 for the waterfall aggregation stage, and 200 upward for in-app show scenes and
     * banner timing.
     */
    public static class TrackType {
        public static final int AD_REQUEST_TYPE = 1;//请求
        public static final int AD_REQUEST_SUCCESS_TYPE = 2;//请求成功
        public static final int AD_REQUEST_FAIL_TYPE = 3;//请求失败
        public static final int AD_REQUEST_SHOW_TYPE = 4;//请求显示
        public static final int AD_SHOW_TYPE = 5;//实际显示
        public static final int AD_CLICK_TYPE = 6;//点击
        public static final int AD_SHOW_FAIL_TYPE = 7;  //显示广告失败
        public static final int AD_WIN_TYPE = 8;    //竞价胜利
        public static final int AD_LOSS_TYPE = 9;    //竞价失败
        public static final int AD_SHOW_AFTER_WIN_TYPE = 10;   //竞价胜利后，开始展示广告
        public static final int AD_GET_PRICE_TYPE = 11;   //开始竞价
        public static final int AD_GET_PRICE_SUCCESS_TYPE=12;//竞价成功
        public static final int AD_GET_PRICE_FAIL_TYPE=13;//竞价失败
        public static final int AD_MANUAL_CLOSE_TYPE = 14;//手动关闭广告
        public static final int AD_REWARD_VIDEO_COMPLETE_TYPE = 15;//激励视频完播触达

        public static final int AD_WATERFALL_INIT_TYPE = 100;//聚合初始化
        public static final int AD_WATERFALL_LOAD_TYPE = 101;//聚合加载
        public static final int AD_WATERFALL_LOAD_SUCCESS_TYPE = 102;//聚合加载成功
        public static final int AD_WATERFALL_LOAD_FAIL_TYPE = 103;//聚合加载失败
        public static final int AD_WATERFALL_REQUEST_SHOW_TYPE = 104;//聚合请求显示
        public static final int AD_WATERFALL_SHOW_FAIL_TYPE = 105;//聚合显示失败
        public static final int AD_WATERFALL_MANUAL_CLOSE_TYPE = 106;//聚合手动关闭

        /**
         * 应用内广告埋点，触达广告弹出场景
         */
        public static final int APP_AD_SHOW_SCENE_REACHED = 200;
        public static final int APP_AD_SHOW_SCENE_SHOWED = 201;
        public static final int APP_AD_SHOW_SCENE_UNSHOWN = 202;
        /**
         * 应用内横幅广告
         */
        public static final int APP_AD_BANNER_ALLOWED_TIME = 210;
        /**
         * Like the 200-range scene codes, 210 and 211 have no case in getTrackTypeDesc, so they
         * are labelled by their number.
         */
        public static final int APP_AD_BANNER_SHOWN_TIME = 211;

        /**
         * Maps a code to its label with one switch; for example 5 gives "show" and 102 gives
         * "waterfall_load_success". Codes without a case, such as 11 to 13 and everything from 200
         * up, fall through to the default branch.
         */
        public static String getTrackTypeDesc(int trackType) {
            String desc;
            switch (trackType) {
                case AD_REQUEST_TYPE:
                    desc = "load";
                    break;
                case AD_REQUEST_SUCCESS_TYPE:
                    desc = "load_success";
                    break;
                case AD_REQUEST_FAIL_TYPE:
                    desc = "load_fail";
                    break;
                case AD_REQUEST_SHOW_TYPE:
                    desc = "request_show";
                    break;
                case AD_SHOW_TYPE:
                    desc = "show";
                    break;
                case AD_CLICK_TYPE:
                    desc = "click";
                    break;
                case AD_SHOW_FAIL_TYPE:
                    desc = "show_fail";
                    break;
                case AD_WIN_TYPE:
                    desc = "win";
                    break;
                case AD_LOSS_TYPE:
                    desc = "loss";
                    break;
                case AD_SHOW_AFTER_WIN_TYPE:
                    desc = "show_after_win";
                    break;
                case AD_MANUAL_CLOSE_TYPE:
                    desc = "manual_close";
                    break;
                case AD_REWARD_VIDEO_COMPLETE_TYPE:
                    desc = "reward_video_complete";
                    break;
                case AD_WATERFALL_INIT_TYPE:
                    desc = "waterfall_init";
                    break;
                case AD_WATERFALL_LOAD_TYPE:
                    desc = "waterfall_load";
                    break;
                case AD_WATERFALL_LOAD_SUCCESS_TYPE:
                    desc = "waterfall_load_success";
                    break;
                case AD_WATERFALL_LOAD_FAIL_TYPE:
                    desc = "waterfall_load_fail";
                    break;
                case AD_WATERFALL_REQUEST_SHOW_TYPE:
                    desc = "waterfall_request_show";
                    break;
                case AD_WATERFALL_SHOW_FAIL_TYPE:
                    desc = "waterfall_show_fail";
                    break;
                case AD_WATERFALL_MANUAL_CLOSE_TYPE:
                    desc = "waterfall_manual_close";
                    break;
                // Unknown codes return their decimal text, so 201 becomes "201"; the result is
                // never null, and every int yields some label.
                default:
                    desc = Integer.toString(trackType);
                    break;
            }
            return desc;

        }
    }

}
