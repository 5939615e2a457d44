/*
 * Builds the StorageConfig service, registered under StorageConfig.class, from the application
 * context and the app directory reported by the app utilities.
 */
package com.vungle.warren;

import com.vungle.warren.utility.AppUtilities;
import storage.StorageConfig;

class ConfigStoreProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    ConfigStoreProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public StorageConfig create() {
        return new StorageConfig(serviceLocator.appContext, ((AppUtilities) serviceLocator.get(AppUtilities.class)).getAppDir());
    }
}
