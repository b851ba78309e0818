/*
 * Collects playback analytics for a single video player and sends them out. The player calls this
 * class through its buffer, completion, info and tick callbacks. From these it builds a view
 * report when a video starts, heartbeat reports at set tick counts, buffer reports, PV reports and
 * an end heartbeat. Routing, auth and error events go to a CDNReporter that setPlayer creates, and
 * each such call does nothing until setPlayer has run. Video ids, definition, URLs and the
 * heartbeat and buffer counters are shared by all these reports. The counters are reset in
 * onInfo(900) while mNeedPostVV is true, so video data setters should run before that start event.
 * onDestroy closes the session by sending the pending end heartbeat and unregistering the network
 * observer, and release also clears the singleton.
 */
package com.cyvenor.thirdsdk.datareport;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.global.ReportParamsManager;
import com.rallerel.imgo.net.NetWorkObserver;
import com.rallerel.imgo.net.RequestParams;
import com.rallerel.imgo.net.entity.PlayerAuthDataEntity;
import com.rallerel.imgo.net.entity.PlayerAuthRequestInfo;
import com.rallerel.imgo.net.entity.PlayerAuthRouterEntity;
import com.rallerel.imgo.net.entity.PlayerRealUrlEntity;
import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.imgo.util.DateUtil;
import com.rallerel.imgo.util.LogUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.rallerel.imgo.util.StringUtils;
import com.rallerel.imgo.util.ThreadManager;
import com.cyvenor.json.JsonInterface;
import com.cyvenor.task.TaskStarter;
import com.cyvenor.task.http.HttpFormatException;
import com.cyvenor.thirdsdk.datareport.cdn.CDNReporter;
import com.cyvenor.thirdsdk.datareport.data.BigDataBufferData;
import com.cyvenor.thirdsdk.datareport.data.BigDataHeartBeatData;
import com.cyvenor.thirdsdk.datareport.data.VodAPlayData;
import com.cyvenor.thirdsdk.datareport.event.ApplistEvent;
import com.cyvenor.thirdsdk.datareport.event.BigDataBufferEvent;
import com.cyvenor.thirdsdk.datareport.event.BigDataHeartbeatEvent;
import com.cyvenor.thirdsdk.datareport.event.KbbEvent;
import com.cyvenor.thirdsdk.datareport.event.PVSourceEvent;
import com.cyvenor.thirdsdk.datareport.event.VVEvent;
import com.cyvenor.thirdsdk.datareport.event.WifiEvent;
import com.cyvenor.thirdsdk.playcore.callback.PlayerListener;
import com.cyvenor.thirdsdk.playcore.net.NetSniffer;
import com.cyvenor.thirdsdk.playcore.utils.Login;
import com.cyvenor.thirdsdk.playcore.view.ImgoPlayerView;

import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.UUID;

