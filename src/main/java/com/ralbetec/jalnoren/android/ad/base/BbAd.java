/*
 * Keeps the SDK's global state in two singletons. Builder is created eagerly and carries the
 * colours, client IP and log switch. Setting is created lazily and records the moment of first use
 * plus an interstitial flag. initConfig touches Setting before returning Builder, so startTime is
 * fixed no later than the first configuration call.
 */
package com.ralbetec.jalnoren.android.ad.base;

import android.content.Context;

import com.ralbetec.jalnoren.android.ad.util.AdCountUtil;
import com.ralbetec.jalnoren.android.ad.util.AdLog;

/**
 * 广告SDK入口：全局配置（Builder）、运行时设置（Setting）与统计上报
 */
public class BbAd {

    /**
     * 取得全局配置，可接着设置
     */
    public static Builder initConfig(Context context) {
        Setting.getDefault(context);
        return Builder.getDefault();
    }

    /**
     * 把本地的展示/点击统计全部上报
     */
    public static void postAdCount(Context context) {
        AdCountUtil.postAdCount(context);
    }

    public static class Builder {
        /**
         * Eager instance: every getDefault and initConfig call returns this same object, so
         * settings are shared across the process.
         */
        private static final Builder DEFAULT = new Builder();

        /**
         * The defaults are opaque colours in #AARRGGBB form; ip stays empty until setIp is called.
         */
        private String mainColor = "#FF2D6CDF";
        private String toolBarColor = "#FF202020";
        private String ip = "";
        private boolean log;

        public static Builder getDefault() {
            return DEFAULT;
        }

        public Builder setLog(boolean log) {
            this.log = log;
            // AdLog is switched in the same call, so the stored flag and the logger agree after
            // every setLog.
            AdLog.setEnable(log);
            return this;
        }

        public boolean isLog() {
            return log;
        }

        public Builder setMainColor(String mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        public String getMainColor() {
            return mainColor;
        }

        public Builder setToolBarColor(String toolBarColor) {
            this.toolBarColor = toolBarColor;
            return this;
        }

        public String getToolBarColor() {
            return toolBarColor;
        }

        /**
         * 服务端返回的客户端IP
         */
        public void setIp(String ip) {
            // Returns nothing, so unlike the other setters it cannot be chained.
            this.ip = ip;
        }

        public String getIp() {
            return ip;
        }
    }

    public static class Setting {
        /**
         * volatile lets the double-checked creation in getDefault hand a fully built Setting to
         * other threads.
         */
        private static volatile Setting instance;

        /**
         * Captured when the single instance is built, that is, on the first getDefault call.
         */
        private final long startTime = System.currentTimeMillis();
        /**
         * Starts false and is changed only through its setter.
         */
        private boolean destroyedOnInterstitialAdShowing;

        public static Setting getDefault(Context context) {
            if (instance == null) {
                synchronized (Setting.class) {
                    if (instance == null) {
                        instance = new Setting();
                    }
                }
            }
            return instance;
        }

        /**
         * SDK 首次使用的时刻（ms）
         */
        public long getStartTime() {
            return startTime;
        }

        /**
         * 插屏广告展示时页面被销毁
         */
        public boolean isDestroyedOnInterstitialAdShowing() {
            return destroyedOnInterstitialAdShowing;
        }

        public void setDestroyedOnInterstitialAdShowing(boolean destroyedOnInterstitialAdShowing) {
            this.destroyedOnInterstitialAdShowing = destroyedOnInterstitialAdShowing;
        }
    }
}
