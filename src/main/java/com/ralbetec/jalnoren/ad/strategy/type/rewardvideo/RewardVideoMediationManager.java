/*
 * Adapts reward video ads to JalnoRenAd: loadAd registers a per-load RewardVideoListener that
 * reports load success or request failure to the LoadListener. The same listener forwards playback
 * events, including reward, skip, caching and completion, to an injected
 * RewardVideoAdEventListener. The other overrides forward destroy, load checks, show and close to
 * JalnoRenAd for the same AdParam.RewardVideo. Unlike the native mediation manager it keeps no
 * view state, so show needs no container and close only forwards the call.
 */
package com.ralbetec.jalnoren.ad.strategy.type.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

/**
 * 描述：广告中介
 */
public class RewardVideoMediationManager extends BaseMediationManager<AdParam.RewardVideo> {

    public RewardVideoMediationManager(Context context) {
        super(AdParam.RewardVideo.class, context);
    }

    /**
     * Registers a reward video listener with JalnoRenAd. Load results go to the LoadListener.
     * Playback events go to the RewardVideoAdEventListener injected at show time.
     */
    @Override
    public void loadAd(Context context, AdParam.Base baseAdParam, final LoadListener listener) {
        super.loadAd(context, baseAdParam, listener);

        IAdListener.RewardVideoListener rewardVideoListener = new IAdListener.RewardVideoListener() {
            // Null until show injects a listener, so playback events arriving earlier are dropped;
            // each load gets its own field.
            private RewardVideoAdEventListener mAdEventListener;

            @Override
            public void onFail(AdProviderType adProviderType, int errorCode, String msg) {

            }

            @Override
            public void onFailAll(int errorCode, String msg) {

            }

            @Override
            public void onRequest(AdProviderType adProviderType) {

            }

            @Override
            public void onLoad(AdProviderType adProviderType) {
                if (listener != null) {
                    // Reward video loads carry no native beans, so the load is reported with the
                    // original param and a null list.
                    listener.onLoad(baseAdParam, null);
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onShow(bAdInfo);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int errorCode, String errorMessage) {
                if (mAdEventListener != null) {
                    // Render failures go to the event listener, not the LoadListener, wrapped as
                    // getErrorCode("312", code, message).
                    mAdEventListener.onRenderFail(bAdInfo, ErrorCode.getErrorCode("312", String.valueOf(errorCode), errorMessage));
                }
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMessage) {
                if (listener != null) {
                    // Uses the same mapping as the native manager; for example, errorCode 4 with
                    // message "no fill" becomes getErrorCode("501", "4", "no fill").
                    listener.onFail(ErrorCode.getErrorCode("501", String.valueOf(errorCode), errorMessage));
                }
            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onClick(bAdInfo);
                }
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onClose(bAdInfo);
                }
            }

            @Override
            public void onReward(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    // The reward is forwarded only through the injected listener; with none set,
                    // the reward callback goes nowhere.
                    mAdEventListener.onReward(bAdInfo);
                }
            }

            @Override
            public void onSkip(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onSkip(bAdInfo);
                }
            }

            @Override
            public void onVideoCached(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onVideoCached(bAdInfo);
                }

            }

            @Override
            public void onVideoComplete(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onVideoComplete(bAdInfo);
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // Throws ClassCastException if a listener of another format is injected.
                mAdEventListener = (RewardVideoAdEventListener) adEventListener;
            }
        };

        JalnoRenAd.getInstance().loadRewardVideo(context, (AdParam.RewardVideo) baseAdParam, rewardVideoListener);
    }


    @Override
    public void destroy(Context context, AdParam.RewardVideo rewardVideoAdParam) {
        // With no container to clear, destroy only forwards to JalnoRenAd.
        JalnoRenAd.getInstance().destroyRewardVideo(context, rewardVideoAdParam);
    }

    @Override
    protected boolean isLoaded(AdParam.RewardVideo rewardVideoParam) {
        // Uses the application context from the base class, whatever context the caller holds.
        return JalnoRenAd.getInstance().isRewardVideoLoaded(mApplicationContext, rewardVideoParam);
    }

    @Override
    protected boolean show(Activity activity, AdParam.RewardVideo rewardVideoParam, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {

        // 重新设置事件监听
        IAdListener.BaseListener baseListener = JalnoRenAd.getInstance().getRewardVideoListener(rewardVideoParam);
        if (baseListener != null && adEventListener != null) {
            // Points the load-time listener at this show's event listener; if either is missing,
            // the earlier injection (or none) stays in effect.
            baseListener.setAdEventListener(adEventListener);
        }
        // adNativeBean is passed through unchanged and may be null for reward video.
        return JalnoRenAd.getInstance().showRewardVideo(activity, rewardVideoParam, adEventListener, adNativeBean);
    }

    @Override
    protected void close(Context context, AdParam.RewardVideo rewardVideoParam) {
        // Unlike the native manager, there is no container to clear here.
        JalnoRenAd.getInstance().closeRewardVideo(context, rewardVideoParam);
    }

    /**
     * 具有回调的展示方法
     */
    public boolean show(Activity activity, final RewardVideoAdEventListener listener) {
        // Reward video needs only the activity and listener, so the base show is called with those
        // two arguments alone.
        return super.show(activity, listener);
    }
}
