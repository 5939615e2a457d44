/*
 * Builds the downloader over the shared DownloadStore, with DownloaderImpl's default concurrency,
 * the app info for the application context, and two executors from the app utilities.
 */
package com.vungle.warren;

import com.vungle.warren.downloader.Downloader;
import com.vungle.warren.downloader.DownloadStore;
import com.vungle.warren.downloader.DownloaderImpl;
import com.vungle.warren.utility.AppInfo;
import com.vungle.warren.utility.AppUtilities;

class DownloaderProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    DownloaderProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public Downloader create() {
        // The network executor and the general executor are separate arguments, both read from the
        // same cached AppUtilities, which is looked up twice.
        return new DownloaderImpl((DownloadStore) serviceLocator.get(DownloadStore.class),
                DownloaderImpl.DEFAULT_CONCURRENCY,
                AppInfo.getInstance(serviceLocator.appContext),
                ((AppUtilities) serviceLocator.get(AppUtilities.class)).getNetworkExecutor(),
                ((AppUtilities) serviceLocator.get(AppUtilities.class)).getExecutor());
    }
}
