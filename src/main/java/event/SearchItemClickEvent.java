package event;

/**
 * An associate word was clicked while the result page is not showing.
 */
public class SearchItemClickEvent {
}
