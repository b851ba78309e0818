/*
 * Keeps one process-wide cache of loaded ad results, grouped by placement and scene and, inside
 * each group, by ad unit id plus hybrid type. Loaders store results through addCache. Readers
 * either ask for the best entry of a placement (getCache) or for a specific unit
 * (queryCacheIfExist). Both can fall back to other placements unless the placement's config
 * forbids it. Choosing among several loaded entries ranks units by priority, then price, then a
 * MANGGUO tie-break, prefers bidding-type units, otherwise picks by weight, and records a second
 * price on the winner. Two further maps keep the original cache entry per served ad for later
 * reporting; each entry is handed back once and then removed.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {
    private static final String TAG = "Cache";
    /**
     * Created lazily by getInstance, whose static lock keeps two threads from building separate
     * instances.
     */
    private static  AdCacheManager sIntance;

    /**
     * Outer key is placement plus scene; inner key is unit id plus hybrid type, so each unit has
     * at most one entry per placement and scene, and a later addCache for the same unit replaces
     * the earlier one.
     */
    private volatile ConcurrentHashMap<AdPlacementManager.BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>> cacheMap ;

    /**
     * Reporting entries for native ads, keyed by the AdNativeBean passed to
     * saveAdCacheBeanForTrackingInfo and consumed by getTrackingInfoAndRemove.
     */
    private ConcurrentHashMap<AdPlacementManager.BaseAdManagerKey, ConcurrentHashMap<AdNativeBean, AdCacheBean>> cacheMapForTrackingInfoForNative;
    /**
     * Reporting entries for non-native ads, keyed the same way as cacheMap's inner maps.
     */
    private ConcurrentHashMap<AdPlacementManager.BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>> cacheMapForTrackingInfo;

    private AdCacheManager() {
        cacheMap = new ConcurrentHashMap<>();
        cacheMapForTrackingInfoForNative = new ConcurrentHashMap<>();
        cacheMapForTrackingInfo = new ConcurrentHashMap<>();
    }


    /**
     * baseHelper and its AdUnit must be non-null, since the unit's id and hybrid type form the
     * inner key. The bean's update time is stamped with the current clock so cacheTime can be
     * measured from the moment of insertion.
     */
    public void addCache(String placementId, String scene,BaseHelper baseHelper, AdParam.Base param, long cacheTime, List<AdNativeBean> adObjectList) {
        synchronized (this) {
            // A fresh BaseAdManagerKey is built for every lookup, so finding an existing group
            // depends on that key's equals and hashCode matching on placementId and scene.
            ConcurrentHashMap<Key, AdCacheBean> adCacheBeanConcurrentHashMap = cacheMap.get(new AdPlacementManager.BaseAdManagerKey(placementId,scene));
            AdPlacement.AdUnit adUnit = baseHelper.getAdUnit();
            // The inner map is created on first use under the instance lock, so two concurrent
            // adds for a new placement cannot each install their own map and lose the other's
            // entry.
            if (adCacheBeanConcurrentHashMap == null) {
                adCacheBeanConcurrentHashMap = new ConcurrentHashMap<>();
                cacheMap.put(new AdPlacementManager.BaseAdManagerKey(placementId,scene), adCacheBeanConcurrentHashMap);
            }
            AdCacheBean adCacheBean = new AdCacheBean();
            adCacheBean.setParam(param);
            adCacheBean.setBaseHelper(baseHelper);
            adCacheBean.setUpdateTime(System.currentTimeMillis());
            adCacheBean.setCacheTime(cacheTime);
            adCacheBean.setAdObjectList(adObjectList);
            adCacheBeanConcurrentHashMap.put(new Key(adUnit.unitId, adUnit.getHybridType()), adCacheBean);
        }
    }

    /**
     * Drops the whole placement-and-scene group from the cache and from both reporting maps. An
     * empty or null placementId leaves all three maps untouched.
     */
    public void clearCache(String placementId,String scene) {
        synchronized (this) {
            AdPlacementManager.BaseAdManagerKey baseAdManagerKey = new AdPlacementManager.BaseAdManagerKey(placementId,scene);
            if (!TextUtils.isEmpty(placementId)) {
                if (cacheMap.containsKey(baseAdManagerKey)) {
                    cacheMap.remove(baseAdManagerKey);
                }
            }
            if (!TextUtils.isEmpty(placementId)) {
                if (cacheMapForTrackingInfoForNative.containsKey(baseAdManagerKey)) {
                    cacheMapForTrackingInfoForNative.remove(baseAdManagerKey);
                }
            }
            if (!TextUtils.isEmpty(placementId)) {
                if (cacheMapForTrackingInfo.containsKey(baseAdManagerKey)) {
                    cacheMapForTrackingInfo.remove(baseAdManagerKey);
                }
            }
        }
    }

    public static synchronized AdCacheManager getInstance() {
        if (sIntance == null) {
            sIntance = new AdCacheManager();
        }
        return sIntance;
    }

    /**
     * 具体哪个缓存实例还需要权重处理
     */
    public AdCacheBean getCache(String placementId,String scene) {
        // The own placement is tried first through the price and weight selection. Only when that
        // yields nothing, and the placement's config exists and allows it, are other placements
        // searched. A missing config therefore means no fallback.
        synchronized (this) {
            AdCacheBean adCache = getCacheFromPlacementId(placementId,scene);
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId,scene);
            if (adPlacement != null && !adPlacement.isDisableCacheInOtherPlacement()) {
                if (adCache == null) {
                    LogUtil.eP(placementId, () -> getCacheOtherPlacementMessage());
                    adCache = getCacheFromOtherPlacementId(placementId,scene);
                }
            }
            return adCache;
        }

    }



    /**
     * Walks every cached group and returns the first one holding a loaded entry for the same unit
     * id and hybrid type. ConcurrentHashMap iteration order is not defined, so which placement
     * supplies the hit is not predictable.
     */
    private AdCacheBean getCacheFromOtherPlacementIdAndAdUnit(String placementId, AdPlacement.AdUnit adUnit) {
        synchronized (this) {
            Iterator<AdPlacementManager.BaseAdManagerKey> iterator = cacheMap.keySet().iterator();
            while (iterator.hasNext()) {
                AdPlacementManager.BaseAdManagerKey placeKey = iterator.next();
                String pId = placeKey.placementId;
                String scene = placeKey.scene;
                // Matching on placementId alone skips every scene of the caller's own placement,
                // not just the caller's scene.
                if (pId == null || pId.equals(placementId)) {
                    continue;
                }
                AdCacheBean adCacheBean = getCacheFromPlacementIdAndAdUnit(pId,scene, adUnit);
                if (adCacheBean != null) {
                    LogUtil.iP(placementId, "Cache", () -> getCacheFromOtherPlacementIdAndAdUnitMessage(adCacheBean));
                    return adCacheBean;
                }
            }
            return null;
        }
    }



    /**
     * One-shot read. The entry is removed as it is returned, so a second call for the same ad gets
     * null. A non-null adNativeBean selects the native map; otherwise the unit id and hybrid type
     * select the non-native map, and a null adUnitId returns null.
     */
    public AdCacheBean getTrackingInfoAndRemove(String placementId,String scene,String adUnitId,int hybridType, AdNativeBean adNativeBean) {
        AdCacheBean adCache = null;
        AdPlacementManager.BaseAdManagerKey baseAdManagerKey= new AdPlacementManager.BaseAdManagerKey(placementId,scene);
        if (adNativeBean == null) {
            ConcurrentHashMap<Key, AdCacheBean> trackingMap = cacheMapForTrackingInfo.get(baseAdManagerKey);
            if (trackingMap != null && adUnitId != null) {
                Key key = new Key(adUnitId, hybridType);
                adCache = trackingMap.remove(key);
            }
        } else {
            ConcurrentHashMap<AdNativeBean, AdCacheBean> nativeTrackingMap = cacheMapForTrackingInfoForNative.get(baseAdManagerKey);
            if (nativeTrackingMap != null) {
                adCache = nativeTrackingMap.remove(adNativeBean);
            }
        }
        return adCache;
    }

    /**
     * Raises (10) or resets (0) the priority of every MANGGUO unit cached for this placement and
     * scene. The AdUnit objects themselves are changed, so later ranking in getMaxPriceList, which
     * compares priority before price, sees the new values. For example, a MANGGUO unit at price
     * 1.0 set to priority 10 outranks a unit at priority 0 with price 9.0.
     */
    public void modifyPriority(String placementId,String scene, boolean isSetPriority) {
        synchronized (this) {
            ConcurrentHashMap<Key, AdCacheBean> adCacheBeanMap = getCacheAdCacheBeanMap(placementId,scene);
            if (adCacheBeanMap == null || adCacheBeanMap.isEmpty()) {
                return;
            }
            // Works on a snapshot of the values so the loop is not affected by concurrent changes
            // to the live map.
            ArrayList<AdCacheBean> adCacheBeans = new ArrayList<>(adCacheBeanMap.values());
            int length = adCacheBeans.size();
            for (int i = 0; i < length; i++) {
                AdCacheBean adCache = adCacheBeans.get(i);
                if (adCache == null || adCache.getBaseHelper() == null) {
                    continue;
                }
                if (adCache.getBaseHelper().getAdUnit() == null) {
                    continue;
                }
                AdPlacement.AdUnit adUnit = adCache.getBaseHelper().getAdUnit();
                if (adUnit == null) {
                    continue;
                }
                if (AdProviderType.MANGGUO.equals(adUnit.getAdProviderType())) {
                    LogUtil.iP(placementId, () -> modifyPriorityMessage(isSetPriority,adUnit));
                    adUnit.setPriority(isSetPriority ? 10 : 0);
                }
            }
        }
    }

    /**
     * Looks up one specific unit rather than choosing among units. It falls back to the same unit
     * in other placements only when the placement config exists and does not disable
     * cross-placement use. Each lookup takes the instance lock on its own, so the two steps are
     * not one atomic read.
     */
    public AdCacheBean queryCacheIfExist(String placementId,AdPlacement.AdUnit adUnit,String scene) {
        AdCacheBean adCache = getCacheFromPlacementIdAndAdUnit(placementId,scene,adUnit);
        AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId,scene);
        if (adPlacement == null || adPlacement.isDisableCacheInOtherPlacement()) {
            return adCache;
        }
        if (adCache == null) {
            adCache = getCacheFromOtherPlacementIdAndAdUnit(placementId, adUnit);
        }
        return adCache;
    }


    /**
     * Removes the entry whatever its content. An empty unit id or placementId, a missing group, or
     * a missing key each make this a no-op.
     */
    public void removeCacheForce(String placementId,String scene, String adUnitId,int hybridType) {
        synchronized (this) {
            if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(placementId)) {
                return;
            }
            ConcurrentHashMap<Key, AdCacheBean> adCacheBeanMap = cacheMap.get(new AdPlacementManager.BaseAdManagerKey(placementId,scene));
            if (adCacheBeanMap == null || adCacheBeanMap.isEmpty()) {
                return;
            }
            Key key = new Key(adUnitId, hybridType);
            if (!adCacheBeanMap.containsKey(key)) {
                return;
            }
            adCacheBeanMap.remove(key);
        }
    }


    /**
     * Removes the entry only once its native ad list is null or empty, that is, after every ad it
     * held has been handed out. Unlike removeCacheForce, an empty placementId is not rejected
     * here.
     */
    public void removeCacheWhenNativeBeanListIsEmpty(String placementId,String scene, String adUnitId, int hybridType) {
        synchronized (this) {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            ConcurrentHashMap<Key, AdCacheBean> adCacheBeanMap = cacheMap.get(new AdPlacementManager.BaseAdManagerKey(placementId,scene));
            if (adCacheBeanMap == null || adCacheBeanMap.isEmpty()) {
                return;
            }
            Key key = new Key(adUnitId, hybridType);
            if (!adCacheBeanMap.containsKey(key)) {
                return;
            }
            AdCacheBean adCacheBean = adCacheBeanMap.get(key);
            List<AdNativeBean> nativeBeanList = adCacheBean.getAdObjectList();
            if (nativeBeanList == null || nativeBeanList.isEmpty()) {
                LogUtil.iP(placementId, "Cache", () -> removeCacheMessage(adUnitId));
                adCacheBeanMap.remove(key);
            }
        }

    }

    /**
     * 记录原始缓存,用于上报记录
     */
    public void saveAdCacheBeanForTrackingInfo(String placementId,String scene,String adUnitId,int hybridType, AdNativeBean adNativeBean, AdCacheBean originAdCache) {
        // A null adNativeBean stores under the unit key; otherwise the native bean itself is the
        // key. In both cases a later save for the same key overwrites the earlier original entry.
        AdPlacementManager.BaseAdManagerKey baseAdManagerKey = new AdPlacementManager.BaseAdManagerKey(placementId,scene);
        if (adNativeBean == null) {
            if (!cacheMapForTrackingInfo.containsKey(baseAdManagerKey)) {
                cacheMapForTrackingInfo.put(baseAdManagerKey, new ConcurrentHashMap<Key, AdCacheBean>());
            }
            Key key = new Key(adUnitId,hybridType);
            cacheMapForTrackingInfo.get(baseAdManagerKey).put(key, originAdCache);
        } else {
            if (!cacheMapForTrackingInfoForNative.containsKey(baseAdManagerKey)) {
                cacheMapForTrackingInfoForNative.put(baseAdManagerKey, new ConcurrentHashMap<AdNativeBean, AdCacheBean>());
            }
            cacheMapForTrackingInfoForNative.get(baseAdManagerKey).put(adNativeBean, originAdCache);
        }
    }

    /**
     * Plain lookup that does not filter out bidding-type units.
     */
    private AdCacheBean getCacheFromPlacementId(String placementId,String scene) {
        return getCacheFromPlacementId(placementId, false,scene);
    }

    /**
     * Candidates come from the placement config's unit list, not from the cache keys, so cached
     * units that are no longer configured are ignored. Each candidate must also report isLoaded
     * for this placement. With isCheckSupportBiddingAds set, units whose bidding type is 2 are
     * skipped.
     */
    public AdCacheBean getCacheFromPlacementId(String placementId, boolean isCheckSupportBiddingAds,String scene) {
        synchronized (this) {
            if (TextUtils.isEmpty(placementId)) {
                LogUtil.eP(placementId, () -> getCacheFromPlacementIdEmptyMessage());
                return null;
            }
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId,scene);
            if (adPlacement == null) {
                LogUtil.eP(placementId, () -> getCacheFromPlacementIdNullPlacementMessage());
                return null;
            }
            ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new AdPlacementManager.BaseAdManagerKey(placementId,scene));
            if (adCacheInfoMap == null) {
                LogUtil.eP(placementId, () -> getCacheFromPlacementIdNullCacheMapMessage());
                return null;
            }
            // Copies the config list so the loop cannot be disturbed if the placement's list
            // changes meanwhile.
            List<AdPlacement.AdUnit> adUnits = new ArrayList<>();
            if (adPlacement.getAdUnitList() != null) {
                adUnits.addAll(adPlacement.getAdUnitList());
            }
            List<AdCacheBean> availableAdCache = new ArrayList<>();
            Map<AdPlacement.AdUnit, AdCacheBean> adUnitAdCacheBeanMap = new HashMap<>();
            if (!adUnits.isEmpty()) {
                for (int i = 0; i < adUnits.size(); i++) {
                    AdPlacement.AdUnit adUnit = adUnits.get(i);
                    if (adUnit == null) {
                        continue;
                    }
                    if (isCheckSupportBiddingAds) {
                        if (adUnit.getBiddingType() == 2) {
                            continue;
                        }
                    }
                    Key key = new Key(adUnit.unitId, adUnit.getHybridType());
                    // An absent key yields null and the unit is skipped silently; a present but
                    // not-yet-loaded entry is skipped with a log.
                    AdCacheBean adCacheInfo = adCacheInfoMap.containsKey(key) ? adCacheInfoMap.get(key) : null;
                    if (adCacheInfo != null) {
                        if (adCacheInfo.isLoaded(placementId)) {
                            adUnitAdCacheBeanMap.put(adUnit, adCacheInfo);
                            availableAdCache.add(adCacheInfo);
                        } else {
                            LogUtil.iP(placementId, "Cache", () -> getCacheFromPlacementIdNotLoadedMessage());
                        }
                    }
                }
            }
            // adUnitAdCacheBeanMap and availableAdCache hold the same entries; the map keeps each
            // unit's priority and price available for ranking.
            return getAdCacheBeanWithPriceAndWeight(placementId,availableAdCache, adUnitAdCacheBeanMap);
        }
    }

    /**
     * 多可用缓存,根据价格排序，对相同价格进行权重处理
     */
    @Nullable
    private AdCacheBean getAdCacheBeanWithPriceAndWeight(String placementId,List<AdCacheBean> availableAdCache,
                                                                Map<AdPlacement.AdUnit, AdCacheBean> adUnitAdCacheBeanMap) {
        // Returns null when nothing is loaded. A single candidate is returned directly, without a
        // second price being set.
        if (availableAdCache.isEmpty()) {
            LogUtil.iP(placementId, "Cache", () -> getAdCacheBeanWithPriceAndWeightEmptyMessage());
            return null;
        }
        if (availableAdCache.size() == 1) {
            if (availableAdCache.get(0) != null && availableAdCache.get(0).getBaseHelper() != null
                    && availableAdCache.get(0).getBaseHelper().getAdUnit() != null) {
                LogUtil.iP(placementId, "Cache", () -> getAdCacheBeanWithPriceAndWeightSingleMessage(availableAdCache));
            }
            return availableAdCache.get(0);
        }
        // getMaxPriceList fills these three lists. maxPriceAdUnits and maxPriceAdCacheList hold
        // the top-ranked ties at matching indexes; orderBiddingAdCacheList holds every candidate
        // in full rank order.
        ArrayList<AdPlacement.AdUnit> maxPriceAdUnits = new ArrayList<>();
        List<AdCacheBean> maxPriceAdCacheList = new ArrayList<>();
        List<AdCacheBean> orderBiddingAdCacheList = new ArrayList<>();
        //获取价格最高的广告，并将所有广告按优先级和出价排序
        getMaxPriceList(adUnitAdCacheBeanMap, maxPriceAdUnits, maxPriceAdCacheList, orderBiddingAdCacheList);
        for (AdPlacement.AdUnit tempAdUnit : adUnitAdCacheBeanMap.keySet()) {
            if (tempAdUnit != null) {
                LogUtil.iP(placementId, "Cache", () -> getAdCacheBeanWithPriceAndWeightAvailableMessage(tempAdUnit));
            }
        }
        for (AdCacheBean tempAdcache : maxPriceAdCacheList) {
            if (tempAdcache != null && tempAdcache.getBaseHelper() != null && tempAdcache.getBaseHelper().getAdUnit() != null) {
                LogUtil.iP(placementId, "Cache", () -> getAdCacheBeanWithPriceAndWeightHighPriceMessage(tempAdcache));
            }
        }
        // A single clear winner takes as its second price the price of the entry ranked second
        // overall. For example, with prices 5.0, 3.0 and 2.0 at equal priority, the winner is 5.0
        // and its second price is 3.0. A missing helper or unit leaves the second price at 0.
        if (maxPriceAdCacheList.size() == 1) {
            if (maxPriceAdCacheList.get(0) != null && maxPriceAdCacheList.get(0).getParam() != null
                    && maxPriceAdCacheList.get(0).getBaseHelper() != null
                    && maxPriceAdCacheList.get(0).getBaseHelper().getAdUnit() != null) {
                LogUtil.iP(placementId, "Cache", () -> getAdCacheBeanWithPriceAndWeightHighPriceMessageWithParam(maxPriceAdCacheList));
            }
            AdCacheBean minBidAdCacheBean = maxPriceAdCacheList.get(0);
            if (minBidAdCacheBean != null && orderBiddingAdCacheList.size() > 1) {
                AdCacheBean adCacheBean = orderBiddingAdCacheList.get(1);
                float adCacheBeanPrice = 0f;
                if (adCacheBean != null && adCacheBean.getBaseHelper() != null &&
                        adCacheBean.getBaseHelper().getAdUnit() != null) {
                    adCacheBeanPrice = adCacheBean.getBaseHelper().getAdUnit().getPrice();
                }
                minBidAdCacheBean.setSecondPrice(adCacheBeanPrice);
            }
            return minBidAdCacheBean;
        }
        // Several entries share the top rank. The first one whose unit has bidding type 2 wins
        // outright, and entries with a null helper or unit are skipped by the catch.
        AdCacheBean biddingAdCacheBean = null;
        //竞价广告缓存
        for (AdCacheBean adCacheBean : maxPriceAdCacheList) {
            try {
                if (adCacheBean.getBaseHelper().getAdUnit().getBiddingType() == 2) {
                    biddingAdCacheBean = adCacheBean;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (biddingAdCacheBean != null) {
            final AdCacheBean loggedBiddingAdCacheBean = biddingAdCacheBean;
            LogUtil.iP(placementId, "Cache", () -> getAdCacheBeanWithPriceAndWeightBiddingMessage(loggedBiddingAdCacheBean));
            // Every entry in maxPriceAdCacheList shares the top price, so the second price set
            // here equals the winner's own price.
            if (maxPriceAdCacheList.size() > 1) {
                AdCacheBean tempCacheBean = maxPriceAdCacheList.get(1);
                float adCacheBeanPrice = 0f;
                if (tempCacheBean.getBaseHelper() != null &&
                        tempCacheBean.getBaseHelper().getAdUnit() != null) {
                    adCacheBeanPrice = tempCacheBean.getBaseHelper().getAdUnit().getPrice();
                }
                biddingAdCacheBean.setSecondPrice(adCacheBeanPrice);
            }
            return biddingAdCacheBean;
        } else {
            // No bidding entry among the ties, so one is picked at random by weight. The same
            // index lookup works because both top lists are filled in lockstep. If getMaxPriceList
            // admitted nothing, both lists are empty and this returns null.
            AdCacheBean randomWithWeight = getAdCacheWithWeight(placementId,maxPriceAdUnits, maxPriceAdCacheList);
            if (randomWithWeight != null && maxPriceAdCacheList.size() > 1) {
                AdCacheBean tempCacheBean = maxPriceAdCacheList.get(1);
                float adCacheBeanPrice = 0f;
                if (tempCacheBean != null && tempCacheBean.getBaseHelper() != null &&
                        tempCacheBean.getBaseHelper().getAdUnit() != null) {
                    adCacheBeanPrice = tempCacheBean.getBaseHelper().getAdUnit().getPrice();
                }
                randomWithWeight.setSecondPrice(adCacheBeanPrice);
            }
            return randomWithWeight;
        }
    }

    /*
     * 根据价格权重随机取得
     * */
    public static AdCacheBean getAdCacheWithWeight(String placementId, List<AdPlacement.AdUnit> adUnits, List<AdCacheBean> maxIndexCacheBeanList) {
        /*价格权重随机*/
        WeightHelper<AdPlacement.AdUnit> weightHelper = new WeightHelper<>();
        // WeightHelper picks a unit from the list. Its position then selects the matching cache
        // entry, which relies on both lists sharing order. indexOf finds the first equal element
        // and gives -1 when the pick is not in the list; in that case only a log is written and
        // null is returned.
        AdPlacement.AdUnit adUnit = weightHelper.getRandomWithWeight(adUnits);
        int indexUnit = adUnits.indexOf(adUnit);
        if (indexUnit > -1 && maxIndexCacheBeanList.size() > indexUnit) {
            AdCacheBean adCacheBean = maxIndexCacheBeanList.get(indexUnit);
            LogUtil.iP(placementId, "Cache", () -> getAdCacheWithWeightUnitMessage(maxIndexCacheBeanList,indexUnit));
            return adCacheBean;
        } else {
            LogUtil.iP(placementId, "Cache", () -> getAdCacheWithWeightNullUnitMessage(indexUnit,maxIndexCacheBeanList));
        }
        return null;
    }

    private static String getAdCacheBeanWithPriceAndWeightAvailableMessage(AdPlacement.AdUnit adUnit) {
        return "getAdCacheBeanWithPriceAndWeight available adUnit:" + adUnit;
    }

    /**
     * 排序取最大值
     * priority高的优先,其次price高的优先,如果优先级价格相同,芒果优先
     *
     * @param adUnitAdCacheBeanMap 获取可用的缓存
     * @param highPriceAdUnits     最高价格的所有
     * @param highPriceAdCacheList 最高价格的所有缓存
     */
    public static void getMaxPriceList(Map<AdPlacement.AdUnit, AdCacheBean> adUnitAdCacheBeanMap, List<AdPlacement.AdUnit> highPriceAdUnits,
                                       List<AdCacheBean> highPriceAdCacheList, List<AdCacheBean> orderBiddingAdCacheList) {
        // Single pass that keeps the group of units tied for the best rank. A higher priority
        // restarts the group; at equal priority a higher price restarts it; at equal price MANGGUO
        // decides. Starting at priority 0 and price -1 means a unit with negative priority never
        // enters the group. Prices are compared with exact float equality.
        float beforePrice = -1;
        int beforePriority = 0;
        AdProviderType beforePlatform = null;
        for (AdPlacement.AdUnit currentAdUnit : adUnitAdCacheBeanMap.keySet()) {
            if (currentAdUnit.getPriority() > beforePriority) {
                beforePrice = currentAdUnit.getPrice();
                beforePlatform = currentAdUnit.getAdProviderType();
                beforePriority = currentAdUnit.getPriority();
                highPriceAdUnits.clear();
                highPriceAdCacheList.clear();
                highPriceAdUnits.add(currentAdUnit);
                highPriceAdCacheList.add(adUnitAdCacheBeanMap.get(currentAdUnit));
            } else if (currentAdUnit.getPriority() == beforePriority) {
                if (currentAdUnit.getPrice() > beforePrice) {
                    beforePrice = currentAdUnit.getPrice();
                    beforePlatform = currentAdUnit.getAdProviderType();
                    beforePriority = currentAdUnit.getPriority();
                    highPriceAdUnits.clear();
                    highPriceAdCacheList.clear();
                    highPriceAdUnits.add(currentAdUnit);
                    highPriceAdCacheList.add(adUnitAdCacheBeanMap.get(currentAdUnit));
                } else if (currentAdUnit.getPrice() == beforePrice) {
                    // A MANGGUO unit tying on priority and price replaces a non-MANGGUO group. A
                    // non-MANGGUO unit tying with a MANGGUO group is dropped. Units of the same
                    // class as the group join it. Example: units A (other, 2.0) then B (MANGGUO,
                    // 2.0) leave only B.
                    if (beforePlatform != AdProviderType.MANGGUO && currentAdUnit.getAdProviderType() == AdProviderType.MANGGUO) {
                        beforePrice = currentAdUnit.getPrice();
                        beforePlatform = currentAdUnit.getAdProviderType();
                        beforePriority = currentAdUnit.getPriority();
                        highPriceAdUnits.clear();
                        highPriceAdCacheList.clear();
                        highPriceAdUnits.add(currentAdUnit);
                        highPriceAdCacheList.add(adUnitAdCacheBeanMap.get(currentAdUnit));
                    } else if ((beforePlatform != AdProviderType.MANGGUO && currentAdUnit.getAdProviderType() != AdProviderType.MANGGUO) || (beforePlatform == AdProviderType.MANGGUO && currentAdUnit.getAdProviderType() == AdProviderType.MANGGUO)) {
                        highPriceAdUnits.add(currentAdUnit);
                        highPriceAdCacheList.add(adUnitAdCacheBeanMap.get(currentAdUnit));
                    }
                }
            }
        }
        // The full ranking, used only for the second price, follows the same order as the pass
        // above but covers every candidate.
        List<AdPlacement.AdUnit> allAdUnits = new ArrayList<>();
        allAdUnits.addAll(adUnitAdCacheBeanMap.keySet());
        Collections.sort(allAdUnits, new Comparator<AdPlacement.AdUnit>() {
            @Override
            public int compare(AdPlacement.AdUnit o1, AdPlacement.AdUnit o2) {
                // priority 大的在前，小的在后
                int orderByPriority = o2.getPriority() - o1.getPriority();
                // Priorities are subtracted directly; this orders correctly as long as the
                // difference fits in an int.
                if (orderByPriority != 0) return orderByPriority;
                // price 大的在前，小的在后 出价高的优先
                int orderByPrice = (int) (o2.getPrice() * 1000 - o1.getPrice() * 1000);
                if (orderByPrice != 0) return orderByPrice;
                // 如果 priority 和 price 相同，给芒果优先
                return (o2.getAdProviderType() == AdProviderType.MANGGUO ? 1 : 0)
                        - (o1.getAdProviderType() == AdProviderType.MANGGUO ? 1 : 0);

            }
        });
        for (AdPlacement.AdUnit aAdUnit : allAdUnits) {
            if (aAdUnit != null) {
                orderBiddingAdCacheList.add(adUnitAdCacheBeanMap.get(aAdUnit));
            }
        }
    }

    /**
     * Walks the placement config map rather than the cache, and returns the first other placement
     * whose own price and weight selection yields an entry. The caller's scene is used for every
     * other placement, so rootKey.scene plays no part. The nested getCacheFromPlacementId call
     * re-enters the same lock, which Java allows.
     */
    private AdCacheBean getCacheFromOtherPlacementId(String placementId,String scene) {
        synchronized (this) {
            Map<AdPlacementManager.BaseAdManagerKey, AdPlacement> adPlacementMap = AdPlacementManager.getInstance().getAdPlacementMap();
            if (adPlacementMap == null) {
                return null;
            }
            Iterator<AdPlacementManager.BaseAdManagerKey> iterator = adPlacementMap.keySet().iterator();
            while (iterator.hasNext()) {
                AdPlacementManager.BaseAdManagerKey rootKey = iterator.next();
                String pId = rootKey.placementId;
                if (pId == null || pId.equals(placementId)) {
                    continue;
                }
                AdCacheBean adCacheBean = getCacheFromPlacementId(pId,scene);
                if (adCacheBean != null) {
                    LogUtil.iP(placementId, "Cache", () -> getCacheFromOtherPlacementIdMessage(adCacheBean));
                    return adCacheBean;
                }
            }
            return null;
        }
    }

    private static String getCacheFromOtherPlacementIdMessage(AdCacheBean adCacheBean) {
        return "getCacheFromOtherPlacementId adCacheBean:" + adCacheBean;
    }


    private static String getAdCacheBeanWithPriceAndWeightEmptyMessage() {
        return "getAdCacheBeanWithPriceAndWeight availableAdCache.isEmpty()";
    }


    /**
     * Returns the live inner map rather than a copy, so removing from it changes the cache
     * directly. It gives null when the placement and scene have never been cached.
     */
    public ConcurrentHashMap<Key, AdCacheBean> getCacheAdCacheBeanMap(String placementId,String scene) {
        return cacheMap.get(new AdPlacementManager.BaseAdManagerKey(placementId,scene));
    }


    /**
     * Returns null for a null unit or unit id, for a missing group or key, and for an entry that
     * is present but not loaded for this placement.
     */
    private AdCacheBean getCacheFromPlacementIdAndAdUnit(String placementId,String scene, AdPlacement.AdUnit adUnit) {
        synchronized (this) {
            if (adUnit == null||adUnit.unitId==null) {
                return null;
            }
            ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new AdPlacementManager.BaseAdManagerKey(placementId,scene));
            AdCacheBean adCacheInfo = null;
            if (adCacheInfoMap != null) {
                adCacheInfo = adCacheInfoMap.get(new Key(adUnit.unitId,adUnit.getHybridType()));
                if (adCacheInfo != null) {
                    if (!adCacheInfo.isLoaded(placementId)) {
                        return null;
                    }
                }
            }
            return adCacheInfo;
        }
    }

    private static String removeCacheMessage(String adUnitId) {
        return "AdCacheManager removeCache, adUnitId:" + adUnitId;
    }

    private static String modifyPriorityMessage(boolean isSetPriority, AdPlacement.AdUnit adUnit) {
        return "modifyPriority setOrUnSet:" + isSetPriority + ", adUnit:" + adUnit;
    }

    private static String getCacheFromPlacementIdNotLoadedMessage() {
        return "getCacheFromPlacementId adCacheInfo.isLoaded() false";
    }

    private static String getCacheFromPlacementIdNullCacheMapMessage() {
        return "getCacheFromPlacementId adCacheInfoMap is null";
    }

    private static String getCacheFromPlacementIdNullPlacementMessage() {
        return "getCacheFromPlacementId adPlacement is null";
    }

    private static String getCacheFromPlacementIdEmptyMessage() {
        return "getCacheFromPlacementId placementId empty";
    }

    private static String getCacheOtherPlacementMessage() {
        return "getCacheFromOtherPlacementId";
    }

    private static String getCacheFromOtherPlacementIdAndAdUnitMessage(AdCacheBean adCacheBean) {
        return "getCacheFromOtherPlacementIdAndAdUnit adCacheBean:" + adCacheBean;
    }

    private static String getAdCacheWithWeightNullUnitMessage(int indexUnit, List<AdCacheBean> availablAdCache) {
        return "getAdCacheWithWeight adUnit is null,index:" + indexUnit + ",availablAdCache.size():" + availablAdCache.size();
    }

    /**
     * Only reached after getAdCacheWithWeight has checked that indexUnit is within the list.
     */
    private static String getAdCacheWithWeightUnitMessage(List<AdCacheBean> adCacheBeans,int indexUnit) {
        return "getAdCacheWithWeight adUnit:" + adCacheBeans.get(indexUnit);
    }

    private static String getAdCacheBeanWithPriceAndWeightSingleMessage(List<AdCacheBean> availableAdCache) {
        // Relies on the caller's check that the single entry, its helper and its unit are
        // non-null.
        return "getAdCacheBeanWithPriceAndWeight availableAdCache.size() == 1,adUnit:" + availableAdCache.get(0).getBaseHelper().getAdUnit();
    }

    private static String getAdCacheBeanWithPriceAndWeightBiddingMessage(AdCacheBean biddingAdCacheBean) {
        return "getAdCacheBeanWithPriceAndWeight biddingAdCacheBean adUnit:" + biddingAdCacheBean;
    }

    private static String getAdCacheBeanWithPriceAndWeightHighPriceMessage(AdCacheBean aHighPriceAdCache) {
        return "getAdCacheBeanWithPriceAndWeight high price adUnit:" + aHighPriceAdCache.getBaseHelper().getAdUnit();
    }

    private static String getAdCacheBeanWithPriceAndWeightHighPriceMessageWithParam(List<AdCacheBean> adCacheBeans) {
        return "getAdCacheBeanWithPriceAndWeight high price adUnit:" + adCacheBeans.get(0).getBaseHelper().getAdUnit() + ", param:" + adCacheBeans.get(0).getParam();
    }

    /**
     * Equality uses both fields, so the same unit id under two hybrid types gives two separate
     * cache entries. A null adUnitId is allowed, because Objects.equals and Objects.hash accept
     * it.
     */
    public static class Key {
        public String adUnitId;
        public int hybridType;

        public Key(String adUnitId, int type) {
            this.adUnitId = adUnitId;
            this.hybridType = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key key = (Key) o;
            return hybridType == key.hybridType
                    && Objects.equals(adUnitId, key.adUnitId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(adUnitId, hybridType);
        }
    }
}
