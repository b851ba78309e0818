/*
 * Exercises the module registry and the activity stack kept by BaseApplication. The registry side
 * covers lookup by tag, refusal of a duplicate tag, and dependency checks made at lookup time.
 * TestModule is a minimal BaseModule whose name and dependency list come from its constructor, so
 * each test builds the graph it needs. Each test uses its own "mm_test_" tag because nothing here
 * removes a registration once added.
 */
package com.ralbetec.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.util.ActivityTaskUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import network.NetworkModule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleManagerTest {

    /**
     * The dependency array is returned exactly as passed; calling with no extra arguments gives an
     * empty array, meaning no dependencies.
     */
    static class TestModule extends BaseModule<Object> {
        private final String name;
        private final String[] deps;

        TestModule(Context context, String name, String... deps) {
            super(context);
            this.name = name;
            this.deps = deps;
        }

        @Override
        public String getModuleName() {
            return name;
        }

        @Override
        public int getModuleVersion() {
            return 1;
        }

        @Override
        public String desc() {
            return null;
        }

        @Override
        public String[] listDependencies() {
            return deps;
        }

        @Override
        public void release() {
        }
    }

    @Before
    public void setUp() {
        // Runs before every test, so ModuleManager always has a context before any module is added
        // or looked up.
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registeredModuleIsFoundOnceAndTagsAreUnique() throws Exception {
        TestModule module = new TestModule(RuntimeEnvironment.getApplication(), "mm_test_a");
        ModuleManager.addModule("mm_test_a", module);
        assertSame(module, ModuleManager.getModule("mm_test_a"));
        assertNull(ModuleManager.getModule("mm_test_unknown"));
        try {
            // The second add under the same tag throws DuplicateModuleException even though it is
            // a new object with the same name; the first registration stays in place.
            ModuleManager.addModule("mm_test_a", new TestModule(RuntimeEnvironment.getApplication(), "mm_test_a"));
            fail("a second module under one tag must be refused");
        } catch (DuplicateModuleException expected) {
        }
    }

    @Test
    public void moduleWithMissingDependencyIsRefusedUntilItIsRegistered() throws Exception {
        // Adding succeeds even though "mm_test_c" is not registered yet; the dependency check
        // happens in getModule. "base" must already be present, since the lookup passes once only
        // mm_test_c has been added.
        ModuleManager.addModule("mm_test_b", new TestModule(RuntimeEnvironment.getApplication(), "mm_test_b", "base", "mm_test_c"));
        try {
            ModuleManager.getModule("mm_test_b");
            fail("a module whose dependency is not registered must be refused");
        } catch (MissingDependencyException expected) {
        }
        ModuleManager.addModule("mm_test_c", new TestModule(RuntimeEnvironment.getApplication(), "mm_test_c"));
        assertEquals("mm_test_b", ((TestModule) ModuleManager.getModule("mm_test_b")).getModuleName());
    }

    @Test
    public void moduleWithoutItsOwnImplHandsOutItself() {
        BBNetWorkChange module = BBNetWorkChange.getInstance(RuntimeEnvironment.getApplication());
        // The only check is that the returned implementation is a NetworkModule.
        assertTrue(module.getIModuleImpl() instanceof NetworkModule);
    }

    @Test
    public void applicationKeepsTheActivityStack() {
        // The lifecycle listener is registered before the activities are built, so both creations
        // are recorded on the stack.
        ActivityTaskUtils.getDefault().registerActivityListener(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();

        assertSame(second.get(), BaseApplication.currentActivity());
        assertSame(first.get(), BaseApplication.getLastActivity());
        // The stack size is read rather than assumed, because activities from other tests may
        // still be on it.
        int count = BaseApplication.getStackNumber();

        // The top activity (second) is finished and dropped from the stack, which makes first
        // current. For example, a count of 2 becomes 1, and first is left untouched.
        BaseApplication.finishCurrentActivity();
        assertTrue(second.get().isFinishing());
        assertSame(first.get(), BaseApplication.currentActivity());
        assertEquals(count - 1, BaseApplication.getStackNumber());
        assertFalse(first.get().isFinishing());
        // Both controllers are destroyed so these activities do not remain for later tests.
        first.destroy();
        second.destroy();
    }
}
