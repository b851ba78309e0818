/*
 * Cache access by album and video id plus an app code, two list queries by album that differ only
 * in the added app code, a save of one bean, and an album-wide update that takes only the album
 * id.
 */
package com.ralbetec.android.business1.playmodepolicy.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheBean;

import java.util.List;

/**
 * The play cache as the play policy reaches it (route /policy/videocachehelper/provider).
 * Reached through ARouter at /policy/videocachehelper/provider.
 */
public interface IVideoCacheHelperProvider extends IProvider {

    VideoCacheBean getVideoCacheBean(int albumId, int videoId, String appCode);

    List<VideoCacheBean> getVideoCacheBeanListOrderByNo(int albumId);

    List<VideoCacheBean> getVideoCacheBeanListOrderByNo(int albumId, String appCode);

    void saveVideoCacheBean(VideoCacheBean dto);

    void updateVideoCacheAlbumBeanByFree(int albumId);
}
