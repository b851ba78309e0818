/*
 * Measures foreground time per session in one UserActiveBean and saves each update to the database
 * on a background executor. createSessionBean starts a bean for the current session id,
 * accumulateSeconds adds a chunk of seconds and stores the bean, and markUpdateState saves a new
 * update status. While the database isn't ready, beans are buffered in memory. On the first call
 * after it is ready, they are batch-inserted together with the current bean. reportActiveTime only
 * forwards to the listener given to setListener.
 */
package com.jalnoren.aiolos.analytics;

import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.data.DatabaseManager2;
import com.jalnoren.aiolos.interfaces.ActiveTimeReporter;
import com.jalnoren.aiolos.interfaces.BatchInsertCallback;
import com.jalnoren.aiolos.interfaces.InsertCallback;
import com.jalnoren.aiolos.interfaces.SimpleCallback;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.jalnoren.aiolos.util.CoreHolder;
import com.jalnoren.aiolos.util.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserActiveTimeTracker implements ActiveTimeReporter {

    /**
     * Bean for the current session; null until createSessionBean finds a session id.
     */
    private UserActiveBean currentBean;
    private SimpleCallback listener;
    /**
     * Buffer used while the database isn't ready; it is set to null after a successful batch
     * insert, so later calls insert one bean at a time. Entries are references to currentBean, not
     * copies, so later changes to it show in them.
     */
    private List<UserActiveBean> pendingBeans = new ArrayList<>();

    public UserActiveBean getCurrentBean() {
        // An empty session id first starts a new session and its bean. Otherwise currentBean is
        // returned as it is, and it can be null.
        if (TextUtils.isEmpty(Aiolos.getSessionHolder().getSessionId())) {
            //如果sessionId为空，创建sessionId
            Aiolos.getSessionHolder().renewSession();
            createSessionBean();
        }
        return currentBean;
    }

    /**
     * Synchronized so two callers can't both create a bean. It does nothing without a session id,
     * or when the bean already belongs to this session. A new bean starts at zero seconds, with
     * its create time set to now.
     */
    public synchronized void createSessionBean() {
        String sessionId = Aiolos.getSessionHolder().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            Logger.info("【用户使用时长逻辑】:sessionId为空，不做处理");
            return;
        }
        if (currentBean != null && TextUtils.equals(sessionId, currentBean.getSessionID())) {
            Logger.info("【用户使用时长逻辑】:已经存在了就不做插入操作");
            return;
        }
        currentBean = new UserActiveBean();
        currentBean.setSessionID(sessionId);
        currentBean.setCreateDate(System.currentTimeMillis());
        currentBean.setIsUpdate(0);
        currentBean.setSeconds(0);
        currentBean.setTotalSeconds(0);
        Logger.info("【用户使用时长逻辑】:创建新的数据：" + new Gson().toJson(currentBean));
    }

    public void accumulateSeconds(long seconds) {
        if (currentBean != null) {
            // A zero create date means the bean was not set up by createSessionBean, so the
            // seconds are dropped.
            if (currentBean.getCreateDate() == 0) {
                return;
            }
            Logger.info("【TJINIT】:【统计时长】:在前台时长" + seconds);
            // A bean that has already recorded seconds is marked as an update, unless promote
            // reporting is enabled.
            if (currentBean.getSeconds() != 0 && !(InitManager.getInstance().getPromoteReporter().isPromoteEnabled())) {
                currentBean.setIsUpdate(1);
            }
            // Seconds holds the latest chunk while the total keeps adding: a total of 30 plus a 20
            // second chunk stores seconds 20 and total 50.
            currentBean.setSeconds(seconds);
            long totalSeconds = currentBean.getTotalSeconds();
            currentBean.setTotalSeconds(totalSeconds + seconds);
            Logger.info("【用户使用时长逻辑】:插入数据curUserActiveBean = " + currentBean);
            if (!DatabaseManager2.getInstance().isReady()) {
                //判断数据库是否已初始化
                pendingBeans.add(currentBean);
                Logger.infoWithTag("【数据库】:", "数据库未准备好,先缓存在内存中");
            } else {
                CoreHolder.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // First run after the database is ready: the buffer plus the current bean
                        // go in as one batch, and a successful batch reports the device.
                        if (pendingBeans != null && pendingBeans.size() > 0) {
                            //添加当前条目-不管状态如何，都会添加
                            pendingBeans.add(currentBean);
                            DatabaseManager2.getInstance().batchInsert(pendingBeans, new BatchInsertCallback() {
                                @Override
                                public void onSuccess(int insertedCount, long currentMillis) {
                                    if (pendingBeans != null) {
                                        pendingBeans.clear();
                                        pendingBeans = null;
                                    }
                                    Logger.infoWithTag("【数据库】:", "批量插入数据");
                                    InitManager.getInstance().getDeviceReporter().reportDevice();
                                }

                                @Override
                                public void onFailure() {
                                    Logger.infoWithTag("【数据库】:", "批量插入单条数据失败");
                                }
                            });
                        } else {
                            // Normal path: only the current bean is inserted, and success reports
                            // the device.
                            DatabaseManager2.getInstance().insert(currentBean, new InsertCallback() {
                                @Override
                                public void onSuccess() {
                                    InitManager.getInstance().getDeviceReporter().reportDevice();
                                }

                                @Override
                                public void onFailure() {
                                    Logger.infoWithTag("【数据库】:", "插入单条数据失败");
                                }
                            });
                        }

                    }
                });
            }
        }
    }

    @Override
    public void reportActiveTime() {
        if (getListener() != null) {
            getListener().onComplete();
        }
    }

    public void setListener(SimpleCallback listener) {
        this.listener = listener;
    }

    /**
     * Sets the status at once and saves the bean on the executor; nothing happens without a
     * current bean.
     */
    public void markUpdateState(int status) {
        if (currentBean != null) {
            currentBean.setIsUpdate(status);
            CoreHolder.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DatabaseManager2.getInstance().update(currentBean);
                }
            });
        }
    }

    public SimpleCallback getListener() {
        return listener;
    }
}
