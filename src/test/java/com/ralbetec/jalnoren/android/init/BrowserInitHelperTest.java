/*
 * Exercises the browser transform that BrowserInitHelper.initBrowser installs in the shared
 * BrowserConfig. The first test passes an https page and a custom-scheme address through
 * onBrowserTransform. Only the web page should gain the encrypted header, both as request headers
 * and as query parameters that sit beside its own ones. The second test opens a real
 * BrowserActivity so the transform has a current activity to ask, then checks that a permission
 * the page cannot get reaches the callback as a denial. AppStartState.reset after each test clears
 * the process-wide start state both tests change.
 */
package com.ralbetec.jalnoren.android.init;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.browser.activity.BrowserActivity;
import com.ralbetec.android.protocollibrary.header.BrowserTransformBean;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.android.util.PermissionUtils;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.identity.CryptoUtils;
import app.identity.ProjectConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The browser start-up's URL transform: a web page gets the business header as query parameters and
 * request headers; an address that is no web URL is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserInitHelperTest {

    @After
    public void tearDown() throws Exception {
        AppStartState.reset();
    }

    @Test
    public void webPagesCarryTheEncryptedBusinessHeader() throws Exception {
        BrowserInitHelper.initBrowser(false);

        BrowserTransformBean page = new BrowserTransformBean();
        page.setUrl("https://h5.example/vip?from=home");
        // The transform changes the bean in place, so its URL and headers map are read back from
        // the same object.
        BrowserConfig.getInstance().getiBrowserTransform().onBrowserTransform(page);
        Uri url = Uri.parse(page.getUrl());
        assertEquals("home", url.getQueryParameter("from"));
        String header = page.getHeadersMap().get("ClientHeaderInfo");
        // The query parameter must equal the header value exactly, so the page receives the same
        // ciphertext both ways.
        assertEquals(header, url.getQueryParameter("ClientHeaderInfo"));
        assertEquals(page.getHeadersMap().get("Content-EncryptType"), url.getQueryParameter("Content-EncryptType"));
        // Decrypting with the injector's encryption type and the project XXTEA key must give text
        // that contains the app key, which shows the header is the business one.
        String plain = CryptoUtils.decrypt(new BusinessXXTeaHeader().getEncryptType(), ProjectConfig.getXxteaKey(), header);
        assertTrue(plain, plain.contains("YOUR_APP_KEY"));

        BrowserTransformBean scheme = new BrowserTransformBean();
        scheme.setUrl("tvapp://album?id=1");
        BrowserConfig.getInstance().getiBrowserTransform().onBrowserTransform(scheme);
        assertEquals("tvapp://album?id=1", scheme.getUrl());
        // An address with a non-web scheme gets no headers map at all, not an empty one.
        assertNull(scheme.getHeadersMap());
    }

    @Test
    public void aPermissionThePageCannotGetIsAnsweredDenied() throws Exception {
        // Clearing the recorded activity stack and then registering the listener gives
        // ActivityTaskUtils a fresh record, in which the browser page started below is the current
        // activity.
        AppStartState.forgetActivityStack();
        ActivityTaskUtils.getDefault().registerActivityListener(RuntimeEnvironment.getApplication());
        BrowserInitHelper.initBrowser(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url_key", "https://h5.example/vip");
        ActivityController<BrowserActivity> page = Robolectric.buildActivity(BrowserActivity.class, intent).setup();

        // A one-element array lets the anonymous callback record its answer for the assertion
        // after the call.
        String[] answer = {null};
        BrowserConfig.getInstance().getiBrowserTransform().requestPermissions(
                new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        answer[0] = "granted";
                    }

                    @Override
                    public void onDenied() {
                        answer[0] = "denied";
                    }
                });
        // The answer is read right after requestPermissions returns, so the denial must arrive
        // before the call returns, on this thread.
        assertEquals("denied", answer[0]);
        // Tearing the page down keeps it out of the activity stack that later tests see.
        page.pause().stop().destroy();
    }
}
