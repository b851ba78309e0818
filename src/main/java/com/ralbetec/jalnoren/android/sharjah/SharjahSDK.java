/*
 * A process-wide singleton that fronts the analytics SDK. init first settles the config, either
 * the one passed in or the one restored from preferences, and picks payload encryption. It then
 * starts Umeng when a key is given, configures the network client base URL and OkHttp timeouts,
 * and loads the page-report name map. Optionally it starts BusinessAnalytics, and it saves the
 * keys so initSimpleFunction can repeat the setup later. Most other public methods delegate to
 * BusinessAnalytics. The instance also holds the current session id, a retry budget for device
 * initialization and a countdown of logics still to report on exit.
 */
package com.ralbetec.jalnoren.android.sharjah;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.sharjah.util.SharjahProjectHelper;
import com.ralbetec.jalnoren.android.sharjah.util.SessionIdGenerator;
import com.ralbetec.jalnoren.android.sharjah.db.DatabaseHelper;
import com.ralbetec.jalnoren.android.sharjah.entry.UserActiveEntry;
import com.ralbetec.jalnoren.android.sharjah.logic.IEasyExitCallBack;
import com.ralbetec.jalnoren.android.sharjah.logic.IExitRequestCallBack;
import com.ralbetec.jalnoren.android.sharjah.logic.UserActiveAnalyticsLogic;
import com.ralbetec.jalnoren.android.sharjah.logic.UserBehaviorAnalyticsLogic;
import com.ralbetec.jalnoren.android.sharjah.store.SharjahSpf;
import com.ralbetec.jalnoren.android.sharjah.strategy.ActiveUploadStrategy;
import com.ralbetec.jalnoren.android.sharjah.strategy.IBaseStrategy;
import com.ralbetec.jalnoren.android.sharjah.strategy.TimerUploadStrategy;
import com.ralbetec.jalnoren.core.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.core.network.NetworkClientBuilder;
import com.ralbetec.jalnoren.core.util.EncryptUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.AppContextUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClientFetcherForSharjah;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SharjahSDK {

    /**
     * Created lazily by getBusinessAnalytics, without locking.
     */
    private BusinessAnalytics businessAnalytics;
    /**
     * Stays empty until getCurrentSessionId or createNewSessionId fills it. initDeviceInterFace
     * reads the field directly and treats empty as "no session yet".
     */
    private String currentSessionId = "";
    /**
     * Budget of delayed retries for initDeviceInterFace. Each retry subtracts one. It is reset to
     * 3 when spent and at every analyticsTerminate.
     */
    private int initDeviceRetryCount = 3;
    private boolean isStartup;//判断是否处于启动阶段
    private boolean needBackGroundReturn;//需要后台返回
    private SharjahConfigBuild sharjahConfigBuild;
    /**
     * Maps the first column of each page_report line to the second. analyticsTerminate clears it
     * and sets it to null, and it also stays null while page view monitoring is off, so readers
     * must check for null.
     */
    public HashMap<String, String> pageReportMap;
    /**
     * Null until requestBuilder runs during initRetrofit.
     */
    private OkHttpClient.Builder builder;
    private static SharjahSDK sharjahSDK;
    private boolean firstInitWorkManager;
    private final List<IBaseStrategy> strategyList = new CopyOnWriteArrayList<>();

    /**
     * Exit replies are matched against these simple class names, ignoring case.
     */
    public final String[] logicClassName = {
            UserActiveAnalyticsLogic.class.getSimpleName(),
            UserBehaviorAnalyticsLogic.class.getSimpleName()
    };
    /**
     * Starts at the number of names above, 2, and drops by one for each matching exit reply.
     */
    private int exitRequestCallBackForSuccess = logicClassName.length;

    public BusinessAnalytics getBusinessAnalytics() {
        if (businessAnalytics == null) {
            businessAnalytics = new BusinessAnalytics();
        }
        return businessAnalytics;
    }

    /**
     * Creates the instance on the first call, taking the class lock only while the field is still
     * null.
     */
    public static SharjahSDK getInstance() {
        if (sharjahSDK == null) {
            synchronized (SharjahSDK.class) {
                if (sharjahSDK == null) {
                    sharjahSDK = new SharjahSDK();
                }
            }
        }
        return sharjahSDK;
    }

    private SharjahSDK() {
    }

    /**
     * 日志Tag
     */
    private static final String TAG = "sharjah";

    public void initSimpleFunction(Context context) {
        // This runs before the argument expressions below read SharjahSpf, because arguments are
        // evaluated before init's own AppContextUtils.init call.
        AppContextUtils.init(context);
        // The null config makes newBuilder restore the saved config, and false keeps
        // BusinessAnalytics from starting in this process. Saved values that are empty are not
        // written back, and an empty Umeng key skips Umeng.
        init(context,
                SharjahSpf.getInstance().getString("spf_key_appkey", ""),
                SharjahSpf.getInstance().getString("spf_key_umeng_key", ""),
                SharjahSpf.getInstance().getString("spf_key_channel", ""),
                null,
                false);
    }

    /**
     * 初始化SDK
     */
    public void init(Context context, String appKey, String umengKey, String channel) {
        init(context, appKey, umengKey, channel, null);
    }

    public void init(Context context, String appKey, String umengKey, String channel, SharjahConfigBuild sharjahConfigBuild) {
        init(context, appKey, umengKey, channel, sharjahConfigBuild, true);
    }

    /**
     * 唯一的初始化方法
     *
     * @param isInitBusinessAnalyticsService 在当前进程中是否去初始化业务数据收集逻辑
     */
    private void init(Context context, String appKey, String umengKey, String channel, SharjahConfigBuild sharjahConfigBuild, boolean isInitBusinessAnalyticsService) {
        isStartup = true;
        AppContextUtils.init(context);
        // Must run first: initUMeng reads isDebug, and initRetrofit reads the base URL and
        // timeouts from the config this sets.
        newBuilder(sharjahConfigBuild);
        initUMeng(umengKey, channel);
        initRetrofit();
        DatabaseHelper.getInstance();
        loadAssertPageReportFile();
        if (isInitBusinessAnalyticsService) {//是否在当前进程中初始化业务数据收集逻辑运行环境
            getBusinessAnalytics().init();
        }
        // Each value is saved only when non-empty, so passing an empty string keeps the previously
        // saved value.
        if (!TextUtils.isEmpty(appKey))
            SharjahSpf.getInstance().putString("spf_key_appkey", appKey);
        if (!TextUtils.isEmpty(umengKey))
            SharjahSpf.getInstance().putString("spf_key_umeng_key", umengKey);
        if (!TextUtils.isEmpty(channel))
            SharjahSpf.getInstance().putString("spf_key_channel", channel);

    }

    private void initUMeng(String umengKey, String channel) {
        // Without a Umeng key the Umeng setup is skipped entirely.
        if (TextUtils.isEmpty(umengKey)) return;
        try {
            UMConfigure.init(AppContextUtils.getContext(), umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setLogEnabled(isDebug());
            MobclickAgent.openActivityDurationTrack(false);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    private void initRetrofit() {
        String baseUrl = "https://stats.example/";
        try {
            SharjahConfigBuild sharjahConfigBuild = null;
            // getInstance() is this same object, and getSharjahConfigBuild never returns null, so
            // both checks pass.
            if (getInstance().getSharjahConfigBuild() != null) {
                sharjahConfigBuild = getInstance().getSharjahConfigBuild();
                if (sharjahConfigBuild != null) {
                    String path = sharjahConfigBuild.getBaseHttpUrl();
                    if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                        baseUrl = path;
                    }
                }
            }
            NetworkClientBuilder.getInstance()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory()
                    .baseUrl(baseUrl).setEnabled(true).setDebug(isDebug());
            // This sets the RxJava global error handler for the whole process, replacing any set
            // elsewhere. Undeliverable errors from every Rx chain in the app are then dropped
            // without a log.
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // 忽略未处理的Rx异常
                }
            });
            // Only a NullPointerException from the steps above is caught. Other exceptions
            // propagate to init.
            requestBuilder(sharjahConfigBuild);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the builder from OkHttpClientFetcherForSharjah, or a new one if that gives null, and
     * stores it for getBuilder. Each timeout takes the configured seconds when positive and 3
     * otherwise: readTimeout 0 gives 3 s, and 10 gives 10 s.
     */
    public void requestBuilder(SharjahConfigBuild sharjahConfigBuild) {
        OkHttpClientFetcherForSharjah okFetcher = new OkHttpClientFetcherForSharjah();
        builder = okFetcher.getBuilder();
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        // With no argument it uses the singleton's config, which getSharjahConfigBuild creates as
        // a default if needed.
        if (sharjahConfigBuild == null && getInstance().getSharjahConfigBuild() != null) {
            sharjahConfigBuild = getInstance().getSharjahConfigBuild();
        }
        builder.readTimeout(sharjahConfigBuild != null && sharjahConfigBuild.getReadTimeout() > 0 ? sharjahConfigBuild.getReadTimeout() : 3, TimeUnit.SECONDS);
        builder.writeTimeout(sharjahConfigBuild != null && sharjahConfigBuild.getWriteTimeout() > 0 ? sharjahConfigBuild.getWriteTimeout() : 3, TimeUnit.SECONDS);
        builder.connectTimeout(sharjahConfigBuild != null && sharjahConfigBuild.getConnectTimeout() > 0 ? sharjahConfigBuild.getConnectTimeout() : 3, TimeUnit.SECONDS);
    }

    public OkHttpClient.Builder getBuilder() {
        return builder;
    }

    /**
     * 应用并保存配置，未传入配置时读取已保存的配置
     */
    private void newBuilder(SharjahConfigBuild sharjahConfigBuild) {
        // On a first init this debug check sees a default config (debug off) that
        // getSharjahConfigBuild creates. The branches below then replace it.
        if (SharjahSDK.getInstance().isDebug()) {
            Log.e(TAG, "newBuilder");
        }
        if (sharjahConfigBuild != null) {
            // Limits of zero or below are normalized before saving. For example, 0 or -5 becomes
            // 20 here, and 0 becomes 50 for the per-upload limit.
            if (sharjahConfigBuild.getAnalyticsRecordMaxNum() <= 0) {
                sharjahConfigBuild.setAnalyticsRecordMaxNum(20);
            }
            if (sharjahConfigBuild.getAnalyticeOnceUploadMaxNum() <= 0) {
                sharjahConfigBuild.setAnalyticeOnceUploadMaxNum(50);
            }
            // The caller's own object is kept, not a copy. Setter calls the caller makes
            // afterwards change the live config but not the JSON saved below.
            this.sharjahConfigBuild = sharjahConfigBuild;
            try {
                String value = new Gson().toJson(this.sharjahConfigBuild);
                if (SharjahSDK.getInstance().isDebug()) {
                    Log.e(TAG, "配置 json:" + value);
                }
                // The key must match the one read in the else branch, spelling included.
                SharjahSpf.getInstance().putString("spf_key_cofig_info", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String json = SharjahSpf.getInstance().getString("spf_key_cofig_info", "");
            if (!TextUtils.isEmpty(json)) {
                this.sharjahConfigBuild = new Gson().fromJson(json, SharjahConfigBuild.class);
            } else {
                this.sharjahConfigBuild = SharjahConfigBuild.defaultBuild();
            }
        }

        // Selects the encryption type on the shared AppContextUtils config: XXTEA with the project
        // key, or NONE.
        if (this.sharjahConfigBuild.isEncryptionSwtich()) {
            AppContextUtils.getConfig().setEncryptType(EncryptTypeEnum.XXTEA.key(SharjahProjectHelper.getXxteaKey()));
        } else {
            AppContextUtils.getConfig().setEncryptType(EncryptTypeEnum.NONE.key("NONE"));
        }
    }

    /**
     * 加载资产下文件
     */
    private void loadAssertPageReportFile() {
        // With page view monitoring off nothing loads, and pageReportMap keeps its current state,
        // which is null unless an earlier load created it.
        if (getSharjahConfigBuild() != null && !getSharjahConfigBuild().isPageViewsMonitor())
            return;
        int newVersionCode = SharjahProjectHelper.getPageReportVersion();
        int oldVersionCode = SharjahSpf.getInstance().getInt("spf_key_page_report_version", 0);
        InputStreamReader isr = null;
        BufferedReader reader = null;
        if (pageReportMap == null) {
            pageReportMap = new HashMap<>();
        }
        // The asset is parsed only when the bundled version is greater than the saved one. For
        // example, saved 0 and bundled 2 parses and saves 2, and the next launch (2 > 2 false)
        // restores the saved JSON instead.
        if (newVersionCode > oldVersionCode) {
            try {
                isr = new InputStreamReader(AppContextUtils.getContext().getAssets().open("page_report"));
                reader = new BufferedReader(isr);
                String line;
                // 循环从文件中读取内容
                while ((line = reader.readLine()) != null) {
                    // The pipe is escaped because split takes a regex. "a|b" adds a→b. "a|b|c" and
                    // "a" are skipped, and so is "a|" because split drops trailing empty strings.
                    // For a repeated key, the later line wins.
                    String[] datas = line.split("\\|");
                    if (datas != null && datas.length == 2) {
                        pageReportMap.put(datas[0].trim(), datas[1].trim());
                    }
                }
                // Saved only after the whole file has been read. If opening or reading throws, the
                // version is not bumped and the next init parses again, though the map may already
                // hold the lines read before the failure.
                SharjahSpf.getInstance().putInt("spf_key_page_report_version",
                        newVersionCode);
                String mapJson = new Gson().toJson(pageReportMap,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                SharjahSpf.getInstance().putString("spf_key_page_report_data", mapJson);
            } catch (Exception e) {
                e.printStackTrace();
                if (getInstance().isDebug()) {
                    Log.e(TAG, "如果需要做特殊配置请检查assets/page_report文件");
                }
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                    if (isr != null)
                        isr.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String json = SharjahSpf.getInstance().getString("spf_key_page_report_data", "");
            if (!TextUtils.isEmpty(json)) {
                Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
                // A stored map that is missing or empty leaves pageReportMap untouched.
                if (map != null && !map.isEmpty()) {
                    pageReportMap.clear();
                    pageReportMap.putAll(map);
                    map.clear();
                }
            }
        }
    }

    /**
     * 退出上报，各逻辑上报完成、超过3秒或无网络时回调exitCallBack
     */
    public void analyticsTerminate(IEasyExitCallBack exitCallBack) {
        // The exit callback runs once: right away when offline, otherwise when a reply arrives
        // and either all logics have replied or 3 s have passed. The 3 s limit is checked only
        // when a reply comes in, not by a timer.
        final long currentTimeMillis = System.currentTimeMillis();
        if (getInstance().isDebug()) {
            Log.e(TAG, "退出上报：" + System.currentTimeMillis());
        }
        // Each exit starts with a full retry budget and a full countdown.
        initDeviceRetryCount = 3;
        exitRequestCallBackForSuccess = logicClassName.length;
        // A one-element array, so the anonymous callback and the offline check below can share and
        // change the flag.
        final boolean[] exitCalled = {false};
        getBusinessAnalytics().exit(new IExitRequestCallBack() {
            @Override
            public void requestCallBackInterface(String key) {
                final long intervalTimeMillis = System.currentTimeMillis() - currentTimeMillis;
                for (String logicClassName : logicClassName) {
                    // Each matching reply subtracts one, including a repeated reply from the same
                    // logic. A key matching no name subtracts nothing, but it can still fire the
                    // callback once 3 s have passed.
                    if (key.equalsIgnoreCase(logicClassName)) {
                        exitRequestCallBackForSuccess -= 1;
                    }
                }
                if (!exitCalled[0] && (intervalTimeMillis >= 3000 || exitRequestCallBackForSuccess <= 0)) {
                    exitCalled[0] = true;
                    if (exitCallBack != null) {
                        exitCallBack.exitCallBack();
                    }
                }
            }
        });
        // Dropped after exit() is called. Readers then see null until init loads the map again.
        if (pageReportMap != null) {
            pageReportMap.clear();
            pageReportMap = null;
        }

        try {
            // The flag stops a second callback if a reply already fired it while exit() was
            // running.
            if (!NetworkUtils.isConnected(AppContextUtils.getContext()) && !exitCalled[0]) {
                exitCalled[0] = true;
                if (exitCallBack != null) {
                    exitCallBack.exitCallBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主动强制退出
     */
    public void forceAnalyticsTerminate() {
        getBusinessAnalytics().getExitLogic().forceExitInsertDB();
    }

    public void submitToken(String deviceToken, int dtType) {
        getBusinessAnalytics().submitToken(deviceToken, dtType);
    }

    public void updateUserTag(long userId, String key, String value) {
        getBusinessAnalytics().updateUserTag(userId, key, value);
    }

    public void loginAction() {
        // Rolls the session before the login is recorded, so the login falls in the new session.
        accountLoginStatusChange();
        getBusinessAnalytics().login();
    }

    public String getCurrentSessionId() {
        if (TextUtils.isEmpty(currentSessionId)) {
            createNewSessionId();
        }
        return currentSessionId;
    }

    public void createNewSessionId() {
        currentSessionId = SessionIdGenerator.getInstance().generateSessionId();
    }

    /**
     * Never returns null. Calling this or isDebug before init creates and keeps a default config,
     * whose debug flag is off.
     */
    public SharjahConfigBuild getSharjahConfigBuild() {
        if (this.sharjahConfigBuild == null)
            this.sharjahConfigBuild = SharjahConfigBuild.defaultBuild();
        return sharjahConfigBuild;
    }

    public boolean isStartup() {
        return isStartup;
    }

    public boolean isNeedBackGroundReturn() {
        return needBackGroundReturn;
    }

    public void setNeedBackGroundReturn(boolean needBackGroundReturn) {
        this.needBackGroundReturn = needBackGroundReturn;
    }

    public boolean isDebug() {
        boolean debugMode = false;
        if (getSharjahConfigBuild() != null) {
            debugMode = getSharjahConfigBuild().isDebugMode();
        }
        return debugMode;
    }

    /**
     * 上报策略：应用主动上报在前，定时上报（通用策略）在后
     */
    public synchronized List<IBaseStrategy> getStrategyList() {
        // Filled once, with the active strategy at index 0 and the timer strategy at index 1. The
        // method lock stops two first callers from both adding.
        if (strategyList.isEmpty()) {
            strategyList.add(new ActiveUploadStrategy());
            strategyList.add(new TimerUploadStrategy());
        }
        return strategyList;
    }

    public IBaseStrategy getiBaseCommonStrategy() {
        // Relies on index 1 holding TimerUploadStrategy.
        return getStrategyList().get(1);
    }

    public boolean isFirstInitWorkManager() {
        return firstInitWorkManager;
    }

    public void setFirstInitWorkManager(boolean firstInitWorkManager) {
        this.firstInitWorkManager = firstInitWorkManager;
    }

    public void accountLoginStatusChange() {
        // endSession runs while currentSessionId still holds the old id, and startSession runs
        // after the new id is set.
        getBusinessAnalytics().endSession();
        createNewSessionId();
        getBusinessAnalytics().startSession(true);
    }

    /**
     * 获取设备初始化信息
     */
    public String getDeviceInitInfo() {
        String data = SharjahSpf.getInstance().getString("spf_key_device_init", "");
        if (!TextUtils.isEmpty(data)) {
            // The stored value is XXTEA-encrypted with the project key. An empty value is returned
            // as it is, without decryption.
            return EncryptUtils.decrypt(EncryptTypeEnum.XXTEA, SharjahProjectHelper.getXxteaKey(), data);
        }
        return data;
    }

    /**
     * 设置视频播放时长
     */
    public void operationForVideo(long currentTimeMillis) {
        getBusinessAnalytics().getMediaLogic().operationForVideo(currentTimeMillis);
    }

    /**
     * 设置音乐播放时长
     */
    protected void operationForAudio(long currentTimeMillis) {
        getBusinessAnalytics().getMediaLogic().operationForAudio(currentTimeMillis);
    }

    /**
     * 开启开发历史上报时，强制上报开发历史
     */
    public void uploadDevelopmentHistory() {
        // Does nothing when development-history analytics is switched off in the config.
        if (getInstance().getSharjahConfigBuild().isOpenDevelopmentHistoryAnalytics()) {
            getBusinessAnalytics().getDevelopmentHistoryLogic().coerceUploadReport();
        }
    }

    /**
     * 初始化设备信息接口，会话记录未就绪时延时重试
     */
    public void initDeviceInterFace() {
        // Budget spent: reset it for next time and stop without initializing. Starting from 3,
        // checks run at counts 3, 2 and 1, and the call at 0 gives up, about 1.5 s after the first
        // attempt.
        if (initDeviceRetryCount <= 0) {
            initDeviceRetryCount = 3;
            return;
        }
        // Without a user-active logic nothing happens and no retry is scheduled.
        if (getInstance().getBusinessAnalytics().getUserActiveLogic() != null) {
            if (TextUtils.isEmpty(currentSessionId)) {
                sendInitDeviceMessage();
                return;
            }
            // The user-active record for this session may not be stored yet. In that case another
            // attempt is scheduled.
            UserActiveEntry entry = DatabaseHelper.getInstance().getUserActiveEntry(currentSessionId);
            if (entry == null) {
                sendInitDeviceMessage();
                return;
            }
            getInstance().getBusinessAnalytics().getUserActiveLogic().initDevice(entry);
        }
    }

    /**
     * 延时0.5秒递归调用
     */
    private void sendInitDeviceMessage() {
        // When offline, no retry is scheduled and the budget is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(AppContextUtils.getContext())) {
            return;
        }
        try {
            // Below Android M the retry runs on a new thread after a 500 ms sleep. From M up it is
            // posted to the main looper with a 500 ms delay, so the thread that runs
            // initDeviceInterFace depends on the OS version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            initDeviceRetryCount -= 1;
                            initDeviceInterFace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initDeviceRetryCount -= 1;
                        initDeviceInterFace();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling itself throws, a Umeng event is logged and the retry runs at once with
            // one attempt fewer.
            MobclickAgent.onEvent(AppContextUtils.getContext(), "z300");
            initDeviceRetryCount -= 1;
            initDeviceInterFace();
        }
    }
}
