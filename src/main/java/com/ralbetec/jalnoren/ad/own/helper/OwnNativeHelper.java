/*
 * Loads the app's own native ads from the JSON in the request's ownData. The work runs on a worker
 * thread: the ad unit is parsed, entries at their show or click limits are filtered out, and one
 * entry is picked by weight. One AdNativeBean is then built per material config, and the load or
 * failure is reported on the UI thread. Video and audio materials that are not cached locally
 * start downloading while the beans are built, and isLoaded only passes once every material's file
 * exists. prepare hands rendering to a new OwnNativeViewRender, which shares the view-to-bean map
 * and gets the one-shot show-statistics flag that a successful load sets. Lifecycle calls pause,
 * resume or release the shared video and audio players for this placement id.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.OkDownloadUtil;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IMutedCallback;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdFillOwnBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;
import com.ralbetec.jalnoren.ad.own.helper.render.OwnNativeViewRender;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnDownloadApp;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnMaterialConfig;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnMaterialConfigList;
import com.ralbetec.jalnoren.ad.own.internal.bean.OwnBean;
import com.ralbetec.jalnoren.ad.own.internal.util.OwnUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自家广告原生广告加载类
 */
public class OwnNativeHelper extends BaseNativeHelper {
    /**
     * 当前选中的自家广告数据
     */
    private AdPlacement.AdUnit.AdOwnData mAdOwnData;
    /**
     * Material configs of the selected ad, written on the worker thread in getAdNativeBean and
     * read by isLoaded and destroyAd; volatile makes the new reference visible across threads.
     */
    private volatile List<AdOwnMaterialConfig> mAdOwnMaterialConfigList;
    /**
     * 加载成功后，首次准备广告时需要上报展示数据
     */
    private boolean mShouldStatisticsShow;
    /**
     * 展示View与广告数据的映射
     */
    private final Map<WeakReference<ViewGroup>, AdNativeBean> mViewBeanMap = new HashMap<>();

    public OwnNativeHelper(Context context) {
        super(context);
    }

    /**
     * Resets the selection, the pending show-statistics flag and the material list, so a later
     * isLoaded falls back to the base check alone.
     */
    @Override
    protected void destroyAd() {
        super.destroyAd();
        mAdOwnData = null;
        mShouldStatisticsShow = false;
        if (mAdOwnMaterialConfigList != null) {
            mAdOwnMaterialConfigList.clear();
            mAdOwnMaterialConfigList = null;
        }
    }

