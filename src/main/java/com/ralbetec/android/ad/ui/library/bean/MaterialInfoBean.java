/*
 * Carries the title, description, image URLs, action text and id fields of one ad material. Each
 * getter turns null into an empty string, so callers can concatenate or display the values without
 * null checks. Setters store whatever they receive, including null, and the next get returns it as
 * an empty string.
 */
package com.ralbetec.android.ad.ui.library.bean;

public class MaterialInfoBean {
    private static final String CLICK = "403d2606-2fb0-4064-bdad-42d27ffa5a86";
    private static final String EXPOSURE = "ae4cff57-a82c-4b19-905a-510a192d306c";

    /**
     * 标题
     */
    private String tit;
    /**
     * 描述
     */
    private String des;
    /**
     * logo图地址
     */
    private String logo;
    /**
     * 素材图地址
     */
    private String img;
    /**
     * 行为描述
     */
    private String adt;
    /**
     * 广告id
     */
    private String aid;
    /**
     * 广告位
     */
    private String pos;
    private String uid;
    //uid名称

    public MaterialInfoBean(String tit, String des, String logo, String img, String adt, String aid, String uid, String pos) {
        // The constructor takes uid as its seventh argument and pos as its eighth, which is the
        // reverse of the order the fields are declared in, so callers must pass them in the
        // parameter order.
        this.tit = tit;
        this.des = des;
        this.logo = logo;
        this.img = img;
        this.adt = adt;
        this.aid = aid;
        this.uid = uid;
        this.pos = pos;
    }

    /**
     * Getters never return null, so an empty string can mean either unset or explicitly set to
     * null.
     */
    public String getAdt() {
        return adt == null ? "" : adt;
    }

    public String getAid() {
        return aid == null ? "" : aid;
    }

    public String getDes() {
        return des == null ? "" : des;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getLogo() {
        return logo == null ?"":logo;
    }

    public String getPos() {
        return pos == null ? "" : pos;
    }

    public String getTit() {
        return tit == null ? "" : tit;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void sendClick(){

    }

    public void sendExposure(){

    }

    public void setAdt(String adt) {
        this.adt = adt;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
