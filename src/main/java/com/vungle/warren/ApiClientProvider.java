/*
 * Builds the API client from the application context and the shared file storage, database,
 * preference store and event tracker, all resolved through the locator.
 */
package com.vungle.warren;

import analytics.EventTracker;
import com.vungle.warren.persistence.Database;
import prefs.PreferenceStore;
import storage.FileStorage;

class ApiClientProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    ApiClientProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public VungleApiClient create() {
        return new VungleApiClient(serviceLocator.appContext,
                (FileStorage) serviceLocator.get(FileStorage.class),
                (Database) serviceLocator.get(Database.class),
                (PreferenceStore) serviceLocator.get(PreferenceStore.class),
                (EventTracker) serviceLocator.get(EventTracker.class));
    }
}