    /**
     * 是否已加载广告素材
     */
    @Override
    public boolean isLoaded() {
        if (!isLoadedSuper()) {
            return false;
        }
        // With no selected ad or no material list there is nothing to verify on disk, so the base
        // result stands.
        if (mAdOwnData == null || mAdOwnMaterialConfigList == null) {
            return true;
        }
        final int materialType = mAdOwnData.materialType;
        // Material type 2 is checked against the video download path and type 3 against the audio
        // download path; any other type needs no file.
        if (materialType != 2 &&
                materialType != 3) {
            return true;
        }
        boolean isDownloadVideo = materialType == 2;
        // Every config must have a file: with three configs where the second has not finished
        // downloading, the loop logs that path and returns false.
        for (AdOwnMaterialConfig adOwnMaterialConfig : mAdOwnMaterialConfigList) {
            String mediaPath;
            if (isDownloadVideo) {
                mediaPath = VideoUtil.getVideoDownloadPathOkHttp(mContext, adOwnMaterialConfig.materialUrl);
            } else {
                mediaPath = OwnUtil.getAudioDownloadPath(mContext, adOwnMaterialConfig.materialUrl);
            }
            if (TextUtils.isEmpty(mediaPath) || !new File(mediaPath).exists()) {
                LogUtil.iP(getPlacementId(), coreTag(), new MediaPathLogRunnable(mediaPath));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when there is at least one bean and forced resource preload is off, or when any
     * bean already has ready images. A null list, or an empty list, falls through to the logs and
     * returns false.
     */
    private boolean isLoadedSuper() {
        final List<AdNativeBean> nativeBeanList = getAdNativeBeanList();
        if (nativeBeanList != null) {
            //未要求预加载资源时，有广告数据即视为已加载
            if (!nativeBeanList.isEmpty() && !isForcePreloadResReady) {
                return true;
            }
            for (AdNativeBean adNativeBean : nativeBeanList) {
                if (!adNativeBean.getContent().getReadyImgList().isEmpty()) {
                    return true;
                }
            }
        }
        LogUtil.iP(mParam != null ? mParam.getPlacementId() :"" , coreTag(), new AdListLogRunnable(nativeBeanList));
        LogUtil.iP(mParam != null ? mParam.getPlacementId() :"" , coreTag(), new LoadedStateLogRunnable(this, nativeBeanList));
        return false;
    }

    /**
     * Order matters: the base load runs first, then the request callback, and the listener is
     * stored before any work is posted. Empty ownData fails at once on the calling thread.
     */
    @Override
    public void load(final Context context, final AdParam.Native param, final IAdListener.NativeListener listener) {
        super.load(context, param, listener);
        callbackRequest(param, listener);
        mNativeListener = listener;
        if (TextUtils.isEmpty(param.getOwnData())) {
            callbackRequestFail(param, listener, Integer.MIN_VALUE, "ownData is empty");
            return;
        }
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A JSON parse error here throws into the catch below, which reports the
                    // failure directly on the worker thread.
                    final AdPlacement.AdUnit adUnit = JsonUtil.fromJson(param.getOwnData(), new TypeToken<AdPlacement.AdUnit>() {
                    }.getType());
                    if (adUnit == null) {
                        callbackRequestFail(param, listener, Integer.MIN_VALUE, "adUnit is null");
                        return;
                    }
                    List<AdPlacement.AdUnit.AdOwnData> adOwnDataList = adUnit.getFilterAdOwnDatatList();
                    if (adOwnDataList == null || adOwnDataList.isEmpty()) {
                        callbackRequestFail(param, listener, Integer.MIN_VALUE, "adOwnData list is empty");
                        return;
                    }
                    // getAvailableData returns its input when every entry is limited, so this
                    // check only trips if the filtered ad list is empty.
                    List<AdPlacement.AdUnit.AdOwnData> availableList = getAvailableData(context, adOwnDataList);
                    if (availableList == null || availableList.isEmpty()) {
                        callbackRequestFail(param, listener, Integer.MIN_VALUE, "adOwnData availableList is empty");
                        return;
                    }
                    //按权重随机选取一条广告
                    WeightHelper<AdPlacement.AdUnit.AdOwnData> weightHelper = new WeightHelper<>();
                    // One entry is drawn at random by weight; the pick becomes the current ad, and
                    // its adID is copied into the ad unit.
                    AdPlacement.AdUnit.AdOwnData adOwnData = weightHelper.getRandomWithWeight(availableList);
                    mAdOwnData = adOwnData;
                    if (getAdUnit() != null) {
                        getAdUnit().adID = adOwnData.adID;
                    }
                    final List<AdNativeBean> adNativeList = getAdNativeBean(context, adOwnData, param, listener);
                    List<String> errorArray = new ArrayList<>();
                    // Only the first bean is checked for the required native elements; an empty
                    // bean list counts as meeting them and is passed on as a successful load.
                    boolean meetNativeElement = adNativeList.size() < 1 || meetNativeElement(param, adNativeList.get(0), errorArray);
                    if (!meetNativeElement) {
                        ThreadHelper.postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callbackRequestFail(param, listener, CoreErrorCode.nativeElementNotMeet,
                                        CoreErrorCode.getErrorMessage(CoreErrorCode.nativeElementNotMeet, CoreErrorCode.getErrorMessage(CoreErrorCode.nativeElementNotMeet, StringUtil.objectToString(errorArray))));
                            }
                        });
                        LogUtil.eP(getPlacementId(), coreTag(), new NativeAdTask(this, param, adNativeList));
                    } else {
                        // The flag is set before the load callback is posted, so the first prepare
                        // after this load reports the show.
                        mShouldStatisticsShow = true;
                        ThreadHelper.postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callbackNativeLoad(param, listener, adNativeList);
                            }
                        });
                    }
                } catch (Exception exception) {
                    LogUtil.e(OwnLogRunnable.INSTANCE, exception);
                    callbackRequestFail(param, listener, Integer.MIN_VALUE, "OwnNativeHelper load:" + StackTraceUtil.getString(exception));
                }
            }

            // Uses only the first error message, so the list must not be empty.
            private String nativeElementNotMeetMessage(AdParam.Native param, List<String> errorMessageList) {
                return param.getAdProviderType() + " " + param.getAdUnitId() + " " + getClass().getSimpleName() + ": nativeElementNotMeet：" + errorMessageList.get(0);
            }

            private static String ownDataLogMessage(AdParam.Native param) {
                return "OwnNativeHelper load ownData: " + (param != null ? param.getOwnData() : "");
            }

            private static String loadMessage() {
                return "OwnNativeHelper load";
            }
        });
    }

    private static String coreTag(){
        return "Core";
    }

    /**
     * 过滤掉已达展示或点击上限的广告，全部受限时返回原列表
     */
    @NonNull
    private List<AdPlacement.AdUnit.AdOwnData> getAvailableData(Context context, List<AdPlacement.AdUnit.AdOwnData> adOwnDataList) {
        List<AdPlacement.AdUnit.AdOwnData> availableList = new ArrayList<>();
        // Each entry is checked against three limits: total device shows, daily device shows and
        // device clicks. For example, three entries with two at their daily cap leave a list of
        // one.
        if (adOwnDataList.size() != 1) {
            for (AdPlacement.AdUnit.AdOwnData ownData : adOwnDataList) {
                if (OwnAdLimitManager.getInstance().isOwnAdShowInLimit(context, getPlacementId(), ownData.adID, ownData.deviceViewCount)) {
                    continue;
                }
                if (OwnAdLimitManager.getInstance().isOwnAdShowDailyInLimit(context, getPlacementId(), ownData.adID, ownData.deviceDayViewCount)) {
                    continue;
                }
                if (OwnAdLimitManager.getInstance().isOwnAdClickInLimit(context, getPlacementId(), ownData.adID, ownData.deviceClickCount)) {
                    continue;
                }
                availableList.add(ownData);
            }
            if (!availableList.isEmpty()) {
                return availableList;
            }
        }
        return adOwnDataList;
    }

    /**
     * A new renderer is made on each prepare. It gets the current show-statistics flag, which is
     * then cleared, so only the first prepare after a load reports the show.
     */
    @Override
    public void prepare(Activity activity, AdParam.Native param, BaseNativeView baseNativeContainerView, ViewGroup parentView, AdNativeBean adNativeBean, IBaseNativeViewListener viewListener) {
        super.prepare(activity, param, baseNativeContainerView, parentView, adNativeBean, viewListener);
        OwnNativeViewRender ownNativeViewRender = new OwnNativeViewRender(param, mShouldStatisticsShow, mViewBeanMap);
        mBaseNativeViewRender = ownNativeViewRender;
        mShouldStatisticsShow = false;
        ownNativeViewRender.setPlacementId(getPlacementId());
        ownNativeViewRender.setOwnNativeHelper(this);
        ownNativeViewRender.prepare(activity, baseNativeContainerView, adNativeBean, parentView, viewListener, mWrappedFormat);
    }

    /**
     * 根据素材配置生成原生广告数据列表
     *
     * @param ownData 广告数据信息类
     * @return 广告信息类
     */
    private List<AdNativeBean> getAdNativeBean(final Context context, final AdPlacement.AdUnit.AdOwnData ownData, final AdParam.Native param, final IAdListener.NativeListener listener) {
        List<AdNativeBean> adNativeList = new ArrayList<>();
        mAdOwnMaterialConfigList = getAdOwnMaterialConfigList(ownData, param);
        for (AdOwnMaterialConfig materialConfig : mAdOwnMaterialConfigList) {
            if (materialConfig == null) {
                continue;
            }
            OwnBean ownBean = setMaterial(context, param, ownData, materialConfig);
            AdNativeBean adNativeBean = setAdNativeBean(ownData, param, listener, ownBean);
            adNativeList.add(adNativeBean);
        }
        return adNativeList;
    }

    /**
     * Copies the merged OwnBean fields into a new AdNativeBean and maps the material type to a
     * display mode.
     */
    private AdNativeBean setAdNativeBean(AdPlacement.AdUnit.AdOwnData adOwnData, AdParam.Native param, IAdListener.NativeListener listener, OwnBean ownBean) {
        String title = ownBean.title;
        String description = ownBean.desc;
        String icon = ownBean.icon;
        String callButtonWord = ownBean.btnText;
        List<String> imgList = ownBean.imgList;
        boolean isDownloadApp = ownBean.isDownloadApp;
        String invokeTypeCode = ownBean.invokeTypeCode;
        long videoTime = ownBean.materialDuration;
        String btnpic = ownBean.btnPic;
        int interval = ownBean.interval;
        AdFillOwnBean adFillOwnBean = getAdFillOwnBean(adOwnData.selfConfigValue);
        AdNativeBean adNativeBean = new AdNativeBean();
        if (getAdUnit() != null) {
            adNativeBean.setAdId(getAdUnit().unitId);
        }
        adNativeBean.setAdProviderType(AdProviderType.OWN);
        int mode;
        // Material type 2 becomes mode 4, type 3 becomes mode 7, and every other type becomes mode
        // 1.
        if (adOwnData.materialType == 2) {
            mode = 4;
        } else if (adOwnData.materialType == 3) {
            mode = 7;
        } else {
            mode = 1;
        }
        adNativeBean.setMode(mode);
        adNativeBean.setContentBean(title, description, "", "", icon, imgList, callButtonWord, 0, 0, adOwnData);
        adNativeBean.getContent().setOwnBean(ownBean);
        adNativeBean.getContent().setMaterialId(ownBean.materialID);
        // The button picture is left unset when the invoke type is "NoOperate".
        if (!"NoOperate".equals(invokeTypeCode)) {
            adNativeBean.getContent().setBtnPic(btnpic);
        }
        adNativeBean.getContent().setInvokeTypeCode(invokeTypeCode);
        adNativeBean.getContent().setDownloadApp(isDownloadApp);
        adNativeBean.getContent().setInterval(interval);
        adNativeBean.getContent().setMaterialUrl(ownBean.materialUrl);
        adNativeBean.getContent().setAudioLink(ownBean.audioLink);
        adNativeBean.getContent().setAudioLinkIndependent(ownBean.audioLinkIndependent);
        // The callback reads the shared video player's mute state each time it is asked, not once
        // when the bean is built.
        adNativeBean.getContent().setMutedCallback(new IMutedCallback() {
            @Override
            public boolean isMuted() {
                return VideoHelper.getDefault().isMute();
            }
        });
        // The duration is raised to at least the request timeout and stored only for video or
        // audio materials: 5000 with a timeout of 8000 gives 8000.
        if (videoTime > 0) {
            long correctTime = Math.max(videoTime, param.getTimeOut());
            if (adOwnData.materialType == 2) {
                adNativeBean.getContent().setVideoTime((int) correctTime);
            } else if (adOwnData.materialType == 3) {
                adNativeBean.getContent().setAudioTime((int) correctTime);
            }
        }
        // From the parsed fill config, picType 2 marks an irregular image, and any isShowBanner
        // other than 1 closes the banner in rest.
        if (adFillOwnBean != null) {
            adNativeBean.getContent().setIrregularImage(adFillOwnBean.picType == 2);
            adNativeBean.getContent().setOwnPicType(adFillOwnBean.picType);
            adNativeBean.getContent().setCloseBannerInRest(adFillOwnBean.isShowBanner != 1);
        }
        return adNativeBean;
    }

    /**
     * Builds an OwnBean from the ad-level fields and lets non-empty fields of the material config
     * override them. Uncached video or audio is queued for download here, and the parent request
     * timeout is raised to cover the media length.
     */
    private OwnBean setMaterial(final Context context, AdParam.Native param, AdPlacement.AdUnit.AdOwnData adOwnData, AdOwnMaterialConfig materialConfig) {
        OwnBean ownBean = new OwnBean();
        List<String> imgList = new ArrayList<>();
        String desc = adOwnData.desc;
        String btnText = adOwnData.btnText;
        String adConfig = adOwnData.adConfig;
        String btnPic = adOwnData.btnPic;
        String audioLink = adOwnData.audioLink;
        Boolean audioLinkIndependent = false;
        String invokeTypeCode = adOwnData.invokeTypeCode;
        // Direct download starts from the ad-level adConfig, and only when the invoke type is
        // "DownLoadApp".
        boolean isDirectDownload = !TextUtils.isEmpty(adOwnData.adConfig)
                && "DownLoadApp".equals(invokeTypeCode)
                && ((AdOwnDownloadApp) JsonUtil.fromJson(adOwnData.adConfig, new TypeToken<AdOwnDownloadApp>() {
        }.getType())).isDirectDownload == 1;
        int videoDuration = 0;
        int materialInterval = 3;
        // Called from getAdNativeBean, which skips null configs, so this branch always runs on
        // that path.
        if (materialConfig != null) {
            if (!TextUtils.isEmpty(materialConfig.materialUrl)) {
                // An empty cached path means no local copy, so the shared-preferences flag is set
                // and a download starts with type 1 for video; the audio branch uses type 2.
                if (adOwnData.materialType == 2) {
                    ownBean.materialUrl = materialConfig.materialUrl;
                    String mediaPath = VideoUtil.getVideoDownloadPathOkHttp(context, materialConfig.materialUrl);
                    if (TextUtils.isEmpty(mediaPath)) {
                        SPUtil.putBoolean(context, "babybusadsdk", "HAS_VIDEO_DOWNLOAD", true);
                        OkDownloadUtil.startDownload(context, materialConfig.materialUrl, 1);
                    }
                } else if (adOwnData.materialType == 3) {
                    ownBean.materialUrl = materialConfig.materialUrl;
                    //本地没有缓存时才开始下载
                    String mediaPath = OwnUtil.getAudioDownloadPath(context, materialConfig.materialUrl);
                    if (TextUtils.isEmpty(mediaPath)) {
                        SPUtil.putBoolean(context, "babybusadsdk", "HAS_VIDEO_DOWNLOAD", true);
                        OkDownloadUtil.startDownload(context, materialConfig.materialUrl, 2);
                    }
                } else if (adOwnData.materialType == 1) {
                    // For image materials, the material URL becomes the first image in the list.
                    imgList.add(materialConfig.materialUrl);
                }
            }
            ownBean.materialID = materialConfig.materialID;
            // The duration is multiplied by 1000, so 15 becomes 15000.
            videoDuration = (int) (materialConfig.materialDuration * 1000);
            materialInterval = materialConfig.interval;
            // A missing or non-positive interval falls back to 3.
            if (materialInterval <= 0) {
                materialInterval = 3;
            }
            if (!TextUtils.isEmpty(materialConfig.invokeTypeCode)) {
                invokeTypeCode = materialConfig.invokeTypeCode;
            }
            if (!TextUtils.isEmpty(materialConfig.adConfig)) {
                // Direct download is parsed again from the material's adConfig, using the invoke
                // type after any material override.
                if ("DownLoadApp".equals(invokeTypeCode)) {
                    isDirectDownload = ((AdOwnDownloadApp) JsonUtil.fromJson(materialConfig.adConfig, new TypeToken<AdOwnDownloadApp>() {
                    }.getType())).isDirectDownload == 1;
                }
                adConfig = materialConfig.adConfig;
            }
            if (!TextUtils.isEmpty(materialConfig.btnPic)) {
                btnPic = materialConfig.btnPic;
            }
            // A material-level audio link replaces the ad-level one and is marked independent.
            if (!TextUtils.isEmpty(materialConfig.audioLink)) {
                audioLink = materialConfig.audioLink;
                audioLinkIndependent = true;
            }
            String materialName = materialConfig.name;
            if (!TextUtils.isEmpty(materialName)) {
                ownBean.title = materialName;
            }
            // For non-image materials, the cover picture becomes the icon and the background
            // picture is added to the image list.
            if (adOwnData.materialType != 1) {
                String materialCover = materialConfig.coverPic;
                if (!TextUtils.isEmpty(materialCover)) {
                    ownBean.icon = materialCover;
                }
                String materialBackground = materialConfig.backgroundPic;
                if (!TextUtils.isEmpty(materialBackground)) {
                    imgList.add(materialBackground);
                }
            }
        }
        // Video gets 1000 added, so a 15-second material gives 16000. For other types a
        // non-negative audioDuration replaces the value: 10 gives 10300, and 0 gives 300.
        if (adOwnData.materialType == 2) {
            videoDuration += 1000;
        } else if (adOwnData.audioDuration >= 0) {
            videoDuration = adOwnData.audioDuration * 1000 + 300;
        }
        // The parent request timeout is raised to the larger of this duration and the current
        // timeout.
        if (videoDuration > 0) {
            int correctTime = Math.max(videoDuration, param.getTimeOut());
            if (param.getParentParam() != null) {
                param.getParentParam().setTimeOut(correctTime);
            }
        }

        //独立音频未缓存时预先下载
        if (!TextUtils.isEmpty(audioLink) && param != null && !param.isDisableOwnAudioAutoPlay() && TextUtils.isEmpty(OwnUtil.getAudioDownloadPath(context, audioLink))) {
            // The audio link is downloaded with type 2, the same type used for audio materials, so
            // it lands where getAudioDownloadPath looks.
            LogUtil.iP(getPlacementId(), coreTag(), new MediaPathLogRunnable(audioLink));
            SPUtil.putBoolean(context, "babybusadsdk", "HAS_VIDEO_DOWNLOAD", true);
            OkDownloadUtil.startDownload(context, audioLink, 2);
        }
        ownBean.adConfig = adConfig;
        ownBean.materialDuration = videoDuration;
        ownBean.imgList = imgList;
        // Title and icon fall back to the ad-level values only when the material gave none.
        if (TextUtils.isEmpty(ownBean.title)) {
            ownBean.title = adOwnData.title;
        }
        if (TextUtils.isEmpty(ownBean.icon)) {
            ownBean.icon = adOwnData.icon;
        }
        ownBean.desc = desc;
        ownBean.btnText = btnText;
        ownBean.isDownloadApp = isDirectDownload;
        ownBean.invokeTypeCode = invokeTypeCode;
        ownBean.btnPic = btnPic;
        ownBean.audioLink = audioLink;
        ownBean.audioLinkIndependent = audioLinkIndependent;
        ownBean.interval = materialInterval;
        return ownBean;
    }

    /**
     * After the base destroy, the shared video and audio players are released for this placement
     * id.
     */
    @Override
    public void destroy() {
        super.destroy();
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
    }

    /**
     * Closing the ad releases the shared players for this placement, just as destroy does.
     */
    @Override
    public void callbackNativeClose(@NonNull AdParam.Base base, @NonNull IAdListener.NativeListener listener) {
        super.callbackNativeClose(base, listener);
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
    }

    private static String missingFileMessage(String mediaPath) {
        return "OwnNativeHelper video/audio is not exists,path:" + mediaPath;
    }

    private static String emptyListMessage(List list) {
        return list == null ? "mAds is null" : list.isEmpty() ? "mAds.isEmpty()" : "mAds is not empty";
    }

    private static String audioPathMessage(String audioPath) {
        return "OwnNativeHelper audioPath url:" + audioPath;
    }

    private String adsLogMessage(List list) {
        // Gives the list size, the force-preload flag and the preload total of the first ad's
        // native data, or "0" when that entry has no data; a null or empty list gives just
        // "mAds:".
        return "mAds:" + (list == null || list.isEmpty() ? "" : list.size() + ",isForcePreloadResReady:" + isForcePreloadResReady + ",preLoadTotal:" + (mNativeDataMap.get(list.get(0)) != null ? mNativeDataMap.get(list.get(0)).preLoadTotal : "0"));
    }

    /**
     * 解析自家广告填充配置，内容为空或解析失败时返回null
     */
    public static AdFillOwnBean getAdFillOwnBean(String dataString) {
        if (TextUtils.isEmpty(dataString)) {
            return null;
        }
        try {
            return JsonUtil.fromJson(dataString, new TypeToken<AdFillOwnBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return null;
    }

    /**
     * Picks the config that matches the orientation and falls back to the other one when the
     * preferred config parses to no materials. A landscape request with an empty landscape config
     * uses the vertical config. A parse error here propagates to the caller.
     */
    public List<AdOwnMaterialConfig> getAdOwnMaterialConfigList(AdPlacement.AdUnit.AdOwnData adOwnData, AdParam.Native param) {
        List<AdOwnMaterialConfig> adOwnMaterialConfigList = new ArrayList<>();
        String materialLandscapeConfig = adOwnData.materialLandscapeConfig;
        String materialVerticalConfig = adOwnData.materialVerticalConfig;

        String materialValue;
        if (param.isLandscape()) {
            materialValue = isEmptyMaterialConfig(adOwnData.materialLandscapeConfig) ? materialVerticalConfig : materialLandscapeConfig;
        } else {
            materialValue = isEmptyMaterialConfig(adOwnData.materialVerticalConfig) ? materialLandscapeConfig : materialVerticalConfig;
        }

        if (!TextUtils.isEmpty(materialValue)) {
            AdOwnMaterialConfigList materialConfigList = JsonUtil.fromJson(materialValue, new TypeToken<AdOwnMaterialConfigList>() {
            }.getType());
            if (materialConfigList != null && materialConfigList.list != null && !materialConfigList.list.isEmpty()) {
                // Show type 4 keeps every material, sorted by materialValue ascending (3, 1, 2
                // becomes 1, 2, 3). Any other show type keeps at most the one config that
                // OwnUtil.getAdOwnImage selects.
                if (adOwnData.showType == 4) {
                    adOwnMaterialConfigList.addAll(materialConfigList.list);
                    //按materialValue升序排序
                    Collections.sort(adOwnMaterialConfigList, new Comparator<AdOwnMaterialConfig>() {
                        @Override
                        public int compare(AdOwnMaterialConfig o1, AdOwnMaterialConfig o2) {
                            return o1.materialValue - o2.materialValue;
                        }
                    });
                } else {
                    AdOwnMaterialConfig materialConfig = OwnUtil.getAdOwnImage(adOwnData.showType, materialConfigList.list);
                    if (materialConfig != null) {
                        adOwnMaterialConfigList.add(materialConfig);
                    }
                }
            }
        }
        return adOwnMaterialConfigList;
    }

    /**
     * Returns true when the parse yields null, a null or empty list, or throws, so a bad config
     * counts as empty.
     */
    public static boolean isEmptyMaterialConfig(String materialConfig) {
        try {
            AdOwnMaterialConfigList materialConfigList = JsonUtil.fromJson(materialConfig, new TypeToken<AdOwnMaterialConfigList>() {
            }.getType());
            return materialConfigList == null || materialConfigList.list == null || materialConfigList.list.isEmpty();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    /**
     * Restarts the shared video and audio playback for this placement after the base resume.
     */
    @Override
    public void resume() {
        super.resume();
        VideoHelper.getDefault().start(getPlacementId());
        AudioHelper.getDefault().start(getPlacementId());
    }

    @Override
    public void pause() {
        // Pauses both shared players for this placement after the base pause.
        super.pause();
        VideoHelper.getDefault().pause(getPlacementId());
        AudioHelper.getDefault().pause(getPlacementId());
    }

    /**
     * Mutes through the video player only; audio playback is not touched.
     */
    public void setMute(){
        VideoHelper.getDefault().setMute(getPlacementId());
    }
}
