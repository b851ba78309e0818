/*
 * Extends the current version's behavior entity with three extras set only through setters: the
 * sharjahId, the event's argument map and the page path of the event, so one object carries all of
 * them when handed on.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * 一条用户行为（旧版SDK）：在当前版本的行为实体上另带专辑id、事件参数和页面路径，一同入库上报
 */
public class UserBehaviorEntry extends com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry {
    private int sharjahId;
    private EventArgsEntry eventArg;
    private UserPathDataEntry pathData;

    public void setSharjahId(int sharjahId) {
        this.sharjahId = sharjahId;
    }

    public void setEventArg(EventArgsEntry eventArg) {
        this.eventArg = eventArg;
    }

    public void setPathData(UserPathDataEntry pathData) {
        this.pathData = pathData;
    }
}
