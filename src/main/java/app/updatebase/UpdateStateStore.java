/*
 * Two methods, a getter and a setter, for one boolean flag.
 */
package app.updatebase;

/**
 * Keeps the "show the update dialog this time" flag.
 */
public interface UpdateStateStore {
    boolean isShowUpdateDialogThisTime();

    void setShowUpdateDialogThisTime(boolean update);
}
