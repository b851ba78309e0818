/*
 * Gets the parent-check dialog from ARouter at /base/provider/parentdialog and opens it over a
 * FragmentActivity. The tests drive it by reading its arithmetic question and tapping its answer
 * buttons. The listener records success, failure and cancel callbacks into events, and each test
 * compares that list as a whole sequence. setUp keeps an order: modules and the avatar store
 * start, the click guard is cleared, the package gets a version name, then the router starts and
 * the base route group is added before navigation.
 */
package com.ralbetec.jalnoren.base.parentcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$base;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.service.parentchek.interfaces.ParentCheckDialogProvider;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.load.LoadOptions;
import clickguard.ClickGuard;
import app.parentcheck.ParentCheckListener;

/** The parent check as the router hands it out at /base/provider/parentdialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentCheckDialogTest {
    /**
     * Callbacks in arrival order; onShow records nothing, so it never appears here.
     */
    private final List<String> events = new ArrayList<>();
    private Dialog dialog;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        // The click guard's clock starts again with each test; an earlier test's click must not count.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "test";
        ARouter.init(app);
        // Adds the base module's route group directly so the provider path resolves to a
        // ParentCheckDialogProvider.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$base());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ParentCheckDialogProvider provider =
                (ParentCheckDialogProvider) ARouter.getInstance().build("/base/provider/parentdialog").navigation();
        provider.createDialog(new LoadOptions(activity).setCallback(new ParentCheckListener() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }

            @Override
            public void onShow() {
            }

            @Override
            public void cancel(boolean byUser) {
                events.add("cancel " + byUser);
            }
        })).open();
        // Running the queued main-thread work lets the dialog actually show before the latest
        // dialog is fetched.
        ShadowLooper.idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    /** The answer to the "a x b + c =" question the dialog shows. */
    private String answer() {
        // For a question like "3 x 4 + 5 =" the "=" is dropped, and splitting on x or + gives "3
        // ", " 4 ", " 5 ", so the answer is 3 * 4 + 5 = 17.
        String[] q = ((TextView) dialog.findViewById(R.id.tv_num)).getText().toString().replace("=", "").split("[x+]");
        return String.valueOf(Integer.parseInt(q[0].trim()) * Integer.parseInt(q[1].trim()) + Integer.parseInt(q[2].trim()));
    }

    /** Taps the button showing the digit (or, with wrong, one whose digit is not it). */
    private void tap(char digit, boolean wrong) {
        // Buttons are tried in order and the first match is tapped; if no button matches, nothing
        // is tapped.
        for (int id : new int[]{R.id.tv_answer_1, R.id.tv_answer_2, R.id.tv_answer_3, R.id.tv_answer_4}) {
            TextView button = dialog.findViewById(id);
            // Comparing the match against wrong flips the test: with wrong false it taps a button
            // whose first character is the digit, with wrong true one whose first character
            // differs.
            if ((button.getText().charAt(0) == digit) != wrong) {
                button.performClick();
                return;
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        // The router this test set up would otherwise stay for the next test in this process.
        AppStartState.reset();
    }

    @Test
    public void theAnswersTwoDigitsPassTheCheck() {
        String answer = answer();
        // The answer must have two digits, between 10 and 25, because the test enters it with
        // exactly two taps.
        assertTrue(Integer.parseInt(answer) >= 10 && Integer.parseInt(answer) <= 25);
        tap(answer.charAt(0), false);
        tap(answer.charAt(1), false);
        // Advances the main looper 300 ms so delayed work after the second tap runs before the
        // callbacks are checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(List.of("success"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void threeWrongQuestionsFailTheCheckAndBackCancelsIt() {
        // Each pass taps a wrong digit for the current question, then advances 100 ms so the next
        // question appears. After three failures the dialog closes itself, which is reported as
        // cancel with byUser false.
        for (int i = 0; i < 3; i++) {
            tap(answer().charAt(0), true);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(List.of("failure", "failure", "failure", "cancel false"), events);
        assertFalse(dialog.isShowing());

        events.clear();
        // The dialog is shown again so the back key can be tried; back reports cancel with byUser
        // true and dismisses it.
        dialog.show();
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("cancel true"), events);
        assertFalse(dialog.isShowing());
    }
}
