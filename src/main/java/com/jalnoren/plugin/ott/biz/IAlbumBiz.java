/*
 * Contract for loading albums from the network, storing a successful result and reading the
 * current list.
 */
package com.jalnoren.plugin.ott.biz;

import com.jalnoren.plugin.ott.bean.AlbumBean;
import com.jalnoren.utils.downloadutils.BBCallback;

import java.util.List;

public interface IAlbumBiz {

    void loadAlbums(BBCallback<AlbumBean> callback);

    void loadAlbumsSuccess(List<AlbumBean.AlbumItemBean> data);

    List<AlbumBean.AlbumItemBean> getListData();

}
