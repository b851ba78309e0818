/*
 * Chooses how a video is played: from a finished download, from the video cache, or from a play
 * URL fetched from the server. It also drives retries when that fetch fails. init must run first,
 * because it sets up the retry policy, the callbacks and the bit-rate caps. playByPolicy then
 * calls resolveLocalSource to fill definitionBean and either plays local media or calls
 * dispatchPlay, which starts the audio request or requestPlayUrl. requestPlayUrl chains Rx steps
 * that record server fields into policyBean, work out isPlayLocalFallback and realVideoUrl, and
 * pass the result to PlayModePolicyInterface; its onError re-enters requestPlayUrl while
 * retryController permits. The disposable, isRequesting and videoUrlBean fields are shared by
 * every path, and stopPlay cancels the previous subscription before each new request.
 */
package app.playmode;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.bean.audio.OwnAudioUrlRetryBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDefinitionBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.BrareRexBean;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoUrlBean;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IDifferentiationInterface;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IUrlControl;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IVideoCacheHelperProvider;
import com.ralbetec.android.business1.playmodepolicy.interfaces.PlayModePolicyInterface;
import com.ralbetec.android.business1.playmodepolicy.interfaces.PolicyPostInterface;
import com.ralbetec.android.engine.bean.PriceInfoBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.CacheTransformers;

