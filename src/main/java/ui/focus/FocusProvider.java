/*
 * Supplies an int view id for upward focus movement from a loading view.
 */
package ui.focus;

public interface FocusProvider {
    int getLoadingViewNextFocusUpId();
}
