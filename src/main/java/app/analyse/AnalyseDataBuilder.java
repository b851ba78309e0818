/*
 * Collects analytics and navigation context for one page in a mutable, serializable bean. The
 * constructor fixes the page, fluent setters fill in the area, source, download, VIP and callback
 * fields, and getters read them back. A few getters work out a value instead of returning the raw
 * field: the area name falls back to the page, and the tag and VIP source fall back to the area
 * name. So a builder given only a page still answers those three with that page. The nested
 * interfaces declare no methods and are only stored and returned.
 */
package app.analyse;

import android.text.TextUtils;

import com.ralbetec.jalnoren.core.service.analysis.bean.AnalyseBeanPlaceholder;
import com.ralbetec.jalnoren.core.service.analysis.bean.VipAnalyseData;

import java.io.Serializable;

/**
 * Implements Serializable, so every non-transient field is written with it. The callback fields
 * hold the nested interface types, which do not extend Serializable, so serializing needs
 * implementations that are serializable themselves.
 */
public class AnalyseDataBuilder implements Serializable {
    public static final String TAG = "AnalyseDataBuilder";
    private String actionByDelay;
    private String areaName;
    private String areaName2;
    private int areaPos;
    private String areaType;
    private String page;
    private String downloadPage;
    private String downloadPosition;
    private String fromSource;
    private String loginSource;
    private String parentCheckSource;
    private String moduleCodeName;
    private VipAnalyseData vipAnalyseData;
    private VipPackageCallback mVipPackageCallback;
    private AnalyseBeanPlaceholder customVipAnalyseData;
    private BeforeJumpCallback mBeforeJumpCallback;
    private String vipFromSource;
    private boolean isNeedUseCustomDialog;
    private ParentCheckInterface mParentCheckInterface;
    private MineCallback mMineCallback;
    private String displayTime;
    private String tag;

    private String title;

    private String sectionCode;
    private String sessionCode;
    private boolean isEducateSubject;//内容是否为教育课程的标识

    /**
     * Sets only the page. Other strings start null, areaPos starts at 0 and both flags start
     * false, which is why the fallback getters below lean on page.
     */
    public AnalyseDataBuilder(String page) {
        this.page = page;
    }

    /**
     * Null and empty both count as unset, and in that case a fixed default label is returned
     * instead of the field.
     */
    public String getDisplayTime() {
        if (!TextUtils.isEmpty(displayTime)) {
            return displayTime;
        } else {
            return "常规显示";
        }
    }

    public String getActionByDelay() {
        return actionByDelay;
    }

    /**
     * Falls back only on null: an empty areaName is returned as is, while a null one yields page,
     * which may itself be null.
     */
    public String getAreaName() {
        return areaName == null ? page : areaName;
    }

    public String getAreaName2() {
        return areaName2;
    }

    public int getAreaPos() {
        return areaPos;
    }

    public String getAreaType() {
        return areaType;
    }

    public BeforeJumpCallback getBeforeJumpCallback() {
        return mBeforeJumpCallback;
    }

    public AnalyseBeanPlaceholder getCustomVipAnalyseData() {
        return null;
    }

    public String getDownloadPage() {
        return downloadPage;
    }

    public String getDownloadPosition() {
        return downloadPosition;
    }

