package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * The browser screen for ad pages in landscape, in the browser's own process.
 */
@Keep
public class BrowserLandscapeAdActivity extends BrowserBaseActivity {
}
