/*
 * Forwards a call from a secondary process to the main process. The MethodItem JSON goes through
 * ContentResolver.call to IPCContentProvider's authority, and the JSON string stored under
 * KEY_RESULT comes back. Call isAvailable before communicate, which assumes a context is set.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ralbetec.jalnoren.ipc.IPCHelper;

/**
 * Sends a call (a MethodItem as JSON) from another process of the app to IPCContentProvider in
 * the main process, and hands back the JSON of its result.
 */
public class BBIPCHelper {
    /**
     * The method name both sides use; the provider rejects any other.
     */
    static final String METHOD_COMMUNICATE = "communicate";
    static final String KEY_RESULT = "result";

    private static final BBIPCHelper instance = new BBIPCHelper();

    public static BBIPCHelper getInstance() {
        return instance;
    }

    static Uri providerUri(Context context) {
        // The provider must be registered under this package-based authority for calls to reach
        // it.
        return Uri.parse("content://" + context.getPackageName() + ".bbipc");
    }

    /**
     * Forwarding is needed, and possible, only outside the main process once a context is set.
     */
    public boolean isAvailable() {
        // In the main process the method can be called directly, so false there.
        return IPCHelper.getAppContext() != null && !IPCHelper.isMainProcess();
    }

    public String communicate(String methodItemJson) {
        Context context = IPCHelper.getAppContext();
        // Blocks until the provider returns; a null bundle means the call was rejected or failed
        // on the other side.
        Bundle result = context.getContentResolver().call(providerUri(context), METHOD_COMMUNICATE, methodItemJson, null);
        return result == null ? null : result.getString(KEY_RESULT);
    }
}
