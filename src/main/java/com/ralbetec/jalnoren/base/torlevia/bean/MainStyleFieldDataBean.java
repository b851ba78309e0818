/*
 * Holds the style-level settings for one main business item on top of StyleFieldDataBean: title
 * and mark switches, background image and color, content header display and position, margin
 * switches, element outline size, display counts and word card red-dot data. Each member is a
 * private field with a plain accessor pair, and nothing is validated, converted or derived, so
 * readers must interpret the raw values themselves. Most flags are strings, while the header
 * settings and random display count are ints, so an unset string reads as null and an unset int
 * reads as 0. The @Keep annotation stops code shrinking from removing or renaming the class and
 * its members.
 */
package com.ralbetec.jalnoren.base.torlevia.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.engine.bean.StyleFieldDataBean;

/**
 * 主业务样式数据Bean，继承字段数据体StyleFieldDataBean，添加内容头排版等标记，做正确的刷新和展示
 */
@Keep
public class MainStyleFieldDataBean extends StyleFieldDataBean {

    /**
     * Public constant equal to the class's simple name.
     */
    public static final String TAG = "MainStyleFieldDataBean";

    /**
     * title相关
     */

    //是否显示标题 1:是 其他：否
    private String isShowTitle;

    /**
     * bgUrl相关
     */
    //背景图链接
    private String bgUrl;
    //展示图（老版本图片链接字段）
    private String lowResIcon;
    //背景图 (data里面的图片链接字段，结尾带w)
    private String bgImg;

    /**
     * showType相关
     */
    //显示类型
    private String showType;

    /**
     * intro相关
     */
    //简介
    private String intro;

    /**
     * bgColor
     */
    //背景色
    private String bgColor;
    //内容头展示设置
    private int contentHeaderShow;
    //内容头展示位置
    private int contentHeaderPosition;

    /**
     * 显示底部标头
     */
    private String isShowMark;
    /**
     * 排版不需要顶部外间距
     */
    private String noTopMargin;
    /**
     * 排版不需要底部外间距
     */
    private String noBottomMargin;

    /**
     * 具体的标头数据
     */
    //更新宝宝信息图
    private String moreUpdateBabyInfoImg;
    //未设置宝宝信息图
    private String setBabyInfoImg;
    //用户是否设置了宝宝信息
    private String hasSetBabyInfo;

    /**
     * 元素的宽高标记
     */
    //元素的宽 (奶瓶：大图宽 纸飞机：icon宽)
    private String outlineWidth;
    //元素的高 (奶瓶：大图高 纸飞机：icon高)
    private String outlineHeight;

    /**
     * PV上报
     */
    //PV上报显示总个数
    private String showCount;
    //总个数中随机显示的个数
    private int randomDisplayCount;

    /**
     * 推荐页纸飞机显示标记
     */
    private String isExpand;

    /**
     * 是否显示单词卡包红点
     */
    private String wordCardPackage_ShowRedDot;

    /**
     * 请求该更新页面的时候，表示的是最新的单词卡包版本号
     */
    private String wordCardPackage_RedDot_ReFreshVersion;

    /**
     * Returns the background color exactly as stored, with no parsing into a color value, and null
     * if it was never set.
     */
    public String getBgColor() {
        return bgColor;
    }

    public String getBgImg() {
        return bgImg;
    }

    /**
     * bgUrl, lowResIcon and bgImg are three independent image fields; none falls back to another
     * here, so a caller choosing an image must check each one for null itself.
     */
    public String getBgUrl() {
        return bgUrl;
    }

    public int getContentHeaderPosition() {
        return contentHeaderPosition;
    }

    /**
     * An int, so an unset value reads as 0 rather than null, and an explicit 0 cannot be told
     * apart from a value that was never set.
     */
    public int getContentHeaderShow() {
        return contentHeaderShow;
    }

    public String getHasSetBabyInfo() {
        return hasSetBabyInfo;
    }

    public String getIntro() {
        return intro;
    }

    public String getIsExpand() {
        return isExpand;
    }

    public String getIsShowMark() {
        return isShowMark;
    }

