package events;

/**
 * Posted to the download task dispatcher to run its queue with higher priority.
 */
public class DispatchEvent {
}
