/*
 * Replaces placeholder macros in ad tracking URLs with runtime values and sends report requests.
 * Each builder returns "" for null or empty input and replaces a macro only when it appears, one
 * macro at a time. getAdUrl chains getXMAdUrl and then getXWUAdUrl. getShuChuanAdUrl fills a
 * larger set that includes battery level, NetworkUtil's connection type and getProvider2 carrier
 * code, and a device identifier. reportAd splits a comma-separated list, expands each entry
 * through getAdUrl with a 0x0 size, and sends each one.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.apibase.net.ApiBaseModel;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bridge.NetManagerBridge;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import app.identity.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReportUtil {
    /**
     * 广告上报地址
     */
    public static String getAdUrl(String originUrl, int creativeWidth, int creativeHeight) {
        // Both passes fill __WIDTH__ and __HEIGHT__ with the same values, so the first pass
        // already settles them. For example, "u?w=__WIDTH__&r={REQWIDTH}" with 320x50 ends as
        // "u?w=320&r=320".
        String tempAdUrl = ReportUtil.getXMAdUrl(originUrl, creativeWidth, creativeHeight);
        originUrl = ReportUtil.getXWUAdUrl(tempAdUrl, creativeWidth, creativeHeight);
        return originUrl;
    }

    /**
     * 顺传广告上报地址
     */
    public static String getShuChuanAdUrl(Context context, String originUrl, int creativeWidth, int creativeHeight, String creativeId,
                                          int playTime, int videoTime) {
        String url = originUrl;
        // A null originUrl also returns "" here, so callers never get null back.
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }

        //点击或按键触发广告的时间戳点击上报(ms)
        if (url.contains("__TS__")) {
            // Each millisecond macro (__TS__, __DTS__, __STS__, __ETS__) reads the clock
            // separately, so they can differ by a few milliseconds. getXMAdUrl instead shares a
            // single reading.
            url = url.replace("__TS__", String.valueOf(System.currentTimeMillis()));
        }
        //广告辅助点击的X坐标(固定为0)
        if (url.contains("__AUX__")) {
            url = url.replace("__AUX__", String.valueOf(0));
        }

        //广告辅助点击的Y坐标(固定为0)
        if (url.contains("__AUY__")) {
            url = url.replace("__AUY__", String.valueOf(0));
        }

        //广告辅助点击的X坐标(固定为0)
        if (url.contains("__ADX__")) {
            url = url.replace("__ADX__", String.valueOf(0));
        }

        //广告辅助点击的Y坐标(固定为0)
        if (url.contains("__ADY__")) {
            url = url.replace("__ADY__", String.valueOf(0));
        }

        //Server侧广告展示点击的X坐标(固定为0)
        if (url.contains("__SDX__")) {
            url = url.replace("__SDX__", String.valueOf(0));
        }

        //Server侧广告展示点击的Y坐标(固定为0)
        if (url.contains("__SDY__")) {
            url = url.replace("__SDY__", String.valueOf(0));
        }

        //Server侧广告辅助点击的X坐标(固定为0)
        if (url.contains("__SUX__")) {
            url = url.replace("__SUX__", String.valueOf(0));
        }

        //Server侧广告辅助点击的Y坐标(固定为0)
        if (url.contains("__SUY__")) {
            url = url.replace("__SUY__", String.valueOf(0));
        }

        //Server侧视频进度时间(ms)
        if (url.contains("__VD__")) {
            url = url.replace("__VD__", String.valueOf(playTime));
        }

        //Unix时间戳(s)
        if (url.contains("__UTS__")) {
            // Seconds come from integer division, which truncates: 12999 ms becomes 12.
            url = url.replace("__UTS__", String.valueOf(System.currentTimeMillis() / 1000));
        }

        //点击区域的宽
        if (url.contains("__SW__")) {
            url = url.replace("__SW__", String.valueOf(creativeWidth));
        }

        //点击区域的高
        if (url.contains("__SH__")) {
            url = url.replace("__SH__", String.valueOf(creativeHeight));
        }

        //Server侧广告点击的上报时间戳点击上报(ms)
        if (url.contains("__DTS__")) {
            url = url.replace("__DTS__", String.valueOf(System.currentTimeMillis()));
        }

        //点击或按键触发广告展示时间戳(ms)
        if (url.contains("__STS__")) {
            url = url.replace("__STS__", String.valueOf(System.currentTimeMillis()));
        }

        //点击或按键结束广告展示时间戳(ms)
        if (url.contains("__ETS__")) {
            url = url.replace("__ETS__", String.valueOf(System.currentTimeMillis()));
        }

        int batteryLevel;
        try {
            // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
            // battery intent without registering anything. EXTRA_LEVEL is used raw, not divided by
            // EXTRA_SCALE. A null intent or any other exception leaves the level at 0.
            batteryLevel = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        } catch (Exception e) {
            batteryLevel = 0;
            e.printStackTrace();
        }

        //电量(0-100 无符号int)
        if (url.contains("__BL__")) {
            url = url.replace("__BL__", String.valueOf(batteryLevel));
        }

        //无网络: 0，未识别: 1，2G: 2，3G: 3，4G: 4，5G:5，wifi: 100，有线网: 101
        if (url.contains("__NT__")) {
            // The connection type and carrier lookups run only when their macro appears in the
            // URL.
            url = url.replace("__NT__", String.valueOf(NetworkUtil.getNetworkType(context)));
        }

        //1: 移动，2: 联通，3: 电信，99: 其他
        if (url.contains("__CA__")) {
            url = url.replace("__CA__", String.valueOf(NetworkUtil.getProvider2(context)));
        }

        //下载点击区域X坐标(固定为0)
        if (url.contains("__DX__")) {
            url = url.replace("__DX__", String.valueOf(0));
        }

        //下载点击区域Y坐标(固定为0)
        if (url.contains("__DY__")) {
            url = url.replace("__DY__", String.valueOf(0));
        }

        //上屏点击区域X坐标(固定为0)
        if (url.contains("__UX__")) {
            url = url.replace("__UX__", String.valueOf(0));
        }

        //上屏点击区域Y坐标(固定为0)
        if (url.contains("__UY__")) {
            url = url.replace("__UY__", String.valueOf(0));
        }

        //请求宽度
        if (url.contains("__RW__")) {
            url = url.replace("__RW__", String.valueOf(creativeWidth));
        }

        //请求高度
        if (url.contains("__RH__")) {
            url = url.replace("__RH__", String.valueOf(creativeHeight));
        }

        //顺传创意Id
        if (url.contains("__CID__")) {
            url = url.replace("__CID__", creativeId);
        }

        //安北侧广告的 A B 坐标(固定为空)
        if (url.contains("__ABCOORD__")) {
            url = url.replace("__ABCOORD__", String.valueOf(""));
        }

        //上屏侧广告的区域转化坐标(固定为空)
        if (url.contains("__RECOORD__")) {
            url = url.replace("__RECOORD__", String.valueOf(""));
        }

        //UUID(当前用iemi填充,如果获取不到，使用oaid)
        if (url.contains("__UUID__")) {
            // Prefers the IMEI. When the IMEI is empty it uses the OAID from the configured
            // callback, and it inserts "" when there is no callback or the callback returns
            // nothing.
            String tempOAID = "";
            AdConfig.IOaidCallBack oaidCallBack = JalnoRenAd.getInstance().getAdConfig().getOaidCallBack();
            if (oaidCallBack != null) {
                tempOAID = oaidCallBack.getOaid();

                if (TextUtils.isEmpty(tempOAID)) {
                    tempOAID = "";
                }
            }

            url = url.replace("__UUID__", TextUtils.isEmpty(DeviceInfo.getImei()) ? tempOAID : DeviceInfo.getImei());
        }

        //经度(固定为空)
        if (url.contains("__LONGITUDE__")) {
            url = url.replace("__LONGITUDE__", String.valueOf(""));
        }

        //纬度(固定为空)
        if (url.contains("__LATITUDE__")) {
            url = url.replace("__LATITUDE__", String.valueOf(""));
        }

        // 点击触发下载事件时间戳(单位秒)
        if (url.contains("__DTSEC__")) {
            url = url.replace("__DTSEC__", String.valueOf(System.currentTimeMillis() / 1000));
        }

        // 视频时长，单位：ms
        if (url.contains("__VIDEO_TIME__")) {
            url = url.replace("__VIDEO_TIME__", String.valueOf(videoTime));
        }

        // 视频开始播放的位置，单位：ms
        if (url.contains("__BEGIN_TIME__")) {
            url = url.replace("__BEGIN_TIME__", String.valueOf(0));
        }

        // 视频结束播放的位置，单位：ms
        if (url.contains("__END_TIME__")) {
            url = url.replace("__END_TIME__", String.valueOf(playTime));
        }

        // 是否从第一帧开始播放，1是 0否
        if (url.contains("__PLAY_FIRST_FRAME__")) {
            url = url.replace("__PLAY_FIRST_FRAME__", String.valueOf(1));
        }

        // 是否做到了播放的最后一帧，1是 0否
        if (url.contains("__PLAY_LAST_FRAME__")) {
            // Writes 1 only when the duration is known and playback reached it: playTime 15000
            // with videoTime 15000 gives 1. A videoTime of 0 always gives 0.
            url = url.replace("__PLAY_LAST_FRAME__", videoTime != 0 && playTime >= videoTime ? String.valueOf(1) : String.valueOf(0));
        }

        // 0竖屏 1横屏
        if (url.contains("__PLAY_SCENE__")) {
            url = url.replace("__PLAY_SCENE__", String.valueOf(1));
        }

        // 0自动 1手动
        if (url.contains("__PLAY_TYPE__")) {
            url = url.replace("__PLAY_TYPE__", String.valueOf(1));
        }

        // 播放行为
        if (url.contains("__PLAY_BEAVIOR__")) {
            url = url.replace("__PLAY_BEAVIOR__", String.valueOf(1));
        }

        // 播放状态
        if (url.contains("__PLAY_STATUS__")) {
            url = url.replace("__PLAY_STATUS__", String.valueOf(0));
        }

        return url;
    }

    /**
     * 小米广告上报url地址
     */
    public static String getXMAdUrl(String originUrl, int creativeWidth, int creativeHeight) {
        String url = originUrl;
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        //广告宽度
        if (url.contains("__WIDTH__")) {
            url = url.replace("__WIDTH__", String.valueOf(creativeWidth));
        }
        //广告高度
        if (url.contains("__HEIGHT__")) {
            url = url.replace("__HEIGHT__", String.valueOf(creativeHeight));
        }
        //用户手指落下时距离广告区域左上角的X轴偏移距离(没取到)
        if (url.contains("__DOWN_X__")) {
            url = url.replace("__DOWN_X__", String.valueOf(0));
        }

        //用户手指落下时距离广告区域左上角的Y轴偏移距离(没取到)
        if (url.contains("__DOWN_Y__")) {
            url = url.replace("__DOWN_Y__", String.valueOf(0));
        }

        //用户手指抬起时距离广告区域左上角的X轴偏移距离(没取到)
        if (url.contains("__UP_X__")) {
            url = url.replace("__UP_X__", String.valueOf(0));
        }

        //用户手指抬起时距离广告区域左上角的Y轴偏移距离(没取到)
        if (url.contains("__UP_Y__")) {
            url = url.replace("__UP_Y__", String.valueOf(0));
        }

        // 开始和结束使用同一个毫秒级时间戳
        String startClickTime = String.valueOf(System.currentTimeMillis());
        if (url.contains("__EVENT_TIME_START__")) {
            url = url.replace("__EVENT_TIME_START__", startClickTime);
        }

        if (url.contains("__EVENT_TIME_END__")) {
            url = url.replace("__EVENT_TIME_END__", startClickTime);
        }

        return url;
    }

    /**
     * 小米广告包下载上报url地址
     */
    public static List<String> getXMAppAdUrl(List<String> ls, String clickId) {
        // Returns null, not an empty list, for null or empty input. Otherwise it rewrites the
        // given list in place with set and returns that same list, so the list must be mutable.
        if (ls == null || ls.isEmpty()) {
            return null;
        }

        for (int i = 0; i < ls.size(); i++) {
            String url = ls.get(i);
            if (url.contains("__CLICK_ID__")) {
                // An empty or null clickId becomes "", which removes the macro instead of leaving
                // it in the URL.
                url = url.replace("__CLICK_ID__", TextUtils.isEmpty(clickId) ? "" : clickId);
                ls.set(i, url);
            }
        }

        return ls;
    }

    /**
     * 点吧点吧上报Url
     */
    public static String getXWUAdUrl(String originUrl, int creativeWidth, int creativeHeight) {
        // Request size and material size both take the same creative width and height, and all
        // touch offsets are fixed at 0.
        String url = originUrl;
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // 请求的广告宽
        if (url.contains("{REQWIDTH}")) {
            url = url.replace("{REQWIDTH}", String.valueOf(creativeWidth));
        }

        // 请求的广告高
        if (url.contains("{REQHEIGHT}")) {
            url = url.replace("{REQHEIGHT}", String.valueOf(creativeHeight));
        }
        //广告素材宽度值
        if (url.contains("__WIDTH__")) {
            url = url.replace("__WIDTH__", String.valueOf(creativeWidth));
        }

        //广告素材高度值
        if (url.contains("__HEIGHT__")) {
            url = url.replace("__HEIGHT__", String.valueOf(creativeHeight));
        }

        //点击坐标x,y，用户手指落下时距离广告区域左上角的相对距离
        if (url.contains("__DOWN_X__")) {
            url = url.replace("__DOWN_X__", String.valueOf(0));
        }

        //点击坐标x,y，用户手指落下时距离广告区域左上角的相对距离
        if (url.contains("__DOWN_Y__")) {
            url = url.replace("__DOWN_Y__", String.valueOf(0));
        }

        //点击坐标x,y，用户手指抬起时距离广告区域左上角的相对距离
        if (url.contains("__UP_X__")) {
            url = url.replace("__UP_X__", String.valueOf(0));
        }

        //点击坐标x,y，用户手指抬起时距离广告区域左上角的相对距离
        if (url.contains("__UP_Y__")) {
            url = url.replace("__UP_Y__", String.valueOf(0));
        }

        return url;
    }

    @SuppressLint("CheckResult")
    public static void reportAd(String content) {
        if (TextUtils.isEmpty(content)) {
            LogUtil.i("API",() -> "下载上报Null");
            return;
        }

        String[] cs = content.split(",");
        LogUtil.i("API",() -> "下载上报size: "+cs.length);
        for (String c : cs) {
            if (!TextUtils.isEmpty(c)) {
                c = getAdUrl(c, 0,0);
                NetManagerBridge.getInstance().getUrl(c);
                new ApiBaseModel().reportAd(c)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }
        }
    }
}
