// Stand-in for the Vungle SDK's internal com.vungle.warren.downloader.CachedDownloader, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.downloader;

import com.vungle.warren.LruCachePolicy;
import storage.FileStorage;

public class CachedDownloader implements DownloadStore {
    public CachedDownloader(FileStorage fileStorage, CacheDirectory cacheDirectory, LruCachePolicy cachePolicy, long maxAgeMillis) {
    }
}
