package com.cyvenor.sdkwrapper.lib;

/**
 * 芒果TV SDK各种状态回调接口 定义
 *
 */

public class SdkListener {

    
    /**
     * The result arrives as a String such as "101000"; compare it with equals, because == tests
     * object identity, not content.
     */
    public interface SdkAuthResultListener {
        /**
         * SDK鉴权结果
         * @param result 鉴权码 具体定义看 SdkAuthResultType
         */
        public void onAuthResult(String result);
    }

    public interface SdkAdListener {
        /**
         * 播放前广告准备
         */
        public void onAdPrepare();

        /**
         * 广告倒计时
         * @param time 播放广告还2s，值为2
         */
        public void onAdCutDown(int time);

        /**
         * 广告播放
         */
        public void onStartPlaying();

        /**
         * 广告结束播放
         */
        public void onAdComplete();

        /**
         * 广告点击
         */
        public void onAdClick(String url);
    }

    public interface SdkVideoListener {
        /**
         * video准备完成
         */
        public void onVideoPrepare();

        /**
         * video开始播放
         */
        public void onVideoStartPlaying();

        /**
         * video播放完成
         */
        public void onVideoComplete();

        /**
         * 视频清晰度变化完成
         */
        public void onVideoDefiniTonChanged();

        /**
         * 视频清晰度切换中
         */
        public void onVideoDefinitonChanging();
        
        /**
         * video加载中 仅仅加载buffering
         * @param current 当前播放位置
         */
        public void onVideoloadind(int current);
    }

    /**
     * Same rule as the auth result: match error strings with equals against SdkErrorType.
     */
    public interface SdkErrorListener {
        /**
         * 视频错误回调
         * @param error 错误码  具体定义看 SdkErrorType
         */
        public void onError(String error);
    }
    public interface DlnaListenr{
    	public void onStartDlna(String deviceName);
    	/**
    	 * No argument is passed, so the listener cannot tell one failure cause from another.
    	 */
    	public void onDlnaFailed();
    }

}
