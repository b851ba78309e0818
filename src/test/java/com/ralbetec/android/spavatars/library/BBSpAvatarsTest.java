/*
 * Checks that after BBSpAvatars.init the CoreModules registry hands out BBSpAvatars as the persist
 * module. It also checks that PersistCache instances got by name store and read strings, ints and
 * booleans through it, with each name keeping its own keys.
 */
package com.ralbetec.android.spavatars.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.base.CoreModules;
import com.ralbetec.android.base.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log2.PersistCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBSpAvatarsTest {

    @Before
    public void setUp() {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        // init(false) runs before each test so the avatars module is registered before any
        // PersistCache is used.
        BBSpAvatars.getInstance().init(false);
    }

    @Test
    public void persistCacheStoresThroughTheAvatarsModulePerName() {
        assertTrue(CoreModules.getPersistAvatarsModule() instanceof BBSpAvatars);
        PersistCache user = PersistCache.getNamed("kv_test_user");
        PersistCache other = PersistCache.getNamed("kv_test_other");

        assertTrue(user.putString("name", "tv"));
        assertTrue(user.putInt("age", 7));
        assertTrue(user.putBoolean("vip", true));

        // A fresh getNamed call with the same name reads the value written through the first
        // instance.
        assertEquals("tv", PersistCache.getNamed("kv_test_user").getString("name", null));
        assertEquals(7, user.getInt("age", 0));
        assertTrue(user.getBoolean("vip", false));
        // other shares no keys with user, so a missing key falls back to the default given.
        assertFalse(other.contains("name"));
        assertEquals("none", other.getString("name", "none"));

        user.remove("name");
        assertFalse(user.contains("name"));
    }
}
