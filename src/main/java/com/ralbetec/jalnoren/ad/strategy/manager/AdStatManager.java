/*
 * Collects ad statistics in memory, saves them to a local database and uploads them in batches.
 * Tracking calls from addAdTrackingInfo, addAdEvent and addAdTrackingInfoFromGetAds raise counters
 * on one shared AdStatBean, grouped per placement and per ad source. Each of these calls then
 * calls saveToDbDelay, which debounces a database write and calls send once the batch interval has
 * passed. send swaps in a fresh bean and uploads the old one with no callback. sendAll instead
 * writes the current bean, merges every stored bean, uploads the result and deletes the uploaded
 * rows on success. The mSending flag keeps sendAll from overlapping itself, and callbacks that
 * arrive meanwhile are queued for the running upload.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdEventBean;
import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.AdErrorStatDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.AdStatDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.ISendDataCallback;
import com.ralbetec.jalnoren.ad.strategy.common.Const;
import com.ralbetec.jalnoren.ad.strategy.server.NetManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lazily created singleton. Its methods post work to ThreadHelper worker and UI threads, and the
 * shared batch bean is read and replaced both from those threads and from callers.
 */
public class AdStatManager {
    private static final String TAG = "Send";

    /**
     * Status values for addAdTrackingInfoFromGetAds. Each one selects a request counter kept on
     * the batch bean itself, not on a placement or source.
     */
    public static final int STATUS_GETADS_REQUEST = 0;
    public static final int STATUS_GETADS_REQUEST_SUCCESS = 1;
    public static final int STATUS_GETADS_REQUEST_FAIL = 2;

    protected String mOldAdStatBeanString;
    /**
     * 发送时间间隔 -- 单位:分钟
     */
    private float mBatchSendInterval = 10;
    /**
     * 上次统计发送时间
     */
    private long mLastSendTime = System.currentTimeMillis();
    /**
     * Set while sendAll runs an upload. It is cleared on early returns and exceptions, and after a
     * successful upload only once the uploaded rows are deleted, so a second sendAll cannot upload
     * the same rows again.
     */
    private volatile boolean mSending = false;
    /**
     * Click tags of sources whose ad was shown. A click is counted only while its tag is present,
     * and counting removes the tag, so a second click on the same shown ad is not counted unless
     * the provider is OWN.
     */
    private Set<String> mClickSet = new HashSet<>();
    private static AdStatManager sIntance = null;
    /**
     * Current in-memory batch. Every tracking call writes into whichever bean this field holds at
     * that moment; send and sendAll take the old bean and install an empty one.
     */
    protected AdStatBean mAdStatBean = new AdStatBean();
    /**
     * Callbacks from sendAll calls that arrived while mSending was set. onFinish notifies them on
     * the UI thread and clears the list.
     */
    private List<ISendDataCallback> mSendDataCallbackList = new ArrayList<>();

    protected AdStatManager() {
        LogUtil.i(TAG, () -> "AdStatManager id : " + mAdStatBean.id);
    }

    /**
     * get instance
     *
     * @return
     */
    public synchronized static AdStatManager getInstance() {
        // The synchronized method keeps two threads from creating separate instances, each with
        // its own batch.
        if (null == sIntance) {
            sIntance = new AdStatManager();
        }

        return sIntance;
    }

    /**
     * Counts one GetAds request outcome on the batch bean. Unknown status values change no counter
     * but still schedule the debounced save.
     */
    public void addAdTrackingInfoFromGetAds(int status) {
        switch (status) {
            case STATUS_GETADS_REQUEST:
                mAdStatBean.requestCount++;
                break;
            case STATUS_GETADS_REQUEST_SUCCESS:
                mAdStatBean.requestSuccessCount++;
                break;
            case STATUS_GETADS_REQUEST_FAIL:
                mAdStatBean.requestFailCount++;
                break;
            default:
                break;
        }
        saveToDbDelay(false);
    }

    /**
     * Registers the click tag of the matching source so that a later AD_CLICK_TYPE event is
     * counted. If the current batch has no source stat for this info yet, getSource returns null,
     * no tag is made and nothing is recorded.
     */
    public void addClickableItemsImmediatelyOnShow(AdTrackInfo adTrackInfo) {
        if (adTrackInfo == null) {
            return;
        }

        AdStatBean.AdSourceStat source = getSource(adTrackInfo);
        String clickTag = getClickTag(source);
        if (clickTag != null) {
            mClickSet.add(clickTag);
        }
    }

