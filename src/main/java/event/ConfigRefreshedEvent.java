package event;

/**
 * Posted on the event bus when the splash's global-config request has finished loading.
 */
public class ConfigRefreshedEvent {
}