    /**
     * Returns the raw flag string, or null when unset; no comparison against the shown value is
     * done here.
     */
    public String getIsShowTitle() {
        return isShowTitle;
    }

    public String getLowResIcon() {
        return lowResIcon;
    }

    public String getMoreUpdateBabyInfoImg() {
        return moreUpdateBabyInfoImg;
    }

    /**
     * noTopMargin and noBottomMargin are separate strings, so one edge's margin can be dropped
     * while the other is kept.
     */
    public String getNoBottomMargin() {
        return noBottomMargin;
    }

    public String getNoTopMargin() {
        return noTopMargin;
    }

    public String getOutlineHeight() {
        return outlineHeight;
    }

    /**
     * Width and height are stored as strings, not numbers, so a caller sizing a view has to parse
     * them and handle null or non-numeric text.
     */
    public String getOutlineWidth() {
        return outlineWidth;
    }

    /**
     * Defaults to 0 when never set; it is stored apart from showCount, and nothing here keeps it
     * at or below that total.
     */
    public int getRandomDisplayCount() {
        return randomDisplayCount;
    }

    public String getSetBabyInfoImg() {
        return setBabyInfoImg;
    }

    /**
     * showCount is a string while randomDisplayCount is an int, so this value must be parsed
     * before the two can be compared.
     */
    public String getShowCount() {
        return showCount;
    }

    public String getShowType() {
        return showType;
    }

    /**
     * Version string for the word card package red dot, returned unchanged; no version comparison
     * is done here.
     */
    public String getWordCardPackage_RedDot_ReFreshVersion() {
        return wordCardPackage_RedDot_ReFreshVersion;
    }

    public String getWordCardPackage_ShowRedDot() {
        return wordCardPackage_ShowRedDot;
    }

    /**
     * Each setter assigns its argument directly, null included, and replaces the previous value
     * without trimming or checks.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    /**
     * Accepts any int, negatives included; nothing here limits it to a known set of positions.
     */
    public void setContentHeaderPosition(int contentHeaderPosition) {
        this.contentHeaderPosition = contentHeaderPosition;
    }

    public void setContentHeaderShow(int contentHeaderShow) {
        this.contentHeaderShow = contentHeaderShow;
    }

    public void setHasSetBabyInfo(String hasSetBabyInfo) {
        this.hasSetBabyInfo = hasSetBabyInfo;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsExpand(String isExpand) {
        this.isExpand = isExpand;
    }

    public void setIsShowMark(String isShowMark) {
        this.isShowMark = isShowMark;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public void setLowResIcon(String lowResIcon) {
        this.lowResIcon = lowResIcon;
    }

    public void setMoreUpdateBabyInfoImg(String moreUpdateBabyInfoImg) {
        this.moreUpdateBabyInfoImg = moreUpdateBabyInfoImg;
    }

    public void setNoBottomMargin(String noBottomMargin) {
        this.noBottomMargin = noBottomMargin;
    }

    public void setNoTopMargin(String noTopMargin) {
        this.noTopMargin = noTopMargin;
    }

    public void setOutlineHeight(String outlineHeight) {
        this.outlineHeight = outlineHeight;
    }

    public void setOutlineWidth(String outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    /**
     * Accepts any int, including negatives or values above the parsed showCount, with no clamping.
     */
    public void setRandomDisplayCount(int randomDisplayCount) {
        this.randomDisplayCount = randomDisplayCount;
    }

    public void setSetBabyInfoImg(String setBabyInfoImg) {
        this.setBabyInfoImg = setBabyInfoImg;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setWordCardPackage_RedDot_ReFreshVersion(String wordCardPackage_RedDot_ReFreshVersion) {
        this.wordCardPackage_RedDot_ReFreshVersion = wordCardPackage_RedDot_ReFreshVersion;
    }

    /**
     * Stores the red-dot flag as given; the refresh version field is neither cleared nor compared
     * when this runs.
     */
    public void setWordCardPackage_ShowRedDot(String wordCardPackage_ShowRedDot) {
        this.wordCardPackage_ShowRedDot = wordCardPackage_ShowRedDot;
    }
}
