/*
 * Eager singleton with a private constructor and a final field, so getMode returns ER_GE on every
 * call.
 */
package app.mode;

import app.pagestate.AppMode;

/**
 * Holds the flavour the app runs as. This build is the plain one; nothing switches it.
 */
public class ModeManager {

    private static final ModeManager INSTANCE = new ModeManager();

    private final AppMode mode = AppMode.ER_GE;

    private ModeManager() {
    }

    public static ModeManager getInstance() {
        return INSTANCE;
    }

    public AppMode getMode() {
        return mode;
    }
}
