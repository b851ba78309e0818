/*
 * Robolectric test of the stored BelviLioBean flags. A fresh load shows the flags it checks as
 * false. A bean saved with all six flags true is read back as true. BelviLioStore.resetBelviLio
 * then clears every flag again.
 */
package app.belvilio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.core.service.util.mp3.BelviLioBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelviLioStoreTest {

    @Before
    public void setUp() {
        // Gives ModuleManager the Robolectric application before each test touches the store.
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playedCuesAreRememberedUntilTheSplashResetsThem() {
        BelviLioBean fresh = BelviLioStore.loadBelviLio();
        assertFalse(fresh.isPlayedSplash());
        assertFalse(fresh.isPlayedWatchTime());

        // The bean is saved through its own save method, not the store, yet loadBelviLio reads it
        // back, so both reach the same storage.
        new BelviLioBean(true, true, true, true, true, true).save();
        BelviLioBean played = BelviLioStore.loadBelviLio();
        assertTrue(played.isPlayedSplash());
        assertTrue(played.isPlayedSleepNight());

        // After the reset all six flags read false, including the four the fresh load never
        // checked.
        BelviLioStore.resetBelviLio();
        BelviLioBean reset = BelviLioStore.loadBelviLio();
        assertFalse(reset.isPlayedSplash());
        assertFalse(reset.isPlayedNoNet());
        assertFalse(reset.isPlayedError());
        assertFalse(reset.isPlayedSleepNight());
        assertFalse(reset.isPlayedSleepDay());
        assertFalse(reset.isPlayedWatchTime());
    }
}
