package app.grid;

/**
 * Listener that a column adapter hands to its PageItemState; it declares no callbacks of its own.
 */
public interface AdapterListener {
}
