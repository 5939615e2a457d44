/*
 * Builds the ad request manager, using the locator for its shared services and two static objects
 * from ServiceLocator for placements and reconfiguration.
 */
package com.vungle.warren;

import ads.AdRequestManager;
import ads.AdRequestManagerImpl;
import com.vungle.warren.persistence.Database;
import config.ConfigFetcher;
import jobs.JobRunner;
import storage.AssetStore;

class AdRequestManagerProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    AdRequestManagerProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public AdRequestManager create() {
        return new AdRequestManagerImpl(
                (Database) serviceLocator.get(Database.class),
                (AssetStore) serviceLocator.get(AssetStore.class),
                (VungleApiClient) serviceLocator.get(VungleApiClient.class),
                new ConfigFetcher((VungleApiClient) serviceLocator.get(VungleApiClient.class),
                        (Database) serviceLocator.get(Database.class)),
                ServiceLocator.reconfigureCallback,
                (AdLifecycleManager) serviceLocator.get(AdLifecycleManager.class),
                ServiceLocator.placementSource,
                (JobRunner) serviceLocator.get(JobRunner.class));
    }
}
