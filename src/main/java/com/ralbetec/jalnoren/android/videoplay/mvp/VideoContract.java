package com.ralbetec.jalnoren.android.videoplay.mvp;

import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

public class VideoContract {
    public interface VideoView extends IView {
        void showAlbumDetail(VideoAlbumDetailBean videoAlbumDetailBean);
        void dismissLoading();
    }

    public interface Presenter extends IPresenter<VideoView> {
        void loadAlbumDetail(int albumId);
    }
}
