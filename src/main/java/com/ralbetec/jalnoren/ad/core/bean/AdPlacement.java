/*
 * Holds one placement's config as read from the server JSON, together with the per-unit records
 * that the load code draws from. AdPlacement carries the placement-wide rules and a copy-on-write
 * list of AdUnit. Each AdUnit adds its network, price and limits and, for house ads, a list of
 * AdOwnData. Units sort by price and then priority through compareTo, and WeightHelper draws them
 * by weight: AdUnit weighs by price, AdOwnData by its configured weight. Transient AdUnit fields
 * hold per-request state apart from the configured values, and equals and hashCode key a unit on
 * placement, unit, provider type and hybrid type.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One ad placement of the ad config the server gives: its format, its rules (caps, intervals,
 * timeouts, waterfall levels, bidding) and its ad units. Field names are the config's JSON keys;
 * times named ...Ms are in milliseconds, the rest in the config's own units.
 */
@Keep
public class AdPlacement {
    public String placementId;
    public int format;
    public String configValue;
    /** 1 waterfall, 2 price (bidding) mode. */
    public int requestMode = 1;
    public int hierarchyLimit;
    /**
     * These three start at 2000, 10000 and 3000 ms and keep those values unless the config sets
     * the keys.
     */
    public long hierarchyIntervalMs = 2000;
    public long totalOverLoadTimeMs = 10000;
    public int biddingTotalTimeoutMs = 3000;
    public float biddingFloorPrice;
    public int autoRefreshIntervalMs;
    public int showIntervalLimitMs;
    public int showAdAfteractivatedMinite;
    public int capsByDay;
    public int capsByHour;
    public int requestFailureLimitHour;
    public boolean enableCache;
    public boolean disableCacheInOtherPlacement;
    public boolean disableRequestWhenHasCache;
    public boolean preLoad;
    public boolean showLogo = true;
    /**
     * Starts empty rather than null; because the field is public, getAdUnitList also replaces a
     * null that was assigned later.
     */
    public CopyOnWriteArrayList<AdUnit> adUnitList = new CopyOnWriteArrayList<>();
    public int trafficPlatFormID;
    public String requestId;

    public String getPlacementId() {
        return placementId;
    }

    public int getFormat() {
        return format;
    }

