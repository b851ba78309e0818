package com.ralbetec.jalnoren.android.init;

import android.net.Uri;

import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.protocollibrary.header.BrowserTransformBean;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        BrowserConfig.getInstance().getiBrowserTransform().onBrowserTransform(page);
        Uri url = Uri.parse(page.getUrl());
        assertEquals("home", url.getQueryParameter("from"));
        String header = page.getHeadersMap().get("ClientHeaderInfo");
        assertEquals(header, url.getQueryParameter("ClientHeaderInfo"));
        assertEquals(page.getHeadersMap().get("Content-EncryptType"), url.getQueryParameter("Content-EncryptType"));
        String plain = CryptoUtils.decrypt(new BusinessXXTeaHeader().getEncryptType(), ProjectConfig.getXxteaKey(), header);
        assertTrue(plain, plain.contains("YOUR_APP_KEY"));

        BrowserTransformBean scheme = new BrowserTransformBean();
        scheme.setUrl("tvapp://album?id=1");
        BrowserConfig.getInstance().getiBrowserTransform().onBrowserTransform(scheme);
        assertEquals("tvapp://album?id=1", scheme.getUrl());
        assertNull(scheme.getHeadersMap());
    }
}
