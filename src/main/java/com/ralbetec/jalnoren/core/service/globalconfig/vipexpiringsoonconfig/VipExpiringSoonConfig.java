/*
 * Wraps a list of VipExpiringSoonChildConfig entries, each with a start and end time, a title,
 * content text, an audio value and an int position. isEnableTime tells whether the current clock
 * falls inside one entry's window. The child is an inner, non-static class, so each child instance
 * keeps a reference to an enclosing VipExpiringSoonConfig.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.vipexpiringsoonconfig;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.mvp.BaseModel;

import java.util.List;

public class VipExpiringSoonConfig extends BaseModel {


    /**
     * Null until set or filled from input; getList returns it as stored.
     */
    private List<VipExpiringSoonChildConfig> list;

    public class VipExpiringSoonChildConfig extends BaseModel{

        private long startTime;
        private long endTime;
        private String title;
        private String content;
        private String audio;
        /**
         * Gson reads and writes this field under the JSON key "url", not "position", and expects a
         * number there.
         */
        @SerializedName(value = "url")
        private int position;

        /**
         * 判断是否可用
         */
        public boolean isEnableTime() {
            // Both bounds are inclusive and use the same millisecond clock: with startTime 1000
            // and endTime 2000, a clock of 2000 gives true and 2001 gives false. Unset times of 0
            // and 0 give false for any current time.
            return System.currentTimeMillis() >= getStartTime() && System.currentTimeMillis() <= getEndTime();
        }

        public String getAudio() {
            return audio;
        }

        public String getContent() {
            return content;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getPosition() {
            return position;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "VipExpiringSoonChildConfig{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", audio='" + audio + '\'' +
                    ", position='" + position + '\'' +
                    '}';
        }


    }
    public List<VipExpiringSoonChildConfig> getList() {
        return list;
    }

    public void setList(List<VipExpiringSoonChildConfig> list) {
        this.list = list;
    }
}
