/*
 * Preloads a self-served video ad. init copies the place id from the parameter bean and the place
 * type and fill company id from its fill bean, then parses the ad config JSON into a detail bean,
 * because loadAd reads the video URL from it. loadAd either finds an already downloaded file or
 * queues a system download of type 1, and in both cases registers the ad with AdPreloadHelper.
 * init then reports a "load" event tagged "_preload" through the contract. The other interface
 * methods have empty bodies.
 */
package com.ralbetec.jalnoren.android.ad.own;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.bean.AdDetailBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPreloadBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.helper.AdPreloadHelper;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.own.helper.AdConfigHelper;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc   : 自有广告视频预加载
 * </pre>
 */
@Keep
public class OwnVideoPreloadManager implements AdManagerInterface {
    /**
     * A weak reference does not stop the context from being garbage collected; loadAd calls get()
     * on it straight away during init, so the context must still be reachable at that point.
     */
    private WeakReference<Context> weakReferenceContext;

    private AdContract adContract;
    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;
    private AdDetailBean adDetailBean;

    // 广告位置
    private int place;
    // 广告平台
    private int platform;
    // 广告位 ID
    private int placeId;

    @Override
    public void init(Context context, AdContract adContract, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);

        this.adContract = adContract;
        this.adFillBean = adParamBean.getAdFillBean();
        this.placeId = adParamBean.getPlaceId();
        // place, platform and placeId are all passed to onAdAnalyse at the end of init.
        this.place = adFillBean.getPlaceType();
        this.platform = adFillBean.getFillCompanyID();

        this.adInfoBean = AdConfigHelper.getAdInfoBean(adFillBean);
        AdLog.e("BbAd", placeId + "_OwnVideoPreloadManager_init: " + adFillBean.getAdFillID());

        // 广告商 ID
        adInfoBean.setFillCompanyID(adFillBean.getFillCompanyID());

        Gson gson = new Gson();
        // Must run before loadAd, which reads the video URL from adDetailBean.
        adDetailBean = gson.fromJson(adInfoBean.getAdConfig(), new TypeToken<AdDetailBean>() {
        }.getType());

        // 开始预加载广告
        loadAd();

        // 广告预加载数据分析
        this.adContract.onAdAnalyse(placeId, "load", place, platform, "_preload");
    }

    @Override
    public void loadExtend() {

    }

    /**
     * Downloads the video only when it is not already on disk, then registers the preload entry
     * either way.
     */
    private void loadAd() {
        // 视频地址
        String downloadUrl = adDetailBean.getVideoUrl();
        AdLog.e("BbAd", placeId + "_OwnVideoPreloadManager_onAdLoad: " + downloadUrl);

        //判断是否已经下载过
        String path = AdConfigHelper.getDownloadedPath(weakReferenceContext.get().getApplicationContext(), downloadUrl);
        // A non-empty path means the video is already stored, so this branch only logs and starts
        // no download.
        if (!TextUtils.isEmpty(path)) {
            AdLog.i("AdTest", placeId + "_视频已经下载过");
            AdLog.i("AdTest", "------------------------------------------------------------");
            AdLog.i("BbAd", "_OwnVideoPreloadManager_preload: " + path);
        } else {
            // SystemDownloadReceiver reads this type back and treats 1 as a video ad to log, and
            // any other value as a package to install.
            SystemDownloadBean systemDownloadBean = new SystemDownloadBean();
            // 类型 1：视频广告
            systemDownloadBean.setType(1);
            systemDownloadBean.setUrl(downloadUrl);
            // 开始下载
            DownloadUtil.startDownload(weakReferenceContext.get(), systemDownloadBean);
        }

        // 将预加载的广告信息缓存起来
        long adInitTime = System.currentTimeMillis();
        // This is stored even when the download has only just been queued, so the entry can exist
        // before the file is complete; adInitTime records when the preload was registered.
        AdPreloadBean adPreloadBean = new AdPreloadBean(placeId, adInfoBean, adInitTime, adFillBean);
        AdPreloadHelper.getDefault().setAdPreloadBeanList(adPreloadBean);

        AdLog.i("AdTest", placeId + "_预加载贴片广告成功");
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
    }

    @Override
    public void close() {
    }

}