public class VideoSDKReport implements PlayerListener.OnBufferListener, PlayerListener.OnCompletionListener
        , PlayerListener.OnInfoListener, PlayerListener.OnTickListener {
    private static final String TAG = "com.cyvenor.thirdsdk.datareport.VideoSDKReport";
    /**
     * Daily cap checked against the stored "intradayReportCounter" preference: on the same day as
     * the stored "reporttime", totalCounter stops growing once that stored count reaches 100.
     */
    public static final int MAX_REPOERTCOUNR_SAMEDAY = 100;
    /**
     * Tick interval for the play-count block in onTick: it runs only when tickCount is a multiple
     * of 300, such as 300 or 600, and also at 0 if such a tick arrives.
     */
    public static final int ONCE_REPORT_TIME = 300;
    public static final int DEFAULT_RETRY_COUNT = 2;
    /**
     * Per-instance ceiling for totalCounter: after 5 increments, the play-count block in onTick no
     * longer runs.
     */
    protected static final int MAX_REPOER_COUNTER = 5;
    protected static final int RETRY_COUNT = 2;

    private static final int IMAOPLAY_ERROR_WHAT = 100002;
    private static final int IMAOPLAY_ERROR_EXTRA = 100701;
    /*  此次启动播器id    */
    String currentVideoId;
    protected ImgoPlayerView player;
    /*   点播上报    */
    protected Context mContext;
    private PVSourceEvent mPVSourceEvent;
    protected String fpid;
    protected String fpn;
    private ReportParamsManager mReportParamsManager;
    private BigDataHeartbeatEvent mBigDataHeartbeatEvent;
    private BigDataBufferEvent mBigDataBufferEvent;
    private VVEvent mVVEvent;
    private KbbEvent mKbbEvent;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile VideoSDKReport sInstance;

    /**
     * Becomes false in onStop; onResume calls backToFront only while it is false.
     */
    private boolean isActive = true;

    private boolean isRealP2p;
    //是否自动播放
    boolean isAutoPlay = false;
    //是否需要上报vv了
    protected boolean mNeedPostVV = true;
    //当前视频清晰度
    protected int currentVideoDefinition = 1;
    /**
     * Suffix appended to the router URL in the view report and mirrored into CDNReporter;
     * onCompletion clears it for the listed completion codes.
     */
    protected String getUrlIpStr = "";
    //是否需要继续累计心跳计数
    protected boolean isNeedContinueCount = false;
    /**
     * Set to 3 after a failed play once the first frame has rendered, through onErrorRetryLastOne
     * or onErrorRetryNotLastOne.
     */
    protected int cdnA = 0;
    protected int cdnT;
    protected String traceId;


    /**
     * Sequence number sent as "idx" in buffer reports; onInfo(900) resets it to 0 and each sent
     * buffer report adds one.
     */
    protected int bigDataBufferIdx;
    /**
     * Sequence number shared by every heartbeat type, both the tick heartbeats and the end
     * heartbeat, so each heartbeat of one play gets a distinct idx.
     */
    protected int bigDataHeartBeatIdx;
    /**
     * Tick offset carried over from earlier playback segments; it is added to tickCount so the
     * heartbeat schedule keeps counting when the player's tick count starts over.
     */
    protected int bigDataHeartBeatTickChangeDefNum;
    /**
     * Number of onTick calls in the current segment; it is added into the offset when
     * isNeedContinueCount is set.
     */
    protected int bigDataHeartBeatTickNum;

    /*   流量日志   */
    protected int totalCounter = 0;
    /*  付费标识 */
    protected int needPay = 0;
    /* 播放地址 */
    protected String mUrl;
    protected int mRetryCount = 0;
    protected int mMaxRetryCount = DEFAULT_RETRY_COUNT;
    // 是否只看VIP
    protected boolean isJustLookVIP = false;
    private String mChannelFpa;
    /**
     * True means no end heartbeat is pending. onInfo(900) sets it to false, and endHeartReport
     * sends the ht=2 heartbeat only while it is false and then sets it back to true.
     */
    protected boolean isBigDataCompleteSend = true;
    /* 广告 */
    protected boolean isAd;
    protected String sumt;
    protected PlayerAuthRouterEntity currentVideoUrlInfo;
    protected PlayerRealUrlEntity currentCDNUrl;
    protected PlayerAuthDataEntity videoUrlData;
    /**
     * Makes reportFirst send the wifi and app-list events once for the life of this instance.
     */
    private boolean isFristReport = true;
    /**
     * Created only by setPlayer. While it is null, every forwarding method below skips its CDN
     * report silently.
     */
    protected CDNReporter mCDNReporter;


    /**
     * Lazy singleton built on the application context; once release has cleared sInstance, the
     * next call builds a fresh instance with reset state.
     */
    public static VideoSDKReport getInstance() {
        if (sInstance == null) {
            synchronized (VideoSDKReport.class) {
                if (sInstance == null) {
                    sInstance = new VideoSDKReport(BaseApplication.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates each event sender once from the application context, so the null checks on these
     * senders elsewhere only matter if creation returns null.
     */
    private VideoSDKReport(Context context) {
        mContext = context;
        mPVSourceEvent = PVSourceEvent.createEvent(mContext);
        mReportParamsManager = ReportParamsManager.getInstance();
        mBigDataHeartbeatEvent = BigDataHeartbeatEvent.createEvent(mContext);
        mBigDataBufferEvent = BigDataBufferEvent.createEvent(mContext);
        mVVEvent = VVEvent.createEvent(mContext);
        mKbbEvent = KbbEvent.createEvent(mContext);
    }

    @Override
    public void onCompletion(int repeat, int index) {
        LogUtil.i(TAG, "  onCompletion  isBigDataCompleteSend:" + isBigDataCompleteSend);
        onPlayCompletion();
        if (repeat == 30020 || repeat == 30030 || repeat == 30031 || repeat == 30032) {
            setGetUrlIpStr("");
            onErrorRetryLastOne(repeat, index);
        }

        endHeartReport();
    }

    /**
     * Sends the end heartbeat (ht=2) at most once per play, using the same base params as the tick
     * heartbeats plus the next idx.
     */
    private void endHeartReport() {
        LogUtil.i(TAG, "videoSDKReport endHeartReport  isBigDataCompleteSend:"+isBigDataCompleteSend);
        if (!isBigDataCompleteSend) {
            LogUtil.i(TAG, "  心跳结束  ");
            BigDataHeartBeatData bigDataHeartBeatData = new BigDataHeartBeatData(AppBaseInfoUtil.getChannel(), AppBaseInfoUtil.getUUId());
            RequestParams requestParams = bigDataHeartBeatData.getRequestParams();
            getBigDataParam(requestParams);
            requestParams.put("ht", 2);
            requestParams.put("idx", bigDataHeartBeatIdx);
            requestParams.put("cid", videoUrlData == null ? "0" : videoUrlData.fstlvlId);
            requestParams.put("isfull", getIsFullScreen());
            putBarrageHBData(requestParams);
            mBigDataHeartbeatEvent.sendData(requestParams);
            bigDataHeartBeatIdx++;
        }
        // Set to true even when nothing was sent, so a later onDestroy after onCompletion does not
        // send a second end heartbeat.
        setBigDataCompleteSend(true);
    }

    @Override
    public void onTick(int postion, int tickCount, int tickDelay) {
        if (mBigDataHeartbeatEvent == null) return;
        LogUtil.i(TAG, "onTick postion:" + postion + " tickcount:" + tickCount + " tickdelay:" + tickDelay);


        //  播放次数统计
        if (tickCount % ONCE_REPORT_TIME == 0 && totalCounter < MAX_REPOER_COUNTER) {
            int intradayReportCounter = PreferencesUtil.getInt("intradayReportCounter", 0);
            LogUtil.d(TAG, "当天上报总次数：" + intradayReportCounter);
            if (DateUtil.isSameDate(new Date(System.currentTimeMillis()), new Date(PreferencesUtil.getLong("reporttime", 0)))) {
                if (intradayReportCounter < MAX_REPOERTCOUNR_SAMEDAY) {
                    totalCounter++;
                    LogUtil.d(TAG, "同一天-----totalCounter=" + totalCounter);
                }
            } else {
                PreferencesUtil.putInt("intradayReportCounter", 0);
                PreferencesUtil.putLong("reporttime", System.currentTimeMillis());
                totalCounter++;
                LogUtil.d(TAG, "非同一天-----totalCounter=" + totalCounter);
            }
        }

        // 数据大屏逻辑
        BigDataHeartBeatData bigDataHeartBeatData = new BigDataHeartBeatData(AppBaseInfoUtil.getChannel(), AppBaseInfoUtil.getUUId());
        RequestParams requestParams = bigDataHeartBeatData.getRequestParams();
        getBigDataParam(requestParams);
        requestParams.put("isfull", getIsFullScreen());

        // Adds the ticks of the finished segment to the offset before this tick is counted. For
        // example, after 40 ticks the flag is set; on the next call the offset becomes 40, and if
        // tickCount has started over at 5, value is 45, which sends ht=4.
        if (isNeedContinueCount) {
            bigDataHeartBeatTickChangeDefNum = bigDataHeartBeatTickChangeDefNum + bigDataHeartBeatTickNum;
            bigDataHeartBeatTickNum = 0;
            isNeedContinueCount = false;
        }
        // Heartbeat schedule by value: 3 sends ht0, 5 sends ht1, 15 sends ht3, 45 sends ht4 and 60
        // sends ht5. After that, every value that is 60 plus a multiple of 120 (180, 300, 420 and
        // so on) sends ht6. Any other value sends nothing.
        int value = bigDataHeartBeatTickChangeDefNum + tickCount;
        LogUtil.d(TAG, bigDataHeartBeatTickChangeDefNum + "||" + tickCount + "||" + value);
        if (value == 3) {
            requestParams.put("idx", bigDataHeartBeatIdx);
            requestParams.put("ht", 0);
            requestParams.put("cid", videoUrlData == null ? "0" : videoUrlData.fstlvlId);
            putBarrageHBData(requestParams);
            mBigDataHeartbeatEvent.sendData(requestParams);
            bigDataHeartBeatIdx++;
        } else if (value == 5) {
            requestParams.put("idx", bigDataHeartBeatIdx);
            requestParams.put("ht", 1);
            requestParams.put("cid", videoUrlData == null ? "0" : videoUrlData.fstlvlId);
            putBarrageHBData(requestParams);
            mBigDataHeartbeatEvent.sendData(requestParams);
            bigDataHeartBeatIdx++;
        } else if (value == 15) {
            requestParams.put("idx", bigDataHeartBeatIdx);
            requestParams.put("ht", 3);
            requestParams.put("cid", videoUrlData == null ? "0" : videoUrlData.fstlvlId);
            putBarrageHBData(requestParams);
            LogUtil.i(TAG, "3 心跳开始");
            mBigDataHeartbeatEvent.sendData(requestParams);
            bigDataHeartBeatIdx++;
        } else if (value == 45) {
            requestParams.put("idx", bigDataHeartBeatIdx);
            requestParams.put("ht", 4);
            requestParams.put("cid", videoUrlData == null ? "0" : videoUrlData.fstlvlId);
            putBarrageHBData(requestParams);
            LogUtil.i(TAG, "4 心跳开始");
            mBigDataHeartbeatEvent.sendData(requestParams);
            bigDataHeartBeatIdx++;
        } else if (value == 60) {
            requestParams.put("idx", bigDataHeartBeatIdx);
            requestParams.put("ht", 5);
            requestParams.put("cid", videoUrlData == null ? "0" : videoUrlData.fstlvlId);
            putBarrageHBData(requestParams);
            LogUtil.i(TAG, "5 心跳开始");
            mBigDataHeartbeatEvent.sendData(requestParams);
            bigDataHeartBeatIdx++;
        } else if ((value - 60) % 120 == 0) {
            //每120s上报心跳
            requestParams.put("idx", bigDataHeartBeatIdx);
            requestParams.put("ht", 6);
            requestParams.put("cid", videoUrlData == null ? "0" : videoUrlData.fstlvlId);
            putBarrageHBData(requestParams);
            LogUtil.i(TAG, "6 心跳开始");
            mBigDataHeartbeatEvent.sendData(requestParams);
            bigDataHeartBeatIdx++;
        }
        // Counted on every call, whether or not a heartbeat was sent, so the next add into the
        // offset includes silent ticks too.
        bigDataHeartBeatTickNum++;
    }


    @Override
    public void onStartBuffer(int type) {
        LogUtil.i(TAG, "  onStartBuffer type:" + type);
        if (mCDNReporter != null) {
            mCDNReporter.onPlayStartBuffer(type);
        }

    }

    @Override
    public void onEndBuffer(int type) {
        LogUtil.i(TAG, "  onEndBuffer type:" + type);
        int bftype = 0;
        if (type == 0) {
            //常规缓冲
            bftype = 1;
        } else if (type == 1) {
            // seek
            bftype = 2;

        } else if (type == 2) {
            //渲染
            bftype = 3;

        } else {
            //网络
            bftype = 4;
        }
        // With no player the buffer time is 0, so no buffer report is sent.
        long bufferTime = player == null ? 0 : player.getLastBufferTime().buffertime;
        if (bufferTime > 0 && mBigDataBufferEvent != null) {
            BigDataBufferData bigDataBufferData = new BigDataBufferData(AppBaseInfoUtil.getChannel(), AppBaseInfoUtil.getUUId());
            final RequestParams bigDataParam = getBigDataParam(bigDataBufferData.getRequestParams(mContext));
            bigDataParam.put("idx", bigDataBufferIdx);
            bigDataParam.put("bftype", bftype);
            bigDataParam.put("td", bufferTime);
            // Put after getBigDataParam, so this empty string replaces the category id that
            // getBigDataParam filled in.
            bigDataParam.put("cid", "");

            mBigDataBufferEvent.sendData(bigDataParam);

            bigDataBufferIdx++;
        }
    }

    @Override
    public void onBufferUpdate(String netSpeed) {
        LogUtil.i(TAG, "  onBufferUpdate netSpeed:" + netSpeed);
    }


    /**
     * 上报点播页pv统计
     */
    public void sendPv() {
        if (mPVSourceEvent != null && videoUrlData != null) {
            mPVSourceEvent.sendPlayerPVData("40",
                    currentVideoId, videoUrlData.fstlvlId, videoUrlData.clipId, "", "", "", "", videoUrlData.plId,
                    videoUrlData.seriesId, "", getIsFullScreen(), 0);
        }
    }


    public void setIsRealP2p(boolean isRealP2p) {
        this.isRealP2p = isRealP2p;
    }

    /**
     * 上报点播vv
     */
    private void postVodStaticsVv() {
        mReportParamsManager.suuid = UUID.randomUUID().toString();
        VodAPlayData vodAPlayData = new VodAPlayData(isRealP2p);
        vodAPlayData.setVid(currentVideoId);
        vodAPlayData.setBid("2.1.1");
        vodAPlayData.setFpid(fpid);
        vodAPlayData.setFpn(fpn);
        if (mReportParamsManager.suuid != null) {
            vodAPlayData.setSuuid(mReportParamsManager.suuid);
        }
        vodAPlayData.setPay(needPay);
        Log.i(TAG, " vv:" + currentVideoUrlInfo);
        // The URL comes from the router entity plus the IP suffix when one is set, else from mUrl.
        // The CDN host is taken the same way, from the CDN entity first and from mUrl otherwise.
        if (currentVideoUrlInfo != null) {
            vodAPlayData.setUrl(currentVideoUrlInfo.url + getUrlIpStr);
        } else {
            vodAPlayData.setUrl(mUrl);
        }
        if (currentCDNUrl != null) {
            vodAPlayData.setCdnip(StringUtils.getHost(currentCDNUrl.info));
        } else {
            vodAPlayData.setCdnip(StringUtils.getHost(mUrl));
        }
        vodAPlayData.setAp(1);
        vodAPlayData.setAcp(isAutoPlay ? 1 : 0);//1自动播放，0手动播放
        vodAPlayData.setPt(0);
        vodAPlayData.setDef(currentVideoDefinition);
        vodAPlayData.setCh(AppBaseInfoUtil.getChannel());
        if (videoUrlData != null) {
            vodAPlayData.setPlid(videoUrlData.clipId);
            vodAPlayData.setCid(videoUrlData.fstlvlId);
        }
        // The raw player position is sent here, whereas getBigDataParam divides the position by
        // 1000.
        vodAPlayData.setCt(player != null ? player.getCurrentPosition() : 0);
        vodAPlayData.setFpa(StringUtils.nullStrToEmpty(getChannelFpa()));
        vodAPlayData.setBdid(videoUrlData != null ? videoUrlData.plId : "");
        vodAPlayData.setBsid(videoUrlData != null ? videoUrlData.seriesId : "");
        vodAPlayData.setIsad(isAd ? 1 : 0);
        vodAPlayData.setSumt(sumt);

        if (mVVEvent != null) {
            mVVEvent.postVvEvent(vodAPlayData);
        }
    }

    /**
     * Fixes both danmaku fields at 0 in every heartbeat.
     */
    private void putBarrageHBData(RequestParams params) {
        // 暂无弹幕数据
        params.put("switcher", 0);
        params.put("submit", 0);
    }

    /**
     * Fills the given params in place and returns the same object. With no player it adds nothing,
     * so the report carries only the base params of its data object.
     */
    private RequestParams getBigDataParam(RequestParams params) {
        int istry = isJustLookVIP ? 1 : 0;

        if (player != null) {
            params.put("vid", currentVideoId);
            params.put("pay", 0);
            params.put("ct", player.getCurrentPosition() / 1000);
            params.put("istry", istry);
            params.put("pt", 0);
            params.put("cf", 1);
            params.put("vts", player.getDuration() / 1000);
            params.put("def", currentVideoDefinition);
            params.put("ap", isAutoPlay ? 1 : 0);
            params.put("suuid", mReportParamsManager.suuid);
            if (videoUrlData != null) {
                params.put("bdid", videoUrlData.plId);
                params.put("cid", videoUrlData.fstlvlId);
                params.put("plid", videoUrlData.clipId);
                params.put("bsid", videoUrlData.seriesId);
            } else {
                params.put("bdid", "");
                params.put("cid", "");
                params.put("plid", "");
                params.put("bsid", "");
            }
        }
        return params;
    }

    /**
     * 最后一次出错后调用
     */
    public void onErrorRetryLastOne(int what, int extra) {
        if (mCDNReporter != null) {
            mCDNReporter.onErrorRetryLastOne(what, extra, "vod");
        }
        actStopPlay();
        if (player != null && !player.isBeforeFirstFrame()) {
            setCdnA(3);
        }
    }

    /**
     * 播放结束调用
     */
    public void onPlayCompletion() {
        LogUtil.i(TAG, "videoSDKReport onPlayCompletion:");
        if (mCDNReporter != null) {
            mCDNReporter.onPlayCompletion();
        }
    }

    /**
     * 播放完成
     */
    public void onPlayFinish() {
        if (mCDNReporter != null) {
            mCDNReporter.onPlayFinish();
        }
    }

    /**
     * 重置bufferHB
     */
    public void resetBufferHB() {
        if (mCDNReporter != null) {
            mCDNReporter.resetBufferHB();
        }
    }

    /**
     * 非最后一次出错后调用
     */
    public void onErrorRetryNotLastOne(int what, int extra) {
        if (mCDNReporter != null) {
            mCDNReporter.onErrorRetryNotLastOne(what, extra);
            if (player != null && !player.isBeforeFirstFrame()) {
                cdnA = 3;
            }
        }
    }

    /**
     * 首帧
     */
    public void onPlayRenderStart(int type, int renderTime) {
        if (mCDNReporter != null) {
            mCDNReporter.setNeedSendTick(true);
            mCDNReporter.onPlayRenderStart(type, renderTime);
        }
    }

    /**
     * ts跳过
     */
    public void onVideoTsSkip(String tsUrl, int p1, int p2) {
        if (mCDNReporter != null) {
            mCDNReporter.onVideoTsSkip(tsUrl, p1, p2);
        }
    }

    /**
     * 已播放或已播完时上报停止播放
     */
    public void actStopPlay() {
        if (mCDNReporter != null) {
            if (player != null && (player.isCompletion() || player.getCurrentPosition() != 0)) {
                mCDNReporter.actStopPlay();
            }
        }
    }


    /**
     * Runs backToFront only after an onStop, then makes sure the network observer is registered.
     */
    public void onResume() {
        if (mCDNReporter != null) {
            mCDNReporter.onResume();
        }
        if (!isActive) backToFront();
        initNetwork();
    }


    private NetWorkObserver mNetWorkObserver;

    /**
     * Registers the observer only once; onDestroy and release set it to null, so a later call
     * registers it again.
     */
    private void initNetwork() {
        if (mNetWorkObserver == null) {
            mNetWorkObserver = new NetWorkObserver(mContext);
            mNetWorkObserver.setOnNetworkChangeListener(new NetWorkObserver.OnNetworkChangeListener() {
                @Override
                public void onChange(int networkType) {
                    netWorkChange(networkType);
                }
            });

            mNetWorkObserver.registerObserver();
        }
    }

    /**
     * Records when the app went to the background; backToFront measures the 30-second threshold
     * from this timestamp.
     */
    public void onStop() {
        PreferencesUtil.putLong("pref_pvsource_app_background_time", System.currentTimeMillis());
        isActive = false;
    }


    /**
     * Pausing reports a finished play to CDNReporter; it does not end the heartbeat session.
     */
    public void onPause() {
        onPlayFinish();
    }


    /**
     * Order matters here: completion, then the end heartbeat if one is pending, then finish, then
     * CDN teardown. The reporter, the player and the singleton are kept, unlike in release.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "videoSDKReport onDestroy:");
        onPlayCompletion();
        endHeartReport();
        onPlayFinish();
        if (mCDNReporter != null) {
            mCDNReporter.onDestroy();
        }
        if (mPVSourceEvent != null) {
            mPVSourceEvent.resetWhenFinishVod();
        }

        if (mNetWorkObserver != null) {
            mNetWorkObserver.unregisterObserver();
            mNetWorkObserver = null;
        }


    }

    /**
     * Drops the reporter and player and clears the singleton. Unlike onDestroy, it sends no end
     * heartbeat. It also unregisters the network observer.
     */
    public void release() {
        if (mCDNReporter != null) {
            mCDNReporter.onDestroy();
        }
        if (mNetWorkObserver != null) {
            mNetWorkObserver.unregisterObserver();
            mNetWorkObserver = null;
        }
        mCDNReporter = null;
        player = null;
        sInstance = null;

    }

    /**
     * Returning after more than 30 s in the background starts a new PV session: a new pv uuid,
     * cleared rdc and rch prefs, and a reset previous-page abt. If a previous page code exists, a
     * PV is sent with the old fpn and fpid as the source and 6300 as the page. For example, a
     * return after 31 s resets, while a return after 20 s only refreshes the timestamp.
     */
    protected void backToFront() {
        //切后台30s 切回来的时候需要重置参数
        if (System.currentTimeMillis() - PreferencesUtil.getLong("pref_pvsource_app_background_time", 0) > 30 * 1000) {
            String pvUUID = UUID.randomUUID().toString();
            mReportParamsManager.pvUuid = pvUUID;
            // These locals hide the fields of the same name and read the saved PV page values
            // before pvFpn is overwritten below.
            String fpn = mReportParamsManager.pvFpn;
            String fpid = mReportParamsManager.pvFpid;
            PreferencesUtil.putString("pref_key_rdc", "");
            PreferencesUtil.putString("pref_key_rch", "");
            ReportParamsManager.getInstance().mPrePageAbt = "";

            //重新回到前台需要上报新数据
            if (!StringUtils.isNullorEmpty(fpn)) {
                mReportParamsManager.pvFpn = "6300";
                mPVSourceEvent.sendPVData(fpn, fpid, "", "",
                        mReportParamsManager.pvFpn, "2"
                );
            }
        }

        // Refreshed on every call, so the next background period is measured from this return.
        PreferencesUtil.putLong("pref_pvsource_app_background_time", System.currentTimeMillis());
    }


    /**
     * Sends a wifi report on any network change; only type 1 also stores a scan timestamp.
     */
    private void netWorkChange(int networkType) {
        LogUtil.i(TAG, "netWorkChange networkType:"+networkType);
        WifiEvent.createEvent(BaseApplication.getContext()).report();
        if (1 == networkType) {//wifi
            PreferencesUtil.putString("pref_scan_wifi_time", DateUtil.getTimeSFMNone(System.currentTimeMillis()));
        }
    }


    public String getChannelFpa() {
        return mChannelFpa;
    }

    public void setChannelFpa(String channelFpa) {
        mChannelFpa = channelFpa;
    }

    /**
     * Uses landscape as the fullscreen signal: 1920x1080 gives 1, while portrait or square screens
     * give 0.
     */
    public int getIsFullScreen() {
        DisplayMetrics dm = BaseApplication.getContext().getResources().getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        boolean isFull = dm.widthPixels > dm.heightPixels;
        return isFull ? 1 : 0;
    }

    public void setNeedPostVV(boolean mNeedPostVV) {
        this.mNeedPostVV = mNeedPostVV;
    }

    public boolean ismNeedPostVV() {
        return mNeedPostVV;
    }

    /**
     * Used by onInfo(900) to restart buffer numbering at 0 for a new play.
     */
    public void setBigDataBufferIdx(int bigDataBufferIdx) {
        this.bigDataBufferIdx = bigDataBufferIdx;
    }

    public void setBigDataHeartBeatIdx(int bigDataHeartBeatIdx) {
        this.bigDataHeartBeatIdx = bigDataHeartBeatIdx;
    }

    public void setBigDataHeartBeatTickChangeDefNum(int bigDataHeartBeatTickChangeDefNum) {
        this.bigDataHeartBeatTickChangeDefNum = bigDataHeartBeatTickChangeDefNum;
    }

    public void setBigDataHeartBeatTickNum(int bigDataHeartBeatTickNum) {
        this.bigDataHeartBeatTickNum = bigDataHeartBeatTickNum;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    /**
     * Setters like this one push their value into the current CDNReporter only if it exists; a
     * later setPlayer creates a new reporter that does not receive values set earlier.
     */
    public void setTraceId(String traceId) {
        this.traceId = traceId;
        if (mCDNReporter != null) {
            mCDNReporter.setTraceId(traceId);
        }
    }

    public void setJustLookVIP(boolean justLookVIP) {
        isJustLookVIP = justLookVIP;
    }

    public void setBigDataCompleteSend(boolean bigDataCompleteSend) {
        isBigDataCompleteSend = bigDataCompleteSend;
    }

    public void setCurrentVideoDefinition(int currentVideoDefinition) {
        this.currentVideoDefinition = currentVideoDefinition;
        if (mCDNReporter != null) {
            mCDNReporter.setCurrentVideoDefinition(currentVideoDefinition);
        }
    }

    public void setCurrentVideoUrlInfo(PlayerAuthRouterEntity currentVideoUrlInfo) {

        this.currentVideoUrlInfo = currentVideoUrlInfo;
        if (mCDNReporter != null) {
            mCDNReporter.setCurrentVideoUrlInfo(currentVideoUrlInfo);
        }
    }

    public void setNeedContinueCount(boolean needContinueCount) {
        isNeedContinueCount = needContinueCount;
    }

    public void setCdnA(int cdnA) {
        this.cdnA = cdnA;
        if (mCDNReporter != null) {
            mCDNReporter.setCdnA(cdnA);
        }
    }

    public int getCdnA() {
        return cdnA;
    }

    public void setCdnT(int cdnT) {
        this.cdnT = cdnT;
    }

    public void setGetUrlIpStr(String getUrlIpStr) {
        this.getUrlIpStr = getUrlIpStr;
        if (mCDNReporter != null) {
            mCDNReporter.setGetUrlIpStr(getUrlIpStr);
        }
    }

    public void setCurrentVideoId(String currentVideoId) {
        this.currentVideoId = currentVideoId;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setSendCdn2(boolean sendCdn2) {
        if (mCDNReporter != null) {
            mCDNReporter.setSendCdn2(sendCdn2);
        }
    }

    /**
     * Stores the video data and updates the user's VIP state: VIP is true when user.isVip is
     * non-zero, and false when the data or user is null. It also saves the user uuid, forwards the
     * data and triggers the one-time first report.
     */
    public void setVideoUrlData(PlayerAuthDataEntity videoUrlData) {
        this.videoUrlData = videoUrlData;
        if (videoUrlData != null && videoUrlData.user != null) {
            Login.getInstances().setUserVip(videoUrlData.user.isVip != 0);
            PreferencesUtil.putString("uuid", videoUrlData.user.uuid);
        } else {
            Login.getInstances().setUserVip(false);
        }

        if (mCDNReporter != null) {
            mCDNReporter.setVideoUrlData(videoUrlData);
        }
        reportFirst();

    }

    public void setDispatcherOk(boolean dispatcherOk) {
        if (mCDNReporter != null) {
            mCDNReporter.setDispatcherOk(dispatcherOk);
        }
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setSumt(String sumt) {
        this.sumt = sumt;
    }

    public void setCurrentCDNUrl(PlayerRealUrlEntity currentCDNUrl) {
        this.currentCDNUrl = currentCDNUrl;
        if (mCDNReporter != null) {
            mCDNReporter.setCurrentCDNUrl(currentCDNUrl);
        }
    }

    public void setCurDomain(String curDomain) {
        if (mCDNReporter != null) {
            mCDNReporter.setCurDomain(curDomain);
        }
    }

    /**
     * A null requestInfo drops the success report even when CDNReporter exists.
     */
    public void reportAsyncRouterSuccess(final String url, final PlayerAuthRouterEntity routerEntity, int id, int size, PlayerAuthRequestInfo requestInfo) {
        if (requestInfo == null) return;
        if (mCDNReporter != null) {
            mCDNReporter.reportAsyncRouterSuccess(url, routerEntity, id, size, requestInfo);
        }
    }

    public void reportAsyncRouterFail(final String url, final PlayerAuthRouterEntity routerEntity,
                                      final int index, final String errorMsg, final String domain, boolean realUrlList, int retryCount, final PlayerAuthRequestInfo requestInfo) {
        if (mCDNReporter != null) {
            mCDNReporter.reportAsyncRouterFail(url, routerEntity, index, errorMsg, domain, realUrlList, retryCount, requestInfo);
        }
    }

    public void reportAsyncPlayError(PlayerAuthRouterEntity curRouterEntity, PlayerRealUrlEntity mPlayerRealUrlEntity,
                                     int index, String curDomain, int playErrorTimes, int playErrorTime, boolean isSwitch) {
        if (mCDNReporter != null) {
            mCDNReporter.reportAsyncPlayError(curRouterEntity, mPlayerRealUrlEntity, index, curDomain, playErrorTimes, playErrorTime, isSwitch);
        }
    }

    /**
     * Runs the network sniff on a ThreadManager worker and reports only when sniffer() returns
     * true. A SocketTimeoutException gives code 103000, an HttpFormatException gives 102000, and
     * anything else, including no throwable, gives "101" followed by the type; type 2, for
     * example, gives "1012".
     */
    public void netSniffer(final int type, final String url, final Throwable throwable, final PlayerAuthRequestInfo requestInfo) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (new NetSniffer().sniffer()) {
                    String errCode = "101" + type;
                    if (throwable != null) {
                        if (throwable instanceof SocketTimeoutException) {
                            errCode = "103000";
                        } else if (throwable instanceof HttpFormatException) {
                            errCode = "102000";
                        } else {
                            errCode = "101" + type;
                        }
                    }
                    netSniffer(errCode, url, true, type, requestInfo);
                }
            }
        });
    }

    /**
     * Called from the worker thread when reached through the overload above, so CDNReporter
     * receives this call off the caller's thread.
     */
    public void netSniffer(String code, final String url, final boolean sniffer, final int type, final PlayerAuthRequestInfo requestInfo) {

        if (mCDNReporter != null) {
            mCDNReporter.netSniffer(code, url, sniffer, type, requestInfo);
        }
    }

    public void authError(String code, PlayerAuthRequestInfo requestInfo) {

        if (mCDNReporter != null) {
            mCDNReporter.authError(code, requestInfo);
        }
    }

    /**
     * Marks the dispatcher as OK and turns cdn2 sending off before forwarding the success.
     */
    public void getPlayUrlSuccess(int len, PlayerAuthRequestInfo requestInfo) {
        if (mCDNReporter != null) {
            mCDNReporter.setDispatcherOk(true);
            mCDNReporter.setSendCdn2(false);
            mCDNReporter.getPlayUrlSuccess(len, requestInfo);
        }

    }

    /**
     * Forwards the fixed code 204000; the errCode argument is not passed on.
     */
    public void getPlayUrlNull(String errCode, PlayerAuthRequestInfo requestInfo) {

        if (mCDNReporter != null) {
            mCDNReporter.setDispatcherOk(true);
            mCDNReporter.setSendCdn2(false);
            mCDNReporter.getPlayUrlNull("204000", requestInfo);
        }
    }

    /**
     * Forwards the failure with the fixed flag false.
     */
    public void getPlayUrlFail(int type, String errorMsg, Throwable e, PlayerAuthRequestInfo requestInfo) {
        if (mCDNReporter != null) {
            mCDNReporter.getPlayUrlFail(type, errorMsg, e, false, requestInfo);
        }
    }

    public void retryRouterLastOne(String errorMsg, String przId, int type, PlayerAuthRequestInfo requestInfo) {
        if (mCDNReporter == null) return;
        mCDNReporter.retryRouterLastOne(errorMsg, przId, type, requestInfo);
    }

    public void retryRouterNotLastOne(String errorMsg, String przId, int type, PlayerAuthRequestInfo requestInfo) {
        if (mCDNReporter == null) return;
        mCDNReporter.retryRouterNotLastOne(errorMsg, przId, type, requestInfo);
    }

    /**
     * Forwards an empty string in place of the url argument.
     */
    public void authSuccess(String url, String przId, PlayerAuthRequestInfo requestInfo) {
        if (mCDNReporter != null) {
            mCDNReporter.authSuccess("", przId, requestInfo);
        }
    }

    /**
     * Forwards an empty message with the flag true; the errorCode argument is not passed on.
     */
    public void authFailed(int type, int errorCode, String errorMsg, Throwable e, PlayerAuthRequestInfo requestInfo) {
        if (mCDNReporter != null) {
            mCDNReporter.authFailed(type, errorCode, "", true, e, requestInfo);
        }
    }


    /**
     * Each call replaces CDNReporter with a new one bound to this player, without calling
     * onDestroy on the old one. Call it before the CDN-mirroring setters so their values reach the
     * new reporter.
     */
    public void setPlayer(ImgoPlayerView player) {
        LogUtil.i(TAG, "setPlayer player:" + player);
        this.player = player;
        mCDNReporter = new CDNReporter(player);
    }

    /**
     * The flag makes this send only on the first call; it runs from setVideoUrlData.
     */
    public void reportFirst() {
        if (isFristReport) {
            isFristReport = false;
            WifiEvent.createEvent(BaseApplication.getContext()).report();
            ApplistEvent.createEvent(BaseApplication.getContext()).report();
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (what == 900) {
            LogUtil.i(TAG, "onStart  id:" + currentVideoId + "    NeedPostVV:" + mNeedPostVV);
            if (mNeedPostVV) {
                setBigDataBufferIdx(0);
                setBigDataHeartBeatIdx(0);
                setBigDataHeartBeatTickNum(0);
                setBigDataHeartBeatTickChangeDefNum(0);
                setBigDataCompleteSend(false);
                setNeedContinueCount(false);

                postVodStaticsVv();
                setNeedPostVV(false);
            }
        }
        return false;
    }

    static class GUID implements JsonInterface {
        public String data;
        public int status;
    }

    /**
     * Sends the suuid held by ReportParamsManager, which is the one created by the latest view
     * report if one has been posted.
     */
    public void reportKbbIn() {
        if (mKbbEvent != null) {
            mKbbEvent.sendGoIn(mReportParamsManager.suuid);
        }
    }

    /**
     * One-time setup: prepares the PV run sid and the PV sender, registers the network observer,
     * and constructs a TaskStarter only when no GUID is stored.
     */
    public void init() {
        PVSourceEvent.getRunSid();
        if (mPVSourceEvent != null) {
            mPVSourceEvent.init();
        }
        initNetwork();
        if (StringUtils.isEmpty(AppBaseInfoUtil.getGUID())) {
            new TaskStarter(mContext);
        }
    }


}
