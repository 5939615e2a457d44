/*
 * Supplies a plain new Gson, which the locator caches and shares with every service that asks for
 * Gson.
 */
package com.vungle.warren;

import com.google.gson.Gson;

class GsonProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    GsonProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    Gson create() {
        return new Gson();
    }
}
