/*
 * Builds a ConfigStore on request from the PreferenceStore that the same service locator returns.
 */
package com.vungle.warren;

import prefs.PreferenceStore;

class ConfigProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    /**
     * Provider is an inner class of ServiceLocator, so the constructor must bind it to an
     * enclosing instance with locator.super().
     */
    ConfigProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public ConfigStore create() {
        return new ConfigStore((PreferenceStore) serviceLocator.get(PreferenceStore.class));
    }
}
