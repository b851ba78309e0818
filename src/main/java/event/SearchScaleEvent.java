/*
 * Mutable event: type picks the target area, and three flags adjust how the move happens.
 */
package event;

/**
 * Moves the search page between its areas: 1 back to the keyboard (clearSearch also drops the
 * current word), 2 and 5 to the results, 4 and 6 to the associate list or keyboard, any other
 * type back to the keyboard (focusing it when needFocus).
 */
public class SearchScaleEvent {
    public int type;
    /**
     * Defaults to true, so the one-argument constructor always asks for focus.
     */
    public boolean needFocus = true;
    /**
     * Stays false unless set after construction; neither constructor takes it.
     */
    public boolean clearSearch;
    /**
     * Set when focus reaches a keyboard key from the backspace or clear button.
     */
    public boolean fromEditKey;

    public SearchScaleEvent(int type) {
        this.type = type;
    }

    public SearchScaleEvent(int type, boolean needFocus) {
        this.type = type;
        this.needFocus = needFocus;
    }
}
