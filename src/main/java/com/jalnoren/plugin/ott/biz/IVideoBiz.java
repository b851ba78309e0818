/*
 * Contract for an album's video list: remote loading, storing a successful result, reading the
 * list, and saving or reading the last played position.
 */
package com.jalnoren.plugin.ott.biz;

import com.jalnoren.plugin.ott.bean.VideoListBean;
import com.jalnoren.utils.downloadutils.BBCallback;

import java.util.List;

public interface IVideoBiz {

    List<VideoListBean.VideoItemBean> getListData();

    void loadVideoList(BBCallback<VideoListBean> callback);

    void loadListSuccess(List<VideoListBean.VideoItemBean> data);

    int getLastPlayIndex();

    void saveLastPlayIndex(int index);
}
