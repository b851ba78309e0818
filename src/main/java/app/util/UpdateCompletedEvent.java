package app.util;

/**
 * Posted on EventBus once the update APK is downloaded and stored under its final name.
 */
public class UpdateCompletedEvent {
}
