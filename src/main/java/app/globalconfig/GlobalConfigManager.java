/*
 * Keeps one shared cache of server-delivered settings. BBConfig supplies a map from a config key
 * to a list of ServerCommonBean entries, and each getter turns the entries under its key into a
 * typed bean or list with GsonUtils, storing the result in a field. A null field means "not parsed
 * yet", so a getter parses on its first call and returns the stored object on later calls.
 * initConfig, reloadConfig and forceReloadConfig refetch the map and call clearConfigs, which
 * nulls the cached fields so the next getter call reparses from the fresh map. clearConfigs then
 * signals the registered ConfigObserver instances and the ConfigManager listeners.
 */
package app.globalconfig;

import android.text.TextUtils;

import app.log2.Logger;
import app.module.ConfigManager;
import app.module.ConfigObserver;

import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.core.service.globalconfig.abtest.AbCategoryConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.abtest.AppGuideConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.abtest.NewUserGuideConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.active.ActiveConfig20191111;
import com.ralbetec.jalnoren.core.service.globalconfig.active.ActiveConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.adconfig.OverseaAdConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.ageguideconfig.AgeGuideConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.albumrecommend4mediaplaypage.AlbumRecommend4MediaPlayPageConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.algorithm.AlgorithmConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.annuncation.AnnunciateConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.annuncationv2.AnnunciateV2ConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.audioactive.AudioPageActiveList;
import com.ralbetec.jalnoren.core.service.globalconfig.babybook.BookLinkConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.bannerconfig.HcBannerConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.bannertailconfig.BannerTailConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.bceclickconfig.BceClickConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.birthdayalertconfig.BirthdayAlertConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.buysuccessalert.BuySuccessAlert;
import com.ralbetec.jalnoren.core.service.globalconfig.castscreenconfig.CastScreenWeightConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.clientUniversalConfig.ClientUniversalConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.clockinactivity.ClockInActivityConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.closeadalert.CloseAdAlertConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.column.ColumnConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.course.CourseConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.coursepagebannel.CoursePageBannelBean;
import com.ralbetec.jalnoren.core.service.globalconfig.coursepayremainConfig.CoursePayRemainConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.coursesellconfig.CourseSellConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.customerservice.CustomerServiceConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.delaydeeplinkconfig.DelayDeepLinkConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.distancealert.DistanceAlertConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.distanceremider.DistanceConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.download.DownloadQualityConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.educatesubjectguideconfig.EducateSubjectContentGuideConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.educatesubjectguideconfig.EducateSubjectGuideConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.escapeclause.EscapeClauseConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.feedbackconfig.FeedbackConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.forcesharealbum.ShareForceConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.functionremainconfig.FuntionRemainConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.gamehotfixconfig.GameHotFixConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.gestureguidance.GestureGuidanceBean;
import com.ralbetec.jalnoren.core.service.globalconfig.honoragdpackageconfig.HonorAGDPackageConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.hosbindingphoneconfig.HOSBindingPhoneConigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.huaweiagdpackageconfig.HuaWeiAGDPackageConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.huaweiscence.HuaweiAIScenceBean;
import com.ralbetec.jalnoren.core.service.globalconfig.indexRightBottomActivityConfig.IndexRightBottomActivityConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.indexSingleRecommendPersonalizedConfig.IndexSingleRecommendPersonalizedConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.indexSingleRecommendPersonalizedV2Config.IndexSingleRecommendPersonalizedV2Config;
import com.ralbetec.jalnoren.core.service.globalconfig.indexpersonalizedconfig.IndexPersonalizedConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.lyingnotify.LyingNotifyConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.mangoflag.MangoSourceConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage.MarketDiscountPackageConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage.PackageMutuallyExclusiveConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage.RefH5ActualPayPackageIDConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.marketpromote.MarketPromoteBean;
import com.ralbetec.jalnoren.core.service.globalconfig.miconnectingconfig.MiConnectingConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.myvoucherinfoconfig.MyVoucherInfoConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.netmonitorswitchconfig.NetMonitorSwitchConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.offlineresourceconfig.OfflineResourceConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.otheconfig.OtherConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.ottprodcutconfig.OTTProdcutConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.parentsetuseduringconfig.ParentSetUseDuringConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.parentverfyconfig.ParentVerifyConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.payvideojumppageconfig.PayVideoJumpPageConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.purchaserecordconfig.PurchaseRecordConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.quitscreenconfig.QuitScreenConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.quitvideoplayscreenconfig.QuitVideoPlayScreenConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.remainscreen4quitconfig.RemainScreen4QuitConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.sceneconfig.SongSceneConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.sceneexpandconfig.SceneExpandConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.selectagepage.SelectAgePageConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.selfprogram.SelfProgramConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.settingbannerconfig.SettingBannerConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.settingcolumnnavconfig.SettingColumnNavConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.settingconfig.SettingConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.settingpromotebannerconfig.ParentSetPromotionConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.settingpromotebannerconfig.SettingPromoteBannerConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.sharechannelconfig.ShareChannelConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.shoppingmallconfig.ShoppingMallConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.skinconfig.SkinConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.songSevenDayVip.SongSevenDayVipConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.subscribeAudioConfig.SubscribeAudioConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.svipguidconfig.SvipGuidConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.tablescreen.utils.DistanceAlertConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.tablescreen.utils.TableScreenConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.tinyswitchconfig.TinySwitchConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.topcolumnconfig.TopColumnConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.useractivitytop.UserActivity4TopConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.veloce.BceAppAddBean;
import com.ralbetec.jalnoren.core.service.globalconfig.videoConfig.VideoCryptionSwitchConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.videoPageQiMengConfig.VideoPageQiMengConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.videopatch.VideoPatch;
import com.ralbetec.jalnoren.core.service.globalconfig.videoplayqualityconfig.VideoPlayQualityConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.videoprefetchswitchconfig.VideoPrefetchSwitchConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.videorecommend.DirectVideoRecommendConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.vip.ExchangeConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.vip.PaySuccessActPopupConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.vip.VipConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.vipEntranceConfig.VipEntranceConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.vipexpiringsoonconfig.VipExpiringSoonConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.vipmarketingconfig.VipMarketingConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.vippageadbanner.VipPageAdBannerConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.vippayremainconfig.VipPayRemainConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.vipplayernotify.VipPlayerNotifyListBean;
import com.ralbetec.jalnoren.core.service.globalconfig.vippromotion.VipPromotionConfigBean;
import com.ralbetec.jalnoren.core.service.globalconfig.wemediarecomm4mediaplaypage.WeMediaRecomm4MediaPlayPage;
import com.ralbetec.jalnoren.core.service.globalconfig.workCarkpackage.WorkCarkPackageConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局配置管理类
 */
