package event;

/**
 * Posted on the event bus once the device report has succeeded, so the splash can request the global config.
 */
public class DeviceInitSuccessEvent {
}
