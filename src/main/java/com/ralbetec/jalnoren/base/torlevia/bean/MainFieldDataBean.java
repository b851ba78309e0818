/*
 * Carries what one page-engine item needs to render, on top of FieldDataBean. That covers module
 * margins and visibility flags, titles and tags, image addresses for several screen variants,
 * course, album, audio and media identifiers, playback and download state, analytics data, and
 * nested child items of the same type. Nearly every member is a stored value with a plain getter
 * and setter. A few getters derive their result, namely isVipAhead, getDefaultLang and
 * getInitPlayLang, and four setters return this so calls can be chained. @Keep keeps the class and
 * its field names through code shrinking, which reflective JSON mapping such as Gson's relies on.
 */
package com.ralbetec.jalnoren.base.torlevia.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.FieldDataBean;
import com.ralbetec.android.engine.bean.PageData;

import java.util.List;

import app.analyse.AnalyseDataBuilder;
import state.DownloadState;
import model.LocalDataModel;

/**
 * Description:页面引擎的数据bean
 */
@Keep
public class MainFieldDataBean extends FieldDataBean {

    /**
     * 模块距离顶部的距离
     */
    private float moduleTopMargin;
    /**
     * 模块距离底部的距离
     */
    private float moduleBotMargin;
    /**
     * 是否显示距离顶部的间距，默认为显示
     */
    private boolean moduleShowTopMargin = true;
    /**
     * 是否显示距离底部的间距，默认为显示
     */
    private boolean moduleShowBotMargin = true;


    /**
     * Null until set; no getter here substitutes a default title.
     */
    private String title;//标题
    /**
     * 子标题
     */
    private String intro;
    /**
     * Holds child items of this same bean type, so modules can nest. The setter stores the given
     * list reference and the getter returns that same list, so a change made through either side
     * is seen by both. Null until set.
     */
    private List<DataBean<MainFieldDataBean>> collectDataList;
    /*
    是否显示该模块子模块的标题
     */
    private int isShowTitle;
    /**
     * 背景颜色
     */
    private String bgColor;
    /**
     * Also the fallback that getDefaultLang returns when defaultLang is null or empty.
     */
    private String lang;


    /**
     * A stored reference; this class never creates or fills one, so it stays null until
     * setLocalDataModel is called.
     */
    private LocalDataModel localDataModel;
    /**
     * 是否显示nest title , 默认显示
     */
    private boolean needNestTitle = true;
    /**
     * 期望使用的图片标识
     */
    private int imgIndexExpect = 1;

    /**
     * Starts at 1 like imgIndexExpect. Both are plain stored ints, and nothing in this class keeps
     * them equal or compares them.
     */
    private int imgIndexReal = 1; //已经使用的图片标识

    private int originalPosition;   //在所有数据点中的原始位置


    /**
     * An int code, 0 until set; this class gives its values no meaning of its own.
     */
    private int playbackState; //记录此项的播放状态


    /**
     * 区分该内容属于哪个某一个页面
     */
    private String holdBelongPage;

    /**
     * banner, bannerSmall, bgPic, bgPicPad, bgPic_V2, bgPic_Pad_V2, bgUrl, bgImg and replacePicUrl
     * are separate strings. None of their getters falls back to another, so each stays null unless
     * it is set itself.
     */
    private String banner;
    private String bgPic;


    private String type;
    private String info;
    private String logo;
    /**
     * An int flag, not a boolean, so a caller must compare it to a code; 0 until set.
     */
    private int contentHeaderShow;//内容头部标题是否显示
    private String themeName;
    /**
     * When this is null or empty, getDefaultLang returns lang instead.
     */
    private String defaultLang;//传递过来的默认语言
    /**
     * getInitPlayLang turns null into an empty string, so its callers never receive null.
     */
    private String initPlayLang;//初始播放的Lang

    /**
     * With Gson, this field reads and writes the JSON key bgPic_Pad instead of its Java name.
     */
    @SerializedName("bgPic_Pad")
    private String bgPicPad;
    private String bgPic_V2;
    private String bgPic_Pad_V2;

    private String bgUrl;

    /**
     * 标签名
     */
    private String customTag;
    private String customSubTitle;

    /**
     * 是否是新资源 1 new的标签
     */
    private int isNew;


    //以下是头部字段
    private String headerTitle;
    private String headerIco;

    /**
     * An int, 0 until set; the row and column counts are only stored here and never checked
     * against each other.
     */
    private int rowSize;

    /*
     * 卡片的缩略图
     */
    private String lowResIcon;

    private int sceneType;


