/*
 * Records the user's path through screens and views as a list of tracking beans and saves it to a
 * cache file. Callers report activations through onViewActivating. A call with a view name adds a
 * view entry, or adds a click when the same view repeats. A call without one opens a new screen
 * entry and sets the stay time of the previous screen. The foreground listener adds up background
 * time, and at session end it marks the last entries, flushes the list as one JSON line and resets
 * the counters. init must run first, since tracking is ignored while the list is null.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.interfaces.ForegroundListener;
import com.jalnoren.aiolos.pojo.PageTrackingBean;
import com.jalnoren.aiolos.util.FileUtils2;
import com.jalnoren.aiolos.util.Logger;
import com.jalnoren.aiolos.util.TimeUtils2;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：页面管理器
 */
public class PageTracker {

    private Context context;
    private String cacheFileName = "page_tracking.cache";
    private File cacheFile;
    /**
     * Running view number across the session, stored as viewIndexInSession; only resetState sets
     * it back to zero.
     */
    private int sessionViewCount;
    /**
     * View number within the current screen; processScreen zeroes it so the first view after a new
     * screen gets 1.
     */
    private int screenViewCount;
    /**
     * Screen number within the session, incremented once per processScreen call and stored on the
     * screen entry.
     */
    private int screenIndexInSession;
    // 累计后台停留时长
    private long backgroundStayDuration;
    /**
     * Screen name joined to view name for the last view activation. While it is empty, the next
     * view always starts a new entry, because the screen name is never empty by then.
     */
    private String lastViewKey = "";
    /**
     * Entries in the order they happened; null until init, and trackView ignores calls while it is
     * null.
     */
    private ArrayList<PageTrackingBean> pageTrackingBeanList;
    /**
     * Eagerly created singleton; tracking still does nothing until init has run.
     */
    private final static PageTracker instance = new PageTracker();

    private PageTracker() {
    }

    /**
     * Adds one click to the newest view bean.
     */
    private void increaseViewClickCount() {
        if (pageTrackingBeanList.size() > 0) {
            PageTrackingBean viewBean = getLastViewBean();
            if (viewBean != null) {
                // 更新点击次数
                viewBean.setViewClickCount(viewBean.getViewClickCount() + 1);
            }
        }
    }

    /**
     * Appends a view entry with click count 1, the next session and screen view numbers, and the
     * name of the newest earlier view entry as its previous view. Example: after a screen that
     * already has two views, a third view gets viewIndexInScreen 3 and a viewIndexInSession one
     * higher than the last one handed out.
     */
    private void addViewBean(String currentScene, String currentView) {
        long enterTime = TimeUtils2.getNowMillis();
        PageTrackingBean viewBean = new PageTrackingBean();
        // 从SessionHolder中获取sessionId
        viewBean.setSessionId(Aiolos.getSessionHolder().getSessionId());
        // 场景内View名称
        viewBean.setViewName(currentView);
        // 场景名称
        viewBean.setScreenName(currentScene);
        // View出现时间
        viewBean.setViewFirstActiveTime(enterTime);
        // View点击次数
        viewBean.setViewClickCount(1);
        // View在Session中的序号
        viewBean.setViewIndexInSession(++sessionViewCount);
        // View在Screen中的序号
        viewBean.setViewIndexInScreen(++screenViewCount);
        // 上一个View
        if (pageTrackingBeanList.size() > 0) {
            PageTrackingBean lastViewBean = getLastViewBean();
            if (lastViewBean != null) {
                viewBean.setViewPrevious(lastViewBean.getViewName());
            }
        }
        pageTrackingBeanList.add(viewBean);
    }

    private void trackViewActivation(String currentScene, String currentView) {
        // The key is plain concatenation, so screen "Home" with view "Tab" gives "HomeTab". The
        // same pair reported twice in a row counts as another click on the existing entry instead
        // of a new one.
        String currentViewKey = currentScene + currentView;
        if (lastViewKey.equals(currentViewKey)) {
            //连续位于同一场景同一个界面
            //更新Click次数
            increaseViewClickCount();
        } else {
            addViewBean(currentScene, currentView);
        }
        lastViewKey = currentViewKey;
    }

