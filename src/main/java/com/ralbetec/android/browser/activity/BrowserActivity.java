package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * The browser screen in portrait, in the browser's own process (multiprocess mode).
 */
@Keep
public class BrowserActivity extends BrowserBaseActivity {
}
