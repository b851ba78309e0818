/*
 * Holds the loaded native ads for one placement and carries them from load to close. load stores
 * the request and listener and clears per-ad state; callbackNativeLoad stores the ad list, reports
 * it through the base helper and, when the request asks for it, preloads each ad's images with
 * Glide, counting successes in a NativeData entry kept per ad. isLoaded reads those counts. show
 * picks or builds a BaseNativeView and hands one or several ads to prepare, which records the
 * container and drops each shown ad from the list. Both close methods run on the UI thread and
 * empty recorded containers after a delay, while destroyAd releases the list, the view and the
 * per-ad map.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;

import com.bumptech.glide.request.target.Target;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.bumptech.glide.load.DataSource;

/**
 * Subclasses supply the provider-specific loading and can override shouldPrepareRemoveAdNativeBean
 * to keep shown ads in the list.
 */
public abstract class BaseNativeHelper extends BaseHelper {

    /**
     * Ads of the latest load; callbackNativeLoad replaces it whole and removeAdNativeBean shrinks
     * it as ads are prepared, so its first entry is the ad isLoaded judges.
     */
    protected List<AdNativeBean> mAds = new ArrayList<>();

    /**
     * View used by the latest show: either one supplied by the parameters for the provider type,
     * or a wrapper over the ad's own click and close views.
     */
    protected BaseNativeView mBaseNativeView;

    /**
     * Position of the ad being prepared in multi-render mode; stays -1 until such a prepare runs
     * and then keeps the last index used.
     */
    protected int mIndex = -1;

    /**
     * When true, isLoaded also waits until every requested image of the first ad has loaded.
     */
    protected boolean isForcePreloadResReady = false;

    /**
     * Container the pending delayed removal will empty; it is read when the removal runs, not when
     * it is scheduled, so setting it to null before then makes the removal only log.
     */
    protected SoftReference<ViewGroup> mViewGroupSoftReference;

    /**
     * True when a supplied BaseNativeView renders the ad; false when show falls back to the
     * wrapper built from the ad's own click views, in which case the container is not emptied and
     * showNative is skipped for a single ad.
     */
    protected boolean isBaseNativeViewMode;

    protected AdParam.Native mParam;

    /**
     * Per-ad state keyed by the bean itself, filled by preloading, show and prepare, and emptied
     * by load, destroyAd and a close that is not from destroy.
     */
    protected Map<AdNativeBean, NativeData> mNativeDataMap = new ConcurrentHashMap<>();
    /**
     * Receives forwarded pauseNoDelivery and resumeNoDelivery calls; set through setParentHelper.
     */
    protected BaseHelper mParentHelper;

    protected IAdListener.NativeListener mNativeListener;

    /**
     * Delayed removal scheduled by a close; kept so a later close or show can cancel it before it
     * runs.
     */
    protected Runnable mRemoveAllViewsRunnable;

    /**
     * Render whose pause, resume, close and destroy follow this helper's; released after destroy.
     */
    protected BaseNativeViewRender mBaseNativeViewRender;

    /**
     * Ad format taken from the listener at load, or 5 when no listener is given.
     */
    protected int mWrappedFormat;

    public BaseNativeHelper(Context context) {
        super(context);
    }

    /**
     * Per-ad state: the callbacks set by show, a soft reference to the container from prepare, and
     * the image preload counters that isLoaded compares.
     */
    public class NativeData {
        public IBaseNativeViewListener baseNativeViewListener;
        public SoftReference<ViewGroup> viewGroupSoftReference;
        public int preLoadReadyNumber = 0;
        public int preLoadTotal = 0;

        protected NativeData() {
        }

    }

    /**
     * Must run before show and the other calls that read mParam; clearing the map drops containers
     * and counters left by an earlier load, while mAds keeps its old value until
     * callbackNativeLoad replaces it.
     */
    public void load(Context context, AdParam.Native param, IAdListener.NativeListener nativeListener) {
        super.load(param);
        this.mParam = param;
        this.mNativeListener = nativeListener;
        mWrappedFormat = nativeListener != null ? nativeListener.getAdFormat() : 5;
        LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseNativeHelper load mNativeListener:" + System.identityHashCode(mNativeListener));
        mNativeDataMap.clear();
    }

    /**
     * Left empty, so nothing is released before a new load; load itself clears the per-ad map.
     */
    @Override
    protected void destroyAdBeforeLoad() {

    }

