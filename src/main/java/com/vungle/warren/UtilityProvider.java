/*
 * Builds the app-utilities implementation from the locator's application context whenever the
 * locator asks for AppUtilities.
 */
package com.vungle.warren;

import com.vungle.warren.utility.AppUtilities;
import com.vungle.warren.utility.AppUtilitiesImpl;

class UtilityProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    UtilityProvider(ServiceLocator locator) {
        // Binds this inner-class provider to the given locator as its enclosing instance.
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public AppUtilities create() {
        return new AppUtilitiesImpl(serviceLocator.appContext);
    }
}
