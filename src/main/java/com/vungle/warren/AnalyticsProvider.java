/*
 * Builds the event tracker from the application context, the shared database, the user agent read
 * from the app utilities, and the shared scheduler.
 */
package com.vungle.warren;

import analytics.EventTracker;
import analytics.EventTrackerImpl;
import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.AppUtilities;
import com.vungle.warren.utility.Scheduler;

class AnalyticsProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    AnalyticsProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public EventTracker create() {
        // AppUtilities is fetched first because its user agent string is passed in rather than the
        // utilities object itself.
        AppUtilities appUtilities = (AppUtilities) serviceLocator.get(AppUtilities.class);
        return new EventTrackerImpl(serviceLocator.appContext,
                (Database) serviceLocator.get(Database.class),
                appUtilities.getUserAgent(),
                (Scheduler) serviceLocator.get(Scheduler.class));
    }
}
