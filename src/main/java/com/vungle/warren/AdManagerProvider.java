/*
 * Builds the ad manager from six services fetched through the locator: database, scheduler,
 * cryptor, event tracker, Gson and network monitor.
 */
package com.vungle.warren;

import analytics.EventTracker;
import com.google.gson.Gson;
import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.NetworkMonitor;
import com.vungle.warren.utility.Scheduler;
import crypto.Cryptor;

class AdManagerProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    AdManagerProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public AdManager create() {
        // Gson and Cryptor come from providers that cache by default, so the ad manager gets the
        // same Gson and CryptorImpl objects as any other caller of get.
        return new AdManager((Database) serviceLocator.get(Database.class),
                (Scheduler) serviceLocator.get(Scheduler.class),
                (Cryptor) serviceLocator.get(Cryptor.class),
                (EventTracker) serviceLocator.get(EventTracker.class),
                (Gson) serviceLocator.get(Gson.class),
                (NetworkMonitor) serviceLocator.get(NetworkMonitor.class));
    }
}