    /**
     * @param headerTitle :头部文字标题
     */
    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }


    /**
     * 课程类型
     */
    private int courseType;


    /**
     * 课程ID
     */
    private int dayCourseID;

    /**
     * 节目ID
     */
    private String programID;
    /**
     * Read through isLastPlay; false until set.
     */
    private boolean lastPlay;//当前是否在播
    private int chargeType;//是否收费
    /**
     * 课程列表日期字符串
     */
    private String dateStr;
    /**
     * 课程列表星期字符串
     */
    private String weekStr;


    private String itemSource;


    private String appDataID;
    private int categoryID;


    private String name_En;//英文名字


    /**
     * 是否显示当前最新进度
     */
    private boolean isShowNewState;


    /**
     * 角标是否显示
     */
    private int isShowMark;

    /**
     * Both wordCardPackage values are kept as raw strings. Nothing here parses them into numbers
     * or booleans, so any comparison happens in the caller.
     */
    private String wordCardPackage_RedDot_ReFreshVersion;

    /**
     * 卡册是否显示红点
     */
    private String wordCardPackage_ShowRedDot;

    /**
     * 价格
     */
    private double refPrice;
    /**
     * 视频动画gif图 （闹钟课程）
     */
    private String morningCallGifImg;
    /**
     * 视频动画gif图 （睡前故事）
     */
    private String sleepGifImg;


    /**
     * 课程的数量
     */
    private int allCourseCount;


    private int lastItemType;

    /**
     * 0 until set; this class stores the count but does no selection itself.
     */
    private int randomDisplayCount; // 需要展示的数量

    private int areaPos; // 数据在区域内的位置

    private String albumMark;

    private String bannerSmall;

    private int publishType;

    /**
     * May be null. isVipAhead checks for null before reading its publish type.
     */
    private VideoDetailBean videoDetailBean;

    /**
     * 视频数据埋点字段
     */
    private AnalyseDataBuilder analyseDataBuilder;

    /**
     * 视频位置 自动播放视频在recyclerView 里的位置
     */
    private int viewPosition = -1;

    /**
     * 是否是最后一个模块
     */
    private boolean isModuleLast;

    private String replacePicUrl;

    /**
     * Stored separately from replacePicUrl; nothing here ties one value to the other.
     */
    private int replaceType;

    private boolean isRecommendVideoRecord;

    /**
     * Kept as a String, so no number parsing or range check happens here.
     */
    private String payCount;

    /**
     * True when this bean's own publishType is 2, or when a non-null videoDetailBean reports 2.
     * The && binds tighter than ||, and the ternary is applied last. Example: publishType 0 with a
     * detail bean at 2 gives true. publishType 2 with a null detail bean also gives true, and the
     * detail bean is never read.
     */
    public boolean isVipAhead() {
        return publishType == 2 || videoDetailBean != null && videoDetailBean.getPublishType() == 2 ? true : false;
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    /**
     * Declared after its accessors; where a field sits in the class body does not change how it is
     * accessed, and the same holds for the other late fields below.
     */
    private String albumID;

    public int getRandomDisplayCount() {
        return randomDisplayCount;
    }

    public void setRandomDisplayCount(int randomDisplayCount) {
        this.randomDisplayCount = randomDisplayCount;
    }

    public int getIsShowMark() {
        return isShowMark;
    }

    public void setIsShowMark(int isShowMark) {
        this.isShowMark = isShowMark;
    }


    public String getCustomSubTitle() {
        return customSubTitle;
    }

    public void setCustomSubTitle(String customSubTitle) {
        this.customSubTitle = customSubTitle;
    }

    public int getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(int isShowTitle) {
        this.isShowTitle = isShowTitle;
    }


    /**
     * Returns this so the call can be chained, unlike most setters here; the matching getter is
     * getAllCourseCount.
     */
    public MainFieldDataBean setAllCourseCount(int allCourseCount) {
        this.allCourseCount = allCourseCount;
        return this;
    }

    public double getRefPrice() {
        return refPrice;
    }

    public void setRefPrice(double refPrice) {
        this.refPrice = refPrice;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }


    public LocalDataModel getLocalDataModel() {
        return localDataModel;
    }

    public void setLocalDataModel(LocalDataModel localDataModel) {
        this.localDataModel = localDataModel;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMorningCallGifImg() {
        return morningCallGifImg;
    }

    public void setMorningCallGifImg(String morningCallGifImg) {
        this.morningCallGifImg = morningCallGifImg;
    }

    public String getSleepGifImg() {
        return sleepGifImg;
    }

    public void setSleepGifImg(String sleepGifImg) {
        this.sleepGifImg = sleepGifImg;
    }

    public String getBorderUrl() {
        return borderUrl;
    }

    /**
     * Returns this for chaining.
     */
    public MainFieldDataBean setBorderUrl(String borderUrl) {
        this.borderUrl = borderUrl;
        return this;
    }

    public String getWordCardPackage_RedDot_ReFreshVersion() {
        return wordCardPackage_RedDot_ReFreshVersion;
    }

    public void setWordCardPackage_RedDot_ReFreshVersion(String wordCardPackage_RedDot_ReFreshVersion) {
        this.wordCardPackage_RedDot_ReFreshVersion = wordCardPackage_RedDot_ReFreshVersion;
    }

    public String getWordCardPackage_ShowRedDot() {
        return wordCardPackage_ShowRedDot;
    }

    public void setWordCardPackage_ShowRedDot(String wordCardPackage_ShowRedDot) {
        this.wordCardPackage_ShowRedDot = wordCardPackage_ShowRedDot;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isNeedNestTitle() {
        return needNestTitle;
    }

    public void setNeedNestTitle(boolean needNestTitle) {
        this.needNestTitle = needNestTitle;
    }

    /**
     * 0 until set, as with the other int fields that have no initializer.
     */
    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public String getLowResIcon() {
        return lowResIcon;
    }

    public void setLowResIcon(String lowResIcon) {
        this.lowResIcon = lowResIcon;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getName_En() {
        return name_En;
    }

    public void setName_En(String name_En) {
        this.name_En = name_En;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getDayCourseID() {
        return dayCourseID;
    }

    public void setDayCourseID(int dayCourseID) {
        this.dayCourseID = dayCourseID;
    }

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public String getBgPicPad() {
        return bgPicPad;
    }

    public void setBgPicPad(String bgPicPad) {
        this.bgPicPad = bgPicPad;
    }

    public boolean isLastPlay() {
        return lastPlay;
    }

    public void setLastPlay(boolean lastPlay) {
        this.lastPlay = lastPlay;
    }

    /**
     * 0 until set; nothing in this class reads it.
     */
    public int getColumnChangeLimitSize() {
        return columnChangeLimitSize;
    }

    public void setColumnChangeLimitSize(int columnChangeLimitSize) {
        this.columnChangeLimitSize = columnChangeLimitSize;
    }


    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public VideoDetailBean getVideoDetailBean() {
        return videoDetailBean;
    }

    public void setVideoDetailBean(VideoDetailBean videoDetailBean) {
        this.videoDetailBean = videoDetailBean;
    }

    public boolean isShowNewState() {
        return isShowNewState;
    }

    public void setShowNewState(boolean showNewState) {
        isShowNewState = showNewState;
    }

    /**
     * Java gives these fields default values of 0 and null, so their getters return those until
     * the setters run.
     */
    private int columnSize;
    private String borderUrl;
    private int contentHeaderPosition;
    private int columnChangeLimitSize;

    public AnalyseDataBuilder getAnalyseDataBuilder() {
        return analyseDataBuilder;
    }

    public void setAnalyseDataBuilder(AnalyseDataBuilder analyseDataBuilder) {
        this.analyseDataBuilder = analyseDataBuilder;
    }

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getBgPic_V2() {
        return bgPic_V2;
    }

    public void setBgPic_V2(String bgPic_V2) {
        this.bgPic_V2 = bgPic_V2;
    }

    public String getBgPic_Pad_V2() {
        return bgPic_Pad_V2;
    }

    public void setBgPic_Pad_V2(String bgPic_Pad_V2) {
        this.bgPic_Pad_V2 = bgPic_Pad_V2;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    private String bgImg;


    public int getContentHeaderShow() {
        return contentHeaderShow;
    }

    public void setContentHeaderShow(int contentHeaderShow) {
        this.contentHeaderShow = contentHeaderShow;
    }

    public int getContentHeaderPosition() {
        return contentHeaderPosition;
    }

    public void setContentHeaderPosition(int contentHeaderPosition) {
        this.contentHeaderPosition = contentHeaderPosition;
    }

    public String getBannerSmall() {
        return bannerSmall;
    }

    public void setBannerSmall(String bannerSmall) {
        this.bannerSmall = bannerSmall;
    }

    /**
     * Prefers defaultLang and falls back to lang when defaultLang is null or has length 0.
     * Example: defaultLang null and lang "x" returns "x". If both are null, the result is null.
     */
    public String getDefaultLang() {
        return TextUtils.isEmpty(defaultLang) ? lang : defaultLang;
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }

    /**
     * Never returns null; a null field comes back as an empty string.
     */
    public String getInitPlayLang() {
        return initPlayLang == null ? "" : initPlayLang;
    }

    public void setInitPlayLang(String initPlayLang) {
        this.initPlayLang = initPlayLang;
    }

    public String getPayCount() {
        return payCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public String getSysTag() {
        return sysTag;
    }

    public void setSysTag(String sysTag) {
        this.sysTag = sysTag;
    }

    private String sysTag;


    public String getAlbumMark() {
        return albumMark;
    }

    public void setAlbumMark(String albumMark) {
        this.albumMark = albumMark;
    }

    public int getImgIndexExpect() {
        return imgIndexExpect;
    }

    public void setImgIndexExpect(int imgIndexExpect) {
        this.imgIndexExpect = imgIndexExpect;
    }

    public int getImgIndexReal() {
        return imgIndexReal;
    }

    public void setImgIndexReal(int imgIndexReal) {
        this.imgIndexReal = imgIndexReal;
    }

    /**
     * Returns -1 until setViewPosition is called. Adapter positions start at 0, so -1 marks an
     * item that has not been given a place yet.
     */
    public int getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    /**
     * Returns this for chaining.
     */
    public MainFieldDataBean setOriginalPosition(int originalPosition) {
        this.originalPosition = originalPosition;
        return this;
    }

    /**
     * The margin floats are stored and returned without any unit conversion here.
     */
    public float getModuleTopMargin() {
        return moduleTopMargin;
    }

    public void setModuleTopMargin(float moduleTopMargin) {
        this.moduleTopMargin = moduleTopMargin;
    }

    public float getModuleBotMargin() {
        return moduleBotMargin;
    }

    public void setModuleBotMargin(float moduleBotMargin) {
        this.moduleBotMargin = moduleBotMargin;
    }

    /**
     * True by default and independent of moduleTopMargin, so a margin value can be held while this
     * flag is false.
     */
    public boolean isModuleShowTopMargin() {
        return moduleShowTopMargin;
    }

    public void setModuleShowTopMargin(boolean moduleShowTopMargin) {
        this.moduleShowTopMargin = moduleShowTopMargin;
    }

    public boolean isModuleShowBotMargin() {
        return moduleShowBotMargin;
    }

    public void setModuleShowBotMargin(boolean moduleShowBotMargin) {
        this.moduleShowBotMargin = moduleShowBotMargin;
    }

    public boolean isRecommendVideoRecord() {
        return isRecommendVideoRecord;
    }

    public void setRecommendVideoRecord(boolean recommendVideoRecord) {
        isRecommendVideoRecord = recommendVideoRecord;
    }

    public String getReplacePicUrl() {
        return replacePicUrl;
    }

    public void setReplacePicUrl(String replacePicUrl) {
        this.replacePicUrl = replacePicUrl;
    }

    public int getReplaceType() {
        return replaceType;
    }

    public void setReplaceType(int replaceType) {
        this.replaceType = replaceType;
    }

    public boolean isModuleLast() {
        return isModuleLast;
    }

    public void setModuleLast(boolean moduleLast) {
        isModuleLast = moduleLast;
    }


    public String getAudioID() {
        return audioID;
    }

    public void setAudioID(String audioID) {
        this.audioID = audioID;
    }

    private String audioID;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public List<DataBean<MainFieldDataBean>> getCollectDataList() {
        return collectDataList;
    }

    public void setCollectDataList(List<DataBean<MainFieldDataBean>> collectDataList) {
        this.collectDataList = collectDataList;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getHeaderIco() {
        return headerIco;
    }

    public void setHeaderIco(String headerIco) {
        this.headerIco = headerIco;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public int getAreaPos() {
        return areaPos;
    }

    public void setAreaPos(int areaPos) {
        this.areaPos = areaPos;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getAllCourseCount() {
        return allCourseCount;
    }

    /**
     * Null until set; its setter returns this for chaining.
     */
    public PageData.UserCourseInfo getUserCourseInfo() {
        return userCourseInfo;
    }

    public MainFieldDataBean setUserCourseInfo(PageData.UserCourseInfo userCourseInfo) {
        this.userCourseInfo = userCourseInfo;
        return this;
    }

    private PageData.UserCourseInfo userCourseInfo;

    public String getAppDataID() {
        return appDataID;
    }

    public void setAppDataID(String appDataID) {
        this.appDataID = appDataID;
    }

    public int getLastItemType() {
        return lastItemType;
    }

    public void setLastItemType(int lastItemType) {
        this.lastItemType = lastItemType;
    }

    public String getHoldBelongPage() {
        return holdBelongPage;
    }

    public void setHoldBelongPage(String holdBelongPage) {
        this.holdBelongPage = holdBelongPage;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    private int mediaID;

    /**
     * An int id, 0 until set; by contrast, albumID and audioID are strings.
     */
    public int getMediaID() {
        return mediaID;
    }

    public void setMediaID(int mediaID) {
        this.mediaID = mediaID;
    }

    /**
     * Explicitly false, which is the same as Java's default for a boolean field.
     */
    private boolean titleFocusable = false;

    public boolean isTitleFocusable() {
        return titleFocusable;
    }

    public void setTitleFocusable(boolean titleFocusable) {
        this.titleFocusable = titleFocusable;
    }


    /**
     * Null until setState is called. The bean holds the given DownloadState reference, so changes
     * to that object show through this getter.
     */
    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    private DownloadState state;

}
