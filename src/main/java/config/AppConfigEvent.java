package config;

/**
 * Sticky event bus event: the global config request has finished. The home screen checks for an
 * app update on it.
 */
public class AppConfigEvent {
}
