/*
 * Declares the four steps each analytics logic implements: starting a session, refreshing it,
 * uploading records for a partner id and forcing a final upload.
 */
package com.ralbetec.jalnoren.android.sharjah.logic;

/**
 * 各统计逻辑的基类：会话开始与更新、上报、退出前强制上报
 */
public abstract class BaseLogic {

    public abstract void createNewSessionMethod(boolean flag);

    public abstract void updateSessionDataMethod();

    public abstract void uploadRecodeInfo(int partnerId);

    public abstract void coerceUploadReport();
}
