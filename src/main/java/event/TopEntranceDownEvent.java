package event;

/**
 * Posted on the event bus when DOWN is pressed on the home screen's top bar while it has a single column.
 */
public class TopEntranceDownEvent {
}
