/*
 * Holds one BVideoPatch ad for placement type 27. requestAD builds the ad and its AdParam once,
 * wires a listener that forwards SDK events to the stored callbacks, and loads; showAd then
 * displays a loaded ad. isCanShow gates display on time and scene rules fed by checkAdTimeRules
 * (scene, interval), recordFirstPlayMvTime (first play) and onClose (last close). onDestroy drops
 * the ad, params, timer and callbacks, so the next requestAD rebuilds everything.
 */
package com.ralbetec.android.ad.ui.library.videopatch;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerManagerInterface;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.ad.ui.library.timer.InterstitialITimerManager;
import com.ralbetec.android.ad.ui.library.videopatch.render.VideoPatchOwnRenderView;
import com.ralbetec.android.ad.ui.library.videopatch.render.VideoPatchRenderView;
import com.ralbetec.android.ad.ui.library.videopatch.render.VideoPatchSkipRenderView;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.DisableQuickClick;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.BVideoPatch;
import com.ralbetec.jalnoren.ad.strategy.api.BVideoPatchListener;

import java.util.HashMap;
import java.util.Map;

public class VideoPatchProvider extends BaseADProvider<BVideoPatch> {

	/**
	 * Created lazily by checkAdTimeRules, restarted there and in onResume, then stopped and
	 * cleared in onDestroy.
	 */
	private ITimerManagerInterface interstitialTimerManager;
	/**
	 * -1 means no play has been recorded yet, and recordFirstPlayMvTime sets it only once.
	 */
	private long firstPlayMvTime = -1;
	/**
	 * The value 3 accepts any scene in isCanShow; checkAdTimeRules replaces it with the config
	 * value.
	 */
	private int videoPatchShowScene = 3;

	/**
	 * Set when the ad closes and 0 before that, so before any close the interval check in
	 * isCanShow passes.
	 */
	private long lastShowAdTimeMillis;

	/**
	 * Minimum gap in milliseconds between a close and the next show. It stays 0 until
	 * checkAdTimeRules copies it from config, and 0 turns the check off.
	 */
	private int showInterval;
	private IAdLoadStatus mAdLoadStatus;
	private IVipShowEntrance vipShowEntrance;

	@Override
	protected int getAdPlaceType() {
		return 27;
	}

	@Override
	public void reloadAD(Activity activity) {

	}

