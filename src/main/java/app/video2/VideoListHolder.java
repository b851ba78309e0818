/*
 * Keeps a single shared VideoListHolder, built on the first getInstance call by the nested Holder
 * class's static initializer, and stores the video list given to setVideoList.
 */
package app.video2;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;

import java.util.ArrayList;

public class VideoListHolder {


    private ArrayList<VideoDetailBean> videoList;

    /**
     * 单例的静态内部类，延迟加载方式
     */
    private static class Holder {
        private static final VideoListHolder instance = new VideoListHolder();

        static VideoListHolder getInstance() {
            return instance;
        }
    }

    public static VideoListHolder getInstance() {
        return Holder.getInstance();
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setVideoList(ArrayList<VideoDetailBean> videoList) {
        this.videoList = videoList;
    }

}
