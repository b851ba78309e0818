/*
 * Sets up a DRM runtime and records the outcome, then for each video runs a background task that
 * passes the decoded token or the content id to the runtime. After that it opens the stream
 * through a shared playlist proxy and starts or switches playback. State is shared through static
 * fields: initRuntime records success or its error, DRMTask checks that first, and one
 * PlaylistProxy is kept across tasks. Most failures and the success path send a report as a local
 * broadcast built by sendDrmReport. initRuntime must run before any DRMTask, or every task stops
 * at its first check.
 */
package com.rallerel.player.drm;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.global.ReportParamsManager;
import com.rallerel.imgo.global.SessionManager;
import com.rallerel.imgo.log.workflow.LogWorkFlow;
import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.imgo.util.DateUtil;
import com.rallerel.imgo.util.LogUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.rallerel.imgo.util.StringUtils;
import com.rallerel.media.report.ReportParams;
import com.rallerel.player.base.mvp.BasePlayerPresenter;
import com.rallerel.player.vod.mvp.VodPlayerPresenter;
import com.rallerel.player.widget.ImgoPlayer;
import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.Runtime;
import com.intertrust.wasabi.media.PlaylistProxy;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.UUID;

/**
 * Drm功能管理类
 */
public class DrmManager {

    private static final String TAG = DrmManager.class.getSimpleName();

    private static DrmManager instance;
    /**
     * Set true only by a successful initRuntime and never cleared; every DRMTask returns false
     * until it is true.
     */
    private static boolean isInit;
    /**
     * Filled from the ErrorCodeException when initRuntime fails; empty strings until then.
     */
    private static String initErrorCode = "";
    private static String initErrorMsg = "";
    /**
     * Created by the first DRMTask whose onPostExecute gets past its checks, and reused by every
     * later task.
     */
    private static PlaylistProxy sharedPlaylistProxy;

