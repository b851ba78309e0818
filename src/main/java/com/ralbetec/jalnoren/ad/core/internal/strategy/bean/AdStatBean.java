/*
 * Each bucket class (FillTime, FillStatus, ErrorInfo, PriceInfo, LossReasonInfo, EntryAdSceneInfo)
 * bases equals and hashCode on its value alone, never on count. List methods such as indexOf and
 * contains therefore find the existing bucket for a value whatever its count. Placement and source
 * entries have no equals; instead they build string keys from their identifying fields. All fields
 * are public and mutable, and @Keep preserves their names.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * One batch of ad statistics, kept in the ad_stat table until it is uploaded: counts per
 * placement and per ad source, with buckets (fill times, prices, errors, loss reasons) counted by
 * value.
 */
@Keep
public class AdStatBean {
    /**
     * A fresh random UUID per instance, so each batch gets its own id when it is created.
     */
    public String id = UUID.randomUUID().toString();
    public int requestCount;
    public int requestSuccessCount;
    public int requestFailCount;
    /**
     * These lists start empty rather than null, so entries can be added straight away.
     */
    public List<AdPlacementStat> adPlaces = new ArrayList<>();
    public List<AdSourceStat> adSources = new ArrayList<>();
    /**
     * A plain list, so adding the same message twice keeps both copies, unlike the counted
     * buckets.
     */
    public List<String> errorMessage = new ArrayList<>();

    /**
     * Counts of one placement.
     */
    @Keep
    public static class AdPlacementStat {
        public String adPlaceID;
        public int format;
        public long lastTimeStamp;
        public int trafficRequestCount;
        public int trafficFillCount;
        public int trafficFillAdCount;
        public int requestFailCount;
        public int showRequestCount;
        public int showCount;
        public int showAdCount;
        public int clickCount;
        public int manualCloseCount;
        public int rewardVideoCompleteCount;
        public int entryAdScene;
        public int entryAdSceneShowed;
        public long adCanShowTime;
        public long adShowedTime;
        public int showLimitDayCount;
        public int showLimitHourCount;
        public int showIntervalCount;
        public int requestFailureLimitHourCount;
        public List<FillTime> trafficTimes = new ArrayList<>();
        public List<ErrorInfo> errorInfo = new ArrayList<>();
        public List<EntryAdSceneInfo> entryAdSceneInfo = new ArrayList<>();

        /**
         * Copies the placement id and format from the track info, which must not be null; all
         * counters start at 0.
         */
        public AdPlacementStat(AdTrackInfo adTrackInfo) {
            adPlaceID = adTrackInfo.getPlacementId();
            format = adTrackInfo.getFormat();
        }

        /**
         * E.g. placement "p1" with format 2 gives "p1_2", so one placement has separate entries
         * per format.
         */
        public String getStatPlacementKey() {
            return adPlaceID + "_" + format;
        }
    }

    /**
     * Counts of one ad source (network unit) of a placement.
     */
    @Keep
    public static class AdSourceStat {
        public String adPlaceID;
        public String adVertiserID;
        public String adAppID;
        public String adID;
        public int hybridType;
        public int showLevel;
        public long lastTimeStamp;
        public int requestCount;
        public int requestFailCount;
        public int fillCount;
        public int showRequestCount;
        public int showCount;
        public int showFailCount;
        public int showAfterWinCount;
        public int clickCount;
        public int manualCloseCount;
        public int rewardVideoCompleteCount;
        public int requestPriceCount;
        public int requestPriceSuccessCount;
        public int requestPriceFailCount;
        public int winCount;
        public int lossCount;
        public int showLimitDayCount;
        public int showLimitHourCount;
        public int showIntervalCount;
        public int requestFailureLimitHourCount;
        public int showFailureLimitHourCount;
        public int adVertiserErrorCount;
        public String objectType;
        public String objectID;
        public String objectTwoID;
        public List<FillTime> fillTimes = new ArrayList<>();
        public List<FillStatus> fillStatus = new ArrayList<>();
        public List<ErrorInfo> errorInfo = new ArrayList<>();
        public List<PriceInfo> priceInfo = new ArrayList<>();
        public List<PriceInfo> secondPriceInfo = new ArrayList<>();
        public List<PriceInfo> winPriceInfo = new ArrayList<>();
        public List<PriceInfo> lossPriceInfo = new ArrayList<>();
        public List<PriceInfo> showRevenue = new ArrayList<>();
        public List<LossReasonInfo> lossReasonInfo = new ArrayList<>();
        public List<LossReasonInfo> requestPriceLossReasonInfo = new ArrayList<>();

