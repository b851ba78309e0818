/*
 * Drives the video page for one album. It shows the cached video list or a loading view, refreshes
 * the list through VideoBiz, and plays items by position. Playback first checks the download
 * manager for a local copy. Otherwise it resolves an online address through the VCOP client on a
 * background thread, then starts a download of that address and plays it online. View updates from
 * that thread are posted through UIUtil.postTaskSafely.
 */
package com.jalnoren.plugin.ott.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.plugin.ott.bean.VideoListBean;
import com.jalnoren.plugin.ott.biz.IVideoBiz;
import com.jalnoren.plugin.ott.biz.VideoBiz;
import com.jalnoren.plugin.ott.view.IVideoView;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.google.gson.Gson;
import com.iqiyi.sdk.android.vcop.api.DataRate;
import com.iqiyi.sdk.android.vcop.api.ReturnCode;
import com.iqiyi.sdk.android.vcop.api.VCOPClient;
import com.squareup.okhttp.HttpUrl;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 加载Url前 1、看本地是否有缓存 （为了网络没加载到数据时，点击列表可以播放） 2、加载Url
 */
public class VideoPresenter {

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    private IVideoBiz videoBiz;
    private IVideoView videoView;
    private Gson gson;

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    private VCOPClient vCOPClient;

    /**
     * The client is built on first use with the app key and secret and then reused, so each
     * loadIqyUrl call authorizes and fetches through the same instance.
     */
    private VCOPClient getVCOPClient() {
        if (vCOPClient == null) {
            vCOPClient = new VCOPClient(APP_KEY, APP_SECRET, null);
        }
        return vCOPClient;
    }

    public VideoPresenter(IVideoView videoView, String albumId) {
        this.videoView = videoView;
        videoBiz = new VideoBiz(albumId);
    }

    /**
     * 加载视频列表 分三种状态
     * 1、本地有数据时
     * (1)显示列表,播放视频
     * 2、本地无数据时
     * (1)显示loading
     * 3、服务器加载完成后（获取到数据后）
     */
    public void loadVideoList() {
        //本地是否有数据
        boolean hasLocalData = videoBiz.getListData() != null;
        // With a cached list, the view plays the last saved position before the server answers.
        // getLastPlayIndex returns 0 when that position is outside the list.
        if (hasLocalData) {
            videoView.showList();
            videoView.playVideoByIndex(videoBiz.getLastPlayIndex());
        } else {
            videoView.showLoading();
        }
        videoBiz.loadVideoList(new BBCallback<VideoListBean>() {
            @Override
            protected void onSuccess(Call<VideoListBean> call, Response<VideoListBean> response) {
                // A status other than "1" is passed to onFail, so the view shows the no-network
                // tip only when nothing was cached.
                if (TextUtils.equals(response.body().getStatus(), "1")) {//视频列表
                    videoBiz.loadListSuccess(response.body().getData());
                    //显示列表
                    if (!hasLocalData) {
                        videoView.showList();
                        // getLastPlayIndex runs after loadListSuccess has filled the list, so the
                        // saved position is checked against the fresh data.
                        videoView.playVideoByIndex(videoBiz.getLastPlayIndex());
                    }
                } else {
                    onFail("");
                }

            }

            @Override
            protected void onFail(String msg) {
                if (!hasLocalData) {
                    videoView.showNoNetTip();
                }
            }
        });
    }

    /**
     * 播放页面的播放
     * 1、显示loading
     * 2、有本地缓存则播放本地，否则在线播放
     * 3、显示错误，网络问题可以重新连接
     */
    public void playByIndex(int index) {
        // The index is saved before the item is read, so it is stored even when the item has no
        // iqyid. getListData() must be non-null here and must contain index.
        videoView.showLoading();
        videoBiz.saveLastPlayIndex(index);
        String iqyId = videoBiz.getListData().get(index).getIqyid();
        //看是否有iqyId
        if (TextUtils.isEmpty(iqyId)) {
            videoView.showWebError();
        } else {//播放有Id，看本地是否缓存了
            // The lookup passes a null url with the iqyid. loadIqyUrl later asks for the same
            // iqyid again with the resolved address before downloading.
            DownloadInfo info = DownloadManager.get().getIqyMvInfo(null, iqyId);
            if (info.state == 5) {//本地已缓存，播放本地
                String url = info.path + info.fileType;
                videoView.playLocal(url);
            } else {//没有缓存，播放在线
                // Only the online branch needs the network, because a cached file plays without
                // it.
                if (!NetUtil.isNetActive()) {
                    LogUtil.t("can't NetUse");
                    videoView.showNoNetTip();
                } else {
                    loadIqyUrl(iqyId);
                }
            }
        }
    }

