package com.jalnoren.aiolos;

import android.content.Context;

import java.util.UUID;

/**
 * SDK core of Aiolos: the application context and the session id of this run.
 */
public class Aiolos2 {

    private static final Aiolos2 INSTANCE = new Aiolos2();

    private String sessionId = UUID.randomUUID().toString();

    public static Aiolos2 getInstance() {
        return INSTANCE;
    }

    public static Aiolos2 getSessionHolder() {
        return INSTANCE;
    }

    public Context getContext() {
        return Aiolos.getInstance().getContext();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Starts a new session (a return to the app after a long stay in the background).
     */
    public void renewSession() {
        sessionId = UUID.randomUUID().toString();
    }
}
