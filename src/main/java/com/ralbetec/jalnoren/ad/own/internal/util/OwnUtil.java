/*
 * Picks one self-served ad material from a candidate list by a numeric display strategy, finds a
 * finished local audio download for a URL, fills device-identifier placeholders into an ad URL,
 * and tells tablets from phones by screen size. All methods are static and share no state.
 * getAdOwnImage sends its weighted and default cases to getAdOwnMaterialConfig, which falls back
 * to a uniform pick when the weights sum to zero.
 */
package com.ralbetec.jalnoren.ad.own.internal.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.apibase.util.OkDownloadUtil;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnMaterialConfig;

import app.identity.DeviceInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import app.download2.DownloadState;

@Keep
public class OwnUtil {
    /**
     * 获取当前有效广告
     *
     * @param showStrategy 自有广告展示策略
     * @return AdOwnMaterialConfig
     */
    public static AdOwnMaterialConfig getAdOwnImage(int showStrategy, List<AdOwnMaterialConfig> list) {
        // An empty list gives null, and a null list throws NullPointerException at isEmpty.
        // Strategy 1 picks uniformly at random, 2 picks the lowest materialValue, and 3, 0 and any
        // unknown value use the weighted pick.
        AdOwnMaterialConfig ad = null;
        if (!list.isEmpty()) {
            int len = list.size();
            switch (showStrategy) {
                case 1://随机
                    // Math.random() lies in [0,1), so the index stays in 0..len-1; for example,
                    // len 3 and 0.72 give index 2.
                    ad = list.get((int) (Math.random() * len));
                    break;
                case 3://按权重随机
                    ad = getAdOwnMaterialConfig(list, len);
                    // Returns at once with the same weighted result the default case produces.
                    return ad;
                case 2://曝光量低优先
                    int minIndex = 0;
                    int minPv = list.get(0).materialValue;
                    for (int i = 1; i < len; i++) {
                        int pv = list.get(i).materialValue;
                        // The strict comparison keeps the earliest of equal minimums, so values
                        // [5,2,2] select index 1.
                        if (minPv > pv) {
                            minPv = pv;
                            minIndex = i;
                        }
                    }
                    ad = list.get(minIndex);
                    break;
                case 0://无序
                default:
                    ad = getAdOwnMaterialConfig(list, len);
                    break;

            }

        }
        return ad;
    }

    /**
     * 获取当前有效广告
     *
     * @param list 自有广告list
     * @return AdOwnMaterialConfig
     */
    private static AdOwnMaterialConfig getAdOwnMaterialConfig(List<AdOwnMaterialConfig> list, int len) {
        AdOwnMaterialConfig ad = null;
        WeightHelper<AdOwnMaterialConfig> helper = new WeightHelper<>();
        int sum = helper.getSum(list);
        // When the weights sum to zero they cannot decide, so a uniform random index is used
        // instead, with the same range as strategy 1.
        if (sum == 0) {
            //如果权重总和为0，随机显示
            int index = (int) (Math.random() * len);
            ad = list.get(index);
        } else {
            //如果权重不为0，权重显示
            ad = helper.getRandomWithWeight(list);
        }
        return ad;
    }



    /**
     * 获取下载文件路径
     *
     * @param ctx   Context
     * @return 文件路径
     */
    public static String getAudioDownloadPath(Context ctx, String url) {
        try {
            // Looks up the stored download record for this URL through the shared database helper.
            AdDownloadBean downloadBean =  DownloadDao.getInstance(BaseDBHelper.getInstance(ctx)).queryAdDownloadBean(2, "", url);
            if (downloadBean != null) {
                String filePath = downloadBean.path;
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        int state = downloadBean.state;
                        // The path is returned only if the file exists and either the stored state
                        // is 8 or the download library reports COMPLETED. Otherwise the existing
                        // file is deleted and null is returned.
                        if (state == 8 || DownloadState.COMPLETED == OkDownloadUtil.queryDownloadStatus(url)) {
                            return filePath;
                        }
                        file.delete();
                    }
                }
            }
        } catch (
                Exception e) {
            // Any exception from the lookup or the file check is printed and yields null.
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 获取当前拼接url
     *
     * @return url
     */
    public static String getOwnAdUrl(Context ctx, String url) {
        // A null or empty URL returns "" before any identifier is read.
        if (url == null || url.isEmpty()) {
            return "";
        }
        //url前缀加"http://"
        if (!url.startsWith("http://") && !url.startsWith("https://")){
            url = "http://" + url;
        }
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        String oaid = "";
        // The OAID comes from the app-supplied callback; a missing callback or an empty value
        // leaves it as "".
        AdConfig.IOaidCallBack oaidCallBack = JalnoRenAd.getInstance().getAdConfig().getOaidCallBack();
        if (oaidCallBack != null) {
            String oaidNew = oaidCallBack.getOaid();
            if (!TextUtils.isEmpty(oaidNew)) {
                oaid = oaidNew;
            }
        }

        String imei = DeviceInfo.getImei();
        String mac = DeviceInfo.getMacAddress();
        String androidId = DeviceInfo.getAndroidId(ctx);
        // Each identifier is substituted twice, once URL-encoded with the platform default charset
        // and once as an MD5 string. The package name is inserted without encoding, and
        // placeholders absent from the URL leave it unchanged.
        return url.replace("{_OAID_}", URLEncoder.encode(oaid))
                .replace("{_OAIDMD5_}", EncryptUtils.encryptMD5ToString(oaid))
                .replace("{_IMEI_}", URLEncoder.encode(imei))
                .replace("{_IMEIMD5_}", EncryptUtils.encryptMD5ToString(imei))
                .replace("{_MAC_}", URLEncoder.encode(mac))
                .replace("{_MACMD5_}", EncryptUtils.encryptMD5ToString(mac))
                .replace("{_DID_}", URLEncoder.encode(androidId))
                .replace("{_DIDMD5_}", EncryptUtils.encryptMD5ToString(androidId))
                .replace("{_Package_}", ctx.getPackageName())
                ;
    }



    /**
     * @return 是否平板
     */
    public static boolean isPad(Context context) {
        // Masks the size bits of screenLayout, so both LARGE and XLARGE screens count as tablets,
        // while SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }



}
