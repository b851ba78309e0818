package event;

/**
 * EventBus event for the play page; the page subscribes to it while it is shown.
 */
public class PlayPageEvent {
}
