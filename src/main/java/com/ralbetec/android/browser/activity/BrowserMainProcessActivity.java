package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * The browser screen in portrait, in the app's main process.
 */
@Keep
public class BrowserMainProcessActivity extends BrowserBaseActivity {
}
