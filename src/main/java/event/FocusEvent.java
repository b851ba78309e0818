package event;

/**
 * Posted on the event bus when a home-page entry or the inline player item gains focus.
 */
public class FocusEvent {
}
