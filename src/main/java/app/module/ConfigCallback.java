/*
 * Config load callback with its payload type fixed to Object, so callers can take any result.
 */
package app.module;

import config.callback.ConfigLoadCallback;

public interface ConfigCallback extends ConfigLoadCallback<Object> {
}
