/*
 * Holds the settings for one ad request, with one nested class per ad format, all built on Base.
 * Base carries the ids, sizes, timeouts, flags and view hooks that the loading code reads. Some
 * settings are reference-type: the native views, skip views, width and height maps, and the
 * element limit. Setting one of these on a param also sets it on every child param in its
 * destParamList, and each child passes it on to its own children. Clones made with clone() are
 * shallow, so copyParamForReferenceType is used to copy those shared references from one param to
 * another.
 */
package com.ralbetec.jalnoren.ad.core;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.RestrictTo;

import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A static-only container: it has no instance state, only static helpers and the nested param and
 * constant classes.
 */
public class AdParam {

    /**
     * Gives dst the reference-type settings of src (views, skip views, size maps, element limit),
     * the ones a clone must share with the placement's current param rather than keep from an
     * older one. Null src or dst changes nothing.
     */
    public static void copyParamForReferenceType(Base src, Base dst) {
        if (src == null || dst == null) {
            return;
        }
        // Each setter on dst also pushes the value down to dst's own child params. A single call
        // therefore updates the whole subtree under dst, not only dst itself.
        dst.setDefaultBaseNativeView(src.getDefaultBaseNativeView());
        dst.setBaseNativeViewMap(src.getBaseNativeViewMap());
        dst.setBaseSkipView(src.getBaseSkipView());
        dst.setBaseSkipViewMap(src.getBaseSkipViewMap());
        dst.setWidthMap(src.getWidthMap());
        dst.setHeightMap(src.getHeightMap());
        dst.setNativeElementLimit(src.getNativeElementLimit());
    }

    /**
     * Whether a param of this type for this network and hybrid type is priced by client-side
     * bidding.
     */
    public static boolean isPriceC2SMode(Class<?> paramClass, AdProviderType adProviderType, int hybridType) {
        return AdBusinessUtils.isPriceC2SMode(paramClass, adProviderType, hybridType);
    }

    /**
     * A package-private callback applied to each child param during propagation. Each lambda
     * passed in calls the same setter on the child, which is what makes the propagation recursive.
     */
    interface ReferenceTypeCallback {
        void set(Base base);
    }

    /**
     * Settings for a splash ad. It adds a host container, a show-after-load flag and a deprecated
     * load timeout on top of Base.
     */
    public static class Splash extends Base {

        /**
         * @deprecated 使用 {@link #timeOut}
         */
        @Deprecated
        protected int loadTimeOut = 0;
        /**
         * A soft reference, so the param does not keep the host ViewGroup alive on its own. Once
         * the view has been collected, getContainer returns null.
         */
        private SoftReference<ViewGroup> containerSoftReference;

        private boolean showAfterLoaded;

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public ViewGroup getContainer() {
            // Returns null both when setContainer was never called and when the referent has been
            // cleared.
            if (containerSoftReference != null && containerSoftReference.get() != null) {
                return containerSoftReference.get();
            }
            return null;
        }

        @Override
        public String toString() {
            // Prints timeOut and the deprecated loadTimeOut side by side, then appends Base's full
            // toString. Fields shared with Base therefore appear twice in the output.
            return "Splash{" +
                    "timeOut=" + timeOut +
                    ", loadTimeOut=" + loadTimeOut +
                    ", showTimeout=" + showTimeout +
                    ", showAfterLoaded=" + showAfterLoaded +
                    ", adProviderType=" + adProviderType +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", placementId='" + placementId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", hybridType=" + hybridType +
                    ", width=" + width +
                    ", height=" + height +
                    ", widthMap=" + StringUtil.objectToString(widthMap) +
                    ", heightMap=" + StringUtil.objectToString(heightMap) +
                    ", count=" + count +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Object.clone gives a field-by-field copy. The clone shares the same container
            // reference, maps, lists and destParamList as the source.
            return super.clone();
        }

        /**
         * @deprecated 使用 {@link #getTimeOut()}
         */
        @Deprecated
        public int getLoadTimeOut() {
            return loadTimeOut;
        }

        /**
         * @deprecated 使用 {@link #setTimeOut(int)}
         */
        @Deprecated
        public void setLoadTimeOut(int loadTimeOut) {
            // Writes only loadTimeOut. Base's timeOut, the value returned by getTimeOut, is
            // unchanged.
            this.loadTimeOut = loadTimeOut;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public boolean isShowAfterLoaded() {
            return showAfterLoaded;
        }

        public void setShowAfterLoaded(boolean showAfterLoaded) {
            this.showAfterLoaded = showAfterLoaded;
        }

        public void setContainer(ViewGroup viewGroup) {
            // Wraps whatever is passed in a new reference on every call. Passing null makes
            // getContainer return null from then on.
            containerSoftReference = new SoftReference<>(viewGroup);
        }
    }

