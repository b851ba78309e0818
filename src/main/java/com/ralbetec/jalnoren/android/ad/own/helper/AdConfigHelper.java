/*
 * Static helpers for the module's own ads: they pick one ad from a fill at random, choose a
 * material index by the fill's show strategy, find a finished local video download, and turn a
 * report URL template into a request URL with device values filled in. The helpers share no state;
 * each reads only its arguments, the download table and the system download state.
 */
package com.ralbetec.jalnoren.android.ad.own.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.util.AdDownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import app.identity.DeviceInfo;

/**
 * 自有广告配置辅助：选取广告与素材、查已下载的视频、拼上报地址
 */
public class AdConfigHelper {

    /**
     * 从填充中（已按日期、下载、展示/点击过滤）随机取一条广告
     */
    public static AdInfoBean getAdInfoBean(AdFillBean adFillBean) {
        List<AdInfoBean> list = adFillBean.getAdInfo();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Math.random() is below 1, so the index is always between 0 and size - 1; with 3 ads and
        // a random value of 0.7, 2.1 truncates to 2.
        return list.get((int) (Math.random() * list.size()));
    }

    /**
     * 按展示策略选素材：1 随机，2 曝光量（picValue）低优先，其余按 picValue 权重随机（权重和为 0 时随机）
     */
    public static int getPickIndex(int showType, List<AdDetailBean.MainPick> list) {
        // The list must be non-empty for any returned index to be valid.
        int len = list.size();
        switch (showType) {
            case 1:
                return (int) (Math.random() * len);
            case 2:
                // Ties keep the earliest index, since only a strictly smaller picValue replaces
                // the current minimum.
                int minIndex = 0;
                for (int i = 1; i < len; i++) {
                    if (list.get(i).getPicValue() < list.get(minIndex).getPicValue()) {
                        minIndex = i;
                    }
                }
                return minIndex;
            default:
                int sum = 0;
                for (AdDetailBean.MainPick pick : list) {
                    // Negative picValues count as zero weight, so they are never chosen unless all
                    // weights are zero and the pick falls back to uniform.
                    sum += Math.max(0, pick.getPicValue());
                }
                if (sum == 0) {
                    return (int) (Math.random() * len);
                }
                // Walks the cumulative weights: with weights 2, 0, 3 the sum is 5; a random value
                // of 3 becomes 1 after index 0, stays 1 at index 1 and drops to -2 at index 2, so
                // index 2 is returned. Zero-weight items are skipped because they never push the
                // value below 0.
                int random = (int) (Math.random() * sum);
                for (int i = 0; i < len; i++) {
                    random -= Math.max(0, list.get(i).getPicValue());
                    if (random < 0) {
                        return i;
                    }
                }
                // Only a fallback, since random is always below sum and the loop returns first.
                return len - 1;
        }
    }

    /**
     * 已下载完成且文件仍在的视频路径，否则 null（下载类型 1：视频）
     */
    public static String getDownloadedPath(Context context, String url) {
        AdDownloadBean bean = AdDownloadUtil.queryAdDownloadBean(context, 1, url);
        // All checks must pass: a recorded path, the file still on disk, and the system
        // DownloadManager reporting success for the stored download ID. A deleted file or an
        // unfinished download yields null.
        if (bean != null && !TextUtils.isEmpty(bean.getPath()) && new File(bean.getPath()).exists()
                && DownloadManager.STATUS_SUCCESSFUL == DownloadUtil.queryDownloadState(context, bean.getDownloadId())) {
            return bean.getPath();
        }
        return null;
    }

    /**
     * 上报地址：补全协议头，替换设备宏（本 SDK 无 OAID 来源，OAID 宏置空）
     */
    public static String buildReportUrl(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // A separator is always appended, so the result ends with ? or & whether or not the
        // template already had a query.
        url += url.contains("?") ? "&" : "?";
        String imei = DeviceInfo.getImei();
        String mac = DeviceInfo.getMacAddress();
        String androidId = DeviceInfo.getAndroidId(context);
        // Plain macros get URL-encoded values and MD5 macros the MD5 string of the raw value; OAID
        // is emptied in both forms, and the package macro takes the package name without encoding.
        return url.replace("{_OAID_}", "")
                .replace("{_OAIDMD5_}", EncryptUtils.encryptMD5ToString(""))
                .replace("{_IMEI_}", URLEncoder.encode(imei))
                .replace("{_IMEIMD5_}", EncryptUtils.encryptMD5ToString(imei))
                .replace("{_MAC_}", URLEncoder.encode(mac))
                .replace("{_MACMD5_}", EncryptUtils.encryptMD5ToString(mac))
                .replace("{_DID_}", URLEncoder.encode(androidId))
                .replace("{_DIDMD5_}", EncryptUtils.encryptMD5ToString(androidId))
                .replace("{_Package_}", context.getPackageName());
    }
}
