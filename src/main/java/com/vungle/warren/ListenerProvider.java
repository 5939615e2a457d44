/*
 * Builds the ad listener registry around the shared ad controller.
 */
package com.vungle.warren;

import ads.AdController;

class ListenerProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    ListenerProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public AdListenerRegistry create() {
        return new AdListenerRegistry((AdController) serviceLocator.get(AdController.class));
    }
}
