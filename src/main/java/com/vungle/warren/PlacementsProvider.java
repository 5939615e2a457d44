/*
 * Hands out the single static placement source held by ServiceLocator instead of building a new
 * one.
 */
package com.vungle.warren;

class PlacementsProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    PlacementsProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public PlacementSource create() {
        return ServiceLocator.placementSource;
    }
}
