/*
 * Checks that PermissionHelper.requestPermissions answers through onRejected, with the same
 * permissions it was given, whenever no prompt opens, and never calls onResult. The callback
 * copies both kinds of answers into the two lists, which the assertions then count.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import com.ralbetec.android.base.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {
    /**
     * Each onRejected call is kept, so the size counts how many requests ended that way.
     */
    private final List<String[]> rejected = new ArrayList<>();
    /**
     * Entries read permission=grantResult; the test expects none.
     */
    private final List<String> results = new ArrayList<>();
    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onResult(String permission, int grantResult) {
            results.add(permission + "=" + grantResult);
        }

        @Override
        public void onRejected(String[] permissions) {
            rejected.add(permissions);
        }
    };

    @Before
    public void setUp() {
        // Initialises ModuleManager with the Robolectric application before each test.
        ModuleManager.init(RuntimeEnvironment.getApplication());
    }

    /** No request starts for granted permissions, or when no app activity can host the prompt. */
    @Test
    public void requestWithoutPromptIsReportedAsRejected() {
        String[] camera = {Manifest.permission.CAMERA};
        // The shadow grants CAMERA up front, so this request is the already-granted case.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.getInstance().requestPermissions(camera, callback);
        assertEquals(1, rejected.size());
        // The rejected array carries the requested permissions unchanged.
        assertArrayEquals(camera, rejected.get(0));

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage is not granted, but no activity is running to host a prompt, so this request is
        // also answered through onRejected.
        PermissionHelper.getInstance().requestPermissions(storage, callback);
        assertEquals(2, rejected.size());
        assertArrayEquals(storage, rejected.get(1));
        // onResult never ran for either request.
        assertEquals(0, results.size());
    }
}
