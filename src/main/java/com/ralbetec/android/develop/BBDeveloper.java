/*
 * Holds one lazily created settings object for the process and extends the base store's init to
 * add the app's extra switches and value providers.
 */
package com.ralbetec.android.develop;

import app.devtools.DeveloperExtraProvider;
import app.devtools.DeveloperValueProvider;
import developer.settings.DeveloperSettingsImpl;

/**
 * Developer library's global entry: the one DeveloperSettings store the app reads (switches,
 * values, domains, device info).
 */
public class BBDeveloper extends DeveloperSettingsImpl {
    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    private volatile static BBDeveloper instance;

    private BBDeveloper() {
    }

    public static BBDeveloper getInstance() {
        if (instance == null) {
            synchronized (BBDeveloper.class) {
                if (instance == null) {
                    instance = new BBDeveloper();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the store, then merges the app's extra switches and value overrides into it.
     */
    @Override
    public void init(boolean developerModel) {
        super.init(developerModel);
        // The developerModel flag goes to the extra switches as well, so they follow the same mode
        // as the store.
        setExtraOption(developerModel, new DeveloperExtraProvider());
        setValueOption(new DeveloperValueProvider());
    }
}
