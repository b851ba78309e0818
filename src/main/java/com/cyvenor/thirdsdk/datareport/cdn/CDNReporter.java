/*
 * Turns player and URL-dispatch events into quality reports and a buffer heartbeat. Auth callbacks
 * send step 1 events, play-URL and router callbacks send step 2 events, and first-frame or
 * play-error callbacks send step 3 events, all through one shared QsEvent with a query-style
 * payload. The setters fill the shared state (trace id, cdnT, cdnA, definition, current URL
 * entities), and every send reads it at call time. getPlayUrlSuccess arms isDispatcherOk, and the
 * next first frame or error retry sends a single step 3 event and disarms it. The first frame also
 * starts a BufferHeartbeat, which stop, completion, background/resume and destroy callbacks stop,
 * rebuild or cancel.
 */
package com.cyvenor.thirdsdk.datareport.cdn;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.a_2;
import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.global.Constants;
import com.rallerel.imgo.net.entity.PlayerAuthDataEntity;
import com.rallerel.imgo.net.entity.PlayerAuthRequestInfo;
import com.rallerel.imgo.net.entity.PlayerAuthRouterEntity;
import com.rallerel.imgo.net.entity.PlayerRealUrlEntity;
import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.media.report.ReportParams;
import com.cyvenor.task.http.HttpFormatException;
import com.cyvenor.thirdsdk.datareport.data.MediaInfoReportData;
import com.cyvenor.thirdsdk.datareport.playerconfig.GlobalConfig;
import com.cyvenor.thirdsdk.datareport.util.StatisticsReport;
import com.cyvenor.thirdsdk.playcore.callback.ImgoPlayerReportInterface;
import com.cyvenor.thirdsdk.playcore.view.ImgoPlayerView;

import java.net.SocketTimeoutException;

/**
 * Values given to the setters persist until set again. The callbacks themselves change only
 * isDispatcherOk, isSendCdn2, isBackgound, curDomainIndx and the heartbeat flags.
 */
public class CDNReporter {
    public static final String ECODE_CDN2_EXCEPTION = "02.100001";// 播放失败
    public static final String ECODE_CDN2_INVALID_ENTITY = "02.100003";// 播放url实体无效
    /**
     * Starts true, which blocks the gated sendCdn2 overload. It must be set false for a step 2
     * report to go out, and that send sets it true again, so at most one gated report goes out per
     * reset.
     */
    protected boolean isSendCdn2 = true;// cdn2是否发送了
    protected String getUrlIpStr = "";// CDN2解析的ip
    protected String curDomain = "";// CDN2线路域
    protected int curDomainIndx = 0;// 第几个域
    protected int cdnA = 0;// cdnA
    /**
     * Default 1 matches the definition the explicit-route overloads fall back to when no router
     * entity is given.
     */
    protected int currentVideoDefinition = 1;// 当前播放清晰度
    /**
     * Passed unchanged as the third argument of every QsEvent send and to each new
     * BufferHeartbeat.
     */
    protected int cdnT = 0;
    protected ImgoPlayerReportInterface player;
    protected PlayerRealUrlEntity currentCDNUrl;
    protected String traceId;
    protected PlayerAuthDataEntity videoUrlData;
    protected PlayerAuthRequestInfo mPlayerAuthRequestInfo;
    protected boolean isBackgound = false; // 是否在后台显示
    /**
     * Set true by getPlayUrlSuccess (or setDispatcherOk). The first of onPlayRenderStart,
     * onErrorRetryNotLastOne or onErrorRetryLastOne to run afterwards sends one step 3 event and
     * clears it, so repeated frames or errors don't report again.
     */
    protected boolean isDispatcherOk = false;// 是否待发送cdn3
    /**
     * When true, the next first frame, or a resume from background, builds a fresh heartbeat. It
     * is cleared once one is playing and re-armed by stops and by last-retry errors after the
     * first frame.
     */
    protected boolean isFirstStart_bufferHeartbeat = true;
    protected boolean isFirstStart_ad_bufferHeartbeat = true;
    protected String playerType = "vod";
    protected PlayerAuthRouterEntity currentVideoUrlInfo;
    /**
     * Copied into each heartbeat when it is built; setNeedSendTick also updates the one already
     * running.
     */
    public boolean isNeedSendTick = false;
    private BufferHeartbeat bufferHeartbeat;
    /**
     * Appended raw right after the du value in every payload, so a non-empty value needs its own
     * leading '&' to form a separate field.
     */
    private String mExOtherString = "";
    /**
     * Handed to the heartbeat when it is built, when the tick flag changes and when it is stopped.
     */
    private String mBufferHeartbeatOtherString = "";
    /**
     * One sender shared by every report. setP2P is called just before each sendData so the flag
     * belongs to that event; the first-frame send passes the flag as an argument instead.
     */
    private QsEvent mQsEvent = QsEvent.createEvent(BaseApplication.getContext());

