/*
 * Supplies the AssetStore as an AssetStoreImpl wrapping the shared file storage; the locator
 * caches it.
 */
package com.vungle.warren;

import storage.AssetStore;
import storage.AssetStoreImpl;
import storage.FileStorage;

class DatabaseStorageProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    DatabaseStorageProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public AssetStore create() {
        return new AssetStoreImpl((FileStorage) serviceLocator.get(FileStorage.class));
    }
}