public class GlobalConfigManager {

    /**
     * Single shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static GlobalConfigManager instance;
    /**
     * Parsed-config caches. A getter leaves its field null until parsing yields a value, and
     * clearConfigs sets the field back to null, so the next read parses again from the current
     * serverConfigMap.
     */
    private BookLinkConfig bookLinkConfig;
    private VideoPatch videoPatch;
    private PurchaseRecordConfigBean purchaseRecordConfig;
    private CastScreenWeightConfig castScreenWeightConfig;
    private SceneExpandConfigBean sceneExpandConfig;
    private AudioPageActiveList audioPageActiveList;
    private List<SceneExpandConfigBean> sceneExpandConfigList;
    private CustomerServiceConfig customerServiceConfig;
    private ShareForceConfigBean shareForceConfig;
    private List<ShoppingMallConfig> shoppingMallConfigList;
    private List<ShareChannelConfigBean> shareChannelConfigList;
    private List<AbCategoryConfigBean> abCategoryConfigList;
    private List<MiConnectingConfig> miConnectingConfigList;
    private MangoSourceConfig mangoSourceConfig;
    private CourseConfigBean courseConfig;
    private List<WeMediaRecomm4MediaPlayPage> weMediaRecommList;
    private SongSevenDayVipConfigBean songSevenDayVipConfig;
    private DelayDeepLinkConfigBean delayDeepLinkConfig;
    private SvipGuidConfigBean svipGuidConfig;
    private FeedbackConfig feedbackConfig;
    private List<VipPageAdBannerConfigBean> vipPageAdBannerConfigList;
    private IndexSingleRecommendPersonalizedConfigBean indexSingleRecommendPersonalizedConfig;
    private VipPlayerNotifyListBean vipPlayerNotifyList;
    private IndexSingleRecommendPersonalizedV2Config indexSingleRecommendPersonalizedV2Config;
    private WorkCarkPackageConfigBean workCarkPackageConfig;
    private DistanceAlertConfigBean distanceAlertConfig;
    private VideoCryptionSwitchConfig videoCryptionSwitchConfig;
    private EducateSubjectGuideConfig educateSubjectGuideConfig;
    private List<SettingBannerConfig> settingBannerConfigList;
    private EducateSubjectContentGuideConfig educateSubjectConfig;
    private List<SettingPromoteBannerConfig> settingPromoteBannerConfigList;
    private VipExpiringSoonConfig vipExpiringSoonConfig;
    private List<ParentSetPromotionConfig> parentSetPromotionConfigList;
    private List<VideoPageQiMengConfig> videoPageQiMengConfigList;
    private List<SettingColumnNavConfig> settingColumnNavConfigList;
    private OverseaAdConfigBean overseaAdConfig;
    private CourseSellConfigBean courseSellConfigBean;
    private List<QuitVideoPlayScreenConfig> quitVideoPlayScreenConfigList;
    private ClientUniversalConfigBean clientUniversalConfig;
    private VideoPrefetchSwitchConfigBean videoPrefetchSwitchConfigBean;
    private EscapeClauseConfigBean escapeClauseConfigBean;
    private OTTProdcutConfig ottProdcutConfig;
    private HuaweiAIScenceBean huaweiAiScenceConfig;
    private AlgorithmConfig algorithmConfig;
    private List<MarketPromoteBean> marketPromoteBeanList;
    private List<MarketDiscountPackageConfig> marketDiscountPackageConfigList;
    private List<VipMarketingConfig> vipMarketingConfig;
    private List<PackageMutuallyExclusiveConfig> packageMutuallyExclusiveConfigList;
    private List<CoursePageBannelBean> coursePageBannelList;
    private List<RefH5ActualPayPackageIDConfig> refH5ActualPayPackageIdConfigList;
    private MyVoucherInfoConfig myVoucherInfoConfig;
    private SkinConfig skinConfig;
    private AgeGuideConfigBean ageGuideConfig;
    private TopColumnConfig topColumnConfig;
    private SelectAgePageConfigBean selectAgePageConfig;
    private PaySuccessActPopupConfig paySuccessActPopupConfig;
    /**
     * Raw server config keyed by names such as "columnConfig" or "otherConfig". Each value is the
     * list of entries for that key, in the order BBConfig returns them. It is filled lazily by
     * getServerConfigMap and replaced outright by initConfig.
     */
    private Map<String, CopyOnWriteArrayList<ServerCommonBean>> serverConfigMap;
    private UserActivity4TopConfig userActivity4TopConfig;
    private DownloadQualityConfig downloadQualityConfig;
    private CoursePayRemainConfigBean coursePayRemainConfigBean;
    private List<IndexRightBottomActivityConfig> indexRightBottomActivityConfigList;
    private List<ColumnConfigBean> columnConfigList;
    private VipPayRemainConfigBean vipPayRemainConfigBean;
    private SubscribeAudioConfigBean subscribeAudioConfigBean;
    private TableScreenConfigBean tableScreenConfig;
    private ClockInActivityConfigBean clockInActivityConfig;
    private VipEntranceConfig vipEntranceConfig;
    private List<TableScreenConfigBean> tableScreenConfigList;
    private RemainScreen4QuitConfigBean remainScreen4QuitConfig;
    private NetMonitorSwitchConfig netMonitorSwitchConfig;
    private TableScreenConfigBean alertConfig;
    private List<RemainScreen4QuitConfigBean> remainScreen4QuitConfigList;
    private List<GameHotFixConfigBean> gameHotFixConfigBeans;
    private TableScreenConfigBean fuLiOutConfig;
    private QuitScreenConfig quitScreenConfig;
    private VideoPlayQualityConfig videoPlayQualityConfig;
    private List<NewUserGuideConfigBean> newUserGuideConfigList;
    private CloseAdAlertConfigBean closeAdAlertConfigBean;
    private ParentSetUseDuringConfig parentSetUseDuringConfig;
    private TinySwitchConfig tinySwitchConfig;
    private DistanceAlertConfig distanceAlertConfig_v1;
    private OfflineResourceConfig offlineResourceConfig;
    private DistanceConfigBean distanceConfig;
    private BirthdayAlertConfig birthdayAlertConfig;
    private AppGuideConfigBean appGuideConfigBean;
    private List<FuntionRemainConfig> funtionRemainConfigList;
    private List<AnnunciateConfigBean> annunciateConfigList;
    private HuaWeiAGDPackageConfig huaWeiAgdPackageConfig;
    private List<AnnunciateV2ConfigBean> annunciateV2ConfigList;
    private HonorAGDPackageConfig honorAdgPackageConfig;
    private List<VipConfigBean> vipConfigList;
    private IndexPersonalizedConfig indexPersonalizedConfig;
    private ExchangeConfigBean exchangeConfig;
    private List<BuySuccessAlert> buySuccessAlertList;
    private List<VipPromotionConfigBean> vipPromotionConfig;
    private List<ParentVerifyConfig> parentVerifyConfig;
    private List<OtherConfigBean> otherConfigList;
    private SelfProgramConfigBean selfProgramConfigBean;
    private List<SettingConfigBean> settingConfigList;
    private DirectVideoRecommendConfigBean directVideoRecommendConfigBean;
    private List<GestureGuidanceBean> gestureGuidanceList;
    private SongSceneConfig songSceneConfig;
    private List<HcBannerConfig> hcBannerConfigList;
    private AlbumRecommend4MediaPlayPageConfig albumRecommend4MediaPlayPageConfig;
    private List<BceClickConfig> bceClickConfigList;
    private LyingNotifyConfig lyingNotifyConfig;
    private BceAppAddBean bceAppAddBean;
    private PayVideoJumpPageConfig payVideoJumpPageConfig;
    private List<ActiveConfigBean> activeConfigList;
    private HOSBindingPhoneConigBean hosbPhoneConfigBean;
    private ActiveConfig20191111 activeConfig20191111;
    private BannerTailConfig bannerTailConfig;
    /**
     * forceReloadConfig sets this to true and reloadConfig sets it to false. loaded is set to true
     * by both of those methods, and setLoaded can set it either way.
     */
    private boolean forceReload = false;
    private boolean loaded = false;