    public CDNReporter(ImgoPlayerReportInterface player) {
        this.player = player;
        isNeedSendTick = false;
    }

    public void setBackgound(boolean isBackgound) {
        this.isBackgound = isBackgound;
    }

    public void setDispatcherOk(boolean isDispatcherOk) {
        this.isDispatcherOk = isDispatcherOk;
    }

    public void setFirstStart_bufferHeartbeat(boolean isFirstStart_bufferHeartbeat) {
        this.isFirstStart_bufferHeartbeat = isFirstStart_bufferHeartbeat;
    }

    public void setFirstStart_ad_bufferHeartbeat(boolean isFirstStart_ad_bufferHeartbeat) {
        this.isFirstStart_ad_bufferHeartbeat = isFirstStart_ad_bufferHeartbeat;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setCurrentCDNUrl(PlayerRealUrlEntity currentCDNUrl) {
        this.currentCDNUrl = currentCDNUrl;
    }

    public void setCdnT(int cdnT) {
        this.cdnT = cdnT;
    }

    public void setCurrentVideoDefinition(int currentVideoDefinition) {
        this.currentVideoDefinition = currentVideoDefinition;
    }

    public void setCdnA(int cdnA) {
        this.cdnA = cdnA;
    }

    public int getCdnA() {
        return cdnA;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setVideoUrlData(PlayerAuthDataEntity videoUrlData) {
        this.videoUrlData = videoUrlData;
    }

    public void setPlayerAuthRequestInfo(PlayerAuthRequestInfo playerAuthRequestInfo) {
        this.mPlayerAuthRequestInfo = playerAuthRequestInfo;
    }

    public void setSendCdn2(boolean sendCdn2) {
        isSendCdn2 = sendCdn2;
    }

    public void setCurrentVideoUrlInfo(PlayerAuthRouterEntity currentVideoUrlInfo) {
        this.currentVideoUrlInfo = currentVideoUrlInfo;
    }

    public void setCurDomainIndx(int curDomainIndx) {
        this.curDomainIndx = curDomainIndx;
    }

    public void setCurDomain(String curDomain) {
        this.curDomain = curDomain;
    }

    public void setGetUrlIpStr(String getUrlIpStr) {
        this.getUrlIpStr = getUrlIpStr;
    }

    /**
     * 尝试上报播放器库与系统硬件均相关的非动态信息
     */
    protected void tryPostMediaInfo() {

        // Without a player there is no version or decode mode to key on, so nothing is checked or
        // posted.
        if (player == null) {
            return;
        }

        String version = player.getPlayerVersion();
        boolean isHardware = player.isHardware();

        // Concatenates device id, maker, model, OS version, app version, the fixed "2", player
        // version, the hardware flag and SDK level with no separators. For example, version "5.1",
        // hardware true and SDK 30 give a key ending in "25.1true30".
        StringBuilder mediaInfoKey = new StringBuilder();
        mediaInfoKey.append(AppBaseInfoUtil.getDeviceId()) //
                .append(AppBaseInfoUtil.getMf()) //
                .append(AppBaseInfoUtil.getModel()) //
                .append(AppBaseInfoUtil.getOsVersion()) //
                .append(AppBaseInfoUtil.getVersionName()) //
                .append("2") //
                .append(version) //
                .append(isHardware) //
                .append(Build.VERSION.SDK_INT);

        // A changed key opens the post flag kept in GlobalConfig. An unchanged key leaves the flag
        // as it was, so a flag opened elsewhere still triggers a post.
        if (!mediaInfoKey.toString().equals(GlobalConfig.MediaPlayerConfig.getMediaInfoConfig())) {
            GlobalConfig.MediaPlayerConfig.openMediaInfoPost(true);
        }

        // After posting, the key is stored and the flag closed, so the same configuration is
        // reported once until the key changes again.
        if (GlobalConfig.MediaPlayerConfig.isMediaInfoPostOpen()) {
            postMediaPlayerInfo();
            GlobalConfig.MediaPlayerConfig.setMediaInfoConfig(mediaInfoKey.toString());
            GlobalConfig.MediaPlayerConfig.openMediaInfoPost(false);
        }
    }

    /**
     * 上报播放器库与系统硬件均相关的非动态信息
     */
    protected void postMediaPlayerInfo() {

        if (player == null) {
            return;
        }

        // Hardware decoding reports is_soft 0, and software decoding reports 1.
        int isSoft = player.isHardware() ? 0 : 1;
        MediaInfoReportData reportData = new MediaInfoReportData();
        reportData.setMp_type("2");
        reportData.setMp_version(player.getPlayerVersion());
        reportData.setIs_soft(isSoft);
        reportData.setDecoder_type(ImgoPlayerView.getH264Decoder());
        reportData.setTime(String.valueOf(System.currentTimeMillis()));
        String report = a_2.toJSONString(reportData);
        StatisticsReport.getInstance().postMediaPlayerInfo(report);
    }

    protected int getPt() {
        // Resulting values: source module open with accurate seek gives 32, open without it gives
        // 30, closed with accurate seek gives 31, and closed without it or no player gives 4.
        int pt = 4;
        if (player != null) {
            if (player.isImgoSourceModuleOpen()) {
                if (player.isAccurateSeekEnable()) {
                    pt = 32;// 打开精准seek
                } else {
                    pt = 30;
                }
            } else {
                if (player.isAccurateSeekEnable()) {
                    pt = 31;// 打开精准seek
                }
            }
        }
        return pt;
    }

    public void setNeedSendTick(boolean needSendTick) {
        // Stored for heartbeats built later and pushed into the current one together with the
        // heartbeat extra string.
        this.isNeedSendTick = needSendTick;
        if (bufferHeartbeat != null) {
            bufferHeartbeat.isNeedSendTick = needSendTick;
            bufferHeartbeat.setExOtherString(mBufferHeartbeatOtherString);
        }
    }


    /**
     * 播放完成回调
     */
    public void onPlayCompletion() {
        // Stops the heartbeat, which re-arms the first-start flag, then cancels and drops it, so a
        // replay starts a new one at its next first frame.
        actStopPlay();
        resetBufferHB();
    }

    /**
     * 播放结束onPause
     */
    public void onPlayFinish() {
        // Stops the heartbeat but keeps the object and marks the player as backgrounded, which is
        // what lets onResume build a replacement.
        actStopPlay();
        setBackgound(true);
    }

    /**
     * 播放失败重试（未到最后）回调
     *
     * @param what  away错误码
     * @param extra away错误详细码
     */
    public void onErrorRetryNotLastOne(int what, int extra) {
        // Reports only if a dispatch succeeded since the last step 3 event. late is 0 because more
        // retries follow; what=1 and extra=2 give ec "3.1.2".
        if (isDispatcherOk) {
            sendCdn3(-1, "3." + what + "." + extra, 0);
            isDispatcherOk = false;
        }
    }

    /**
     * 播放失败重试（最后一次）回调
     *
     * @param what  away错误码
     * @param extra away错误详细码
     */
    public void onErrorRetryLastOne(int what, int extra, String info) {
        // 首帧后出错时发送错误帧心跳
        if (bufferHeartbeat != null && player != null && !player.isBeforeFirstFrame()) {
            // Runs only after the first frame has rendered. The heartbeat gets a 9-prefixed code
            // such as "9.1.2", is cancelled, and the flag is re-armed so the next first frame
            // starts a new one.
            bufferHeartbeat.error("9." + what + "." + extra);
            resetBufferHB();
            isFirstStart_bufferHeartbeat = true;
        }

        if (isDispatcherOk) {
            // late is 1 here, marking this step 3 failure as the final one.
            sendCdn3(-1, "3." + what + "." + extra, 1);
            isDispatcherOk = false;
        }
    }

    /**
     * 播放开始buf回调
     *
     * @param arg1 away-状态
     */
    public void onPlayStartBuffer(int arg1) {
        // arg1 of 1 marks the start of buffering. Buffering before the first frame is not counted
        // by the heartbeat.
        if (bufferHeartbeat != null && arg1 == 1 && player != null && !player.isBeforeFirstFrame()) {
            bufferHeartbeat.buffer();
        }
    }

    /**
     * 播放首帧回调
     */
    public void onPlayRenderStart(int width, int height) {
        if (isDispatcherOk) {// 收到首帧直接发
            // Defaults to software (1) when there is no player to ask.
            int isSoft = 1;
            if (player != null) {
                isSoft = player.isHardware() ? 0 : 1;
            }
            sendCdn3(1, isSoft);
            isDispatcherOk = false;
        }
        // Called on every render start but acts only while isFirstStart_bufferHeartbeat is set, so
        // a repeated render callback doesn't restart the heartbeat.
        createBufferHB();
        // Media info is considered only for on-demand playback; playerType defaults to "vod".
        if (playerType.equals("vod")) {
            tryPostMediaInfo();
        }
    }

    /**
     * 播放跳过ts分片
     *
     * @param what  away错误码
     * @param extra away错误详细码
     */
    public void onVideoTsSkip(String url, int what, int extra) {
        if (bufferHeartbeat != null) {
            // Uses the same 9-prefixed code form as the last-retry error, e.g. what=1, extra=2
            // gives "9.1.2".
            bufferHeartbeat.tsSkip(url, "9." + what + "." + extra);
        }
    }

    /**
     * 播放onResume;后续处理
     */
    public void onResume() {
        // All three are needed: the player went to background, the heartbeat was stopped and
        // re-armed, and a URL is known to attach.
        if (isBackgound && isFirstStart_bufferHeartbeat && currentCDNUrl != null) {
            // A heartbeat is rebuilt only if one still exists; after completion or destroy the
            // next first frame creates it instead. The background flag is cleared either way.
            if (bufferHeartbeat != null) {
                resetBufferHB();
                boolean isP2p = player != null && player.getReportParams() != null && player.getReportParams().getProxyType() == ReportParams.ProxyType.ONLY_P2P;
                bufferHeartbeat = new BufferHeartbeat(isP2p, currentCDNUrl.info, false, cdnT, currentVideoDefinition, player, null, String.valueOf(getPt()));
                bufferHeartbeat.isNeedSendTick = isNeedSendTick;
                bufferHeartbeat.play();
                isFirstStart_bufferHeartbeat = false;
            }
            setBackgound(false);
        }
    }

    /**
     * 播放结束，后续处理
     */
    public void onDestroy() {
        // After this, heartbeat callbacks do nothing until a first frame creates a new one.
        if (bufferHeartbeat != null) {
            bufferHeartbeat.cancel();
            bufferHeartbeat = null;
        }
    }

    /**
     * 发送cdn1
     */
    private void sendCdn1(int qt, String ec, String sps, String addr, boolean p2p, int hc, long du) {
        // Builds the step 1 payload with sid 2, e.g. "tid=T&sid=2&uuid=U&hc=200&du=350" for trace
        // T, status 200 and a 350 ms request.
        StringBuffer sb = new StringBuffer();
        sb.append("tid=").append(traceId);
        sb.append("&sid=").append(2);
        sb.append("&uuid=").append(AppBaseInfoUtil.getUUId());
        sb.append("&hc=").append(hc);
        sb.append("&du=").append(du);
        if (!TextUtils.isEmpty(mExOtherString)) {
            sb.append(mExOtherString);
        }
        // The P2P switch comes from the global constant, while the per-request p2p flag travels as
        // 1/0 in the late argument slot.
        mQsEvent.setP2P(Constants.YF_OPEN);
        mQsEvent.sendData(1, qt, cdnT, ec, sb.toString(), p2p ? 1 : 0, cdnA, currentVideoDefinition,
                sps, addr, false, -1, 0);
    }

    /**
     * 发送cdn3（播放出错）
     */
    private void sendCdn3(int qt, String ec, int late) {

        // Falls back to an empty address when no URL entity is set.
        String currentCDNUrl3 = "";
        if (currentCDNUrl != null) {
            currentCDNUrl3 = currentCDNUrl.info;
        }

        long du = 0;
        // du is the error cost only when the failure happened before the first frame; later errors
        // report 0. hc is sent with an empty value.
        if (player != null && player.isBeforeFirstFrame()) {
            du = player.getTimeCostInfo().error_cost_ms;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("tid=").append(traceId);
        sb.append("&sid=").append(5);
        sb.append("&uuid=").append(AppBaseInfoUtil.getUUId());
        sb.append("&hc=");
        sb.append("&du=").append(du);

        if (!TextUtils.isEmpty(mExOtherString)) {
            sb.append(mExOtherString);
        }

        boolean isP2p = player != null && player.getReportParams() != null && player.getReportParams().getProxyType() == ReportParams.ProxyType.ONLY_P2P;
        mQsEvent.setP2P(isP2p);
        // Step 3 error send: sid 5 in the payload, an empty sps, and getPt and 2 in the last
        // slots.
        mQsEvent.sendData(3, qt, cdnT, ec, sb.toString(), late, cdnA, currentVideoDefinition, "", currentCDNUrl3, false, getPt(), 2);
    }

    /**
     * 发送cdn3（指定线路信息的播放出错）
     */
    private void sendCdn3(PlayerAuthRouterEntity currentRouterInfo, PlayerRealUrlEntity currentRealUrlInfo, int cdnA, String currentRealUrl, int qt, String ec, int late) {

        String currentCDNUrl = "";

        // The explicit URL string wins over the entity's info, and with neither the address is
        // empty. Definition falls back to 1 without a router entity, and the cdnA parameter
        // shadows the field.
        if (currentRealUrl != null) {
            currentCDNUrl = currentRealUrl;
        } else if (currentRealUrlInfo != null) {
            currentCDNUrl = currentRealUrlInfo.info;
        }
        int definition = 1;
        if (currentRouterInfo != null) {
            definition = currentRouterInfo.definition;
        }

        long du = 0;
        if (player != null && player.isBeforeFirstFrame()) {
            du = player.getTimeCostInfo().error_cost_ms;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("tid=").append(traceId);
        sb.append("&sid=").append(5);
        sb.append("&uuid=").append(AppBaseInfoUtil.getUUId());
        sb.append("&hc=");
        sb.append("&du=").append(du);
        if (!TextUtils.isEmpty(mExOtherString)) {
            sb.append(mExOtherString);
        }

        boolean isP2p = player != null && player.getReportParams() != null && player.getReportParams().getProxyType() == ReportParams.ProxyType.ONLY_P2P;
        mQsEvent.setP2P(isP2p);
        mQsEvent.sendData(3, qt, cdnT, ec, sb.toString(), late, cdnA, definition, "", currentCDNUrl, false, getPt(), 2);
    }


    /**
     * 发送cdn3（首帧）
     */
    private void sendCdn3(int qt, int isSoft) {

        String currentCDNUrl3 = "";
        if (currentCDNUrl != null) {
            currentCDNUrl3 = currentCDNUrl.info;
        }

        long du = 0;
        if (player != null) {
            // Here du is the time to first frame, read whenever a player exists.
            du = player.getTimeCostInfo().first_frame_cost_ms;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("tid=").append(traceId);
        sb.append("&sid=").append(5);
        sb.append("&uuid=").append(AppBaseInfoUtil.getUUId());
        sb.append("&hc=");
        sb.append("&du=").append(du);

        if (!TextUtils.isEmpty(mExOtherString)) {
            sb.append(mExOtherString);
        }

        boolean isP2p = player != null && player.getReportParams() != null && player.getReportParams().getProxyType() == ReportParams.ProxyType.ONLY_P2P;

        // Unlike the error overloads, this uses sendPlayThirdData and passes the P2P flag, the
        // decode mode and the gsid taken from the play data.
        mQsEvent.sendPlayThirdData(isP2p, 3, 0, cdnT, "", sb.toString(), qt, cdnA, currentVideoDefinition, getCdnSid(videoUrlData), currentCDNUrl3, false, getPt(), isSoft, 2);
    }

    /**
     * 发送cdn2接口
     */
    private void sendCdn2(int qt, String ec, int late, int hc, long du) {
        // Delegates with an empty message, so no errorMsg field is added.
        sendCdn2(qt, ec, "", late, hc, du);
    }

    /**
     * 发送cdn2接口
     */
    private void sendCdn2(int qt, String ec, String errorMsg, int late, int hc, long du) {
        // Gated send; see isSendCdn2.
        if (!isSendCdn2) {
            String addr = "";
            if (currentVideoUrlInfo != null) {
                addr = curDomain + currentVideoUrlInfo.url;
                addr += getUrlIpStr; // get解析后ip加到最后
            }
            StringBuffer sb = new StringBuffer();
            sb.append("tid=").append(traceId);
            sb.append("&sid=").append(4);
            sb.append("&uuid=").append(AppBaseInfoUtil.getUUId());
            sb.append("&hc=").append(hc);
            sb.append("&du=").append(du);
            if (!TextUtils.isEmpty(errorMsg)) {
                // The message is appended as given, only when non-empty.
                sb.append("&errorMsg=").append(errorMsg);
            }
            if (!TextUtils.isEmpty(mExOtherString)) {
                sb.append(mExOtherString);
            }
            mQsEvent.setP2P(Constants.YF_OPEN);
            mQsEvent.sendData(2, qt, cdnT, ec, sb.toString(), late, cdnA, currentVideoDefinition, getCdnSid(videoUrlData), addr, false, getPt(), 1);
        }
        // Set even when nothing was sent, so further gated calls are dropped until
        // setSendCdn2(false).
        isSendCdn2 = true;
    }

    /**
     * 发送cdn2接口
     */
    private void sendCdn2(String addr, PlayerAuthRouterEntity currentRouterInfo, int cdnA, int qt, String ec, String errorMsg, int late, int hc, long du) {

        // Not gated by isSendCdn2 and leaves it unchanged, so every asynchronous router result
        // reports. The given addr, cdnA and router definition replace the fields.
        int definition = 1;

        if (currentRouterInfo != null) {
            definition = currentRouterInfo.definition;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("tid=").append(traceId);
        sb.append("&sid=").append(4);
        sb.append("&uuid=").append(AppBaseInfoUtil.getUUId());
        sb.append("&hc=").append(hc);
        sb.append("&du=").append(du);
        if (!TextUtils.isEmpty(errorMsg)) {
            sb.append("&errorMsg=").append(errorMsg);
        }
        if (!TextUtils.isEmpty(mExOtherString)) {
            sb.append(mExOtherString);
        }
        mQsEvent.setP2P(Constants.YF_OPEN);
        mQsEvent.sendData(2, qt, cdnT, ec, sb.toString(), late, cdnA, definition, getCdnSid(videoUrlData), addr, false, getPt(), 1);
    }


    /**
     * 停止播放
     */
    public void actStopPlay() {
        // 停止播放帧心跳
        if (bufferHeartbeat != null) {
            // Stops but keeps the heartbeat object. The flag is re-armed so the next first frame
            // or resume builds a new one.
            bufferHeartbeat.stop(mBufferHeartbeatOtherString);
            isFirstStart_bufferHeartbeat = true;
        }
    }

    /**
     * 创建缓冲帧心跳
     */
    private void createBufferHB() {
        if (isFirstStart_bufferHeartbeat) {
            // Any previous heartbeat is cancelled first so two never run at once. Without URL info
            // nothing is built and the flag stays set, so a later first frame tries again.
            resetBufferHB();
            if (currentCDNUrl != null && currentCDNUrl.info != null) {
                boolean isP2p = player != null && player.getReportParams() != null && player.getReportParams().getProxyType() == ReportParams.ProxyType.ONLY_P2P;
                bufferHeartbeat = new BufferHeartbeat(isP2p, currentCDNUrl.info, false, cdnT, currentVideoDefinition, player, null, String.valueOf(getPt()));
                bufferHeartbeat.isNeedSendTick = isNeedSendTick;
                bufferHeartbeat.setExOtherString(mBufferHeartbeatOtherString);
                bufferHeartbeat.play();
                isFirstStart_bufferHeartbeat = false;
            }
        }
    }

    /**
     * 重置缓冲帧心跳
     */
    public void resetBufferHB() {
        if (bufferHeartbeat != null) {
            bufferHeartbeat.cancel();
            bufferHeartbeat = null;
        }
    }

    /**
     * 鉴权失败回调cdn1
     */
    public void authFailed(int status, int proxyOrTrackStatus, String info, boolean isP2P, final Throwable error,
                           PlayerAuthRequestInfo requestInfo) {

        // Without request info there is no address or request time, so nothing is reported.
        if (requestInfo == null) {
            return;
        }

        // A timeout maps to "103000" and HttpFormatException to "102000". Any other error, or
        // none, maps to "101" plus the status, e.g. 404 gives "101404".
        if (error != null) {
            if (error instanceof SocketTimeoutException) {
                sendCdn1(-1, "103000", "", requestInfo.finalUrl, isP2P, status, requestInfo.requestTime);
            } else if (error instanceof HttpFormatException) {
                sendCdn1(-1, "102000", "", requestInfo.finalUrl, isP2P, status, requestInfo.requestTime);
            } else {
                sendCdn1(-1, "101" + status, "", requestInfo.finalUrl, isP2P, status, requestInfo.requestTime);
            }
        } else {
            sendCdn1(-1, "101" + status, "", requestInfo.finalUrl, isP2P, status, requestInfo.requestTime);
        }
    }

    /**
     * 鉴权报错回调cdn1
     */
    public void authError(String ext, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // With play data present, the event is qt 0 code "105000" with its gsid; otherwise it is
        // qt -1 code "102000". Both use status 200.
        if (videoUrlData != null) {
            sendCdn1(0, "105000", getCdnSid(videoUrlData), requestInfo.finalUrl, true, 200, requestInfo.requestTime);
        } else {
            sendCdn1(-1, "102000", "", requestInfo.finalUrl, true, 200, requestInfo.requestTime);
        }
    }

    /**
     * 鉴权成功回调cdn1
     */
    public void authSuccess(String url, String extra, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // The url argument goes into the ec slot, with qt 0 and status 200 fixed.
        sendCdn1(0, url, getCdnSid(videoUrlData), requestInfo.finalUrl, true, 200, requestInfo.requestTime);
    }

    private String getCdnSid(PlayerAuthRequestInfo requestInfo) {

        try {
            String cdnSid = "";
            if (requestInfo != null && requestInfo.finalUrl != null) {

                // Takes the value after "gsid=" up to the next '&', e.g. "a=1&gsid=abc&b=2" gives
                // "abc".
                String[] strs = requestInfo.finalUrl.split("gsid=");

                // Exactly one occurrence is required. None, two, or "gsid=" at the very end (split
                // drops the trailing empty piece) give an empty id.
                if (strs.length == 2) {
                    cdnSid = strs[1].split("&")[0];
                }
            }
            return cdnSid;
        } catch (Exception e) {

            // Any failure while parsing yields an empty id rather than an exception.
            return "";
        }
    }

    private String getCdnSid(PlayerAuthDataEntity videoUrlData) {
        try {
            // Without play sources it falls back to the stored request info. If that is also
            // absent, the later checks return "".
            if (videoUrlData == null || videoUrlData.videoSources == null) {
                if (mPlayerAuthRequestInfo != null) {
                    return getCdnSid(mPlayerAuthRequestInfo);
                }
            }

            if (videoUrlData != null && videoUrlData.videoSources != null && videoUrlData.videoSources.size() > 0) {
                // The first source URL is split before the empty check. If it is empty and a
                // second source exists, the second URL is used; a null URL throws and is caught,
                // giving "".
                String[] strs = videoUrlData.videoSources.get(0).url.split("gsid=");

                if (TextUtils.isEmpty(videoUrlData.videoSources.get(0).url) && videoUrlData.videoSources.size() > 1) {
                    strs = videoUrlData.videoSources.get(1).url.split("gsid=");
                }

                if (strs.length == 2) {
                    return strs[1].split("&")[0];
                }
                return "";
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 播放器网络探测回调
     */
    public void netSniffer(String url, String extra, boolean isP2P, int status, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // Like authSuccess, the url argument fills the ec slot, but with qt -1, an empty sps and
        // the given P2P flag and status.
        sendCdn1(-1, url, "", requestInfo.finalUrl, isP2P, status, requestInfo.requestTime);
    }

    /**
     * 切换清晰度时调用
     */
    public void changeDefinitionClick() {
        // 停止播放帧心跳
        if (bufferHeartbeat != null) {
            // The next heartbeat takes currentVideoDefinition when it is built, so the setter must
            // run before the next first frame for it to carry the new level.
            bufferHeartbeat.stop(mBufferHeartbeatOtherString);
            isFirstStart_bufferHeartbeat = true;
        }
    }

    /**
     * 请求成功调用
     */
    public void getPlayUrlSuccess(int status, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // Step 2 success is qt 0, late 1 and hc 200. It arms isDispatcherOk so the following first
        // frame or error sends step 3.
        sendCdn2(0, "", 1, 200, requestInfo.requestTime);
        isDispatcherOk = true;
    }

    /**
     * 请求错误
     */
    public void getPlayUrlFail(int status, String info, Throwable error, boolean isRetry,
                               PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // HttpFormatException reports even while retrying. A timeout ("203000") or any other
        // failure ("201" plus the status, e.g. "201500") reports only when no retry follows.
        if (error != null) {
            if (error instanceof SocketTimeoutException) {
                if (!isRetry) {
                    sendCdn2(-1, "203000", 1, status, requestInfo.requestTime);
                }
            } else if (error instanceof HttpFormatException) {
                sendCdn2(-1, "202000", 1, status, requestInfo.requestTime);
            } else {
                if (!isRetry) {
                    sendCdn2(-1, "201" + status, 1, status, requestInfo.requestTime);
                }
            }
        } else {
            if (!isRetry) {
                sendCdn2(-1, "201" + status, 1, status, requestInfo.requestTime);
            }
        }
    }

    /**
     * 请求返回int值非0错误，或者实体异常
     */
    public void getPlayUrlNull(String url, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // Same "204000" code the router retry path uses for an invalid entity.
        sendCdn2(-1, "204000", 1, 200, requestInfo.requestTime);
    }

    /**
     * 重试未结束上报
     */
    public void retryRouterNotLastOne(String errorCode, String errorMsg, int hc, PlayerAuthRequestInfo requestInfo) {
        // Advances before the null check, so the index moves even when nothing is reported.
        curDomainIndx = curDomainIndx + 1;

        if (requestInfo == null) {
            return;
        }

        reportCDNRetryFail(errorCode, errorMsg, false, hc, requestInfo);
    }

    /**
     * 重试到最后的上报
     */
    public void retryRouterLastOne(String errorCode, String errorMsg, int hc, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        reportCDNRetryFail(errorCode, errorMsg, true, hc, requestInfo);
    }

    /**
     * 重试失败的上报
     */
    private void reportCDNRetryFail(String errorCode, String errorMsg, boolean isLastOne, int hc, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // errorCode must not be null. Only the exception code carries errorMsg, mapped to
        // "22.2000". The invalid-entity code maps to "204000", and anything else is sent as given.
        if (errorCode.equals(CDNReporter.ECODE_CDN2_EXCEPTION)) {
            sendCdn2(-1, "22.2000", errorMsg, isLastOne ? 1 : 0, hc, requestInfo.requestTime);
        } else if (errorCode.equals(CDNReporter.ECODE_CDN2_INVALID_ENTITY)) {
            sendCdn2(-1, "204000", isLastOne ? 1 : 0, hc, requestInfo.requestTime);
        } else {
            sendCdn2(-1, errorCode, isLastOne ? 1 : 0, hc, requestInfo.requestTime);
        }
    }


    /**
     * 异步调度失败的上报
     */
    public void reportAsyncRouterFail(String addr, PlayerAuthRouterEntity currentRouterInfo, int cdnA, String errorCode, String errorMsg, boolean isLastOne, int hc, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // Same code mapping as reportCDNRetryFail, but through the ungated overload with the
        // caller's address, route and cdnA.
        if (errorCode.equals(CDNReporter.ECODE_CDN2_EXCEPTION)) {
            sendCdn2(addr, currentRouterInfo, cdnA, -1, "22.2000", errorMsg, isLastOne ? 1 : 0, hc, requestInfo.requestTime);
        } else if (errorCode.equals(CDNReporter.ECODE_CDN2_INVALID_ENTITY)) {
            sendCdn2(addr, currentRouterInfo, cdnA, -1, "204000", "", isLastOne ? 1 : 0, hc, requestInfo.requestTime);
        } else {
            sendCdn2(addr, currentRouterInfo, cdnA, -1, errorCode, "", isLastOne ? 1 : 0, hc, requestInfo.requestTime);
        }
    }

    /**
     * 异步调度成功的上报
     */
    public void reportAsyncRouterSuccess(String addr, PlayerAuthRouterEntity currentRouterInfo, int cdnA, int hc, PlayerAuthRequestInfo requestInfo) {

        if (requestInfo == null) {
            return;
        }

        // Reports qt 0, late 1 and hc 200.
        sendCdn2(addr, currentRouterInfo, cdnA, 0, "", "", 1, 200, requestInfo.requestTime);
    }

    public void reportAsyncPlayError(PlayerAuthRouterEntity currentRouterInfo, PlayerRealUrlEntity currentRealUrlInfo, int cdnA, String currentRealUrl, int what, int extra, boolean isLast) {
        // Builds ec as "3.what.extra" for the explicit-route step 3 overload. isLast maps to late
        // 1, otherwise 0.
        sendCdn3(currentRouterInfo, currentRealUrlInfo, cdnA, currentRealUrl, -1, "3." + what + "." + extra, isLast ? 1 : 0);
    }
}