    /**
     * Wraps one int code naming a native ad element. The static constants list the codes that
     * getDesc can label.
     */
    public static class NativeElementLimit {


        public static final int ACTION_IMAGE = 5;
        public static final int TITLE = 1;
        public static final int ICON = 0;
        public static final int DESC = 2;
        public static final int IMAGE = 3;
        public static final int VIDEO = 4;

        /**
         * A source-retention marker only. Nothing checks the constructor argument, so any int is
         * accepted and stored.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface NativeModeTypeDefault {

        }

        private final int mValue;

        public NativeElementLimit(@NativeModeTypeDefault int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Maps each element code to its label. For example, 3 (IMAGE) gives "大图" and 5
         * (ACTION_IMAGE) gives "动作图片".
         */
        public static String getDesc(int value) {
            switch (value) {
                case TITLE: {
                    return "标题";
                }
                case ICON: {
                    return "icon";
                }
                case IMAGE: {
                    return "大图";
                }
                case VIDEO: {
                    return "视频";
                }
                case DESC: {
                    return "描述";
                }
                case ACTION_IMAGE: {
                    return "动作图片";
                }
                default:
                    break;
            }
            // Any code outside 0 to 5 falls through the switch and yields an empty string, never
            // null.
            return "";
        }
    }

    /**
     * The settings common to every ad format. Subclasses add format-specific fields and override
     * toString and clone.
     */
    public static class Base implements Cloneable {


        /**
         * 客户端竞价
         */
        protected boolean independentC2S = false;
        /**
         * Read only through isShowLogo; the default of false holds until setShowLogo is called.
         */
        private boolean showLogo = false;
        /**
         * 自动关闭
         */
        protected boolean autoClose;

        /**
         * Defaults to true, unlike the other boolean flags here, which start false.
         */
        protected boolean landscape = true;

        /**
         * 广告就绪后再显示跳过按钮，默认值为 false
         */
        protected boolean showSkipViewOnReady;

        protected boolean preLoadNext;

        protected boolean preLoadNextApiPriority;

        /**
         * 开发者自己要用到的数据
         */
        protected String ownData;

        /**
         * Defaults to opaque black until setOwnBackgroundColor overrides it.
         */
        @ColorInt
        private int ownBackgroundColor = Color.BLACK;

        /**
         * 加载广告超时时间(ms)
         */
        protected int timeOut = 5000;

        /**
         * Holds a View directly, not through a soft reference, so the param keeps the view
         * reachable for as long as the param itself is reachable.
         */
        private View skipView;

        /**
         * 自定义跳过按钮
         */
        private boolean customSkipView;

        /**
         * 是否静音
         */
        private boolean isMute = true;


        /**
         * A separate timeout from timeOut, with its own default of 6000. Changing one never
         * changes the other.
         */
        protected int showTimeout = 6000;

        protected AdProviderType adProviderType;
        /**
         * Starts as an empty list. setTemplateIdList may replace it with any list, including null.
         */
        protected List<String> templateIdList = new ArrayList<>();
        protected WeMediaAdParam weMediaAdParam;
        protected boolean limitThirdAd;
        /**
         * 判断广告是不是重复请求
         */
        protected String adUnitId;
        /**
         * Starts as an empty string, while appId, appKey and adUnitId start as null. An unset
         * placement id therefore shows up as "" in getUniqueKey.
         */
        protected String placementId = "";
        protected String scene = "";
        protected String appId;
        protected String appKey;

        /**
         * Compared with the HYBRID_TYPE_* constants. It also forms, together with adProviderType,
         * the key for the width and height maps.
         */
        protected int hybridType = 0;

        /**
         * Defaults to 1 and is stored exactly as given; nothing here checks it for zero or
         * negative values.
         */
        protected int count = 1;
        protected boolean preloadRes = false;
        protected boolean forcePreloadResReady = false;

        /**
         * 是否由本地加载图片
         */
        protected boolean selfLoadImage = false;

        /**
         * Null until set. Like the other reference-type settings, setting it cascades to child
         * params.
         */
        protected INativeElementLimit nativeElementLimit;