    /**
     * With no list yet, the whole list is requested again. Otherwise the item at curPlay is
     * replayed, which checks the local cache again before going online.
     */
    public void reload(int curPlay) {
        if (!NetUtil.isNetActive()) {
            videoView.doNoNetTip();
        } else {
            if (getListData() == null) {
                loadVideoList();
            } else {
                playByIndex(curPlay);
            }
        }
    }

    /**
     * 联网加载地址，根据iqyid
     */
    private void loadIqyUrl(final String iqyId) {
        // The VCOP calls return their results directly, so they run on a new thread. Each outcome
        // is handed back through UIUtil.postTaskSafely before the view is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("ContentValues", "get-iqy_url");
                try {
                    // Authorization is requested on every call before asking for the video
                    // address. A failed authorization shows the web error.
                    ReturnCode newRt = getVCOPClient().authorize();
                    if (newRt.isSuccess()) {//授权
                        Map<String, Object> res = getVCOPClient().getVideoVirtualUrl(iqyId, DataRate.MOBILE_MP4_SMOOTH);
                        ReturnCode newRc = (ReturnCode) res.get("return_code");
                        if (newRc != null && newRc.isSuccess()) {//获取成功
                            // Maps a format name to a map from rate key to address. A missing mp4
                            // entry throws further down and ends in the catch, which shows the web
                            // error.
                            Map<String, Map<String, String>> url = (Map<String, Map<String, String>>) res.get("url");
                            //按 96、3、2、1 的顺序取第一个非空地址
                            String vurl = url.get("mp4").get("96");
                            if (TextUtils.isEmpty(vurl)) {
                                vurl = url.get("mp4").get("3");
                                if (TextUtils.isEmpty(vurl)) {
                                    vurl = url.get("mp4").get("2");
                                    if (TextUtils.isEmpty(vurl)) {
                                        vurl = url.get("mp4").get("1");
                                    }
                                }
                            }
                            //virtual转真实
                            final String realUrl = getVCOPClient().virtualUrlToRealUrl(vurl);
                            // The address is used only if it is non-empty and HttpUrl can parse it
                            // as an http or https URL.
                            if (!TextUtils.isEmpty(realUrl) && HttpUrl.parse(realUrl) != null) {
                                UIUtil.postTaskSafely(new Runnable() {
                                    @Override
                                    public void run() {
                                        //下载视频并在线播放
                                        DownloadInfo info = DownloadManager.get().getIqyMvInfo(realUrl, iqyId);
                                        // The record fetched with the real address is downloaded
                                        // while the same address plays online.
                                        DownloadManager.get().downloadVideo(info);
                                        videoView.playOlUrl(realUrl);
                                    }
                                });
                            } else {//没有播放地址
                                UIUtil.postTaskSafely(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoView.showWebError();
                                    }
                                });
                            }
                        } else {//两种情况  网络异常   IqyId有误
                            // A missing or unsuccessful return code shows the no-network tip
                            // rather than the web error.
                            Log.e("ContentValues", "网络异常或者IqyId有误");
                            UIUtil.postTaskSafely(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.showNoNetTip();
                                }
                            });
                        }
                    } else {//请求授权失败
                        UIUtil.postTaskSafely(new Runnable() {
                            @Override
                            public void run() {
                                videoView.showWebError();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception during authorization, lookup or conversion shows the web
                    // error, including a failed cast of the result map.
                    LogUtil.t("爱奇艺接口异常:");
                    UIUtil.postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            videoView.showWebError();
                        }
                    });
                }
            }
        }).start();
    }

    public List<VideoListBean.VideoItemBean> getListData() {
        return videoBiz.getListData();
    }
}
