package com.ralbetec.android.config.library.bean;

/**
 * Rollout decisions of ConfigLoaderV2, kept in their own table.
 */
public class ConfigDataProcessV2 extends ConfigDataProcess {
}
