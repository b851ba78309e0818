/*
 * Drives the album screen. It picks the list or loading view from whether AlbumBiz already holds
 * cached data, requests fresh albums, and switches the view on the result. The view is moved to
 * the list or error state only when nothing was cached, so a cached list stays on screen during
 * and after the request.
 */
package com.jalnoren.plugin.ott.presenter;

import android.text.TextUtils;

import com.jalnoren.plugin.ott.bean.AlbumBean;
import com.jalnoren.plugin.ott.biz.AlbumBiz;
import com.jalnoren.plugin.ott.biz.IAlbumBiz;
import com.jalnoren.plugin.ott.view.IAlbumView;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.downloadutils.BBCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 专辑
 */
public class AlbumPresenter {

    private IAlbumView albumView;
    private IAlbumBiz albumBiz;

    public AlbumPresenter(IAlbumView albumView) {
        this.albumView = albumView;
        albumBiz = new AlbumBiz();
    }

    /**
     * 分2种情况，本地有数据和本地无数据
     * 本地有有数据，则显示出的是列表，请求过程中就不显示loading了
     * 本地无数据，则显示loading
     * 加载完成后，分2种情况
     * 1、成功。(1)显示列表(2)显示失败
     * 2、失败。(1)显示错误(2)什么都不会(3)显示列表
     */
    public void loadAlbum() {
        //本地是否有数据
        boolean hasLocalData = albumBiz.getListData() != null;
        //显示界面
        if (hasLocalData) {
            albumView.showList();
        } else {
            albumView.showLoading();
        }
        albumBiz.loadAlbums(new BBCallback<AlbumBean>() {
            @Override
            protected void onSuccess(Call<AlbumBean> call, Response<AlbumBean> response) {
                // Any status other than "1" is routed to onFail, so it is handled like a failed
                // request.
                if (TextUtils.equals(response.body().getStatus(), "1")) {//专辑
                    //保存数据
                    albumBiz.loadAlbumsSuccess(response.body().getData());
                    //显示列表
                    if (!hasLocalData) {
                        albumView.showList();
                    }
                } else {
                    onFail("");
                }
            }

            @Override
            protected void onFail(String msg) {
                if (!hasLocalData) {
                    albumView.showError();
                }
            }
        });
    }

    public List<AlbumBean.AlbumItemBean> getListData() {
        return albumBiz.getListData();
    }

    public void reload() {
        // Without an active network the view only shows its no-network tip, and no request is
        // made.
        if (!NetUtil.isNetActive()) {
            albumView.noWifiTip();
        } else {
            loadAlbum();
        }
    }
}
