// Stand-in for the Vungle SDK's internal com.vungle.warren.downloader.Downloader, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.downloader;

public interface Downloader {
}
