/*
 * Caches one album's video list and its last played position in shared preferences, using keys
 * that append the album id to a fixed prefix. The constructor restores a saved JSON list,
 * loadVideoList posts the album id to the server, and loadListSuccess writes the new list back to
 * storage.
 */
package com.jalnoren.plugin.ott.biz;

import android.text.TextUtils;

import com.jalnoren.plugin.ott.bean.VideoListBean;
import com.jalnoren.plugin.ott.util.OTTManager;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VideoBiz implements IVideoBiz {

    private String albumId;
    private List<VideoListBean.VideoItemBean> listData;
    private Gson gson;

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * With albumId "12" the key is ALBUM_VIDEO12, so each album keeps its own saved list.
     */
    private String getAlbumVideoKey() {
        return "ALBUM_VIDEO" + albumId;
    }

    private String getVideoIndexKey() {
        return "VIDEO_INDEX" + albumId;
    }

    public VideoBiz(String albumId) {
        this.albumId = albumId;
        String listJson = SpUtil.getString(getAlbumVideoKey(), "");
        if (!TextUtils.isEmpty(listJson)) {
            LogUtil.t(listJson);
            listData = getGson().fromJson(listJson, new TypeToken<List<VideoListBean.VideoItemBean>>() {
            }.getType());
        }
    }

    @Override
    public List<VideoListBean.VideoItemBean> getListData() {
        return listData;
    }

    @Override
    public void loadVideoList(BBCallback<VideoListBean> callback) {
        OTTManager.get().postVideoList(UrlUtil.getOTTVideoList(), albumId).enqueue(callback);
    }

    @Override
    public void loadListSuccess(List<VideoListBean.VideoItemBean> data) {
        SpUtil.putString(getAlbumVideoKey(), getGson().toJson(data));
        // The in-memory list is set only when none was restored. A list already read from storage
        // stays in use until a new VideoBiz is built.
        if (listData == null) {
            listData = data;
        }
    }

    @Override
    public int getLastPlayIndex() {
        // A saved index of 7 with five items falls back to 0. If listData is null, size() throws
        // and the catch also returns 0.
        try {
            int lastIndex = SpUtil.getInt(getVideoIndexKey(), 0);
            if (lastIndex < listData.size()) {
                return lastIndex;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void saveLastPlayIndex(int index) {
        SpUtil.putInt(getVideoIndexKey(), index);
    }
}
