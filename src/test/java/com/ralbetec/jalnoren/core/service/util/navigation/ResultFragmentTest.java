/*
 * Checks the two result helper fragments: each gets a request code and a callback, is attached
 * with commitNow, is handed a result directly, and must pass it on and then detach. The launcher's
 * callback takes the result code and intent, the navigation one only the intent, which is why
 * three entries are expected. Pending transactions are run before the isAdded check so any
 * self-removal has taken effect.
 */
package com.ralbetec.jalnoren.core.service.util.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The invisible helper fragments hand an activity result for their request code to their callback,
 * then remove themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultFragmentTest {

    @Test
    public void resultOfTheRequestReachesTheCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Object> results = new ArrayList<>();
        Intent data = new Intent("picked");

        ActivityLauncherCompat$EmptyFragment launcher = new ActivityLauncherCompat$EmptyFragment();
        // The matching code 7 is passed to onActivityResult below, so this result belongs to the
        // launcher's request.
        launcher.setRequestCode(7);
        launcher.setResultCallback((resultCode, intent) -> {
            results.add(resultCode);
            results.add(intent);
        });
        NavigationResultUtil$EmptyFragment navigation = new NavigationResultUtil$EmptyFragment();
        navigation.setRequestCode(8);
        // A one-argument callback, so the navigation fragment adds only the intent.
        navigation.setResultCallback(results::add);
        activity.getSupportFragmentManager().beginTransaction()
                .add(launcher, "launcher").add(navigation, "navigation").commitNow();

        launcher.onActivityResult(7, Activity.RESULT_OK, data);
        navigation.onActivityResult(8, Activity.RESULT_OK, data);
        // Runs any queued transactions, such as a fragment removing itself, so isAdded below
        // reflects them.
        activity.getSupportFragmentManager().executePendingTransactions();

        // Three entries: result code and intent from the launcher, plus the intent from the
        // navigation fragment.
        assertEquals(3, results.size());
        assertEquals(Activity.RESULT_OK, results.get(0));
        assertEquals(data, results.get(1));
        assertEquals(data, results.get(2));
        // Neither fragment is still attached after handling its result.
        assertFalse(launcher.isAdded() || navigation.isAdded());
    }
}
