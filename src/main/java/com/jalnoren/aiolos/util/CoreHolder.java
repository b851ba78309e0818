package com.jalnoren.aiolos.util;

public class CoreHolder {

    /**
     * sdk执行核心
     */
    private static SdkCore instance;

    /**
     * Lazily creates and starts one SdkCore using double-checked locking. release() stops it, so
     * the next call builds and starts a fresh one.
     */
    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore(3, 3, 3000L);
                    instance.start();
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
