/*
 * Builds the job runner from the application context, the shared file storage, API client and
 * storage config, and the job executor from the app utilities.
 */
package com.vungle.warren;

import com.vungle.warren.utility.AppUtilities;
import jobs.JobRunner;
import storage.FileStorage;
import storage.StorageConfig;

class JobRunnerProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    JobRunnerProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    Object create() {
        // AppUtilities is resolved once and only its job executor is handed over.
        AppUtilities appUtilities = (AppUtilities) serviceLocator.get(AppUtilities.class);
        return new JobRunner(serviceLocator.appContext,
                (FileStorage) serviceLocator.get(FileStorage.class),
                (VungleApiClient) serviceLocator.get(VungleApiClient.class),
                appUtilities.getJobExecutor(),
                (StorageConfig) serviceLocator.get(StorageConfig.class));
    }
}
