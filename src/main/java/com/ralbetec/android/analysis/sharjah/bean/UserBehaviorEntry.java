/*
 * Data holder for one behaviour record, which SharjahDBManager serializes with Gson into the data
 * column. The transient id is left out of that JSON and is set from the row id after insert or
 * query, which is how uploaded rows are later deleted. The nested Read holds the page dwell
 * seconds, and clone returns a copy whose read and customMap are not shared with the original.
 */
package com.ralbetec.android.analysis.sharjah.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条用户行为：页面进入（无事件码）或自定义事件（有事件码），上报到 Sharjah/UserBehavior
 */
public class UserBehaviorEntry implements Cloneable {
    //数据库行id，未入库时为0
    private transient long id;
    private String sessionID;
    private String eventCode;
    private String eventType;
    private String pageName;
    private long createDate;
    /**
     * Non-null by default so callers can write getRead().setPageSecond(...) directly, as
     * PageViewMonitorLogic does.
     */
    private Read read = new Read();
    /**
     * Also non-null by default; setCustomMap can still set null, which clone tolerates.
     */
    private Map<String, String> customMap = new HashMap<>();

    /**
     * 页面停留信息
     */
    public static class Read implements Cloneable {
        private int pageSecond;

        public int getPageSecond() {
            return pageSecond;
        }

        public void setPageSecond(int pageSecond) {
            this.pageSecond = pageSecond;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // Holds the value db.insert returned, which is -1 when the insert failed; deletion acts
        // only on ids above 0.
        this.id = id;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public Read getRead() {
        return read;
    }

    public void setRead(Read read) {
        this.read = read;
    }

    public Map<String, String> getCustomMap() {
        return customMap;
    }

    public void setCustomMap(Map<String, String> customMap) {
        this.customMap = customMap;
    }

    /**
     * 深拷贝：停留信息与参数表各自复制，修改副本不影响原对象
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies every field shallowly, including id; read and customMap are
            // replaced below so the copy does not share them.
            UserBehaviorEntry copy = (UserBehaviorEntry) super.clone();
            if (read != null) {
                copy.read = new Read();
                copy.read.setPageSecond(read.getPageSecond());
            }
            if (customMap != null) {
                copy.customMap = new HashMap<>(customMap);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
