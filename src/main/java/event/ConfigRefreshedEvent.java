package event;

import config.AppConfigEvent;

/**
 * Posted on the event bus when the splash's global-config request has finished loading; the home
 * screen receives it as the AppConfigEvent it subscribes to.
 */
public class ConfigRefreshedEvent extends AppConfigEvent {
}