	public void requestAD(Activity activity, int width, int height,
			IAdLoadStatus adLoadStatus, ViewGroup skipViewContainer) {

		if (activity == null) {
			showLog("贴片广告activity is null");
			return;
		}

		BPlacementConfig mBPlacementConfig = BbAdShowManager.getInstance()
				.getCurrentPlacementConfig(getAdPlaceType());

		if (mBPlacementConfig == null) {

			showLog("没有贴片广告配置数据");
			return;
		}
		// The callback is replaced on every request, and the listener reads this field only when
		// an event arrives, so events go to the most recent caller.
		mAdLoadStatus = adLoadStatus;
		// The ad, its params and its listener are built only while ad is null. Later calls reuse
		// them and only update the skip container and size before loading again.
		if (ad==null) {
			ad = new BVideoPatch();
			param = new AdParam.VideoPatch();
			param.setPreloadRes(true);
			param.setPreLoadNextApiPriority(false);
			param.setPreLoadNext(false);
			param.setHuaweiNativeMatchParent(true);

			// 过滤符合条件的广告数据
			filterAdData(param);

			param.setCustomSkipView(true);
			mVideoPatchSkipRenderView = new VideoPatchSkipRenderView();
			param.setBaseSkipView(mVideoPatchSkipRenderView);

			param.setDefaultBaseNativeView(new VideoPatchRenderView());

			Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();
			baseNativeViewMap.put(AdProviderType.OWN, new VideoPatchOwnRenderView());
			baseNativeViewMap.put(AdProviderType.JDAPI, new VideoPatchOwnRenderView());
			param.setBaseNativeViewMap(baseNativeViewMap);

			param.setLandscape(true);
			param.setShowTimeout(3*1000);
			Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();
			Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();

			// The fixed 690 x 388 size is mapped only for the JDAPI key with value 1.
			Pair pair = new Pair<>(AdProviderType.JDAPI, 1);

			widthMap.put(pair, 690);
			heightMap.put(pair, 388);

			param.setWidthMap(widthMap);
			param.setHeightMap(heightMap);

			// 一次性设置属性
			ad.setParam(param);
			ad.setAdPlacementId(getAdPlaceType());
			ad.setListener(new BVideoPatchListener() {

				@Override
				public void onLoad(BAdInfo adInfo) {
					showLog("获取到视频贴片数据，是否为预加载类型："+adInfo.isPreLoad());

					if (mAdLoadStatus != null) {
						mAdLoadStatus.onLoadSuccess(getAdPlaceType(), adInfo);
					}

				}


				@Override
				public void onFail(AdError error) {
					showLog("获取视频贴片数据失败");
					if (mAdLoadStatus != null) {
						if (error != null) {
							mAdLoadStatus.onLoadFail(getAdPlaceType(), error.getCode(), error.getDesc(), error.getPlatformCode(), error.getPlatformMSG());
						}
						else {
							mAdLoadStatus.onLoadFail(getAdPlaceType(), "",
									 "未知异常，视频贴片 adError是空的", "", "");

						}
					}

				}


				@Override
				public void onSkip(BAdInfo adInfo) {
					showLog("视频贴片广告跳过");

				}

				@Override
				public void onShow(BAdInfo adInfo) {
					showLog("视频贴片广告展示");
					if (mAdLoadStatus != null) {
						mAdLoadStatus.onAdShow(getAdPlaceType(), adInfo);
					}

					if (vipShowEntrance != null) {
						vipShowEntrance.showVipEntrance(getAdPlaceType());
					}

				}

				@Override
				public void onClose(BAdInfo adInfo) {
					showLog("视频贴片广告关闭");

					// The time is recorded at close rather than at show, so the show interval in
					// isCanShow counts from the moment the ad goes away.
					lastShowAdTimeMillis = System.currentTimeMillis();

					if (mVideoPatchSkipRenderView != null) {
						mVideoPatchSkipRenderView.removeAllViews();
					}

					if (mAdLoadStatus != null) {
						mAdLoadStatus.onAdDismiss(getAdPlaceType(), "adClose", adInfo);
					}
					if (vipShowEntrance != null) {
						vipShowEntrance.hideVipEntrance(getAdPlaceType());
					}

				}

				@Override
				public void onClick(BAdInfo adInfo) {
					showLog("视频贴片广告点击");
					if (mAdLoadStatus != null) {
						mAdLoadStatus.onAdClick(getAdPlaceType(), adInfo);
					}
				}
			});
		}
		if (mVideoPatchSkipRenderView!=null&&skipViewContainer!=null) {
			mVideoPatchSkipRenderView.setSkipViewContainer(skipViewContainer);
		}
		param.setWidth(width);
		param.setHeight(height);

		ad.load(activity);

	}

	@Override
	public boolean isCanShow(int scene) {
		BPlacementConfig mBPlacementConfig = BbAdShowManager.getInstance()
				.getCurrentPlacementConfig(getAdPlaceType());
		//首次时间限制
		if (mBPlacementConfig != null && mBPlacementConfig.videoPatchFirstTime>0&&System.currentTimeMillis()-firstPlayMvTime < mBPlacementConfig.videoPatchFirstTime
		    ) {
			showLog("不展示，当前处于首次视频贴片展示限制时间内");
			return false;
		}
		// A stored scene of 3 lets every scene through; any other stored value must equal the
		// requested scene.
		if (videoPatchShowScene != scene && 3 != videoPatchShowScene) {
			showLog("不展示，当前处于视频贴片展示场景不符合条件");
			return false;
		}

		// Example: with an interval of 30000 and a close at T, shows are blocked until T + 30000.
		if (showInterval>0&&System.currentTimeMillis() - lastShowAdTimeMillis < showInterval) {
			showLog("不展示，当前处于视频贴片展示间隔时间不符合条件，lastShowAdTimeMillis ："+lastShowAdTimeMillis);
			return false;
		}

		return true;
	}

	/**
	 * Created together with the ad and handed to the SDK as the custom skip view. It gets the new
	 * container on each request and is emptied on close.
	 */
	private VideoPatchSkipRenderView mVideoPatchSkipRenderView;

