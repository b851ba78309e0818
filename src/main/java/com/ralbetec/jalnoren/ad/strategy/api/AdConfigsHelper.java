/*
 * Accepts a configs listener and ignores it; nothing is stored, registered or called.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

public final class AdConfigsHelper {

    /**
     * 空实现，不做任何处理
     *
     * @param listener 配置监听
     */
    public static void setConfigsListener(BAdConfigsListener listener) {
    }
}
