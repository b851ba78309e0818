/*
 * Tests that BBProtocolLibraryManager.analysisUrlAndExecProtocoll reads the Client query parameter
 * of a URL and calls the matching method on an IDeeplinkProtocolInterface host. The host is a
 * dynamic proxy that records each method name and its argument array in two parallel lists, so the
 * assertions can read the call order and the arguments by index. The second test checks that a URL
 * with parentchecktype holds back its action until the parentCheck callback captured by the proxy
 * reports success.
 */
package com.ralbetec.android.protocollibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import callback2.ResultCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBProtocolLibraryManagerTest {

    /**
     * calls and args share indexes: entry i of each belongs to the i-th host call, across every
     * proxy created in one test.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private ResultCallback parentCheck;

    /** Records the protocol actions the manager hands to its host. */
    private IDeeplinkProtocolInterface host() {
        // Each call builds a new proxy, but all of them write into the same lists of this test
        // instance.
        return (IDeeplinkProtocolInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IDeeplinkProtocolInterface.class}, (proxy, method, a) -> {
                    calls.add(method.getName());
                    args.add(a);
                    if (method.getName().equals("parentCheck")) {
                        // The callback is the second argument of parentCheck; keeping it lets the
                        // test choose the check's outcome later.
                        parentCheck = (ResultCallback) a[1];
                    }
                    // Methods returning primitive boolean get false, because a null result for a
                    // primitive return type makes the proxy call throw; every other method gets
                    // null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    @Before
    public void setUp() {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void clientUrlsDispatchToTheHostAction() {
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll("https://h.example/p?Client=login", host());
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll("https://h.example/p?Client=share&title=Hi", host());
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll("https://h.example/p?Client=nosuch", host());
        // Here type comes before Client, and the last assertion expects this URL to be reported as
        // an analysis error rather than dispatched to onLogin.
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll("https://h.example/p?type=a&Client=login", host());

        assertEquals("onLogin", calls.get(0));
        assertEquals("onShare", calls.get(1));
        // For Client=share, onShare receives "share_all" as its first argument and the title
        // parameter at index 3.
        assertEquals("share_all", args.get(1)[0]);
        assertEquals("Hi", args.get(1)[3]);
        assertEquals("unknowClientProtocol", calls.get(2));
        assertEquals("protocolAnalysisError", calls.get(3));
    }

    @Test
    public void parentCheckedActionRunsOnlyAfterTheParentPasses() {
        String url = "https://h.example/p?Client=vip&type=details&parentchecktype=multiplication";
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll(url, host());
        // Running all queued main-looper work first means the single recorded call shows that
        // nothing else was posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertEquals("parentCheck", calls.get(0));

        // A failed check leaves the list at one entry, so the VIP action has not run.
        parentCheck.onFail();
        assertEquals(1, calls.size());
        parentCheck.onSuccess();
        assertTrue(calls.contains("openVipDetails"));
    }
}
