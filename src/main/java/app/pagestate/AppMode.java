/*
 * Two flavours; ModeManager always reports ER_GE.
 */
package app.pagestate;

/**
 * The app flavour a page-state provider is made for.
 */
public enum AppMode {
    ER_GE,
    ER_GE_JOJO
}
