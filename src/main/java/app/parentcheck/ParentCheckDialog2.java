/*
 * One-method handle: the provider gives it out and a single open() call shows it.
 */
package app.parentcheck;

/**
 * A parent check dialog as the dialog provider hands it out: open() shows it.
 */
public interface ParentCheckDialog2 {
    void open();
}
