/*
 * Coordinates startup reporting: it decides between the first init report and the daily device
 * report, and passes foreground durations and other events to reporter objects it creates lazily.
 * startInit works once. It calls runInit at once when cached init data or an identifier exists,
 * and schedules it after a delay otherwise. setMsaIds and setAppSetId can also call runInit, but
 * only the first call to runInit does anything. Promote info that arrives before attach is held in
 * memory and saved when attach runs. The class reads and writes state in SpUtils and AiolosConfig
 * that other classes also use.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.data.CacheStore;
import com.jalnoren.aiolos.interfaces.InitCallback;
import com.jalnoren.aiolos.interfaces.SimpleCallback;
import com.jalnoren.aiolos.interfaces.Task;
import com.jalnoren.aiolos.util.DelayedTaskRunner;
import com.jalnoren.aiolos.util.DeviceIds;
import com.jalnoren.aiolos.util.OperationDays;
import com.jalnoren.aiolos.util.DateUtil;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.util.SpUtils;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.pojo.PromoteInfoBean;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.jalnoren.aiolos.remote.ActiveReporter;
import com.jalnoren.aiolos.remote.LoginAction;
import com.jalnoren.aiolos.remote.PromoteReporter;
import com.jalnoren.aiolos.remote.PushTokenSubmitter;
import com.jalnoren.aiolos.remote.UserTagUpdater;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class InitManager {
    /**
     * Stays null until attach. setPromoteInfo uses that null to choose between holding the JSON in
     * memory and saving it.
     */
    private Context context;
    private UserActiveTimeTracker userActiveManager;
    private ActiveReporter activeReporter;

    private LoginAction eventReporter;
    private PushTokenSubmitter countReporter;
    private UserTagUpdater deviceReporter;

    private PromoteReporter promoteReporter;

    /**
     * Holds promote JSON received before attach; applyPendingPromoteInfo saves it once the Context
     * exists.
     */
    private String promoteInfoJson;
    private boolean initialized;

    private InitManager() {

    }

    private static final InitManager instance = new InitManager();

    /**
     * 获取InitManager 实例对象
     */
    public static synchronized InitManager getInstance() {
        return instance;
    }

    public boolean isHuaweiPromoteSet() {
        return SpUtils.getBoolean(Aiolos.getInstance().getContext(), "IS_ALREADY_SET_HUAWEI_PROMOTE_INFO", false);
    }

    public void markHuaweiPromoteSet() {
        SpUtils.putBoolean(Aiolos.getInstance().getContext(), "IS_ALREADY_SET_HUAWEI_PROMOTE_INFO", Boolean.TRUE);
    }
/*********************************** 核心逻辑开始 ************************************/

    private boolean hasDeviceIdentifier() {
        // The identifier that counts depends on the channel: appSetId on the target channel, the
        // oaid everywhere else.
        if (OperationDays.isTargetChannel()) {
            return !TextUtils.isEmpty(AiolosConfig.appSetId);
        }
        return !TextUtils.isEmpty(AiolosConfig.oaid);
    }

    private void applyPendingPromoteInfo() {
        if (!TextUtils.isEmpty(promoteInfoJson)) {
            Logger.info("【TJINIT】:未初始化sdk时先设置华为参数");
            // If the stored flag is already set, the pending JSON is discarded rather than written
            // over the saved data.
            if (isHuaweiPromoteSet()) {
                Logger.info("【TJINIT】:已经设置华为分包数据");
                promoteInfoJson = "";
                return;
            }
            saveHuaweiPromoteInfo(promoteInfoJson);
        }
    }

    private void saveHuaweiPromoteInfo(String json) {
        Logger.info("【TJINIT】:华为分包数据:" + json);
        SpUtils.putString("HUAWEI_PROMOTE_INFO", json);
    }

    /**
     * Kept separate from initialized: initialized guards startInit, while this flag guards the
     * actual work. The delayed task, setMsaIds and setAppSetId all call runInit, but only the
     * first of them gets past this check.
     */
    private boolean initStarted = false;

    private void runInit() {
        if (initStarted) {
            return;
        }
        initStarted = true;
        getUserActiveManager().createSessionBean();
        reportInitOrDevice();
    }

    private void reportInitOrDevice() {
        // When the options disable init, no report is sent, although runInit has already created
        // the session bean.
        if (!AiolosConfig.getOptions().isEnableToInit()) {
            return;
        }
        if (needsInitReport()) {
            Logger.info("【TJINIT】:进行初始化报道");
            UserActiveBean bean = getUserActiveManager().getCurrentBean();
            getPromoteReporter().report(bean);
        } else {
            Logger.info("【TJINIT】:进行设备报道");
            getDeviceReporter().report();
        }
    }


