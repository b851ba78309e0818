package app.factory;

import android.content.Context;

import web.bridge.WebBridge;

/**
 * Creates a WebBridge for a given Context and exposes a separate prepare step.
 */
public interface PluginFactory {
    WebBridge create(Context context);

    void prepare();
}
