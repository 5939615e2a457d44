/*
 * Builds the file storage from the application context and the shared StorageConfig, which is
 * resolved and cached first if needed.
 */
package com.vungle.warren;

import storage.FileStorage;
import storage.StorageConfig;

class StorageProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    StorageProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public FileStorage create() {
        return new FileStorage(serviceLocator.appContext, (StorageConfig) serviceLocator.get(StorageConfig.class));
    }
}