/*********************************** 核心逻辑结束 ************************************/

    /**
     * 判断是否要进行 init 上报 否则就进行设备激活（日活）上报
     *
     * @return boolean 是否要上报
     */
    private boolean needsInitReport() {
        // The checks run in this order: no cached data gives true. The registration time comes
        // from SpUtils or, if missing there, from the cached "deviceRegister" field, which is then
        // saved so later calls skip the parsing. The result is true if there is no time, if
        // registration was today, if there has never been a report, or if the last report was on
        // another day. For example, registered yesterday and reported today gives false.
        String cacheData = CacheStore.getInstance().getInitData();
        if (TextUtils.isEmpty(cacheData)) {
            return true;
        }
        long registerTime = SpUtils.getLong("AIOLOS_DEVICE_INIT_DATA_SAVE", 0L);
        if (registerTime == 0L) {
            Gson gson = new Gson();
            Map<String, String> dataMap = gson.fromJson(cacheData, new TypeToken<Map<String, String>>() {
            }.getType());
            if (dataMap != null && dataMap.containsKey("deviceRegister")) {
                String registerValue = dataMap.get("deviceRegister");
                if (registerValue != null) {
                    // A value that is not a number makes Long.parseLong throw
                    // NumberFormatException, which is not caught in this method.
                    registerTime = Long.parseLong(registerValue);
                    SpUtils.putLong("AIOLOS_DEVICE_INIT_DATA_SAVE", registerTime);
                }
            }
        }
        if (registerTime == 0L) {
            return true;
        }
        String today = DateUtil.formatDate(System.currentTimeMillis());
        // Days are compared as strings from DateUtil.formatDate, so two times count as the same
        // day exactly when they format to the same string.
        if (TextUtils.equals(today, DateUtil.formatDate(registerTime))) {
            return true;
        }
        long lastReport = SpUtils.getLong("AIOLOS_DEVICE_INIT_LAST_REPORT", 0L);
        if (lastReport == 0L) {
            return true;
        }
        return !TextUtils.equals(DateUtil.formatDate(lastReport), today);
    }

    /**
     * 上报逻辑在OnCreate中的逻辑
     */
    public void startInit() {
        if (initialized) {
            return;
        }
        initialized = true;
        String cacheData = CacheStore.getInstance().getInitData();
        boolean hasCache = !TextUtils.isEmpty(cacheData);
        boolean hasDeviceId = hasDeviceIdentifier();
        if (!hasCache && !hasDeviceId) {
            Logger.info("【TJINIT】:无缓存数据或者必要数据为空，等待必要数据");
            // The delay is 8 s on the target channel and 3 s elsewhere. During it, setAppSetId or
            // setMsaIds can call runInit earlier, and the delayed call then returns at once.
            long delay = OperationDays.isTargetChannel() ? 8000L : 3000L;
            DelayedTaskRunner.runAfterDelay(new Task() {
                public void run() {
                    runInit();
                }
            }, delay);
            return;
        }
        Logger.info("【TJINIT】:本地有数据，直接进行初始化报道");
        runInit();
    }

    /**
     * 获取UserActiveManager管理类
     */
    public UserActiveTimeTracker getUserActiveManager() {
        // The same tracker is handed to ActiveReporter through setTracker, so the session beans
        // and durations collected here are the ones that reporter sends.
        if (userActiveManager == null) {
            userActiveManager = new UserActiveTimeTracker();
        }
        return userActiveManager;
    }

    /**
     * 返回 DeviceReporter
     */
    public ActiveReporter getDeviceReporter() {
        // This is the ActiveReporter that reportInitOrDevice and reportOnTimer use for the device
        // report.
        if (activeReporter == null) {
            activeReporter = new ActiveReporter();
            activeReporter.setTracker(getUserActiveManager());
        }
        return activeReporter;
    }

    /**
     * 返回 ActiveReporter
     */
    public LoginAction getActiveReporter() {
        if (eventReporter == null) {
            // Returns the LoginAction that reportEvent uses; it is built with the Context from
            // Aiolos, not the attached one.
            eventReporter = new LoginAction(Aiolos.getInstance().getContext());
        }
        return eventReporter;
    }

    /**
     * 返回 EventReporter
     */
    public PushTokenSubmitter getEventReporter() {
        if (countReporter == null) {
            countReporter = new PushTokenSubmitter(Aiolos.getInstance().getContext());
        }
        return countReporter;
    }

    /**
     * 返回 CountReporter
     */
    public UserTagUpdater getCountReporter() {
        if (deviceReporter == null) {
            deviceReporter = new UserTagUpdater();
        }
        return deviceReporter;
    }

    /**
     * 获取 PromoteReporter
     */
    public PromoteReporter getPromoteReporter() {
        if (promoteReporter == null) {
            promoteReporter = new PromoteReporter();
        }
        return promoteReporter;
    }

    /**
     * 获取渠道数据
     *
     * @return 渠道数据
     */
    public String getChannelTag() {
        // Returns "ad" when OperationDays finds ad SDK metadata for the attached Context, and an
        // empty string otherwise.
        return OperationDays.hasAdSdkMetaData(context) ? "ad" : "";
    }

    /**
     * 设置内部Context
     *
     * @param context 上下文对象
     */
    public void attach(Context context) {
        this.context = context;
        // Promote info passed to setPromoteInfo before this call is saved here.
        applyPendingPromoteInfo();
    }

    /**
     * 接收到了GAID数据
     */
    public void onGaidReceived(String gaid) {
        Logger.info("【TJINIT】:获取Gaid数据,gaid=" + gaid);
    }

    public void reportOnTimer(boolean newSession, long elapsed) {
        if (newSession) {
            getUserActiveManager().createSessionBean();
        }
        // An elapsed value beyond OperationDays.getCheckWindow() runs the init-or-device decision
        // again; otherwise the device report is sent directly.
        if (elapsed > OperationDays.getCheckWindow()) {
            reportInitOrDevice();
        } else {
            getDeviceReporter().report();
        }
    }

    public void onActiveDuration(long duration) {
        // 有效范围为1秒到6小时
        if (duration < 1L || duration > 21600L) {
            Logger.info("【TJINIT】:在前台时间小于1s获大于6小时，属于无效数据，不执行设备报道");
        } else {
            // The bounds are inclusive, so 1 and 21600 are both accepted. Rejected values are only
            // logged.
            getUserActiveManager().accumulateSeconds(duration);
        }
    }

    /**
     * 上报时长累积
     *
     * @param duration 时长
     * @param cb       回调
     */

    public void reportActiveDuration(long duration, final InitCallback cb) {
        // For an invalid duration the callback fires immediately. For a valid one, a new listener
        // is installed on the shared tracker and the callback fires when that listener completes.
        // Either way cb receives "InitManager".
        if (duration < 1L || duration > 21600L) {
            Logger.info("【TJINIT】:在前台时间小于1s获大于6小时，属于无效数据，直接退出");
            if (cb != null) {
                cb.onFinish(InitManager.class.getSimpleName());
            }
            return;
        }
        getUserActiveManager().setListener(new SimpleCallback() {
            @Override
            public void onComplete() {
                if (cb != null) {
                    cb.onFinish(InitManager.class.getSimpleName());
                }
            }
        });
        getUserActiveManager().accumulateSeconds(duration);
    }

    public void reportEvent(long time, String key, int type, long start, long end) {
        getActiveReporter().saveLoginState(time, key, type, start, end);
    }

    public void reportCount(String key, int value) {
        // reportCount and reportMapEvent drop their data when offline, while reportEvent always
        // forwards to LoginAction.saveLoginState.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        getEventReporter().uploadPushToken(key, value);
    }

    public void reportMapEvent(long time, String key, Map<String, String> map) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        getCountReporter().updateUserTag(time, key, map);
    }

    public void setMsaIds(Context context, String oaid, String aaid, String vaid) {
        // Ids are ignored when the Context is null or on the target channel. Otherwise they are
        // stored, and runInit is called only if startInit has already run; ids set earlier wait
        // until startInit, which then finds the oaid and runs at once.
        if (context == null) {
            return;
        }
        if (OperationDays.isTargetChannel()) {
            return;
        }
        Logger.info("【TJINIT】:外部主动设置Msa数据,oaid=" + oaid);
        AiolosConfig.oaid = oaid;
        AiolosConfig.aaid = aaid;
        AiolosConfig.vaid = vaid;
        DeviceIds.setOaid(context, oaid);
        DeviceIds.setAaid(context, aaid);
        DeviceIds.setVaid(context, vaid);
        if (initialized) {
            Logger.info("【TJINIT】:已经在OnCreate进行初始化");
            runInit();
        } else {
            Logger.info("【TJINIT】:未在OnCreate进行初始化");
        }
    }

    public void setAppSetId(String appSetId) {
        Logger.info("【TJINIT】:获取appSetId数据,appSetId=" + appSetId);
        AiolosConfig.appSetId = appSetId;
        DeviceIds.setAppSetId(appSetId);
        // There is no channel check and no initialized check here, so this call can start
        // reporting even before startInit.
        runInit();
    }


    public void setPromoteInfo(String virtualChannel, String clickTime, String installCompleteTime, String trackId) {
        // Without a Context the stored flag is not checked here; applyPendingPromoteInfo checks it
        // later, at attach.
        if (context != null && isHuaweiPromoteSet()) {
            Logger.info("【TJINIT】:已经设置华为分包数据");
            return;
        }
        PromoteInfoBean spromoteInfo = new PromoteInfoBean();
        spromoteInfo.setVirtualChannel(virtualChannel);
        spromoteInfo.setClickTime(clickTime);
        spromoteInfo.setInstallCompleteTime(installCompleteTime);
        spromoteInfo.setTrackId(trackId);
        Gson sgson = new Gson();
        String json = sgson.toJson(spromoteInfo);
        // Before attach the JSON waits in promoteInfoJson, and a later call before attach replaces
        // it; after attach it is saved immediately.
        if (context == null) {
            promoteInfoJson = json;
        } else {
            saveHuaweiPromoteInfo(json);
        }
    }
}
