/*
 * Holds no state; the constructor accepts a LoginEvent and keeps nothing from it.
 */
package app.util;

import login.LoginEvent;

public class ConfigWrapper {
    public ConfigWrapper(LoginEvent config) {
    }
}
