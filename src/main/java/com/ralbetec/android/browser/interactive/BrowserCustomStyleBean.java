/*
 * Holds the look and behaviour options for the in-app browser screen as a getter/setter bean that
 * callers fill in before the screen reads it. Most int style fields start at Integer.MAX_VALUE,
 * which stands for "not set". Getters return that value unchanged, so readers must compare against
 * it and supply their own default. getLoadingImgDrawable is the one getter that swaps in a
 * built-in drawable itself. Setters store values as given with no checks, and list, map and
 * listener fields are held by reference.
 */
package com.ralbetec.android.browser.interactive;

import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import com.ralbetec.android.browser.R;

import java.util.List;

import app.fragment.events.FragmentLifecycleListener;

@Keep
public class BrowserCustomStyleBean {
    //标题文字的颜色
    private int toolbarTitleColor=Integer.MAX_VALUE;
    /**
     * Public fields with no accessors, read and written directly; the flag starts false and the
     * four paddings start at 0.
     */
    public boolean isUseCustomHorizontalPadding;
    //竖屏下左边的距离
    public int portraitPaddingLeft;
    public int portraitPaddingRight;
    //横屏下左边的距离
    public int landscapePaddingLeft;
    public int landscapePaddingRight;
    //toolbar背景颜色,使用颜色值
    private int toolbarBgColor=Integer.MAX_VALUE;
    //toolbar背景icon
    private int toolbarBgDrawable=Integer.MAX_VALUE;
    //webView背景颜色
    private int webViewBgColor=Integer.MAX_VALUE;
    //是否显示标题栏
    private boolean isShowTitleBar=true;
    //toolbar的高度
    private int toolbarHeight=Integer.MAX_VALUE;
    //返回的Icon
    private int backImgDrawable=Integer.MAX_VALUE;
    //返回的文字
    private String backText="";
    //返回文字的大小
    private int backTextSize=Integer.MAX_VALUE;
    //是否显示返回键
    private boolean isShowBackBtn=true;
    //标题文字的大小
    private int toolbarTitleSize=Integer.MAX_VALUE;
    //标题文字是否加粗
    private boolean isBoldtoolbarTitle=false;
    //更多的Icon
    private int moreImgDrawable=Integer.MAX_VALUE;
    //更多文字
    private String moreText="";
    //更多文字的大小
    private int moreTextSize=Integer.MAX_VALUE;
    //网页加载超时显示的错误Icon
    private int loadingErrorImgDrawable=Integer.MAX_VALUE;
    //网页加载超时显示的错误文字
    private String loadingErrorText="";
    //网页加载超时显示的错误文字的颜色
    private int loadingErrorTextColor=Integer.MAX_VALUE;
    //网页加载超时显示的错误背景
    private int loadingErrorBgColor=Integer.MAX_VALUE;
    //网页加载超时显示的错误文字的大小
    private int loadingErrorTextSize=Integer.MAX_VALUE;
    //loading图片的样式
    private int loadingImgDrawable=Integer.MAX_VALUE;
    //loadingText文字
    private String loadingText="";
    //loadingText颜色
    private int loadingTextColor=Integer.MAX_VALUE;
    //loading背景的颜色
    private int loadingBgColor=Integer.MAX_VALUE;
    //loadingText文字的大小
    private int loadingTextSize=Integer.MAX_VALUE;
    //值是src文件下的assets目录名称
    private String loadingSvgaImgAssetSrcName="";
    //svgImgLoading图片高度
    private int loadingSvgaImgHeightPx=0;
    //svgImgLoading图片宽度
    private int loadingSvgaImgWidthPx=0;
    //关闭按钮
    private int closeImgRes=Integer.MAX_VALUE;
    //默认进度条加载
    private int progressBarDrawable=Integer.MAX_VALUE;
    //是否显示更多菜单的按钮
    private boolean isShowMoreMenuBtn=true;
    //本地网页路径
    private String defaultLocalWebPath="";
    //状态栏是否为亮色模式
    private boolean isStatusBarLightMode=false;
    //是否隐藏微博分享
    private boolean isHideWeiboShare=false;
    //是否开启网页分析
    private boolean isOpenWebAnalysis=true;
    //是否开启横屏界面
    private boolean isLandscape=false;
    //是否开启多进程
    private boolean isMultiprocess=true;
    //添加webview的拦截的协议名称
    private List<String> nativeSchemes;
    //添加H5跟原生交互的JSInterface
    private ArrayMap<String,Object> addJavascriptInterface;
    //是否需要刷新
    private boolean isNeedRefresh=false;
    //返回键的icon的ScaleType
    private ImageView.ScaleType backImgBtnScaleType;
    //无网重新加载的提示
    private String reloadNoNetTips;
    //是否显示关闭按钮
    private boolean showCloseBtn=true;
    //title的位置，默认居中
    private int titleGravity=Gravity.CENTER;
    //是否支持沉浸式
    private boolean immerseType=true;
    //是否支持深度功能交互
    private transient FragmentLifecycleListener iBrowserDepthInteraction;