	public void showAd(Activity activity, ViewGroup viewGroup, IAdLoadStatus adLoadStatus, IVipShowEntrance vipShowEntrance) {

		if (ad == null) {
			showLog("ad is null");
			if (adLoadStatus != null) {
				adLoadStatus.onLoadFail(27, "-1", "ad is null", "", "");
			}
			if (vipShowEntrance != null) {
				vipShowEntrance.hideVipEntrance(27);
			}
			return;
		}

		// Failure paths report 27, the same value as getAdPlaceType, and hide the VIP entrance.
		if (ad.getAvailableBAdInfo() == null) {
			showLog("没有有效数据");
			if (adLoadStatus != null) {
				adLoadStatus.onLoadFail(27, "-1", "没有有效数据", "", "");
			}
			if (vipShowEntrance != null) {
				vipShowEntrance.hideVipEntrance(27);
			}
			return;
		}
		// The callbacks are stored only after both checks pass, so a rejected show leaves the
		// listener's current targets unchanged. vipShowEntrance is set only here, so onShow shows
		// the entrance only after a successful showAd.
		mAdLoadStatus = adLoadStatus;
		this.vipShowEntrance = vipShowEntrance;
		showLog("method :show");
		ad.show(activity, viewGroup);

	}

	public void closeAd() {

		if (ad != null) {
			showLog("method :close");
			ad.close(ModuleManager.getAppContext());
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		// With ad and param set to null, the next requestAD rebuilds both with a fresh listener.
		ad = null;
		param = null;
		if (interstitialTimerManager != null) {
			interstitialTimerManager.stopTimer();
			interstitialTimerManager = null;
		}

		if (mAdLoadStatus != null) {
			mAdLoadStatus = null;
		}

		if (vipShowEntrance != null) {
			vipShowEntrance = null;
		}

	}

	private AdParam.VideoPatch param;

	private  DisableQuickClick disableQuickClick = new DisableQuickClick();
	private static final int resId = 108591550;

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// If the quick-click check for resId with 100 returns false, this resume does not restart
		// the timer.
		if (disableQuickClick!=null&&!disableQuickClick.check(resId, 100)) {
			return;
		}
		if (interstitialTimerManager != null) {
			interstitialTimerManager.startTimer();
		}

	}

	public int getVideoTime(BAdInfo mBAdInfo) {
		int getVideoTimeOut = 0;
		if (param != null) {
			getVideoTimeOut = param.getTimeOut();
		}
		showLog("获取贴片广告时间，sdk内时间返回："+getVideoTimeOut);
		// Example: an SDK timeout of 15000 becomes 18000, while a missing param or a timeout of 0
		// or less falls back to 20000.
		if (getVideoTimeOut<=0) {
			getVideoTimeOut = 20000;
		}else {
			getVideoTimeOut= getVideoTimeOut+3*1000;
		}
		showLog("最终获取贴片广告时间："+getVideoTimeOut);
		return getVideoTimeOut;
	}


	public void checkAdTimeRules(final ITimerCallbackInterface mITimerCallbackInterface) {
		BPlacementConfig mBPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType());
		if (mBPlacementConfig == null) {
			showLog("没有广告配置数据");
			return;
		}
		// isCanShow reads these copies, so its scene and interval rules keep their defaults until
		// this runs with a config present.
		videoPatchShowScene = mBPlacementConfig.videoPatchShowScene;
		showInterval = mBPlacementConfig.showIntervalLimit;
		// The manager is created once, so only the callback from the first call is forwarded and
		// later ones are ignored. The timer is still started again on every call.
		if (interstitialTimerManager == null) {
			interstitialTimerManager = new InterstitialITimerManager(ModuleManager.getAppContext(), mBPlacementConfig, new ITimerCallbackInterface() {

				@Override
				public void onShowTimeOut(int scene) {
					if (mITimerCallbackInterface != null) {
						mITimerCallbackInterface.onShowTimeOut(scene);
					}
				}

				@Override
				public void onShowIntervalTimeOut(int scene) {
					if (mITimerCallbackInterface != null) {
						mITimerCallbackInterface.onShowIntervalTimeOut(scene);
					}
				}

				@Override
				public void onRefreshDelayTimeOut(int scene) {
					if (mITimerCallbackInterface != null) {
						mITimerCallbackInterface.onRefreshDelayTimeOut(scene);
					}
				}

				@Override
				public void onFirstDelayTimeOut(int scene) {
					if (mITimerCallbackInterface != null) {
						mITimerCallbackInterface.onFirstDelayTimeOut(scene);
					}
				}
			});
		}

		interstitialTimerManager.startTimer();

	}

	public void recordFirstPlayMvTime() {
		// Only the first play is kept, so the first-time limit in isCanShow counts from that
		// moment.
		if (firstPlayMvTime==-1) {
			firstPlayMvTime = System.currentTimeMillis();
		}
	}

}
