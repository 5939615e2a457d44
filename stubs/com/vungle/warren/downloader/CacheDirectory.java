// Stand-in for the Vungle SDK's internal com.vungle.warren.downloader.CacheDirectory, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.downloader;

import storage.FileStorage;

public class CacheDirectory {
    public CacheDirectory(FileStorage fileStorage, String name) {
    }
}
