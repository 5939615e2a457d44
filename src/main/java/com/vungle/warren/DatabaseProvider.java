/*
 * Builds the database from the application context, the shared asset store, and the app directory
 * and executor taken from the app utilities.
 */
package com.vungle.warren;

import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.AppUtilities;
import storage.AssetStore;

class DatabaseProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    DatabaseProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public Database create() {
        // One AppUtilities lookup serves both the directory and the executor arguments.
        AppUtilities appUtilities = (AppUtilities) serviceLocator.get(AppUtilities.class);
        return new Database(serviceLocator.appContext,
                (AssetStore) serviceLocator.get(AssetStore.class),
                appUtilities.getAppDir(),
                appUtilities.getExecutor());
    }
}
