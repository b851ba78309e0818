package com.ralbetec.android.engine.utils;

/**
 * ConfigManager as the subject page reaches it (fillPageData).
 */
public class PageServerConverter extends ConfigManager {
}
