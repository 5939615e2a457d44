/*
 * Builds the preference store from the locator's application context; cached after the first
 * request.
 */
package com.vungle.warren;

import prefs.PreferenceStore;

class PreferencesProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    PreferencesProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public PreferenceStore create() {
        return new PreferenceStore(serviceLocator.appContext);
    }
}
