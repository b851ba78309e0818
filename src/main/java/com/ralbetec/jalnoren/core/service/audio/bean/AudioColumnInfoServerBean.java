/*
 * Holds a column's name, description, image and background image, plus its audio items as a list
 * of nested ListBean objects. Fields keep capitalised names such as Name, Info, Img and BgImg.
 * Setters assign values directly with no copying or validation, so a getter returns the same
 * object that was set.
 */
package com.ralbetec.jalnoren.core.service.audio.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

import java.util.List;

/**
 * 描述：栏目信息
 */
public class AudioColumnInfoServerBean extends BaseBean {

    private String Name;
    private String Info;
    private String Img;
    private String BgImg;
    private List<ListBean> list;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getBgImg() {
        return BgImg;
    }

    public void setBgImg(String bgImg) {
        BgImg = bgImg;
    }

    /**
     * Returns null until setList is called, so callers that iterate the list need a null check
     * first.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each item carries an int ID, a name, a play length kept as text, a download policy ID, a
     * rate key and a list of AudioDalroLiaBean entries. These have the same types as
     * AudioDetailBean's audioId, audioName, audioPlayLen, audioDownloadPolicyId,
     * audioDownloadRateKey and audioDalroLiaBeanList.
     */
    public static class ListBean extends BaseBean{

        private int ID;
        private String Name;
        private String PlayLen;
        private String DownloadPolicyID;
        private String DownloadRateKey;
        private List<AudioDalroLiaBean> PolicyList;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        /**
         * PlayLen is a String, not a number, so any arithmetic on it needs the caller to parse it
         * first.
         */
        public String getPlayLen() {
            return PlayLen;
        }

        public void setPlayLen(String playLen) {
            PlayLen = playLen;
        }

        public String getDownloadPolicyID() {
            return DownloadPolicyID;
        }

        public void setDownloadPolicyID(String downloadPolicyID) {
            DownloadPolicyID = downloadPolicyID;
        }

        public String getDownloadRateKey() {
            return DownloadRateKey;
        }

        public void setDownloadRateKey(String downloadRateKey) {
            DownloadRateKey = downloadRateKey;
        }

        public List<AudioDalroLiaBean> getPolicyList() {
            return PolicyList;
        }

        public void setPolicyList(List<AudioDalroLiaBean> policyList) {
            PolicyList = policyList;
        }

    }
}
