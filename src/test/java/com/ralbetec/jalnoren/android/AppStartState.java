/*
 * Puts the process-wide statics that an app start sets back to their first state, so each
 * Robolectric test in the same process starts the app afresh. Every field and method is reached by
 * reflection, since the classes offer no reset of their own. reset waits for the router's own
 * set-up to finish, then clears its started flags and route tables. It then calls the three forget
 * methods and finally stops the background countdown. The forget methods are public, so a test can
 * call one alone, as a setUp or a test that registers its own app does.
 */
package com.ralbetec.jalnoren.android;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.util.ActivityTaskUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import io.reactivex.disposables.Disposable;

/**
 * What a test that starts the app leaves behind for the next one in this process: ARouter's started
 * state and route tables (statics), and the background countdown that the last stopped activity sets
 * going, which ends the process after five minutes; the click guards' last clicks; the activity
 * stack, which listens to the first application only; and the privacy record's path, which the
 * privacy helper keeps from the first app that asked, so that each start reads its own files.
 */
public final class AppStartState {
    private AppStartState() {
    }

    /**
     * Order matters: the router is cleared only after its pool has set it up, or that set-up could
     * finish afterwards and leave the router started again.
     */
    public static void reset() throws Exception {
        Field started = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("hasInit");
        started.setAccessible(true);
        // The start's first batch sets the router up on its own pool: let it finish before clearing.
        for (int i = 0; i < 50 && RuntimeEnvironment.getApplication() instanceof MainApplication && !started.getBoolean(null); i++) {
            Thread.sleep(100);
        }
        // The public facade and the inner class each keep their own static hasInit; both go back
        // to false so the next start sets the router up again.
        for (Class<?> router : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = router.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        // Warehouse holds the route tables; its clear is static and private, so it is invoked with
        // a null receiver.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);

        forgetPrivacyRecordPath();
        forgetClicks();
        forgetActivityStack();

        Application app = RuntimeEnvironment.getApplication();
        if (app instanceof MainApplication) {
            Field countdown = MainApplication.class.getDeclaredField("backgroundDisposable");
            countdown.setAccessible(true);
            // Null when no activity has stopped since the start, so nothing is counting down.
            Disposable running = (Disposable) countdown.get(app);
            if (running != null) {
                running.dispose();
            }
        }
    }

    /**
     * The activity stack listens to the first application that registers it only; the next start
     * registers again. A test whose app started after another test's app left it registered calls
     * this, then registers its own app as the start does.
     */
    public static void forgetActivityStack() throws Exception {
        ActivityTaskUtils stack = ActivityTaskUtils.getDefault();
        for (String field : new String[]{"registered", "topActivity"}) {
            Field f = ActivityTaskUtils.class.getDeclaredField(field);
            f.setAccessible(true);
            // registered goes back to false and topActivity to null; the list of activities is
            // emptied below.
            f.set(stack, field.equals("registered") ? (Object) false : null);
        }
        Field activities = ActivityTaskUtils.class.getDeclaredField("stack");
        activities.setAccessible(true);
        ((java.util.List<?>) activities.get(stack)).clear();
    }

    /** The click guards' last clicks, whose times another test's clock set. */
    public static void forgetClicks() throws Exception {
        String[][] guards = {{"clickguard.ClickGuard", "lastClickTime"}, {"click.ClickGuard", "lastBlockTime"},
                {"app.utils.ClickThrottle", "lastClickTime"}, {"app.utils.ClickThrottle", "lastCallTime"}};
        // Each pair names a class by its full name and one of its static long fields; 0 stands for
        // no click yet.
        for (String[] guard : guards) {
            Field last = Class.forName(guard[0]).getDeclaredField(guard[1]);
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    public static void forgetPrivacyRecordPath() throws Exception {
        Field privacyRecord = PrivacyHelper.class.getDeclaredField("privacyInfoFilePath");
        privacyRecord.setAccessible(true);
        // With the path null, the helper takes it again from the next app that asks.
        privacyRecord.set(PrivacyHelper.getDefault(), null);
    }
}
