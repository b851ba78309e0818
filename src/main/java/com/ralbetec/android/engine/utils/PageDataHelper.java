package com.ralbetec.android.engine.utils;

/**
 * ConfigManager as the search page reaches it (fillPageData).
 */
public class PageDataHelper extends ConfigManager {
}
