/*
 * Boots the ad strategy layer inside the Robolectric application the way a host app would, and
 * tears it down again for the next test. start does the following in order: it prepares
 * ModuleManager and BBSpAvatars, adds a signature module if none exists, stores the server URL in
 * PersistCache, and hands JalnoRenAdStrategy.init an AdConfig whose net callback passes bytes
 * through unchanged. loadConfigs and await drive the main looper while the SDK's own threads work.
 * stop must run after every test: it undoes the URL and any module added here, destroys the ad
 * core, and nulls the SDK's singleton holders. sSignatureRegistered is the only state that start
 * and stop share.
 */
package com.ralbetec.jalnoren.ad.strategy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.ad.ui.library.AdHostExample;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.AdErrorStatDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.AdStatDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.strategy.api.BAdConfigsListener;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdStatManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;
import com.ralbetec.jalnoren.ad.strategy.server.NetManager;
import com.ralbetec.jalnoren.network.NetworkFactory;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.log2.PersistCache;
import config.AppConfig;

/**
 * Starts the ad SDK the way a host does (AdConfig + JalnoRenAdStrategy.init), pointed at the ad-server
 * stand-in, and clears the SDK's singletons afterwards.
 */
public final class AdStrategyTestSupport {
    /**
     * True only when this class added the signature module itself. stop then removes just that
     * module and leaves one registered elsewhere in place.
     */
    private static boolean sSignatureRegistered;

    private AdStrategyTestSupport() {
    }

    /** The host's net callback: bodies are sent as they are (Base64 on the wire). */
    public static Application start(String baseUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        registerSignatureModule();
        // The base URL reaches the SDK through PersistCache under network_base_url. stop removes
        // the same key.
        PersistCache.getDefault().putString("network_base_url", baseUrl);
        AdConfig config = new AdConfig();
        config.setProductId(1);
        // Both directions return the same array, so requests and answers cross unchanged and the
        // test server reads and writes unencrypted bytes.
        config.setNetCallBack(new AdConfig.INetCallBack() {
            @Override
            public byte[] encrypt(byte[] content) {
                return content;
            }

            @Override
            public byte[] decrypt(byte[] content) {
                return content;
            }
        });
        // init is called last, once the module, the URL and the finished config are all in place.
        JalnoRenAdStrategy.init(app, config);
        return app;
    }

    /** The host's "signature" module (which encrypts the ClientHeaderInfo header); the app registers none. */
    private static void registerSignatureModule() throws Exception {
        // Because of this check, repeated starts in one process never add a second module, and
        // they leave the flag false when the module came from somewhere else.
        if (ModuleManager.getModule("signature") != null) {
            return;
        }
        sSignatureRegistered = true;
        ModuleManager.addModule("signature", new AdHostExample.HostKeys());
    }

    public static void stop() throws Exception {
        PersistCache.getDefault().remove("network_base_url");
        // The app's default client outlives a test in this process (and may have been made here, on
        // this test's server): put it back on the base URL setting.
        NetworkFactory.getDefaultClient().setBaseUrl(AppConfig.getInstance().getBaseUrl());
        if (sSignatureRegistered) {
            // The entry is removed straight from the static map field named modules in
            // DefaultModuleRegistry. This throws if that class or field is renamed, and the cast
            // fails if the field stops being a Map.
            Field modules = Class.forName("com.ralbetec.android.base.DefaultModuleRegistry").getDeclaredField("modules");
            modules.setAccessible(true);
            ((java.util.Map<?, ?>) modules.get(null)).remove("signature");
            sSignatureRegistered = false;
        }
        // destroy runs while the singletons still point at this test's objects; the fields are
        // nulled only afterwards.
        JalnoRenAd.getInstance().destroy(RuntimeEnvironment.getApplication());
        // The SDK's singletons keep this test's application, database and server.
        for (Class<?> c : new Class<?>[]{AdPlacementRequestManager.class, AdPlacementManager.class, AdStatManager.class,
                AdLimitManager.class, AdFailManager.class, AdShowIntervalManager.class, AdCacheManager.class, AdTrackManager.class,
                NetApi.class, NetManager.class, BaseDBHelper.class, AdStatDao.class, AdErrorStatDao.class, DownloadDao.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose declared type is the class itself are cleared, so
                // constants and other statics keep their values. A holder typed as an interface or
                // a superclass would be skipped.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Fetches the placement configs through the strategy, as a host does after init; true once they are in. */
    public static boolean loadConfigs(Application app) throws InterruptedException {
        // A one-slot array lets the anonymous listener write the flag while the lambda passed to
        // await reads it.
        final boolean[] loaded = new boolean[1];
        JalnoRenAdStrategy.getAds(app, new BAdConfigsListener() {
            @Override
            public void success(Map<Integer, BPlacementConfig> configMap, Map<Integer, AdPlacement> placementMap) {
                loaded[0] = true;
            }

            @Override
            public void onFail(AdError adError) {
            }
        });
        // onFail leaves the flag false, so a failed fetch shows up as false only after the full
        // wait.
        return await(() -> loaded[0]);
    }

    /** Runs the UI queue (and lets the SDK's threads work) until the condition holds or 10 s pass. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds run. Each round advances the looper clock by 100 ms and really sleeps
        // 50 ms, which gives about 20 s of looper time and 10 s of wall time. The sleep is what
        // lets background threads make progress.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // A final idle runs whatever the last round posted, so a callback queued just as the loop
        // ends still counts before the condition is read once more.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
