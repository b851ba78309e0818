/*
 * Exposes two static string lookups, login user data and baby info, routed through the
 * IPCIntercept around advice. The static block builds one join point static part per public
 * method. Each call makes a JoinPoint, wraps it in UserBeanClosure or BabyInfoClosure, and hands
 * that closure to the advice. When the advice runs the closure, the closure calls back into
 * getLoginUserData or getBabyInfoData, which read PersistCache.
 */
package com.ralbetec.android.account.base.util;

import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import app.annotation.ServiceInstance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.log2.PersistCache;

/**
 * Description: ipc获取远端数据
 */
public class IpcHelper {

    private static JoinPoint.StaticPart userBeanPointcut;
    private static JoinPoint.StaticPart babyInfoPointcut;

    static {
        // Must run before either public method, since both pass these static parts to
        // Factory.makeJP.
        initPointcuts();
    }


    private static void initPointcuts() {
        Factory factory = new Factory("IpcHelper.java", IpcHelper.class);
        // The method name in this signature must match getUserBeanToStringForIPC below, because it
        // describes that method to the advice.
        userBeanPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("9",
                "getUserBeanToStringForIPC", "com.ralbetec.android.account.base.util.IpcHelper", "", "", "", "java.lang.String"), 21);
        babyInfoPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("9",
                "getBabyInfoToStringForIPC", "com.ralbetec.android.account.base.util.IpcHelper", "", "", "", "java.lang.String"), 26);
    }

    /**
     * Returns an empty string rather than null when the key is absent.
     */
    static final String getBabyInfoData(JoinPoint joinPoint){
        return PersistCache.getDefault().getString("baby_info_data", "");
    }

    static final String getLoginUserData(JoinPoint joinPoint){
        return PersistCache.getDefault().getString("login_user_data", "");
    }

    @ServiceInstance
    public static String getUserBeanToStringForIPC() {
        // Both the this and target arguments are null because the intercepted method is static.
        JoinPoint joinPoint = Factory.makeJP(userBeanPointcut, null, null);
        // The advice's result is cast to String; on the closure path it is the persisted login
        // string.
        return (String) IPCIntercept.aspectOf().around(new UserBeanClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
    }

    @ServiceInstance
    public static String getBabyInfoToStringForIPC() {
        JoinPoint joinPoint = Factory.makeJP(babyInfoPointcut, null, null);
        return (String) IPCIntercept.aspectOf().around(new BabyInfoClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
    }
}
