package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * The long-screenshot share screen in portrait.
 */
@Keep
public class BrowserLongScreenshotActivity extends BrowserLongScreenshotBaseActivity {
}