    /**
     * Serializes every entry into one JSON array with short field keys, appends it to the cache
     * file as a single line, then empties the list. The write happens only when the page tracking
     * switch is on, but the list is cleared either way. Nothing happens when init has not created
     * the cache file.
     */
    public void flushToCache() {
        try {
            if (cacheFile != null) {
                // Holds the list lock from building the array through clearing, so the snapshot
                // and the clear happen as one step.
                synchronized (pageTrackingBeanList) {
                    JSONArray array = new JSONArray();
                    for (PageTrackingBean bean : pageTrackingBeanList) {
                        JSONObject object = new JSONObject();
                        object.put("vna", bean.getViewName());
                        object.put("vcc", bean.getViewClickCount());
                        object.put("vct", bean.getViewFirstActiveTime());
                        object.put("vin", bean.getViewIndexInSession());
                        object.put("vis", bean.getViewIndexInScreen());
                        object.put("sid", bean.getSessionId());
                        object.put("vlv", bean.getViewPrevious());
                        object.put("ved", bean.getViewIsEnd());

                        object.put("sna", bean.getScreenName());
                        object.put("sin", bean.getScreenIndexInSession());
                        object.put("set", bean.getScreenEnterTime());
                        object.put("ssd", bean.getScreenStayDuration());
                        object.put("sls", bean.getScreenPrevious());
                        object.put("sed", bean.getScreenIsEnd());
                        array.put(object);
                    }
                    // An empty list writes no line, so this method never adds an empty array to
                    // the file.
                    if (array.length() > 0) {
                        String data = array.toString();
                        Logger.info("【页面路径】:写入数据:" + data);
                        if (SwitchManager.getInstance().isPageTrackingEnabled()) {
                            FileUtils2.appendLine(cacheFile, data, true);
                        }
                    }
                    Logger.info("【页面路径】:clear pageTrackingBeanList111");
                    pageTrackingBeanList.clear();
                    Logger.info("【页面路径】:clear pageTrackingBeanList222");
                }
            }
        } catch (JSONException | IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads every valid line of the cache file, parses each one as a JSON array written by
     * flushToCache, and merges their objects in file order. Example: lines holding 2 and 3 objects
     * give one array of 5. A line that isn't a JSON array raises its JSONException unchecked.
     */
    public JSONArray loadCachedBeans() {
        try {
            JSONArray arrayTotal = new JSONArray();
            ArrayList<String> pageTrackingBeanJson = FileUtils2.readValidLines(cacheFile);
            if (pageTrackingBeanJson != null && pageTrackingBeanJson.size() > 0) {
                for (int i = 0; i < pageTrackingBeanJson.size(); i++) {
                    JSONArray array = new JSONArray(pageTrackingBeanJson.get(i));
                    for (int j = 0; j < array.length(); j++) {
                        arrayTotal.put(array.getJSONObject(j));
                    }
                }
            }
            return arrayTotal;
        } catch (JSONException | IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void trackView(String screenName, String viewName) {
        // Calls before init, or with an empty screen name, are ignored. An empty view name means a
        // screen change rather than a view activation.
        if (pageTrackingBeanList != null && !TextUtils.isEmpty(screenName)) {
            if (!TextUtils.isEmpty(viewName)) {
                trackViewActivation(screenName, viewName);
            } else {
                processScreen(screenName);
            }
        }
    }

    public void init(Context context, String appKey, String channelId) {
        this.context = context;
        pageTrackingBeanList = new ArrayList<>();
        initCacheFile();
    }

    public void onViewActivating(String screenName, String viewName) {
        if (TextUtils.isEmpty(screenName)) {
            Logger.info("【页面路径】:viewActivating:[screenName为空]");
            return;
        }
        Logger.info("【页面路径】:viewActivating:[screenName:" + screenName + ",spriteName:" + viewName + "]");
        trackView(screenName, viewName);
    }

    /**
     * Scans from the newest entry backwards and returns the first whose view name is not the empty
     * string. Returns null when nothing matches or when the scan throws.
     */
    public PageTrackingBean getLastViewBean() {
        try {
            if (pageTrackingBeanList != null && pageTrackingBeanList.size() > 0) {
                for (int i = pageTrackingBeanList.size() - 1; i >= 0; i--) {
                    PageTrackingBean pageTrackingBean = pageTrackingBeanList.get(i);
                    if (!"".equals(pageTrackingBean.getViewName())) {
                        return pageTrackingBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearCache() {
        if (cacheFile != null) {
            // Empties the file first, then zeroes the counters and the last view key; the
            // in-memory list is left as it is.
            try { FileUtils2.clearFile(cacheFile); } catch (IOException e) { throw sneakyThrow(e); }
            resetState();
        }
    }

    /**
     * Opens a new screen entry and closes the previous one. The previous stay time is now minus
     * its enter time minus the background time gathered meanwhile. Example: entered at 10000 ms,
     * now 25000 ms, with 3000 ms in the background, gives 12000 ms.
     */
    private void processScreen(String screenName) {
        screenViewCount = 0;
        long activeTime = TimeUtils2.getNowMillis();
        PageTrackingBean screenBean = new PageTrackingBean();
        screenBean.setSessionId(Aiolos.getSessionHolder().getSessionId());
        // 场景进入时间
        screenBean.setScreenEnterTime(activeTime);
        // 场景名称
        screenBean.setScreenName(screenName);
        // 每一次场景出现-重置
        resetScreenViewCount();
        // Clearing the key makes the first view reported on this screen a new entry, even if it
        // matches the last view of the previous screen.
        resetLastViewKey();
        // Session内场景进行排序保存
        screenBean.setScreenIndexInSession(++screenIndexInSession);

        if (pageTrackingBeanList.size() > 0) {
            PageTrackingBean preBean = getLastScreenBean();
            Logger.info("【页面路径】:处理场景: preBean="+new Gson().toJson(preBean));
            if (preBean != null) {
                Logger.info("【页面路径】:处理场景:activeTime ="+activeTime);
                Logger.info("【页面路径】:处理场景:preBean.getScreenEnterTime() ="+preBean.getScreenEnterTime());
                Logger.info("【页面路径】:处理场景:backgroundStayDuration ="+backgroundStayDuration);
                long duration = activeTime - preBean.getScreenEnterTime() - backgroundStayDuration;
                Logger.info("【页面路径】:设置上一个场景的停留时长:duration = " +duration);
                // A negative duration is only logged; it is still stored on the previous entry.
                if (duration < 0) {
                    Logger.info("【页面路径】:processScreen:duration < 0");
                }
                preBean.setScreenStayDuration(duration);
                // 前一场景名称
                screenBean.setScreenPrevious(preBean.getScreenName());
                // 每一次停留时间重置
                resetBackgroundStayDuration();
            }
        }
        // The new entry is added after the lookup, so getLastScreenBean found the previous screen
        // and not this one.
        pageTrackingBeanList.add(screenBean);
    }

    /**
     * Mirror of getLastViewBean: returns the newest entry whose view name equals the empty string,
     * or null.
     */
    public PageTrackingBean getLastScreenBean() {
        try {
            if (pageTrackingBeanList != null && pageTrackingBeanList.size() > 0) {
                for (int i = pageTrackingBeanList.size() - 1; i >= 0; i--) {
                    PageTrackingBean pageTrackingBean = pageTrackingBeanList.get(i);
                    if ("".equals(pageTrackingBean.getViewName())) {
                        return pageTrackingBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Zeroes the counters and background time and clears the last view key; the entry list and
     * cache file are not touched.
     */
    public void resetState() {
        resetBackgroundStayDuration();
        resetLastViewKey();
        resetScreenIndex();
        resetScreenViewCount();
        resetSessionViewCount();
    }

    private void resetBackgroundStayDuration() {
        backgroundStayDuration = 0;
    }

    private void resetLastViewKey() {
        lastViewKey = "";
    }

    private void resetScreenIndex() {
        screenIndexInSession = 0;
    }

    private void resetScreenViewCount() {
        screenViewCount = 0;
    }

    private void resetSessionViewCount() {
        sessionViewCount = 0;
    }

    public static synchronized PageTracker getInstance() {
        return instance;
    }

    private void initCacheFile() {
        // Resolves the cache file from the context through FileUtils2; an IO failure is rethrown
        // unchecked.
        try { cacheFile = FileUtils2.getOrCreateFile(context, cacheFileName); } catch (IOException e) { throw sneakyThrow(e); }
    }

    /**
     * Returns a listener bound to this tracker's state. Both callbacks catch every exception,
     * including the checked ones that flushToCache rethrows unchecked.
     */
    public ForegroundListener createForegroundListener() {
        return new ForegroundListener() {
            @Override
            public void onPreForeground(boolean isEnd, long currentMillis) {
                // The passed value is added to background time on every call, before isEnd is
                // checked. Repeated calls keep summing until processScreen or resetState clears
                // it.
                backgroundStayDuration += currentMillis;

                Logger.info("【页面路径】:onPreFromGround:backgroundStayDuration = "+backgroundStayDuration);
                // Without the end flag, only background time is gathered.
                if (!isEnd) {
                    return;
                }
                try {
                    long exitTime = TimeUtils2.getNowMillis();
                    // With no entries, nothing is flushed and the counters are not reset.
                    if (pageTrackingBeanList != null && pageTrackingBeanList.size() > 0) {
                        PageTrackingBean lastScreenBean = getLastScreenBean();
                        if (lastScreenBean != null) {
                            lastScreenBean.setScreenIsEnd("1");
                            //退出时间-上一个页面的进入时间-停留的后台时间
                            lastScreenBean.setScreenStayDuration(exitTime - lastScreenBean.getScreenEnterTime() - backgroundStayDuration);
                        }
                        PageTrackingBean lastViewBean = getLastViewBean();
                        if (lastViewBean != null) {
                            lastViewBean.setViewIsEnd("1");
                        }
                        // Flushing runs before resetState, so the end flags and final stay time
                        // are written along with the entries.
                        getInstance().flushToCache();
                        resetState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onExit(long exitTime) {
                try {
                    // Same steps as the end branch of onPreForeground, with the stay time taken
                    // from the current clock. Example: now 40000 ms, entered at 30000 ms, with
                    // 2000 ms in the background, gives 8000 ms.
                    long exitTimeLong = TimeUtils2.getNowMillis();
                    if (pageTrackingBeanList != null && pageTrackingBeanList.size() > 0) {
                        PageTrackingBean lastScreenBean = getLastScreenBean();
                        if (lastScreenBean != null) {
                            lastScreenBean.setScreenIsEnd("1");
                            Logger.info("【页面路径】:退出:enterTime = "+exitTimeLong);
                            Logger.info("【页面路径】:退出:lastScreenBean.getScreenEnterTime() = "+lastScreenBean.getScreenEnterTime());
                            Logger.info("【页面路径】:退出:backgroundStayDuration = "+backgroundStayDuration);

                            //退出时间-上一个页面的进入时间-停留的后台时间
                            long lastBeanStayDuration = exitTimeLong - lastScreenBean.getScreenEnterTime() - backgroundStayDuration;
                            Logger.info("【页面路径】:退出:lastBeanStayDuration = "+lastBeanStayDuration);

                            if (lastBeanStayDuration < 0) {
                                Logger.info("【页面路径】:退出:lastBeanStayDuration < 0");
                            }
                            lastScreenBean.setScreenStayDuration(lastBeanStayDuration);
                        }
                        PageTrackingBean lastViewBean = getLastViewBean();
                        if (lastViewBean != null) {
                            lastViewBean.setViewIsEnd("1");
                        }
                        getInstance().flushToCache();
                        resetState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to a type parameter lets a checked exception pass without a throws
        // clause. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
        // the compiler sees the path end.
        throw (T) thrown;
    }
}
