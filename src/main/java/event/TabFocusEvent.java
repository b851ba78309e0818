package event;

/**
 * Posted on the event bus when a tab of the home screen's tab bar gains focus.
 */
public class TabFocusEvent {
}