    /**
     * The list is stored and reported before preloading starts, so the listener can hear of the
     * load while images are still loading; isForcePreloadResReady is reset first so a load without
     * images never waits.
     */
    @Override
    protected final void callbackNativeLoad(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener nativeListener,
            @NonNull List<AdNativeBean> adList) {
        mAds = adList;
        isForcePreloadResReady = false;
        LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core", () ->
                getClass().getSimpleName() + " callbackNativeLoad adList:" + StringUtil.objectToString(adList));
        super.callbackNativeLoad(param, nativeListener, mAds);
        if (param.isPreloadRes()) {
            // Iterates a copy rather than the list kept in mAds, which removeAdNativeBean can
            // shrink.
            ArrayList<AdNativeBean> nativeBeans = new ArrayList<>();
            nativeBeans.addAll(adList);
            for (AdNativeBean adNativeBean : nativeBeans) {
                if (adNativeBean == null || adNativeBean.getContent() == null) {
                    continue;
                }
                List<String> imgList = adNativeBean.getContent().getImgList();
                if (imgList != null && !imgList.isEmpty()) {
                    // Set only when at least one bean has a non-empty image list; otherwise it
                    // stays false.
                    isForcePreloadResReady = param.isForcePreloadResReady();
                    NativeData nativeData = mNativeDataMap.get(adNativeBean);
                    if (nativeData == null) {
                        nativeData = new NativeData();
                        mNativeDataMap.put(adNativeBean, nativeData);
                    }
                    // The total counts only the non-empty entries, which are requested below.
                    // With 3 images, forced readiness waits for 3 successful loads.
                    nativeData.preLoadTotal = 0;
                    // Restarting both counters lets an entry reused from an earlier preload count
                    // from zero.
                    nativeData.preLoadReadyNumber = 0;
                    for (String img : imgList) {
                        if (!TextUtils.isEmpty(img)) {
                            nativeData.preLoadTotal++;
                            NativeData finalNativeData = nativeData;
                            RequestBuilder<Drawable> requestBuilder = Glide.with(JalnoRenAd.getInstance().getContext())
                                    .load(img).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model,
                                                Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Each success raises the ready count and records the
                                            // address in the content's ready list; returning false
                                            // leaves the rest of the handling to Glide.
                                            finalNativeData.preLoadReadyNumber++;
                                            adNativeBean.getContent().getReadyImgList().add(img);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                                            // A failure is only logged, so the ready count stays
                                            // below the total and, when forced readiness is on and
                                            // this is the first ad, isLoaded keeps returning
                                            // false.
                                            LogUtil.eP(mParam != null ? mParam.getPlacementId() : "",
                                                    "Core",
                                                    () -> "Glide request resource load failed: " + (e != null ? e.getMessage() : ""));
                                            return false;
                                        }
                                    });
                            // Own and WeMedia ads also get the DATA disk cache strategy on the
                            // image request.
                            if (AdProviderType.OWN == param.getAdProviderType()
                                    || AdProviderType.WEMEDIA == param.getAdProviderType()) {
                                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
                                    if (!TextUtils.isEmpty(adNativeBean.getContent().getBtnPic())) {
                                        Glide.with(JalnoRenAd.getInstance().getContext())
                                                .load(adNativeBean.getContent().getBtnPic());
                                    }
                            }
                            // preload fetches the image into Glide's caches without a target view,
                            // so a later display of the same address can use the cached copy.
                            requestBuilder.preload();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false without showing when checkShowLimitForNative refuses the ad; otherwise routes
     * the view's show, click, render-fail and close events to this helper's callbacks for the
     * given bean and returns what the other show returns.
     */
    public boolean show(Activity activity, AdParam.Native param, @NonNull ViewGroup container,
            BaseAdEventListener baseAdEventListener, @NonNull AdNativeBean adNativeBean, List<AdNativeBean> nativeBeans) {
        if (checkShowLimitForNative(param, mNativeListener, container, adNativeBean)) {
            return false;
        }
        // The event listener is attached only when both are present, so a null one leaves any
        // earlier attachment in place.
        if (mNativeListener != null && baseAdEventListener != null) {
            mNativeListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, param, container, adNativeBean, nativeBeans, new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                callbackNativeShow(param, mNativeListener, adNativeBean);
            }

            @Override
            public void onAdClick() {
                callbackNativeClick(param, mNativeListener, adNativeBean);
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                callbackRenderFail(param, mNativeListener, code, msg, adNativeBean);
            }

            @Override
            public void onAdClose() {
                // A close from the view passes true to callbackNativeClose, unlike the close
                // methods below, which use the two-argument form.
                callbackNativeClose(param, mNativeListener, true);
            }

            @Override
            public void onEventCallBack(int eventType) {

            }
        });
    }