    //返回键的MarginStart
    private int backImgBtnMarginStart;

    //加载loading时的超时时长
    private long loadingTimeOutMillisSecond = 10*1000;

    /**
     * Leaves every field at its declared default. Int style values start at Integer.MAX_VALUE, and
     * strings start empty, except reloadNoNetTips, which stays null. The list, map, scale type and
     * listener are also null. The SVGA sizes and backImgBtnMarginStart are 0, and the loading
     * timeout is 10*1000 = 10000 ms.
     */
    public BrowserCustomStyleBean() {
    }
    /**
     * Lazily replaces the unset marker with R.drawable.browser_loading_anim and writes it back to
     * the field, so this getter never returns Integer.MAX_VALUE. Example: a fresh bean returns
     * browser_loading_anim; after setLoadingImgDrawable(Integer.MAX_VALUE) the next call falls
     * back to it again.
     */
    public int getLoadingImgDrawable() {
        if (loadingImgDrawable==Integer.MAX_VALUE){
            loadingImgDrawable = R.drawable.browser_loading_anim;
        }
        return loadingImgDrawable;
    }

    /**
     * Null until set; the same map object given to the setter is returned, so entries added to it
     * later are seen by every reader.
     */
    public ArrayMap<String, Object> getAddJavascriptInterface() {
        return addJavascriptInterface;
    }

    /**
     * Starts at 0 rather than the unset marker, so an explicit 0 cannot be told apart from "not
     * set".
     */
    public int getBackImgBtnMarginStart() {
        return backImgBtnMarginStart;
    }

    /**
     * Null until set, so readers need their own fallback scale type.
     */
    public ImageView.ScaleType getBackImgBtnScaleType() {
        return backImgBtnScaleType;
    }

    /**
     * Returns Integer.MAX_VALUE when no icon was set; unlike getLoadingImgDrawable, no default is
     * filled in here.
     */
    public int getBackImgDrawable() {
        return backImgDrawable;
    }

    /**
     * Empty string by default, not null.
     */
    public String getBackText() {
        return backText;
    }

    public int getBackTextSize() {
        return backTextSize;
    }

    /**
     * Integer.MAX_VALUE until set; callers check for it before using the value as a resource.
     */
    public int getCloseImgRes() {
        return closeImgRes;
    }

    /**
     * Empty string when no local page was configured.
     */
    public String getDefaultLocalWebPath() {
        return defaultLocalWebPath;
    }

    /**
     * Returns the int stored by setLoadingBgColorNotId, or Integer.MAX_VALUE if it was never
     * called; nothing in this class resolves resources.
     */
    public int getLoadingBgColor() {
        return loadingBgColor;
    }


    public int getLoadingErrorBgColor() {
        return loadingErrorBgColor;
    }


    public int getLoadingErrorImgDrawable() {
        return loadingErrorImgDrawable;
    }

    public String getLoadingErrorText() {
        return loadingErrorText;
    }

    public int getLoadingErrorTextColor() {
        return loadingErrorTextColor;
    }

    public int getLoadingErrorTextSize() {
        return loadingErrorTextSize;
    }

    /**
     * Empty string when no SVGA asset is configured.
     */
    public String getLoadingSvgaImgAssetSrcName() {
        return loadingSvgaImgAssetSrcName;
    }

    /**
     * Starts at 0, not at the unset marker used by the other int fields.
     */
    public int getLoadingSvgaImgHeightPx() {
        return loadingSvgaImgHeightPx;
    }

