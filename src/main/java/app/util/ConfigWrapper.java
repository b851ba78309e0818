package app.util;

import config.AppConfig;

public class ConfigWrapper {
    public ConfigWrapper(AppConfig config) {
    }
}
