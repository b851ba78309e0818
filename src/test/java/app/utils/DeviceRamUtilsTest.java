/*
 * Turns on developer mode and sets the "memory_size" developer value to Long.MAX_VALUE, a
 * threshold above any free storage. After DeviceRamUtils.initResidueMemory, module init must be
 * off. The test then lets the activity stack listener register for this application and builds
 * ResidueMemoryActivity. Keys go to its focused view: a left arrow is consumed without finishing,
 * while Back finishes the screen. tearDown restores every singleton it touched.
 */
package app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.develop.bean.DeveloperValueBean;
import com.ralbetec.android.mvp.lowmemory.ResidueMemoryActivity;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.android.util.ResidueMemoryUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The low-storage exit the splash sets up: a developer storage threshold above what is left closes
 * the gate, and on the low-storage screen Back closes every activity while the arrows stay put.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceRamUtilsTest {

    /** The stack keeps one listener per process: let this test's application register it, and undo that after. */
    private static void setStackListened(boolean registered) throws Exception {
        // Reaches the private "registered" flag of the default ActivityTaskUtils by reflection.
        Field field = ActivityTaskUtils.class.getDeclaredField("registered");
        field.setAccessible(true);
        field.set(ActivityTaskUtils.getDefault(), registered);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so a later registration in the same process is not skipped.
        setStackListened(false);
        // Resets the memory size to -1, drops the action, and turns developer mode off again.
        ResidueMemoryUtils.getInstance().setMemorySize(-1);
        ResidueMemoryUtils.getInstance().setResidueMemoryAction(null);
        BBDeveloper.getInstance().init(false);
    }

    @Test
    public void thresholdAboveTheStorageLeftShowsTheExitScreenWhoseBackClosesEverything() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.setContext(app);
        BBSpAvatars.getInstance().init(false);
        BBDeveloper developer = BBDeveloper.getInstance();
        developer.init(true);
        // Beans are matched by their description, and the changed bean is written back through
        // setDeveloperValueBean.
        for (DeveloperValueBean bean : developer.getDeveloperValueBeanList()) {
            if ("memory_size".equals(bean.getDescription())) {
                // Long.MAX_VALUE exceeds any storage actually left, so the low-storage branch is
                // always chosen.
                bean.setValue(Long.MAX_VALUE);
                bean.setOpened(true);
                developer.setDeveloperValueBean(bean);
            }
        }

        DeviceRamUtils.initResidueMemory();
        // False means the gate is closed: normal module init is not to go ahead.
        assertFalse(ResidueMemoryUtils.getInstance().isNeedInitModule());

        // Cleared first, because an earlier registration in this process would make the next call
        // do nothing.
        setStackListened(false);
        ActivityTaskUtils.getDefault().registerActivityListener(app);
        // setup() runs the activity through create, start and resume, so a view has focus.
        ActivityController<ResidueMemoryActivity> screen = Robolectric.buildActivity(ResidueMemoryActivity.class).setup();
        View tip = screen.get().getWindow().getDecorView().findFocus();
        // A left arrow is consumed (true) but leaves the activity running.
        assertTrue(tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertFalse(screen.get().isFinishing());
        // Back acts on ACTION_UP, and the screen then finishes.
        assertTrue(tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
