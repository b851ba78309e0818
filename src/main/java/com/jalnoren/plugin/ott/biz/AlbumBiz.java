/*
 * Keeps the album list in memory and in shared preferences under the key OTT_ALBUM. The
 * constructor restores a previously saved JSON list, loadAlbums starts the network request, and
 * loadAlbumsSuccess stores a fresh list in both places.
 */
package com.jalnoren.plugin.ott.biz;

import android.text.TextUtils;

import com.jalnoren.plugin.ott.bean.AlbumBean;
import com.jalnoren.plugin.ott.util.OTTManager;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AlbumBiz implements IAlbumBiz {

    private List<AlbumBean.AlbumItemBean> mData;
    private Gson gson;

    /**
     * Creates the Gson instance on first use and reuses it for both parsing and serializing.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public AlbumBiz() {
        String listJson = SpUtil.getString("OTT_ALBUM", "");
        // When nothing is saved, mData stays null, and callers read null as no local data.
        if (!TextUtils.isEmpty(listJson)) {
            LogUtil.t(listJson);
            mData = getGson().fromJson(listJson, new TypeToken<List<AlbumBean.AlbumItemBean>>() {
            }.getType());
        }
    }

    @Override
    public void loadAlbums(BBCallback<AlbumBean> callback) {
        OTTManager.get().getAlbum(UrlUtil.getOTTAlbums()).enqueue(callback);
    }

    @Override
    public void loadAlbumsSuccess(List<AlbumBean.AlbumItemBean> data) {
        mData = data;
        SpUtil.putString("OTT_ALBUM", getGson().toJson(data));
        if (mData == null) {
            mData = data;
        }
    }

    @Override
    public List<AlbumBean.AlbumItemBean> getListData() {
        return mData;
    }


}
