/*
 * Runs client-to-server price bidding for every ad unit in a head-bidding request and reports each
 * unit's outcome to one BiddingCallback. startBidRequest builds a per-unit copy of the load
 * parameters and posts a getBiddingPrice call to the UI thread. Each price result comes back
 * through onC2SBidResult into handleResult, which records the price or error on the unit and
 * forwards it. mProcessSets tracks units still waiting for a result, and onBiddingFinished fires
 * once it empties. onTimeout, driven from outside, closes bidding by failing all pending units
 * together; it shares the instance lock with handleResult.
 */
package com.ralbetec.jalnoren.ad.strategy.c2s;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BiddingResult;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.NativeListenerBinder;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;
import com.ralbetec.jalnoren.ad.strategy.base.ExceptionTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class C2SHeadBiddingHandler extends BaseHeadBiddingHandler {

    public static final String TAG = "C2SHeadBiddingHandler";

    /**
     * Set by startBidRequest and cleared by onTimeout, so no callback follows a timeout.
     */
    private BiddingCallback mBiddingCallback;

    /**
     * 进入头竞价的时间
     */
    private long mStartBiddingTime;

    /**
     * Units still waiting for a price; it starts as a copy of hbList, shrinks as results arrive
     * and is cleared on timeout.
     */
    private List<AdPlacement.AdUnit> mProcessSets;
    //本次回调的结果集
    private List<AdPlacement.AdUnit> mResultLists;

    /**
     * Set by onTimeout; after that, late results still update the unit's price and error but are
     * no longer forwarded.
     */
    private AtomicBoolean isFinishHB = new AtomicBoolean(false);

    public C2SHeadBiddingHandler(HeadBiddingRequest headBiddingRequest) {
        super(headBiddingRequest);
        // Copies hbList so that removals here leave the request's own list intact.
        mProcessSets =
                Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>(mRequest.hbList));
        mResultLists = Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>(3));
    }

    /**
     * Returns a clone of the load parameters retargeted at one ad unit, with the unit serialized
     * to JSON as own data. Returns null when orignal is null, or when cloning or copying throws,
     * in which case the exception is logged under the placement id.
     */
    private AdParam.Base getParamFromAdUnit(
            AdParam.Base orignal, AdPlacement.AdUnit adUnit, HeadBiddingRequest request) {
        if (orignal == null) {
            return null;
        }
        //如果是头竞价，则需要在此重新赋值
        AdParam.Base newParam = null;
        try {
            newParam = (AdParam.Base) orignal.clone();

            newParam.setAdProviderType(adUnit.getAdProviderType());
            newParam.setAppId(adUnit.getAppId());
            newParam.setAdUnitId(adUnit.getUnitId());
            newParam.setTriggerType(adUnit.getTriggerType());

            if (request != null) newParam.setPlacementId(request.placementId);

            newParam.setAppKey(adUnit.getAppKey());
            newParam.setHybridType(adUnit.getHybridType());
            //设置adunit
            newParam.setOwnData(JsonUtil.toJson(adUnit));

            //供应方重要参数赋值
            AdParam.copyParamForReferenceType(orignal, newParam);

            // Each per-unit param gets a fresh, empty, synchronized destination list.
            List<AdParam.Base> destBaseList = Collections.synchronizedList(new ArrayList<AdParam.Base>());
            newParam.setDestParamList(destBaseList);
            // Independent C2S is flagged only when the unit's bidding type is 2 and the param
            // already reports C2S price mode; otherwise the flag is left as cloned.
            if (adUnit.getBiddingType() == 2) {
                if (newParam.isPriceC2SMode()) {// 独立模式c2s
                    newParam.setIndependentC2S(true);
                }
            }

        } catch (Exception ex) {
            LogUtil.eP(request != null ? request.placementId : "",new ExceptionTask(ex));
            newParam = null;
        }

        return newParam;
    }

    /**
     * 处理单个adUnit的出价结果，并回调给竞价回调
     */
    private synchronized void handleResult(
            boolean isSuccess, BiddingResult result, AdPlacement.AdUnit adUnit) {
        // The price or error is written to the unit even after a timeout, together with the time
        // elapsed since startBidRequest.
        processAdUnit(
                adUnit, result, SystemClock.elapsedRealtime() - mStartBiddingTime);
        //如果需要的等待返回的结果集，都返回了，并且isFinishHB为false，则finish
        if (!isFinishHB.get()) {
            // This method and onTimeout hold the same lock, and each removes what it adds, so
            // mResultLists holds just this unit during the callback. A receiver that kept the
            // reference would see it emptied.
            mResultLists.add(adUnit);
            mProcessSets.remove(adUnit);
            if (mBiddingCallback != null) {
                if (isSuccess) {
                    mBiddingCallback.onBiddingSuccess(mResultLists);
                } else {
                    mBiddingCallback.onBiddingFailed(mResultLists);
                }
            }
            mResultLists.remove(adUnit);
            // Finishing is signalled by the result that empties mProcessSets; for example, with
            // three units the third result triggers onBiddingFinished.
            if (mProcessSets.size() == 0) {
                if (mBiddingCallback!=null) {
                    mBiddingCallback.onBiddingFinished();
                }
            }
        }
    }

    /**
     * Fails every unit still pending with a timeout result and reports them as one failed batch.
     * It then signals finish and drops the callback. The isFinishHB check makes repeat calls do
     * nothing.
     */
    @Override
    public synchronized void onTimeout() {
        if (!isFinishHB.get()) {
            isFinishHB.set(true);
            LogUtil.iP(mRequest.placementId, OwnLogRunnable.INSTANCE);
            //将未返回结果的放入错误集
            for (AdPlacement.AdUnit adUnit : mProcessSets) {
                mResultLists.add(adUnit);
                processAdUnit(
                        adUnit,
                        getFailedC2SBidingResult("biddingResult timeout"),
                        SystemClock.elapsedRealtime() - mStartBiddingTime);
            }
            //清空数据集
            mProcessSets.clear();
            if (mBiddingCallback != null) {
                mBiddingCallback.onBiddingFailed(mResultLists);
            }
            mResultLists.clear();
            if (mBiddingCallback != null) {
                mBiddingCallback.onBiddingFinished();
            }
            mBiddingCallback = null;
        }
    }

    /**
     * For each unit in hbList, this resets the unit's error message, builds a listener, prepares
     * the unit's param on the calling thread and posts getBiddingPrice to the UI thread. The start
     * time is taken before the loop, so every response time is measured from the same point.
     */
    @Override
    protected void startBidRequest(final BiddingCallback biddingCallback) {
        this.mBiddingCallback = biddingCallback;
        List<AdPlacement.AdUnit> adUnitList = mRequest.hbList;
        final int adUnitSize = adUnitList.size();
        mStartBiddingTime = SystemClock.elapsedRealtime();
        for (int i = 0; i < adUnitSize; i++) {
            final AdPlacement.AdUnit adUnit = adUnitList.get(i);
            //此处将错误信息，进行一次重置，保证error msg是正确的
            adUnit.biddingErrorMsg = "";
            // The other listener hooks are empty; only the C2S price result moves bidding forward.
            final IAdListener.IBiddingListener c2SHeadBiddingListener = new IAdListener.IBiddingListener() {

                @Override
                public void onRequest(AdProviderType type) {

                }

                @Override
                public void onRequestFail(AdProviderType type, int adId, String msg) {

                }

                @Override
                public void onFail(AdProviderType type, int adId, String msg) {

                }

                @Override
                public void onFailAll(int adId, String msg) {

                }

                @Override
                public void onRenderFail(AdProviderType type, BAdInfo relative, int adId, String msg) {

                }

                @Override
                public void onC2SBidResult(BiddingResult result) {
                    handleResult(result.isSuccess, result, adUnit);
                }

                @Override
                public void setAdEventListener(BaseAdEventListener listener) {
                    NativeListenerBinder.setAdEventListener(this, listener);
                }
            };
            // This may be null if getParamFromAdUnit failed, and it is still handed to
            // getBiddingPrice.
            final AdParam.Base param = getParamFromAdUnit(mRequest.loadParams.getParam(), adUnit, mRequest);
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        JalnoRenAd.getInstance().getBiddingPrice(new IC2sGetPriceParam() {
                            @Override
                            public Context getContext() {
                                return mRequest.context;
                            }

                            @Override
                            public IAdListener.IBiddingListener getListener() {
                                return c2SHeadBiddingListener;
                            }

                            @Override
                            public Context getLoadContext() {
                                return mRequest.loadParams.getContext();
                            }

                            @Override
                            public AdParam.Base getParam() {
                                return param;
                            }
                        });
                    } catch (Throwable ex) {
                        // Any throw from getBiddingPrice becomes a failed result, so the unit
                        // still leaves mProcessSets and finishing is not blocked.
                        if (c2SHeadBiddingListener != null) {
                            c2SHeadBiddingListener
                                    .onC2SBidResult(BiddingResult.fail("biddingResult error"));
                        }
                    }
                }
            });

        }
    }

    private BiddingResult getFailedC2SBidingResult(String errMsg) {
        return BiddingResult.fail(errMsg);
    }

    /**
     * On success the bid price is stored. On failure the price is set to zero and the error
     * message is stored, falling back to "bid error" when the result carries none. responseTime is
     * not used here.
     */
    @Override
    protected void processAdUnit(
            AdPlacement.AdUnit adUnit,
            BiddingResult result,
            long responseTime) {
        if (result.isSuccess) {
            adUnit.setPrice(result.price);
        } else {
            adUnit.setPrice(0);
            if (TextUtils.isEmpty(result.errorMsg)) {
                adUnit.setBiddingErrorMsg("bid error");
            } else {
                adUnit.setBiddingErrorMsg(result.errorMsg);
            }
        }
    }

    private static String getParamFromAdUnitErrorMessage(Exception ex) {
        return "getParamFromAdUnit:" + ex.getMessage();
    }

    private static String c2sTimeoutMessage() {
        return "c2s bid request timeout";
    }
}
