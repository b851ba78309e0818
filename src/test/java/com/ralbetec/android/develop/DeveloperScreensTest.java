/*
 * Launches three developer screens with prepared intents or files and reads what they show. The
 * push token screen echoes its extras, and the global config screen renders a JSON string as an
 * expandable tree. The network error log screen lists entries from a JSON file on disk. Each test
 * builds the activity through Robolectric's setup, so onCreate has already read its input before
 * the assertions.
 */
package com.ralbetec.android.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.base.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

import developer.settings.NetErrorLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeveloperScreensTest {

    @Before
    public void setUp() {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pushTokenScreenShowsTokenAndType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtPushTokenActivity.class)
                .putExtra("pushToken", "tok-1").putExtra("pushType", EtPushTokenActivity.XIAO_MI_PUSH_TOKEN_TYPE);
        EtPushTokenActivity activity = Robolectric.buildActivity(EtPushTokenActivity.class, intent).setup().get();
        assertEquals("tok-1", ((EditText) activity.findViewById(R.id.developer_et_push_token)).getText().toString());
        assertEquals("小米", ((EditText) activity.findViewById(R.id.developer_et_push_type)).getText().toString());
    }

    @Test
    public void globalConfigScreenShowsTreeAndExpandsNode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalConfigActivity.class)
                .putExtra("globalconfig", "{\"pushConfig\":{\"on\":\"yes\",\"n\":3},\"x\":\"y\"}");
        GlobalConfigActivity activity = Robolectric.buildActivity(GlobalConfigActivity.class, intent).setup().get();
        ViewGroup container = activity.findViewById(R.id.developer_all_config_container);
        RecyclerView tree = (RecyclerView) container.getChildAt(0);
        // Without a measure and a layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would be null.
        tree.measure(0, 0);
        tree.layout(0, 0, 1000, 2000);
        assertEquals(2, tree.getAdapter().getItemCount());
        TextView name = tree.getChildAt(0).findViewById(R.id.node_name_view);
        // A row label joins a display name and the JSON key with ":------".
        assertEquals("推送配置:------pushConfig", name.getText().toString());
        // Clicking the object row expands it and adds its two fields, taking the count from 2 to
        // 4.
        tree.getChildAt(0).performClick();
        assertEquals(4, tree.getAdapter().getItemCount());
    }

    @Test
    public void networkErrorLogScreenListsStoredErrors() throws Exception {
        // The screen reads this file during setup, so it must be written before the activity is
        // built.
        File log = new File(NetErrorLog.LOG_PATH);
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            // The second entry has an empty url and is expected to be left out of the list.
            writer.write("[{\"url\":\"http://127.0.0.1/a\",\"code\":\"500\",\"message\":\"boom\",\"time\":1,\"type\":2},"
                    + "{\"url\":\"\",\"code\":\"1\",\"message\":\"skip\",\"time\":2,\"type\":1}]");
        }
        NetworkErrorLogActivity activity = Robolectric.buildActivity(NetworkErrorLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NetworkErrorLogActivity.class)).setup().get();
        String text = ((TextView) activity.findViewById(R.id.tv_network_error_log)).getText().toString();
        assertTrue(text.contains("http://127.0.0.1/a"));
        // The first entry's type is shown as this label text.
        assertTrue(text.contains("http返回的错误"));
        assertTrue(!text.contains("skip"));
    }
}
