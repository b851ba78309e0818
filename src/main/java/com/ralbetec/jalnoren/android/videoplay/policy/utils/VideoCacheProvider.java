/*
 * Serves the play-mode policy module's video-cache lookups through ARouter by forwarding each call
 * to the VideoCacheManager or VideoCacheDao singletons. It keeps no state of its own and init does
 * nothing, so calls need no setup order.
 */
package com.ralbetec.jalnoren.android.videoplay.policy.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoCacheBean;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IVideoCacheHelperProvider;

import java.util.List;

import app.videocache2.VideoCacheDao;
import app.videocache2.VideoCacheManager;

@Route(path = "/policy/videocachehelper/provider")
public class VideoCacheProvider implements IVideoCacheHelperProvider {

    @Override
    public List<VideoCacheBean> getVideoCacheBeanListOrderByNo(int albumId) {
        // Returns the manager's uncopied beans for the whole album; the overload below narrows
        // them to one appCode.
        return VideoCacheManager.getInstance().getUncopiedBeansForAlbum(albumId);
    }

    @Override
    public List<VideoCacheBean> getVideoCacheBeanListOrderByNo(int albumId, String appCode) {
        return VideoCacheManager.getInstance().getUncopiedBeans(albumId, appCode);
    }

    @Override
    public VideoCacheBean getVideoCacheBean(int albumId, int videoId, String appCode) {
        // The manager lookup is keyed by albumId and appCode.
        return VideoCacheManager.getInstance().getValidBean(albumId, appCode);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void saveVideoCacheBean(VideoCacheBean dto) {
        VideoCacheManager.getInstance().saveBestBean(dto);
    }

    @Override
    public void updateVideoCacheAlbumBeanByFree(int albumId) {
        VideoCacheDao.getInstance().clearAlbumPriceDefault(albumId);
    }
}