        /**
         * Keyed by a pair of provider type and hybrid type. getSpecialWidth and getSpecialHeight
         * consult these maps before falling back to the plain width and height.
         */
        protected Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();
        protected Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();

        protected int width;

        protected int height;

        /**
         * A single skip view for every provider, kept alongside the per-provider baseSkipViewMap.
         * Both are pushed to child params when set.
         */
        protected IBaseSkipView baseSkipView;
        /**
         * The fallback that getCurrentBaseNativeView returns when baseNativeViewMap has no entry
         * for the requested provider.
         */
        private BaseNativeView defaultBaseNativeView;

        protected Map<AdProviderType, IBaseSkipView> baseSkipViewMap = new HashMap<>();
        private Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();

        private boolean isHuaweiNativeMatchParent = false;
        private boolean isHuaweiNativeFullScreenClick = false;

        /**
         * The child params that receive reference-type settings from this one. It starts as a
         * synchronized list, and the propagation code snapshots it under the list's lock before
         * iterating.
         */
        private List<Base> destParamList = Collections.synchronizedList(new ArrayList<>());

        /**
         * Set only through setParentParam. Adding a param to destParamList does not set the
         * child's parent, so the two links are kept separately.
         */
        private Base parentParam = null;

        protected boolean disableOwnAudioAutoPlay = false;

        /**
         * Defaults to 0 and is stored as given, with no range check.
         */
        private float reservePrice = 0F;

        /**
         * Compared against TRIGGER_TYPE_SHAKE by isTriggeredByShake. The default is 0, which
         * equals TRIGGER_TYPE_NONE.
         */
        private int triggerType = 0;

        /**
         * Joins each child's toString with a trailing comma, so two children give "a,b,". An empty
         * or null list gives "".
         */
        private String printChildParam() {
            StringBuilder builder = new StringBuilder();
            if (destParamList != null && !destParamList.isEmpty()) {
                for (Base base : destParamList) {
                    builder.append(base.toString());
                    builder.append(",");
                }
            }
            return builder.toString();
        }

