/*
 * Contract for a strategy that records entries, uploads them by type, sets the condition for a new
 * session id, and releases its resources.
 */
package com.ralbetec.jalnoren.android.sharjah.strategy;

public interface IBaseStrategy {

    /**
     * 记录日志
     */
    void recodeInfo(Object entry);

    /**
     * 上传日志
     */
    void uploadRecodeInfo(int uploadDataParamsType);

    /**
     * 新生成sessionId的条件
     */
    void createNewSessionIdCondition(int lastSessionTimeSplit);

    /**
     * 注销，需要清除资源
     */
    void destroy();
}
