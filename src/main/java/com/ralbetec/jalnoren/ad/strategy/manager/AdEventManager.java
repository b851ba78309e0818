/*
 * Builds an AdEventBean for each of three load outcomes and sends it down one path. The outcomes
 * are a fill, a whole-SDK load failure and a single ad-source failure, and each is stamped with
 * its type code. handleEventSend logs the bean as formatted JSON under its placement id, then
 * hands the bean and its track info to the AdStatManager singleton. The short onAdsourceLoadFail
 * overloads read request id, placement id and format from the track info and delegate to the full
 * overload. Their try/catch prints any Throwable instead of letting it reach the caller, while the
 * full overload has no catch of its own.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.bean.AdEventBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * Description: 事件
 */
public class AdEventManager {
    private static final String TAG="Event";

    public static void fillEvent(AdTrackInfo trackInfo){
        try {
            AdEventBean adEventBean = new AdEventBean();
            adEventBean.type = 2;
            String placementId = adEventBean.placementId = trackInfo.getPlacementId();
            adEventBean.requestId = trackInfo.getRequestId();
            adEventBean.placementId = String.valueOf(trackInfo.getPlacementId());
            adEventBean.unitId = trackInfo.getAdUnitId();
            adEventBean.requestLevel = trackInfo.getCurrentHierarchy();
            adEventBean.fillTime =trackInfo.getFillTime();
            handleEventSend(placementId,adEventBean,trackInfo); }
        catch (Throwable ignored){
            ignored.printStackTrace();
        }
    }
    //类型（0 sdk load ad fail, 1 adsource load ad fail,  2  sdk fill）
    protected static void handleEventSend(String placementId,AdEventBean adEventBean,AdTrackInfo trackInfo){
        // The log text is passed as a lambda, so the JSON string is built only if LogUtil calls
        // it; the -1 argument is passed through as given.
        LogUtil.iP(placementId,TAG,() -> formatEventLog(adEventBean),-1);
        AdStatManager.getInstance().addAdEvent(adEventBean,trackInfo);
    }

    //(0超时，1错误，2降级)
    public static void onAdsourceLoadFail(AdTrackInfo trackInfo,String requestId,String placementId,String unitId ,int format,int requestLevel,int reason, AdError adError,long failTime){
        AdEventBean adEventBean = new AdEventBean();
        adEventBean.type = 1;
        adEventBean.requestId = requestId;
        adEventBean.placementId = placementId;
        adEventBean.unitId =unitId;
        adEventBean.requestLevel = requestLevel;
        adEventBean.reason = reason;
        adEventBean.format = format;
        // A null adError leaves the message and code as empty strings rather than null.
        adEventBean.errorMsg = adError!=null?adError.getPlatformMSG():"";
        adEventBean.errorCode = adError != null?adError.getPlatformCode():"";
        // failTime is recorded only for reason 0 (timeout); for example, reason 1 with failTime
        // 3000 leaves failTime unset on the bean.
        if(reason == 0){
            adEventBean.failTime = String.valueOf(failTime);
        }
        handleEventSend(placementId,adEventBean,trackInfo);
    }

    public static void onSdkLoadFail(AdTrackInfo trackInfo,AdError adError){
        try {
            AdEventBean adEventBean = new AdEventBean();
            adEventBean.type = 0;
            String placementId = adEventBean.placementId = trackInfo.getPlacementId();
            if(adError!=null) {
                // This path stores the value returned by AdError.printStackTrace and getCode,
                // while the ad-source path stores the platform message and code.
                adEventBean.errorMsg = adError.printStackTrace();
                adEventBean.errorCode = adError.getCode();
            }
            adEventBean.reason =  trackInfo.getReason();
            handleEventSend(placementId,adEventBean,trackInfo); }
        catch (Throwable ignored){
            ignored.printStackTrace();
        }
    }


    /**
     * The unit id comes from the given adUnit and the level from the caller, and the rest comes
     * from trackInfo; a null adUnit throws here and is caught below.
     */
    public static void onAdsourceLoadFail(AdTrackInfo trackInfo,AdPlacement.AdUnit adUnit, int requestLevel, int reason, AdError adError, long failTime){
        try {
            onAdsourceLoadFail(trackInfo,trackInfo.getRequestId(),trackInfo.getPlacementId(),adUnit.unitId,trackInfo.getFormat(),requestLevel, reason,adError,failTime); }
        catch (Throwable ignored){
            ignored.printStackTrace();
        }
    }

    /**
     * Every field is taken from trackInfo, with its current hierarchy used as the request level.
     */
    public static void onAdsourceLoadFail(AdTrackInfo trackInfo, int reason, AdError adError, long failTime){
        try {
            onAdsourceLoadFail(trackInfo,trackInfo.getRequestId(),trackInfo.getPlacementId(),trackInfo.getAdUnitId(),trackInfo.getFormat(), trackInfo.getCurrentHierarchy(), reason,adError, failTime); }
        catch (Throwable ignored){
            ignored.printStackTrace();
        }
    }

    private static String formatEventLog(AdEventBean adEventBean){
        // The pretty-printed JSON goes on a new line after an "Event:" header.
        return "Event:\n" + JsonUtil.getJsonFormatString(adEventBean.toJson().toString());
    }

}
