/*
 * Builds the ad controller from the locator's shared ad request manager, the executor service
 * taken from the app utilities, a new system clock, and the app info tied to the locator's
 * application context.
 */
package com.vungle.warren;

import ads.AdController;
import ads.AdRequestManager;
import com.vungle.warren.utility.AppInfo;
import com.vungle.warren.utility.AppUtilities;
import time.SystemClock;

class AdControllerProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    AdControllerProvider(ServiceLocator locator) {
        // Provider is an inner class of ServiceLocator, so the superclass constructor needs the
        // enclosing locator passed this way.
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public AdController create() {
        return new AdControllerImpl((AdRequestManager) serviceLocator.get(AdRequestManager.class),
                ((AppUtilities) serviceLocator.get(AppUtilities.class)).getExecutorService(),
                new SystemClock(),
                AppInfo.getInstance(serviceLocator.appContext));
    }
}
