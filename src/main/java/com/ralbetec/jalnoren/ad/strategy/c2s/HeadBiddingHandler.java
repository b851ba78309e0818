/*
 * Coordinates one head-bidding request over a C2SHeadBiddingHandler and two timers, and reports
 * batched results to an IHeadBiddingCallback. Results that arrive before the waiting timer fires
 * are held in processSuccessList and processFailedList. When that timer fires they are flushed,
 * and later results flush as they arrive. The second timer forces the C2S handler to time out,
 * which fails any pending units and finishes bidding. On finish, checkToNotifyFinished cancels
 * both timers, flushes, calls onFinished and drops the callback and handler.
 */
package com.ralbetec.jalnoren.ad.strategy.c2s;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeadBiddingHandler {
    public static final String TAG = "HeadBiddingHandler";

    /**
     * Set by the timeout timer just before it calls onTimerUp.
     */
    private boolean mIsTimerUp;

    /**
     * True once bidding is done or when there were no units; checkToNotifyFinished acts only when
     * this is set.
     */
    private boolean isC2SFinish;

    private C2SHeadBiddingHandler mATC2SHeadBiddingHandler;

    private IHeadBiddingCallback mResultCallback;

    private Timer mTimer;

    private String mRequestId;

    /**
     * This field is static, so each startHeadBiddingRequest overwrites it for all instances with
     * this request's wait time before the timeout timer starts.
     */
    private static long HBBidMaxTime = 5000L;

    private List<AdPlacement.AdUnit> processSuccessList =
            Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>());
    private List<AdPlacement.AdUnit> processFailedList =
            Collections.synchronizedList(new ArrayList<AdPlacement.AdUnit>());

    private long mHBWaitingToReqeustTime;
    private Timer waitingTimer;
    /**
     * Once true, every handleResult flushes immediately instead of buffering.
     */
    private boolean mIsWaitingTimerUp;

    public HeadBiddingHandler(HeadBiddingRequest headBiddingRequest) {
        mRequestId = headBiddingRequest.requestId;
        mHBWaitingToReqeustTime = headBiddingRequest.hbWaitingToReqeustTime;
        List<AdPlacement.AdUnit> hbList = headBiddingRequest.hbList;
        //有头竞价单元时，才发起C2S竞价
        if (hbList != null && hbList.size() > 0) {
            mATC2SHeadBiddingHandler = new C2SHeadBiddingHandler(headBiddingRequest);
        } else {
            //没有竞价单元，直接视为已结束
            isC2SFinish = true;
        }
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Snapshots and clears both lists under the instance lock, then reports successes, sorted by
     * AdUnit's natural ordering, before failures. Nothing is reported when both lists are empty or
     * the callback is gone.
     */
    private void callbackResult() {
        synchronized (this) {
            int successSize = processSuccessList.size();
            int failedSize = processFailedList.size();
            if (successSize > 0 || failedSize > 0) {
                List<AdPlacement.AdUnit> successTempList = new ArrayList<>();
                List<AdPlacement.AdUnit> failedTempList = new ArrayList<>();
                synchronized (this) {
                    if (successSize > 0) {
                        successTempList.addAll(processSuccessList);
                        processSuccessList.clear();
                    }
                    if (failedSize > 0) {
                        failedTempList.addAll(processFailedList);
                        processFailedList.clear();
                    }
                }
                if (mResultCallback != null) {
                    if (successTempList.size() > 0) {
                        Collections.sort(successTempList);
                        mResultCallback.onSuccess(mRequestId, successTempList);
                    }
                    if (failedTempList.size() > 0)
                        mResultCallback.onFailed(mRequestId, failedTempList);
                }
            }
        }
    }

    /**
     * Runs only once isC2SFinish is set. Buffered results are flushed before onFinished, and
     * release then nulls the callback so any later timer flush reports nothing.
     */
    private void checkToNotifyFinished() {
        if (isC2SFinish) {
            if (waitingTimer != null) {
                waitingTimer.cancel();
                waitingTimer = null;
            }
            cancelTimer();
            callbackResult();
            if (mResultCallback != null) mResultCallback.onFinished(mRequestId);
            release();
        }
    }

    /**
     * isJustNeedCallback forces an immediate flush even before the waiting timer fires; the calls
     * shown pass false.
     */
    private void handleResult(
            boolean isSuccess, List<AdPlacement.AdUnit> list, boolean isJustNeedCallback) {
        synchronized (this) {
            if (isSuccess) {
                processSuccessList.addAll(list);
            } else {
                processFailedList.addAll(list);
            }
        }
        if (mIsWaitingTimerUp || isJustNeedCallback) {
            callbackResult();
        }
    }

    private void release() {
        if (mATC2SHeadBiddingHandler != null) {
            mATC2SHeadBiddingHandler = null;
        }
        mResultCallback = null;
    }

    /**
     * 等待时间到后，回调已返回的竞价结果
     */
    private void startWaitingTimer() {
        waitingTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mIsWaitingTimerUp = true;
                callbackResult();
            }
        };
        waitingTimer.schedule(timerTask, getWaitingToRequestTime());
    }

    protected boolean isTimerUp() {
        return mIsTimerUp;
    }

    /**
     * Skipped when bidding has already finished or the handler has been released.
     */
    protected void onTimerUp() {
        if (!isC2SFinish && mATC2SHeadBiddingHandler != null) mATC2SHeadBiddingHandler.onTimeout();
    }

    /**
     * Starts the waiting timer and the timeout timer with the same delay, then sends the C2S
     * requests; with no handler it finishes at once.
     */
    public void startHeadBiddingRequest(IHeadBiddingCallback loadAdCallback) {
        mResultCallback = loadAdCallback;
        startWaitingTimer();
        HBBidMaxTime = getWaitingToRequestTime();
        startTimer(HBBidMaxTime);
        if (mATC2SHeadBiddingHandler != null) {
            mATC2SHeadBiddingHandler.startBidRequest(
                    new BiddingCallback() {
                        @Override
                        public void onBiddingSuccess(List<AdPlacement.AdUnit> bidResult) {
                            handleResult(true, bidResult, false);
                        }

                        @Override
                        public void onBiddingFailed(List<AdPlacement.AdUnit> bidResult) {
                            handleResult(false, bidResult, false);
                        }

                        @Override
                        public void onBiddingFinished() {
                            // Set before checkToNotifyFinished, which ignores calls while this is
                            // false.
                            isC2SFinish = true;
                            checkToNotifyFinished();
                        }
                    });
        } else {
            checkToNotifyFinished();
        }
    }

    protected void startTimer(long HBBidMaxTime) {
        mTimer = new Timer();
        TimerTask timerTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            if (!mIsTimerUp) {
                                mIsTimerUp = true;
                                onTimerUp();
                            }
                        }
                    }
                };
        mTimer.schedule(timerTask, HBBidMaxTime);
    }

    /**
     * A non-positive configured time falls back to 5000 ms; for example, 0 gives 5000, while 3000
     * stays 3000.
     */
    private long getWaitingToRequestTime() {
        return mHBWaitingToReqeustTime <= 0 ? 5000L : mHBWaitingToReqeustTime;
    }
}
