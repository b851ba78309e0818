/*
 * Checks both ways of reading the logged-in user data stored under login_user_data: directly
 * through IpcHelper and through IPCContentProvider. The test wires ModuleManager, the settings
 * store and IPCHelper's context, registers the provider under the package name plus .bbipc, stores
 * the data and compares results. A remote call is a MethodItem naming class, method, parameter
 * types and arguments, serialized to JSON, and the reply is JSON as well.
 */
package com.ralbetec.jalnoren.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralbetec.android.account.base.util.IpcHelper;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.ipc.core.BBIPCHelper;
import com.ralbetec.jalnoren.ipc.core.IPCContentProvider;
import com.ralbetec.jalnoren.ipc.core.MethodItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log2.PersistCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IPCContentProviderTest {

    @Test
    public void userDataIsReadLocallyInTheMainProcessAndServedToOthersByTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        IPCHelper.setContext(app);
        Robolectric.setupContentProvider(IPCContentProvider.class, app.getPackageName() + ".bbipc");
        PersistCache.getDefault().putString("login_user_data", "{\"accountID\":9}");

        // isAvailable is false here, and the direct IpcHelper call still returns the stored JSON
        // unchanged.
        assertFalse(BBIPCHelper.getInstance().isAvailable());
        assertEquals("{\"accountID\":9}", IpcHelper.getUserBeanToStringForIPC());

        // Empty type and argument arrays describe a call with no arguments; communicate returns a
        // JSON reply that is decoded back to a String.
        String call = IPCHelper.toJson(new MethodItem(IpcHelper.class.getName(), "getUserBeanToStringForIPC", new String[0], new Object[0]));
        assertEquals("{\"accountID\":9}", IPCHelper.fromJson(BBIPCHelper.getInstance().communicate(call), String.class));
        String unknown = IPCHelper.toJson(new MethodItem(IpcHelper.class.getName(), "noSuchMethod", new String[0], new Object[0]));
        // An unknown method name makes communicate return null rather than throw.
        assertNull(BBIPCHelper.getInstance().communicate(unknown));
    }
}