    /**
     * Returns false when no view has been shown yet, or after destroyAd has cleared it.
     */
    public boolean showEndCard(){
        if (mBaseNativeView!=null){
            mBaseNativeView.showEndCard();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns false when the parameters supply no view for the provider and the ad has no click
     * views of its own; otherwise shows and prepares the ads and returns true.
     */
    public boolean show(Activity activity, AdParam.Native param, @NonNull ViewGroup container,
            @NonNull AdNativeBean adNativeBean,
            List<AdNativeBean> nativeBeans, IBaseNativeViewListener viewListener) {
        // Dropping the container reference and the pending removal stops an earlier close from
        // emptying a container that is about to be reused.
        if (mViewGroupSoftReference != null) {
            mViewGroupSoftReference = null;
        }
        if (mRemoveAllViewsRunnable != null) {
            ThreadHelper.removeWorkHandleThread(mRemoveAllViewsRunnable);
            mRemoveAllViewsRunnable = null;
        }
        isBaseNativeViewMode = true;
        if (adNativeBean != null) {
            // A fresh entry replaces any made during preloading, so its counters start again at
            // zero and the new callbacks are kept.
            NativeData nativeData = new NativeData();
            nativeData.baseNativeViewListener = viewListener;
            mNativeDataMap.put(adNativeBean, nativeData);
        }
        mBaseNativeView = param.getCurrentBaseNativeView(param.getAdProviderType());
        if (mBaseNativeView == null) {
            // the platform supplies its own click views, so fall back to a wrapper view
            if (adNativeBean != null && adNativeBean.getClickViewList() != null
                    && !adNativeBean.getClickViewList().isEmpty()) {
                LogUtil.iP(param.getPlacementId(), () -> "show adNativeBean.getClickViewList is null,isBaseNativeViewMode change to false");
                isBaseNativeViewMode = false;
                // The wrapper reports the ad's own click and close views and uses the container as
                // its root, so the provider's views stay as they are.
                mBaseNativeView = new BaseNativeView() {

                    @Override
                    public List<View> getClickViewList() {
                        if (adNativeBean != null) {
                            return adNativeBean.getClickViewList();
                        }
                        return new ArrayList<>();
                    }

                    @Override
                    public List<View> getCloseViewList() {
                        if (adNativeBean != null) {
                            return adNativeBean.getCloseViewList();
                        }
                        return new ArrayList<>();
                    }

                    @Override
                    public ViewGroup getRootView() {
                        return container;
                    }
                };
            }
            if (isBaseNativeViewMode) {
                LogUtil.iP(param.getPlacementId(), () -> "show isBaseNativeViewMode " + isBaseNativeViewMode);
                return false;
            }
        }
        // Only a supplied view gets an emptied container; the wrapper path keeps the container's
        // existing children. Exceptions from removeAllViews are printed and ignored.
        if (isBaseNativeViewMode && container != null) {
            try {
                container.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // mBaseNativeView is non-null here: it was either supplied or built as the wrapper, since
        // every other case returned above.
        mBaseNativeView.setAdUnit(getAdUnit());
        // Multi-render mode passes the whole list and prepares up to getNativeRenderCount of them;
        // otherwise only the one bean is shown and prepared.
        if (mBaseNativeView.isMultiRenderMode()) {
            mBaseNativeView.showNative(param, nativeBeans, container, viewListener);
            prepare(activity, param, mBaseNativeView, container, nativeBeans, viewListener, mBaseNativeView.getNativeRenderCount());
        } else {
            if (isBaseNativeViewMode) {
                mBaseNativeView.showNative(param, adNativeBean, container, viewListener);
            }
            prepare(activity, param, mBaseNativeView, container, adNativeBean, viewListener);
        }
        return true;
    }

    /**
     * Example: with three beans and a render count of 2, beans 0 and 1 are prepared with indexes 0
     * and 1; with one bean and a count of 3, only index 0 runs.
     */
    public void prepare(Activity activity, AdParam.Native param, BaseNativeView baseNativeView,
            @NonNull ViewGroup container, @NonNull List<AdNativeBean> nativeBeans,
            IBaseNativeViewListener viewListener, int nativeRenderCount) {
        // A copy keeps the indexes steady if nativeBeans is the same list as mAds, from which the
        // single-bean prepare removes each bean.
        List<AdNativeBean> tempList = new ArrayList<>();
        tempList.addAll(nativeBeans);
        for (int i = 0; i < nativeRenderCount; i++) {
            if (i < tempList.size()) {
                mIndex = i;
                baseNativeView.setIndex(mIndex);
                AdNativeBean adNativeBean = tempList.get(i);
                prepare(activity, param, baseNativeView, container, adNativeBean, viewListener);
            }
        }
    }

    /**
     * Records the container for the bean so a later close can empty it, then removes the bean from
     * mAds unless a subclass opts out, so isLoaded and later shows move on to the next ad.
     */
    public void prepare(Activity activity, AdParam.Native param, BaseNativeView baseNativeView,
            @NonNull ViewGroup container, @NonNull AdNativeBean adNativeBean,
            IBaseNativeViewListener viewListener) {
        NativeData nativeData = mNativeDataMap.get(adNativeBean);
        if (nativeData == null) {
            nativeData = new NativeData();
            mNativeDataMap.put(adNativeBean, nativeData);
        }
        nativeData.viewGroupSoftReference = new SoftReference<>(container);
        if (shouldPrepareRemoveAdNativeBean()) {
            removeAdNativeBean(adNativeBean);
        }
    }

    /**
     * Subclasses return false to keep prepared ads in the list.
     */
    protected boolean shouldPrepareRemoveAdNativeBean() {
        return true;
    }

    /**
     * Removes in place when the list is an ArrayList (first occurrence only); any other list is
     * copied without the bean and the copy becomes mAds, so a list that may not allow removal is
     * never changed.
     */
    protected void removeAdNativeBean(@NonNull AdNativeBean adNativeBean) { //从list中删除
        if (mAds != null && adNativeBean != null && mAds.contains(adNativeBean)) {
            LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core",
                    () -> this.getClass().getSimpleName() + " removeAdNativeBean:" + adNativeBean);
            if (mAds instanceof ArrayList) {
                ((ArrayList<AdNativeBean>) mAds).remove(adNativeBean);
            } else {
                ArrayList<AdNativeBean> adList = new ArrayList<>(mAds);
                adList.remove(adNativeBean);
                mAds = adList;
            }
        }
    }

    /**
     * Example: an icon "a", a title "b" and images [c, d] give "icon:a,title:b,image:[c, d]"; null
     * values appear as "null", and an empty string comes back for a missing bean or content.
     */
    protected String getNativeElementForMeet(AdNativeBean nativeBean) {
        if (nativeBean == null) {
            return "";
        }
        AdNativeContentBean contentBean = nativeBean.getContent();
        if (contentBean == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("icon:")
                .append(contentBean.getIcon())
                .append(",")
                .append("title:")
                .append(contentBean.getTitle())
                .append(",")
                .append("image:")
                .append(contentBean.getImgList())
        ;
        return stringBuilder.toString();
    }

    /**
     * Only the first ad is judged: true when mAds has an ad and either forced readiness is off or
     * that ad's entry counts as many finished images as it requested. Example: with 3 images
     * requested and 2 loaded it returns false; once the third loads it returns true. A first ad
     * with no map entry fails the forced check.
     */
    @Override
    public boolean isLoaded() {
        if (mAds != null && !mAds.isEmpty() && (!isForcePreloadResReady
                || (mNativeDataMap.get(mAds.get(0)) != null && mNativeDataMap.get(mAds.get(0)).preLoadTotal == mNativeDataMap.get(
                mAds.get(0)).preLoadReadyNumber))) {
            return true;
        }
        // Both log calls run only when the check fails and describe which part failed.
        LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core", () -> {
            if (mAds == null) {
                return "mAds is null";
            }
            if (mAds.isEmpty()) {
                return "mAds.isEmpty()";
            }
            return "mAds is not empty";
        });
        LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core", () -> {
            String result = "";
            if (mAds == null || mAds.isEmpty()) {
                result += "mAds:" + "";
            } else {
                result += "mAds:" + mAds.size()
                        + ",isForcePreloadResReady:" + isForcePreloadResReady
                        + ",preLoadTotal:" + (mNativeDataMap.get(mAds.get(0)) != null ? mNativeDataMap.get(mAds.get(0)).preLoadTotal : "0")
                        + ",preLoadReadyNumber:" + (mNativeDataMap.get(mAds.get(0)) != null ? mNativeDataMap.get(
                        mAds.get(0)).preLoadReadyNumber : "0");
            }
            return result;
        });
        return false;
    }

