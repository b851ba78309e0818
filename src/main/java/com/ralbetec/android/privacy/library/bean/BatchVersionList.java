/*
 * Holds, as a mutable bean with no checks, a list of entries that each pair an article type and an
 * id with the version string fetched last time; @Keep stops code shrinking from stripping or
 * renaming the class and its members.
 */
package com.ralbetec.android.privacy.library.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 用以标记今后再次拉取协议时的入参 updateVerList 结构
 *
 * */
@Keep
public class BatchVersionList {

    /**
     * Null until set; the getter and setter pass the same list reference through, so edits from
     * either side show in both.
     */
    private List<BatchVersionBean> updateVerList;

    public List<BatchVersionBean> getUpdateVerList() {
        return updateVerList;
    }

    public void setUpdateVerList(List<BatchVersionBean> updateVerList) {
        this.updateVerList = updateVerList;
    }

    public static class BatchVersionBean {
        /**
         * 文章类型
         */
        private int articleType;

        /**
         * 协议表现类型
         */
        private int id;

        /**
         * 上次获取的协议版本号
         */
        private String updateVer;

        public int getArticleType() {
            return articleType;
        }

        public int getId() {
            return id;
        }

        public String getUpdateVer() {
            return updateVer;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdateVer(String updateVer) {
            this.updateVer = updateVer;
        }
    }

}
