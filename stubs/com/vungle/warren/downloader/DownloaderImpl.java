// Stand-in for the Vungle SDK's internal com.vungle.warren.downloader.DownloaderImpl, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.downloader;

import com.vungle.warren.utility.AppInfo;

import java.util.concurrent.ExecutorService;

public class DownloaderImpl implements Downloader {
    public static final int DEFAULT_CONCURRENCY = 4;

    public DownloaderImpl(DownloadStore store, int concurrency, AppInfo appInfo, ExecutorService networkExecutor, ExecutorService executor) {
    }
}
