package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * The long-screenshot share screen in landscape.
 */
@Keep
public class BrowserLongScreenshotLandscapeActivity extends BrowserLongScreenshotBaseActivity {
}
