/*
 * Process-wide static helpers for the IPC code: a shared Gson for JSON conversion, log forwarding,
 * and a check for whether the current process is the app's main process. setContext must be called
 * before the name lookups return results; until then they return an empty string and cache
 * nothing. Package and process names are cached in static fields once a lookup returns a non-empty
 * value.
 */
package com.ralbetec.jalnoren.ipc;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.ipc.core.IPCContentProvider;
import com.ralbetec.jalnoren.ipc.utils.ProcessHelper;

import java.lang.reflect.Type;

import app.log2.Logger;

public class IPCHelper {
    public static final String TAG = "BBIPC";
    private static Gson gson = new Gson();
    private static Context APP_CONTEXT;
    private static String PACKAGE_NAME;
    private static String PROCESS_NAME;
    /**
     * Created eagerly and returned by get; every other member of the class is static.
     */
    private static IPCHelper instance = new IPCHelper();

    public static IPCHelper get() {
        return instance;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the context passed in, so passing an activity
        // does not retain that activity.
        APP_CONTEXT = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    public static void log(String msg, Object... args) {
        Logger.logInfo(msg, args);
    }

    public static void logE(String msg, Object... args) {
        // Error logging is forwarded to the logger's debug level.
        Logger.logDebug(msg, args);
    }

    public static String toJson(Object object){
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json,Class<T> clazz){
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json,Type type){
        return gson.fromJson(json,type);
    }

    public static boolean isMainProcess(){
        try {
            // A created IPCContentProvider counts as proof of the main process; otherwise the
            // package name is compared with the process name, so a process named after the package
            // plus a suffix is not the main one. Before setContext both names are empty and
            // compare equal, giving true, and any exception also yields true.
            if (IPCContentProvider.hasCreate) {
                return true;
            }
            return TextUtils.equals(getPackageName(),getProcessName());
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    private static String getProcessName(){
        if (!TextUtils.isEmpty(PROCESS_NAME)){
            return PROCESS_NAME;
        }
        Context context = getAppContext();
        if (context==null){
            return "";
        }
        PROCESS_NAME = ProcessHelper.getCurrentProcessName(context);
        return PROCESS_NAME;
    }

    public static String getPackageName(){
        if (!TextUtils.isEmpty(PACKAGE_NAME)){
            return PACKAGE_NAME;
        }
        Context context = getAppContext();
        if (context==null){
            return "";
        }
        PACKAGE_NAME = context.getPackageName();
        return PACKAGE_NAME;
    }

    private static String getCurrentProcessName() {
        // Scans the running app processes for this pid; returns an empty string if none matches or
        // the lookup throws.
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return processName;
    }
}
