/*
 * Exercises the developer settings singleton: extra switches, the stored media domain choice, and
 * the tree that buildChildTree builds from JSON for display. Each test takes the same instance and
 * calls init first, because switch and domain state live in the key-value store opened in setUp.
 * The tree tests check node order, levels and the titles and descriptions held in each node's
 * DeveloperDeviceInitInfoBean.
 */
package com.ralbetec.android.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.develop.bean.DeveloperExtraBean;
import com.ralbetec.android.spavatars.library.BBSpAvatars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tree.TreeNode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBDeveloperTest {

    @Before
    public void setUp() {
        // The context must be set before the store is opened, since the store and the developer
        // settings read it.
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        // The start opens the key-value store before the developer settings.
        BBSpAvatars.getInstance().init(false);
    }

    /**
     * Matches switches by description, not by name. Each match is marked opened and written back
     * through setDeveloperExtraBean, and a description with no match changes nothing.
     */
    private void openExtraSwitch(String description) {
        for (DeveloperExtraBean bean : BBDeveloper.getInstance().getDeveloperExtraBeanList()) {
            if (bean.getDescription().equals(description)) {
                bean.setOpened(true);
                BBDeveloper.getInstance().setDeveloperExtraBean(bean);
            }
        }
    }

    @Test
    public void resTimeSwitchShortensTimesOnlyInDeveloperMode() {
        BBDeveloper developer = BBDeveloper.getInstance();
        // true starts developer mode, where switches can take effect.
        developer.init(true);
        assertFalse(developer.isExtraSwitchOpened("res_time"));
        // With the switch closed, translate returns the value unchanged: 250 in, 250 out.
        assertEquals(250, developer.translate("res_time", 250));

        openExtraSwitch("res_time");
        assertTrue(developer.isExtraSwitchOpened("res_time"));
        // With the switch open, 250 comes back as 25.
        assertEquals(25, developer.translate("res_time", 250));

        // A second start keeps the stored switch state; release mode ignores it.
        developer.init(true);
        assertTrue(developer.isExtraSwitchOpened("res_time"));
        developer.init(false);
        assertFalse(developer.isExtraSwitchOpened("res_time"));
        assertEquals(250, developer.translate("res_time", 250));
    }

    @Test
    public void domainChoiceIsStoredByIndex() {
        BBDeveloper developer = BBDeveloper.getInstance();
        developer.init(true);
        developer.setMediaDomain(2);
        // The domain is stored by index, so the same index comes back.
        assertEquals(2, developer.getMediaDoMainType());
        // Index 2 makes releaseMediaDomain true, while index 0 below makes it false.
        assertTrue(developer.releaseMediaDomain());
        developer.setMediaDomain(0);
        assertEquals(0, developer.getMediaDoMainType());
        assertFalse(developer.releaseMediaDomain());
    }

    @Test
    public void buildChildTreeNestsObjectsArraysAndJsonText() {
        TreeNode root = TreeNode.create();
        // Four top-level keys give four children: a number, an object, an array of one object, and
        // a string that itself holds JSON.
        BBDeveloper.getInstance().buildChildTree(
                "{\"a\":1,\"b\":{\"c\":\"x\"},\"d\":[{\"e\":2.5}],\"f\":\"{\\\"g\\\":\\\"h\\\"}\"}", root, 0);
        assertEquals(4, root.getChildren().size());
        TreeNode b = root.getChildren().get(1);
        // Children of the root passed with level 0 are created at level 1.
        assertEquals(1, b.getLevel());
        assertEquals(1, b.getChildren().size());
        TreeNode d = root.getChildren().get(2);
        // An array item is titled by its index, here "0".
        assertEquals("0", ((com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean)
                d.getChildren().get(0).getData()).getTitle());
        // A scalar leaf keeps its value as text, so the number 1 becomes the description "1".
        assertEquals("1", ((com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean)
                root.getChildren().get(0).getData()).getDescription());
        // The string value of "f" is parsed as JSON, giving one child for "g".
        assertEquals(1, root.getChildren().get(3).getChildren().size());
    }

    @Test
    public void buildChildTreeShowsAnArrayOfTextAsLeaves() {
        TreeNode root = TreeNode.create();
        // The array holds plain strings, so each one becomes a leaf with the string as its
        // description.
        BBDeveloper.getInstance().buildChildTree("{\"hosts\":[\"a.example\",\"b.example\"]}", root, 0);
        TreeNode hosts = root.getChildren().get(0);
        assertEquals(2, hosts.getChildren().size());
        assertEquals("b.example", ((com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean)
                hosts.getChildren().get(1).getData()).getDescription());
    }
}
