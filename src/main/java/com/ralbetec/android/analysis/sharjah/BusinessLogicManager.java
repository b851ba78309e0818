/*
 * Coordinates an app-wide analytics singleton: it watches every activity's lifecycle, tracks which
 * activities are alive and whether the app is in the foreground, and buffers per-page behavior
 * entries before handing them to the upload logic. Entries collected through
 * addUserBehaviorEntryMapItem are flushed through writeUserBehaviorToList when a page is
 * destroyed, when a new page key starts, or on exit. Uploads are triggered on cold start, on a
 * return to the foreground after at least 30 minutes in the background, on a network state change,
 * and when the app goes to the background. startup must be called to register the lifecycle
 * callbacks, and exitReport tears everything down so a later onActivityCreated can initialise
 * again.
 */
package com.ralbetec.android.analysis.sharjah;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import app.analytics.PushClickPresenter;
import app.analytics.UserBehaviorPresenter;
import app.home.callback.HomeKeyCallback;
import app.log2.Logger;
import app.log2.PersistCache;
import app.monitor.MonitorFilter;
import app.network.NetworkStateCallback;

import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.bean.UserPathDataEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.analysis.sharjah.logic.PageViewMonitorLogic;
import com.ralbetec.android.analysis.sharjah.logic.UserBehaviorAnalyticsLogic;
import com.ralbetec.android.analysis.sharjah.logic.UserDevelopmentHistroyAnalyticsLogic;
import com.ralbetec.jalnoren.android.sharjah.logic.IExitRequestCallBack;
import com.ralbetec.android.analysis.sharjah.port.IRequestOverForExit;
import com.ralbetec.android.analysis.sharjah.receiver.HomeAndScreenWatcherReceiver;
import com.ralbetec.android.analysis.sharjah.receiver.LocalBroadcastReceiver;
import com.ralbetec.android.analysis.sharjah.util.ApplicationHolder;
import com.ralbetec.android.analysis.sharjah.util.AsyncTaskUtil;
import com.ralbetec.android.analysis.sharjah.util.FlagStore;
import com.ralbetec.android.analysis.sharjah.util.ProcessUtil;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusinessLogicManager implements Application.ActivityLifecycleCallbacks, NetworkStateCallback, HomeKeyCallback{
    private static volatile BusinessLogicManager instance;
    private UserBehaviorAnalyticsLogic userBehaviorAnalyticsLogic;
    private UserDevelopmentHistroyAnalyticsLogic userDevelopmentHistroyAnalyticsLogic;
    private UserBehaviorPresenter userBehaviorPresenter;
    private PushClickPresenter pushCLickPresenter;
    private PageViewMonitorLogic pageViewMonitorLogic;
    /**
     * Path entries keyed by id; created lazily by addUserPathDataEntryMapItem and dropped to null
     * by exitPushVerifyDataToList.
     */
    public HashMap<String, UserPathDataEntry> userPathDataEntryMap;
    /**
     * Pending behavior entries per page key; the map is created as a ConcurrentHashMap on first
     * add and set back to null on exit.
     */
    public Map<String, List<UserBehaviorEntry>> userBehaviorEntryMap;
    /**
     * Activities in creation order, used as a stack whose last element is the current activity.
     */
    private List<Activity> mActivitys;
    /**
     * Set when the last started activity stops, so the next resume knows it is a return from the
     * background.
     */
    private boolean needBackGroundReturn;
    private boolean isInit = false;
    private long pagePauseTimeMillis;
    /**
     * Time of the last background upload, used to skip repeat uploads within 3 seconds; 0 means no
     * upload has run yet.
     */
    private long lastTime;
    /**
     * Number of started but not yet stopped activities; 0 means the app is in the background.
     */
    private int countNum;
    /**
     * Marks a startup upload that was deferred because device info was not yet available.
     */
    private boolean startUpLoadRetry;
    private LocalBroadcastReceiver localBroadcastReceiver;
    private String[] localBroadcastAction = new String[] {
            "com.android.cookie.changed"};

    private HomeAndScreenWatcherReceiver homeAndScreenWatcherReceiver=null;
    /**
     * Actions for the home and screen receiver; its listener is this manager, so matching
     * broadcasts end in clickHomeKeyCallBack.
     */
    private String[] homeAndScreenWatcherAction=new String[] {
            "android.intent.action.CLOSE_SYSTEM_DIALOGS",
            "android.intent.action.SCREEN_OFF", "android.intent.action.SCREEN_ON",
            "android.intent.action.USER_PRESENT"};

    private BusinessLogicManager(){}

    private static class InstanceHolder{
        private static final BusinessLogicManager instance = new BusinessLogicManager();
    }

    /**
     * The holder class is only loaded on the first call, and JVM class initialisation creates the
     * single instance exactly once.
     */
    public static BusinessLogicManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Created lazily; exitReport's completion listener sets it to null, so the next call builds a
     * fresh one.
     */
    public UserBehaviorAnalyticsLogic userBehaviorAnalyticsLogic(){
        if (userBehaviorAnalyticsLogic == null){
            userBehaviorAnalyticsLogic = new UserBehaviorAnalyticsLogic();
        }
        return userBehaviorAnalyticsLogic;
    }

    public UserDevelopmentHistroyAnalyticsLogic getUserDevelopmentHistroyAnalyticsLogic() {
        if (userDevelopmentHistroyAnalyticsLogic == null){
            userDevelopmentHistroyAnalyticsLogic = new UserDevelopmentHistroyAnalyticsLogic();
        }
        return userDevelopmentHistroyAnalyticsLogic;
    }

    /**
     * The presenter reports its status to the behavior analytics logic, which is created here if
     * needed.
     */
    public UserBehaviorPresenter userBehaviorPresenter() {
        if (userBehaviorPresenter == null){
            userBehaviorPresenter = new UserBehaviorPresenter();
            userBehaviorPresenter.setStatusCallback(userBehaviorAnalyticsLogic());
        }
        return userBehaviorPresenter;
    }

    /**
     * 点击消息推送入口
     * @param pushClickId 推送传递的点击id参数
     */
    public void submitPushClick(String pushClickId){
        // Empty or null ids are logged and ignored, so no presenter is created for them.
        if(TextUtils.isEmpty(pushClickId)){
            Logger.logDebug("bb_sharjah", "pushClickId不能为空");
            return;
        }
        pushCLickPresenter().recordPushClick(pushClickId);
    }

    public PushClickPresenter pushCLickPresenter() {
        if (pushCLickPresenter == null){
            pushCLickPresenter = new PushClickPresenter();
        }
        return pushCLickPresenter;
    }

    public PageViewMonitorLogic pageViewMonitorLogic(){
        if (pageViewMonitorLogic == null){
            pageViewMonitorLogic = new PageViewMonitorLogic();
        }
        return pageViewMonitorLogic;
    }

    public void initDeviceAndMission() {
        // Runs once per session; recycleBeanToGC clears isInit so the next onActivityCreated
        // registers receivers and purges the database again.
        if (!isInit) {
            isInit = true;
            registerBroadcastReceiver();
            SharjahDBManager.getInstance().deleteUserReportEntryOutsideSevenDay();
        }
    }
    /**
     *  网络变化时检查上报
     */
    @Override
    @MonitorFilter(monitorFilter = {1, 2})
    public void netWorkStateChangeCallback(int oldState, int currentNetworkState) {
        // Only a real state change counts; the total record count across all tables decides
        // whether any upload is attempted.
        if (oldState != currentNetworkState){
            //检查DB是否有数据需要上传
            int dbCount = SharjahDBManager.getInstance().queryDBAllTableRecord();
            if (dbCount <= 0){
                Logger.logTrace("bb_sharjah", "网络。db已经没有数据需要上传了");
                return;
            }
            Logger.logTrace("bb_sharjah", "网络变化上报策略");
            userBehaviorAnalyticsLogic().uploadRecodeInfo();
        }
    }

    /**
     * 在主进程中记录当前进程id
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void fetchPidAndServerTime(){
        // Only the main process stores its pid; the stored default of -1 never matches a real pid,
        // so the first run always writes it.
        boolean isMainProcess = ProcessUtil.isMainProcess(ModuleManager.getAppContext());
        if(isMainProcess){
            //获取一下pid
            int nowPid = android.os.Process.myPid();
            int savePid = PersistCache.getNamed("sharjah_config").getInt("spf_key_main_process_id", -1);
            // Writes only when the pid changed, for example after the process was restarted.
            if(savePid!=nowPid){
                PersistCache.getNamed("sharjah_config").putInt("spf_key_main_process_id",nowPid);
            }
        }
    }

    public void registerBroadcastReceiver() {
        BBNetWorkChange.getInstance(ModuleManager.getAppContext()).registerPageNetWorkChangeListener(this);
        registerLocalBroadcastReceiver();
    }

    public void unRegisterBroadcastReceiver() {
        BBNetWorkChange.getInstance(ModuleManager.getAppContext()).unregisterPageNetWorkChangeListener(this);
        unRegisterLocalBroadcastReceiver();
    }

    /**
     * A new receiver is created on each call, so callers rely on the isInit guard to register it
     * only once per session.
     */
    private void registerLocalBroadcastReceiver() {
        localBroadcastReceiver = new LocalBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        for (String action : localBroadcastAction) {
            filter.addAction(action);
        }
        ModuleManager.getAppContext().registerReceiver(localBroadcastReceiver, filter);
    }
    private void registerHomeAndScreenWatcherReceiver(){
        homeAndScreenWatcherReceiver=new HomeAndScreenWatcherReceiver();
        homeAndScreenWatcherReceiver.setListener(this);
        IntentFilter filter=new IntentFilter();
        for (String action : homeAndScreenWatcherAction) {
            filter.addAction(action);
        }
        ModuleManager.getAppContext().registerReceiver(homeAndScreenWatcherReceiver,filter);
    }

    /**
     * The null check makes repeated calls harmless, and the field is cleared so registration can
     * happen again later.
     */
    private void unRegisterLocalBroadcastReceiver() {
        if (localBroadcastReceiver != null) {
            ModuleManager.getAppContext().unregisterReceiver(localBroadcastReceiver);
            localBroadcastReceiver = null;
        }
    }

    /**
     * The listener is detached before unregistering so a late broadcast cannot call back into this
     * manager.
     */
    private void unRegisterHomeAndScreenWatcherReceiver(){
        if(homeAndScreenWatcherReceiver != null){
            homeAndScreenWatcherReceiver.setListener(null);
            ModuleManager.getAppContext().unregisterReceiver(homeAndScreenWatcherReceiver);
            homeAndScreenWatcherReceiver = null;
        }
    }

    /**
     * Lifecycle callbacks are registered only when the application object is available; the
     * database check runs either way.
     */
    public void startup() {
        //启动activity实例监听
        Application application = ApplicationHolder.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
        Logger.logDebug("bb_sharjah", "冷启动");
        checkDBAndUpload();
    }

    /**
     * Resets flags and drops the page view logic and push presenter so the lazy getters rebuild
     * them; countNum and needBackGroundReturn are left unchanged.
     */
    private void recycleBeanToGC(){
        pagePauseTimeMillis = 0;
        lastTime = 0;
        isInit = false;
        startUpLoadRetry = false;
        pageViewMonitorLogic = null;
        pushCLickPresenter = null;
        unRegisterBroadcastReceiver();
    }

    /**
     * The pid is stored first because the upload path may read it.
     */
    private void checkDBAndUpload() {
        //先获取进程id，下面有可能用到
        fetchPidAndServerTime();
        //检查DB是否有数据需要上传
        int dbCount = SharjahDBManager.getInstance().queryDBAllTableRecord();
        if (dbCount <= 0){
            Logger.logTrace("bb_sharjah", "启动检查上报，无数据上报");
        }else{
            // Without device info the upload is deferred; clickHomeKeyCallBack uploads it the next
            // time the app goes to the background.
            if (!TextUtils.isEmpty(BBSharjahAnalysis.getInstance().getDeviceInitInfo())){
                startUpLoadRetry = false;
                userBehaviorAnalyticsLogic().uploadRecodeInfo(true);
            }else{
                //设备信息尚未就绪，延后到回到后台时再上报
                startUpLoadRetry = true;
            }
        }
    }

    /**
     * initDeviceAndMission is guarded by isInit, so only the first created activity of a session
     * does the setup.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        initDeviceAndMission();
        pushActivity(activity);
    }

    /**
     * Returns the most recently created activity that has not yet been destroyed, or null when
     * none is tracked.
     */
    public Activity currentActivity(){
        if(mActivitys != null && !mActivitys.isEmpty()){
            return mActivitys.get(mActivitys.size()-1);
        }else{
            return null;
        }
    }

    /**
     * For example, A started gives 1, B started gives 2, A stopped gives 1 and B stopped gives 0,
     * which triggers the background handling.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        //监听应用是否激活
        countNum++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This runs before the page name is updated, so the warm-start check sees the state left
        // by the background transition.
        checkRuleForActivityResume();
        BBSharjahAnalysis.getInstance().setPageName(activity.getClass().getName());
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isPageViewsMonitor()) {
            BusinessLogicManager.getInstance().pageViewMonitorLogic().onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Recorded on every pause; checkRuleForActivityResume measures the background time from
        // the last pause.
        pagePauseTimeMillis = System.currentTimeMillis();
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isPageViewsMonitor()) {
            BusinessLogicManager.getInstance().pageViewMonitorLogic().onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //监听应用是否切换到后台
        countNum--;
        if (countNum == 0){
            // Passing "homekey" as the action means the development-history upload also runs for
            // this path.
            setNeedBackGroundReturn(true);
            clickHomeKeyCallBack(true,"homekey");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The page's pending entries are flushed under its class name even if the activity was not
        // tracked in the stack.
        if(mActivitys != null && !mActivitys.isEmpty() && mActivitys.contains(activity)){
            popActivity(activity);
        }
        //页面销毁时校验并上报该页面滞留的数据
        pushVerifyDataToList(activity.getClass().getName());
    }

    private void checkRuleForActivityResume(){
        // Only a resume that follows a background transition is checked; 30*60*1000 is 1,800,000
        // ms, so a pause at 0 and a resume at 1,900,000 triggers an upload, while a resume at
        // 1,000,000 only logs.
        if (pagePauseTimeMillis > 0 && isNeedBackGroundReturn()) {
            long currentTimeMillis = System.currentTimeMillis();
            long intervalTime = currentTimeMillis - pagePauseTimeMillis;
            long warmStartBackgroundTimeInteval = 30*60*1000;
            if (intervalTime >= warmStartBackgroundTimeInteval) {
                //回到前台后检查上报
                Logger.logTrace("bb_sharjah", "热启动，距离上次启动30min");
                checkDBAndUpload();
            } else {
                Logger.logTrace("bb_sharjah", "热启动，距离上次启动不足30min");
            }
        }
            // Cleared on every resume so ordinary resumes in the foreground never repeat the
            // check.
            setNeedBackGroundReturn(false);
    }

    private void pushActivity(Activity activity){
        if(mActivitys == null){
            // The list is created on first use and wrapped so single add and remove calls are
            // synchronized.
            mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
        }
        mActivitys.add(activity);
    }

    private void popActivity(Activity activity){
        if(mActivitys != null && mActivitys.contains(activity)){
            mActivitys.remove(activity);
        }
    }

    /**
     * 退出时上报：先校验集合中剩余页面的数据，再强制上报并回收资源
     */
    public void exitReport(final IExitRequestCallBack callBack) {
        //清除保存 集合里销毁页面的对象
        if(mActivitys != null && !mActivitys.isEmpty()){
            // Class names of the live activities are collected first, their pending entries are
            // flushed, and then the stack and both entry maps are dropped.
            List<String> activitys = new ArrayList();
            for (Activity activity : mActivitys) {
                activitys.add(activity.getClass().getName());
            }
            exitPushVerifyDataToList(activitys);
            activitys.clear();
            mActivitys.clear();
            mActivitys = null;
        }
        // The listener is set before the forced upload so it is in place when that upload
        // finishes; it then clears the logic and presenter, notifies the caller with the logic's
        // simple class name and clears FlagStore.
        userBehaviorAnalyticsLogic().setRequestOverForExitListener(new IRequestOverForExit() {
            @Override
            public void iRequestCallBackForExit() {
                //上报结束后置空
                userBehaviorAnalyticsLogic = null;
                userBehaviorPresenter = null;
                if (callBack != null) {
                    callBack.requestCallBackInterface(UserBehaviorAnalyticsLogic.class.getSimpleName());
                }
                FlagStore.getInstance().clear();
            }
        });

        userBehaviorAnalyticsLogic().coerceUploadReport();

        // Development-history and page-view uploads run only when the module config enables them.
        if(BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isOpenDevelopmentHistoryAnalytics()){
            getUserDevelopmentHistroyAnalyticsLogic().coerceUploadReport();
        }

        if(BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isPageViewsMonitor()) {
            pageViewMonitorLogic().coerceUploadReport();
        }

        //回收bean资源
        recycleBeanToGC();
    }

    /**
     * Removes the first entry without an event code, and only when no entry in the page's list has
     * an event code; for [jumpA, jumpB] both without codes the result is [jumpB].
     */
    public void clearSpecialPageInfo(String pageKey){
        if(userBehaviorEntryMap != null && userBehaviorEntryMap.containsKey(pageKey)){
            List<UserBehaviorEntry> userList = userBehaviorEntryMap.get(pageKey);
            if(userList == null || userList.isEmpty()){
                return;
            }
            // The copy is modified instead of the stored list and is put back only if an entry was
            // removed.
            CopyOnWriteArrayList<UserBehaviorEntry> userBehaviorEntries = new CopyOnWriteArrayList<>();
            userBehaviorEntries.addAll(userList);
            boolean empty = true;
            for (UserBehaviorEntry userBehaviorEntry : userBehaviorEntries) {
                if (userBehaviorEntry != null && !TextUtils.isEmpty(userBehaviorEntry.getEventCode())) {
                    empty = false;
                    break;
                }
            }
            boolean changed = false;
            for (UserBehaviorEntry userBehaviorEntry : userBehaviorEntries) {
                if(userBehaviorEntry != null && empty && TextUtils.isEmpty(userBehaviorEntry.getEventCode())){
                    userBehaviorEntries.remove(userBehaviorEntry);
                    changed = true;
                    break;
                }
            }
            if (changed && userBehaviorEntryMap != null) {
                userBehaviorEntryMap.put(pageKey,userBehaviorEntries);
            }
        }
    }

    /**
     * Synchronized so concurrent adds to the same id cannot interleave; the map is created even
     * when the id is empty.
     */
    public synchronized void addUserBehaviorEntryMapItem(String id,String pageKey,UserBehaviorEntry userBehaviorEntry){
        if (userBehaviorEntryMap == null) {
            userBehaviorEntryMap = new ConcurrentHashMap<>();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (userBehaviorEntryMap.containsKey(id) && userBehaviorEntryMap.get(id).size() > 0) {
            List<UserBehaviorEntry> currentMap = userBehaviorEntryMap.get(id);
            if(currentMap != null && !currentMap.isEmpty()){
                int size = currentMap.size();
                //补齐点击跳转关联逻辑
                UserBehaviorEntry lastUserBehaviorEntry = null;
                // If the new entry has no event code and neither has the last one, the last
                // entry's stay time is closed and written as a page jump; createDate 1000 and 6500
                // gives 5 seconds.
                if(TextUtils.isEmpty(userBehaviorEntry.getEventCode())){
                    lastUserBehaviorEntry = currentMap.get(size-1);
                    if(lastUserBehaviorEntry != null && TextUtils.isEmpty(lastUserBehaviorEntry.getEventCode())){
                        int pageSecond = (int)(Math.abs(userBehaviorEntry.getCreateDate() - lastUserBehaviorEntry.getCreateDate()) / 1000);
                        lastUserBehaviorEntry.getRead().setPageSecond(pageSecond);
                        writeUserBehaviorToList(lastUserBehaviorEntry,"event_type_page_jump");
                    }
                }
                // The new entry is appended before the closed jump entry is removed, so at most
                // one trailing entry without a code is kept.
                currentMap.add(userBehaviorEntry);
                if(lastUserBehaviorEntry != null && TextUtils.isEmpty(lastUserBehaviorEntry.getEventCode())){
                    currentMap.remove(lastUserBehaviorEntry);
                }
            }
        }else{
            //首次加入，新建该id的集合
            List<UserBehaviorEntry> list = new ArrayList<>();
            list.add(userBehaviorEntry);
            userBehaviorEntryMap.put(id, list);
            if (!TextUtils.isEmpty(pageKey)) {
                pushVerifyDataToList(pageKey);
            }
        }
    }

    /**
     * Each non-null entry gets its stay time in whole seconds up to now, for example 12 seconds
     * for one created 12,000 ms ago; entries without an event code are written as page jumps and
     * the rest as data checks.
     */
    public void pushVerifyDataToList(String pageKey) {
        if(userBehaviorEntryMap != null && userBehaviorEntryMap.containsKey(pageKey)){
            List<UserBehaviorEntry> userBehaviorEntrieList = userBehaviorEntryMap.get(pageKey);
            if(userBehaviorEntrieList != null && !userBehaviorEntrieList.isEmpty()){
                // Iterating over a copy means changes to the stored list during the writes do not
                // affect this loop.
                CopyOnWriteArrayList<UserBehaviorEntry> userBehaviorEntries = new CopyOnWriteArrayList<>();
                userBehaviorEntries.addAll(userBehaviorEntrieList);
                long createDate = System.currentTimeMillis();
                if (!userBehaviorEntries.isEmpty()) {
                    for (UserBehaviorEntry userBehaviorEntry : userBehaviorEntries) {
                        if (userBehaviorEntry == null) {
                            continue;
                        }
                        int pageSecond = (int) (Math.abs(createDate - userBehaviorEntry.getCreateDate()) / 1000);
                        if(userBehaviorEntry.getRead() != null){
                            userBehaviorEntry.getRead().setPageSecond(pageSecond);
                        }
                        String eventType = "event_type_data_check";
                        if(TextUtils.isEmpty(userBehaviorEntry.getEventCode())){
                            eventType = "event_type_page_jump";
                        }
                        writeUserBehaviorToList(userBehaviorEntry,eventType);
                    }
                }
            }
            try {
                // The key is removed after all writes, even when its list was null or empty; any
                // exception is only printed.
                if(userBehaviorEntryMap != null && !userBehaviorEntryMap.isEmpty() && userBehaviorEntryMap.containsKey(pageKey)){
                    userBehaviorEntryMap.remove(pageKey);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Each key is flushed first, then both maps are cleared and set to null, so the next add
     * creates them again.
     */
    public void exitPushVerifyDataToList(List<String> key){
        for (String pageKey : key) {
            pushVerifyDataToList(pageKey);
        }
        if(userBehaviorEntryMap != null){
            userBehaviorEntryMap.clear();
            userBehaviorEntryMap = null;
        }
        if(userPathDataEntryMap != null){
            userPathDataEntryMap.clear();
            userPathDataEntryMap = null;
        }
    }

    /**
     * Synchronized lazy creation; empty ids are ignored and a repeated id replaces the earlier
     * entry.
     */
    public synchronized void addUserPathDataEntryMapItem(String id,UserPathDataEntry userPathDataEntry){
        if (userPathDataEntryMap == null) {
            userPathDataEntryMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        userPathDataEntryMap.put(id, userPathDataEntry);
    }

    /**
     * Uses false for clearCollectSharjahSID.
     */
    protected void writeUserBehaviorToList(UserBehaviorEntry userBehaviorEntry,String eventType){
        writeUserBehaviorToList(userBehaviorEntry,eventType,false);
    }

    /**
     * Entries without a session id are never written, neither to the behavior logic nor to
     * development history.
     */
    protected void writeUserBehaviorToList(UserBehaviorEntry userBehaviorEntry,String eventType,boolean clearCollectSharjahSID){
        if (userBehaviorEntry == null){
            return;
        }
        if (TextUtils.isEmpty(userBehaviorEntry.getSessionID())){
            return;
        }
        //备份一个对象，防止修改操作值交叉
        UserBehaviorEntry cloneUserBehaviorEntry = (UserBehaviorEntry) userBehaviorEntry.clone();
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().writeUserBehaviorToList(userBehaviorEntry,eventType,clearCollectSharjahSID);
        if(BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isOpenDevelopmentHistoryAnalytics()) {
            BusinessLogicManager.getInstance().getUserDevelopmentHistroyAnalyticsLogic().syncFilterDevelopmentHistoryToList(cloneUserBehaviorEntry,eventType);
        }
    }


    /**
     * 应用回到后台（如按下Home键）时的回调
     *
     * @param fromHomeKey
     */
    @Override
    public void clickHomeKeyCallBack(final boolean fromHomeKey,String homeKeyAction) {
        // The work runs in a background task; only calls with fromHomeKey true do anything.
        AsyncTaskUtil.execute(new AsyncTaskUtil.BackgroundTask<Object>() {

            @Override
            public Object doInBackground() throws Throwable {
                //回到后台，触发上报事件
                if (fromHomeKey) {
                    // lastTime is updated on every call, so upload at 0, call at 2000 (skipped,
                    // lastTime becomes 2000), call at 4500 is skipped again since 2500 is under
                    // 3000.
                    if (Math.abs(System.currentTimeMillis() - lastTime) > 3*1000) {
                        Logger.logTrace("bb_sharjah", "到后台上报");
                        UmengAssistHelper.eventPot("z010");
                        userBehaviorAnalyticsLogic().coerceUploadReport();
                        pushCLickPresenter().retryPendingUpload();
                    }
                    lastTime = System.currentTimeMillis();
                    // The deferred startup upload runs at most once and regardless of the 3-second
                    // check.
                    if (startUpLoadRetry) {
                        //启动时设备信息未就绪而延后的上报
                        startUpLoadRetry = false;
                        userBehaviorAnalyticsLogic().uploadRecodeInfo(true);
                    }
                    SharjahAnalysisModuleConfigBuildBean configBean = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean();
                    if(configBean != null){
                        if(configBean.isOpenDevelopmentHistoryAnalytics()){
                            // Development history is uploaded only for the "homekey" and
                            // "recentapps" actions.
                            if("homekey".equals(homeKeyAction) || "recentapps".equals(homeKeyAction)){
                                getInstance().getUserDevelopmentHistroyAnalyticsLogic().coerceUploadReport();
                            }
                        }
                        if(configBean.isPageViewsMonitor()) {
                            BusinessLogicManager.getInstance().pageViewMonitorLogic().jumpOutOfPager();
                        }
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * True between the last activity stopping and the next resume.
     */
    public boolean isNeedBackGroundReturn() {
        return needBackGroundReturn;
    }

    public void setNeedBackGroundReturn(boolean needBackGroundReturn) {
        this.needBackGroundReturn = needBackGroundReturn;
    }
}
