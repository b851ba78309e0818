/*
 * Holds the application context and the body-encryption type for the whole process. init stores
 * the context in a static field, and the single instance keeps the type that EncryptUtils reads
 * for each body. getInstance and getConfig return the same object, so a type set through one is
 * seen through the other.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.core.encrypt.EncryptTypeEnum;

/**
 * The SDK side's context and its body-encryption setting. The setting starts as XXTEA; init and
 * the developer screen may change it.
 */
public class AppContextUtils {

    private static final AppContextUtils INSTANCE = new AppContextUtils();
    /**
     * Static, so every caller in the process shares it; it stays null until init runs with a
     * non-null context.
     */
    private static Context context;

    /**
     * Volatile, so a type set on one thread is seen by the next body encrypted on another.
     */
    private volatile EncryptTypeEnum encryptType = EncryptTypeEnum.XXTEA;

    private AppContextUtils() {
    }

    public static AppContextUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The same object as getInstance, named for the callers that change the settings.
     */
    public static AppContextUtils getConfig() {
        return INSTANCE;
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            // Keeps the application context rather than the passed one, so no screen is held in
            // the static field.
            context = ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        // Falls back to ModuleManager's context while init has not run or only got null.
        return context != null ? context : ModuleManager.getAppContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public EncryptTypeEnum getEncryptKey() {
        return encryptType;
    }

    public void setEncryptType(EncryptTypeEnum encryptType) {
        // A null is ignored, so the type is never null once set.
        if (encryptType != null) {
            this.encryptType = encryptType;
        }
    }

    public void setXxtKey(EncryptTypeEnum encryptType) {
        setEncryptType(encryptType);
    }
}
