/*
 * Builds the session tracker from the shared database and the app info obtained for the locator's
 * application context.
 */
package com.vungle.warren;

import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.AppInfo;

class AdRequestTrackerProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    AdRequestTrackerProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public SessionTracker create() {
        return new SessionTracker((Database) serviceLocator.get(Database.class), AppInfo.getInstance(serviceLocator.appContext));
    }
}