    /**
     * Routes one tracking event to counters on its placement stat and, for types below 100, on its
     * source stat, creating either one if the batch lacks it. Buckets such as fill times, prices
     * and error keys are lists searched with indexOf, so matching depends on the equals of those
     * bean classes. A new bucket starts at count 1 and a matched one is incremented.
     */
    public void addAdTrackingInfo(AdTrackInfo adTrackInfo) {
        if (adTrackInfo == null) {
            return;
        }

        boolean immediately = false;
        int trackingType = adTrackInfo.getTrackingType();

        // The placement is looked up or created even for source-level types, so every event leaves
        // a placement entry in the batch.
        AdStatBean.AdPlacementStat placement = getPlacement(adTrackInfo);
        if (null == placement) {
            placement = new AdStatBean.AdPlacementStat(adTrackInfo);
            mAdStatBean.adPlaces.add(placement);
        }

        // 小于100的类型按广告源统计, 其余按广告位统计
        AdStatBean.AdSourceStat source = null;
        if (trackingType < 100) {
            source = getSource(adTrackInfo);
            if (null == source) {
                source = new AdStatBean.AdSourceStat(adTrackInfo);
                mAdStatBean.adSources.add(source);
            }
            // Timestamps are stored in whole seconds, e.g. 12345678 ms becomes 12345.
            source.lastTimeStamp = System.currentTimeMillis() / 1000;
        } else {
            placement.lastTimeStamp = System.currentTimeMillis() / 1000;
        }

        // Captured so the delayed revenue runnable (AD_SHOW_TYPE) can use them, since it needs
        // effectively final references.
        AdStatBean.AdPlacementStat finalAdPlacementStat = placement;
        AdStatBean.AdSourceStat finalAdSourceStat = source;
        switch (trackingType) {
            case Const.TrackType.AD_WATERFALL_LOAD_TYPE:
                placement.trafficRequestCount++;
                break;
            case Const.TrackType.AD_WATERFALL_LOAD_SUCCESS_TYPE:
                placement.trafficFillCount++;
                // OWN and WEMEDIA fills count toward trafficFillCount but not trafficFillAdCount,
                // so the gap between the two equals the fills from those two providers.
                if (!(AdProviderType.OWN.name().equals(adTrackInfo.getAdProviderType()) || AdProviderType.WEMEDIA.name().equals(adTrackInfo.getAdProviderType()))) {
                    placement.trafficFillAdCount++;
                }
                // Fill times are bucketed by value: a second fill with an equal FillTime raises
                // that bucket's count instead of adding an entry.
                AdStatBean.FillTime fillTime = new AdStatBean.FillTime(adTrackInfo.getFillTime());
                int timeIndex = placement.trafficTimes.indexOf(fillTime);
                if (timeIndex == -1) {
                    fillTime.count = 1;
                    placement.trafficTimes.add(fillTime);
                } else {
                    placement.trafficTimes.get(timeIndex).count++;
                }
                break;
            case Const.TrackType.AD_WATERFALL_LOAD_FAIL_TYPE:
                placement.requestFailCount++;
                // Without an AdError only the failure counter moves. With one, the key from
                // getErrorKeyAndMessage selects or creates an error bucket, and the message is
                // offered to addErrorMessage.
                if (adTrackInfo.getAdError() != null) {
                    Pair<String, String> errorPair = getErrorKeyAndMessage(adTrackInfo.getAdError());
                    AdStatBean.ErrorInfo errorInfo = new AdStatBean.ErrorInfo(errorPair.first);
                    int fIndex = placement.errorInfo.indexOf(errorInfo);
                    if (fIndex == -1) {
                        errorInfo.count = 1;
                        placement.errorInfo.add(errorInfo);
                    } else {
                        placement.errorInfo.get(fIndex).count++;
                    }
                    addErrorMessage(errorInfo.key, errorPair.second);
                }
                break;
            case Const.TrackType.AD_WATERFALL_REQUEST_SHOW_TYPE:
                placement.showRequestCount++;
                break;
            // No counter is raised here. The show failure is recorded only through the error
            // bucket, and only when an AdError is present.
            case Const.TrackType.AD_WATERFALL_SHOW_FAIL_TYPE:
                if (adTrackInfo.getAdError() != null) {
                    Pair<String, String> errorPair = getErrorKeyAndMessage(adTrackInfo.getAdError());
                    AdStatBean.ErrorInfo errorInfo = new AdStatBean.ErrorInfo(errorPair.first);
                    int fIndex = placement.errorInfo.indexOf(errorInfo);
                    if (fIndex == -1) {
                        errorInfo.count = 1;
                        placement.errorInfo.add(errorInfo);
                    } else {
                        placement.errorInfo.get(fIndex).count++;
                    }
                    addErrorMessage(errorInfo.key, errorPair.second);
                }
                break;
            case Const.TrackType.AD_WATERFALL_MANUAL_CLOSE_TYPE:
                placement.manualCloseCount++;
                break;
            // Uses source, which is assigned only for tracking types below 100, and also raises
            // the placement total.
            case Const.TrackType.AD_REWARD_VIDEO_COMPLETE_TYPE:
                source.rewardVideoCompleteCount++;
                finalAdPlacementStat.rewardVideoCompleteCount++;
                break;
            case Const.TrackType.AD_REQUEST_TYPE:
                source.requestCount++;
                break;
            case Const.TrackType.AD_REQUEST_FAIL_TYPE:
                source.requestFailCount++;
                if (adTrackInfo.getAdError() != null) {
                    Pair<String, String> errorPair = getErrorKeyAndMessage(adTrackInfo.getAdError());
                    AdStatBean.ErrorInfo errorInfo = new AdStatBean.ErrorInfo(errorPair.first);
                    int fIndex = source.errorInfo.indexOf(errorInfo);
                    if (fIndex == -1) {
                        errorInfo.count = 1;
                        source.errorInfo.add(errorInfo);
                    } else {
                        source.errorInfo.get(fIndex).count++;
                    }

                    addErrorMessage(errorInfo.key, errorPair.second);
                }
                break;
            case Const.TrackType.AD_REQUEST_SHOW_TYPE:
                source.showRequestCount++;
                break;
            case Const.TrackType.AD_REQUEST_SUCCESS_TYPE:
                source.fillCount++;
                AdStatBean.FillTime fiillTime = new AdStatBean.FillTime(adTrackInfo.getFillTime());
                int fillIndex = source.fillTimes.indexOf(fiillTime);
                if (fillIndex == -1) {
                    fiillTime.count = 1;
                    source.fillTimes.add(fiillTime);
                } else {
                    source.fillTimes.get(fillIndex).count++;
                }

                // Load status is bucketed the same way as fill time, giving a count per status
                // value.
                AdStatBean.FillStatus fillStatus = new AdStatBean.FillStatus(adTrackInfo.getLoadStatus());
                int statusIndex = source.fillStatus.indexOf(fillStatus);
                if (statusIndex == -1) {
                    fillStatus.count = 1;
                    source.fillStatus.add(fillStatus);
                } else {
                    source.fillStatus.get(statusIndex).count++;
                }

                // A price is recorded only when isFromHB is true and the price is positive.
                // AD_GET_PRICE_SUCCESS_TYPE fills the same priceInfo list under the same rule.
                if (adTrackInfo.isFromHB() && adTrackInfo.getPrice() > 0) {
                    AdStatBean.PriceInfo pinfo = new AdStatBean.PriceInfo(adTrackInfo.getPrice());
                    int findex = source.priceInfo.indexOf(pinfo);
                    if (findex == -1) {
                        pinfo.count = 1;
                        source.priceInfo.add(pinfo);
                    } else {
                        source.priceInfo.get(findex).count++;
                    }
                }
                break;
            case Const.TrackType.AD_SHOW_FAIL_TYPE:
                source.showFailCount++;
                if (adTrackInfo.getAdError() != null) {
                    Pair<String, String> errorPair = getErrorKeyAndMessage(adTrackInfo.getAdError());
                    AdStatBean.ErrorInfo errorInfo = new AdStatBean.ErrorInfo(errorPair.first);
                    int fIndex = source.errorInfo.indexOf(errorInfo);
                    if (fIndex == -1) {
                        errorInfo.count = 1;
                        source.errorInfo.add(errorInfo);
                    } else {
                        source.errorInfo.get(fIndex).count++;
                    }

                    addErrorMessage(errorInfo.key, errorPair.second);
                }
                break;
            case Const.TrackType.AD_SHOW_TYPE:
                source.showCount++;
                // 异步计算总收益
                ThreadHelper.postWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalAdSourceStat != null && adTrackInfo != null && adTrackInfo.getShowRevenue() != 0) {
                            AdStatBean.PriceInfo pinfo = new AdStatBean.PriceInfo(adTrackInfo.getShowRevenue() * 1000000);
                            int index = finalAdSourceStat.showRevenue.indexOf(pinfo);
                            if (index == -1) {
                                pinfo.count = 1;
                                finalAdSourceStat.showRevenue.add(pinfo);
                            } else {
                                finalAdSourceStat.showRevenue.get(index).count++;
                            }
                        }
                    }
                }, 5000);

                // Keeps the hierarchy level of the latest show; each later show overwrites it.
                source.showLevel = adTrackInfo.getCurrentHierarchy();
                placement.showCount++;
                // Same OWN and WEMEDIA exclusion as for fills, so showCount minus showAdCount
                // gives the shows from those two providers.
                if (!(AdProviderType.OWN.name().equals(adTrackInfo.getAdProviderType()) || AdProviderType.WEMEDIA.name().equals(adTrackInfo.getAdProviderType()))) {
                    placement.showAdCount++;
                }
                break;
            case Const.TrackType.AD_MANUAL_CLOSE_TYPE:
                source.manualCloseCount++;
                break;
            case Const.TrackType.AD_CLICK_TYPE:
                String clickTag = getClickTag(source);
                // A click counts only if its source tag was registered by
                // addClickableItemsImmediatelyOnShow since the last counted click, or if the
                // provider is OWN, which skips the tag check. Removing the tag afterward means a
                // later click needs a new show to count.
                if ((clickTag != null && mClickSet.contains(clickTag)) || AdProviderType.OWN.name().equals(adTrackInfo.getAdProviderType())) {
                    source.clickCount++;
                    AdConfig.IApiClickCallBack iApiClickCallBack = JalnoRenAd.getInstance().getAdConfig().getApiClickCallBack();
                    if (iApiClickCallBack != null) {
                        // The placement id must be a decimal integer string here. Otherwise
                        // Integer.parseInt throws, and the save at the end of this method is never
                        // scheduled.
                        AdMediaBean adMediaBean = iApiClickCallBack.getAdMediaBean(Integer.parseInt(adTrackInfo.getPlacementId()));
                        LogUtil.i(TAG, () -> "addAdTrackingInfo AD_CLICK_TYPE adMediaBean:" + (adMediaBean != null ? adMediaBean.toString() : ""));
                        if (adMediaBean != null) {
                            source.objectType = adMediaBean.getTypeString();
                            source.objectID = adMediaBean.getAlbumId();
                            source.objectTwoID = adMediaBean.getSingleId();
                        }
                    }
                    finalAdPlacementStat.clickCount++;
                    mClickSet.remove(clickTag);
                    // Only a counted click asks for the immediate save and the delayed send.
                    immediately = true;
                }
                break;
            // Win prices and second prices go into separate lists, and each is recorded only when
            // positive.
            case Const.TrackType.AD_WIN_TYPE:
                source.winCount++;
                if (adTrackInfo.getPrice() > 0) {
                    AdStatBean.PriceInfo pinfo = new AdStatBean.PriceInfo(adTrackInfo.getPrice());
                    int index = source.winPriceInfo.indexOf(pinfo);
                    if (index == -1) {
                        pinfo.count = 1;
                        source.winPriceInfo.add(pinfo);
                    } else {
                        source.winPriceInfo.get(index).count++;
                    }
                }

                if (adTrackInfo.getSecondPrice() > 0) {
                    AdStatBean.PriceInfo pinfo = new AdStatBean.PriceInfo(adTrackInfo.getSecondPrice());
                    int index = source.secondPriceInfo.indexOf(pinfo);
                    if (index == -1) {
                        pinfo.count = 1;
                        source.secondPriceInfo.add(pinfo);
                    } else {
                        source.secondPriceInfo.get(index).count++;
                    }
                }
                break;
            case Const.TrackType.AD_LOSS_TYPE:
                source.lossCount++;

                if (adTrackInfo.getPrice() > 0) {
                    AdStatBean.PriceInfo pinfo = new AdStatBean.PriceInfo(adTrackInfo.getPrice());
                    int index = source.lossPriceInfo.indexOf(pinfo);
                    if (index == -1) {
                        pinfo.count = 1;
                        source.lossPriceInfo.add(pinfo);
                    } else {
                        source.lossPriceInfo.get(index).count++;
                    }
                }

                // Loss reasons are bucketed for every loss, including those whose price is zero or
                // less.
                AdStatBean.LossReasonInfo reasonInfo = new AdStatBean.LossReasonInfo(adTrackInfo.getLossReason());
                int reasonIndex = source.lossReasonInfo.indexOf(reasonInfo);
                if (reasonIndex == -1) {
                    reasonInfo.count = 1;
                    source.lossReasonInfo.add(reasonInfo);
                } else {
                    source.lossReasonInfo.get(reasonIndex).count++;
                }
                break;
            case Const.TrackType.AD_SHOW_AFTER_WIN_TYPE:
                source.showAfterWinCount++;
                break;
            case Const.TrackType.AD_GET_PRICE_TYPE:
                source.requestPriceCount++;
                break;
            case Const.TrackType.AD_GET_PRICE_SUCCESS_TYPE:
                source.requestPriceSuccessCount++;
                if (adTrackInfo.isFromHB() && adTrackInfo.getPrice() > 0) {
                    AdStatBean.PriceInfo pinfo = new AdStatBean.PriceInfo(adTrackInfo.getPrice());
                    int findex = source.priceInfo.indexOf(pinfo);
                    if (findex == -1) {
                        pinfo.count = 1;
                        source.priceInfo.add(pinfo);
                    } else {
                        source.priceInfo.get(findex).count++;
                    }
                }
                break;
            case Const.TrackType.AD_GET_PRICE_FAIL_TYPE:
                source.requestPriceFailCount++;
                // reasonInfo and reasonIndex are declared under AD_LOSS_TYPE. The switch shares one
                // scope, so here they are only reassigned.
                reasonInfo = new AdStatBean.LossReasonInfo(adTrackInfo.getLossReason());
                // Failed price requests use their own reason list, separate from the loss reasons
                // of AD_LOSS_TYPE. They also record an error bucket when an AdError is present.
                reasonIndex = source.requestPriceLossReasonInfo.indexOf(reasonInfo);
                if (reasonIndex == -1) {
                    reasonInfo.count = 1;
                    source.requestPriceLossReasonInfo.add(reasonInfo);
                } else {
                    source.requestPriceLossReasonInfo.get(reasonIndex).count++;
                }
                if (adTrackInfo.getAdError() != null) {
                    Pair<String, String> errorPair = getErrorKeyAndMessage(adTrackInfo.getAdError());
                    AdStatBean.ErrorInfo errorInfo = new AdStatBean.ErrorInfo(errorPair.first);
                    int fIndex = source.errorInfo.indexOf(errorInfo);
                    if (fIndex == -1) {
                        errorInfo.count = 1;
                        source.errorInfo.add(errorInfo);
                    } else {
                        source.errorInfo.get(fIndex).count++;
                    }

                    addErrorMessage(errorInfo.key, errorPair.second);
                }
                break;
            case Const.TrackType.APP_AD_SHOW_SCENE_REACHED:
                placement.entryAdScene++;
                break;
            case Const.TrackType.APP_AD_SHOW_SCENE_SHOWED:
                placement.entryAdSceneShowed++;
                break;
            case Const.TrackType.APP_AD_SHOW_SCENE_UNSHOWN:
                // A missing reason is grouped under the literal Unknown, so such events still
                // share one bucket.
                String reason = adTrackInfo.getAppStatShowSceneReason();
                if (reason == null) {
                    reason = "Unknown";
                }
                AdStatBean.EntryAdSceneInfo info = new AdStatBean.EntryAdSceneInfo(reason);
                int findex = placement.entryAdSceneInfo.indexOf(info);
                if (findex != -1) {
                    placement.entryAdSceneInfo.get(findex).count++;
                } else {
                    placement.entryAdSceneInfo.add(info);
                }
                break;
            case Const.TrackType.APP_AD_BANNER_ALLOWED_TIME:
                // Both banner times arrive through getFillTime and are added after dividing by
                // 1000.
                placement.adCanShowTime += adTrackInfo.getFillTime() / 1000;
                break;
            case Const.TrackType.APP_AD_BANNER_SHOWN_TIME:
                placement.adShowedTime += adTrackInfo.getFillTime() / 1000;
                break;
            default:
                break;
        }

        //保存到数据库, 点击时立即保存并延迟发送, 其余情况延迟保存
        saveToDbDelay(trackingType == Const.TrackType.AD_CLICK_TYPE && immediately);
    }


    /**
     * Counts one limit or filter event, keyed by adEventBean.reason, and finds the placement and
     * source from adTrackInfo as addAdTrackingInfo does. A reason not listed in the switch still
     * creates the placement stat, and for reasons below 11 the source stat too, and still
     * schedules a save.
     */
    public void addAdEvent(AdEventBean adEventBean, AdTrackInfo adTrackInfo) {
        if (adEventBean == null) {
            return;
        }

        int reason = adEventBean.reason;

        AdStatBean.AdPlacementStat placement = getPlacement(adTrackInfo);
        if (null == placement) {
            placement = new AdStatBean.AdPlacementStat(adTrackInfo);
            mAdStatBean.adPlaces.add(placement);
        }

        // 小于11的原因按广告源统计, 其余按广告位统计
        AdStatBean.AdSourceStat source = null;
        if (reason < 11) {
            source = getSource(adTrackInfo);
            if (null == source) {
                source = new AdStatBean.AdSourceStat(adTrackInfo);
                mAdStatBean.adSources.add(source);
            }
            source.lastTimeStamp = System.currentTimeMillis() / 1000;
        } else {
            placement.lastTimeStamp = System.currentTimeMillis() / 1000;
        }

        switch (reason) {
            case 2:
                source.showLimitDayCount++;
                break;
            case 3:
                source.showLimitHourCount++;
                break;
            case 7:
                source.requestFailureLimitHourCount++;
                break;
            case 4:
                source.showIntervalCount++;
                break;
            case 8:
                source.showFailureLimitHourCount++;
                break;
            case 11:
                placement.showLimitDayCount++;
                break;
            case 5:
                source.adVertiserErrorCount++;
                break;
            case 12:
                placement.showLimitHourCount++;
                break;
            case 13:
                placement.showIntervalCount++;
                break;
            case 19:
                placement.requestFailureLimitHourCount++;
                break;
            default:
                break;
        }
        // The lambda defers building the message, so the JSON dump of the whole batch happens only
        // if LogUtil evaluates it.
        LogUtil.i(TAG, () -> addAdEventLogMessage(reason));
        saveToDbDelay(false);
    }

    /**
     * Get Placement
     *
     * @param adTrackInfo
     * @return
     */
    public AdStatBean.AdPlacementStat getPlacement(AdTrackInfo adTrackInfo) {
        // Builds a throwaway AdPlacementStat only to compute the lookup key, then scans the batch
        // in order. Null entries are skipped, the first entry with an equal key is returned, and
        // null means none matched, which callers take as a cue to create one.
        String statPlacementKey = new AdStatBean.AdPlacementStat(adTrackInfo).getStatPlacementKey();
        for (AdStatBean.AdPlacementStat placement : mAdStatBean.adPlaces) {
            if (placement != null) {
                if (statPlacementKey.equals(placement.getStatPlacementKey())) {
                    return placement;
                }
            }
        }
        return null;
    }

    /**
     * Get Source
     *
     * @param adTrackInfo
     * @return
     */
    public AdStatBean.AdSourceStat getSource(AdTrackInfo adTrackInfo) {
        // Same linear key lookup as getPlacement, over the source list and using getStatSourceKey.
        String statSourceKey = new AdStatBean.AdSourceStat(adTrackInfo).getStatSourceKey();
        for (AdStatBean.AdSourceStat source : mAdStatBean.adSources) {
            if (source != null) {
                if (statSourceKey.equals(source.getStatSourceKey())) {
                    return source;
                }
            }
        }
        return null;
    }

    /**
     * Debounced save target, posted to the handle thread so saveToDbDelay can remove a pending
     * copy. It hands the work to a worker thread, which writes the batch and then calls send if
     * more than getBatchSendInterval minutes have passed since the last send. With the default of
     * 10 minutes, that is 10 * 60 * 1000 = 600000 ms.
     */
    Runnable saveToDbRunable = new Runnable() {
        @Override
        public void run() {
            ThreadHelper.postWorkThread(new Runnable() {
                @Override
                public void run() {
                    AdStatDao.getInstance(BaseDBHelper.getInstance(JalnoRenAd.getInstance().getContext())).insertOrUpdate(mAdStatBean);

                    // mLastSendTime starts at construction, so this path sends no sooner than one
                    // interval after the manager is created.
                    if (System.currentTimeMillis() - mLastSendTime > getBatchSendInterval() * 60 * 1000L) {
                        LogUtil.i(TAG, () -> "saveToDbRunable send >= 10 * 60 * 1000L");
                        send();
                    }
                }
            });
        }
    };

    /**
     * Every call cancels a pending saveToDbRunable first. Events spaced less than 3000 ms apart
     * therefore keep pushing the write back until 3000 ms after the last one. An immediate call
     * writes now and calls send 8000 ms later, without the interval check.
     */
    private void saveToDbDelay(boolean immediate) {
        ThreadHelper.removeWorkHandleThread(saveToDbRunable);
        if (immediate) {
            ThreadHelper.postWorkThread(new Runnable() {
                @Override
                public void run() {
                    AdStatDao.getInstance(BaseDBHelper.getInstance(JalnoRenAd.getInstance().getContext())).insertOrUpdate(mAdStatBean);
                }
            });
            ThreadHelper.postWorkThread(new Runnable() {
                @Override
                public void run() {
                    send();
                }
            }, 8000);
        } else {
            ThreadHelper.postWorkHandleThread(saveToDbRunable, 3000);
        }
    }

    public void send() {
        // The current batch is taken and replaced before it is checked, so events arriving
        // afterward go to the new bean.
        final AdStatBean oldAdStatBean = mAdStatBean;
        mAdStatBean = new AdStatBean();

        if (oldAdStatBean.adSources.isEmpty() && oldAdStatBean.adPlaces.isEmpty() && oldAdStatBean.errorMessage.isEmpty() && oldAdStatBean.requestCount == 0
                && oldAdStatBean.requestSuccessCount == 0 && oldAdStatBean.requestFailCount == 0) {
            // An empty batch is dropped without updating mLastSendTime, so the interval check in
            // saveToDbRunable keeps passing on later saves.
            return;
        }
        mLastSendTime = System.currentTimeMillis();

        //数据确保在数据库中登记后, 再进行上传
        if (AdStatDao.getInstance(BaseDBHelper.getInstance(JalnoRenAd.getInstance().getContext())).exists(oldAdStatBean.id)) {
            // Uploads with no callback, so this method never deletes the stored row.
            NetManager.getInstance().uploadStats(oldAdStatBean, null);
        }
    }

    /**
     * 退出APP时发送数据
     *
     * @param context
     * @param sendDataCallback
     */
    public void sendAllWhenExit(final Context context, final ISendDataCallback sendDataCallback) {
        // With no context or no active network, the caller is told to finish at once and nothing
        // is sent.
        if (context == null || !NetworkUtils.isNetActive()) {
            if (sendDataCallback != null) {
                sendDataCallback.onFinish();
            }
            return;
        }

        // One-element array shared by the timer and onFinish, so whichever runs first answers
        // sendDataCallback and the other does nothing. For example, if the upload answers after
        // 4000 ms, the 3000 ms timer has already answered and onFinish returns, also skipping the
        // queued callbacks.
        final boolean[] isTimerUp = new boolean[1];
        //设置超时,3秒没有返回就回调结束
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isTimerUp[0]) {
                    isTimerUp[0] = true;
                    if (sendDataCallback != null) {
                        sendDataCallback.onFinish();
                    }
                }
            }
        }, 3000);
        LogUtil.i(TAG, () -> "sendAllWhenExit");
        // Passes the SDK's own context rather than the argument, keeps stored rows if the upload
        // fails and starts without delay.
        sendAll(JalnoRenAd.getInstance().getContext(), false, 0, sendDataCallback, isTimerUp, false);
    }

    /**
     * A null array or an already-set flag returns without calling anything, including the queued
     * callbacks. Otherwise the caller's callback runs first, then each queued one that is not
     * equal to it, so a callback that is both passed and queued is not called twice; the queue is
     * then cleared.
     */
    private void onFinish(boolean[] isTimerUp, ISendDataCallback sendDataCallback) {
        if (isTimerUp == null || isTimerUp[0]) {
            return;
        }
        isTimerUp[0] = true;
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (sendDataCallback != null) {
                    sendDataCallback.onFinish();
                }
                //统一回调
                for (ISendDataCallback callback : mSendDataCallbackList) {
                    if (callback != null && !callback.equals(sendDataCallback)) {
                        LogUtil.i(TAG, () -> "mSendDataCallbackList onFinish");
                        callback.onFinish();
                    }
                }
                mSendDataCallbackList.clear();
            }
        });
    }

    /**
     * Uploads everything stored plus the current batch, on a worker thread after delayMill ms.
     * deleteAnyWay makes a failed upload delete the rows too, fromStart skips the pass when the
     * database is empty, and isTimerUp is the once-only flag passed to onFinish.
     */
    public void sendAll(final Context context, final boolean deleteAnyWay, long delayMill, final ISendDataCallback sendDataCallback, final boolean[] isTimerUp, final boolean fromStart) {
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                // The network is checked again because the task may run delayMill ms later. This
                // exit calls the callback directly on the UI thread, bypassing the isTimerUp flag.
                if (context == null || !NetworkUtils.isNetActive()) {
                    LogUtil.i(TAG, () -> "sendAll context is null or !NetworkUtils.isConnected");
                    if (sendDataCallback == null) {
                        return;
                    }
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sendDataCallback != null) {
                                sendDataCallback.onFinish();
                            }
                        }
                    });
                    return;
                }
                // A call that arrives during an upload does not start another. Its callback is
                // queued for the running upload's onFinish.
                if (mSending) {
                    LogUtil.i(TAG, () -> "sendAll sending is true");
                    if (sendDataCallback != null) {
                        mSendDataCallbackList.add(sendDataCallback);
                    }
                    return;
                }
                mSending = true;
                LogUtil.i(TAG, () -> "sendAll enter send");
                try {
                    //启动时发送, 数据库为空则不上传
                    if (fromStart) {
                        List<AdStatBean> list = AdStatDao.getInstance(BaseDBHelper.getInstance(context)).queryAll();
                        if (list == null || list.isEmpty()) {
                            LogUtil.i(TAG, () -> "sendAll fromStart queryAll is Empty");
                            mSending = false;
                            return;
                        }
                    }

                    // The current batch is written first and then replaced, so the query below
                    // includes it and later events start a fresh bean.
                    AdStatDao.getInstance(BaseDBHelper.getInstance(context)).insertOrUpdate(mAdStatBean);
                    mAdStatBean = new AdStatBean();

                    final List<AdStatBean> list = AdStatDao.getInstance(BaseDBHelper.getInstance(context)).queryAll();
                    // No callback is called when nothing is stored. For sendAllWhenExit, the 3000
                    // ms timer still answers the caller.
                    if (list == null || list.isEmpty()) {
                        LogUtil.i(TAG, () -> "sendAll queryAll is Empty");
                        mSending = false;
                        return;
                    }
                    AdStatBean destAdStatBean = null;
                    // Beans are merged into the first non-null one by appending the later beans'
                    // lists, so entries with the same placement or source key sit side by side
                    // rather than being combined. requestCount, requestSuccessCount and
                    // requestFailCount keep the first bean's values.
                    for (AdStatBean adStatBean : list) {
                        if (adStatBean == null) {
                            continue;
                        }
                        if (destAdStatBean == null) {
                            destAdStatBean = adStatBean;
                        } else {
                            destAdStatBean.adPlaces.addAll(adStatBean.adPlaces);
                            destAdStatBean.adSources.addAll(adStatBean.adSources);
                            destAdStatBean.errorMessage.addAll(adStatBean.errorMessage);
                        }
                    }
                    // Uploads when the merged bean carries lists or request counts; otherwise it
                    // finishes without contacting the server.
                    if (destAdStatBean != null && !destAdStatBean.adPlaces.isEmpty() || !destAdStatBean.adSources.isEmpty()
                            || !destAdStatBean.errorMessage.isEmpty() || destAdStatBean.requestCount != 0
                            || destAdStatBean.requestSuccessCount != 0 || destAdStatBean.requestFailCount != 0) {
                        LogUtil.i(TAG, () -> " NetManager.getInstance().uploadStats");
                        final AdStatBean finalDestAdStatBean = destAdStatBean;
                        // The list captured above, not a fresh query, decides which rows are
                        // deleted, so beans saved under new ids during the upload survive for the
                        // next pass.
                        NetManager.getInstance().uploadStats(finalDestAdStatBean, new NetManager.IPostStatsCallback() {
                            @Override
                            public void onSuccess() {
                                ThreadHelper.postWorkThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Deletion runs on a worker thread and mSending clears
                                        // only after it. onFinish below runs right away, so the
                                        // caller can be answered before the rows are gone.
                                        for (AdStatBean adStatBean : list) {
                                            if (adStatBean == null) {
                                                continue;
                                            }
                                            int deleteResult = AdStatDao.getInstance(BaseDBHelper.getInstance(context)).delete(adStatBean);
                                            LogUtil.i(TAG, () -> "onSuccess deleteResult :" + deleteResult);
                                        }

                                        // In debug mode the table is queried again only to log
                                        // whether it is empty after deletion.
                                        if (JalnoRenAd.getInstance().getAdConfig().isDebug()) {
                                            List<AdStatBean> list = AdStatDao.getInstance(BaseDBHelper.getInstance(context)).queryAll();
                                            if (list == null || list.isEmpty()) {
                                                LogUtil.i(TAG, () -> "sendAll onSuccess after delete query is Empty");
                                            }
                                        }

                                        mSending = false;
                                    }
                                });
                                onFinish(isTimerUp, sendDataCallback);
                            }

                            @Override
                            public void onFail() {
                                // Without deleteAnyWay a failed upload keeps every row, and the
                                // next sendAll merges them again together with new data.
                                if (deleteAnyWay) {
                                    ThreadHelper.postWorkThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (AdStatBean adStatBean : list) {
                                                if (adStatBean == null) {
                                                    continue;
                                                }
                                                int deleteResult = AdStatDao.getInstance(BaseDBHelper.getInstance(context)).delete(adStatBean);
                                                LogUtil.i(TAG, () -> "onFail deleteResult :" + deleteResult);
                                            }

                                            if (JalnoRenAd.getInstance().getAdConfig().isDebug()) {
                                                List<AdStatBean> list = AdStatDao.getInstance(BaseDBHelper.getInstance(context)).queryAll();
                                                if (list == null || list.isEmpty()) {
                                                    LogUtil.i(TAG, () -> "sendAll onFail after delete query is Empty");
                                                }
                                            }

                                            mSending = false;
                                        }
                                    });
                                } else {
                                    mSending = false;
                                }
                                onFinish(isTimerUp, sendDataCallback);
                            }
                        });
                    } else {
                        // Nothing to upload: the caller is answered and the flag cleared.
                        onFinish(isTimerUp, sendDataCallback);
                        mSending = false;
                    }
                } catch (Exception e) {
                    // An exception in this block clears mSending but calls no callback.
                    // sendAllWhenExit callers are then answered only by the timer.
                    e.printStackTrace();
                    mSending = false;
                }
            }
        }, delayMill);
    }

    public float getBatchSendInterval() {
        return mBatchSendInterval;
    }

    /**
     * The interval is in minutes and not validated; fractions work, e.g. 0.5 gives 0.5 * 60 * 1000
     * = 30000 ms in saveToDbRunable.
     */
    public void setBatchSendInterval(float batchSendInterval) {
        mBatchSendInterval = batchSendInterval;
    }

    /**
     * 获取错误信息
     *
     * @param adError
     * @return
     */
    private Pair<String, String> getErrorKeyAndMessage(AdError adError) {
        // The key is the error code, a dollar sign, then the lowercase MD5 hex of the message
        // after stripErrorMessage, so messages that differ only in filtered parts share a key. The
        // returned message itself is not stripped. A platform code takes precedence over the SDK
        // code, and when both are empty the defaults stay.
        String finalErrorKey = "-1$unknown";
        String finalErrorMsg = "unknown";

        if (adError != null) {
            if (!TextUtils.isEmpty(adError.getPlatformCode())) {
                // 说明是平台错误码
                String errorMsg = adError.getPlatformMSG();
                finalErrorMsg = errorMsg;
                finalErrorKey = adError.getPlatformCode() + "$" + EncryptUtils.encryptMD5ToString(stripErrorMessage(errorMsg)).toLowerCase();
            } else if (!TextUtils.isEmpty(adError.getCode())) {
                //  说明是SDK内部的错误信息
                String errorCode = adError.getCode();
                String errorMsg;
                // Codes 314, 312 and 315 get the sdk_show: prefix instead of sdk:, which also
                // changes their hash and so their key.
                if ("314".equals(errorCode) || "312".equals(errorCode) || "315".equals(errorCode)) {
                    errorMsg = "sdk_show:" + adError.getDesc();
                } else {
                    errorMsg = "sdk:" + adError.getDesc();
                }

                finalErrorMsg = errorMsg;
                finalErrorKey = adError.getCode() + "$" + EncryptUtils.encryptMD5ToString(stripErrorMessage(errorMsg)).toLowerCase();
            }
        } else {
            // A null error gives an empty key with the message unknown.
            finalErrorKey = "";
        }

        return new Pair<>(finalErrorKey, finalErrorMsg);
    }

    /**
     * Removes every match of each configured regex in turn. A null filter list returns the message
     * unchanged, null patterns are skipped, and a pattern that throws is logged and skipped so the
     * remaining ones still apply.
     */
    private String stripErrorMessage(String errorMsg) {
        if (GlobalParam.errorInfoRegexFilters == null) {
            return errorMsg;
        }

        for (String re : GlobalParam.errorInfoRegexFilters) {
            if (re != null) {
                try {
                    errorMsg = errorMsg.replaceAll(re, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return errorMsg;
    }

    private void addErrorMessage(String key, String errorMsg) {
        // Runs 20 ms later on a worker thread and acts only when the key is not yet in the error
        // table. In that case it inserts the key and message and adds the message to whichever
        // batch is current when the task runs.
        ThreadHelper.postWorkThread(() -> {
            if (!AdErrorStatDao.getInstance(BaseDBHelper.getInstance(JalnoRenAd.getInstance().getContext())).exists(key)) {
                AdErrorStatDao.getInstance(BaseDBHelper.getInstance(JalnoRenAd.getInstance().getContext())).insert(key, errorMsg);

                mAdStatBean.errorMessage.add(errorMsg);
            }
        }, 20);
    }

    /**
     * Joins adPlaceID, adVertiserID, adAppID and adID with underscores, e.g. P1, V2, A3 and 44
     * give P1_V2_A3_44. A null source gives null, which callers skip.
     */
    private String getClickTag(AdStatBean.AdSourceStat source) {
        if (source == null) {
            return null;
        }
        return source.adPlaceID + "_" + source.adVertiserID + "_" + source.adAppID + "_" + source.adID;
    }

    /**
     * Combines the reason with the whole current batch as formatted JSON, for logging only.
     */
    private String addAdEventLogMessage(int reason) {
        return "reason:" + reason + "\n" + JsonUtil.getJsonFormatString(JsonUtil.toJson(mAdStatBean));
    }
}