    public String getFromSource() {
        return fromSource;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public MineCallback getMineCallback() {
        return mMineCallback;
    }

    public String getModuleCodeName() {
        return moduleCodeName;
    }

    public String getPage() {
        return page;
    }

    public ParentCheckInterface getParentCheckInterface() {
        return mParentCheckInterface;
    }

    public String getParentCheckSource() {
        return parentCheckSource;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    /**
     * Uses TextUtils.isEmpty, so a null or empty tag falls through to getAreaName. With tag "",
     * areaName null and page "home", the result is "home".
     */
    public String getTag() {
        return !TextUtils.isEmpty(tag) ? tag : getAreaName();
    }

    public String getTitle() {
        return title;
    }

    public VipAnalyseData getVipAnalyseData() {
        return vipAnalyseData;
    }

    /**
     * Same two-step fallback as getTag: an empty or null vipFromSource yields getAreaName, which
     * yields page when areaName is null.
     */
    public String getVipFromSource() {
        return !TextUtils.isEmpty(vipFromSource) ? vipFromSource : getAreaName();
    }

    public VipPackageCallback getVipPackageCallback() {
        return mVipPackageCallback;
    }

    public boolean isEducateSubject() {
        return isEducateSubject;
    }

    public boolean isNeedUseCustomDialog() {
        return isNeedUseCustomDialog;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit in a setter chain; setSectionCode
     * and setSessionCode behave the same way.
     */
    public void setActionByDelay(String actionByDelay) {
        this.actionByDelay = actionByDelay;
    }

    public AnalyseDataBuilder setAreaName(String areaName) {
        this.areaName = areaName;
        return this;
    }

    public AnalyseDataBuilder setAreaName2(String areaName2) {
        this.areaName2 = areaName2;
        return this;
    }

    public AnalyseDataBuilder setAreaPos(int areaPos) {
        this.areaPos = areaPos;
        return this;
    }

    public AnalyseDataBuilder setAreaType(String areaType) {
        this.areaType = areaType;
        return this;
    }

    public AnalyseDataBuilder setBeforeJumpCallback(BeforeJumpCallback beforeJump) {
        this.mBeforeJumpCallback = beforeJump;
        return this;
    }

    public AnalyseDataBuilder setCustomVipAnalyseData(AnalyseBeanPlaceholder customVipAnalyseData) {
        return this;
    }

    public AnalyseDataBuilder setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
        return this;
    }

    public AnalyseDataBuilder setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
        return this;
    }

    public AnalyseDataBuilder setDownloadPosition(String downloadPosition) {
        this.downloadPosition = downloadPosition;
        return this;
    }

    public AnalyseDataBuilder setEducateSubject(boolean educateSubject) {
        isEducateSubject = educateSubject;
        return this;
    }

    public AnalyseDataBuilder setFromSource(String fromSource) {
        this.fromSource = fromSource;
        return this;
    }

    public AnalyseDataBuilder setLoginSource(String loginSource) {
        this.loginSource = loginSource;
        return this;
    }

    public AnalyseDataBuilder setMineCallback(MineCallback mineCallback) {
        this.mMineCallback = mineCallback;
        return this;
    }

    public AnalyseDataBuilder setModuleCodeName(String moduleCodeName) {
        this.moduleCodeName = moduleCodeName;
        return this;
    }

    public AnalyseDataBuilder setNeedUseCustomDialog(boolean needUseCustomDialog) {
        isNeedUseCustomDialog = needUseCustomDialog;
        return this;
    }

    /**
     * Also changes what getAreaName, getTag and getVipFromSource return while their own fields are
     * unset.
     */
    public AnalyseDataBuilder setPage(String page) {
        this.page = page;
        return this;
    }

    public AnalyseDataBuilder setParentCheckInterface(ParentCheckInterface parentCheckInterface) {
        this.mParentCheckInterface = parentCheckInterface;
        return this;
    }

    public AnalyseDataBuilder setParentCheckSource(String parentCheckSource) {
        this.parentCheckSource = parentCheckSource;
        return this;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public AnalyseDataBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AnalyseDataBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AnalyseDataBuilder setVipAnalyseData(VipAnalyseData vipAnalyseData) {
        this.vipAnalyseData = vipAnalyseData;
        return this;
    }

    public AnalyseDataBuilder setVipFromSource(String vipFromSource) {
        this.vipFromSource = vipFromSource;
        return this;
    }

    public AnalyseDataBuilder setVipPackageCallback(VipPackageCallback callback) {
        this.mVipPackageCallback = callback;
        return this;
    }

    /**
     * These callback interfaces declare no methods; the builder only stores an instance in a field
     * and hands it back through the matching getter.
     */
    public interface MineCallback {
    }

    public interface BeforeJumpCallback {
    }

    public interface ParentCheckInterface {
    }

    public interface VipPackageCallback {
    }
}