    public static DrmManager getInstance() {
        if (instance == null) {
            synchronized (DrmManager.class) {
                if (instance == null) {
                    instance = new DrmManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化drm运行环境，失败时记录错误码和错误信息
     */
    public void initRuntime() {
        try {
            BaseApplication.getContext();
            // The runtime is given a private app directory (mode 0 is Context.MODE_PRIVATE);
            // getDir creates it if it does not exist.
            Runtime.a(BaseApplication.getContext().getDir("wasabi", 0).getAbsolutePath());
            isInit = true;
            LogUtil.i(TAG, "drm runtime initialization successful");
        } catch (ErrorCodeException e) {
            e.printStackTrace();
            initErrorCode = String.valueOf(e.getErrorCode());
            initErrorMsg = e.getLocalizedMessage();
            LogUtil.e(TAG, "drm runtime initialization error: " + e.getLocalizedMessage());
        }
    }

    /**
     * setAsync, setSrc and setDst must be called before execute; src and dst are read only in
     * async mode, for changeSourceAsync. Only a weak reference to the presenter is held until
     * doInBackground confirms it is alive, so a pending task does not keep it from being
     * collected.
     */
    public static class DRMTask extends AsyncTask<Void, String, Boolean> {
        private BasePlayerPresenter presenter;
        private WeakReference<BasePlayerPresenter> presenterRef;
        private boolean isAsync;
        private VodPlayerPresenter vodPresenter;
        private int src;
        private int dst;

        public void setAsync(boolean async) {
            isAsync = async;
        }

        public void setSrc(int src) {
            this.src = src;
        }

        public void setDst(int dst) {
            this.dst = dst;
        }

        public DRMTask(BasePlayerPresenter basePlayerPresenter) {
            presenterRef = new WeakReference<>(basePlayerPresenter);
        }


        /**
         * Runs off the main thread and returns true only when the final runtime call on the token
         * or content id succeeds. Each false path calls publishProgress first, passing the
         * ErrorCodeException code when one was thrown and "0" otherwise.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            if (!isInit) {
                LogUtil.e(TAG, "drm runtime initialization failed");
                publishProgress("0");
                sendDrmReport(vodPresenter, initErrorCode, initErrorMsg);
                return false;
            }

            // A collected or destroyed presenter, or one that is not a VodPlayerPresenter, ends
            // the task here without sending a report.
            if (presenterRef == null) {
                publishProgress("0");
                return false;
            }
            presenter = presenterRef.get();
            if (presenter == null || presenter.isDestroyed()) {
                publishProgress("0");
                return false;
            }

            if (!(presenter instanceof VodPlayerPresenter)) {
                publishProgress("0");
                return false;
            }

            vodPresenter = (VodPlayerPresenter) presenter;


            final String drmToken;
            try {
                // The token is URL-decoded as UTF-8 before use; an empty decoded token is reported
                // with an empty error code.
                drmToken = URLDecoder.decode(presenter.getModel().getDrmToken(), "UTF-8");
                if (TextUtils.isEmpty(drmToken)) {
                    LogUtil.e(TAG, "drm error: token null");
                    publishProgress("0");
                    sendDrmReport(vodPresenter,"", "drm error: token null");
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "drm error: decode token error");
                publishProgress("0");
                sendDrmReport(vodPresenter,"", e.getLocalizedMessage());
                return false;
            }

            // When Runtime.a() returns false, Runtime.b() is called before any token or content-id
            // work. An ErrorCodeException here reports its own code, and any other exception
            // reports an empty code.
            try {
                if (!Runtime.a()) {
                    Runtime.b();
                    LogUtil.i(TAG, "drm personalize successful");
                }
            } catch (ErrorCodeException e) {
                e.printStackTrace();
                LogUtil.i(TAG, "drm error: "+e.getLocalizedMessage());
                publishProgress(String.valueOf(e.getErrorCode()));
                sendDrmReport(vodPresenter, String.valueOf(e.getErrorCode()), e.getLocalizedMessage());
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, "drm error: " +e.getLocalizedMessage());
                publishProgress("0");
                sendDrmReport(vodPresenter,"", e.getLocalizedMessage());
                return false;
            }


            // The content id decides the next call: empty or null sends the decoded token to
            // Runtime.c, and otherwise the id goes to Runtime.d first.
            final String cidUrl = presenter.getModel().getDrmCid();

            if (TextUtils.isEmpty(cidUrl)) {
                LogUtil.i(TAG, "drm cid null");
                try {
                    Runtime.c(drmToken);
                    LogUtil.i(TAG, "drm get license successful");
                    return true;
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "drm error: " + e.getLocalizedMessage());
                    publishProgress(String.valueOf(e.getErrorCode()));
                    sendDrmReport(vodPresenter, String.valueOf(e.getErrorCode()), e.getLocalizedMessage());
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "drm error: " + e.getLocalizedMessage());
                    publishProgress("0");
                    sendDrmReport(vodPresenter, "", e.getLocalizedMessage());
                    return false;
                }
            }

            try {
                Runtime.d(cidUrl);
                LogUtil.i(TAG, "drm checklicense successful");
                return true;
            } catch (NullPointerException e) {
                e.printStackTrace();
                publishProgress("0");
                sendDrmReport(vodPresenter, "", "drm error: checklicense cid null");
                return false;
            } catch (ErrorCodeException e) {
                // 校验license失败时重新获取license
                try {
                    // If this fallback succeeds, the task returns true and the first error is
                    // neither logged nor reported; if it fails, only the fallback's error is
                    // reported.
                    Runtime.c(drmToken);
                    LogUtil.i(TAG, "drm get license successful");
                    return true;
                } catch (ErrorCodeException e1) {
                    e1.printStackTrace();
                    LogUtil.i(TAG, "drm error: " + e1.getLocalizedMessage());
                    publishProgress(String.valueOf(e1.getErrorCode()));
                    sendDrmReport(vodPresenter, String.valueOf(e1.getErrorCode()), e1.getLocalizedMessage());
                    return false;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LogUtil.i(TAG, "drm error: " + e1.getLocalizedMessage());
                    publishProgress("0");
                    sendDrmReport(vodPresenter, "", e1.getLocalizedMessage());
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, "drm error: " + e.getLocalizedMessage());
                publishProgress("0");
                sendDrmReport(vodPresenter, "", e.getLocalizedMessage());
                return false;
            }

        }

        /**
         * Runs on the main thread after each publishProgress; it returns when the presenter was
         * never taken or is destroyed, and otherwise only calls getView.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            if (presenter == null || presenter.isDestroyed()) {
                return;
            }
            presenter.getView();
        }

        /**
         * Runs on the main thread; a false result, or a presenter destroyed while the task ran,
         * ends here without touching the player.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                return;
            }
            if (presenter == null || presenter.isDestroyed()) {
                return;
            }

            String drmUrl = presenter.getModel().getVideoUrl();
            String cdnUrl = presenter.getModel().getTargetVideoProxyUrl();

            // The proxy is stored in the shared field only after its setup call returns, so if
            // that call throws, the next task creates and sets up a fresh one.
            PlaylistProxy playlistProxy = sharedPlaylistProxy;
            try {
                if (playlistProxy == null) {
                    playlistProxy = new PlaylistProxy();
                    playlistProxy.a();
                    sharedPlaylistProxy = playlistProxy;
                }

                PlaylistProxy.a options = new PlaylistProxy.a();
                // This is the standard HLS playlist MIME type, matching the HLS source type passed
                // below.
                options.a = "application/vnd.apple.mpegurl";

                String playUrl;

                // Async mode opens the target proxy URL and calls changeSourceAsync with 0, src
                // and dst. Otherwise it opens the model's video URL and calls startPlayer with
                // both the original URL and the proxied one.
                if (isAsync) {
                    playUrl = playlistProxy.a(cdnUrl, PlaylistProxy.MediaSourceType.HLS, options);
                } else {
                    playUrl = playlistProxy.a(drmUrl, PlaylistProxy.MediaSourceType.HLS, options);
                }

                // The success report uses error code "0" and goes out before the player is
                // fetched, so it is sent even when getVideoPlayer returns null.
                sendDrmReport(vodPresenter,"0", "");

                ReportParams reportParams = presenter.getVideoReportParams();
                if (reportParams != null) {
                    reportParams.setProxyType(ReportParams.ProxyType.NOPROXY_DRM);
                }

                ImgoPlayer player = presenter.getVideoPlayer();
                if (player != null) {
                    player.setReportParams(reportParams);

                    if (isAsync) {
                        player.changeSourceAsync(playUrl, 0, src, dst);
                    } else {
                        player.startPlayer(presenter.getModel().getVideoName(), drmUrl, playUrl, presenter.getModel().getVideoId());
                    }
                }

                LogWorkFlow.e(presenter.getLogFlowType(), getClass().getName(), StringUtils.combineMsg("startPlayVideo", "name:" + presenter.getModel().getVideoName() + ",url:" + presenter.getModel().getVideoUrl() + ",drmProxyUrl:" + playUrl + ",videoId:" + presenter.getModel().getVideoId()));
            } catch (ErrorCodeException e) {
                LogUtil.e(TAG, "drm error: " + e.getLocalizedMessage());
                e.printStackTrace();
                presenter.getView();
                sendDrmReport(vodPresenter, String.valueOf(e.getErrorCode()), e.getLocalizedMessage());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, "drm error: " + e.getLocalizedMessage());
                presenter.getView();
            }
        }
    }


    private static final String REPORT_BROADCAST_NAME = "com.cyvenor.bigdata.action.DRM_EVENT";

    /**
     * Sends nothing when the presenter or its model is missing. Otherwise it gathers device,
     * network, user and playback fields as string pairs, taking ec and em from the arguments ("0"
     * and empty mark success). It sends them as a HashMap extra in a local broadcast, so only
     * receivers in this process registered for the action get it.
     */
    private static void sendDrmReport(VodPlayerPresenter vodPresenter,String errorCode, String errorMsg) {
        if (vodPresenter == null || vodPresenter.getModel() == null) {
            return;
        }

        Intent intent = new Intent(REPORT_BROADCAST_NAME);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("time", DateUtil.getTimeSFMNone(System.currentTimeMillis()));//采集时间
        params.put("guid", AppBaseInfoUtil.getGUID());
        params.put("did", AppBaseInfoUtil.getDeviceId());//设备id
        params.put("uuid", AppBaseInfoUtil.getUUId());
        params.put("sid", getSid());//播放sid
        params.put("net", String.valueOf(NetworkUtil.getNetwork()));//网络
        params.put("isdebug", String.valueOf((PreferencesUtil.getBoolean("TAG_D", false) ? 1 :                   0)));
        params.put("mf", AppBaseInfoUtil.getMf());//机型品牌
        params.put("mod", AppBaseInfoUtil.getModel());//手机机型
        params.put("sver", AppBaseInfoUtil.getOsVersionWithAphone());//系统版本
        params.put("aver", AppBaseInfoUtil.getVersionNameByTablet());
        params.put("gps", PreferencesUtil.getString("PREF_GPS_MSG", ""));//地理位置
        params.put("ch", AppBaseInfoUtil.getChannel());
        params.put("imei", AppBaseInfoUtil.getImei());
        params.put("mac", AppBaseInfoUtil.getMacAddress());
        params.put("bdsv", AppBaseInfoUtil.getBDSV());
        params.put("uvip", String.valueOf((SessionManager.isUserVIP() ? 1 : 0)));//是否是付费用户 1是。0不是
        params.put("rdc", PreferencesUtil.getString("pref_key_rdc", ""));
        params.put("rch", PreferencesUtil.getString("pref_key_rch", ""));
        params.put("act", "drm");
        params.put("def", String.valueOf(vodPresenter.getModel().getCurrentDefinition()));//清晰度
        params.put("suuid", ReportParamsManager.getInstance().suuid);
        params.put("vid", ReportParamsManager.getInstance().videoid);//视频id
        params.put("plid", ReportParamsManager.getInstance().clipid);//分集id
        // retry carries the drmStatusReport counter, which is reset to 0 right after being copied,
        // so each report holds only what built up since the previous one.
        params.put("retry", String.valueOf(ReportParamsManager.getInstance().drmStatusReport));
        params.put("ec", errorCode);
        params.put("em", errorMsg);

        intent.putExtra("EVENT_DRM_PARAMS", params);
        ReportParamsManager.getInstance().drmStatusReport = 0;
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * Reuses pvSid when it is non-empty; otherwise it creates a random UUID and stores it back, so
     * later reports share that value.
     */
    private static String getSid() {
        String sid = ReportParamsManager.getInstance().pvSid;
        if (StringUtils.isEmpty(sid)) {
            sid = UUID.randomUUID().toString();
            ReportParamsManager.getInstance().pvSid = sid;
        }
        return sid;
    }
}
