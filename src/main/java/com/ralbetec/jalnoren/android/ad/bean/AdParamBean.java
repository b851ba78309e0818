/*
 * Gathers the inputs and running state of one ad request in a single mutable object. It is made
 * either around a ready content view, with everything else at its default, or through the nested
 * Builder, which copies sixteen configuration values across in one step. Fields the Builder lacks,
 * such as the two fill beans, colours, resources, close view, show time and last platform, can
 * only be set afterwards through setters. The failure list is the one field with a non-null
 * starting value, so code reading it can append without a null check unless a setter has replaced
 * it.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告内部使用的参数bean。
 *
 */
public class AdParamBean {
    /**
     * Set only by the View constructor or its setter, so a bean from the Builder has null here
     * until setAdContentView runs.
     */
    private View adContentView;
    private boolean isPostAdAnalyse;
    private String appName;
    private int placeId;
    /**
     * Stored by reference, not copied, so a later change to the caller's array shows up in
     * getPlaceIds.
     */
    private int[] placeIds;
    private ViewGroup adContainerView;
    private int width;
    private int height;
    private int count;
    /**
     * Neither constructor fills adFillBean or tailAdFillBean, so both read null until their
     * setters run, and setting one never touches the other.
     */
    private AdFillBean adFillBean;
    private AdFillBean tailAdFillBean;
    private String backgroundResource;
    private int textColor;
    private int textColor2;
    private boolean isCircleCorner;
    private String buttonResource;
    private int visibility;
    /**
     * The field initialiser runs under both constructors, so the list starts empty either way. The
     * getter returns this same list, so entries a caller adds are seen by every holder of the
     * bean, while the setter may swap in another list or null.
     */
    private List<AdLoadFailedBean> loadFailedBeanList = new ArrayList<>();
    private int showTime;
    private boolean isShowAccount;
    /**
     * Holding this reference keeps the ImageView reachable for as long as the bean itself is
     * reachable.
     */
    private ImageView closeView;
    private int lastPlatform;
    /**
     * screenRatio is a float while connectRatio is a String, and both pass through unchanged with
     * no parsing or range check here.
     */
    private float screenRatio;
    private int connectType;
    private String connectRatio;
    private boolean isLandscape;
    private boolean isHideVirtualKey;
    private boolean isNotNeedPermission;

    /**
     * Sets only adContentView. Every other field keeps its Java default of 0, false or null,
     * except loadFailedBeanList, which starts as an empty list.
     */
    public AdParamBean(View adContentView) {
        this.adContentView = adContentView;
    }

