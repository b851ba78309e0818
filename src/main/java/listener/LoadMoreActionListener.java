/*
 * Two no-argument click hooks; the implementer decides what each does.
 */
package listener;

/**
 * Clicks on the buttons of the list footer's end state.
 */
public interface LoadMoreActionListener {
    void onBackTopClick();

    void onSearchClick();
}
