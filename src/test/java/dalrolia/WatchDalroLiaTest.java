/*
 * Sets up the module manager, settings store, startup code and router with the policy route group,
 * so the watch limit can read and write the daily settings. The checks then run with a fresh
 * WatchTimeProvider placed in its static holder by reflection. The previous instance is put back
 * in a finally block, so a failing assertion still leaves the holder as it was. run sets a
 * 30-minute limit with 29 minutes already played and traces time left, recorded play time, the cap
 * at the limit, both interrupt codes and the unlimited case.
 */
package dalrolia;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$policy;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IBrareRexInterruptInterface;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.android.AppStartState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.playback.settings.WatchTimeProvider;
import startup.AppInitializer;

/**
 * The parent centre's daily watch limit as the play page's timer uses it: time left, time played
 * recorded in the settings up to the limit, and the interrupt codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDalroLiaTest {
    private final List<Integer> interrupts = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // The router this test set up would otherwise stay for the next test in this process.
        AppStartState.reset();
    }

    @Test
    public void watchTimeIsRecordedUpToTheLimitAndTheLimitInterrupts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        AppInitializer.init(app);
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$policy());
        // The provider is looked up once per process: start from a fresh lookup.
        Constructor<WatchTimeProvider> constructor = WatchTimeProvider.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The holder's static field is reached by name and made writable so the instance can be
        // swapped.
        Field holder = Class.forName("app.playback.settings.WatchTimeProvider$InstanceHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        // Kept so the finally block can restore it.
        Object before = holder.get(null);
        holder.set(null, constructor.newInstance());
        try {
            run();
        } finally {
            holder.set(null, before);
        }
    }

    private void run() {

        SettingHelper settings = SettingHelper.getDefault();
        settings.setWatchTime(30 * 60 * 1000);
        // 30 minutes are allowed and 29 minutes have been played, so one minute (60 000 ms)
        // remains.
        settings.setWatchTimer(29 * 60 * 1000);
        WatchDalroLia watch = new WatchDalroLia(new IBrareRexInterruptInterface() {
            @Override
            public boolean isVideoMediaPlaying() {
                return true;
            }

            @Override
            public boolean isVideoStarted() {
                return true;
            }

            @Override
            public void policyInterrupt(int type) {
                interrupts.add(type);
            }
        });

        assertEquals(60 * 1000, watch.getPriority());
        // Recording 30 s of play adds it to the stored timer, giving 29 min 30 s and leaving 30 s.
        watch.setPriority(30 * 1000);
        assertEquals(29 * 60 * 1000 + 30 * 1000, settings.getWatchTimer());
        // getAddedWatchTime reports the 30 000 ms added through watch so far.
        assertEquals(30 * 1000, watch.getAddedWatchTime());
        // Past the limit nothing more is recorded.
        watch.setPriority(60 * 1000);
        // Adding 60 s would pass the 30-minute limit by 30 s, so the timer keeps 29 min 30 s.
        assertEquals(29 * 60 * 1000 + 30 * 1000, settings.getWatchTimer());

        // interrupt and execute each pass one code to the fake player, 0 and then -1, in call
        // order.
        watch.interrupt();
        watch.execute();
        assertEquals(2, interrupts.size());
        assertEquals(0, (int) interrupts.get(0));
        assertEquals(-1, (int) interrupts.get(1));

        // No limit set: no time runs out.
        settings.setWatchTime(0);
        // A limit of 0 reads as unlimited, so the time left is Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, watch.getPriority());
    }
}
