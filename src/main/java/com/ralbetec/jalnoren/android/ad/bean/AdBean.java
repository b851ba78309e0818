/*
 * Plain holder of one native ad that the host draws itself. Int codes pick the ad's type, channel,
 * position and style. Strings carry its text, images and landing page. Booleans steer the close
 * mark, ad badge, download confirmation and exposure flag. AdListener is the pair of callbacks
 * used when the ad is displayed and clicked. Every field is public and also has a getter and
 * setter.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import android.view.View;

import java.util.List;

/**
 * 交给宿主自行渲染的原生广告
 */
public class AdBean {

    // 广告类型
    public int type;
    // 渠道平台ID
    public int platform;
    // 广告位ID
    public int position;
    // 样式
    public int style;
    /**
     * The text and image fields are null until set, so a renderer has to allow for missing values.
     */
    public String title;
    public String desc;
    public String name;
    public String icon;
    public String img;
    // 落地页
    public String url;
    // 是否显示关闭
    public boolean showClose;
    // 是否显示广告标识
    public boolean showSign;
    // 下载前是否确认
    public boolean downloadConfirm;
    // 是否已上报展示
    public boolean exposed;
    // 宿主展示与点击时回调
    public AdListener adListener;

    /**
     * onAdShow receives the one view that was displayed; onAdClick receives a list, so several
     * views can share one click callback.
     */
    public interface AdListener {
        void onAdShow(View view);

        void onAdClick(List<View> list);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public boolean isShowSign() {
        return showSign;
    }

    public void setShowSign(boolean showSign) {
        this.showSign = showSign;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }

    /**
     * False on a new bean and changed only by assignment or setExposed.
     */
    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
