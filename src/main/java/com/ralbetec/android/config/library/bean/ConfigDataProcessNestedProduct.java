package com.ralbetec.android.config.library.bean;

/**
 * Rollout decisions of the engine-package configs (ServerConfigRepository), kept in their own table.
 */
public class ConfigDataProcessNestedProduct extends ConfigDataProcess {
}