    public int getLoadingSvgaImgWidthPx() {
        return loadingSvgaImgWidthPx;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public int getLoadingTextColor() {
        return loadingTextColor;
    }

    public int getLoadingTextSize() {
        return loadingTextSize;
    }

    /**
     * Defaults to 10*1000 = 10000 ms, that is 10 seconds; the setter stores any long as given.
     */
    public long getLoadingTimeOutMillisSecond() {
        return loadingTimeOutMillisSecond;
    }

    public int getMoreImgDrawable() {
        return moreImgDrawable;
    }

    public String getMoreText() {
        return moreText;
    }

    public int getMoreTextSize() {
        return moreTextSize;
    }


    /**
     * Null until set, and returned as the same list object the setter received.
     */
    public List<String> getNativeSchemes() {
        return nativeSchemes;
    }

    public int getProgressBarDrawable() {
        return progressBarDrawable;
    }

    /**
     * Starts as null, unlike the other text fields, which start as empty strings, so readers must
     * handle null here.
     */
    public String getReloadNoNetTips() {
        return reloadNoNetTips;
    }

    /**
     * Gravity.CENTER unless a caller sets another value.
     */
    public int getTitleGravity() {
        return titleGravity;
    }

    public int getToolbarBgColor() {
        return toolbarBgColor;
    }

    public int getToolbarBgDrawable() {
        return toolbarBgDrawable;
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    public int getToolbarTitleColor() {
        return toolbarTitleColor;
    }

    public int getToolbarTitleSize() {
        return toolbarTitleSize;
    }

    public int getWebViewBgColor() {
        return webViewBgColor;
    }

    /**
     * The field is transient, so serializers that honour that modifier leave it out, and a copy
     * rebuilt that way has null here.
     */
    public FragmentLifecycleListener getiBrowserDepthInteraction() {
        return iBrowserDepthInteraction;
    }

    public boolean isBoldtoolbarTitle() {
        return isBoldtoolbarTitle;
    }


    public boolean isHideWeiboShare() {
        return isHideWeiboShare;
    }

    /**
     * Defaults to true.
     */
    public boolean isImmerseType() {
        return immerseType;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    /**
     * Defaults to true; the field is only stored and returned here.
     */
    public boolean isMultiprocess() {
        return isMultiprocess;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public boolean isOpenWebAnalysis() {
        return isOpenWebAnalysis;
    }

    /**
     * Defaults to true, as do the title bar, more-menu and close-button flags; the remaining flags
     * default to false, except web analysis and multiprocess.
     */
    public boolean isShowBackBtn() {
        return isShowBackBtn;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public boolean isShowMoreMenuBtn() {
        return isShowMoreMenuBtn;
    }

    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    public boolean isStatusBarLightMode() {
        return isStatusBarLightMode;
    }

    /**
     * Stores the reference as passed; null is accepted and restores the initial state.
     */
    public void setAddJavascriptInterface(ArrayMap<String, Object> addJavascriptInterface) {
        this.addJavascriptInterface = addJavascriptInterface;
    }

    public void setBackImgBtnMarginStart(int backImgBtnMarginStart) {
        this.backImgBtnMarginStart = backImgBtnMarginStart;
    }

    public void setBackImgBtnScaleType(ImageView.ScaleType backImgBtnScaleType) {
        this.backImgBtnScaleType = backImgBtnScaleType;
    }

    public void setBackImgDrawable(int backImgDrawable) {
        this.backImgDrawable = backImgDrawable;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public void setBackTextSize(int backTextSize) {
        this.backTextSize = backTextSize;
    }

    public void setBoldtoolbarTitle(boolean boldtoolbarTitle) {
        isBoldtoolbarTitle = boldtoolbarTitle;
    }

    public void setCloseImgRes(int closeImgRes) {
        this.closeImgRes = closeImgRes;
    }

    public void setDefaultLocalWebPath(String defaultLocalWebPath) {
        this.defaultLocalWebPath = defaultLocalWebPath;
    }

    public void setHideWeiboShare(boolean hideWeiboShare) {
        isHideWeiboShare = hideWeiboShare;
    }

    public void setImmerseType(boolean immerseType) {
        this.immerseType = immerseType;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    /**
     * Stores the int unchanged, with no resource lookup, so pass the final color value;
     * Integer.MAX_VALUE puts the field back to unset.
     */
    public void setLoadingBgColorNotId(int loadingBgColor) {
        this.loadingBgColor = loadingBgColor;
    }

    public void setLoadingErrorBgColorNotId(int loadingErrorBgColor) {
        this.loadingErrorBgColor = loadingErrorBgColor;
    }

    public void setLoadingErrorImgDrawable(int loadingErrorImgDrawable) {
        this.loadingErrorImgDrawable = loadingErrorImgDrawable;
    }

    public void setLoadingErrorText(String loadingErrorText) {
        this.loadingErrorText = loadingErrorText;
    }

    public void setLoadingErrorTextColorNotId(int loadingErrorTextColor) {
        this.loadingErrorTextColor = loadingErrorTextColor;
    }

    public void setLoadingErrorTextSize(int loadingErrorTextSize) {
        this.loadingErrorTextSize = loadingErrorTextSize;
    }

    /**
     * Passing Integer.MAX_VALUE makes getLoadingImgDrawable fall back to the built-in loading
     * animation on its next call.
     */
    public void setLoadingImgDrawable(int loadingImgDrawable) {
        this.loadingImgDrawable = loadingImgDrawable;
    }

    public void setLoadingSvgaImgAssetSrcName(String loadingSvgaImgAssetSrcName) {
        this.loadingSvgaImgAssetSrcName = loadingSvgaImgAssetSrcName;
    }

    /**
     * Pixel value stored as given; 0 is also the initial value.
     */
    public void setLoadingSvgaImgHeightPx(int loadingSvgaImgHeightPx) {
        this.loadingSvgaImgHeightPx = loadingSvgaImgHeightPx;
    }

    public void setLoadingSvgaImgWidthPx(int loadingSvgaImgWidthPx) {
        this.loadingSvgaImgWidthPx = loadingSvgaImgWidthPx;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setLoadingTextColorNotId(int loadingTextColor) {
        this.loadingTextColor = loadingTextColor;
    }

    public void setLoadingTextSize(int loadingTextSize) {
        this.loadingTextSize = loadingTextSize;
    }

    /**
     * Any long is stored, including 0 or negative values.
     */
    public void setLoadingTimeOutMillisSecond(long loadingTimeOutMillisSecond) {
        this.loadingTimeOutMillisSecond = loadingTimeOutMillisSecond;
    }

    public void setMoreImgDrawable(int moreImgDrawable) {
        this.moreImgDrawable = moreImgDrawable;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public void setMoreTextSize(int moreTextSize) {
        this.moreTextSize = moreTextSize;
    }

    public void setMultiprocess(boolean multiprocess) {
        isMultiprocess = multiprocess;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setNativeSchemes(List<String> nativeSchemes) {
        this.nativeSchemes = nativeSchemes;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    public void setOpenWebAnalysis(boolean openWebAnalysis) {
        isOpenWebAnalysis = openWebAnalysis;
    }

    public void setProgressBarDrawable(int progressBarDrawable) {
        this.progressBarDrawable = progressBarDrawable;
    }

    public void setReloadNoNetTips(String reloadNoNetTips) {
        this.reloadNoNetTips = reloadNoNetTips;
    }

    public void setShowBackBtn(boolean showBackBtn) {
        isShowBackBtn = showBackBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setShowMoreMenuBtn(boolean showMoreMenuBtn) {
        isShowMoreMenuBtn = showMoreMenuBtn;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        isShowTitleBar = showTitleBar;
    }

    public void setStatusBarLightMode(boolean statusBarLightMode) {
        isStatusBarLightMode = statusBarLightMode;
    }

    /**
     * Any int is stored; Gravity constants are expected, matching the CENTER default.
     */
    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    /**
     * Stores a raw color int without resource lookup; both this field and toolbarBgDrawable start
     * unset, so a reader can tell which of the two was chosen.
     */
    public void setToolbarBgColorNotId(int toolbarBgColor) {
        this.toolbarBgColor = toolbarBgColor;
    }

    public void setToolbarBgDrawable(int toolbarBgDrawable) {
        this.toolbarBgDrawable = toolbarBgDrawable;
    }

    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    public void setToolbarTitleColorNotId(int toolbarTitleColor) {
        this.toolbarTitleColor = toolbarTitleColor;
    }

    public void setToolbarTitleSize(int toolbarTitleSize) {
        this.toolbarTitleSize = toolbarTitleSize;
    }

    public void setWebViewBgColor(int webViewBgColor) {
        this.webViewBgColor = webViewBgColor;
    }

    /**
     * Kept by reference in a transient field.
     */
    public void setiBrowserDepthInteraction(FragmentLifecycleListener iBrowserDepthInteraction) {
        this.iBrowserDepthInteraction = iBrowserDepthInteraction;
    }
}
