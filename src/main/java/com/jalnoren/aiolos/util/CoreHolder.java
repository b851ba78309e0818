/*
 * Lazily builds one shared SdkCore using double-checked locking on the volatile field, and starts
 * it before publishing it, so other threads never get a core that has not started. release() stops
 * the core and clears the field, so the next getInstance() call creates and starts a new one.
 */
package com.jalnoren.aiolos.util;

public class CoreHolder {

    /**
     * sdk执行核心
     */
    private static volatile SdkCore instance;

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    SdkCore core = new SdkCore(3, 3, 3000L);
                    core.start();
                    instance = core;
                }
            }
        }
        return instance;
    }

    public static void release(){
        if(instance!=null){
            instance.stop();
            instance = null;
        }
    }
}
