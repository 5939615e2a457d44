/*
 * Supplies a new ResourceLoader with no dependencies, cached by the locator.
 */
package com.vungle.warren;

class ResourceProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    ResourceProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public ResourceLoader create() {
        return new ResourceLoader();
    }
}