    /**
     * 数据准备好时回调
     */
    private ConcurrentHashMap<String, ConfigObserver> observerMap = new ConcurrentHashMap<>();

    /**
     * Set back to 0 on every initConfig call, so each reload starts from a zero count.
     */
    private int reloadCount = 0;

    /**
     * Private so that the only way to obtain the manager is through getInstance.
     */
    private GlobalConfigManager() {
    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, run while holding the class lock, stops a second thread that also saw null from
     * building another instance.
     */
    public static GlobalConfigManager getInstance() {
        if (instance == null) {
            synchronized (GlobalConfigManager.class) {
                if (instance == null) {
                    instance = new GlobalConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the map from BBConfig only while the field is null. Once set, the field keeps that
     * map until initConfig replaces it. If BBConfig returns null, the next call fetches again, and
     * the getters' map lookup throws inside their try blocks, landing in their catch branches.
     */
    private Map<String, CopyOnWriteArrayList<ServerCommonBean>> getServerConfigMap() {
        if (serverConfigMap == null) {
            serverConfigMap = BBConfig.getInstance().getConfig();
        }
        return serverConfigMap;
    }

    /**
     * Hands every registered observer this manager through onCacheReady, so an observer can call
     * the getters, which then reparse from the current map. The two early returns skip the posting
     * entirely.
     */
    private void notifyObservers() {
        if (instance == null) {
            return;
        }
        if (observerMap == null) {
            return;
        }

        // The loop is wrapped in a Runnable and passed to Utils.runOnUiThread. The callbacks
        // therefore run when that helper executes the Runnable, not as ordinary statements in the
        // caller's body.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Iteration over a ConcurrentHashMap is weakly consistent. Observers added or
                // removed during the loop may or may not be visited, and no
                // ConcurrentModificationException is thrown.
                for (Map.Entry<String, ConfigObserver> entry : observerMap.entrySet()) {
                    entry.getValue().onCacheReady(GlobalConfigManager.this);
                }
            }
        });
    }

    /**
     * 清除所有已经读取的配置
     */
    private void clearConfigs() {
        // Nulling a field is the whole invalidation step. Each getter checks its field for null
        // and parses again on the next call, so no per-config reload code is needed.
        columnConfigList = null;
        tableScreenConfig = null;
        tableScreenConfigList = null;
        alertConfig = null;
        fuLiOutConfig = null;
        newUserGuideConfigList = null;
        distanceConfig = null;
        annunciateConfigList = null;
        vipConfigList = null;
        exchangeConfig = null;
        vipPromotionConfig = null;
        otherConfigList = null;
        settingConfigList = null;
        gestureGuidanceList = null;
        hcBannerConfigList = null;
        bceClickConfigList = null;
        bceAppAddBean = null;
        appGuideConfigBean = null;
        activeConfigList = null;
        tinySwitchConfig = null;
        activeConfig20191111 = null;
        bookLinkConfig = null;
        purchaseRecordConfig = null;
        sceneExpandConfig = null;
        sceneExpandConfigList = null;
        shareForceConfig = null;
        shareChannelConfigList = null;
        miConnectingConfigList = null;
        courseConfig = null;
        songSevenDayVipConfig = null;
        svipGuidConfig = null;
        vipPageAdBannerConfigList = null;
        vipPlayerNotifyList = null;
        workCarkPackageConfig = null;
        settingBannerConfigList = null;
        settingColumnNavConfigList = null;
        courseSellConfigBean = null;
        clientUniversalConfig = null;
        escapeClauseConfigBean = null;
        huaweiAiScenceConfig = null;
        marketPromoteBeanList = null;
        vipMarketingConfig = null;
        ageGuideConfig = null;
        selectAgePageConfig = null;
        userActivity4TopConfig = null;
        coursePayRemainConfigBean = null;
        vipPayRemainConfigBean = null;
        coursePageBannelList = null;
        myVoucherInfoConfig = null;
        clockInActivityConfig = null;
        remainScreen4QuitConfig = null;
        remainScreen4QuitConfigList = null;
        distanceAlertConfig_v1 = null;
        quitScreenConfig = null;
        closeAdAlertConfigBean = null;
        annunciateV2ConfigList = null;
        birthdayAlertConfig = null;
        funtionRemainConfigList = null;
        huaWeiAgdPackageConfig = null;
        honorAdgPackageConfig = null;
        settingPromoteBannerConfigList = null;
        parentSetPromotionConfigList = null;
        indexPersonalizedConfig = null;
        buySuccessAlertList = null;
        parentVerifyConfig = null;
        selfProgramConfigBean = null;
        directVideoRecommendConfigBean = null;
        songSceneConfig = null;
        albumRecommend4MediaPlayPageConfig = null;
        payVideoJumpPageConfig = null;
        hosbPhoneConfigBean = null;
        bannerTailConfig = null;
        videoPatch = null;
        audioPageActiveList = null;
        customerServiceConfig = null;
        shoppingMallConfigList = null;
        castScreenWeightConfig = null;
        mangoSourceConfig = null;
        weMediaRecommList = null;
        abCategoryConfigList = null;
        lyingNotifyConfig = null;
        delayDeepLinkConfig = null;
        feedbackConfig = null;
        indexSingleRecommendPersonalizedConfig = null;
        indexSingleRecommendPersonalizedV2Config = null;
        distanceAlertConfig = null;
        educateSubjectGuideConfig = null;
        educateSubjectConfig = null;
        vipExpiringSoonConfig = null;
        videoPageQiMengConfigList = null;
        overseaAdConfig = null;
        quitVideoPlayScreenConfigList = null;
        videoPrefetchSwitchConfigBean = null;
        ottProdcutConfig = null;
        algorithmConfig = null;
        marketDiscountPackageConfigList = null;
        packageMutuallyExclusiveConfigList = null;
        refH5ActualPayPackageIdConfigList = null;
        skinConfig = null;
        topColumnConfig = null;
        paySuccessActPopupConfig = null;
        downloadQualityConfig = null;
        indexRightBottomActivityConfigList = null;
        subscribeAudioConfigBean = null;
        vipEntranceConfig = null;
        netMonitorSwitchConfig = null;
        gameHotFixConfigBeans = null;
        videoCryptionSwitchConfig = null;
        // The onCacheReady callbacks are posted here. The three fields assigned on the lines after
        // this call are nulled after the post is made.
        notifyObservers();
        videoPlayQualityConfig = null;
        parentSetUseDuringConfig = null;
        offlineResourceConfig = null;
        // A separate, static notification path, reached only after every assignment in this method
        // has run.
        ConfigManager.notifyListeners();
    }

    /**
     * Reads only the first entry under "clientUniversalConfig". If that entry is null or its data
     * is null, "" or "{}", a default bean is stored, so later calls return it without reparsing.
     * If the key is missing or its list is empty, the field stays null and every call looks up the
     * map again. On a parse failure a default bean is also stored, so callers get a non-null
     * result whenever the key has at least one entry.
     */
    public ClientUniversalConfigBean getClientUniversalConfig() {
        if (clientUniversalConfig == null) {
            try {
                List<ServerCommonBean> list = getServerConfigMap().get("clientUniversalConfig");
                if (list != null && !list.isEmpty()) {
                    ServerCommonBean bean = list.get(0);
                    if (bean == null || isEmptyData(bean.getData())) {
                        clientUniversalConfig = new ClientUniversalConfigBean();
                        return clientUniversalConfig;
                    }
                    clientUniversalConfig = GsonUtils.fromJson(bean.getData(), ClientUniversalConfigBean.class);
                    // The validity window lives on the ServerCommonBean wrapper rather than inside
                    // the JSON, so it is copied onto the parsed bean after parsing.
                    clientUniversalConfig.setStartTime(bean.getStartTime());
                    clientUniversalConfig.setEndTime(bean.getEndTime());
                }
            } catch (Exception e) {
                Logger.logFormattedError("getClientUniversalConfigBean", " gson courseSellConfig failed ");
                clientUniversalConfig = new ClientUniversalConfigBean();
            }
        }
        return clientUniversalConfig;
    }

    /**
     * Builds one ColumnConfigBean per entry that is non-null, has isShowData true and has
     * non-empty data. The wrapper's isUiAB and abValue are copied onto each bean. For example,
     * entries A (shown), B (data "{}") and C (not shown) produce a one-element list holding A. If
     * every entry is filtered out, an empty list is cached and returned. If the key is absent,
     * null is returned and the lookup repeats on the next call.
     */
    public List<ColumnConfigBean> getColumnConfigList() {
        if (columnConfigList == null) {
            try {
                List<ServerCommonBean> list = getServerConfigMap().get("columnConfig");
                if (list != null && !list.isEmpty()) {
                    columnConfigList = new ArrayList<>();
                    for (ServerCommonBean bean : list) {
                        if (bean != null && bean.isShowData() && !isEmptyData(bean.getData())) {
                            ColumnConfigBean columnConfigBean = GsonUtils.fromJson(bean.getData(), ColumnConfigBean.class);
                            columnConfigBean.setIsUiAB(bean.getIsUiAB());
                            columnConfigBean.setAbValue(bean.getAbValue());
                            columnConfigList.add(columnConfigBean);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logFormattedError("getColumnBeans", " gsonformat failed ");
                // Any exception during parsing discards the partly built list. This call returns
                // null, and the next call tries the whole parse again.
                columnConfigList = null;
            }
        }
        return columnConfigList;
    }

    /**
     * Same filtering as getColumnConfigList: null entries, entries not marked for showing, and
     * entries with empty data are left out, keeping server order. No A/B fields are copied here.
     */
    public List<OtherConfigBean> getOtherConfigList() {
        if (otherConfigList == null) {
            try {
                List<ServerCommonBean> list = getServerConfigMap().get("otherConfig");
                if (list != null && !list.isEmpty()) {
                    otherConfigList = new ArrayList<>();
                    for (ServerCommonBean bean : list) {
                        if (bean != null && bean.isShowData() && !isEmptyData(bean.getData())) {
                            otherConfigList.add(GsonUtils.fromJson(bean.getData(), OtherConfigBean.class));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logFormattedError("getOtherConfigList", " gson getOtherConfigList fail ");
                otherConfigList = null;
            }
        }
        return otherConfigList;
    }

    /**
     * Every entry with non-empty data is parsed and the loop never breaks, so the last such entry
     * wins. With entries A and B both filled, B is returned. isShowData is not consulted for this
     * key.
     */
    public OTTProdcutConfig getOttProdcutConfig() {
        if (ottProdcutConfig == null) {
            try {
                List<ServerCommonBean> list = getServerConfigMap().get("ottProdcutConfig");
                if (list != null && !list.isEmpty()) {
                    for (ServerCommonBean bean : list) {
                        if (bean != null && !isEmptyData(bean.getData())) {
                            ottProdcutConfig = GsonUtils.fromJson(bean.getData(), OTTProdcutConfig.class);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logFormattedError("ottProdcutConfig", " gson ottProdcutConfig failed ");
                ottProdcutConfig = null;
            }
        }
        return ottProdcutConfig;
    }

    /**
     * Returns the first shown, non-empty entry whose data list is either empty or absent, or holds
     * at least 3 items. For example, with a first entry listing 2 items and a second listing 5,
     * the first is skipped and the second is returned with its start and end times. If no entry
     * qualifies, the result is null and the search repeats on later calls.
     */
    public QuitScreenConfig getQuitScreenConfig() {
        if (quitScreenConfig == null) {
            try {
                List<ServerCommonBean> list = getServerConfigMap().get("quitScreenConfig");
                if (CollectionUtils.isNotEmpty(list)) {
                    for (ServerCommonBean bean : list) {
                        if (bean == null || !bean.isShowData() || isEmptyData(bean.getData())) {
                            continue;
                        }
                        quitScreenConfig = GsonUtils.fromJson(bean.getData(), QuitScreenConfig.class);
                        // 数据不足3条的配置跳过
                        if (CollectionUtils.isNotEmpty(quitScreenConfig.getDataList())
                                && quitScreenConfig.getDataList().size() < 3) {
                            // The field is reset before continuing, so a rejected entry can never
                            // be left behind as the result if the loop ends without a match.
                            quitScreenConfig = null;
                            continue;
                        }
                        // The value returned is this second parse of the same data. The wrapper's
                        // time window is set on it before the loop stops.
                        quitScreenConfig = GsonUtils.fromJson(bean.getData(), QuitScreenConfig.class);
                        quitScreenConfig.setStartTime(bean.getStartTime());
                        quitScreenConfig.setEndTime(bean.getEndTime());
                        // Stops at the first qualifying entry, so entries later in the list are
                        // never parsed.
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.logFormattedError("getQuitScreenConfig", " gson getQuitScreenConfig failed ");
                quitScreenConfig = null;
            }
        }
        return quitScreenConfig;
    }

    /**
     * Looks only at the first entry under the key. When that entry is null or empty, null is
     * returned and nothing is cached, so each call checks again. When parsing throws, a default
     * VideoCryptionSwitchConfig is cached instead, so that failure is not retried until the next
     * clearConfigs.
     */
    public VideoCryptionSwitchConfig getVideoCryptionSwitchConfig() {
        if (videoCryptionSwitchConfig == null) {
            try {
                List<ServerCommonBean> list = getServerConfigMap().get("videoCryptionSwitchConfig");
                if (list != null && !list.isEmpty()) {
                    ServerCommonBean bean = list.get(0);
                    if (bean == null || isEmptyData(bean.getData())) {
                        return null;
                    }
                    videoCryptionSwitchConfig = GsonUtils.fromJson(bean.getData(), VideoCryptionSwitchConfig.class);
                }
            } catch (Exception e) {
                Logger.logFormattedError("getVideoCryptConfig", " gson VideoCryptionSwitchConfig failed ");
                videoCryptionSwitchConfig = new VideoCryptionSwitchConfig();
            }
        }
        return videoCryptionSwitchConfig;
    }

    /**
     * Takes the first entry that is non-null, shown and non-empty, then stops. An empty list
     * simply skips the loop and yields null. A parse failure also yields null, so both cases are
     * retried on the next call.
     */
    public TableScreenConfigBean getTableScreenConfig() {
        if (tableScreenConfig == null) {
            try {
                List<ServerCommonBean> list = getServerConfigMap().get("tableScreenConfig");
                if (list != null) {
                    for (ServerCommonBean bean : list) {
                        if (bean != null && bean.isShowData() && !isEmptyData(bean.getData())) {
                            tableScreenConfig = GsonUtils.fromJson(bean.getData(), TableScreenConfigBean.class);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logFormattedError("getTableScreenConfig", " gson tableScreenConfig failed ");
                tableScreenConfig = null;
            }
        }
        return tableScreenConfig;
    }

    /**
     * Unlike getServerConfigMap, this always replaces the map, even when one is already held. The
     * map is swapped before clearConfigs runs, so getters invoked by the notified observers and
     * ConfigManager listeners read the new map rather than the previous one.
     */
    public void initConfig() {
        reloadCount = 0;
        serverConfigMap = BBConfig.getInstance().getConfig();
        Logger.logDebug("数据测试", "初始化全局配置");
        clearConfigs();
    }

    /**
     * Marks the manager as loaded with forceReload false, then rebuilds from a fresh BBConfig map
     * through initConfig.
     */
    public void reloadConfig() {
        forceReload = false;
        loaded = true;
        initConfig();
    }

    /**
     * Identical to reloadConfig except that forceReload ends up true.
     */
    public void forceReloadConfig() {
        forceReload = true;
        loaded = true;
        initConfig();
    }

    /**
     * Treats null, "" and the literal "{}" as no data. Text such as "{ }" with a space, or "[]",
     * counts as data and reaches GsonUtils.
     */
    private boolean isEmptyData(String data) {
        return TextUtils.isEmpty(data) || data.equals("{}");
    }

    /**
     * Returns the first parsed OtherConfigBean, or null when the list is null or empty. After the
     * first successful parse, the repeated getter calls return the cached list. While the key is
     * absent, each of the three calls looks up the map again.
     */
    public OtherConfigBean getOtherConfig() {
        return getOtherConfigList() != null && getOtherConfigList().size() != 0 ? getOtherConfigList().get(0) : null;
    }

    /**
     * Overrides the flag that reloadConfig and forceReloadConfig set to true, without touching the
     * cached configs or the map.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