        /**
         * Builds a debug dump: the parent on one line, this param on the next, then each child
         * followed by that child's own children. Grandchildren go one level deep through
         * printChildParam and no further.
         */
        private String printParam() {
            StringBuilder builder = new StringBuilder();
            if (parentParam != null) {
                builder.append("\nparent:" + parentParam.toString());
            }
            builder.append("\nself:" + toString());
            if (destParamList != null && !destParamList.isEmpty()) {
                builder.append("\nchild:");
                for (Base base : destParamList) {
                    builder.append(base.toString());
                    builder.append(":");
                    // printChildParam runs twice per child here, once for the emptiness test and
                    // once for the text, so each grandchild's toString is built twice.
                    if (!TextUtils.isEmpty(base.printChildParam())) {
                        builder.append("\n");
                        builder.append(base.printChildParam());
                        builder.append("\n");
                    }
                    builder.append("\n");
                }
            }
            return builder.toString();
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void enableUseDemoId(){
            // Passes the current ids and this param to AdIdManager. A returned array is read as
            // appId at index 0 and adUnitId at index 1.
            String[] res = AdIdManager.enableUseDemoId(appId, adUnitId, hybridType, this, adProviderType);
            // A null result leaves both appId and adUnitId as they were.
            if (res != null) {
                appId = res[0];
                adUnitId = res[1];
            }
        }
        /**
         * 是否由摇一摇触发
         */
        public boolean isTriggeredByShake() {
            // True only when triggerType is exactly 1. Any other value, including unknown codes,
            // counts as not shaken.
            return triggerType == TRIGGER_TYPE_SHAKE;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing by getClass means a Splash and a Banner with identical ids are never
            // equal.
            if (o == null || getClass() != o.getClass()) return false;
            Base base = (Base) o;
            // Equality covers only provider type, hybrid type, adUnitId, placementId and appId.
            // Two params that differ only in scene, size or flags compare equal.
            return adProviderType == base.adProviderType && this.hybridType == base.hybridType && Objects.equals(this.adUnitId, base.adUnitId) && Objects.equals(this.placementId, base.placementId) && Objects.equals(this.appId, base.appId);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal params always get equal
            // hashes.
            return Objects.hash(adProviderType, placementId, adUnitId, appId, hybridType);
        }

        public String getUniqueKey() {
            // Unlike equals, this key includes scene and the runtime class name. For example,
            // placement "p1", empty scene, Splash, null provider, hybrid 0 and null adUnitId give
            // "p1__Splash__0_null".
            return getPlacementId() + "_" + getScene() + "_" + this.getClass().getSimpleName() + "_" + (getAdProviderType() != null ? getAdProviderType().name() : "") + "_" + getHybridType() + "_" + getAdUnitId();
        }

        public static final int TRIGGER_TYPE_NONE = 0;
        public static final int TRIGGER_TYPE_SHAKE = 1;

        /**
         * Looks up the per-provider view first and falls back to defaultBaseNativeView. A null
         * provider or a null map goes straight to the fallback.
         */
        public BaseNativeView getCurrentBaseNativeView(AdProviderType adProviderType) {
            BaseNativeView baseNativeView = null;
            if (adProviderType != null && getBaseNativeViewMap() != null) {
                baseNativeView = getBaseNativeViewMap().get(adProviderType);
            }
            // A map entry whose value is null also falls back to the default view.
            return baseNativeView != null ? baseNativeView : getDefaultBaseNativeView();
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public int getSpecialHeight() {
            // Starts from the plain height and overrides it only when heightMap has an entry for
            // this param's own provider and hybrid type.
            int result = height;
            // Android's Pair compares by content, so a newly built pair matches an existing map
            // key with equal parts.
            Pair<AdProviderType, Integer> pair = new Pair<>(adProviderType, hybridType);
            if (heightMap.containsKey(pair)) {
                result = heightMap.get(pair);
            }
            return result;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public int getSpecialWidth() {
            // Works like getSpecialHeight. For example, width 300 with widthMap holding (provider,
            // 2) → 600 returns 600 when hybridType is 2, and 300 when it is 1.
            int result = width;
            Pair<AdProviderType, Integer> pair = new Pair<>(adProviderType, hybridType);
            if (widthMap.containsKey(pair)) {
                result = widthMap.get(pair);
            }
            return result;
        }
        /**
         * Stores the map instance itself, not a copy. This param and every child end up sharing
         * one map, so a later change to its entries is seen by all of them.
         */
        public void setBaseNativeViewMap(final Map<AdProviderType, BaseNativeView> baseNativeViewMap) {
            this.baseNativeViewMap = baseNativeViewMap;
            // The lambda calls the child's public setter, which repeats this propagation for the
            // child's own children.
            setDestParamList(base -> base.setBaseNativeViewMap(baseNativeViewMap));
        }

        public void setBaseSkipView(final IBaseSkipView baseSplashSkipView) {
            this.baseSkipView = baseSplashSkipView;
            setDestParamList(base -> {
                base.setBaseSkipView(baseSplashSkipView);
            });
        }

        public void setBaseSkipViewMap(final Map<AdProviderType, IBaseSkipView> baseSkipViewMap) {
            this.baseSkipViewMap = baseSkipViewMap;
            setDestParamList(base -> base.setBaseSkipViewMap(baseSkipViewMap));
        }

        /**
         * Cascades the same way as the other reference-type setters, so a whole tree of params
         * shares one default view.
         */
        public void setDefaultBaseNativeView(BaseNativeView baseNativeView) {
            this.defaultBaseNativeView = baseNativeView;
            setDestParamList(base -> base.setDefaultBaseNativeView(baseNativeView));
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setDestParamList(List<Base> destParamList) {
            this.destParamList = destParamList;
        }

        /**
         * Returns the live list. Callers add or remove children on it directly, and propagation
         * picks up those changes the next time a value is set.
         */
        public List<Base> getDestParamList() {
            return destParamList;
        }

        /**
         * Shares the given map instance with every child, just as setWidthMap does.
         */
        public void setHeightMap(final Map<Pair<AdProviderType, Integer>, Integer> heightMap) {
            this.heightMap = heightMap;
            setDestParamList(base -> base.setHeightMap(heightMap));
        }

        public void setNativeElementLimit(INativeElementLimit nativeElementLimit) {
            this.nativeElementLimit = nativeElementLimit;
            setDestParamList(base -> base.setNativeElementLimit(nativeElementLimit));
        }

        public void setWidthMap(final Map<Pair<AdProviderType, Integer>, Integer> widthMap) {
            this.widthMap = widthMap;
            setDestParamList(base -> base.setWidthMap(widthMap));
        }

        /**
         * Applies the callback to each non-null child. A null or empty list makes every
         * reference-type setter a purely local assignment.
         */
        private void setDestParamList(ReferenceTypeCallback referenceTypeCallback) {
            if (destParamList == null || destParamList.isEmpty()) {
                return;
            }
            try {
                // Copies the children while holding the list's lock, then calls them after
                // releasing it. A child's setter can then take its own list's lock without nesting
                // inside this one.
                List<Base> source = new ArrayList<>();
                synchronized (destParamList) {
                    source.addAll(destParamList);
                }
                // Iterating the snapshot means children added or removed during propagation do not
                // affect this pass.
                for (Base base : source) {
                    if (base != null) {
                        if (referenceTypeCallback != null) {
                            referenceTypeCallback.set(base);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The codes stored in hybridType. Their meanings are given by the trailing comments on
         * each constant.
         */
        public static final int HYBRID_TYPE_ORGIN = 0;//标准
        public static final int HYBRID_TYPE_NATIVE = 1;//自渲染
        public static final int HYBRID_TYPE_NATIVE_EXPRESS = 2;//模板
        public static final int HYBRID_TYPE_NATIVE_FLOW_EXPRESS = 3;//自渲染信息流
        /**
         * Only codes 1 and 2 get their own labels. Codes 0 and 3, and any other value, return
         * "标准".
         */
        public static String getHybridTypeName(int hybridType){
            String hybridTypeName = "标准";
            switch (hybridType){
                case 1:
                    hybridTypeName = "自渲染";
                    break;
                case 2:
                    hybridTypeName = "模板渲染";
                    break;
            }
            return hybridTypeName;
        }
        @Override
        public String toString() {
            // Prints most fields, but not ownBackgroundColor, reservePrice, triggerType,
            // baseSkipViewMap or the parent and child links.
            return "Base{" +
                    "weMediaAdParam=" + weMediaAdParam +
                    ", limitThirdAd=" + limitThirdAd +
                    ", adProviderType=" + adProviderType +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", templateIdList=" + templateIdList +
                    ", placementId='" + placementId + '\'' +
                    ", scene='" + scene + '\'' +
                    ", appId='" + appId + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", hybridType=" + hybridType +
                    ", width=" + width +
                    ", height=" + height +
                    ", count=" + count +
                    ", preloadRes=" + preloadRes +
                    ", forcePreloadResReady=" + forcePreloadResReady +
                    ", selfLoadImage=" + selfLoadImage +
                    ", nativeElementLimit=" + nativeElementLimit +
                    ", widthMap=" + widthMap +
                    ", heightMap=" + heightMap +
                    ", baseSkipView=" + baseSkipView +
                    ", defaultBaseNativeView=" + defaultBaseNativeView +
                    ", baseNativeViewMap=" + baseNativeViewMap +
                    ", independentC2S=" + independentC2S +
                    ", showLogo=" + showLogo +
                    ", autoClose=" + autoClose +
                    ", showSkipViewOnReady=" + showSkipViewOnReady +
                    ", landscape=" + landscape +
                    ", preLoadNext=" + preLoadNext +
                    ", preLoadNextApiPriority=" + preLoadNextApiPriority +
                    ", ownData='" + ownData + '\'' +
                    ", timeOut=" + timeOut +
                    ", skipView=" + skipView +
                    ", customSkipView=" + customSkipView +
                    ", isMute=" + isMute +
                    ", showTimeout=" + showTimeout +
                    ", isHuaweiNativeMatchParent=" + isHuaweiNativeMatchParent +
                    ", isHuaweiNativeFullScreenClick=" + isHuaweiNativeFullScreenClick +
                    ", disableOwnAudioAutoPlay=" + disableOwnAudioAutoPlay +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // A shallow copy. The clone shares widthMap, heightMap, both view maps, templateIdList
            // and destParamList with its source.
            return super.clone();
        }

        public int getOwnBackgroundColor() {
            return ownBackgroundColor;
        }

        public void setOwnBackgroundColor(int ownBackgroundColor) {
            this.ownBackgroundColor = ownBackgroundColor;
        }

        public boolean isAutoClose() {
            return autoClose;
        }

        public void setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
        }


        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public INativeElementLimit getNativeElementLimit() {
            return nativeElementLimit;
        }

        public boolean isSelfLoadImage() {
            return selfLoadImage;
        }

        public void setSelfLoadImage(boolean selfLoadImage) {
            this.selfLoadImage = selfLoadImage;
        }

        public boolean isForcePreloadResReady() {
            return forcePreloadResReady;
        }

        public void setForcePreloadResReady(boolean forcePreloadResReady) {
            this.forcePreloadResReady = forcePreloadResReady;
        }

        public boolean isPreloadRes() {
            return preloadRes;
        }

        public void setPreloadRes(boolean preloadRes) {
            this.preloadRes = preloadRes;
        }

        public int getCount() {
            return count;
        }

        /**
         * The value is stored as given; no clamping to a minimum of 1 happens here.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Returns the live map, so changes made through it change the sizes for every param
         * sharing that instance.
         */
        public Map<Pair<AdProviderType, Integer>, Integer> getWidthMap() {
            return widthMap;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public Map<Pair<AdProviderType, Integer>, Integer> getHeightMap() {
            return heightMap;
        }


        public int getHybridType() {
            return hybridType;
        }

        /**
         * Changing this also changes which widthMap and heightMap entries getSpecialWidth and
         * getSpecialHeight pick, and it changes equals, hashCode and getUniqueKey.
         */
        public void setHybridType(int hybridType) {
            this.hybridType = hybridType;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public AdProviderType getAdProviderType() {
            return adProviderType;
        }

        /**
         * Changes the key used for size lookups, and also changes equals, hashCode and
         * getUniqueKey.
         */
        public void setAdProviderType(AdProviderType adProviderType) {
            this.adProviderType = adProviderType;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        /**
         * Part of equals, hashCode and getUniqueKey, so a param already stored in a hash-based
         * collection should not have this changed.
         */
        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }


        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public List<String> getTemplateIdList() {
            return templateIdList;
        }

        /**
         * Stores the list reference itself; a later change made through the caller's list shows up
         * here.
         */
        public void setTemplateIdList(List<String> templateIdList) {
            this.templateIdList = templateIdList;
        }

        public WeMediaAdParam getWeMediaAdParam() {
            return weMediaAdParam;
        }

        public void setWeMediaAdParam(WeMediaAdParam weMediaAdParam) {
            this.weMediaAdParam = weMediaAdParam;
        }

        public boolean isLandscape() {
            return landscape;
        }

        public void setLandscape(boolean landscape) {
            this.landscape = landscape;
        }

        public boolean isPreLoadNextApiPriority() {
            return preLoadNextApiPriority;
        }

        public void setPreLoadNextApiPriority(boolean preLoadNextApiPriority) {
            this.preLoadNextApiPriority = preLoadNextApiPriority;
        }

        public boolean isPreLoadNext() {
            return preLoadNext;
        }

        public void setPreLoadNext(boolean preLoadNext) {
            this.preLoadNext = preLoadNext;
        }

        public String getOwnData() {
            return ownData;
        }

        public void setOwnData(String ownData) {
            this.ownData = ownData;
        }

        public boolean isShowSkipViewOnReady() {
            return showSkipViewOnReady;
        }

        public void setShowSkipViewOnReady(boolean showSkipViewOnReady) {
            this.showSkipViewOnReady = showSkipViewOnReady;
        }

        public int getTimeOut() {
            // Logs the value under the placement id on every read, then returns it unchanged.
            LogUtil.iP(getPlacementId(), () -> "AdParam getTimeOut:" + timeOut);
            return timeOut;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setTimeOut(int timeOut) {
            // Unlike the reference-type setters, this affects only this param; children keep their
            // own timeout.
            this.timeOut = timeOut;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setSkipView(View skipView) {
            this.skipView = skipView;
        }

        public View getSkipView() {
            return skipView;
        }

        /**
         * 是否自定义跳过按钮
         */
        public boolean isCustomSkipView() {
            return customSkipView;
        }

        public void setCustomSkipView(boolean customSkipView) {
            this.customSkipView = customSkipView;
        }

        public boolean isMute() {
            return isMute;
        }

        public void setMute(boolean mute) {
            isMute = mute;
        }

        public int getShowTimeout() {
            return showTimeout;
        }

        public void setShowTimeout(int showTimeout) {
            this.showTimeout = showTimeout;
        }

        /**
         * Only records the link. The parent's destParamList is not updated, so this param receives
         * no propagated settings unless it is added there too.
         */
        public void setParentParam(Base parentParam) {
            this.parentParam = parentParam;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public Base getParentParam() {
            return parentParam;
        }

        public BaseNativeView getDefaultBaseNativeView() {
            return defaultBaseNativeView;
        }

        public Map<AdProviderType, BaseNativeView> getBaseNativeViewMap() {
            return baseNativeViewMap;
        }

        public void setLimitThirdAd(boolean limitThirdAd) {
            this.limitThirdAd = limitThirdAd;
        }

        public boolean isLimitThirdAd() {
            return limitThirdAd;
        }

        public void setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
        }

        public boolean isShowLogo() {
            return showLogo;
        }

        public void setHuaweiNativeMatchParent(boolean huaweiNativeMatchParent) {
            isHuaweiNativeMatchParent = huaweiNativeMatchParent;
        }

        public boolean isHuaweiNativeMatchParent() {
            return isHuaweiNativeMatchParent;
        }

        public void setHuaweiNativeFullScreenClick(boolean huaweiNativeFullScreenClick) {
            isHuaweiNativeFullScreenClick = huaweiNativeFullScreenClick;
        }

        public boolean isHuaweiNativeFullScreenClick() {
            return isHuaweiNativeFullScreenClick;
        }

        public IBaseSkipView getBaseSkipView() {
            return baseSkipView;
        }

        public Map<AdProviderType, IBaseSkipView> getBaseSkipViewMap() {
            return baseSkipViewMap;
        }

        public void setDisableOwnAudioAutoPlay(boolean disableOwnAudioAutoPlay) {
            this.disableOwnAudioAutoPlay = disableOwnAudioAutoPlay;
        }

        public boolean isDisableOwnAudioAutoPlay() {
            return disableOwnAudioAutoPlay;
        }

        public boolean isPriceC2SMode() {
            // Uses the runtime subclass as the param type, so the same provider and hybrid type
            // can give different results for, say, Splash and Banner.
            return AdBusinessUtils.isPriceC2SMode(getClass(), adProviderType, hybridType);
        }
        public void setIndependentC2S(boolean independentC2S) {
            this.independentC2S = independentC2S;
        }

        public boolean isIndependentC2S() {
            return independentC2S;
        }

        public void setReservePrice(float reservePrice) {
            this.reservePrice = reservePrice;
        }

        public float getReservePrice() {
            return reservePrice;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setTriggerType(int triggerType) {
            // Expects one of the TRIGGER_TYPE_* constants; any other int is stored as is.
            this.triggerType = triggerType;
        }

        public int getTriggerType() {
            return triggerType;
        }


    }

    /**
     * Settings for a template-rendered native ad. It adds only an ad format code to Base.
     */
    public static class NativeExpress extends Base {

        protected int adFormat;

        @Override
        public String toString() {
            return "NativeExpress{" +
                    "adFormat=" + adFormat +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public int getAdFormat() {
            return adFormat;
        }

        public void setAdFormat(int adFormat) {
            this.adFormat = adFormat;
        }
    }

    /**
     * Settings for a banner ad: a host container, a show-after-load flag, and refresh settings.
     */
    public static class Banner extends Base {

        /**
         * Held softly, as in Splash, so getContainer can return null once the view has been
         * collected.
         */
        private SoftReference<ViewGroup> containerSoftReference;
        private boolean showAfterLoaded;
        /**
         * 刷新间隔
         */
        private int refreshInterval;
        /**
         * Stored next to refreshInterval. The two are read independently through their own
         * getters.
         */
        private boolean isRefresh;

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public ViewGroup getContainer() {
            if (containerSoftReference != null && containerSoftReference.get() != null) {
                return containerSoftReference.get();
            }
            return null;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public boolean isShowAfterLoaded() {
            return showAfterLoaded;
        }

        public void setShowAfterLoaded(boolean showAfterLoaded) {
            this.showAfterLoaded = showAfterLoaded;
        }

        public void setContainer(ViewGroup viewGroup) {
            containerSoftReference = new SoftReference<>(viewGroup);
        }

        public int getRefreshInterval() {
            return refreshInterval;
        }

        public void setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        @Override
        public String toString() {
            // Prints the SoftReference object itself, not the view it points to.
            return "Banner{" +
                    "containerSoftReference=" + containerSoftReference +
                    ", showAfterLoaded=" + showAfterLoaded +
                    ", isRefresh=" + isRefresh +
                    ", refreshInterval=" + refreshInterval +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Adds nothing to Base except its own toString and clone.
     */
    public static class FloatingBanner extends Base {

        @Override
        public String toString() {
            return "FloatingBanner{" +
                    ", baseParam=" + super.toString() +
                    '}';
        }
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Adds nothing to Base except its own toString and clone.
     */
    public static class Interstitial extends Base {

        @Override
        public String toString() {
            return "Interstitial{" +
                    "baseParam=" + super.toString() +
                    '}';
        }
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

    }

    /**
     * Adds nothing to Base except its own toString and clone.
     */
    public static class FullVideo extends Base {

        @Override
        public String toString() {
            return "FullVideo{" +
                    "baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Settings for a rewarded video: the reward name, the reward amount, and a user id.
     */
    public static class RewardVideo extends Base {

        private String rewardName;
        /**
         * Starts at -1, so a caller can tell whether setRewardAmount has been called with a
         * non-negative value.
         */
        private int rewardAmount = -1;
        private String userId;

        @Override
        public String toString() {
            return "RewardVideo{" +
                    "rewardName='" + rewardName + '\'' +
                    ", rewardAmount=" + rewardAmount +
                    ", userId='" + userId + '\'' +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRewardName() {
            return rewardName;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }
    }

    /**
     * Settings for a video patch ad: a host container, and show times and skip flags for picture
     * and video creatives.
     */
    public static class VideoPatch extends Base {
        private SoftReference<ViewGroup> containerSoftReference;
        /**
         * Defaults to 5000 for pictures, against 15000 for video.
         */
        private int picShowTime = 5000;
        private boolean picIsSkip;
        private int videoShowTime = 15000;
        private boolean videoIsSkip;
        /**
         * Defaults to 0 and is stored without any check against picShowTime or videoShowTime.
         */
        private int skipShowTime;
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public ViewGroup getContainer() {
            // Returns null when no container was set or when the view has been collected.
            if (containerSoftReference != null && containerSoftReference.get() != null) {
                return containerSoftReference.get();
            }
            return null;
        }

        @Override
        public String toString() {
            return "VideoPatch{" +
                    "containerSoftReference=" + containerSoftReference +
                    ", picShowTime=" + picShowTime +
                    ", picIsSkip=" + picIsSkip +
                    ", videoShowTime=" + videoShowTime +
                    ", videoIsSkip=" + videoIsSkip +
                    ", skipShowTime=" + skipShowTime +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
        public int getPicShowTime() {
            return picShowTime;
        }

        public void setPicShowTime(int picShowTime) {
            this.picShowTime = picShowTime;
        }


        public int getVideoShowTime() {
            return videoShowTime;
        }

        public void setVideoShowTime(int videoShowTime) {
            this.videoShowTime = videoShowTime;
        }

        public void setContainer(ViewGroup viewGroup) {
            containerSoftReference = new SoftReference<>(viewGroup);
        }


        public void setPicIsSkip(boolean picIsSkip) {
            this.picIsSkip = picIsSkip;
        }

        public boolean isPicIsSkip() {
            return picIsSkip;
        }

        public boolean isVideoIsSkip() {
            return videoIsSkip;
        }

        public void setVideoIsSkip(boolean videoIsSkip) {
            this.videoIsSkip = videoIsSkip;
        }


        public int getSkipShowTime() {
            return skipShowTime;
        }

        public void setSkipShowTime(int skipShowTime) {
            this.skipShowTime = skipShowTime;
        }
    }

    /**
     * Wraps one content-type code. The constants run from UNKNOWN (0) to IN_APP_H5 (8).
     */
    public static class NativeContentType {
        public static final int UNKNOWN = 0;

        public static final int LARGE_IMG = 1;
        public static final int SMALL_IMG = 2;
        public static final int GROUP_IMG = 3;

        public static final int LARGE_VIDEO = 4;

        public static final int VERTICAL_VIDEO = 5;
        public static final int VERTICAL_IMG = 6;

        public static final int GROUP_AUDIO = 7;
        public static final int IN_APP_H5 = 8;

        /**
         * A source-only marker, as in NativeElementLimit; the constructor accepts any int.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface NativeModeTypeDefault {

        }

        private final int mValue;

        public NativeContentType(@NativeModeTypeDefault int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Settings for a self-rendered native ad. Its shape matches NativeExpress, but equals still
     * treats the two as different because their classes differ.
     */
    public static class Native extends Base {
        protected int adFormat;

        @Override
        public String toString() {
            return "Native{" +
                    "adFormat=" + adFormat +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public int getAdFormat() {
            return adFormat;
        }

        public void setAdFormat(int adFormat) {
            this.adFormat = adFormat;
        }
    }

}
