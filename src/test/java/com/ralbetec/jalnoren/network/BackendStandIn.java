/*
 * Starts and stops BackendServer for tests and points the app at it. start stores the server's
 * base URL under network_base_url and sets it on the shared default client. stop removes the
 * setting, resets the client from NetworkFactory.getBaseUrl and stops the server. Each start needs
 * its stop, or the default client keeps the stopped server's address.
 */
package com.ralbetec.jalnoren.network;

import java.io.IOException;

import app.log2.PersistCache;
import backend.BackendServer;

/**
 * The backend stand-in as the tests point the app at it: the "network_base_url" setting, and the
 * default client, which outlives a test in this process; both are put back when it stops.
 */
public final class BackendStandIn {
    private BackendStandIn() {
    }

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start();
        PersistCache.getDefault().putString("network_base_url", server.baseUrl());
        // Set directly from the server, not read back from the setting.
        NetworkFactory.getDefaultClient().setBaseUrl(server.baseUrl());
        return server;
    }

    public static void stop(BackendServer server) {
        PersistCache.getDefault().remove("network_base_url");
        // The setting is removed first, so getBaseUrl here gives the value it has without it.
        NetworkFactory.getDefaultClient().setBaseUrl(NetworkFactory.getBaseUrl());
        server.stop();
    }
}
