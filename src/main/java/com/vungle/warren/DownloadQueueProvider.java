/*
 * Builds the object registered under DownloadStore: a CachedDownloader over the shared file
 * storage, with a cache directory and an LRU policy created here.
 */
package com.vungle.warren;

import com.vungle.warren.downloader.CacheDirectory;
import com.vungle.warren.downloader.CachedDownloader;
import storage.FileStorage;
import java.util.concurrent.TimeUnit;

class DownloadQueueProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    DownloadQueueProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    Object create() {
        FileStorage fileStorage = (FileStorage) serviceLocator.get(FileStorage.class);
        // The cache directory is named "clever_cache" inside the file storage.
        CacheDirectory cacheDirectory = new CacheDirectory(fileStorage, "clever_cache");
        // The policy reads from the shared ConfigStore; 0.1F is passed through as given.
        LruCachePolicy cachePolicy = new LruCachePolicy(fileStorage, (ConfigStore) serviceLocator.get(ConfigStore.class), 0.1F);
        // TimeUnit.DAYS.toMillis(90L) is 90 × 86,400,000 = 7,776,000,000 ms, passed as the last
        // constructor argument.
        return new CachedDownloader(fileStorage, cacheDirectory, cachePolicy, TimeUnit.DAYS.toMillis(90L));
    }
}