    public String getConfigValue() {
        return configValue;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public int getHierarchyLimit() {
        return hierarchyLimit;
    }

    public long getHierarchyIntervalMs() {
        return hierarchyIntervalMs;
    }

    public long getTotalOverLoadTimeMs() {
        return totalOverLoadTimeMs;
    }

    public int getBiddingTotalTimeoutMs() {
        return biddingTotalTimeoutMs;
    }

    public float getBiddingFloorPrice() {
        return biddingFloorPrice;
    }

    public int getAutoRefreshIntervalMs() {
        return autoRefreshIntervalMs;
    }

    public int getShowIntervalLimitMs() {
        return showIntervalLimitMs;
    }

    public int getShowAdAfteractivatedMinite() {
        return showAdAfteractivatedMinite;
    }

    public int getCapsByDay() {
        return capsByDay;
    }

    public int getCapsByHour() {
        return capsByHour;
    }

    public int getRequestFailureLimitHour() {
        return requestFailureLimitHour;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public boolean isDisableCacheInOtherPlacement() {
        return disableCacheInOtherPlacement;
    }

    public boolean isDisableRequestWhenHasCache() {
        return disableRequestWhenHasCache;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    /**
     * Never null: a config without units gives an empty list. Copy-on-write, so the load managers
     * can walk it while another thread replaces units.
     */
    public CopyOnWriteArrayList<AdUnit> getAdUnitList() {
        // The new list is stored in the field, so every later caller gets that same instance.
        if (adUnitList == null) {
            adUnitList = new CopyOnWriteArrayList<>();
        }
        return adUnitList;
    }

    public void setTrafficPlatFormID(int trafficPlatFormID) {
        this.trafficPlatFormID = trafficPlatFormID;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String toJson() {
        return JsonUtil.toJson(this);
    }

    /**
     * One source of ads of a placement: a network (adVertiserID, turned into adProviderType when
     * the config loads) with its unit and style, its price and limits, and for house ads the ads
     * themselves (adOwnDataList).
     */
    @Keep
    public static class AdUnit implements WeightHelper.IWeight, Comparable<AdUnit> {
        public String unitId;
        /** The house ad chosen for the last load, for reports. */
        public int adID;
        /**
         * Repeats the owning placement's id, so a unit on its own can build its load key and take
         * part in equals.
         */
        public String placementId;
        public String appId;
        public String appKey;
        public int adVertiserID;
        public int styleID;
        /**
         * Transient, like the request and bidding fields below, so Java treats it as outside the
         * serialized form. getKeyForLoad, equals and hashCode read it, so it must be set before
         * units are keyed or compared.
         */
        public transient AdProviderType adProviderType;
        /**
         * Part of the unit's identity: equals, hashCode and the load key all include it.
         */
        public int hybridType;
        /** 0 waterfall, 1 server bidding, 2 client-side (C2S) bidding. */
        public int biddingType;
        /**
         * Drives both the sort order and the draw weight of the unit.
         */
        public float price;
        public float highPrice;
        public float midPrice;
        public int highPriceAutoRefresh;
        public int midPriceAutoRefresh;
        /**
         * Only breaks ties between equal prices in compareTo.
         */
        public int priority;
        public int refreshInterval;
        /** Minutes a loaded ad of this unit stays in the cache. */
        public int cacheTime = 30;
        /**
         * Seconds: getUnitOverLoadTimeMs multiplies by 1000, so the default 5 gives 5000 ms.
         */
        public int unitOverLoadTime = 5;
        /**
         * Also in seconds, read through getShowIntervalMs.
         */
        public int showInterval;
        public int triggerType;
        public String adTemplateIDs;
        public int capsByDay;
        public int capsByHour;
        public int requestFailureLimitHour;
        public int showFailureLimitHour;
        public String primeRit;
        /** For the debug fake load: how long a request takes and whether it succeeds. */
        public int requestCostTimeMs;
        public boolean successForResult = true;
        /**
         * May be null: getFilterAdOwnDatatList treats null as no house ads, while getAdOwnDataList
         * returns the field as it is.
         */
        public List<AdOwnData> adOwnDataList;
        /**
         * Per-request bidding state of this unit: the request it belongs to, the error text,
         * whether it won and whether the result has been sent.
         */
        public transient String requestId;
        public transient String biddingErrorMsg;
        public transient boolean biddingWin;
        public transient boolean hasSendBiddingResult;

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getAdVertiserID() {
            return adVertiserID;
        }

        public int getStyleID() {
            return styleID;
        }

        public AdProviderType getAdProviderType() {
            return adProviderType;
        }

        public void setAdProviderType(AdProviderType adProviderType) {
            this.adProviderType = adProviderType;
        }

        public int getHybridType() {
            return hybridType;
        }

        public void setHybridType(int hybridType) {
            this.hybridType = hybridType;
        }

        public int getBiddingType() {
            return biddingType;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getHighPrice() {
            return highPrice;
        }

        public void setHighPrice(float highPrice) {
            this.highPrice = highPrice;
        }

        public float getMidPrice() {
            return midPrice;
        }

        public void setMidPrice(float midPrice) {
            this.midPrice = midPrice;
        }

        public void setHighPriceAutoRefresh(int highPriceAutoRefresh) {
            this.highPriceAutoRefresh = highPriceAutoRefresh;
        }

        public void setMidPriceAutoRefresh(int midPriceAutoRefresh) {
            this.midPriceAutoRefresh = midPriceAutoRefresh;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String toJson() {
            return JsonUtil.toJson(this);
        }

        public int getRefreshInterval() {
            return refreshInterval;
        }

        public void setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        public void setCacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
        }

        public int getCacheTimeMs() {
            // Converts minutes to milliseconds in int arithmetic; the default 30 gives 30 × 60000
            // = 1800000.
            return cacheTime * 60_000;
        }

        public long getUnitOverLoadTimeMs() {
            // The long literal makes the product a long, so large second counts are multiplied in
            // long arithmetic.
            return unitOverLoadTime * 1000L;
        }

        public long getShowIntervalMs() {
            return showInterval * 1000L;
        }

        public int getTriggerType() {
            return triggerType;
        }

        public void setPrimeRit(String primeRit) {
            this.primeRit = primeRit;
        }

        public int getRequestCostTimeMs() {
            return requestCostTimeMs;
        }

        public boolean isSuccessForResult() {
            return successForResult;
        }

        public String getBiddingErrorMsg() {
            return biddingErrorMsg;
        }

        public void setBiddingErrorMsg(String biddingErrorMsg) {
            this.biddingErrorMsg = biddingErrorMsg;
        }

        public void setBiddingWin(boolean biddingWin) {
            this.biddingWin = biddingWin;
        }

        public boolean isHasSendBiddingResult() {
            return hasSendBiddingResult;
        }

        public void setHasSendBiddingResult(boolean hasSendBiddingResult) {
            this.hasSendBiddingResult = hasSendBiddingResult;
        }

        public List<AdOwnData> getAdOwnDataList() {
            return adOwnDataList;
        }

        /**
         * The house ads that are running now: those whose start and end time (milliseconds, 0
         * for open) enclose the present.
         */
        public List<AdOwnData> getFilterAdOwnDatatList() {
            // Builds a new list on each call, so callers may change it without touching
            // adOwnDataList.
            List<AdOwnData> list = new ArrayList<>();
            if (adOwnDataList == null) {
                return list;
            }
            // now is read once, so every entry is judged against the same instant.
            long now = System.currentTimeMillis();
            for (AdOwnData data : adOwnDataList) {
                // Null entries are skipped, and a zero or negative bound counts as open. Example:
                // startTime 0 with endTime 0 always passes; with now at 1000, startTime 500 and
                // endTime 900 fails on the end bound.
                if (data != null && (data.startTime <= 0 || data.startTime <= now)
                        && (data.endTime <= 0 || now <= data.endTime)) {
                    list.add(data);
                }
            }
            return list;
        }

        /**
         * The key under which the load param of this unit is kept: network, style and unit.
         */
        public String getKeyForLoad() {
            // Example: placement p1, no provider type yet, hybridType 0 and unit u1 give p1__0_u1;
            // a null unitId or placementId appears as the text null.
            return placementId + "_" + (adProviderType != null ? adProviderType.name() : "") + "_" + hybridType + "_" + unitId;
        }

        /**
         * Units sort by price, highest first, and at the same price by priority, highest first.
         */
        @Override
        public int compareTo(AdUnit other) {
            // The arguments are swapped so the highest sorts first. Example: this price 2.0
            // against another of 1.5 gives Float.compare(1.5, 2.0) < 0, so this unit comes first;
            // equal prices fall through to priority in the same way.
            int byPrice = Float.compare(other.price, price);
            return byPrice != 0 ? byPrice : Integer.compare(other.priority, priority);
        }

        /**
         * Units are drawn by price: the weight is the price in hundredths.
         */
        @Override
        public int getWeight() {
            // Example: price 1.234 gives round(123.4) = 123; a price below 0.005 gives weight 0.
            return Math.round(price * 100);
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode use the same four fields and leave out price and priority, so a
            // re-priced unit still matches itself in sets and maps. compareTo uses other fields
            // and can return 0 for units that equals tells apart.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdUnit adUnit = (AdUnit) o;
            return hybridType == adUnit.hybridType && adProviderType == adUnit.adProviderType
                    && Objects.equals(unitId, adUnit.unitId) && Objects.equals(placementId, adUnit.placementId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(unitId, placementId, adProviderType, hybridType);
        }

        @Override
        public String toString() {
            // Prints only the number of house ads, not their contents.
            return "AdUnit{unitId='" + unitId + "', placementId='" + placementId + "', adVertiserID=" + adVertiserID
                    + ", adProviderType=" + adProviderType + ", hybridType=" + hybridType + ", biddingType=" + biddingType
                    + ", price=" + price + ", adOwnDataList=" + (adOwnDataList == null ? 0 : adOwnDataList.size()) + '}';
        }

        /**
         * One house ad: its texts and material, what a click does (invokeTypeCode with its JSON
         * adConfig), its report URLs and its per-device limits.
         */
        @Keep
        public static class AdOwnData implements WeightHelper.IWeight {
            public int adID;
            public String title;
            public String desc;
            public String icon;
            public String btnText;
            public String btnPic;
            /** 1 image, 2 video, 3 audio. */
            public int materialType;
            public int showType;
            public String materialVerticalConfig;
            public String materialLandscapeConfig;
            public String audioLink;
            public int audioDuration;
            /** Click action: OpenWeb, OpenExternalApp, DownLoadApp, Business, OpenProgram, NoOperate. */
            public String invokeTypeCode;
            public String adConfig;
            public String selfConfigValue;
            public String viewUrl;
            public String clickUrl;
            public String dotTag;
            public int isShowMark;
            public int isShowCheck;
            /**
             * Starts at 1, so house ads given no weight by the config are drawn evenly.
             */
            public int weight = 1;
            public long startTime;
            public long endTime;
            public int deviceViewCount;
            public int deviceDayViewCount;
            public int deviceClickCount;

            @Override
            public int getWeight() {
                // Returned as configured; a value of 0 or less goes to WeightHelper unchanged.
                return weight;
            }

            @Override
            public String toString() {
                return "AdOwnData{adID='" + adID + "', title='" + title + "', materialType=" + materialType
                        + ", invokeTypeCode='" + invokeTypeCode + "'}";
            }
        }
    }
}
