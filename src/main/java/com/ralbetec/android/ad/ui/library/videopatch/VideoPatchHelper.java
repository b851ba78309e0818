/*
 * Entry point for the video patch ad. Each public call first applies the base helper's gates
 * (network, isCanLoad, isAdShowing, scene rules) and then forwards to the VideoPatchProvider
 * created in initProvider. Rejected show requests are reported through the IAdLoadStatus and
 * IVipShowEntrance callbacks instead of being thrown.
 */
package com.ralbetec.android.ad.ui.library.videopatch;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BVideoPatch;

public class VideoPatchHelper extends BaseADHelper<BVideoPatch, VideoPatchProvider> {


	@Override
	protected void initProvider() {
		provider = new VideoPatchProvider();
	}

	public void requestAD(Activity activity, int width, int height, IAdLoadStatus adLoadStatus,
			ViewGroup viewGroup) {

		// Loading is skipped with only a log line when offline, when the base helper's load
		// condition fails, or while an ad is already on screen, so no callback fires in these
		// cases.
		if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
			showLog("无网络，无需加载贴片广告");
			return;
		}

		if (!isCanLoad()) {
			showLog("不满足条件，无需加载贴片广告");
			return;
		}

		if (isAdShowing()) {
			showLog("贴片广告展示中。");
			return;
		}

		showLog("method :requestAD");
		provider.requestAD(activity, width, height, adLoadStatus, viewGroup);

	}

	public void showAd(Activity activity, ViewGroup viewGroup, int scene, IAdLoadStatus adLoadStatus, IVipShowEntrance vipShowEntrance) {

		// The scene filter runs before the showing check, so a filtered request reports
		// onAdDismiss with AD_FILTER_RULE even while an ad is displayed. The already-showing case
		// returns with no callback at all.
		if (!canShowVideoPathAdForScene(scene)) {
			showLog("不能展示贴片广告");
			if (adLoadStatus != null) {
				adLoadStatus.onAdDismiss(27, "AD_FILTER_RULE", null);
			}
			return;
		}

		if (isAdShowing()) {
			showLog("贴片广告展示中。");
			return;
		}

		// An ad that is not loaded is reported as a load failure with code -1, and the VIP
		// entrance is hidden before returning.
		if (!isLoaded(activity)) {
			if (adLoadStatus != null) {
				adLoadStatus.onLoadFail(27, "-1", "不满足条件，无需加载广告", "", "");
			}
			if (vipShowEntrance != null) {
				vipShowEntrance.hideVipEntrance(27);
			}
			return;
		}

		this.provider.showAd(activity, viewGroup, adLoadStatus, vipShowEntrance);

	}



	public boolean canShowVideoPathAdForScene(int scene) {
		return isCanShow(scene);
	}

	/**
	 * 关闭广告
	 */
	public void closeAd() {
		provider.closeAd();
	}

	public int getVideoTime(BAdInfo bAdInfo) {
		return provider.getVideoTime(bAdInfo);
	}

	public void checkAdTimeRules(ITimerCallbackInterface mITimerCallbackInterface) {
		// Timer rules are armed only when loading is allowed. Otherwise the provider keeps its
		// previous scene and interval values for isCanShow.
		if (!isCanLoad()) {
			showLog("checkAdTimeRules不满足条件，无需加载贴片广告");
			return;
		}

		provider.checkAdTimeRules(mITimerCallbackInterface);

	}

	/**
	 * 记录mv点击播放时间
	 */
	public void recordFirstPlayMvTime() {
		provider.recordFirstPlayMvTime();
	}
}
