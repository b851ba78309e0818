/*
 * Gives screens one shared object for two config calls. register hands a result listener to
 * BBConfig, and load asks ConfigManager for the config with a data listener. The singleton holds
 * no state of its own, and both calls go straight through.
 */
package com.ralbetec.jalnoren.config.ui.widget;

import android.content.Context;

import com.ralbetec.android.config.library.BBConfig;

import app.module.ConfigCallback;
import app.module.ConfigManager;
import config.callback.ConfigResultCallback;

/**
 * The older screens' entry to the server config: the state listener hears each request's outcome,
 * load requests the config groups as the start does (ConfigManager). Both go to the config module
 * the start-up task initialises (BBConfig); before that init nothing is delivered.
 */
public class ConfigWidgetManager {

    private static final ConfigWidgetManager INSTANCE = new ConfigWidgetManager();

    private ConfigWidgetManager() {
    }

    public static ConfigWidgetManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the listener registered before.
     */
    public void register(Context context, ConfigResultCallback stateListener) {
        BBConfig.getInstance().setRequestResultCallback(stateListener);
    }

    public void load(Context context, ConfigCallback dataListener) {
        ConfigManager.requestConfig(dataListener);
    }
}