import app.api.AudioUrlApi;
import app.api.VideoUrlApiProvider;
import app.audio.error.PlaybackException;
import state.DownloadState;
import app.error.ServiceException;
import io.reactivex.functions.Function;
import app.log2.Logger;
import app.model.ConfigItem;
import app.module.RouterHelper;
import app.playback.settings.PlayDefinitionConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PlayModePolicy {
    /**
     * Holds the subscription of whichever request is in flight, video URL or audio URL. Both
     * observers store it in onSubscribe so that stopPlay can cancel either one.
     */
    private Disposable disposable;
    /**
     * Optional reporting and request-count callbacks. Every use is null-checked, so this may be
     * passed as null to init.
     */
    private PolicyPostInterface postInterface;
    /**
     * Service interface type handed to VideoUrlApiProvider.create when the play URL is requested.
     * It is set only by init.
     */
    private Class serviceClass;
    /**
     * Looked up through the router in init. resolveLocalSource dereferences it without a null
     * check, so the lookup must have succeeded before playByPolicy runs.
     */
    private IVideoCacheHelperProvider cacheHelperProvider;

    /**
     * Last server response for the current attempt. extractPlayUrl writes it and stopPlay clears
     * it, so error reports that need its cloud id fire only after a response arrived.
     */
    private VideoUrlBean videoUrlBean;
    /**
     * True from the start of requestPlayUrl until onComplete, the final error branch,
     * handleAuthError, or a dispose in stopPlay.
     */
    private boolean isRequesting;

    /**
     * Sent with the URL request and used by every download and cache lookup. It stays null until
     * setLanguage is called.
     */
    private String language;
    //小屏/大屏对应的码率上限
    private int minScreenBitType;
    private int maxScreenBitType;
    private String baseUrl;

    //本地可播放的清晰度及来源
    private VideoDefinitionBean definitionBean;
    //当前网络播放地址
    private String realVideoUrl = "";
    /**
     * Written by the second map step of requestPlayUrl and read in onNext, where it makes local
     * media play in place of the fetched URL. Each attempt resets it to false.
     */
    private boolean isPlayLocalFallback;
    /**
     * Created in init with maxRetry. Before init it is null, which getRetryCount, canRetry and
     * switchDalroLia guard against.
     */
    private PlayRetryPolicy retryController;
    /**
     * 1 for normal network and 2 for weak network, the same values sent to the server. It decides
     * which retry path onError takes.
     */
    private int netState;
    private long requestStartTime;
    private boolean cloud103Flag;
    private boolean cloud110Flag;
    /**
     * Collects the server's keys, cloud id, bit type, file type and attempt number for the current
     * attempt. resolveLocalSource may overwrite its policy id with the one from the local download
     * or cache.
     */
    private BrareRexBean policyBean = new BrareRexBean();
    private IDifferentiationInterface differentiationInterface;
    private PlayModePolicyInterface policyInterface;
    //服务端返回的重试等级
    private int retryLevel = 0;

    /**
     * Creates definitionBean up front because resolveLocalSource and resetPlayType write to it
     * before any request is made.
     */
    public PlayModePolicy() {
        definitionBean = new VideoDefinitionBean();
    }

    /**
     * 处理服务端返回的 4002 错误码，提示后终止播放。
     *
     * @param throwable   异常
     * @param videoDetail 视频详情对象
     * @return true 表示已处理，调用方应直接返回；false 表示未处理，继续走原逻辑
     */
    private boolean handleAuthError(Throwable throwable, VideoDetailBean videoDetail) {
        // Any other throwable, or another error code, returns false so that onError continues to
        // its retry logic. isRequesting is cleared before handleOnError so the callback sees the
        // request as ended.
        if (throwable instanceof ServiceException) {
            if (4002 == ((ServiceException) throwable).getErrorCode()) {
                ToastUtil.showToast(ModuleManager.getAppContext(), throwable.getMessage(), Toast.LENGTH_LONG);
                videoUrlBean = null;
                isRequesting = false;
                policyInterface.handleOnError(throwable);
                if (null != videoUrlBean && postInterface != null) {
                    postInterface.umengPost(ModuleManager.getAppContext(), throwable, videoDetail, realVideoUrl, String.valueOf(videoUrlBean.getCloudId()), language, getRetryCount(), isCloud110());
                }
                return true;
            }
        }
        return false;
    }

    //初始化数据
    public <T extends IUrlControl> void init(Class<T> serviceClass, PlayModePolicyInterface policyInterface, int maxRetry, String baseUrl, int videoMinScreenBitType, int videoMaxScreenBitType, PolicyPostInterface postInterface) {
        // Must run before playByPolicy. It creates retryController, sets policyInterface (without
        // which playByPolicy returns at once) and computes the caps read by
        // isDefinitionExceedingLimit.
        this.serviceClass = serviceClass;
        retryController = new PlayRetryPolicy(maxRetry);
        this.policyInterface = policyInterface;
        this.baseUrl = baseUrl;
        // Passing 0 for either bit type makes initScreenBitTypes use the screen-size default
        // instead.
        initScreenBitTypes(videoMinScreenBitType, videoMaxScreenBitType);
        this.postInterface = postInterface;
        cacheHelperProvider =  (IVideoCacheHelperProvider) RouterHelper.getInstance().buildPostcard("/policy/videocachehelper/provider").navigation();
    }

    /**
     * 按播放策略选择播放下载/播放缓存/网络播放
     *
     * @param isWeakNet 是否是弱网
     */
    public void playByPolicy(boolean isWeakNet) {
        // Cancels any running request first, so a late response for the previous video cannot
        // reach the player through this object's observer.
        stopPlay();
        if (policyInterface == null) {
            return;
        }
        VideoDetailBean videoDetailBean = policyInterface.getCurrentVideoDetailBean();
        if (videoDetailBean == null) {
            return;
        }

        if (differentiationInterface != null) {
            differentiationInterface.starPlayByPolicy(videoDetailBean);
        }
        if (null != postInterface) {
            postInterface.startRequest(String.valueOf(videoDetailBean.getID()), false);
        }

        //查询本地下载/缓存  组装播放清晰度和来源
        DownloadInfo downloadInfo = resolveLocalSource(videoDetailBean);

        // Local play is chosen in two cases. The first is a local source (play type 1, 2 or -1)
        // whose definition is above this screen's cap, or no connection. The second is the caller
        // being the local play page. Example: on a small screen with cap 360, a cached "540" copy
        // gives 360 < 540 and plays from cache even online. A cached "360" copy while online goes
        // to the network.
        boolean isCanPlayLocal = (definitionBean.getPlayType() != 0 && (isDefinitionExceedingLimit(definitionBean.getDefinition()) || !NetworkUtils.isConnected(ModuleManager.getAppContext()))) || policyInterface.isFromLocalPlayPage();

        Logger.logTrace("CompareDefinition", " 2. isCanPlayLocal = " + isCanPlayLocal + " compareConfig = " + isDefinitionExceedingLimit(definitionBean.getDefinition()));
        if (isCanPlayLocal) {
            // Play type 1 means the download and 2 the cache. realVideoUrl is emptied so
            // getRealVideoUrl does not return a network URL from an earlier play.
            if (definitionBean.getPlayType() == 1) {
                if (policyInterface != null) {
                    policyInterface.handlePlayDownload(videoDetailBean);
                    Logger.logTrace("CompareDefinition", " 3. play local download ");
                }
                realVideoUrl = "";
            } else if (definitionBean.getPlayType() == 2) {
                if (policyInterface != null) {
                    policyInterface.handlePlayCache(videoDetailBean);
                    Logger.logTrace("CompareDefinition", " 3. play local cache ");
                }
                realVideoUrl = "";
            } else {
                Exception exception = new Exception("playByPolicy get video url is failed");
                if (policyInterface != null) {
                    policyInterface.handleOnError(exception);
                    Logger.logTrace("CompareDefinition", " play local video failed ");
                }
                if (null != videoUrlBean && postInterface != null) {
                    postInterface.umengPost(ModuleManager.getAppContext(), exception, videoDetailBean, realVideoUrl, String.valueOf(videoUrlBean.getCloudId()), language, getRetryCount(), isCloud110());
                }
            }
        } else {
            // Network play continues only when isShow4GDialog returns true. Otherwise the method
            // stops and nothing is requested.
            if (!policyInterface.isShow4GDialog()) {
                return;
            }
            // A fresh play resets the server retry level and the retry counter so that counts from
            // a previous video do not carry over. dispatchPlay then starts at attempt 0.
            setRetryLevel(0);
            retryController.reset();//重置重试次数计数器
            int netState = isWeakNet ? 2 : 1;
            this.netState = netState;
            dispatchPlay(downloadInfo, videoDetailBean, 0, netState);//分发播放请求
        }
    }

    /**
     * 远程请求播放URL
     *
     * @param retryCount 重试次数
     * @param netState   1 为正常网络 2为弱网
     */
    public void requestPlayUrl(DownloadInfo downloadInfo, VideoDetailBean videoDetailBean, int retryCount, int netState, int retryLevel) {
        // Each attempt, including retries started from onError, first cancels the previous
        // subscription, so only the newest attempt delivers results.
        stopPlay();
        isRequesting = true;
        isPlayLocalFallback = false;
        if (null != postInterface) {
            // Reports the attempt number counting from 1: retryCount 0 is reported as 1.
            postInterface.setRequestCount(retryCount + 1);
            postInterface.starPlayVideo();
        }
        requestStartTime = System.currentTimeMillis();
        this.netState = netState;
        Logger.logFormattedError("PlayModePolicy", "netState = " + netState + " retryCount= " + retryCount + "  level= " + retryLevel+  "  isVip=" + PlayDefinitionConfig.getBlueDefinitionFlag());
        // The attempt number, network state, retry level and the current PlayDefinitionConfig
        // settings are all sent with the request.
        VideoUrlApiProvider.getInstance().create(serviceClass, "1").getVideoPlayUrl(videoDetailBean.getAlbumId(),
                        videoDetailBean.getID(), retryCount, netState, retryLevel, videoDetailBean.getPlayLen(),
                        language, videoDetailBean.getDefaultLangRaw(),
                        PlayDefinitionConfig.getH265Definitions(), PlayDefinitionConfig.getBlueDefinitionFlag(), PlayDefinitionConfig.getPlayDefinitionType())
                .map(new Function<ApiResponse<VideoUrlBean>, String>() {
                    @Override
                    public String apply(ApiResponse<VideoUrlBean> response) throws Exception {
                        // This local shadows the field of the same name; the field is set later by
                        // extractPlayUrl. Null data skips all bookkeeping and yields an empty URL,
                        // which still flows on to onNext.
                        VideoUrlBean videoUrlBean = response.data;
                        Logger.logFormattedError("PlayModePolicy", " Retry " + retryController.getRetryCount());
                        if (null != videoUrlBean) {
                            Logger.logFormattedError("PlayModePolicy", "服务端：CanTry = " + videoUrlBean.getCanRetry() + " level= " + videoUrlBean.getLevel() + " bitTyte= " + videoUrlBean.getBitType() );
                            // The level returned here is what the next normal-network retry in
                            // onError sends, through getRetryLevel.
                            setRetryLevel(videoUrlBean.getLevel());
                            videoDetailBean.setVideoFileLength(videoUrlBean.getFileSize());
                            videoDetailBean.setFileType(videoUrlBean.getFileType());
                            videoDetailBean.setVideoDefinition(String.valueOf(videoUrlBean.getBitType()));
                            videoDetailBean.setStandardType(videoUrlBean.getStandardType());

                            boolean isPlaySucceed = policyInterface != null && policyInterface.isPlaySucceed();
                            Logger.logFormattedError("PlayModePolicy", "isPlaySucceed_getVideoPlayUrl = " + isPlaySucceed );
                            //播放中&弱网
                            if (isPlaySucceed && 2 == netState) {
                                // While already playing on a weak network, another mode is allowed
                                // only for a bit type above 270 with a positive canRetry. Bit type
                                // 360 with canRetry 1 allows it; 270, or canRetry 0, does not.
                                Map<String, String> paramHashMap = new HashMap<>();
                                paramHashMap.put("net_check_get_weak_url", String.valueOf(videoDetailBean.getID()));
                                paramHashMap.put("net_check_get_weak_url_bit", String.valueOf(videoUrlBean.getBitType()));
                                //码率大于270 且服务端返回可重试
                                retryController.setModeAllowed(270 < videoUrlBean.getBitType() && videoUrlBean.getCanRetry() > 0);
                            } else {//其他情况
                                // In every other case only the server's retry flag is recorded on
                                // retryController.
                                retryController.setServerCanTry(videoUrlBean.getCanRetry() > 0);  // 0：不重试，1：重试
                            }
                            // policyBean is refreshed on every non-empty response, and policyType
                            // stores the attempt number that produced it.
                            policyBean.setAppKey(videoUrlBean.getSdkKey());
                            policyBean.setAppSecret(videoUrlBean.getSdkSecret());
                            policyBean.setPolicyId(String.valueOf(videoUrlBean.getCloudId()));
                            policyBean.setPolicyType(retryCount);
                            policyBean.setDefinitionKey(String.valueOf(videoUrlBean.getBitType()));
                            policyBean.setFileType(videoUrlBean.getFileType());

                            if (policyInterface != null) {
                                policyInterface.handlePostRequestAnalysis(String.valueOf(videoUrlBean.getCloudId()));
                            }
                            // extractPlayUrl also stores the response in the field and sets the
                            // cloud flags before returning the URL.
                            return extractPlayUrl(response);
                        }
                        return "";
                    }
                }).map(new Function<String, String>() {
                    @Override
                    public String apply(String playUrl) throws Exception {
                        // Falls back to local media only when all three hold: a local source was
                        // found, the server sent a bit type, and that bit type is not above the
                        // local definition. Server "360" with cache "540" gives 360 <= 540, so the
                        // cache plays. Server "720" with cache "540" keeps the URL.
                        boolean isUseNet = definitionBean.getPlayType() == 0;//判断播放的类型0:网络播放
                        boolean isPolicyFineDefinition = policyBean.getDefinitionKey() != null;//云端是否返回清晰度
                        boolean isUseLocalDefinition = (parseIntSafe(policyBean.getDefinitionKey()) <= parseIntSafe(definitionBean.getDefinition()));//本地清晰度不低于云端清晰度

                        isPlayLocalFallback = !isUseNet && isPolicyFineDefinition && isUseLocalDefinition;
                        Logger.logTrace("CompareDefinition", " 3. isCanPlayLocal is false, isUseNet = " + isUseNet + " isUseLocalDefinition = " + isUseLocalDefinition);
                        return playUrl;
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        return Observable.error(throwable);
                    }
                }).map(new Function<String, ConfigItem>() {
                    @Override
                    public ConfigItem apply(String playUrl) throws Exception {//转换成播放所需的数据
                        Logger.logDebug("test", "playPrepare realVideoUrl " + playUrl);
                        // Stores the URL for getRealVideoUrl and error reports. The ConfigItem
                        // carries the URL as its title and the server file type as its count.
                        realVideoUrl = playUrl;
                        ConfigItem configItem = new ConfigItem();
                        configItem.setCount(policyBean.getFileType());
                        configItem.setTitle(playUrl);
                        return configItem;
                    }
                }).compose(CacheTransformers.noDialogTransformer()).subscribe(new Observer<ConfigItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that stopPlay, and therefore the next attempt, can cancel this
                        // one.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ConfigItem configItem) {
                        // A local fallback takes priority over the fetched URL. Type 1 plays the
                        // download and type 2 the cache.
                        if (isPlayLocalFallback) {
                            if (definitionBean.getPlayType() == 1) {
                                if (policyInterface != null) {
                                    policyInterface.handlePlayDownload(videoDetailBean);
                                    Logger.logTrace("CompareDefinition", " 4. isCanPlayLocal is false, but get definition from net is same, so play Local download");
                                }
                                realVideoUrl = "";
                            } else if (definitionBean.getPlayType() == 2) {
                                if (policyInterface != null) {
                                    policyInterface.handlePlayCache(videoDetailBean);
                                    Logger.logTrace("CompareDefinition", " 4. isCanPlayLocal is false, but get definition from net is same, so play Local cache");
                                }
                            }
                        } else {
                            // For policy id "7", only attempts with retryCount 0 or 1 are handed
                            // to the PCDN policy switch, with the next count. Attempts from 2 on
                            // play the URL through handleDalroLia.
                            if ("7".equals(policyBean.getPolicyId()) && configItem.getTitle().equals(realVideoUrl) && retryCount < 2) {//阿里pcdn切换失败，切换策略
                                if (policyInterface != null) {
                                    Logger.logTrace("test", " ali pcdn change failed, switch policy");
                                    if (postInterface != null) {
                                        postInterface.umengPostPcdnFail();
                                    }
                                    policyInterface.handlePlayPcdnFaliedPolicy(retryCount + 1);
                                }
                            } else {
                                if (policyInterface != null) {
                                    policyInterface.handleDalroLia(configItem, videoDetailBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error code 4002 stops here, and no retry is made.
                        if (handleAuthError(e, videoDetailBean)) {
                            return;
                        }
                        if (null != postInterface) {
                            // Records the failed attempt with an empty URL and the network
                            // category from getNetworkType.
                            postInterface.setPlayUrl("", videoDetailBean, videoUrlBean, getNetworkType());
                        }
                        // Weak-network attempts retry by stepping through modes: the mode step is
                        // sent as the retry count, with level 0. Normal attempts use the retry
                        // counter together with the last level the server sent.
                        if (2 == netState) {
                            if (retryController.canUseMode()) {
                                retryController.advanceMode();//使用下一模式
                                Logger.logFormattedError("PlayModePolicy", " GetPlayUrlError, ErrorMsg: " + e.getMessage() + " WeakNetRetry " + retryController.getModeStep());
                                if (null != postInterface) {
                                    postInterface.startRequest(String.valueOf(videoDetailBean.getID()), true);
                                }
                                // Recursion restarts the whole chain. stopPlay inside
                                // requestPlayUrl disposes this subscription first.
                                requestPlayUrl(downloadInfo, videoDetailBean, retryController.getModeStep(), 2, 0);
                            } else {
                                // Once no mode is left, the error goes to the player and is
                                // reported only if a response was received in this attempt.
                                isRequesting = false;
                                policyInterface.handleOnError(e);
                                if (null != videoUrlBean && postInterface != null) {
                                    postInterface.umengPost(ModuleManager.getAppContext(), e, videoDetailBean, realVideoUrl, String.valueOf(videoUrlBean.getCloudId()), language, getRetryCount(), isCloud110());
                                }
                            }

                        } else {
                            if (retryController.canTry()) {
                                retryController.incrementRetry();//正常重试计数
                                Logger.logFormattedError("PlayModePolicy", " GetPlayUrlError, ErrorMsg: " + e.getMessage() + " Retry " + retryController.getRetryCount());
                                if (null != postInterface) {
                                    postInterface.startRequest(String.valueOf(videoDetailBean.getID()), false);
                                }
                                requestPlayUrl(downloadInfo, videoDetailBean, retryController.getRetryCount(), netState,getRetryLevel());
                            } else {
                                // Retries are exhausted, so the player is told of the error and
                                // the request is marked finished.
                                isRequesting = false;
                                policyInterface.handleOnError(e);
                                if (null != videoUrlBean && postInterface != null) {
                                    postInterface.umengPost(ModuleManager.getAppContext(), e, videoDetailBean, realVideoUrl, String.valueOf(videoUrlBean.getCloudId()), language, getRetryCount(), isCloud110());
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A successful completion clears isRequesting here. Failures clear it in
                        // the final error branches, and retries set it again at once.
                        isRequesting = false;
                        Logger.logDebug("zzzz", "vc onComplete");
                    }
                });
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Clears the last response first, so error reports guarded by a non-null videoUrlBean are
        // skipped until a new response arrives.
        videoUrlBean = null;
        if (policyInterface != null) {
            policyInterface.handleOnStop();
        }
        // isRequesting is reset only when a live subscription was disposed; a finished one has
        // already reset it.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            isRequesting = false;
        }
    }

    /**
     * 重置播放类型
     */
    public void resetPlayType() {
        // Play type 0 means network play, so the next requestPlayUrl will not fall back to local
        // media unless resolveLocalSource sets another type.
        if (definitionBean != null) {
            definitionBean.setPlayType(0);
        }
    }

    /**
     * Starts a new URL attempt counted as a retry without calling resolveLocalSource again, and
     * passes downloadInfo as null. Nothing is requested before init because retryController is
     * null.
     */
    public void switchDalroLia(VideoDetailBean videoDetailBean, boolean isWeakNet, boolean isFromTCPError) {
        if (videoDetailBean == null) {
            return;
        }

        // Also updates the shared netState, which the next onError uses to choose its retry path.
        netState = isWeakNet ? 2 : 1;

        // A switch that was not caused by a TCP error is first reported as a failed play result.
        if (!isFromTCPError) {
            if (postInterface != null) {
                postInterface.putVideoPlayResultEvent(false, "弱网切换", "");
            }
        }
        if (retryController != null) {
            retryController.incrementRetry();  // 先递增重试次数
            if (isWeakNet) {
                // On a weak network the mode also advances, so both counters move on each switch.
                // The request still sends the retry count, not the mode step.
                retryController.advanceMode();
            }
            Logger.logTrace("PlayModePolicy", "switchDalroLia retryCount = " + retryController.getRetryCount());
            if (null != postInterface) {
                postInterface.startRequest(String.valueOf(videoDetailBean.getID()), false);
            }
            requestPlayUrl(null, videoDetailBean, retryController.getRetryCount(), netState, getRetryLevel());
        }
    }

    /**
     * 获取当前重试次数
     */
    public int getRetryCount() {
        // Returns 0 before init.
        return retryController != null ? retryController.getRetryCount() : 0;
    }


    public VideoUrlBean getVideoUrlBean() {
        return videoUrlBean;
    }

    public boolean canRetry() {
        // Returns false before init.
        return retryController != null && retryController.canTry();
    }

    public boolean isCloud110() {
        // True only when the last response's cloud id was 110; extractPlayUrl sets it.
        return cloud110Flag;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRetryLevel(int retryLevel) {
        this.retryLevel = retryLevel;
    }

    public BrareRexBean getPolicyBean() {
        return policyBean;
    }

    public int getRetryLevel() {
        return retryLevel;
    }


    public String getRealVideoUrl() {
        return realVideoUrl;
    }

    /**
     * Requests the audio URL with the audio id and flag 0. Any error other than PlaybackException
     * is retried once with the video id and flag 1, while a PlaybackException goes straight to
     * onError.
     */
    private void playAudioByPolicy(VideoDetailBean videoDetailBean) {
        // The audio path shares disposable with the video path, so this call also cancels a
        // pending video request.
        stopPlay();
        AudioUrlApi audioUrlApi = new AudioUrlApi(baseUrl);
        Logger.logTrace("test", "playAudioByPolicy = " + videoDetailBean.getAudioV2_ID() + " type = " + videoDetailBean.getAudioV2_SourceType());
        audioUrlApi.getAudioUrl(videoDetailBean.getAudioV2_ID(), 0, videoDetailBean.getAudioV2_SourceType())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends OwnAudioUrlRetryBean>>() {
                    @Override
                    public ObservableSource<? extends OwnAudioUrlRetryBean> apply(Throwable throwable) throws Exception {
                        if (!(throwable instanceof PlaybackException)) {
                            return new AudioUrlApi(baseUrl).getAudioUrl(videoDetailBean.getID(), 1, videoDetailBean.getAudioV2_SourceType());
                        }
                        return Observable.error(throwable);
                    }
                })
                .compose(CacheTransformers.noDialogTransformer()).subscribe(new Observer<OwnAudioUrlRetryBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(OwnAudioUrlRetryBean retryBean) {
                        if (policyInterface != null) {
                            policyInterface.handlePlayAudioPolicy(retryBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the video path, code 4002 only adds a toast here; the error is
                        // still passed to handlePlayAudioOnError.
                        if (e instanceof ServiceException) {
                            if (4002 == ((ServiceException) e).getErrorCode()) {
                                ToastUtil.showToast(ModuleManager.getAppContext(), e.getMessage(), Toast.LENGTH_LONG);
                            }
                        }
                        if (policyInterface != null) {
                            policyInterface.handlePlayAudioOnError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean isLargeScreen() {
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Compares the longer side in pixels, so orientation does not matter. 1080x2400 counts as
        // large (2400 > 2000); 1080x1920 does not.
        return (screenHeight > screenWidth ? screenHeight : screenWidth) > 2000;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-int-range text, because Integer.parseInt
     * throws NumberFormatException for each. A missing definition therefore compares as the
     * lowest.
     */
    public static Integer parseIntSafe(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 根据播放策略决定播放方式（音频或视频）
     */
    private void dispatchPlay(DownloadInfo downloadInfo, VideoDetailBean videoDetailBean, int retryCount, int netState) {
        if (policyInterface == null) {
            return;
        }
        // In audio mode requestPlayUrl is skipped, so retryCount and netState matter only for
        // video.
        if (policyInterface.isEnterAudioModeAndChange2AudioControl(videoDetailBean)) {
            playAudioByPolicy(videoDetailBean);
        } else {
            // Always starts at retry level 0.
            requestPlayUrl(downloadInfo, videoDetailBean, retryCount, netState, 0);
        }
    }

    /**
     * 判断本地清晰度是否超过当前配置的码率上限
     *
     * @param definition 视频清晰度
     */
    private boolean isDefinitionExceedingLimit(String definition) {
        // When PlayDefinitionConfig.isBlueDefinition() is true or the definition type is "3", the
        // cap is a fixed 720: "1080" exceeds it and "720" does not. Otherwise the cap depends on
        // screen size.
        if (PlayDefinitionConfig.isBlueDefinition() || "3".equals(PlayDefinitionConfig.getPlayDefinitionType())) {
            return  720<parseIntSafe(definition);
        } else {
            // Large screens compare against maxScreenBitType and others against minScreenBitType.
            // A missing definition parses to 0 and never exceeds a positive cap.
            return isLargeScreen() ? (maxScreenBitType < parseIntSafe(definition)) : (minScreenBitType < parseIntSafe(definition));
        }
    }

    /**
     * Finds a usable download and a usable cache entry and syncs their stored metadata. It then
     * writes the chosen local definition and play type into definitionBean: 0 network, 1 download,
     * 2 cache, -1 the page's own source missing. Returns the download info, or null when none
     * passed the checks.
     */
    private DownloadInfo resolveLocalSource(VideoDetailBean videoDetailBean) {
        Logger.logTrace("CompareDefinition", "videoId = " + videoDetailBean.getID());
        double finalPrice = videoDetailBean.getPrice();
        videoDetailBean.getVipPrice();
        double priceBeforeDiscount = videoDetailBean.getRefPrice();
        // A lookup through differentiationInterface takes precedence, and DownloadManager is the
        // fallback. Entries whose finished file or task is gone are then dropped.
        DownloadInfo downloadInfo = differentiationInterface != null ? differentiationInterface.queryDownloadInfoBySourceId(videoDetailBean, language) : null;

        if (downloadInfo == null) {
            downloadInfo = DownloadManager.findDownloadInfoBySourceId(videoDetailBean.getID() + "", language);
        }
        if (downloadInfo != null && DownloadManager.isFileOrTaskGoneOnFinished(downloadInfo)) {
            downloadInfo = null;
        }
        if (downloadInfo != null) {
            String downloadPriceInfo = downloadInfo.getAlbumPriceInfo();
            PriceInfoBean downloadBean = !TextUtils.isEmpty(downloadPriceInfo) ? GsonUtils.fromJson(downloadPriceInfo, PriceInfoBean.class) : null;
            // A priced item is one whose price and reference price are both positive. For such an
            // item the download is dropped unless policyInterface reports the album as paid or
            // VIP-free, or as limit-free.
            if (0 < finalPrice && 0 < priceBeforeDiscount) {
                if (0 >= videoDetailBean.getPrice()) {
                    DownloadManager.updateFreeAlbumBean(downloadInfo.getAlbumId(), language);
                } else {
                    if (!policyInterface.isPayedOrVipFreeForVideoTopic(downloadInfo.getAlbumId(), downloadInfo.getPrice(), downloadInfo.getVipPrice()) && !policyInterface.isAlbumLimitFree(downloadInfo.getPrice(), downloadBean)) {
                        downloadInfo = null;
                    }
                }
            }
        }

        String downloadDefinition = "";
        // A definition is taken only from a finished download that either reports
        // neccesaryPlayOnMgPlayer() or has a non-empty file on disk. Otherwise downloadDefinition
        // stays empty and the download cannot be chosen.
        if (downloadInfo != null && downloadInfo.getState() == DownloadState.FINISHED) {
            if (downloadInfo.neccesaryPlayOnMgPlayer()) {
                downloadDefinition = downloadInfo.getVideoDefinition();
            } else if (new File(downloadInfo.getFileSavePath()).exists() && downloadInfo.getFileLength() > 0) {
                downloadDefinition = downloadInfo.getVideoDefinition();
            }
            videoDetailBean.setStandardType(downloadInfo.getStandardTypes());
        }
        if (downloadInfo != null) {
            // Copies the detail's publish type and appends its client tag to the stored tag when
            // the tag is not already there: stored "ab" plus tag "c" becomes "abc". The record is
            // saved only if something changed.
            boolean isNeedUpdate = false;
            if (downloadInfo.getPublishType() != videoDetailBean.getPublishType()) {
                downloadInfo.setPublishType(videoDetailBean.getPublishType());
                isNeedUpdate = true;
            }
            String detailTag = videoDetailBean.getClientTag();
            String albumSysTag = downloadInfo.getSysTag();
            if (!TextUtils.isEmpty(detailTag)) {
                if (!TextUtils.isEmpty(albumSysTag)) {
                    if (!albumSysTag.contains(detailTag)) {
                        downloadInfo.setSysTag(albumSysTag + detailTag);
                        isNeedUpdate = true;
                    }
                } else {
                    downloadInfo.setSysTag(detailTag);
                    isNeedUpdate = true;
                }
            }
            if (isNeedUpdate) {
                DownloadManager.updateDownloadInfo(downloadInfo);
            }
        }

        // The cache entry goes through the same price check as the download.
        VideoCacheBean videoCacheBean = cacheHelperProvider.getVideoCacheBean(videoDetailBean.getID(), videoDetailBean.getAlbumId(), language);
        if (null != videoCacheBean) {
            DownloadAlbumBean mCachedAlbumBean = DownloadManager.getVideoDownloadAlbumBean(videoCacheBean.getAlbumId(), language);
            PriceInfoBean cachePriceInfoBean = mCachedAlbumBean != null ? GsonUtils.fromJson(mCachedAlbumBean.getAlbumPriceInfo(), PriceInfoBean.class) : null;
            if (0 < finalPrice && 0 < priceBeforeDiscount) {
                if (0 >= videoDetailBean.getPrice()) {
                    cacheHelperProvider.updateVideoCacheAlbumBeanByFree(videoCacheBean.getAlbumId());
                } else {
                    if (!policyInterface.isPayedOrVipFreeForVideoTopic(videoCacheBean.getAlbumId(), videoCacheBean.getPrice(), videoCacheBean.getVipPrice()) && !policyInterface.isAlbumLimitFree(videoCacheBean.getPrice(), cachePriceInfoBean)) {
                        videoCacheBean = null;
                    }
                }
            }
        }
        String cacheLocalDefinition = "";
        if (null != videoCacheBean) {
            // A cache entry counts when its file exists with a positive length or when it has an
            // offline content id.
            if (new File(videoCacheBean.getVideoCachePath()).exists() && videoCacheBean.getVideoFileLength() > 0) {
                cacheLocalDefinition = videoCacheBean.getVideoDefinition();
            } else if (!TextUtils.isEmpty(videoCacheBean.getMgOfflineContentId())) {
                cacheLocalDefinition = videoCacheBean.getVideoDefinition();
            }
            videoDetailBean.setStandardType(videoCacheBean.getStandardType());
        }
        if (null != videoCacheBean) {
            boolean isNeedUpdate = false;
            // The cache record also takes the current language whenever its publish type is
            // corrected.
            if (videoCacheBean.getPublishType() != videoDetailBean.getPublishType()) {
                videoCacheBean.setPublishType(videoDetailBean.getPublishType());
                videoCacheBean.setLanguage(language);
                isNeedUpdate = true;
            }
            String detailTag = videoDetailBean.getClientTag();
            String albumSysTag = videoCacheBean.getSysTag();
            if (!TextUtils.isEmpty(detailTag)) {
                if (!TextUtils.isEmpty(albumSysTag)) {
                    if (!albumSysTag.contains(detailTag)) {
                        videoCacheBean.setSysTag(albumSysTag + detailTag);
                        isNeedUpdate = true;
                    }
                } else {
                    videoCacheBean.setSysTag(detailTag);
                    isNeedUpdate = true;
                }
            }
            if (isNeedUpdate) {
                cacheHelperProvider.saveVideoCacheBean(videoCacheBean);
            }
        }

        // If both definitions are empty there is nothing local, so the network is used. A cache
        // page or download page insists on its own source and gets -1 when that source is empty.
        // Otherwise the higher definition wins and ties go to the cache: download "720" vs cache
        // "540" picks the download, "540" vs "540" picks the cache, and "540" vs "" picks the
        // download.
        if (TextUtils.isEmpty(cacheLocalDefinition) && TextUtils.isEmpty(downloadDefinition)) {
            definitionBean.setDefinition(downloadDefinition);
            definitionBean.setPlayType(0);
        } else if (policyInterface.isFromCachePage()) {
            if (null != videoCacheBean) {
                videoDetailBean.setVideoFileLength(videoCacheBean.getVideoFileLength());
            }
            if (!TextUtils.isEmpty(cacheLocalDefinition)) {
                definitionBean.setDefinition(cacheLocalDefinition);
                definitionBean.setPlayType(2);
            } else {
                definitionBean.setDefinition(cacheLocalDefinition);
                definitionBean.setPlayType(-1);
            }
        } else if (policyInterface.isFromDownloadPage()) {
            if (downloadInfo != null) {
                videoDetailBean.setVideoFileLength(downloadInfo.getFileLength());
            }
            if (!TextUtils.isEmpty(downloadDefinition)) {
                definitionBean.setDefinition(downloadDefinition);
                definitionBean.setPlayType(1);
            } else {
                definitionBean.setDefinition(cacheLocalDefinition);
                definitionBean.setPlayType(-1);
            }
        } else {
            if (parseIntSafe(downloadDefinition) <= parseIntSafe(cacheLocalDefinition)) {
                if (null != videoCacheBean) {
                    videoDetailBean.setVideoFileLength(videoCacheBean.getVideoFileLength());
                }
                definitionBean.setDefinition(cacheLocalDefinition);
                definitionBean.setPlayType(2);
            } else {
                if (downloadInfo != null) {
                    videoDetailBean.setVideoFileLength(downloadInfo.getFileLength());
                }
                definitionBean.setDefinition(downloadDefinition);
                definitionBean.setPlayType(1);
            }
        }
        // The local source's policy id replaces the server one. For downloads this happens only
        // when policyInterface returns a non-empty id.
        if (definitionBean.getPlayType() == 1) {
            if (policyInterface != null) {
                String localPolicyId = policyInterface.getPolicyIdForDownload(videoDetailBean.getID(), videoDetailBean.getDefaultLang());
                if (!TextUtils.isEmpty(localPolicyId)) {
                    policyBean.setPolicyId(localPolicyId);
                }
            }
        } else if (definitionBean.getPlayType() == 2) {
            if (null != videoCacheBean) {
                policyBean.setPolicyId(videoCacheBean.getPolicyId());
            }
        }
        Logger.logTrace("CompareDefinition", " 1. downloadDefinition = " + downloadDefinition + " cacheLocalDefinition = " + cacheLocalDefinition + " videoDefinitionBean = " + definitionBean.toString());
        return downloadInfo;
    }

    private void initScreenBitTypes(int videoMinScreenBitType, int videoMaxScreenBitType) {
        // The defaults 540 and 360 apply unless differentiationInterface supplies its own values.
        int daytypemax = 540;
        int daytypemin = 360;
        if (null != differentiationInterface) {
            daytypemax = differentiationInterface.getMaxScreenBitType();
            daytypemin = differentiationInterface.getMinScreenBitType();
        }

        try {
            //未传入码率时按屏幕大小使用默认值
            if (0 != videoMinScreenBitType && 0 != videoMaxScreenBitType) {
                // Both values must be non-zero to be used. Otherwise only the cap for the current
                // screen size is set, and the other keeps its previous value (0 on first init);
                // isDefinitionExceedingLimit reads only the matching one.
                minScreenBitType = videoMinScreenBitType;
                maxScreenBitType = videoMaxScreenBitType;
            } else {
                if (isLargeScreen()) {
                    maxScreenBitType = daytypemax;
                } else {
                    minScreenBitType = daytypemin;
                }
            }
            Logger.logTrace("CompareDefinition", "mMinScreenBitType = " + minScreenBitType + " mMaxScreenBitType = " + maxScreenBitType);
        } catch (Exception e) {
            // If anything above throws, the screen-size default is applied instead.
            e.printStackTrace();
            if (isLargeScreen()) {
                maxScreenBitType = daytypemax;
            } else {
                minScreenBitType = daytypemin;
            }
        }
    }

    @SuppressLint("MissingPermission")
    private int getNetworkType() {
        int netWorkType;
        String strReq;
        strReq = NetworkUtils.getNetworkCategory(ModuleManager.getAppContext());
        // Category "1" maps to 1, "2" through "5" map to 2, and anything else, including null,
        // maps to 0.
        if ("2".equals(strReq) || "3".equals(strReq) || "4".equals(strReq) || "5".equals(strReq)) {
            netWorkType = 2;
        } else if ("1".equals(strReq)) {
            netWorkType = 1;
        } else {
            netWorkType = 0;
        }
        return netWorkType;
    }

    /**
     * Stores the response in the videoUrlBean field and clears both cloud flags before setting the
     * one that matches the cloud id, so at most one is true. A null body leaves the flags
     * unchanged and returns an empty URL.
     */
    private String extractPlayUrl(ApiResponse<VideoUrlBean> response) throws Exception {
        String url = "";
        videoUrlBean = response.data;
        if (null != videoUrlBean) {
            url = videoUrlBean.getPlayUrl();
            cloud103Flag = false;
            cloud110Flag = false;
            if ("110".equals(String.valueOf(videoUrlBean.getCloudId()))) {
                cloud110Flag = true;
            } else if ("103".equals(String.valueOf(videoUrlBean.getCloudId()))) {
                cloud103Flag = true;
            }
        }
        return url;
    }

}
