/*
 * Holds the album list reply: a status text and the albums, each with an id, name, image, note and
 * a list of name tags that carry a colour.
 */
package com.jalnoren.plugin.ott.bean;

import java.util.List;

/**
 * 专辑列表接口返回，status 为 "1" 时成功
 */
public class AlbumBean {

    private String status;
    /**
     * Stays null when it is never filled, so a reply without data leaves it null.
     */
    private List<AlbumItemBean> data;

    public String getStatus() {
        return status;
    }

    public List<AlbumItemBean> getData() {
        return data;
    }

    public static class AlbumItemBean {
        private String id;
        private String name;
        private String img;
        private String note;
        /**
         * May be null as well; each tag keeps its colour as text.
         */
        private List<TagBean> tag;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getNote() {
            return note;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public static class TagBean {
            private String name;
            private String color;

            public String getName() {
                return name;
            }

            public String getColor() {
                return color;
            }
        }
    }
}