    public List<AdNativeBean> getAdNativeBeanList() {
        return mAds;
    }

    public BaseNativeView getBaseNativeView() {
        return mBaseNativeView;
    }

    /**
     * pause and resume reach the render, while the no-delivery variants go to the parent helper
     * instead.
     */
    @Override
    public void pause() {
        super.pause();
        if (null != mBaseNativeViewRender) {
            mBaseNativeViewRender.pause();
        }
    }

    @Override
    public void pauseNoDelivery() {
        super.pauseNoDelivery();
        if (null != mParentHelper) {
            mParentHelper.pauseNoDelivery();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (null != mBaseNativeViewRender) {
            mBaseNativeViewRender.resume();
        }
    }

    @Override
    public void resumeNoDelivery() {
        super.resumeNoDelivery();
        if (null != mParentHelper) {
            mParentHelper.resumeNoDelivery();
        }
    }

    /**
     * Closes only the render; the two public close methods call this right after pause.
     */
    public void close() {
        if (null != mBaseNativeViewRender) {
            mBaseNativeViewRender.close();
        }
    }

    /**
     * The render is destroyed and released after the base helper's destroy.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (null != mBaseNativeViewRender) {
            mBaseNativeViewRender.destroy();
            mBaseNativeViewRender = null;
        }
    }

    /**
     * Includes the image list in the check.
     */
    protected boolean meetNativeElement(AdParam.Base param, AdNativeBean adNativeBean, List<String> msgList) {
        return meetNativeElement(param, adNativeBean, msgList, false);
    }

    /**
     * Returns true when there is nothing to check: no parameters, bean, content or limit.
     * Otherwise collects codes for the elements present (0 icon, 1 title, 2 description, 3 images
     * unless excluded, 4 video, 5 button picture) and asks the limit about them. Example: an ad
     * with only an icon and a title gives [0, 1]. On refusal the element names are added to
     * msgList and false is returned.
     */
    protected boolean meetNativeElement(AdParam.Base param, AdNativeBean adNativeBean, List<String> msgList,
                                        boolean excludeImgList) {
        if (param ==null || adNativeBean == null || adNativeBean.getContent() == null || param.getNativeElementLimit() == null) {
            return true;
        }
        AdNativeContentBean adNativeContent = adNativeBean.getContent();
        INativeElementLimit limit = param.getNativeElementLimit();
        List<Integer> nativeElementList = new ArrayList<>();
        if (!TextUtils.isEmpty(adNativeContent.getIcon())) { //图标
            nativeElementList.add(0);
        }
        if (!TextUtils.isEmpty(adNativeContent.getTitle())) { //标题
            nativeElementList.add(1);
        }
        if (!TextUtils.isEmpty(adNativeContent.getDescription())) { //描述
            nativeElementList.add(2);
        }
        if (!excludeImgList && adNativeContent.getImgList() != null && !adNativeContent.getImgList()
                .isEmpty()) { //图片
            nativeElementList.add(3);
        }
        if (adNativeContent.isHasVideo()) { //广告视频
            nativeElementList.add(4);
        }
        if (!TextUtils.isEmpty(adNativeContent.getBtnPic())) {
            nativeElementList.add(5);
        }
        List<String> descList = new ArrayList<>();
        for (Integer element : nativeElementList) {
            descList.add(AdParam.NativeElementLimit.getDesc(element));
        }
        String msg = StringUtil.objectToString(descList);
        if (!limit.isAvailable(nativeElementList)) { //原生元素各种判断
            msgList.add(msg);
            return false;
        } else {
            if (adNativeBean.getContent() != null) { //自定义使用的方法
                // Once the code check passes, the custom check decides; a null pair counts as
                // passing, and a failing pair adds both the element names and its own message.
                Pair<Boolean, String> pair = limit.isAvailableCustom(adNativeBean.getContent());
                if (pair == null) {
                    return true;
                }
                if (pair.first) {
                    return true;
                } else {
                    msgList.add(msg);
                    msgList.add(pair.second);
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Runs on the UI thread: pauses and closes the render, schedules the bean's recorded container
     * to be emptied, then reports the close. The bean's entry stays in the map.
     */
    public void close(AdParam.Native param, AdNativeBean adNativeBean) {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                pause();
                close();
                if (adNativeBean != null) {
                    NativeData nativeData = mNativeDataMap.get(adNativeBean);
                    if (nativeData == null) {
                        LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core",
                                () -> "BaseNativeHelper close adNativeBean nativeData is null");
                    }
                    if(nativeData != null) {
                        SoftReference<ViewGroup> viewGroupSoftReference = nativeData.viewGroupSoftReference;
                        if (viewGroupSoftReference != null) {
                            mViewGroupSoftReference = viewGroupSoftReference;
                            // Cancelling the earlier removal keeps a single one pending.
                            if (mRemoveAllViewsRunnable != null) {
                                ThreadHelper.removeWorkHandleThread(mRemoveAllViewsRunnable);
                            }
                            // The removal waits 300 ms on the work thread and then posts back to
                            // the UI thread, since Android views may only be changed there; it
                            // reads mViewGroupSoftReference at that moment, so a show in between
                            // makes it only log.
                            mRemoveAllViewsRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    ThreadHelper.postUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (mViewGroupSoftReference != null
                                                        && mViewGroupSoftReference.get() != null) { //开辟的viewgroup需要移除全部View
                                                    mViewGroupSoftReference.get().removeAllViews();
                                                } else {
                                                    LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core",
                                                            () -> this.getClass().getSimpleName() + " close mViewGroupSoftReference.get() is null");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            };
                            ThreadHelper.postWorkHandleThread(mRemoveAllViewsRunnable, 300L);
                        }
                    }
                }
                callbackNativeClose(param, mNativeListener);
            }
        });
    }

