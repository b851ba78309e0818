package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * The browser screen in landscape, in the app's main process.
 */
@Keep
public class BrowserLandscapeMainProcessActivity extends BrowserBaseActivity {
}
