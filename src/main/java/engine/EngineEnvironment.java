/*
 * Single-constant enum used as a singleton.
 */
package engine;

/**
 * Whether the app runs as an engine package that hosts nested products, whose server configs are
 * then loaded per product (BBConfig). This app is a single product and hosts none.
 */
public enum EngineEnvironment {
    INSTANCE;

    public boolean isEnginePackageMode() {
        // Hard-coded, so the answer never depends on runtime state.
        return false;
    }
}