    /**
     * Copies exactly the sixteen values the Builder holds. adContentView, isPostAdAnalyse, both
     * fill beans, backgroundResource, both text colours, buttonResource, showTime, closeView and
     * lastPlatform stay at their defaults.
     */
    public AdParamBean(Builder builder) {
        this.appName = builder.appName;
        this.placeId = builder.placeId;
        this.placeIds = builder.placeIds;
        this.adContainerView = builder.adContainerView;
        this.width = builder.width;
        this.height = builder.height;
        this.count = builder.count;
        this.visibility = builder.visibility;
        this.isShowAccount = builder.isShowAccount;
        this.screenRatio = builder.screenRatio;
        this.connectType = builder.connectType;
        this.connectRatio = builder.connectRatio;
        this.isLandscape = builder.isLandscape;
        this.isHideVirtualKey = builder.isHideVirtualKey;
        this.isCircleCorner = builder.isCircleCorner;
        this.isNotNeedPermission = builder.isNotNeedPermission;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int[] getPlaceIds() {
        return placeIds;
    }

    public void setPlaceIds(int[] placeIds) {
        this.placeIds = placeIds;
    }

    public ViewGroup getAdContainerView() {
        return adContainerView;
    }

    public void setAdContainerView(ViewGroup adContainerView) {
        this.adContainerView = adContainerView;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AdFillBean getAdFillBean() {
        return adFillBean;
    }

    public void setAdFillBean(AdFillBean adFillBean) {
        this.adFillBean = adFillBean;
    }

    public AdFillBean getTailAdFillBean() {
        return tailAdFillBean;
    }

    public void setTailAdFillBean(AdFillBean tailAdFillBean) {
        this.tailAdFillBean = tailAdFillBean;
    }

    public String getBackgroundResource() {
        return backgroundResource;
    }

    public void setBackgroundResource(String backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor2() {
        return textColor2;
    }

    public void setTextColor2(int textColor2) {
        this.textColor2 = textColor2;
    }


    /**
     * This flag can come from the Builder at creation and also from the setter afterwards, and the
     * later write wins.
     */
    public boolean isCircleCorner() {
        return isCircleCorner;
    }

    public void setCircleCorner(boolean circleCorner) {
        isCircleCorner = circleCorner;
    }

    public String getButtonResource() {
        return buttonResource;
    }

    public void setButtonResource(String buttonResource) {
        this.buttonResource = buttonResource;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Any int is accepted, with no check that it matches a View visibility constant.
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public List<AdLoadFailedBean> getLoadFailedBeanList() {
        return loadFailedBeanList;
    }

    public void setLoadFailedBeanList(List<AdLoadFailedBean> loadFailedBeanList) {
        this.loadFailedBeanList = loadFailedBeanList;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public boolean isShowAccount() {
        return isShowAccount;
    }

    public void setShowAccount(boolean showAccount) {
        isShowAccount = showAccount;
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public void setCloseView(ImageView closeView) {
        this.closeView = closeView;
    }

    public int getLastPlatform() {
        return lastPlatform;
    }

    public void setLastPlatform(int lastPlatform) {
        this.lastPlatform = lastPlatform;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public float getScreenRatio() {
        return screenRatio;
    }

    public void setScreenRatio(float screenRatio) {
        this.screenRatio = screenRatio;
    }

    public String getConnectRatio() {
        return connectRatio;
    }

    public void setConnectRatio(String connectRatio) {
        this.connectRatio = connectRatio;
    }

    public boolean isPostAdAnalyse() {
        return isPostAdAnalyse;
    }

    public void setPostAdAnalyse(boolean postAdAnalyse) {
        isPostAdAnalyse = postAdAnalyse;
    }

    public View getAdContentView() {
        return adContentView;
    }

    public void setAdContentView(View adContentView) {
        this.adContentView = adContentView;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public boolean isHideVirtualKey() {
        return isHideVirtualKey;
    }

    public void setHideVirtualKey(boolean hideVirtualKey) {
        isHideVirtualKey = hideVirtualKey;
    }

    public boolean isNotNeedPermission() {
        return isNotNeedPermission;
    }

    public void setNotNeedPermission(boolean notNeedPermission) {
        isNotNeedPermission = notNeedPermission;
    }

    /**
     * Collects values through chained setters that each return the same builder, and any value
     * never set reaches the bean as 0, false or null. For example, new
     * Builder().setPlaceId(5).setWidth(300).build() gives placeId 5, width 300, height 0 and
     * appName null.
     */
    public static class Builder {
        private String appName;
        private int placeId;
        private int[] placeIds;
        private ViewGroup adContainerView;
        private int width;
        private int height;
        private int count;
        private int visibility;
        private boolean isShowAccount;
        private float screenRatio;
        private int connectType;
        private String connectRatio;
        private boolean isLandscape;
        private boolean isHideVirtualKey;
        private boolean isCircleCorner;
        private boolean isNotNeedPermission;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setPlaceId(int placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder setPlaceIds(int[] placeIds) {
            this.placeIds = placeIds;
            return this;
        }

        public Builder setAdContainerView(ViewGroup adContainerView) {
            this.adContainerView = adContainerView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder setShowAccount(boolean showAccount) {
            isShowAccount = showAccount;
            return this;
        }

        public Builder setScreenRatio(float screenRatio) {
            this.screenRatio = screenRatio;
            return this;
        }

        public Builder setConnectType(int connectType) {
            this.connectType = connectType;
            return this;
        }

        public Builder setConnectRatio(String connectRatio) {
            this.connectRatio = connectRatio;
            return this;
        }

        public Builder setLandscape(boolean landscape) {
            isLandscape = landscape;
            return this;
        }

        public Builder setHideVirtualKey(boolean hideVirtualKey) {
            isHideVirtualKey = hideVirtualKey;
            return this;
        }

        public Builder setCircleCorner(boolean circleCorner) {
            isCircleCorner = circleCorner;
            return this;
        }

        public Builder setNotNeedPermission(boolean notNeedPermission) {
            isNotNeedPermission = notNeedPermission;
            return this;
        }

        /**
         * Each call makes a fresh bean from the builder's current values, so one builder can yield
         * several beans. Those beans share the same placeIds array and adContainerView object
         * rather than copies.
         */
        public AdParamBean build() {
            return new AdParamBean(this);
        }
    }
}
