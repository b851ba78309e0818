package com.ralbetec.jalnoren.android.videoplay.mvp;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.core.mvp.IView;

import java.util.List;

public class VideoContract {
    public interface VideoView extends IView {
        void showAlbumDetail(VideoAlbumDetailBean videoAlbumDetailBean);
        void dismissLoading();
    }

    /**
     * The older play screen: the checks before and during play (0 watch time, 1/2 sleep time,
     * 3 network), the album's episodes, or the load failure.
     */
    public interface VideoPlayView extends IView {
        void onPlayCheck(int state);
        void showVideoList(VideoAlbumDetailBean detailBean);
        void showLoadFailed();
        void showContent();
    }

    /**
     * Loads the older play screen's album; the column, screen size, entry and push are the request's
     * context.
     */
    public interface VideoPlayPresenter extends com.ralbetec.jalnoren.core.mvp.IPresenter<VideoPlayView> {
        void loadAlbumDetail(int columnId, int topicId, int screenHeight, int screenWidth, String entryTag, long pushId);
    }

    /**
     * The play screen: the album with its first page, a further page of episodes, or the error.
     */
    public interface View extends IBaseView {
        void showAlbumInfo(VideoAlbumDetailBean albumDetailBean, boolean isCache);
        void showVideoListError();
        void showVideoList(int nextPageIndex, List<VideoDetailBean> data);
    }

    /**
     * Also the older OTT play screen's presenter (core MVP): loadAlbumDetail(albumId) answers its
     * VideoView with the album's first page.
     */
    public interface Presenter extends IPresenter<View>, com.ralbetec.jalnoren.core.mvp.IPresenter<VideoView> {
        void loadAlbumDetail(int albumId);

        void requestAlbumDetail(int albumId, int albumType, String albumName, int videoSort, int videoPageNo);
        void requestAlbumPage(int albumId, String albumName, int videoSort, int videoPageNo);
        void loadAlbumDetail(int albumId, int albumType, String albumName, int videoSort, int videoPageNo);
    }
}
