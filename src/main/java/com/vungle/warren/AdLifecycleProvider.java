/*
 * Builds the ad lifecycle manager by pulling ten collaborators from the locator, in constructor
 * order, and building any that are not yet there.
 */
package com.vungle.warren;

import com.vungle.warren.downloader.Downloader;
import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.AppUtilities;
import prefs.PreferenceStore;
import storage.FileStorage;

class AdLifecycleProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    AdLifecycleProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public AdLifecycleManager create() {
        // Each get returns the locator's cached instance when one exists, so this manager shares
        // the same database, API client, file storage, downloader and preference store as every
        // other service built from the same locator.
        return new AdLifecycleManager((AppUtilities) serviceLocator.get(AppUtilities.class),
                (Database) serviceLocator.get(Database.class),
                (VungleApiClient) serviceLocator.get(VungleApiClient.class),
                (FileStorage) serviceLocator.get(FileStorage.class),
                (Downloader) serviceLocator.get(Downloader.class),
                (ConfigStore) serviceLocator.get(ConfigStore.class),
                (PlacementSource) serviceLocator.get(PlacementSource.class),
                (SessionTracker) serviceLocator.get(SessionTracker.class),
                (ResourceLoader) serviceLocator.get(ResourceLoader.class),
                (PreferenceStore) serviceLocator.get(PreferenceStore.class));
    }
}
