/*
 * Event carrying one view id, set by the constructor and read from the public field.
 */
package event;

/**
 * Tells the keyboard which of its keys had focus last, so focus can come back to it.
 */
public class SearchKeyboardNotifyEvent {
    public int lastFocusId;

    public SearchKeyboardNotifyEvent(int lastFocusId) {
        this.lastFocusId = lastFocusId;
    }
}