        public AdSourceStat(AdTrackInfo adTrackInfo) {
            adPlaceID = adTrackInfo.getPlacementId();
            adVertiserID = adTrackInfo.getAdProviderType();
            adAppID = adTrackInfo.getAdVersion();
            adID = adTrackInfo.getAdUnitId();
            hybridType = adTrackInfo.getHybridType();
        }

        /**
         * E.g. "p1", "net", "u9" and 0 give "p1_net_u9_0"; adAppID and showLevel are not part of
         * the key, so they don't split entries.
         */
        public String getStatSourceKey() {
            return adPlaceID + "_" + adVertiserID + "_" + adID + "_" + hybridType;
        }
    }

    /**
     * A fill-time bucket in whole seconds.
     */
    @Keep
    public static class FillTime {
        public long second;
        /**
         * Starts at 0, so a new FillTime counts nothing until it is incremented.
         */
        public int count;

        public FillTime(long fillTimeMs) {
            // Integer division truncates, so 1999 ms and 1000 ms both fall in bucket 1 and 999 ms
            // falls in bucket 0.
            second = fillTimeMs / 1000;
        }

        @Override
        public boolean equals(Object o) {
            // Compares only second, so a new FillTime(1500) equals a stored bucket for 1000 ms
            // with any count.
            return o instanceof FillTime && ((FillTime) o).second == second;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(second);
        }
    }

    @Keep
    public static class FillStatus {
        public int status;
        /**
         * Starts at 1, so a new bucket already counts the status it was made for; the same holds
         * for PriceInfo, LossReasonInfo and EntryAdSceneInfo.
         */
        public int count = 1;

        public FillStatus(int status) {
            this.status = status;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FillStatus && ((FillStatus) o).status == status;
        }

        @Override
        public int hashCode() {
            return status;
        }
    }

    @Keep
    public static class ErrorInfo {
        public String key;
        public int count;

        public ErrorInfo(String key) {
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            // Objects.equals lets a null key match another null key, and Objects.hashCode gives it
            // 0, so null errors share one bucket.
            return o instanceof ErrorInfo && Objects.equals(((ErrorInfo) o).key, key);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(key);
        }
    }

    @Keep
    public static class PriceInfo {
        public double price;
        public int count = 1;

        public PriceInfo(double price) {
            this.price = price;
        }

        @Override
        public boolean equals(Object o) {
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
            // Double.hashCode, so such prices still land in consistent buckets; 1.5 and 1.50 are
            // the same bucket.
            return o instanceof PriceInfo && Double.compare(((PriceInfo) o).price, price) == 0;
        }

        @Override
        public int hashCode() {
            return Double.hashCode(price);
        }
    }

    @Keep
    public static class LossReasonInfo {
        public int reason;
        public int count = 1;

        public LossReasonInfo(int reason) {
            this.reason = reason;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LossReasonInfo && ((LossReasonInfo) o).reason == reason;
        }

        @Override
        public int hashCode() {
            return reason;
        }
    }

    @Keep
    public static class EntryAdSceneInfo {
        public String reason;
        public int count = 1;

        public EntryAdSceneInfo(String reason) {
            this.reason = reason;
        }

        @Override
        public boolean equals(Object o) {
            // As with ErrorInfo, a null reason matches other null reasons.
            return o instanceof EntryAdSceneInfo && Objects.equals(((EntryAdSceneInfo) o).reason, reason);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(reason);
        }
    }
}