    /**
     * Works like the single-bean close but covers every entry in the map; with fromDestroy true
     * the map is kept and no close callback is sent.
     */
    public void close(AdParam.Native param, boolean fromDestroy) {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                pause();
                close();
                if (mNativeDataMap.isEmpty()) {
                    LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core",
                            () -> "BaseNativeHelper close mNativeDataMap.isEmpty()");
                }
                Set<AdNativeBean> adNativeBeans = mNativeDataMap.keySet();
                Iterator<AdNativeBean> iterator = adNativeBeans.iterator();
                // Entries without a recorded container, such as those made only by preloading, are
                // skipped.
                while (iterator.hasNext()) {
                    AdNativeBean bean = iterator.next();
                    NativeData nativeData = mNativeDataMap.get(bean);
                    if (nativeData == null) {
                        continue;
                    }
                    SoftReference<ViewGroup> viewGroupSoftReference = nativeData.viewGroupSoftReference;
                    if (viewGroupSoftReference == null) {
                        continue;
                    }
                    mViewGroupSoftReference = viewGroupSoftReference;
                    // Each pass cancels the removal scheduled before it, so a single removal is
                    // pending at any time.
                    if (mRemoveAllViewsRunnable != null) {
                        ThreadHelper.removeWorkHandleThread(mRemoveAllViewsRunnable);
                    }
                    mRemoveAllViewsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ThreadHelper.postUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (mViewGroupSoftReference != null && mViewGroupSoftReference.get() != null) { //开辟的viewgroup需要移除全部View
                                            mViewGroupSoftReference.get().removeAllViews();
                                        } else {
                                            LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core",
                                                    () -> this.getClass().getSimpleName() + " close mViewGroupSoftReference.get() is null fromDestroy");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    };
                    ThreadHelper.postWorkHandleThread(mRemoveAllViewsRunnable, 300L);
                }
                // Clearing the map here means a later close finds no containers to empty.
                if (!fromDestroy) {
                    if (mNativeDataMap != null) {
                        mNativeDataMap.clear();
                    }
                    callbackNativeClose(param, mNativeListener);
                }
            }
        });
    }

    /**
     * Passing null turns off forwarding of the no-delivery pause and resume.
     */
    public void setParentHelper(BaseHelper baseHelper) {
        mParentHelper = baseHelper;
    }

    /**
     * Drops the listener first, then empties the ad list in place, destroys the shown view and
     * clears per-ad state, so isLoaded returns false afterwards.
     */
    @Override
    protected void destroyAd() {
        mNativeListener = null;
        if (mAds != null && !mAds.isEmpty()) {
            LogUtil.iP(mParam != null ? mParam.getPlacementId() : "", "Core", () -> getClass().getSimpleName() + " destroyAd mAds.clear()");
            mAds.clear();
        }

        if (mBaseNativeView != null) {
            mBaseNativeView.destroyNative();
            mBaseNativeView = null;
        }
        if (mNativeDataMap != null) {
            mNativeDataMap.clear();
        }
    }

    /**
     * Reads mParam for logging, so it must not be called before load.
     */
    public IAdListener.NativeListener getListener() {
        LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseNativeHelper getListener mNativeListener:" + System.identityHashCode(mNativeListener));
        return mNativeListener;
    }

}
